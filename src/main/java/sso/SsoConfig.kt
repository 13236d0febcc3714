/*
 * Holds the settings and collaborators the sign-on services read, from API credentials and URLs to
 * navigators, image loading and an Rx scheduler. Error mapper, profile storage, password reset,
 * logout handler and notice storage have defaults built from the context. The default password
 * reset takes the errorMapper given just before it, so a custom mapper also reaches that default.
 * scheduler has no default but follows defaulted parameters, so callers give it by name unless
 * they pass every earlier one.
 */
package sso

import android.content.Context
import app.date.ContextLifecycleListener
import app.date.DateParser2
import app.date.ImageLoader
import app.date.RxTransformers
import app.date.WebviewNavigator
import app.sso.auth.LoginErrorMapper
import app.sso2.LogoutHandler
import app.sso2.LogoutHandlerImpl
import app.sso2.NoticeStore
import app.sso2.PasswordResetApi
import app.sso2.PasswordResetImpl
import app.sso2.SharedPrefsUserStore
import app.sso2.UserInfoStore
import com.jaltevio.sso.data.api.LoginRadiusRemoteService
import teaser.presenter.TeaserPresenter

data class SsoConfig(
        val context: Context,
        val apiKey: String,
        val apiSecret: String,
        val sott: String,
        val siteName: String,
        val publicationName: String,
        val verificationUrl: String,
        val forgotPasswordUrl: String,
        val appDomainUrl: String,
        val termsAndPrivacyNavigator: ContextLifecycleListener,
        val webviewNavigator: WebviewNavigator,
        val timeFormatter: DateParser2,
        val imageLoader: ImageLoader,
        val nicknameCheckerEnabled: Boolean,
        val debugEnabled: Boolean,
        val ssoAnalytics: TeaserPresenter,
        val okHttpConfig: LoginRadiusRemoteService.OkHttpConfig,
        val errorMapper: LoginErrorMapper = LoginErrorMapper(context),
        val profileStorage: UserInfoStore = SharedPrefsUserStore(context),
        val forgotPasswordService: PasswordResetApi = PasswordResetImpl(errorMapper),
        val clearSessionService: LogoutHandler = LogoutHandlerImpl(),
        val ssoNoticeStorage: NoticeStore = NoticeStore.SharedPrefsNoticeStore(context),
        val scheduler: RxTransformers
) {
    /**
     * An empty companion lets extension functions be declared on SsoConfig itself.
     */
    companion object
}
