/*
 * Full-screen, non-cancelable dialog that resets a password with a verification code. The user
 * enters an account, asks for a code, then submits the account, code and new password to the
 * find-password endpoint through YiHaoHttp. A 60-second CountDownTimer, shared by the listeners,
 * locks the code button after a successful code request and is cancelled in dismiss. Back and a
 * completed submit both reopen the account dialog via RalroVexModel before dismissing this one. A
 * checkbox switches the new-password field between masked and plain text.
 */
package sdk.yihao.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.yihao.common.RalroVexHttpParms;
import sdk.yihao.common.RalroVexUrl;
import sdk.yihao.interfaces.RalroVexCallback;
import sdk.yihao.model.RalroVexModel;
import sdk.yihao.util.YiHaoHttp;
import sdk.yihao.util.YiHaoResourcesManager;
import sdk.yihao.util.YiHaoUtil;

public class RalroVexFindPassword extends Dialog {
    private ImageView ivBack;
    private EditText etAccount;
    private EditText etNewPassword;
    private EditText etCode;
    private RalroVexTextView tvCode;
    private RalroVexTextView tvSubmit;
    private CheckBox cbEye;

    private Context mContext;
    private String TAG = "RalroVexFindPassword";

    /**
     * Counts down 60000 ms in 1000 ms steps. It uses tvCode and mContext, so it must only be
     * started after onCreate has found the views.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000,1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // 按钮不可点击
            String seconds = String.valueOf((int) (millisUntilFinished / 1000));
            tvCode.setText(seconds + "s");
            tvCode.setBackgroundResource(YiHaoResourcesManager.getDrawableId(mContext,"yh_button_shape_gray"));
            // Turning off clickability blocks new code requests until onFinish turns it back on.
            tvCode.setClickable(false);
        }

        @Override
        public void onFinish() {
            // 按钮可以点击
            tvCode.setBackgroundResource(YiHaoResourcesManager.getDrawableId(mContext,"yh_button_shape"));
            tvCode.setText("重新获取");
            tvCode.setClickable(true);
        }
    };

    public RalroVexFindPassword(Context context) {
        super(context, YiHaoResourcesManager.getStyleId(context, "ralrovex_ui_style"));
        mContext = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(YiHaoResourcesManager.getLayoutId(mContext,"ralrovex_password_find"));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置点击外部不取消
        this.setCancelable(false);

        ivBack = findViewById(YiHaoResourcesManager.getViewId(mContext,"yh_iv_back"));
        etAccount = findViewById(YiHaoResourcesManager.getViewId(mContext,"yh_et_phone"));
        etNewPassword = findViewById(YiHaoResourcesManager.getViewId(mContext,"yh_et_password"));
        // The field starts masked; only the eye checkbox listener below changes this, and only
        // when its checked state changes.
        etNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        etCode = findViewById(YiHaoResourcesManager.getViewId(mContext,"yh_et_code"));
        tvCode = findViewById(YiHaoResourcesManager.getViewId(mContext,"yh_tv_code"));
        tvSubmit = findViewById(YiHaoResourcesManager.getViewId(mContext,"yh_tv_submit"));
        cbEye = findViewById(YiHaoResourcesManager.getViewId(mContext,"yh_cb_eye"));

        ivBack.setOnClickListener(new ivBackListener());
        tvCode.setOnClickListener(new tvCodeListener());
        cbEye.setOnCheckedChangeListener(new cbEyeLisetner());
        tvSubmit.setOnClickListener(new tvSubmitListener());

    }


    public void show() {
        if (this.isShowing()) {
            return;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        // Cancelling first stops any pending onTick or onFinish from updating tvCode after the
        // dialog is gone, whichever path dismisses it.
        countDownTimer.cancel();
        super.dismiss();
    }

    private class ivBackListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (YiHaoUtil.isFastClick()) {
                return;
            }
            Log.d("xcc", "findpassword chicked");
            // The account dialog is opened before this one is dismissed.
            RalroVexModel.showAccountDialog(mContext);
            RalroVexFindPassword.this.dismiss();

        }
    }

    private class tvCodeListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (YiHaoUtil.isFastClick()) {
                return;
            }
            String account = etAccount.getText().toString();
            // Only emptiness is checked; the account format is left to the server.
            if (TextUtils.isEmpty(account)) {
                YiHaoUtil.showToast(mContext, "请输入正确的账号");
                return;
            }
            // The trailing 2 and the empty strings are passed straight to RalroVexHttpParms.code. The
            // server's "msg" is always toasted.
            new YiHaoHttp().setParams(RalroVexUrl.RALROVEX_PHONE_CODE, RalroVexHttpParms.code(account, "", "",2), new RalroVexCallback() {
                @Override
                public void onResult(String result, JSONObject jsonObject) {
                    try {
                        String msg = jsonObject.getString("msg");
                        YiHaoUtil.showToast(mContext, msg);
                        // The countdown starts only on HTTP_REQUEST_SUCCESS, so a failed request
                        // leaves the button usable for another try.
                        if (result.equals("HTTP_REQUEST_SUCCESS")) {
                            countDownTimer.start();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    private class cbEyeLisetner implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Log.d(TAG, "isChecked =" + isChecked);
            if (isChecked) {
                // Checked shows the password as plain text; unchecked masks it again.
                etNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                etNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
    }

    private class tvSubmitListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (YiHaoUtil.isFastClick()) {
                return;
            }
            String account = etAccount.getText().toString();
            String code = etCode.getText().toString();
            String newPasswrod = etNewPassword.getText().toString();
            // All three fields must be non-empty; if any is empty, a toast is shown and nothing is
            // sent.
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(code) || TextUtils.isEmpty(newPasswrod)) {
                YiHaoUtil.showToast(mContext, "请输入正确的账号和密码以及验证码");
            } else {
                // The 1 is passed straight to RalroVexHttpParms.findPassword along with the three
                // inputs.
                new YiHaoHttp().setParams(RalroVexUrl.RALROVEX_FIND_PASSWORD, RalroVexHttpParms.findPassword(account, code, newPasswrod, 1), new RalroVexCallback() {
                    @Override
                    public void onResult(String result, JSONObject jsonObject) {
                        try {
                            // The result code is not checked. Any response with a "msg" is toasted
                            // and returns the user to the account dialog, while a response without
                            // "msg" leaves this dialog open.
                            String msg = jsonObject.getString("msg");
                            YiHaoUtil.showToast(mContext, msg);
                            RalroVexModel.showAccountDialog(mContext);
                            RalroVexFindPassword.this.dismiss();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }

        }
    }
}
