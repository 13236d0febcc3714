/*
 * Collects optional event parameters into one Bundle. Each put returns the builder for chaining,
 * and a key is left out entirely when its value is null.
 */
package session

import android.os.Bundle

/**
 * Builds a [Bundle] of event parameters, skipping null values.
 */
public class EventParamBuilder(private val capacity: Int = 1) {

    /**
     * Capacity is only an initial size hint, and the Bundle grows beyond it.
     */
    private val bundle: Bundle = Bundle(capacity)

    public fun putBoolean(key: String, value: Boolean?) = apply {
        if (null != value) {
            bundle.putBoolean(key, value)
        }
    }

    public fun putInt(key: String, value: Int?) = apply {
        if (null != value) {
            bundle.putInt(key, value)
        }
    }

    public fun putString(key: String, value: String?) = apply {
        if (null != value) {
            bundle.putString(key, value)
        }
    }

    /**
     * Returns the live bundle rather than a copy, so puts made after build still change it.
     */
    public fun build(): Bundle = bundle
}
