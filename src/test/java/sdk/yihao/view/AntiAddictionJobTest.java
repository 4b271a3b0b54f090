/*
 * Checks that when the server turns on the anti-addiction window at login, the SDK shows that
 * prompt with the server's message instead of reporting login success. Confirming the prompt must
 * report a logout and bring back the main login dialog. The bind-phone and ID-card prompts are
 * switched off first, so the anti-addiction prompt is the first thing to appear after login.
 */
package sdk.yihao.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static sdk.ralrovex.SdkTestHost.tap;
import static sdk.ralrovex.SdkTestHost.waitForDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** At login, is_open_win shows the anti-addiction prompt instead of the login callback. */
@RunWith(RobolectricTestRunner.class)
public class AntiAddictionJobTest extends AfterLoginJob {

    @Test
    public void openWinPromptReplacesTheLoginCallbackAndItsConfirmLogsOut() {
        server.promptBindPhone = false;
        server.promptIdCard = false;
        server.openWin = true;
        server.openWinIsLogout = true;
        press("登录");
        logIn(true, "winuser", "pw123456");

        RalroVexAntiAddiction prompt = waitForDialog(RalroVexAntiAddiction.class);
        assertEquals(server.openWinMsg, text(prompt, "yh_tv_title"));
        // Checked while the prompt is still up: the login callback must not have been raised yet.
        assertFalse(ShadowToast.showedToast("login_success_callback"));
        tap(prompt, "yh_tv_confirm");
        waitForToast("logout_success_callback");
        waitForDialog(RalroVexMain.class);
    }
}
