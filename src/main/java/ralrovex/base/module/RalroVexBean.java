/*
 * Holds the string constants shared across the module. These are the result keys passed as the key
 * argument of RalroVexSDKListener.onCallBack, Bundle entry names for account, device, payment and
 * in-game data, and manifest meta-data names. Several constants share one value, so within a
 * single Bundle they address the same entry and the last put wins.
 */
package ralrovex.base.module;

public class RalroVexBean {
    /**
     * Result keys mostly come in SUCCESS/FAIL pairs, so the key alone tells the listener the
     * outcome and the Bundle may be null, as RalroVexExit sends for the exit pair.
     */
    public static final String INIT_SUCCESS = "INIT_SUCCESS";
    public static final String INIT_FAIL = "INIT_FAIL";

    public static final String HTTP_REQUEST_SUCCESS = "HTTP_REQUEST_SUCCESS";
    public static final String  HTTP_REQUEST_FAIL= " HTTP_REQUEST_FAIL";

    public static final String LOGIN_SUCCESS = "LOGIN_SUCCESS";
    public static final String LOGIN_FAIL = "LOGIN_FAIL";

    public static final String FIRST_AUTHORIZATION_SUCCESS = "FIRST_AUTHORIZATION_SUCCESS";
    public static final String FIRST_AUTHORIZATION_FAIL = "FIRST_AUTHORIZATION_FAIL";

    public static final String AUTHORIZATION_SUCCESS = "AUTHORIZATION_SUCCESS";
    public static final String AUTHORIZATION_FAIL = "AUTHORIZATION_FAIL";

    /**
     * Has no FAIL counterpart.
     */
    public static final String START_CAPTURER = "START_CAPTURER";

    public static final String PAY_SUCCESS = "PAY_SUCCESS";
    public static final String PAY_FAIL = "PAY_FAIL";

    public static final String LOGOUT_FAIL = "LOGOUT_FAIL";
    public static final String LOGOUT_SUCCESS = "LOGOUT_SUCCESS";

    public static final String EXIT_SUCCESS = "EXIT_SUCCESS";
    public static final String EXIT_FAIL = "EXIT_FAIL";

    public static final String EXIT_EXISTED = "exit_existed";

    public static final String SWITCH_ACCOUNT_SUCCESS = "SWITCH_ACCOUNT_SUCCESS";
    public static final String SWITCH_ACCOUNT_FAIL = "SWITCH_ACCOUNT_FAIL";

    /**
     * A single key rather than a pair, so the outcome itself has to travel in the Bundle.
     */
    public static final String VERIFY_RESULT = "VERIFY_RESULT";

    /**
     * From here down the constants are Bundle entry names or request fields rather than result
     * keys.
     */
    public static final String ERROR_TIPS ="error_tips";

    public static final String ACCOUNT_NAME ="user_name";
    public static final String NICKNAME ="nickname";
    public static final String USER_HEAD ="user_head";
    public static final String ACCOUNT_OPEN_ID ="openid";
    public static final String IDCARD_NUMBER ="idCard_number";
    public static final String IDCARD_NAME ="idCard_name";
    public static final String ACCESS_TOKEN="access_token";

    public static final String CHANNEL_OPENID ="channel_openid";
    public static final String CHANNEL_FLAG ="channel_flag";
    public static final String HEAD_URL ="headurl";

    /**
     * TIMESTAMP and PAY_TIME both equal "time", so a Bundle that sets one overwrites the other.
     */
    public static final String TIMESTAMP ="time";
    /**
     * SIGN, REPORT_SIGN, PAY_SIGN and LOTIN_SIGN all resolve to "sign"; they differ only in name,
     * and code using any of them reads and writes the same Bundle entry.
     */
    public static final String SIGN ="sign";

    public static final String SERIAL_NUMBER = "serial";  //序列号
    public static final String REPORT_SIGN ="sign";
    public static final String PAY_SIGN ="sign";
    public static final String LOTIN_SIGN = "sign"; //登录验证返回的签名key

    public static final String RALROVEX_GAME_NAME = "game_name";
    public static final String RALROVEX_GAME_ID = "game_id";

    /**
     * Manifest meta-data names, read through RalroVexMetaFinder.getMetaDataVal.
     */
    public static final String META_DATA_APPKEY = "RALROVEX_APPKEY";
    /**
     * This meta-data name is separate from the Bundle key RALROVEX_GAME_ID above, whose value is
     * "game_id".
     */
    public static final String META_DATA_GAMEID = "RALROVEX_GAME_ID";

    public static final String CBG_MSG = "msg"; //回调信息
    public static final String CBG_RESULT ="result"; //回调类型返回
    public static final String BACK_DATA = "data"; //参数信息

    /**
     * OLD_PACKAGE_ID and PACKAGE_ID are distinct entries, so one Bundle can carry both a previous
     * and a current package id.
     */
    public static final String OLD_PACKAGE_ID = "old_package_id";
    public static final String PACKAGE_ID = "package_id";
    public static final String PACKAGE_NAME = "package_name";
    public static final String TFCHANNEL_ID ="tfchannel_id";
    /**
     * The CONF_ names are upper-case like the META_DATA_ names, while THIRD_CHANNEL_ID is the
     * lower-case Bundle key "channel".
     */
    public static final String CONF_THIRD_CHANNEL_NAME = "THIRD_CHANNEL_NAME";
    public static final String CONF_THIRD_CHANNEL_ID ="THIRD_CHANNEL_APP_ID";
    public static final String THIRD_CHANNEL_ID ="channel";

    public static final String IMEI ="imei";
    public static final String ANDROID_ID ="android_id";
    public static final String MAC ="mac";
    public static final String UUID ="uuid";
    public static final String IP ="ip";
    public static final String SIGN_MD5 = "sign_md5";

    /**
     * PAY_ROLE_ID, PAY_SERVER_ID, PAY_SERVER_NAME, PAY_ROLE_NAME and PAY_ROLE_LEVEL have the same
     * values as GAME_ROLE_ID, GAME_SERVER_ID, GAME_SERVER_NAME, GAME_ROLE_NAME and GAME_LEVEL
     * below, so either name reaches the same Bundle entry.
     */
    public static final String PAY_GAME_TRADE_NO = "game_trade_no"; //游戏交易号
    public static final String PAY_TRANS_BACK_NUM = "transNo"; //易好交易号
    public static final String PAY_GOODS_ID = "goods_id";
    public static final String PAY_GOODS_NAME = "goods_name";
    public static final String PAY_AMOUNT = "amount";
    public static final String PAY_SERVER_ID = "server_id";
    public static final String PAY_SERVER_NAME = "server_name";
    public static final String PAY_ROLE_LEVEL = "role_level";
    public static final String PAY_ROLE_NAME = "role_name";
    public static final String PAY_ROLE_ID = "role_id";
    public static final String PAY_JH_TOKEN = "jh_token";
    public static final String PAY_TIME = "time";
    /**
     * PAY_TRANS_BACK_NUM, PAY_TRANS_BACK_MSG and PAY_TRANS_BACK_CODE all equal "transNo", so a
     * Bundle holds at most one of the three values at a time.
     */
    public static final String PAY_TRANS_BACK_MSG = "transNo"; //易好交易号
    public static final String PAY_TRANS_BACK_CODE = "transNo"; //易好交易号

    public static final String IS_SHOW_DEBUG_UI = "RALROVEX_DEBUG_UI_SHOW"; //开启调试模式

    public static final String DEVICE_TYPE =  "device_type"; //设备类型
    public static final String DEVICE_SYSTEM = "device_system";
    public static final String DEVICE_OS = "device_os";
    public static final String DEVICE_SCREEN = "device_screen";
    public static final String DEVICE_FACTORY = "device_factory";
    public static final String DEVICE_NUM = "device_num";

    // 游戏信息
    public static final String GAME_DATATYPE = "event_type";
    public static final String GAME_USER_ID = "user_id"; // "用户id"
    public static final String GAME_ROLE_ID = "role_id"; // "用户角色id"
    public static final String GAME_SERVER_ID = "server_id"; //"服务器id"
    public static final String GAME_SERVER_NAME = "server_name"; //"服务器名称"
    public static final String GAME_PARTY = "party";// "帮派"
    public static final String GAME_ROLE_NAME = "role_name"; // "用户角色名"
    public static final String GAME_LEVEL = "role_level"; // "用户角色等级"
    public static final String GAME_LEVEL_OLD = "level_old"; // "用户升级前用户等级"
    public static final String GAME_LEVEL_NEW = "level_new" ; // 用户升级级或失败后用户等级
    public static final String GAME_YUAN_BAO = "yuanbao"; // "元宝显示数量"
    public static final String GAME_YUANBAO_OLD = "yuanbao_old"; // "元宝改变前数量"
    public static final String GAME_VIP = "vip";//  "用户vip等级"
    public static final String GAME_INGOTS = "Ingots"; // 通宝
    public static final String GAME_TOKEN = "token"; // 游戏token
    public static final String GAME_EXT_INFO= "extInfo"; //  扩展字段
    /**
     * These time keys (create_time, level_time, yuanbao_time, and login_time and logout_time
     * below) are distinct from the bare "time" of TIMESTAMP and PAY_TIME, so they do not collide
     * with it.
     */
    public static final String GAME_ROLECTIME = "create_time";
    public static final String GAME_ROLELEVELMTIME = "level_time";
    public static final String GAME_YUANBAO_TIME = "yuanbao_time"; //货币变化
    public static final String GAME_YUANBAO_TYPE = "yuanbao_type"; //货币变化原因类型
    public static final String GAME_YUANBAO_CHANGE = "yuanbao_change"; //货币变化留
    public static final String GAME_YUANBAO_CHANGE_MSG = "yuanbao_change_msg"; //货币变化留

    public static final String GAME_LOGIN_TIME = "login_time"; //登陆时间
    public static final String GAME_LOGOUT_TIME = "logout_time"; // 登出时间
    public static final String GAME_ONLINE_TIME = "online_time"; //在线时长

    public static final String EXTEND_1 = "extend_1";
    public static final String EXTEND_2 = "extend_2";
    public static final String EXTEND_3 = "extend_3";
    public static final String EXTEND_4 = "extend_4";
    public static final String EXTEND_5 = "extend_5";

    public static final String NET_WORK = "net_work";
    public static final String SDK_VERSION = "sdk_version";
    public static final String SDK_INFO = "sdk_info";
    public static final String OAID = "oaid";
    public static final String VAID = "vaid";
    public static final String AAID = "aaid";
    public static final String JH_TRADE_NO = "jh_trade_no";  //支付回调订单号
    public static final String JH_CALLBACK_URL = "jh_callback_url";  //支付回调地址
    public static final String REPORT_ERROR ="report_error";



}
