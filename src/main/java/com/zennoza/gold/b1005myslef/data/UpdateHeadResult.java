/*
 * Holds the code, msg, imgurl and u values of one result, with plain getters and setters.
 */
package com.zennoza.gold.b1005myslef.data;

public class UpdateHeadResult {

	public String code;
	public String msg;
	public String imgurl;
	public String u;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getU() {
		return u;
	}

	public void setU(String u) {
		this.u = u;
	}

	/**
	 * A null field prints as the word null inside its quotes, because string concatenation
	 * converts it that way.
	 */
	@Override
	public String toString() {
		return "UpdateHeadResult{" +
				"code='" + code + '\'' +
				", msg='" + msg + '\'' +
				", imgurl='" + imgurl + '\'' +
				", u='" + u + '\'' +
				'}';
	}
}
