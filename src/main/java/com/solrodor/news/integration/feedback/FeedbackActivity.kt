package com.solrodor.news.integration.feedback

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Host of the feedback screen opened from the account tab. Its content is
 * com.jaltevio.myaccount.ui.FeedbackFragment, which is not in the build yet (its view binding
 * FragmentFeedbackBinding and layout are missing); until it is, the activity closes at once and
 * the account tab stays on screen.
 */
class FeedbackActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, FeedbackActivity::class.java))
        }
    }
}
