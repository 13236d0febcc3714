/*
 * Unchecked failure for a wifi-only task run on another network type.
 */
package net.zendezo;

public class WifiOnlyException extends TaskRuntimeException {
    public WifiOnlyException() {
        super("Only allows downloading this task on the wifi network type");
    }
}
