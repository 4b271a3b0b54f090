/*
 * Covers the pay page's non-success outcomes, reusing PlatformPayTest's server and helpers. The
 * cases are a failed client pay, the back key, a cancel result and an expired login when an order
 * is created. Pages built straight from a saved pay URL then cover back with no network, a load
 * error, and an app-scheme jump with the release set to 4.4.4. resultOf idles, checks that the
 * page is finishing, then reads and clears the latest toast, so each outcome is read on its own.
 */
package sdk.yihao.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sdk.ralrovex.SdkTestHost.idle;
import static sdk.ralrovex.SdkTestHost.screenText;
import static sdk.ralrovex.SdkTestHost.waitFor;
import static sdk.ralrovex.SdkTestHost.waitForDialog;
import static sdk.yihao.view.PlatformPayTest.PAY;
import static sdk.yihao.view.PlatformPayTest.login;
import static sdk.yihao.view.PlatformPayTest.pay;
import static sdk.yihao.view.PlatformPayTest.post;
import static sdk.ralrovex.SdkTestHost.press;
import static sdk.yihao.view.PlatformPayTest.url;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import sdk.ralrovex.MainActivity;
import sdk.yihao.util.YiHaoResourcesManager;

/** The pay page's other results, in a JVM of its own (the SDK keeps the first activity's callback). */
@RunWith(RobolectricTestRunner.class)
public class PlatformPayResultsTest {

    @BeforeClass
    public static void startServer() {
        // Reuses PlatformPayTest's setup, which also turns off the bind-phone and ID-card prompts.
        PlatformPayTest.startServer();
    }

    @Test
    public void payPageReportsFailAndBackKeepsClientPayUnpaidAndShowsRefusal() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        login(main, "payer2", "secret2");
        RalroVexPayWeb page = pay(main);
        String payUrl = url(page);
        // After a failed client pay, the page must stay on its URL and stay open, and must report
        // nothing to MainActivity: the latest toast is still the login one.
        page.clientPay("biz_content=x", payUrl + "&client=1");
        // The failure shows only as a log line under the xcc tag.
        waitFor(() -> ShadowLog.getLogsForTag("xcc").stream().anyMatch(l -> l.msg.equals("支付失败")));
        assertEquals(payUrl, url(page));
        assertFalse(page.isFinishing());
        assertEquals("login_success_callback", ShadowToast.getTextOfLatestToast());

        // Both down and up events are sent, as a real key press would send them.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("pay_fail_callback", resultOf(page));

        page = pay(main);
        // This result is reported to MainActivity as a pay failure.
        page.onPayResult(6001, "支付取消");
        assertEquals("pay_fail_callback", resultOf(page));

        // Logging in again from outside the SDK is expected to make the server refuse the SDK's
        // session.
        post("login", "payer2", "secret2");
        press(main, "支付");
        RalroVexHint hint = waitForDialog(RalroVexHint.class);
        // Three create requests: the two pages above and this refused one.
        assertEquals(3, PlatformPayTest.server.requests(PAY).size());
        assertTrue(screenText(hint.getWindow().getDecorView()).contains("登录已失效，请重新登录"));
        // The refused order must start no pay page.
        assertNull(shadowOf(main).getNextStartedActivity());

        // The pay page again: back with no network (nothing loaded), a load error, a 4.4.4 client's app jump.
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so the connection can be restored after the no-network case.
        NetworkInfo connected = cm.getActiveNetworkInfo();
        // With no active network the page loads nothing, and back must still end with the fail
        // callback.
        shadowOf(cm).setActiveNetworkInfo(null);
        page = open(main, payUrl);
        page.onBackPressed();
        assertEquals("pay_fail_callback", resultOf(page));
        shadowOf(cm).setActiveNetworkInfo(connected);

        page = open(main, payUrl);
        WebView web = page.findViewById(YiHaoResourcesManager.getViewId(page, "ralrovex_pay_webview"));
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", payUrl);
        assertEquals("pay_fail_callback", resultOf(page));

        // The page is built after the release is set to 4.4.4; its WebViewClient must claim the
        // weixin link and start an activity with that link as data.
        ShadowBuild.setVersionRelease("4.4.4");
        page = open(main, payUrl);
        web = page.findViewById(YiHaoResourcesManager.getViewId(page, "ralrovex_pay_webview"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1"));
        assertEquals("weixin://wap/pay?prepayid=1", shadowOf(page).getNextStartedActivity().getDataString());
    }

    private static RalroVexPayWeb open(MainActivity main, String payUrl) {
        // Builds the page straight from a saved URL extra, with no order request to the server.
        return Robolectric.buildActivity(RalroVexPayWeb.class,
                new Intent(main, RalroVexPayWeb.class).putExtra("url", payUrl)).setup().get();
    }

    /** What the page reported to MainActivity's callback; the page must have closed. */
    private static String resultOf(RalroVexPayWeb page) {
        // Runs posted work first, so the callback toast and finish have already happened.
        idle();
        assertTrue(page.isFinishing());
        String shown = ShadowToast.getTextOfLatestToast();
        // Cleared so the next outcome can't be mistaken for this one.
        ShadowToast.reset();
        return shown;
    }
}
