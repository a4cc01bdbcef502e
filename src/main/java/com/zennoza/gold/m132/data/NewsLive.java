/*
 * One live news item, filled by Gson from JSON through the @SerializedName keys, plus client-side
 * state such as the speaking, udp and read flags. Gson writes fields directly, so the impact_*
 * values are derived only when setNewsanal is called. The predicates getClickable, isNonFarm,
 * isGood and isTop classify the item for display by reading newstype, the title, the forecast and
 * current values and the publish time. isNonFarm, isGood and isTop are synchronized on the item.
 */
package com.zennoza.gold.m132.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewsLive implements Serializable {

    @SerializedName("nid")
    private String newsid;
    @SerializedName("title")
    private String newstitle;
    @SerializedName("picture")
    private String newsimage;
    @SerializedName("newstype")
    private String newstype;
    @SerializedName("content")
    private String content;
    @SerializedName("imptlevel")
    private String importantlevel;
    @SerializedName("country")
    private String country;
    @SerializedName("prevval")
    private String previousvalue;
    @SerializedName("focstval")
    private String forecasevalue;
    @SerializedName("currval")
    private String currentvalue;
    @SerializedName("newsanal")
    private String newsanal;
    @SerializedName("actiontype")
    private String actiontype;
    @SerializedName("keyword")
    private String keyword;
    @SerializedName("publish")
    private String publishtime;
    @SerializedName("is_top")
    private String is_top;

    private String impact_jiaoxiao;
    private String impact_duo;
    private String impact_kong;
    private String impact_zhong;

    private String flag;

    private String key;

    private String url;
    public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	private boolean isSpeaking;//是否正在播放

    private boolean udpFlag;//是否是udp快讯
    public boolean isUdpFlag() {
        return udpFlag;
    }

    public void setUdpFlag(boolean udpFlag) {
        this.udpFlag = udpFlag;
    }

    private int readstate;

    public int getReadState() {
        return readstate;
    }

    public void setReadState(int readstate) {
        this.readstate = readstate;
    }


    public String getNewsid() {
        return newsid;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public String getNewstitle() {
        return newstitle;
    }

    public void setNewstitle(String newstitle) {
        this.newstitle = newstitle;
    }

    public String getNewsimage() {
        return newsimage;
    }

    public void setNewsimage(String newsimage) {
        this.newsimage = newsimage;
    }

    public String getNewstype() {
        return newstype;
    }

    public void setNewstype(String newstype) {
        this.newstype = newstype;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPreviousvalue() {
        return previousvalue;
    }

    public void setPreviousvalue(String previousvalue) {
        this.previousvalue = previousvalue;
    }

    public String getForecasevalue() {
        return forecasevalue;
    }

    public void setForecasevalue(String forecasevalue) {
        this.forecasevalue = forecasevalue;
    }

    public String getCurrentvalue() {
        return currentvalue;
    }

    public void setCurrentvalue(String currentvalue) {
        this.currentvalue = currentvalue;
    }

    public String getImpact_jiaoxiao() {
        return impact_jiaoxiao;
    }

    public void setImpact_jiaoxiao(String impact_jiaoxiao) {
        this.impact_jiaoxiao = impact_jiaoxiao;
    }

    public String getImpact_duo() {
        return impact_duo;
    }

    public void setImpact_duo(String impact_duo) {
        this.impact_duo = impact_duo;
    }

    public String getImpact_kong() {
        return impact_kong;
    }

    public void setImpact_kong(String impact_kong) {
        this.impact_kong = impact_kong;
    }

    public String getImpact_zhong() {
        return impact_zhong;
    }

    public void setImpact_zhong(String impact_zhong) {
        this.impact_zhong = impact_zhong;
    }

    /**
     * Only the exact strings "1", "2" and "3" map to levels; null, "" or "4" all give 0.
     */
    public int getImportantlevel() {
        int level = 0;
        if ("1".equals(importantlevel)) {
            level = 1;
        } else if ("2".equals(importantlevel)) {
            level = 2;
        } else if ("3".equals(importantlevel)) {
            level = 3;
        }
        return level;
    }

    public void setImportantlevel(String importantlevel) {
        this.importantlevel = importantlevel;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getNewsanal() {
        return newsanal;
    }

    public void setNewsanal(String newsanal) {
        this.newsanal = newsanal;
        // A null or empty value only stores newsanal and leaves all four impact fields as they
        // were.
        if (newsanal != null && !"".equals(newsanal)) {
            // The literal "||" changes only impact_jiaoxiao, so duo, kong and zhong keep their
            // earlier values; newstype must already be set because it is read here.
            if ("||".equals(newsanal)) {
                if (getNewstype().equals("118")) {
                    setImpact_jiaoxiao("影响较小");
                } else {
                    setImpact_jiaoxiao("");
                }
            } else {
                // The limit -1 keeps trailing empty parts, so "a|" gives duo "a" and kong "", and
                // for "a|b|c" the part "c" is ignored.
                String[] strs = newsanal.split("\\|", -1);
                setImpact_duo(strs[0]);
                setImpact_kong(strs[1]);
                setImpact_zhong("");
                setImpact_jiaoxiao("");
            }
        }

    }

    public String getActiontype() {
        return actiontype;
    }

    public void setActiontype(String actiontype) {
        this.actiontype = actiontype;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }

    @Override
    public String toString() {
        return "FreshNew [newsid=" + newsid + ", newstitle=" + newstitle + ", publishtime=" + publishtime + ", newstype=" + newstype
                + ", content=" + content + ", importantlevel=" + importantlevel + ", country=" + country + ", previousvalue=" + previousvalue + ", forecasevalue=" + forecasevalue
                + ", currentvalue=" + currentvalue + ", newsanal=" + newsanal + ", actiontype=" + actiontype + ", impact_duo=" + impact_duo + ", impact_kong=" + impact_kong + ", impact_zhong=" + impact_zhong
                + ", impact_jiaoxiao=" + impact_jiaoxiao + "]";
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }


    public String getIs_top() {
        return is_top;
    }

    public void setIs_top(String is_top) {
        this.is_top = is_top;
    }

    /**
     * 判断是否可以点击
     */
    public boolean getClickable() {
        // False for newstype "118" or "119" and true for any other value; newstype must be
        // non-null.
        return !getNewstype().equals(Const132.TAG_3TYPE_119) && !getNewstype().equals(Const132.TAG_3TYPE_118);
    }

    /**
     * 根据标题判断是否为非农数据
     */
    public synchronized boolean isNonFarm() {
        // Both substrings must appear anywhere in the title, in any order; newstitle must be
        // non-null.
        return newstitle.contains("美国") && newstitle.contains("季调后非农就业人口");
    }

    /**
     * 判断是否是利好：实际值不低于预期值时为利好，缺少数值时不是利好
     */
    public synchronized boolean isGood() {
        // "-" marks a missing value; otherwise '%' is stripped, so "3.5%" against a forecast of
        // "3.2%" compares 3.5 >= 3.2 and returns true, and equal values also count as good.
        if (getForecasevalue().equals("-") || getCurrentvalue().equals("-")) {
            return false;
        } else {
            float forecase = Float.parseFloat(getForecasevalue().replace("%", ""));
            return Float.parseFloat(getCurrentvalue().replace("%", "")) >= forecase;
        }
    }

    public synchronized boolean isTop(String[] tops) {
        // A news id of "0" is never top, whatever its is_top value is.
        if ("0".equals(getNewsid())) {
            return false;
        }

        boolean isT = false;
        String date = getPublishtime();
        // The window applies only when exactly two bounds are given, and the comparison is string
        // order with both ends excluded, so a publish time equal to a bound does not match.
        if (tops != null && tops.length == 2) {
            int result = date.compareTo(tops[0]);
            int result2 = date.compareTo(tops[1]);
            if (result > 0 && result2 < 0) {
                if (isNonFarm()) {
                    return true;
                }
            }
        }

        // Outside the window rule, only an is_top of exactly "1" makes the item top.
        if (is_top != null) {
            if (is_top.equals("1")) {
                isT = true;
            }
        }
        return isT;
    }

    public void setSpeaking(boolean speaking) {
        isSpeaking = speaking;
    }

    public boolean isSpeaking() {
        return isSpeaking;
    }


}
