package di

import sso.ServiceLocator
import sso.SsoAccount

/**
 * Supplies the SsoAccount built by ServiceLocator; SsoSettings must have been initialised first.
 */
object SsoInjector {
    /**
     * ServiceLocator.ssoContainer is read on every call, and nothing is cached here.
     */
    @JvmStatic
    fun provideSsoAccount(): SsoAccount = ServiceLocator.ssoContainer
}
