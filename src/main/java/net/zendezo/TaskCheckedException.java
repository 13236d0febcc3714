/*
 * Checked exception carrying only a message, for task failures callers must handle.
 */
package net.zendezo;

public class TaskCheckedException extends Exception {
    public TaskCheckedException(String msg) {
        super(msg);
    }
}
