/*
 * Shows a full-screen dialog that the user cannot cancel, collecting a real name and ID card
 * number for the signed-in user. It builds a notice with bold ranges and a clickable span that
 * opens a web page in an outside viewer. Submit rejects empty fields, then sends account, token,
 * ID number and name and toasts the server's reply. On a success status it saves both values into
 * the stored login bundle and closes. Back reopens the user center only when a user is signed in;
 * close just dismisses.
 */
package sdk.yihao.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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

public class RalroVexCenterRealName extends Dialog {
    private Context mContext;
    private ImageView ivBack;
    private ImageView ivClose;
    private EditText etName, etIDCardNum;
    private RalroVexTextView tvSubmit, tvContent;
    private String url = "";
    private RalroVexRuleWeb ruleWeb;
    public RalroVexCenterRealName(Context context) {
        super(context, YiHaoResourcesManager.getStyleId(context, "ralrovex_ui_style"));
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(YiHaoResourcesManager.getLayoutId(mContext, "ralrovex_real_name"));
        //设置全屏显示
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Back key and outside touches are ignored, so the user must use a button or complete the
        // check.
        setCancelable(false);
        ivBack = (ImageView) findViewById(YiHaoResourcesManager.getViewId(mContext, "yh_iv_back"));
        etName = (EditText) findViewById(YiHaoResourcesManager.getViewId(mContext, "yh_et_name"));
        etIDCardNum = (EditText) findViewById(YiHaoResourcesManager.getViewId(mContext, "yh_et_password"));
        tvSubmit = (RalroVexTextView) findViewById(YiHaoResourcesManager.getViewId(mContext, "yh_tv_submit"));
        ivClose = (ImageView) findViewById(YiHaoResourcesManager.getViewId(mContext, "yh_iv_close"));
        tvContent = (RalroVexTextView) findViewById(YiHaoResourcesManager.getViewId(mContext, "yh_tv_msg"));
        ivClose.setOnClickListener(new tvCloseListener());
        ivBack.setOnClickListener(new ivBackListener());
        tvSubmit.setOnClickListener(new tvSubmitListener());
        SpannableStringBuilder spannable = new SpannableStringBuilder("响应国家新闻出版署下发的《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》，您需要先实名认证再体验游戏");
        // The spans use fixed character offsets into the literal above, with the end excluded;
        // range 2 to 9 covers seven characters. Any change to the text means recomputing all three
        // ranges.
        spannable.setSpan(new StyleSpan(Typeface.BOLD), 2, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), 44, 54, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The clickable range runs from offset 13 to 39. INCLUSIVE_EXCLUSIVE means text inserted
        // right at its start would also become clickable.
        spannable.setSpan(new agreementClickListener(), 13, 39, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, taps on the text never reach the ClickableSpan's onClick.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(spannable);
    }

    @Override
    public void show() {
        if (isShowing()) {
            return;
        }
        super.show();
    }

    private class agreementClickListener extends ClickableSpan {
        @Override
        public void onClick(View view) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Uri uri = Uri.parse("http://www.nppa.gov.cn/nppa/contents/719/98785.shtml");
                    // ACTION_VIEW with a web URI lets the system choose a browser. If nothing can
                    // handle it, startActivity throws ActivityNotFoundException.
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    private class tvCloseListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (YiHaoUtil.isFastClick()) {
                return;
            }
            Log.d("xcc_text", "button checked");
            dismiss();
        }
    }

    private class ivBackListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (YiHaoUtil.isFastClick()) {
                return;
            }
            // With no signed-in user, back does nothing and the dialog stays open, so close is the
            // only way out.
            if (RalroVexSDKPlatform.getInstance().getUserInfo() == null) {
                return;
            }
            dismiss();
            RalroVexModel.showUserCenter(mContext, true);
        }
    }

    private class tvSubmitListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (YiHaoUtil.isFastClick()) {
                return;
            }
            if (RalroVexSDKPlatform.getInstance().getUserInfo() == null) {
                return;
            }
            final String username = etName.getText().toString();
            final String idCardNum = etIDCardNum.getText().toString();
            // Only emptiness is checked; the name and ID format are left to the server. For
            // example, a filled name with a blank ID number gets the toast.
            if (TextUtils.isEmpty(username) || TextUtils.isEmpty(idCardNum)) {
                YiHaoUtil.showToast(mContext, "请输入正确的身份证号码或者姓名");
                return;
            }
            YiHaoUtil.showToast(mContext, "认证中...");
            new YiHaoHttp().setParams(RalroVexUrl.RALROVEX_CERTIFICATION, RalroVexHttpParms.realName(
                    RalroVexSDKPlatform.getInstance().getUserInfo().getmAccount(),
                    RalroVexSDKPlatform.getInstance().getUserInfo().getmToken(), idCardNum, username),
                    new RalroVexCallback() {
                        @Override
                        public void onResult(String code, JSONObject obj) {
                            // The server message is toasted for every status. A missing msg field
                            // is printed and the switch still runs.
                            try {
                                String msg = obj.getString("msg");
                                YiHaoUtil.showToast(mContext, msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            switch (code) {
                                case "HTTP_REQUEST_SUCCESS":
                                    try {
                                        String msg = obj.getString("msg");
                                        //将实名信息写入本地用户信息
                                        Bundle bundle = RalroVexSDKPlatform.getInstance().getUserInfo().getLoginDataBundle();
                                        // Saves both values under idcard_name and idcard_num in
                                        // the current login bundle before writing it to local
                                        // storage.
                                        bundle.putString("idcard_name", username);
                                        bundle.putString("idcard_num", idCardNum);
                                        // The cast requires the dialog to have been built with an
                                        // Activity context.
                                        RalroVexLocalUser.writeLocalUser((Activity) mContext, bundle);
                                        dismiss();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                // On any other status the dialog stays open, so the user can
                                // correct the fields and submit again.
                                default:
                                    break;
                            }
                        }
                    });
        }
    }
}
