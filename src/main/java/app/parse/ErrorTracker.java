/*
 * Holds a public map of exceptions keyed by integer, plus a counter.
 */
package app.parse;

import java.util.HashMap;
import java.util.Map;

public final class ErrorTracker {
    public final Map<Integer, Exception> exceptions = new HashMap<>();

    public int counter;
}
