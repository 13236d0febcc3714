package ads.melsadex

/**
 * Receives ad lifecycle events forwarded from a MelsadexAdView implementation.
 */
interface AdEventListener {
    fun onAdFailedToLoad(errorCode: Int)
    fun onAdLoaded()
    fun onAdClicked()
    fun onAdFinished()
    fun onError(error: String)
}
