/*
 * Shows the confirmation after a password reset request, with one done button that closes it. The
 * forgot-password form finishes right after starting this screen, so closing here goes back past
 * that form.
 */
package com.jaltevio.sso.data.email.forgotpassword

import sso.R
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.jaltevio.sso.ui.SocialButton

internal class JaltevioForgotPasswordSuccessActivity : AppCompatActivity() {

    private lateinit var doneButton: SocialButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.jaltevio_sso_activity_forgot_password_success)
        bindViews()
        setupListeners()
    }

    private fun bindViews() {
        doneButton = findViewById(R.id.bt_trinity_mirror_forget_success_done)
    }

    private fun setupListeners() {
        doneButton.setOnClickListener { onDoneClicked(it) }
    }

    /**
     * Nothing is returned to the caller; closing is the whole action.
     */
    private fun onDoneClicked(view: View) {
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
                    JaltevioForgotPasswordSuccessActivity::class.java
                )
            )
        }
    }
}
