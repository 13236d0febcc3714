package app.pool;

/**
 * Marks whether a pooled object is back in its pool (released) or handed out for use.
 */
public final class PoolState {

    /**
     * volatile, so a write on one thread is seen by reads on others.
     */
    private volatile boolean released;

    public void setReleased(boolean released) {
        this.released = released;
    }
}
