package app.melsadex

/**
 * Receives the events of an in-read Melsadex ad: shown, clicked, loaded, failed to load, error.
 */
interface MelsadexAdListener {
    fun onAdImpression()

    fun onAdClicked()

    fun onAdFailedToLoad(errorCode: Int)

    fun onAdLoaded()

    /**
     * Takes a message, unlike onAdFailedToLoad, which takes a numeric code.
     */
    fun onError(error: String)
}
