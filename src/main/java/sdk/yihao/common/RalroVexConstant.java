/*
 * Fixed key strings for request parameters and the two manifest meta-data names, grouped as device
 * and app fields, account and identity fields, and order fields. Being compile-time constants,
 * they are copied into the classes that use them, so a change takes effect only after those
 * classes are recompiled.
 */
package sdk.yihao.common;

/**
 * 请求参数的键名与 manifest 中 meta-data 的名称
 */
public class RalroVexConstant {
    /**
     * Names of manifest meta-data entries, not request keys.
     */
    public static final String META_DATA_GAME_ID = "RALROVEX_GAME_ID";
    public static final String META_DATA_APPKEY = "RALROVEX_APPKEY";

    public static final String API_SOURCE = "api_source";
    public static final String PACKAGE_ID = "package_id";
    public static final String GAME_ID = "game_id";
    public static final String TIME = "time";
    public static final String DEVICE_TYPE = "device_type";
    public static final String IMEI = "imei";
    public static final String IMEI2 = "imei2";
    public static final String MEID = "meid";
    public static final String DEVICE_NUM = "device_num";
    public static final String DEVICE_OS = "device_os";
    public static final String DEVICE_SYSTEM = "device_system";
    public static final String SDK_VERSION = "sdk_version";
    public static final String DEVICE_FACTORY = "device_factory";
    public static final String DEVICE_SCREEN = "device_screen";
    public static final String NET_WORK = "net_work";
    public static final String MAC = "mac";
    public static final String APP_VERSION_NAME = "app_version_name";
    public static final String APP_VERSION_CODE = "app_version_code";
    public static final String UUID = "uuid";
    public static final String PACKAGE_NAME = "package_name";
    public static final String SIGN_MD5 = "sign_md5";
    public static final String ANDROID_ID = "android_id";
    public static final String OAID = "oaid";
    public static final String SIGN = "sign";

    public static final String ACCOUNT = "account";
    public static final String PASSWORD = "password";
    public static final String OLD_PASSWORD = "old_password";
    public static final String TOKEN = "token";
    public static final String USER_ID = "user_id";
    /**
     * The key is phone_number, while RalroVexUserInfo reads a reply's phone from "phone".
     */
    public static final String PHONE_NUMBER = "phone_number";
    public static final String PHONE_CODE = "phone_code";
    /**
     * The key text is just "type", unlike the constant's name.
     */
    public static final String PHONE_CODE_TYPE = "type";
    public static final String AUTH_TYPE = "auth_type";
    /**
     * Same text as the reply keys id_card_number and id_card_name that RalroVexUserInfo reads.
     */
    public static final String ID_CARD_NUMBER = "id_card_number";
    public static final String ID_CARD_NAME = "id_card_name";

    /**
     * Every RalroVexOrderInfo field except userId has a snake-case key here; userId matches
     * USER_ID above.
     */
    public static final String GOODS_ID = "goods_id";
    public static final String GOODS_NAME = "goods_name";
    public static final String AMOUNT = "amount";
    public static final String GAME_TRADE_NO = "game_trade_no";
    public static final String SERVER_ID = "server_id";
    public static final String SERVER_NAME = "server_name";
    public static final String ROLE_ID = "role_id";
    public static final String ROLE_NAME = "role_name";
    public static final String ROLE_LEVEL = "role_level";
}
