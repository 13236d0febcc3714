/*
 * Gives the tutorial fragments navigation and one profile check. Every call is forwarded to
 * TutorialNavigation, except hasProfile, which returns UserInfoStore.hasStoredUser().
 */
package com.jaltevio.tutorial.ui

import androidx.lifecycle.ViewModel
import androidx.navigation.NavController
import navigation.TutorialNavigation
import app.sso2.UserInfoStore

class TutorialViewModel(
    private val tutorialNavigation: TutorialNavigation,
    private val profileStorage: UserInfoStore,
) : ViewModel() {
    /**
     * The caller supplies the NavController, and the view model keeps no reference to it.
     */
    fun navigate(navController: NavController) = tutorialNavigation.navigate(navController)

    fun hasProfile(): Boolean = profileStorage.hasStoredUser()

    fun skipTutorial() = tutorialNavigation.skipTutorial()

    fun openPrivacyPolicy() = tutorialNavigation.openPrivacyPolicy()

    fun continueWithGoogle() = tutorialNavigation.continueWithGoogle()

    fun goToSignIn() = tutorialNavigation.goToSignIn()

    fun openTermsAndConditions() = tutorialNavigation.openTermsAndConditions()
}
