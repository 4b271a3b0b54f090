/*
 * Builds the query strings for the SDK's HTTP calls. Each builder starts from getExtraParams(),
 * which refills one shared static map with package, channel, game and device fields taken from
 * RalroVexSDKAPP. The builder then adds its own request fields, usually with a time stamp. Most
 * builders then compute an MD5 sign over the map with the app key and add it as sign. Finally the
 * map is turned into a string with YiHaoMap2String. Because the map is shared, each call wipes
 * what the previous call put into it.
 */
package ralrovex.middle.module.http;

import android.os.Bundle;
import android.util.Log;

import channel.reclusion.sdk.RalroVexClientSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ralrovex.base.module.RalroVexSDKAPP;
import ralrovex.middle.module.RalroVexSDK;
import ralrovex.middle.module.conf.RalroVexConf;
import ralrovex.middle.module.model.RalroVexSDKACHV;
import ralrovex.middle.module.util.RalroVexLog;

import sdk.yihao.util.YiHaoMap2String;
import sdk.yihao.util.YiHaoMd5;
import sdk.yihao.util.YiHaoUtil;

public class RalroVexClientParams {
    /**
     * Every builder reuses this one map, so a caller still holding the map from an earlier call
     * sees its contents replaced by the next call to getExtraParams().
     */
    private static Map<String, Object> httpReqData = new HashMap<>();


    public static Map<String, Object> getExtraParams() {
        // Clearing first drops request-specific keys left by the previous builder, such as sign or
        // goods_id, so they do not leak into the next request.
        if (!httpReqData.isEmpty()) httpReqData.clear();

        httpReqData.put("package_name", RalroVexSDKAPP.packageName);
        httpReqData.put("sign_md5", RalroVexSDKAPP.signMd5);
        httpReqData.put("package_id", RalroVexSDKAPP.packageId);
        httpReqData.put("old_package_id", RalroVexSDKAPP.oldPackageId);
        httpReqData.put("tfchannel_id", RalroVexSDKAPP.sChannel);

        httpReqData.put("channel", RalroVexSDKAPP.thirdChannelID);
        httpReqData.put("channel_flag", RalroVexSDKAPP.thirdChannelFlag);


        httpReqData.put("game_name", RalroVexSDKAPP.gameName);
        httpReqData.put("game_id", RalroVexSDKAPP.gameID);

        httpReqData.put("device_type", RalroVexSDKAPP.device_type);
        httpReqData.put("imei", RalroVexSDKAPP.imei);
        // The imei value is sent under two keys, imei and device_num.
        httpReqData.put("device_num", RalroVexSDKAPP.imei);
        httpReqData.put("device_os", RalroVexSDKAPP.device_os);
        httpReqData.put("device_system", RalroVexSDKAPP.device_system);

        httpReqData.put("sdk_version", RalroVexConf.SDK_VERSION);

        httpReqData.put("device_factory", RalroVexSDKAPP.device_factory);
        httpReqData.put("device_screen", RalroVexSDKAPP.device_screen);
        httpReqData.put("android_id", RalroVexSDKAPP.androidID);
        httpReqData.put("net_work", RalroVexSDKAPP.net_work);

        httpReqData.put("uuid", RalroVexSDKAPP.uuid);
        httpReqData.put("mac", RalroVexSDKAPP.mac);

        httpReqData.put("oaid", RalroVexSDKAPP.oaid);
        httpReqData.put("vaid", RalroVexSDKAPP.vaid);
        httpReqData.put("aaid", RalroVexSDKAPP.aaid);
        return httpReqData;
    }


    /**
     * Builds the activation request from the shared fields plus the current time, signed.
     */
    public static String firstActivation() {

        Map<String, Object> httpReqData = getExtraParams();

        String actual_at = Long.toString(YiHaoUtil.getTimeStamp());
        httpReqData.put("time", actual_at);

        // The sign is computed before sign is put into the map, so it covers every other field but
        // not itself; the signed builders below keep the same order.
        String mySign = YiHaoMd5.md5(httpReqData, RalroVexSDKAPP.appKey);
        httpReqData.put("sign", mySign);
        RalroVexLog.debug("JEDI_XCC", "First_requestParams :" + YiHaoMap2String.mapToString(httpReqData));
        return YiHaoMap2String.mapToString(httpReqData);
    }


    public static String getLoginData(Bundle loginReq) {
        Map<String, Object> httpReqData = getExtraParams();

        // Uses the bundle's time when it is present and the current time stamp otherwise, so a
        // caller can fix the time value the sign covers.
        String actual_at = loginReq.getString("time") != null ? loginReq.getString("time") : Long.toString(YiHaoUtil.getTimeStamp());

        httpReqData.put("nickname", loginReq.getString("nickname"));
        httpReqData.put("headurl", loginReq.getString("headurl"));
        httpReqData.put("extend_1", loginReq.getString("extend_1", ""));
        httpReqData.put("extend_2", loginReq.getString("extend_2", ""));
        httpReqData.put("extend_3", loginReq.getString("extend_3", ""));
        httpReqData.put("extend_4", loginReq.getString("extend_4", ""));
        // A missing access_token or openid is sent as "0" rather than left out; extend_1 to
        // extend_4 fall back to empty strings.
        String access_token = loginReq.getString("access_token");
        if (access_token != null) {
            httpReqData.put("access_token", access_token);
        } else {
            httpReqData.put("access_token", "0");
        }

        String openid = loginReq.getString("openid");
        if (openid != null) {
            httpReqData.put("openid", openid);
        } else {
            httpReqData.put("openid", "0");
        }
        httpReqData.put("time", actual_at);
        httpReqData.put("headurl", loginReq.getString("headurl"));
        httpReqData.put("nickname", loginReq.getString("nickname"));

        String mySign = YiHaoMd5.md5(httpReqData, RalroVexSDKAPP.appKey);
        httpReqData.put("sign", mySign);
        RalroVexLog.debug("JEDI_XCC", "Login_requestParams :" + YiHaoMap2String.mapToString(httpReqData));
        return YiHaoMap2String.mapToString(httpReqData);
    }

    public static String getPayData(Bundle payreq) {
        Map<String, Object> httpReqData = getExtraParams();
        // The channel order data comes from RalroVexClientSDK and may be null; in that case no
        // sdk_info field is sent.
        String channelOrderData=RalroVexClientSDK.getInstance().getChannelOrderData();

        payreq.getString("jh_token");
        String goods_id = payreq.getString("goods_id");
        String third_account = payreq.getString("channel_openid");
        String goods_name = payreq.getString("goods_name");//需要下小写
        String amount = payreq.getString("amount");
        String game_trade_no = payreq.getString("game_trade_no");
        String server_id = payreq.getString("server_id");
        String server_name = payreq.getString("server_name");//需要下小写
        String role_id = payreq.getString("role_id");
        String role_name = payreq.getString("role_name");//需要下小写
        int role_level = payreq.getInt("role_level");
        String time = Long.toString(YiHaoUtil.getTimeStamp());


        // When the data parses and has an sdk_info member, only that member is sent; for example
        // {"sdk_info":{"k":"v"}} sends {"k":"v"}. If parsing fails or the member is missing, the
        // catch leaves json as the raw string, and that string is sent as is.
        if (channelOrderData!=null){
            String json=channelOrderData;
            try {
                JSONObject jsonObject = new JSONObject(json);
                json= jsonObject.get("sdk_info").toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            httpReqData.put("sdk_info", json);
        }
        httpReqData.put("goods_id", goods_id);
        httpReqData.put("channel_openid", third_account);
        // Goods, server and role names are lowercased before signing, so the sign covers the
        // lowercased values.
        httpReqData.put("goods_name", goods_name.toLowerCase());
        httpReqData.put("amount", amount);
        httpReqData.put("game_trade_no", game_trade_no);
        httpReqData.put("server_id", server_id);
        httpReqData.put("server_name", server_name.toLowerCase());
        httpReqData.put("role_id", role_id);
        httpReqData.put("role_name", role_name.toLowerCase());
        // role_level comes from getInt, which gives 0 when the bundle has no such key.
        httpReqData.put("role_level", role_level);
        httpReqData.put("time", time);

        String mySign = YiHaoMd5.md5(httpReqData, RalroVexSDKAPP.appKey);
        httpReqData.put("sign", mySign);
        RalroVexLog.debug("JEDI_XCC", "pay_requestParams :" + YiHaoMap2String.mapToString(httpReqData));
        return YiHaoMap2String.mapToString(httpReqData);
    }

    /**
     * Builds the role event report from a RalroVexSDKACHV, sending its data type as event_type.
     */
    public static String pushEventData(RalroVexSDKACHV mData) {

        Map<String, Object> httpReqData = getExtraParams();
        String actual_at = Long.toString(YiHaoUtil.getTimeStamp());

        httpReqData.put("user_id", mData.getUser_id());
        httpReqData.put("role_name", mData.getRoleName());
        httpReqData.put("server_name", mData.getServerName());
        httpReqData.put("role_id", mData.getRoleId());
        httpReqData.put("token", mData.getToken());

        httpReqData.put("role_name", mData.getRoleName());
        httpReqData.put("server_id", mData.getServerID());
        httpReqData.put("server_name", mData.getServerName());
        httpReqData.put("role_level", mData.getLevel());
        httpReqData.put("vip", mData.getVip());
        httpReqData.put("yuanbao", mData.getYuanbao());
        httpReqData.put("time", actual_at);
        httpReqData.put("event_type", mData.getDataType());

        int dataType = mData.getDataType();
        // Adds the time field that fits the event type: 1 adds create_time, 2 adds login_time, and
        // 5 adds logout_time and online_time. Any other type adds none.
        switch (dataType) {
            case 1: // 创建角色
                httpReqData.put("create_time", mData.getRoleCTime());
                break;
            case 2: // 进入服务器
                httpReqData.put("login_time", mData.getLoginTime());
                break;
            case 5: // 退出
                httpReqData.put("logout_time", mData.getLogoutTime());
                httpReqData.put("online_time", mData.getOnlineTime());
                break;
        }

        String mySign = YiHaoMd5.md5(httpReqData, RalroVexSDKAPP.appKey);
        httpReqData.put("sign", mySign);

        RalroVexLog.debug("JEDI_XCC", "pushEventData_requestParams :" + YiHaoMap2String.mapToString(httpReqData));
        return YiHaoMap2String.mapToString(httpReqData);
    }

    /**
     * Builds the purchase check request from a bundle carrying sdk_info, purchase_data, signature,
     * v and jh_trade_no.
     */
    public static String questPayResult(Bundle payreq) {

        Map<String, Object> httpReqData = getExtraParams();
        String actual_at = Long.toString(YiHaoUtil.getTimeStamp());
        httpReqData.put("time", actual_at);

        try {
            // sdk_info arrives as a JSON string, and only its inner sdk_info member is sent. If
            // the string does not parse or lacks that member, sdk_info is left out, and the rest
            // is still signed and returned.
            JSONObject jsonObject = new JSONObject(payreq.getString("sdk_info"));
            httpReqData.put("sdk_info", jsonObject.get("sdk_info").toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        httpReqData.put("purchase_data", payreq.getString("purchase_data"));
        httpReqData.put("signature", payreq.getString("signature"));
        httpReqData.put("v", payreq.getString("v"));

        httpReqData.put("jh_trade_no", payreq.getString("jh_trade_no"));

        String mySign = YiHaoMd5.md5(httpReqData, RalroVexSDKAPP.appKey);
        httpReqData.put("sign", mySign);
        Log.d("questPayResult", YiHaoMap2String.mapToString(httpReqData));
        return YiHaoMap2String.mapToString(httpReqData);
    }

    /**
     * 实名验证
     */
    public static String submitCertificationInfo() {
        // Sends only the shared fields, with no time or sign.
        Map<String, Object> httpReqData = getExtraParams();
        return YiHaoMap2String.mapToString(httpReqData);
    }

    public static String reportError(Bundle payreq) {
        Map<String, Object> httpReqData = getExtraParams();
        // Error reports carry event (an int, 0 when absent) and content, with no time or sign.
        httpReqData.put("event", payreq.getInt("event"));
        httpReqData.put("content", payreq.getString("content"));
        return YiHaoMap2String.mapToString(httpReqData);
    }

    public static String ordersCallClient() {
        Map<String, Object> httpReqData = getExtraParams();
        String actual_at = Long.toString(YiHaoUtil.getTimeStamp());
        httpReqData.put("time", actual_at);

        // user_id comes from RalroVexSDKAPP.jh_userid and is added before signing, so the sign
        // covers it.
        httpReqData.put("user_id", RalroVexSDKAPP.jh_userid);
        String mySign = YiHaoMd5.md5(httpReqData, RalroVexSDKAPP.appKey);
        httpReqData.put("sign", mySign);
        return YiHaoMap2String.mapToString(httpReqData);
    }
}
