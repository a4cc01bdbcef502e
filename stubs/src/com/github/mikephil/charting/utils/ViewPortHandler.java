// Stand-in for MPAndroidChart (com.github.mikephil.charting, 2.x API of a modified fork; not served by any registry): the content area of a chart and its zoom/scroll matrix (x only: y is never zoomed).
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

public class ViewPortHandler {
    private final Matrix matrixTouch = new Matrix();
    private final RectF contentRect = new RectF();
    private final float[] values = new float[9];
    private float minScaleX = 1f;
    private float maxScaleX = Float.MAX_VALUE;

    /** The zoom (scale x) and scroll (translate x) of the content, in pixels. */
    public Matrix getMatrixTouch() {
        return matrixTouch;
    }

    public void setContentRect(float left, float top, float right, float bottom) {
        contentRect.set(left, top, right, bottom);
    }

    public RectF getContentRect() {
        return contentRect;
    }

    public void setMinimumScaleX(float scale) {
        minScaleX = Math.max(1f, scale);
    }

    public void setMaximumScaleX(float scale) {
        maxScaleX = Math.max(1f, scale);
    }

    /** Takes newMatrix as the touch matrix, keeps it within the zoom limits and the content, and copies the result back. */
    public Matrix refresh(Matrix newMatrix, View chart, boolean invalidate) {
        matrixTouch.set(newMatrix);
        matrixTouch.getValues(values);
        float scaleX = Math.min(Math.max(values[Matrix.MSCALE_X], minScaleX), Math.max(minScaleX, maxScaleX));
        float maxTrans = -contentRect.width() * (scaleX - 1f);
        values[Matrix.MSCALE_X] = scaleX;
        values[Matrix.MTRANS_X] = Math.min(0f, Math.max(values[Matrix.MTRANS_X], maxTrans));
        values[Matrix.MSCALE_Y] = 1f;
        values[Matrix.MTRANS_Y] = 0f;
        values[Matrix.MSKEW_X] = 0f;
        values[Matrix.MSKEW_Y] = 0f;
        matrixTouch.setValues(values);
        newMatrix.set(matrixTouch);
        if (invalidate && chart != null) {
            chart.invalidate();
        }
        return matrixTouch;
    }

    public float getScaleX() {
        matrixTouch.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public float getTransX() {
        matrixTouch.getValues(values);
        return values[Matrix.MTRANS_X];
    }
}
