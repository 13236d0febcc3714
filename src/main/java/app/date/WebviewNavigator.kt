package app.date

/**
 * Navigator for in-app web pages that SsoConfig carries; no SSO screen calls into it, so it
 * declares no members.
 */
interface WebviewNavigator
