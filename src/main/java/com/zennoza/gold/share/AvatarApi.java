package com.zennoza.gold.share;

import android.content.Context;

import com.google.gson.Gson;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.m151.model.UserAvatar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Files exchanged with the share and upload servers: the app logo that shares show as their
 * picture, and the user's avatar upload. All network calls block; run them off the main thread.
 */
public class AvatarApi {
    private static final String SHARE_LOGO_URL = "http://data.example/static/logo/share_logo.jpg";
    private static final String SHARE_LOGO_FILE = "hjhj_share_logo.jpg";

    /**
     * Where the share logo is kept (the app's storage folder, see SignUtil.getStorageDir).
     */
    public static String getShareLogoPath(Context context) {
        return SignUtil.getStorageDir(context) + "/" + SHARE_LOGO_FILE;
    }

    public static boolean hasShareLogo(Context context) {
        File f = new File(getShareLogoPath(context));
        return f.isFile() && f.length() > 0;
    }

    /**
     * Downloads the share logo unless it is there already. True when the file is there afterwards.
     */
    public static boolean saveShareLogo(Context context) {
        if (hasShareLogo(context)) {
            return true;
        }
        File target = new File(getShareLogoPath(context));
        File part = new File(target.getPath() + ".part");
        try {
            Response response = new OkHttpClient().newCall(new Request.Builder().url(SHARE_LOGO_URL).build()).execute();
            try {
                if (!response.isSuccessful()) {
                    return false;
                }
                InputStream in = response.body().byteStream();
                OutputStream out = new FileOutputStream(part);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                response.close();
            }
            return part.renameTo(target) && hasShareLogo(context);
        } catch (Exception e) {
            part.delete();
            return false;
        }
    }

    /**
     * Posts the picture at filePath as multipart field "file", with "token" and "key" (the
     * signature), to uploadUrl. Returns the answer's text, or null when the upload fails.
     */
    public String uploadAvatar(String filePath, String token, String signature, String uploadUrl) {
        try {
            File file = new File(filePath);
            RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("token", token == null ? "" : token)
                    .addFormDataPart("key", signature == null ? "" : signature)
                    .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                    .build();
            Response response = new OkHttpClient().newCall(new Request.Builder().url(uploadUrl).post(body).build()).execute();
            try {
                return response.isSuccessful() ? response.body().string() : null;
            } finally {
                response.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The upload answer (JSON with code, msg, user_img), or null when there is none or it does not
     * parse.
     */
    public UserAvatar parseResponse(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new Gson().fromJson(json, UserAvatar.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
