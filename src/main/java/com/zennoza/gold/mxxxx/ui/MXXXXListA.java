/*
 * Profile hub screen. On each resume it shows the stored name and avatar when "tlogin_config"
 * holds both a username and a password. onClick sends each button to its screen through
 * IntentHelper, and pressing back leaves through MainA.exit instead of closing only this page.
 */
package com.zennoza.gold.mxxxx.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.R;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.a0000.ui.MainA;
import com.zennoza.gold.a0000.util.ImageLoader;
import com.zennoza.gold.a0000.util.IntentHelper;
import com.zennoza.gold.m000.view.CircleImageView;
import com.zennoza.gold.m1010.ui.ShouCangA;
import com.zennoza.gold.b1005myslef.ui.B1005OurAboutA;
import com.zennoza.gold.b1005myslef.ui.FunctionIntroFA;
import com.zennoza.gold.m152.ui.AppHelpA;
import com.zennoza.gold.m152.ui.AppSuggestA;
import com.zennoza.gold.mxxxx.data.DeviceUtils;

public class MXXXXListA extends BaseActivity {
    private TextView nameText;
    private SharedPreferences prefs;
    private CircleImageView avatarView;

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
        
        // Checked again on every resume, so a login or name change made on another page shows up
        // when the user returns here.
        if(isLoggedIn()) {
			nameText.setText(prefs.getString("name", ""));
			
			// Image flag "0" skips the local file and keeps whatever image the view already shows.
			// Any other flag loads the saved path, and a null bitmap also leaves the view
			// unchanged.
			if(!"0".equals(DeviceUtils.getImageFlag(this.getCtx()))) {
				MyApplication.logger.log("native image -> " + DeviceUtils.getImagePath(this.getCtx()));
				Bitmap b = ImageLoader.load(this.getCtx(), DeviceUtils.getImagePath(this.getCtx()));
				if(b != null) {
					avatarView.setImageBitmap(b);
				}
			}
		} else {
			avatarView.setImageResource(R.drawable.mxxxx_profile_default);
		}
    }

	@Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before setContentView, so this call comes first in
        // onCreate.
        requestWindowFeature(1 /* FEATURE_NO_TITLE */);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mxxxx_list);
        
        nameText = (TextView) findViewById(R.id.textView_name);
		avatarView = (CircleImageView) findViewById(R.id.imageView_avatar);
        
        prefs = getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
    }
    
    /**
     * Either value being empty counts as logged out. Example: a stored username with an empty
     * password returns false.
     */
    private boolean isLoggedIn() {
		String username = prefs.getString("username", "");
		String password = prefs.getString("password", "");

		if(!"".equals(username) && !"".equals(password)) {
			return true;
		}
		return false;
	}

    public void onClick(View v) {
    	switch(v.getId()) {
    	case R.id.layout_profile: {
    		IntentHelper.openProfile(this.getCtx());
    		break;
    	}
    	case R.id.btn_setting: {
    		IntentHelper.openActivity(this.getCtx(), MXXXXSettingA.class);
    		break;
    	}
    	case R.id.btn_collect: {
    		IntentHelper.openActivityWithTag(this.getCtx(), "COLLECT", ShouCangA.class);
    		break;
    	}
    	case R.id.btn_feedback: {
    		IntentHelper.openActivityWithTag(this.getCtx(), "FEEDBACK", AppSuggestA.class);
    		break;
    	}
    	case R.id.btn_about: {
    		IntentHelper.openActivityWithTag(this.getCtx(), "ABOUT", B1005OurAboutA.class);
    		break;
    	}
    	case R.id.btn_help: {
    		IntentHelper.openActivityWithTag(this.getCtx(), "CONTACT", AppHelpA.class);
    		break;
    	}
    	case R.id.btn_function_intro: {
    		IntentHelper.openActivity(this.getCtx(), FunctionIntroFA.class);
    		break;
    	}
        case R.id.btn_about_statement: {
            IntentHelper.openWebPage(this.getCtx(), "ABOUT_STATEMENT", "声明条款",
                    "http://docs.example/static/disclaimer/terms.html");
            break;
        }
    	default:
    		break;
    	}
    }
    
    @Override
	public void onBackPressed() {
    	// Overrides the default back behaviour, so back calls MainA.exit rather than finishing
    	// only this activity.
    	MainA.exit();
    }
    
}
