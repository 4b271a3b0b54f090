/*
 * Demo screen for the RalroVexSDKPlatform flow: onCreate initialises the SDK with a callback, and
 * the button handlers call the login, pay, logout and user-centre entry points. Login state
 * changes only in the callback. It sets isLogin and userId on the login success flag and clears
 * isLogin on the logout success flag. Every handler checks isLogin first and shows a toast instead
 * of calling the SDK when the state does not allow the action.
 */
package sdk.ralrovex;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.Date;

import sdk.yihao.RalroVexSDKPlatform;
import sdk.yihao.bean.RalroVexOrderInfo;
import sdk.yihao.interfaces.RalroVexSDKCallback;
import sdk.yihao.view.floatView.FloatManager;

public class MainActivity extends Activity {
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;
    private View mView;
    private String userId;
    private boolean isLogin = false;


    /**
     * Results arrive as flag strings. Toasts are posted with runOnUiThread so they show on the UI
     * thread whichever thread the SDK calls back on.
     */
    private RalroVexSDKCallback ralroVexSDKCallback = new RalroVexSDKCallback() {
        @Override
        public void onSuccess(final String flag, Bundle bundle) {
            if (flag.equals("login_success_callback")) {
                isLogin = true;
                // userId comes from the callback bundle and is later copied into each order in
                // doPay.
                userId = bundle.getString("userId");
            }
            if (flag.equals("logout_success_callback")) {
                isLogin = false;
                // Logging out also removes the SDK floating view through hideFloatView.
                hideFloatView();

            }
            Log.d("mainActivity", "isLogin =" + isLogin);
            //根据你的需求在这里区分回调类型做处理
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MainActivity.this, flag, Toast.LENGTH_LONG).show();
                }
            });
        }

        @Override
        public void onFail(final String flag, Bundle bundle) {
            //根据你的需求在这里区分回调类型做处理
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MainActivity.this, flag, Toast.LENGTH_SHORT).show();
                }
            });
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The SDK must be initialised with the callback before any button handler calls into
        // RalroVexSDKPlatform.
        RalroVexSDKPlatform.getInstance().init(this, ralroVexSDKCallback);
    }

    public void doLogin(View view) {
        // Blocks a second login while one is active.
        if (isLogin) {
            Toast.makeText(this, "账号已经登录", Toast.LENGTH_LONG).show();
            return;
        }

        RalroVexSDKPlatform.getInstance().doLogin(this);
    }

    public void doPay(View view) {
        if (!isLogin) {
            Toast.makeText(this, "请先登录账号", Toast.LENGTH_LONG).show();
            return;
        }
        // Only userId and the trade number vary; every other order field is fixed demo data.
        RalroVexOrderInfo orderInfo = new RalroVexOrderInfo();
        orderInfo.setUserId(userId);
        orderInfo.setGoodsId("123456");
        orderInfo.setGoodsName("测试");
        orderInfo.setAmount("1.00");
        // getPayOrderNum builds the trade number from the current time in milliseconds, so each
        // tap normally gets a new number.
        orderInfo.setGameTradeNo(getPayOrderNum());
        orderInfo.setServerId("1234");
        orderInfo.setServerName("Test");
        orderInfo.setRoleId("52356");
        orderInfo.setRoleName("测试");
        orderInfo.setRoleLevel("1");

        RalroVexSDKPlatform.getInstance().doPay(this, orderInfo);
    }

    public void doLogout(View view) {
        Log.d("mainActivity", "doLogout isLogin =" + isLogin);
        if (!isLogin) {
            Toast.makeText(this, "请先登录账号", Toast.LENGTH_LONG).show();
            return;
        }

        RalroVexSDKPlatform.getInstance().doLogout(this);
    }

    public void doUserCenter(View view) {
        if (!isLogin) {
            Toast.makeText(this, "请先登录账号", Toast.LENGTH_LONG).show();
            return;
        }
        RalroVexSDKPlatform.getInstance().showUserCenter(this);
    }

    private String getPayOrderNum() {
        return String.valueOf(new Date().getTime());
    }

    public void hideFloatView() {
        FloatManager.getInstance(this).hide();
    }



}
