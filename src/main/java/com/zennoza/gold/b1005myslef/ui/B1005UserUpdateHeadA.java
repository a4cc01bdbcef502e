/*
 * Lets the user replace their profile picture by taking a photo or picking one from the gallery,
 * cropping it in ClipPictureActivity, and uploading the cropped file. Request codes chain the
 * steps: 1 is the camera and 2 the gallery, both lead to the crop screen under request 3, and its
 * result path goes with the user id to UploadHeadTask. postHeadImage does the multipart HTTP POST
 * and returns the raw reply text. handleUploadResponse reads code, msg and imgurl from JSON and
 * stores the new picture address on success. imageUri carries the chosen image from the camera or
 * gallery step to startCrop.
 */
package com.zennoza.gold.b1005myslef.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.tools.FileUtils;
import com.zennoza.gold.a0000.tools.MyToasts;
import com.zennoza.gold.a0000.tools.TimeUtils;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.b1005myslef.cutpic.ClipPictureActivity;
import com.zennoza.gold.b1005myslef.data.UserStateConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class B1005UserUpdateHeadA extends BaseActivity {

	private SharedPreferences preferences;
	/**
	 * 裁剪成功后的图片的路径
	 */
	private String cropPath = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a1005updatehead);
		this.setNotifyWindowColor(R.color.status_bar_orangered);
		preferences = getSharedPreferences("tlogin_config",
				Context.MODE_MULTI_PROCESS);
	}

	/**
	 * JSONObject.getString throws when the key is absent, so a missing key gives "" here instead
	 * of an exception.
	 */
	private String getJsonString(JSONObject json, String key) {
		String value = "";
		try {
			value = json.getString(key);
		} catch (JSONException e) {
		}
		return value;
	}

	final void handleUploadResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			String code = getJsonString(json, "code");
			String msg = getJsonString(json, "msg");
			// An empty msg shows no toast.
			if (msg != null && !"".equals(msg)) {
				MyToasts.showAfterNetS(getContext(), msg);
			}
			// Only code "0" stores the returned picture address under user_head_pic and closes the
			// page; any other code leaves the page open after the toast.
			if ("0".equals(code)) {
				// 获取头像地址
				String imgurlString = getJsonString(json, "imgurl");
				getSharedPreferences("user_config_sp_flag", Context.MODE_MULTI_PROCESS).edit().putString("user_head_pic",imgurlString).commit();
				this.finish();
			}

		} catch (JSONException e) {
			e.printStackTrace();
			showToast("Upload Head Error!");
		}
	}

	private void uploadHead(String uid, String path) {
		UploadHeadTask uploadHeadTask = new UploadHeadTask(this);
		// From Honeycomb on, execute runs tasks one at a time on a serial executor, so the thread
		// pool executor is requested explicitly.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			uploadHeadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					uid, path, "");
		} else {
			uploadHeadTask.execute(uid, path, "");
		}

	}

	/**
	 * 以imageUri启动裁剪界面，startActivityForResult（）
	 * 
	 */
	private void startCrop() {
		Intent intent = new Intent(this, ClipPictureActivity.class);
		// Whatever imageUri holds, the camera file or the gallery item, is the image to crop, and
		// the result comes back as request 3.
		intent.setData(imageUri);
		// 调用带结果返回的intent相关Activity
		startActivityForResult(intent, 3);
	}

	public String postHeadImage(String userid, String srcPath) {
		// 获得一个HttpClient实例，用来开启http服务
		HttpClient httpClient = new DefaultHttpClient();
		// 设置HTTP协议版本为1.1
		httpClient
				.getParams()
				.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
		// 建造httppost
		HttpPost httppost = new HttpPost(
				"http://api.headservice.example:8081/UpdateHead/updatehead");
		File file = new File(srcPath);
		// 获取图片的名字
		String fileName = file.getName();
		// 获取图片类型
		String newType = fileName.substring(fileName.lastIndexOf(".") + 1);
		String photoName = "";
		if ("png".equalsIgnoreCase(newType)) {
			photoName = "image/png";
		} else if ("jpg".equalsIgnoreCase(newType)) {
			photoName = "image/jpg";
		} else {
			return null;
		}
		FileBody fileBody = new FileBody(file, photoName);
		// 创建多部分实体
		MultipartEntity mpEntity = new MultipartEntity();
		mpEntity.addPart("image", fileBody);
		// 添加头部信息
		httppost.addHeader("Context-Type", "multipart/form-data");
		httppost.addHeader("Charset", HTTP.UTF_8);
		try {
			// If the user id cannot be encoded, that part is left out and the post still goes
			// ahead.
			mpEntity.addPart("userid", new StringBody(userid));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		httppost.setEntity(mpEntity);
		// 预设一个空字符串jsonindata作为回复。
		String jsonindata = "";
		try {
			// 执行Post请求
			HttpResponse httpResponse = httpClient.execute(httppost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				StringBuilder builder = new StringBuilder();
				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(httpResponse.getEntity()
								.getContent()));
				for (String s = bufferedReader.readLine(); s != null; s = bufferedReader
						.readLine()) {
					builder.append(s);
				}
				bufferedReader.close();
				jsonindata = builder.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The connection manager is shut down after every attempt, successful or not, so the
		// client's connections are released.
		httpClient.getConnectionManager().shutdown();
		return jsonindata;
	}

	// 待裁剪图片的Uri
	private Uri imageUri;

	// 拍照
	public void takePhoto() {
		// The file name is built from TimeUtils.getUnixTime and placed under hjsd/phone on
		// external storage.
		String path = Environment.getExternalStorageDirectory().toString()
				+ "/hjsd/phone/" + "user_"
				+ TimeUtils.getUnixTime(getContext()) + ".png";
		File imageFile = new File(path);
		File imageParentFile = new File(imageFile.getParent());
		// Parent folders and an empty file are created before the camera starts, so the output Uri
		// points at a file that exists.
		if (!imageParentFile.exists()) {
			imageParentFile.mkdirs();
		}
		try {
			imageFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 生成一个空文件的Uri
		imageUri = FileUtils.getEmptyImageUri(path);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 指定输出文件地址
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		// 带结果返回的intent相关Activity
		startActivityForResult(intent, 1);
	}

	// 从图库选取图片
	public void pickPhoto() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, 2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch (requestCode) {

		// With EXTRA_OUTPUT the camera has already written into imageUri, so the returned intent
		// is not read here.
		case 1:
			if (resultCode == RESULT_OK) {
				startCrop();
			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				// The gallery returns the chosen item's Uri in the intent, and it replaces
				// imageUri before cropping.
				imageUri = data.getData();
				startCrop();
			}
			break;
		case 3:
			if (resultCode == RESULT_OK) {
				// Without a result intent the cropped path cannot be read, so a toast is shown and
				// the switch is left.
				if (data == null) {
					showToast("Cut Picture Error!");
					break;
				}
				// 获取裁剪后图片的路径
				cropPath = data.getStringExtra("bitmap");
				uploadHead(UserStateConfig.getUserId(getContext()), cropPath);
			} else {
				showToast("Cut Picture Cancel!");
			}
			break;
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.navigationUp:
			this.finish();
			break;
		case R.id.takephotoclick:
			// 拍照----调用默认相机---获得Uri图片对象
			// ----然后保存为File输出
			takePhoto();
			break;
		case R.id.picturechoose:
			// 从图库中选取图片---生成Uri----裁剪后保存为File
			pickPhoto();
			break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
