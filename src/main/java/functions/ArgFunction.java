package functions;

/**
 * A function of one argument.
 */
public interface ArgFunction<A, R> {
    /**
     * Applies the function to arg and returns its result.
     */
    R invoke(A arg);
}
