/*
 * Builds the current user from the data object of a login or register reply. Account, token, user
 * id, time, sign and the popup and heartbeat switches become plain fields, and five values go into
 * a Bundle kept for the local cache. The phone and ID-card getters read that Bundle, so anything
 * later put into it changes what they return. The popup and heartbeat fields have setters and can
 * change after login.
 */
package sdk.yihao.bean;

import android.os.Bundle;

import org.json.JSONObject;

/**
 * 当前登录用户信息，取自登录/注册接口返回的 data
 */
public class RalroVexUserInfo {
    private String mAccount;
    /**
     * Held only as a field; it is not copied into the Bundle.
     */
    private String mPassword;
    private String mToken;
    private String mUserId;
    private String mTime;
    private String mSign;
    private String mShowIdCard;
    private String mIsOpenWin;
    private String mOpenWinMsg;
    private String mOpenWinIsLogout;
    private String mIsOpenHeartbeat;
    /**
     * Interval kept as text, "" when the reply lacks it; it is never parsed here.
     */
    private String mHeartbeatSec;
    private Bundle mLoginDataBundle;

    /**
     * Reads the login reply's data object. optString gives "" for a missing key, so no field is
     * ever null.
     */
    public RalroVexUserInfo(JSONObject data) {
        mAccount = data.optString("account");
        mPassword = data.optString("password");
        mToken = data.optString("token");
        mUserId = data.optString("user_id");
        mTime = data.optString("time");
        mSign = data.optString("sign");
        mShowIdCard = data.optString("show_idcard");
        mIsOpenWin = data.optString("is_open_win");
        mOpenWinMsg = data.optString("open_win_msg");
        mOpenWinIsLogout = data.optString("open_win_is_logout");
        mIsOpenHeartbeat = data.optString("is_open_heartbeat");
        mHeartbeatSec = data.optString("heartbeat_sec");

        // 本地缓存用户信息（RalroVexLocalUser.writeLocalUser 读取的键）
        mLoginDataBundle = new Bundle();
        mLoginDataBundle.putString("account", mAccount);
        mLoginDataBundle.putString("token", mToken);
        mLoginDataBundle.putString("phone", data.optString("phone"));
        // The reply's id_card_name and id_card_number are stored under idcard_name and idcard_num,
        // the keys the getters below read.
        mLoginDataBundle.putString("idcard_name", data.optString("id_card_name"));
        mLoginDataBundle.putString("idcard_num", data.optString("id_card_number"));
    }

    /**
     * Always the same Bundle for this user, so a phone or ID written into it by one dialog is
     * still there when the next dialog saves it, and the phone and id getters read it.
     */
    public Bundle getLoginDataBundle() {
        return mLoginDataBundle;
    }

    public String getmAccount() {
        return mAccount;
    }

    public String getmPassword() {
        return mPassword;
    }

    public String getmToken() {
        return mToken;
    }

    public String getmUserId() {
        return mUserId;
    }

    public String getmTime() {
        return mTime;
    }

    public String getmSign() {
        return mSign;
    }

    public String getmPhone() {
        return mLoginDataBundle.getString("phone");
    }

    public String getmIdCardName() {
        return mLoginDataBundle.getString("idcard_name");
    }

    public String getmIdCardNumber() {
        // Null only if later code removed or nulled the key in the shared Bundle; straight after
        // construction it is at least "".
        return mLoginDataBundle.getString("idcard_num");
    }

    public String getmShowIdCard() {
        return mShowIdCard;
    }

    public String getmIsOpenWin() {
        return mIsOpenWin;
    }

    /**
     * The popup and heartbeat setters overwrite what the login reply gave, without building a new
     * user.
     */
    public void setmIsOpenWin(String mIsOpenWin) {
        this.mIsOpenWin = mIsOpenWin;
    }

    public String getmOpenWinMsg() {
        return mOpenWinMsg;
    }

    public void setmOpenWinMsg(String mOpenWinMsg) {
        this.mOpenWinMsg = mOpenWinMsg;
    }

    public String getmOpenWinIsLogout() {
        return mOpenWinIsLogout;
    }

    public void setmOpenWinIsLogout(String mOpenWinIsLogout) {
        this.mOpenWinIsLogout = mOpenWinIsLogout;
    }

    public String getmIsOpenHeartbeat() {
        return mIsOpenHeartbeat;
    }

    public void setmIsOpenHeartbeat(String mIsOpenHeartbeat) {
        this.mIsOpenHeartbeat = mIsOpenHeartbeat;
    }

    public String getmHeartbeatSec() {
        return mHeartbeatSec;
    }

    public void setmHeartbeatSec(String mHeartbeatSec) {
        this.mHeartbeatSec = mHeartbeatSec;
    }
}
