/*
 * Chooses the field class for a registration field by its type. COMBO becomes a ComboField and
 * DATE a DateField. Every other type, listed or not, becomes a TextField configured by its type.
 */
package ui.forms

import android.content.Context
import app.register.EmailFieldData
import com.jaltevio.sso.data.email.RegisterField
import com.jaltevio.sso.data.email.RegisterField.FieldType

object FieldFactory {
    fun create(context: Context, fieldData: RegisterField): BaseField<*> =
        when (fieldData.type) {
            FieldType.USERNAME, FieldType.FIRST_NAME, FieldType.LAST_NAME, FieldType.POSTAL_CODE, FieldType.PASSWORD, FieldType.EMAIL -> TextField.create(context, fieldData)
            // The cast requires COMBO fields to be EmailFieldData, which carries the range and
            // stored value that ComboField reads.
            FieldType.COMBO -> ComboField.create(context, fieldData as EmailFieldData)
            FieldType.DATE -> DateField.create(context, fieldData)
            else -> TextField.create(context, fieldData)
        }
}
