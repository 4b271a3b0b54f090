/*
 * Shows a full-screen, non-cancelable message whose text and logout flag come from JSON passed to
 * the constructor. When that JSON gives no message, both come from the logged-in user's info
 * instead. The confirm button closes the dialog; when the flag is "1", it first logs the user out
 * and reopens the main dialog.
 */
package sdk.yihao.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.yihao.RalroVexSDKPlatform;
import sdk.yihao.model.RalroVexModel;
import sdk.yihao.util.YiHaoResourcesManager;
import sdk.yihao.util.YiHaoUtil;

public class RalroVexAntiAddiction extends Dialog {

    private RalroVexTextView tvMsg ;
    private RalroVexTextView tvconfirm;
    private Context mContext;
    private ImageView ivBack;
    private RalroVexTextView tvRealName;
    private  JSONObject anit_data;
    /**
     * Kept as a string so it can be compared with "1"; an int of 1 from the JSON becomes "1".
     */
    private String mOpenWinIsLogout = "";

    private String mOpenWinMsg = "";


    /**
     * Leaves both strings empty, so initview reads the message and flag from stored user info.
     */
    public RalroVexAntiAddiction(Context context) {
        super(context, YiHaoResourcesManager.getStyleId(context,"ralrovex_ui_style"));
        mContext = context;
        Log.d("xcc","anit_data"+anit_data);
    }

    public  RalroVexAntiAddiction(Context context,JSONObject antiData) {
        super(context, YiHaoResourcesManager.getStyleId(context, "ralrovex_ui_style"));
        mContext = context;
        anit_data = antiData;
        // If open_win_msg is missing, both fields stay empty and initview falls back to user info.
        // If only open_win_is_logout is missing, the message shows but the flag stays empty, so
        // confirm just closes the dialog.
        try {
            mOpenWinMsg = anit_data.getString("open_win_msg");
            mOpenWinIsLogout = anit_data.getInt("open_win_is_logout")+"";
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("xcc","anit_data"+anit_data);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(YiHaoResourcesManager.getLayoutId(mContext,"ralrovex_anit_addiction"));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        setCancelable(false);
        initview();

    }

    private void initview() {
        // without message data from the constructor, fall back to the logged-in user's values
        if(mOpenWinMsg.equals("")){
            mOpenWinMsg = RalroVexSDKPlatform.getInstance().getUserInfo().getmOpenWinMsg();
            mOpenWinIsLogout = RalroVexSDKPlatform.getInstance().getUserInfo().getmOpenWinIsLogout();
        }
        tvconfirm = findViewById(YiHaoResourcesManager.getViewId(mContext,"yh_tv_confirm"));
        tvMsg = findViewById(YiHaoResourcesManager.getViewId(mContext,"yh_tv_title"));
        tvMsg.setText(mOpenWinMsg);
        tvconfirm.setOnClickListener(new RalroVexAntiAddiction.tvConfirmListener());
    }

    @Override
    public void show() {
        if(isShowing()){
            return;
        }
        super.show();
    }

    private class tvConfirmListener implements  View.OnClickListener{

        @Override
        public void onClick(View view) {
            if (YiHaoUtil.isFastClick()){
                return;
            }
            Log.d("xcc","anitaddiction_eixt_button  chicked");
            // Logout runs first, then the main dialog opens, then this one closes.
            if(mOpenWinIsLogout.equals("1")){
                RalroVexSDKPlatform.getInstance().doLogout(mContext);
                RalroVexModel.showMainDialog(mContext);
            }
            dismiss();

        }
    }

}
