/*
 * Tab-host activity base that tints the status bar each time a layout resource is set and passes
 * every Resources lookup through TextSizeUtil, so subclasses get adjusted text sizes.
 */
package com.zennoza.gold.trading.tactivitys;

import android.annotation.TargetApi;
import android.app.TabActivity;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Window;
import android.view.WindowManager;

import com.zennoza.gold.R;
import com.zennoza.gold.core.util.StatusBarTint;
import com.zennoza.gold.m000.ui.TextSizeUtil;

public class BaseTabA extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void setContentView(int layoutResId) {
		super.setContentView(layoutResId);
		// Every layout set this way gets the default top_notify tint; subclasses recolor later by
		// calling setNotifyWindowColor again.
		setNotifyWindowColor(R.color.top_notify);
	}

	public void setNotifyWindowColor(@NonNull int colorId) {// 用来设置顶部通知栏颜色
		// FLAG_TRANSLUCENT_STATUS only exists from KitKat on, so older devices skip the flag and
		// only the tint manager runs.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		StatusBarTint mTintManager = new StatusBarTint(this);
		mTintManager.setTranslucent(true);
		mTintManager.setColor(colorId);
	}

	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@Override
	public Resources getResources() {
		return TextSizeUtil.applyTextSize(super.getResources());
	}
}
