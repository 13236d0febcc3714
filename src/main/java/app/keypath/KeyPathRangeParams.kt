/*
 * Same as KeyPathParams with an added IntRange, compared and copied field by field.
 */
package app.keypath

data class KeyPathRangeParams(val keyPath: String, val masterNode: String, val slaveNode: String, val range: IntRange, val condition: Boolean = false)
