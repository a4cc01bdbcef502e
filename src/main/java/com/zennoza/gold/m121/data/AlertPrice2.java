package com.zennoza.gold.m121.data;

/**
 * Plain public string fields with no checks. AlertPriceDao neither reads nor writes this class.
 */
public class AlertPrice2 {

    public String id;
    public String code;              //商品code
    public String code_name;         //商品名称
    public String excode;            //交易所code
    public String excode_name;       //交易所名称
    public String up;                //涨价
    public String down;              //跌价
    public String rate;              //涨跌幅
    public String status;            //是否提醒
    public String timestamp;         //时间戳
    public String token;            //登录凭证
    public String content;           //文本格式的预警
    public String device_token;      //设备的 device_token
    public String platform;
}
