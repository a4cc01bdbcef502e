/*
 * Decides on each call whether to show a rate-the-app dialog, using the counters kept in
 * StarPrefs, and then advances the open counter. The dialog can come back until the user presses
 * the rate button, because the feedback and dismiss buttons leave the prompt active.
 */
package com.zennoza.gold.m100.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.zennoza.gold.R;
import com.zennoza.gold.core.util.Navigator;
import com.zennoza.gold.m100.rating.StarPrefs;
import com.zennoza.gold.m152.ui.AppSuggestA;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;

public class StarPrompt {

  public static void maybeShowGiveStar(final Context context) {
    if (StarPrefs.hasGaveStar(context)) return;
    int openTimes = StarPrefs.getOpenTimes(context);
    // Counts 1 to 24 prompt on multiples of 6 (6, 12, 18, 24). Beyond 24 it prompts at most once
    // every five days, which is 432,000,000 ms, and the default stored date of 1 lets the first
    // check pass.
    if (openTimes > 24) {
      long nowdate = new Date().getTime();
      long laststardate = StarPrefs.getGiveStarDate(context);
      if (nowdate - laststardate > 5*24*60*60*1000) {
        StarPrefs.setGiveStarDate(context, nowdate);
        showGiveStarDialog(context);
      }
    } else if (openTimes%6 == 0) {
      showGiveStarDialog(context);
    }

    // Reached on every call unless the rating was already given, so the count grows even when no
    // dialog appears.
    StarPrefs.setOpenTimes(context, openTimes + 1);
  }

  private static void showGiveStarDialog(final Context context){
    View view= LayoutInflater.from(context).inflate(R.layout.m000dialog_give_star, null);
    final Dialog alertDialog = new AlertDialog.Builder(context)
            .setView(view)
            .setCancelable(true)
            .create();
    view.findViewById(R.id.btn_positive).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        alertDialog.dismiss();
        StarPrefs.setGaveStar(context, true);
        Navigator.openMarketRating(context, false);
      }
    });

    view.findViewById(R.id.btn_neutral).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        alertDialog.dismiss();
        MobclickAgent.onEvent(context,"M_FEEDBACK");
        Intent intent = new Intent(context, AppSuggestA.class);
        intent.putExtra("come4", "give_start");
        context.startActivity(intent);
       }
    });

    view.findViewById(R.id.btn_negative).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        alertDialog.dismiss();
       }
    });

    alertDialog.show();
  }

 }
