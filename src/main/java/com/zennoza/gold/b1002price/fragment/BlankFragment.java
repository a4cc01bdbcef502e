/*
 * Shows the fragment_item layout, inflated without attaching it to the container, and adds no
 * state or behaviour of its own.
 */
package com.zennoza.gold.b1002price.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.ui.BaseFragment;

public class BlankFragment extends BaseFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_item, container, false);
    }
}
