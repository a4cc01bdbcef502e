package com.zennoza.gold.news.fragment;

import android.os.Bundle;

import com.zennoza.gold.m131.data.Const131;

/**
 * The headline column (FX02, 要闻). NewsSlidingF creates it without arguments, so it brings its
 * own column and come4; as the first page it loads at once.
 */
public class NewsListFragment2 extends NewsListFragment {

    public NewsListFragment2() {
        Bundle args = new Bundle();
        args.putString("news_column", Const131.NEWS_YAO_WEN_COLUMN);
        args.putString("come4", Const131.NEWS_YAO_WEN_COME4);
        setArguments(args);
    }
}
