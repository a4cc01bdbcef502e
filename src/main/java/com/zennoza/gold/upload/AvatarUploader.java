/*
 * Uploads a user avatar off the main thread. uploadAvatar first calls prepareSignature, which
 * fills the filePath, token and signature fields, and then hands those values and the URL to an
 * AsyncTask. The task calls AvatarApi on a pool thread and posts any parsed UserAvatar to the
 * caller's Handler.
 */
package com.zennoza.gold.upload;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.zennoza.gold.core.util.CryptoUtils;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.m151.model.UserAvatar;
import com.zennoza.gold.m151.util.LoginUtils;
import com.zennoza.gold.share.AvatarApi;

public class AvatarUploader {
	private Context context;
	private Handler handler;
	private String userId;
	private String fileName;
	private String fileType;
	private String uploadUrl;
	private int requestCode;
	private String secretKey;

	private String filePath;
	private String token = "";
	private String networkState;
	private String signature;

	public AvatarUploader(Context context, Handler handler, String userId,
			String fileName, String fileType, String uploadUrl,
			int requestCode, String secretKey) {
		this.context = context;
		this.handler = handler;
		this.userId = userId;
		this.fileName = fileName;
		this.fileType = fileType;
		this.uploadUrl = uploadUrl;
		this.requestCode = requestCode;
		this.secretKey = secretKey;
	}

	/**
	 * 生成上传所需的文件路径与签名
	 */
	private void prepareSignature(String action) {
		filePath = SignUtil.getStorageDir(context);
		String md5FilePath = SignUtil.hash(filePath);
		networkState = LoginUtils.getUsername(context);
		if (!networkState.equals("0")) {
			token = LoginUtils.getToken(context);
		}
		// upload
		if ("upload".equals(action)) {
			signature = CryptoUtils.encrypt(token + md5FilePath
					+ "UPLOAD_SIGN_SALT_PLACEHOLDER");
		} else if ("gkline_create".equals(action)) { // k line
			signature = SignUtil.encode(networkState + md5FilePath);
		} else if ("upload_avatar".equals(action)) { // avatar
			signature = CryptoUtils.encrypt("AVATAR_SIGN_KEY_PLACEHOLDER" + token
					+ filePath.substring(0, 9));
			signature = signature.toLowerCase();
		}
	}

	/**
	 * 发起上传任务
	 */
	@SuppressLint("NewApi")
	public void uploadAvatar() {
		prepareSignature("upload_avatar");
		AvatarUploadTask task = new AvatarUploadTask();
		// Array order (path, token, signature, URL) must match performUpload's indices 0 to 3.
		// Because a String[] is passed as the varargs array itself, the (String[]) cast in
		// doInBackground succeeds.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{filePath,
				token, signature, uploadUrl});
	}

	class AvatarUploadTask extends AsyncTask<Object, Object, Object> {
		private AvatarApi client;
		@Override
		protected void onPreExecute() {
			// Runs on the main thread before doInBackground, so client is set before it is used.
			client = new AvatarApi();
		}

		@Override
		protected Object doInBackground(Object... params) {
			return performUpload((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			deliverResult((UserAvatar) result);
		}
		protected UserAvatar performUpload(String... args) {
			String filePath = args[0];
			String token = args[1];
			String signature = args[2];
			String uploadUrl = args[3];
			String response = client.uploadAvatar(filePath, token, signature, uploadUrl);
			return client.parseResponse(response);
		}

		protected void deliverResult(UserAvatar avatar){
			// A null result sends nothing, so the Handler gets no message when the upload or
			// parsing fails.
			if (avatar!=null) {
				Message message=handler.obtainMessage();
				message.what = 960;
				message.obj=avatar;
				handler.sendMessage(message);
			}
		}
	}

}
