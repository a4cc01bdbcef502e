package com.zennoza.gold.b1001scroll.manager;

import com.zennoza.gold.m132.threads.FreshUDPtools;

/**
 * Prepares the receive buffer of the live-news UDP feed (the current program's FreshUDPtools).
 */
public class UdpManager {

    public static void init() {
        FreshUDPtools.initrecpacket();
    }
}
