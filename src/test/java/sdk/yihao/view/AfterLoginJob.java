package sdk.yihao.view;

import static sdk.ralrovex.SdkTestHost.idle;
import static sdk.ralrovex.SdkTestHost.tap;
import static sdk.ralrovex.SdkTestHost.type;
import static sdk.ralrovex.SdkTestHost.view;
import static sdk.ralrovex.SdkTestHost.waitFor;
import static sdk.ralrovex.SdkTestHost.waitForDialog;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import ralrovex.stub.server.RalroVexStubServer;
import sdk.ralrovex.MainActivity;
import sdk.ralrovex.SdkTestHost;
import sdk.yihao.util.YiHaoResourcesManager;

/** The after-login tests' shared steps: the demo app, its buttons, a login as a user makes it, the float button. */
abstract class AfterLoginJob {
    static RalroVexStubServer server;
    MainActivity activity;

    @BeforeClass
    public static void startServer() {
        server = SdkTestHost.server();
    }

    @Before
    public void startDemo() {
        // A fresh demo activity for each test.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the demo app's button with this label. */
    void press(String label) {
        SdkTestHost.press(activity, label);
    }

    /** From the login dialog: ticks the agreement, opens account login and registers or signs in. */
    static void logIn(boolean register, String account, String password) {
        RalroVexMain main = waitForDialog(RalroVexMain.class);
        ((CheckBox) view(main, "yl_cb")).setChecked(true);
        tap(main, "yh_tv_account");
        Dialog form = waitForDialog(RalroVexAccountLogin.class);
        // Registering goes from the account form on to the register form, which uses the same
        // field ids.
        if (register) {
            tap(form, "yh_tv_register");
            form = waitForDialog(RalroVexRegister.class);
        }
        type(form, "yh_et_phone", account);
        type(form, "yh_et_password", password);
        tap(form, "yh_tv_submit");
    }

    /** Waits until the latest toast shows this text. */
    static void waitForToast(final String text) {
        // The count is checked first, so the latest toast's text is read only once a toast exists.
        waitFor(() -> ShadowToast.shownToastCount() > 0 && text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String text(Dialog dialog, String id) {
        return ((TextView) view(dialog, id)).getText().toString();
    }

    /** The float button's layout while it is on screen, else null. */
    View floatButton() {
        ShadowWindowManagerImpl wm = Shadow.extract(activity.getWindowManager());
        for (View root : wm.getViews()) {
            View ll = root.findViewById(YiHaoResourcesManager.getViewId(activity, "float_ll"));
            // Only a root still attached to its window counts; a detached root reads as no float
            // button.
            if (ll != null && root.isAttachedToWindow()) {
                return ll;
            }
        }
        return null;
    }

    void tapFloatButton() {
        View ll = floatButton();
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point (5, 5), 50 ms apart, with no movement in between.
        ll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ll.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
    }
}
