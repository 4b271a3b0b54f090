/*
 * Drives the bind-phone dialog that follows a fresh login and checks each step. A ten-digit number
 * is refused locally. A code is then requested for a valid number, and a wrong code keeps the
 * dialog open. The server's real code moves on to the real-name dialog. Finally the account JSON
 * that the SDK saved in the activity's preferences must hold the bound phone.
 */
package sdk.yihao.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static sdk.ralrovex.SdkTestHost.tap;
import static sdk.ralrovex.SdkTestHost.type;
import static sdk.ralrovex.SdkTestHost.waitFor;
import static sdk.ralrovex.SdkTestHost.waitForDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Binding a phone in the login flow, then on to real name. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneJobTest extends AfterLoginJob {

    @Test
    public void boundPhoneIsStoredWithTheLocalUserAndTheFlowGoesOnToRealName() {
        press("登录");
        logIn(true, "binduser", "pw123456");
        RalroVexBindPhone bind = waitForDialog(RalroVexBindPhone.class);
        // Ten digits, one short, so the code button only raises the wrong-number toast.
        type(bind, "yh_et_phone", "1381234567");
        tap(bind, "yh_tv_code");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        type(bind, "yh_et_phone", "13812345678");
        tap(bind, "yh_tv_code");
        // The server records each code it issues, so this waits for the request to arrive before
        // the code is read back for submission.
        waitFor(() -> server.lastCode("13812345678") != null);
        type(bind, "yh_et_code", "0");
        tap(bind, "yh_tv_submit");
        waitForToast("验证码错误");
        assertTrue(bind.isShowing());
        type(bind, "yh_et_code", server.lastCode("13812345678"));
        tap(bind, "yh_tv_submit");

        waitForDialog(RalroVexRealName.class);
        assertTrue(activity.getPreferences(0).getString("userAccountsInfo", "")
                .contains("\"phone_number\":\"13812345678\""));
    }
}
