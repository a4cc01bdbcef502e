/*
 * Receives callbacks from the WeChat SDK. It creates an IWXAPI handle, passes the launching intent
 * (and any later one, via onNewIntent) to handleIntent, and shows each response's result as a
 * toast. onCreate also wires buttons that register the app, open WeChat, check timeline support
 * and finish. finish() is called first, so the screen closes once onCreate returns.
 */
package com.zennoza.gold.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private Button regButton;
	private Button gotoSendButton;
	private Button launchButton;
	private Button checkTimelineButton;
	private IWXAPI wxApi;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// finish() only marks the activity to close, so the rest of onCreate still runs, including
		// the handleIntent call that dispatches to onReq or onResp.
		finish();
		setContentView(R.layout.wxapi_entry_a);

		wxApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false);

		regButton = (Button) findViewById(R.id.reg_btn);
		regButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				wxApi.registerApp("WX_APP_ID_PLACEHOLDER");
			}
		});

		gotoSendButton = (Button) findViewById(R.id.goto_send_btn);
		gotoSendButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		launchButton = (Button) findViewById(R.id.launch_wx_btn);
		launchButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The toast shows the boolean that openWXApp returns.
				MyApplication.setToast("launch result = " + wxApi.openWXApp());
			}
		});

		checkTimelineButton = (Button) findViewById(R.id.check_timeline_supported_btn);
		checkTimelineButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				int wxSdkVersion = wxApi.getWXAppSupportAPI();
				// Versions at or above the fixed threshold count as supporting the timeline; in
				// both cases the version is shown in hex.
				if (wxSdkVersion >= 553779201) {
					MyApplication.setToast("wxSdkVersion = "
							+ Integer.toHexString(wxSdkVersion) + "\ntimeline supported");
				} else {
					MyApplication.setToast("wxSdkVersion = "
							+ Integer.toHexString(wxSdkVersion) + "\ntimeline not supported");
				}
			}
		});

		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent() pointing at the newest intent before the SDK parses it.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq baseReq) {
		// No request type is handled; every request falls to default.
		switch (baseReq.getType()) {
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		// Every errCode maps to a string. Success, user cancel and auth denied each have their own
		// message and anything else gets the unknown one, so the toast always has text.
		int result = 0;

		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
			break;

		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;

		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;

		default:
			result = R.string.errcode_unknown;
			break;
		}

		MyApplication.setToast(getResources().getString(result));
	}
}
