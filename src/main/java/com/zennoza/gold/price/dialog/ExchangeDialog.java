/*
 * Shows a two-currency converter dialog. Typing an amount shows it converted by a rate in the
 * other field. One button swaps the two sides, and another broadcasts the current values and
 * direction and then closes. The reversed flag picks the formula and flips on each swap, so the
 * labels, text fields and flag must change together. Views are looked up in onCreate, so
 * swapCurrencies needs onCreate to have run first.
 */
package com.zennoza.gold.price.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.m000.format.NumberFormats;

public class ExchangeDialog extends Dialog {
    private int layoutId;

    /**
     * True while the labels and values are swapped. It makes the watcher multiply by the rate
     * instead of dividing, and it is sent in the broadcast.
     */
    private boolean reversed;
    private String initialResult;
    private String initialAmount;
    /**
     * Used together with a factor of 100 in both directions of the conversion in afterTextChanged.
     */
    private float rate;
    private String currency1;
    private Context context;
    private Animation mRotate180;
    private String code;

    public ExchangeDialog(Context context, int theme, int layoutid, String currency1, float rate, String result,
                          String num, boolean bol, String code) {
        super(context, theme);
        this.context = context;
        layoutId = layoutid;
        this.currency1 = currency1;
        this.rate = rate;
        initialResult = result;
        initialAmount = num;
        reversed = bol;
        this.code = code;
    }

    private Button mChangeBtn;
    private Button mCancelBtn;
    private Button mChangeAllBtn;
    private EditText amountInput;
    private TextView resultView;
    private TextView currency1Label;
    private TextView currency2Label;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(layoutId);
        currency1Label = (TextView) findViewById(R.id.exchange1);
        currency2Label = (TextView) findViewById(R.id.exchange2);
        amountInput = (EditText) findViewById(R.id.exchange1_num);
        resultView = (TextView) findViewById(R.id.exchange2_num);
        mChangeBtn = (Button) findViewById(R.id.change);
        mCancelBtn = (Button) findViewById(R.id.cancel);
        mChangeAllBtn = (Button) findViewById(R.id.changeall);

        currency1Label.setText(currency1);
        amountInput.setText(initialAmount);//set value

        amountInput.setFocusable(true);

        currency2Label.setText("人民币");
        resultView.setText(initialResult);
        mRotate180 = AnimationUtils.loadAnimation(context, R.anim.m223exchange180);

        // The swap button spins once when the dialog opens, and the same animation replays on
        // every swap.
        if (mChangeBtn != null && mRotate180 != null) {
            mChangeBtn.startAnimation(mRotate180);
        }
        // Runs before the text watcher is attached, so the swapped text does not trigger a
        // recalculation and the passed-in values only change sides.
        if (reversed) {
            swapCurrencies();
        }

        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mChangeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swapCurrencies();
                // The flag flips after the swap, so the watcher fired by swapCurrencies still uses
                // the old direction, and the result it writes is then overwritten by the swap's
                // second setText.
                reversed = !reversed;
            }
        });

        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // If the text was empty before this edit, the result is reset to 0 first, and
                // afterTextChanged recomputes it.
                if (("").equals(s.toString())) {
                    resultView.setText("0");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null && !("").equals(editable.toString())) {
                    try {
                        // When not reversed the result is amount * 100 / rate, e.g. 100 with rate
                        // 650 gives about 15.38. When reversed it is amount * rate / 100, so 100
                        // gives 650. The number is formatted through NumberFormats.decimal2.
                        resultView.setText(NumberFormats.decimal2.format(reversed ? Double.parseDouble(editable.toString())
                                * rate / 100 : Double.parseDouble(editable.toString()) * 100 / rate));
                    } catch (NumberFormatException e) {
                        // Input that Double.parseDouble rejects, such as "." or "-", shows 0
                        // instead of throwing.
                        resultView.setText("0");
                    }
                } else
                    resultView.setText("0");
            }
        });

        mChangeAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();

                // Both values are sent as trimmed display strings rather than numbers, along with
                // the direction and the code given at construction.
                intent.putExtra("exchange1_num", amountInput.getText().toString().trim());
                intent.putExtra("exchange2_num", resultView.getText().toString().trim());
                intent.putExtra("exchange_bol", reversed);
                intent.putExtra("code", code);

                // Receivers registered for this action get the values, and the dialog closes right
                // after sending.
                intent.setAction("android.intent.action.rmbpricechange");
                context.sendBroadcast(intent);

                dismiss();
            }
        });
    }//end onCreate

    /**
     * 切换币种
     */
    public void swapCurrencies() {
        if (mChangeBtn != null && mRotate180 != null) {
            mChangeBtn.startAnimation(mRotate180);
        }

        // Labels are swapped first, then values. Setting amountInput fires the text watcher, which
        // writes resultView, so resultView must be set last to hold the old amount.
        String tempLabel = currency1Label.getText().toString();
        currency1Label.setText(currency2Label.getText().toString());
        currency2Label.setText(tempLabel);

        String temp = amountInput.getText().toString();
        amountInput.setText(resultView.getText().toString());
        resultView.setText(temp);
    }
}
