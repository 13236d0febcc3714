package com.solrodor.library;

/**
 * Facts about the device the app runs on, given to the library when it is set up.
 */
public class DeviceConfig {

    /**
     * Fixed at construction. ConfigRequest reads it to fix the first ad position on tablets.
     */
    private final boolean tablet;

    public DeviceConfig(boolean tablet) {
        this.tablet = tablet;
    }

    public boolean isTablet() {
        return tablet;
    }
}
