/*
 * Builds the signed, serialized request body for each SDK call. Every public method first refills
 * one shared static map with the common device fields from RalroVexDeviceInfo and a fresh
 * timestamp. It then adds its own request fields, hashes the map with YiHaoMd5, stores that hash
 * under SIGN and returns the map as a string from YiHaoMap2String. Because all methods reuse the
 * same map, each call replaces whatever the previous call left in it, and the returned string is
 * the only result a caller keeps.
 */
package sdk.yihao.common;

import java.util.HashMap;
import java.util.Map;

import sdk.yihao.RalroVexSDKPlatform;
import sdk.yihao.bean.RalroVexDeviceInfo;
import sdk.yihao.bean.RalroVexOrderInfo;
import sdk.yihao.util.YiHaoMap2String;
import sdk.yihao.util.YiHaoMd5;
import sdk.yihao.util.YiHaoUtil;

public class RalroVexHttpParms {

    /**
     * The one map shared by every builder; it is created once in the static block and never
     * replaced, only cleared and refilled.
     */
    private static Map<String, Object> httpReqData;

    static {
        httpReqData = new HashMap<>();
    }

    //*** 公共设备参数（每次请求前重置）
    private static Map<String, Object> getExtraParams() {
        // Clearing removes the previous call's SIGN and request-specific keys such as PASSWORD or
        // GOODS_ID, so they are neither signed nor sent with this request; on an already empty map
        // clear would change nothing.
        if (!httpReqData.isEmpty()) {
            httpReqData.clear();
        }
        httpReqData.put(RalroVexConstant.API_SOURCE, RalroVexDeviceInfo.api_source);    // 接口来源
        httpReqData.put(RalroVexConstant.PACKAGE_ID, RalroVexDeviceInfo.package_id);    // 包id
        httpReqData.put(RalroVexConstant.GAME_ID, RalroVexDeviceInfo.game_id);         // 游戏id
        // The timestamp is the only common value not taken from RalroVexDeviceInfo, so two calls
        // with identical device fields and arguments still get different signatures once the
        // timestamp has changed.
        httpReqData.put(RalroVexConstant.TIME, YiHaoUtil.getTimeStamp());        // 时间戳
        httpReqData.put(RalroVexConstant.DEVICE_TYPE, RalroVexDeviceInfo.device_type);          // 设备类型
        httpReqData.put(RalroVexConstant.IMEI, RalroVexDeviceInfo.imei);            // 设备ID
        httpReqData.put(RalroVexConstant.DEVICE_NUM, RalroVexDeviceInfo.device_num);      // 设备号
        httpReqData.put(RalroVexConstant.DEVICE_OS, RalroVexDeviceInfo.device_os);       // 系统版本
        httpReqData.put(RalroVexConstant.DEVICE_SYSTEM, RalroVexDeviceInfo.device_system);   // 安卓系统版本
        httpReqData.put(RalroVexConstant.SDK_VERSION, RalroVexDeviceInfo.sdk_version);     // SDK版本号
        httpReqData.put(RalroVexConstant.DEVICE_FACTORY, RalroVexDeviceInfo.device_factory);  // 手机厂商
        httpReqData.put(RalroVexConstant.DEVICE_SCREEN, RalroVexDeviceInfo.device_screen);   // 屏幕分辨率
        httpReqData.put(RalroVexConstant.NET_WORK, RalroVexDeviceInfo.net_work);        // 网络
        httpReqData.put(RalroVexConstant.MAC, RalroVexDeviceInfo.mac);
        httpReqData.put(RalroVexConstant.APP_VERSION_NAME, RalroVexDeviceInfo.app_version_name);
        httpReqData.put(RalroVexConstant.APP_VERSION_CODE, RalroVexDeviceInfo.app_version_code);
        httpReqData.put(RalroVexConstant.UUID, RalroVexDeviceInfo.uuid);
        httpReqData.put(RalroVexConstant.IMEI2, RalroVexDeviceInfo.imei2);
        httpReqData.put(RalroVexConstant.MEID, RalroVexDeviceInfo.meid);
        httpReqData.put(RalroVexConstant.PACKAGE_NAME, RalroVexDeviceInfo.package_name);
        httpReqData.put(RalroVexConstant.SIGN_MD5, RalroVexDeviceInfo.sign_md5);
        httpReqData.put(RalroVexConstant.ANDROID_ID, RalroVexDeviceInfo.android_id);
        httpReqData.put(RalroVexConstant.OAID, RalroVexDeviceInfo.oaid);
        // Returns the shared map itself; the builders ignore this return value and work on
        // httpReqData directly.
        return httpReqData;
    }


    //*** 激活参数
    public static String activation() {
        getExtraParams();
        // The hash is taken while the map has no SIGN key, since getExtraParams cleared the last
        // one, so the signature covers every other entry and the serialized string then carries
        // both.
        String sign = YiHaoMd5.md5(httpReqData);
        httpReqData.put(RalroVexConstant.SIGN, sign);
        return YiHaoMap2String.mapToString(httpReqData);
    }

    //*** 客服参数
    public static String kefu() {
        // Puts the same keys as activation() and guest(), so the three strings differ only through
        // the timestamp or device fields changed between calls.
        getExtraParams();
        String sign = YiHaoMd5.md5(httpReqData);
        httpReqData.put(RalroVexConstant.SIGN, sign);
        return YiHaoMap2String.mapToString(httpReqData);
    }

    //*** 手机验证码参数
    public static String code(String account, String token, String phone, int type) {
        getExtraParams();
        httpReqData.put(RalroVexConstant.ACCOUNT, account);
        httpReqData.put(RalroVexConstant.TOKEN, token);
        httpReqData.put(RalroVexConstant.PHONE_NUMBER, phone);
        // type is autoboxed to an Integer because the map holds Object values.
        httpReqData.put(RalroVexConstant.PHONE_CODE_TYPE, type);
        String sign = YiHaoMd5.md5(httpReqData);
        httpReqData.put(RalroVexConstant.SIGN, sign);
        return YiHaoMap2String.mapToString(httpReqData);
    }

    //***游客注册参数
    public static String guest() {
        getExtraParams();
        String sign = YiHaoMd5.md5(httpReqData);
        httpReqData.put(RalroVexConstant.SIGN, sign);
        return YiHaoMap2String.mapToString(httpReqData);
    }

    //*** 账号登录参数
    public static String accountLogin(String account, String password) {
        getExtraParams();
        httpReqData.put(RalroVexConstant.ACCOUNT, account);
        // The password goes into the map as passed, so it is both part of the MD5 input and
        // present in the returned string.
        httpReqData.put(RalroVexConstant.PASSWORD, password);
        String sign = YiHaoMd5.md5(httpReqData);
        httpReqData.put(RalroVexConstant.SIGN, sign);
        return YiHaoMap2String.mapToString(httpReqData);
    }

    //***手机登录参数
    public static String phoneLogin(String phone_number, String phone_code) {
        getExtraParams();
        httpReqData.put(RalroVexConstant.PHONE_NUMBER, phone_number);
        httpReqData.put(RalroVexConstant.PHONE_CODE, phone_code);
        String sign = YiHaoMd5.md5(httpReqData);
        httpReqData.put(RalroVexConstant.SIGN, sign);
        return YiHaoMap2String.mapToString(httpReqData);
    }

    //***账号注册参数
    public static String accountRegister(String account, String password) {
        // Puts the same keys as accountLogin, so for equal arguments and timestamp both return the
        // same string.
        getExtraParams();
        httpReqData.put(RalroVexConstant.ACCOUNT, account);
        httpReqData.put(RalroVexConstant.PASSWORD, password);
        String sign = YiHaoMd5.md5(httpReqData);
        httpReqData.put(RalroVexConstant.SIGN, sign);
        return YiHaoMap2String.mapToString(httpReqData);
    }

    //*** 手机绑定参数
    public static String bindPhone(String account, String token, String phone_number, String phone_code) {
        getExtraParams();
        httpReqData.put(RalroVexConstant.ACCOUNT, account);
        httpReqData.put(RalroVexConstant.TOKEN, token);
        httpReqData.put(RalroVexConstant.PHONE_NUMBER, phone_number);
        httpReqData.put(RalroVexConstant.PHONE_CODE, phone_code);
        String sign = YiHaoMd5.md5(httpReqData);
        httpReqData.put(RalroVexConstant.SIGN, sign);
        return YiHaoMap2String.mapToString(httpReqData);
    }

    //*** 实名认证参数
    public static String realName(String account, String token, String id_card_number, String id_card_name) {
        getExtraParams();
        httpReqData.put(RalroVexConstant.ACCOUNT, account);
        httpReqData.put(RalroVexConstant.TOKEN, token);
        httpReqData.put(RalroVexConstant.ID_CARD_NUMBER, id_card_number);
        httpReqData.put(RalroVexConstant.ID_CARD_NAME, id_card_name);
        String sign = YiHaoMd5.md5(httpReqData);
        httpReqData.put(RalroVexConstant.SIGN, sign);
        return YiHaoMap2String.mapToString(httpReqData);
    }

    //*** 忘记密码参数
    public static String findPassword(String account, String phone_code, String password, int auth_type) {
        getExtraParams();
        httpReqData.put(RalroVexConstant.ACCOUNT, account);
        // No TOKEN is added here, unlike bindPhone and modPassword.
        httpReqData.put(RalroVexConstant.PHONE_CODE, phone_code);
        httpReqData.put(RalroVexConstant.PASSWORD, password);
        // auth_type is stored under AUTH_TYPE, and password under PASSWORD; the server sees
        // these key names, not the parameter names.
        httpReqData.put(RalroVexConstant.AUTH_TYPE, auth_type);
        String sign = YiHaoMd5.md5(httpReqData);
        httpReqData.put(RalroVexConstant.SIGN, sign);
        return YiHaoMap2String.mapToString(httpReqData);
    }

    //*** 修改密码参数
    public static String modPassword(String account, String token, String old_password, String password) {
        getExtraParams();
        httpReqData.put(RalroVexConstant.ACCOUNT, account);
        httpReqData.put(RalroVexConstant.TOKEN, token);
        httpReqData.put(RalroVexConstant.PASSWORD, password);
        // HashMap iteration order does not follow insertion order, so putting OLD_PASSWORD after
        // PASSWORD does not decide where it appears in the MD5 input or the serialized string.
        httpReqData.put(RalroVexConstant.OLD_PASSWORD, old_password);
        String sign = YiHaoMd5.md5(httpReqData);
        httpReqData.put(RalroVexConstant.SIGN, sign);
        return YiHaoMap2String.mapToString(httpReqData);
    }

    //*** 支付参数
    public static String createPay(RalroVexOrderInfo orderInfo) {
        getExtraParams();
        // Account and token come from the platform's current user rather than from orderInfo; if
        // getUserInfo() returns null this throws NullPointerException and the map is left holding
        // only the common fields.
        httpReqData.put(RalroVexConstant.ACCOUNT, RalroVexSDKPlatform.getInstance().getUserInfo().getmAccount());
        httpReqData.put(RalroVexConstant.TOKEN, RalroVexSDKPlatform.getInstance().getUserInfo().getmToken());
        // A null orderInfo throws here, after ACCOUNT and TOKEN are already in the shared map; the
        // next builder's clear discards them.
        httpReqData.put(RalroVexConstant.USER_ID, orderInfo.getUserId());
        httpReqData.put(RalroVexConstant.GOODS_ID, orderInfo.getGoodsId());
        httpReqData.put(RalroVexConstant.GOODS_NAME, orderInfo.getGoodsName());
        httpReqData.put(RalroVexConstant.AMOUNT, orderInfo.getAmount());
        httpReqData.put(RalroVexConstant.GAME_TRADE_NO, orderInfo.getGameTradeNo());
        httpReqData.put(RalroVexConstant.SERVER_ID, orderInfo.getServerId());
        httpReqData.put(RalroVexConstant.SERVER_NAME, orderInfo.getServerName());
        httpReqData.put(RalroVexConstant.ROLE_ID, orderInfo.getRoleId());
        httpReqData.put(RalroVexConstant.ROLE_NAME, orderInfo.getRoleName());
        httpReqData.put(RalroVexConstant.ROLE_LEVEL, orderInfo.getRoleLevel());
        // The hash covers all ten order fields along with account, token and device data.
        String sign = YiHaoMd5.md5(httpReqData);
        httpReqData.put(RalroVexConstant.SIGN, sign);
        return YiHaoMap2String.mapToString(httpReqData);
    }

    //*** 自动登录参数
    public static String autoLogin(String account, String token) {
        // Carries only ACCOUNT and TOKEN on top of the common fields, the same pair createPay
        // reads from the current user.
        getExtraParams();
        httpReqData.put(RalroVexConstant.ACCOUNT, account);
        httpReqData.put(RalroVexConstant.TOKEN, token);
        String sign = YiHaoMd5.md5(httpReqData);
        httpReqData.put(RalroVexConstant.SIGN, sign);
        return YiHaoMap2String.mapToString(httpReqData);
    }
}
