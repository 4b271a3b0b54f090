/*
 * Covers the first run, before any agreement is stored, of a game that requests no runtime
 * permissions. The agreement dialog comes first, and agreeing runs the setup straight away. A
 * login the game asked for before agreeing is then carried out.
 */
package ralrovex.middle.module;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import ralrovex.base.module.RalroVexSDKAPP;
import sdk.ralrovex.SdkTestHost;
import sdk.yihao.view.RalroVexMain;

/** First run of a game that asks for no runtime permission: the setup follows the agreement. */
@RunWith(RobolectricTestRunner.class)
public class MiddleInitNoPermissionsTest {

    @BeforeClass
    public static void startServer() {
        SdkTestHost.server();
    }

    @Test
    public void firstRunAgreesThenSetsUpAndReplaysTheLogin() {
        // A static field that GameExampleActivity.onCreate reads, so it has to be set before the
        // activity is built.
        GameExampleActivity.permissions = Collections.emptyList();
        GameExampleActivity game = Robolectric.buildActivity(GameExampleActivity.class).setup().get();
        SdkTestHost.idle();
        RalroVexRuleWeb page = SdkTestHost.waitForDialog(RalroVexRuleWeb.class);
        // The login is asked for while the agreement is still open; the platform's main dialog
        // appears only after agree().
        RalroVexSDK.getsInst().login(game);

        page.agree();
        SdkTestHost.waitFor(() -> "1001".equals(RalroVexSDKAPP.gameID));
        SdkTestHost.waitForDialog(RalroVexMain.class);
        // The game received the same two events as a run that grants its permissions.
        assertEquals("[INIT_SUCCESS, FIRST_AUTHORIZATION_SUCCESS]", game.events.toString());
    }
}
