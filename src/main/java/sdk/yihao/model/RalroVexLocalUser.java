/*
 * Caches logged-in accounts in the private preferences of the given Activity. One JSON array
 * string holds an entry per account with its token, phone and ID name and number, and a separate
 * key holds the last account. readLocalUser loads that array into sLocalUsers and fills
 * RalroVexSDKPlatform.sLastLoginAccount and sLastToken. writeLocalUser merges a login Bundle into
 * the loaded array, saves it only when something changed, and updates the last account and token.
 * writeLocalUser works on sLocalUsers as already loaded, so readLocalUser must run first, and both
 * should get the same Activity class because getPreferences names its store after the activity.
 */
package sdk.yihao.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.yihao.RalroVexSDKPlatform;

/**
 * 读取保存用户信息
 */
public class RalroVexLocalUser {
    static String TAG = "RalroVexLocalUser";

    /**
     * The whole account list is stored under this single key as one JSON array string, rewritten
     * in full on each save.
     */
    private static final String ACCOUNTS_INFO_KEY = "userAccountsInfo";
    static final String LAST_LOGIN_KEY = "lastLogin";

    /**
     * Set by readLocalUser, changed in place by writeLocalUser, and serialized whole by
     * saveLocalUser; it stays null until readLocalUser runs.
     */
    static JSONArray sLocalUsers;
    /**
     * Field names inside each stored entry; writeLocalUser reads the Bundle under other keys
     * (phone, idcard_name, idcard_num) and stores them under these.
     */
    static final String ACCOUNT_KEY = "account";
    static final String TOKEN = "token";
    static final String PHONE_NUMBER = "phone_number";
    static final String ID_CARD_NAME = "id_card_name";
    static final String ID_CARD_NUMBER = "id_card_number";

    /**
     * 读取本地最近登录的账号
     */
    static void readLocalSetting(SharedPreferences settings) {

        // Only fills from preferences when memory has no account yet, so an account set earlier in
        // this process wins over the stored one.
        if (TextUtils.isEmpty(RalroVexSDKPlatform.sLastLoginAccount)) {
            RalroVexSDKPlatform.sLastLoginAccount = settings.getString(LAST_LOGIN_KEY, null);
        }
    }

    /**
     * 读取当前登录的账号的信息
     */
    public static boolean readLocalUser(Activity context) {

        // Declared before the try so a parse failure leaves it at 0 and the method returns false.
        int len = 0;
        SharedPreferences settings = context.getPreferences(Context.MODE_PRIVATE);
        readLocalSetting(settings);

        // A missing key yields "", which becomes an empty array instead of a parse error.
        String accountsInfo = settings.getString(ACCOUNTS_INFO_KEY, "");
        try {
            if (!accountsInfo.equals("")) {
                sLocalUsers = new JSONArray(accountsInfo);
            } else {
                sLocalUsers = new JSONArray();
            }

            len = sLocalUsers.length();
            if (len > 0) {
                // With a known last account, its token is looked up and sLastToken stays unchanged
                // if no entry matches; without one, the first entry is used, e.g. stored
                // [{account:"a"},{account:"b"}] with no lastLogin picks "a".
                if (RalroVexSDKPlatform.sLastLoginAccount != null) {
                    for (int i = 0; i < len; i++) {
                        // getString throws JSONException when an entry lacks account or token,
                        // which ends the loop; len is already set, so the method still returns
                        // true.
                        if (RalroVexSDKPlatform.sLastLoginAccount.equals(((JSONObject) sLocalUsers.get(i)).getString(ACCOUNT_KEY))) {
                            RalroVexSDKPlatform.sLastToken = ((JSONObject) sLocalUsers.get(i)).getString(TOKEN);
                            break;
                        }
                    }
                } else {
                    RalroVexSDKPlatform.sLastLoginAccount = ((JSONObject) sLocalUsers.get(0)).getString(ACCOUNT_KEY);
                    RalroVexSDKPlatform.sLastToken = ((JSONObject) sLocalUsers.get(0)).getString(TOKEN);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // True whenever at least one account is cached, whether or not the last account was found
        // in it.
        return len > 0;
    }

    /**
     * 写入用户缓存信息
     */
    public static void writeLocalUser(Activity context, Bundle data) {
        try {
            String account = data.getString("account");
            String token = data.getString("token");
            String phone = data.getString("phone");
            String idcard_name =data.getString("idcard_name");
            String idcard_num =data.getString("idcard_num");
            boolean update = false;
            boolean exists = false;
            // The first write in a session sets and stores the current account, so the comparison
            // below does not run against null.
            if (RalroVexSDKPlatform.sLastLoginAccount == null) {
                writeLastLogin(context, account);
                RalroVexSDKPlatform.sLastToken = token;
            }
            try {
                // obj is left pointing at the last entry examined; update is only set right before
                // a break on the matching entry, so obj is that entry when update is true.
                int len = sLocalUsers.length();
                JSONObject obj = null;
                for (int i = 0; i < len; i++) {
                    obj = sLocalUsers.getJSONObject(i);
                    // get throws JSONException for an entry without an account field; the catch
                    // below then treats the account as existing and appends nothing.
                    String acc = (String) obj.get(ACCOUNT_KEY);
                    // optString gives "" for a missing stored field, so a missing phone or ID
                    // value compares as "" against the Bundle value.
                    String phoneTemp = obj.optString(PHONE_NUMBER);//不存在返回默认值 空
                    String idcard_name_temp = obj.optString(ID_CARD_NAME);
                    String idcard_num_temp = obj.optString(ID_CARD_NUMBER);
                    String myToken = null;
                    if(obj.has(TOKEN)){//存在
                        myToken= (String) obj.get(TOKEN);
                    }
                    // Checks run in order (missing token, different token, phone, ID name, ID
                    // number); the first difference marks the entry for update, and no difference
                    // means it is kept as is.
                    if (acc.equals(account)) {
                        // Logs only whether each token is present, never the token itself.
                        Log.d(TAG, "myToken set =" + !TextUtils.isEmpty(myToken));
                        Log.d(TAG, "token set =" + !TextUtils.isEmpty(token));
                        if(TextUtils.isEmpty(myToken)){//不存在 myToken
                            update = true;//更新xml
                            break;
                        }
                        // A null Bundle token never equals the stored one, so it also triggers an
                        // update.
                        if(!myToken.equals(token)){//myToken 和 token 不一致
                            update = true;//更新xml
                            break;
                        }
                        if(!phoneTemp.equals(phone)){//更换手机号
                            update = true;//更新xml
                            break;
                        }
                        if(!idcard_name_temp.equals(idcard_name)){//更换实名信息
                            update = true;//更新xml
                            break;
                        }
                        if(!idcard_num_temp.equals(idcard_num)){//更换实名信息
                            update = true;//更新xml
                            break;
                        }
                        exists = true;//不更新
                        break;
                    }
                }
                // Update implies a match was found, so the entry is overwritten in place and no
                // duplicate is appended.
                if (update) {
                    exists = true;
                    try {
                        obj.put(TOKEN, token);
                        obj.put(PHONE_NUMBER, phone);
                        obj.put(ID_CARD_NAME,idcard_name);
                        obj.put(ID_CARD_NUMBER,idcard_num);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // 缓存数据异常时不追加新账号
                exists = true;
            }
            // No matching entry, so a new one goes at the end; e.g. a cache of ["a"] with login
            // "b" becomes ["a","b"] and is saved.
            if (!exists) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put(ACCOUNT_KEY, account);
                    obj.put(TOKEN, token);
                    obj.put(PHONE_NUMBER,phone);
                    obj.put(ID_CARD_NAME,idcard_name);//实名制信息
                    obj.put(ID_CARD_NUMBER,idcard_num);
                    sLocalUsers.put(obj);
                    update = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Preferences are only rewritten when an entry was changed or added.
            if (update) {
                saveLocalUser(context);
            }
            // sLastLoginAccount is non-null here because the first-write branch above sets it; the
            // stored last account changes only when switching accounts.
            if (!RalroVexSDKPlatform.sLastLoginAccount.equals(account)) {
                writeLastLogin(context, account);
            }
            // The in-memory token always ends as the one just written, even when nothing was
            // saved.
            RalroVexSDKPlatform.sLastToken = token;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 保存缓存
     */
    private static void saveLocalUser(Activity context) {
        // Serializes the whole array, replacing the previously stored string.
        String userAccountInfo = sLocalUsers.toString();
        SharedPreferences settings = context.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(ACCOUNTS_INFO_KEY, userAccountInfo);
        // commit writes synchronously on the calling thread; its boolean result is not checked.
        editor.commit();
    }

    /**
     * 写入本地当前登录的用户
     */
    public static void writeLastLogin(Activity context, String account) {
        // Memory is updated before the store, so the new account is current even if the write
        // fails.
        RalroVexSDKPlatform.sLastLoginAccount = account;
        SharedPreferences settings = context.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(LAST_LOGIN_KEY, account);
        editor.commit();
    }
}
