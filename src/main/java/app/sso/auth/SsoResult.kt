/*
 * Holds either a value or an SsoError, chosen by which private constructor the companion's success
 * or failure call uses, and tags the choice in resultType so isSuccess, equals and hashCode can
 * tell the two apart.
 */
package app.sso.auth

import app.date.SsoError

class SsoResult<T> {
    val value: T?
    val ssoError: SsoError?
    private val resultType: Int

    private constructor(value: T) {
        this.value = value
        this.ssoError = null
        this.resultType = RESULT_TYPE_SUCCESS
    }

    private constructor(ssoError: SsoError) {
        this.value = null
        this.ssoError = ssoError
        this.resultType = RESULT_TYPE_FAILURE
    }

    /**
     * Success is stored as 0 and failure as -1, so the >= test is true only for results built by
     * success.
     */
    fun isSuccess(): Boolean = resultType >= RESULT_TYPE_SUCCESS

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false
        val ssoResult = o as SsoResult<*>
        if (resultType != ssoResult.resultType) return false
        // A success holding null falls to the else branch and equals another null success, since
        // both errors are null.
        return if (value != null) {
            value == ssoResult.value
        } else {
            ssoResult.value == null && ssoError == ssoResult.ssoError
        }
    }

    override fun hashCode(): Int {
        var result: Int = if (value != null) value.hashCode() else 0
        result = 31 * result + if (ssoError != null) ssoError.hashCode() else 0
        result = 31 * result + resultType
        return result
    }

    override fun toString(): String {
        return "SsoResult{" +
                "value=" + value +
                ", ssoError=" + ssoError +
                ", resultType=" + resultType +
                '}'
    }

    companion object {
        private const val RESULT_TYPE_FAILURE: Int = -1
        private const val RESULT_TYPE_SUCCESS: Int = 0

        /**
         * Lets Java callers write SsoResult.failure without going through Companion.
         */
        @JvmStatic
        fun <T> failure(error: SsoError): SsoResult<T> {
            return SsoResult(error)
        }

        fun <T> success(value: T): SsoResult<T> {
            return SsoResult(value)
        }
    }
}
