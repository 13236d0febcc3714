/*
 * Immutable value bundling a key path, master and slave node names, and a false-defaulting flag.
 */
package app.keypath

data class KeyPathParams(val keyPath: String, val masterNode: String, val slaveNode: String, val condition: Boolean = false)
