package ralrovex.middle.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import ralrovex.base.module.RalroVexSDKAPP;
import sdk.ralrovex.SdkTestHost;
import sdk.yihao.util.YiHaoMd5;
import sdk.yihao.view.RalroVexGuestAccount;
import sdk.yihao.view.RalroVexMain;

/** Steps the middle-layer tests share: a run after the agreement, a guest login, a pay. */
final class GameSteps {
    /**
     * Holds static steps only; never instantiated.
     */
    private GameSteps() {
    }

    /** A run with is_agree stored (as the first run's agree leaves it) and the permissions granted. */
    static GameExampleActivity startAgreed() {
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the flag is stored before the activity built below
        // reads it in onCreate.
        app.getSharedPreferences("FIRST_agree", Context.MODE_PRIVATE).edit().putString("is_agree", "1").commit();
        // Both permissions are granted up front, so no permission request holds back the setup.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GameExampleActivity game = Robolectric.buildActivity(GameExampleActivity.class).setup().get();
        // Drains the main looper so INIT_SUCCESS and FIRST_AUTHORIZATION_SUCCESS have arrived
        // before callers assert on events.
        SdkTestHost.idle();
        return game;
    }

    /** The game asks for login; a guest login on the platform dialog, up to its guest-info dialog. */
    static RalroVexGuestAccount guestUpToEnter(GameExampleActivity game) {
        // Moves past the click guard's interval so this login call is not inside it.
        SdkTestHost.passClickGuard();
        RalroVexSDK.getsInst().login(game);
        SdkTestHost.idle();
        RalroVexMain main = SdkTestHost.waitForDialog(RalroVexMain.class);
        ((CheckBox) SdkTestHost.view(main, "yl_cb")).setChecked(true);
        SdkTestHost.tap(main, "yh_tv_guest");
        return SdkTestHost.waitForDialog(RalroVexGuestAccount.class);
    }

    /** A guest login through to the game's next LOGIN_SUCCESS (the stand-in must not ask for the id card). */
    static void loginAsGuest(final GameExampleActivity game) {
        // Counted before the tap, so a LOGIN_SUCCESS from an earlier login in the same test cannot
        // end the wait.
        final int before = count(game, "LOGIN_SUCCESS");
        SdkTestHost.tap(guestUpToEnter(game), "yh_tv_enter");
        SdkTestHost.waitFor(() -> count(game, "LOGIN_SUCCESS") > before);
    }

    static int count(GameExampleActivity game, String event) {
        // Counts every occurrence, because events keeps duplicates.
        return Collections.frequency(game.events, event);
    }

    /** An order as the game hands it to pay. */
    static Bundle order() {
        Bundle order = new Bundle();
        order.putString("goods_id", "g100");
        order.putString("goods_name", "Gem Pack");
        order.putString("amount", "6");
        // nanoTime gives each order its own trade number, for example "T123456789", so two orders
        // in one run never share one.
        order.putString("game_trade_no", "T" + System.nanoTime());
        order.putString("server_id", "s1");
        order.putString("server_name", "Server One");
        order.putString("role_id", "r7");
        order.putString("role_name", "Hero");
        order.putInt("role_level", 12);
        // Read when the order is built, so an order made after a logout carries the cleared value.
        order.putString("channel_openid", RalroVexSDKAPP.channel_openid);
        return order;
    }

    /** Pays after the click guard's interval and starts the pay page the SDK opens. */
    static <T extends Activity> T payOn(GameExampleActivity game, Class<T> page) {
        SdkTestHost.passClickGuard();
        RalroVexSDK.getsInst().pay(order());
        return opened(game, page);
    }

    /** Starts the pay page the SDK opens for the game. */
    static <T extends Activity> T opened(final GameExampleActivity game, Class<T> page) {
        // A one-slot array lets the lambda store the intent, because a lambda can only capture
        // effectively final locals.
        final Intent[] started = new Intent[1];
        // getNextStartedActivity consumes the start it returns, so each started page is seen once.
        SdkTestHost.waitFor(() -> (started[0] = shadowOf(game).getNextStartedActivity()) != null);
        assertEquals(page.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(page, started[0]).setup().get();
    }

    /** A request's sign is the app key's md5 over all its other fields. */
    static void assertSigned(Map<String, String> request) {
        // Copies the request so removing sign leaves the caller's map untouched. The copy also
        // widens the values to Object.
        Map<String, Object> fields = new HashMap<String, Object>(request);
        Object sign = fields.remove("sign");
        assertEquals(YiHaoMd5.md5(fields, "ralrovex_test_appkey"), sign);
    }

    /** What a dialog's label shows after "label: ". */
    static String shown(Dialog dialog, String id) {
        String text = ((TextView) SdkTestHost.view(dialog, id)).getText().toString();
        // With no ':' in the text, indexOf gives -1 and substring(0) keeps the whole text.
        // "Account: g1" gives "g1".
        return text.substring(text.indexOf(':') + 1).trim();
    }

    /** The same account logs in on another device: the platform hands it a new token. */
    static void loginElsewhere(String platformHost, String account, String password) throws Exception {
        // The path is appended directly, so platformHost must end with "/". Both values are UTF-8
        // URL-encoded.
        URL url = new URL(platformHost + "api/user/login?account=" + URLEncoder.encode(account, "UTF-8")
                + "&password=" + URLEncoder.encode(password, "UTF-8"));
        try (InputStream in = url.openStream()) {
            // Reads the whole reply, so the login has completed on the server before this returns.
            in.readAllBytes();
        }
    }
}
