/*
 * Sends a heartbeat through the shared UDPtools client every 10 seconds, for as long as the
 * running flag is set and the thread is not interrupted. Because the flag is checked only between
 * sleeps, setFlag(false) takes effect after the current sleep ends.
 */
package com.zennoza.gold.m121.threads;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.market.tools.UDPtools;

/**
 * 每10秒发送一次心跳包
 */
public class UDPactiveThread extends Thread {
	private volatile boolean running = false;

	public void setFlag(boolean running) {
		MyApplication.htlog.debug("UDPactiveThread,\tsetFlag()---,\trunning=" + this.running + ","
				+ "\tflag=" + running);
		this.running = running;
	}

	@Override
	public void run() {
		MyApplication.htlog.debug("UDPactiveThread,\trun()---,\trunning=" + running);
		while (!Thread.currentThread().isInterrupted() && running) {
			MyApplication.htlog.debug("UDPactiveThread,\trun()---,\trunning=" + running);
			try {
				sleep(10000);
			} catch (Exception e) {
				e.printStackTrace();
				MyApplication.htlog.debug("UDPactiveThread,\trun()---,\trunning=" + running + ",\te.toString()=" + e.toString());
				// Restores the interrupt status that sleep() cleared, then leaves the loop.
				Thread.currentThread().interrupt();
				break;
			}
			try {
				// Skips the send while there is no open client, and ignores send errors, so one
				// failed heartbeat does not stop the thread.
				if (UDPtools.getInstance().client != null && !UDPtools.getInstance().client.isClosed()) {
					UDPtools.getInstance().sendActive();
				}
			} catch (Exception e) {
				// 忽略发送错误
			}
		}
	}
}
