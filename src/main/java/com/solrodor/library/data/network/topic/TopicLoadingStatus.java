package com.solrodor.library.data.network.topic;

/**
 * Loading state of one topic: whether a request runs, when the last one started and when the last
 * one succeeded (0 until then).
 */
public class TopicLoadingStatus {
    public boolean isLoading;
    /**
     * Set when a request starts, whether it succeeds or not.
     */
    public long updateStartedTimestamp;
    public long lastUpdateTimestamp;
}
