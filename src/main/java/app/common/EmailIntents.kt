/*
 * Fills an ACTION_SEND intent with a recipient, subject and body from resources and arguments,
 * then opens a chooser so the user picks the sending app.
 */
package app.common

import android.content.Context
import android.content.Intent
import com.jaltevio.leedslive.R

/** Helper methods for email */
object EmailIntents {
  fun sendEmail(context: Context,
                emailSubject: String,
                emailContent: String,
                emailAddressResId:Int = R.string.email_app_feedback) {
    val resources = context.resources
    val i = Intent(Intent.ACTION_SEND)
    i.type = resources.getString(R.string.email_type)
    // EXTRA_EMAIL expects an array of addresses, so the one resolved address is wrapped in an
    // array.
    i.putExtra(Intent.EXTRA_EMAIL, arrayOf<String>(resources.getString(emailAddressResId)))
    i.putExtra(Intent.EXTRA_SUBJECT, emailSubject)
    i.putExtra(Intent.EXTRA_TEXT, emailContent)

    context.startActivity(Intent.createChooser(i, resources.getString(R.string.email_send_action)))
  }
}
