package errors;

import logging.Logger;

/**
 * Last stop for errors that reach a subscriber's error callback: they are logged.
 */
public final class ErrorConsumer {

    private ErrorConsumer() {
    }

    public static void handle(Throwable error) {
        // The error is only logged. It is not rethrown and not shown to the user.
        Logger.error(error);
    }
}
