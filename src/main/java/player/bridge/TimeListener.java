/*
 * Callback that receives total and current time values as integers.
 */
package player.bridge;

public interface TimeListener {
    void onTimeChanged(int total, int current);
}
