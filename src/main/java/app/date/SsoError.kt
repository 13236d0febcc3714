/*
 * Carries an SSO failure: a numeric error type, the form fields it concerns, display labels, the
 * raw server response and an optional cause. Instances are built only through SsoErrorBuilder,
 * which collects fields and labels in call order. logError writes connection errors to the log as
 * text and sends all other errors as a throwable.
 */
package app.date

import logging.Logger

class SsoError private constructor(
    val errorType: Int,
    val fieldRelated: List<String>,
    val labels: List<String>,
    private val serverResponse: String?,
    val throwable: Throwable?
) {

    /**
     * The private serverResponse is exposed here, so it appears wherever this string is logged or
     * used as a message.
     */
    override fun toString(): String {
        return "SsoError{" +
                "errorType=$errorType" +
                ", fieldRelated=$fieldRelated" +
                ", labels=$labels" +
                ", serverResponse='$serverResponse'" +
                ", throwable=$throwable" +
                '}'
    }

    fun getFirstLabel(): String {
        // Returns an empty string when no label was added, so callers need not check the list
        // first.
        return if (labels.isNotEmpty()) labels[0] else ""
    }

    // error type -2 marks a connection error
    val isConnectionError: Boolean
        get() = errorType == -2

    val hasFieldRelated: Boolean
        get() = fieldRelated.isNotEmpty()

    /**
     * Every setter returns the builder so that calls chain; setServerResponse and setThrowable
     * overwrite any earlier value, while the add methods append.
     */
    class SsoErrorBuilder(private val errorType: Int) {

        private val fieldRelated: MutableList<String> = mutableListOf()
        private val labels: MutableList<String> = mutableListOf()
        private var serverResponse: String? = null
        private var throwable: Throwable? = null

        fun addLabel(label: String): SsoErrorBuilder {
            labels.add(label)
            return this
        }

        fun addLabels(labels: List<String>): SsoErrorBuilder {
            this.labels.addAll(labels)
            return this
        }

        fun addFieldRelated(fieldRelated: String): SsoErrorBuilder {
            this.fieldRelated.add(fieldRelated)
            return this
        }

        fun addFieldsRelated(fieldsRelated: List<String>): SsoErrorBuilder {
            this.fieldRelated.addAll(fieldsRelated)
            return this
        }

        fun setServerResponse(serverResponse: String): SsoErrorBuilder {
            this.serverResponse = serverResponse
            return this
        }

        fun setThrowable(t: Throwable): SsoErrorBuilder {
            this.throwable = t
            return this
        }

        fun build() = SsoError(errorType, fieldRelated, labels, serverResponse, throwable)

    }

    companion object {
        // -2 is the connection error code that isConnectionError checks.
        const val ERROR_NO_INTERNET_CONNECTION = -2
        // Nickname taken or blank; no server code maps to it.
        const val ERROR_INVALID_NICKNAME = -3

        /**
         * The throwable argument is logged, not error.throwable. For example, an error with type
         * -2 logs only its toString text and never that throwable.
         */
        fun logError(error: SsoError, throwable: Throwable) {
            if (error.isConnectionError) {
                Logger.logMessage(error.toString())
            } else {
                Logger.logThrowable(throwable)
            }
        }
    }
}
