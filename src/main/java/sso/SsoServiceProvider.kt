/*
 * Returns SsoComponent.factory.create() to static Java callers through getComponent.
 */
package sso

object SsoServiceProvider {

    init {
        val factory = SsoComponent.factory
    }

    @JvmStatic
    fun getComponent(): SsoComponent
        = SsoComponent.factory.create()
}
