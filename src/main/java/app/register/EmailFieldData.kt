package app.register

import com.jaltevio.sso.data.email.RegisterField

/**
 * Combo (spinner) field data. Its properties are its own, not what was passed to the RegisterField
 * constructor.
 */
class EmailFieldData protected constructor() : RegisterField("", 0, RegisterField.FieldType.COMBO) {
    override val id: String = ""
    override val order: Int = 0
    val value: Int = 0
    val minLength: Int = 0
    val maxLength: Int = 0
}
