/*
 * Player features whose use LicenseChecker gates by license edition.
 */
package license;

public enum LicenseFeature {
    SETUP,
    CASTING,
    ADS,
    DRM,
    RECOMMENDATIONS,
    IMA_DAI,
}
