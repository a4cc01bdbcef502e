/*
 * Callback that receives one title string for top news.
 */
package com.zennoza.gold.a0000.interfaces;

public interface ConfigNewsListener {

    void setTopNewsTitle(String msgtxt);

}
