package com.zennoza.gold.m2001.data;

/**
 * One bar of the K-line game (time in unix seconds, open, high, low, close); the price is the
 * close. An order placed on the bar carries its type: 1 open long, 2 open short, 3 close short,
 * 4 close long (0: none).
 */
public class OrderRecord {
    public String time;
    public float open;
    public float high;
    public float low;
    public float close;
    public int type;

    public String getPrice() {
        return String.valueOf(close);
    }
}
