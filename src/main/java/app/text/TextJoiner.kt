/*
 * Joining helpers exposed as static methods for Java callers, where a null list gives empty
 * output. The string and author variants keep null entries as empty slots, while the spannable
 * variant skips null or empty items.
 */
package app.text

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import com.jaltevio.model.Author

/**
 * Joins strings, author names or spannable strings with a separator.
 */
object TextJoiner {
  /**
   * Runs element only before the last index and reports whether it did.
   */
  private fun <T : Any?> runIfBeforeLast(i: Int, lastItem: Int, element: (() -> T)): Boolean {
    if (i < lastItem) element()
    return i < lastItem
  }

  @JvmStatic
  fun joinStrings(items: List<String?>?, separator: String): String =
    (items ?: emptyList()).joinToString(
      separator = separator,
      transform = { item -> item ?: "" }
    )

  @JvmStatic
  fun joinAuthorNames(items: List<Author>?, separator: String): String =
    (items ?: emptyList()).joinToString(
      separator = separator,
      transform = { item -> item.name ?: "" }
    )

  @JvmStatic
  fun joinSpannedWithAction(
    items: List<SpannableString?>?,
    separator: String): SpannableStringBuilder {

    val result = SpannableStringBuilder()
    if (items.isNullOrEmpty()) return result

    val lastItem: Int = items.size - 1
    // For example, [a, null, b] gives a + separator + b, because the separator is appended only
    // after a kept item that is not at the last index.
    items.forEachIndexed { i: Int, item: SpannableString? ->
      if (item != null && !TextUtils.isEmpty(item)) {
        result.append(item)
        runIfBeforeLast(i, lastItem) { result.append(separator) }
      }
    }
    return result
  }
}
