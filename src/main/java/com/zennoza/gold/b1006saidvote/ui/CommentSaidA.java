/*
 * Lets the user write a comment, optionally with a photo taken by the camera or picked from the
 * gallery and then cropped in ClipPictureActivity. Text is sent through Retrofit's getCommentSaid
 * with a CommentSaidCallback, and handleResponse parses a JSON reply, shows its msg and closes the
 * screen on code "0". An image comment is posted as a multipart form by postImageComment, which
 * uploadComment runs through UploadCommentTask. In the image flow, the camera (RESULT_FIRST_USER)
 * or gallery (2) result sets imageUri, and the crop result (3) sets clippedBitmapPath and
 * hasClippedImage.
 */
package com.zennoza.gold.b1006saidvote.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.interfaces.LoadDataListener;
import com.zennoza.gold.a0000.network.Retrofit;
import com.zennoza.gold.a0000.tools.FileUtils;
import com.zennoza.gold.a0000.tools.MyToasts;
import com.zennoza.gold.a0000.tools.TimeUtils;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.a0000.widget.MButton;
import com.zennoza.gold.b1005myslef.cutpic.ClipPictureActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投票回复
 */
public class CommentSaidA extends BaseActivity implements LoadDataListener {
	private InputMethodManager inputManager; // 软键盘管理类
	private LinearLayout contentLayout;
	private MButton backButton;
	private TextView titleView;
	MButton sendButton;
	EditText contentEdit;
	private String commentId;
	private String voteId; // 投票 id
	private String toUserId, cid, rid, titleName;
	String userId;
	private String userAccount, loginToken;
	/**
	 * Set from the crop result's "bitmap" extra; hasClippedImage becomes true only after a crop
	 * that returns data.
	 */
	String clippedBitmapPath = "";
	boolean hasClippedImage = false;
	ProgressBar progressBar; // 进度条
	/**
	 * Set by captureImage or by the gallery result, and passed to the crop screen by
	 * openClipPicture.
	 */
	private Uri imageUri;
	private SharedPreferences loginPrefs; // 登录配置

	/**
	 * Returns "" when the key is missing or getString throws, so callers never get null from this
	 * method.
	 */
	private String getJsonString(JSONObject jo, String name) { // JSON字符串解析
		String res = "";
		try {
			res = jo.getString(name);
		} catch (JSONException ex) {

		}
		return res;
	}

	/**
	 * The send button stays disabled and the progress bar visible until something else changes
	 * them; with no network neither is touched.
	 */
	final void loadCommentSaid(String content) { // 提交评论
		if (!com.zennoza.gold.a0000.tools.Nettools.isNetworkConnected(getContext())) {
			Toast.makeText(getContext(), getString(R.string.net_unavailable), Toast.LENGTH_SHORT).show();
		} else {
			sendButton.setClickable(false);
			progressBar.setVisibility(View.VISIBLE);
			Retrofit
					.dataService()
					.getCommentSaid(commentId, userId, content, new CommentSaidCallback(this));
		}
	}

	/**
	 * Any msg is shown, and only code "0" closes the screen. Text that is not JSON only logs a
	 * stack trace, and the screen stays open.
	 */
	final void handleResponse(String txt) { // 网络结果响应，定义更新UI
		try {
			JSONObject jo = new JSONObject(txt);
			String code = getJsonString(jo, "code");
			String msg = getJsonString(jo, "msg");
			if (msg != null && !"".equals(msg)) {
				MyToasts.showAfterNetS(getContext(), msg);
			}
			if ("0".equals(code)) {
				CommentSaidA.this.finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The task gets its arguments in the order userid, replay, imagePath. Above Honeycomb the
	 * thread pool executor is used so this upload does not wait behind other AsyncTasks run
	 * serially.
	 */
	final void uploadComment(String userid, String replay, String imagePath) { // 上传评论方法
		UploadCommentTask uploadComment = new UploadCommentTask(this);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			uploadComment.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {
					userid, replay, imagePath });
		} else {
			uploadComment.execute(new String[] { userid, replay, imagePath });
		}
	}

	/**
	 * Request code 3 is the crop case in onActivityResult; clipRatio 0.6 is passed to the crop
	 * screen.
	 */
	private void openClipPicture() {
		Intent intent = new Intent(this, ClipPictureActivity.class);
		intent.setData(imageUri);
		intent.putExtra("clipRatio", 0.6); // 裁剪后图片与原图比率
		startActivityForResult(intent, 3);
	}

	/**
	 * Blocking network call, so it must run off the main thread. It returns null for a file that
	 * is not png or jpg, "" for a non-200 status or any exception, and otherwise the response body
	 * with line breaks removed.
	 */
	public String postImageComment(String userid, String replay, String imagePath) { // 上传图片评论
		HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter("http.protocol.version", HttpVersion.HTTP_1_1);

		HttpPost post = new HttpPost("http://api.news.example:8081/Insert/IesertDisComment");
		MultipartEntity multipartEntity = new MultipartEntity();

		File file = new File(imagePath);
		String fileName = file.getName();
		// Takes the text after the last dot, compared without case, so "talk_1.PNG" gives "PNG"
		// and matches. A name without a dot yields the whole name and is rejected.
		String suffix = fileName.substring(fileName.lastIndexOf(".") + 1);
		String mType = "";

		if ("png".equalsIgnoreCase(suffix)) {
			mType = "image/png";
		} else if ("jpg".equalsIgnoreCase(suffix)) {
			mType = "image/jpg";
		} else {
			return null;
		}

		FileBody binary = new FileBody(file, mType);
		multipartEntity.addPart("img", binary);

		post.addHeader("Context-Type", "multipart/form-data");
		post.addHeader("Charset", "UTF-8");
		try {
			// The comment id is sent as tid. Only the reply text is explicitly encoded as UTF-8.
			multipartEntity.addPart("tid", new StringBody(commentId));
			multipartEntity.addPart("userid", new StringBody(userid));
			multipartEntity
					.addPart("replay", new StringBody(replay, Charset.forName("UTF-8")));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		post.setEntity(multipartEntity);

		HttpResponse response = null;
		String result = "";
		try {
			response = httpClient.execute(post);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				StringBuilder builder = new StringBuilder();
				BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				// readLine drops line endings, so multi-line bodies are joined with no separator.
				for (String s = reader.readLine(); s != null; s = reader.readLine()) {
					builder.append(s);
				}
				result = builder.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after both success and failure, releasing the client's connections.
		httpClient.getConnectionManager().shutdown();
		return result;
	}

	/**
	 * Creates an empty file named with the current Unix time under the external storage directory,
	 * creating parent folders if needed. The camera is then asked to write to it, and the result
	 * returns with request code RESULT_FIRST_USER.
	 */
	public void captureImage() {
		String destName = "/hjsd/said/talk_" + TimeUtils.getUnixTime(getContext()) + ".png";
		String filePath = Environment.getExternalStorageDirectory().toString() + destName;
		File file = new File(filePath);
		String rootPath = file.getParent();
		File dirFile = new File(rootPath);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		imageUri = FileUtils.getEmptyImageUri(filePath);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, android.app.Activity.RESULT_FIRST_USER);
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.common_a_back:
				finish();
				break;
			case R.id.common_a_camera:
				captureImage();
				break;
			case R.id.common_a_picture:
				pickImage();
				break;
			case R.id.tv_write_comment:
				// Clearing focus before requesting it again makes the EditText take focus anew, so
				// the soft keyboard can be shown.
				contentEdit.clearFocus();
				contentEdit.setFocusable(true);
				contentEdit.setFocusableInTouchMode(true);
				contentEdit.requestFocus();
				inputManager.showSoftInput(contentEdit, 0); // 显示软键盘
				break;
			default:
				break;
		}
	}

	public void pickImage() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, 2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {// 拍照、相册、裁剪界面返回时触发
		switch (requestCode) {
			// The camera has written to imageUri, so the crop screen can open on it directly.
			case android.app.Activity.RESULT_FIRST_USER:// 摄像头
				if (resultCode == android.app.Activity.RESULT_OK) {
					openClipPicture();
				}
				break;
			case 2:// 相册
				if (resultCode == android.app.Activity.RESULT_OK) {
					// The gallery returns the chosen image's URI in the result data.
					imageUri = data.getData();
					openClipPicture();
				}
				break;
			case 3:// 裁剪
				if (resultCode == android.app.Activity.RESULT_OK) {
					// A crop that succeeds but returns no data counts as an error; a cancel shows
					// its own toast.
					if (data != null) {
						hasClippedImage = true;
						clippedBitmapPath = data.getStringExtra("bitmap");
					} else {
						showToast("Cut Picture Error!");
					}
				} else {
					showToast("Cut Picture Cancel!");
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b1006_comment_said);
		setNotifyWindowColor(R.color.status_bar_common); // 状态栏着色效果
		Toolbar toolbar = (Toolbar) findViewById(R.id.common_a_toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		progressBar = (ProgressBar) findViewById(R.id.common_a_progressbar);
		// Hides the progress bar at start; it is shown again only while sending.
		onPostExecute();
		// 获取传递的参数
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Missing extras default to "", so later checks compare against empty strings and never
		// see null.
		commentId = bundle.getString("commentid", "");
		voteId = bundle.getString("vid", "");
		toUserId = bundle.getString("touserid", "");
		cid = bundle.getString("cid", "");
		rid = bundle.getString("rid", "");
		titleName = bundle.getString("title_name", "");
		titleView = (TextView) findViewById(R.id.common_a_title);
		if (!"".equals(titleName) && titleName != null) {
			titleView.setText(titleName);
		}
		contentLayout = (LinearLayout) findViewById(R.id.common_a_bottom_edit_layout);
		contentLayout.setVisibility(View.VISIBLE);
		backButton = (MButton) findViewById(R.id.common_a_back);
		backButton.setOnClickListener(new BackClickListener(this));
		sendButton = (MButton) findViewById(R.id.common_a_send);
		sendButton.setOnClickListener(new SendClickListener(this));
		contentEdit = (EditText) findViewById(R.id.common_a_edit);
		inputManager = (InputMethodManager) contentEdit.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		userId = com.zennoza.gold.b1005myslef.data.UserStateConfig.getUserId(getContext());
		userAccount = com.zennoza.gold.b1005myslef.data.UserStateConfig.getUserAccount(getContext());
		loginToken = com.zennoza.gold.b1005myslef.data.UserStateConfig.getLoginOkToken(getContext());
		// MODE_PRIVATE is 0, so the sum equals the multi-process flag alone.
		loginPrefs = getSharedPreferences("tlogin_config",
				Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) { // 点击监听
		switch (item.getItemId()) {
			case android.R.id.home: // 返回按钮
				this.finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this); // 友盟统计
	}

	/** 显示进度条 */
	@Override
	public void onPreExecute() {
		// Part of LoadDataListener: shows the progress bar while a load runs, and onPostExecute
		// hides it again.
		progressBar.setVisibility(View.VISIBLE);
	}

	/** 隐藏进度条 */
	@Override
	public void onPostExecute() {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onResume() { // 恢复管理
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this); // 友盟统计
	}

}
