/*
 * Full-screen, non-cancelable dialog where the user enters an SMS code sent to phoneNumber and
 * logs in. setPhoneNumber must be called before show, because onCreate masks the number for
 * display and starts a 60-second countdown that locks the resend button. Resending posts to
 * RALROVEX_PHONE_CODE and restarts the countdown on success; submitting posts the code to
 * RALROVEX_LOGIN_PHONE, stores the returned user data, then opens the bind-phone or real-name
 * dialog or fires the login callback. dismiss cancels the timer so no tick arrives after the
 * dialog closes.
 */
package sdk.yihao.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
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
import sdk.yihao.model.RalroVexModel;
import sdk.yihao.util.YiHaoHttp;
import sdk.yihao.util.YiHaoResourcesManager;
import sdk.yihao.util.YiHaoUtil;

/**
 * 手机验证码登录
 */
public class RalroVexPhoneCodeLogin extends Dialog {

	private Context mContext;
	private ImageView ivBack;
	private RalroVexTextView tvContent;
	private EditText etCode;
	private RalroVexTextView tvSubmit;
	private RalroVexTextView tvCode;

	/**
	 * Must be set before onCreate runs; it is shown masked and sent with both requests.
	 */
	private String phoneNumber;

	public RalroVexPhoneCodeLogin(Context context) {
		super(context, YiHaoResourcesManager.getStyleId(context, "ralrovex_ui_style"));
		this.mContext = context;
	}

	public void setPhoneNumber(String number) {
		phoneNumber = number;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(YiHaoResourcesManager.getLayoutId(
				mContext, "ralrovex_phone_code"));
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		setCancelable(false);

		ivBack = (ImageView) findViewById(YiHaoResourcesManager.
				getViewId(mContext, "yh_iv_back"));
		tvContent = (RalroVexTextView) findViewById(YiHaoResourcesManager.
				getViewId(mContext, "yh_tv_msg"));
		etCode = (EditText) findViewById(YiHaoResourcesManager.
				getViewId(mContext, "yh_et_code"));
		tvSubmit = (RalroVexTextView) findViewById(YiHaoResourcesManager.
				getViewId(mContext, "yh_tv_submit"));
		tvCode = (RalroVexTextView) findViewById(YiHaoResourcesManager.
				getViewId(mContext,"yh_tv_code"));

		// Characters at index 4 to 7 are masked, and replace swaps every occurrence of that
		// substring: 13812345678 gives "2345" and shows "1381****678". The number needs at least 8
		// characters.
		String middleDigits = phoneNumber.substring(4,8);
		String maskedPhone = phoneNumber.replace(middleDigits,"****");
		tvContent.setText("验证码已发送至+86 "+maskedPhone);
		ivBack.setOnClickListener(new ivBackListener());
		tvSubmit.setOnClickListener(new tvSubmitListener());

		tvCode.setOnClickListener(new codeViewListener());
		// The text already says a code was sent, so resend stays locked for the first 60 seconds.
		countDownTimer.start();
	}

	// 倒计时类
	private CountDownTimer countDownTimer = new CountDownTimer(1000 * 60,1000) {
		// Ticks once a second for 60 seconds; the label shows whole seconds left, e.g. 59500 ms
		// shows "59s", and the button stays gray and unclickable until onFinish.
		public void onTick(long millisUntilFinished) {
			String time = String.valueOf((int) (millisUntilFinished / 1000));
			tvCode.setText(time + "s");
			tvCode.setBackgroundResource(YiHaoResourcesManager.
					getDrawableId(mContext,"yh_button_shape_gray"));
			tvCode.setClickable(false);
		}

		public void onFinish() {
			tvCode.setBackgroundResource(YiHaoResourcesManager.
					getDrawableId(mContext,"yh_button_shape"));
			tvCode.setText("重新获取");
			tvCode.setClickable(true);
		}
	};

	/**
	 * 重新获取验证码接口
	 */
	private class codeViewListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (YiHaoUtil.isFastClick()) {
				return;
			}
			new YiHaoHttp()
					.setParams(RalroVexUrl.RALROVEX_PHONE_CODE,
							RalroVexHttpParms.code("", "", phoneNumber, 4), new RalroVexCallback() {
						@Override
						public void onResult(String state, JSONObject object) {
							try {
								String msg = object.getString("msg");
								YiHaoUtil.showToast(mContext, msg);

								if (state.equals("HTTP_REQUEST_SUCCESS")) {

									countDownTimer.start();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

	/**
	 * 登录
	 */
	private class tvSubmitListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (YiHaoUtil.isFastClick()) {
				return;
			}
			//拿到验证码
			final String code = etCode.getText().toString();
			// Only an empty field is rejected here; checking the code itself is left to the
			// server.
			if (TextUtils.isEmpty(code)) {
				YiHaoUtil.showToast(mContext,"请输入正确的验证码");
				return;
			}
			YiHaoUtil.showToast(mContext,"登录中...");
			//手机验证码登录接口
			new YiHaoHttp()
					.setParams(RalroVexUrl.RALROVEX_LOGIN_PHONE,
							RalroVexHttpParms.phoneLogin(phoneNumber, code), new RalroVexCallback() {
						@Override
						public void onResult(String state, JSONObject object) {
							switch (state) {
								case HTTP_REQUEST_SUCCESS:
									try {
										// data arrives as a JSON string and is parsed again.
										// setUserInfo runs first, so if any of the following
										// getString calls finds a key missing, the user info is
										// already saved but no dialog or callback follows and this
										// dialog stays open.
										JSONObject data = new JSONObject(object.getString("data"));
										//保存信息
										RalroVexSDKPlatform.getInstance().setUserInfo(data);
										Log.d("xcc", "RalroVexPhoneCodeLogin =" + data.optString("user_id"));
										String bindPhone = data.getString("show_bindphone");
										String authentication = data.getString("show_idcard");
										data.getString("float_show_now");
										data.getString("is_open_win");
										// Bind-phone takes priority over real-name; the login
										// callback fires here only when neither flag is "1".
										if (bindPhone.equals("1")) { //显示绑定手机弹窗
											//绑定手机样式
											RalroVexModel.showBindPhone(mContext);
										} else {
											if (authentication.equals("1")) { //显示实名认证弹窗
												//实名认证样式
												RalroVexModel.showRealName(mContext);
											} else {
												RalroVexSDKPlatform.getInstance().doLoginCallback();
											}
										}
										dismiss();
									} catch (Exception e) {
										e.printStackTrace();
									}
									break;
								case HTTP_REQUEST_FAIL:
									try {
										// On failure the dialog stays open so the user can retry
										// with the server's message shown.
										String msg = object.getString("msg");
										YiHaoUtil.showToast(mContext,msg);
									} catch (JSONException e) {
										e.printStackTrace();
									}
									break;
							}
						}
					});
		}
	}

	@Override
	public void show() {
		// Ignores repeat calls while already visible.
		if (isShowing()) {
			return;
		}
		super.show();
	}

	@Override
	public void dismiss() {
		// Cancel first so no later tick updates tvCode after the window is gone.
		countDownTimer.cancel();
		super.dismiss();
	}

	/**
	 * 返回账号密码模式
	 */
	private class ivBackListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Reopens the main login dialog before closing this one.
			RalroVexModel.showMainDialog(mContext);
			dismiss();
		}
	}
}
