/*
 * Covers the first run with permissions: the agreement dialog, then the setup that follows
 * agree(). The agree step stores is_agree, sends FIRST_AUTHORIZATION_SUCCESS, fills in the game id
 * and app key, and opens the login dialog for the earlier login request. After the main looper's
 * clock has been moved on, is_activation is stored and first_up reaches the middle server with the
 * game id.
 */
package ralrovex.middle.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import ralrovex.base.module.RalroVexSDKAPP;
import ralrovex.stub.server.RalroVexStubServer;
import sdk.ralrovex.SdkTestHost;
import sdk.yihao.bean.RalroVexDeviceInfo;
import sdk.yihao.view.RalroVexMain;

/** First run of the game example: the agreement page, then the setup after the permissions. */
@RunWith(RobolectricTestRunner.class)
public class MiddleInitTest {
    private static RalroVexStubServer server;

    @BeforeClass
    public static void startServer() {
        server = SdkTestHost.server();
    }

    @Test
    public void firstRunAgreesOnThePageThenSetsUpAndReplaysTheLogin() {
        final GameExampleActivity game = Robolectric.buildActivity(GameExampleActivity.class).setup().get();
        SdkTestHost.idle();
        RalroVexRuleWeb page = SdkTestHost.waitForDialog(RalroVexRuleWeb.class);
        WebView web = SdkTestHost.view(page, "yl_web_rule");
        // The agreement page's URL already names game 1001 and channel 1 before the player agrees.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("/agreement/privacy?game_id=1001&channel=1"));
        // The login is requested before agreeing; until agree() the game has seen only
        // INIT_SUCCESS.
        RalroVexSDK.getsInst().login(game);
        assertEquals("[INIT_SUCCESS]", game.events.toString());

        page.agree();
        SdkTestHost.idle();
        assertEquals("1", game.getSharedPreferences("FIRST_agree", Context.MODE_PRIVATE).getString("is_agree", null));
        assertEquals("[INIT_SUCCESS, FIRST_AUTHORIZATION_SUCCESS]", game.events.toString());
        assertEquals("1001", RalroVexSDKAPP.gameID);
        assertEquals("ralrovex_test_appkey", RalroVexSDKAPP.appKey);
        assertEquals("1001", RalroVexDeviceInfo.game_id);
        // The platform's main dialog appearing here shows that the login asked for before the
        // agreement was carried out afterwards.
        SdkTestHost.waitForDialog(RalroVexMain.class);

        // The main looper's clock is moved 3 seconds ahead before the test waits for the
        // activation flag and the first_up request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        SdkTestHost.waitFor(() -> "1".equals(game.getSharedPreferences("FIRST_Activation", Context.MODE_PRIVATE).getString("is_activation", null)));
        assertEquals("1001", server.lastRequest("/middle/api/user/first_up").get("game_id"));
    }
}
