/*
 * Replaces the given Resources' configuration with defaults plus the app-wide font scale, so other
 * settings are reset rather than copied, and returns the same object.
 */
package com.zennoza.gold.m000.ui;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.zennoza.gold.MyApplication;

public class TextSizeUtil {

	public static Resources applyTextSize(Resources res){
		Configuration config = new Configuration();
		config.setToDefaults();
		config.fontScale = MyApplication.getTextSize();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

}
