/*
 * Splits divider-separated text into lists and joins lists back into one string. It also packs
 * article authors into four parallel strings of ids, names, image URLs and job titles, where the
 * nth segment of each string belongs to the nth author. A null author list gives four empty
 * strings.
 */
package dallerix

import app.articles.EncodedAuthors
import app.articles.mapIfNotEmpty
import com.alsazo.remote.model.ArticleMetadata

object DalleRix {

    /**
     * A null text gives an empty list, but an empty string gives a list holding one empty string,
     * as Kotlin's split does.
     */
    fun split(text: String?, dividerChar: Char): List<String> {
        return if (text == null) {
            listOf()
        } else {
            text.split(dividerChar)
        }
    }

    fun joinAuthors(fromList: List<ArticleMetadata.Author>?, dividerChar: Char): EncodedAuthors {

        val ids = StringBuilder()
        val names = StringBuilder()
        val imageUrls = StringBuilder()
        val jobTitles = StringBuilder()

        fromList?.forEachIndexed { index, author ->

            names.append(author.name ?: "")
            ids.append(author.id ?: "")
            imageUrls.append(author.imageUrl ?: "")
            jobTitles.append(author.jobTitle ?: "")

            if (index < fromList.size - 1) {
                names.append(dividerChar)
                ids.append(dividerChar)
                imageUrls.append(dividerChar)
                jobTitles.append(dividerChar)
            }
        }

        return EncodedAuthors(ids.toString(), names.toString(), imageUrls.toString(), jobTitles.toString())
    }

    fun join(list: List<String>?, dividerChar: Char): String {

        return list.mapIfNotEmpty({
            // Each item is followed by the divider, then the last divider is cut, so ["a","b"]
            // with ',' gives "a,b".
            it.fold("") { total, next -> "$total$next$dividerChar" }.trimTrailingSeparator(dividerChar)
        }, "")
    }

    /**
     * Removes at most one trailing divider.
     */
    fun String.trimTrailingSeparator(dividerChar: Char): String {
        return if (last() == dividerChar) {
            substring(0, length - 1)
        } else {
            this
        }
    }
}
