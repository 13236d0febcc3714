/*
 * Singleton function object that returns true for every zero-argument or one-argument call.
 */
package app.rx

object TruePredicate : () -> Boolean, (Any) -> Boolean {
    override operator fun invoke(): Boolean {
        return true
    }

    override fun invoke(ignored: Any): Boolean {
        return true
    }
}
