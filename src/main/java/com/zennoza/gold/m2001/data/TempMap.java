/*
 * Holds one decoded result for the game's data screens: a status code and message plus whichever
 * payload parts a request fills, such as user info and level, public and personal comment lists,
 * the leaderboard, play records or a single comment. Fields are plain mutable slots with matching
 * getters and setters; nothing is validated or copied, so a getter returns exactly the reference
 * last set.
 */
package com.zennoza.gold.m2001.data;

import com.zennoza.gold.m2001.data.M2001Bean.M2001PersonalComment;
import com.zennoza.gold.m2001.data.M2001Bean.M2001PublicComment;
import com.zennoza.gold.m2001.data.M2001Bean.M2001Top10;
import com.zennoza.gold.m2001.data.M2001Bean.PersonalPlayRecord;
import com.zennoza.gold.m2001.data.M2001Bean.UserInfo;
import com.zennoza.gold.m2001.data.M2001Bean.UserLevel;

import java.util.List;

public class TempMap {
	/**
	 * Public like the other payload fields, so callers can read them directly or through the
	 * accessors; every reference field is null until something assigns it.
	 */
	public M2001Bean.UserInfo user_info;
	public M2001Bean.UserLevel user_level;
	/**
	 * No list is created here, so a screen reading a list the result did not fill gets null rather
	 * than an empty list.
	 */
	public List<M2001Bean.M2001PublicComment> publicComments;
	public List<M2001Bean.M2001PersonalComment> personalComments;
	public List<M2001Bean.M2001Top10> leader_board;
	public List<M2001Bean.PersonalPlayRecord> play_record;
	/**
	 * The single-comment slots sit beside the comment lists; one result may fill the list, the
	 * single item, both or neither.
	 */
	public M2001PublicComment publicComment;
	public M2001PersonalComment personalComment;
	/**
	 * Package-private, unlike the payload fields, so code outside this package must go through
	 * getCode and getMsg; an unset code reads as 0 and an unset message as null.
	 */
	int code;
	String msg;
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public List<M2001Top10> getLeader_board() {
		return leader_board;
	}
	public void setLeader_board(List<M2001Top10> leader_board) {
		this.leader_board = leader_board;
	}
	public UserInfo getUser_info() {
		return user_info;
	}
	public void setUser_info(UserInfo user_info) {
		this.user_info = user_info;
	}
	public UserLevel getUser_level() {
		return user_level;
	}
	public void setUser_level(UserLevel user_level) {
		this.user_level = user_level;
	}
	
	public List<M2001PublicComment> getPublicComments() {
		return publicComments;
	}
	public void setPublicComments(List<M2001PublicComment> publicComments) {
		this.publicComments = publicComments;
	}
	public List<M2001PersonalComment> getPersonalComments() {
		return personalComments;
	}
	public void setPersonalComments(List<M2001PersonalComment> personalComments) {
		this.personalComments = personalComments;
	}
	
	public List<PersonalPlayRecord> getPlay_record() {
		return play_record;
	}
	public void setPlay_record(List<PersonalPlayRecord> play_record) {
		this.play_record = play_record;
	}
	
	public M2001PublicComment getPublicComment() {
		return publicComment;
	}
	public void setPublicComment(M2001PublicComment publicComment) {
		this.publicComment = publicComment;
	}
	public M2001PersonalComment getPersonalComment() {
		return personalComment;
	}
	public void setPersonalComment(M2001PersonalComment personalComment) {
		this.personalComment = personalComment;
	}
}
