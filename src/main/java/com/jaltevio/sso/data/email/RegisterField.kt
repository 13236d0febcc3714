/*
 * Describes one registration form field by id, order and kind, keeping its validators private and
 * handing out only copies.
 */
package com.jaltevio.sso.data.email

import java.util.Arrays
import app.register.FieldValidator2

open class RegisterField(
    open val id: String,
    open val order: Int,
    open val type: FieldType,
    vararg fieldValidators: FieldValidator2
) {

    /**
     * The vararg arrives as an array that is stored as is and never exposed directly.
     */
    private val validators = fieldValidators

    // Returns a copy so callers cannot change the stored validators
    val fieldValidators: Array<out FieldValidator2>
        get() = Arrays.copyOf(validators, validators.size)

    enum class FieldType {
        USERNAME, FIRST_NAME, LAST_NAME, POSTAL_CODE, EMAIL, PASSWORD, COMBO, DATE, CHECKBOX
    }
}
