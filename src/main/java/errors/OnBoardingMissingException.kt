package errors

/**
 * Thrown when no onboarding record is stored in the database.
 */
class OnBoardingMissingException : Exception("OnBoarding is missing")
