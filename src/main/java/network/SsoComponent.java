package network;

/**
 * The result handed to an {@link AdPlayerListener}: the loaded value.
 */
public class SsoComponent<T> {

    private final T value;

    /**
     * ConfigProvider creates a new wrapper for each listener call.
     */
    public SsoComponent(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }
}
