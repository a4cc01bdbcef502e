/*
 * Lets the user write a comment on a stock symbol, optionally attach a cropped photo, and post
 * both as a multipart form. Clicking send checks the text, and saveFile then runs an AsyncTask
 * whose background step is uploadUpdateHead; its JSON reply goes to showResult4Json, which shows
 * the server message and closes the screen on code "0". The photo path comes from a chain of
 * activity results: the camera or the gallery sets imageUri, ClipPictureActivity crops it, and its
 * "bitmap" extra becomes pathImage, which uploadUpdateHead reads. symbol and userId are filled in
 * onCreate from the launching intent and from shared preferences, and the upload uses them.
 */
package com.zennoza.gold.b1002price.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.interfaces.LoadDataListener;
import com.zennoza.gold.a0000.tools.FileUtils;
import com.zennoza.gold.a0000.tools.Nettools;
import com.zennoza.gold.a0000.tools.TimeUtils;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.a0000.widget.MButton;
import com.zennoza.gold.b1005myslef.cutpic.ClipPictureActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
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
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.json.JSONException;
import org.json.JSONObject;

// 评一评
public class PriceInfoComment extends BaseActivity implements LoadDataListener {

	/** 拍照 **/
	public static final int REQUEST_CODE_TAKE_PHOTO = 1;
	/** 从相册选取 **/
	public static final int REQUEST_CODE_PICK_PICTURE = 2;
	/** 裁剪 **/
	public static final int REQUEST_CODE_CROP_IMAGE = 3;

	/** 输入法管理器 **/
	private InputMethodManager inputManager;
	/** 评论主题 **/
	EditText comment_news_et;

	/**
	 * Preferences file "user_config_sp_flag", opened in multi-process mode so that values written
	 * by another process are read again; it is the source of userId.
	 */
	private SharedPreferences sharedPreferences;
	/**
	 * Read from "user_id", or empty when absent, and sent as the "userid" form part.
	 */
	private String userId;
	/**
	 * Either the camera output file or the picked gallery item; it is handed to the crop activity
	 * as its data.
	 */
	private Uri imageUri;
	/** 股票代码 **/
	private String symbol;
	/** 股票名称 **/
	private String titleName;

	/**
	 * Empty means no image is attached; it is set only by a successful crop result.
	 */
	private String pathImage = "";
	private TextView title_comment;

	private MButton btn_cancel;
	private MButton btn_send;
	/** Bitmap层布局 **/
	private LinearLayout comment_img_ll;

	ProgressBar progressBar;
	/** fragment的编号 **/
	private String typeFragment;

	// ***** 处理方法区 *****

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b1002_activity_priceinfo_comment);
		setNotifyWindowColor(R.color.red);
		Toolbar t = (Toolbar) this.findViewById(R.id.a0000_toolbar);
		setSupportActionBar(t);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);

		this.progressBar = (ProgressBar) this.findViewById(R.id.a0000_progress1);
		// The progress bar stays hidden until a send is actually under way.
		this.onPostExecute();

		// Any missing key falls back to an empty string, so a missing title leaves the layout's
		// own text in place.
		Bundle b = this.getIntent().getExtras();
		symbol = b.getString("comment_symbol", "");
		titleName = b.getString("title_name", "");
		typeFragment = b.getString("type_fragment", "");

		// 是标题
		title_comment = (TextView) this.findViewById(R.id.b1002_titile_comment);
		if (!"".equals(titleName) && titleName != null) {
			title_comment.setText(titleName);
		}

		btn_cancel = (MButton) this.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 图片层显示
		this.comment_img_ll = (LinearLayout) this.findViewById(R.id.comment_img_ll);
		comment_img_ll.setVisibility(TextView.VISIBLE);

		// 发布
		btn_send = (MButton) this.findViewById(R.id.btn_send);
		btn_send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// comment_news_et is assigned further down in onCreate, which has returned before
				// any click can arrive.
				String comment = comment_news_et.getText().toString();
				if (comment != null && !"".equals(comment)) {
					// 去掉空格和换行后仍有内容才发送，发送的是保留换行的内容
					String check = comment.replace(" ", "");
					check = check.replace("\n", "");
					// Only spaces and newlines are stripped, so "  \n " is rejected while "a b" is
					// sent unchanged; other whitespace such as tabs passes the check.
					if (check != null && !"".equals(check)) {
						saveFile(comment);
					} else {
						Toast.makeText(getContext(), "内容不能为空！", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getContext(), "内容不能为空！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		comment_news_et = (EditText) findViewById(R.id.comment_news_et);
		inputManager = (InputMethodManager) comment_news_et.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		this.sharedPreferences = this.getSharedPreferences("user_config_sp_flag", Context.MODE_MULTI_PROCESS);
		this.userId = this.sharedPreferences.getString("user_id", "");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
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

	/**
	 * Dispatches clicks by view id: the two picture ids start the photo chain, and
	 * tv_write_comment focuses the input field.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_cancel: {// Finish
			finish();
			break;
		}
		case R.id.tv_picture: {// Bitmap
			pickPicture();
			break;
		}
		case R.id.tv_camera: {// Bitmap
			takePhoto();
			break;
		}
		// 让输入框获得焦点
		case R.id.tv_write_comment: {
			// Focus is cleared and focusability restored before requestFocus, so the field can
			// take focus and the keyboard opens on it.
			comment_news_et.clearFocus();
			comment_news_et.setFocusable(true);
			comment_news_et.setFocusableInTouchMode(true);
			comment_news_et.requestFocus();
			// 获得焦点时显示键盘
			inputManager.showSoftInput(comment_news_et, 0);
			break;
		}
		}
	}

	/** 发送评论的线程 **/
	final void saveFile(String comment) {
		// 发送内容
		AsyncTask<String, Void, String> mAsyncTask = new AsyncTask<String, Void, String>() {
			// doInBackground reads only params[0]; the two extra "" arguments passed at execution
			// are ignored.
			@Override
			protected String doInBackground(String... params) {
				// Runs off the UI thread and returns "" on a non-200 status or exception, or null
				// when the image is neither png nor jpg.
				return uploadUpdateHead(params[0]);
			}

			@Override
			@SuppressWarnings("null")
			protected void onPostExecute(String result) {
				// UI work is skipped when getContext() returns null.
				if (getContext() != null) {
					progressBar.setVisibility(TextView.GONE);
					// A null or empty result shows a failure toast and closes the screen,
					// discarding the typed text.
					if ("".equals(result) || result == null) {
						Toast.makeText(getContext(), "发送失败", Toast.LENGTH_SHORT).show();
						finish();
						return;
					}
					// Any other string goes to JSON parsing; text that is not JSON is only logged,
					// and the screen stays open.
					showResult4Json(result);
				}
			}

			@SuppressWarnings("deprecation")
			@Override
			protected void onPreExecute() {
				// Cancelling here, before doInBackground, means no upload runs and the cancelled
				// task skips onPostExecute, so the typed text stays in the field.
				if (!Nettools.isNetworkConnected(getContext())) {
					Toast.makeText(getContext(), getString(R.string.tool_no_connet), Toast.LENGTH_SHORT).show();
					cancel(true); // 不发送，保留输入的内容
				} else {
					progressBar.setVisibility(TextView.VISIBLE);
				}
			}
		};
		// Above Honeycomb the task runs on the thread pool, so it does not wait behind other
		// AsyncTasks queued on the default serial executor.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			mAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, comment, "", "");
		} else {
			mAsyncTask.execute(comment, "", "");
		}
	}

	/**
	 * Missing keys become "" through getJsonValue; for example {"Code":"1","Msg":"x"} shows "x"
	 * and leaves the screen open, while Code "0" closes it.
	 */
	final void showResult4Json(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			String code = getJsonValue(jsonObject, "Code");
			String msg = getJsonValue(jsonObject, "Msg");
			if (msg != null && !"".equals(msg)) {
				Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
			}

			// getString turns a numeric 0 into "0", so a number and a string code both count as
			// success.
			if ("0".equals(code)) {
				// When the screen was opened with type_fragment "2", comment_success=true is
				// written to "temp_comment"; commit is synchronous, so the flag is stored before
				// finish() runs.
				if("2".equals(typeFragment)){
					SharedPreferences sp1 = getSharedPreferences("temp_comment",Context.MODE_PRIVATE);   
					Editor editor1 = sp1.edit();   
					editor1.putBoolean("comment_success",true);
					editor1.commit(); 
				}
				
				finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns "" instead of throwing when the key is missing.
	 */
	private String getJsonValue(JSONObject jsonObject, String key) {
		String value = "";
		try {
			value = jsonObject.getString(key);
		} catch (JSONException e) {
		}
		return value;
	}

	/**
	 * Builds the multipart body with an optional "img" part plus "content", "symbol" and "userid",
	 * then returns the response body when the status is 200.
	 */
	public String uploadUpdateHead(String strComment) {

		HttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
		HttpPost post = new HttpPost("http://api.comments.example:8081/QuotePost/AddCommentList");

		MultipartEntity entity = new MultipartEntity();
		if (pathImage != null && !pathImage.equals("")) {
			File file = new File(pathImage);
			String fileName = file.getName();
			// The extension is taken after the last dot: "hot_1.png" gives index 6 and "png". With
			// no dot, index is 0 and the whole name is used, so the method returns null without
			// posting; "jpeg" also returns null.
			int index = fileName.lastIndexOf(".") + 1;
			String newFileType = fileName.substring(index);
			String type = "";
			if (newFileType != null && "png".equalsIgnoreCase(newFileType)) {
				type = "image/png";
			} else if (newFileType != null && "jpg".equalsIgnoreCase(newFileType)) {
				type = "image/jpg";
			} else {
				return null;
			}
			ContentBody cbFile = new FileBody(file, type);
			entity.addPart("img", cbFile);
		}
		post.addHeader("Context-Type", "multipart/form-data");
		post.addHeader("Charset", "UTF-8");
		try {
			strComment = strComment + "\n";
			// Only the content part is encoded explicitly as UTF-8; symbol and userid use
			// StringBody's default charset.
			ContentBody comment = new StringBody(strComment, Charset.forName("UTF-8"));
			entity.addPart("content", comment);
			ContentBody symbolStr = new StringBody(symbol);
			entity.addPart("symbol", symbolStr);
			ContentBody userid = new StringBody(userId);
			entity.addPart("userid", userid);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		post.setEntity(entity);

		String strResult = "";
		HttpResponse httpResponse;
		try {
			// Any status other than 200, or any exception, leaves strResult as "", which
			// onPostExecute reports as a failure.
			httpResponse = new DefaultHttpClient().execute(post);
			// 若状态码为200 ok
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 取出响应字符串
				// 获取响应数据
				StringBuilder builder = new StringBuilder();
				// Lines are joined without separators, so line breaks in the reply are dropped.
				BufferedReader in = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
				String line = in.readLine();
				while (line != null) {
					builder.append(line);
					line = in.readLine();
				}
				strResult = builder.toString();
			}
		} catch (Exception e) {
			// 异常信息
			e.printStackTrace();
		}
		httpclient.getConnectionManager().shutdown();
		return strResult;
	}

	// 启动拍照
	public void takePhoto() {
		// The capture target is a .png under hjsd/price on external storage, named with
		// TimeUtils.getUnixTime. Parent directories are made first, then the file is created ahead
		// of the capture.
		String path = Environment.getExternalStorageDirectory().toString() + "/hjsd/price/hot_"
				+ TimeUtils.getUnixTime(this.getContext()) + ".png";
		File file = new File(path);
		String fileName = file.getParent();
		File pathFile = new File(fileName);
		if (!pathFile.exists()) {
			pathFile.mkdirs();
		}
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The camera writes to this uri through EXTRA_OUTPUT, and the crop step later reads from
		// it.
		imageUri = FileUtils.getEmptyImageUri(path);
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		i.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(i, REQUEST_CODE_TAKE_PHOTO);
	}

	// 选择照片
	public void pickPicture() {
		Intent i = new Intent(Intent.ACTION_PICK, null);
		i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(i, REQUEST_CODE_PICK_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 拍照剪切图片
		case REQUEST_CODE_TAKE_PHOTO:
			// The returned intent is not used, because the photo was already written to imageUri.
			if (resultCode == RESULT_OK) {
				startClipPictureA();
			}
			break;
		case REQUEST_CODE_PICK_PICTURE:
			if (resultCode == RESULT_OK) {
				// The picked item's content uri replaces imageUri before cropping.
				imageUri = data.getData();
				startClipPictureA();
			}
			break;
		case REQUEST_CODE_CROP_IMAGE:
			if (resultCode == RESULT_OK) {
				if (data != null) {
					// A failed or cancelled crop leaves any earlier pathImage unchanged.
					pathImage = data.getStringExtra("bitmap");
				} else {
					showToast("Cut Picture Error!");
				}
			} else {
				showToast("Cut Picture Cancel!");
			}
			break;
		}
	}

	private void startClipPictureA() {
		Intent i = new Intent(this, ClipPictureActivity.class);
		i.setData(imageUri);
		startActivityForResult(i, REQUEST_CODE_CROP_IMAGE);
	}

	/**
	 * 质量压缩图片
	 */
	private Bitmap compressImage(Bitmap image) {
		// Re-encodes as JPEG, lowering quality by 10 while the output is over 80 KB (length/1024 >
		// 80, meaning at least 82944 bytes). The qualities tried are 100, 100 again, then 90 down
		// to 20, after which options becomes 10 and the loop stops; the last bytes are decoded
		// back into a Bitmap.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		int options = 100;
		while (baos.toByteArray().length / 1024 > 80) { // 循环判断如果压缩后图片是否大于80kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
			options -= 10;// 每次都减少10
			if (options < 20) {
				break;
			}
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
		return bitmap;
	}

	@Override
	public void onPreExecute() {
		// These LoadDataListener callbacks show and hide the progress bar.
		this.progressBar.setVisibility(ProgressBar.VISIBLE);
	}

	@Override
	public void onPostExecute() {
		this.progressBar.setVisibility(ProgressBar.GONE);
	}

}
