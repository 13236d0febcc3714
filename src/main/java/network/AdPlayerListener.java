package network;

/**
 * Called with the result once a load has finished.
 */
public interface AdPlayerListener<T> {

    /**
     * Called on the thread that ran the load or added the listener.
     */
    void onResult(SsoComponent<T> result);
}
