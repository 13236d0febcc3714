package content

/**
 * Key of an article's stored content: the taco (topic) it was stored under and the server article id.
 */
data class ArticleContent2(
    @JvmField val tacoName: String,
    @JvmField val articleId: String
) {
    companion object {
        @JvmStatic
        fun of(tacoName: String, articleId: String) = ArticleContent2(tacoName, articleId)

        /**
         * This gives the same value as of. Data class equality makes equal names and ids equal
         * keys.
         */
        @JvmStatic
        fun cacheKey(tacoName: String, articleId: String) = of(tacoName, articleId)
    }
}
