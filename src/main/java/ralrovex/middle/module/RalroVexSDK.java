/*
 * Connects a game to a channel client SDK through one process-wide instance whose flags are
 * static. The two-argument onCreate builds the permission list, reads the stored consent flag and
 * then either shows the agreement page or moves to the permission step; each route ends in
 * afterGetPermissions. That method fills the RalroVexSDKAPP statics with configuration and device
 * data, registers resultCallback and starts the channel SDK. Login and pay go through requests to
 * the SDK server, and channel events come back through resultCallback to the game's callback.
 * After a payment starts, a Timer sends messages to mTimerHandler every 20 s, and each message
 * asks the server to report outstanding orders.
 */
package ralrovex.middle.module;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import channel.reclusion.sdk.RalroVexClientSDK;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.xm.xmcommon.XMCommonManager;
import com.xm.xmlog.XMLogAgent;
import com.xm.xmlog.XMLogManager;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import ralrovex.base.module.RalroVexSDKAPP;
import ralrovex.base.module.RalroVexSDKListener;
import ralrovex.middle.module.callback.RalroVexSDKCallback;
import ralrovex.middle.module.conf.RalroVexConf;
import ralrovex.middle.module.http.RalroVexClientParams;
import ralrovex.middle.module.http.RalroVexGameReport;
import ralrovex.middle.module.http.RalroVexHttp;
import ralrovex.middle.module.model.RalroVexSDKACHV;
import ralrovex.middle.module.util.RalroVexLog;
import ralrovex.middle.module.util.RalroVexMiitHelper;
import ralrovex.middle.module.util.RalroVexUtil;
import ralrovex.middle.module.view.RalroVexWebView;

import sdk.yihao.util.YiHaoUtil;

/**
 * Middle layer between the game and the channel client SDK. The game calls login, pay, submitACHV
 * and the lifecycle hooks here, and they are forwarded to RalroVexClientSDK. Channel events come back
 * through resultCallback and are turned into string events on the game's RalroVexSDKCallback. Most
 * state is static, so there is one set of flags per process no matter how many instances exist.
 */
public class RalroVexSDK implements RalroVexBaseSDK,RalroVexSDKActivityLifecycle {

    private static final int REQUEST_CODE = 1080;

    /**
     * mPermissions is the list that is actually requested. onCreate builds it from mPCPermissions,
     * which holds the list exactly as the game passed it.
     */
    private static List<String> mPermissions = new ArrayList<>();
    private static List<String> mPCPermissions = new ArrayList<>();
    /**
     * While true, LoopRequest returns at once. It is set to false just before permissions are
     * requested or the polling thread starts, and back to true once the polled check passes.
     */
    private static boolean isStop = true;
    private Properties props;
    private static volatile RalroVexSDK sInst = null;
    /**
     * Set to true once the permission step finishes, whether the permissions were granted or
     * denied. login, onResume and onPause only forward to the channel SDK after that.
     */
    private static boolean isAllGranted = false;
    private static boolean isGuestLogin = false;
    /**
     * Makes onResume send FIRST_AUTHORIZATION_SUCCESS at most once per process.
     */
    private static  boolean isCallBackPermission = false;
    private static boolean isRefuse;
    /**
     * Set after hasPermission has run afterGetPermissions, so that a later noPermission callback
     * does not run setup a second time.
     */
    private static boolean permissionsDone = false;
    /**
     * The order-polling timer and its tick count are shared between startTimer and the two pay
     * paths. Both pay paths cancel the timer before they call startTimer again.
     */
    private static Timer timer;
    private static int timerCount=0;
    /**
     * Assigned in afterGetPermissions and null before that. The web-pay branch and doCpPayCallback
     * dereference it.
     */
    public static Activity uiActivity = null;
    private static int certificationCode = 0;
    /**
     * The Activity passed to onCreate. Every use casts it back to Activity, so it must be an
     * Activity for runOnUiThread and the permission requests to work.
     */
    private static Context mContext;

    /**
     * Returns null until the first onCreate has run.
     */
    public RalroVexClientSDK getmClientSDK() {
        return mClientSDK;
    }

    private RalroVexClientSDK mClientSDK;
    /**
     * The game's callback, set by setRalroVexSDKCallback. beforAgree, onResume and most
     * resultCallback cases call it without a null check, so it has to be set before those paths
     * run.
     */
    private RalroVexSDKCallback sdkCallbackToCP;
    private ApplicationInfo appInfo;
    private RalroVexMiitHelper miitHelper;
    PackageInfo packageInfo;
    /**
     * Built without a Looper argument, so it posts to the thread that created the instance. It is
     * used for the report sent 3 s after setup.
     */
    private Handler handler = new Handler();
    String isAgreeShow;
    /**
     * Created when the class loads, on that thread's looper. Each message with what == 0, sent by
     * the timer thread, starts one order-callback request on this handler's thread.
     */
    private static Handler mTimerHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            if (msg.what==0){
                creat_ordersCallback();
            }
        }
    };

    /**
     * Double-checked locking on the volatile sInst gives one lazily built instance. Most flags are
     * static, so other instances would share them anyway.
     */
    public static RalroVexSDK getsInst() {
        if (sInst == null) {
            synchronized (RalroVexSDK.class) {
                if (sInst == null) {
                    sInst = new RalroVexSDK();
                }
            }
        }
        return sInst;
    }

    /**
     * 判断渠道是否初始化
     */
    static boolean isInit = false;

    /**
     * Runs the channel login on mContext's UI thread once the permission step is done. A call made
     * earlier only sets islogined, and afterGetPermissions replays it with mContext instead of the
     * activity passed here.
     */
    @Override
    public void login(final Activity activity) {
        Log.d("xcc", "login interface");
        if (isAllGranted) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("xcc_test", "yihaosdk" + activity);
                    mClientSDK.doLogin(activity);
                }
            });

        } else {
            islogined = true;
        }
    }

    /**
     * Asks the SDK server for order data, copies the returned fields into the game's bundle, and
     * then either opens a web page or hands the order to the channel SDK through YHPay. The
     * outcome reaches the game later as PAY_SUCCESS or PAY_FAIL.
     */
    @Override
    public void pay(final Bundle bundle) {
        // A repeated call that lands within the debounce window returns here, and the game gets no
        // pay event for it.
        if(RalroVexUtil.isFastDoubleClick()){
            Log.d("xcc", "重复点击支付过快");
            return;
        }
        Log.d("xcc", "login interface");
        RalroVexHttp http = new RalroVexHttp();
        RalroVexLog.debug("JEDI_XCC", "RalroVex_SDK_PAY :" + RalroVexConf.RALROVEX_SDK_PAY);
        //请求获取参数及跳检测域名的规则开关
        http.sendGet(RalroVexConf.RALROVEX_SDK_PAY,
                RalroVexClientParams.getPayData(bundle), 1, new RalroVexSDKCallback() {
                    @Override
                    public void onResult(String msg, JSONObject resultObject) {
                        switch (msg) {
                            case "HTTP_REQUEST_SUCCESS":
                                try {
                                    // getString throws when sdk_info is absent, so a response
                                    // without it goes to the catch, and the game gets PAY_FAIL.
                                    if(new JSONObject(resultObject.getString("data")).getString("sdk_info") !=null) {
                                        // sdk_info, jh_trade_no and jh_callback_url are read with
                                        // getString, so a missing field throws and ends in
                                        // PAY_FAIL.
                                        bundle.putString("sdk_info",new JSONObject(resultObject.getString("data")).getString("sdk_info").toString());
                                    }
                                    bundle.putString("jh_trade_no",new JSONObject(resultObject.getString("data")).getString("jh_trade_no"));
                                    bundle.putString("jh_callback_url",new JSONObject(resultObject.getString("data")).getString("jh_callback_url"));
                                    // optString falls back to "" when params is absent, so a
                                    // missing params field does not fail the payment.
                                    bundle.putString("pay_params",new JSONObject(resultObject.getString("data")).optString("params",""));
                                    //下发跳转域名规则字段
                                    int rule = new JSONObject(resultObject.getString("data")).optInt("switch_pay",0);
                                    Log.d("XCC","can_switch ="+rule);
                                    //为1时跳转下发的url地址 否则走原支付流程
                                    if (rule == 1){
                                        // switch_pay defaults to 0, so only an explicit 1 from the
                                        // server opens the web page. The page gets switch_pay_url
                                        // through a fresh Bundle that shadows the order bundle
                                        // inside this block.
                                        String url = new JSONObject(resultObject.getString("data")).getString("switch_pay_url");
                                        Intent intent = new Intent(uiActivity, RalroVexWebView.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("url", url);
                                        intent.putExtras(bundle);
                                        uiActivity.startActivity(intent);
                                        // The running timer is cancelled first so that startTimer
                                        // builds a new one and resets the tick count to 0;
                                        // otherwise it would add a second task to the old timer.
                                        if (timer != null) {
                                            timer.cancel();
                                            timer = null;
                                        }
                                        startTimer();
                                    }
                                    else {
                                        // This is the normal route, in which the enriched bundle
                                        // goes to the channel's doPay.
                                        YHPay((Activity)mContext,bundle);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    RalroVexSDK.this.sdkCallbackToCP.onResult("PAY_FAIL", resultObject);
                                }
                                break;
                            case " HTTP_REQUEST_FAIL":
                                try {
                                    // Here a nonzero code still goes on to the channel payment. If
                                    // code or msg is missing, getInt or getString throws, and the
                                    // code falls through to PAY_FAIL, as it does for code 0.
                                    if (resultObject.getInt("code") != 0) {
                                        resultObject.getString("msg");
                                        YHPay((Activity)mContext,bundle);
                                        return;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                RalroVexLog.debug("JEDI_XCC","支付失败 :" + resultObject.toString());
                                RalroVexSDK.this.sdkCallbackToCP.onResult("PAY_FAIL", resultObject);
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Runs doPay on mContext's UI thread and then restarts order polling: the old timer is dropped
     * and a new one ticks at once and then every 20 s.
     */
    public void YHPay(Activity activity,Bundle bundle){
        Log.d("xcc", "YHPay");
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mClientSDK.doPay(bundle);
                if (RalroVexSDK.timer != null) {
                    RalroVexSDK.timer.cancel();
                    RalroVexSDK.timer = null;
                }
                startTimer();
            }
        });
    }

    /**
     * Lets channel code report a payment outcome outside resultCallback. Code 0 becomes
     * PAY_SUCCESS with result "0", and any other value becomes PAY_FAIL with that code as text,
     * for example -1 gives result "-1". Nothing is sent when no game callback is set, and
     * uiActivity must already be assigned.
     */
    public void doCpPayCallback(final int code , final String info){
        if(sdkCallbackToCP != null) {
            uiActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (code == 0) {
                        Map resultSuccessMap = new HashMap();
                        resultSuccessMap.put("result", "0");
                        resultSuccessMap.put("msg", info);
                        sdkCallbackToCP.onResult("PAY_SUCCESS", new JSONObject(resultSuccessMap));
                    }
                    else {
                        RalroVexLog.debug("CBG_XCC", "PAY_FAIL =" + info);
                        Map resultFailMap = new HashMap();
                        resultFailMap.put("result", String.valueOf(code));
                        resultFailMap.put("msg", info);
                        sdkCallbackToCP.onResult("PAY_FAIL", new JSONObject(resultFailMap));
                    }
                }
            });
        }
    }

    /**
     * 提交角色数据
     *
     * @param sdkachv
     */
    @Override
    public void submitACHV(RalroVexSDKACHV sdkachv) {
        // Copies the role data into the key names the channel SDK expects. Numbers are stored as
        // text, so level 35 becomes "35".
        Bundle bundle = new Bundle();
        String roleId = sdkachv.getRoleId();
        String roleName = sdkachv.getRoleName();
        String sName = sdkachv.getServerName();
        String sId = sdkachv.getServerID();
        String roleCTime = sdkachv.getRoleCTime();
        String openuid = sdkachv.getOpenUID();
        String roleLTime = sdkachv.getRoleLevelMTime();
        int roleLevel = sdkachv.getLevel();
        int eventType = sdkachv.getDataType();
        // The debug dialog is shown only when the manifest flag read in afterGetPermissions is the
        // exact text "true".
        if(RalroVexSDKAPP.is_show_debug_ui.equals("true")){
            String value = null;
            // Data types 1 to 5 are role create, role login, level up, currency change and game
            // logout. Any other type leaves the dialog title null.
            switch (eventType) {
                case 1:
                    value = "创建角色";
                    break;
                case 2:
                    value = "角色登录";
                    break;
                case 3:
                    value = "角色升级";
                    break;
                case 4:
                    value = "元宝变更";
                    break;
                case 5:
                    value = "登出游戏";
                    break;
                default:
            }
            showDebugUI(value,"角色Id =" + roleId +"\n"
                    + "角色名 =" + roleName +"\n"
                    + "服务器名 =" + sName +"\n"
                    + "服务器ID =" + sId +"\n"
                    + "角色创建时间 =" + roleCTime +"\n"
                    + "角色openuid =" + openuid +"\n"
                    + "角色升级时间 =" + roleLTime +"\n"
                    + "角色等级 =" + roleLevel
            );
        }
        bundle.putString("openUID", openuid);
        bundle.putString("role_id", roleId);
        bundle.putString("role_name", roleName);
        bundle.putString("role_level", String.valueOf(roleLevel));
        bundle.putString("server_name", sName);
        bundle.putString("server_id",sId);
        bundle.putString("create_time",roleCTime);
        bundle.putString("level_time",roleLTime);
        bundle.putString("event_type", String.valueOf(eventType));
        // This text is built only for the log line that follows.
        String text = "Bundle{";
        for (String key : bundle.keySet()) {
            text += " " + key + " => " + bundle.get(key) + ";";
        }
        text += " }Bundle";

        Log.d("xcc_submit", "submit_data = "+text);
        // The same role data goes both to the game report and to the channel SDK.
        RalroVexGameReport.reportGameData(sdkachv);
        mClientSDK.doSubmitACHV(bundle);
    }

    /**
     * The outcome arrives later through resultCallback as EXIT_SUCCESS or EXIT_FAIL.
     */
    @Override
    public void exitApp() {
        Log.d("xcc", "exitApp");
        mClientSDK.doExitApp();
    }

    public void finish(){
        System.exit(0);
        Map resultSuccessMap = new HashMap();
        resultSuccessMap.put("exit_existed","0");
        sdkCallbackToCP.onResult("EXIT_SUCCESS", new JSONObject(resultSuccessMap));
    }

    @Override
    public void logout() {
        mClientSDK.doLogout();
        Log.d("XCC", "logout");
    }

    /**
     * The outcome arrives through resultCallback as SWITCH_ACCOUNT_SUCCESS or SWITCH_ACCOUNT_FAIL.
     */
    @Override
    public void siwch() {
        mClientSDK.doSwitch();
    }

    public void doGuestLogin() {
        // 游客登录
        isGuestLogin=true;
        if (isLoginSuccess){

        }
    }

    @Override
    public void startCpaturer(Bitmap bt) {
        mClientSDK.startCpaturer(bt);
    }

    /**
     * The verification result comes back through resultCallback as VERIFY_RESULT, with ID number
     * and name.
     */
    @Override
    public void verify(Activity activity) {
        RalroVexClientSDK.getInstance().doVerify(activity);
    }

    /**
     * The permission result is handed straight to the channel SDK. The permission requests made in
     * this class use XXPermissions callbacks instead.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        RalroVexClientSDK.getInstance().onConfigurationChanged(newConfig);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        RalroVexClientSDK.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);

    }

    /**
     * INIT_SUCCESS is sent as soon as the two-argument onCreate returns, which can be before
     * consent, the permission step or channel init has finished. On any call after the first, this
     * method sends nothing.
     */
    @Override
    public void onCreate(Activity activity, List<String> permissions, RalroVexSDKCallback sdkCallback) {
        Log.d("XCC", "onCreate");
        Log.d("XCC", "isInit = " + isInit);
        if (!isInit) {
            onCreate(activity,permissions);
            sdkCallback.onResult("INIT_SUCCESS", null);
        }
    }

    /**
     * Runs only once per process because isInit is static and is never cleared. A new Activity
     * calling onCreate later keeps the first Activity as mContext.
     */
    @Override
    public void onCreate(Activity context, List<String> permissions) {
        Log.d("XCC", "onCreate");
        Log.d("XCC", "isInit = " + isInit);
        if (!isInit) {
            mContext = context;
            isInit = true;
            mClientSDK = RalroVexClientSDK.getInstance();
            mPCPermissions = permissions;
            mPermissions = new ArrayList<>();
            // The loop runs one index past the end of the list so that it can append a final
            // storage permission. A coarse or fine location entry is replaced by fine location
            // followed by storage. For example, [CAMERA, COARSE, READ_PHONE] becomes [CAMERA,
            // FINE, READ_PHONE, WRITE, WRITE]. An empty list leaves mPermissions empty.
            for (int i = 0; i < mPCPermissions.size() + 1; i++) {
                if (i == mPCPermissions.size()) {
                    if (mPCPermissions.size() != 0) {
                        mPermissions.add(i, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                    Log.d("XCC", "  mPermissions    " + i + "permissions.size   " + permissions.size());
                } else if (!permissions.get(i).equals(Manifest.permission.ACCESS_COARSE_LOCATION) && !permissions.get(i).equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    if (mPCPermissions.size() != 0) {
                        mPermissions.add(i, permissions.get(i));
                    }
                } else {
                    if (mPCPermissions.size() != 0) {
                        mPermissions.add(i, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        // Inserting fine location at the same index as storage puts fine location
                        // before storage.
                        mPermissions.add(i, Manifest.permission.ACCESS_FINE_LOCATION);
                    }
                    Log.d("XCC", "  else  if    mPermissions    " + i + "permissions.size   " + permissions.size());
                }
            }
            // The consent flag lives in the "FIRST_agree" preferences. On the first run is_agree
            // is missing, so it is stored as "0" and the choice then rests on the is_activation
            // key. Only the value "1" skips the agreement page.
            sharedPreferences = mContext.getSharedPreferences("FIRST_agree", Context.MODE_PRIVATE);
            isAgreeShow = sharedPreferences.getString("is_agree", "nullData");
            if (isAgreeShow.equals("nullData")) {
                sharedPreferences.edit().putString("is_agree", "0").commit();
                isAgreeShow = sharedPreferences.getString("is_activation", "nullData");

            }
            Log.d("xcc", "isAgreeShow =" + isAgreeShow);
            if (isAgreeShow.equals("1")) {
                // Runtime permissions exist only on API 23 and later, and only for apps that
                // target above 22. Otherwise the code treats everything as granted and goes
                // straight to setup.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mContext.getApplicationInfo().targetSdkVersion > 22) {
                    Log.d("xcc_hg", "一号SDK权限获取入口     这是本来SDK在没开启隐私协议时获取权限的逻辑");
                    // With an empty permission list there is nothing to ask for, and setup goes on
                    // at once.
                    if (mPCPermissions.size() != 0) {
                        isStop = false;
                        getPermissions();
                    } else {
                        isAllGranted = true;
                        afterGetPermissions();
                    }


                } else {
                    isAllGranted = true;
                    afterGetPermissions();
                }
            } else {
                // Shows the agreement page. The permission and setup steps continue from
                // beforAgree.
                getAgree();
            }
        }
    }

    static SharedPreferences sharedPreferences;
    String FIRST_AUTHORIZATION_SUCCESS = "";

    /**
     * Called with the user's choice on the agreement page. A false choice only sets
     * FIRST_AUTHORIZATION_SUCCESS. A true choice on API 23 and later sends
     * FIRST_AUTHORIZATION_SUCCESS at once, and onResume can send it again later because
     * isCallBackPermission is set only there.
     */
    public void beforAgree(boolean isAgree) {
        Log.d("XCC", "beforAgree =" + isAgree);
        FIRST_AUTHORIZATION_SUCCESS = "1";
        Log.d("xcc", "before ISAGREE");
        if (isAgree) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mContext.getApplicationInfo().targetSdkVersion > 22) {
                sdkCallbackToCP.onResult("FIRST_AUTHORIZATION_SUCCESS", null);
                Log.d("xcc_hg", "一号SDK权限获取入口在同意隐私协议之后     这是本来SDK在没开启隐私协议时获取权限的逻辑");
                if (mPCPermissions.size() != 0) {

                    // Unlike the matching branch in onCreate, this path leaves isStop unchanged,
                    // and getPermissions' callbacks run setup.
                    getPermissions();
                } else {
                    // With no permissions to request, a thread checks the grant state every 1.5 s
                    // until it passes; checkPermissions then runs afterGetPermissions on the UI
                    // thread.
                    isStop = false;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The loop ends once checkPermissions sets isStop. An interrupt is
                            // logged and the loop keeps running.
                            while (!isStop) {
                                try {
                                    Log.d("xcc", "thread    isstop    " );
                                    Thread.sleep(1500);
                                    Log.d("xcc", "thread  aftr sleep ");
                                    LoopRequest();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).start();
                }

            } else {
                isAllGranted = true;
                afterGetPermissions();
            }
        }
    }

    private void LoopRequest() {
        Log.d("xcc", "     isStop "+ isStop );
        // isStop can turn true during the 1.5 s sleep, so the check is repeated before any
        // permission lookup.
        if (isStop) {
            return;
        }
        checkPermissions();

    }

    // 未同意隐私协议时弹出隐私协议页面
    private void getAgree() {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The page is built and shown on mContext's UI thread.
                    RalroVexRuleWeb showWeb = new RalroVexRuleWeb(mContext);
                    String url = "";
                    try {
                        // If the package lookup fails, url stays "" and the page is shown with an
                        // empty address. A missing meta-data key puts the text "null" into the
                        // query.
                        ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
                        String gameId = String.valueOf(appInfo.metaData.get("RALROVEX_GAME_ID"));
                        String thirdChannelId = String.valueOf(appInfo.metaData.get("THIRD_CHANNEL_APP_ID"));
                        String channelId = RalroVexSDKAPP.packageId;
                        String pckId = String.valueOf(appInfo.metaData.get("RALROVEX_PKG_ID"));
                         url = "https://sdk-api.example/agreement/privacy?game_id=" + gameId + "&channel=" + thirdChannelId + "&package_id=" + pckId;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    Log.d("xcc", "获取数据  agree url" + url);
                    showWeb.setUrl(url);
                    showWeb.show();
                }
            });
    }

    /**
     * Reads configuration and device data into the RalroVexSDKAPP statics and then starts the channel
     * SDK. A missing meta-data key becomes the string "null" through String.valueOf.
     */
    private void afterGetPermissions() {
        Log.d("XCC", "获取数据_afterGetPermissions");
        try {
            appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            //获取AndroidManifest.xml文件中的meta-data数据
            RalroVexSDKAPP.thirdChannelID = String.valueOf(appInfo.metaData.get("THIRD_CHANNEL_APP_ID"));
            //渠道标识
            RalroVexSDKAPP.thirdChannelFlag = String.valueOf(appInfo.metaData.get("THIRD_CHANNEL_NAME"));
            Log.d("XCC", "RalroVexSDKAPP.thirdChannelFlag =" + RalroVexSDKAPP.thirdChannelFlag);
            //应用包名
            RalroVexSDKAPP.packageName = mContext.getPackageName();
            Log.d("xcc_xml", "   testSH  321 = " + RalroVexSDKAPP.packageName);
            //appkey
            RalroVexSDKAPP.appKey = String.valueOf(appInfo.metaData.get("RALROVEX_APPKEY"));
            Log.d("xcc_xml", "   testSH  322 = " + RalroVexSDKAPP.appKey);
            //一号游戏id
            RalroVexSDKAPP.gameID = String.valueOf(appInfo.metaData.get("RALROVEX_GAME_ID"));
            Log.d("xcc_xml", "   testSH  323 = " + RalroVexSDKAPP.gameID);
            //appName
            int stringId = mContext.getApplicationInfo().labelRes;
            Log.d("xcc_xml", "   testSH  2 = " + stringId);
            RalroVexSDKAPP.gameName = mContext.getString(stringId);
            Log.d("xcc", "appname   = " + RalroVexSDKAPP.gameName);
            // 是否显示sdk前端测试数据的弹窗
            RalroVexSDKAPP.is_show_debug_ui = String.valueOf(appInfo.metaData.get("RALROVEX_DEBUG_UI_SHOW"));
        } catch (PackageManager.NameNotFoundException e) {
            // A failed package lookup skips the remaining meta-data fields but not the rest of
            // setup, so those fields keep whatever values they had.
            e.printStackTrace();
        }

            /**
             * 渠道Id设置：
             * 默认读取channel.properties中的package_id，读取不到则为9999；
             * 投放渠道号“-”前为数字时以该数字为渠道Id
             */
            String channelId = getProperty("package_id");
            if (channelId == null) {
                channelId = "9999";
            }
            // oldPackageId keeps the properties value even when an ad-channel prefix later
            // replaces packageId.
            RalroVexSDKAPP.oldPackageId = channelId;
            try {
                // Example: an ad channel of "123-abc" makes packageId "123", while "abc-1" keeps
                // the properties value. With no "-", indexOf returns -1 and substring throws, and
                // the catch keeps the properties value. sChannel is set before that point, so it
                // still holds the raw text.
                String tfChannel = getTFChannel();
                if (tfChannel == null) {
                    tfChannel = "0";
                }
                RalroVexSDKAPP.sChannel = tfChannel;
                Log.d("xcc_xml", "   RalroVexSDKAPP.oldpckid  0     = " + RalroVexSDKAPP.sChannel);
                if (!tfChannel.equals("0") ) {
                    Log.d("xcc_xml", "   RalroVexSDKAPP.oldpckid  1      = " + RalroVexSDKAPP.oldPackageId);
                    //去掉第一个标线后面的数字
                    String cnum = tfChannel.substring(0, tfChannel.indexOf("-"));
                    Log.d("xcc_xml", "   RalroVexSDKAPP.oldpckid  2       = " + RalroVexSDKAPP.oldPackageId);
                    //判断想要的字段是不是数字,来替换排除一些字段重复的问题
                    boolean isNumber = isNumeric(cnum);
                    if (isNumber) {
                        Log.d("xcc_xml", "   RalroVexSDKAPP.oldpckid  before = " + RalroVexSDKAPP.oldPackageId);
                        channelId = cnum;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d("xcc_xml", "   RalroVexSDKAPP.oldpckid  houmina = " + RalroVexSDKAPP.oldPackageId);
            RalroVexSDKAPP.packageId = channelId;
            Log.d("xcc_xml", "   RalroVexSDKAPP.thirdChannelFlag   = " + RalroVexSDKAPP.sChannel);
            // From here on, uiActivity is usable by the web-pay branch and doCpPayCallback.
            uiActivity = (Activity) mContext;
            Log.d("xcc_xml", "   testSH  1 = " + uiActivity);
            RalroVexSDKAPP.signMd5 = YiHaoUtil.getSignMd5Str(mContext);
            Log.d("xcc_xml", "   testSH  2 = " + RalroVexSDKAPP.signMd5);
            RalroVexSDKAPP.mac = YiHaoUtil.getLocalMacAddress(mContext);
            Log.d("xcc_xml", "   testSH  3 = " + RalroVexSDKAPP.mac);
            RalroVexSDKAPP.ip = RalroVexUtil.getPhoneIp();
            Log.d("xcc_xml", "   testSH  4 = " + RalroVexSDKAPP.ip);
            RalroVexSDKAPP.serial = RalroVexUtil.getSerialNumber();
            Log.d("xcc_xml", "   testSH  5 = " + RalroVexSDKAPP.serial);
            RalroVexSDKAPP.androidID = YiHaoUtil.getAndroidID(mContext);
            Log.d("xcc_xml", "   testSH  6 = " + RalroVexSDKAPP.androidID);
            //   设备信息
            RalroVexSDKAPP.imei = YiHaoUtil.getImei1(mContext);
            Log.d("xcc_xml", "   testSH  7 = " + RalroVexSDKAPP.imei);
            // The device number falls back from the first IMEI to the second IMEI to the MEID, and
            // the first value that is non-empty is kept.
            if (RalroVexSDKAPP.imei == null || RalroVexSDKAPP.imei.isEmpty()) {
                RalroVexSDKAPP.imei = YiHaoUtil.getImei2(mContext);
            }
            Log.d("xcc_xml", "   testSH  8 = " + RalroVexSDKAPP.imei);
            if (RalroVexSDKAPP.imei == null || RalroVexSDKAPP.imei.isEmpty()) {
                RalroVexSDKAPP.imei = YiHaoUtil.getMeid(mContext);
            }
            Log.d("xcc_xml", "   testSH  9 = " + RalroVexSDKAPP.imei);
            RalroVexSDKAPP.uuid = YiHaoUtil.getUniquePseudoID();
            Log.d("xcc_xml", "   testSH  10 = " + RalroVexSDKAPP.uuid);
            RalroVexSDKAPP.device_num = RalroVexSDKAPP.imei;
            Log.d("xcc_xml", "   testSH  11 = " + RalroVexSDKAPP.device_num);
            RalroVexSDKAPP.device_os = YiHaoUtil.getSystemModel();
            Log.d("xcc_xml", "   testSH  12 = " + RalroVexSDKAPP.device_os);
            RalroVexSDKAPP.device_system = YiHaoUtil.getSystemVersion();
            Log.d("xcc_xml", "   testSH  13 = " + RalroVexSDKAPP.device_system);
            RalroVexSDKAPP.device_factory = YiHaoUtil.getDeviceBrand();
            Log.d("xcc_xml", "   testSH  14 = " + RalroVexSDKAPP.device_factory);
            RalroVexSDKAPP.device_screen = YiHaoUtil.getScreenSize(mContext);
            Log.d("xcc_xml", "   testSH  15 = " + RalroVexSDKAPP.device_screen);
            RalroVexSDKAPP.net_work = YiHaoUtil.isWifiOrMobile(mContext);
            Log.d("xcc_xml", "   testSH  16 = " + RalroVexSDKAPP.net_work);
            RalroVexSDKAPP.sPromoter = "";
            Log.d("xcc_xml", "   testSH  17 = " + RalroVexSDKAPP.sPromoter);
            // This check runs before setIsAgreePrivacy below, so it sees whatever value an earlier
            // call stored.
            if (!RalroVexUtil.checkIsAgreePrivacy(mContext.getApplicationContext()).equals("0")) {
                XMCommonManager.getInstance().init();
                XMLogManager.getInstance().init();
                Log.d("XCC_xml", "xm init finish =");
            }

            Log.d("xcc_xml", "   testSH  18 = " + RalroVexSDKAPP.sPromoter);
            //  协议同意
            RalroVexUtil.setIsAgreePrivacy(mContext.getApplicationContext());
            //  获取OAID
            miitHelper = new RalroVexMiitHelper(new RalroVexMiitHelper.AppIdsUpdater() {
                @Override
                public void OnIdsAvalid(String ids) {
                    Log.d("XCC", "ids =" + ids);
                    RalroVexGameReport.reportFirstActivation(mContext);
                }
            });
            Log.d("xcc_xml", "   testSH  19 = " + RalroVexSDKAPP.sPromoter);
            // The listener is set before init is called, so resultCallback is already in place for
            // any event init raises.
            mClientSDK.setRalrovexSDKListener(resultCallback);
            Log.d("XCC", "gs channel  init  before  =" + mClientSDK);
            mClientSDK.init(mContext);
            Log.d("XCC", "gs channel  init  after  =" + mClientSDK);
            try {
                // The ad module is optional and found by name. If it is missing, the exception is
                // caught and only logged, and setup continues.
                @SuppressLint("PrivateApi") Class<?> clz = Class.forName("RalroVex.ad.module.RalroVexADModule");
                Object obj = clz.newInstance();
                Method initMethod = clz.getDeclaredMethod("onHasPermission", Context.class);
                initMethod.invoke(obj, mContext);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("xcc_xml", "   testSH  167 = " + e);
            }
            miitHelper.getDeviceIds(mContext);
            // Replays a login the game requested before the permission step had finished.
            if (islogined) {
                login((Activity) mContext);
                Log.d("xcc", "before ISAGREE   login  interface");
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RalroVexGameReport.reportFirstActivation(mContext);
                }
            }, 3000L);
    }

    /**
     * Set by login when isAllGranted was still false, and read once at the end of
     * afterGetPermissions.
     */
    boolean islogined = false;
    /**
     * 判断字符串是否是数字
     */
    public static boolean isNumeric(String str) {
        // Scans from the last character to the first with Character.isDigit, so other Unicode
        // digits also pass. An empty string returns true because the loop body never runs, and
        // null throws.
        for (int i = str.length(); --i >= 0; ) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 取“－”以前的数字
     */
    public static String getpcknum(String pkg) {
        // Returns the text before the first "-". With no "-", indexOf is -1 and substring throws
        // StringIndexOutOfBoundsException.
        Log.d("xcc", "  CabbageSDKAPP.tt_channel =" + pkg.substring(0, pkg.indexOf("-")));
        return pkg.substring(0, pkg.indexOf("-"));
    }



    /**
     * Requests a single permission for the game. Success is reported only when every asked
     * permission is granted. With isAllowConstant, the request uses constantRequest, and
     * AUTHORIZATION_FAIL is sent only for a permanent denial. Without it, any denial sends
     * AUTHORIZATION_FAIL.
     */
    public void Authorize(String permissions, final boolean isAllowConstant) {
        if (isAllowConstant) {
            XXPermissions.with((Activity) mContext).permission(permissions).constantRequest().request(new OnPermission() {
                @Override
                public void hasPermission(List<String> granted, boolean isAll) {
                    if (isAll) {
                        RalroVexSDK.this.sdkCallbackToCP.onResult("AUTHORIZATION_SUCCESS", null);
                        // The phone-state notice to XMLogManager is sent only on the
                        // constantRequest branch.
                        XMLogManager.getInstance().onReadPhoneStatePermissionGranted();
                    }
                }

                @Override
                public void noPermission(List<String> denied, boolean never) {
                    if (never){
                        RalroVexSDK.this.sdkCallbackToCP.onResult("AUTHORIZATION_FAIL", null);
                    }
                }
            });
        } else {
            XXPermissions.with((Activity) mContext).permission(permissions).request(new OnPermission() {
                @Override
                public void hasPermission(List<String> granted, boolean isAll) {
                    if (isAll) {
                        RalroVexSDK.this.sdkCallbackToCP.onResult("AUTHORIZATION_SUCCESS", null);
                        Log.d("XCC", "getPermissions   AUTHORIZATION_SUCCESS  callback");
                    }
                }

                @Override
                public void noPermission(List<String> denied, boolean never) {
                    RalroVexSDK.this.sdkCallbackToCP.onResult("AUTHORIZATION_FAIL", null);

                }
            });
        }
    }

    /**
     * Both callbacks set isAllGranted, so setup goes ahead even when some permissions are denied.
     * permissionsDone is set only after afterGetPermissions returns, and it stops a later
     * noPermission callback from running setup again.
     */
    private void getPermissions() {
        Log.d("XCC", "getPermissions");
        XXPermissions.with((Activity) mContext).permission(mPermissions).request(new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean isAll) {
                Log.d("XCC", "hasAllPermission");
                isAllGranted = true;
                afterGetPermissions();
                permissionsDone = true;
            }
            @Override
            public void noPermission(List<String> denied, boolean never) {
                Log.d("XCC", "noPermission");
                isAllGranted = true;
                if (!permissionsDone) {
                    afterGetPermissions();
                }
            }
        });
    }

    /**
     * Runs on the polling thread. isStop is set before setup is posted to the UI thread, so the
     * loop stops after this pass and setup is posted only once.
     */
    private void checkPermissions() {

        Log.d("XCC", "getPermissions");
        boolean granted = XXPermissions.isHasPermission((Activity) mContext, mPermissions.toArray(new String[0]));
        if (granted) {
            isStop = true;
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RalroVexSDK.isAllGranted = true;
                    afterGetPermissions();
                }
            });
        }

    }




    /**
     * Reads the ad-channel text by reflection from an optional class. It returns null when the
     * class or method is missing, or when the call returns null, because calling toString on null
     * throws and the catch handles it.
     */
    protected String getTFChannel() {
        try {
            Class touFangClass = Class.forName("cabbage.toufang.sdk.CabbageTouFang");
            Object touFang = touFangClass.newInstance();
            Object channel = touFangClass.getDeclaredMethod("getTTChannel").invoke(touFang);
            String tt_channel = channel.toString();
            if (!tt_channel.equals(null)) {
                Log.d("xcc_xml", "  CabbageSDKAPP.tt_channel =" + tt_channel);
                return tt_channel;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("xcc_xml", "  CabbageSDKAPP.tt_channel =" + "   getTFChannel()  ");
        return null;
    }

    /**
     * Reloads the properties file on every call. It returns null when the file or the key is
     * missing, and "" when loading fails with IOException. The caller replaces only null with
     * "9999", so "" is kept as the package id.
     */
    protected String getProperty(String key) {
        if ((getClass().getResource("/META-INF/channel.properties") != null)) {
            String value = "";
            try {
                props = new Properties();
                try (InputStream in = getClass().getResourceAsStream("/META-INF/channel.properties")) {
                    props.load(in);
                }
                value = props.getProperty(key);

            } catch (IOException e) {
                e.printStackTrace();
            }
            return value;
        } else {
            return null;
        }

    }

    /**
     * Turns channel SDK events into the event names and JSON shapes the game receives. Every case
     * that calls sdkCallbackToCP needs setRalroVexSDKCallback to have been called first.
     */
    private RalroVexSDKListener resultCallback = new RalroVexSDKListener() {

        @Override
        public void onCallBack(final String event, Bundle data) {
            switch (event) {
                // The channel's init result only logs. The game's INIT_SUCCESS comes from
                // onCreate.
                case "INIT_SUCCESS":
                    Log.d("xcc_jedi_", "sdkCallbackToCP = " + sdkCallbackToCP);
                    break;
                case "VERIFY_RESULT":
                    Map resultVerifyMap = new HashMap();
                    final String certification_idcard_number = data.getString("idCard_number");
                    final String certification_name = data.getString("idCard_name");
                    resultVerifyMap.put("idCard_number",certification_idcard_number);
                    resultVerifyMap.put("idCard_name",certification_name);
                    sdkCallbackToCP.onResult("VERIFY_RESULT", new JSONObject(resultVerifyMap));
                    break;
                case "START_CAPTURER":

                    sdkCallbackToCP.onResult("START_CAPTURER", null);
                    break;
                // Order on success: a register event is sent only if is_reg is 1, then a login
                // event, then order recovery, then LOGIN_SUCCESS to the game, then the optional ad
                // module is given the user id.
                case "LOGIN_SUCCESS":
                    RalroVexLog.debug("JEDI_XCC","CHANNEL_LOGIN_SUCCESS");
                    RalroVexHttp http = new RalroVexHttp();
                    Log.d("XCC","4 =" + data.getString("extend_4"));
                    // A channel login only counts once the SDK server accepts it. The user id,
                    // registration flag and channel openid from its "data" are kept in
                    // RalroVexSDKAPP.
                    http.sendGet(RalroVexConf.RALROVEX_SDK_LOGIN, RalroVexClientParams.getLoginData(data), 1, new RalroVexSDKCallback() {
                        @Override
                        public void onResult(String msg, JSONObject resultObject) {
                            switch (msg) {
                                case "HTTP_REQUEST_SUCCESS":
                                    RalroVexLog.debug("JEDI_XCC","Channel_Login_Success");
                                    try {
                                        Map resultSuccessMap = new HashMap();
                                        resultSuccessMap.put("data", resultObject.getString("data"));
                                        // getInt throws when user_id is not numeric, and the
                                        // JSONException catch then drops the login with no event
                                        // to the game.
                                        int userId = new JSONObject(resultObject.getString("data")).getInt("user_id");
                                        // 服务器返回的用户中心id
                                        RalroVexSDKAPP.jh_userid = new JSONObject(resultObject.getString("data")).getString("user_id");
                                        RalroVexSDKAPP.channel_is_reg = new JSONObject(resultObject.getString("data")).getInt("is_reg");
                                        RalroVexSDKAPP.channel_openid = new JSONObject(resultObject.getString("data")).getString("channel_openid");
                                        if (RalroVexSDKAPP.channel_is_reg == 1) {
                                            registerEvent(String.valueOf(userId));
                                        }
                                        loginEvent(String.valueOf(userId));
                                        resultSuccessMap.put("game_id", RalroVexSDKAPP.gameID);
                                        resultSuccessMap.put("result", "0");
                                        resultSuccessMap.put("msg", "登录成功");
                                        isLoginSuccess = true;
                                        if (RalroVexSDKAPP.is_show_debug_ui.equals("true")) {
                                            showDebugUI("登录成功",resultObject.getString("data"));
                                        }
                                        login_ordersCallback();
                                        // 创建登录回调结果
                                        RalroVexLog.debug("JEDI_XCC","Channel_Login_Success");
                                        sdkCallbackToCP.onResult("LOGIN_SUCCESS", new JSONObject(resultSuccessMap));
                                        try {
                                            @SuppressLint("PrivateApi") Class<?> clz = Class.forName("RalroVex.ad.module.RalroVexADModule");
                                            Object obj = clz.newInstance();
                                            Method uiMethod = clz.getDeclaredMethod("setUserId", int.class);
                                            uiMethod.invoke(obj, userId);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case " HTTP_REQUEST_FAIL":
                                    try {
                                        String errorMsg = resultObject.getString("msg");
                                        int code = resultObject.getInt("code");
                                        Map resultFailMap = new HashMap();
                                        resultFailMap.put("result", String.valueOf(code));
                                        resultFailMap.put("msg", errorMsg);
                                        YiHaoUtil.showToast(mContext, errorMsg);
                                        RalroVexLog.debug("JEDI_XCC","Login_HTTP_REQUEST_FAIL =" + resultObject.toString());
                                        sdkCallbackToCP.onResult("LOGIN_FAIL", new JSONObject(resultFailMap));
                                    }catch (JSONException e){
                                        e.printStackTrace();
                                    }
                                    break;
                            }
                        }
                    });
                    break;
                // The channel's own result code and error_tips text go to the game unchanged.
                case "LOGIN_FAIL":
                    isLoginSuccess = false;
                    Map resultFailLogMap = new HashMap();
                    String error_tips = data.getString("error_tips");
                    String result = data.getString("result");
                    resultFailLogMap.put("result", data.getString("result"));
                    resultFailLogMap.put("msg", data.getString("error_tips"));
                    Log.d("jedi_xcc", "sdkCallbackToCP = " + sdkCallbackToCP);
                    sdkCallbackToCP.onResult("LOGIN_FAIL", new JSONObject(resultFailLogMap));
                    break;
                // A non-null serverPayResult means the payment must be confirmed by the SDK server
                // first. Without it, the channel's transNo is passed on as the success msg.
                case "PAY_SUCCESS":
                    Bundle payResultBundle = RalroVexClientSDK.getInstance().serverPayResult();
                    if(payResultBundle != null){
                        RalroVexHttp payCheckHttp = new RalroVexHttp();
                        payCheckHttp.sendGet(RalroVexConf.RALROVEX_CLIENT_CALLBACK, RalroVexClientParams.questPayResult(payResultBundle), 1, new RalroVexSDKCallback() {
                            @Override
                            public void onResult(String msg, JSONObject resultObject) {
                                switch (msg) {
                                    case "HTTP_REQUEST_SUCCESS":
                                        try {
                                            Map resultSuccessPayMap = new HashMap();
                                            resultSuccessPayMap.put("result", String.valueOf(resultObject.getInt("code")));
                                            resultSuccessPayMap.put("msg", resultObject.getString("msg"));
                                            isLoginSuccess = true;
                                            // Only orders whose orderType is "0" are reported to
                                            // the game. Other types are confirmed without any
                                            // event to the game.
                                            if (payResultBundle.getString("orderType").equals("0")) {
                                                sdkCallbackToCP.onResult("PAY_SUCCESS", new JSONObject(resultSuccessPayMap));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    case " HTTP_REQUEST_FAIL":
                                        try {
                                            Map resultFailMap = new HashMap();
                                            resultFailMap.put("result", String.valueOf(resultObject.getInt("code")));
                                            resultFailMap.put("msg", resultObject.getString("msg"));
                                            if (payResultBundle.getString("orderType").equals("0")) {
                                                sdkCallbackToCP.onResult("PAY_FAIL", new JSONObject(resultFailMap));
                                            }
                                            // A failed confirmation is also reported as error
                                            // event "30", with content made of the error code
                                            // followed by the purchase data.
                                            Bundle payFailBundle = new Bundle();
                                            payFailBundle.putString("event", "30");
                                            payFailBundle.putString("content", "error" + resultObject.getInt("code") + payResultBundle.getString("purchase_data"));
                                            reportError(payFailBundle);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                }
                            }
                        });
                    }else {
                        Map resultSuccessPayMap = new HashMap();
                        resultSuccessPayMap.put("result", "0");
                        resultSuccessPayMap.put("msg", data.getString("transNo"));
                        sdkCallbackToCP.onResult("PAY_SUCCESS", new JSONObject(resultSuccessPayMap));
                    }
                    break;

                case "PAY_FAIL":
                    RalroVexLog.debug("JEDI_XCC", "PAY_FAIL =" + data.getString("transNo"));
                    Map resultFailPayMap = new HashMap();
                    resultFailPayMap.put("result", data.getString("result"));
                    resultFailPayMap.put("msg", data.getString("transNo"));
                    sdkCallbackToCP.onResult("PAY_FAIL", new JSONObject(resultFailPayMap));
                    break;

                // The stored channel openid is cleared so that later requests do not carry the old
                // account.
                case "LOGOUT_SUCCESS":
                    isLoginSuccess = false;
                    RalroVexSDKAPP.channel_openid = "";
                    RalroVexLog.debug("JEDI_XCC","LOGOUT_SUCCESS ");
                    sdkCallbackToCP.onResult("LOGOUT_SUCCESS", null);
                    break;

                case "LOGOUT_FAIL":
                    RalroVexLog.debug("JEDI_XCC","LOGOUT_FAIL ");
                    sdkCallbackToCP.onResult("LOGOUT_FAIL", null);
                    break;

                // Unlike logout, this clears the login flag but leaves channel_openid in place.
                case "SWITCH_ACCOUNT_SUCCESS":
                    isLoginSuccess = false;
                    RalroVexLog.debug("JEDI_XCC","SWITCH_ACCOUNT_SUCCESS");
                    sdkCallbackToCP.onResult("SWITCH_ACCOUNT_SUCCESS", null);
                    break;

                case "SWITCH_ACCOUNT_FAIL":
                    RalroVexLog.debug("JEDI_XCC","SWITCH_ACCOUNT_FAIL");
                    sdkCallbackToCP.onResult("SWITCH_ACCOUNT_FAIL", null);
                    break;
                case "EXIT_SUCCESS":
                    RalroVexLog.debug("JEDI_XCC","EXIT_SUCCESS");
                    Map resultExitMap = new HashMap();
                    resultExitMap.put("exit_existed",data.getString("exit_existed"));
                    Log.d("XCC", "exitMap = " + data.getString("exit_existed"));
                    sdkCallbackToCP.onResult("EXIT_SUCCESS", new JSONObject(resultExitMap));
                    break;
                case "EXIT_FAIL":
                    RalroVexLog.debug("JEDI_XCC","EXIT_FAIL");
                    sdkCallbackToCP.onResult("EXIT_FAIL", null);
                    break;
                case "INIT_FAIL":
                    break;
                // The channel's bundle is sent unchanged to the error-report endpoint.
                case "report_error":
                    reportError(data);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * This and the other lifecycle forwards need onCreate to have set mClientSDK first.
     */
    @Override
    public void onStart(Activity activity) {
        mClientSDK.onStart();
    }

    @Override
    public void onRestart(Activity activity) {
        mClientSDK.onRestart();
    }

    /**
     * Nothing reaches the channel SDK or XMLogAgent until the permission step is done. The first
     * resume after that also sends FIRST_AUTHORIZATION_SUCCESS to the game, once.
     */
    @Override
    public void onResume(Activity activity) {
        Log.d("XCC", "XM  onResume");
        if (isAllGranted) {
            Log.d("XCC", "XM  onResume");
            XMLogAgent.onResume(activity.getLocalClassName());
            Log.d("XCC", "XM  onResume");
            mClientSDK.onResume();

        }
        if (isAllGranted && !isCallBackPermission) {
            isCallBackPermission = true;
            sdkCallbackToCP.onResult("FIRST_AUTHORIZATION_SUCCESS", null);
            Log.d("XCC"," first_authorization    XM  onResume");

        }
    }

    boolean isPause = false;

    @Override
    public void onPause(Activity activity) {
        // Pauses before the permission step finishes are not forwarded to the channel SDK. Only
        // isPause records them.
        if (isAllGranted) {
            XMLogAgent.onPause(activity.getLocalClassName());
            mClientSDK.onPause();
            Log.d("XCC", "XM  onPause");


        } else {
            isPause = true;

        }
        Log.d("XCC", "XM  onPause");
    }

    @Override
    public void onStop(Activity activity) {
        mClientSDK.onStop();
    }

    /**
     * After the listener is unregistered, channel events no longer reach resultCallback. isInit
     * stays true, so a later onCreate does not register it again.
     */
    @Override
    public void onDestroy(Activity activity) {
        Log.d("xcc,", "sdk_onDestroy");
        mClientSDK.onDestroy();
        mClientSDK.unRegisterRalroVexSDKListener();
    }

    @Override
    public void onNewIntent(Intent intent) {
        mClientSDK.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mClientSDK.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Must be called before onCreate's consent and permission paths run, because beforAgree,
     * onResume and resultCallback use this callback without a null check.
     */
    public void setRalroVexSDKCallback(RalroVexSDKCallback callback) {
        this.sdkCallbackToCP = callback;
    }

    public void isShowLog(boolean isShow) {
        RalroVexConf.showLog = isShow;
    }

    /**
     * The dialog is built on the calling thread and shown on mContext's UI thread, so callers on
     * HTTP callbacks can use it.
     */
    @SuppressLint("DefaultLocale")
    public void showDebugUI(String uiTitle , String msg){
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(uiTitle);
        builder.setMessage(msg);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                builder.show();
            }
        });
    }

    /**
     * The server's reply is only logged, and no result reaches the game.
     */
    private void reportError(Bundle bundle){
        RalroVexHttp httpError = new RalroVexHttp();
        httpError.sendGet(RalroVexConf.RALROVEX_REPORT_ERROR, RalroVexClientParams.reportError(bundle), 1, new RalroVexSDKCallback() {
            @Override
            public void onResult(String msg, JSONObject resultObject) {
                Log.d("xcc","report=" + resultObject.toString());
            }
        });
    }

    /**
     * 登录成功通知服务器拉去订单补单
     */
    private void login_ordersCallback(){
        // After a login the server confirms, asks the server for orders still to be delivered and
        // passes its reply to the channel's login_toufang_pay.
        RalroVexHttp callbackHttp = new RalroVexHttp();
        callbackHttp.sendGet(RalroVexConf.RALROVEX_ORDERS_CALL, RalroVexClientParams.ordersCallClient(), 1, new RalroVexSDKCallback() {
            @Override
            public void onResult(String msg, JSONObject resultObject) {
                RalroVexClientSDK.getInstance().login_toufang_pay(resultObject);
            }
        });
    }

    /**
     * 启动计时器
     */
    private void startTimer() {
        //startTime 定时消息开始时间
        //period 定时消息间隔时间
        if (timer == null) {
            // The count is reset only when a new Timer is created, so a call on a live timer adds
            // a second task that shares the count.
            timerCount=0;
            timer = new Timer();
        }
        // The task fires at once and then every 20 s. Each run sends a message; when the count is
        // 10, the run also cancels. Counts 0 to 10 give 11 requests over about 200 s, and the
        // count is left at 1 afterwards.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.d("xcc_timer","timeCount ="+timerCount);
                if(timerCount == 10){
                    timer.cancel();
                    timer = null;
                    timerCount = 0;
                }
                timerCount = timerCount + 1;
                Message message = new Message();
                message.what = 0;
                mTimerHandler.sendMessage(message);
            }
        }, 0, 20000);
    }

    /**
     * Runs on mTimerHandler's thread for each tick. It uses the same endpoint as
     * login_ordersCallback but hands the reply to creat_toufang_pay.
     */
    private static void creat_ordersCallback(){
        Log.d("xcc_timer","creat_ordersCallback");
        RalroVexHttp callbackHttp = new RalroVexHttp();
        callbackHttp.sendGet(RalroVexConf.RALROVEX_ORDERS_CALL, RalroVexClientParams.ordersCallClient(), 1, new RalroVexSDKCallback() {
            @Override
            public void onResult(String msg, JSONObject resultObject) {
                RalroVexClientSDK.getInstance().creat_toufang_pay(resultObject);
            }
        });
    }
    private void registerEvent(String key) {
        RalroVexClientSDK.getInstance().registerEvent(key);
    }
    private void loginEvent(String key) {
        RalroVexClientSDK.getInstance().loginEvent(key);
    }
    /**
     * Set true by a login or payment the server confirms, and false by LOGIN_FAIL, LOGOUT_SUCCESS
     * and SWITCH_ACCOUNT_SUCCESS.
     */
    private boolean isLoginSuccess = false;
    /**
     * Calls the channel logout just as logout does. The result reaches the game through the LOGOUT
     * events in resultCallback.
     */
    public void UserCenterlogout(){
        RalroVexClientSDK.getInstance().doLogout();
        Log.d("XCC","floatview  logout  ");
    }

}
