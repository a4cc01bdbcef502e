package com.zennoza.gold.b1002price.listener;

import com.zennoza.gold.b1002price.data.KData;

/**
 * Host of a drawn K-line (TextureView_kline) that shows the touched bar's values: shown while a
 * bar is touched, updated with the bar and the previous bar's close (null for the first bar), and
 * hidden when the touch ends.
 */
public interface DrawHighOpenListener {
    boolean isShown();

    void show();

    void hide();

    void update(KData bar, String lastClose);
}
