package sdk.ralrovex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ralrovex.stub.server.RalroVexStubServer;

/**
 * The start: `mvn -q test -Dtest=DemoLauncher`. Starts the stand-in server, points both hosts at
 * it, starts the demo app under Robolectric (the manifest's Application and launcher activity) and
 * prints what the screen shows. Surefire's default name patterns leave it out of `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoLauncher {

    @Test
    public void start() {
        RalroVexStubServer server = SdkTestHost.server();
        System.out.println("stand-in server: " + server.platformHost() + " and " + server.middleHost());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SdkTestHost.idle();
        System.out.println("== " + activity.getTitle() + " ==");
        System.out.print(SdkTestHost.screenText(activity.getWindow().getDecorView()));
    }
}
