/*
 * Fragment base that reports its host activity as its context; getAppActivity casts that host to
 * AppCompatActivity, so both return null while the fragment is detached.
 */
package com.zennoza.gold.m000.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

public class ActivityFragment extends Fragment {

    @Override
    public Context getContext() {
        return getAppActivity();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    }

    public AppCompatActivity getAppActivity() {
        // Hosting this fragment in an activity that is not an AppCompatActivity makes this cast
        // throw ClassCastException.
        return (AppCompatActivity) getActivity();
    }
}
