package app.keypath

/**
 * Like KeyPathParams, but matches groups by name chunk and carries a range.
 */
data class KeyPathRangeParams(val layer: String, val groupNameChunk: String, val layerObject: String, val range: IntRange, val isText: Boolean = false)
