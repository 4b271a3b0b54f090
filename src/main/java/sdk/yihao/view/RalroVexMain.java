/*
 * Full-screen login dialog that offers phone-code, account and guest login, and links to the user
 * agreement and privacy policy pages. If RalroVexSDKPlatform already holds a saved account and
 * token, onCreate starts an automatic login straight away instead of waiting for input. Automatic
 * and guest login send a YiHaoHttp request, store the returned user data on RalroVexSDKPlatform,
 * and then open a follow-up prompt from RalroVexModel or fire the platform login callback before
 * dismissing. The phone path requests a code and hands off to the phone-code dialog, and the
 * account path opens the account dialog directly. The three manual paths first require the
 * agreement checkbox to be ticked.
 */
package sdk.yihao.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.yihao.RalroVexSDKPlatform;
import sdk.yihao.bean.RalroVexDeviceInfo;
import sdk.yihao.common.RalroVexHttpParms;
import sdk.yihao.common.RalroVexUrl;
import sdk.yihao.interfaces.RalroVexCallback;
import sdk.yihao.model.RalroVexModel;
import sdk.yihao.util.YiHaoHttp;
import sdk.yihao.util.YiHaoResourcesManager;
import sdk.yihao.util.YiHaoUtil;

public class RalroVexMain extends Dialog {
    private Context mContext;
    private EditText etPhone;
    private View codeView;
    private RalroVexTextView lytvGuest;
    private ImageView ivBack;
    private ImageView ivQuestion;
    private RalroVexTextView ylTvContent;
    private RalroVexTextView yltvAccount;
    private CheckBox checkBox;
    /**
     * Both agreement addresses are built when the dialog object is created, from the game and
     * package ids in RalroVexDeviceInfo. Those ids must therefore be set before this dialog is
     * constructed, or the pages receive whatever values the ids held at that moment.
     */
    private String privacyUrl="https://sdk.example/agreement/privacy_policy?game_id="+RalroVexDeviceInfo.game_id+"&channel=1&package_id="+ RalroVexDeviceInfo.package_id;
    private String ruleUrl="https://sdk.example/agreement/user_agreement?game_id="+ RalroVexDeviceInfo.game_id+"&channel=1&package_id="+ RalroVexDeviceInfo.package_id;

    public RalroVexMain(Context context) {
        super(context, YiHaoResourcesManager.getStyleId(context, "ralrovex_ui_style"));
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(YiHaoResourcesManager.getLayoutId(mContext, "ralrovex_main"));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Cancel is disabled, so the dialog leaves the screen only when a login path calls
        // dismiss.
        setCancelable(false);
        etPhone = (EditText) findViewById(YiHaoResourcesManager.getViewId(mContext, "yh_et_phone"));
        codeView = findViewById(YiHaoResourcesManager.getViewId(mContext, "yh_code_part"));
        lytvGuest = (RalroVexTextView) findViewById(YiHaoResourcesManager.getViewId(mContext, "yh_tv_guest"));
        ivBack = (ImageView) findViewById(YiHaoResourcesManager.getViewId(mContext, "yh_iv_back"));
        ivQuestion = (ImageView) findViewById(YiHaoResourcesManager.getViewId(mContext, "yh_iv_question"));
        ylTvContent = (RalroVexTextView) findViewById(YiHaoResourcesManager.getViewId(mContext, "yl_tv_rules"));
        yltvAccount = (RalroVexTextView) findViewById(YiHaoResourcesManager.getViewId(mContext, "yh_tv_account"));
        checkBox = (CheckBox) findViewById(YiHaoResourcesManager.getViewId(mContext, "yl_cb"));

        codeView.setOnClickListener(new codeViewListener());
        yltvAccount.setOnClickListener(new accountViewListener());
        lytvGuest.setOnClickListener(new guestViewListener());
        ivBack.setOnClickListener(new ivBackListener());
        ivQuestion.setOnClickListener(new ivQuestionListener());
        // Span offsets are character indices into this sentence, end exclusive. Counting 我 as
        // index 0, the first opening bracket sits at 13, so [14,18) covers the four-character
        // user-agreement title. The second opening bracket sits at 20, so [21,25) covers the
        // privacy-policy title. Any change to the sentence means recounting both ranges.
        SpannableStringBuilder spannableStringBuilder=new SpannableStringBuilder("我已详细阅读并同意示例游戏《用户协议》&《隐私政策》");
        spannableStringBuilder.setSpan(new ruleClickListener(),14,18, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(new privacyClickListener(),21,25, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ylTvContent.setText(spannableStringBuilder);
        // The spans only receive taps once LinkMovementMethod is set; without it the text is drawn
        // but clicks on the titles do nothing.
        ylTvContent.setMovementMethod(LinkMovementMethod.getInstance());
        // Automatic login needs both a saved account and a saved token. While it runs, the code
        // button is made unclickable so a manual code request cannot overlap it; only the failure
        // branch of autoLogin makes it clickable again.
        if (!(TextUtils.isEmpty(RalroVexSDKPlatform.sLastLoginAccount)) && !(TextUtils.isEmpty(RalroVexSDKPlatform.sLastToken))) {
            codeView.setClickable(false);
            YiHaoUtil.showToast(mContext, "自动登录中...");
            autoLogin();
        } else {
            codeView.setClickable(true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void show() {
        // Calling show again while the dialog is already visible returns without doing anything.
        if (isShowing()) return;
        super.show();
    }

    /**
     * Sends the saved account and token to the auto-login endpoint. On success, the data field is
     * a JSON string that gets parsed and stored, and then the first matching branch runs: phone
     * binding when show_bindphone is 1, else real-name when show_idcard is 1, else the login
     * callback. For example, show_bindphone 0 and show_idcard 1 opens the real-name prompt.
     */
    private void autoLogin() {
        final YiHaoHttp ralroVexHttp = new YiHaoHttp();
        ralroVexHttp.setParams(RalroVexUrl.RALROVEX_AUTO_LOGIN, RalroVexHttpParms.autoLogin(RalroVexSDKPlatform.sLastLoginAccount, RalroVexSDKPlatform.sLastToken), new RalroVexCallback() {
            @Override
            public void onResult(String code, JSONObject response) {
                switch (code) {
                    case HTTP_REQUEST_SUCCESS:
                        //登陆成功
                        try {
                            JSONObject data = new JSONObject(response.getString("data"));
                            RalroVexSDKPlatform.getInstance().setUserInfo(data);
                            Log.d("xcc", "autologin  userinfo " + data.optString("user_id"));
                            String bindphone = data.getString("show_bindphone");
                            String idcard = data.getString("show_idcard");
                            // These two values are not kept, but getString throws if
                            // float_show_now or is_open_win is missing. The exception jumps to the
                            // catch, which skips dismiss and leaves this dialog open.
                            data.getString("float_show_now");
                            data.getString("is_open_win");
                            if (bindphone.equals("1")) {
                                //绑定手机弹窗
                                RalroVexModel.showBindPhone(mContext);
                            } else if (idcard.equals("1")) {
                                //实名认证弹窗
                                RalroVexModel.showRealName(mContext);
                            } else {
                                RalroVexSDKPlatform.getInstance().doLoginCallback();
                            }
                            dismiss();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case  HTTP_REQUEST_FAIL:
                        // On failure, the server's msg is shown as a toast. If msg is absent, the
                        // JSONException is caught and the code button stays unclickable.
                        try {
                            String msg=response.getString("msg");
                            YiHaoUtil.showToast(mContext,msg);
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    codeView.setClickable(true);
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }

                        break;
                }
            }
        });

    }

    /**
     * Tapping the privacy-policy title opens the rule view with the privacy address, after the
     * same fast-click filter.
     */
    private class privacyClickListener extends ClickableSpan{

        @Override
        public void onClick(View widget) {
            if (YiHaoUtil.isFastClick()) return;
            RalroVexModel.showRule(mContext,privacyUrl);

        }
    }
    /**
     * Tapping the user-agreement title opens the rule view with the agreement address.
     */
    private class  ruleClickListener extends ClickableSpan{

        @Override
        public void onClick(View widget) {
            if (YiHaoUtil.isFastClick()) return;
            RalroVexModel.showRule(mContext,ruleUrl);
            Log.d("xcc_test",""+ruleUrl);

        }
    }

    private class ivQuestionListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (YiHaoUtil.isFastClick()) return;
            RalroVexModel.showQuestion(mContext);
        }
    }

    private class guestViewListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Guest login, like every manual path, first checks for a fast click and then for the
            // agreement checkbox, and returns early with a toast if the box is unticked.
            if (YiHaoUtil.isFastClick()) return;
            if (!checkBox.isChecked()) {
                //未选中
                YiHaoUtil.showToast(mContext, "请先勾选同意后登录");
                Log.d("xcc_test", "点击游客登录但被隔断");
                return;
            }
            YiHaoUtil.showToast(mContext, "游客登录中...");
            YiHaoHttp http = new YiHaoHttp();
            Log.d("xcc", "guest login params " + RalroVexHttpParms.guest().toString());
            // On success, the stored user info's getmIsOpenWin value of 1 takes priority and opens
            // the anti-addiction prompt. Otherwise show_userinfo 0 leads to real-name when
            // getmShowIdCard is 1, or to doLoginCallback otherwise. Any other show_userinfo value
            // shows the guest info dialog. For example, is_open_win 0, show_userinfo 0 and
            // show_idcard 0 ends in doLoginCallback.
            http.setParams(RalroVexUrl.RALROVEX_GUEST, RalroVexHttpParms.guest(), new RalroVexCallback() {
                @Override
                public void onResult(String code, JSONObject response) {
                    switch (code) {
                        case HTTP_REQUEST_SUCCESS:
                            //登陆成功
                            try {
                                JSONObject data = new JSONObject(response.getString("data"));
                                RalroVexSDKPlatform.getInstance().setUserInfo(data);
                                // A missing show_userinfo key throws here, before dismiss, so the
                                // dialog stays open after storing the user info.
                                String show_userinfo = data.getString("show_userinfo");

                                if (RalroVexSDKPlatform.getInstance().getUserInfo().getmIsOpenWin().equals("1")) {
                                    RalroVexModel.anti_addiction(mContext);

                                    //“is_open_win”:“1”  弹出健康提示框
                                } else {
                                    if (show_userinfo.equals("0")) {
                                        //待实名认证
                                        if (RalroVexSDKPlatform.getInstance().getUserInfo().getmShowIdCard().equals("1")) {
                                            RalroVexModel.showRealName(mContext);
                                        } else {
                                            RalroVexSDKPlatform.getInstance().doLoginCallback();
                                        }
                                    } else {
                                        //直接展示信息展示框
                                        RalroVexModel.showGuestInfo(mContext);
                                    }
                                }
                                dismiss();

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        case  HTTP_REQUEST_FAIL:
                            //游客登录失败
                            //提示内容

                            try {
                                String msg=response.getString("msg");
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

    /**
     * Opens the account dialog and then dismisses this one, so the next dialog is already
     * requested before this one goes away.
     */
    private class accountViewListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (YiHaoUtil.isFastClick()) return;
            if (!checkBox.isChecked()) {
                //未选中
                YiHaoUtil.showToast(mContext, "请先勾选同意后登录");
                Log.d("xcc_test", "点击账号登录但被隔断");
                return;
            }
            Log.d("xcc_test", "点击账号登录  ");
            RalroVexModel.showAccountDialog(mContext);
            dismiss();

        }
    }

    private class codeViewListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Log.d("xcc_test", "获取验证码被点击");
            if (YiHaoUtil.isFastClick()) return;
            // The number is declared final so the anonymous callback below can capture it and hand
            // it to the phone-code dialog.
            final String phoneNumber = etPhone.getText().toString();
            if (!checkBox.isChecked()) {
                //未选中
                YiHaoUtil.showToast(mContext, "请先勾选同意后登录");
                Log.d("xcc_test", "点击获取验证码但被隔断");

                return;
            }
            // An entry is accepted only if it is exactly 11 characters long and
            // YiHaoUtil.isNumeric accepts it. For example, a 10-digit entry fails the length
            // check, and isNumeric is never called.
            if (phoneNumber.length() != 11 || !YiHaoUtil.isNumeric(phoneNumber)) {
                YiHaoUtil.showToast(mContext, "请输入正确的手机号码");
                return;
            }
            YiHaoHttp http = new YiHaoHttp();
            // The code request passes two empty strings and 4, in the order RalroVexHttpParms.code
            // takes them. On success the phone-code dialog opens with the number, and then this
            // dialog closes. On failure the server's msg is shown as a toast, and the dialog stays
            // open so the user can retry.
            http.setParams(RalroVexUrl.RALROVEX_PHONE_CODE, RalroVexHttpParms.code("", "", phoneNumber, 4), new RalroVexCallback() {
                @Override
                public void onResult(String code, JSONObject response) {
                    switch (code) {
                        case HTTP_REQUEST_SUCCESS:
                            //验证码发送成功
                            RalroVexModel.showPhoneCodeDialog(mContext, phoneNumber);
                            dismiss();
                            break;
                        case HTTP_REQUEST_FAIL:
                            //发送失败
                            //提示内容
                            try {
                                String msg=response.getString("msg");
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

    private class ivBackListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (YiHaoUtil.isFastClick()) return;
        }
    }


}
