/*
 * Covers a later run in which is_agree is already stored and the permissions are granted. No
 * agreement dialog opens, and the setup fills in both the SDK's and the device info's game id at
 * once.
 */
package ralrovex.middle.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ralrovex.base.module.RalroVexSDKAPP;
import sdk.ralrovex.SdkTestHost;
import sdk.yihao.bean.RalroVexDeviceInfo;

/** A later run (a new process, is_agree stored): no agreement page, the same setup at once. */
@RunWith(RobolectricTestRunner.class)
public class MiddleInitSecondRunTest {

    @BeforeClass
    public static void startServer() {
        SdkTestHost.server();
    }

    @Test
    public void secondRunSetsUpWithoutThePage() {
        // startAgreed writes is_agree "1", grants the permissions and idles until the setup has
        // run.
        GameExampleActivity game = GameSteps.startAgreed();
        // No agreement page was shown, because the latest dialog is not a RalroVexRuleWeb.
        assertFalse(ShadowDialog.getLatestDialog() instanceof RalroVexRuleWeb);
        assertEquals("[INIT_SUCCESS, FIRST_AUTHORIZATION_SUCCESS]", game.events.toString());
        assertEquals("1001", RalroVexSDKAPP.gameID);
        assertEquals("1001", RalroVexDeviceInfo.game_id);
    }
}
