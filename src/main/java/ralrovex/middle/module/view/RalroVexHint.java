/*
 * Full-screen, non-cancelable dialog that shows one message and a confirm button that closes it.
 * The message comes from the two-argument constructor and is copied into the title view in
 * onCreate, so it has to be set before the first show. The style, layout and views are looked up
 * by resource name at run time.
 */
package ralrovex.middle.module.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import org.json.JSONObject;

import sdk.yihao.util.YiHaoResourcesManager;
import sdk.yihao.util.YiHaoUtil;
import sdk.yihao.view.RalroVexTextView;

public class RalroVexHint extends Dialog{
	
	private ImageView ivBack;
	private RalroVexTextView tvconfirm,tvMsg,tvRealName;			
	private Context mContext;
	private String mOpenWinIsLogout = "";
	/**
	 * Stays empty with the one-argument constructor, so the title view shows no text.
	 */
	private String mOpenWinMsg = "";
	private JSONObject anit_data;
	public RalroVexHint(Context context) {
		super(context,YiHaoResourcesManager.getStyleId(context,"ralrovex_ui_style"));
		mContext=context;
		Log.d("xcc", "anit_data"+anit_data);
	}
	
	public RalroVexHint(Context context,String msg) {
		super(context,YiHaoResourcesManager.getStyleId(context,"ralrovex_ui_style"));
		mContext=context;
		mOpenWinMsg=msg;
		Log.d("xcc", "anit_data"+anit_data);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(YiHaoResourcesManager.getLayoutId(mContext, "ralrovex_hint"));
        getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		setCancelable(false);
		initview();
	}
	
	private void initview()
	{
		tvconfirm=(RalroVexTextView)findViewById(YiHaoResourcesManager.getViewId(mContext, "yh_tv_confirm"));
		tvMsg=(RalroVexTextView)findViewById(YiHaoResourcesManager.getViewId(mContext, "yh_tv_title"));
		tvMsg.setText(mOpenWinMsg);
		tvconfirm.setOnClickListener(new tvConfirmListener());
	}
	
	@Override
	public void show() {
		// A second show while the dialog is visible does nothing.
		if(isShowing())
		{
			return;
		}
		super.show();
	}
	
	private class tvConfirmListener implements android.view.View.OnClickListener
	{

		@Override
		public void onClick(View v) {
			// Rapid repeat taps, as judged by YiHaoUtil.isFastClick, are ignored before they reach
			// dismiss.
			if (YiHaoUtil.isFastClick()) {
				return;
			}
			Log.d("xcc","eixt_button  chicked");
			dismiss();
		}
		
	}
}
