package com.solrodor.library.event;

/**
 * Posted on the main-thread dispatcher when a taco starts (loading true) or finishes (loading
 * false) updating, so that screens showing its teasers can show progress and reload.
 */
public class TacoUpdateEvent {

    private final String tacoKey;

    /**
     * True while the update runs. False marks it finished, when screens reload the taco's teasers.
     */
    private final boolean loading;

    public TacoUpdateEvent(String tacoKey, boolean loading) {
        this.tacoKey = tacoKey;
        this.loading = loading;
    }

    public String getTacoKey() {
        return tacoKey;
    }

    public boolean isLoading() {
        return loading;
    }
}
