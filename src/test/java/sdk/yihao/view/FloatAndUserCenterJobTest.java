/*
 * Checks that the user center is refused before login and reachable two ways after it. One route
 * is the float button shown once login succeeds; the other is MainActivity's user-center button.
 * Both routes must show the logged-in account name.
 */
package sdk.yihao.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static sdk.ralrovex.SdkTestHost.tap;
import static sdk.ralrovex.SdkTestHost.waitForDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The float button and MainActivity's user-center button open the user center. */
@RunWith(RobolectricTestRunner.class)
public class FloatAndUserCenterJobTest extends AfterLoginJob {

    @Test
    public void floatButtonAndUserCenterButtonOpenTheUserCenterAfterLogin() {
        // Before any login this button only raises the please-log-in toast.
        press("用户中心");
        assertEquals("请先登录账号", ShadowToast.getTextOfLatestToast());

        server.promptBindPhone = false;
        server.promptIdCard = false;
        press("登录");
        logIn(true, "floatuser", "pw123456");
        waitForToast("login_success_callback");
        assertNotNull(floatButton());

        tapFloatButton();
        RalroVexUserCenter center = waitForDialog(RalroVexUserCenter.class);
        assertEquals("floatuser", text(center, "yh_et_account"));
        // Closed first, so the second user-center dialog comes from the main-screen button alone.
        tap(center, "yh_iv_close");

        press("用户中心");
        assertEquals("floatuser", text(waitForDialog(RalroVexUserCenter.class), "yh_et_account"));
    }
}
