/*
 * Holds the string fields of one entry in the live list, with a getter and setter for each and no
 * checks on any value. HTPlayerF uses it in three ways: it reads vid and page from the newest
 * loaded item as the cursor for the next page request, it passes the live_* fields to LiveDetailA
 * for a live entry, and it passes url, picture, publish and vcid to HistoryDetailA otherwise.
 * toString quotes every field, including the nulls.
 */
package com.zennoza.gold.m229.data;

public class LiveListItem
{
    /**
     * HTPlayerF compares this value from the last item of each page with the cursor it last sent,
     * so two pages ending on the same vid never trigger a second request.
     */
    private String vid;
    private String url;
    private String title;
    private String picture;
    private String publish;
    private String pv;
    private String fid;
    private String vcid;
    /**
     * Passed as the "shareUrl" extra to both detail screens and to LiveHelper.shareLive.
     */
    private String share_url;
    private String type;
    /**
     * Sent to the server together with vid as the lastPage cursor; the first page is asked for
     * with "0".
     */
    private String page;
    private String tag;
    /**
     * Used as the "url" extra only for live entries; replayed entries send the url field instead.
     */
    private String live_url;
    private String live_room_code;
    private String live_aid;
    private String live_name;
    /**
     * Must not be null when a live entry is tapped, because the watch handler calls trim() on it;
     * a blank value leaves out the guest part of the "name" extra.
     */
    private String live_guest;
    private String live_start_time;
    private String live_end_time;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getPublish() {
        return publish;
    }

    public void setPublish(String publish) {
        this.publish = publish;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getVcid() {
        return vcid;
    }

    public void setVcid(String vcid) {
        this.vcid = vcid;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getLive_url() {
        return live_url;
    }

    public void setLive_url(String live_url) {
        this.live_url = live_url;
    }

    public String getLive_room_code() {
        return live_room_code;
    }

    public void setLive_room_code(String live_room_code) {
        this.live_room_code = live_room_code;
    }

    public String getLive_aid() {
        return live_aid;
    }

    public void setLive_aid(String live_aid) {
        this.live_aid = live_aid;
    }

    public String getLive_name() {
        return live_name;
    }

    public void setLive_name(String live_name) {
        this.live_name = live_name;
    }

    public String getLive_guest() {
        return live_guest;
    }

    public void setLive_guest(String live_guest) {
        this.live_guest = live_guest;
    }

    public String getLive_start_time() {
        return live_start_time;
    }

    public void setLive_start_time(String live_start_time) {
        this.live_start_time = live_start_time;
    }

    public String getLive_end_time() {
        return live_end_time;
    }

    public void setLive_end_time(String live_end_time) {
        this.live_end_time = live_end_time;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so a null field prints as 'null' and an empty
        // one as ''.
        return "LiveListItem{" +
                "vid='" + vid + '\'' +
                ", url='" + url + '\'' +
                ", title='" + title + '\'' +
                ", picture='" + picture + '\'' +
                ", publish='" + publish + '\'' +
                ", pv='" + pv + '\'' +
                ", fid='" + fid + '\'' +
                ", vcid='" + vcid + '\'' +
                ", share_url='" + share_url + '\'' +
                ", type='" + type + '\'' +
                ", page='" + page + '\'' +
                ", tag='" + tag + '\'' +
                ", live_url='" + live_url + '\'' +
                ", live_room_code='" + live_room_code + '\'' +
                ", live_aid='" + live_aid + '\'' +
                ", live_name='" + live_name + '\'' +
                ", live_guest='" + live_guest + '\'' +
                ", live_start_time='" + live_start_time + '\'' +
                ", live_end_time='" + live_end_time + '\'' +
                '}';
    }
}
