/*
 * Hosts a web payment page in a WebView and reports each outcome to
 * RalroVexSDKPlatform.doPayCallback before closing. onCreate reads the "url" extra, and
 * showWebView configures the view, exposes this activity to page script as "RalroVex", and picks a
 * WebViewClient by OS release. Page script calls onPayResult, onBack or clientPay; clientPay runs
 * the Alipay PayTask on a worker thread, and mHandler, on the main thread, loads the stored
 * client_url with the result when the status is "9000". The flags isPayState, isWxPayLoaded,
 * hasOpenedExternalApp and isJumpAliPay are shared by both clients, onResume and onBackPressed to
 * decide when to reload payUrl or finish.
 */
package sdk.yihao.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.sdk.app.PayTask;

import java.util.HashMap;
import java.util.Map;

import sdk.yihao.RalroVexSDKPlatform;
import sdk.yihao.util.YiHaoPayResult;
import sdk.yihao.util.YiHaoResourcesManager;
import sdk.yihao.util.YiHaoUtil;

/**
 * 支付主界面
 */
public class RalroVexPayWeb extends Activity {

	private WebView webView;
	/**
	 * Starting page taken from the launching intent; back presses, onResume and both clients
	 * return to it after an external app or the wx page.
	 */
	private String payUrl;

	private int count = 0;

	/**
	 * Set once the wx page has been loaded, so a repeated redirect to it is ignored; onResume
	 * clears it and reloads payUrl when the user comes back.
	 */
	private boolean isWxPayLoaded;
	private static final int SDK_PAY_FLAG = 1;
	/**
	 * Static, so it is shared by every instance of this activity; clientPay writes it just before
	 * the worker thread reads it in payV2.
	 */
	private static String orderInfo = "";
	/**
	 * Set to "wx" when the wx page is reached, so a failed external launch is reported as a
	 * missing app; onResume resets it to empty.
	 */
	private String payMethod = "";
	/**
	 * Becomes true on code 0 from the page or status "9000" from Alipay; once true, back presses
	 * and load errors close the activity without sending a failure callback.
	 */
	private boolean isPayState = false;
	private String wxReferer = "http://sdk-server.example";    // 打开微信支付页面时使用的来源地址

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(YiHaoResourcesManager.getLayoutId(this, "ralrovex_pay_web"));

	    webView = (WebView) findViewById(YiHaoResourcesManager.getViewId(RalroVexPayWeb.this, "ralrovex_pay_webview"));
	    
	    if (webView == null) {
	    	Log.i(TAG, "webView null");
	    } else {
	    	Log.i(TAG, "webView load");
	    	// getExtras() must be non-null here, so the activity has to be started with an intent
	    	// carrying a "url" extra.
	    	payUrl = getIntent().getExtras().getString("url");
	    	Log.i(TAG, "WebView_url= " + payUrl);
	    	showWebView(payUrl);
	    }
		
	}

    /**
     * 初始化webView
     * @param url
     */
    private void showWebView(String url) {
    	 // Without a network the page is never loaded and the activity stays open with an empty
    	 // WebView.
    	 if (!YiHaoUtil.isNetworkConnected(this)) {
             Log.i(TAG, "请检查网络是否连接 ");
             return;
         }

         WebSettings webSettings = webView.getSettings();
         //支持JavaScript
         webSettings.setJavaScriptEnabled(true);
         //设置WebView的页面宽度，一般设置为和WebView控件一样的宽度。
         webSettings.setUseWideViewPort(true);
         //以概览模式加载页面，使内容适应屏幕宽度
         webSettings.setLoadWithOverviewMode(true);
         //不启用内置缩放控件
         webSettings.setBuiltInZoomControls(false);
         //允许js自动打开窗口(window.open)
         webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
         //不支持缩放
         webSettings.setSupportZoom(false);
         //不显示滚动条
         webView.setHorizontalScrollBarEnabled(false);
         //允许在WebView中使用Localstorage
         webSettings.setDomStorageEnabled(true);
         webView.setVerticalScrollBarEnabled(false);
         // 给webView加添加一个js监听
         webView.addJavascriptInterface(this, "RalroVex");
         
         webView.setWebChromeClient(new WebChromeClient());

		// On release strings "4.4.3" and "4.4.4" the wx page is reached through a script redirect
		// from a page whose base URL is wxReferer, not through a Referer header; every other
		// release uses commonClient.
		if ((Build.VERSION.RELEASE).equals("4.4.3") || (Build.VERSION.RELEASE).equals("4.4.4")) {
			webView.setWebViewClient(new for443Or444Client());
		} else {
			webView.setWebViewClient(new commonClient());
		}

        webView.loadUrl(url);
    }

    /**
     * 	支付结果回调
     *
     **/
	 @JavascriptInterface
     public void onPayResult (int code,String msg) {
		 // Called from page script on the WebView's own thread, not the main thread. Code 0 marks
		 // the payment done so later back presses just close; code and msg are forwarded unchanged
		 // and the activity closes.
		 Log.d("XCC", "onPayResult----isPayState =:" + isPayState + "---code =" + code + "---msg =" + msg);
		  if (code == 0) {
			  isPayState = true;
		  }
		 Bundle bundle = new Bundle();
		 bundle.putInt("code", code);
		 bundle.putString("msg", msg);
		 Log.d("MISSC", "onPayResult =" + code + msg);
		 RalroVexSDKPlatform.getInstance().doPayCallback(bundle);
		 finish();
	 }

	/**
	 *	点击返回
	 *
	 **/
	@JavascriptInterface
	public void onBack (int code, String msg) {
		// Forwards whatever code and msg the page supplies without touching isPayState, then
		// closes.
		Log.d("XCC", "onBack----isPayState =:" + isPayState + "---code =" + code + "---msg =" + msg);
		Bundle bundle = new Bundle();
		bundle.putInt("code", code);
		bundle.putString("msg", msg);
		RalroVexSDKPlatform.getInstance().doPayCallback(bundle);
		finish();
	}

	/**
	 * 	支付宝支付
	 */
	@JavascriptInterface
	public void clientPay (String orderInfo, String client_url) {
		// Both values go into static fields: orderInfo is read later by the worker thread, and
		// client_url by mHandler once the result arrives.
		RalroVexPayWeb.orderInfo = orderInfo;
		RalroVexPayWeb.client_url = client_url;

		Log.d("xcc_alipay_info", "orderInfo =" + RalroVexPayWeb.orderInfo);
		Log.d("xcc_alipay_info", "client_url =" + RalroVexPayWeb.client_url);
		
		// payV2 blocks until the Alipay flow returns, so it runs on a new thread; the result map
		// comes back through mHandler, which was created with the activity on the main thread.
		final Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象
				@SuppressWarnings("deprecation")
				PayTask alipay = new PayTask(RalroVexPayWeb.this);
				// 调用支付接口，获取支付结果
				Map<String, String> result = alipay.payV2(RalroVexPayWeb.orderInfo, true);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	
	/**
	 * Result page for Alipay; mHandler appends "?alipay=" and the encoded result string to it.
	 */
	private static String client_url = "";
	 @SuppressLint("HandlerLeak")
     private Handler mHandler = new Handler() {
          @Override
          public void handleMessage(Message msg) {
              super.handleMessage(msg);
              switch (msg.what) {
                  case SDK_PAY_FLAG: {
					  // msg.obj is the map returned by payV2, read here through getResult and
					  // getResultStatus.
					  YiHaoPayResult payResult = new YiHaoPayResult((Map<String, String>) msg.obj);
					  // 获取交易状态码
					  String resultInfo = payResult.getResult();// 同步返回需要验证的信息
					  Log.d("xcc", "ali_resultInfo =" + resultInfo);
					  String resultStatus = payResult.getResultStatus();
					  Log.d("xcc", "resultStatus =" + resultStatus);
					  // 判断resultStatus 为9000则代表支付成功
					  if (TextUtils.equals(resultStatus, "9000")) {
						  isPayState = true;
						  Log.d("xcc", "zfb_9000=" + client_url + "?alipay=" + resultInfo);
						  // Uri.encode escapes characters such as & and =, so the whole result
						  // string arrives as a single alipay query value. Any other status is
						  // only logged: no callback is sent and the page stays open.
						  webView.loadUrl(client_url + "?alipay=" + Uri.encode(resultInfo));
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
						  Log.d("xcc", "支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };

	/**
	 * 拦截所有返回键,返回上一个页面或者取消支付
	 */
	@Override
	public void onBackPressed() {

		Log.d("xcc_onBackPressed", "webView.getUrl()=" + webView.getUrl());
		Log.d("xcc_onBackPressed", "payUrl" + payUrl);

		// After a success, back just closes without sending another callback.
		if(isPayState) {
			finish();
		} else {
			// On the starting page, or before any page has loaded, back counts as a cancel and
			// reports code -1; on any other page it reloads payUrl rather than walking WebView
			// history.
			if (webView.getUrl() == null || webView.getUrl().equals(payUrl)) {
				Bundle bundle = new Bundle();
				bundle.putInt("code", -1);
				bundle.putString("msg", "支付失败");
				RalroVexSDKPlatform.getInstance().doPayCallback(bundle);
				finish();
			} else {
				webView.loadUrl(payUrl);
			}

		}
	}

	private String TAG = "RalroVexPayWeb";
	private boolean is443Or444;

	/**
	 * WebViewClient for most OS releases. It handles every URL itself and returns true on each
	 * path, so the WebView never navigates on its own.
	 */
	class commonClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			Log.d("XCC", "commonClient_shouldOverrideUrlLoading =" + url);

			if (url.startsWith("http:") || url.startsWith("https:")) {
				// The wx page is loaded once with the Referer header; while isWxPayLoaded stays
				// set, a repeat redirect to it is swallowed.
				if (url.startsWith("https://wx.tenpay.com/")) {
					payMethod = "wx";
					if (!isWxPayLoaded) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("Referer", wxReferer); // 跳转到微信支付页面需要的来源页面地址

						view.loadUrl(url, map);
						isWxPayLoaded = true;
					}
				} else if (url.startsWith("https://mclient.alipay.com/cashier/mobilepay.htm") && isJumpAliPay) {  //  当跳转原生支付宝 取消支付后加载该页面之后，自动返回之前页面
					view.loadUrl(payUrl);
					isJumpAliPay = false;    // 避免反复返回到支付页
				} else {
					view.loadUrl(url);
				}
			} else if (url.startsWith("alipays://platformapi/startApp")) {

				isJumpAliPay = true;
				Intent intent = new Intent();
				intent.setData(Uri.parse(url));
				intent.setAction(Intent.ACTION_VIEW);
				// If no activity resolves the alipays: intent, only a toast is shown and the page
				// stays as it is, with isJumpAliPay still set.
				if (getPackageManager().
						queryIntentActivities(intent,0).size() == 0) {
					YiHaoUtil.showToast(RalroVexPayWeb.this, "请您安装支付宝后再进行支付");
				} else {
					startActivity(intent);
				}

			} else {
				// For any other scheme, the first URL opens an external app; the next such URL is
				// treated as the return trip and reloads payUrl, toggling hasOpenedExternalApp
				// back.
				if (hasOpenedExternalApp) {
					view.loadUrl(payUrl);
					hasOpenedExternalApp = false;
				} else {
					try {
						Log.d("XCC", "url =" + url);
						Intent intent = new Intent();
						intent. setAction(Intent.ACTION_VIEW);
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.setData(Uri.parse(url));
						startActivity(intent);
						hasOpenedExternalApp = true;
					}catch (Exception e){
						// A launch failure is reported only once the wx page has been reached; for
						// other schemes it is ignored and the WebView stays put.
						if ("wx".equals(payMethod)) {
							Bundle bundle = new Bundle();
							bundle.putInt("code", -1);
							bundle.putString("msg", "用户未安装微信");
							RalroVexSDKPlatform.getInstance().doPayCallback(bundle);
							YiHaoUtil.showToast(RalroVexPayWeb.this, "请您安装微信后使用微信支付");
							finish();
						}
						return true;
					}
				}
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		/**
		 * 页面加载出错时关闭支付界面
		 * @param view
		 * @param errorCode
		 * @param description
		 * @param failingUrl
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Reports -1 only if no success was recorded, but closes the activity either way.
			if (!isPayState) {
				Bundle bundle = new Bundle();
				bundle.putInt("code", -1);
				bundle.putString("msg", "支付失败");
				RalroVexSDKPlatform.getInstance().doPayCallback(bundle);
			}
			RalroVexPayWeb.this.finish();
		}
	}
	/**
	 * Shared by both clients; true after an external app was launched, so that the next non-web
	 * URL reloads payUrl.
	 */
	private boolean hasOpenedExternalApp = false;
	/**
	 * Set when the Alipay app is launched and cleared when commonClient redirects back to payUrl;
	 * for443Or444Client never reads it.
	 */
	private boolean isJumpAliPay = false;

	/**
	 * Used on 4.4.3 and 4.4.4. For web URLs it calls loadUrl itself and then returns false, so the
	 * WebView also proceeds with the load; other schemes, including alipays:, go through the same
	 * external-app toggle as commonClient.
	 */
	class for443Or444Client extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			Log.d("XCC", "for443Or444Client_shouldOverrideUrlLoading =" + url);

			if (url.startsWith("http:") || url.startsWith("https:")) {

				if (url.startsWith("https://wx.tenpay.com/")) {
					payMethod = "wx";
					if (!isWxPayLoaded) {
						// Instead of a header, the wx URL is opened by a small script page loaded
						// with wxReferer as its base URL, so the navigation starts from that
						// address.
						view.loadDataWithBaseURL(wxReferer, "<script>\nwindow.location.href=\"" + url + "\";\n</script>", "text/html", "utf-8",null);
						isWxPayLoaded = true;
					}
				} else {
					view.loadUrl(url);
				}
			} else {
				if (hasOpenedExternalApp) {
					Log.d("XCC", "isCancle =" + payUrl);
					view.loadUrl(payUrl);
					hasOpenedExternalApp = false;
				} else {
					try {
						Intent intent = new Intent();
						intent. setAction(Intent.ACTION_VIEW);
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.setData(Uri.parse(url));
						startActivity(intent);
						hasOpenedExternalApp = true;
					}catch (Exception e){
						if ("wx".equals(payMethod)) {
							Bundle bundle = new Bundle();
							bundle.putInt("code", -1);
							bundle.putString("msg", "用户未安装微信");
							RalroVexSDKPlatform.getInstance().doPayCallback(bundle);
							YiHaoUtil.showToast(RalroVexPayWeb.this, "请您安装微信后使用微信支付");
							finish();
						}
						return true;
					}
				}
				return true;
			}
			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		/**
		 * 页面加载出错时关闭支付界面
		 * @param view
		 * @param errorCode
		 * @param description
		 * @param failingUrl
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			if (!isPayState) {
				Bundle bundle = new Bundle();
				bundle.putInt("code", -1);
				bundle.putString("msg", "支付失败");
				RalroVexSDKPlatform.getInstance().doPayCallback(bundle);
			}
			RalroVexPayWeb.this.finish();
		}
	}

	/**
	 * Lets page script ask which screen hosts it; this activity answers "pay".
	 */
	@JavascriptInterface
	public String page() {
		return "pay";
	}

	@JavascriptInterface
	public boolean isExistedWx() {
		return true;
	}

	@Override
	protected void onResume() {
		// Returning from the wx app lands here: a loaded wx page is replaced by payUrl and the
		// flag is cleared. payMethod is reset on every resume, so a later failed launch is blamed
		// on wx only if the wx page is reached again.
		super.onResume();

		Log.d("XCC", "onResume =");
		Log.d("XCC", "p=" + isWxPayLoaded);
		payMethod = "";
		if (isWxPayLoaded) {
			webView.loadUrl(payUrl);
			isWxPayLoaded = false;
		}
	}

}
