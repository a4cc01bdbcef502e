/*
 * Holds one strategy entry parsed through Gson key mappings, with every value a string except one
 * boolean. showTips has no @SerializedName and is a primitive, so it stays false unless the JSON
 * has a key matching its name or code sets it. toString prints only type, typeId, typeName and
 * showTips, leaving names, times and ids out.
 */
package com.zennoza.gold.m218.data;

import com.google.gson.annotations.SerializedName;

public class Strategy {
    @SerializedName("type")
    public String type;
    @SerializedName("image")
    public String image;
    @SerializedName("title")
    public String title;
    @SerializedName("Username")
    public String nickName;  // 昵称
    @SerializedName("real_name")
    public String realName;  // 姓名
    @SerializedName("start_time")
    public String startTime;  // 开始时间
    @SerializedName("end_time")
    public String endTime;  // 结束时间
    @SerializedName("create_time")
    public String createTime;  // 创建时间
    @SerializedName("update_time")
    public String updateTime;
    @SerializedName("type_id")
    public String typeId;
    @SerializedName("name")
    public String typeName;  // 策略类型
    @SerializedName("anal_id")
    public String analystId;  // 分析师编号
    @SerializedName("notice_id")
    public String noticeId;  // 公告 Id
    public boolean showTips;  // 是否显示提示

    @Override
    public String toString() {
        return "Strategy{" +
                "type='" + type + '\'' +
                ", typeId='" + typeId + '\'' +
                ", typeName='" + typeName + '\'' +
                ", showTips=" + showTips +
                '}';
    }
}
