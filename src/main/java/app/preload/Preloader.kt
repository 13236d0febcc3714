/*
 * preload has an empty body, so calling it does nothing.
 */
package app.preload

object Preloader {
    fun preload() {
    }
}
