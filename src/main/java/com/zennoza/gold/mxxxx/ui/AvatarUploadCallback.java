/*
 * Retrofit callback for the avatar upload. On code "0" it stores filePath and runs NameChangeTask
 * on the same path to cache and show the image. Any other answer, and any network failure, only
 * shows a toast.
 */
package com.zennoza.gold.mxxxx.ui;

import android.widget.Toast;

import com.zennoza.gold.a0000.network.ApiClient;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Answer of modify_avatar: on success the new avatar address is kept as "avatar" and the image is
 * cached as the local avatar.
 */
class AvatarUploadCallback implements Callback<ApiClient.Result> {
    private final MXXXXUserA activity;
    private final String filePath;

    AvatarUploadCallback(MXXXXUserA activity, String filePath) {
        this.activity = activity;
        this.filePath = filePath;
    }

    @Override
    public void success(ApiClient.Result result, Response response) {
        // A null result counts as a failure. The server's msg is shown when it is present,
        // otherwise a fixed text.
        if (result != null && "0".equals(result.code)) {
            // commit() writes synchronously, so the stored path is in place before NameChangeTask
            // starts.
            activity.prefs.edit().putString("avatar", filePath).commit();
            new NameChangeTask(activity).execute(filePath);
            Toast.makeText(activity, "头像修改成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, result != null && result.msg != null ? result.msg : "头像修改失败",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void failure(RetrofitError error) {
        Toast.makeText(activity, "头像修改失败，网络连接异常", Toast.LENGTH_SHORT).show();
    }
}
