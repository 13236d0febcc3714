package functional

/**
 * Supplies a value on demand.
 * Use to implement lazy initialization of objects by wrapping a constructor call;
 * the wrapped code runs every time [get] is called.
 */
@FunctionalInterface
fun interface Supplier<T> {
    /**
     * Nothing is cached, so keep the returned value if one shared instance is needed.
     */
    fun get(): T
}
