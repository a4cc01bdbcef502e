/*
 * Reuses NewsListFragment's loading, parsing and detail screen and replaces only two things: the
 * column, which is the oid argument or "0", and the page address, which goes to the paper API with
 * pid 0 and a key signed over the oid, "0", the last id and the nonce.
 */
package com.zennoza.gold.m1010.fragment;

import com.zennoza.gold.a0000.util.ApiUtil;

/**
 * The news of one subscribed column (argument "oid"), from the magazine news API.
 */
public class OrderedNewsFragment extends NewsListFragment {
    private static final String PAPER_URL = "https://data.example/appapi/17/paper/news.php?s=YOUR_API_KEY";

    @Override
    String column() {
        String oid = getArguments() == null ? null : getArguments().getString("oid");
        return oid == null ? "0" : oid;
    }

    @Override
    String pageUrl(String lastId) {
        String time = ApiUtil.getNonce(getActivity());
        return PAPER_URL + "&oid=" + column() + "&pid=0&nid=" + lastId + "&time=" + time
                + "&key=" + ApiUtil.sign(column() + "0" + lastId + time);
    }
}
