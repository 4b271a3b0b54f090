/*
 * Shows a full-screen, non-cancelable prompt with two choices for a user who has not finished
 * real-name certification. Enter closes it and reopens the real-name dialog through RalroVexModel.
 * Logout hides it, logs the user out, and returns to the main dialog.
 */
package sdk.yihao.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import sdk.yihao.RalroVexSDKPlatform;
import sdk.yihao.model.RalroVexModel;
import sdk.yihao.util.YiHaoResourcesManager;
import sdk.yihao.util.YiHaoUtil;

public class RalroVexRealNamePoint extends Dialog {

    private Context mContext;
    private RalroVexTextView tvEnter,tvLogout;

    public RalroVexRealNamePoint(Context context) {
        super(context, YiHaoResourcesManager.getStyleId(context,"ralrovex_ui_style"));
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(YiHaoResourcesManager.getLayoutId(mContext,"ralrovex_realnamepoint"));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Back and outside taps do nothing, so one of the two buttons must be chosen.
        setCancelable(false);
        tvEnter = findViewById(YiHaoResourcesManager.getViewId(mContext,"yh_tv_enter"));
        tvLogout = findViewById(YiHaoResourcesManager.getViewId(mContext,"yh_tv_logout"));
        tvEnter.setOnClickListener(new tvEnterListener());
        tvLogout.setOnClickListener(new tvLogoutListener());
    }




    @Override
    public void show() {
        if (this.isShowing()) {
            return;
        }
        super.show();
    }


    private class tvLogoutListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (YiHaoUtil.isFastClick()){
                return ;
            }
            // The prompt is hidden through the model and dismissed before the logout runs, so it
            // is gone when the main dialog appears.
            RalroVexModel.hideRealNamePoint(mContext);
            dismiss();
            RalroVexSDKPlatform.getInstance().doLogout(mContext);
            RalroVexModel.showMainDialog(mContext);
        }
    }

    private class tvEnterListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (YiHaoUtil.isFastClick()){
                return ;
            }
            // Dismisses first, then asks the model for the real-name dialog, which getInstance
            // reuses for the same Activity.
            dismiss();
            RalroVexModel.showRealName(mContext);
        }
    }
}
