/*
 * Lets the logged-in user bind a phone number. A valid 11-digit number can request a code, and a
 * successful request starts a 60-second countdown on the code button. Submit posts the number and
 * code together with the stored account and token. A successful bind saves the phone into the
 * local user record, then opens the real-name dialog when the stored ID-card flag is "1" and
 * otherwise fires the login callback. The back and close icons skip binding but take the same next
 * step, and the shared timer is cancelled whenever the dialog closes.
 */
package sdk.yihao.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Non-cancelable dialog that binds a phone number to the logged-in account. It needs user info in
 * RalroVexSDKPlatform, and taps do nothing when that info is null.
 */
public class RalroVexBindPhone extends Dialog {
    
    private Context mContext;


    private ImageView ivBack;

    private ImageView ivClose;

    private EditText etPhone;

    private EditText etCode;

    private RalroVexTextView tvCode;

    private RalroVexTextView tvSubmit;

    public RalroVexBindPhone(Context context){
        super(context, YiHaoResourcesManager.getStyleId(context,"ralrovex_ui_style"));
        mContext =context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(YiHaoResourcesManager.getLayoutId(mContext,"ralrovex_bind_phone"));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        setCancelable(false);
        ivBack = findViewById(YiHaoResourcesManager.getViewId(mContext,"yh_iv_back"));
        etPhone = findViewById(YiHaoResourcesManager.getViewId(mContext,"yh_et_phone"));
        etCode = findViewById(YiHaoResourcesManager.getViewId(mContext,"yh_et_code"));
        tvCode = findViewById(YiHaoResourcesManager.getViewId(mContext,"yh_tv_code"));
        tvSubmit = findViewById(YiHaoResourcesManager.getViewId(mContext,"yh_tv_submit"));
        ivClose = findViewById(YiHaoResourcesManager.getViewId(mContext,"yh_iv_close"));
        // The close icon gets the back listener, so both icons skip binding and go on to the
        // real-name step or the login callback.
        ivClose.setOnClickListener(new RalroVexBindPhone.ivBackListener());
        ivBack.setOnClickListener(new RalroVexBindPhone.ivBackListener());
        tvCode.setOnClickListener(new RalroVexBindPhone.tvCodeListener());
        tvSubmit.setOnClickListener(new RalroVexBindPhone.tvSubmitListener());

    }
    @Override
    public void show() {
        if(isShowing()){
            return;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        // Stops the countdown so ticks no longer change the code button once the dialog is gone;
        // this also runs when the timer never started.
        countDownTimer.cancel();
        super.dismiss();
    }


    private class ivBackListener implements  View.OnClickListener{

        @Override
        public void onClick(View view) {
            if (YiHaoUtil.isFastClick()){
                return;
            }
            // Without stored user info, the tap is ignored and the dialog stays open.
            if(RalroVexSDKPlatform.getInstance().getUserInfo() == null){
                return;
            }
            // Reads the ID-card flag saved at login; "1" leads to the real-name dialog.
            if(RalroVexSDKPlatform.getInstance().getUserInfo().getmShowIdCard().equals("1")){
                RalroVexModel.showRealName(mContext);
            }else{
                RalroVexSDKPlatform.getInstance().doLoginCallback();
            }

            dismiss();
        }
    }

    private class ivCloseListener implements  View.OnClickListener{

        @Override
        public void onClick(View view) {
            if (YiHaoUtil.isFastClick()){
                return;
            }
            if(RalroVexSDKPlatform.getInstance().getUserInfo() == null){
                return;
            }
            dismiss();
            Log.d("xcc_test","响应关闭按钮");
        }
    }

    /**
     * Runs for 60 000 ms with a tick every 1000 ms, and every code request shares this one timer.
     * During the count the button is gray and cannot be clicked; onFinish restores its look and
     * makes it clickable again.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60*1000,1000) {
        @Override
        public void onTick(long millisUntilFinished) {

            // Integer division drops the fraction: 42 700 ms left gives 42 and the label "42s".
            int second =(int)(millisUntilFinished/1000);

            String secondsText =String.valueOf(second);

            tvCode.setText(secondsText+"s");

            tvCode.setBackgroundResource(YiHaoResourcesManager.getDrawableId(mContext,"yh_button_shape_gray"));


            tvCode.setClickable(false);
        }

        @Override
        public void onFinish() {

            tvCode.setBackgroundResource(YiHaoResourcesManager.getDrawableId(mContext,"yh_button_shape"));

            tvCode.setText("重新获取");

            tvCode.setClickable(true);
        }
    };

    private class tvCodeListener implements  View.OnClickListener{

        @Override
        public void onClick(View view) {
            if (YiHaoUtil.isFastClick()){
                return;
            }
            if(RalroVexSDKPlatform.getInstance().getUserInfo() == null){
                return;
            }
            String phone = etPhone.getText().toString();
            // The number must be exactly 11 characters, all numeric according to
            // YiHaoUtil.isNumeric. For example, "12345" fails on length and no request is sent.
            if(phone.length() !=11 || !YiHaoUtil.isNumeric(phone)){
                YiHaoUtil.showToast(mContext,"请输入正确的手机号码");
                return;
            }
            YiHaoHttp ralroVexHttp = new YiHaoHttp();
            // The final argument 1 is passed to RalroVexHttpParms.code unchanged; the account and
            // token come from the stored user info.
            ralroVexHttp.setParams(RalroVexUrl.RALROVEX_PHONE_CODE, RalroVexHttpParms.code(RalroVexSDKPlatform.getInstance().getUserInfo().getmAccount(),RalroVexSDKPlatform.getInstance().getUserInfo().getmToken(),phone,1), new RalroVexCallback() {
                @Override
                public void onResult(String status, JSONObject jo) {
                    try {
                        // msg is read first; if it is missing, the exception skips starting the
                        // timer even on a success status.
                        String msg = jo.getString("msg");
                        if(status.equals("HTTP_REQUEST_SUCCESS")){
                           // The countdown starts only on success, so a failed request leaves the
                           // button clickable for another try.
                           countDownTimer.start();
                        }
                        YiHaoUtil.showToast(mContext,msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private class tvSubmitListener implements  View.OnClickListener{

        @Override
        public void onClick(View view) {
            if (YiHaoUtil.isFastClick()){
                return;
            }
            if(RalroVexSDKPlatform.getInstance().getUserInfo() == null){
                return;
            }
            String phone = etPhone.getText().toString();
            String code = etCode.getText().toString();
            // Only the phone is checked here; the code is sent as typed.
            if(phone.length() !=11 || !YiHaoUtil.isNumeric(phone)){
                YiHaoUtil.showToast(mContext,"请输入正确的手机号码");
                return;
            }
            YiHaoUtil.showToast(mContext,"绑定中...");
            YiHaoHttp ralroVexHttp = new YiHaoHttp();
            ralroVexHttp.setParams(RalroVexUrl.RALROVEX_BIND_PHONE, RalroVexHttpParms.bindPhone(RalroVexSDKPlatform.getInstance().getUserInfo().getmAccount(),RalroVexSDKPlatform.getInstance().getUserInfo().getmToken(),phone,code), new RalroVexCallback() {
                @Override
                public void onResult(String status, JSONObject jo) {
                    try {
                        // Every response shows the server "msg"; a failure leaves the dialog open
                        // so the user can retry or go back.
                        String msg = jo.getString("msg");
                        YiHaoUtil.showToast(mContext,msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Only the success status has a case; any other status ends after the toast
                    // above.
                    switch (status){
                        case "HTTP_REQUEST_SUCCESS":
                            try {
                                String msg = jo.getString("msg");
                                // Adds the bound phone to the login data bundle before the bundle
                                // is written locally. The cast requires this dialog to be built
                                // with an Activity context.
                                Bundle bundle = RalroVexSDKPlatform.getInstance().getUserInfo().getLoginDataBundle();
                                bundle.putString("phone",phone);
                                RalroVexLocalUser.writeLocalUser((Activity) mContext,bundle);
                                if(RalroVexSDKPlatform.getInstance().getUserInfo().getmShowIdCard().equals("1")){
                                    RalroVexModel.showRealName(mContext);
                                }else{
                                    RalroVexSDKPlatform.getInstance().doLoginCallback();
                                }
                                // Closing the dialog also cancels the countdown through the
                                // dismiss override.
                                dismiss();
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
