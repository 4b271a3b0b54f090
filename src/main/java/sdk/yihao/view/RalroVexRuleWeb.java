/*
 * Shows a web page in a full-screen dialog. The URL is set by the caller and loaded each time the
 * dialog starts. All navigation stays inside the embedded WebView. Page script can close the
 * dialog through the "RalroVex" JavaScript object, whose only callable method is close().
 */
package sdk.yihao.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import sdk.yihao.util.YiHaoResourcesManager;

public class RalroVexRuleWeb extends Dialog {

    private Context mContext;
    private WebView ylRuleWeb;
    private String loadUrl;

    public RalroVexRuleWeb(Context context) {
        super(context, YiHaoResourcesManager.getStyleId(context,"ralrovex_ui_style"));
        mContext = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(YiHaoResourcesManager.getLayoutId(mContext,"ralrovex_rule_web"));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        ylRuleWeb = findViewById(YiHaoResourcesManager.getViewId(mContext,"yl_web_rule"));


        // JavaScript and DOM storage are enabled so script-driven pages work and can reach the
        // close() bridge.
        ylRuleWeb.getSettings().setJavaScriptEnabled(true);
        ylRuleWeb.getSettings().setUseWideViewPort(true);
        ylRuleWeb.getSettings().setLoadWithOverviewMode(true);
        ylRuleWeb.getSettings().setBuiltInZoomControls(false);
        ylRuleWeb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        ylRuleWeb.getSettings().setSupportZoom(false);
        ylRuleWeb.setHorizontalScrollBarEnabled(false);//滚动条水平不显示
        ylRuleWeb.getSettings().setDomStorageEnabled(true);
        ylRuleWeb.setScrollContainer(true);
        ylRuleWeb.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        ylRuleWeb.setVerticalScrollBarEnabled(true);
        // Exposes this dialog to page JavaScript as "RalroVex"; only @JavascriptInterface methods,
        // here close(), are callable.
        ylRuleWeb.addJavascriptInterface(this, "RalroVex");
        ylRuleWeb.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded into this same WebView, and returning true keeps the system
                // browser from opening.
                view.loadUrl(url);
                return true;
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });

    }




    @Override
    public void show() {
        if (this.isShowing()) {
            return;
        }
        super.show();
    }

    /**
     * Only stores the URL. It must be set before show(), because loading happens in onStart.
     */
    public void setUrl(String url) {
        loadUrl = url;

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loads on every start, so reshowing the dialog reloads the stored URL from scratch.
        ylRuleWeb.loadUrl(loadUrl);
    }

    /**
     * The annotation is what lets page script call this through the "RalroVex" object.
     */
    @JavascriptInterface
    public void close() {
        dismiss();
    }
}
