/*
 * Help dialog for the login screen, full-screen and non-cancelable, that shows the
 * customer-service contact. On every start it asks the kefu endpoint for the contact, saves it in
 * the static RalroVexDeviceInfo.kefu and puts it in the text view from the Activity's UI thread.
 * Back closes the dialog, and taps that YiHaoUtil.isFastClick flags are ignored.
 */
package sdk.yihao.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.yihao.bean.RalroVexDeviceInfo;
import sdk.yihao.common.RalroVexHttpParms;
import sdk.yihao.common.RalroVexUrl;
import sdk.yihao.interfaces.RalroVexCallback;
import sdk.yihao.util.YiHaoHttp;
import sdk.yihao.util.YiHaoResourcesManager;
import sdk.yihao.util.YiHaoUtil;

/**
 * 登入页面帮助中心弹窗页面
 */
public class RalroVexHelpLogin extends Dialog {
    private ImageView ivBack;
    private RalroVexTextView tvKefu;
    private Context mContext;

    public RalroVexHelpLogin(Context context) {
        super(context, YiHaoResourcesManager.getStyleId(context, "ralrovex_ui_style"));
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(YiHaoResourcesManager.getLayoutId(mContext, "ralrovex_help_login"));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置点击外部不取消
        this.setCancelable(false);

        ivBack = findViewById(YiHaoResourcesManager.getViewId(mContext, "yh_iv_back"));
        ivBack.setOnClickListener(new ivBackListener());
        tvKefu = findViewById(YiHaoResourcesManager.getViewId(mContext, "yh_tv_kefu"));

    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every show, so reopening the dialog fetches the contact again.
        getKeFu();
    }

    private void getKeFu() {
        new YiHaoHttp().setParams(RalroVexUrl.RALROVEX_KEFU, RalroVexHttpParms.kefu(), new RalroVexCallback() {
            @Override
            public void onResult(String code, JSONObject jsonObject) {
                // Other response codes fall through with no change to the screen.
                switch (code) {
                    case "HTTP_REQUEST_SUCCESS":
                        try {
                            // data holds JSON as a string, so it is parsed a second time;
                            // malformed text ends in the catch below.
                            JSONObject data = new JSONObject(jsonObject.getString("data"));
                            // A data object without tel_code yields "QQ123456789".
                            String kefu = data.optString("tel_code", "QQ123456789");
                            // The field is static, so the value outlives this dialog, and it is
                            // what the Runnable reads.
                            RalroVexDeviceInfo.kefu = kefu;
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (tvKefu != null) {
                                        tvKefu.setText(RalroVexDeviceInfo.kefu);
                                    }
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
    }

    public void show() {
        if (this.isShowing()) {
            return;
        }
        super.show();
    }

    private class tvCloseListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (YiHaoUtil.isFastClick()) {
                return;
            }
            RalroVexHelpLogin.this.dismiss();
        }
    }

    private class ivBackListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (YiHaoUtil.isFastClick()) {
                return;
            }
            // Dismisses without opening another dialog.
            RalroVexHelpLogin.this.dismiss();
        }
    }
}
