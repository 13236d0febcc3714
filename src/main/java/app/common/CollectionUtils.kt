package app.common

import java.util.ArrayDeque
import java.util.Collections

/** Null-safe emptiness checks for collections and texts, and small collection conversions. */
object CollectionUtils {

  /**
   * True for null or a collection with no elements; isNullOrEmpty and isNotEmpty build on this.
   */
  @JvmStatic
  fun isEmpty(collection: Collection<*>?): Boolean {
    return collection == null || collection.isEmpty()
  }

  @JvmStatic
  fun isEmpty(text: CharSequence?): Boolean {
    // Only length zero counts as empty; text of spaces alone does not.
    return text == null || text.length == 0
  }

  @JvmStatic
  fun isNullOrEmpty(collection: Collection<*>?): Boolean {
    return isEmpty(collection)
  }

  @JvmStatic
  fun isNullOrEmpty(text: CharSequence?): Boolean {
    return isEmpty(text)
  }

  @JvmStatic
  fun isNotEmpty(collection: Collection<*>?): Boolean {
    return !isEmpty(collection)
  }

  /** Sorts [list] in place by [comparator]. */
  @JvmStatic
  fun <T> sort(comparator: Comparator<in T>, list: MutableList<T>) {
    // Collections.sort is stable, so items the comparator finds equal keep their order.
    Collections.sort(list, comparator)
  }

  /** @return a new deque holding the items of [items] in order; empty for null. */
  @JvmStatic
  fun <T> toArrayDeque(items: Collection<T>?): ArrayDeque<T> {
    return if (items == null) ArrayDeque() else ArrayDeque(items)
  }
}
