/*
 * Holds the server endpoint URLs, each built by appending a fixed path to RALROVEX_HOST, which the
 * JVM system property ralrovex.host sets and which otherwise falls back to the built-in default.
 */
package sdk.yihao.common;

public class RalroVexUrl {
    /**
     * Every URL below is fixed once, when the class initializes, by formatting this value;
     * assigning RALROVEX_HOST later leaves them all pointing at the old host.
     */
    public static String RALROVEX_HOST = System.getProperty("ralrovex.host", "https://sdk-server.example/");
    //******************激活注册登录管控的url******************//
    public static String RALROVEX_ACTIVATION  = String.format("%sapi/user/first_up", RALROVEX_HOST);                  //激活请求
    public static String RALROVEX_LOGIN       = String.format("%sapi/user/login", RALROVEX_HOST);                     //登录请求
    public static String RALROVEX_AUTO_LOGIN  = String.format("%sapi/user/auto_login", RALROVEX_HOST);                //自动登录
    public static String RALROVEX_REGISTER    = String.format("%sapi/user/register_account", RALROVEX_HOST);          //注册请求
    public static String RALROVEX_GUEST       = String.format("%sapi/user/register_guest", RALROVEX_HOST);            //游客注册
    public static String RALROVEX_LOGIN_PHONE = String.format("%sapi/user/login_phone", RALROVEX_HOST);
    public static String RALROVEX_PHONE_CODE  = String.format("%sapi/user/phone_code", RALROVEX_HOST);
    public static String RALROVEX_BIND_PHONE   = String.format("%sapi/user/bind_phone", RALROVEX_HOST);
    public static String RALROVEX_UNBIND_PHONE = String.format("%sapi/user/unbind_phone", RALROVEX_HOST);
    public static String RALROVEX_MOD_PASSWORD = String.format("%sapi/user/mod_password", RALROVEX_HOST);
    /**
     * The find-password endpoint's path segment is found, not find_password.
     */
    public static String RALROVEX_FIND_PASSWORD = String.format("%sapi/user/found", RALROVEX_HOST);
    public static String RALROVEX_CERTIFICATION = String.format("%sapi/user/idcard", RALROVEX_HOST);
    public static String RALROVEX_KEFU = String.format("%sapi/user/kefu", RALROVEX_HOST);

    //******************支付的url******************//
    public static String RALROVEX_CREATE_ORDER = String.format("%sapi/pay/create", RALROVEX_HOST);       //创建支付订单
    /**
     * Each field is public and non-final, so one URL can be reassigned on its own without touching
     * the host or the others.
     */
    public static String RALROVEX_CHECK_ORDER  = String.format("%sapi/pay/orders_call_client", RALROVEX_HOST);       //支付结果查询

    //******************心跳url******************//
    public static String RALROVEX_HEART_BEAT = String.format("%sapi/user/heartbeat", RALROVEX_HOST);
}
