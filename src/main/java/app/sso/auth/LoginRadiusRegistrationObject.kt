/*
 * Holds the four values an email registration request is built from.
 */
package app.sso.auth

data class LoginRadiusRegistrationObject(
  val firstName: String,
  val lastName: String,
  val email: String,
  val password: String
)
