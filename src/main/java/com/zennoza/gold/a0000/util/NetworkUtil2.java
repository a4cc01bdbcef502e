package com.zennoza.gold.a0000.util;

import com.zennoza.gold.core.util.NetworkUtils;

/**
 * Network state checks (isNetworkAvailable, isConnected) of the older screens.
 */
public class NetworkUtil2 extends NetworkUtils {
}
