/*
 * Walks the real-name dialog after login. Closing the bind-phone prompt leads to it, and an empty
 * submit is refused. Backing out offers a choice, and choosing logout ends the session. A second
 * login, with bind phone off, backs out again and chooses to enter. Submitting a name and ID
 * number then finishes the login, and the heartbeat interval and ID details are saved.
 */
package sdk.yihao.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static sdk.ralrovex.SdkTestHost.tap;
import static sdk.ralrovex.SdkTestHost.type;
import static sdk.ralrovex.SdkTestHost.waitForDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sdk.yihao.RalroVexSDKPlatform;

/** Real name in the login flow, reached by closing the bind-phone prompt unbound. */
@RunWith(RobolectricTestRunner.class)
public class RealNameJobTest extends AfterLoginJob {

    @Test
    public void realNameIsStoredAndTheLoginCallbackFollows() {
        press("登录");
        logIn(true, "realuser", "pw123456");
        // Closing bind phone without binding is what leads on to real name.
        tap(waitForDialog(RalroVexBindPhone.class), "yh_iv_close");
        RalroVexRealName realName = waitForDialog(RalroVexRealName.class);
        tap(realName, "yh_tv_submit");
        assertEquals("请输入正确的身份证号码或者姓名", ShadowToast.getTextOfLatestToast());

        tap(realName, "yh_iv_back");
        tap(waitForDialog(RalroVexRealNamePoint.class), "yh_tv_logout");
        waitForToast("logout_success_callback");
        // Off for the second login so it goes straight to real name.
        server.promptBindPhone = false;
        logIn(false, "realuser", "pw123456");
        tap(waitForDialog(RalroVexRealName.class), "yh_iv_back");
        tap(waitForDialog(RalroVexRealNamePoint.class), "yh_tv_enter");

        realName = waitForDialog(RalroVexRealName.class);
        // Set before the submit; afterwards the user info must hold 45, as a string.
        server.heartbeatSec = 45;
        type(realName, "yh_et_name", "李四");
        type(realName, "yh_et_password", "110101199003071234");
        tap(realName, "yh_tv_submit");
        waitForToast("login_success_callback");
        assertEquals("45", RalroVexSDKPlatform.getInstance().getUserInfo().getmHeartbeatSec());
        assertTrue(activity.getPreferences(0).getString("userAccountsInfo", "")
                .contains("\"id_card_name\":\"李四\",\"id_card_number\":\"110101199003071234\""));
    }
}
