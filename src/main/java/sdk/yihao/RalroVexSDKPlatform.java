/*
 * Gives a game one entry point to start the SDK, log in, pay and log out, with results reported
 * through a single RalroVexSDKCallback. init fills static RalroVexDeviceInfo fields from the
 * manifest, the device and a device-id helper, and sends a one-time activation report. After
 * login, the code expects setUserInfo, then setAntiAddictionInfo, then doLoginCallback.
 * doLoginCallback either shows an anti-addiction notice or reports success and may start a
 * background heartbeat thread. The user record and the heartbeat flags are static, and both the
 * caller's thread and that heartbeat thread use them.
 */
package sdk.yihao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.yihao.bean.RalroVexDeviceInfo;
import sdk.yihao.bean.RalroVexOrderInfo;
import sdk.yihao.bean.RalroVexUserInfo;
import sdk.yihao.common.RalroVexConstant;
import sdk.yihao.common.RalroVexHttpParms;
import sdk.yihao.common.RalroVexUrl;
import sdk.yihao.interfaces.RalroVexCallback;
import sdk.yihao.interfaces.RalroVexSDKCallback;
import sdk.yihao.model.RalroVexLocalUser;
import sdk.yihao.model.RalroVexModel;
import sdk.yihao.util.YiHaoHttp;
import sdk.yihao.util.YiHaoMiitHelper;
import sdk.yihao.util.YiHaoUtil;
import sdk.yihao.view.RalroVexPayWeb;

public class RalroVexSDKPlatform {
    /**
     * Set by init and used by most later calls in place of their own context argument.
     * setUserInfo, doPay and init cast it to Activity, so init must be given an Activity.
     */
    private Context mContext;
    /**
     * Written only under the class lock in getInstance. Being volatile, any thread that sees it
     * non-null also sees a fully constructed object.
     */
    private static volatile RalroVexSDKPlatform sInst;
    private RalroVexSDKCallback ralroVexSDKCallback;
    private String TAG = "RalroVex";
    public static String sLastLoginAccount;
    public static String sLastToken;
    /**
     * The current session's user: null before setUserInfo and again after doLogout. The heartbeat
     * thread reads it too.
     */
    private static RalroVexUserInfo ralroVexUserInfo;
    /**
     * Once setup has succeeded, later init calls return at once.
     */
    private static boolean isInit;
    /**
     * isCreateThred and isStop are static and volatile: the caller's thread writes them and the
     * heartbeat thread reads isStop on every wake-up.
     */
    private static volatile boolean isCreateThred = true;//true  meaning need to create new thread    false meaning  no need to create new thread
    private static volatile boolean isStop = true;//true  meaning heartbeat requests are skipped    false meaning  heartbeat requests are sent
    /**
     * Lets the heartbeat-driven anti-addiction dialog show once per session. LoopRequest clears it
     * when it shows the dialog, and doLogout sets it back.
     */
    private static boolean isShowAnitAddiction = true;
    private String isActivation = "";
    private SharedPreferences sharedPreferences;

    /**
     * Double-checked locking: the fast path reads the volatile field once into a local, and only a
     * null result takes the lock and checks again before constructing.
     */
    public static RalroVexSDKPlatform getInstance() {
        RalroVexSDKPlatform instance = sInst;
        if (instance == null) {
            synchronized (RalroVexSDKPlatform.class) {
                instance = sInst;
                if (instance == null) {
                    instance = new RalroVexSDKPlatform();
                    sInst = instance;
                }
            }
        }
        return instance;
    }


    public void init(Context context, RalroVexSDKCallback ralroVexSDKCallback) {
        // isInit is set before any setup work and cleared again if a step below throws, so a later
        // call retries the setup.
        if (isInit)
            return;
        try {
            isInit = true;
            this.mContext = context;
            this.ralroVexSDKCallback = ralroVexSDKCallback;
            PackageManager pm = context.getPackageManager();
            // GET_META_DATA is needed for metaData to be filled. If the manifest has no meta-data,
            // the calls below throw, the catch clears isInit, and a later init tries again.
            ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String packageId = YiHaoUtil.getProperty(context, "package_id");
            // Falls back to a fixed package id when the property is absent.
            RalroVexDeviceInfo.package_id = (packageId == null) ? "9999" : packageId;
            RalroVexDeviceInfo.game_id = String.valueOf(applicationInfo.metaData.get(RalroVexConstant.META_DATA_GAME_ID));
            RalroVexDeviceInfo.appkey = String.valueOf(applicationInfo.metaData.get(RalroVexConstant.META_DATA_APPKEY));
            RalroVexDeviceInfo.imei = YiHaoUtil.getImei1(mContext);
            // The device number is the same value as the first IMEI.
            RalroVexDeviceInfo.device_num = RalroVexDeviceInfo.imei;
            RalroVexDeviceInfo.device_os = YiHaoUtil.getSystemModel();
            RalroVexDeviceInfo.device_system = YiHaoUtil.getSystemVersion();
            RalroVexDeviceInfo.device_factory = YiHaoUtil.getDeviceBrand();
            RalroVexDeviceInfo.device_screen = YiHaoUtil.getScreenSize(context);
            RalroVexDeviceInfo.net_work = YiHaoUtil.isWifiOrMobile(context);
            RalroVexDeviceInfo.mac = YiHaoUtil.getLocalMacAddress(context);
            RalroVexDeviceInfo.app_version_name = YiHaoUtil.getVerName(context);
            RalroVexDeviceInfo.app_version_code = String.valueOf(YiHaoUtil.getVersionCode(context));
            RalroVexDeviceInfo.uuid = YiHaoUtil.getUniquePseudoID();
            RalroVexDeviceInfo.imei2 = YiHaoUtil.getImei2(mContext);
            RalroVexDeviceInfo.meid = YiHaoUtil.getMeid(mContext);
            RalroVexDeviceInfo.package_name = mContext.getPackageName();
            RalroVexDeviceInfo.android_id = YiHaoUtil.getAndroidID(context);
            // The OAID is empty until the helper below hands over one.
            RalroVexDeviceInfo.oaid = "";
            RalroVexDeviceInfo.sign_md5 = YiHaoUtil.getSignMd5Str(context);

            // The updater only logs the ids. The anonymous subclass overrides onIds so the OAID is
            // stored whenever the helper delivers it.
            YiHaoMiitHelper miitHelper = new YiHaoMiitHelper(new YiHaoMiitHelper.AppIdsUpdater() {
                @Override
                public void OnIdsAvalid(String ids) {
                    Log.d(TAG, "ids =" + ids);
                }
            }) {
                @Override
                protected void onIds(String oaid, String vaid, String aaid) {
                    // Stored before calling super, so the static field already holds the value
                    // when the base handling runs.
                    RalroVexDeviceInfo.oaid = oaid;
                    super.onIds(oaid, vaid, aaid);
                }
            };
            miitHelper.getDeviceIds(context);
            activationReport(context);
        } catch (Exception e) {
            e.printStackTrace();
            isInit = false;
        }
        // Runs even after a failed setup, so every init call that gets past the isInit check reads
        // the stored local user. The cast requires mContext to be an Activity.
        RalroVexLocalUser.readLocalUser((Activity) mContext);
    }

    /**
     * Sends the activation request only while the stored flag is empty. A failed request leaves
     * the flag empty, so the next successful init path reports again.
     */
    private void activationReport(Context context) {
        sharedPreferences = context.getSharedPreferences("RALROVEX_ACTIVATION", Context.MODE_PRIVATE);
        isActivation = sharedPreferences.getString("is_activation", "");
        Log.d(TAG, "isActivation =" + isActivation);
        if (TextUtils.isEmpty(isActivation)) {
            YiHaoHttp ralroVexHttp = new YiHaoHttp();
            ralroVexHttp.setParams(RalroVexUrl.RALROVEX_ACTIVATION, RalroVexHttpParms.activation(), new RalroVexCallback() {
                @Override
                public void onResult(String type, JSONObject jb) {
                    Log.d(TAG, "activation =" + type + ";" + jb);
                    switch (type) {
                        case RalroVexCallback.HTTP_REQUEST_FAIL:
                            break;
                        case RalroVexCallback.HTTP_REQUEST_SUCCESS:
                            // commit writes synchronously, so the flag is on disk before the
                            // callback returns.
                            sharedPreferences.edit().putString("is_activation", "1").commit();
                            break;
                    }
                }
            });
        }
    }

    /**
     * isFastClick drops rapid repeat taps before the login dialog opens.
     */
    public void doLogin(Context context) {
        if (YiHaoUtil.isFastClick())
            return;
        RalroVexModel.showMainDialog(context);
    }

    /**
     * Creates an order on the server, then, only if the server allows switching, opens
     * RalroVexPayWeb with the returned URL. The payment result arrives later through
     * doPayCallback, not here.
     */
    public void doPay(final Context context, RalroVexOrderInfo ralroVexOrderInfo) {
        if (YiHaoUtil.isFastClick())
            return;

        Log.d("xcc", "yihaosdk pay");
        YiHaoHttp ralroVexHttp = new YiHaoHttp();
        ralroVexHttp.setParams(RalroVexUrl.RALROVEX_CREATE_ORDER, RalroVexHttpParms.createPay(ralroVexOrderInfo), new RalroVexCallback() {
            @Override
            public void onResult(String type, JSONObject jb) {
                Log.d("xcc", "yihaosdk pay back params " + jb.toString());
                switch (type) {
                    case RalroVexCallback.HTTP_REQUEST_FAIL:
                        try {
                            int code = jb.getInt("code");
                            // A fail response with code 0 shows its message as a toast. Any other
                            // code shows it in a hint dialog built on mContext rather than on the
                            // context argument.
                            if (code == 0) {
                                String msg = jb.getString("msg");
                                YiHaoUtil.showToast(context, msg);
                            } else {
                                String msg = jb.getString("msg");
                                RalroVexModel.hint(mContext, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        break;
                    case RalroVexCallback.HTTP_REQUEST_SUCCESS:
                        try {
                            // The data field holds a JSON object encoded as a string, so it is
                            // parsed a second time.
                            JSONObject data = new JSONObject(jb.getString("data"));
                            int can_switch = data.getInt("can_switch");
                            // Read before can_switch is tested. If the key is missing, the
                            // JSONException skips the whole branch, even when can_switch is not 1.
                            String switch_pay_url = data.getString("switch_pay_url");
                            if (can_switch == 1) {
                                Intent intent = new Intent(context, RalroVexPayWeb.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("url", switch_pay_url);
                                intent.putExtras(bundle);
                                ((Activity) context).startActivity(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
    }


    /**
     * Bundle.getInt returns 0 for a missing key, so a bundle without code is reported as
     * pay_success_callback. For example, code 0 gives success and code 1 gives pay_fail_callback.
     */
    public void doPayCallback(Bundle bundle) {
        int code = bundle.getInt("code");
        if (code == 0) {
            ralroVexSDKCallback.onSuccess("pay_success_callback", bundle);
        } else {
            ralroVexSDKCallback.onFail("pay_fail_callback", bundle);
        }
    }

    /**
     * Builds the session user from the login response and saves its login bundle to local storage
     * through the Activity.
     */
    public void setUserInfo(JSONObject jb) {
        ralroVexUserInfo = new RalroVexUserInfo(jb);
        RalroVexLocalUser.writeLocalUser((Activity) mContext, ralroVexUserInfo.getLoginDataBundle());
    }


    /**
     * setUserInfo must have been called first, or ralroVexUserInfo is null; a missing key stops the
     * remaining setters, leaving earlier fields updated.
     */
    public void setAntiAddictionInfo(JSONObject jb) {
        try {
            ralroVexUserInfo.setmIsOpenWin(jb.getString("is_open_win"));
            ralroVexUserInfo.setmOpenWinMsg(jb.getString("open_win_msg"));
            ralroVexUserInfo.setmOpenWinIsLogout(jb.getString("open_win_is_logout"));
            ralroVexUserInfo.setmIsOpenHeartbeat(jb.getString("is_open_heartbeat"));
            ralroVexUserInfo.setmHeartbeatSec(jb.getString("heartbeat_sec"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns null before login and after logout.
     */
    public RalroVexUserInfo getUserInfo() {
        return ralroVexUserInfo;
    }

    /**
     * Needs setUserInfo and setAntiAddictionInfo to have run first, or the field reads fail. When
     * is_open_win is "1", only the anti-addiction dialog is shown and no login success is
     * reported.
     */
    public void doLoginCallback() {
        if (ralroVexUserInfo.getmIsOpenWin().equals("1")) {
            JSONObject jb = new JSONObject();
            try {
                jb.put("open_win_msg", ralroVexUserInfo.getmOpenWinMsg());
                jb.put("open_win_is_logout", ralroVexUserInfo.getmOpenWinIsLogout());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RalroVexModel.anti_addiction(mContext, jb);
        } else {
            Log.d("xcc_f", "RalrovexSDKPlatform dologincallback   open floatview");
            getInstance().showFloat(mContext);
            Log.d("xcc_mainActivity", "flag isShowFloat =    ");

            if (ralroVexUserInfo.getmIsOpenHeartbeat().equals("1")) {
                Log.d("xcc", "捕获是否开启心跳参数 " + ralroVexUserInfo.getmIsOpenHeartbeat() + "心跳间隔时间 " + ralroVexUserInfo.getmHeartbeatSec() + "是否需要创建线程 " + isCreateThred);
                // Called before the flags change. On the first login isCreateThred is still true,
                // so the thread starts; the flags then stop later logins from starting another
                // one.
                OpenHeartBeatREQ(mContext);
                // Enables requests on the thread's next wake-up; the first request is only sent
                // after one full interval.
                isStop = false;
                isCreateThred = false;
            }
            Bundle bundle = new Bundle();
            // The game receives only userId, token, time and sign from the user record.
            bundle.putString("userId", ralroVexUserInfo.getmUserId());
            bundle.putString("token", ralroVexUserInfo.getmToken());
            bundle.putString("time", ralroVexUserInfo.getmTime());
            bundle.putString("sign", ralroVexUserInfo.getmSign());
            ralroVexSDKCallback.onSuccess("login_success_callback", bundle);

        }
    }

    public void doLogout(Context context) {
        // The game is told of the logout first, while the user record still exists. The bundle
        // passed is null.
        ralroVexSDKCallback.onSuccess("logout_success_callback", null);
        ralroVexUserInfo = null;
        sLastLoginAccount = "";
        sLastToken = "";
        // hideFloat ignores its argument and uses mContext.
        getInstance().hideFloat(mContext);
        // The heartbeat thread keeps running with requests suppressed. isCreateThred stays false,
        // so the next login with heartbeat on reuses that thread by clearing isStop.
        isStop = true;
        // Lets the heartbeat anti-addiction dialog show again in the next session.
        isShowAnitAddiction = true;
    }

    public void showUserCenter(Context context) {
        RalroVexModel.showUserCenter(context, true);
    }

    /**
     * The context argument is ignored; the float view is attached through mContext.
     */
    public void showFloat(Context context) {
        Log.d("xcc_f", "RalrovexSDKPlatform   open floatview");
        RalroVexModel.showFloatView(mContext);
    }

    public void hideFloat(Context context) {
        RalroVexModel.hideFloatView(mContext);
    }

    //创建线程定时心跳请求
    private void OpenHeartBeatREQ(Context context) {
        Log.d("xcc", "不需要创建心跳线程    线程是否停止  " + isStop);
        // heartbeat_sec is in seconds; for example "30" gives a 30000 ms sleep. It is parsed
        // before the isCreateThred check, and the value is fixed for the thread's lifetime, so a
        // later login's interval is not applied.
        final int time = Integer.parseInt(ralroVexUserInfo.getmHeartbeatSec()) * 1000;
        if (!isCreateThred) {
            Log.d("xcc", "不需要创建心跳线程线程是否停止  " + isStop);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop has no exit condition. Sending is switched on and off by isStop, which
                // LoopRequest checks after each sleep.
                while (true) {
                    try {

                        Log.d("xcc", "thread    isstop    " + isStop);
                        Thread.sleep(time);
                        Log.d("xcc", "thread  aftr sleep ");
                        LoopRequest();
                    } catch (InterruptedException e) {
                        // An interrupt is only logged, and the loop goes straight into the next
                        // sleep.
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    //循环请求心跳检测接口
    private void LoopRequest() {
        // isStop is true before login and again after doLogout, so wake-ups in those states send
        // nothing; doLogout clears the user before it sets isStop, so a wake-up in between sends
        // nothing either.
        RalroVexUserInfo user = ralroVexUserInfo;
        if (isStop || user == null) {
            return;
        }
        YiHaoHttp ralroVexHttp = new YiHaoHttp();
        // The heartbeat sends the current account and token.
        ralroVexHttp.setParams(RalroVexUrl.RALROVEX_HEART_BEAT, RalroVexHttpParms.autoLogin(user.getmAccount(), user.getmToken()), new RalroVexCallback() {
            @Override
            public void onResult(String type, JSONObject jb) {
                Log.d("xcc", "heartbeat back " + jb);
                switch (type) {
                    case RalroVexCallback.HTTP_REQUEST_FAIL:
                        try {
                            Log.d("xcc", "req fail ");
                            String msg = jb.getString("msg");
                            // A failed heartbeat shows the server's message as a toast on
                            // mContext.
                            YiHaoUtil.showToast(mContext, msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case RalroVexCallback.HTTP_REQUEST_SUCCESS:
                        try {
                            // As in doPay, data is a JSON string that is parsed again. Both event
                            // and event_content must be present, or the exception skips all
                            // handling.
                            JSONObject data = new JSONObject(jb.getString("data"));
                            String event = data.getString("event");
                            Log.d("xcc", "获取返回data 中的event " + event);
                            String event_content = data.getString("event_content");
                            // Only event "1" causes an action. Events "0", "2" and any other value
                            // are just logged.
                            if (event.equals("0")) {     //回调SDK的游戏方  不需要任何操作
                                Log.d("xcc", "event " + event);
                            } else if (event.equals("1")) { //弹出防沉迷弹窗
                                Log.d("xcc", "event " + event);  //用标记防止防沉迷弹窗反复弹出，退出登录后重置
                                // The flag is cleared before the dialog opens, so repeated "1"
                                // events in the same session show it only once.
                                if (isShowAnitAddiction) {
                                    isShowAnitAddiction = false;
                                    RalroVexModel.anti_heartBeat_addiction(mContext, event_content);
                                }
                            } else if (event.equals("2")) {
                                Log.d("xcc", "event " + event);
                            } else {
                                Log.d("xcc", "event " + event); //回调SDK的游戏方  不需要任何操作
                            }
                        } catch (Exception e) {
                            // This catches any exception, including JSON errors and failures while
                            // opening the dialog, so nothing from this handler propagates out of
                            // it.
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });

    }
}
