// Stand-in for MPAndroidChart (com.github.mikephil.charting, 2.x API of a modified fork; not served by any registry): a series of bars.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {
    private float barSpacePercent = 15f;
    private Integer colorUp;
    private Integer colorDown;

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    /** Gap between bars in percent of a bar slot. */
    public void setBarSpacePercent(float percent) {
        this.barSpacePercent = percent;
    }

    public float getBarSpacePercent() {
        return barSpacePercent;
    }

    /** Fork: color of bars at or above zero. */
    public void setColorUp(int color) {
        this.colorUp = color;
    }

    /** Fork: color of bars below zero. */
    public void setColorDown(int color) {
        this.colorDown = color;
    }

    public int getBarColor(int index) {
        Integer c = mYVals.get(index).getVal() >= 0 ? colorUp : colorDown;
        return c != null ? c : getColor(index);
    }
}
