package ralrovex.middle.module;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

import sdk.ralrovex.SdkTestHost;
import sdk.yihao.view.RalroVexGuestAccount;
import sdk.yihao.view.RalroVexMain;

/** Steps the middle-layer tests share: a run after the agreement, and a guest login up to the enter tap. */
final class GameSteps {
    private GameSteps() {
    }

    /** A run with is_agree stored (as the first run's agree leaves it) and the permissions granted. */
    static GameExampleActivity startAgreed() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("FIRST_agree", Context.MODE_PRIVATE).edit().putString("is_agree", "1").commit();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GameExampleActivity game = Robolectric.buildActivity(GameExampleActivity.class).setup().get();
        SdkTestHost.idle();
        return game;
    }

    /** The game asks for login; a guest login on the platform dialog, up to its guest-info dialog. */
    static RalroVexGuestAccount guestUpToEnter(GameExampleActivity game) {
        SdkTestHost.passClickGuard();
        RalroVexSDK.getsInst().login(game);
        SdkTestHost.idle();
        RalroVexMain main = SdkTestHost.waitForDialog(RalroVexMain.class);
        ((CheckBox) SdkTestHost.view(main, "yl_cb")).setChecked(true);
        SdkTestHost.tap(main, "yh_tv_guest");
        return SdkTestHost.waitForDialog(RalroVexGuestAccount.class);
    }

    /** A guest login through to the game's LOGIN_SUCCESS (the stand-in must not ask for the id card). */
    static void loginAsGuest(final GameExampleActivity game) {
        SdkTestHost.tap(guestUpToEnter(game), "yh_tv_enter");
        SdkTestHost.waitFor(() -> game.events.contains("LOGIN_SUCCESS"));
    }

    /** What a dialog's label shows after "label: ". */
    static String shown(android.app.Dialog dialog, String id) {
        String text = ((TextView) SdkTestHost.view(dialog, id)).getText().toString();
        return text.substring(text.indexOf(':') + 1).trim();
    }

    /** The same account logs in on another device: the platform hands it a new token. */
    static void loginElsewhere(String platformHost, String account, String password) throws Exception {
        URL url = new URL(platformHost + "api/user/login?account=" + URLEncoder.encode(account, "UTF-8")
                + "&password=" + URLEncoder.encode(password, "UTF-8"));
        try (InputStream in = url.openStream()) {
            in.readAllBytes();
        }
    }
}
