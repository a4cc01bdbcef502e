/*
 * String constants for sharing and file upload: signing key, share logo paths and URLs, request
 * parameter names, and JSON response keys. The news share URL is a template holding the
 * placeholders P_NEWSID, P_TIME and P_KEY. URL_NEWS_SHARE_P1 to P3 name those placeholders so
 * callers can replace each with a real value.
 */
package com.zennoza.gold.a1002.data;

public class A1002ShareConst {

	public static final String FILE_KIND_IMAGE = "image";
	public static final String FILE_CODE_SHARE = "share";

	public static final String MD5_KEY = "UPLOAD_SIGN_KEY_PLACEHOLDER";

	public static final String PATH_SHARE_LOGO = "hjhj_share_logo.jpg";

	public static final String URL_HT_LOGO = "http://data.example/static/logo/share_logo.jpg";
	public static final String URL_UPLOAD_AVATAR = "http://files.example/uploads_server/controller.php?action=uploadimage";

	/**
	 * Request parameter names sent with an upload.
	 */
	public static final String URL_P_FILECODE = "file_code";
	public static final String URL_P_FILEKIND = "file_kind";
	public static final String URL_P_FILERELATIVEPATH = "file_relative_path";//相对文件路径
	public static final String URL_P_KEY = "key";
	public static final String URL_P_USERID   = "user_id";
	public static final String URL_P_TIME   = "time";

	/**
	 * JSON keys of the upload reply; they match the field names in UploadRes.
	 */
	public static final String JSON_KEY_MSG           = "msg";
	public static final String JSON_KEY_CODE          = "code";
	public static final String JSON_KEY_FILENAME           = "file_name";
	public static final String JSON_KEY_FILERELATIVEPATH   = "file_relative_path";

	/**
	 * 分享使用-------------------------------------------------------------------
	 */
	public static final String URL_GETSHAREURL  = "http://data.example/15/share/create.php";
	public static final String URL_CREATESHAREURL  = "http://data.example/15/m/game_kline/share_create.php";
	/**
	 * Parameter names for the text and picture of a share request.
	 */
	public static final String URL_P_TEXT        = "text";
	public static final String URL_P_PICTURE     = "picture";

	/**
	 * Reply key that matches the share_url field of ShareURLRes.
	 */
	public static final String JSON_KEY_SHAREURL      = "share_url";

	/**
	 * Replacing P_NEWSID with 123 turns the query into news_id=123; P_TIME and P_KEY are replaced
	 * the same way.
	 */
	public static final String URL_NEWS_SHARE =
			"http://data.example/15news/share/news.php?news_id=" +
					"P_NEWSID" + "&time=" + "P_TIME" + "&key=" + "P_KEY";//资讯
	public static final String URL_NEWS_SHARE_P1 = "P_NEWSID";
	public static final String URL_NEWS_SHARE_P2 = "P_TIME";
	public static final String URL_NEWS_SHARE_P3 = "P_KEY";

	/**
	 * Further request parameter names for the share calls.
	 */
	public static final String URL_P_UID         = "uid";
	public static final String URL_P_PUBLISH     = "publish";
	public static final String URL_P_TOKEN       = "token";
	public static final String URL_P_TYPE        = "type";
}
