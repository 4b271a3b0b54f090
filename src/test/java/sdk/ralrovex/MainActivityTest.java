/*
 * Starts the demo app's MainActivity under the manifest's application and checks the platform
 * setup: the application class, the game id, and the four button labels. It then waits for the
 * first-start activation, whose flag in shared preferences turns to "1" once the server has
 * answered. The first_up request the server last received must carry the game id and an empty
 * oaid.
 */
package sdk.ralrovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ralrovex.middle.module.proxy.RalroVexApplication;
import ralrovex.stub.server.RalroVexStubServer;
import sdk.yihao.bean.RalroVexDeviceInfo;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void demoAppStartsWithPlatformInitFromManifest() {
        final RalroVexStubServer server = SdkTestHost.server();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(RuntimeEnvironment.getApplication() instanceof RalroVexApplication);
        assertEquals("1001", RalroVexDeviceInfo.game_id);
        assertEquals("登录\n支付\n注销\n用户中心\n", SdkTestHost.screenText(activity.findViewById(android.R.id.content)));
        // Activation goes over HTTP on other threads, so the test idles for up to ten seconds
        // until the saved flag appears, rather than reading it once.
        SdkTestHost.waitFor(() -> "1".equals(activity.getSharedPreferences("RALROVEX_ACTIVATION", Context.MODE_PRIVATE)
                .getString("is_activation", "")));
        // lastRequest returns what the server actually received on first_up, so this checks the
        // request body and not only the stored flag.
        assertEquals("1001", server.lastRequest("/platform/api/user/first_up").get("game_id"));
        // No OAID on this host (the MSA stand-in answers "not supported"): none is sent, not the brand.
        assertEquals("", server.lastRequest("/platform/api/user/first_up").get("oaid"));
    }
}
