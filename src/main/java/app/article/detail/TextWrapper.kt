/*
 * Splits text into lines whose measured width stays below a maximum. wrapText runs the source
 * through HtmlFormatter, splits the result on whitespace, and feeds each word to appendWord. Words
 * that are too wide by themselves go to breakWord first, and their pieces are appended instead.
 * appendWord grows the current line and moves it into the result when it gets too wide, and
 * wrapText adds whatever is left over at the end.
 */
package app.article.detail

import android.graphics.Paint
import android.text.TextUtils
import app.textformat.HtmlFormatter

/**
 * Helper class for wrapping text to fit a given width
 */
class TextWrapper {
    
    private fun appendWord(maxWidth: Int, paint: Paint, lines: MutableList<String>, currentLine: MutableList<String>, word: String) {
        currentLine.add(word)
        val asString = TextUtils.join(" ", currentLine)
        // The test uses >=, so a line that measures exactly maxWidth is treated as too wide; for
        // example, with ["a","bb"] and word "ccc", "a bb" is flushed and "ccc" starts the next
        // line.
        if (paint.measureText(asString) >= maxWidth) {
            // line got too wide - remove the word and add it to the next line
            currentLine.removeAt(currentLine.size - 1)
            lines.add(TextUtils.join(" ", currentLine))
            currentLine.clear()
            currentLine.add(word)
        }
    }

    /**
     * Grows a prefix one character at a time and, once it reaches maxWidth, emits it without its
     * last character and restarts from that character. With 10px per character, maxWidth 30 and
     * "abcdefg", this gives "ab", "cd", "ef", "g".
     */
    private fun breakWord(word: String, maxWidth: Int, paint: Paint): List<String> {
        if (TextUtils.isEmpty(word) || paint.measureText(word) <= maxWidth)
            // Empty words and words that already fit come back unchanged as one element.
            return listOf(word)

        // word has to be broken into more lines
        val words : MutableList<String> = mutableListOf()
        var startIndex = 0
        val endIndex = word.length

        for (i in 1..endIndex){
            val currentStr = word.substring(startIndex, i)
            if (paint.measureText(currentStr) >= maxWidth){
                words.add(word.substring(startIndex, i - 1))
                startIndex = (i - 1)
            }
            // The loop's final pass emits the remaining tail of the word.
            if (i == word.length) {
                words.add(word.substring(startIndex, i))
            }
        }
        return words
    }

    fun wrapText(source: String, maxWidth: Int, paint: Paint): List<String> {
        val lines: MutableList<String> = ArrayList()
        val currentLine: MutableList<String> = ArrayList()
        val wordsSpan = HtmlFormatter.format(source, 0, 0)
        // Each single whitespace character is a separator, so runs of whitespace produce empty
        // entries, and these are appended like ordinary words.
        val words = wordsSpan.split("\\s".toRegex()).toTypedArray()
        for (word in words) {
            if (paint.measureText(word) >= maxWidth) {
                // word is too big to fit, try to wrap it
                val partialWords = breakWord(word, maxWidth, paint)
                for (subWord in partialWords) {
                    appendWord(maxWidth, paint, lines, currentLine, subWord)
                }
            } else {
                appendWord(maxWidth, paint, lines, currentLine, word)
            }
        }
        // The last line never reaches the width check, so it is flushed here.
        if (!currentLine.isEmpty()) {
            lines.add(TextUtils.join(" ", currentLine))
        }
        return lines
    }
}
