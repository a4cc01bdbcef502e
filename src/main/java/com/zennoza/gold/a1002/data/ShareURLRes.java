/*
 * Holder for a share-URL reply: code, msg, share_url and img_url are plain strings set and read
 * through paired accessors. Field names match keys such as share_url in A1002ShareConst.
 */
package com.zennoza.gold.a1002.data;

public class ShareURLRes {
	private String code;
	private String msg;
	private String share_url;
	private String img_url;

	public String getCode(){
		return code;
	}

	public String getImg_url(){
		return img_url;
	}

	public String getMsg(){
		return msg;
	}

	public String getShare_url(){
		return share_url;
	}

	public void setCode(String code){
		this.code = code;
	}

	public void setImg_url(String img_url){
		this.img_url = img_url;
	}

	public void setMsg(String msg){
		this.msg = msg;
	}

	public void setShare_url(String share_url){
		this.share_url = share_url;
	}

	/**
	 * Prints every field, and prints null for any field never set.
	 */
	@Override
	public String toString() {
		return "ShareURLRes{" +
				"code='" + code + '\'' +
				", msg='" + msg + '\'' +
				", share_url='" + share_url + '\'' +
				", img_url='" + img_url + '\'' +
				'}';
	}
}
