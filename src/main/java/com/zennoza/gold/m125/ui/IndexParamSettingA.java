/*
 * Edits the numeric parameters and line colors of one chart indicator, chosen by the
 * "index2param_set" int extra and kept as settingType. loadSettingArrays takes the defaults, lower
 * bounds, upper bounds and line names for that type from IndicatorConstants, and initViews builds
 * one value row (text field plus seek bar) per parameter and one color row per line, seeded from
 * ChartPrefs under colorKeys[settingType]. Seek bar drags, typed text checked by applyValueInput,
 * color picks from onActivityResult and the reset button change only currentValues and
 * currentColors. Nothing reaches ChartPrefs until the complete button posts MSG_SAVE and
 * saveValues runs. For type 1, parameter 1 is stored as ten times the number shown, so it appears
 * with one decimal place.
 */
package com.zennoza.gold.m125.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.R;
import com.zennoza.gold.m000.ui.BaseACA;
import com.zennoza.gold.chart.prefs.ChartPrefs;
import com.zennoza.gold.m125.colors.ColorCircleView;
import com.zennoza.gold.m125.colors.ColorPickerA;
import com.zennoza.gold.m125.indicator.IndicatorConstants;
import com.zennoza.gold.m152.util.PreferenceUtil;

public class IndexParamSettingA extends BaseACA {
    private Context activity;

    private TextView resetButton;
    private Button completeButton;

    private LinearLayout paramLayout;
    private LinearLayout valueLayout;
    private LinearLayout colorLayout;

    /**
     * Parallel arrays: currentValues, valueInputs and seekBars are indexed by parameter and sized
     * from defaultValues, while currentColors and colorViews are indexed by line and sized from
     * paramColorNames; the view slots are filled by createValueItem and createColorItem.
     */
    private int[] currentValues;
    private String[] currentColors;
    private EditText[] valueInputs;
    private SeekBar[] seekBars;
    private ColorCircleView[] colorViews;

    /**
     * settingType indexes every IndicatorConstants table used here; it is 0 when the extra is
     * absent.
     */
    private int settingType = 0;
    private String[] colorKeys = IndicatorConstants.indicatorKeys;
    /**
     * colorDefaults is used only by reset, and loadSettingArrays replaces it for types 3 and 15.
     */
    private String[] colorDefaults = IndicatorConstants.colorOrderA;

    private int[] defaultValues; //default value array
    /**
     * Read from IndicatorConstants.paramSteps, this serves as the lowest allowed value and as the
     * value at seek bar position zero.
     */
    private int[] minValues; //min value
    private int[] maxValues; //max value
    private String[] paramColorNames; //color name

    private String introText;

    /**
     * layout resource id for item
     */
    private int valueItemLayoutRes;
    private int colorItemLayoutRes;
    /**
     * focusHolder is an EditText that takes focus away from the value fields, so a field being
     * edited loses focus and its text is checked.
     */
    private EditText focusHolder;

    public static final int COLOR_PICKER_VALUE_RESULT = 1;
    /**
     * What the two message codes do is set in handleMessage.
     */
    private final int MSG_SAVE = 290;
    private final int MSG_REFRESH_FOCUS = 291;
    private boolean skipFocusUpdate = false; // this flag 's only aim to disable the listener when progress change is triggered by input
    /**
     * Set by every applyValueInput check; it blocks saving both in the complete click handler and
     * again when MSG_SAVE is handled.
     */
    private boolean invalidInput;

    /**
     * The Handler is built with no Looper argument, so it runs on the thread that creates the
     * activity. MSG_SAVE checks invalidInput again because the flag can change during the delay
     * before the message arrives.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SAVE:
                    if (!invalidInput) {
                        saveValues();
                        finish();
                    }
                    break;
                case MSG_REFRESH_FOCUS:
                    hideKeyboard();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The keyboard is hidden 120 ms after each resume.
        handler.sendEmptyMessageDelayed(MSG_REFRESH_FOCUS, 120);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PreferenceUtil.isDarkMode(getContext())) {
            setContentView(R.layout.m125index_param_setting_a_night);
            setNotifyWindowColor(R.color.top_notify_night);
            valueItemLayoutRes = R.layout.m125index_param_value_night;
            colorItemLayoutRes = R.layout.m125index_param_color_night;
        } else {
            setContentView(R.layout.m125index_param_setting_a);
            setNotifyWindowColor(R.color.top_notify);
            valueItemLayoutRes = R.layout.m125index_param_value;
            colorItemLayoutRes = R.layout.m125index_param_color;
        }
        activity = this;

        Toolbar mToolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        //get the index type which confirmed by the previous activity
        settingType = getIntent().getIntExtra("index2param_set", 0);
        ((TextView) findViewById(R.id.indexparam_value)).setText(IndicatorConstants.indicatorCodes[settingType]);
        // showIntro must run after settingType is read, because it looks up the description by
        // that index.
        showIntro();

        // loadSettingArrays must run before initViews, which sizes its arrays from defaultValues
        // and paramColorNames.
        loadSettingArrays();
        initViews();
    }

    private void loadSettingArrays() {
        defaultValues = IndicatorConstants.defaultParams[settingType]; // get the default value
        minValues = IndicatorConstants.paramSteps[settingType]; // get the min value
        maxValues = IndicatorConstants.paramMaxValues[settingType]; // get the max value
        paramColorNames = IndicatorConstants.lineNames[settingType]; // get the color's name
        // index types 3 and 15 have their own default colors
        if (settingType == 3) {
            colorDefaults = IndicatorConstants.colorOrderB;
        } else if (settingType == 15) {
            colorDefaults = IndicatorConstants.colorOrderC;
        }
    }

    private void initViews() {
        valueLayout = (LinearLayout) findViewById(R.id.ll_param_value);

        // The arrays are created before the loop because createValueItem writes valueInputs[index]
        // and seekBars[index], and currentValues[index] is read first because createValueItem uses
        // it for the text and the bar position.
        currentValues = new int[defaultValues.length];
        valueInputs = new EditText[defaultValues.length];
        seekBars = new SeekBar[defaultValues.length];

        for (int index = 0; index < defaultValues.length; index++) {
            //get the value from the preference
            currentValues[index] = ChartPrefs.getParamValue(activity, colorKeys[settingType], index);
            valueLayout.addView(createValueItem(index));
        }

        colorLayout = (LinearLayout) findViewById(R.id.ll_param_color);
        currentColors = new String[paramColorNames.length];
        colorViews = new ColorCircleView[paramColorNames.length];
        for (int index = 0; index < paramColorNames.length; index++) {
            //get the color from the preference
            currentColors[index] = ChartPrefs.getParamColor(activity, colorKeys[settingType], index);
            colorLayout.addView(createColorItem(index));
        }

        // Tapping the panel behind the rows moves focus to focusHolder, which ends editing in any
        // field.
        focusHolder = (EditText) findViewById(R.id.focused_state);
        focusHolder.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus)
                    hideKeyboard();
            }
        });
        paramLayout = (LinearLayout) findViewById(R.id.ll_param);
        paramLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                focusHolder.requestFocus();
                hideKeyboard();
            }
        });

        resetButton = (TextView) findViewById(R.id.btn_reset);
        resetButton.setFocusable(true);

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset changes only the screen and the in-memory arrays; the defaults reach
                // ChartPrefs only if complete is pressed afterwards.
                for (int index = 0; index < defaultValues.length; index++) {
                    currentValues[index] = defaultValues[index];
                    // Bar position is the value minus its lower bound: with a lower bound of 2 and
                    // a default of 12, the bar is set to 10.
                    seekBars[index].setProgress(defaultValues[index] - minValues[index]);
                    if (settingType == 1 && index == 1) {
                        valueInputs[index].setText(String.valueOf(defaultValues[index] / 10f));
                    } else {
                        valueInputs[index].setText(String.valueOf(defaultValues[index]));
                    }
                }
                for (int index = 0; index < paramColorNames.length; index++) {
                    currentColors[index] = colorDefaults[index];
                    colorViews[index].setColorBackground(Color.parseColor(colorDefaults[index]));
                }
            }
        });

        completeButton = (Button) findViewById(R.id.btn_complete);
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taking focus from the field being edited runs its focus-lost check before
                // invalidInput is read below.
                focusHolder.requestFocus();
                hideKeyboard();

                if (invalidInput) {
                    showRangeError();
                } else {
                    // The save is posted 200 ms later, and MSG_SAVE checks invalidInput again
                    // before saveValues and finish.
                    handler.sendEmptyMessageDelayed(MSG_SAVE, 200);
                }
            }
        });

    }

    //save the values
    private void saveValues() {
        // Every parameter value and every line color is written under the indicator's key in
        // colorKeys.
        for (int i = 0; i < defaultValues.length; i++) {
            ChartPrefs.setParamValue(activity, colorKeys[settingType], i, currentValues[i]);
        }
        for (int i = 0; i < paramColorNames.length; i++) {
            ChartPrefs.setParamColor(activity, colorKeys[settingType], i, currentColors[i]);
        }
    }

    //hide the keyboard
    private void hideKeyboard() {
        // The keyboard is dismissed by window token of the decor view, so it closes whichever
        // field had opened it.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(getWindow().getDecorView(), InputMethodManager.SHOW_FORCED);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    // create the index's parameter's item
    private View createValueItem(final int index) {
        View v = LayoutInflater.from(activity).inflate(valueItemLayoutRes, null);
        TextView nameView = (TextView) v.findViewById(R.id.index_param_value_name);
        final EditText valueInput = (EditText) v.findViewById(R.id.index_param_value);
        TextView minView = (TextView) v.findViewById(R.id.index_param_value_min);
        TextView maxView = (TextView) v.findViewById(R.id.index_param_value_max);
        final SeekBar seekBar = (SeekBar) v.findViewById(R.id.index_param_seek_bar);

        // The views are kept so reset can update the text and the bar of each row.
        valueInputs[index] = valueInput;
        seekBars[index] = seekBar;

        valueInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // On focus the cursor moves to the end of the text; on focus loss the text is
                    // checked and applied.
                    valueInput.setSelection(valueInput.getText().toString().length());
                    valueInput.setCursorVisible(true);
                } else {
                    applyValueInput(index, valueInput, seekBar);
                }
            }
        });

        valueInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                        // Returning true consumes every editor action, and only DONE applies the
                        // input.
                        applyValueInput(index, valueInput, seekBar);
                        break;
                }
                return true;
            }
        });

        nameView.setText(IndicatorConstants.paramNames[settingType][index]);
        // Type 1, parameter 1 shows every number divided by ten: a stored 25 with bounds 10 and 50
        // would show 2.5, 1.0 and 5.0.
        if (settingType == 1 && index == 1) {
            valueInput.setText(String.valueOf((1.0f * currentValues[index]) / 10f));
            minView.setText(String.valueOf((1.0f * minValues[index]) / 10f));
            maxView.setText(String.valueOf((1.0f * maxValues[index]) / 10f));
        } else {
            valueInput.setText(String.valueOf(currentValues[index]));
            minView.setText(String.valueOf(minValues[index]));
            maxView.setText(String.valueOf(maxValues[index]));
        }
        // The bar runs from 0 to max minus min, and position p means the value min plus p: with
        // bounds 5 and 100 and a value of 20, the bar maximum is 95 and the position is 15.
        seekBar.setMax(maxValues[index] - minValues[index]);
        seekBar.setProgress(currentValues[index] - minValues[index]);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // applyValueInput raises skipFocusUpdate before moving the bar, so that one
                // callback does not overwrite the text just typed; the first callback that sees
                // the flag clears it.
                if (skipFocusUpdate) {
                    skipFocusUpdate = false;
                    return;
                }
                // During a drag only the text follows the bar; currentValues is updated when the
                // drag ends.
                int val = minValues[index] + progress;
                if (settingType == 1 && index == 1) {
                    valueInput.setText(String.valueOf(val / 10f));
                } else {
                    valueInput.setText(String.valueOf(val));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                hideKeyboard();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The value kept is the bar's final position plus the lower bound.
                currentValues[index] = seekBar.getProgress() + minValues[index];
            }
        });
        return v;
    }

    // check the input , if it's valid then update the value and clear the focus
    private void applyValueInput(int index, EditText valueInput, SeekBar seekBar) {
        // Four outcomes: an empty field is rejected and refilled with the last accepted value;
        // unparseable text or an out-of-range number is rejected and the text is left as typed; an
        // in-range number is stored, moves the bar and takes focus off the field.
        String sVal = valueInput.getText().toString();
        int minVal = minValues[index];
        int maxVal = maxValues[index];
        if (!TextUtils.isEmpty(sVal)) {
            float fVal;
            try {
                fVal = Float.valueOf(sVal);
            } catch (NumberFormatException e) {
                invalidInput = true;
                showRangeError();
                return;
            }
            int currentVal = currentValues[index];
            int val;
            if (settingType == 1 && index == 1) {
                // Typed text is scaled for type 1, parameter 1: "2.46" gives 24.6, which rounds to
                // 25; in other rows "7.6" rounds to 8.
                val = Math.round(fVal * 10);
            } else {
                val = Math.round(fVal);
            }
            // The range check uses stored units: with bounds 10 and 50, "0.9" becomes 9 and is
            // rejected.
            if (val < minVal || val > maxVal) {
                invalidInput = true;
                showRangeError();
            } else {
                skipFocusUpdate = true; // prevent triggered by progress update
                invalidInput = false;
                currentValues[index] = val;
                seekBar.setProgress(val - minVal);
                valueInput.clearFocus();
                focusHolder.requestFocus();
                hideKeyboard();
                if (settingType == 1 && index == 1) {
                    // The scaled text is rewritten so that "2.46" shows as "2.5".
                    valueInput.setText(String.valueOf(val / 10f));
                }
            }
        } else {
            invalidInput = true;
            showRangeError();
            if (settingType == 1 && index == 1) {
                // The empty field is refilled with the last accepted value, scaled the same way as
                // in createValueItem.
                valueInput.setText(String.valueOf(currentValues[index] / 10f));
            } else {
                valueInput.setText(String.valueOf(currentValues[index]));
            }
        }
    }

    //toast the range error
    private void showRangeError() {
        MyApplication.setToast("请输入范围内的整数！");
    }

    //init the color item layout
    private View createColorItem(final int index) {
        View v = LayoutInflater.from(activity).inflate(colorItemLayoutRes, null);
        TextView nameView = (TextView) v.findViewById(R.id.index_param_color_name);
        final ColorCircleView colorView = (ColorCircleView) v.findViewById(R.id.index_param_color_value);
        // The circle is kept so reset and onActivityResult can repaint it.
        colorViews[index] = colorView;
        nameView.setText(paramColorNames[index]);
        colorView.setRadiusMultiple(2);
        colorView.setColorBackground(Color.parseColor(currentColors[index]));
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped line's index is recorded so the picker's result goes to that slot.
                pendingColorIndex = index;
                Intent intent = new Intent(activity, ColorPickerA.class);
                intent.putExtra("title_string", paramColorNames[index]);
                intent.putExtra("color_picker_value", currentColors[index]);
                startActivityForResult(intent, COLOR_PICKER_VALUE_RESULT);
            }
        });
        return v;
    }

    /**
     * -1 means no picker is waiting: onActivityResult ignores results while it is -1 and sets it
     * back to -1 after applying one.
     */
    private int pendingColorIndex = -1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case COLOR_PICKER_VALUE_RESULT:
                if (data != null) {
                    String colorValue = data.getStringExtra("color_picker_value");
                    if (!TextUtils.isEmpty(colorValue) && pendingColorIndex >= 0) {
                        // The picked color stays in currentColors and reaches ChartPrefs only
                        // through saveValues.
                        currentColors[pendingColorIndex] = colorValue;
                        colorViews[pendingColorIndex].setColorBackground(Color.parseColor(colorValue));
                        pendingColorIndex = -1;
                    }
                }
                break;
        }
    }

    /**
     * show intro description
     */
    private void showIntro() {
        TextView introView = (TextView) findViewById(R.id.tv_introduce);
        // The description is looked up by settingType, and a blank text hides the intro view.
        if (settingType < IndicatorConstants.indicatorDescriptions.length) {
            introText = IndicatorConstants.indicatorDescriptions[settingType];
        }
        if (TextUtils.isEmpty(introText.trim())) {
            introView.setVisibility(View.GONE);
        } else {
            introView.setText(introText);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button closes the screen without saving and reports the item as handled; any
        // other item goes to super.
        boolean callSuper = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                callSuper = false;
                break;
        }
        return callSuper ? super.onOptionsItemSelected(item) : true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
