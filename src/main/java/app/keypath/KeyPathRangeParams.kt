package app.keypath

import fi.c_2

/**
 * Like KeyPathParams, but matches groups by name chunk and carries a range.
 */
data class KeyPathRangeParams(val layer: String, val groupNameChunk: String, val layerObject: String, val range: c_2, val isText: Boolean = false)
