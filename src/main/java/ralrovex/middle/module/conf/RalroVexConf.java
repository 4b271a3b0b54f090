/*
 * Holds global SDK settings: mutable logging and connection values, and final endpoint addresses
 * built by appending API paths to one host.
 */
package ralrovex.middle.module.conf;

public class RalroVexConf {
    /**
     * These fields are not final, so other code can switch logging, file writing or the log path
     * at runtime.
     */
    public static boolean showLog = true;
    public static int LOG_LEVEL = 4;
    public static String LOG_TAG = "RALROVEX";
    public static boolean writeLogFile = false;
    public static int MAX_HTTP_CONNECTION_TIME = 60000;
    public static String LOG_PATH = "/RALROVEX_SDK/log/";

    //version
    public static final String SDK_VERSION="1.0.0";

    //host
    public static final String test_host = System.getProperty("ralrovex.test_host", "https://sdk.example");


    /**
     * The host comes from the ralrovex.test_host system property, with a fallback. Every address
     * here is fixed when this class initialises, so setting the property later changes none of
     * them.
     */
    public static final String RALROVEX_SDK_PAY = test_host + "/api/pay/create";

    public static final String RALROVEX_SDK_FIRST = test_host + "/api/user/first_up";
    public static final String RALROVEX_SDK_LOGIN = test_host + "/api/user/login";

    public static final String RALROVEX_REPORT_ERROR = test_host + "/api/log/error";
    public static final String RALROVEX_CLIENT_CALLBACK = test_host + "/api/pay/client_callback";


    public static final String RALROVEX_CHANNEL_CERTIFICATION = test_host + "/api/game/need_idcard";
    public static final String RALROVEX_CHANNEL_HUAWEI = test_host + "/api/hw/monitor";

    public static final String RALROVEX_CREATE_ROLE = test_host + "/api/role/create";
    public static final String RALROVEX_LOGIN_ROLE = test_host + "/api/role/login";
    public static final String RALROVEX_LOGOUT_ROLE = test_host + "/api/role/logout";

    public static final String RALROVEX_EVENT_PUSH = test_host + "/api/game/event_push";

    public static final String CABBAGE_CLIENT_CALLBACK = test_host + "/api/pay/client_callback";

    public static final String RALROVEX_ORDERS_CALL = test_host + "/api/pay/orders_call_client";
}
