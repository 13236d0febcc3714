package com.jaltevio.tutorial.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavType
import androidx.navigation.activity
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.fragment
import app.sso2.SharedPrefsUserStore
import com.jaltevio.sso.data.email.LoginOrRegisterActivity
import com.jaltevio.tutorial.R
import com.solrodor.news.ui.terms_policy.TermsPolicyActivity
import com.solrodor.news.ui.terms_policy.TermsPolicyType
import databinding.TutorialActivityBinding
import navigation.TutorialNavigation

/**
 * Host of the first-run tutorial opened by MainMirrorActivity.openTutorial. Its nav graph starts
 * on the intro pages (TutorialFragment: welcome, tap a tag, discover), goes on to the register step
 * (TutorialRegisterFragment), and from there to LoginOrRegisterActivity (with or without Google)
 * or to the terms and privacy pages (TermsPolicyActivity). The screens share TutorialViewModel,
 * whose TutorialNavigation is bound to this activity's NavController.
 */
class TutorialActivity : AppCompatActivity() {

    /** Kept across configuration changes together with the view model that holds it. */
    private val tutorialNavigation: TutorialNavigation by lazy {
        // Null on a first start, so a new instance is made. After recreation it is the object
        // returned by onRetainCustomNonConfigurationInstance. The first read happens in onCreate,
        // through bind or the view model.
        @Suppress("DEPRECATION")
        lastCustomNonConfigurationInstance as? TutorialNavigation ?: TutorialNavigation()
    }

    /**
     * The initializer runs only when the view model is first created. After rotation the existing
     * TutorialViewModel keeps its TutorialNavigation, which is the same object retained below.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = viewModelFactory {
            initializer { TutorialViewModel(tutorialNavigation, SharedPrefsUserStore(applicationContext)) }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = TutorialActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Throws ClassCastException if the layout's container is not a NavHostFragment.
        val navHost = supportFragmentManager.findFragmentById(R.id.navHostFragmentTutorial) as NavHostFragment
        val navController = navHost.navController
        // Set again on every onCreate. After recreation the NavController restores its saved back
        // stack onto this graph, so destination ids must stay stable.
        navController.graph = navController.createGraph(startDestination = R.id.tutorialFragment) {
            fragment<TutorialFragment>(R.id.tutorialFragment) {
                action(R.id.action_tutorialFragment_to_registerFragment) {
                    destinationId = R.id.registerFragment
                }
            }
            fragment<TutorialRegisterFragment>(R.id.registerFragment) {
                action(R.id.action_registerFragment_to_loginOrRegisterActivity) {
                    destinationId = R.id.loginOrRegisterActivity
                }
                action(R.id.action_registerFragment_to_TermsAndConditions) {
                    destinationId = R.id.TermsAndConditions
                }
                action(R.id.action_registerFragment_to_PrivacyPolicy) {
                    destinationId = R.id.PrivacyPolicy
                }
            }
            activity(R.id.loginOrRegisterActivity) {
                activityClass = LoginOrRegisterActivity::class
                // Navigating without arguments sends false, which opens the flow without Google.
                argument("GoogleSignIn") {
                    type = NavType.BoolType
                    defaultValue = false
                }
            }
            // TermsPolicyActivity reads the page to show from its TERMS_POLICY_TYPE extra; each
            // destination supplies it as a default argument, which the navigator puts in the intent.
            activity(R.id.TermsAndConditions) {
                activityClass = TermsPolicyActivity::class
                argument(TERMS_POLICY_TYPE) {
                    type = NavType.EnumType(TermsPolicyType::class.java)
                    defaultValue = TermsPolicyType.TERMS_AND_CONDITIONS
                }
            }
            activity(R.id.PrivacyPolicy) {
                activityClass = TermsPolicyActivity::class
                argument(TERMS_POLICY_TYPE) {
                    type = NavType.EnumType(TermsPolicyType::class.java)
                    defaultValue = TermsPolicyType.PRIVACY_POLICY
                }
            }
        }
        // Bound after the graph is set, so navigation requests find their actions and
        // destinations.
        tutorialNavigation.bind(navController)
    }

    /**
     * The next activity instance reads this back as lastCustomNonConfigurationInstance.
     */
    @Suppress("OVERRIDE_DEPRECATION")
    override fun onRetainCustomNonConfigurationInstance(): Any = tutorialNavigation

    private companion object {
        /** The extra key of TermsPolicyActivity.createIntent. */
        const val TERMS_POLICY_TYPE = "TERMS_POLICY_TYPE"
    }
}
