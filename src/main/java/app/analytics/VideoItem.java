package app.analytics;

/**
 * A video as the analytics events describe it: its topic, its position in the list, its title and
 * the id of the player showing it.
 */
public class VideoItem {

    final String topicName;
    final int position;
    final String title;
    final String videoPlayerId;

    /**
     * The article and clip details that the page analytics add to each video event; unset until
     * the caller fills them.
     */
    public String articleId;
    public String headline;
    /**
     * These package-private fields can be set only within app.analytics; the public ones can be
     * set by callers anywhere.
     */
    String videoId;
    int placement;
    /**
     * An Integer, so null stands for an unknown duration rather than zero.
     */
    public Integer duration;
    String clearanceSource;
    String verticalSite;
    String uploader;

    /**
     * The publisher, the comma-joined author names and the tags of the article holding the video,
     * as the video screens fill them.
     */
    public String publisherId;
    public String authors;
    public String tagsList;

    public VideoItem(String topicName, int position, String title, String videoPlayerId) {
        this.topicName = topicName;
        this.position = position;
        this.title = title;
        this.videoPlayerId = videoPlayerId;
    }

    /** The player showing the video, as named by its id. */
    String playerName() {
        // The id itself serves as the name; no lookup is made.
        return videoPlayerId;
    }
}
