/*
 * Shows a developer screen where a RemoteConfigWidget edits values held in a DevRemoteConfig, and
 * changes which RemoteConfig the objectGraph hands out when the widget's dev-mode control is
 * clicked. onCreate inflates the layout before the lazy views are first read. It then connects the
 * widget to a RemoteConfigRepository over that same store and subscribes to dev-mode clicks,
 * passing the subscription to addDisposable.
 */
package com.solrodor.news.ui.dev_options

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import app.article2.ToolbarStyler
import app.config.RemoteConfigRepository
import app.res.DevRemoteConfig
import app.res.RemoteConfigImpl
import com.jaltevio.leedslive.R
import com.jaltevio.remoteconfig.RemoteConfig
import com.jaltevio.remoteconfig.ui.RemoteConfigWidget
import ui.base.BaseActivity

class RemoteConfigActivity : BaseActivity() {
    private val toolbar by lazy { findViewById<Toolbar>(R.id.activity_remote_config_toolbar) }
    private val widget by lazy { findViewById<RemoteConfigWidget>(R.id.activity_remote_config_widget) }
    /**
     * One instance per activity. It is shared by the widget's repository and by the objectGraph
     * registration in dev mode, so values edited on screen are the ones the app reads.
     */
    private val configStore by lazy { DevRemoteConfig(applicationContext) }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, RemoteConfigActivity::class.java))
        }
    }

    private fun onDevModeToggled(isDevModeEnabled: Boolean) {
        applyDevMode(isDevModeEnabled)
    }

    private fun applyDevMode(isDevModeEnabled: Boolean) {
        if (isDevModeEnabled)
            objectGraph.register(RemoteConfig::class.java, configStore)
        else {
            // Turning dev mode off builds a new RemoteConfigImpl each time, with debug mode off,
            // and registers it in place of the dev store.
            val remoteConfig = RemoteConfigImpl()
            remoteConfig.setDebugMode(applicationContext, false)
            objectGraph.register(RemoteConfig::class.java, remoteConfig)
        }
    }


    private fun onBackClicked(view: View) {
        onBackPressed()
    }

    private fun setupToolbar() {
        ToolbarStyler.applyDefaultStyle(toolbar, this, "Remote Configs")
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener(this::onBackClicked)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_remote_config)
        setupToolbar()
        widget.setPresenter(RemoteConfigRepository(configStore))
        widget.populate()
        addDisposable(widget.getOnDevModeEnabledClicks().subscribe(this::onDevModeToggled))
    }
}
