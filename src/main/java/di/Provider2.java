package di;

/**
 * Marks a class that provides instances of T through its static provide/create method.
 */
public interface Provider2<T> {
}
