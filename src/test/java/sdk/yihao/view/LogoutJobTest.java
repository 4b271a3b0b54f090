/*
 * Logs in, logs out from MainActivity and logs the same account in again. The float button must be
 * shown after each login and gone after the logout.
 */
package sdk.yihao.view;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Logout from MainActivity, then a new login. */
@RunWith(RobolectricTestRunner.class)
public class LogoutJobTest extends AfterLoginJob {

    @Test
    public void logoutHidesTheFloatButtonAndLoginWorksAgain() {
        server.promptBindPhone = false;
        server.promptIdCard = false;
        press("登录");
        logIn(true, "outuser", "pw123456");
        waitForToast("login_success_callback");
        assertNotNull(floatButton());

        // The logout uses MainActivity's own button, and its callback toast is awaited before the
        // float button is checked.
        press("注销");
        waitForToast("logout_success_callback");
        assertNull(floatButton());

        press("登录");
        logIn(false, "outuser", "pw123456");
        waitForToast("login_success_callback");
        assertNotNull(floatButton());
    }
}
