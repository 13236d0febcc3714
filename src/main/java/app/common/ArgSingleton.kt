package app.common

/** Lazily creates one instance from the argument of the first call, using double-checked locking. */
open class ArgSingleton<T, A>(creator: (A) -> T) {
  private var creator: ((A) -> T)? = creator

  @Volatile
  private var obj: T? = null

  operator fun get(arg: A): T {
    // The volatile field is read once into a local so the fast path avoids locking after the first
    // creation.
    var result = obj
    if (result == null) {
      synchronized(this) {
        result = obj
        if (result == null) {
          // The argument is used only on the first creation; later calls return the same instance
          // whatever they pass.
          result = creator!!.invoke(arg)
          obj = result
        }
      }
    }
    @Suppress("UNCHECKED_CAST")
    return result as T
  }

  /** Same as [get]. */
  fun getInstance(arg: A): T = get(arg)
}
