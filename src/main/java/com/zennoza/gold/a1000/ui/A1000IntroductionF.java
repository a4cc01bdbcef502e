/*
 * A single page of a five-page introduction, shown by a fragment that inflates the layout picked
 * by its "position" argument. Only the last page wires a button, which opens TabHost12345A and
 * finishes the host activity.
 */
package com.zennoza.gold.a1000.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennoza.gold.R;
import com.zennoza.gold.b1000tab.ui.TabHost12345A;

public class A1000IntroductionF extends Fragment {

	/**
	 * Page count; the last index, VIEWPAGE_TOTALPAGE - 1 (4), is the only page given a click
	 * handler.
	 */
	public static final int VIEWPAGE_TOTALPAGE = 5;
	/**
	 * Indexed by the "position" argument, so position must be 0 to 4; any other value throws
	 * ArrayIndexOutOfBoundsException when inflating.
	 */
	private static int [] layout_ids = {
		R.layout.layout_introduction01,
		R.layout.layout_introduction02,
		R.layout.layout_introduction03,
		R.layout.layout_introduction04,
		R.layout.layout_introduction05,
	};

	private int vpCurrentPosition;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// getArguments() must carry "position"; with no arguments bundle is null and the next line
		// throws.
		Bundle bundle = getArguments();
		vpCurrentPosition = bundle.getInt("position");

		//Inflate the layout for this fragment
		View v = inflater.inflate(layout_ids[vpCurrentPosition],container,false);
		// Only layout_introduction05 is expected to contain introduction05_button; looking it up
		// on other pages would return null.
		if(vpCurrentPosition == VIEWPAGE_TOTALPAGE-1){
			View introduction05_button = v.findViewById(R.id.introduction05_button);
			introduction05_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getActivity(), TabHost12345A.class));
					// Finishing the host activity removes the introduction from the back stack, so
					// Back from the tab host does not return here.
					getActivity().finish();
				}
			});
		}

		return v;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
