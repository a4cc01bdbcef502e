/*
 * Callback through which the tab fragment passes the current category name to its host.
 */
package com.zennoza.gold.expertcomment.listener;

public interface OnCommentNameListener {

    void onClickCommentName(String name);

}
