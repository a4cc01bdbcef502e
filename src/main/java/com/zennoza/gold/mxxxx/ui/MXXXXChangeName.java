/*
 * Lets a signed-in user change their display name. The save menu action first checks that the
 * field is not empty. It then calls submitName, which runs an UpdateNameTask in the background,
 * and access$3500 passes a result to handleResult. On success the returned name is written under
 * "name" in the shared "tlogin_config" preferences and the page closes. prefs, nameInput and
 * nameLayout are all set in onCreate, so every other method relies on onCreate having run first.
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

public class MXXXXChangeName extends BaseActivity {
	SharedPreferences prefs;
	DataStore session;
	ProgressDialog progressDialog;
    private EditText nameInput;
    private TextInputLayout nameLayout;

    /**
     * Static entry point that passes a result to the given page's private handleResult.
     */
    static void access$3500(MXXXXChangeName activity, ApiResult result) {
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
		// Stays true for the home and confirm items, which are handled here; any other item takes
		// the base class's answer.
		boolean flag = true;
		
    	int id = item.getItemId();
        switch (id) {
            case android.R.id.home: {
                finish();
                break;
            }
            case R.id.action_confirm: {
                // An empty name only sets an error under the field, and no request is sent.
                if(this.isNameValid()) {
                	this.submitName(nameInput.getText().toString());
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
    
    private boolean isNameValid() {
    	if(nameInput.getText().toString() == null || "".equals(nameInput.getText().toString())) {
			nameLayout.setError("不能为空");
			return false;
		}
		return true;
	}
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mxxxx_change_name);
        nameInput = (EditText) this.findViewById(R.id.editText_name);
        nameLayout = (TextInputLayout) this.findViewById(R.id.input_layout_name);
        nameLayout.setErrorEnabled(true);
        
        session = new DataStore();
        progressDialog = new ProgressDialog(this);
        prefs = getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
    }
    
    @SuppressLint("NewApi")
	private void submitName(String name) {
    	UpdateNameTask task = new UpdateNameTask(this);
    	// From Honeycomb on, plain execute runs tasks one at a time on a single shared thread, so
    	// the thread-pool executor is chosen to let this request run alongside other tasks. The
    	// name goes in slot 0 and the other two slots are empty.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
    		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {name, "", ""});
    	} else {
    		task.execute(new String[] {name, "", ""});
    	}
    }
	
	private void handleResult(ApiResult result) {
		// A null result changes nothing on screen. Code "0" means success. Any other code shows
		// the server message under the field, or a network-failure toast when the reply has no
		// message.
		if(result != null) {
			if(!"0".equals(result.getCode())) {
				if (result.getMessage() == null) {
					Toast.makeText(MXXXXChangeName.this, "登陆失败，网络连接异常", Toast.LENGTH_SHORT).show();
				} else {
					nameLayout.setError(result.getMessage());
				}
			} else {
				Toast.makeText(MXXXXChangeName.this, "昵称修改成功", Toast.LENGTH_SHORT).show();
				// commit writes synchronously, so the new name is saved before the page closes;
				// MXXXXListA.onResume reads this same "name" key.
				prefs.edit().putString("name", result.getData().getName()).commit();
				finish();
			}
		}
	}
}
