package com.alsazo.remote.model.content

/**
 * A content item that can stand as an article's lead media (image, video, gallery or podcast),
 * giving the image shown for the article in lists.
 */
abstract class LeadMediaContent : ArticleContent() {
    /**
     * Implementations return an empty list and "" rather than null when there are no crops or
     * template.
     */
    abstract val leadMediaImageAlternates: List<ContentImage.Alternate>
    abstract val leadMediaImageTemplateUrl: String
    abstract val largeImageUrl: String?
    abstract val smallImageUrl: String?
}
