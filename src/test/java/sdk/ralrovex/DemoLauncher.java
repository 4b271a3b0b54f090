package sdk.ralrovex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ralrovex.middle.module.GameExampleActivity;
import ralrovex.middle.module.RalroVexRuleWeb;
import ralrovex.stub.server.RalroVexStubServer;

/**
 * Run as `mvn -q test -Dtest=DemoLauncher`. Starts the stand-in server, points both hosts at
 * it, starts the demo app under Robolectric (the manifest's Application and launcher activity) and
 * prints what the screen shows. With -Dlaunch=game it starts the game example on the middle layer
 * instead. Surefire's default name patterns leave it out of `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoLauncher {

    @Test
    public void start() {
        // Started before any activity is built, so the SDK's host properties already point at the
        // stub server.
        RalroVexStubServer server = SdkTestHost.server();
        System.out.println("stand-in server: " + server.platformHost() + " and " + server.middleHost());
        // -Dlaunch=game picks the game example; any other value, or none, starts MainActivity.
        boolean game = "game".equals(System.getProperty("launch"));
        Class<? extends Activity> start = game ? GameExampleActivity.class : MainActivity.class;
        Activity activity = Robolectric.buildActivity(start).setup().get();
        // Runs what start-up posted to the main looper before the screen is read.
        SdkTestHost.idle();
        System.out.println("== " + activity.getTitle() + " ==");
        System.out.print(SdkTestHost.screenText(activity.getWindow().getDecorView()));
        if (game) {
            System.out.println("game events: " + ((GameExampleActivity) activity).events);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Prints more only when the latest dialog is a RalroVexRuleWeb that is showing; any
            // other dialog, or none, adds nothing.
            if (dialog instanceof RalroVexRuleWeb && dialog.isShowing()) {
                WebView page = SdkTestHost.view(dialog, "yl_web_rule");
                System.out.println("agreement page: " + shadowOf(page).getLastLoadedUrl());
            }
        }
    }
}
