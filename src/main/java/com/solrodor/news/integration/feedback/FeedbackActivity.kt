package com.solrodor.news.integration.feedback

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.article2.ToolbarStyler
import app.viewbinding.FeedbackBinding
import com.jaltevio.leedslive.R
import com.jaltevio.myaccount.ui.FeedbackFragment

/**
 * Host of the feedback screen opened from the account tab (SettingsNavigator.openFeedback): a
 * toolbar over com.jaltevio.myaccount.ui.FeedbackFragment, which is added to the container once,
 * on the first creation.
 */
class FeedbackActivity : HiltFeedbackActivity() {
    private lateinit var binding: FeedbackBinding

    private fun onBackClicked(view: View) {
        onBackPressed()
    }

    private fun setupToolbar() {
        ToolbarStyler.setupTitledToolbar(binding.toolbar, this, getString(R.string.feedback_app_title))
        setSupportActionBar(binding.toolbar)
        // The navigation icon goes through onBackPressed, so it behaves like the system back.
        binding.toolbar.setNavigationOnClickListener(this::onBackClicked)
    }

    private fun showFeedbackFragment() {
        // commit is asynchronous, so the fragment is attached after onCreate returns.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fcvFeedbackFragment, FeedbackFragment())
            .commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Has to come before setupToolbar and setContentView, which read the binding. Reading the
        // lateinit field before this throws.
        binding = FeedbackBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar()
        // After a re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) showFeedbackFragment()
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, FeedbackActivity::class.java))
        }
    }
}
