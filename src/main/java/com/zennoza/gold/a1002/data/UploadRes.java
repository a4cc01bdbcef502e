/*
 * Holder for an upload reply. Its fields code, msg, file_name and file_relative_path have the same
 * names as the JSON_KEY constants in A1002ShareConst, and each is set and read through a paired
 * accessor.
 */
package com.zennoza.gold.a1002.data;

public class UploadRes{
	private String code;
	private String msg;
	private String file_name;
	private String file_relative_path;

	/**
	 * No-argument constructor; every field stays null until its setter runs.
	 */
	public UploadRes(){}

	public String getCode(){
		return code;
	}

	public String getFile_name(){
		return file_name;
	}

	public String getFile_relative_path(){
		return file_relative_path;
	}

	public String getMsg(){
		return msg;
	}

	public void setCode(String code){
		this.code = code;
	}

	public void setFile_name(String file_name){
		this.file_name = file_name;
	}

	public void setFile_relative_path(String file_relative_path){
		this.file_relative_path = file_relative_path;
	}

	public void setMsg(String msg){
		this.msg = msg;
	}

	/**
	 * Lists all four fields, with null for any field never set.
	 */
	@Override
	public String toString() {
		return "UploadRes{" +
				"code='" + code + '\'' +
				", msg='" + msg + '\'' +
				", file_name='" + file_name + '\'' +
				", file_relative_path='" + file_relative_path + '\'' +
				'}';
	}
}
