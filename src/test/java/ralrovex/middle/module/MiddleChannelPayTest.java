/*
 * Follows one payment end to end when the order is routed to the channel. The game's pay bundle
 * becomes a signed middle order, then a platform order carrying a "JH" trade number, and finally a
 * web page loading a "YH" platform order. The page's onPayResult is what reaches the game as
 * PAY_SUCCESS or PAY_FAIL. The guest login from GameSteps has to come first, because the platform
 * order takes the logged-in platform user id.
 */
package ralrovex.middle.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import ralrovex.stub.server.RalroVexStubServer;
import sdk.ralrovex.SdkTestHost;
import sdk.yihao.RalroVexSDKPlatform;
import sdk.yihao.util.YiHaoResourcesManager;
import sdk.yihao.view.RalroVexPayWeb;

/** switch_pay 0: the middle's order goes to the channel, whose platform pay page answers the game. */
@RunWith(RobolectricTestRunner.class)
public class MiddleChannelPayTest {
    /**
     * This server is shared by the whole class and records each request by path for the
     * assertions.
     */
    private static RalroVexStubServer server;

    @BeforeClass
    public static void startServer() {
        server = SdkTestHost.server();
        // With the id-card prompt off, the guest login runs straight through to LOGIN_SUCCESS.
        server.promptIdCard = false;
    }

    @Test
    public void channelPayReachesTheGameThroughThePlatformPayPage() throws Exception {
        GameExampleActivity game = GameSteps.startAgreed();
        GameSteps.loginAsGuest(game);
        SdkTestHost.passClickGuard();
        // Only the first call follows passClickGuard; the second comes right after it, and just
        // one middle order is expected.
        RalroVexSDK.getsInst().pay(GameSteps.order());
        RalroVexSDK.getsInst().pay(GameSteps.order());
        RalroVexPayWeb page = GameSteps.opened(game, RalroVexPayWeb.class);
        assertEquals(1, server.requests("/middle/api/pay/create").size());
        GameSteps.assertSigned(server.lastRequest("/middle/api/pay/create"));
        Map<String, String> order = server.lastRequest("/platform/api/pay/create");
        // The platform order carries the platform user id and a "JH" trade number in place of the
        // game's "T" number.
        assertEquals(RalroVexSDKPlatform.getInstance().getUserInfo().getmUserId(), order.get("user_id"));
        assertTrue(order.get("game_trade_no").startsWith("JH"));
        assertEquals("hero", order.get("role_name"));
        WebView web = page.findViewById(YiHaoResourcesManager.getViewId(page, "ralrovex_pay_webview"));
        // The pay page's WebView loads the platform pay page for an order id starting with "YH".
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server.platformHost() + "pay/page?order=YH"));

        // The code 0 arrives at the game as PAY_SUCCESS with result "0" and the page's message as
        // msg.
        page.onPayResult(0, "YH-paid");
        assertEquals("0", game.results.get("PAY_SUCCESS").getString("result"));
        assertEquals("YH-paid", game.results.get("PAY_SUCCESS").getString("msg"));
        // The login already sent one orders_call_client request (the login test checks it), so at
        // least two means the paid order added another.
        SdkTestHost.waitFor(() -> server.requests("/middle/api/pay/orders_call_client").size() >= 2);

        // A second pay, after the guard interval, ends with code -1, which the game receives as
        // PAY_FAIL.
        GameSteps.payOn(game, RalroVexPayWeb.class).onPayResult(-1, "支付失败");
        assertEquals("-1", game.results.get("PAY_FAIL").getString("result"));
        assertEquals("支付失败", game.results.get("PAY_FAIL").getString("msg"));
    }
}
