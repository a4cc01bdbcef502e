package com.zennoza.gold.m1010.fragment;

/**
 * The news of one quote (arguments "excode" and "code", column "column_hq_news"): the news
 * list of the quote's code.
 */
public class HqNewsFragment extends NewsListFragment {

    @Override
    String column() {
        String code = getArguments() == null ? null : getArguments().getString("code");
        return code != null ? code : super.column();
    }
}
