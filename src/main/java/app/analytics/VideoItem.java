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

    public VideoItem(String topicName, int position, String title, String videoPlayerId) {
        this.topicName = topicName;
        this.position = position;
        this.title = title;
        this.videoPlayerId = videoPlayerId;
    }
}
