/*
 * Sends submitACHV reports for data types 1, 3, 2 and 5 after a guest login. Types 1, 2 and 5 each
 * reach their own role path (create, login and logout) once, carrying role r7, the middle user id
 * and the app-key sign. Type 1 is sent while is_show_debug_ui is still "false" and opens no
 * dialog. Types 3, 2 and 5, sent with the flag set to "true", each open an AlertDialog. The
 * expected titles read role level-up, role login and game logout.
 */
package ralrovex.middle.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ralrovex.base.module.RalroVexSDKAPP;
import ralrovex.middle.module.model.RalroVexSDKACHV;
import ralrovex.stub.server.RalroVexStubServer;
import sdk.ralrovex.SdkTestHost;

/** submitACHV: types 1, 2 and 5 go to the role paths signed; the debug dialog only when asked for. */
@RunWith(RobolectricTestRunner.class)
public class MiddleRoleReportTest {
    private static RalroVexStubServer server;

    @BeforeClass
    public static void startServer() {
        server = SdkTestHost.server();
        server.promptIdCard = false;
    }

    @Test
    public void roleEventsAreReportedToTheirPaths() {
        GameExampleActivity game = GameSteps.startAgreed();
        GameSteps.loginAsGuest(game);
        // After login the debug flag is the text "false", so the type 1 report opens no dialog.
        assertEquals("false", RalroVexSDKAPP.is_show_debug_ui);
        submit(1);
        // The flag is a String compared as text, so it is set to "true" rather than to a boolean.
        RalroVexSDKAPP.is_show_debug_ui = "true";
        submit(3);
        submit(2);
        submit(5);
        // The reports arrive asynchronously, so the test waits for the last two paths before
        // reading the create count.
        SdkTestHost.waitFor(() -> server.requests("/middle/api/role/logout").size() == 1);
        SdkTestHost.waitFor(() -> server.requests("/middle/api/role/login").size() == 1);
        assertEquals(1, server.requests("/middle/api/role/create").size());
        for (String path : new String[]{"create", "login", "logout"}) {
            Map<String, String> report = server.lastRequest("/middle/api/role/" + path);
            assertEquals("r7", report.get("role_id"));
            assertEquals(RalroVexSDKAPP.jh_userid, report.get("user_id"));
            GameSteps.assertSigned(report);
        }
        // Only the three reports sent with the flag on left a dialog, in send order; the type 3
        // report shows a dialog but has no role path among the three checked.
        assertEquals("[角色升级, 角色登录, 登出游戏]", debugTitles().toString());
    }

    private static void submit(int type) {
        RalroVexSDKACHV role = new RalroVexSDKACHV();
        role.setDataType(type);
        role.setRoleId("r7");
        role.setRoleName("Hero");
        role.setServerID("s1");
        role.setServerName("Server One");
        role.setLevel(12);
        // jh_userid is parsed as an int, so a non-numeric user id from login would throw here.
        role.setUser_id(Integer.parseInt(RalroVexSDKAPP.jh_userid));
        RalroVexSDK.getsInst().submitACHV(role);
        // Idling after each submit lets its dialog show before the next report is sent.
        SdkTestHost.idle();
    }

    private static List<String> debugTitles() {
        List<String> titles = new ArrayList<>();
        // Walks every dialog shown during the run but keeps only the AlertDialogs, in the order
        // they were shown.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog) {
                titles.add(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()));
            }
        }
        return titles;
    }
}
