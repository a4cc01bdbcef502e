// Stand-in for MPAndroidChart (com.github.mikephil.charting, 2.x API of a modified fork; not served by any registry): the entries of one series with its look.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one series' entries, colors and look, and keeps the y minimum and maximum current through
 * addEntry, removeEntry and notifyDataSetChanged.
 */
public abstract class DataSet<T extends Entry> implements IDataSet<T> {
    protected final List<T> mYVals;
    private final String label;
    private List<Integer> colors = new ArrayList<Integer>();
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
    private boolean highlightEnabled = true;
    private boolean drawValues = true;
    private int valueTextColor = Color.BLACK;
    private float valueTextSize = 17f;
    private float yMin;
    private float yMax;

    public DataSet(List<T> yVals, String label) {
        this.mYVals = yVals == null ? new ArrayList<T>() : yVals;
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
        calcMinMax();
    }

    private void calcMinMax() {
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        for (T e : mYVals) {
            yMin = Math.min(yMin, low(e));
            yMax = Math.max(yMax, high(e));
        }
    }

    /** The lowest and highest value an entry spans (candles span low..high). */
    static float low(Entry e) {
        return e instanceof CandleEntry ? ((CandleEntry) e).getLow() : e.getVal();
    }

    static float high(Entry e) {
        return e instanceof CandleEntry ? ((CandleEntry) e).getHigh() : e.getVal();
    }

    public String getLabel() {
        return label;
    }

    public List<T> getYVals() {
        return mYVals;
    }

    public int getEntryCount() {
        return mYVals.size();
    }

    public T getEntryForIndex(int index) {
        return mYVals.get(index);
    }

    /**
     * Gives null when no entry has this x index, unlike the library's DataSet, which falls back to
     * the entry at the closest x index.
     */
    public T getEntryForXIndex(int xIndex) {
        if (xIndex >= 0 && xIndex < mYVals.size() && mYVals.get(xIndex).getXIndex() == xIndex) {
            return mYVals.get(xIndex);
        }
        for (T e : mYVals) {
            if (e.getXIndex() == xIndex) {
                return e;
            }
        }
        return null;
    }

    public boolean addEntry(T e) {
        if (e == null) {
            return false;
        }
        mYVals.add(e);
        yMin = Math.min(yMin, low(e));
        yMax = Math.max(yMax, high(e));
        return true;
    }

    public boolean removeEntry(T e) {
        boolean removed = e != null && mYVals.remove(e);
        if (removed) {
            calcMinMax();
        }
        return removed;
    }

    public void notifyDataSetChanged() {
        calcMinMax();
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }

    public void setColor(int color) {
        colors = new ArrayList<Integer>();
        colors.add(color);
    }

    public void setColors(List<Integer> colors) {
        // Stores a copy of the list, where the library keeps the caller's list itself, so later
        // changes to that list do not reach this stub.
        this.colors = new ArrayList<Integer>(colors);
    }

    public void setColors(int... colors) {
        this.colors = new ArrayList<Integer>();
        for (int c : colors) {
            this.colors.add(c);
        }
    }

    public int getColor() {
        return colors.isEmpty() ? Color.BLACK : colors.get(0);
    }

    /** The color of the entry at index (colors repeat). */
    public int getColor(int index) {
        return colors.isEmpty() ? Color.BLACK : colors.get(index % colors.size());
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        this.axisDependency = dependency;
    }

    public YAxis.AxisDependency getAxisDependency() {
        return axisDependency;
    }

    public void setHighlightEnabled(boolean enabled) {
        this.highlightEnabled = enabled;
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setValueTextColor(int color) {
        this.valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public void setValueTextSize(float size) {
        this.valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }
}
