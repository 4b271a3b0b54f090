/*
 * Sets the server to turn heartbeats on every second with event 1, logs in, and expects the
 * heartbeat anti-addiction prompt carrying the server's event text. It then waits for two more
 * heartbeat requests and checks that only one such prompt was ever shown. Confirming the prompt
 * must report a logout and remove the float button.
 */
package sdk.yihao.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static sdk.ralrovex.SdkTestHost.tap;
import static sdk.ralrovex.SdkTestHost.waitFor;
import static sdk.ralrovex.SdkTestHost.waitForDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The heartbeat, in its own process, since the heartbeat thread and its flags live for the process. */
@RunWith(RobolectricTestRunner.class)
public class HeartbeatJobTest extends AfterLoginJob {
    /**
     * The path the server logs heartbeat requests under; counting them shows the heartbeat kept
     * running after the prompt.
     */
    private static final String HEARTBEAT = "/platform/api/user/heartbeat";

    @Test
    public void heartbeatEventPromptsOncePerLoginAndItsConfirmLogsOut() {
        server.promptBindPhone = false;
        server.promptIdCard = false;
        server.openHeartbeat = true;
        server.heartbeatSec = 1;
        server.heartbeatEvent = "1";
        press("登录");
        logIn(true, "beatuser", "pw123456");
        waitForToast("login_success_callback");

        RalroVexHeartBeatAntiAddiction prompt = waitForDialog(RalroVexHeartBeatAntiAddiction.class);
        assertEquals(server.heartbeatEventContent, text(prompt, "yh_tv_title"));
        // Taken after the prompt appears, so the next two beats are ones that could have opened a
        // second prompt.
        final int beats = server.requests(HEARTBEAT).size();
        waitFor(() -> server.requests(HEARTBEAT).size() >= beats + 2);
        // getShownDialogs keeps each dialog shown during the test, so a count of one rules out a
        // repeated prompt, even one that was dismissed.
        assertEquals(1, ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof RalroVexHeartBeatAntiAddiction).count());

        tap(prompt, "yh_tv_confirm");
        waitForToast("logout_success_callback");
        assertNull(floatButton());
    }
}
