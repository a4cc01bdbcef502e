/*
 * Lets a user change their password. The save action runs validateInput, which requires a
 * non-empty old password equal to the one stored under "password" in "tlogin_config", and a
 * non-empty new one. submitPassword then sends only the new password through an
 * UpdatePasswordTask. access$3500 passes the result to handleResult, which on success stores the
 * password returned by the server and closes the page. Input errors appear under the field
 * concerned, and server messages appear under the new-password field.
 */
package com.zennoza.gold.mxxxx.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.a0000.util.DataStore;
import com.zennoza.gold.mxxxx.data.ApiResult;

public class MXXXXChangePswd extends BaseActivity {
	SharedPreferences prefs;
	DataStore session;
	ProgressDialog progressDialog;
    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private TextInputLayout oldPasswordLayout;
    private TextInputLayout newPasswordLayout;

    /**
     * Static entry point that passes a result to the given page's private handleResult.
     */
    static void access$3500(MXXXXChangePswd activity, ApiResult result) {
        activity.handleResult(result);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = true;
		
    	int id = item.getItemId();
        switch (id) {
            case android.R.id.home: {
                finish();
                break;
            }
            case R.id.action_confirm: {
                // validateInput stops at its first failing check, so only one field shows an error
                // per attempt.
                if(this.validateInput()) {
                	this.submitPassword(newPasswordInput.getText().toString());
                }
                break;
            }
            default: {
                flag = super.onOptionsItemSelected(item);
                break;
            }
        }
      
        return flag;
    }
    
    private boolean validateInput() {
    	// The empty check runs before the comparison, so a blank entry gets the empty-field
    	// message rather than the mismatch message.
    	if(oldPasswordInput.getText().toString() == null || "".equals(oldPasswordInput.getText().toString())) {
			oldPasswordLayout.setError("不能为空");
			return false;
		}
    	
    	// Compares against the stored login password, which defaults to the empty string. A
    	// non-empty entry never matches that default, so the change cannot pass unless a password
    	// is stored. Example: stored "abc123" and entry "abc12" gives the mismatch error.
    	if(!prefs.getString("password", "").equals(oldPasswordInput.getText().toString())) {
			oldPasswordLayout.setError("与原密码不符");
			return false;
		}
    	
    	if(newPasswordInput.getText().toString() == null || "".equals(newPasswordInput.getText().toString())) {
			newPasswordLayout.setError("不能为空");
			return false;
		} 
    	
		return true;
	}
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mxxxx_change_password);
        session = new DataStore();
        progressDialog = new ProgressDialog(this);
        prefs = getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
        
        oldPasswordInput = (EditText) this.findViewById(R.id.editText_old_password);
        newPasswordInput = (EditText) this.findViewById(R.id.editText_new_password);
        oldPasswordLayout = (TextInputLayout) this.findViewById(R.id.input_layout_old_password);
        newPasswordLayout = (TextInputLayout) this.findViewById(R.id.input_layout_new_password);
        oldPasswordLayout.setErrorEnabled(true);
        newPasswordLayout.setErrorEnabled(true);
    }
    
    @SuppressLint("NewApi")
	private void submitPassword(String password) {
    	UpdatePasswordTask task = new UpdatePasswordTask(this);
    	// Uses the thread pool from Honeycomb on so this task does not wait behind others. The
    	// password goes in slot 0 and the other two slots are empty.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
    		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {password, "", ""});
    	} else {
    		task.execute(new String[] {password, "", ""});
    	}
    }
	
	private void handleResult(ApiResult result) {
		if(result != null) {
			// A null result is ignored. A non-zero code shows the message under the new-password
			// field, or a network-failure toast when the message is null.
			if(!"0".equals(result.getCode())) {
				if (result.getMessage() == null) {
					Toast.makeText(MXXXXChangePswd.this, "登陆失败，网络连接异常", Toast.LENGTH_SHORT).show();
				} else {
					newPasswordLayout.setError(result.getMessage());
				}
			} else {
				Toast.makeText(MXXXXChangePswd.this, "密码修改成功", Toast.LENGTH_SHORT).show();
				// Saves the password value from the server reply, not the typed text. Later
				// old-password checks and MXXXXListA's login test therefore compare against what
				// the server returned.
				prefs.edit().putString("password", result.getData().getPassword()).commit();
				finish();
			}
		}
	}
}
