/*
 * Supplies the four-field registration form, first name, last name, email and password, each with
 * a validator. The keys name, last_name, email and password must match the keys
 * RegistrationMapper.buildRequest reads.
 */
package app.register

import com.jaltevio.sso.data.email.RegisterField
import com.jaltevio.sso.data.email.RegisterField.FieldType.EMAIL
import com.jaltevio.sso.data.email.RegisterField.FieldType.FIRST_NAME
import com.jaltevio.sso.data.email.RegisterField.FieldType.LAST_NAME
import com.jaltevio.sso.data.email.RegisterField.FieldType.PASSWORD
import sso.R

class RegistrationFieldProvider : FormFieldsSource {

    override fun getFields(): List<RegisterField> {
        // One RequiredFieldValidator instance is shared by three fields, while email uses
        // EmailValidator.
        val validator = RequiredFieldValidator()
        return listOf(
                RegisterField("name", R.string.trinity_mirror_field_name, FIRST_NAME, validator),
                RegisterField("last_name", R.string.trinity_mirror_field_last_name, LAST_NAME, validator),
                RegisterField("email", R.string.trinity_mirror_field_email, EMAIL, EmailValidator()),
                RegisterField("password", R.string.trinity_mirror_field_password, PASSWORD, validator)
        )
    }

    override fun getRequiredFields(): List<RegisterField> = listOf()

}
