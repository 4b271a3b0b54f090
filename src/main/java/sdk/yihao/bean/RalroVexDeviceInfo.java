package sdk.yihao.bean;

/**
 * Process-wide mutable defaults read by RalroVexHttpParms on every request; whatever is assigned here
 * before a request is what gets signed and sent, so a field left unset goes out as its placeholder
 * value.
 */
public class RalroVexDeviceInfo {
    public static String api_source = "1";  //接口来源
    public static String package_id = "9999"; //包id，默认固定值
    public static String game_id = "0";  //游戏id，默认固定值
    public static String device_type = "1";  //设备类型
    public static String android_id = "00-000-000";  // Android ID
    public static String mac = "00-00-00";  //Mac
    public static String imei = "00000000";  //IMEI
    public static String sign_md5 = "00-000-000";  //SIGN_MD5
    public static String package_name = "null";  //包名
    public static String imei2 = "00-000-000"; // IMEI2
    public static String meid = "00-000-000"; // MEID
    public static String sign = "null"; // SIGN
    public static String net_work = "null"; // net_work
    public static String device_num = "00000000"; // 设备号
    public static String appkey = "00-000-000"; // appkey
    public static String app_version_name = "00000";
    public static String app_version_code = "00000";
    public static String sdk_version = "0";
    public static String device_os= "null";
    public static String device_factory="null";
    public static String device_system="0";
    public static String device_screen="0*0";
    public static String oaid = "00-000-000";
    public static String uuid = "00-000-000";
    /**
     * Empty by default and never read by RalroVexHttpParms, so it is not part of any signed request.
     */
    public static String kefu = "";
    public static String version = "1.0.0";
}
