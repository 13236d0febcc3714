/*
 * Wraps an IllegalAccessException as cause, so the message is that cause's toString.
 */
package reflection.errors

class ReflectionAccessException(cause: IllegalAccessException) : Exception(cause)
