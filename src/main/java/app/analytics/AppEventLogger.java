/*
 * Sends app events and user properties to Firebase Analytics through one FirebaseAnalytics
 * instance held in a field. initializeAsync wraps init in a Completable, and only when that runs
 * is the field assigned and the debug and test properties written. Every log and set method
 * therefore depends on initialization having completed first. Each log method either passes
 * Bundle.EMPTY or builds a Bundle with EventParamBuilder from its arguments, then calls logEvent
 * under a fixed event name. The one exception is logCustomEvent, whose name comes from the caller.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import session.EventParamBuilder;
import app.common.AppUtils;
import io.reactivex.Completable;

/**
 * Native events logger
 *
 * Naming is based on convention to have easy data processing:
 * - All event names are in lowercase
 * - All words are delimited by underline.
 * - All events has "apps_" prefix
 * - If an event is related to button/module, it has a prefix for the section under which such
 *   button/module can be found in the application, like "discover_".
 */
public class AppEventLogger {

    /**
     * Null until init runs, and no method checks it, so any log or set call made before
     * initialization throws NullPointerException.
     */
    private FirebaseAnalytics analytics;

    /**
     * Leaves analytics unset; the instance is usable only after the Completable from
     * initializeAsync has completed.
     */
    public AppEventLogger() {}

    /**
     * Declared to throw Exception so it fits the Action taken by Completable.fromAction, which
     * delivers any failure to the subscriber as onError rather than throwing it at the caller.
     */
    private void init(Context context) throws Exception {
        // Must come before setDebugUserProperties, which writes through the field assigned here.
        analytics = FirebaseAnalytics.getInstance(context);
        setDebugUserProperties();
    }

    /**
     * Both flags are written as the string "0" because user properties are string-valued; Firebase
     * attaches them to events logged after this point.
     */
    private void setDebugUserProperties() {
        analytics.setUserProperty("debug_enabled", "0");
        analytics.setUserProperty("test_enabled", "0");
    }


    /**
     * Events with parameters follow one pattern: one putString, putInt or putBoolean per argument,
     * build, then logEvent under a fixed lowercase apps_ name. Parameter keys use the same
     * snake_case style as the event names.
     */
    public void logArticleTagClicked(String articleId, String tag) {
        Bundle bundle = new EventParamBuilder()
            .putString("article_id", articleId)
            .putString("tag", tag)
            .build();

        analytics.logEvent("apps_article_tag_clicked", bundle);
    }

    /**
     * minutes_played is sent as an int, so reports can sum or average it without parsing text.
     */
    void logPodcastsPaused(int minutesPlayed) {
        Bundle bundle = new EventParamBuilder()
            .putInt("minutes_played", minutesPlayed)
            .build();

        analytics.logEvent("apps_podcasts_paused", bundle);
    }

    /**
     * Parameterless events pass Bundle.EMPTY, the shared immutable empty Bundle, instead of
     * allocating a new one on each call.
     */
    void logArticleMelsadexAdClicked() {
        analytics.logEvent("apps_article_melsadex_ad_clicked", Bundle.EMPTY);
    }

    void logPodcastsPlayerOpen() {
        analytics.logEvent("apps_podcasts_player_open", Bundle.EMPTY);
    }

    void logArticleMelsadexAdDisplayed() {
        analytics.logEvent("apps_article_melsadex_ad_displayed", Bundle.EMPTY);
    }

    void logPodcastsSeek() {
        analytics.logEvent("apps_podcasts_seek", Bundle.EMPTY);
    }

    /**
     * errorCode is sent as a String here; the int variant under the same key is
     * logArticleMelsadexFailLoading.
     */
    void logArticleMelsadexError(String errorCode) {
        Bundle bundle = new EventParamBuilder()
            .putString("error_code", errorCode)
            .build();

        analytics.logEvent("apps_article_melsadex_error", bundle);
    }

    void logPodcastsSkipNext() {
        analytics.logEvent("apps_podcasts_skip_next", Bundle.EMPTY);
    }

    /**
     * This is an int error code, whereas logArticleMelsadexError sends a String under the same
     * "error_code" key. Queries on that key must handle both types.
     */
    void logArticleMelsadexFailLoading(int errorCode) {
        Bundle bundle = new EventParamBuilder()
            .putInt("error_code", errorCode)
            .build();
        analytics.logEvent("apps_article_melsadex_fail_loading", bundle);
    }

    void logPodcastsSkipPrevious() {
        analytics.logEvent("apps_podcasts_skip_previous", Bundle.EMPTY);
    }

    void logArticleMelsadexAdLoaded() {
        analytics.logEvent("apps_article_melsadex_ad_loaded", Bundle.EMPTY);
    }

    /**
     * This is the only event in the class that uses putBoolean.
     */
    void logPodcastsStarted(boolean fromBeginning) {
        Bundle bundle = new EventParamBuilder()
            .putBoolean("from_beginning", fromBeginning)
            .build();
        analytics.logEvent("apps_podcasts_started", bundle);
    }

    /**
     * Follow and unfollow both use the author_id key, so the two events can be matched per author.
     */
    void logAuthorFollow(String authorId) {
        Bundle bundle = new EventParamBuilder()
            .putString("author_id", authorId)
            .build();

        analytics.logEvent("apps_author_follow", bundle);
    }

    void logPrivacyPolicyOpened() {
        analytics.logEvent("apps_privacy_policy_opened", Bundle.EMPTY);
    }

    void logAuthorUnfollow(String authorId) {
        Bundle bundle = new EventParamBuilder()
            .putString("author_id", authorId)
            .build();

        analytics.logEvent("apps_author_unfollow", bundle);
    }

    /**
     * The SSO error events (register, reset, sign-in) all use the error_type key, while the
     * success events use social_account or no parameter at all.
     */
    void logSsoRegisterError(String errorType) {
        Bundle bundle = new EventParamBuilder()
            .putString("error_type", errorType)
            .build();

        analytics.logEvent("apps_sso_register_error", bundle);
    }

    void logBookmarkAddedFromArticle(String articleId) {
        Bundle bundle = new EventParamBuilder()
            .putString("article_id", articleId)
            .build();
        analytics.logEvent("apps_bookmark_added_fr_article", bundle);
    }

    void logSsoRegisterSuccess(String socialAccount) {
        Bundle bundle = new EventParamBuilder()
            .putString("social_account", socialAccount)
            .build();

        analytics.logEvent("apps_sso_register_success", bundle);
    }

    /**
     * Topic-scoped bookmark events carry topic_name in addition to article_id; the article-scoped
     * ones carry only article_id.
     */
    void logBookmarkAddedFromTopic(String articleId, String topicName) {
        Bundle bundle = new EventParamBuilder()
            .putString("article_id", articleId)
            .putString("topic_name", topicName)
            .build();

        analytics.logEvent("apps_bookmark_added_fr_topic", bundle);
    }

    void logSsoResetError(String errorType) {
        Bundle bundle = new EventParamBuilder()
            .putString("error_type", errorType)
            .build();

        analytics.logEvent("apps_sso_reset_error", bundle);
    }

    void logBookmarkRemovedFromArticle(String articleId) {
        Bundle bundle = new EventParamBuilder()
            .putString("article_id", articleId)
            .build();

        analytics.logEvent("apps_bookmark_removed_fr_article", bundle);
    }

    void logSsoResetSuccess() {
        analytics.logEvent("apps_sso_reset_success", Bundle.EMPTY);
    }

    void logBookmarkRemovedFromList(String articleId) {
        Bundle bundle = new EventParamBuilder()
            .putString("article_id", articleId)
            .build();

        analytics.logEvent("apps_bookmark_removed_from_list", bundle);
    }

    /**
     * Sends topic_name under a fixed event name; the topicName argument is passed through as
     * given.
     */
    public void logDiscoverFollowedItemSelected(String topicName) {
        Bundle bundle = new EventParamBuilder()
            .putString("topic_name", topicName)
            .build();

        analytics.logEvent("apps__discover_followed_item_selected", bundle);
    }

    void logBookmarkRemovedFromTopic(String articleId, String topicName) {
        Bundle bundle = new EventParamBuilder()
            .putString("article_id", articleId)
            .putString("topic_name", topicName)
            .build();

        analytics.logEvent("apps_bookmark_removed_fr_topic", bundle);
    }

    public void logMyAccountShareAppClicked() {
        analytics.logEvent("apps_my_account_share_app_clicked", Bundle.EMPTY);
    }

    void logBookmarkUndoOnList(String articleId) {
        Bundle bundle = new EventParamBuilder()
            .putString("article_id", articleId)
            .build();

        analytics.logEvent("apps_bookmark_undo_on_list", bundle);
    }

    /**
     * The two share events carry only the url; the event name tells whether the share started from
     * an image.
     */
    void logArticleShareFromImage(String url) {
        Bundle bundle = new EventParamBuilder()
            .putString("url", url)
            .build();

        analytics.logEvent("apps_article_share_from_image", bundle);
    }

    /**
     * bookmarks_count is an int, so a count of 0 is still sent as a number rather than omitted.
     */
    void logBookmarksOpened(int bookmarksCount) {
        Bundle bundle = new EventParamBuilder()
            .putInt("bookmarks_count", bookmarksCount)
            .build();

        analytics.logEvent("apps_bookmarks_opened", bundle);
    }

    void logArticleShare(String url) {
        Bundle bundle = new EventParamBuilder()
            .putString("url", url)
            .build();

        analytics.logEvent("apps_article_share", bundle);
    }

    void logBookmarksOpenedBottomNav() {
        analytics.logEvent("apps_bookmarks_opened_bottomnav", Bundle.EMPTY);
    }

    void logSsoSignInError(String errorType) {
        Bundle bundle = new EventParamBuilder()
            .putString("error_type", errorType)
            .build();

        analytics.logEvent("apps_sso_sign_in_error", bundle);
    }

    public void logBookmarksShortcutOpened() {
        analytics.logEvent("apps_bookmarks_shortcut_opened", Bundle.EMPTY);
    }

    void logSsoSignInSuccess(String socialAccount) {
        Bundle bundle = new EventParamBuilder()
            .putString("social_account", socialAccount)
            .build();

        analytics.logEvent("apps_sso_sign_in_success", bundle);
    }

    void logBookmarksTagByMistake(String articleId, String tag) {
        Bundle bundle = new EventParamBuilder()
            .putString("article_id", articleId)
            .putString("tag", tag)
            .build();

        analytics.logEvent("apps_bookmarks_tag_by_mistake", bundle);
    }

    /**
     * Carries three parameters; item_position is an int, so positions can be compared numerically
     * in reports.
     */
    public void logTopicTeaserClick(String topicKey, String articleId, int itemPosition) {
        Bundle bundle = new EventParamBuilder()
            .putString("topic_key", topicKey)
            .putString("article_id", articleId)
            .putInt("item_position", itemPosition)
            .build();

        analytics.logEvent("apps_topic_teaser_click", bundle);
    }

    /**
     * Uses the same article_id and tag keys as logArticleTagClicked and logBookmarksTagByMistake,
     * so tag clicks from different screens share one parameter shape.
     */
    public void logBookmarksTagClicked(String articleId, String tag) {
        Bundle bundle = new EventParamBuilder()
                .putString("article_id", articleId)
                .putString("tag", tag)
                .build();

        analytics.logEvent("apps_bookmarks_tag_clicked", bundle);
    }

    void logTopicTagByMistake(String topicKey, String tag) {
        Bundle bundle = new EventParamBuilder()
            .putString("topic_key", topicKey)
            .putString("tag", tag)
            .build();

        analytics.logEvent("apps_topic_tag_by_mistake", bundle);
    }

    public void logBookmarksTeaserClick(String articleId) {
        Bundle bundle = new EventParamBuilder()
            .putString("article_id", articleId)
            .build();

        analytics.logEvent("apps_bookmarks_teaser_click", bundle);
    }

    void logTermsConditionsOpened() {
        analytics.logEvent("apps_terms_conditions_opened", Bundle.EMPTY);
    }

    void logAuthorDetailOpen(String authorId) {
        Bundle bundle = new EventParamBuilder()
            .putString("author_id", authorId)
            .build();

        analytics.logEvent("apps_author_detail_open", bundle);
    }

    public void logThemeSelectedDarkMode() {
        analytics.logEvent("apps_theme_selected_dark_mode", Bundle.EMPTY);
    }

    /**
     * Reads four VideoItem fields directly, so videoItem must not be null. logVideoStart sends the
     * same four keys, which lets cast and start events be compared on identical parameters.
     */
    public void logVideoCast(VideoItem videoItem) {
        Bundle bundle = new EventParamBuilder()
            .putString("topic_name", videoItem.topicName)
            .putInt("item_position", videoItem.position)
            .putString("item_title", videoItem.title)
            .putString("video_player_id", videoItem.videoPlayerId)
            .build();

        analytics.logEvent("apps_video_cast", bundle);
    }
    public void logThemeSelectedDefaultMode() {
        analytics.logEvent("apps_theme_selected_default_mode", Bundle.EMPTY);
    }

    public void logMyAccountDevOptionsOpened() {
        analytics.logEvent("apps_my_account_dev_options_opened", Bundle.EMPTY);
    }

    public void logThemeSelectedLightMode() {
        analytics.logEvent("apps_theme_selected_light_mode", Bundle.EMPTY);
    }

    void logPrivacyDialogAccept() {
        analytics.logEvent("apps_privacy_dialog_accept", Bundle.EMPTY);
    }

    public void logThemePickerOpened() {
        analytics.logEvent("apps_theme_picker_opened", Bundle.EMPTY);
    }

    void logPrivacyDialogManage() {
        analytics.logEvent("apps_privacy_dialog_manage", Bundle.EMPTY);
    }

    void logTopicNativeAdsLoaded() {
        // The three theme-selection events and the picker-opened event above have no parameters;
        // the chosen theme is encoded only in the event name.
        analytics.logEvent("apps_topic_native_ads_loaded", Bundle.EMPTY); // this is not clicks
    }

    public void logDiscoverOpen() {
        analytics.logEvent("apps_discover_open", Bundle.EMPTY);
    }

    /**
     * topic_name is passed through as given; the same key appears on the discover, pinned, hidden,
     * searched and shortcut topic events.
     */
    void logTopicOpened(String topicName) {
        Bundle bundle = new EventParamBuilder()
            .putString("topic_name", topicName)
            .build();

        analytics.logEvent("apps_topic_opened", bundle);
    }


    public void logDiscoverShortcutOpened() {
        analytics.logEvent("apps_discover_shortcut_opened", Bundle.EMPTY);
    }

    /**
     * The event name is used exactly as the caller gives it, so the apps_ prefix and
     * lowercase-underscore convention from the class comment are the caller's responsibility. Only
     * topic_name is attached.
     */
    public void logCustomEvent(String topicName, String eventName) {
        Bundle bundle = new EventParamBuilder()
                .putString("topic_name", topicName)
                .build();

        analytics.logEvent(eventName, bundle);
    }

    /**
     * Returns a cold Completable: init does not run until something subscribes, and each
     * subscription runs it again, reassigning analytics and rewriting the debug properties. A
     * failure in init reaches the subscriber through onError.
     */
    public Completable initializeAsync(Context context) {
        return Completable.fromAction(() -> init(context));
    }

    /**
     * Sends item_title, the same key that the article and video events use for titles.
     */
    void logEmbeddedContentOpen(String itemTitle) {
        Bundle bundle = new EventParamBuilder()
            .putString("item_title", itemTitle)
            .build();

        analytics.logEvent("apps_embedded_content_open", bundle);
    }

    public void logDiscoverTopicSelected(String topicName) {
        Bundle bundle = new EventParamBuilder()
            .putString("topic_name", topicName)
            .build();

        analytics.logEvent("apps_discover_topic_selected", bundle);
    }

    public void logFeedbackAppOpened() {
        analytics.logEvent("apps_feedback_app_opened", Bundle.EMPTY);
    }

    public void logTopicShortcutOpened(String topicName) {
        Bundle bundle = new EventParamBuilder()
            .putString("topic_name", topicName)
            .build();

        analytics.logEvent("apps_topic_shortcut_opened", bundle);
    }

    /**
     * Sets a user property rather than logging an event, so the value stays on the user and is
     * attached to later events; authorIds arrives already joined into one String.
     */
    void setFollowedAuthorIds(String authorIds) {
        analytics.setUserProperty("followed_author_ids", authorIds);
    }

    /**
     * Sets the Firebase user id and also copies the same id into the logged_user_id property, so
     * it can be read wherever user properties are queried. is_logged_in holds the
     * AppUtils.boolToInt result written as a decimal string, because user properties are strings.
     */
    void setUserLogin(String userId, boolean isLoggedIn) {
        analytics.setUserId(userId);
        analytics.setUserProperty("logged_user_id", userId);
        analytics.setUserProperty("is_logged_in", Integer.toString(AppUtils.boolToInt(isLoggedIn)));
    }

    public void logFeedbackCommentingOpened() {
        analytics.logEvent("apps_feedback_commenting_opened", Bundle.EMPTY);
    }

    /**
     * Uses topic_key rather than topic_name, as do logTopicTeaserClick and logTopicTagByMistake.
     */
    public void logTopicTagClicked(String topicKey, String tag) {
        Bundle bundle = new EventParamBuilder()
            .putString("topic_key", topicKey)
            .putString("tag", tag)
            .build();

        analytics.logEvent("apps_topic_tag_clicked", bundle);
    }

    public void logFeedbackEditorialOpened() {
        analytics.logEvent("apps_feedback_editorial_opened", Bundle.EMPTY);
    }

    public void logDiscoverTopicUnselected(String topicName) {
        Bundle bundle = new EventParamBuilder()
            .putString("topic_name", topicName)
            .build();

        analytics.logEvent("apps_discover_topic_unselected", bundle);
    }

    public void logSsoAlreadyVerifiedOpened() {
        analytics.logEvent("apps_sso_already_verified_opened", Bundle.EMPTY);
    }

    public void logFeedbackRulesOpened() {
        analytics.logEvent("apps_feedback_rules_opened", Bundle.EMPTY);
    }

    public void logDiscoverFollowedItemUnselected(String topicName) {
        Bundle bundle = new EventParamBuilder()
            .putString("topic_name", topicName)
            .build();

        analytics.logEvent("apps_discover_followed_item_unselected", bundle);
    }

    /**
     * The url is sent as given; the deep-link, share and external-link events all use the same url
     * key.
     */
    void logMainMenuOpenDeepLink(String url) {
        Bundle bundle = new EventParamBuilder()
            .putString("url", url)
            .build();

        analytics.logEvent("apps_main_menu_open_deep_link", bundle);
    }

    void logFeedbackOpened() {
        analytics.logEvent("apps_feedback_opened", Bundle.EMPTY);
    }

    /**
     * The video ad events send only item_title, unlike logVideoStart and logVideoCast, which send
     * four fields; videoItem must still be non-null because title is read from it.
     */
    void logVideoAdCompleted(VideoItem videoItem) {
        Bundle bundle = new EventParamBuilder()
            .putString("item_title", videoItem.title)
            .build();

        analytics.logEvent("apps_video_ad_completed", bundle);
    }

    void logArticleBannerClicked() {
        analytics.logEvent("apps_article_banner_clicked", Bundle.EMPTY);
    }

    public void logDiscoverFollowedAuthorsOpened() {
        analytics.logEvent("apps_discover_followed_authors_opened", Bundle.EMPTY);
    }

    /**
     * Carries no error detail; only logVideoError adds a video_error string alongside the title.
     */
    void logVideoAdError(VideoItem videoItem) {
        Bundle bundle = new EventParamBuilder()
            .putString("item_title", videoItem.title)
            .build();

        analytics.logEvent("apps_video_ad_error", bundle);

    }

    void logArticleBannerLoaded() {
        analytics.logEvent("apps_article_banner_loaded", Bundle.EMPTY);
    }

    public void logDiscoverTopicOpened(String topicName) {
        Bundle bundle = new EventParamBuilder()
            .putString("topic_name", topicName)
            .build();

        analytics.logEvent("apps_discover_topic_opened", bundle);
    }

    void logVideoAdStart(VideoItem videoItem) {
        Bundle bundle = new EventParamBuilder()
            .putString("item_title", videoItem.title)
            .build();

        analytics.logEvent("apps_video_ad_start", bundle);
    }

    void logArticleMpuClicked() {
        analytics.logEvent("apps_article_mpu_clicked", Bundle.EMPTY);
    }

    public void logDiscoverFollowedTagsOpened() {
        analytics.logEvent("apps_discover_followed_tags_opened", Bundle.EMPTY);
    }

    void logPrivacyVideoAdsClicked() {
        analytics.logEvent("apps_privacy_video_ads_clicked", Bundle.EMPTY);
    }

    void logArticleMpuLoaded() {
        analytics.logEvent("apps_article_mpu_loaded", Bundle.EMPTY);
    }

    /**
     * The footer events key on article_id, so visibility and the resulting article opens can be
     * joined per article.
     */
    public void logFooterVisible(String articleId) {
        Bundle bundle = new EventParamBuilder()
            .putString("article_id", articleId)
            .build();

        analytics.logEvent("apps_footer_visible", bundle);
    }

    void logVideoCompleted(VideoItem videoItem) {
        Bundle bundle = new EventParamBuilder()
            .putString("item_title", videoItem.title)
            .build();

        analytics.logEvent("apps_video_completed", bundle);
    }

    /**
     * All three values are sent as strings, including date, so any date format is left to the
     * caller.
     */
    void logArticleOpen(String itemTitle, String date, String url) {
        Bundle bundle = new EventParamBuilder()
            .putString("item_title", itemTitle)
            .putString("date", date)
            .putString("url", url)
            .build();

        analytics.logEvent("apps_article_open", bundle);
    }

    /**
     * item_position is an int here as well, matching the topic teaser and video events.
     */
    void logGalleryOpen(String topicName, int itemPosition) {
        Bundle bundle = new EventParamBuilder()
            .putString("topic_name", topicName)
            .putInt("item_position", itemPosition)
            .build();

        analytics.logEvent("apps_gallery_open", bundle);
    }

    /**
     * Sends the same four keys as logVideoCast, reading topicName, position, title and
     * videoPlayerId from videoItem.
     */
    void logVideoStart(VideoItem videoItem) {
        Bundle bundle = new EventParamBuilder()
            .putString("topic_name", videoItem.topicName)
            .putInt("item_position", videoItem.position)
            .putString("item_title", videoItem.title)
            .putString("video_player_id", videoItem.videoPlayerId)
            .build();

        analytics.logEvent("apps_video_start", bundle);
    }

    void logArticleOpenDeepLink(String url) {
        Bundle bundle = new EventParamBuilder()
            .putString("url", url)
            .build();

        analytics.logEvent("apps_article_open_deep_link", bundle);
    }

    public void logSsoLoginDialogOpenedFromAccount() {
        analytics.logEvent("apps_sso_login_dialog_opened_fr_account", Bundle.EMPTY);
    }

    /**
     * Adds the error text under video_error before the title; the order of puts does not matter,
     * because Bundle keys are unordered.
     */
    void logVideoError(VideoItem videoItem, String videoError) {
        Bundle bundle = new EventParamBuilder()
            .putString("video_error", videoError)
            .putString("item_title", videoItem.title)
            .build();

        analytics.logEvent("apps_video_error", bundle);
    }

    /**
     * The article push events below all key on article_id and differ only in event name by outcome
     * (4xx, 5xx, other HTTP, unknown, invalid URL, offline, unknown host, opened). This lets one
     * article be followed across every result; logArticlePushInvalidUrl also adds the url.
     */
    void logArticlePushError4xx(String articleId) {
        Bundle bundle = new EventParamBuilder()
            .putString("article_id", articleId)
            .build();

        analytics.logEvent("apps_article_push_error_4xx", bundle);
    }

    void logSsoLoginRegLogin() {
        analytics.logEvent("apps_sso_login_reg_login", Bundle.EMPTY);
    }

    void logExternalLinkOpened(String url) {
        Bundle bundle = new EventParamBuilder()
            .putString("url", url)
            .build();

        analytics.logEvent("apps_external_link_opened", bundle);
    }

    void logArticlePushError5xx(String articleId) {
        Bundle bundle = new EventParamBuilder()
            .putString("article_id", articleId)
            .build();

        analytics.logEvent("apps_article_push_error_5xx", bundle);
    }

    void logMainMenuOpen() {
        analytics.logEvent("apps_main_menu_open", Bundle.EMPTY);
    }

    void logArticlePushErrorHttp(String articleId) {
        Bundle bundle = new EventParamBuilder()
            .putString("article_id", articleId)
            .build();

        analytics.logEvent("apps_article_push_error_http", bundle);
    }

    public void logSsoMoreInfoOpened() {
        analytics.logEvent("apps_sso_more_info_opened", Bundle.EMPTY);
    }

    void logArticlePushErrorUnknown(String articleId) {
        Bundle bundle = new EventParamBuilder()
            .putString("article_id", articleId)
            .build();

        analytics.logEvent("apps_article_push_error_unknown", bundle);
    }

    public void logMyAccountOpened() {
        analytics.logEvent("apps_my_account_opened", Bundle.EMPTY);
    }

    /**
     * The only push event with two parameters; url lets the rejected address be seen alongside the
     * article.
     */
    void logArticlePushInvalidUrl(String articleId, String url) {
        Bundle bundle = new EventParamBuilder()
            .putString("article_id", articleId)
            .putString("url", url)
            .build();

        analytics.logEvent("apps_article_push_invalid_url", bundle);
    }

    public void logOpenMyDetails() {
        analytics.logEvent("apps_open_my_details", Bundle.EMPTY);
    }

    void logArticlePushOffline(String articleId) {
        Bundle bundle = new EventParamBuilder()
            .putString("article_id", articleId)
            .build();

        analytics.logEvent("apps_article_push_offline", bundle);
    }

    public void logMyNewsShortcutOpened() {
        analytics.logEvent("apps_my_news_shortcut_opened", Bundle.EMPTY);
    }

    void logArticlePushOpened(String articleId) {
        Bundle bundle = new EventParamBuilder()
            .putString("article_id", articleId)
            .build();

        analytics.logEvent("apps_article_push_opened", bundle);
    }

    void logMyPrivacyOpened() {
        analytics.logEvent("apps_my_privacy_opened", Bundle.EMPTY);
    }

    void logArticlePushUnknownHost(String articleId) {
        Bundle bundle = new EventParamBuilder()
            .putString("article_id", articleId)
            .build();

        analytics.logEvent("apps_article_push_unknown_host", bundle);
    }

    void logPrivacyNotificationToggle() {
        analytics.logEvent("apps_privacy_notification_toggle", Bundle.EMPTY);
    }

    /**
     * Scroll depth is recorded as separate event names per threshold (0, 25, 75, 90 and 100
     * percent), each carrying article_id, rather than as one event with a percentage parameter.
     */
    void logArticleScrolled0Pc(String articleId) {
        Bundle bundle = new EventParamBuilder()
            .putString("article_id", articleId)
            .build();

        analytics.logEvent("apps_article_scrolled_0_pc", bundle);
    }

    void logVideoAdRequest(VideoItem videoItem) {
        Bundle bundle = new EventParamBuilder()
            .putString("item_title", videoItem.title)
            .build();

        analytics.logEvent("apps_video_ad_request", bundle);
    }

    void logArticleScrolled100Pc(String articleId) {
        Bundle bundle = new EventParamBuilder()
            .putString("article_id", articleId)
            .build();

        analytics.logEvent("apps_article_scrolled_100_pc", bundle);
    }

    public void logFooterOpenArticle(String articleId) {
        Bundle bundle = new EventParamBuilder()
            .putString("article_id", articleId)
            .build();

        analytics.logEvent("apps_footer_open_article", bundle);

    }

    void logArticleScrolled25Pc(String articleId) {
        Bundle bundle = new EventParamBuilder()
            .putString("article_id", articleId)
            .build();

        analytics.logEvent("apps_article_scrolled_25_pc", bundle);
    }

    /**
     * Logs the same event name and topic_name key as logDiscoverTopicOpened, so the two calls
     * produce identical events.
     */
    public void logDiscoverTopicOpenedByName(String topicName) {
        Bundle bundle = new EventParamBuilder()
                .putString("topic_name", topicName)
                .build();

        analytics.logEvent("apps_discover_topic_opened", bundle);

    }

    void logArticleScrolled75Pc(String articleId) {
        Bundle bundle = new EventParamBuilder()
            .putString("article_id", articleId)
            .build();

        analytics.logEvent("apps_article_scrolled_75_pc", bundle);
    }

    void logPrivacyPersonalisedToggle() {
        analytics.logEvent("apps_privacy_personalised_toggle", Bundle.EMPTY);
    }

    void logArticleScrolled90Pc(String articleId) {
        Bundle bundle = new EventParamBuilder()
            .putString("article_id", articleId)
            .build();

        analytics.logEvent("apps_article_scrolled_90_pc", bundle);
    }

    void logPodcastsCompleted() {
        analytics.logEvent("apps_podcasts_completed", Bundle.EMPTY);
    }

    void logTopicArticleOpened() {
        analytics.logEvent("apps_topic_article_opened", Bundle.EMPTY);
    }

    /**
     * Pinned, hidden and searched topic events share the topic_name key; the refreshed and cleared
     * events carry no parameters.
     */
    void logTopicPinned(String topicName) {
        Bundle bundle = new EventParamBuilder()
            .putString("topic_name", topicName)
            .build();

        analytics.logEvent("apps_topic_pinned", bundle);
    }

    void logTopicHidden(String topicName) {
        Bundle bundle = new EventParamBuilder()
            .putString("topic_name", topicName)
            .build();

        analytics.logEvent("apps_topic_hidden", bundle);
    }

    void logTopicsRefreshed() {
        analytics.logEvent("apps_topics_refreshed", Bundle.EMPTY);
    }

    void logTopicSearched(String topicName) {
        Bundle bundle = new EventParamBuilder()
            .putString("topic_name", topicName)
            .build();

        analytics.logEvent("apps_topic_searched", bundle);
    }

    void logTopicsCleared() {
        analytics.logEvent("apps_topics_cleared", Bundle.EMPTY);
    }

    /**
     * tab_name is used only by this event.
     */
    void logTabOpened(String tabName) {
        Bundle bundle = new EventParamBuilder()
            .putString("tab_name", tabName)
            .build();

        analytics.logEvent("apps_tab_opened", bundle);
    }

    /**
     * The app and session lifecycle events carry no parameters, and this class keeps no state
     * between calls. Ordering among start, background, foreground, pause, resume and end is
     * therefore up to the callers.
     */
    void logAppStart() {
        analytics.logEvent("apps_app_start", Bundle.EMPTY);
    }

    void logAppBackground() {
        analytics.logEvent("apps_app_background", Bundle.EMPTY);
    }

    void logAppForeground() {
        analytics.logEvent("apps_app_foreground", Bundle.EMPTY);
    }

    void logSessionStart() {
        analytics.logEvent("apps_session_start", Bundle.EMPTY);
    }

    void logSessionEnd() {
        analytics.logEvent("apps_session_end", Bundle.EMPTY);
    }

    void logSessionResume() {
        analytics.logEvent("apps_session_resume", Bundle.EMPTY);
    }

    void logSessionPause() {
        analytics.logEvent("apps_session_pause", Bundle.EMPTY);
    }
}
