package sdk.yihao.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static sdk.ralrovex.SdkTestHost.tap;
import static sdk.ralrovex.SdkTestHost.type;
import static sdk.ralrovex.SdkTestHost.waitFor;
import static sdk.ralrovex.SdkTestHost.waitForDialog;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The user center's items, each opened from MainActivity's user-center button. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterItemsJobTest extends AfterLoginJob {

    /**
     * Opens the user center afresh and taps one item; the expected class shows which screen the
     * item led to, for example bind before binding and phone info after.
     */
    private <T extends Dialog> T item(String id, Class<T> opens) {
        press("用户中心");
        tap(waitForDialog(RalroVexUserCenter.class), id);
        return waitForDialog(opens);
    }

    @Test
    public void bindRealNamePasswordHelpAndSwitchAccount() {
        server.promptBindPhone = false;
        server.promptIdCard = false;
        press("登录");
        logIn(true, "centeruser", "oldpw1");
        waitForToast("login_success_callback");

        RalroVexCenterBindPhone bind = item("yh_tv_bind", RalroVexCenterBindPhone.class);
        // Ten digits: refused by toast before any code request.
        type(bind, "yh_et_phone", "1391234567");
        tap(bind, "yh_tv_code");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(bind, "yh_et_phone", "13912345678");
        tap(bind, "yh_tv_code");
        // The code is read from the server's record of the last code sent to that number.
        waitFor(() -> server.lastCode("13912345678") != null);
        type(bind, "yh_et_code", server.lastCode("13912345678"));
        tap(bind, "yh_tv_submit");
        waitForToast("绑定成功");
        // Once bound, the same item shows the number masked, keeping the first 4 and last 3
        // digits.
        assertEquals("1391****678", text(item("yh_tv_bind", RalroVexCenterPhoneInfo.class), "yh_tv_phone"));

        RalroVexCenterRealName realName = item("yh_tv_realname", RalroVexCenterRealName.class);
        tap(realName, "yh_tv_submit");
        assertEquals("请输入正确的身份证号码或者姓名", ShadowToast.getTextOfLatestToast());
        type(realName, "yh_et_name", "张三");
        type(realName, "yh_et_password", "110101199003071234");
        tap(realName, "yh_tv_submit");
        waitForToast("实名认证成功");
        RalroVexCenterRealNameInfo info = item("yh_tv_realname", RalroVexCenterRealNameInfo.class);
        assertEquals("张三", text(info, "yh_tv_name"));
        // Only the first 4 ID digits are shown, followed by 4 asterisks.
        assertEquals("1101****", text(info, "yh_tv_identification"));

        // A wrong original password fails and leaves oldpw1 valid for the next attempt.
        changePassword("wrongpw", "newpw2");
        waitForToast("原密码错误");
        changePassword("oldpw1", "newpw2");
        waitForToast("密码修改成功");

        RalroVexHelpCenter help = item("yh_tv_help", RalroVexHelpCenter.class);
        // The help center fills in its contact text asynchronously from the server.
        waitFor(() -> text(help, "yh_tv_kefu").equals(server.kefu));
        tap(help, "yh_iv_back");

        press("用户中心");
        // Switching accounts logs out: the logout callback fires and the float button goes away.
        tap(waitForDialog(RalroVexUserCenter.class), "yh_tv_switch");
        waitForToast("logout_success_callback");
        assertNull(floatButton());
        press("登录");
        // After the switch only the new password is used, and it must log in.
        logIn(false, "centeruser", "newpw2");
        waitForToast("login_success_callback");
    }

    private void changePassword(String old, String now) {
        RalroVexCenterModPassword mod = item("yh_tv_password", RalroVexCenterModPassword.class);
        type(mod, "yh_et_original", old);
        type(mod, "yh_et_new", now);
        tap(mod, "yh_tv_submit");
    }
}
