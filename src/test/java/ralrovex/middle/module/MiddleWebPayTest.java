/*
 * With switch_pay on, paying from a guest session opens the middle layer's own web view instead of
 * calling the platform's pay API. The test checks the URL loaded and that no platform order was
 * created. It then reports a success through the page, and a failure through a second page's back
 * handler, and reads each in the game's results.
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

import ralrovex.middle.module.view.RalroVexWebView;
import ralrovex.stub.server.RalroVexStubServer;
import sdk.ralrovex.SdkTestHost;
import sdk.yihao.util.YiHaoResourcesManager;

/** switch_pay 1: the middle opens its own web view on switch_pay_url, whose page answers the game. */
@RunWith(RobolectricTestRunner.class)
public class MiddleWebPayTest {
    private static RalroVexStubServer server;

    @BeforeClass
    public static void startServer() {
        server = SdkTestHost.server();
        // Both flags are fields on the JVM-wide server shared with other test classes, so this
        // class sets each flag it depends on rather than keeping what an earlier class left.
        server.promptIdCard = false;
        server.switchPay = true;
    }

    @Test
    public void webPayReachesTheGameThroughTheMiddlesWebView() throws Exception {
        GameExampleActivity game = GameSteps.startAgreed();
        GameSteps.loginAsGuest(game);
        RalroVexWebView page = GameSteps.payOn(game, RalroVexWebView.class);
        WebView web = page.findViewById(YiHaoResourcesManager.getViewId(page, "ralrovex_web_view"));
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server.middleHost() + "/pay/page?order=JH"));
        // No request on the platform's create path shows that the order went only through the
        // middle's page.
        assertEquals(0, server.requests("/platform/api/pay/create").size());

        page.onPayResult(0, "paid");
        assertEquals("0", game.results.get("PAY_SUCCESS").getString("result"));
        assertEquals("paid", game.results.get("PAY_SUCCESS").getString("msg"));
        // The request count is cumulative on the shared server; the test goes on once it reaches
        // two, or fails after ten seconds.
        SdkTestHost.waitFor(() -> server.requests("/middle/api/pay/orders_call_client").size() >= 2);

        // A second pay opens a fresh page; onBack with code -1 reaches the game as PAY_FAIL, with
        // the code turned into the string "-1".
        GameSteps.payOn(game, RalroVexWebView.class).onBack(-1, "支付失败");
        assertEquals("-1", game.results.get("PAY_FAIL").getString("result"));
        assertEquals("支付失败", game.results.get("PAY_FAIL").getString("msg"));
    }
}
