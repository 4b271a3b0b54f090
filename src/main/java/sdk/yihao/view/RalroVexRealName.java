/*
 * Collects a player's name and ID number in a full-screen, non-cancelable dialog and submits them
 * as a real-name certification request for the logged-in user. A successful reply adds both values
 * to the stored login bundle and hands the reply's anti-addiction settings to the platform
 * singleton. It then fires the login callback and dismisses the dialog. Backing out instead opens
 * the real-name prompt dialog through RalroVexModel. getInstance keeps at most one dialog in the
 * static field, rebuilding it whenever the caller passes a different Activity.
 */
package sdk.yihao.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.yihao.RalroVexSDKPlatform;
import sdk.yihao.common.RalroVexHttpParms;
import sdk.yihao.common.RalroVexUrl;
import sdk.yihao.interfaces.RalroVexCallback;
import sdk.yihao.model.RalroVexLocalUser;
import sdk.yihao.model.RalroVexModel;
import sdk.yihao.util.YiHaoHttp;
import sdk.yihao.util.YiHaoResourcesManager;
import sdk.yihao.util.YiHaoUtil;

public class RalroVexRealName extends Dialog {

    /**
     * The single shared dialog. It is bound to the Activity it was built with, and getInstance
     * compares against that Activity.
     */
    private static RalroVexRealName instance = null;
    private Context mContext;
    private Activity mActivity;
    private ImageView ivBack, ivClose;
    private EditText etName, etIDCardNum;
    private RalroVexRuleWeb ruleWeb;
    private RalroVexTextView tvSubmit;
    private RalroVexTextView tvContent;
    private String url = "";
    private boolean isBackToLogin = false;

    public RalroVexRealName(Context context) {
        super(context, YiHaoResourcesManager.getStyleId(context, "ralrovex_ui_style"));
        mContext = context;
        // The cast requires the context to be an Activity, or construction throws
        // ClassCastException. The link span and the local-user write both cast it the same way.
        mActivity = (Activity) context;
    }

    /**
     * Keeps one dialog per Activity: when a different Activity asks, the old instance is dismissed
     * and replaced, so the dialog is never shown on a stale window.
     */
    public static RalroVexRealName getInstance(Activity activity) {
        if (instance == null) {
            instance = new RalroVexRealName(activity);
        }
        if (instance.mActivity != activity) {
            instance.dismiss();
            instance = new RalroVexRealName(activity);
        }
        return instance;
    }

    /**
     * Only dismisses this dialog; the context argument plays no part.
     */
    public void hide(Context context) {
        this.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(YiHaoResourcesManager.getLayoutId(mContext, "ralrovex_real_name"));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Back and outside taps are ignored, so the back and close icons or a successful submit
        // are the only ways to leave.
        setCancelable(false);
        ivBack = findViewById(YiHaoResourcesManager.getViewId(mContext, "yh_iv_back"));
        etName = findViewById(YiHaoResourcesManager.getViewId(mContext, "yh_et_name"));
        // The ID number field sits under the "yh_et_password" view id in this layout.
        etIDCardNum = findViewById(YiHaoResourcesManager.getViewId(mContext, "yh_et_password"));
        tvSubmit = findViewById(YiHaoResourcesManager.getViewId(mContext, "yh_tv_submit"));
        ivClose = findViewById(YiHaoResourcesManager.getViewId(mContext, "yh_iv_close"));
        tvContent = findViewById(YiHaoResourcesManager.getViewId(mContext, "yh_tv_msg"));

        // Close and back share one listener, so both lead to the real-name prompt rather than
        // simply closing.
        ivClose.setOnClickListener(new ivBackListener());
        ivBack.setOnClickListener(new ivBackListener());
        tvSubmit.setOnClickListener(new tvSubmitListener());

        SpannableStringBuilder span = new SpannableStringBuilder(
                "响应国家新闻出版署下发的《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》，您需要先实名认证再体验游戏"
        );
        // Offsets are character indexes into the literal above, with the end excluded. 2 to 9
        // bolds the issuing body's name, and 44 to 54 bolds the closing clause through the last
        // character. Any edit to the text must shift these numbers.
        span.setSpan(new StyleSpan(Typeface.BOLD), 2, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new StyleSpan(Typeface.BOLD), 44, 54, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 13 to 39 covers the notice title inside the book-title marks, excluding both marks, and
        // makes it tappable.
        span.setSpan(new agreementClickListener(), 13, 39,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView never passes taps to the ClickableSpan.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(span);
    }

    @Override
    public void show() {
        // Calling show() again while the dialog is visible returns early instead of showing it a
        // second time.
        if (this.isShowing()) {
            return;
        }
        super.show();
    }

    private class agreementClickListener extends ClickableSpan {
        @Override
        public void onClick(View v) {
            Log.d("xcc", "agreementClickListener");
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    Uri uri = Uri.parse("http://www.nppa.gov.cn/nppa/contents/719/98785.shtml");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    private class tvSubmitListener implements View.OnClickListener {


        @Override
        public void onClick(View view) {
            // Rapid repeat taps are dropped, and nothing is sent unless a user is logged in,
            // because account and token come from that user.
            if (YiHaoUtil.isFastClick()) {
                return;
            } else if (RalroVexSDKPlatform.getInstance().getUserInfo() == null) {
                return;
            }
            String name = etName.getText().toString();
            String idCardNum = etIDCardNum.getText().toString();
            // Only emptiness is checked, not the ID format. For example, a name with a blank ID
            // number shows the error toast and sends no request.
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(idCardNum)) {
                YiHaoUtil.showToast(mContext, "认证中...");
                new YiHaoHttp().setParams(RalroVexUrl.RALROVEX_CERTIFICATION,
                        RalroVexHttpParms.realName(
                                RalroVexSDKPlatform.getInstance().getUserInfo().getmAccount(),
                                RalroVexSDKPlatform.getInstance().getUserInfo().getmToken(),
                                idCardNum,
                                name
                        )
                        , new RalroVexCallback() {
                            @Override
                            public void onResult(String result, JSONObject object) {
                                try {
                                    // Any reply carrying "msg" is toasted here, once, so a
                                    // failure reply still shows its message.
                                    String msg = object.getString("msg");
                                    YiHaoUtil.showToast(mContext, msg);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                switch (result) {
                                    case HTTP_REQUEST_SUCCESS:
                                        try {
                                            //需要从服务器返回并保存到本地
                                            Log.d("xcc", "request  " + object.toString());
                                            String msg = object.getString("msg");
                                            // "data" is read as a string and parsed again, so a
                                            // reply without it throws here before anything is
                                            // saved.
                                            JSONObject data = new JSONObject(object.getString("data"));
                                            Bundle loginData = RalroVexSDKPlatform.getInstance().getUserInfo().getLoginDataBundle();
                                            loginData.putString("idcard_name", name);
                                            loginData.putString("idcard_num", idCardNum);
                                            // The identity is saved before the anti-addiction
                                            // fields are read. A JSONException in the next lines
                                            // keeps the saved identity but skips the callback and
                                            // the dismiss, leaving the dialog open.
                                            RalroVexLocalUser.writeLocalUser((Activity) mContext, loginData);
                                            // Each key is read with getString and put back, which
                                            // turns values into strings (a heartbeat_sec of 60
                                            // becomes "60"). Any missing key throws.
                                            data.put("is_open_win", data.getString("is_open_win"));
                                            data.put("open_win_msg", data.getString("open_win_msg"));
                                            data.put("open_win_is_logout", data.getString("open_win_is_logout"));
                                            data.put("heartbeat_sec", data.getString("heartbeat_sec"));
                                            data.put("is_open_heartbeat", data.getString("is_open_heartbeat"));
                                            RalroVexSDKPlatform.getInstance().setAntiAddictionInfo(data);
                                            // The login callback and the dismiss run only on this
                                            // success path, after the settings are stored.
                                            RalroVexSDKPlatform.getInstance().doLoginCallback();
                                            dismiss();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    // The reply's msg was already toasted above, so a failure
                                    // leaves the dialog open for another try.
                                    case HTTP_REQUEST_FAIL:

                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
            } else {
                YiHaoUtil.showToast(mContext, "请输入正确的身份证号码或者姓名");
            }
        }
    }

    private class ivBackListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (YiHaoUtil.isFastClick()) {
                return;
            } else if (RalroVexSDKPlatform.getInstance().getUserInfo() == null) {
                return;
            }
            // The prompt is opened through the model before this dialog closes.
            RalroVexModel.showRealNamePoint(mContext);
            dismiss();
        }
    }
}
