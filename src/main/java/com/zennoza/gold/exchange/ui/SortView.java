/*
 * Draws a vertical index bar of letters spaced evenly over the view's height, with the touched
 * letter in bold. Touches map their y position to a letter index. When the index changes, the
 * index is reported to the listener and the letter is shown in the dialog TextView. Lifting the
 * finger clears the selection and hides the dialog. Nothing is drawn and touches pass to the
 * superclass until setData supplies a list.
 */
package com.zennoza.gold.exchange.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zennoza.gold.R;

import java.util.List;

public class SortView extends View{
    /**
     * 显示的字母列表
     */
    public List<String> letters;

    /**
     * 文字大小
     */
    private int textSize = 30;

    /**
     * 选中的字母下标
     */
    private int wordIndex = -1;

    private Paint paint = new Paint();

    private OnLetterChangedListener listener;

    /**
     * 字母单击后现实的浮窗
     */
    private TextView dialog;

    public void setOnTouchingLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    public void setDialog(TextView dialog) {
        this.dialog = dialog;
    }

    public SortView(Context context) {
        this(context, null);
    }

    public SortView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SortView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.SortView);
        // Index 0 of the SortView styleable sets the size in pixels. If the attribute is absent,
        // the default of 30 is kept.
        textSize = typedArray.getDimensionPixelSize(0, textSize);
        typedArray.recycle();
    }

    /**
     * 设置字母列表
     * @param mLetters 设置字母列表
     */
    public void setData(List<String> mLetters) {
        this.letters = mLetters;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int height = getHeight();
        int width = getWidth();

        if (letters != null) {
            // Integer division spreads the letters evenly. With a height of 540 and 27 letters,
            // each slot is 20 pixels high.
            int singleHeight = height / letters.size();
            for (int i = 0; i < letters.size(); i++) {
                paint.setColor(getResources().getColor(R.color.alabaster));
                paint.setAntiAlias(true);
                paint.setTextSize(textSize);

                if (i == wordIndex) {
                    paint.setFakeBoldText(true);
                }

                // This centres each letter horizontally by subtracting half of its measured width
                // from the view's middle.
                float x = width / 2 - paint.measureText(letters.get(i)) / 2;
                // The baseline sits at the bottom of the letter's slot. With slots of 20, letter 0
                // is drawn at y 20 and letter 26 at y 540.
                float y = (singleHeight * i) + singleHeight;
                canvas.drawText(letters.get(i), x, y, paint);
                // reset stops the bold setting from carrying over to the next letter. That is why
                // colour, anti-aliasing and size are set again on each pass.
                paint.reset();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean ret;
        if (letters == null) {
             ret = super.dispatchTouchEvent(event);
        } else {
            final int action = event.getAction();
            final float y = event.getY();
            final int oldInx = wordIndex;
            final OnLetterChangedListener listeterS = listener;
            // This maps the touch's y position to a slot index. With a height of 540 and 27
            // letters, y 100 gives 5. Positions below the view give an index of size or more,
            // which the range check below ignores.
            final int c = (int) (y / getHeight() * letters.size());

            switch (action) {
                // Only ACTION_UP clears the selection. Down, move and cancel all go to the default
                // branch.
                case MotionEvent.ACTION_UP:
                    setBackgroundDrawable(new ColorDrawable(0x00000000));
                    wordIndex = -1;
                    invalidate();
                    if(dialog != null) {
                        dialog.setVisibility(View.GONE);
                    }
                    break;
                default:
                    // The listener and dialog update only when the index changes, so moving inside
                    // one slot does not repeat the callback.
                    if (oldInx != c) {
                        if (c >= 0 && c < letters.size()) {
                            if(listeterS != null) {
                                listeterS.onLetterChanged(c);
                            }
                            if(dialog != null) {
                                dialog.setText(letters.get(c));
                                dialog.setVisibility(View.VISIBLE);
                            }

                            wordIndex = c;
                            invalidate();
                        }
                    }
                    break;
            }
            // Every event is consumed once letters are set, so touches do not pass through to the
            // views underneath.
            ret = true;
        }
        return ret;
    }
}
