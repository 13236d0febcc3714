package app.register

import com.jaltevio.sso.data.email.RegisterField
import com.jaltevio.sso.data.email.RegisterField.FieldType.EMAIL
import com.jaltevio.sso.data.email.RegisterField.FieldType.FIRST_NAME
import com.jaltevio.sso.data.email.RegisterField.FieldType.LAST_NAME
import com.jaltevio.sso.data.email.RegisterField.FieldType.PASSWORD
import app.airship.StringRes

class RegistrationFieldProvider : FormFieldsSource {

    /**
     * First name, last name and password share one required-field validator, while the email field
     * has its own.
     */
    override fun getFields(): List<RegisterField> {
        val validator = RequiredFieldValidator()
        return listOf(
                RegisterField("name", StringRes.trinity_mirror_field_name, FIRST_NAME, validator),
                RegisterField("last_name", StringRes.trinity_mirror_field_last_name, LAST_NAME, validator),
                RegisterField("email", StringRes.trinity_mirror_field_email, EMAIL, EmailValidator()),
                RegisterField("password", StringRes.trinity_mirror_field_password, PASSWORD, validator)
        )
    }

    /**
     * Always empty; the required check is made per field by the validators above.
     */
    override val requiredFields: List<RegisterField>
        get() = listOf()

}
