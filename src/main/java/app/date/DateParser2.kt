/*
 * Contract for parsing, validating and formatting date strings.
 */
package app.date

import java.util.Date

public interface DateParser2 {

    fun parseDate(date: String): Date
    fun isValidDate(dateString: String): Boolean
    fun formatDate(date: Date): String

}
