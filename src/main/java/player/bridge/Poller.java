/*
 * Contract for a repeating task that can be scheduled and cancelled.
 */
package player.bridge;

public interface Poller {
    void cancel();

    void schedule();
}
