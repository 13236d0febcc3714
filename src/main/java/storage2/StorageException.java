/*
 * Checked exception carrying a message and, optionally, an underlying cause.
 */
package storage2;

public class StorageException extends Exception {
    public StorageException(String message, Throwable cause) {
        super(message, cause);
    }

    public StorageException(String message) {
        super(message);
    }
}
