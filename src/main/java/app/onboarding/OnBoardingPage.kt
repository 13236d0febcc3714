/*
 * Holds an onboarding page's topic group key and settings title, both nullable.
 */
package app.onboarding

data class OnBoardingPage(
  val topicGroupKey: String?,

  val settingsTitle: String?
)
