package content

import app.common.CollectionUtils
import com.jaltevio.model.Content
import java.util.Arrays

class ContentBuilder {
    private var tableId: String? = null
    private var section: String? = null
    private var category: String? = null
    private var subcategory: String? = null
    private var author: String? = null
    private var contentType: String? = null
    private var headline: String? = null
    private var slug: String? = null
    private var url: String? = null
    private var tags: String? = null
    private var region: String? = null
    private var wordCount = 0
    private var byline: String? = null
    private var pageNumber = 0
    private var summary: String? = null
    private var rank: Int? = 0
    private var position: Int? = 0

    // Numeric table ids are used as they are; other ids fall back to their hash
    private fun computeHash(): Int {
        var id: Int
        try {
            id = tableId!!.toInt()
        } catch (nfe: NumberFormatException) {
            id = if (tableId != null) {
                tableId.hashCode()
            } else {
                Arrays.hashCode(arrayOf<String?>(section, author, slug, url, tags, byline))
            }
        }
        return id + (if (contentType != null) contentType.hashCode() else 0)
    }

    fun build(): Content {
        if (CollectionUtils.isEmpty(contentType)) {
            throw IllegalArgumentException("Content type cannot be null")
        }
        val hash = computeHash()
        return Content(
                hash, contentType!!, tableId!!, wordCount, section, category, subcategory, author,
                rank, position, headline, slug, url, tags, region, byline, pageNumber, summary
        )
    }

    fun setByline(byline: String?): ContentBuilder {
        this.byline = byline
        return this
    }

    fun setSection(section: String?): ContentBuilder {
        this.section = section
        return this
    }

    fun setAuthor(author: String?): ContentBuilder {
        this.author = author
        return this
    }

    fun setHeadline(headline: String?): ContentBuilder {
        this.headline = headline
        return this
    }

    fun setSlug(slug: String?): ContentBuilder {
        this.slug = slug
        return this
    }

    fun setUrl(url: String?): ContentBuilder {
        this.url = url
        return this
    }

    fun setRank(rank: Int?): ContentBuilder {
        this.rank = rank
        return this
    }

    fun setContentType(articleContentType: String): ContentBuilder {
        contentType = articleContentType
        return this
    }

    fun setRegion(region: String?): ContentBuilder {
        this.region = region
        return this
    }

    /**
     * @param tags A series comprised of content tags.
     * @return the builder
     */
    fun setTags(tags: String?): ContentBuilder {
        this.tags = tags
        return this
    }

    fun setPosition(position: Int?): ContentBuilder {
        this.position = position
        return this
    }

    fun setPageNumber(pageNumber: Int): ContentBuilder {
        this.pageNumber = pageNumber
        return this
    }

    fun setWordCount(wordCount: Int): ContentBuilder {
        this.wordCount = wordCount
        return this
    }

    fun setCategory(category: String?): ContentBuilder {
        this.category = category
        return this
    }

    fun setSummary(summary: String?): ContentBuilder {
        this.summary = summary
        return this
    }

    fun setSubcategory(subcategory: String?): ContentBuilder {
        this.subcategory = subcategory
        return this
    }

    fun setTableId(tableId: String): ContentBuilder {
        this.tableId = tableId
        return this
    }

}
