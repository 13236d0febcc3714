/*
 * Supplies the register form's full field list and its required subset.
 */
package app.register

import com.jaltevio.sso.data.email.RegisterField

interface FormFieldsSource {
    fun getFields(): List<RegisterField>
    fun getRequiredFields(): List<RegisterField>
}
