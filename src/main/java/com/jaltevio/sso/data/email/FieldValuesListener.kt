/*
 * Single-method callback that receives field values keyed by string together with a dismiss
 * listener, and may throw.
 */
package com.jaltevio.sso.data.email

import app.callbacks.DismissListener
import sociallogin.FieldValue

fun interface FieldValuesListener {
    @Throws(Exception::class)
    fun onValuesReady(values: Map<String, FieldValue>, listener: DismissListener)
}
