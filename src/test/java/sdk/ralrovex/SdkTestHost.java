package sdk.ralrovex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import ralrovex.stub.server.RalroVexStubServer;
import sdk.yihao.util.YiHaoResourcesManager;

/**
 * What the tests and DemoLauncher share: the stand-in server with both hosts pointed at it,
 * and waiting for replies, tapping dialog views and reading what the screen shows.
 */
public final class SdkTestHost {
    /**
     * One per JVM, shared by every test class that runs in it.
     */
    private static RalroVexStubServer server;

    private SdkTestHost() {
    }

    /**
     * Starts the stand-in once per JVM and points RalroVexUrl and RalroVexConf at it. Call it before
     * any SDK class that reads a host is loaded (e.g. in @BeforeClass).
     */
    public static synchronized RalroVexStubServer server() {
        // Later calls return the same server and leave the host properties as they are.
        if (server == null) {
            server = RalroVexStubServer.start();
            System.setProperty("ralrovex.host", server.platformHost());
            System.setProperty("ralrovex.test_host", server.middleHost());
        }
        return server;
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the SDK's fast-click guards' interval pass. */
    public static void passClickGuard() {
        // Advances the main looper's clock, not wall time, by 1100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** Idles the main looper until the condition holds (replies come from OkHttp's threads). */
    public static void waitFor(Callable<Boolean> condition) {
        // The deadline is wall-clock time, because replies arrive on other threads in real time.
        // The wait fails after 10 s.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                // The sleep gives the HTTP threads time to run, then idle() runs whatever they
                // posted to the main looper.
                Thread.sleep(20);
                idle();
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until a dialog of the given class is the latest one shown, and returns it. */
    public static <T extends Dialog> T waitForDialog(final Class<T> type) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                // The dialog must also be showing: one that was dismissed can still be the latest
                // dialog.
                return type.isInstance(d) && d.isShowing();
            }
        });
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /** The dialog's view with the given id name (as the SDK looks it up). */
    @SuppressWarnings("unchecked")
    public static <V extends View> V view(Dialog dialog, String idName) {
        // Resolves the id by name through YiHaoResourcesManager. If the dialog has no such view
        // the result is null, and a view of a different type fails the cast at the caller.
        return (V) dialog.findViewById(YiHaoResourcesManager.getViewId(dialog.getContext(), idName));
    }

    /** Types into a dialog's text field. */
    public static void type(Dialog dialog, String idName, String text) {
        ((TextView) view(dialog, idName)).setText(text);
    }

    /** Taps a dialog's view after the click guard's interval, then runs what the tap posted. */
    public static void tap(Dialog dialog, String idName) {
        // Waiting first keeps back-to-back taps from being dropped by the click guard.
        passClickGuard();
        view(dialog, idName).performClick();
        idle();
    }

    /** Taps the demo app's button with this label, after the click guard's interval. */
    public static void press(Activity activity, String label) {
        passClickGuard();
        // Takes the content view's first child as the button row; any child that is not a TextView
        // makes the cast below throw.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            // Every button with a matching label is clicked; if none matches, nothing is clicked.
            if (((TextView) buttons.getChildAt(i)).getText().toString().equals(label)) {
                buttons.getChildAt(i).performClick();
            }
        }
        idle();
    }

    /** The texts a view tree shows, one per line. */
    public static String screenText(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Hidden views and their children are skipped, so only what is on screen is listed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Empty text falls back to the hint in brackets, e.g. an empty field with hint "phone"
            // gives "[phone]\n".
            if (text.length() > 0) {
                out.append(text).append('\n');
            } else if (hint != null) {
                out.append('[').append(hint).append("]\n");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
