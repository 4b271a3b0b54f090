/*
 * Checks that the game's login passes through the middle server. A guest platform login turns into
 * a LOGIN_SUCCESS whose data links the platform user id to the middle user id. That login is
 * followed by an orders_call_client request for the same user. If the same account logs in again
 * elsewhere, the middle server refuses the verification, and the game gets LOGIN_FAIL 2002 along
 * with a toast.
 */
package ralrovex.middle.module;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ralrovex.base.module.RalroVexSDKAPP;
import ralrovex.stub.server.RalroVexStubServer;
import sdk.ralrovex.SdkTestHost;
import sdk.yihao.RalroVexSDKPlatform;
import sdk.yihao.view.RalroVexGuestAccount;

/** The game's login: the platform's login is verified by the middle server, or refused by it. */
@RunWith(RobolectricTestRunner.class)
public class MiddleLoginTest {
    private static RalroVexStubServer server;

    @BeforeClass
    public static void startServer() {
        server = SdkTestHost.server();
        server.promptIdCard = false;
    }

    @Test
    public void platformLoginIsVerifiedByTheMiddleServer() throws Exception {
        final GameExampleActivity game = GameSteps.startAgreed();
        GameSteps.loginAsGuest(game);
        JSONObject success = game.results.get("LOGIN_SUCCESS");
        // The result's data field holds JSON as a string, so it is parsed a second time.
        JSONObject data = new JSONObject(success.getString("data"));
        String platformUserId = RalroVexSDKPlatform.getInstance().getUserInfo().getmUserId();
        // channel_openid is the platform user id, and user_id becomes the stored
        // RalroVexSDKAPP.jh_userid.
        assertEquals(platformUserId, data.getString("channel_openid"));
        assertEquals(1, data.getInt("is_reg"));
        assertEquals("1001", success.getString("game_id"));
        assertEquals("0", success.getString("result"));
        assertEquals(data.getString("user_id"), RalroVexSDKAPP.jh_userid);
        SdkTestHost.waitFor(() -> server.lastRequest("/middle/api/pay/orders_call_client") != null);
        assertEquals(RalroVexSDKAPP.jh_userid, server.lastRequest("/middle/api/pay/orders_call_client").get("user_id"));

        RalroVexSDK.getsInst().logout();
        RalroVexGuestAccount info = GameSteps.guestUpToEnter(game);
        // The account and password are read from the labels of the guest dialog. Logging them in
        // elsewhere gives the platform a new token, so the one this dialog holds no longer
        // verifies.
        GameSteps.loginElsewhere(server.platformHost(), GameSteps.shown(info, "yh_tv_account"), GameSteps.shown(info, "yh_tv_password"));
        SdkTestHost.tap(info, "yh_tv_enter");
        SdkTestHost.waitFor(() -> game.events.contains("LOGIN_FAIL"));
        // The refusal reaches the game as result "2002" with the message "登录验证失败，请重新登录" (login
        // verification failed, please log in again).
        assertEquals("2002", game.results.get("LOGIN_FAIL").getString("result"));
        assertEquals("登录验证失败，请重新登录", game.results.get("LOGIN_FAIL").getString("msg"));
        // The toast appears only after the main looper runs, so the test idles before reading it.
        SdkTestHost.idle();
        assertEquals("登录验证失败，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
