package ralrovex.middle.module;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import ralrovex.base.module.RalroVexSDKAPP;
import sdk.ralrovex.SdkTestHost;

/** A later run of a game that asks for no runtime permission: the setup at once, then login. */
@RunWith(RobolectricTestRunner.class)
public class MiddleInitNoPermissionsSecondRunTest {

    @BeforeClass
    public static void startServer() {
        SdkTestHost.server();
    }

    @Test
    public void secondRunSetsUpAtOnceAndLogsIn() {
        // Set before the activity is built, because onCreate reads it.
        GameExampleActivity.permissions = Collections.emptyList();
        GameExampleActivity game = GameSteps.startAgreed();
        // Both events arrive at once: is_agree is stored and no permission has to be granted.
        assertEquals("[INIT_SUCCESS, FIRST_AUTHORIZATION_SUCCESS]", game.events.toString());
        assertEquals("1001", RalroVexSDKAPP.gameID);
        GameSteps.guestUpToEnter(game);
    }
}
