/*
 * Stores string-keyed values together with the time they were put, read from an injectable Clock;
 * reading an entry older than the TTL removes it and returns null.
 */
package app.common

/** In-memory cache whose entries expire once they are older than [ttlMillis]. */
class ExpiringCache<T>(private val currentTime: Clock = Clock.SystemClock2(), private val ttlMillis: Long = 1800000/* 30 min */) {
  private val cache = mutableMapOf<String, CacheableContent<T>>()

  data class CacheableContent<out T>(val timestamp: Long,
                                     val content: T)

  operator fun get(key: String): T? {
    val content = cache[key]

    // Entries are evicted only when read; staleness needs an age strictly above ttlMillis, so with
    // the default TTL an entry stored at 1000 is still returned at 1801000 but dropped at 1801001.
    if (content != null && content.isExpired) {
      cache.remove(key)
      return null
    }

    return content?.content
  }

  val CacheableContent<T>.isExpired get() = isStale(ttlMillis, this)

  private fun isStale(ttl: Long, content: CacheableContent<T>) = currentTime.get() - content.timestamp > ttl

  fun put(articleUrl: String, entry: T) {
    cache[articleUrl] = CacheableContent(currentTime.get(), entry)
  }

  companion object
}
