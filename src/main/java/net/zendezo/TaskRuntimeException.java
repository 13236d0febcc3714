/*
 * Unchecked exception carrying only a message, base for task runtime failures.
 */
package net.zendezo;

public class TaskRuntimeException extends RuntimeException {
    public TaskRuntimeException(String message) {
        super(message);
    }
}
