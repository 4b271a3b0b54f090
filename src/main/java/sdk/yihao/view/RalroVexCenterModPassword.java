/*
 * Shows a full-screen dialog that the user cannot cancel, for changing the signed-in user's
 * password. Both password fields start masked, and each eye checkbox switches only its own field
 * between masked and plain text. Submit sends account, token, old password and new password with
 * no local check of the input. It then shows the server's message and closes. Back closes and
 * reopens the user center; close only dismisses.
 */
package sdk.yihao.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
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

public class RalroVexCenterModPassword extends Dialog {
    private Context mContext;
    private ImageView ivBack;
    private ImageView ivClose;
    /**
     * Log tag used by both visibility listeners.
     */
    private String TAG = "RalroVexCenterModPassword";
    private EditText etOldPassword, etNewPassword;
    private CheckBox cbOld, cbNew;
    private RalroVexTextView tvSubmit;

    public RalroVexCenterModPassword(Context context) {
        super(context, YiHaoResourcesManager.getStyleId(context, "ralrovex_ui_style"));
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(YiHaoResourcesManager.getLayoutId(mContext, "ralrovex_set_password"));
        //设置全屏显示
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Back key and outside touches are ignored, so only the buttons or a submit response close
        // this dialog.
        setCancelable(false);
        ivBack = (ImageView) findViewById(YiHaoResourcesManager.getViewId(mContext, "yh_iv_back"));
        etOldPassword = (EditText) findViewById(YiHaoResourcesManager.getViewId(mContext, "yh_et_original"));
        etNewPassword = (EditText) findViewById(YiHaoResourcesManager.getViewId(mContext, "yh_et_new"));
        // Both fields are masked from the start, whatever the layout sets. This matches the
        // unchecked eye boxes, since their listeners only fire when the checked state changes.
        etOldPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        etNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        tvSubmit = (RalroVexTextView) findViewById(YiHaoResourcesManager.getViewId(mContext, "yh_tv_submit"));
        cbOld = (CheckBox) findViewById(YiHaoResourcesManager.getViewId(mContext, "yh_im_original_eye"));
        cbNew = (CheckBox) findViewById(YiHaoResourcesManager.getViewId(mContext, "yh_im_new_eye"));
        ivClose = (ImageView) findViewById(YiHaoResourcesManager.getViewId(mContext, "yh_iv_close"));
        ivClose.setOnClickListener(new tvCloseListener());
        // Each checkbox gets its own listener, so revealing one password leaves the other masked.
        cbOld.setOnCheckedChangeListener(new cbOldLisetner());
        cbNew.setOnCheckedChangeListener(new cbNewLisetner());
        ivBack.setOnClickListener(new ivBackListener());
        tvSubmit.setOnClickListener(new tvSubmitListener());
    }

    private class tvCloseListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (YiHaoUtil.isFastClick()) {
                return;
            }
            dismiss();
        }
    }

    private class ivBackListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Returns early when isFastClick reports a rapid repeat tap, so closing and reopening
            // the user center happens once.
            if (YiHaoUtil.isFastClick()) {
                return;
            }
            dismiss();
            RalroVexModel.showUserCenter(mContext, true);
        }
    }

    // 设置 密码可见
    private class cbOldLisetner implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            Log.d(TAG, "isChecked =" + isChecked);
            if (isChecked) {
                // HideReturnsTransformationMethod shows the typed characters as plain text;
                // unchecking puts the password mask back.
                etOldPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                etOldPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
    }

    private class cbNewLisetner implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            Log.d(TAG, "isChecked =" + isChecked);
            if (isChecked) {
                etNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                etNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
    }

    private class tvSubmitListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (YiHaoUtil.isFastClick()) {
                return;
            }
            // With no signed-in user the tap does nothing, because account and token come from
            // that user.
            if (RalroVexSDKPlatform.getInstance().getUserInfo() == null) {
                return;
            }
            // No length or emptiness check is made; empty strings go to the server unchanged.
            final String oldpwd = etOldPassword.getText().toString();
            final String newpwd = etNewPassword.getText().toString();
            new YiHaoHttp().setParams(RalroVexUrl.RALROVEX_MOD_PASSWORD, RalroVexHttpParms.modPassword(
                    RalroVexSDKPlatform.getInstance().getUserInfo().getmAccount(),
                    RalroVexSDKPlatform.getInstance().getUserInfo().getmToken(), oldpwd, newpwd), new RalroVexCallback() {
                @Override
                public void onResult(String code, JSONObject obj) {
                    // The dialog closes whenever the response carries a msg field, whatever the
                    // status. If msg is missing, the exception is printed and the dialog stays
                    // open.
                    try {
                        String msg=obj.getString("msg");
                        YiHaoUtil.showToast(mContext, msg);
                        dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void show() {
        // A second show() on an open dialog is ignored.
        if (isShowing()) {
            return;
        }
        super.show();
    }
}
