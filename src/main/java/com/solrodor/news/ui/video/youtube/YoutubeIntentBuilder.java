/*
 * Fluent builder that collects a video's id and title and the surrounding article details, then
 * packs them as string-keyed extras into an intent for YoutubeActivity. Each setter stores one
 * value and returns the builder for chaining; nothing is validated, so unset strings go in as null
 * and an unset order as 0. The extra keys match those YoutubePlayerController reads back, except
 * that no "youtube_video_seek_time" is set here, so playback started this way begins at 0.
 */
package com.solrodor.news.ui.video.youtube;

import android.content.Context;
import android.content.Intent;

import app.text.TextJoiner;

import com.jaltevio.model.Author;

import java.util.List;

public class YoutubeIntentBuilder {

    private String videoId;
    private int orderInParent;
    private String videoTitle;
    private String articleHeadline;
    private String articleShortId;
    private String topicName;

    /**
     * Kept as objects here and only turned into a comma-joined string by TextJoiner when the
     * intent is built.
     */
    private List<Author> authors;
    private String tagsList;

    public Intent toIntent(Context context) {

        return new Intent(context, YoutubeActivity.class)
                .putExtra("youtube_video_id", videoId)
                .putExtra("video_title", videoTitle)
                .putExtra("article_short_id", articleShortId)
                .putExtra("article_headline", articleHeadline)
                .putExtra("order_in_parent", orderInParent)
                .putExtra("tags_list", tagsList)
                .putExtra("topic_name", topicName)
                .putExtra("authors", TextJoiner.joinAuthorNames(authors, ","));
    }

    public YoutubeIntentBuilder setArticleHeadline(String articleHeadline) {
        this.articleHeadline = articleHeadline;
        return this;
    }

    public YoutubeIntentBuilder setArticleShortId(String articleShortId) {
        this.articleShortId = articleShortId;
        return this;
    }

    public YoutubeIntentBuilder setAuthors(List<Author> authors) {
        this.authors = authors;
        return this;
    }

    public YoutubeIntentBuilder setTagsList(String tagsList) {
        this.tagsList = tagsList;
        return this;
    }

    public YoutubeIntentBuilder setOrderInParent(int orderInParent) {
        this.orderInParent = orderInParent;
        return this;
    }

    public YoutubeIntentBuilder setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
        return this;
    }

    public YoutubeIntentBuilder setTopicName(String topicName) {
        this.topicName = topicName;
        return this;
    }

    public YoutubeIntentBuilder setVideoId(String videoId) {
        this.videoId = videoId;
        return this;
    }
}
