/*
 * Supplies the email registration handler. Every getEmailStore call builds a fresh EmailRegistrar
 * from the same AccountService, request converter and error mapper.
 */
package app.sso.auth

import app.register.EmailDataProvider
import app.register.RequestConverter
import com.jaltevio.sso.data.email.FieldValuesListener
import sso.AccountService

class RegisterRepository(
  private val loginRadius: AccountService,
  private val registerMapper: RequestConverter<LoginRadiusRegistrationObject>,
  private val errorMapper: LoginErrorMapper
) : EmailDataProvider {
  override fun getEmailStore(): FieldValuesListener {
    return EmailRegistrar.create(loginRadius, registerMapper, errorMapper)
  }
}
