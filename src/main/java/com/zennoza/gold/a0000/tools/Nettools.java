package com.zennoza.gold.a0000.tools;

import com.zennoza.gold.core.util.NetworkUtils;

/**
 * Network state checks of the older screens (isNetworkConnected and the rest come from
 * NetworkUtils), and the tags naming which screen started a list task.
 */
public class Nettools extends NetworkUtils {

    /**
     * Source tag of the quote list task of Pricelist_fragments.
     */
    public static final int LIST_TASK_PRICE_FRAGMENT = 1;
}
