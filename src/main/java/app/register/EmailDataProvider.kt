/*
 * Supplies the FieldValuesListener store used by the register code.
 */
package app.register

import com.jaltevio.sso.data.email.FieldValuesListener

interface EmailDataProvider {
    fun getEmailStore(): FieldValuesListener
}
