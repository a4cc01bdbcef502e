package com.zennoza.gold.m1006.fragment;

import android.widget.RadioGroup;

/**
 * The checked country button's id is the country's index, whose figures are then shown.
 */
class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {
    private final M1006CountryF fragment;

    RadioCheckListener(M1006CountryF fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        fragment.showCountry(checkedId);
    }
}
