/*
 * Logs a registered account in through the login dialogs, presses the demo app's pay button, and
 * checks three things: the order the server received, the pay page URL and the success callback.
 * The static helpers also serve PlatformPayResultsTest. login registers by a direct HTTP post,
 * then logs in through the UI. pay presses the button and builds the RalroVexPayWeb activity from
 * the intent MainActivity started, and url reads the page's last loaded URL. The package-private
 * server field is set in startServer, which must run before any helper.
 */
package sdk.yihao.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sdk.ralrovex.SdkTestHost.idle;
import static sdk.ralrovex.SdkTestHost.press;
import static sdk.ralrovex.SdkTestHost.tap;
import static sdk.ralrovex.SdkTestHost.type;
import static sdk.ralrovex.SdkTestHost.view;
import static sdk.ralrovex.SdkTestHost.waitFor;
import static sdk.ralrovex.SdkTestHost.waitForDialog;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Scanner;

import ralrovex.stub.server.RalroVexStubServer;
import sdk.ralrovex.MainActivity;
import sdk.ralrovex.SdkTestHost;
import sdk.yihao.util.YiHaoResourcesManager;

/** The demo app's pay button after a login; its helpers serve PlatformPayResultsTest too. */
@RunWith(RobolectricTestRunner.class)
public class PlatformPayTest {
    /**
     * The server's order-creation path; counting its requests shows how many orders were sent.
     */
    static final String PAY = "/platform/api/pay/create";
    /**
     * Package-private so PlatformPayResultsTest uses the same server.
     */
    static RalroVexStubServer server;

    @BeforeClass
    public static void startServer() {
        server = SdkTestHost.server();
        // Off so that login ends at the callback rather than at a bind-phone or ID-card dialog.
        server.promptBindPhone = false;
        server.promptIdCard = false;
    }

    @Test
    public void payButtonSendsSignedOrderOpensPayPageAndReportsSuccess() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        press(main, "支付");
        // Before login, pay only raises the please-log-in toast.
        assertEquals("请先登录账号", ShadowToast.getTextOfLatestToast());

        String userId = login(main, "payer1", "secret1");
        RalroVexPayWeb page = pay(main);
        Map<String, String> order = server.lastRequest(PAY);
        assertEquals("payer1", order.get("account"));
        assertEquals(userId, order.get("user_id"));
        // The eight goods, server and role fields are joined with | so that one assertion compares
        // them all to the values the demo app sends.
        assertEquals("123456|测试|1.00|1234|Test|52356|测试|1", order.get("goods_id") + "|" + order.get("goods_name")
                + "|" + order.get("amount") + "|" + order.get("server_id") + "|" + order.get("server_name")
                + "|" + order.get("role_id") + "|" + order.get("role_name") + "|" + order.get("role_level"));
        // Only checked for presence, since the trade number and signature have no fixed value.
        assertFalse(order.get("game_trade_no").isEmpty());
        assertFalse(order.get("sign").isEmpty());
        // The page must load the server's pay page for the created order.
        assertTrue(url(page).startsWith(server.platformHost() + "pay/page?order="));

        // A result of 0 reports success; idle lets the callback and finish run.
        page.onPayResult(0, "支付成功");
        idle();
        assertEquals("pay_success_callback", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
        // Exactly one create request, so reporting success sent no second order.
        assertEquals(1, server.requests(PAY).size());
    }

    /** Registers the account at the stand-in and logs in through the login dialogs; returns the user id. */
    static String login(MainActivity main, String account, String password) throws Exception {
        // Registered by a direct post rather than through the register dialog; the user id is read
        // from data.user_id in the JSON reply.
        String userId = post("register_account", account, password).getJSONObject("data").getString("user_id");
        press(main, "登录");
        // The agreement box is then ticked with setChecked rather than a tap, because the account
        // button is refused while it is unticked.
        RalroVexMain entry = waitForDialog(RalroVexMain.class);
        ((CheckBox) view(entry, "yl_cb")).setChecked(true);
        tap(entry, "yh_tv_account");
        RalroVexAccountLogin dialog = waitForDialog(RalroVexAccountLogin.class);
        type(dialog, "yh_et_phone", account);
        type(dialog, "yh_et_password", password);
        tap(dialog, "yh_tv_submit");
        waitFor(() -> "login_success_callback".equals(ShadowToast.getTextOfLatestToast()));
        return userId;
    }

    /** Taps the pay button and opens the page the SDK starts once the order is created. */
    static RalroVexPayWeb pay(MainActivity main) {
        press(main, "支付");
        // Order creation is asynchronous, so the pay page's intent appears only after the server
        // replies.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Robolectric records started activities without launching them, so the page is built here
        // from the captured intent.
        return Robolectric.buildActivity(RalroVexPayWeb.class, intent).setup().get();
    }

    static String url(RalroVexPayWeb page) {
        WebView web = page.findViewById(YiHaoResourcesManager.getViewId(page, "ralrovex_pay_webview"));
        // The shadow records the last URL passed to the WebView's load call.
        return shadowOf(web).getLastLoadedUrl();
    }

    /** A request to the stand-in from elsewhere (another device), not through the SDK. */
    static JSONObject post(String api, String account, String password) throws Exception {
        // The api is appended to the platform host, so "login" goes to api/user/login there.
        HttpURLConnection c = (HttpURLConnection) new URL(server.platformHost() + "api/user/" + api).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // setDoOutput makes this a POST, and the form body carries the URL-encoded account and
            // password.
            out.write(("account=" + URLEncoder.encode(account, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8"))
                    .getBytes(StandardCharsets.UTF_8));
        }
        // The \A delimiter makes next return the whole reply as one token; an empty body would
        // throw instead.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(s.next());
        }
    }
}
