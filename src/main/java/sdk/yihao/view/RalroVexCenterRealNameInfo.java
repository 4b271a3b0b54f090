/*
 * Full-screen, non-cancelable dialog that shows the current user's real name and a masked ID
 * number. Both values are read from the user info held by RalroVexSDKPlatform when the dialog is
 * created. The close icon only dismisses the dialog, while the back icon dismisses it and then
 * reopens the user center through RalroVexModel. Both icons ignore taps that YiHaoUtil.isFastClick
 * reports as too quick.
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

public class RalroVexCenterRealNameInfo extends Dialog {
    private Context mContext;
    private ImageView ivBack;
    private ImageView ivClose;
    private RalroVexTextView tvName;
    private RalroVexTextView tvIDCardNum;

    public RalroVexCenterRealNameInfo(Context context) {
        super(context, YiHaoResourcesManager.getStyleId(context, "ralrovex_ui_style"));
        mContext = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(YiHaoResourcesManager.getLayoutId(mContext,"ralrovex_realname_info"));
        // MATCH_PARENT in both directions, so the dialog window fills the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置点击外部不取消
        this.setCancelable(false);

        ivBack = findViewById(YiHaoResourcesManager.getViewId(mContext,"yh_iv_back"));
        tvName = findViewById(YiHaoResourcesManager.getViewId(mContext,"yh_tv_name"));
        tvIDCardNum = findViewById(YiHaoResourcesManager.getViewId(mContext,"yh_tv_identification"));
        ivClose = findViewById(YiHaoResourcesManager.getViewId(mContext,"yh_iv_close"));


        ivClose.setOnClickListener(new tvCloseListener());
        ivBack.setOnClickListener(new ivBackListener());

        // Each field is filled only when the user info has a value; otherwise the text view keeps
        // whatever text the layout gives it.
        if ((RalroVexSDKPlatform.getInstance().getUserInfo().getmIdCardName() != null)){
            tvName.setText(RalroVexSDKPlatform.getInstance().getUserInfo().getmIdCardName());
        }

        if ((RalroVexSDKPlatform.getInstance().getUserInfo().getmIdCardNumber() != null)){
            String id = RalroVexSDKPlatform.getInstance().getUserInfo().getmIdCardNumber();
            String startAsterisk = "****";
            // substring(4,18) needs a number of at least 18 characters. For an 18-character number
            // the substring is everything after the fourth character, so the result is the first
            // four characters followed by "****", eight characters in all. replace swaps every
            // occurrence of that substring.
            String maskedId = id.replace(id.substring(4,18),startAsterisk);
            tvIDCardNum.setText(maskedId);
        }

    }


    public void show() {
        if (this.isShowing()) {
            return;
        }
        super.show();
    }

    private class tvCloseListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (YiHaoUtil.isFastClick()) {
                return;
            }
            Log.d("xcc_text","button checked");
            RalroVexCenterRealNameInfo.this.dismiss();
        }
    }

    private class ivBackListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (YiHaoUtil.isFastClick()) {
                return;
            }
            RalroVexCenterRealNameInfo.this.dismiss();
                // showUserCenter is called after dismiss, so this dialog is closed before the user
                // center opens; the true flag is passed as given.
                RalroVexModel.showUserCenter(mContext,true);
            }
        }
    }
