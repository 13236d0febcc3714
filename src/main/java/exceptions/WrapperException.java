package exceptions;

/**
 * Carries another error as its cause, so that it can pass where only unchecked errors may go; the
 * global error handler unwraps it.
 */
public class WrapperException extends RuntimeException {

    public WrapperException(Throwable cause) {
        // RuntimeException(Throwable) takes the cause's toString() as its message.
        super(cause);
    }
}
