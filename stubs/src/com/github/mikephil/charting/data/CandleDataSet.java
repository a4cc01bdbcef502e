// Stand-in for MPAndroidChart (com.github.mikephil.charting, 2.x API of a modified fork; not served by any registry): a series of candles.
package com.github.mikephil.charting.data;

import android.graphics.Paint;

import java.util.List;

public class CandleDataSet extends DataSet<CandleEntry> {
    private Integer colorUp;
    private Integer colorDown;
    private Integer increasingColor;
    private Integer decreasingColor;
    private Integer neutralColor;
    private Paint.Style increasingPaintStyle = Paint.Style.STROKE;
    private Paint.Style decreasingPaintStyle = Paint.Style.FILL;
    private boolean shadowColorSameAsCandle;
    private float shadowWidth = 3f;
    private boolean showCandleBar = true;
    private boolean drawMaxMinValues;
    private int valueDF = 2;
    private String[] valueFormatterStrs;

    public CandleDataSet(List<CandleEntry> yVals, String label) {
        super(yVals, label);
    }

    /** Fork: the color of rising candles when no increasing color is set. */
    public void setColorUp(int color) {
        this.colorUp = color;
    }

    /** Fork: the color of falling candles when no decreasing color is set. */
    public void setColorDown(int color) {
        this.colorDown = color;
    }

    public void setIncreasingColor(int color) {
        this.increasingColor = color;
    }

    public void setDecreasingColor(int color) {
        this.decreasingColor = color;
    }

    public void setNeutralColor(int color) {
        this.neutralColor = color;
    }

    /** The color of the candle at index: by its direction, else the data set colors. */
    public int getCandleColor(int index) {
        CandleEntry e = mYVals.get(index);
        Integer c;
        if (e.getClose() > e.getOpen()) {
            c = increasingColor != null ? increasingColor : colorUp;
        } else if (e.getClose() < e.getOpen()) {
            c = decreasingColor != null ? decreasingColor : colorDown;
        } else {
            c = neutralColor;
        }
        return c != null ? c : getColor(index);
    }

    public void setIncreasingPaintStyle(Paint.Style style) {
        this.increasingPaintStyle = style;
    }

    public void setDecreasingPaintStyle(Paint.Style style) {
        this.decreasingPaintStyle = style;
    }

    public Paint.Style getPaintStyle(CandleEntry e) {
        return e.getClose() > e.getOpen() ? increasingPaintStyle : decreasingPaintStyle;
    }

    public void setShadowColorSameAsCandle(boolean same) {
        this.shadowColorSameAsCandle = same;
    }

    public boolean getShadowColorSameAsCandle() {
        return shadowColorSameAsCandle;
    }

    /** Width in dp. */
    public void setShadowWidth(float width) {
        this.shadowWidth = width;
    }

    public float getShadowWidth() {
        return shadowWidth;
    }

    /** false: OHLC bars (shadow with open/close ticks) instead of bodies. */
    public void setShowCandleBar(boolean show) {
        this.showCandleBar = show;
    }

    public boolean getShowCandleBar() {
        return showCandleBar;
    }

    /** Fork: label the highest high and lowest low in view. */
    public void setDrawMaxMinValues(boolean draw) {
        this.drawMaxMinValues = draw;
    }

    public boolean isDrawMaxMinValues() {
        return drawMaxMinValues;
    }

    /** Fork: decimals used for the max/min labels. */
    public void setValueDF(int decimals) {
        this.valueDF = decimals;
    }

    public int getValueDF() {
        return valueDF;
    }

    /** Fork: a text per entry drawn above the candle instead of its value ("" draws nothing). */
    public void setValueFormatterStrs(String[] strs) {
        this.valueFormatterStrs = strs;
    }

    public String[] getValueFormatterStrs() {
        return valueFormatterStrs;
    }
}
