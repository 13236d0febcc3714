package app.articles

import android.database.Cursor
import com.jaltevio.database.MirrorDatabaseHelper
import logging.Logger

fun MirrorDatabaseHelper.queryTable(
    tableName: String,
    projection: Array<String>? = null,
    selection: String? = null,
    selectionArgs: Array<String>? = null,
    groupBy: String? = null,
    having: String? = null,
    sortOrder: String? = null
): Cursor = this.queryTable(tableName, projection, selection, selectionArgs, groupBy, having, sortOrder)

/**
 * Performs a given [block] of code on each row in a given cursor, guarding against empty cursors which
 * would otherwise throw exceptions.
 */
inline fun Cursor.forEachRow(crossinline block: (Cursor) -> Unit) {
  // An empty cursor is closed and block never runs.
  if (count == 0) {
    close()
    return
  }

  try {
    moveToFirst()
    while (!isAfterLast) {
      block(this)
      moveToNext()
    }
  } catch (e: Exception) {
    Logger.d(e)
  } finally {
    close()
  }
}

/**
 * This returns source minus every element of the receiver list, and the receiver is left
 * unchanged. For example, [b].listWithout([a,b,b]) gives [a].
 */
fun List<String>.listWithout(source: List<String>): List<String> =
    source.toMutableList().apply { removeAll(this@listWithout) }

/** Returns `returnInFail` if a list is either null or empty */
inline fun List<String>?.mapIfNotEmpty(
  block: (List<String>) -> String,
  returnInFail: String,
) = if (this.isNullOrEmpty()) returnInFail else block(this)
