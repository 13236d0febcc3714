/*
 * Groups SSO failures under one abstract exception with a subclass for each operation, so callers
 * can catch all of them or a single kind. Each subclass takes an SsoError, uses its toString as
 * the message and its throwable as the cause.
 */
package app.date

abstract class SsoException private constructor(ssoError: SsoError) :
    Exception(ssoError.toString(), ssoError.throwable) {


    class PasswordResetException(ssoError: SsoError) : SsoException(ssoError)
    class LoginException(ssoError: SsoError) : SsoException(ssoError)
    class RegistrationException(ssoError: SsoError) : SsoException(ssoError)
    class SocialLoginException(ssoError: SsoError) : SsoException(ssoError)
    class EmailVerificationException(ssoError: SsoError) : SsoException(ssoError)
    class PasswordChangeException(ssoError: SsoError) : SsoException(ssoError)
    class ProfileUpdateException(ssoError: SsoError) : SsoException(ssoError)
    class AccountLinkException(ssoError: SsoError) : SsoException(ssoError)
    class LogoutException(ssoError: SsoError) : SsoException(ssoError)
    class SessionException(ssoError: SsoError) : SsoException(ssoError)

}
