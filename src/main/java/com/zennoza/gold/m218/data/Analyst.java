/*
 * Holds one analyst record parsed from JSON, with Gson @SerializedName keys mapping server names
 * onto fields and every value kept as a String. The like and favourite flags count as set when
 * their string is non-null and non-empty, and the setters write "1" or "" to match. Type id and
 * type name each come from two alternative keys, one preferred over the other.
 */
package com.zennoza.gold.m218.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Analyst implements Serializable {
    @SerializedName("anal_id")
    public String analystId;
    @SerializedName("real_name")
    public String analystName;
    @SerializedName("image")
    public String image;
    @SerializedName("Username")
    public String nickName;
    @SerializedName("types")
    public String typeList2;
    @SerializedName("typelist")
    public String typeList;
    @SerializedName("type")
    public String type;  // 分析师类型，1为策略分析师
    @SerializedName("type_id")
    public String typeIdList2;
    @SerializedName("typelistID")
    public String typeIdList;
    @SerializedName("introduction")
    public String introduce;
    @SerializedName("cli")
    public String cli;
    @SerializedName("coll")
    public String coll;  // 是否被收藏，空为未收藏
    @SerializedName("click_count")
    public String clickCount;  // 点赞数
    @SerializedName("counts")
    public String commentCount;  // 评论数
    @SerializedName("visit_count")
    public String visitCount;  // 访问量
    @SerializedName("collect_id")
    public String collectId;

    public boolean isCollected() {
        return coll != null && !coll.equals("");
    }

    public void setCollect(boolean collected) {
        if (collected) {
            coll = "1";
        } else {
            coll = "";
        }
    }

    public boolean isClicked() {
        return cli != null && !cli.equals("");
    }

    /**
     * Returns early when the flag already matches, so repeated calls never move the count twice;
     * otherwise it flips cli and shifts clickCount by one, e.g. "12" becomes "13" on the first
     * true call. A non-numeric clickCount, including "", makes parseInt throw
     * NumberFormatException.
     */
    public void setClicked(boolean clicked) {
        if (isClicked() == clicked) {
            return;
        }
        if (clicked) {
            cli = "1";
            if (clickCount != null) {
                clickCount = (Integer.parseInt(clickCount) + 1) + "";
            }
        } else {
            cli = "";
            if (clickCount != null) {
                clickCount = (Integer.parseInt(clickCount) - 1) + "";
            }
        }
    }

    /**
     * Falls back from the typelistID value to type_id only when the first is null, so an empty
     * first value is returned as is; both null gives "".
     */
    public String getTypeId() {
        return typeIdList == null ? typeIdList2 == null ? "" : typeIdList2 : typeIdList;
    }

    public String getTypeName() {
        return typeList == null ? typeList2 == null ? "" : typeList2 : typeList;
    }
}
