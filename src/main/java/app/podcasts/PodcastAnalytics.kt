package app.podcasts

/**
 * Receives the playback commands of the podcast player, for analytics.
 */
interface PodcastAnalytics {
    fun playerOpened()

    fun play()

    fun pause()

    /**
     * value is the new muted state: true means muted.
     */
    fun setMuted(value: Boolean)

    fun stop()

    fun seekTo(offset: Int)

    fun nextTrack()

    fun previousTrack()
}
