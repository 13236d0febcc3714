/*
 * Builds the Intent for each link destination. Most methods call the target screen's or
 * navigator's own builder; mainIntent creates an explicit Intent for MainMirrorActivity. The email
 * verification and password reset methods receive the vtoken value that LinkDispatcher reads from
 * the link.
 */
package com.solrodor.news.ui.link_dispatcher;

import android.content.Context;
import android.content.Intent;

import app.privacy.PrivacyNavigator;

import com.solrodor.news.ui.article.single.SingleArticleActivity;
import com.solrodor.news.ui.externallink.ExternalLinkActivity;
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity;
import com.jaltevio.sso.data.email.update_password.JaltevioUpdatePasswordActivity;
import com.jaltevio.sso.data.email.verification.JaltevioEmailVerificationActivity;

class LinkIntentFactory {
    Intent articleIntent(Context context, String articleId) {
        return SingleArticleActivity.buildIntent(context, articleId);
    }

    public Intent emailVerificationIntent(Context context,
                                          String emailVerificationUrl) {
        return JaltevioEmailVerificationActivity.newIntent(context, emailVerificationUrl);
    }

    /**
     * Receives the whole link string, which the external link screen is given to display.
     */
    public Intent externalLinkIntent(Context context, String externalLink) {
        String externalUrl = externalLink;
        return ExternalLinkActivity.createIntent(externalUrl, context);
    }

    /**
     * An explicit component Intent with no extras or flags; callers add none either.
     */
    Intent mainIntent(Context context) {
        return new Intent(context, MainMirrorActivity.class);
    }

    public Intent privacyNoticeIntent(Context context) {
        return PrivacyNavigator.createPrivacyPolicyIntent(context);
    }

    public Intent termsIntent(Context context) {
        return PrivacyNavigator.createTermsAndConditionsIntent(context);
    }

    public Intent passwordResetIntent(Context context,
                                      String passwordResetUrl) {
        return JaltevioUpdatePasswordActivity.createIntent(context, passwordResetUrl);
    }
}
