/*
 * Runs logout, switch and exit one after another on a single game. Logout and switch both clear
 * the platform user, and logout also clears channel_openid. exitApp answers EXIT_SUCCESS with
 * exit_existed "0". A fresh guest login has to come between logout and switch.
 */
package ralrovex.middle.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ralrovex.base.module.RalroVexSDKAPP;
import ralrovex.stub.server.RalroVexStubServer;
import sdk.ralrovex.SdkTestHost;
import sdk.yihao.RalroVexSDKPlatform;

/** logout and switch also log the platform user out; exit tells the game the game was not left. */
@RunWith(RobolectricTestRunner.class)
public class MiddleLogoutSwitchExitTest {
    private static RalroVexStubServer server;

    @BeforeClass
    public static void startServer() {
        server = SdkTestHost.server();
        server.promptIdCard = false;
    }

    @Test
    public void logoutSwitchAndExitReachTheGame() throws Exception {
        GameExampleActivity game = GameSteps.startAgreed();
        GameSteps.loginAsGuest(game);
        RalroVexSDK.getsInst().logout();
        assertEquals("LOGOUT_SUCCESS", last(game));
        assertNull(RalroVexSDKPlatform.getInstance().getUserInfo());
        // Logout also clears the channel open id, which GameSteps.order() would otherwise put into
        // an order.
        assertEquals("", RalroVexSDKAPP.channel_openid);

        // The logout cleared the user, so the switch needs a login of its own to act on.
        GameSteps.loginAsGuest(game);
        RalroVexSDK.getsInst().siwch();
        assertEquals("SWITCH_ACCOUNT_SUCCESS", last(game));
        assertNull(RalroVexSDKPlatform.getInstance().getUserInfo());

        RalroVexSDK.getsInst().exitApp();
        assertEquals("EXIT_SUCCESS", last(game));
        // exit_existed "0" tells the game that the game was not left.
        assertEquals("0", game.results.get("EXIT_SUCCESS").getString("exit_existed"));
    }

    /**
     * Returns the newest event; it expects at least one, because get(-1) throws on an empty list.
     */
    private static String last(GameExampleActivity game) {
        return game.events.get(game.events.size() - 1);
    }
}
