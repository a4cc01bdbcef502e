/*
 * Thin wrappers over ButterKnife that bind annotated views for an activity, or for any target
 * object from a given root view.
 */
package com.zennoza.gold.core.util;

import android.app.Activity;
import android.view.View;

import butterknife.ButterKnife;

public class ViewBinder {
    public static void bindView(Activity activity){
        ButterKnife.bind(activity);
    }

    public static void bindView(Object target, View view){
        ButterKnife.bind(target, view);
    }
}
