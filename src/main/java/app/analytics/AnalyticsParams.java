/*
 * Holds a Bundle of analytics key/value strings and fills it through named setters or through
 * putParam. The Bundle starts as a copy of the one given to the constructor. Every value passes
 * through truncate, which caps it at 100 characters and replaces null or empty input with a fixed
 * marker; putParam also caps the key at 40. getBundle hands out the live Bundle, so entries set
 * after that call still show up in it. PageMetadata reuses truncateTo100 for its own values.
 */
package app.analytics;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * Collects truncated key values to be sent with Analytics events
 */
class AnalyticsParams {

    /**
     * Owned by this instance; because the constructor copies its argument, the setters never write
     * into the Bundle the caller passed in.
     */
    private Bundle bundle;

    AnalyticsParams(Bundle bundle) {
        // A Bundle built from another Bundle copies its entries, so later puts here leave the
        // source unchanged.
        this.bundle = new Bundle(bundle);
    }

    static String truncateTo40(String input) {
        return truncate(input, 40);
    }

    static String truncateTo100(String input) {
        return truncate(input, 100);
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so both become the marker string instead of
     * leaving the key absent or null. A 120-character value keeps its first 100 characters
     * (indices 0 to 99), while a value of exactly 100 characters passes the check below and is
     * returned unchanged.
     */
    private static String truncate(String input, int length) {
        if (TextUtils.isEmpty(input)) {
            return "NOT-SET-IN-APP";
        }
        if (input.length() <= length) {
            return input;
        }

        return input.substring(0, length);
    }

    /**
     * Shared by all the named setters below; their keys are fixed literals well under 40
     * characters, so only the value needs truncating.
     */
    private void putTruncated(String key, String value) {
        bundle.putString(key, truncateTo100(value));
    }

    void setVideoId(String value) {
        putTruncated("videoId", value);
    }

    void setVideoInitiate(String value) {
        putTruncated("videoInitate", value);
    }

    void setVideoInitiateMethod(String value) {
        putTruncated("videoInitiateMethod", value);
    }

    void setVideoLoad(String value) {
        putTruncated("videoLoad", value);
    }

    void setVideoPlayer(String value) {
        putTruncated("videoPlayer", value);

    }

    void setVideoTitle(String value) {
        putTruncated("videoTitle", value);
    }

    void setVideoUploader(String value) {
        putTruncated("videoUploader", value);
    }

    /**
     * For keys that have no setter, the key is capped at 40 characters and the value at 100. For
     * example, a 45-character key is stored under its first 40 characters, so two keys that share
     * those 40 characters overwrite each other.
     */
    void putParam(String key, String value) {
        bundle.putString(truncateTo40(key), truncateTo100(value));
    }

    /**
     * Returns the internal Bundle itself, not a copy, so any setter called afterwards changes what
     * the holder of this reference sees.
     */
    public Bundle getBundle() {
        return bundle;
    }

    void setAllTags(String value) {
        putTruncated("allTags", value);
    }

    void setArticleId(String value) {
        putTruncated("articleId", value);
    }

    void setArticleViewMode(String value) {
        putTruncated("articleViewMode", value);
    }

    void setAuthorName(String value) {
        putTruncated("authorName", value);
    }

    void setSection(String value) {
        putTruncated("section", value);
    }

    void setHeadline(String value) {
        putTruncated("headline", value);
    }

    void setInAppBrowserLaunch(String value) {
        putTruncated("inAppBrowserLaunch", value);
    }

    void setObjectType(String value) {
        putTruncated("objectType", value);
    }

    void setPageName(String value) {
        putTruncated("pageName", value);
    }

    void setPlayerPlacement(String value) {
        putTruncated("playerPlacement", value);
    }

    void setPrimaryTag(String value) {
        putTruncated("primaryTag", value);
    }

    void setPublishDate(String value) {
        putTruncated("publishDate", value);
    }

    void setVideoAdComplete(String value) {
        putTruncated("videoAdComplete", value);
    }

    void setVideoAdRequest(String value) {
        putTruncated("videoAdRequest", value);
    }

    void setVideoAdErrorResponse(String value) {
        putTruncated("videoAdErrorResponse", value);
    }

    void setVideoAdStart(String value) {
        putTruncated("videoAdStart", value);

    }

    void setVideoClearenceSource(String value) {
        putTruncated("videoClearenceSource", value);

    }

    void setVideoContentComplete(String value) {
        putTruncated("videoContentComplete", value);
    }

    void setVideoContentDuration(String value) {
        putTruncated("videoContentDuration", value);
    }

    void setVideoContentStart(String value) {
        putTruncated("videoContentStart", value);
    }

    void setVideoContentVerticalSite(String value) {
        putTruncated("videoContentVerticalSite", value);
    }

    void setVideoDuration(String value) {
        putTruncated("videoDuration", value);
    }

    void setVideoError(String value) {
        putTruncated("videoError", value);
    }

    void setVideoErrorMessage(String value) {
        putTruncated("videoErrorMessage", value);
    }
}
