package com.zennoza.gold.a0000kline.model;

/**
 * One K-line bar: time (unix seconds) and open, high, low, close and volume.
 */
public class CandleRecord {
    public String time;
    public float open;
    public float high;
    public float low;
    public float close;
    public float volume;
}
