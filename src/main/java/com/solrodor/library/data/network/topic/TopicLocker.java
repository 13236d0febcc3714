package com.solrodor.library.data.network.topic;

/**
 * Remembers which topic is in use, so that the database clean-up spares its articles. The topic
 * locked by the article pager comes first; without one, the topic last opened in the topics pager
 * is reported.
 */
public class TopicLocker {

    private volatile String lockedTopic;

    private volatile String openedTopic;

    /**
     * Set while the article pager shows a topic's articles; null releases the lock.
     */
    public void setLockedTopic(String topicKey) {
        lockedTopic = topicKey;
    }

    public void setOpenedTopic(String topicKey) {
        openedTopic = topicKey;
    }

    public String getLockedTopic() {
        // Reads the volatile once, so the check and the return see the same value even if another
        // thread clears it in between.
        String locked = lockedTopic;
        return locked != null ? locked : openedTopic;
    }
}
