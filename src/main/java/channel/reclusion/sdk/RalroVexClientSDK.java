/*
 * Adapts a channel platform SDK to the base module's interface. init registers a callback with
 * RalroVexSDKPlatform, and that callback turns platform login and pay results into the base
 * module's bundle keys and reports them through onCabbageCallBack. A successful login stores the
 * platform user id in a static field, and doPay later puts that id into each order. Lifecycle,
 * key-event and purchase reports go by reflection to a TouFangModule class; if the class or method
 * is absent, the exception is printed and nothing else happens. init must run first, because
 * doPay, logout, switch and the lifecycle hooks pass along the context it stores.
 */
package channel.reclusion.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

import sdk.yihao.RalroVexSDKPlatform;
import sdk.yihao.bean.RalroVexOrderInfo;
import sdk.yihao.bean.RalroVexUserInfo;
import sdk.yihao.interfaces.RalroVexSDKCallback;

import ralrovex.base.module.RalroVexBaseSDK;

/**
 * SDK封装
 */
public class RalroVexClientSDK extends RalroVexBaseSDK {
    /**
     * Set only in init and null until then; the platform calls and the reflective lifecycle calls
     * pass it on unchecked.
     */
    private Context mContext;
    //登陆成功
    private Bundle loginSuccessBundle = new Bundle();
    //登录失败
    private Bundle loginFailBundle = new Bundle();
    //支付成功
    private Bundle paySuccessBundle = new Bundle();
    //支付失败
    private Bundle payFailBundle = new Bundle();
    //校验成功
    private Bundle verifySuccessBundle = new Bundle();
    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a partly built instance.
     */
    private static volatile RalroVexClientSDK sInst;
    /**
     * Static and set only on login success; doPay reads it, so an order sent before any login
     * carries a null user id.
     */
    private static String userid;

    /**
     * The outer check skips the lock once the instance exists. The inner check stops two threads
     * that both saw null from each creating one.
     */
    public static RalroVexClientSDK getInstance() {
        if (sInst == null) {
            synchronized (RalroVexClientSDK.class) {
                if (sInst == null) {
                    sInst = new RalroVexClientSDK();
                }
            }
        }
        return sInst;
    }

    /**
     * 渠道SDK回调
     */
    private RalroVexSDKCallback ralroVexSDKCallback = new RalroVexSDKCallback() {
        // Only login and pay success are mapped; any other action falls to default and is ignored.
        @Override
        public void onSuccess(String action, Bundle bundle) {
            // The result bundles are fields reused across calls, so each callback overwrites the
            // same keys and hands the same Bundle object to onCabbageCallBack again.
            switch (action) {
                case "login_success_callback":
                    //登录相关
                    loginSuccessBundle.putString("access_token", bundle.getString("token"));
                    // The platform token becomes access_token, userId becomes openid and sign is
                    // passed as extend_1.
                    loginSuccessBundle.putString("openid", bundle.getString("userId"));
                    loginSuccessBundle.putString("time", bundle.getString("time"));
                    loginSuccessBundle.putString("extend_1", bundle.getString("sign"));
                    userid = bundle.getString("userId");
                    onCabbageCallBack("LOGIN_SUCCESS", loginSuccessBundle);
                    break;
                case "pay_success_callback":
                    //支付成功
                    paySuccessBundle.putString("transNo", bundle.getString("msg"));
                    // The transNo reported here is the platform bundle's msg value.
                    onCabbageCallBack("PAY_SUCCESS", paySuccessBundle);
                    break;
                default:
                    break;
            }
        }

        // The int code is turned into a string result, for example 1001 becomes "1001". Actions
        // other than the two listed match no case and produce no callback.
        @Override
        public void onFail(String action, Bundle bundle) {
            switch (action) {
                case "login_fail_callback":
                    //登录失败
                    loginFailBundle.putString("result", bundle.getInt("code") + "");
                    loginFailBundle.putString("error_tips", bundle.getString("msg"));
                    onCabbageCallBack("LOGIN_FAIL", loginFailBundle);
                    break;
                case "pay_fail_callback":
                    //支付失败
                    payFailBundle.putString("result", bundle.getInt("code") + "");
                    // A failed payment reports msg under transNo, the same key used on success.
                    payFailBundle.putString("transNo", bundle.getString("msg"));
                    onCabbageCallBack("PAY_FAIL", payFailBundle);
                    break;
            }
        }
    };

    /**
     * The cast to Activity throws for any other Context before INIT_SUCCESS is sent. INIT_SUCCESS
     * is reported once the calls return, without checking their outcome.
     */
    @Override
    public void init(Context context) {
        mContext = context;
        RalroVexSDKPlatform.getInstance().init((Activity) context, ralroVexSDKCallback);
        try {
            // Every reflective call in this class creates a fresh TouFangModule through
            // newInstance, so these calls keep no module instance between them. Any failure is
            // caught and init goes on.
            Class<?> aClass = Class.forName("toufang.sdk.module.TouFangModule");
            Object module = aClass.newInstance();
            Method method = aClass.getDeclaredMethod("onCreat", Context.class);
            method.invoke(module, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //初始化成功回调
        onCabbageCallBack("INIT_SUCCESS", null);
    }

    @Override
    public void doLogin(Activity context) {
        RalroVexSDKPlatform.getInstance().doLogin(context);
    }

    /**
     * A missing pay_params, bad JSON or a missing key lands in the catch. There the order is not
     * sent and only a stack trace is printed; no PAY_FAIL callback is made.
     */
    @Override
    public void doPay(Bundle params) {
        try {
            JSONObject payJson = new JSONObject(params.getString("pay_params"));
            String amount = payJson.getString("amount");
            String goodsId = payJson.getString("goods_id");
            String goodsName = payJson.getString("goods_name");
            String roleId = payJson.getString("role_id");
            String roleLevel = payJson.getString("role_level");
            String roleName = payJson.getString("role_name");
            String serverId = payJson.getString("server_id");
            String serverName = payJson.getString("server_name");
            //填充订单信息
            RalroVexOrderInfo yiOrderInfo = new RalroVexOrderInfo();
            yiOrderInfo.setUserId(userid);
            yiOrderInfo.setGoodsId(goodsId);
            // Goods, server and role names are lowercased before sending, while amount, ids and
            // role level pass unchanged.
            yiOrderInfo.setGoodsName(goodsName.toLowerCase());
            yiOrderInfo.setAmount(amount);
            // The game trade number comes from the outer bundle's jh_trade_no, not from the
            // pay_params JSON.
            yiOrderInfo.setGameTradeNo(params.getString("jh_trade_no"));
            yiOrderInfo.setServerId(serverId);
            yiOrderInfo.setServerName(serverName.toLowerCase());
            yiOrderInfo.setRoleId(roleId);
            yiOrderInfo.setRoleName(roleName.toLowerCase());
            yiOrderInfo.setRoleLevel(roleLevel);
            RalroVexSDKPlatform.getInstance().doPay(mContext, yiOrderInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doLogout() {
        // LOGOUT_SUCCESS is reported right after the platform call, without waiting for any
        // platform callback. The static userid is not cleared.
        RalroVexSDKPlatform.getInstance().doLogout(mContext);
        Bundle bundle = new Bundle();
        bundle.putString("exit_existed", "1");
        onCabbageCallBack("LOGOUT_SUCCESS", bundle);
    }

    @Override
    public void doSwitch() {
        // Uses the same platform logout as doLogout but reports SWITCH_ACCOUNT_SUCCESS; no new
        // login is started here.
        RalroVexSDKPlatform.getInstance().doLogout(mContext);
        Bundle bundle = new Bundle();
        bundle.putString("exit_existed", "1");
        onCabbageCallBack("SWITCH_ACCOUNT_SUCCESS", bundle);
    }

    @Override
    public void doVerify(Activity context) {
        RalroVexUserInfo userInfo = RalroVexSDKPlatform.getInstance().getUserInfo();
        // With no user info the method returns with no VERIFY_RESULT callback at all.
        if (userInfo == null) {
            return;
        }
        // The login data bundle holds the id card of the login reply, updated by real-name
        // verification.
        verifySuccessBundle.putString("idCard_number", userInfo.getLoginDataBundle().getString("idcard_num"));
        verifySuccessBundle.putString("idCard_name", userInfo.getLoginDataBundle().getString("idcard_name"));
        onCabbageCallBack("VERIFY_RESULT", verifySuccessBundle);
    }

    //游戏关键事件提交，转发给投放模块
    @Override
    public void doSubmitACHV(Bundle params) {
        // The caller's bundle is passed unchanged to onSubmitData(Bundle).
        try {
            Class<?> aClass = Class.forName("toufang.sdk.module.TouFangModule");
            Object module = aClass.newInstance();
            Method method = aClass.getDeclaredMethod("onSubmitData", Bundle.class);
            method.invoke(module, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doExitApp() {
        // Does not call the platform and reports exit_existed "0", whereas logout and switch
        // report "1".
        Bundle bundle = new Bundle();
        bundle.putString("exit_existed", "0");
        onCabbageCallBack("EXIT_SUCCESS", bundle);
    }

    /**
     * This hook and the following ones through startCpaturer have empty bodies for this channel.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void startCpaturer(Bitmap bitmap) {
    }

    /**
     * This channel supplies no order data or server pay result, so both methods return null.
     */
    @Override
    public String getChannelOrderData() {
        return null;
    }

    @Override
    public Bundle serverPayResult() {
        return null;
    }

    @Override
    public void onResume() {
        try {
            // Passes the stored mContext, not an argument, so before init the module receives
            // null.
            Class<?> aClass = Class.forName("toufang.sdk.module.TouFangModule");
            Object module = aClass.newInstance();
            Method method = aClass.getDeclaredMethod("onResume", Context.class);
            method.invoke(module, mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        try {
            Class<?> aClass = Class.forName("toufang.sdk.module.TouFangModule");
            Object module = aClass.newInstance();
            Method method = aClass.getDeclaredMethod("onPause", Context.class);
            method.invoke(module, mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        try {
            Class<?> aClass = Class.forName("toufang.sdk.module.TouFangModule");
            Object module = aClass.newInstance();
            // The method looked up is named onDestory exactly; another spelling would not be found
            // and would only print a trace.
            Method method = aClass.getDeclaredMethod("onDestory", Context.class);
            method.invoke(module, mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //把订单列表逐条上报给投放模块
    public void login_toufang_pay(JSONObject jsonObject) {
        JSONArray jsonArray;
        try {
            // Entered when data exists or code is 0. A missing code with no data throws, and
            // {"code":0} with no data throws at getString("data"). Both go to the outer catch with
            // nothing reported.
            if (jsonObject.has("data") || jsonObject.getInt("code") == 0) {

                Log.d("xcc_jsonObjec", jsonObject.toString() + "");
                jsonArray = new JSONArray(jsonObject.getString("data"));
                Log.d("xcc_jsonArray", jsonArray + "");
                // A reflection failure skips only that item. A missing field throws JSONException,
                // which ends the loop and skips the remaining items.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject purchase_data = jsonArray.getJSONObject(i);
                    Bundle data = new Bundle();
                    // user_id is read as an int and sent as a string, for example 123 becomes
                    // "123". trade_no is renamed jh_trade_no.
                    data.putString("user_id", purchase_data.getInt("user_id") + "");
                    data.putString("server_id", purchase_data.getString("server_id"));
                    data.putString("jh_trade_no", purchase_data.getString("trade_no"));
                    data.putString("amount", purchase_data.getString("amount"));
                    data.putString("goods_name", purchase_data.getString("goods_name"));
                    data.putString("goods_id", purchase_data.getString("goods_id"));
                    try {
                        Class<?> aClass = Class.forName("toufang.sdk.module.TouFangModule");
                        Object module = aClass.newInstance();
                        Method method = aClass.getDeclaredMethod("onPurchaseEvent", Bundle.class);
                        method.invoke(module, data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //把订单列表逐条上报给投放模块
    public void creat_toufang_pay(JSONObject jsonObject) {
        JSONArray jsonArray;
        try {
            // Uses the same entry rule and per-item handling as login_toufang_pay, and each item
            // likewise goes to onPurchaseEvent.
            if (jsonObject.has("data") || jsonObject.getInt("code") == 0) {

                Log.d("xcc_jsonObjec", jsonObject.toString() + "");
                jsonArray = new JSONArray(jsonObject.getString("data"));
                Log.d("xcc_jsonArray", jsonArray.toString() + "");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject purchase_data = jsonArray.getJSONObject(i);
                    Bundle data = new Bundle();
                    data.putString("user_id", purchase_data.getInt("user_id") + "");
                    data.putString("server_id", purchase_data.getString("server_id"));
                    data.putString("jh_trade_no", purchase_data.getString("trade_no"));
                    data.putString("amount", purchase_data.getString("amount"));
                    data.putString("goods_name", purchase_data.getString("goods_name"));
                    data.putString("goods_id", purchase_data.getString("goods_id"));
                    try {
                        Class<?> aClass = Class.forName("toufang.sdk.module.TouFangModule");
                        Object module = aClass.newInstance();
                        Method method = aClass.getDeclaredMethod("onPurchaseEvent", Bundle.class);
                        method.invoke(module, data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the id under user_id, null included, and forwards it to onRegistEvent; failures are
     * only printed.
     */
    public void registerEvent(String user_id) {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", user_id);
        try {
            Class<?> aClass = Class.forName("toufang.sdk.module.TouFangModule");
            Object module = aClass.newInstance();
            Method method = aClass.getDeclaredMethod("onRegistEvent", Bundle.class);
            method.invoke(module, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same wrapping as registerEvent, but the target is onLoginEvent.
     */
    public void loginEvent(String user_id) {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", user_id);
        try {
            Class<?> aClass = Class.forName("toufang.sdk.module.TouFangModule");
            Object module = aClass.newInstance();
            Method method = aClass.getDeclaredMethod("onLoginEvent", Bundle.class);
            method.invoke(module, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
