package com.solrodor.library.event;

/**
 * Posted on the main-thread dispatcher when updating a taco failed.
 */
public class TacoUpdateErrorEvent {

    public final String tacoKey;

    /**
     * The flags are independent: both may be false, and the constructor does not check them
     * together.
     */
    public final boolean isClientError;

    public final boolean isOfflineError;

    public TacoUpdateErrorEvent(String tacoKey, boolean isClientError, boolean isOfflineError) {
        this.tacoKey = tacoKey;
        this.isClientError = isClientError;
        this.isOfflineError = isOfflineError;
    }
}
