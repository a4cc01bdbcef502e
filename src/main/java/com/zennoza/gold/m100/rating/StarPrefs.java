/*
 * Stores the rating prompt's open counter, whether the user chose to rate, and the last prompt
 * time in the tlogin_config preferences file. Each key is prefixed with the current version name
 * from AppVersion, so every app version starts over with the defaults: an open count of 1, no
 * rating given and a date of 1.
 */
package com.zennoza.gold.m100.rating;

import android.content.Context;

import com.zennoza.gold.m000.version.AppVersion;

public class StarPrefs {

  // 打开次数
  public static void setOpenTimes(Context context, int times) {
    context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE)
                .edit()
                .putInt(AppVersion.getVersionName(context)+"app_open_times",times)
                .apply();
  }

  public static int getOpenTimes(Context context) {
    return context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE)
                .getInt(AppVersion.getVersionName(context)+"app_open_times",1);
  }

  // 是否点击过评分，如果点过了则不会再弹出框了
  public static void setGaveStar(Context context, boolean gave) {
    context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE)
                .edit()
                .putBoolean(AppVersion.getVersionName(context)+"app_give_star",gave)
                .apply();
  }

  public static boolean hasGaveStar(Context context) {
    return context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE)
                .getBoolean(AppVersion.getVersionName(context)+"app_give_star",false);
  }

  /**
   * Writes use apply, so later reads see the value at once while the disk write happens in the
   * background.
   */
  public static void setGiveStarDate(Context context, long date) {
    context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE)
            .edit()
            .putLong(AppVersion.getVersionName(context)+"app_givestar_date",date)
            .apply();
  }

  public static long getGiveStarDate(Context context) {
    return context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE)
            .getLong(AppVersion.getVersionName(context)+"app_givestar_date",1);
  }

}
