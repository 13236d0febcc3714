package timeformat

/**
 * Formats article timestamps (epoch milliseconds) for display.
 */
interface TimeFormatter {

    /** The short date of a teaser, relative to now, e.g. "5 min. ago". */
    fun getTeaserDate(timestamp: Long): String

    /** The date and time of an article, in the app's article time format. */
    fun format(timestamp: Long): String
}
