/*
 * Drives the game's lifecycle by hand to check three things the SDK does. It records pause through
 * isPause, and it sends FIRST_AUTHORIZATION_SUCCESS once, not on every resume. After onDestroy,
 * exitApp no longer reaches the game.
 */
package ralrovex.middle.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import sdk.ralrovex.SdkTestHost;

/** The game's lifecycle forwards before and after the grant, and after onDestroy. */
@RunWith(RobolectricTestRunner.class)
public class MiddleLifecycleTest {

    @BeforeClass
    public static void startServer() {
        SdkTestHost.server();
    }

    @Test
    public void resumeTellsTheGrantOnceAndDestroyStopsTheEvents() {
        // The controller is kept so the test can move the same activity through pause, resume,
        // stop and destroy.
        ActivityController<GameExampleActivity> run = Robolectric.buildActivity(GameExampleActivity.class).setup();
        GameExampleActivity game = run.get();
        SdkTestHost.idle();
        run.pause();
        assertTrue(RalroVexSDK.getsInst().isPause);
        run.resume();
        // Resuming before the agreement adds no event beyond INIT_SUCCESS.
        assertEquals("[INIT_SUCCESS]", game.events.toString());

        SdkTestHost.waitForDialog(RalroVexRuleWeb.class).agree();
        int told = GameSteps.count(game, "FIRST_AUTHORIZATION_SUCCESS");
        // Two pause/resume cycles after the agreement raise the FIRST_AUTHORIZATION_SUCCESS count
        // by exactly one.
        run.pause().resume().pause().resume();
        assertEquals(told + 1, GameSteps.count(game, "FIRST_AUTHORIZATION_SUCCESS"));

        // Once the activity is destroyed, exitApp sends the game no EXIT_SUCCESS.
        run.pause().stop().destroy();
        RalroVexSDK.getsInst().exitApp();
        assertFalse(game.events.contains("EXIT_SUCCESS"));
    }
}
