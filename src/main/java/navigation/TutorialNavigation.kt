package navigation

import android.app.Activity
import android.content.ContextWrapper
import androidx.navigation.NavController
import com.jaltevio.leedslive.R
import com.jaltevio.tutorial.ui.TutorialRegisterFragmentDirections
import com.solrodor.news.ui.terms_policy.TermsPolicyType

/**
 * Moves through the tutorial's nav graph: from the intro pages to the register step, and from the
 * register step to sign-in (with or without Google) and to the legal pages. The calls without a
 * NavController use the one bound last, which is the tutorial activity's.
 */
class TutorialNavigation : NavigationCallback {

    private var navController: NavController? = null

    /**
     * bind and onBind do the same thing. The last call replaces any earlier controller.
     */
    override fun bind(navController: NavController) = onBind(navController)

    override fun onBind(navController: NavController) {
        this.navController = navController
    }

    /** From the intro pages to the register step. */
    fun navigate(navController: NavController) {
        // Uses the controller passed in, not the bound one, so this works before bind.
        navController.navigate(R.id.action_tutorialFragment_to_registerFragment)
    }

    /** Ends the tutorial: closes the activity that hosts it. */
    fun skipTutorial() {
        var context = navController?.context
        // The controller's context may be a ContextWrapper around the activity, so it is unwrapped
        // until an Activity or a non-wrapper is reached. Nothing is finished when no controller is
        // bound or no Activity is found.
        while (context !is Activity && context is ContextWrapper) {
            context = context.baseContext
        }
        (context as? Activity)?.finish()
    }

    fun continueWithGoogle() {
        // Does nothing until a controller is bound.
        navController?.navigate(TutorialRegisterFragmentDirections.toLoginOrRegister(googleSignIn = true))
    }

    fun goToSignIn() {
        navController?.navigate(TutorialRegisterFragmentDirections.toLoginOrRegister(googleSignIn = false))
    }

    fun openTermsAndConditions() {
        navController?.navigate(
            TutorialRegisterFragmentDirections.toTermsAndConditions(TermsPolicyType.TERMS_AND_CONDITIONS.ordinal)
        )
    }

    fun openPrivacyPolicy() {
        navController?.navigate(
            TutorialRegisterFragmentDirections.toPrivacyPolicy(TermsPolicyType.PRIVACY_POLICY.ordinal)
        )
    }
}
