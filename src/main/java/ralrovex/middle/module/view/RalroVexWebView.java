/*
 * Activity that loads a payment page, passed as the "url" intent extra, in a WebView and reports
 * the outcome through RalroVexSDK's doCpPayCallback before it finishes. Page script calls back
 * through the object registered as "RalroVex". A WebViewClient chosen by Android release routes
 * navigations: non-http schemes go to external apps, the wx.tenpay.com page is reloaded with a
 * Referer, and other links stay in the view. Flags shared between these clients, onResume and
 * onBackPressed carry the state of the flow.
 */
package ralrovex.middle.module.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

import ralrovex.base.module.RalroVexExitDialogRESFinder;
import ralrovex.middle.module.RalroVexSDK;

import sdk.yihao.util.YiHaoUtil;

/**
 * 公共的web界面展示功能。
 */
public class RalroVexWebView extends Activity {
    private static String orderInfo = "";
    private WebView webView;
    private int count = 0;
    private static String client_url = "";
    /**
     * Back presses and returns from external apps reload this URL, and pressing back while it is
     * showing ends the flow as a failure.
     */
    private String payUrl;
    /**
     * Set to "wx" when the tenpay URL is seen and cleared on each onResume; a failed external
     * launch ends the payment only while it holds "wx".
     */
    private String payMethod = "";// 支付方式
    /**
     * True only after onPayResult reports code 0; it lets back finish without a failure callback.
     */
    private boolean isPayState = false;
    /**
     * Set when the Referer-carrying load is issued and cleared by onResume after it reloads
     * payUrl, so the header load runs once per pass.
     */
    private boolean isReferrerSent;// 是否设置Referrer(微信渠道)
    private boolean is444oR443;
    private String wxReferer = "http://payment-host.example";// 微信支付所需的Referrer
    /**
     * Never reset, so later non-http links reload payUrl instead of opening an app; in
     * commonClient the alipays startApp link is the only exception.
     */
    private boolean hasOpenedExternalApp = false; // 是否已跳转过外部应用,默认false
    
    /**
     * Set when the alipays startApp link is followed; the next mobilepay.htm cashier URL then
     * reloads payUrl and clears it.
     */
    private boolean isJumpAliPay=false;
    private String TAG ="RalroVexWebView";
    private static final int SDK_PAY_FLAG = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the WebView id is not found, nothing loads and the activity stays open and blank.
        setContentView(RalroVexExitDialogRESFinder.getDialogId(this, "layout", "ralrovex_activity_webview"));
        webView = (WebView) findViewById(RalroVexExitDialogRESFinder.getDialogId(getBaseContext(), "id", "ralrovex_web_view"));
        if(webView ==null) {
        	Log.i(TAG, "webView null");
        }
        else {
        	Log.i(TAG, "webView load");
        	payUrl = getIntent().getExtras().getString("url");
        	Log.i(TAG, "WebView_url= "+payUrl);
        	showWebView(payUrl);
        }
    }

    private void showWebView(String url) {
        // 判断网络是否连接,如果没联网，则提示请检查网络是否连接
        if (!YiHaoUtil.isNetworkConnected(this)) {
            Log.i(TAG, "请检查网络是否连接 ");
            return;
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);// 打开页面时， 自适应屏幕
        webView.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webView.getSettings().setBuiltInZoomControls(false);// 不显示缩放工具
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportZoom(false);  //不支持缩放
        webView.setHorizontalScrollBarEnabled(false);// 是水平滚动条的隐藏
        webView.getSettings().setDomStorageEnabled(true);
        webView.setVerticalScrollBarEnabled(false); // 是垂直滚动条的隐藏
        webView.addJavascriptInterface(this, "RalroVex");
        webView.setWebChromeClient(new WebChromeClient());
        // Only releases 4.4.3 and 4.4.4 get the variant client, which gets the Referer through a
        // script redirect from a page loaded with wxReferer as its base URL rather than through a
        // header map.
        if ("4.4.3".equals(Build.VERSION.RELEASE) || "4.4.4".equals(Build.VERSION.RELEASE)) {
            webView.setWebViewClient(new for443Or444Client());
        } else {
            webView.setWebViewClient(new commonClient());
        }
        webView.loadUrl(url);
    }
    @JavascriptInterface
    public void onPayResult(int err_code,String err_msg){
    	Log.d("XCC","onPayResult----isPayState =:"+isPayState+"---code ="+err_code+"---msg ="+err_msg);
    	// Only code 0 counts as success, but every code is forwarded to the SDK callback and the
    	// activity finishes.
    	if(err_code==0){
    		isPayState = true;
    	}
        RalroVexSDK.getsInst().doCpPayCallback(err_code, err_msg);
        finish();
    }

    @JavascriptInterface
    public void onBack(int err_code,String err_msg) {
    	Log.d("XCC","onBack----isPayState =:"+isPayState+"---code ="+err_code+"---msg ="+err_msg);
        RalroVexSDK.getsInst().doCpPayCallback(err_code, err_msg);
        finish();
    }
    
    @JavascriptInterface
    public String page() {
        return "pay";
    }

    @JavascriptInterface
    public boolean isExistedWx(){
    	 return true;
    }
    
    
    @Override
    public void onBackPressed() {
        Log.d("xcc_onBackPressed", "webView.getUrl()=" + webView.getUrl());
        Log.d("xcc_onBackPressed", "payUrl" + payUrl);
        // After success back just finishes. Otherwise, on the start page or with no URL yet, it
        // reports -1 and finishes, and from any other page it goes back to payUrl rather than
        // through history.
        if(isPayState){
        	this.finish();
        }else{
        	if (webView.getUrl() == null || webView.getUrl().equals(payUrl)) {
        		RalroVexSDK.getsInst().doCpPayCallback(-1, "支付失败");
                this.finish();
            } else {
                webView.loadUrl(payUrl);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("XCC", "onResume =");
        Log.d("XCC","p="+isReferrerSent);
        payMethod = "";
        // 如果是微信支付，执行webView.loadUrl(payUrl)
        if (isReferrerSent) {
            webView.loadUrl(payUrl);
            isReferrerSent = false;
        }
    
    }

    /**
     * Always returns true, so the WebView never loads a URL on its own: custom schemes go to other
     * apps, tenpay gets a Referer header, and everything else is reloaded through loadUrl.
     */
    class commonClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("XCC", "commonClient_shouldOverrideUrlLoading =" + url);
            if (!url.startsWith("http:") && !url.startsWith("https:")) { // 处理非网络请求
                if(url.startsWith("alipays://platformapi/startApp")){
                	isJumpAliPay=true;
                	Intent intent = new Intent();
                    intent.setData(Uri.parse(url));
                    intent.setAction(Intent.ACTION_VIEW);
                    // If no activity handles the alipays intent, only a toast is shown and the
                    // page stays where it is.
                    if (getPackageManager().queryIntentActivities(intent, 0).size() == 0) {
                        YiHaoUtil.showToast(RalroVexWebView.this, "请您安装支付宝后再进行支付");
                    } else {
                       startActivity(intent);
                    }
                }else if (hasOpenedExternalApp) { // 已跳转过外部应用时，让支付链接重新加载
                    view.loadUrl(payUrl);
                } else {
                    try {
                        Log.d("XCC", "url ="+url);
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);

                        hasOpenedExternalApp = true;
                    } catch (Exception e) {
                        // A failed launch ends the payment only after the tenpay page was seen;
                        // otherwise the link is just ignored.
                        if ("wx".equals(payMethod)) {
                        	RalroVexSDK.getsInst().doCpPayCallback(-1, "用户未安装微信");
                            YiHaoUtil.showToast(RalroVexWebView.this, "请您安装微信后使用微信支付");
                            finish();
                        } 
                        return true;
                    }
                }
            } else if (url.startsWith("https://wx.tenpay.com/")) {// 如果是微信支付
                payMethod = "wx";

                // The first tenpay URL is reloaded with the Referer header; while the flag stays
                // set, later tenpay URLs fall through to the final return true and load nothing.
                if (!isReferrerSent) {
                    Map<String, String> headerMap = new HashMap<String, String>();
                    headerMap.put("Referer", wxReferer);
                    view.loadUrl(url,headerMap);
                    isReferrerSent = true;
                }

            }else if(url.startsWith("https://mclient.alipay.com/cashier/mobilepay.htm")&&isJumpAliPay){
            	    view.loadUrl(payUrl);
            	    isJumpAliPay=false;
            }else {
                view.loadUrl(url);
            }

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // A load error reported through this callback ends the flow with code -1.
            RalroVexSDK.getsInst().doCpPayCallback(-1, "支付失败");
            finish();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }


    }

    class for443Or444Client extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("XCC", "for443Or444Client_shouldOverrideUrlLoading =" + url);
            if (!url.startsWith("http:") && !url.startsWith("https:")) { // 处理非网络请求
                if (hasOpenedExternalApp) { // 已跳转过外部应用时，让支付链接重新加载
                	Log.d("XCC", "isCancle ="+payUrl);
                    view.loadUrl(payUrl);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        hasOpenedExternalApp = true;
                    } catch (Exception e) {
                        if ("wx".equals(payMethod)) {
                        	RalroVexSDK.getsInst().doCpPayCallback(-1, "用户未安装微信");
                            YiHaoUtil.showToast(RalroVexWebView.this, "请您安装微信后使用微信支付");
                            finish();
                        } 
                        return true;
                    }
                }
                return true;
            } else if (url.startsWith("https://wx.tenpay.com/")) {
                payMethod = "wx";

                if (!isReferrerSent) {
                    String data = "<script>\n" +
                            "window.location.href=\"" + url + "\";\n" +
                            "</script>";
                    view.loadDataWithBaseURL(wxReferer, data, "text/html", "utf-8", null);
                    isReferrerSent = true;
                    // Returning true here stops the WebView from also loading url directly.
                    return true;
                }
                // The page above sends the WebView on to url; it loads it itself, with the Referer.
            }else {
                view.loadUrl(url);
                return true;
            }

            // The only false return in either client.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            RalroVexSDK.getsInst().doCpPayCallback(-1, "支付失败");
            finish();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }


    }

}
