package com.zennoza.gold.m121.data;

import com.google.gson.annotations.SerializedName;

public class SingleAlert {
    @SerializedName("code")//合约代码 如 上海黄金 现货AU99.99
    public String code;
    @SerializedName("code_name")//合约名称 如 现货黄金
    public String code_name;
    @SerializedName("device_token")//设备id 16进制表示
    public String device_token;
    @SerializedName("down")
    public String down;
    @SerializedName("excode")//品种代码  jxs/huangjin
    public String excode;
    @SerializedName("excode_name")//品种名称 如 上海黄金
    public String excode_name;
    @SerializedName("id")
    public String id;
    /**
     * The JSON key is the Java keyword package, so the field needs a different name.
     */
    @SerializedName("package")//包名 uniqueidentifier
    public String packagename;
    @SerializedName("platform")//平台 ios或者android
    public String platform;
    @SerializedName("rate")//涨跌幅 单位为% 小数点后两位
    public String rate;
    @SerializedName("status")//开启状态 0代表关闭 1代表开启 2代表删除
    public String status;
    @SerializedName("timestamp")
    public String timestamp;
    @SerializedName("up")
    public String up;

}
