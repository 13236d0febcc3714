/*
 * Gathers device and app facts for analytics: SDK level, a stored or derived device id, app
 * version, brand, network type, and SHA-256 hashes of serial, IMEI and MAC. Platform fields are
 * mostly read by reflection, and feature checks go through ReflectionHelper, gated by the cached
 * SdkVersion level. Most lookups fall back to a default or null. Serial and app-version failures
 * are rethrown unchecked.
 */
package zallavan.internal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

final class DeviceInfo {
	/**
	 * Parameter types and arguments for the reflective hasSystemFeature(String) calls, built once
	 * and reused.
	 */
	private final static Class<?>[] stringParamTypes = { String.class };
	private final static Object[] wifiFeatureArgs = { "android.hardware.wifi" };
	private final static Object[] telephonyFeatureArgs = { "android.hardware.telephony" };

	static int getSdkVersion() {
		// Read the legacy SDK string first, then fall back to SDK_INT
		try {
			// SDK is a String field, so it is parsed. Any failure, including a non-numeric value,
			// falls through to the int field SDK_INT.
			Field sdkVersion = Build.VERSION.class.getField("SDK");
			return Integer.parseInt((String) sdkVersion.get(null));
		} catch (Exception e) {
			Log.w( "Analytics", "Caught exception", e);
			try {
				Field sdkVersionInt = Build.VERSION.class.getField("SDK_INT");
				return sdkVersionInt.getInt(null);
			} catch (Exception e2) { 
				return 3; // Android 1.5
			}
		}
	}
	
	public static String getStoredDeviceId(Context context) {
		String data = null;
		// The id file is read only if it exists and is non-empty. One read of at most 100 chars
		// forms the id, so longer content is cut.
		File idFile = new File(context.getFilesDir()+"/analytics/device_id");
		if(idFile.exists() && idFile.length() > 0) {
			BufferedReader buffread = null;
		
			try {
				char[] buf = new char[100];
				buffread = new BufferedReader(new FileReader(idFile), 128);
				int n = buffread.read(buf);
				data = String.copyValueOf(buf, 0, n);
				buffread.close();
			} catch (FileNotFoundException e) {	
				try {
					if(buffread != null)
						buffread.close();
				} catch (IOException e1) { }
			} catch (IOException t) {
				try {
					if(buffread != null)
						buffread.close();
				} catch (IOException e) { }
			} finally {
				try {
					if(buffread != null)
						buffread.close();
				} catch (IOException e) { }
			}
		}
		
		// A stored id is returned unhashed, and only the ANDROID_ID fallback is hashed. An
		// ANDROID_ID equal to the listed constant, in any case, gives null.
		if(data != null) {
			return data;
		}
		else {
			String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if(id != null && !id.toLowerCase().equals("9774d56d682e549c"))
				return sha256Hex(id);
			else
				return null;
		}
	}

    /**
     * Renders the 32-byte digest through a positive BigInteger, so leading zero digits are
     * dropped. A digest starting with byte 0x0a yields text starting with "a", shorter than 64
     * chars.
     */
    static String sha256Hex(String data) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			byte[] array = md.digest(data.getBytes("UTF-8"));
			return new BigInteger(1, array).toString(16);
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	public static String getAppVersion(Context context) {
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			// A null versionName becomes "unknown". An unknown package name is rethrown unchecked.
			return pi.versionName != null ? pi.versionName : "unknown";
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	public static String getDeviceBrand() {
		String deviceBrand = "unknown";
		try {
			Field sdkVersion = Build.class.getField("BRAND");
			deviceBrand = (String)sdkVersion.get(null);
		} catch (Exception e) {
		}
		return deviceBrand;
	}

	public static String getNetworkType(Context context, TelephonyManager tm) {
		try {
			// Without ACCESS_WIFI_STATE, the thrown SecurityException skips the Wi-Fi check. A
			// connected or connecting Wi-Fi network gives "wifi". Otherwise the telephony code is
			// appended, so a code of 13 gives "android_network_type_13"; tm must be non-null for
			// this.
			if (context.getPackageManager().checkPermission(
					"android.permission.ACCESS_WIFI_STATE", context.getPackageName()) != PackageManager.PERMISSION_GRANTED)
				throw new SecurityException();
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (wifiInfo != null && wifiInfo.isConnectedOrConnecting())
				return "wifi";
		} catch (SecurityException e) {
		}
		return "android_network_type_" + tm.getNetworkType();
	}

	public static String getSerialHash() {
		String serialNo = null;
		// Below level 9, serial stays null and null is returned. A reflection failure at level 9
		// or above is rethrown.
		if (SdkVersion.sdkVersion >= 9) { // GINGERBREAD
			try {
				Field serialNoField = Build.class.getField("SERIAL");
				serialNo = (String) serialNoField.get(null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		if (serialNo == null) {
			return null;
		}
		return sha256Hex(serialNo);
	}

	public static String getImeiHash(Context context) {
		String imei = getImei(context);
		if(imei == null) {
			return null;
		}
		return sha256Hex(imei);
	}

	public static String getImei(Context context) {
		String imei = null;
		// The telephony feature check applies from level 7. Without that feature, or without
		// READ_PHONE_STATE, the result is null.
		if (SdkVersion.sdkVersion >= 7) { // >= ECLAIR
			Boolean hasFeature = (Boolean)ReflectionHelper.callMethod(context.getPackageManager(), "hasSystemFeature", stringParamTypes, telephonyFeatureArgs);
			if (!hasFeature.booleanValue()) {
				return null;
			}
		}
		if (context.getPackageManager().checkPermission(android.Manifest.permission.READ_PHONE_STATE,
				context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
		}
		return imei;
	}

	public static String getMacAddressHash(Context context) {
		// Same pattern as getImei, using the Wi-Fi feature from level 8 and ACCESS_WIFI_STATE.
		// Null connection info or a null address gives null.
		if (SdkVersion.sdkVersion >= 8) { // >= FROYO
			Boolean hasFeature = (Boolean)ReflectionHelper.callMethod(context.getPackageManager(), "hasSystemFeature", stringParamTypes, wifiFeatureArgs);
			if (!hasFeature.booleanValue()) {
				return null;
			}
		}

		String macAddress = null;
		if (context.getPackageManager().checkPermission(android.Manifest.permission.ACCESS_WIFI_STATE,
				context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
			WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wi = wm.getConnectionInfo();
			if (wi != null) {
				macAddress = wi.getMacAddress();
			}
		}
		return macAddress != null ? sha256Hex(macAddress) : null;
	}
}
