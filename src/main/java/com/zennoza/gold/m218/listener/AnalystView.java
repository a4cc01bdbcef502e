/*
 * View contract for setting a news title's top offset by position, opening an ad link, and
 * returning a TabLayout for a toolbar id.
 */
package com.zennoza.gold.m218.listener;

import android.support.design.widget.TabLayout;

public interface AnalystView {
    void setTopNewsTitle(int position, int top);

    void openReferenceAD(String referUrl);

    TabLayout getTabLayoutTitle(int idToolbar);
}
