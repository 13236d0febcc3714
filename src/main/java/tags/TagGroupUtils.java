package tags;

import com.urbanairship.json.JsonValue;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TagGroupUtils {

    /**
     * Helper method to deep merge two tag groups.
     *
     * @param primary A tag group to deep merge into.
     * @param secondary A tag group to deep merge.
     */
    public static void mergeInto(Map<String, Set<String>> primary, Map<String, Set<String>> secondary) {
        // Only primary is changed. A group missing from primary gets a new set, so primary never
        // shares a set with secondary; existing sets in primary must be mutable.
        for (Map.Entry<String, Set<String>> entry : secondary.entrySet()) {
            Set<String> groupTags = primary.get(entry.getKey());
            if (groupTags == null) {
                groupTags = new HashSet<>();
                primary.put(entry.getKey(), groupTags);
            }

            groupTags.addAll(entry.getValue());
        }
    }

    /**
     * Determines if tagGroupA contains all tags in tagGroupB.
     *
     * @param tagGroupA A tag group
     * @param tagGroupB A tag group
     * @return <code>true</code> if tagGroupA contains all tags in tagGroupB, otherwise <code>false</code>.
     */
    public static boolean containsAll(Map<String, Set<String>> tagGroupA, Map<String, Set<String>> tagGroupB) {
        // An empty tagGroupB gives true. A group in tagGroupB with no tags still needs the key in
        // tagGroupA: A={g:{x}}, B={h:{}} gives false.
        for (Map.Entry<String, Set<String>> entry : tagGroupB.entrySet()) {
            Set<String> groupTags = tagGroupA.get(entry.getKey());
            if (groupTags == null || !groupTags.containsAll(entry.getValue())) {
                return false;
            }
        }

        return true;
    }

    /**
     * Finds the tag intersection between two tag groups.
     *
     * @param tagGroupA A tag group
     * @param tagGroupB A tag group
     * @return A tag group containing the tags found in both tagGroupA and tagGroupB.
     */
    public static Map<String, Set<String>> intersect(Map<String, Set<String>> tagGroupA, Map<String, Set<String>> tagGroupB) {
        Map<String, Set<String>> intersection = new HashMap<>();

        for (Map.Entry<String, Set<String>> entry : tagGroupA.entrySet()) {
            String group = entry.getKey();

            Set<String> subsetTags = tagGroupB.get(group);
            if (subsetTags == null) {
                continue;
            }

            // The copy leaves both inputs unchanged. A group found in both inputs with no common
            // tags still appears, holding an empty set. Example: A={g:{a,b}}, B={g:{b,c}, h:{d}}
            // gives {g:{b}}.
            Set<String> commonTags = new HashSet<>(subsetTags);
            commonTags.retainAll(entry.getValue());
            intersection.put(group, commonTags);
        }

        return intersection;
    }

    /**
     * Parses tag group JSON. Invalid tags are skipped.
     *
     * @param json A map JSON value, i.e. { "group" : [ "tag 1", "tag 2", "tag3" ] }.
     * @return A deep map of tags.
     */
    public static Map<String, Set<String>> parseTagGroups(JsonValue json) {
        Map<String, Set<String>> tags = new HashMap<>();
        // A null input gives an empty, mutable map rather than null.
        if (json == null) {
            return tags;
        }

        for (Map.Entry<String, JsonValue> entry : json.w()) {
            Set<String> tagSet = tags.get(entry.getKey());
            if (tagSet == null) {
                // A key whose values hold no accepted tags still yields an empty set.
                tagSet = new HashSet<>();
                tags.put(entry.getKey(), tagSet);
            }

            JsonValue tagJson = entry.getValue();
            for (JsonValue tagValue : tagJson.v()) {
                if (tagValue.u()) {
                    tagSet.add(tagValue.i());
                }
            }
        }

        return tags;
    }

    /**
     * Gets the union of two tag groups.
     *
     * @param tagGroupA A tag group.
     * @param tagGroupB Another tag group.
     * @return A deep merged tag group.
     */
    public static Map<String, Set<String>> union(Map<String, Set<String>> tagGroupA, Map<String, Set<String>> tagGroupB) {
        // Both inputs are left unchanged, and every set in the result is newly created, so editing
        // the result never touches them.
        HashMap<String, Set<String>> union = new HashMap<>();
        mergeInto(union, tagGroupA);
        mergeInto(union, tagGroupB);
        return union;
    }

}
