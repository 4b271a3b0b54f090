/*
 * Collects an account and password, rejects the tap when either is empty, and posts them to the
 * login URL through YiHaoHttp. A successful reply is parsed from its nested "data" string and
 * stored in RalroVexSDKPlatform. That data then picks the next step: the bind-phone dialog, the
 * real-name dialog, or the login callback. A failed reply shows the server's "msg" and leaves the
 * dialog open for another try. Views are found by resource name in onCreate, and each one gets a
 * listener object from the inner classes.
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
import android.view.ViewGroup;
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

/**
 * Full-screen, non-cancelable dialog for account-and-password login. Each link (back, forgot
 * password, register) opens another SDK dialog through RalroVexModel and then dismisses this one, so
 * only one screen is shown at a time.
 */
public class RalroVexAccountLogin extends Dialog {

    private String TAG = "RalroVexAccountLogin";

    /**
     * Context passed to every resource lookup and to RalroVexModel when another dialog is opened.
     */
    private Context mContext;

    private ImageView imBack ;

    /**
     * Bound to the view id "yh_et_phone", so the layout's phone field serves as the account input.
     */
    private EditText etAccount;
    private EditText etPassword;


    /**
     * When checked, the password shows as plain text; when unchecked, it is masked.
     */
    private CheckBox cbEye;

    private RalroVexTextView tvForgetPassword;

    private RalroVexTextView tvRegister;

    private RalroVexTextView tvSubmit;

    public  RalroVexAccountLogin(Context context){
        // The theme is looked up by name at runtime through YiHaoResourcesManager, so the style
        // "ralrovex_ui_style" must exist in the host app's resources.
        super(context, YiHaoResourcesManager.getStyleId(context,"ralrovex_ui_style"));
        mContext =context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("xcc_test","点击账号登录但被隔断");
        // The layout and every id below are resolved by name. If a name does not resolve to a view
        // in this layout, findViewById returns null and the listener calls below fail.
        setContentView(YiHaoResourcesManager.getLayoutId(mContext,"ralrovex_account_login"));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The back key and outside touches cannot close the dialog, so it closes only through one
        // of the links or a completed login.
        setCancelable(false);

        etAccount = findViewById(YiHaoResourcesManager.getViewId(mContext,"yh_et_phone"));
        etPassword = findViewById(YiHaoResourcesManager.getViewId(mContext,"yh_et_password"));
        // Starts masked; the eye box switches the method later.
        etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());

        cbEye =findViewById(YiHaoResourcesManager.getViewId(mContext,"yh_cb_eye"));

        imBack = findViewById(YiHaoResourcesManager.getViewId(mContext,"yh_iv_back"));
        tvForgetPassword = findViewById(YiHaoResourcesManager.getViewId(mContext,"yh_tv_forget"));
        tvRegister = findViewById(YiHaoResourcesManager.getViewId(mContext,"yh_tv_register"));
        tvSubmit = findViewById(YiHaoResourcesManager.getViewId(mContext,"yh_tv_submit"));

        cbEye.setOnCheckedChangeListener(new RalroVexAccountLogin.cbEyeLisetner());
        imBack.setOnClickListener(new RalroVexAccountLogin.ivBackListener());
        tvForgetPassword.setOnClickListener(new RalroVexAccountLogin.tvForgetPasswordListener());
        tvRegister.setOnClickListener(new RalroVexAccountLogin.tvRegisterListener());
        tvSubmit.setOnClickListener(new RalroVexAccountLogin.tvSubmitListener());

    }


    @Override
    public void show() {
        // Returns early when the dialog is already visible, so a second show call does nothing.
        if(isShowing()){
            return;
        }
        super.show();
    }




    private class ivBackListener implements  View.OnClickListener{

        @Override
        public void onClick(View view) {
            // Ignores the tap when YiHaoUtil.isFastClick returns true; the same guard opens every
            // click handler in these dialogs.
            if (YiHaoUtil.isFastClick()){
                return;
            }
            // Opens the next dialog before dismissing this one; the other links use the same
            // order.
            RalroVexModel.showMainDialog(mContext);
            dismiss();
        }
    }


    private class cbEyeLisetner implements CompoundButton.OnCheckedChangeListener{

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            Log.d(TAG,"isChecked ="+isChecked);
            if(isChecked){
                // HideReturnsTransformationMethod shows the characters as typed, while
                // PasswordTransformationMethod replaces them with dots.
                etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }else {
                etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
    }


    private class tvForgetPasswordListener implements  View.OnClickListener{

        @Override
        public void onClick(View view) {
            if (YiHaoUtil.isFastClick()){
                return;
            }
            RalroVexModel.showFindPassword(mContext);
            dismiss();
        }
    }


    private class tvRegisterListener implements  View.OnClickListener{

        @Override
        public void onClick(View view) {
            if (YiHaoUtil.isFastClick()){
                return;
            }
            RalroVexModel.showRegister(mContext);
            dismiss();
        }
    }



    private class tvSubmitListener implements  View.OnClickListener{

        @Override
        public void onClick(View view) {
            if (YiHaoUtil.isFastClick()) {
                return;
            }
            String account = etAccount.getText().toString();
            String password = etPassword.getText().toString();
            // Only zero-length values are rejected. Text is sent as typed, so a password made only
            // of spaces passes.
            if(TextUtils.isEmpty(account) || TextUtils.isEmpty(password)){
                YiHaoUtil.showToast(mContext,"账号密码不能为空");
                return;
            }

            YiHaoUtil.showToast(mContext,"登录中...");
            YiHaoHttp ralroVexHttp = new YiHaoHttp();
            ralroVexHttp.setParams(RalroVexUrl.RALROVEX_LOGIN, RalroVexHttpParms.accountLogin(account,password), new RalroVexCallback() {
                @Override
                public void onResult(String status, JSONObject jo) {
                    switch (status){
                        case HTTP_REQUEST_SUCCESS:
                            try {
                                Log.d("xcc","request  "+jo.optString("msg"));
                                // The response carries "data" as a JSON string, which is parsed a
                                // second time. If a key is missing, getString throws, the catch
                                // below swallows the exception, and the dialog stays open with no
                                // message.
                                JSONObject data = new JSONObject(jo.getString("data"));
                                // Stores the user info before the follow-up dialogs open, because
                                // they read account and token from RalroVexSDKPlatform.
                                RalroVexSDKPlatform.getInstance().setUserInfo(data);
                                // Flags are compared with the string "1", and bind phone wins.
                                // With show_bindphone "1" and show_idcard "1", only the bind
                                // dialog opens; that dialog later checks the stored ID-card flag
                                // to reach the real-name step.
                                String show_bindphone = data.getString("show_bindphone");
                                String show_idcard = data.getString("show_idcard");
                                // read only to make sure the fields are present
                                data.getString("float_show_now");
                                data.getString("is_open_win");
                                if (show_bindphone.equals("1")) {
                                    RalroVexModel.showBindPhone(mContext);
                                } else if (show_idcard.equals("1")) {
                                    RalroVexModel.showRealName(mContext);
                                } else {
                                    RalroVexSDKPlatform.getInstance().doLoginCallback();
                                }
                                // Reached on every success branch, so the login dialog closes
                                // whichever next step was chosen.
                                dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        // The server's msg is shown as a toast and the fields keep their text. A
                        // status that matches neither case does nothing.
                        case HTTP_REQUEST_FAIL:
                            try {
                                String msg = jo.getString("msg");
                                YiHaoUtil.showToast(mContext,msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
            });
        }
    }


}
