/*
 * Shows or hides the SDK's dialogs and floating view from any thread. Each method casts the
 * Context to Activity, so a non-Activity context throws ClassCastException on the caller's thread,
 * then posts a Runnable with runOnUiThread, which runs at once on the UI thread and is queued
 * otherwise. Most screens are built fresh on each call and shown, and no reference is kept, so
 * nothing here dismisses an earlier copy. The float view and the real-name hide go through
 * getInstance accessors instead.
 */
package sdk.yihao.model;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import sdk.yihao.view.RalroVexAccountLogin;
import sdk.yihao.view.RalroVexAntiAddiction;
import sdk.yihao.view.RalroVexBindPhone;
import sdk.yihao.view.RalroVexCenterBindPhone;
import sdk.yihao.view.RalroVexCenterModPassword;
import sdk.yihao.view.RalroVexCenterPhoneInfo;
import sdk.yihao.view.RalroVexCenterRealName;
import sdk.yihao.view.RalroVexCenterRealNameInfo;
import sdk.yihao.view.RalroVexFindPassword;
import sdk.yihao.view.RalroVexGuestAccount;
import sdk.yihao.view.RalroVexHeartBeatAntiAddiction;
import sdk.yihao.view.RalroVexHelpCenter;
import sdk.yihao.view.RalroVexHelpLogin;
import sdk.yihao.view.RalroVexHint;
import sdk.yihao.view.RalroVexMain;
import sdk.yihao.view.RalroVexPhoneCodeLogin;
import sdk.yihao.view.RalroVexRealName;
import sdk.yihao.view.RalroVexRealNamePoint;
import sdk.yihao.view.RalroVexRegister;
import sdk.yihao.view.RalroVexRuleWeb;
import sdk.yihao.view.RalroVexUserCenter;
import sdk.yihao.view.floatView.FloatManager;

/**
 * 在 UI 线程中展示 SDK 各界面
 */
public class RalroVexModel {

    /**
     * 登录界面
     */
    public static void showMainDialog(final Context context) {
        ((Activity) context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Each call builds a new login dialog, so two calls show two dialogs.
                new RalroVexMain(context).show();
            }
        });
    }

    /**
     * 登录帮助界面
     */
    public static void showQuestion(final Context context) {
        ((Activity) context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Help reached from the login flow; showCenterQuestion opens the user-center help
                // instead.
                new RalroVexHelpLogin(context).show();
            }
        });
    }

    public static void showCenterQuestion(final Context context) {
        ((Activity) context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                new RalroVexHelpCenter(context).show();
            }
        });
    }

    public static void showRealNamePoint(final Context context) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Opens the real-name prompt as a new dialog each time.
                new RalroVexRealNamePoint(context).show();
            }
        });
    }

    public static void hideRealNamePoint(final Context context) {
        ((Activity) context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // This hides the shared RalroVexRealName instance from getInstance, not a dialog made
                // by showRealNamePoint.
                RalroVexRealName.getInstance((Activity) context).hide();
            }
        });
    }
    /**
     * 验证码登录界面
     */
    public static void showPhoneCodeDialog(final Context context, final String number) {
        ((Activity) context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The number is set before show() inside the same UI-thread Runnable, so it is in
                // place before the dialog is displayed.
                RalroVexPhoneCodeLogin mPhoneLoginDiaLog = new RalroVexPhoneCodeLogin(context);
                mPhoneLoginDiaLog.setPhoneNumber(number);
                mPhoneLoginDiaLog.show();
            }
        });
    }

    /**
     * 账号登录界面
     */
    public static void showAccountDialog(final Context context) {
        ((Activity) context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Account and password login screen, built fresh per call.
                new RalroVexAccountLogin(context).show();
            }
        });
    }

    /**
     * 游客账号界面
     */
    public static void showGuestInfo(final Context context) {

        ((Activity) context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Guest account screen, built fresh per call.
                new RalroVexGuestAccount(context).show();
            }
        });

    }

    /**
     * 找回密码界面
     */
    public static void showFindPassword(final Context context) {
        ((Activity) context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Password recovery screen, built fresh per call.
                new RalroVexFindPassword(context).show();
            }
        });


    }

    /**
     * 用户注册界面
     */
    public static void showRegister(final Context context) {

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Registration screen, built fresh per call.
                new RalroVexRegister(context).show();
            }
        });


    }

    /**
     * 实名认证界面
     */
    public static void showRealName(final Context context) {
        ((Activity) context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Built with the constructor, so each call gives a dialog separate from the
                // getInstance object that hideRealNamePoint hides.
                new RalroVexRealName(context).show();
            }
        });
    }

    /**
     * 绑定手机界面
     */
    public static void showBindPhone(final Context context) {

        ((Activity) context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Phone binding screen for the login flow; showCenterBindPhone opens the
                // user-center variant.
                new RalroVexBindPhone(context).show();
            }
        });


    }

    /**
     * 规则网页
     */
    public static void showRule(final Context context, final String url) {
        ((Activity) context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The url is set before show() so the page address is in place when the web dialog
                // appears.
                RalroVexRuleWeb ruleWeb = new RalroVexRuleWeb(context);
                ruleWeb.setUrl(url);
                ruleWeb.show();
            }
        });
    }

    /**
     * 用户中心绑定手机界面
     */
    public static void showCenterBindPhone(final Context context) {
        ((Activity) context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // User-center phone binding, built fresh per call.
                new RalroVexCenterBindPhone(context).show();
            }
        });
    }

    /**
     * 用户中心手机信息界面
     */
    public static void showCenterPhoneInfo(final Context context) {
        ((Activity) context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // User-center phone details, built fresh per call.
                new RalroVexCenterPhoneInfo(context).show();
            }
        });
    }

    /**
     * 用户中心实名认证界面
     */
    public static void showCenterRealName(final Context context) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // User-center real-name form; showCenterRealNameInfo shows the already-verified
                // details.
                new RalroVexCenterRealName(context).show();
            }
        });

    }

    /**
     * 用户中心实名信息界面
     */
    public static void showCenterRealNameInfo(final Context context) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // User-center real-name details, built fresh per call.
                new RalroVexCenterRealNameInfo(context).show();
            }
        });

    }

    /**
     * 用户中心修改密码界面
     */
    public static void showModPassword(final Context context) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // User-center password change, built fresh per call.
                new RalroVexCenterModPassword(context).show();
            }
        });
    }

    /**
     * 用户中心展示或关闭
     */
    public static void showUserCenter(final Context context,final Boolean isShow) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new RalroVexUserCenter is created even to close it, so closing depends on
                // dismissUserCenter acting on shared state rather than on this new instance.
                RalroVexUserCenter userCenter = new RalroVexUserCenter(context);
                // isShow must be non-null: unboxing a null Boolean throws NullPointerException
                // inside the Runnable on the UI thread.
                if (isShow){
                    userCenter.show();
                }else{
                    userCenter.dismissUserCenter();
                }
            }
        });
    }

    /**
     * 暂无操作
     */
    public static void hideUserCenter(final Context context) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * 暂无操作
     */
    public static void dismissUserCenter(final Context context) {

    }

    /**
     * 显示悬浮窗
     */
    public static void showFloatView(final Context context) {
        // Logged on the caller's thread, before the show is posted.
        Log.d("xcc_f","RalrovexModel   open floatview");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike the dialogs, the float view comes from FloatManager.getInstance, which
                // hideFloatView also calls with the activity.
                FloatManager.getInstance((Activity) context).show();
            }
        });
    }

    /**
     * 隐藏悬浮窗
     */
    public static void hideFloatView(final Context context) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Goes through the same getInstance call as showFloatView rather than creating a
                // new view.
                FloatManager.getInstance((Activity) context).hide();
            }
        });
    }

    /**
     * 防沉迷弹窗
     */
    public static void anti_addiction(final Context context, final JSONObject jsonObject) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("xcc", "RalroVexModel  开启强制弹窗");
                // Passes the server JSON to the dialog; the overload below builds it without data.
                new RalroVexAntiAddiction(context, jsonObject).show();
            }
        });
    }

    /**
     * 防沉迷弹窗
     */
    public static void anti_addiction(final Context context) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("xcc", "RalroVexModel  开启强制弹窗");
                // Same anti-addiction dialog without JSON, built fresh per call.
                new RalroVexAntiAddiction(context).show();
            }
        });
    }

    /**
     * 心跳防沉迷弹窗
     */
    public static void anti_heartBeat_addiction(final Context context) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("xcc", "RalroVexModel  开启心跳接口内强制弹窗");
                // Heart-beat variant without a message; the overload below passes msg to the
                // dialog.
                new RalroVexHeartBeatAntiAddiction(context).show();
            }
        });
    }


    /**
     * 心跳防沉迷弹窗
     */
    public static void anti_heartBeat_addiction(final Context context,final String msg) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("xcc", "RalroVexModel  开启心跳接口内强制弹窗");
                // Heart-beat dialog given the msg text, built fresh per call.
                new RalroVexHeartBeatAntiAddiction(context,msg).show();
            }
        });
    }

    /**
     * 提示弹窗
     */
    public static void hint(final Context context, final String msg) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("xcc", "RalroVexModel  开启强制弹窗");
                // Shows msg in a new hint dialog each call.
                new RalroVexHint(context, msg).show();
            }
        });
    }

}
