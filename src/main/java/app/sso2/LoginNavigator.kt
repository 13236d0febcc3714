/*
 * Declares the two entry screens of the login flow.
 */
package app.sso2

interface LoginNavigator {
    fun openLoginOrRegister()

    fun openEmailLogin()
}
