package podcastdata;

import java.util.List;

import io.reactivex.Observable;

/**
 * Source of the podcast episodes, all of them or those of one topic.
 */
public interface PodcastRepository {

    /** Drops what is kept for the topic, so the next read loads it again. */
    void invalidateTopic(String topic);

    Observable<List<PodcastSummary>> getAll();

    /**
     * Only the episodes of the topic. After invalidateTopic(topic), the next read loads them
     * again.
     */
    Observable<List<PodcastSummary>> getByTopic(String topic);
}
