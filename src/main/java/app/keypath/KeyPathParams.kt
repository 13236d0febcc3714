package app.keypath

/**
 * Identifies one layer object by layer, group and object name.
 */
data class KeyPathParams(val layer: String, val group: String, val layerObject: String, val isText: Boolean = false)
