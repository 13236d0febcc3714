package tags;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Tag state.
 */
public class TagState {

    /**
     * Enabled flag.
     */
    public final boolean enabled;

    /**
     * Tag groups.
     */
    public final Map<String, Set<String>> groups;

    /**
     * TagState constructor.
     *
     * @param enabled Whether the tag collection is enabled.
     * @param groups The tag groups.
     */
    public TagState(boolean enabled, Map<String, Set<String>> groups) {
        // A null map becomes an immutable empty map, so groups is never null. A map that is passed
        // in is kept as is, not copied.
        this.enabled = enabled;
        this.groups = groups == null ? Collections.<String, Set<String>>emptyMap() : groups;
    }

}
