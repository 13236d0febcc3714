/*
 * Reorders article content so paragraphs can sit beside a portrait image. splitContents walks the
 * list once. A portrait image opens a group and measures its column height, and the paragraphs
 * that follow are wrapped to half width and buffered while they fit. The first paragraph that does
 * not fit is cut by line into a part beside the image and a part below, which closes the group as
 * one OverFlowingContent. A non-paragraph ends a group early, emitting the plain image followed by
 * its buffered paragraphs.
 */
package article.layout

import android.graphics.Paint
import app.article.detail.TextWrapper
import app.article.detail.TypefaceProvider
import app.common.AppUtils
import com.solrodor.news.ArticleTextSizes
import com.solrodor.news.ui.article.fragment.adapter.content.OverFlowingContent
import com.jaltevio.model.Content
import com.jaltevio.model.ContentType2

class ContentSplitter(private val verticalImageHelper: TrackingContracts,
                      private val textSizeProvider: ArticleTextSizes,
                      private val fontHelper: TypefaceProvider) : TypefaceProvider by fontHelper {

    fun splitContents(contents: List<Content>): List<Content> {

        val newContents: MutableList<Content> = mutableListOf()
        var imageContent = OverFlowingContent.Builder()
        var contentBuffer: MutableList<Content> = mutableListOf()

        var currentHeight = 0
        var textWidth = 0

        // True while a portrait-image group is open; each Content extension below receives it as
        // isFirstImage.
        var isLastImage = false

        // Summed height of the paragraphs already buffered beside the image, each counted with two
        // vertical margins; reset to 0 whenever a group closes.
        var paragraphMaxHeight = 0
        var paragraphHeight = 0

        // Whole-pixel height of one wrapped paragraph line: the scaled text size truncated to Int,
        // plus the extra paragraph line spacing.
        val lineHeightParagraph = AppUtils.spToPx(textSizeProvider.getTextScale()).toInt() +
                verticalImageHelper.getLineSpacingExtraParagraph()

        val paragraphPaint = Paint().apply {
            textSize = AppUtils.spToPx(textSizeProvider.getTextScale())
            typeface = getRegularTypeface()
            letterSpacing = verticalImageHelper.getLetterSpacing()
        }

        val subTitlePaint = Paint().apply {
            textSize = verticalImageHelper.getSubtitleTextSize().toFloat()
            typeface = getDefaultTypeface()
        }

        val textWrapper = TextWrapper()

        // Argument order matters: callers pass the image column height as height and the buffered
        // paragraph height as currentHeight. For example, with 300 px buffered, 5 lines of 40 px,
        // 8 px extra spacing and a 16 px margin, the result is 300 + 200 - 8 + 32 = 524, which
        // overflows a 450 px column.
        fun wouldOverflow(height: Int, heightPerLine: Int, currentHeight: Int, lineCount: Int): Boolean {
            return currentHeight + (lineCount * heightPerLine) - verticalImageHelper.getLineSpacingExtraParagraph() +
                    verticalImageHelper.getParagraphVerticalMargin() * 2 > height
        }

        // Estimates the image column's height: the image scaled to half the width, plus one
        // paragraph margin, plus the title and caption lines. Both title and caption are wrapped
        // at half the width minus two view margins and measured with the subtitle paint.
        fun measureContentHeight(content: Content, wrapper: TextWrapper, width: Int, titlePaint: Paint): Int {
            val contentWidth = (width / 2) - verticalImageHelper.getViewMargin() * 2
            val contentTitle = content.title ?: ""

            val accessibilityDescription = content.caption ?: ""

            val titleLines = wrapper.wrapText(contentTitle, contentWidth, titlePaint)
            val accDescLines = wrapper.wrapText(accessibilityDescription, contentWidth, titlePaint)

            val lineHeight = verticalImageHelper.getSubtitleTextSize() + verticalImageHelper.getLineSpacingExtraSubtitle()
            // With width 1000, imageHeight 600 and imageWidth 400, this is 500 * 600 / 400 = 750. If either value
            // is null it falls back to 1, and the result is then width / 2.
            val imageHeight = ((width / 2) * (content.imageHeight ?: 1)) / (content.imageWidth ?: 1)
            val contentHeight = ((titleLines.size + accDescLines.size) * lineHeight) + verticalImageHelper.getViewMargin() * 2

            return imageHeight + verticalImageHelper.getParagraphVerticalMargin() + contentHeight
        }

        fun calculateTextWidth (width: Int): Int {
            return (width / 2) - (verticalImageHelper.getViewMarginLarge() * 3)
        }

        fun Content.isFlushBefore(isFirstImage: Boolean): Boolean {
            return if (isFirstImage) {
                !ContentType2.PARAGRAPH.matchesTypeName(this.type)
            } else false
        }

        // Starts a group only when none is open, the content is an image, and imageHeight > imageWidth. A null in
        // either value counts as 0, so this is then never true.
        fun Content.isLastImage(isFirstImage: Boolean): Boolean {
            return if (!isFirstImage && ContentType2.IMAGE.matchesTypeName(this.type)) {
                (this.imageHeight ?: 0) > (this.imageWidth ?: 0)
            } else false
        }

        fun Content.isLaidAfterLastImage(isFirstImage: Boolean): Boolean {
            return if (isFirstImage) {
                ContentType2.PARAGRAPH.matchesTypeName(this.type)
            } else false
        }

        for (content: Content in contents) {

            val c = Content(content)

            // The branches are checked in order. With no group open, only a portrait image
            // matches, and everything else falls through unchanged. With a group open, every item
            // either joins it as a paragraph or flushes it.
            when {

                c.isLastImage(isLastImage) -> {

                    imageContent.image = c

                    val contentWidth = verticalImageHelper.getWindowRight() - (verticalImageHelper.getContentMarginLeft() * 2)
                    textWidth = calculateTextWidth(contentWidth)
                    currentHeight = measureContentHeight(c, textWrapper, contentWidth, subTitlePaint)

                    isLastImage = true
                }

                c.isLaidAfterLastImage(isLastImage) -> {

                    val paraText = c.text ?: ""
                    val wrappedParagraph = textWrapper.wrapText(paraText, textWidth, paragraphPaint)
                    paragraphHeight = wrappedParagraph.size * lineHeightParagraph

                    if (wouldOverflow(currentHeight, lineHeightParagraph, paragraphMaxHeight, wrappedParagraph.size)) {

                        // first: lines beside the image, second: lines that overflow below it
                        var contentText = StringBuilder() to StringBuilder()

                        for ((lineNumber, line) in wrappedParagraph.withIndex()) {

                            // Bottom of this line in the column, without the trailing line
                            // spacing. Continuing the example above with a 16 px view margin, the
                            // lines end at 332, 372, 412, 452 and 492. Only the last exceeds 450 +
                            // 16, so four lines stay beside the image and one moves below.
                            val lineLocationY = (paragraphMaxHeight + (lineNumber + 1) * lineHeightParagraph) -
                                    verticalImageHelper.getLineSpacingExtraParagraph()

                            if (lineLocationY > currentHeight + verticalImageHelper.getViewMargin()) {
                                contentText.second.append(" $line")
                            } else {
                                contentText.first.append(" $line")
                            }

                            contentText = contentText.first to contentText.second
                        }


                        val partialParaC = Content(c, contentText.first.toString())

                        // An empty beside part is not buffered, but the overflow part is set on
                        // the builder even when it is empty.
                        if (contentText.first.isNotEmpty()) {
                            contentBuffer.add(partialParaC)
                        }

                        val partialParaC2 = Content(c, contentText.second.toString())
                        imageContent.paragraphs = contentBuffer
                        imageContent.overFlowParagraph = partialParaC2
                        // The group closes on its overflowing paragraph, so later items are
                        // handled as if no group were open.
                        newContents.add(imageContent.build())

                        contentBuffer = mutableListOf()
                        imageContent = OverFlowingContent.Builder()
                        isLastImage = false

                        paragraphMaxHeight = 0

                    } else {
                        paragraphMaxHeight += paragraphHeight + verticalImageHelper.getParagraphVerticalMargin() * 2
                        contentBuffer.add(c)
                    }
                }

                // Flushing emits the image as plain content with its paragraphs after it, so they
                // appear below it rather than beside it. All group state is then reset for the
                // next group.
                c.isFlushBefore(isLastImage) -> {

                    newContents.add(imageContent.image)
                    newContents.addAll(contentBuffer)
                    newContents.add(c)
                    contentBuffer = mutableListOf()

                    imageContent = OverFlowingContent.Builder()
                    isLastImage = false
                    currentHeight = 0
                    textWidth = 0
                    paragraphMaxHeight = 0
                }

                else -> newContents.add(c)
            }
        }

        // A group still open at the end is flushed the same way, but only when its image has a
        // non-empty URL.
        if (!imageContent.image.imageUrl.isNullOrEmpty()) {
            newContents.add(imageContent.image)
            newContents.addAll(contentBuffer)
        }
        return newContents
    }

    override fun getRegularTypeface() = fontHelper.getRegularTypeface()
    override fun getDefaultTypeface() = fontHelper.getDefaultTypeface()
}
