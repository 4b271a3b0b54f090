/*
 * Keeps app, channel, device and channel-login values as mutable public statics, shared by every
 * thread with no locking. RalroVexMiitHelper.onIds is the shown writer of oaid, vaid and aaid.
 */
package ralrovex.base.module;

/**
 * 中间层运行时数据：配置、渠道与设备信息，由 RalroVexSDK 初始化时写入，请求参数从这里读取。
 * 字符串初始为 ""，不为 null。
 */
public class RalroVexSDKAPP {
    /** 应用 */
    public static String packageName = "";
    public static String gameName = "";
    public static String gameID = "";
    public static String appKey = "";
    public static String signMd5 = "";
    /** 是否显示 sdk 前端测试数据的弹窗，"true" 为显示 */
    public static String is_show_debug_ui = "";

    /** 渠道 */
    public static String packageId = "";
    public static String oldPackageId = "";
    public static String sChannel = "";
    public static String thirdChannelID = "";
    public static String thirdChannelFlag = "";
    public static String sPromoter = "";

    /** 设备 */
    public static String device_type = "";
    public static String device_num = "";
    public static String device_os = "";
    public static String device_system = "";
    public static String device_factory = "";
    public static String device_screen = "";
    public static String imei = "";
    public static String androidID = "";
    public static String uuid = "";
    public static String mac = "";
    public static String ip = "";
    public static String serial = "";
    public static String net_work = "";
    /**
     * Stays "" until RalroVexMiitHelper.onIds runs, and stays "" for good when the device reports
     * no ids.
     */
    public static String oaid = "";
    public static String vaid = "";
    public static String aaid = "";

    /** 首次激活状态，见 RalroVexGameReport.reportFirstActivation */
    public static String isActivation = "";

    /** 渠道登录结果 */
    public static String jh_userid = "";
    public static String channel_openid = "";
    /** 1 为新注册 */
    public static int channel_is_reg = 0;
}
