/*
 * Wraps a PublisherAdView behind a small interface, so callers can attach it as a plain View and
 * drive its pause, resume and destroy lifecycle. Impl forwards each call straight to the wrapped
 * view.
 */
package app.ads2

import android.view.View
import com.google.android.gms.ads.doubleclick.PublisherAdView

interface DfpPublisherAdView {
    fun getView(): View

    fun pause()

    fun resume()

    fun destroy()

    class Impl(private val publisherAdView: PublisherAdView) : DfpPublisherAdView {

        override fun getView(): View {
            return publisherAdView
        }

        override fun pause() {
            publisherAdView.pause()
        }

        override fun resume() {
            publisherAdView.resume()
        }

        override fun destroy() {
            publisherAdView.destroy()
        }

    }
}
