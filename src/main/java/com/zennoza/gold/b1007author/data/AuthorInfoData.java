/*
 * Gson maps an author's profile JSON into this plain holder. Each public String field is filled
 * from the key named in its SerializedName annotation, so every value arrives as text, counts
 * included.
 */
package com.zennoza.gold.b1007author.data;

import com.google.gson.annotations.SerializedName;

public class AuthorInfoData {
    @SerializedName("UserID")
    public String userID;
    @SerializedName("UserName")
    public String userName;
    @SerializedName("RealName")
    public String realName;
    @SerializedName("NickName")
    public String nickName;
    @SerializedName("Headpic")
    public String headpic;
    @SerializedName("Sex")
    public String sex;
    @SerializedName("Mobile")
    public String mobile;
    @SerializedName("Province")
    public String province;
    @SerializedName("City")
    public String city;
    @SerializedName("Description")
    public String description;
    /**
     * The Java names differ from the JSON keys for this field and the next two: ReleasePointCount,
     * FollowTopicCount and MarketCount.
     */
    @SerializedName("ReleasePointCount")
    public String viewpointCount;
    @SerializedName("FollowTopicCount")
    public String topicCount;
    @SerializedName("MarketCount")
    public String priceCount;

    public AuthorInfoData() {
    }
}
