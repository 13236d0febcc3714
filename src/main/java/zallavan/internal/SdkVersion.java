/*
 * Caches the platform SDK level that the version gates in DeviceInfo read.
 */
package zallavan.internal;

final class SdkVersion {
    // Lazily initialised
    static final int sdkVersion = DeviceInfo.getSdkVersion();
}
