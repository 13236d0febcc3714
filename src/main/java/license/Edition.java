/*
 * License editions that LicenseChecker compares with each feature's allowed list.
 */
package license;

public enum Edition {
	INVALID,
	FREE,
	PREMIUM,
	PLATINUM,
	ENTERPRISE,
	DEVELOPER,
	UNLIMITED,
	TRIAL,
	LEGACY_ADS
}
