/*
 * Offers one share request (a text, an image file or a web link) to WeChat chats, WeChat Moments,
 * Weibo, QQ, QQ Zone or the system chooser, either from a dialog or by a platform code. The
 * constructor creates each SDK client and sets has* flags for the platforms that look available.
 * show() and directShare(String) check a flag, then call a showXxx router, which switches on the
 * share type and calls one share_* builder. The builders read the shared text and webpageUrl
 * fields and the image at getImg_savepath, wrap them in that SDK's message or Bundle, and send it.
 * Set webpageUrl and write the image file before any share that needs them, and pass an Activity
 * as context for the QQ, Weibo and Umeng paths.
 */
package com.zennoza.gold.a1002.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.tools.ScreenShot;
import com.zennoza.gold.a1002.common.HandlerHolder;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

public class A1002Share {

    /**
     * Share type codes passed to the constructor and switched on by the routers: 10000 text, 10001
     * image, 10002 text plus image, 10003 web page. Every router reads the same value, so the
     * platform aliases below reuse these numbers.
     */
    public static final int SHARETYPE_TEXT = 10000;
    public static final int SHARETYPE_IMG = 10001;
    public static final int SHARETYPE_TEXT_IMG = 10002;
    public static final int SHARETYPE_WEBVIEW = 10003;

    /**
     * SHARETYPE_XLWB_WEBPAGE is 10002, the same value as SHARETYPE_TEXT_IMG, so showXLWB sends a
     * text-plus-image request through share_xlwb_img. Only SHARETYPE_WEBVIEW (10003) reaches the
     * Weibo link builder.
     */
    public static final int SHARETYPE_XLWB_TEXT = 10000;
    public static final int SHARETYPE_XLWB_IMG = 10001;
    public static final int SHARETYPE_XLWB_WEBPAGE = 10002;
    public static final int SHARETYPE_XLWB_MUSIC = 43;
    public static final int SHARETYPE_XLWB_VIDEO = 44;
    public static final int SHARETYPE_XLWB_VOICE = 45;


    /**
     * SHATETYPE_WX_WEBPAGE is also 10002, so showWX maps a text-plus-image request to
     * share_wx_img. The link card goes out only for SHARETYPE_WEBVIEW.
     */
    public static final int SHATETYPE_WX_WEBPAGE = 10002;
    public static final int SHARETYPE_WX_TEXT = 10000;
    public static final int SHARETYPE_WX_IMG = 10001;
    public static final int SHARETYPE_WX_MUSIC = 3;
    public static final int SHARETYPE_WX_VIDEO = 4;
    public static final int SHARETYPE_WX_APPDATA = 5;
    public static final int SHARETYPE_WX_EMOJI = 6;


    public static final int SHARETYPE_QQ_TEXT = 10000;
    public static final int SHARETYPE_QQ_IMG = 10001;


    public static final int SHARETYPE_QQZONE_TEXT = 10000;
    public static final int SHARETYPE_QQZONE_IMG = 10001;


    public static final int SHARETYPE_PYQ_IMG = 10001;
    public static final int SHARETYPE_PYQ_TEXT = 10000;
    public static final int SHARETYPE_PYQ_WEBPAGE = 10002;
    public static final int SHARETYPE_PYQ_MUSIC = 23;
    public static final int SHARETYPE_PYQ_VIDEO = 24;
    public static final int SHARETYPE_PYQ_APPDATA = 25;
    public static final int SHARETYPE_PYQ_EMOJI = 26;

    /**
     * APP_ID_XL and APP_ID_WX are passed to the SDK factories and to the registerApp calls in the
     * constructor.
     */
    public static final String APP_ID_XL = "YOUR_WEIBO_APP_KEY";
    public static final String APP_ID_WX = "YOUR_WECHAT_APP_ID";//微信分享
    public static final String APP_ID_TX = "YOUR_QQ_APP_ID";//腾讯QQ分享,腾讯微博分享
    public static final String APP_SECRETE_WX = "YOUR_WECHAT_APP_SECRET";

    /**
     * The context is cast to Activity for the QQ, Weibo and Umeng calls, so a non-Activity context
     * makes those paths throw ClassCastException.
     */
    public Context context;
    /**
     * Set at construction. show() and directShare pass this current value to the routers, and
     * showSystemShare reads it directly.
     */
    public int sharetype;
    public Tencent api_qq;
    public IWeiboShareAPI api_xlwb;
    public IWXAPI api_wx;
    public Dialog dialog;
    String shareText;


    /**
     * Filled by the has* probes in the constructor and checked before each platform is used.
     * hasSystem starts true, and hasQQZone starts false until hasQQ() runs.
     */
    public boolean hasPYQ;
    public boolean hasWX;
    public boolean hasXLWB;
    public boolean hasQQZone=false;
    public boolean hasQQ;
    public boolean hasSystem=true;


    /**
     * text is set by the constructor and fills the summary, title, description or post body.
     * webpageUrl stays null until setWebpageUrl is called, and builders pass it on as is.
     */
    public String text;
    public String img_url;
    public String img_savepath;
    public String webpageUrl;

    /**
     * Minimum WeChat API level. hasPYQ() compares getWXAppSupportAPI() against it to decide
     * whether Moments is offered.
     */
    public static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;


    /**
     * Creates the WeChat, Weibo and QQ clients, probes availability, and only then registers apps,
     * so WeChat or Weibo registration is skipped when that app is not installed.
     */
    public A1002Share(Context context, int sharetype, String text) {


        this.context = context;
        this.text = text;
        this.sharetype = sharetype;
        api_wx = WXAPIFactory.createWXAPI(context, A1002Share.APP_ID_WX);
        api_xlwb = WeiboShareSDK.createWeiboAPI(context, APP_ID_XL);
        api_qq = Tencent.createInstance("YOUR_QQ_APP_ID", context);

        // The probes must come after the clients exist, since each one reads api_wx, api_xlwb or
        // api_qq.
        hasXLWB();
        hasWX();
        hasPYQ();
        hasQQ();

        if(hasXLWB){
            api_xlwb.registerApp();
        }
        if (hasWX) {
            api_wx.registerApp(A1002Share.APP_ID_WX);
        }
    }
    /**
     * 将图片bitmap转为byte[]数据
     *
     * @param mbitmap
     * @param needRecycle 是否需要回收，调用该方法后这个bitmap是否还有用
     * @return JPEG格式的图片数据
     */
    private static byte[] bmpToByteArray(final Bitmap mbitmap,
                                         final boolean needRecycle) {
        // The bitmap is compressed before it is recycled, because a recycled bitmap can no longer
        // be read.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        mbitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
        if (needRecycle) {
            mbitmap.recycle();
        }

        byte[] result = output.toByteArray();
        // The bytes are copied out before close, and closing a ByteArrayOutputStream leaves that
        // copy unchanged; the catch only logs.
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Defers the Qzone call by posting a Runnable to HandlerHolder's handler. api_qq is checked
     * for null when the Runnable runs, not when it is posted.
     */
    private void doShareToQzone(final Bundle boundle) {
        HandlerHolder.getHandler().post(new Runnable() {


            @Override
            public void run() {
                if (null != api_qq) {
                    api_qq.shareToQzone((Activity) context, boundle,
                            qqShareListener);
                }
            }
        });
    }

    /**
     * Same posting pattern as doShareToQzone, for shareToQQ.
     */
    private void doShareToQQ(final Bundle boundle) {
        HandlerHolder.getHandler().post(new Runnable() {


            @Override
            public void run() {
                if (null != api_qq) {
                    api_qq.shareToQQ((Activity) context, boundle,
                            qqShareListener);
                }
            }
        });
    }

    /**
     * Transaction id is the kind prefix followed by the current millisecond count, e.g. "img" plus
     * those digits. A null type yields the digits alone, and two calls in the same millisecond
     * with the same prefix get the same id.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

    /**
     * The path is the directory from ScreenShot.getSDCardPath plus a fixed file name. Every image
     * builder and the system image share read this file, so it must be written before sharing.
     */
    private String getImg_savepath() {
        return ScreenShot.getSDCardPath(context) + "/hjhj_share_logo.jpg";
    }


    private String getShareText(){
        return shareText;
    }

    //!!!微信！！！
    private void hasWX() {

        // Install check only; Moments support is decided separately in hasPYQ.
        hasWX = api_wx.isWXAppInstalled();

    }

    //!!!朋友圈！！！
    private void hasPYQ() {

        hasPYQ = api_wx.isWXAppInstalled();
        // The install result assigned above is replaced here, so Moments is offered exactly when
        // the reported API level is at least TIMELINE_SUPPORTED_VERSION.
        if (api_wx.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION) {
            hasPYQ = true;
        } else {
            hasPYQ = false;
        }
    }

    //!!!QQ空间!!!
    private void hasQQ(){
        // Only tests that Tencent.createInstance returned an object. Both QQ and QQ Zone are
        // marked available whenever it did, with no install check.
        if(null!=api_qq){
            hasQQZone=true;
            hasQQ=true;
        }
    }

    //!!!新浪微博!!!
    private void hasXLWB() {
        hasXLWB = api_xlwb.isWeiboAppInstalled();
    }

    /**
     * Callback for the QQ and Qzone shares. All three results are ignored, so nothing reports
     * their outcome to the user.
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onError(UiError error) {

        }

        @Override
        public void onComplete(Object o) {

        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Text-style Qzone share: summary carries text, targetUrl the link, and imageUrl a one-item
     * list holding the local image path. The title is a single space.
     */
    private void share_qqzone_text(){
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", " ");
        params.putString("summary", text);
        params.putString("targetUrl", webpageUrl);

        ArrayList<String> arrayList = new ArrayList<String>();
        arrayList.add(getImg_savepath());
        params.putStringArrayList("imageUrl", arrayList);
        doShareToQzone(params);
    }

    /**
     * Image-style Qzone share with the fixed literal title and summary. text is not used, only the
     * link and the local image path.
     */
    private void share_qqzone_img() {
        Bundle params = new Bundle();
        params.putInt("req_type", 0);

        params.putString("title", "标题");
        params.putString("summary", "摘要");
        params.putString("targetUrl", webpageUrl);
        ArrayList<String> arrayList = new ArrayList<String>();
        arrayList.add(getImg_savepath());
        params.putStringArrayList("imageUrl", arrayList);
        doShareToQzone(params);
    }




    /**
     * Both imageLocalUrl and imageUrl hold the on-device path, and appName comes from resources.
     * The call goes to api_qq at once instead of being posted through doShareToQQ, and the file is
     * not checked first.
     */
    private void share_qq_img(){
        Bundle params = new Bundle();
        params.putString("imageLocalUrl", this.getImg_savepath());//这里需要时本地路径
        params.putString("appName", context.getResources().getString(R.string.hjhj));
        params.putInt("req_type", 5);
        params.putInt("cflag", 1);
        params.putString("imageUrl", this.getImg_savepath());
        api_qq.shareToQQ((Activity) context, params,
                qqShareListener);
    }

    /**
     * Link share to QQ: summary is text, targetUrl the link, and imageUrl the local image path
     * used as the preview.
     */
    private void share_qq_text(){
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", "  ");
        params.putString("summary", text);
        params.putString("targetUrl", this.webpageUrl);
        params.putString("imageUrl", this.getImg_savepath());
        api_qq.shareToQQ((Activity) context, params,
                qqShareListener);
    }

    private void share_pyq_img2(){
        // Stops with a toast showing the expected path when the file is absent, since decodeFile
        // below would return null and the scaling would fail.
        if(!new File(getImg_savepath()).exists()){
            String tip = context.getString(R.string.error_img2);
            Toast.makeText(context, tip  + " path = " + this.getImg_savepath(), Toast.LENGTH_LONG).show();
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        WXImageObject webpage_img = new WXImageObject();
        webpage_img.setImagePath(this.getImg_savepath());
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // The webpage object given to the constructor is replaced by the image object, so the
        // Moments post carries the image file, with text as title and description.
        msg.mediaObject=webpage_img;
        msg.title = text;
        msg.description = text;
        Bitmap thumb = BitmapFactory.decodeFile(this.getImg_savepath());
        // Thumbnail is one third size, e.g. 900x600 becomes 300x200. Integer division means each
        // side must be at least 3 px, or createScaledBitmap gets a zero dimension.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, thumb.getWidth()/3, thumb.getHeight()/3, true);
        msg.thumbData = bmpToByteArray(thumbBmp, true);
        // bmpToByteArray has already recycled the scaled copy; the full-size decode is freed here
        // once the thumbnail bytes exist.
        thumb.recycle();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        api_wx.sendReq(req);
    }

    /**
     * Link card to a WeChat chat. The thumbnail is the bundled share_thumb drawable at one third
     * size.
     */
    private void share_wx_webpage(){
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = text;
        msg.description = text;
        // Any failure building the thumbnail is swallowed, so the card is still sent, just without
        // thumbData.
        try {
            // 缩略图使用应用内置图片
            Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_thumb);
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, bmp.getWidth()/3, bmp.getHeight()/3, true);
            msg.thumbData = bmpToByteArray(thumbBmp, true);
        }catch (Exception e){

        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api_wx.sendReq(req);
    }
    /**
     * Plain text to a WeChat chat: the text object holds the body and description repeats it. No
     * title or thumbnail is set.
     */
    private void share_wx_text() {
        WXTextObject text_obj = new WXTextObject();
        text_obj.text = text;
        final WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = text_obj;
        msg.description = text;

        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api_wx.sendReq(req);
    }
    /**
     * Sends the image file to a WeChat chat. The thumbnail comes from the bundled share_thumb
     * drawable, not from that file.
     */
    private void share_wx_img() {
        if(!new File(getImg_savepath()).exists()){
            String tip = context.getString(R.string.error_img2);
            Toast.makeText(context, tip  + " path = " + this.getImg_savepath(), Toast.LENGTH_LONG).show();
            return;
        }
        WXImageObject image = new WXImageObject();
        image.setImagePath(this.getImg_savepath());
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject=image;
        // Unlike in the link builders, this decode is not inside a try block, so a failure
        // propagates to the caller.
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_thumb);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, bmp.getWidth()/3, bmp.getHeight()/3, true);
        msg.thumbData = bmpToByteArray(thumbBmp, true);
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        // 表示发送给朋友圈  WXSceneTimeline
        // 表示发送给微信好友 WXSceneSession
        req.scene = SendMessageToWX.Req.WXSceneSession;

        api_wx.sendReq(req);
    }
    /**
     * Same text message as share_wx_text, sent to the timeline scene instead of a chat.
     */
    private void share_pyq_text(){

        WXTextObject text_obj = new WXTextObject();
        text_obj.text = text;
        final WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = text_obj;
        msg.description = text;

        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        // 表示发送给朋友圈  WXSceneTimeline
        // 表示发送给微信好友 WXSceneSession
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        api_wx.sendReq(req);
    }
    /**
     * Link card for Moments, built like share_wx_webpage but with the timeline scene.
     */
    private void share_pyq_webpage(){
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = text;
        msg.description = text;
        try {
            Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_thumb);
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, bmp.getWidth()/3, bmp.getHeight()/3, true);
            msg.thumbData = bmpToByteArray(thumbBmp, true);
        }catch (Exception e){

        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        api_wx.sendReq(req);
    }
    /**
     * Image-only Moments post that refers to the file path. Unlike share_pyq_img2, it neither
     * checks that the file exists nor attaches a thumbnail.
     */
    private void share_pyq_img() {
        WXImageObject image = new WXImageObject();
        image.setImagePath(this.getImg_savepath());
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject=image;
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        // 表示发送给朋友圈  WXSceneTimeline
        // 表示发送给微信好友 WXSceneSession
        req.scene = SendMessageToWX.Req.WXSceneTimeline;

        api_wx.sendReq(req);
    }
    private void share_xlwb_webpage(){
        // A missing image file ends the share with a toast, because the half-size copy below is
        // decoded from it.
        if(!new File(getImg_savepath()).exists()){
            String tip = context.getString(R.string.error_img2);
            Toast.makeText(context, tip  + " path = " + this.getImg_savepath(), Toast.LENGTH_LONG).show();
            return;
        }
        WebpageObject webpageObject = new WebpageObject();
        // Each link object gets a fresh GUID as identify. The thumbnail is the bundled drawable,
        // the link is actionUrl, and text fills description and defaultText.
        webpageObject.identify = Utility.generateGUID();
        webpageObject.title = "  ";
        webpageObject.description = text;
        webpageObject.setThumbImage(BitmapFactory.decodeResource(context.getResources(), R.drawable.share_thumb));
        webpageObject.actionUrl = webpageUrl;
        webpageObject.defaultText = text;

        WeiboMultiMessage message = new WeiboMultiMessage();
        message.mediaObject = webpageObject;

        TextObject textObject = new TextObject();
        textObject.text = text;
        message.textObject=textObject;

        ImageObject imageObject = new ImageObject();
        Bitmap old = BitmapFactory.decodeFile(this.getImg_savepath());
        // Half-size copy, e.g. 800x600 becomes 400x300. It is handed to setImageObject and
        // setThumbImage before bmpToByteArray recycles it, and the full decode is recycled last.
        Bitmap bmp = Bitmap.createScaledBitmap(old, old.getWidth()/2, old.getHeight()/2, true);
        imageObject.setImageObject(bmp);
        imageObject.setThumbImage(bmp);
        imageObject.thumbData = bmpToByteArray(bmp, true);
        old.recycle();
        message.imageObject = imageObject;

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = message;
        api_xlwb.sendRequest((Activity)context, request);
    }

    /**
     * Weibo post of the text plus the shared image. Very tall images are downsampled while
     * decoding, and the result is then halved.
     */
    private void share_xlwb_img() {

        if(!new File(getImg_savepath()).exists()){
            String tip = context.getString(R.string.error_img2);
            Toast.makeText(context, tip  + " path = " + this.getImg_savepath(), Toast.LENGTH_LONG).show();
            return;
        }

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        ImageObject imageObject = new ImageObject();
        TextObject textObject = new TextObject();
        textObject.text = text;
        weiboMessage.textObject=textObject;

        // 先只读取尺寸，过长的图片降采样后再解码
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(this.getImg_savepath(), options);
        int ss;
        // Sampling is 2 only when height exceeds five times the width. 400x2400 exceeds 2000, so
        // it decodes at 200x1200 and is halved to 100x600. 400x2000 is exactly 5 to 1, so it
        // decodes at full size and is halved to 200x1000.
        if (options.outHeight > (5 * options.outWidth)) {
            ss = 2;
        }else {
            ss = 1;
        }
        options.inSampleSize = ss;
        // The bounds pass returns no bitmap, so inJustDecodeBounds must be cleared before the real
        // decode with the chosen inSampleSize.
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(this.getImg_savepath(), options);
        Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth()/2, bitmap.getHeight()/2, true);
        imageObject.setImageObject(bitmap2);
        // Only the sampled decode is recycled. The halved copy passed to setImageObject is left
        // alive.
        bitmap.recycle();

        weiboMessage.imageObject = imageObject;
        weiboMessage.textObject = textObject;
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        api_xlwb.sendRequest((Activity)context, request);
    }

    /**
     * Text-only Weibo post. No file is needed, and the transaction id is the current millisecond
     * count.
     */
    private void share_xlwb_text() {

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        textObject.text = text;
        weiboMessage.textObject = textObject;
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        api_xlwb.sendRequest((Activity)context, request);
    }

    /**
     * Text and web page codes both use the text-style Qzone builder and 10001 uses the image
     * builder. Other codes, such as 10002, send nothing.
     */
    final void showQQZone(int shareType) {
        switch (shareType) {
            case A1002Share.SHARETYPE_TEXT:
            case A1002Share.SHARETYPE_WEBVIEW:
                share_qqzone_text();
                break;
            case A1002Share.SHARETYPE_IMG:
                share_qqzone_img();
                break;
        }
    }

    /**
     * Same mapping as showQQZone, for QQ chats. Unmatched codes send nothing.
     */
    final void showQQ(int shareType) {
        switch (shareType) {
            case A1002Share.SHARETYPE_TEXT:
            case A1002Share.SHARETYPE_WEBVIEW:
                share_qq_text();
                break;
            case A1002Share.SHARETYPE_IMG:
                share_qq_img();
                break;
        }
    }

    final void showSystemShare() {
        // Uses the sharetype field rather than an argument. A web page goes out as plain text,
        // with text as subject and the link as body. An image goes out as a file Uri to the JPEG
        // at getImg_savepath. Other types open nothing.
        switch (sharetype){
            case A1002Share.SHARETYPE_WEBVIEW:
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, text);
                intent.putExtra(Intent.EXTRA_TEXT, webpageUrl);
                context.startActivity(Intent.createChooser(intent, "选择分享应用"));
                break;
            case A1002Share.SHARETYPE_IMG:
                Intent share_img = new Intent(android.content.Intent.ACTION_SEND);
                share_img.putExtra(android.content.Intent.EXTRA_STREAM, Uri
                        .fromFile(new File(getImg_savepath())));
                share_img.setType("image/jpeg");
                context.startActivity(Intent.createChooser(share_img, "选择分享应用"));
                break;
        }
    }

    final void showPYQ(int shareType) {
        // Moments routing: 10000 sends text, 10001 an image without thumbnail, 10002 an image with
        // text and thumbnail, and 10003 a link card.
        switch (shareType) {
            case A1002Share.SHARETYPE_TEXT:
                A1002Share.this.share_pyq_text();
                break;
            case A1002Share.SHARETYPE_IMG:
                A1002Share.this.share_pyq_img();
                break;
            case A1002Share.SHARETYPE_TEXT_IMG:
                A1002Share.this.share_pyq_img2();
                break;
            case A1002Share.SHARETYPE_WEBVIEW:
                A1002Share.this.share_pyq_webpage();
                break;
        }
    }

    final void showXLWB(int shareType) {
        // Both 10001 and 10002 reach share_xlwb_img, and 10003 reaches the link post. The labeled
        // blocks only wrap the calls and change no flow.
        switch (shareType) {
            case A1002Share.SHARETYPE_XLWB_TEXT:
                showxlwb_text: {
                    share_xlwb_text();
                }
                break;
            case A1002Share.SHARETYPE_XLWB_IMG:
                showxlwb_img: {
                    share_xlwb_img();
                }
                break;
            case A1002Share.SHARETYPE_XLWB_WEBPAGE:
                share_xlwb_img();
                break;
            case A1002Share.SHARETYPE_WEBVIEW:
                A1002Share.this.share_xlwb_webpage();
                break;

        }
    }

    final void showWX(int shareType) {
        // 10000 sends text, both 10001 and 10002 send the image, and 10003 sends the link card.
        switch (shareType) {
            case A1002Share.SHARETYPE_TEXT:
                A1002Share.this.share_wx_text();
                break;
            case A1002Share.SHARETYPE_IMG:
                A1002Share.this.share_wx_img();
                break;
            case A1002Share.SHATETYPE_WX_WEBPAGE:
                A1002Share.this.share_wx_img();
                break;
            case A1002Share.SHARETYPE_WEBVIEW:
                A1002Share.this.share_wx_webpage();
                break;
        }
    }

    //是否在UI界面显示相关控件
    public void checkCanSee(View view, boolean isBuy) {
        if (isBuy)
            view.setVisibility(View.VISIBLE);
        else
            view.setVisibility(View.GONE);
    }

    //根据type直接路由到对应平台的分享
    public void directShare(String type) {
        // Warns when no platform is flagged but does not return, so the type checks below still
        // run.
        if (!hasWX && !hasPYQ && !hasXLWB && !hasQQ && !hasQQZone && !hasSystem) {
            Toast.makeText(context, "目前支持微信/新浪微博/腾讯微博/QQ空间", Toast.LENGTH_LONG).show();
        }


        // Codes map as "1" WeChat, "2" Weibo, "3" Qzone, "4" QQ, "5" Moments, "6" Umeng. At most
        // one matches, and each labeled break only ends its own block. A null type throws
        // NullPointerException on the first equals.
        showWeixin:
        if (type.equals("1")) {
            if (!hasWX) {
                Toast.makeText(context, "应用未安装", Toast.LENGTH_SHORT).show();
            } else {
                showWX(sharetype);
            }
            break showWeixin;
        }


        showXlwb:
        if (type.equals("2")) {
            if (!hasXLWB) {
                Toast.makeText(context, "应用未安装", Toast.LENGTH_SHORT).show();
            } else {
                A1002Share.this.showXLWB(sharetype);
            }
            break showXlwb;
        }


        showqzone:
        if (type.equals("3")) {
            if(!hasQQZone){
                Toast.makeText(context, "应用未安装", Toast.LENGTH_SHORT).show();
            }else{
                showQQZone(sharetype);
            }
            break showqzone;
        }

        showqq:
        if (type.equals("4")){
            if(!hasQQ){
                Toast.makeText(context, "应用未安装", Toast.LENGTH_SHORT).show();
            }else{
               showQQ(sharetype);
            }

            break showqq;
        }
        if(type.equals("5")){
            if(!hasPYQ){
                Toast.makeText(context, "应用未安装", Toast.LENGTH_SHORT).show();
            }else{
                showPYQ(sharetype);
            }

        }
        if(type.equals("6")){
            // Code 6 goes through Umeng's ShareAction to the TENCENT platform with fixed text,
            // title and target link, independent of the text and webpageUrl fields.
            // umShareListener reports the result.
            new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.TENCENT).setCallback(umShareListener)
                    .withText("hello umeng").withTitle("this is cool").withTargetUrl("https://www.americanexpress.com/us/small-business/openforum/programhub/managing-your-money/?pillar=critical-numbers")
                    .share();
        }
    }


    /**
     * Umeng callback that shows success, failure or cancel as a toast prefixed with the platform
     * name.
     */
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {

            Toast.makeText(context, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

            Toast.makeText(context, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

            Toast.makeText(context, platform + " 分享取消了", Toast.LENGTH_SHORT).show();

        }
    };

    /**
     * Share board handler: shares a fixed text through Umeng to whichever platform was tapped,
     * with umShareListener reporting the result.
     */
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

            new ShareAction((Activity) context).setPlatform(share_media).setCallback(umShareListener)
                    .withText("多平台分享")
                    .share();
        }
    };

    //弹出分享对话框
    public void show() {

        // Inflates the share layout, shows it as a cancelable dialog, then wires each tile. The
        // dialog field is assigned first so the click handlers can dismiss it.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(
                R.layout.share_dialog, null);


        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        builder.setCancelable(true);
        this.dialog = builder.create();
        dialog.show();

        LinearLayout ll_share_wx = (LinearLayout) view
                .findViewById(R.id.ll_share_wx);
        LinearLayout ll_share_pyq = (LinearLayout) view
                .findViewById(R.id.ll_share_pyq);
        LinearLayout ll_share_weibo = (LinearLayout) view
                .findViewById(R.id.ll_share_weibo);

        LinearLayout ll_share_qq = (LinearLayout) view
                .findViewById(R.id.ll_share_qq);
        LinearLayout ll_share_qzone = (LinearLayout) view
                .findViewById(R.id.ll_share_qzone);
        LinearLayout ll_share_more = (LinearLayout) view
                .findViewById(R.id.ll_share_more);
        ImageView iv_share_close = (ImageView) view
                .findViewById(R.id.iv_share_close);


        // Dismisses at once when no platform is flagged, but the listeners below are still
        // attached to the hidden view.
        if(!hasWX&&!hasPYQ&&!hasXLWB&&!hasQQ&&!hasQQZone&&!hasSystem){
            dialog.dismiss();
            Toast.makeText(context, "目前支持微信/微博/朋友圈", Toast.LENGTH_LONG).show();
        }


        // Each tile reads its flag at click time, so a flag changed after show() takes effect. On
        // success the router runs first and the dialog is dismissed after.
        ll_share_wx.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(!hasWX){
                    Toast.makeText(context, "应用未安装", Toast.LENGTH_SHORT).show();
                }else{
                    showWX(sharetype);
                    dialog.dismiss();
                }
            }
        });

        ll_share_pyq.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!hasPYQ) {
                    Toast.makeText(context, "应用未安装", Toast.LENGTH_SHORT).show();
                } else {
                    showPYQ(sharetype);
                    dialog.dismiss();
                }
            }
        });

        ll_share_weibo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!hasXLWB) {
                    Toast.makeText(context, "应用未安装", Toast.LENGTH_SHORT).show();
                } else {
                    showXLWB(sharetype);
                    dialog.dismiss();
                }
            }
        });

        ll_share_qq.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(!hasQQ){
                    Toast.makeText(context, "应用未安装", Toast.LENGTH_SHORT).show();
                }else{
                    showQQ(sharetype);
                    dialog.dismiss();
                }
            }
        });

        ll_share_qzone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(!hasQQZone){
                    Toast.makeText(context, "应用未安装", Toast.LENGTH_SHORT).show();
                }else{
                    showQQZone(sharetype);
                    dialog.dismiss();
                }

            }
        });

        // hasSystem starts true, so this tile opens the chooser unless a caller has cleared that
        // public field.
        ll_share_more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(!hasSystem){
                    Toast.makeText(context, "应用未安装", Toast.LENGTH_SHORT).show();
                    return;
                }else{
                    showSystemShare();
                    dialog.dismiss();
                }
            }
        });

        iv_share_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Stores the link used as targetUrl, webpageUrl, actionUrl and the system share body. Call it
     * before sharing any link-based type.
     */
    public void setWebpageUrl(String surl) {

        try {
            this.webpageUrl = surl;
        } catch (Exception e) {

        }
    }
    /**
     * Stores shareText, which getShareText returns. The builders above send the text field set by
     * the constructor.
     */
    public void setShareText(String text) {
        this.shareText=text;
    }
    /**
     * getImg_savepath builds its path independently of the value stored here.
     */
    public void setImg_savepath(String spath) {
        this.img_savepath = spath;
    }

}
