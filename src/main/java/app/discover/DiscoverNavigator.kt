package app.discover

/**
 * Navigator used by the discover module
 */
interface DiscoverNavigator {
    fun navigateHome()
    /**
     * An empty title is the default when the caller has none to show.
     */
    fun openUrl(url: String, title: String = "")
    fun navigateBack()
}
