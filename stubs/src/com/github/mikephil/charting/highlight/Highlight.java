// Stand-in for MPAndroidChart (com.github.mikephil.charting, 2.x API of a modified fork; not served by any registry): a highlighted x index.
package com.github.mikephil.charting.highlight;

import java.text.DecimalFormat;

public class Highlight {
    private final int xIndex;
    private final int dataSetIndex;
    private DecimalFormat df;

    public Highlight(int xIndex, int dataSetIndex) {
        this.xIndex = xIndex;
        this.dataSetIndex = dataSetIndex;
    }

    public int getXIndex() {
        return xIndex;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }

    /** Fork: the format of the value label drawn at the highlight. */
    public void setDf(DecimalFormat df) {
        this.df = df;
    }

    public DecimalFormat getDf() {
        return df;
    }
}
