/*
 * Checks the middle layer's progress and hint dialogs on a bare activity, then the RalroVexWebView
 * pay page. A load error closes the page and sends PAY_FAIL to the game's callback, and so does a
 * back press with no network. On Android 4.4.4 the page's client loads followed links itself and
 * treats a repeated pay link differently the second time. payPage sets the SDK's static activity
 * and callback before building each page.
 */
package ralrovex.middle.module.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.List;

import ralrovex.middle.module.RalroVexSDK;
import ralrovex.middle.module.callback.RalroVexSDKCallback;
import sdk.ralrovex.SdkTestHost;
import sdk.yihao.util.YiHaoResourcesManager;

/** The middle layer's loading dialog and hint, and its pay page. */
@RunWith(RobolectricTestRunner.class)
public class ViewPiecesTest {

    @Test
    public void progressDialogShowsMessageUntilRemovedAndHintClosesOnConfirm() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RalroVexProgressDialog progress = new RalroVexProgressDialog(activity, null);
        progress.showDialog("正在加载");
        assertTrue(progress.isShowing());
        // screenText lists only shown TextViews, one per line, so this exact string proves that
        // the dialog shows the message and nothing else.
        assertEquals("正在加载\n", SdkTestHost.screenText(progress.getWindow().getDecorView()));
        progress.removeDialog();
        assertFalse(progress.isShowing());

        RalroVexHint hint = new RalroVexHint(activity, "当前时段无法进入游戏");
        hint.show();
        // The hint shows its confirm button's label after the message, and tapping that button
        // must close it.
        assertEquals("当前时段无法进入游戏\n确定\n", SdkTestHost.screenText(hint.getWindow().getDecorView()));
        SdkTestHost.tap(hint, "yh_tv_confirm");
        assertFalse(hint.isShowing());
    }

    /** The pay page on a pay URL, with the game's pay events going to this list. */
    private static RalroVexWebView payPage(final List<String> events) {
        // These are static fields on the SDK, so each call replaces the activity and callback, and
        // events go to the list passed last.
        RalroVexSDK.uiActivity = Robolectric.buildActivity(Activity.class).setup().get();
        RalroVexSDK.getsInst().setRalroVexSDKCallback(new RalroVexSDKCallback() {
            @Override
            public void onResult(String event, JSONObject result) {
                events.add(event);
            }
        });
        Intent intent = new Intent().putExtra("url", "https://pay.example/page");
        return Robolectric.buildActivity(RalroVexWebView.class, intent).setup().get();
    }

    private static WebView web(RalroVexWebView page) {
        return page.findViewById(YiHaoResourcesManager.getViewId(page, "ralrovex_web_view"));
    }

    @Test
    public void payPageClosedByALoadErrorOrByBackWithNoPageTellsTheGame() {
        List<String> events = new ArrayList<>();
        RalroVexWebView page = payPage(events);
        // Calls the client's error handler directly, as a failed host lookup (-2); the page must
        // finish and the game must get exactly one PAY_FAIL.
        shadowOf(web(page)).getWebViewClient().onReceivedError(web(page), -2, "net::ERR_NAME_NOT_RESOLVED", "https://pay.example/page");
        assertTrue(page.isFinishing());
        assertEquals("[PAY_FAIL]", events.toString());

        ConnectivityManager network = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the second page's back press must also finish it; the events
        // list is reused, so the second PAY_FAIL is added after the first.
        shadowOf(network).setActiveNetworkInfo(null);
        page = payPage(events);
        page.onBackPressed();
        assertTrue(page.isFinishing());
        assertEquals("[PAY_FAIL, PAY_FAIL]", events.toString());
    }

    @Test
    public void payPageOnAndroid444LoadsALinkOnceAndFollowsTheWeChatReferrerPage() {
        // The version is set before the page is built, so its client takes the 4.4.4 path.
        ShadowBuild.setVersionRelease("4.4.4");
        RalroVexWebView page = payPage(new ArrayList<String>());
        WebViewClient client = shadowOf(web(page)).getWebViewClient();
        // True means the client handled the link itself, and the shadow shows that it loaded the
        // link into the same web view.
        assertTrue(client.shouldOverrideUrlLoading(web(page), "https://pay.example/next"));
        assertEquals("https://pay.example/next", shadowOf(web(page)).getLastLoadedUrl());
        // The same pay link returns true the first time and false the second, so the client takes
        // it over only once.
        assertTrue(client.shouldOverrideUrlLoading(web(page), "https://wx.tenpay.com/pay?prepay_id=1"));
        assertFalse(client.shouldOverrideUrlLoading(web(page), "https://wx.tenpay.com/pay?prepay_id=1"));
    }
}
