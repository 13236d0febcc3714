package app.register

import com.jaltevio.sso.data.email.RegisterField

/**
 * Each getter returns its own private field, not what was passed to the RegisterField constructor.
 */
class EmailFieldData protected constructor() : RegisterField(null, 0, null, null) {
    private var id: String? = null
    private var order: Int = 0
    private var value: Int = 0
    private var minLength: Int = 0
    private var maxLength: Int = 0

    override fun getId(): String? {
        return id
    }

    override fun getOrder(): Int {
        return order
    }

    fun getValue(): Int {
        return value
    }

    fun getMinLength(): Int {
        return minLength
    }

    fun getMaxLength(): Int {
        return maxLength
    }
}
