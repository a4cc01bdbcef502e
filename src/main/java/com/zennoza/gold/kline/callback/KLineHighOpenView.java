/*
 * Contract for a view that can be shown, hidden and queried for visibility, that displays one
 * KLineBean with a time label, and that offers toPriceLand.
 */
package com.zennoza.gold.kline.callback;

import com.zennoza.gold.m122.bean.KLineBean;

public interface KLineHighOpenView {
	public void showHighOpenValue();

	public void hideHighOpenValue();

	public boolean isVisible();

	public void setHighOpenValue(KLineBean entry, float setScreenMapTime,
			String timeTxt);

	public void toPriceLand();
}
