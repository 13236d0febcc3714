package com.solrodor.news.ui.dev_options

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Developer options opened from the account tab once dev mode is on. It leads to the remote
 * config screen (RemoteConfigActivity) and the database health screen (dbhealth.DbHealthActivity),
 * which are not in the build yet; until they are, the activity closes at once and the account tab
 * stays on screen.
 */
class DeveloperOptionsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
