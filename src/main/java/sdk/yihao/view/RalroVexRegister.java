/*
 * Registers an account from a username and password entered in a full-screen, non-cancelable
 * dialog. On success the reply's data becomes the platform's user info. The dialog then routes to
 * phone binding, to real-name certification, or straight to the login callback, chosen by two
 * string flags in that data. On failure it toasts the server's msg, and the back icon returns to
 * the account dialog.
 */
package sdk.yihao.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.yihao.RalroVexSDKPlatform;
import sdk.yihao.common.RalroVexHttpParms;
import sdk.yihao.common.RalroVexUrl;
import sdk.yihao.interfaces.RalroVexCallback;
import sdk.yihao.model.RalroVexModel;
import sdk.yihao.util.YiHaoHttp;
import sdk.yihao.util.YiHaoResourcesManager;
import sdk.yihao.util.YiHaoUtil;

public class RalroVexRegister extends Dialog {


    private String TAG = "RalroVexRegister";
    private Context mContext;
    private ImageView ivBack;
    private EditText etAccount;
    private EditText etPassword;
    private CheckBox cbEye;
    private RalroVexTextView tvSubmit;


    public RalroVexRegister(Context context) {
        super(context, YiHaoResourcesManager.getStyleId(context, "ralrovex_ui_style"));
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(YiHaoResourcesManager.getLayoutId(mContext, "ralrovex_account_register"));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        setCancelable(false);

        ivBack = findViewById(YiHaoResourcesManager.getViewId(mContext, "yh_iv_back"));
        etAccount = findViewById(YiHaoResourcesManager.getViewId(mContext, "yh_et_phone"));
        etPassword = findViewById(YiHaoResourcesManager.getViewId(mContext, "yh_et_password"));
        // The password starts masked; the eye checkbox switches it between masked and plain text.
        etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        cbEye = findViewById(YiHaoResourcesManager.getViewId(mContext, "yh_cb_eye"));
        tvSubmit = findViewById(YiHaoResourcesManager.getViewId(mContext, "yh_tv_submit"));

        ivBack.setOnClickListener(new ivBackListener());
        cbEye.setOnCheckedChangeListener(new cbEyeLisetner());
        tvSubmit.setOnClickListener(new tvSubmitListener());


    }

    @Override
    public void show() {
        if (this.isShowing()) {
            return;
        }
        super.show();
    }


    private class tvSubmitListener implements View.OnClickListener {


        @Override
        public void onClick(View view) {
            if (YiHaoUtil.isFastClick()){
                return ;
            }
            String account = etAccount.getText().toString();
            String password = etPassword.getText().toString();
            // Only emptiness is checked. An empty account or password shows the toast and sends no
            // request.
            if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
                YiHaoUtil.showToast(mContext, "注册中...");
                new YiHaoHttp().setParams(RalroVexUrl.RALROVEX_REGISTER, RalroVexHttpParms.accountRegister(account, password), new RalroVexCallback() {
                    @Override
                    public void onResult(String result, JSONObject object) {
                        switch (result) {
                            case HTTP_REQUEST_SUCCESS:
                                try {
                                    JSONObject data = new JSONObject(object.getString("data"));
                                    //需要从服务器返回并保存到本地
                                    RalroVexSDKPlatform.getInstance().setUserInfo(data);
                                    String show_bind_phone = data.getString("show_bindphone");
                                    String show_real_name = data.getString("show_idcard");
                                    // Phone binding takes precedence. With both flags "1", only
                                    // the bind-phone dialog opens and real-name comes later, if at
                                    // all. Any value other than "1" counts as off.
                                    if (show_bind_phone.equals("1")){
                                        //是否绑定
                                        RalroVexModel.showBindPhone(mContext);
                                    }else if (show_real_name.equals("1")){
                                        //是否实名认证
                                        RalroVexModel.showRealName(mContext);
                                    }else {
                                        RalroVexSDKPlatform.getInstance().doLoginCallback();
                                    }

                                    // Reached only if no exception was thrown. A missing "data",
                                    // "show_bindphone" or "show_idcard" key skips the dismiss and
                                    // keeps the dialog open.
                                    dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                break;
                            // Only failure replies show the server's msg. Success replies are not
                            // toasted here.
                            case HTTP_REQUEST_FAIL:
                                try {
                                    String msg = object.getString("msg");
                                    YiHaoUtil.showToast(mContext, msg);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
            } else {
                YiHaoUtil.showToast(mContext, "账号密码不能为空");
            }

        }
    }

    private class cbEyeLisetner implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            Log.d(TAG, "isChecked =" + isChecked);
            if (isChecked) {
                // Checked shows the password as typed; unchecked masks it again.
                etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
    }

    private class ivBackListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Unlike submit, back is not guarded by the fast-click check.
            RalroVexModel.showAccountDialog(mContext);
            dismiss();
        }
    }
}
