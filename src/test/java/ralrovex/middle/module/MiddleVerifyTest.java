/*
 * Drives a guest login through the game example while the test server asks for an ID card. It
 * fills in and submits the real-name dialog and waits for LOGIN_SUCCESS. It then calls verify and
 * checks that the VERIFY_RESULT the game receives carries the same number and name that were
 * typed.
 */
package ralrovex.middle.module;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdk.ralrovex.SdkTestHost;
import sdk.yihao.view.RalroVexRealName;

/** verify: the game gets the id card the logged-in user gave at the real-name step. */
@RunWith(RobolectricTestRunner.class)
public class MiddleVerifyTest {

    @BeforeClass
    public static void startServer() {
        // The flag is a field on the one server shared by every test in the JVM, so it must be set
        // before the login reaches the real-name step; without it the dialog awaited below never
        // appears and waitForDialog fails after ten seconds.
        SdkTestHost.server().promptIdCard = true;
    }

    @Test
    public void verifyReportsTheLoggedInUsersIdCard() throws Exception {
        final GameExampleActivity game = GameSteps.startAgreed();
        SdkTestHost.tap(GameSteps.guestUpToEnter(game), "yh_tv_enter");
        RalroVexRealName realName = SdkTestHost.waitForDialog(RalroVexRealName.class);
        SdkTestHost.type(realName, "yh_et_name", "张三");
        SdkTestHost.type(realName, "yh_et_password", "110101199001011234");
        SdkTestHost.tap(realName, "yh_tv_submit");
        SdkTestHost.waitFor(() -> game.events.contains("LOGIN_SUCCESS"));

        // The result is read straight after verify returns, with no wait, so this test relies on
        // verify putting VERIFY_RESULT into game.results before it returns.
        RalroVexSDK.getsInst().verify(game);
        JSONObject verified = game.results.get("VERIFY_RESULT");
        assertEquals("110101199001011234", verified.getString("idCard_number"));
        assertEquals("张三", verified.getString("idCard_name"));
    }
}
