package di;

/**
 * Checks for the static provider methods.
 */
public final class Providers {

    private Providers() {
    }

    /**
     * @return instance, if it is not null
     * @throws NullPointerException if the module method gave null
     */
    public static <T> T checkNotNull(T instance) {
        // A null from a provider method fails here, where it is provided, instead of later where
        // it is used.
        if (instance == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return instance;
    }
}
