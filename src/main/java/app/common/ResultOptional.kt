package app.common

/**
 * A value that may be absent, for rx2 streams, which cannot carry null items. Absent means signed
 * out, not found, and so on, depending on the stream.
 */
class ResultOptional<T> private constructor(private val value: T?) {

  /** True if a value is held. */
  val isPresent: Boolean
    get() = value != null

  /** @return the held value; throws NoSuchElementException if there is none. */
  fun get(): T {
    // A held value is never null, so this throws only when the optional is empty.
    return value ?: throw NoSuchElementException("No value present")
  }

  /**
   * The constructor is private, so create, of and empty are the only ways to build one.
   */
  companion object {

    /** @return an optional holding [value], or an empty one if [value] is null. */
    @JvmStatic
    fun <T> create(value: T?): ResultOptional<T> {
      return ResultOptional(value)
    }

    /** Same as [create]. */
    @JvmStatic
    fun <T> of(value: T?): ResultOptional<T> {
      return ResultOptional(value)
    }

    @JvmStatic
    fun <T> empty(): ResultOptional<T> {
      // Holds null, so isPresent is false and get throws.
      return ResultOptional(null)
    }
  }
}
