package app.common

import android.content.res.Resources
import android.database.Cursor
import android.os.Build
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.io.Closeable
import java.io.IOException
import java.util.Locale
import java.util.UUID
import logging.Logger

object AppUtils {
  /** @return true if [this] is 1, false otherwise. */
  @JvmStatic
  fun Int.isOne(): Boolean {
    return this == 1
  }

  /** Safe-close a [Cursor]. */
  @JvmStatic
  fun closeCursor(cursor: Cursor?) {
    cursor?.close()
  }

  /** Performs null check and closes safely */
  @JvmStatic
  fun closeQuietly(closeable: Closeable?) {
    if (closeable != null) {
      try {
        closeable.close()
      } catch (ignored: IOException) {
      }

    }
  }

  /** title-case the string. Takes "this string" and transforms it to "This String" */
  fun String.titleCase(): String {
    // Splits only on single spaces, so repeated spaces produce empty words, which pass through
    // unchanged. The remaining letters are lower-cased, so "mcDONALD" becomes "Mcdonald".
    return split(" ").joinToString(separator = " ") { word ->
      var lc = word.toLowerCase(Locale.UK)
      if (lc.isNotEmpty()) {
        lc = StringBuilder().append(if (lc[0].isLowerCase()) lc[0].titlecase(Locale.UK) else lc[0].toString()).append(lc.substring(1)).toString()
      }
      lc
    }
  }

  @JvmStatic
  fun isSdkAtLeast(sdkVersion: Int): Boolean = Build.VERSION.SDK_INT >= sdkVersion

  /** Removes the space after each comma in [value]. */
  @JvmStatic
  fun compactCommas(value: String): String = value.replace(", ", ",")

  /** slugify converts string to easily-readable web slugs */
  @JvmStatic
  fun slugify(str: String?): String {
    if (str == null || str.isEmpty()) return ""

    val safe = compactCommas(str)

    // The class matches runs of characters that are neither ASCII letters, digits, nor commas.
    // Each run becomes one hyphen, so "a, b c!" becomes "a,b-c-".
    return Regex("[[^A-Za-z0-9]+&&[^,]]").replace(safe, "-")
  }

  @JvmStatic
  fun <R, T> countDistinct(flagsForCurrentArticle: List<T>,
                           mapper: Function<T, out R>): Long {
    // Blocks the calling thread until the count is done, returning 0 for an empty list.
    @Suppress("CheckResult")
    return Observable.fromIterable(flagsForCurrentArticle)
        .map(mapper)
        .distinct()
        .count()
        .blockingGet()
  }

  /** transforms an int from dp to px units */
  @JvmStatic
  fun dpToPx(dp: Int) = dp * Resources.getSystem().displayMetrics.density

  /** transforms a float from sp to px units */
  @JvmStatic
  fun spToPx(sp: Float): Float {
    // Uses the system display metrics, not the activity's resources, so app-level density
    // overrides are ignored.
    return if (sp != 0.0f) {
      sp * Resources.getSystem().displayMetrics.scaledDensity
    } else {
      0.0f
    }
  }

  /** transforms an int from px to sp units */
  @JvmStatic
  fun pxToSp(px: Int) = px / Resources.getSystem().displayMetrics.scaledDensity

  /**
   * Converts a dimension resource to sp; the pixel size is rounded first, so the result can differ
   * slightly from the declared value.
   */
  @JvmStatic
  fun dimensionToSp(resources: Resources, dimensionResId: Int): Float =
      pxToSp(resources.getDimensionPixelSize(dimensionResId))

  /** @return a random UUID, represented as a string. */
  @JvmStatic
  fun randomUuid(): String = UUID.randomUUID().toString()

  /** Returns the value stored for [key] in [map], storing [value] first if there is none. */
  @JvmStatic
  fun <K, V> getOrPut(map: MutableMap<K, V>, key: K, value: V): V {
    // A stored null counts as missing, so it is replaced by value; a null value then throws at the
    // assertion.
    var v = map[key]
    if (v == null) {
      v = value!!
      map[key] = v
    }
    return v
  }

  /**
   * convert a boolean to a 1 or 0 for true or false respectively.
   */
  @JvmStatic
  fun boolToInt(aBoolean: Boolean) = if (aBoolean) 1 else 0

  /**
   * @param cursor a [Cursor], possibly null.
   *
   * @return true if [cursor] is present & has rows, false otherwise.
   */
  @JvmStatic
  fun hasRows(cursor: Cursor?) = cursor != null && cursor.count > 0

  @JvmStatic
  fun moveToFirstRow(cursor: Cursor?) = cursor?.moveToFirst() ?: false

  /** utility for logging a metric. */
  @JvmStatic
  fun logElapsed(elapsedStart: Long, msg: String) {
    // elapsedStart must come from System.currentTimeMillis() so both readings use the same clock.
    val elapsed = System.currentTimeMillis() - elapsedStart

    Logger.log("METRICS: %s (%sms)", msg, elapsed)
  }

  /** Article flag types (an article's subtype) that are shown as the article's label. */
  enum class FlagType(val value: String) {
    ADVERTORIAL("advertorial"),
    SPONSORED("sponsored");

    companion object {
      /** The known flag type matching [value] in any case, or null when it is not one. */
      @JvmStatic
      fun fromValue(value: String): String? =
        values().firstOrNull { it.value.equals(value, ignoreCase = true) }?.value
    }
  }
}
