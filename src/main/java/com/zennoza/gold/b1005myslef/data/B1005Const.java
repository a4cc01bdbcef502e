/*
 * Holds the string and int constants the module shares. They cover preference keys for the cached
 * user profile, JSON field names read from server replies, form parameter names for each account
 * request, and the endpoint each request posts to. Endpoints and parameter groups pair by prefix,
 * e.g. LOGIN_URL with LOGIN_POST_P1 to P3, and values such as "mobile" and "key" repeat across
 * groups. Setting uses the same preference file and some of the same keys, such as "username",
 * "token" and "avatar", but writes them as literals of its own, so a value changed here does not
 * reach Setting.
 */
package com.zennoza.gold.b1005myslef.data;

public class B1005Const {
    /**
     * A bare number; the constant carries no unit, so its meaning is set by the code that reads
     * it.
     */
    public static final int REG_TIMEOUT = 90;
    /**
     * Account type codes as they appear in the reply's type field, see USER_JSON_TYPE; they are
     * kept as text, so a check must compare strings such as "21", not numbers.
     */
    public static final String TYPE_ADMIN = "21";
    public static final String TYPE_USER = "1";
    /**
     * Setting.getAppWidgetRefresh returns this same text when nothing is stored, but spells it as
     * its own literal, so the two must be changed together.
     */
    public static final String REFRESH_NONAUTO = "refresh_non_auto";
    public static final String REFRESH_5s = "5";
    public static final String REFRESH_10s = "10";
    // 返回数据json格式键值名
    public static final String JSON_KEY_1 = "code";
    /**
     * The three JSON_KEY constants name the top-level reply fields code, msg and user, in their
     * numbered order.
     */
    public static final String JSON_KEY_2 = "msg";//返回的说明
    public static final String JSON_KEY_3 = "user";//返回的用户信息
    public static final String POST_TIME = "time";
    //用户列表的文件名
    public static final String USER_CONFIG_SP_FLAG = "user_config_sp_flag";
    //暂存其一种登录，保存
    public static final String LOGIN_TEXTVIEW_SP_FLAG = "login_tv_sp_flag";
    //暂存 phone
    public static final String LOGIN_TEXTVIEW_PHONE = "login_tv_phone";
    //暂存 密码
    public static final String LOGIN_TEXTVIEW_PWD = "login_tv_password";
    //账户个人信息字段
    // - 用户名称
    public static final String USER_NAME = "user_name";
    //用户真实名称
    public static final String USER_REAL_NAME = "user_real_name";
    //- 用户昵称
    public static final String USER_NICK_NAME = "user_nick_name";
    //- 用户密码
    public static final String USER_ACCOUNT_PWD = "user_password";
    //- 用户手机
    public static final String USER_ACCOUNT_PHONE = "user_account_phone";
    // - 说明
    public static final String USER_DESCRIPTION = "user_description";
    //- 用户ID
    public static final String USER_ID = "user_id";
    //- 用户UUID
    public static final String USER_UUID = "user_uuid";
    //- 用户手机
    public static final String USER_MOBILE = "user_mobile";
    //- 登录标识
    public static final String USER_LOGIN_FALG = "user_login_flag";
    //- 登录token
    public static final String USER_LOGIN_OK_TOKEN = "user_login_ok_token";
    //- 用户头像
    public static final String USER_HEAD_PIC = "user_head_pic";

    // - 头像地址_original-2
    public static final String USER2_JSON_AVATAR_ORIGINAL = "avatar_original_2";
    // - 头像地址_small-2
    public static final String USER2_JSON_AVATAR_SMALL = "avatar_small_2";

    // - 用户性别
    public static final String USER_SEX = "user_sex";
    //- 用户省份
    public static final String USER_PROVINCE = "user_province";
    //- 用户城市
    public static final String USER_CITY = "user_city";
    // - 账户类型，手机号码，微信，新浪
    public static final String USER_ACCOUNT_TYPE = "user_account_type";
    // - 微信
    public static final String USER_LOGIN4WX = "wei_xin";
    // - 新浪
    public static final String USER_LOGIN4XL = "xin_lang";
    /**
     * A third account-source tag beside the two above; all three are plain text tags rather than
     * numeric codes.
     */
    public static final String USER_LOGIN4HJSD = "huijin_shi_dian";
    // - 返回的头像地址
    public static final String USER_JSON_AVATAR = "avatar";
    // - 返回的url头像地址_small
    public static final String USER_JSON_AVATAR_SMALL = "avatar_small";
    // - 返回的url头像地址_original
    public static final String USER_JSON_AVATAR_ORIGINAL = "avatar_original";
    // - 返回的用户id
    public static final String USER_JSON_ID = "user_id";
    // - 返回的名称
    public static final String USER_JSON_NAME = "name";
    // - 返回的登录token
    public static final String USER_JSON_TOKEN = "token";
    // - 返回的手机号码
    public static final String USER_JSON_MOBILE = "mobile";
    // - 返回的邮箱
    public static final String USER_JSON_MAIL = "mail";
    // - 返回的密码
    public static final String USER_JSON_PASSWORD = "password";
    //- 返回的账户类型 1:用户, 21:分析师
    public static final String USER_JSON_TYPE = "type";
    //- 返回的key
    public static final String USER_JSON_KEY = "key";
    //- 今日关注的分析师
    public static final String USER_FOLLOW_ANALYST = "user_follow_analyst";
    //- 今日关注的分析师上次显示ID
    public static final String USER_FOLLOW_ID = "user_follow_id";
    //- 今日关注的分析师上次显示PRICE
    public static final String USER_FOLLOW_PRICE = "user_follow_price";
    //- 今日关注的分析师上次显示COLUMN 专栏 标题
    public static final String USER_FOLLOW_COLUMN = "user_follow_column";
    //- 今日关注的分析师上次显示TOPIC 专栏 话题标题
    public static final String USER_FOLLOW_TOPIC = "user_follow_topic";
    public static final String USER_FOLLOW_ANA_LOGIN = "user_follow_ana_login";
    //- 分析师的id
    public static final String USER_JSON_ADVISER_ID = "adviser_id";
    //- 聊天用户id
    public static final String USER_JSON_CHAT_USER_ID = "chat_user_id";
    //- 创建时间
    public static final String USER_JSON_CREATED_TIME = "created_time";
    //- 更新时间
    public static final String USER_JSON_UPDATE_TIME = "update_time";

    /************** 注册创建用户 - 接口参数键名 */
    //手机号码
    public static final String PUSHREG_P1 = "mobile";
    //密码
    public static final String PUSHREG_P2 = "password";
    //验证码
    public static final String PUSHREG_P3 = "verify_code";
    // key
    public static final String PUSHREG_P4 = "key";
    /************** 创建手机用户验证码 - 接口参数键名 */
    //手机号码
    public static final String PULLVERIFY_P1 = "mobile";
    // key
    public static final String PULLVERIFY_P2 = "key";
    /************** 手机用户登录 - 接口参数键名 */
    public static final String LOGIN_POST_P1 = "mobile";
    public static final String LOGIN_POST_P2 = "password";
    /**
     * Login sends three fields, and like every request group here it ends with the shared "key"
     * parameter name.
     */
    public static final String LOGIN_POST_P3 = "key";
    /************** 修改密码 - 接口参数键名 */
    //token
    public static final String PUSHCHNAGEPSWD_P1 = "token";
    //用户ID
    public static final String PUSHCHNAGEPSWD_P2 = "uid";
    //密码
    public static final String PUSHCHNAGEPSWD_P3 = "password";
    // key
    public static final String PUSHCHNAGEPSWD_P4 = "key";
    /************** 用户昵称修改 - 接口参数键名 */
    //token
    public static final String PUSHCHANGENAME_P1 = "token";
    //用户ID
    public static final String PUSHCHANGENAME_P2 = "uid";
    //昵称
    public static final String PUSHCHANGENAME_P3 = "name";
    // key
    public static final String PUSHCHANGENAME_P4 = "key";
    /************** 登录用户退出 - 接口参数键名 */
    //登录用户ID
    public static final String LOGOUT_P1 = "uid";
    //Token
    public static final String LOGOUT_P2 = "token";
    // key
    public static final String LOGOUT_P3 = "key";

    /************** 找回密码 */
    //手机号码
    public static final String PULLFIND_P1 = "mobile";
    //验证码
    public static final String PULLFIND_P2 = "verify_code";
    //key
    public static final String PULLFIND_P3 = "key";

    /************** 找回密码验证码 */
    //手机号码
    public static final String PULLFINDPSWD_P1 = "mobile";
    //key
    public static final String PULLFINDPSWD_P2 = "key";

    /************** java内部变量 - 接口参数键名 */
    //登录key使用
    public static final String MD5KEY = "YOUR_MD5_KEY";
    //登录方式区分：
    public static final String LOGIN_TYPE = "type";
    /**
     * Values for the LOGIN_TYPE parameter, whose name "type" is also the JSON account-type field
     * name; the two value sets differ, "1"/"2" here against "1"/"21" in TYPE_USER and TYPE_ADMIN.
     */
    public static final String LOGIN_TYPE_1 = "1";
    public static final String LOGIN_TYPE_2 = "2";
    /**
     * Same name as the preference file Setting opens, though Setting writes the name out instead
     * of reading this constant.
     */
    public static final String MXXXX_SP_TAG = "tlogin_config";

    /**
     * These are the very keys Setting.islogin reads, so both must hold non-empty text for the user
     * to count as logged in.
     */
    public static final String HT_USER_P1 = "username";
    public static final String HT_USER_P2 = "password";
    /**
     * Trading credentials sit under separate keys, so Setting.islogin never looks at them.
     */
    public static final String HT_TRADIND_USER_P1 = "trading_username";
    public static final String HT_TRADIND_USER_P2 = "trading_password";
    /************** URL合集 */
    //注册创建用户
    public static final String PUSHREG_URL = "http://api.example/15/m/user/create_mobile_user.php";
    /**
     * Each endpoint pairs with the parameter group of the same prefix above, e.g. PULLVERIFY_URL
     * with PULLVERIFY_P1 and P2; all share one base path, so moving the server means editing each
     * of them.
     */
    public static final String PULLVERIFY_URL = "http://api.example/15/m/user/create_mobile_verify.php";
    public static final String LOGIN_URL = "http://api.example/15/m/user/login.php";
    public static final String PUSHCHNAGEPSWD_URL = "http://api.example/15/m/user/modify_password.php";
    public static final String PUSHCHANGENAME_URL = "http://api.example/15/m/user/modify_name.php";
    public static final String LOGOUT_URL = "http://api.example/15/m/user/logout.php";
    public static final String PULLFIND_URL = "http://api.example/15/m/user/find_mobile_password.php";
    public static final String PULLFINDPSWD_URL = "http://api.example/15/m/user/find_mobile_password_verify.php";
}
