package com.solrodor.library.event;

/**
 * Posted on the main-thread dispatcher when the content job of an article has finished; a parsing
 * error means the article's content was skipped and is marked for another attempt.
 */
public class ContentJobProcessDoneEvent {

    private final String articleId;

    /**
     * True when the content was skipped for a parsing error; the event is posted either way once
     * the job ends.
     */
    private final boolean parsingError;

    public ContentJobProcessDoneEvent(String articleId, boolean parsingError) {
        this.articleId = articleId;
        this.parsingError = parsingError;
    }

    public String getArticleId() {
        return articleId;
    }

    public boolean isParsingError() {
        return parsingError;
    }
}
