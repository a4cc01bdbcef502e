/*
 * One-method callback that receives a comment count, passed as a string.
 */
package com.zennoza.gold.m131.callback;

public interface CommentCountView {

    void setCommentNum(String commentNum);
}
