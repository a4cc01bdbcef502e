package com.zennoza.gold.trading.fragment;

/**
 * Host of MarketFragment: opens the order screen for a product and side (buysell "0" buy,
 * "1" sell) at the given last price.
 */
public interface OrderListener {
    void onPlaceOrder(String code, String fullName, String dccode, String pointnum, String digits, String lastprice,
                      String buysell);
}
