// Stand-in for MPAndroidChart (com.github.mikephil.charting, 2.x API of a modified fork; not served by any registry): the chart view: keeps its data, axes and
// settings, scrolls/zooms along x by touch, highlights by tap, and draws its data plainly (grid, candles,
// bars, lines, highlight, y labels and three x labels).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**
 * A drawable chart view: data goes in through setData, touches go to the touch listener, and each
 * onDraw recomputes the content rect, the visible index range and the y range before painting
 * grid, bars, candles, lines and highlights clipped to the content. Unlike MPAndroidChart, where
 * this class extends Chart (a ViewGroup), it extends View directly, and the Legend it holds is
 * never drawn.
 */
public abstract class BarLineChartBase<T extends ChartData<?>> extends View {
    protected T mData;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final BarLineChartTouchListener touchListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private String description = "Description";
    private String noDataText = "No chart data available.";
    private int noDataTextColor = Color.rgb(247, 189, 51);
    private boolean drawBorders;
    private float borderWidth = 1f;
    private int borderColor = Color.BLACK;
    private boolean dragEnabled = true;
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;
    private boolean autoScaleMinMax;
    private boolean dragDecelerationEnabled = true;
    private float dragDecelerationFrictionCoef = 0.9f;
    private int maxVisibleValueCount = 100;
    private float[] offsets;
    private float visibleXRangeMaximum;
    private float visibleXRangeMinimum;
    private Highlight[] highlighted;
    private OnChartGestureListener gestureListener;
    private OnChartValueSelectedListener selectionListener;
    private float yMin;
    private float yMax;

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = context.getResources().getDisplayMetrics().density;
        touchListener = new BarLineChartTouchListener(this);
    }

    public void setData(T data) {
        mData = data;
        highlighted = null;
        notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    /** Call after the data changed: re-applies the visible range to the new x value count. */
    public void notifyDataSetChanged() {
        applyVisibleRange();
        viewPortHandler.refresh(viewPortHandler.getMatrixTouch(), this, true);
    }

    public int getXValCount() {
        return mData == null ? 0 : mData.getXValCount();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNoDataText(String text) {
        this.noDataText = text;
    }

    public void setNoDataTextColor(int color) {
        this.noDataTextColor = color;
    }

    public void setDrawBorders(boolean enabled) {
        this.drawBorders = enabled;
    }

    /** Width in dp. */
    public void setBorderWidth(float width) {
        this.borderWidth = width;
    }

    public void setBorderColor(int color) {
        this.borderColor = color;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setScaleEnabled(boolean enabled) {
        this.scaleXEnabled = enabled;
        this.scaleYEnabled = enabled;
    }

    public boolean isScaleXEnabled() {
        return scaleXEnabled;
    }

    /** y is never zoomed by this stand-in; the flag is kept. */
    public void setScaleYEnabled(boolean enabled) {
        this.scaleYEnabled = enabled;
    }

    public boolean isScaleYEnabled() {
        return scaleYEnabled;
    }

    /** true: the y range follows the values in view; false: all values. */
    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        this.autoScaleMinMax = enabled;
    }

    /** Kept; a fling is reported but not animated. */
    public void setDragDecelerationEnabled(boolean enabled) {
        this.dragDecelerationEnabled = enabled;
    }

    public boolean isDragDecelerationEnabled() {
        return dragDecelerationEnabled;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        this.dragDecelerationFrictionCoef = Math.max(0f, Math.min(coef, 0.999f));
    }

    public float getDragDecelerationFrictionCoef() {
        return dragDecelerationFrictionCoef;
    }

    /** Values are labelled only while fewer than count entries are in view. */
    public void setMaxVisibleValueCount(int count) {
        this.maxVisibleValueCount = count;
    }

    /** Fixed offsets (pixels) of the content from the view's edges. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        offsets = new float[]{left, top, right, bottom};
        updateContentRect();
        invalidate();
    }

    /** At most this many x values are in view (limits zooming out). */
    public void setVisibleXRangeMaximum(float maxXRange) {
        visibleXRangeMaximum = maxXRange;
        applyVisibleRange();
    }

    /** At least this many x values are in view (limits zooming in). */
    public void setVisibleXRangeMinimum(float minXRange) {
        visibleXRangeMinimum = minXRange;
        applyVisibleRange();
    }

    private void applyVisibleRange() {
        int n = getXValCount();
        if (n > 0 && visibleXRangeMaximum > 0) {
            viewPortHandler.setMinimumScaleX(n / visibleXRangeMaximum);
        }
        if (n > 0 && visibleXRangeMinimum > 0) {
            viewPortHandler.setMaximumScaleX(n / visibleXRangeMinimum);
        }
    }

    /** Scrolls so that xIndex is the leftmost value in view. */
    public void moveViewToX(float xIndex) {
        Matrix m = viewPortHandler.getMatrixTouch();
        float[] v = new float[9];
        m.getValues(v);
        v[Matrix.MTRANS_X] = -xIndex * slotWidth();
        m.setValues(v);
        viewPortHandler.refresh(m, this, true);
    }

    public int getLowestVisibleXIndex() {
        float slot = slotWidth();
        return slot <= 0 ? 0 : clampX((int) Math.floor(-viewPortHandler.getTransX() / slot));
    }

    public int getHighestVisibleXIndex() {
        float slot = slotWidth();
        float width = viewPortHandler.getContentRect().width();
        return slot <= 0 ? 0 : clampX((int) Math.ceil((width - viewPortHandler.getTransX()) / slot) - 1);
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        this.gestureListener = listener;
    }

    public OnChartGestureListener getOnChartGestureListener() {
        return gestureListener;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.selectionListener = listener;
    }

    /** Highlights h (null clears); the selection listener is not called. */
    public void highlightValue(Highlight h) {
        highlighted = h == null ? null : new Highlight[]{h};
        invalidate();
    }

    /** Highlights these (null clears); the selection listener is not called. */
    public void highlightValues(Highlight[] highs) {
        highlighted = highs == null || highs.length == 0 ? null : highs;
        invalidate();
    }

    public Highlight[] getHighlighted() {
        return highlighted;
    }

    public boolean valuesToHighlight() {
        return highlighted != null && highlighted.length > 0 && highlighted[0] != null;
    }

    /** The highest x index a touch may highlight (LineChart limits it). */
    protected int getHighlightMaxXIndex() {
        return getXValCount() - 1;
    }

    /** Highlights the value under pixel x and tells the selection listener; toggle: touching the highlighted index again clears it. */
    public void highlightTouch(float x, boolean toggle) {
        if (mData == null || getXValCount() == 0) {
            return;
        }
        RectF content = viewPortHandler.getContentRect();
        int xIndex = (int) Math.floor((x - content.left - viewPortHandler.getTransX()) / slotWidth());
        xIndex = Math.max(0, Math.min(xIndex, getHighlightMaxXIndex()));
        if (toggle && valuesToHighlight() && highlighted[0].getXIndex() == xIndex) {
            highlightValue(null);
            if (selectionListener != null) {
                selectionListener.onNothingSelected();
            }
            return;
        }
        // The first enabled set with an entry at the index wins. The library's highlighter picks
        // the set whose value lies closest to the touch in y.
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet<?> set = mData.getDataSetByIndex(i);
            Entry e = set.isHighlightEnabled() ? set.getEntryForXIndex(xIndex) : null;
            if (e != null) {
                Highlight h = new Highlight(xIndex, i);
                highlightValue(h);
                if (selectionListener != null) {
                    selectionListener.onValueSelected(e, i, h);
                }
                return;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        return touchListener.onTouch(this, event);
    }

    protected abstract LineData getLineDataToDraw();

    protected abstract CandleData getCandleDataToDraw();

    protected abstract BarData getBarDataToDraw();

    private int clampX(int xIndex) {
        return Math.max(0, Math.min(xIndex, getXValCount() - 1));
    }

    private float slotWidth() {
        int n = getXValCount();
        return n == 0 ? 0 : viewPortHandler.getContentRect().width() * viewPortHandler.getScaleX() / n;
    }

    private float xPixel(int xIndex) {
        return viewPortHandler.getContentRect().left + viewPortHandler.getTransX() + (xIndex + 0.5f) * slotWidth();
    }

    private float yPixel(float value) {
        RectF c = viewPortHandler.getContentRect();
        return c.top + (yMax - value) / (yMax - yMin) * c.height();
    }

    /**
     * The offsets are fixed dp margins (10, or 50 right and 25 bottom when those labels show). The
     * library instead measures label widths and the legend to size them.
     */
    private void updateContentRect() {
        float[] o = offsets != null ? offsets : new float[]{10 * density, 10 * density,
                (axisRight.isEnabled() && axisRight.isDrawLabelsEnabled()
                        && axisRight.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART ? 50 : 10) * density,
                (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled() ? 25 : 10) * density};
        viewPortHandler.setContentRect(o[0], o[1], getWidth() - o[2], getHeight() - o[3]);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateContentRect();
        viewPortHandler.refresh(viewPortHandler.getMatrixTouch(), this, false);
    }

    /**
     * One range is shared by both y axes, with a fixed 5% pad on each side. The library computes
     * each axis on its own, with its space-top and space-bottom percentages (10% by default).
     */
    private void calcYRange(int from, int to) {
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IDataSet<?> set = mData.getDataSetByIndex(s);
            if (!autoScaleMinMax) {
                if (set.getEntryCount() > 0) {
                    yMin = Math.min(yMin, set.getYMin());
                    yMax = Math.max(yMax, set.getYMax());
                }
            } else {
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    if (e.getXIndex() >= from && e.getXIndex() <= to) {
                        yMin = Math.min(yMin, e instanceof CandleEntry ? ((CandleEntry) e).getLow() : e.getVal());
                        yMax = Math.max(yMax, e instanceof CandleEntry ? ((CandleEntry) e).getHigh() : e.getVal());
                    }
                }
            }
            if (set instanceof IBarDataSet && set.getEntryCount() > 0) {
                yMin = Math.min(yMin, 0f);
                yMax = Math.max(yMax, 0f);
            }
        }
        if (yMin > yMax) {
            yMin = 0f;
            yMax = 1f;
        }
        LineData lines = getLineDataToDraw();
        if (lines != null && lines.getmCenterValue() != null) {
            float c = lines.getmCenterValue();
            float d = Math.max(Math.abs(yMax - c), Math.abs(c - yMin));
            yMin = c - d;
            yMax = c + d;
        }
        float space = (yMax - yMin) * 0.05f;
        if (space == 0f) {
            space = Math.abs(yMax) * 0.01f + 1f;
        }
        yMin -= space;
        yMax += space;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setPathEffect(null);
        if (mData == null || getXValCount() == 0) {
            if (noDataText != null && noDataText.length() > 0) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(noDataTextColor);
                paint.setTextSize(12 * density);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            }
            return;
        }
        updateContentRect();
        viewPortHandler.refresh(viewPortHandler.getMatrixTouch(), this, false);
        RectF content = viewPortHandler.getContentRect();
        int from = getLowestVisibleXIndex();
        int to = getHighestVisibleXIndex();
        calcYRange(from, to);
        drawGridAndLabels(canvas, content, from, to);
        canvas.save();
        canvas.clipRect(content);
        drawBars(canvas, from, to);
        drawCandles(canvas, from, to);
        drawLines(canvas, content, from, to);
        drawHighlights(canvas, content);
        canvas.restore();
        paint.setPathEffect(null);
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(borderColor);
            paint.setStrokeWidth(borderWidth * density);
            canvas.drawRect(content, paint);
        }
        if (description != null && description.trim().length() > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.BLACK);
            paint.setTextSize(9 * density);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - 4 * density, getHeight() - 4 * density, paint);
        }
    }

    private void drawGridAndLabels(Canvas canvas, RectF content, int from, int to) {
        paint.setTextSize(9 * density);
        YAxis axis = axisRight.isEnabled() && (axisRight.isDrawLabelsEnabled() || axisRight.isDrawGridLinesEnabled()) ? axisRight : axisLeft;
        int count = axis.isShowOnlyMinMaxEnabled() ? 2 : axis.getLabelCount();
        for (int i = 0; i < count; i++) {
            // Labels are spaced evenly between the padded yMin and yMax, so the values are not
            // rounded. The library picks rounded intervals for its axis values.
            float value = yMin + (yMax - yMin) * i / (count - 1);
            float y = yPixel(value);
            if (axis.isDrawGridLinesEnabled()) {
                line(canvas, content.left, y, content.right, y, axis.getGridColor(), 1f, axis.getGridDashPathEffect());
            }
            for (YAxis a : new YAxis[]{axisLeft, axisRight}) {
                if (!a.isEnabled() || !a.isDrawLabelsEnabled()) {
                    continue;
                }
                boolean inside = a.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART;
                boolean right = a == axisRight;
                paint.setStyle(Paint.Style.FILL);
                paint.setPathEffect(null);
                paint.setColor(a.getTextColor());
                paint.setTextAlign(right != inside ? Paint.Align.LEFT : Paint.Align.RIGHT);
                float x = right ? (inside ? content.right - 2 * density : content.right + 2 * density)
                        : (inside ? content.left + 2 * density : content.left - 2 * density);
                float ty = Math.min(Math.max(y + 3 * density, content.top + 9 * density), content.bottom - 1 * density);
                canvas.drawText(a.getFormattedLabel(value), x, ty, paint);
            }
        }
        for (YAxis a : new YAxis[]{axisLeft, axisRight}) {
            if (a.isDrawZeroLineEnabled() && yMin < 0f && yMax > 0f) {
                line(canvas, content.left, yPixel(0f), content.right, yPixel(0f), a.getZeroLineColor(), 1f, null);
            }
            for (LimitLine l : a.getLimitLines()) {
                if (l.getLimit() >= yMin && l.getLimit() <= yMax) {
                    line(canvas, content.left, yPixel(l.getLimit()), content.right, yPixel(l.getLimit()),
                            l.getLineColor(), l.getLineWidth(), null);
                }
            }
        }
        int[] xs = {from, (from + to) / 2, to};
        for (int i = 0; i < xs.length; i++) {
            float x = xPixel(xs[i]);
            if (xAxis.isDrawGridLinesEnabled()) {
                line(canvas, x, content.top, x, content.bottom, xAxis.getGridColor(), 1f, xAxis.getGridDashPathEffect());
            }
            if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled() && xs[i] < mData.getXVals().size()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setPathEffect(null);
                paint.setColor(xAxis.getTextColor());
                paint.setTextAlign(i == 0 ? Paint.Align.LEFT : i == 1 ? Paint.Align.CENTER : Paint.Align.RIGHT);
                boolean top = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
                canvas.drawText(String.valueOf(mData.getXVals().get(xs[i])),
                        i == 0 ? content.left : i == 1 ? x : content.right,
                        top ? content.top - 3 * density : content.bottom + 11 * density, paint);
            }
        }
    }

    private void line(Canvas canvas, float x1, float y1, float x2, float y2, int color, float widthDp, DashPathEffect dash) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(widthDp * density);
        paint.setPathEffect(dash);
        canvas.drawLine(x1, y1, x2, y2, paint);
        paint.setPathEffect(null);
    }

    private void drawBars(Canvas canvas, int from, int to) {
        BarData bars = getBarDataToDraw();
        if (bars == null) {
            return;
        }
        float slot = slotWidth();
        // Every bar data set is drawn into the same slot, so sets overlap. The library places the
        // bars of several sets side by side, with group spacing.
        for (IBarDataSet s : bars.getDataSets()) {
            BarDataSet set = (BarDataSet) s;
            float half = slot * (1f - set.getBarSpacePercent() / 100f) / 2f;
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (e.getXIndex() < from || e.getXIndex() > to) {
                    continue;
                }
                float x = xPixel(e.getXIndex());
                paint.setColor(set.getBarColor(i));
                canvas.drawRect(x - half, Math.min(yPixel(e.getVal()), yPixel(0f)), x + half,
                        Math.max(yPixel(e.getVal()), yPixel(0f)), paint);
            }
        }
    }

    private void drawCandles(Canvas canvas, int from, int to) {
        CandleData candles = getCandleDataToDraw();
        if (candles == null) {
            return;
        }
        float half = slotWidth() * 0.35f;
        // The test counts only the indices in view. The library compares the total value count
        // against the maximum count times the x scale.
        boolean labels = to - from + 1 < maxVisibleValueCount;
        for (CandleDataSet set : candles.getDataSets()) {
            CandleEntry max = null;
            CandleEntry min = null;
            for (int i = 0; i < set.getEntryCount(); i++) {
                CandleEntry e = set.getEntryForIndex(i);
                if (e.getXIndex() < from || e.getXIndex() > to) {
                    continue;
                }
                float x = xPixel(e.getXIndex());
                int color = set.getCandleColor(i);
                line(canvas, x, yPixel(e.getHigh()), x, yPixel(e.getLow()), color, set.getShadowWidth() / 3f, null);
                float open = yPixel(e.getOpen());
                float close = yPixel(e.getClose());
                if (set.getShowCandleBar()) {
                    paint.setColor(color);
                    paint.setStyle(set.getPaintStyle(e));
                    canvas.drawRect(x - half, Math.min(open, close), x + half, Math.max(Math.max(open, close), Math.min(open, close) + 1f), paint);
                } else {
                    line(canvas, x - half, open, x, open, color, set.getShadowWidth() / 3f, null);
                    line(canvas, x, close, x + half, close, color, set.getShadowWidth() / 3f, null);
                }
                String[] strs = set.getValueFormatterStrs();
                if (labels && set.isDrawValuesEnabled() && strs != null && i < strs.length && strs[i] != null && strs[i].length() > 0) {
                    text(canvas, strs[i], x, yPixel(e.getHigh()) - 3 * density, set.getValueTextColor(), set.getValueTextSize());
                }
                max = max == null || e.getHigh() > max.getHigh() ? e : max;
                min = min == null || e.getLow() < min.getLow() ? e : min;
            }
            if (set.isDrawMaxMinValues() && max != null) {
                StringBuilder pattern = new StringBuilder("0");
                for (int d = 0; d < set.getValueDF(); d++) {
                    pattern.append(d == 0 ? ".0" : "0");
                }
                DecimalFormat df = new DecimalFormat(pattern.toString());
                text(canvas, df.format(max.getHigh()), xPixel(max.getXIndex()), yPixel(max.getHigh()) - 2 * density, set.getValueTextColor(), 9f);
                text(canvas, df.format(min.getLow()), xPixel(min.getXIndex()), yPixel(min.getLow()) + 10 * density, set.getValueTextColor(), 9f);
            }
        }
    }

    private void text(Canvas canvas, String s, float x, float y, int color, float sizeSp) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setTextSize(sizeSp * density);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(s, x, y, paint);
    }

    /**
     * Only straight segments are drawn, with no circles at entries and no cubic curves, although
     * the library draws circles by default and offers cubic lines.
     */
    private void drawLines(Canvas canvas, RectF content, int from, int to) {
        LineData lines = getLineDataToDraw();
        if (lines == null) {
            return;
        }
        for (ILineDataSet s : lines.getDataSets()) {
            LineDataSet set = (LineDataSet) s;
            Entry prev = null;
            int last = set.getFillSize() >= 0 ? Math.min(set.getFillSize(), set.getEntryCount()) : set.getEntryCount();
            Path fill = set.isDrawFilledEnabled() ? new Path() : null;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (e.getXIndex() < from - 1 || e.getXIndex() > to + 1) {
                    prev = null;
                    continue;
                }
                if (prev != null) {
                    line(canvas, xPixel(prev.getXIndex()), yPixel(prev.getVal()), xPixel(e.getXIndex()), yPixel(e.getVal()),
                            set.getColor(i), set.getLineWidth(), null);
                }
                if (fill != null && i < last) {
                    if (fill.isEmpty()) {
                        fill.moveTo(xPixel(e.getXIndex()), content.bottom);
                    }
                    fill.lineTo(xPixel(e.getXIndex()), yPixel(e.getVal()));
                    if (i == last - 1 || e.getXIndex() >= to + 1) {
                        fill.lineTo(xPixel(e.getXIndex()), content.bottom);
                    }
                }
                prev = e;
            }
            if (fill != null && !fill.isEmpty()) {
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor());
                // The fill uses the line colour at a fixed alpha. The library uses the set's own
                // fill colour and fill alpha (85 by default).
                paint.setAlpha(0x30);
                canvas.drawPath(fill, paint);
            }
        }
    }

    private void drawHighlights(Canvas canvas, RectF content) {
        if (!valuesToHighlight()) {
            return;
        }
        for (Highlight h : highlighted) {
            if (h == null || h.getXIndex() < 0 || h.getXIndex() >= getXValCount()) {
                continue;
            }
            IDataSet<?> set = mData.getDataSetByIndex(h.getDataSetIndex());
            LineDataSet lineSet = set instanceof LineDataSet ? (LineDataSet) set : null;
            int color = lineSet != null ? lineSet.getHighLightColor() : Color.GRAY;
            float x = xPixel(h.getXIndex());
            if (lineSet == null || lineSet.isVerticalHighlightIndicatorEnabled()) {
                line(canvas, x, content.top, x, content.bottom, color, 0.5f, null);
            }
            Entry e = set == null ? null : set.getEntryForXIndex(h.getXIndex());
            if (e != null && lineSet != null && lineSet.isHorizontalHighlightIndicatorEnabled()) {
                float y = yPixel(e.getVal());
                line(canvas, content.left, y, content.right, y, color, 0.5f, null);
                if (h.getDf() != null) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(color);
                    paint.setTextSize(9 * density);
                    paint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(h.getDf().format(e.getVal()), content.right - 2 * density, y - 2 * density, paint);
                }
            }
        }
    }
}
