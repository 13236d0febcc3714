/*
 * Shows the password-reset not-found screen with a single retry button. Retry just finishes this
 * activity, which uncovers the forgot-password form beneath it, because that form stays open when
 * it starts this one. The typed email is still there.
 */
package com.jaltevio.sso.data.email.forgotpassword

import sso.R
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.jaltevio.sso.ui.SocialButton

internal class JaltevioForgotPasswordErrorActivity : AppCompatActivity() {

    private lateinit var errorButton: SocialButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.jaltevio_sso_activity_forgot_password_error)
        bindViews()
        setupListeners()
    }

    private fun bindViews() {
        errorButton = findViewById(R.id.bt_trinity_mirror_forget_error_retry)
    }

    private fun setupListeners() {
        errorButton.setOnClickListener { onRetryClicked(it) }
    }

    /**
     * Nothing is returned to the caller; closing is the whole action.
     */
    private fun onRetryClicked(view: View) {
        finish()
    }

    companion object {
        /**
         * Plain launch with no extras and no result expected.
         */
        fun start(activity: Activity) {
            activity.startActivity(
                Intent(
                    activity,
                    JaltevioForgotPasswordErrorActivity::class.java
                )
            )
        }
    }
}
