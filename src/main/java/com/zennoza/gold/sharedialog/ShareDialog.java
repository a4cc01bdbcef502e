/*
 * Shows a dialog of share targets and, on a tap, dismisses it and routes a channel code through
 * shareByChannel to WeChat, Weibo, QQ or Qzone, or to a plain-text system chooser. The title, URL,
 * summary and image link held by the instance are read at send time, so the setters must be called
 * before the user picks a target. A share counts as a web page only when the type is TYPE_WEBPAGE
 * and the URL is non-empty; otherwise WeChat and Weibo send text. Thumbnails come from the
 * downloaded share logo file through logoThumb.
 */
package com.zennoza.gold.sharedialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.zennoza.gold.R;
import com.zennoza.gold.share.AvatarApi;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * The share board of the current program (share_dialog layout): a title, a page URL, and
 * optionally a summary and an image link, sent to WeChat friends or Moments, Weibo, QQ, Qzone or
 * the system chooser. Channel codes, as in the pages' "share:" links: "1" WeChat, "2" Weibo,
 * "3" Qzone, "4" QQ, "5" Moments; anything else opens the system chooser. The share logo (see
 * AvatarApi) is the picture when no image link is given. The context must be an Activity for QQ
 * and Weibo.
 */
public class ShareDialog implements View.OnClickListener {
    /** Share type of a web page; the only type callers use. Other types share the text only. */
    public static final int TYPE_WEBPAGE = 10003;
    /**
     * These keys are passed to each platform SDK when its API object is created or registered.
     */
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
    /** WeChat API level from which Moments sharing is possible. */
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

    private final Context context;
    private final int shareType;
    private final String title;
    private String url;
    private String summary;
    private String imageLink;
    private Dialog dialog;

    /**
     * Only a QQ or Qzone error shows a toast; completion and cancel are ignored. The same listener
     * instance is passed to both QQ and Qzone shares.
     */
    private final IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
        }

        @Override
        public void onError(UiError error) {
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
        }
    };

    public ShareDialog(Context context, int shareType, String title) {
        this.context = context;
        this.shareType = shareType;
        // A null title becomes "", so the concatenations and SDK title fields below never carry
        // the text null.
        this.title = title == null ? "" : title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Text under the title; null uses the title. */
    public void setSummary(String summary) {
        this.summary = summary;
    }

    /** Picture address for QQ and Qzone; null uses the share logo. */
    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    public void showDialog() {
        // Inflated with a null root; each target and the close button get this instance as their
        // click listener.
        View view = LayoutInflater.from(context).inflate(R.layout.share_dialog, null);
        int[] ids = {R.id.ll_share_wx, R.id.ll_share_pyq, R.id.ll_share_weibo, R.id.ll_share_qq,
                R.id.ll_share_qzone, R.id.ll_share_more, R.id.iv_share_close};
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(this);
        }
        dialog = new AlertDialog.Builder(context).setView(view).setCancelable(true).create();
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The dialog is dismissed for every button, so the close icon, which matches no branch
        // below, only closes it.
        if (dialog != null) {
            dialog.dismiss();
        }
        if (id == R.id.ll_share_wx) {
            shareByChannel("1");
        } else if (id == R.id.ll_share_weibo) {
            shareByChannel("2");
        } else if (id == R.id.ll_share_qzone) {
            shareByChannel("3");
        } else if (id == R.id.ll_share_qq) {
            shareByChannel("4");
        } else if (id == R.id.ll_share_pyq) {
            shareByChannel("5");
        } else if (id == R.id.ll_share_more) {
            // Any code outside 1 to 5 falls through to the chooser; "0" is used here.
            shareByChannel("0");
        }
    }

    /**
     * Public so a channel can be chosen without showing the dialog; for example "5" calls
     * shareToWeChat(true) and "4" calls shareToQQ(false).
     */
    public void shareByChannel(String channel) {
        if ("1".equals(channel) || "5".equals(channel)) {
            shareToWeChat("5".equals(channel));
        } else if ("2".equals(channel)) {
            shareToWeibo();
        } else if ("3".equals(channel) || "4".equals(channel)) {
            shareToQQ("3".equals(channel));
        } else {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            // For a page the text is the title, a space and the URL; otherwise it is the summary,
            // or the title when the summary is empty.
            intent.putExtra(Intent.EXTRA_TEXT, isPage() ? title + " " + url : text());
            context.startActivity(Intent.createChooser(intent, "选择分享应用"));
        }
    }

    private boolean isPage() {
        return shareType == TYPE_WEBPAGE && !TextUtils.isEmpty(url);
    }

    private String text() {
        return TextUtils.isEmpty(summary) ? title : summary;
    }

    private void shareToWeChat(boolean timeline) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        // Moments needs WeChat installed and an API level of at least TIMELINE_SUPPORTED_VERSION;
        // either failure shows the same toast and sends nothing.
        if (!api.isWXAppInstalled() || (timeline && api.getWXAppSupportAPI() < TIMELINE_SUPPORTED_VERSION)) {
            Toast.makeText(context, "应用未安装", Toast.LENGTH_SHORT).show();
            return;
        }
        api.registerApp(WX_APP_ID);
        WXMediaMessage msg;
        if (isPage()) {
            WXWebpageObject page = new WXWebpageObject();
            page.webpageUrl = url;
            msg = new WXMediaMessage(page);
            // logoThumb returns null when the logo file is absent or cannot be decoded.
            msg.thumbData = logoThumb();
        } else {
            WXTextObject textObject = new WXTextObject();
            textObject.text = text();
            msg = new WXMediaMessage(textObject);
        }
        msg.title = title;
        msg.description = text();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    private void shareToWeibo() {
        IWeiboShareAPI api = WeiboShareSDK.createWeiboAPI(context, WEIBO_APP_KEY);
        if (!api.isWeiboAppInstalled()) {
            Toast.makeText(context, "应用未安装", Toast.LENGTH_SHORT).show();
            return;
        }
        api.registerApp();
        WeiboMultiMessage message = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        // For a page the text also carries the URL, and a web card with the same title, summary
        // and logo thumbnail is attached below it.
        textObject.text = isPage() ? title + " " + url : text();
        message.textObject = textObject;
        if (isPage()) {
            WebpageObject page = new WebpageObject();
            page.identify = Utility.generateGUID();
            page.title = title;
            page.description = text();
            page.actionUrl = url;
            page.defaultText = title;
            page.thumbData = logoThumb();
            message.mediaObject = page;
        }
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = message;
        // The cast requires an Activity context; any other context type throws ClassCastException
        // here.
        api.sendRequest((Activity) context, request);
    }

    private void shareToQQ(boolean qzone) {
        Tencent api = Tencent.createInstance(QQ_APP_ID, context);
        // A null or empty image link falls back to the local path of the share logo file.
        String image = TextUtils.isEmpty(imageLink) ? AvatarApi.getShareLogoPath(context) : imageLink;
        Bundle params = new Bundle();
        // req_type 1: a text-and-image share that opens targetUrl
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", text());
        params.putString("targetUrl", url);
        // Qzone takes its images as a list and QQ takes a single string, both under the same key.
        if (qzone) {
            ArrayList<String> images = new ArrayList<String>();
            images.add(image);
            params.putStringArrayList("imageUrl", images);
            api.shareToQzone((Activity) context, params, qqListener);
        } else {
            params.putString("imageUrl", image);
            api.shareToQQ((Activity) context, params, qqListener);
        }
    }

    /**
     * The share logo scaled to a third of its size as JPEG, or null when it is not downloaded.
     */
    private byte[] logoThumb() {
        Bitmap logo = BitmapFactory.decodeFile(AvatarApi.getShareLogoPath(context));
        if (logo == null) {
            return null;
        }
        // Each side is divided by three with a floor of 1. For example, 200x90 becomes 66x30, and
        // a 2x2 image becomes 1x1.
        Bitmap thumb = Bitmap.createScaledBitmap(logo, Math.max(1, logo.getWidth() / 3), Math.max(1, logo.getHeight() / 3), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // createScaledBitmap can return the source itself when the size is unchanged, as for a 1x1
        // logo. The thumbnail is therefore recycled only when it is a separate bitmap.
        if (thumb != logo) {
            thumb.recycle();
        }
        logo.recycle();
        return out.toByteArray();
    }
}
