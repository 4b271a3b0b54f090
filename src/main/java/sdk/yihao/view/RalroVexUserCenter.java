/*
 * A full-screen dialog that shows the signed-in account and opens the other account screens.
 * onCreate inflates the layout, finds each view by resource name, fills the account field from the
 * platform's stored user info and attaches one listener per entry. Each listener first ignores the
 * tap if YiHaoUtil.isFastClick reports a rapid repeat. It then opens another screen through
 * RalroVexModel and dismisses this dialog, except the switch entry, which runs a logout method
 * loaded by reflection before dismissing.
 */
package sdk.yihao.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import java.lang.reflect.Method;

import sdk.yihao.RalroVexSDKPlatform;
import sdk.yihao.model.RalroVexModel;
import sdk.yihao.util.YiHaoResourcesManager;
import sdk.yihao.util.YiHaoUtil;

/**
 * The style, layout and views are all looked up by name through YiHaoResourcesManager, so the
 * layout must contain every id used in onCreate, or the matching listener call meets a null view.
 */
public class RalroVexUserCenter extends Dialog {
    private EditText etAccount;
    private RalroVexTextView tvSwitch;
    private RalroVexTextView tvBind;
    private RalroVexTextView tvRealName;
    private RalroVexTextView tvPassword;
    private RalroVexTextView tvHelpCenter;
    private ImageView ivClose;
    /**
     * Kept for the resource lookups and passed on to each RalroVexModel screen opened from here.
     */
    private Context mContext;

    public RalroVexUserCenter(Context context) {
        super(context, YiHaoResourcesManager.getStyleId(context, "ralrovex_ui_style"));
        mContext = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("xcc","yihaousercenter");
        super.onCreate(savedInstanceState);
        setContentView(YiHaoResourcesManager.getLayoutId(mContext,"ralrovex_user_center"));

        // Called after setContentView so that the dialog window fills the screen in both
        // directions instead of wrapping its content.
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        etAccount=(EditText)findViewById(YiHaoResourcesManager.getViewId(mContext, "yh_et_account"));
        tvSwitch=(RalroVexTextView)findViewById(YiHaoResourcesManager.getViewId(mContext, "yh_tv_switch"));
        tvBind=(RalroVexTextView)findViewById(YiHaoResourcesManager.getViewId(mContext, "yh_tv_bind"));
        tvRealName=(RalroVexTextView) findViewById(YiHaoResourcesManager.getViewId(mContext,"yh_tv_realname"));
        tvPassword=(RalroVexTextView) findViewById(YiHaoResourcesManager.getViewId(mContext,"yh_tv_password"));
        tvHelpCenter=(RalroVexTextView)findViewById(YiHaoResourcesManager.getViewId(mContext,"yh_tv_help"));

        ivClose=(ImageView)findViewById(YiHaoResourcesManager.getViewId(mContext,"yh_iv_close"));
        ivClose.setOnClickListener(new tvCloseListener());
        tvSwitch.setOnClickListener(new tvSwitchListener());
        tvBind.setOnClickListener(new tvBindListener());
        tvRealName.setOnClickListener(new tvRealNameListener());
        tvPassword.setOnClickListener(new tvPasswordListener());
        tvHelpCenter.setOnClickListener(new tvHelpCenterListener());


        // Needs getUserInfo to return a non-null object when the dialog is first created.
        etAccount.setText(RalroVexSDKPlatform.getInstance().getUserInfo().getmAccount());


    }

    @Override
    public void show() {
        // Calls made while the dialog is already visible are ignored.
        if(this.isShowing()){
           return;
        }
        super.show();
    }

    //UserCenter logout
    public void logout_usercenter() {

        try {
            // The class is found by name at run time, built with its no-argument constructor, and
            // its no-argument UserCenterlogout method is invoked. Any failure, such as a missing
            // class or method, is caught and printed, so the switch listener still dismisses the
            // dialog afterwards.
            Class clazz=Class.forName("ralrovex.middle.module.RalroVexSDK");
            Object object=clazz.newInstance();
            Method method=clazz.getDeclaredMethod("UserCenterlogout");
            method.invoke(object);
            Log.d("xcc","  反射调用 logout 接口 ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public entry so that code outside the dialog can close it.
     */
    public void dismissUserCenter(){
        dismiss();
    }

    private class tvCloseListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            if (YiHaoUtil.isFastClick()) {
                return;
            }
            dismiss();
        }
    };
    private class tvHelpCenterListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            if (YiHaoUtil.isFastClick()) {
                return;
            }
            RalroVexModel.showCenterQuestion(mContext);
            dismiss();
        }
    };
    private class tvPasswordListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            if (YiHaoUtil.isFastClick()) {
                return;
            }
            // With no user info the tap does nothing and the dialog stays open.
            if(RalroVexSDKPlatform.getInstance().getUserInfo()==null){
                return;
            }
            RalroVexModel.showModPassword(mContext);
            dismiss();
        }
    };

    private class tvRealNameListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            if (YiHaoUtil.isFastClick()) {
                return;
            }
            if(RalroVexSDKPlatform.getInstance().getUserInfo()==null){
                return;
            }
            // Chooses the screen by the stored ID number's length. Below 15 characters it opens
            // the real-name entry form, and otherwise it opens the info view. For example, a
            // 10-character value opens the form and an 18-character value opens the info view.
            if(RalroVexSDKPlatform.getInstance().getUserInfo().getmIdCardNumber().length()<15){
                RalroVexModel.showCenterRealName(mContext);
                dismiss();
            }else{
                RalroVexModel.showCenterRealNameInfo(mContext);
                dismiss();
            }
        }
    };
    private class tvBindListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            if (YiHaoUtil.isFastClick()) {
                return;
            }
            if(RalroVexSDKPlatform.getInstance().getUserInfo()==null){
                return;
            }

            // Only a stored phone of exactly 11 characters counts as bound and opens the phone
            // info view. Any other length, for example 0 or 12, opens the bind screen.
            if(RalroVexSDKPlatform.getInstance().getUserInfo().getmPhone().length()!=11){
                RalroVexModel.showCenterBindPhone(mContext);
                dismiss();
            }else{
                RalroVexModel.showCenterPhoneInfo(mContext);
                dismiss();
            }

        }
    };
    private class tvSwitchListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            if (YiHaoUtil.isFastClick()) {
                return;
            }
            // The logout runs before dismiss, so a caught reflection failure still closes the
            // dialog.
            logout_usercenter();
            dismiss();
        }
    };

}
