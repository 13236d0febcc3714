package app.cache

import com.google.common.cache.Cache
import com.jaltevio.model.Content

/**
 * Per-article-screen cache of objects built for contents (video players, thumbnails, ad views),
 * so scrolling back to a content reuses them. Each kind of object has its own cache, registered
 * under its [CacheSpec.key].
 */
class ContentCache {

    /**
     * Describes one kind of cached object: the key it is stored under and how its cache is built.
     */
    interface CacheSpec<T> {
        fun createCache(): Cache<Content, T>
        fun key(): Int
    }

    /** Builds a new, empty cache for each article screen. */
    fun interface Factory {
        fun create(): ContentCache
    }

    /**
     * Keyed by spec key. Specs sharing a key share whichever cache was registered first.
     */
    private val caches = HashMap<Int, Cache<Content, Any>>()

    /**
     * Creates the cache for [spec] unless one is already registered under its key.
     */
    @Synchronized
    fun register(spec: CacheSpec<*>) {
        // Registering the same key again does nothing and never replaces a cache or its entries.
        if (!caches.containsKey(spec.key())) {
            // The cast is unchecked. Values come back as Any, so callers must cast to the spec's
            // type themselves.
            @Suppress("UNCHECKED_CAST")
            caches[spec.key()] = spec.createCache() as Cache<Content, Any>
        }
    }

    /**
     * Stores [value] for [content] in the cache registered under [key]; throws
     * IllegalStateException if no cache is registered there.
     */
    @Synchronized
    fun put(key: Int, content: Content, value: Any) {
        cacheFor(key).put(content, value)
    }

    /** The object stored for [content] under [key], or null. */
    @Synchronized
    fun get(key: Int, content: Content): Any? = caches[key]?.getIfPresent(content)

    /** Empties every registered cache; the caches stay registered. */
    @Synchronized
    fun clear() {
        // Entries are dropped but the registrations stay, so put keeps working after a clear.
        caches.values.forEach { it.invalidateAll() }
    }

    /**
     * put is strict about the key, while get returns null for an unregistered key.
     */
    private fun cacheFor(key: Int): Cache<Content, Any> =
        caches[key] ?: throw IllegalStateException("No cache registered for key $key")
}
