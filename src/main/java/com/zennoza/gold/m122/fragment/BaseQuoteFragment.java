/*
 * Fragment base class whose onPriceData hook does nothing unless overridden.
 */
package com.zennoza.gold.m122.fragment;

import android.support.v4.app.Fragment;

import com.zennoza.gold.m121.data.PriceData;

public class BaseQuoteFragment extends Fragment {

	//价格数据
	public void onPriceData(PriceData priceData){
    }

}
