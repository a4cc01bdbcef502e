package com.zennoza.gold.b1009analyst.b;

import com.zennoza.gold.b1009analyst.data.PerInfoData;

/**
 * The analyst page's host: told when the analyst's data arrived (null when there is none) and how
 * high the info panel wants to be.
 */
public interface AnalystPageListener {
    void onInfoLoaded(PerInfoData info);

    void updateHeaderHeight(int desiredHeight);
}
