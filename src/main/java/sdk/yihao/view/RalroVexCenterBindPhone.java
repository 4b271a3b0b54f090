/*
 * Shows a full-screen dialog that the user cannot cancel, in which the signed-in user binds a
 * phone number. The code button checks the number and asks the server for a verification code.
 * Only on a success status does it start the shared 60-second timer, which locks that button and
 * counts down on it. Submit checks the number again and posts account, token, phone and code; on
 * success it stores the phone in the saved login bundle and closes. dismiss() cancels the timer
 * before closing, so no tick runs after the dialog is gone.
 */
package sdk.yihao.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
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

public class RalroVexCenterBindPhone  extends Dialog {
    private Context mContext;
    private ImageView ivBack;
    private ImageView ivClose;
    private EditText etPhone,etCode;
    private RalroVexTextView tvCode,tvSubmit;
    /**
     * One-minute countdown that ticks once per second and is started only after a successful code
     * request. It writes to tvCode, so it must not run before onCreate has bound the views.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates toward zero, so with 42,700 ms left the button shows
            // "42s".
            String str = String.valueOf((int) (millisUntilFinished / 1000));
            tvCode.setText(str + "s");
            tvCode.setBackgroundResource(YiHaoResourcesManager.getDrawableId(mContext, "yh_button_shape_gray"));
            // Making the button unclickable for the whole countdown stops another code request
            // until onFinish turns it back on.
            tvCode.setClickable(false);
        }

        @Override
        public void onFinish() {
            // Restores the active drawable and enables the button again, so the user can ask for a
            // fresh code.
            tvCode.setBackgroundResource(YiHaoResourcesManager.getDrawableId(mContext, "yh_button_shape"));
            tvCode.setText("重新获取");
            tvCode.setClickable(true);
        }
    };
    public RalroVexCenterBindPhone(Context context) {
        // The style is looked up by name at runtime rather than through R, so the dialog depends
        // on a resource called ralrovex_ui_style existing in the host package.
        super(context, YiHaoResourcesManager.getStyleId(context, "ralrovex_ui_style"));
        mContext=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(YiHaoResourcesManager.getLayoutId(mContext, "ralrovex_bind_phone"));
        //设置全屏显示
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // The back key and outside touches do not close the dialog; only the close and back
        // buttons or a successful submit do.
        setCancelable(false);
        // View ids are looked up by name at runtime. If the layout lacks one of these ids,
        // findViewById returns null and setting its listener throws.
        ivBack=(ImageView) findViewById(YiHaoResourcesManager.getViewId(mContext, "yh_iv_back"));
        etPhone=(EditText)findViewById(YiHaoResourcesManager.getViewId(mContext, "yh_et_phone"));
        etCode=(EditText)findViewById(YiHaoResourcesManager.getViewId(mContext, "yh_et_code"));
        tvCode=(RalroVexTextView)findViewById(YiHaoResourcesManager.getViewId(mContext, "yh_tv_code"));
        tvSubmit=(RalroVexTextView)findViewById(YiHaoResourcesManager.getViewId(mContext, "yh_tv_submit"));
        ivClose = (ImageView) findViewById(YiHaoResourcesManager.getViewId(mContext, "yh_iv_close"));
        ivClose.setOnClickListener(new tvCloseListener());
        ivBack.setOnClickListener(new ivBackListener());
        tvCode.setOnClickListener(new tvCodeListener());
        tvSubmit.setOnClickListener(new tvSubmitListener());
    }

    private class tvCloseListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Returns early when isFastClick reports a rapid repeat tap, so one burst of taps acts
            // only once.
            if (YiHaoUtil.isFastClick()) {
                return;
            }
            dismiss();
        }
    }

    @Override
    public void show() {
        // Calling show() again while the dialog is already open does nothing.
        if (isShowing()) {
            return;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        // The timer is cancelled first so that a pending tick or finish cannot update the views of
        // a dismissed dialog.
        countDownTimer.cancel();
        super.dismiss();
    }

    private class ivBackListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (YiHaoUtil.isFastClick()) {
                return;
            }
            dismiss();
            RalroVexModel.showUserCenter(mContext, true);
        }
    }
    private  class tvSubmitListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            if (YiHaoUtil.isFastClick()) {
                return;
            }
            // With no signed-in user the tap silently does nothing, because account and token come
            // from that user.
            if (RalroVexSDKPlatform.getInstance().getUserInfo() == null) {
                return;
            }
            // Declared final because the response callback reads it later to save the bound phone.
            final String phone=etPhone.getText().toString();
            String code=etCode.getText().toString();
            // Accepts only exactly 11 characters that pass isNumeric; a 10-digit entry such as
            // 1381234567 gets the toast. The code field is not checked, so an empty code is sent
            // as is.
            if((phone.length()!=11)||!YiHaoUtil.isNumeric(phone)){
                YiHaoUtil.showToast(mContext,"请输入正确的手机号码");
                return;
            }
            YiHaoUtil.showToast(mContext,"绑定登录中...");
            new YiHaoHttp().setParams(RalroVexUrl.RALROVEX_BIND_PHONE, RalroVexHttpParms.bindPhone(
                    RalroVexSDKPlatform.getInstance().getUserInfo().getmAccount(),
                    RalroVexSDKPlatform.getInstance().getUserInfo().getmToken(), phone, code), new RalroVexCallback() {
                @Override
                public void onResult(String status, JSONObject response) {
                    // The server message is toasted for every status. If the response has no msg
                    // field, the exception is printed and the status switch still runs.
                    try {
                        String msg=response.getString("msg");
                        YiHaoUtil.showToast(mContext, msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    switch (status) {
                        case "HTTP_REQUEST_SUCCESS":
                            try {
                                String msg=response.getString("msg");
                                //将绑定的手机号写入本地用户信息
                                Bundle bundle = RalroVexSDKPlatform.getInstance().getUserInfo().getLoginDataBundle();
                                bundle.putString("phone", phone);
                                // The cast requires that the dialog was built with an Activity
                                // context, otherwise it throws ClassCastException.
                                RalroVexLocalUser.writeLocalUser((Activity) mContext, bundle);
                                dismiss();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        // Any other status leaves the dialog open, so the user can fix the input
                        // and retry.
                        default:
                            break;
                    }
                }
            });
        }
    }

    private  class tvCodeListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            if (YiHaoUtil.isFastClick()) {
                return;
            }
            if (RalroVexSDKPlatform.getInstance().getUserInfo() == null) {
                return;
            }
            String phone=etPhone.getText().toString();
            if((phone.length()!=11)||!YiHaoUtil.isNumeric(phone)){
                YiHaoUtil.showToast(mContext,"请输入正确的手机号码");
                return;
            }
            // Requests a code for this phone with the current account and token, passing the
            // trailing 1 as given.
            new YiHaoHttp().setParams(RalroVexUrl.RALROVEX_PHONE_CODE, RalroVexHttpParms.code(
                    RalroVexSDKPlatform.getInstance().getUserInfo().getmAccount(),
                    RalroVexSDKPlatform.getInstance().getUserInfo().getmToken(), phone,1), new RalroVexCallback() {
                @Override
                public void onResult(String status, JSONObject response) {
                    try {
                        String msg=response.getString("msg");
                        YiHaoUtil.showToast(mContext, msg);
                        // The timer starts only on a success status, and only if msg parsed, since
                        // a missing msg jumps to the catch and skips this.
                        if (status.equals("HTTP_REQUEST_SUCCESS")) {
                            countDownTimer.start();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
