/*
 * Shows the developer options layout with a styled toolbar whose navigation acts as back. Its two
 * buttons start the remote config screen and the database health screen. The views are found
 * lazily, on first use in onCreate after the layout is set.
 */
package com.solrodor.news.ui.dev_options

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import app.article2.ToolbarStyler
import com.jaltevio.leedslive.R
import com.solrodor.news.ui.dev_options.dbhealth.DbHealthActivity
import ui.base.BaseActivity

/**
 * Developer options opened from the account tab once dev mode is on
 * (SettingsNavigator.openDeveloperOptions, no extras). It leads to the remote config screen and
 * the database health screen.
 */
class DeveloperOptionsActivity : BaseActivity() {
    /**
     * Each lazy lookup runs once and keeps its result. Read before setContentView, a lookup would
     * find nothing and keep that.
     */
    private val toolbar by lazy { findViewById<Toolbar>(R.id.activity_developer_options_toolbar) }
    private val remoteConfigButton by lazy { findViewById<Button>(R.id.activity_developer_options_remote_config) }
    private val dbHealthButton by lazy { findViewById<Button>(R.id.activity_developer_options_db_health) }

    private fun onBackClicked(view: View) {
        onBackPressed()
    }

    private fun onRemoteConfigClicked(view: View) {
        // Each button only starts its screen; this activity stays underneath.
        RemoteConfigActivity.start(this)
    }

    private fun onDbHealthClicked(view: View) {
        DbHealthActivity.start(this)
    }

    private fun setupToolbar() {
        ToolbarStyler.setupDeveloperToolbar(toolbar, this)
        setSupportActionBar(toolbar)
        // setSupportActionBar installs its own navigation click handling. Setting this listener
        // after it makes back the navigation action; set earlier, the listener would be replaced.
        toolbar.setNavigationOnClickListener(this::onBackClicked)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the lazy views are first read below.
        setContentView(R.layout.activity_developer_options)
        setupToolbar()
        remoteConfigButton.setOnClickListener(this::onRemoteConfigClicked)
        dbHealthButton.setOnClickListener(this::onDbHealthClicked)
    }
}
