/*
 * Full-screen, non-cancelable notice for the anti-addiction heartbeat, showing a message passed in
 * by the caller. Its only action is the confirm button, which logs the user out by reflection
 * through a class looked up by name and then closes the dialog.
 */
package sdk.yihao.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.json.JSONObject;

import java.lang.reflect.Method;

import sdk.yihao.util.YiHaoResourcesManager;
import sdk.yihao.util.YiHaoUtil;

public class RalroVexHeartBeatAntiAddiction extends Dialog {
    private Context mContext;
    private ImageView ivBack;
    private RalroVexTextView tvMsg;
    private RalroVexTextView tvRealName;
    private RalroVexTextView tvconfirm;
    private JSONObject anit_data;
    private String mOpenWinIsLogout = "";
    private String mOpenWinMsg = "";

    public RalroVexHeartBeatAntiAddiction(Context context) {
        super(context, YiHaoResourcesManager.getStyleId(context, "ralrovex_ui_style"));
        mContext = context;
        Log.d("xcc", "anit_data" + anit_data);
    }

    /**
     * msg becomes the title text in initview; the one-argument constructor leaves that text as the
     * empty string.
     */
    public RalroVexHeartBeatAntiAddiction(Context context, String  msg) {
        super(context, YiHaoResourcesManager.getStyleId(context, "ralrovex_ui_style"));
        mContext = context;
        mOpenWinMsg = msg;
        Log.d("xcc", "anit_data" + anit_data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(YiHaoResourcesManager.getLayoutId(mContext, "ralrovex_heartbeat_anit_addiction"));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置点击外部不取消
        this.setCancelable(false);

        initview();
    }

    private void initview() {
        tvconfirm = findViewById(YiHaoResourcesManager.getViewId(mContext, "yh_tv_confirm"));
        tvMsg = findViewById(YiHaoResourcesManager.getViewId(mContext, "yh_tv_title"));

        tvMsg.setText(mOpenWinMsg);
        tvconfirm.setOnClickListener(new tvConfirmListener());
    }


    public void show() {
        if (this.isShowing()) {
            return;
        }
        super.show();
    }

    private class tvConfirmListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (YiHaoUtil.isFastClick()) {
                return;
            }
            Log.d("xcc", "anitaddiction_eixt_button  chicked");
            try {
                // The class is looked up by name at run time, so this code compiles without it.
                // The class needs a no-argument constructor and a declared method UserCenterlogout
                // that takes no arguments.
                Class<?> sdkClass = Class.forName("ralrovex.middle.module.RalroVexSDK");
                Object sdk = sdkClass.newInstance();
                Method method = sdkClass.getDeclaredMethod("UserCenterlogout");
                // The method is called on a newly created instance, not on any existing one.
                method.invoke(sdk);
                Log.d("xcc", "  反射调用 logout 接口 ");

            } catch (Exception e) {
                e.printStackTrace();
            }
            RalroVexHeartBeatAntiAddiction.this.dismiss();

        }
    }
}
