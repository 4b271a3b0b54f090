/*
 * Shows an agreement page in a full-screen, non-cancelable WebView dialog and lets the page answer
 * through a JavaScript bridge. The caller passes the address to setUrl before show(), because
 * onStart loads it. agree() stores a consent flag and then calls RalroVexSDK's beforAgree(true).
 * refuse() calls its finish().
 */
package ralrovex.middle.module;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import sdk.yihao.util.YiHaoResourcesManager;

import ralrovex.middle.module.callback.RalroVexSDKCallback;

@SuppressLint("SetJavaScriptEnabled")
public class RalroVexRuleWeb extends Dialog {
    protected RalroVexSDKCallback callListener;
    private WebView ylRuleWeb;
    private Context mContext;
    private String loadUrl;
    /**
     * Static, so every instance shares this preferences handle; it is assigned only in agree().
     */
    static SharedPreferences sp_saveagree;

    public RalroVexRuleWeb(Context context) {
        super(context, YiHaoResourcesManager.getStyleId(context, "ralrovex_ui_style"));
        this.mContext = context;
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(YiHaoResourcesManager.getLayoutId(mContext, "ralrovex_rule_web"));
        // MATCH_PARENT for both width and height, so the dialog fills the window.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Neither the back key nor a touch outside can close the dialog, so the page has to call
        // agree() or refuse() to leave it.
        setCancelable(false);
        // The view id is looked up by name at runtime, so the layout needs a WebView named
        // yl_web_rule.
        this.ylRuleWeb = (WebView) findViewById(YiHaoResourcesManager.getViewId(mContext, "yl_web_rule"));


        // JavaScript and DOM storage are switched on so the page can run its scripts and call the
        // RalroVex bridge.
        this.ylRuleWeb.getSettings().setJavaScriptEnabled(true);
        this.ylRuleWeb.getSettings().setUseWideViewPort(true);
        this.ylRuleWeb.getSettings().setLoadWithOverviewMode(true);
        this.ylRuleWeb.getSettings().setBuiltInZoomControls(false);
        this.ylRuleWeb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.ylRuleWeb.getSettings().setSupportZoom(false);
        this.ylRuleWeb.setHorizontalScrollBarEnabled(false);
        this.ylRuleWeb.getSettings().setDomStorageEnabled(true);
        this.ylRuleWeb.setScrollContainer(true);
        this.ylRuleWeb.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        this.ylRuleWeb.setVerticalScrollBarEnabled(true);


        // The page reaches agree() and refuse() as RalroVex.agree() and RalroVex.refuse(); only methods
        // marked @JavascriptInterface are exposed.
        this.ylRuleWeb.addJavascriptInterface(this, "RalroVex");


        this.ylRuleWeb.setWebViewClient(new WebViewClient() {
            // Loads every link the page follows in this same WebView; returning true stops the
            // default handling of that navigation.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                webView.loadUrl(url);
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

    /**
     * Returns early when the dialog is already visible; otherwise Dialog.show() runs, which
     * triggers onStart and the page load.
     */
    public void show() {
        if (isShowing()) {
            return;
        }
        super.show();
    }

    public void setUrl(String url) {
        loadUrl = url;
    }

    /**
     * Runs each time the dialog is shown, so showing it again after a dismissal reloads the
     * address last passed to setUrl.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ylRuleWeb.loadUrl(loadUrl);
    }

    /**
     * Called from the page's script on the WebView bridge thread. commit() writes the flag to
     * FIRST_agree synchronously, so the flag is stored by the time beforAgree(true) runs.
     */
    @JavascriptInterface
    public void agree() {

        Log.d("xcc ", "agree checked   ");
        sp_saveagree = mContext.getSharedPreferences("FIRST_agree", Context.MODE_PRIVATE);
        sp_saveagree.edit().putString("is_agree", "1").commit();//写入SP
        dismiss();
        RalroVexSDK.getsInst().beforAgree(true);
    }

    /**
     * Dismisses without storing any flag, then calls RalroVexSDK's finish().
     */
    @JavascriptInterface
    public void refuse() {
        Log.d("xcc ", "refuse checked   ");
        dismiss();
        RalroVexSDK.getsInst().finish();
    }
}
