/*
 * Receives UDP replies on the shared UDPtools client in a loop, sorts each reply, and sends
 * heartbeats while the running flag is set. Empty and "202" replies raise a counter, and the
 * thirteenth such reply without a reset in between triggers a fresh login. A "203" reply restarts
 * the UDP connection, and a reply that starts with "{" and contains "}" goes to the listener.
 * setFlag(true) must come before start(), because run() leaves its loop as soon as the flag is
 * false.
 */
package com.zennoza.gold.m121.threads;

import android.text.TextUtils;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.m000.callback.UdpPushListener;
import com.zennoza.gold.market.tools.UDPtools;

public class UDPThread extends Thread {
	private volatile boolean running = false;
	private long sendActiveTime = 0;
	private int activeTimesNoData = 0;
	private UdpPushListener mCallback;

	public boolean getFlag() {
		return running;
	}

	public void setFlag(boolean flag) {
		MyApplication.htlog.debug("UDPThread,\tsetFlag()---," + "\trunning="
				+ this.running + "," + "\tflag=" + flag);
		this.running = flag;
		// Each new start or stop also begins the no-data count again from zero.
		activeTimesNoData = 0;
	}

	public void setmCallback(UdpPushListener callback) {
		this.mCallback = callback;
	}
	
	@Override
	public void run() {
		while (!Thread.currentThread().isInterrupted() && running) {

			try {
				// A missing or closed client resets the count, so replies from an earlier
				// connection never add up toward a re-login.
				if (UDPtools.getInstance().client == null
						|| UDPtools.getInstance().client.isClosed()) {
					// 连接不可用时重置计数
					activeTimesNoData = 0;
					continue;
				}
				UDPtools.getInstance().initrecpacket();
				try {
					UDPtools.getInstance().client.receive(UDPtools.getInstance().recpacket);
				} catch (Exception e) {
					// 有可能出现错误，停止或关闭，或接口丢失
				}
				
				// Decodes a fixed 1000 bytes of the receive buffer instead of the packet length,
				// then trim() strips the whitespace and NUL padding below the space character.
				String strRet = new String(UDPtools.getInstance().recpacket.getData(), 0, 1000);
				strRet = strRet.trim();

				if (TextUtils.isEmpty(strRet.trim())) {
					// 如果长时间没有数据
					activeTimesNoData++;
					if (activeTimesNoData > 12) {
						UDPtools.getInstance().sendLogin();
						activeTimesNoData = 0;
					}
				} else if ("203".equals(strRet.trim())) {
					UDPtools.getInstance().stopUDP();
					UDPtools.getInstance().sendUDP();
					activeTimesNoData = 0;
				} else if ("202".equals(strRet.trim())) {
					activeTimesNoData++;
					if (activeTimesNoData > 12) {
						UDPtools.getInstance().sendLogin();
						activeTimesNoData = 0;
					}
				} else if (strRet.indexOf("{") == 0 && strRet.indexOf("}") > 0) {
					activeTimesNoData = 0;
					if (mCallback != null) {
						mCallback.onUDP_push(strRet);
					}
				}
				
				// 心跳包
				long current = System.currentTimeMillis();
				long time = current - sendActiveTime;
				// Sends a heartbeat only when 10 to 20 seconds have passed since the last stamp.
				// With the last stamp at t, a pass at t+12s sends one, while a pass at t+25s, or
				// the first pass (stamp 0), only moves the stamp.
				if (time >= 10000) {
					sendActiveTime = current;
					if (time < 20000) {
						UDPtools.getInstance().sendActive();
					}
				}

			} catch (Exception e) {
				// Any failure also clears the count, so the loop carries on from a clean state.
				activeTimesNoData = 0;
				e.printStackTrace();
			}
		}
	}
}
