/*
 * Closed set of two ad formats: standard and native.
 */
package app.teaser.model

sealed class AdFormat {
    object StandardFormat : AdFormat()
    object NativeFormat : AdFormat()
}
