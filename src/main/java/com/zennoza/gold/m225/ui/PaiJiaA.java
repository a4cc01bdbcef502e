/*
 * Hosts a PaijiaFragment and a complete button whose visibility the fragment controls through
 * EventBus. The activity registers with the default bus in onCreate and unregisters in onDestroy.
 * In between, MessageEvents from "fragment" with flag "visible" or "invisible" toggle the button
 * and the completeVisible flag. Taps on the button, and back or home while it is visible, post a
 * MessageEvent from "activity" with flag "click" instead of finishing.
 */
package com.zennoza.gold.m225.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennoza.gold.R;
import com.zennoza.gold.m000.ui.BaseACA;
import com.zennoza.gold.m225.data.MessageEvent;
import com.zennoza.gold.m225.fragment.PaijiaFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PaiJiaA extends BaseACA {

    @BindView(R.id.btn_complete)
    TextView btnComplete;

    // While the complete button is shown, back and home post a click event instead of finishing
    private boolean completeVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m225_paijia);
        ButterKnife.bind(this);
        // Registration comes before the fragment is added. The matching unregister in onDestroy
        // stops the bus from calling into a finished activity.
        EventBus.getDefault().register(this);
        showPaijiaFragment();
    }

    private void showPaijiaFragment() {
        FragmentManager fm  = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        PaijiaFragment paijiaFragment = new PaijiaFragment();
        // replace swaps out any fragment already in the container instead of stacking a second
        // one.
        ft.replace(R.id.framelayout, paijiaFragment);
        ft.commit();
    }

    @OnClick(R.id.btn_complete)
    public void onViewClicked() {
        EventBus.getDefault().post(new MessageEvent("activity", "click"));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(MessageEvent event) {
        if (event.getFrom().equals("fragment")){
            if (event.getFlag().equals("visible")){
                btnComplete.setVisibility(View.VISIBLE);
                completeVisible = true;
            } else if (event.getFlag().equals("invisible")){
                // INVISIBLE keeps the button's space in the layout, unlike GONE.
                btnComplete.setVisibility(View.INVISIBLE);
                completeVisible = false;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only home is handled here. Other items go to the superclass, whose answer is returned.
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                if (completeVisible){
                    EventBus.getDefault().post(new MessageEvent("activity", "click"));
                } else {
                    finish();
                }
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // Back follows the same rule as home.
        if (completeVisible){
            EventBus.getDefault().post(new MessageEvent("activity", "click"));
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
