/*
 * Shows a full-screen dialog that the user cannot cancel, with the signed-in user's phone number
 * partly masked. The back and close buttons both simply dismiss it.
 */
package sdk.yihao.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import sdk.yihao.RalroVexSDKPlatform;
import sdk.yihao.util.YiHaoResourcesManager;
import sdk.yihao.util.YiHaoUtil;

public class RalroVexCenterPhoneInfo  extends Dialog {
    private Context mContext;
    private ImageView ivBack;
    private ImageView ivClose;
    private RalroVexTextView tvPhone;

    public RalroVexCenterPhoneInfo(Context context) {
        super(context, YiHaoResourcesManager.getStyleId(context, "ralrovex_ui_style"));
        mContext=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(YiHaoResourcesManager.getLayoutId(mContext, "ralrovex_phone_info"));
        //设置全屏显示
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Only the back and close buttons close this dialog.
        setCancelable(false);
        ivBack=(ImageView) findViewById(YiHaoResourcesManager.getViewId(mContext, "yh_iv_back"));
        tvPhone=(RalroVexTextView)findViewById(YiHaoResourcesManager.getViewId(mContext, "yh_tv_phone"));
        ivClose = (ImageView) findViewById(YiHaoResourcesManager.getViewId(mContext, "yh_iv_close"));
        ivClose.setOnClickListener(new tvCloseListener());
        // Reads user info without a null check, so this dialog may only be shown after sign-in.
        // The text is set only when the stored phone's length is not 1; otherwise the layout's
        // default text stays.
        if(RalroVexSDKPlatform.getInstance().getUserInfo().getmPhone().length()!=1) {
            String phone= RalroVexSDKPlatform.getInstance().getUserInfo().getmPhone();
            // 隐藏第 5 到第 8 位数字
            phone=phone.substring(0, 4)+"****"+phone.substring(8);
            tvPhone.setText(phone);
        }
        ivBack.setOnClickListener(new ivBackListener());
    }

    private class tvCloseListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            // Returns early when isFastClick reports a rapid repeat tap.
            if (YiHaoUtil.isFastClick()) {
                return;
            }
            Log.d("xcc_text","button checked");
            dismiss();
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
    private class ivBackListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            if (YiHaoUtil.isFastClick()) {
                return;
            }
            dismiss();
        }
    }
}
