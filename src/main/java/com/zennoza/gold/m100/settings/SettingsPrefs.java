/*
 * Keeps flags in the htsetting preferences file: a first-open marker keyed by version string, the
 * last recorded version, and a flag tied to a 3.0.4 custom change.
 */
package com.zennoza.gold.m100.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsPrefs {
  public static boolean isFirstOpen(Context context, String ver) {
    return context.getSharedPreferences("htsetting", Context.MODE_PRIVATE)
            .getBoolean("firstopen"+ver, false);
  }

  /**
   * commit writes synchronously, so the marker is on disk before this returns; both boolean
   * getters default to false when unset.
   */
  public static void markFirstOpen(Context context, String ver) {
    SharedPreferences.Editor editor = context.getSharedPreferences("htsetting", Context.MODE_PRIVATE).edit();
    editor.putBoolean("firstopen"+ver, true);
    editor.commit();
  }

	public static void setLastVersion(Context context, String ver) {
		context.getSharedPreferences("htsetting", Context.MODE_PRIVATE).edit()
				.putString("version_last", ver)
				.apply();
	}
  
  public static boolean isCustomV304Changed(Context context) {
    return context.getSharedPreferences("htsetting", Context.MODE_PRIVATE)
            .getBoolean("change_custom_V3.0.4", false);
  }

  public static void markCustomV304Changed(Context context) {
    SharedPreferences.Editor editor = context.getSharedPreferences("htsetting", Context.MODE_PRIVATE).edit();
    editor.putBoolean("change_custom_V3.0.4", true);
    editor.commit();
  }
}
