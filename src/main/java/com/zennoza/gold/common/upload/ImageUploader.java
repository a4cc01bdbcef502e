package com.zennoza.gold.common.upload;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.zennoza.gold.m151.model.UserAvatar;
import com.zennoza.gold.share.AvatarApi;

/**
 * Uploads a local image (e.g. a new avatar) in the background, as the current program's avatar
 * upload does (share.AvatarApi), and hands the answer to the handler as message 960 with the
 * UserAvatar (its user_img is the uploaded image's address). Nothing is sent when the upload
 * fails. kind and category name what is uploaded ("image", "share"); a null upload address
 * uses the app's image upload page.
 */
public class ImageUploader {
    private static final String UPLOAD_URL = "https://data.example/appapi/17/user/upload_image.php";

    private final Handler handler;
    private final String kind;
    private final String category;
    private final String uploadUrl;
    private final String filePath;
    private final int requestCode;
    private final String key;

    public ImageUploader(Context context, Handler handler, String kind, String category, String uploadUrl,
                         String filePath, int requestCode, String key) {
        this.handler = handler;
        this.kind = kind;
        this.category = category;
        this.uploadUrl = uploadUrl == null ? UPLOAD_URL + "?type=" + kind + "&category=" + category : uploadUrl;
        this.filePath = filePath;
        this.requestCode = requestCode;
        this.key = key;
    }

    public void upload() {
        new AsyncTask<Void, Void, UserAvatar>() {
            @Override
            protected UserAvatar doInBackground(Void... params) {
                AvatarApi api = new AvatarApi();
                return api.parseResponse(api.uploadAvatar(filePath, "", key, uploadUrl));
            }

            @Override
            protected void onPostExecute(UserAvatar avatar) {
                if (avatar != null && handler != null) {
                    handler.obtainMessage(960, requestCode, 0, avatar).sendToTarget();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
