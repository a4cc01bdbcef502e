/*
 * Supplies the introduction pages: each position gets a new A1000IntroductionF carrying that
 * "position" as its argument. The page count comes from A1000IntroductionF.VIEWPAGE_TOTALPAGE.
 */
package com.zennoza.gold.b1005myslef.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zennoza.gold.a1000.ui.A1000IntroductionF;

/**
 * The introduction pages (A1000IntroductionF, one per "position"); the last page's button opens
 * the tab host.
 */
class FunctionIntroPagerAdapter extends FragmentStatePagerAdapter {
    private final FunctionIntroFA activity;

    FunctionIntroPagerAdapter(FunctionIntroFA activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is created on every call; FragmentStatePagerAdapter may destroy pages and
        // ask for them again.
        A1000IntroductionF page = new A1000IntroductionF();
        Bundle args = new Bundle();
        args.putInt("position", position);
        page.setArguments(args);
        return page;
    }

    @Override
    public int getCount() {
        return A1000IntroductionF.VIEWPAGE_TOTALPAGE;
    }
}
