/*
 * Builds the navigation actions that leave the register screen. Each private data class pairs a
 * navigation action id with the arguments Bundle it carries. The companion factories are the only
 * way to create them, and they hand them back as plain NavDirections.
 */
package com.jaltevio.tutorial.ui

import android.os.Bundle
import androidx.navigation.NavDirections
import com.jaltevio.tutorial.R

/**
 * The private constructor leaves the companion object as the only entry point.
 */
class TutorialRegisterFragmentDirections private constructor() {
  private data class ActionRegisterFragmentToLoginOrRegisterActivity(
    public val GoogleSignIn: Boolean = false
  ) : NavDirections {
    public override val actionId: Int = R.id.action_registerFragment_to_loginOrRegisterActivity

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The Bundle keys must match the argument names declared for these actions, so
        // GoogleSignIn and args_type cannot be renamed here alone. A new Bundle is built on each
        // read.
        result.putBoolean("GoogleSignIn", this.GoogleSignIn)
        return result
      }
  }

  private data class ActionRegisterFragmentToTermsAndConditions(
    public val argsType: Int = 0
  ) : NavDirections {
    public override val actionId: Int = R.id.action_registerFragment_to_TermsAndConditions

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putInt("args_type", this.argsType)
        return result
      }
  }

  private data class ActionRegisterFragmentToPrivacyPolicy(
    public val argsType: Int = 0
  ) : NavDirections {
    public override val actionId: Int = R.id.action_registerFragment_to_PrivacyPolicy

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putInt("args_type", this.argsType)
        return result
      }
  }

  public companion object {
    public fun toLoginOrRegister(googleSignIn: Boolean): NavDirections =
        ActionRegisterFragmentToLoginOrRegisterActivity(googleSignIn)

    public fun toTermsAndConditions(argsType: Int): NavDirections =
        ActionRegisterFragmentToTermsAndConditions(argsType)

    public fun toPrivacyPolicy(argsType: Int): NavDirections =
        ActionRegisterFragmentToPrivacyPolicy(argsType)
  }
}
