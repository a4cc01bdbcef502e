/*
 * Runs on the IntentService worker thread, fetching quote configuration lines for the market code
 * in the intent. Each line containing "|" after its first character is parsed into a QuoteConfig.
 * Every field of each config is stored in the "ttrade_config" shared preferences under a key made
 * of the field name followed by the code. A null fetch result writes nothing.
 */
package com.zennoza.gold.trading.tservice;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zennoza.gold.trading.model.QuoteConfig;
import com.zennoza.gold.trading.util.RecordParser;
import com.zennoza.gold.trading.util.TradeConnection;

import java.util.ArrayList;

public class TConfigIS extends IntentService {
  private ArrayList<String> codes;
  private ArrayList<QuoteConfig> configs;

  public TConfigIS(String name) {
    super(name);
  }

  /**
   * IntentService subclasses need a no-argument constructor so the system can create them.
   */
  public TConfigIS() {
    super("TConfigIS");
  }

  @Override
  protected void onHandleIntent(Intent intent) {

    TradeConnection client = new TradeConnection(this.getApplicationContext(), intent.getStringExtra("marketcode"));
    codes = client.getConfig();
    // With a null result, no preferences are touched.
    if (codes != null) {
      configs = new ArrayList<QuoteConfig>();
      RecordParser parser = new RecordParser();
      for (String line : codes) {
        if (line.indexOf("|") > 0) {
          configs.add(parser.parseQuoteConfig(line));
        }
      }

      for (int i = 0; i < configs.size(); i++) {
        // MODE_MULTI_PROCESS lets other processes that read this file see the new values.
        SharedPreferences preferences = getSharedPreferences("ttrade_config", Context.MODE_MULTI_PROCESS);
        // Get Editor
        SharedPreferences.Editor editor = preferences.edit();

        QuoteConfig config = configs.get(i);
        // For a code "AG", the keys become "codeAG", "buyAG", "sellAG" and so on, so a later entry
        // with the same code overwrites an earlier one.
        editor.putString("code" + config.getCode(), config.getCode());
        editor.putString("buy" + config.getCode(), config.getBuy());
        editor.putString("sell" + config.getCode(), config.getSell());
        editor.putString("high" + config.getCode(), config.getHigh());
        editor.putString("low" + config.getCode(), config.getLow());
        editor.putString("quotetime" + config.getCode(), config.getQuoteTime());
        editor.putString("limitpoint" + config.getCode(), config.getLimitPoint());
        editor.putString("buyselldc" + config.getCode(), config.getBuySellDc());


        // Committed once per config, synchronously, so configs written before a failure stay
        // saved.
        editor.commit();
      }
    }


  }


}
