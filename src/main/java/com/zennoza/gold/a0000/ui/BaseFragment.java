package com.zennoza.gold.a0000.ui;

import android.support.v4.app.Fragment;

/**
 * Base of the older screens' fragments (quote lists, news and price info pages).
 */
public class BaseFragment extends Fragment {
}
