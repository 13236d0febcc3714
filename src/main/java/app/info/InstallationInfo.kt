package app.info

/**
 * The identifier of this installation of the app, as kept in the user preferences.
 */
class InstallationInfo(private val installationId: String) {

    /**
     * Returns the id given at construction, unchanged.
     */
    fun id(): String = installationId
}
