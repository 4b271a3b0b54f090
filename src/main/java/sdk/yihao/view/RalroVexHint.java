/*
 * Shows a full-screen message dialog that the user can only close with its confirm button. The
 * message is taken at construction, and onCreate inflates the layout by resource name and then
 * copies that message into the title view, so the text must be supplied before the dialog is first
 * shown. With the one-argument constructor the title stays blank, because the message field starts
 * as an empty string.
 */
package sdk.yihao.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.json.JSONObject;

import sdk.yihao.util.YiHaoResourcesManager;
import sdk.yihao.util.YiHaoUtil;

public class RalroVexHint extends Dialog {
    private Context mContext;
    private RalroVexTextView tvconfirm;
    private ImageView ivBack;
    private RalroVexTextView tvMsg;
    private JSONObject anit_data;
    private RalroVexTextView tvRealName;
    private String mOpenWinIsLogout="";
    private String mOpenWinMsg="";

    public RalroVexHint(Context context) {
        super(context, YiHaoResourcesManager.getStyleId(context, "ralrovex_ui_style"));
        mContext = context;
        Log.d("xcc","hint_data"+anit_data);
    }
    public RalroVexHint(Context context,String msg) {
        super(context, YiHaoResourcesManager.getStyleId(context, "ralrovex_ui_style"));
        mContext = context;
        mOpenWinMsg=msg;
        Log.d("xcc","hint_data"+anit_data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(YiHaoResourcesManager.getLayoutId(mContext, "ralrovex_hint"));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // With cancel disabled, the back key cannot close the dialog, which leaves the confirm
        // button as the only way out.
        setCancelable(false);
        initview();
    }

    private void initview() {
        tvconfirm = (RalroVexTextView) findViewById(YiHaoResourcesManager.getViewId(mContext, "yh_tv_confirm"));
        tvMsg = (RalroVexTextView) findViewById(YiHaoResourcesManager.getViewId(mContext, "yh_tv_title"));
        tvMsg.setText(mOpenWinMsg);

        tvconfirm.setOnClickListener(new tvConfirmListener());
    }
    @Override
    public void show() {
        // Calling show again while the dialog is already visible returns without doing anything.
        if (isShowing()) return;
        super.show();
    }
    private class tvConfirmListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A tap is ignored when YiHaoUtil.isFastClick reports true, so a quick double tap does
            // not call dismiss a second time.
            if (YiHaoUtil.isFastClick()) return;
            Log.d("xcc","eixt_button  chicked");
            dismiss();
        }
    }
}
