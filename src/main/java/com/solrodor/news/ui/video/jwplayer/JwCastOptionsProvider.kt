/*
 * Supplies the Cast framework with options built from a fixed receiver application id, and
 * registers no extra session providers.
 */
package com.solrodor.news.ui.video.jwplayer

import android.content.Context
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider

/**
 * A [OptionsProvider] for [CastOptions].
 */
class JwCastOptionsProvider : OptionsProvider {
    override fun getAdditionalSessionProviders(context: Context): MutableList<SessionProvider>? {
        // Returning null means no session providers are added beyond the framework's own.
        return null
    }

    override fun getCastOptions(context: Context): CastOptions {
        // Only the receiver id is set, so every other Cast option keeps the builder's default.
        return CastOptions.Builder()
            .setReceiverApplicationId("CC1AD845").build()
    }
}
