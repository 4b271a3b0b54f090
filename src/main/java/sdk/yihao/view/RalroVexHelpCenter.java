/*
 * Full-screen, non-cancelable help dialog that shows a customer-service contact fetched from the
 * kefu endpoint. Each time the dialog starts, getKeFu requests the value, stores it in
 * RalroVexDeviceInfo.kefu and writes it into the text view on the UI thread. The back icon
 * dismisses the dialog and ignores fast repeat taps.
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

public class RalroVexHelpCenter extends Dialog {
    private ImageView ivBack;
    private RalroVexTextView tvKefu;

    private Context mContext;

    public RalroVexHelpCenter(Context context) {
        super(context, YiHaoResourcesManager.getStyleId(context, "ralrovex_ui_style"));
        mContext = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(YiHaoResourcesManager.getLayoutId(mContext,"ralrovex_help_center"));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置点击外部不取消
        this.setCancelable(false);

        ivBack = findViewById(YiHaoResourcesManager.getViewId(mContext,"yh_iv_back"));
        ivBack.setOnClickListener(new ivBackListener());
        tvKefu = findViewById(YiHaoResourcesManager.getViewId(mContext,"yh_tv_kefu"));

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fetching in onStart instead of onCreate repeats the request each time the dialog is
        // shown again, so the text follows the latest server value.
        getKeFu();
    }

    private void getKeFu() {
        new YiHaoHttp().setParams(RalroVexUrl.RALROVEX_KEFU, RalroVexHttpParms.kefu(), new RalroVexCallback() {
            @Override
            public void onResult(String code, JSONObject jsonObject) {
                // Only HTTP_REQUEST_SUCCESS is handled; any other code leaves the text view
                // unchanged.
                switch (code) {
                    case "HTTP_REQUEST_SUCCESS":
                        try {
                            // The "data" field is read as a string and parsed again, so it must
                            // hold JSON object text; otherwise the JSONException is caught and
                            // printed.
                            JSONObject data = new JSONObject(jsonObject.getString("data"));
                            // When tel_code is missing, the fallback "QQ123456789" is used.
                            String kefu = data.optString("tel_code","QQ123456789");
                            // Stored in a static field, so the latest value is shared with other
                            // screens reading RalroVexDeviceInfo.kefu.
                            RalroVexDeviceInfo.kefu = kefu;
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Guards against tvKefu being unset when the posted Runnable
                                    // runs.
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
            RalroVexHelpCenter.this.dismiss();
        }
    }

    private class ivBackListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (YiHaoUtil.isFastClick()) {
                return;
            }
            RalroVexHelpCenter.this.dismiss();

        }
    }
}
