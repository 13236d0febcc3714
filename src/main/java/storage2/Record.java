/*
 * Holds one stored key, its string value and a long timestamp, all fixed at construction.
 */
package storage2;

/**
 * Key/value pair with a timestamp.
 */
class Record {
    private final String value;
    private final long timestamp;
    private final String key;

    /**
     * Fields are final with no setters, so a record cannot change after it is built.
     */
    Record(String key, String value, long timestamp) {
        this.value = value;
        this.timestamp = timestamp;
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getValue() {
        return value;
    }
}
