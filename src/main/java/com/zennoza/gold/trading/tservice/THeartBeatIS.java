/*
 * Sends one heartbeat per intent on the worker thread, using a TradeConnection built from the
 * intent's market code. A reply of "-1019", "Exception" or "" counts as a lost session. In that
 * case the service broadcasts a close action and starts the login activity with a message that
 * depends on the reply. Any other reply does nothing.
 */
package com.zennoza.gold.trading.tservice;

import android.app.IntentService;
import android.content.Intent;

import com.zennoza.gold.mxxxx.ui.MXXXXLoginA;
import com.zennoza.gold.trading.util.TradeConnection;

public class THeartBeatIS extends IntentService {

  private String username, token, marketCode;

  /**
   * Created on the first intent and reused while the service lives, so later intents' market codes
   * do not change the connection.
   */
  private TradeConnection client;

  public THeartBeatIS(String name) {
    super(name);
  }

  public THeartBeatIS() {
    super("THeartBeatIS");
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    username = intent.getStringExtra("username");
    token = intent.getStringExtra("token");
    marketCode = intent.getStringExtra("marketcode");

    if (client == null) {
      client = new TradeConnection(getApplicationContext(), marketCode);
    }
    String heartbeats = client.sendHeartbeat(username, token);
    // The comparisons are case-insensitive; a null reply matches none of them and is treated as
    // success.
    if ("-1019".equalsIgnoreCase(heartbeats) || "Exception".equalsIgnoreCase(heartbeats)
        || "".equalsIgnoreCase(heartbeats)) {
      Intent intent1 = new Intent();
      // Sends a custom action that receivers can use to close the main trading screen.
      intent1.setAction("android.intent.action.fx678trading.tmainclose");
      sendBroadcast(intent1);
      Intent in = new Intent(this, MXXXXLoginA.class);

      // "Exception" and "" give the server-disconnected message, while "-1019" gives the
      // network-error message.
      if ("Exception".equalsIgnoreCase(heartbeats) || "".equalsIgnoreCase(heartbeats)) {
        in.putExtra("content", "服务器连接中断！");
      } else if ("-1019".equalsIgnoreCase(heartbeats)) {
        in.putExtra("content", "网络异常，请重新登录！");
      }
      // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context.
      in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
      startActivity(in);
    }
  }


}
