/*
 * Sends a heartbeat every 20 seconds, the first one after the initial sleep, until setFlag(false).
 * An interrupt during the sleep ends the thread at once instead of after the next send.
 */
package com.zennoza.gold.m132.threads;

/**
 * 定时发送心跳包，保持服务器端udp客户端在线状态。
 */

public class FreshUDPactiveThread extends Thread {
    private volatile boolean active;

    public void setFlag(boolean active) {
        this.active = active;
    }

    @Override
    public void run() {
        while (active) {
            try {
                sleep(20 * 1000);
            } catch (Exception e) {
                e.printStackTrace();
                currentThread().interrupt();
                return;
            }
            try {
                FreshUDPtools.sendActive();
            } catch (Exception e) {

            }
        }
    }
}
