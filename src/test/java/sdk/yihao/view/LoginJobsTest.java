/*
 * Exercises the demo app's login routes against RalroVexStubServer: register, account and
 * password, phone code, guest, auto login from a saved token, password reset, the agreement tick
 * box and the help dialog. A @Before step resets the platform's static fields by reflection, and
 * tests that simulate a restart call it again mid-test. Private helpers chain the dialogs:
 * openLogin shows the main dialog, accountLogin ticks the agreement and opens the account dialog,
 * and openRegister goes on from there. assertLoggedIn confirms the callback reached MainActivity.
 * Request counts on the server check how many calls a step sent.
 */
package sdk.yihao.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sdk.ralrovex.SdkTestHost.passClickGuard;
import static sdk.ralrovex.SdkTestHost.press;
import static sdk.ralrovex.SdkTestHost.tap;
import static sdk.ralrovex.SdkTestHost.type;
import static sdk.ralrovex.SdkTestHost.view;
import static sdk.ralrovex.SdkTestHost.waitFor;
import static sdk.ralrovex.SdkTestHost.waitForDialog;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;

import ralrovex.stub.server.RalroVexStubServer;
import sdk.ralrovex.MainActivity;
import sdk.ralrovex.SdkTestHost;
import sdk.yihao.RalroVexSDKPlatform;
import sdk.yihao.common.RalroVexHttpParms;
import sdk.yihao.common.RalroVexUrl;
import sdk.yihao.interfaces.RalroVexCallback;
import sdk.yihao.util.YiHaoHttp;

/** The platform login, from the demo app's login button against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * Shared by the class's tests, so request counts are read as before-and-after differences
     * rather than totals.
     */
    private static RalroVexStubServer server;

    @BeforeClass
    public static void startServer() {
        server = SdkTestHost.server();
    }

    /** Each test starts as a new process would: the platform's statics as first loaded. */
    @Before
    public void newProcess() throws Exception {
        // isInit goes back to false and the other four fields go back to null, matching their
        // state on a first class load.
        for (String name : new String[] {"isInit", "sInst", "sLastLoginAccount", "sLastToken", "ralroVexUserInfo"}) {
            Field f = RalroVexSDKPlatform.class.getDeclaredField(name);
            f.setAccessible(true);
            // The target is null because these are static fields.
            f.set(null, name.equals("isInit") ? false : null);
        }
        // Off by default, so a login ends at the callback; a test turns a prompt on only when it
        // needs it.
        server.promptBindPhone = false;
        server.promptIdCard = false;
    }

    @Test
    public void registerStoresTheAccountAndFollowsTheBindFlagToTheLoginCallback() {
        MainActivity app = start();
        Dialog register = openRegister(app);
        type(register, "yh_et_phone", "reg_a");
        // Counted before the empty-password tap, so the final sent + 1 proves that tap sent no
        // register request.
        int sent = count("register_account");
        tap(register, "yh_tv_submit");
        assertEquals("账号密码不能为空", ShadowToast.getTextOfLatestToast());

        // Turned on only for the second submit. Backing out of the bind-phone dialog must still
        // end at the login callback.
        server.promptBindPhone = true;
        type(register, "yh_et_password", "pw_a");
        tap(register, "yh_tv_submit");
        tap(waitForDialog(RalroVexBindPhone.class), "yh_iv_back");
        assertLoggedIn(app);
        // The registered account is saved as JSON under userAccountsInfo in the activity's
        // preferences.
        assertTrue(app.getPreferences(0).getString("userAccountsInfo", "").contains("\"reg_a\""));
        assertEquals(sent + 1, count("register_account"));
    }

    @Test
    public void accountLoginRefusesAWrongPasswordAndLogsInWithTheRightOne() {
        MainActivity app = start();
        registerAndLogIn(app, "acc_b", "pw_b");
        logOut(app);
        Dialog login = accountLogin(app);
        type(login, "yh_et_phone", "acc_b");
        type(login, "yh_et_password", "wrong");
        tap(login, "yh_tv_submit");
        // The wrong-password refusal comes back from the server, so the toast is awaited rather
        // than read at once.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(login.isShowing());

        type(login, "yh_et_password", "pw_b");
        tap(login, "yh_tv_submit");
        assertLoggedIn(app);
        assertFalse(login.isShowing());
    }

    @Test
    public void refusedRegisterAndPhoneCodeLoginShowTheServersMessage() {
        MainActivity app = start();
        // Registering taken_b first makes the later registration of the same name collide.
        registerAndLogIn(app, "taken_b", "pw_b");
        logOut(app);
        Dialog register = openRegister(app);
        type(register, "yh_et_phone", "taken_b");
        type(register, "yh_et_password", "pw_b");
        tap(register, "yh_tv_submit");
        waitFor(() -> "账号已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(register.isShowing());

        register.dismiss();
        Dialog main = openLogin(app);
        // yl_cb is the agreement box, which must be ticked before any login button works.
        tap(main, "yl_cb");
        Dialog code = requestCode(main, "13700001111");
        // 0 can't match the issued code, so the server refuses it and the code dialog stays open.
        type(code, "yh_et_code", "0");
        tap(code, "yh_tv_submit");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(code.isShowing());
    }

    @Test
    public void phoneCodeLoginChecksTheNumberAndTheCode() {
        MainActivity app = start();
        Dialog main = openLogin(app);
        tap(main, "yl_cb");
        // Ten digits, so the code button is refused locally; sent + 1 below shows no phone_code
        // request went out for it.
        type(main, "yh_et_phone", "1381234567");
        int sent = count("phone_code");
        tap(main, "yh_code_part");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        Dialog code = requestCode(main, "13812345678");
        assertEquals(sent + 1, count("phone_code"));
        // The number is masked in the message: 13812345678 keeps its first four and last three
        // digits, giving 1381****678.
        assertEquals("验证码已发送至+86 1381****678", ((TextView) view(code, "yh_tv_msg")).getText().toString());
        // Counted before the empty submit, so sent + 1 after login proves the empty code was
        // refused without a request.
        sent = count("login_phone");
        tap(code, "yh_tv_submit");
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        enterCode(code, "13812345678");
        assertLoggedIn(app);
        assertEquals(sent + 1, count("login_phone"));
    }

    @Test
    public void guestLoginShowsTheNewGuestThenEnterLogsIn() {
        MainActivity app = start();
        Dialog main = openLogin(app);
        tap(main, "yl_cb");
        tap(main, "yh_tv_guest");
        Dialog guest = waitForDialog(RalroVexGuestAccount.class);
        // A guest account is yk followed by digits, and its password is exactly eight digits.
        String account = ((TextView) view(guest, "yh_tv_account")).getText().toString();
        assertTrue(account, account.matches("账号: yk\\d+"));
        String password = ((TextView) view(guest, "yh_tv_password")).getText().toString();
        assertTrue(password, password.matches("密码: \\d{8}"));
        tap(guest, "yh_tv_enter");
        assertLoggedIn(app);
    }

    @Test
    public void secondStartLogsInWithTheSavedAccountAndToken() throws Exception {
        // The first login saves the account and token; the token is read before newProcess clears
        // the statics.
        registerAndLogIn(start(), "auto_e", "pw_e");
        String token = RalroVexSDKPlatform.getInstance().getUserInfo().getmToken();
        // Simulated restart: the statics are reset but the saved preferences stay, so the second
        // start can log in only from what was saved.
        newProcess();

        MainActivity second = start();
        press(second, "登录");
        assertLoggedIn(second);
        // The auto-login request must carry the saved account and the same token issued at the
        // first login.
        Map<String, String> sent = server.lastRequest("/platform/api/user/auto_login");
        assertEquals("auto_e", sent.get("account"));
        assertEquals(token, sent.get("token"));
    }

    @Test
    public void accountAndAutoLoginWriteNoTokenToTheLog() throws Exception {
        MainActivity app = start();
        registerAndLogIn(app, "log_e", "pw_e");
        logOut(app);
        Dialog login = accountLogin(app);
        type(login, "yh_et_phone", "log_e");
        type(login, "yh_et_password", "pw_e");
        tap(login, "yh_tv_submit");
        assertLoggedIn(app);
        // The token issued by this account login is the one the auto login sends after the
        // restart.
        String token = RalroVexSDKPlatform.getInstance().getUserInfo().getmToken();
        newProcess();

        MainActivity second = start();
        press(second, "登录");
        assertLoggedIn(second);
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // The log tag is the assertion message, so a failure names the logger that leaked the
            // token.
            assertFalse(item.tag, String.valueOf(item.msg).contains(token));
        }
    }

    @Test
    public void secondStartWithATokenRenewedElsewhereAsksToLogInAgain() throws Exception {
        registerAndLogIn(start(), "auto_e2", "pw_e2");
        final String[] elsewhere = new String[1];
        // A second account login made with its own YiHaoHttp, outside the SDK's dialogs; after it,
        // the token the SDK saved is expected to be refused.
        new YiHaoHttp().setParams(RalroVexUrl.RALROVEX_LOGIN, RalroVexHttpParms.accountLogin("auto_e2", "pw_e2"),
                new RalroVexCallback() {
                    @Override
                    public void onResult(String state, JSONObject reply) {
                        elsewhere[0] = state;
                    }
                });
        // The reply arrives asynchronously, and newProcess must not run before the server has
        // handled this login.
        waitFor(() -> RalroVexCallback.HTTP_REQUEST_SUCCESS.equals(elsewhere[0]));
        newProcess();

        // Opening the login dialog starts the auto login. After the refusal, the main dialog stays
        // open and its phone-code part remains clickable, so the user can log in by hand.
        Dialog main = openLogin(start());
        waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(main.isShowing());
        assertTrue(view(main, "yh_code_part").isClickable());
    }

    @Test
    public void findPasswordResetsItByPhoneCode() {
        MainActivity app = start();
        Dialog main = openLogin(app);
        tap(main, "yl_cb");
        // The phone-code login creates an account named after the phone number, which the reset
        // below targets and the final login uses.
        enterCode(requestCode(main, "13900001111"), "13900001111");
        assertLoggedIn(app);
        logOut(app);
        Dialog login = accountLogin(app);
        tap(login, "yh_tv_forget");
        Dialog find = waitForDialog(RalroVexFindPassword.class);
        // With the phone box empty, the code button and the submit button each refuse with their
        // own toast.
        tap(find, "yh_tv_code");
        assertEquals("请输入正确的账号", ShadowToast.getTextOfLatestToast());
        tap(find, "yh_tv_submit");
        assertEquals("请输入正确的账号和密码以及验证码", ShadowToast.getTextOfLatestToast());

        type(find, "yh_et_phone", "13900001111");
        tap(find, "yh_tv_code");
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(find, "yh_et_password", "new_f");
        type(find, "yh_et_code", server.lastCode("13900001111"));
        tap(find, "yh_tv_submit");
        // A successful reset reopens the account login dialog, so it is fetched again instead of
        // reusing the old one.
        login = waitForDialog(RalroVexAccountLogin.class);
        assertEquals("密码已重置，请重新登录", ShadowToast.getTextOfLatestToast());
        type(login, "yh_et_phone", "13900001111");
        type(login, "yh_et_password", "new_f");
        tap(login, "yh_tv_submit");
        assertLoggedIn(app);
    }

    @Test
    public void untickedAgreementBlocksEveryLoginAndItsLinksOpenThePages() {
        MainActivity app = start();
        Dialog main = openLogin(app);
        type(main, "yh_et_phone", "13812345678");
        // Summed before the taps: while the box is unticked, neither a code request nor a guest
        // registration may be sent.
        int sent = count("phone_code") + count("register_guest");
        for (String button : new String[] {"yh_code_part", "yh_tv_account", "yh_tv_guest"}) {
            // Reset so each button's toast is read fresh and not left over from the previous tap.
            ShadowToast.reset();
            tap(main, button);
            // The button name is the assertion message, so a failure says which button got
            // through.
            assertEquals(button, "请先勾选同意后登录", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(sent, count("phone_code") + count("register_guest"));
        assertTrue(main.isShowing());

        TextView rules = view(main, "yl_tv_rules");
        Spanned text = (Spanned) rules.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Sorted by start offset so the links line up with pages in the order the text shows them.
        Arrays.sort(links, Comparator.comparingInt(text::getSpanStart));
        // Each entry pairs a link's visible text with a fragment its page URL must contain.
        String[][] pages = {{"用户协议", "/agreement/user_agreement?game_id=1001&"}, {"隐私政策", "/agreement/privacy_policy?game_id=1001&"}};
        assertEquals(pages.length, links.length);
        for (int i = 0; i < links.length; i++) {
            assertEquals(pages[i][0], text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
            passClickGuard();
            links[i].onClick(rules);
            Dialog web = waitForDialog(RalroVexRuleWeb.class);
            String url = shadowOf((WebView) view(web, "yl_web_rule")).getLastLoadedUrl();
            assertTrue(url, url.contains(pages[i][1]));
            web.dismiss();
        }
    }

    @Test
    public void loginHelpShowsTheServiceContact() {
        MainActivity app = start();
        tap(openLogin(app), "yh_iv_question");
        Dialog help = waitForDialog(RalroVexHelpLogin.class);
        // The contact text is filled in after the dialog appears, so the test waits until it
        // equals the server's kefu value.
        waitFor(() -> server.kefu.equals(((TextView) view(help, "yh_tv_kefu")).getText().toString()));
    }

    private static MainActivity start() {
        // setup takes the activity through create, start and resume before get returns it.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static Dialog openLogin(MainActivity app) {
        press(app, "登录");
        return waitForDialog(RalroVexMain.class);
    }

    private static Dialog accountLogin(MainActivity app) {
        Dialog main = openLogin(app);
        // Ticked first, otherwise the account button is refused with the agreement toast.
        tap(main, "yl_cb");
        tap(main, "yh_tv_account");
        return waitForDialog(RalroVexAccountLogin.class);
    }

    private static Dialog requestCode(Dialog main, String phone) {
        type(main, "yh_et_phone", phone);
        tap(main, "yh_code_part");
        return waitForDialog(RalroVexPhoneCodeLogin.class);
    }

    private static void enterCode(Dialog code, String phone) {
        // The code entered is the one the server last issued for this phone.
        type(code, "yh_et_code", server.lastCode(phone));
        tap(code, "yh_tv_submit");
    }

    private static Dialog openRegister(MainActivity app) {
        tap(accountLogin(app), "yh_tv_register");
        return waitForDialog(RalroVexRegister.class);
    }

    private static void registerAndLogIn(MainActivity app, String account, String password) {
        Dialog register = openRegister(app);
        type(register, "yh_et_phone", account);
        type(register, "yh_et_password", password);
        tap(register, "yh_tv_submit");
        assertLoggedIn(app);
    }

    private static void logOut(MainActivity app) {
        press(app, "注销");
        assertEquals("logout_success_callback", ShadowToast.getTextOfLatestToast());
    }

    /** The callback reached MainActivity with the user, and its login button now says so. */
    private static void assertLoggedIn(MainActivity app) {
        // Login finishes asynchronously, so the callback's toast is awaited.
        waitFor(() -> "login_success_callback".equals(ShadowToast.getTextOfLatestToast()));
        // MainActivity keeps the user id it received in the callback, and that id must match the
        // SDK's current user.
        assertEquals(RalroVexSDKPlatform.getInstance().getUserInfo().getmUserId(), userId(app));
        // While logged in, pressing login again only raises the already-logged-in toast.
        press(app, "登录");
        assertEquals("账号已经登录", ShadowToast.getTextOfLatestToast());
    }

    private static String userId(MainActivity app) {
        // userId is private in MainActivity, so it is read by reflection; a missing field fails
        // the test as an AssertionError.
        try {
            Field f = MainActivity.class.getDeclaredField("userId");
            f.setAccessible(true);
            return (String) f.get(app);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static int count(String api) {
        // The api name is appended to /platform/api/user/, so count("phone_code") counts requests
        // to /platform/api/user/phone_code.
        return server.requests("/platform/api/user/" + api).size();
    }
}
