/*
 * Reads meta-data values from the app's manifest by name and casts them to the requested type.
 * Each read also stores the package's version code, version name and package name in static
 * fields, which the instance getters return. Those getters therefore give default values until
 * some read has run.
 */
package com.zennoza.gold.a0000.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class ManifestData {

	/**
	 * The cast throws ClassCastException when the stored value is not a String.
	 */
	public static String getString(Context ctx, String name) {
		return (String) readKey(ctx, name);
	}

	public static int getInt(Context ctx, String name) {
		// Unboxing throws if the key is missing or holds a value that is not an Integer.
		return (Integer) readKey(ctx, name);
	}

	public static Boolean getBoolean(Context ctx, String name) {
		return (Boolean) readKey(ctx, name);
	}

	public static Object get(Context ctx, String name) {
		return readKey(ctx, name);
	}

	private static Object readKey(Context ctx, String name) {
		Object res = null;
		try {

			ApplicationInfo appInfo = ctx.getPackageManager()
					.getApplicationInfo(ctx.getPackageName(),
							PackageManager.GET_META_DATA);
			PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(
					ctx.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			res = appInfo.metaData.get(name);
			versionCode = packageInfo.versionCode;
			versionName = packageInfo.versionName;
			packagename = ctx.getPackageName();
		} catch (PackageManager.NameNotFoundException e2) {
		}
		return res;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getPackageName() {
		return packagename;
	}

	private static int versionCode;

	private static String versionName;

	private static String packagename;
}
