/*
 * Builds the privacy set-up screen in code and acts as the view of a PrivacyPresenter. onCreate
 * creates the presenter from object-graph services and builds the layout, which assigns both
 * switch fields. It may accept all consents, then binds the presenter, and only after that
 * attaches the switch listeners. Clicks on the ads-settings link, the switches and the accept
 * button go to the presenter. The terms footer opens directly through the navigator, and the
 * presenter is disposed in onDestroy.
 */
package com.solrodor.news.privacy

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.analytics.Tracker2
import app.common.SchedulerTransformers
import app.privacy.PrivacyManager
import app.privacy.PrivacyNavigator
import app.privacy.PrivacyPresenter
import app.privacy.personalisedConsentDescription
import app.privacy.privacyFooterIntro
import app.privacy.privacyHereText
import app.privacy.videoConsentDescription
import com.google.android.material.button.MaterialButton
import com.jaltevio.leedslive.R
import ui.base.BaseActivity

/**
 * Privacy set-up screen: switches for personalised adverts and notifications, a link to the system
 * ads privacy settings, the terms footer and an accept button. The screen logic is in
 * [PrivacyPresenter]; the views are built in code.
 */
class PrivacySetupActivity : BaseActivity(), PrivacyPresenter.PrivacyView {

    private lateinit var presenter: PrivacyPresenter
    /**
     * Both switches are assigned inside createContentView, so nothing may touch them before that
     * runs.
     */
    private lateinit var personalisationSwitch: SwitchCompat
    private lateinit var notificationsSwitch: SwitchCompat

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val privacyManager = objectGraph.get(PrivacyManager::class.java)
        // This one navigator is shared by the presenter and the terms footer.
        val navigator = PrivacyNavigator()
        presenter = PrivacyPresenter(
            this,
            privacyManager,
            navigator,
            objectGraph.get(Tracker2::class.java),
            objectGraph.get(SchedulerTransformers::class.java)
        )
        // The layout is built before bind, since the presenter writes to the switches this
        // creates.
        setContentView(createContentView(navigator))

        // Opened with the consents switched on: they are turned on once, when the screen is first
        // created, and the user then chooses.
        if (savedInstanceState == null && intent.getBooleanExtra(EXTRA_CONSENTS_ENABLED, false)) {
            privacyManager.acceptAll()
        }
        presenter.bind()

        // Listeners are set after bind, so only the user's changes reach the presenter.
        personalisationSwitch.setOnCheckedChangeListener { _, checked -> presenter.onPersonalisationToggled(checked) }
        notificationsSwitch.setOnCheckedChangeListener { _, checked -> presenter.onNotificationsToggled(checked) }
    }

    /**
     * Returns a ScrollView around one vertical column. Views are added in display order: consent
     * text and switch, video text, ads-settings link, notifications switch, terms footer, accept
     * button.
     */
    private fun createContentView(navigator: PrivacyNavigator): ScrollView {
        // One large-margin dimension pads all four sides.
        val padding = resources.getDimensionPixelSize(R.dimen.viewMarginLarge)
        val content = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }

        content.addView(TextView(this).apply { text = personalisedConsentDescription() })
        personalisationSwitch = SwitchCompat(this)
        content.addView(personalisationSwitch)

        content.addView(TextView(this).apply { text = videoConsentDescription() })
        content.addView(TextView(this).apply {
            text = privacyHereText()
            // Inside apply, this is the TextView, so the activity is passed with a qualified this.
            setOnClickListener { presenter.onAdsSettingsClicked(this@PrivacySetupActivity) }
        })

        // Unlike the personalisation switch, this switch carries its own label, taken from
        // resources.
        notificationsSwitch = SwitchCompat(this).apply { setText(R.string.my_account_notifications) }
        content.addView(notificationsSwitch)

        content.addView(TextView(this).apply {
            text = privacyFooterIntro()
            // The footer bypasses the presenter and opens the terms through the shared navigator.
            setOnClickListener { navigator.openTermsAndConditions(this@PrivacySetupActivity) }
        })

        content.addView(MaterialButton(this).apply {
            setText(R.string.privacy_accept)
            // The activity does not finish itself here; what follows acceptance is left to the
            // presenter.
            setOnClickListener { presenter.onAcceptClicked() }
        })

        // A ScrollView takes a single child, hence the wrapping LinearLayout.
        return ScrollView(this).apply { addView(content) }
    }

    /**
     * Setting isChecked fires an attached listener. So once the listeners are on, a call from the
     * presenter comes back to it as a toggle.
     */
    override fun setPersonalisationChecked(checked: Boolean) {
        personalisationSwitch.isChecked = checked
    }

    override fun setNotificationsChecked(checked: Boolean) {
        notificationsSwitch.isChecked = checked
    }

    override fun onDestroy() {
        // onCreate always creates a presenter, so there is always one to dispose here.
        presenter.dispose()
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_CONSENTS_ENABLED = "CONSENTS_ENABLED"

        /**
         * When consentsEnabled is true, the screen accepts all consents on its first creation
         * only.
         */
        @JvmStatic
        fun start(context: Context, consentsEnabled: Boolean) {
            context.startActivity(
                Intent(context, PrivacySetupActivity::class.java)
                    .putExtra(EXTRA_CONSENTS_ENABLED, consentsEnabled)
            )
        }
    }
}
