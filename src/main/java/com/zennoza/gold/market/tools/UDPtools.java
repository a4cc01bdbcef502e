package com.zennoza.gold.market.tools;

import android.os.Build;
import android.text.TextUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Socket and packets of the UDP quote pushes (m121.threads.UDPThread reads client and recpacket).
 * Packets are text: "1001=token&flag=..&code=.." logs in with the subscription, "2001=token" is
 * the heartbeat and "3001=token" logs out. The server answers 202 (idle) or 203 (log in again) or
 * pushes a JSON quote. Network calls must not run on the main thread.
 */
public class UDPtools {
    private static final String HOST = "quote-push.example";
    private static final int PORT = 26008;
    /**
     * A receive waits at most this long, so UDPThread can count empty reads and log in again.
     */
    private static final int RECEIVE_TIMEOUT = 5000;

    private static UDPtools instance;

    public DatagramSocket client;
    public DatagramPacket recpacket;
    private InetAddress address;
    private String deviceToken = Build.DEVICE;
    private String flag = "hq";
    private String codes = "";

    public static synchronized UDPtools getInstance() {
        if (instance == null) {
            instance = new UDPtools();
        }
        return instance;
    }

    /**
     * The subscription sent by the next login: codes are "c1|c2" or one exchange code such as
     * "WH".
     */
    public synchronized void setData(String flag, String codes, String deviceToken) {
        this.flag = flag == null ? "hq" : flag;
        this.codes = codes == null ? "" : codes;
        if (!TextUtils.isEmpty(deviceToken)) {
            this.deviceToken = deviceToken;
        }
    }

    /**
     * A fresh zeroed 1000-byte buffer, so bytes of a longer earlier datagram cannot trail into the
     * next one.
     */
    public synchronized void initrecpacket() {
        byte[] buf = new byte[1000];
        recpacket = new DatagramPacket(buf, buf.length);
    }

    /**
     * Opens the socket when it is missing or closed, then logs in.
     */
    public synchronized void sendUDP() {
        try {
            if (client == null || client.isClosed()) {
                client = new DatagramSocket();
                client.setSoTimeout(RECEIVE_TIMEOUT);
            }
            if (recpacket == null) {
                initrecpacket();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendLogin();
    }

    public synchronized void sendLogin() {
        send("1001=" + deviceToken + "&flag=" + flag + "&code=" + codes);
    }

    public synchronized void sendActive() {
        send("2001=" + deviceToken);
    }

    /**
     * Logs out and closes the socket; the receive thread then finds no client. The host is looked
     * up again on the next login.
     */
    public synchronized void stopUDP() {
        send("3001=" + deviceToken);
        if (client != null) {
            client.close();
            client = null;
        }
        address = null;
    }

    /**
     * Sends nothing while the socket is closed or the host cannot be resolved.
     */
    private void send(String text) {
        if (client == null || client.isClosed()) {
            return;
        }
        try {
            if (address == null) {
                address = InetAddress.getByName(HOST);
            }
            byte[] buf = text.getBytes();
            client.send(new DatagramPacket(buf, buf.length, address, PORT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
