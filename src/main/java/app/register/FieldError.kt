/*
 * Holds one field's error; a literal message wins over the string resource errorRes.
 */
package app.register

import android.content.Context

class FieldError (
        private val errorRes : Int = 0,
        private val message : String? = null){

    fun getMessage(context: Context) : String = message ?: context.getString(errorRes)

}
