/*
 * Full-screen, non-cancelable dialog that shows a guest's account and password from the SDK user
 * info and lets the user either continue or bind a phone. Continuing opens the real-name dialog
 * when the user info's show-ID-card flag is "1", and otherwise fires the SDK login callback.
 * Binding opens the phone-binding dialog. Both paths dismiss this dialog afterwards, and quick
 * repeat taps are dropped by YiHaoUtil.isFastClick.
 */
package sdk.yihao.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import sdk.yihao.RalroVexSDKPlatform;
import sdk.yihao.model.RalroVexModel;
import sdk.yihao.util.YiHaoResourcesManager;
import sdk.yihao.util.YiHaoUtil;

public class RalroVexGuestAccount extends Dialog {
    private Context mContext;
    private ImageView ivBack;
    private RalroVexTextView tvAccount;
    private RalroVexTextView tvPassword;
    private RalroVexTextView tvEnter;
    private RalroVexTextView tvBindPhone;

    public RalroVexGuestAccount(Context context) {
        super(context, YiHaoResourcesManager.getStyleId(context, "ralrovex_ui_style"));
        mContext = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(YiHaoResourcesManager.getLayoutId(mContext,"ralrovex_guest_account"));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置点击外部不取消
        this.setCancelable(false);
        ivBack = findViewById(YiHaoResourcesManager.getViewId(mContext,"yh_iv_back"));
        tvAccount = findViewById(YiHaoResourcesManager.getViewId(mContext,"yh_tv_account"));
        tvPassword = findViewById(YiHaoResourcesManager.getViewId(mContext,"yh_tv_password"));
        tvEnter = findViewById(YiHaoResourcesManager.getViewId(mContext,"yh_tv_enter"));
        tvBindPhone = findViewById(YiHaoResourcesManager.getViewId(mContext,"yh_tv_bind"));

        // When the user info is null, the labels keep their layout text.
        if (RalroVexSDKPlatform.getInstance().getUserInfo()!= null) {
            tvAccount.setText("账号: " + RalroVexSDKPlatform.getInstance().getUserInfo().getmAccount());
            tvPassword.setText("密码: " + RalroVexSDKPlatform.getInstance().getUserInfo().getmPassword());
        }
        ivBack.setOnClickListener(new ivBackListener());
        tvEnter.setOnClickListener(new tvEnterListener());
        tvBindPhone.setOnClickListener(new tvBindPhoneListener());

    }


    public void show() {
        if (this.isShowing()) {
            return;
        }
        super.show();
    }

    private class ivBackListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
         if(YiHaoUtil.isFastClick())
         {

         }
        }
    }

    private class tvEnterListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (YiHaoUtil.isFastClick()) {
                return;
            }
            /**
             * 对接参数展示或隐藏实名认证弹窗
             */

            if (RalroVexSDKPlatform.getInstance().getUserInfo().getmShowIdCard().equals("1")){
                RalroVexModel.showRealName(mContext);
            }else{
                Log.d("xcc_f","guestAccount  callback");
                RalroVexSDKPlatform.getInstance().doLoginCallback();//登录回调
            }
            // The dialog is dismissed on both branches, after the next dialog or the callback has
            // been triggered.
            RalroVexGuestAccount.this.dismiss();
        }
    }

    private class tvBindPhoneListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (YiHaoUtil.isFastClick()) {
                return;
            }
            // The bind-phone dialog is opened before this one is dismissed.
            RalroVexModel.showBindPhone(mContext);
            RalroVexGuestAccount.this.dismiss();
        }
    }
}
