/*
 * Holds the one static UDP socket and the login, heartbeat and stop packets; each packet is built
 * on first use and then cached. startUDP sends the login, sendActive sends the heartbeat, and
 * closeClient sends the stop on another thread, which then drops the cached packets and address
 * and closes the socket so the next start rebuilds them. The session counter changes only in
 * startUDP under the class lock, and a pending stop skips itself when a newer start has come
 * first.
 */
package com.zennoza.gold.m132.threads;

import android.content.Context;
import android.os.Build;

import com.zennoza.gold.m000.util.DeviceUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * UDP的Api
 */

public class FreshUDPtools {
    /**
     * Shared static state read by FreshUDPThread. Only session start and the asynchronous stop
     * are synchronized, on this class.
     */
    private static volatile int session;
    public static DatagramSocket client;
    public static DatagramPacket recpacket;
    private static DatagramPacket sendpacket;
    private static DatagramPacket loginpacket;
    private static DatagramPacket logoutpacket;
    private static String sendStrActive;
    private static String sendStrLogin;
    private static String sendStrLogout;
    /**
     * Holds Build.DEVICE until initUDP stores DeviceUtil's token; a cached packet keeps whichever
     * value was current when it was built.
     */
    public static String deviceToke = Build.DEVICE;
    private static byte[] recBuf;
    private static byte[] sendBufActive;
    private static byte[] sendBufLogin;
    private static byte[] sendBufLogout;
    private static InetAddress address;

    /**
     * Must run before the first receive, since it creates the socket and the receive packet that
     * FreshUDPThread reads.
     */
    public static void initUDP(Context context) {
        deviceToke = DeviceUtil.getDeviceToken(context);
        initClient();
        initrecpacket();
    }

    /**
     * 初始化客户端
     */
    private static void initClient() {
        try {
            client = new DatagramSocket();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化接收包
     */
    public static void initrecpacket() {
        // 1000 bytes caps each datagram; a longer one is cut to this length.
        recBuf = new byte[1000];
        recpacket = new DatagramPacket(recBuf, recBuf.length);
    }

    /**
     * 开始udp。
     */
    public static void startUDP() {
        synchronized (FreshUDPtools.class) {
            session++;
            // Recreates the socket if a stop closed it, then builds the login packet if none is
            // cached; the host lookup may use the network.
            setDataLoginUDP();
            sendLogin();
        }
    }

    /**
     * 发送登录包
     */
    private static void setDataLoginUDP() {
        try {
            if (client == null) {
                client = new DatagramSocket();
            }
            if (loginpacket == null) {
                // For a token "abc" the payload is "1001=abc", sent to port 26008 as bytes in the
                // platform charset.
                sendStrLogin = String.format("1001=".concat(deviceToke));
                sendBufLogin = sendStrLogin.getBytes();
                if (address == null) {
                    address = InetAddress
                            .getByName("push.example");
                }
                loginpacket = new DatagramPacket(sendBufLogin,
                        sendBufLogin.length, address, 26008);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendLogin() {
        if (client != null && loginpacket != null) {
            try {
                client.send(loginpacket);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 1-1 发送激活包
     */
    public static void sendActive() {
        setDataActiveUDP();
    }

    /**
     * 用来保持udp客户端在线
     */
    private static void setDataActiveUDP() {
        try {
            // Nothing is sent while no socket is open, so a heartbeat that falls between a stop
            // and the next start is dropped.
            if (client == null || client.isClosed()) {
            } else {
                if (sendpacket == null) {
                    sendStrActive = "2001=".concat(deviceToke);
                    sendBufActive = sendStrActive.getBytes();
                    if (address == null) {
                        address = InetAddress
                                .getByName("push.example");
                    }
                    sendpacket = new DatagramPacket(sendBufActive,
                            sendBufActive.length, address, 26008);
                }
                client.send(sendpacket);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void closeClient() {
        // Captures the session now; the stop thread sends only if no startUDP has run since, so a
        // quick stop followed by a start does not close the new session's socket.
        final int closing = session;
        new Thread() {
            @Override
            public void run() {
                synchronized (FreshUDPtools.class) {
                    if (closing == session) {
                        sendStop();
                    }
                }
            }
        }.start();

    }

    /**
     * 1-2 发送停止包（后台模式或关闭页面等）
     */
    public static void sendStop() {
        setDataStopUDP();
    }

    /**
     * Sends "3001=" plus the token if a socket exists. The finally block then clears the address,
     * all three cached packets and the socket even when the send fails, so every later start
     * rebuilds them.
     */
    private static void setDataStopUDP() {
        try {
            if (client != null) {
                if (logoutpacket == null) {
                    sendStrLogout = "3001=".concat(deviceToke);
                    sendBufLogout = sendStrLogout.getBytes();
                    if (address == null) {
                        address = InetAddress
                                .getByName("push.example");
                    }
                    logoutpacket = new DatagramPacket(sendBufLogout,
                            sendBufLogout.length,address, 26008);
                }
                client.send(logoutpacket);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // 重置
            address = null;
            loginpacket = null; // 1001=？指令
            sendpacket = null; // 2001=？指令
            logoutpacket = null; // 3001=？指令
            if (client != null) {
                client.close();
                client = null;
            }
        }
    }

}
