/*
 * Account page that shows the stored user name and avatar and offers entries to change name or
 * password, log out, or replace the avatar. The avatar flow uses startActivityForResult with
 * request codes 1 (camera), 2 (gallery pick) and 3 (crop). Codes 1 and 2 each lead to a 150×150
 * square crop written to the URI held in imageUri. The crop result is decoded, saved to the avatar
 * save path and uploaded with ImageUploader. Logging out starts LogoutTask and blanks the stored
 * credentials in the shared "tlogin_config" preferences before the page closes.
 */
package com.zennoza.gold.mxxxx.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.R;
import com.zennoza.gold.common.upload.ImageUploader;
import com.zennoza.gold.a0000.util.DataStore;
import com.zennoza.gold.a0000.util.ApiUtil;
import com.zennoza.gold.a0000.util.ImageLoader;
import com.zennoza.gold.a0000.network.ApiClient;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.m000.view.CircleImageView;
import com.zennoza.gold.mxxxx.data.DeviceUtils;
import com.zennoza.gold.mxxxx.widget.AvatarPopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * 修改账户信息
 * 
 * 
 */
public class MXXXXUserA extends BaseActivity {
    private TextView nameText;
    CircleImageView avatarImage;
    private DataStore helper;
    private ProgressDialog progressDialog;
    AvatarPopupWindow avatarPopup;
    SharedPreferences prefs;
    /**
     * The target of the camera capture and the crop output. It is held only in memory between
     * onActivityResult calls.
     */
    private Uri imageUri;
    private View.OnClickListener popupClickListener = new AvatarClickListener(this);
    private Handler handler = new UserHandler(this);

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Read on every resume, so a name changed on MXXXXChangeName shows when the user comes
        // back. "0" is shown when no name is stored.
        nameText.setText(prefs.getString("name", "0"));
        // An avatar state of "0" skips loading. Otherwise the image is replaced only if a bitmap
        // could be loaded from the avatar path.
        if (!"0".equals(DeviceUtils.getAvatarState(getContext()))) {
            MyApplication.logger.debug("getNativeBitmapImage->" + DeviceUtils.getAvatarPath(getContext()));
            Bitmap bitmap = ImageLoader.loadBitmap(getContext(), DeviceUtils.getAvatarPath(getContext()));
            if (bitmap != null) {
                avatarImage.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_activity_mine_user);
        nameText = (TextView) findViewById(R.id.username);
        avatarImage = (CircleImageView) findViewById(R.id.avatarImage);
        helper = new DataStore();
        progressDialog = new ProgressDialog(this);
        prefs = getSharedPreferences("tlogin_config", MODE_MULTI_PROCESS);
        avatarPopup = new AvatarPopupWindow((AppCompatActivity) getContext(), popupClickListener);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_avatar:
            case R.id.avatarImage:
                // The popup is anchored at the bottom centre of the root layout.
                avatarPopup.showAtLocation((View) findViewById(R.id.layout_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.layout_username:
                startActivity(new Intent(getContext(), MXXXXChangeName.class));
                break;
            case R.id.layout_password:
                startActivity(new Intent(getContext(), MXXXXChangePswd.class));
                break;
            // 注销重新登陆
            case R.id.logout_button:
                logout();
                finish();
                break;
        }
    }

    private void logout() {
        // The logout request is started first and runs in the background. The stored credentials
        // are then blanked, and commit writes them synchronously before the page finishes.
        requestLogout();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("username", "");
        editor.putString("password", "");
        editor.putString("trading_username", "");
        editor.putString("trading_password", "");
        editor.commit();
    }

    @SuppressLint("NewApi")
    private void requestLogout() {
        // Two empty strings are the only arguments. On HONEYCOMB and later the thread pool lets
        // the task run beside other AsyncTasks instead of queuing behind them.
        LogoutTask apiTask = new LogoutTask(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            apiTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "", "");
        } else {
            apiTask.execute("", "");
        }
    }

    public void takePhoto() {
        // The camera writes the full photo to the avatar path rather than returning a thumbnail,
        // and the same URI is reused as the crop output.
        imageUri = ImageLoader.toUri(DeviceUtils.getAvatarPath(getContext()));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, 1);
    }

    public void pickImage() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Accepts any image type from any openable source, and the result arrives as request code
        // 2.
        intent.setType("image/*");
        ((AppCompatActivity) getContext()).startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode != RESULT_OK)
                    return;
                // 裁剪
                Intent intent = new Intent("com.android.camera.action.CROP");
                // Crops the captured file in place to a 1:1 square scaled to 150×150, and the
                // result comes back as request code 3.
                intent.setDataAndType(imageUri, "image/*");
                intent.putExtra("scale", true);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("outputX", 150);
                intent.putExtra("outputY", 150);
                // return-data also asks for the bitmap inside the result intent, but case 3 reads
                // only from imageUri.
                intent.putExtra("return-data", true);
                startActivityForResult(intent, 3);
                break;
            case 2:
                if (resultCode != RESULT_OK)
                    return;
                // 裁剪
                Uri pickedUri = data.getData();
                // The picked image stays where it is. imageUri is pointed at the avatar path so
                // the crop writes there, which gives case 3 the same file to read as the camera
                // path.
                imageUri = ImageLoader.toUri(DeviceUtils.getAvatarPath(getContext()));
                Intent intent2 = new Intent("com.android.camera.action.CROP");
                intent2.setDataAndType(pickedUri, "image/*");
                intent2.putExtra("scale", true);
                intent2.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                intent2.putExtra("aspectX", 1);
                intent2.putExtra("aspectY", 1);
                intent2.putExtra("outputX", 150);
                intent2.putExtra("outputY", 150);
                startActivityForResult(intent2, 3);
                break;
            case 3:
                if (resultCode != RESULT_OK)
                    return;
                InputStream is = null;
                try {
                    // imageUri is not restored if the page is recreated, so it may be null here,
                    // and then the failure toast is shown.
                    if (imageUri != null) {
                        is = getContentResolver().openInputStream(imageUri);
                        Bitmap bitmap = BitmapFactory.decodeStream(is);
                        MyApplication.logger.debug("saveImage->" + DeviceUtils.getAvatarSavePath(getContext()));
                        // The bitmap is written to a separate save path, and uploadAvatar uploads
                        // that file.
                        ImageLoader.saveBitmap(bitmap, DeviceUtils.getAvatarSavePath(getContext()));
                        uploadAvatar();
                    } else {
                        showToast("照片捕获失败！");
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    MyApplication.logger.error("exception -> " + e.getMessage());
                    showToast("照片捕获失败！");
                } finally {
                    // The stream is closed in finally on every path, and any error from close is
                    // ignored.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (Exception e) {
                        }
                    }
                }
                break;
        }
    }

    private void uploadAvatar() {
        // Upload results are delivered to handler.
        ImageUploader imageUploader = new ImageUploader(getContext(), handler, "image", "share", null,
                DeviceUtils.getAvatarSavePath(getContext()), 0, null);
        imageUploader.upload();
        MyApplication.logger.error("uploadUserImage");
    }

    public void updateAvatar(Context context, String filePath) {
        String deviceid = DeviceUtils.getDeviceId(context);
        String uid = DeviceUtils.getUid(context);
        String token = ApiUtil.getToken(context);
        // The signature is ApiUtil.hash of deviceid, filePath, uid and token joined in that order
        // with no separator, so reordering or adding a part changes it.
        StringBuilder sb = new StringBuilder();
        sb.append(deviceid).append(filePath).append(uid).append(token);
        String sign = ApiUtil.hash(sb.toString());
        // The callback receives filePath as well, along with this page.
        ApiClient.getInstance().modifyAvatar("YOUR_APP_KEY",
                deviceid, filePath, uid, token,
                sign, new AvatarUploadCallback(this, filePath));
    }

    private void cacheAvatar(String cacheUrl) {
        NameChangeTask apiTask = new NameChangeTask(this);
        // The test is > rather than >=, so on HONEYCOMB itself the task goes through plain
        // execute. cacheUrl is its only argument.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            apiTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cacheUrl);
        } else {
            apiTask.execute(cacheUrl);
        }
    }

}
