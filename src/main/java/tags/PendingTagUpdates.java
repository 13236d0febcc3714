/*
 * Keeps a timestamped log of tag and tag group changes reported by a TagStore and by a
 * ChannelClient, so callers can ask which changes happened since a given time. registerListeners
 * wires four listeners that append entries to two lists, one for tag changes and one for group
 * changes; nothing is recorded before it is called. getTagMutations and getGroupMutations filter
 * those lists by time and, for channel entries, by the client's current channel id. Each list is
 * guarded by its own lock.
 */
package tags;

import com.urbanairship.util.f_2;

import java.util.ArrayList;
import java.util.List;

import channel.ChannelClient;
import channel.TagChange;
import channel.TagChangeListener;
import channel.TagGroupChange;
import channel.TagGroupChangeListener;
import channel.TagStore;

/**
 * Records tag and tag group changes together with the time they were made.
 */
class PendingTagUpdates {

    /**
     * Both lists are appended to from listener callbacks and read by the getters, always while
     * synchronized on the list itself.
     */
    private final List<TimedEntry<TagChange>> pendingTagChanges = new ArrayList<>();
    private final List<TimedEntry<TagGroupChange>> pendingGroupChanges = new ArrayList<>();

    private final TagStore tagStore;
    private final ChannelClient channelClient;
    /**
     * Supplies every entry timestamp through a(), so the times passed to the getters must come
     * from the same clock.
     */
    private final f_2 clock;

    PendingTagUpdates(TagStore tagStore, ChannelClient channelClient, f_2 clock) {
        this.tagStore = tagStore;
        this.channelClient = channelClient;
        this.clock = clock;
    }

    /**
     * Helper method to extract the values of all entries out of a set of timedEntries that
     * were recorded at or after tagAddedTime and apply to the current channel.
     *
     * @param timedEntries a list of timedEntries
     * @param tagAddedTime the earliest time of the entries to return
     * @param <T> the type of the entries' values
     * @return a List of the entries' values
     */
    private <T> List<T> getEntriesSince(List<TimedEntry<T>> timedEntries, long tagAddedTime) {
        List<T> changes = new ArrayList<>();

        // Read once per call, so every channel entry in one pass is compared with the same id.
        String channelId = channelClient.getChannelId();

        for (TimedEntry<T> entry : timedEntries) {
            // The bound is inclusive: an entry stamped 100 is returned for time 100. Store entries
            // match any channel, while channel entries match only when recorded under the current
            // channel id.
            if (entry.time >= tagAddedTime && (entry.type == TimedEntry.TYPE_ANY || entry.channelId.equals(channelId))) {
                changes.add(entry.value);
            }
        }

        return changes;
    }

    private void addGroupEntry(TimedEntry<TagGroupChange> entry) {
        synchronized(pendingGroupChanges) {
            pendingGroupChanges.add(entry);
        }
    }

    private void addTagEntry(TimedEntry<TagChange> entry) {
        synchronized(pendingTagChanges) {
            pendingTagChanges.add(entry);
        }
    }

    /**
     * Returns a new list, so the caller may keep or change it without touching the log.
     */
    public List<TagGroupChange> getGroupMutations(long time) {
        synchronized (pendingGroupChanges) {
            return getEntriesSince(pendingGroupChanges, time);
        }
    }

    public List<TagChange> getTagMutations(long time) {
        synchronized (pendingTagChanges) {
            return getEntriesSince(pendingTagChanges, time);
        }
    }

    void registerListeners() {
        tagStore.addTagListener(new TagChangeListener() {
            @Override
            public void onTagChange(String id, TagChange value) {
                addTagEntry(new TimedEntry<>(TimedEntry.TYPE_ANY, id, clock.a(), value));
            }
        });

        tagStore.addTagGroupListener(new TagGroupChangeListener() {
            @Override
            public void onTagGroupChanges(String id, List<TagGroupChange> values) {
                // One timestamp for the whole batch, so all of its items fall on the same side of
                // any time bound.
                long timestamp = clock.a();
                for (TagGroupChange item : values) {
                    addGroupEntry(new TimedEntry<>(TimedEntry.TYPE_ANY, id, timestamp, item));
                }
            }
        });

        channelClient.addChannelTagListener(new TagChangeListener() {
            @Override
            public void onTagChange(String id, TagChange value) {
                // Channel changes are marked TYPE_CHANNEL so getEntriesSince later filters them by
                // the id given here.
                addTagEntry(new TimedEntry<>(TimedEntry.TYPE_CHANNEL, id, clock.a(), value));
            }
        });

        channelClient.addChannelTagGroupListener(new TagGroupChangeListener() {
            @Override
            public void onTagGroupChanges(String id, List<TagGroupChange> values) {
                long timestamp = clock.a();
                for (TagGroupChange item : values) {
                    addGroupEntry(new TimedEntry<>(TimedEntry.TYPE_CHANNEL, id, timestamp, item));
                }
            }
        });
    }

    /**
     * An immutable record of one change, its time, the id it was reported with and whether that id
     * restricts matching.
     */
    private static class TimedEntry<T> {
        static final int TYPE_ANY = 0;
        static final int TYPE_CHANNEL = 1;

        final int type;
        final long time;
        final String channelId;
        final T value;

        TimedEntry(int type, String channelId, long time, T value) {
            this.type = type;
            this.time = time;
            this.channelId = channelId;
            this.value = value;
        }
    }
}
