package sdk.yihao.view.floatView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import sdk.ralrovex.SdkTestHost;

/** The float ball and the float window a game shows over its activity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class FloatViewsTest {

    /**
     * Each test has its own activity; window counts are compared with the count taken at the
     * start.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private static WindowManager.LayoutParams params(View view) {
        return (WindowManager.LayoutParams) view.getLayoutParams();
    }

    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /** The float ball built anew for this test's activity, as the first getInstance would. */
    private RalroVexFloatView freshFloatBall() {
        // getInstance keeps one layer in this static field; clearing it stops a ball bound to
        // another test's activity from being reused.
        ReflectionHelpers.setStaticField(RalroVexFloatView.class, "sFloatingLayer", null);
        return RalroVexFloatView.getInstance(activity);
    }

    private void drag(final View ball, int dx, final int edge) {
        int x = params(ball).x;
        touch(ball, MotionEvent.ACTION_DOWN, 300, 600);
        touch(ball, MotionEvent.ACTION_MOVE, 300 + dx, 600);
        // While held, the window moves by exactly the finger's dx; the release then snaps it to
        // the nearer edge.
        assertEquals(x + dx, params(ball).x);
        touch(ball, MotionEvent.ACTION_UP, 300 + dx, 600);
        SdkTestHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return params(ball).x == edge;
            }
        });
        SdkTestHost.idle();
    }

    @Test
    public void floatBallAppearsWithTokenSnapsToNearerEdgeAndCloses() {
        int before = windows().size();
        // show adds no window at once; the ball appears only after the main looper runs for 500
        // ms.
        RalroVexFloatView.getInstance(activity).show(activity);
        assertEquals(before, windows().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(before + 1, windows().size());
        View ball = windows().get(before);
        assertTrue(ball.getWidth() > 0);

        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // Dragged 20 px past the middle, the ball snaps right to x = width - ball width; dragged
        // back width/2 + 40, it snaps to 0.
        drag(ball, width / 2 + 20, width - ball.getWidth());
        drag(ball, -width / 2 - 40, 0);

        RalroVexFloatView.getInstance(activity).close();
        assertEquals(before, windows().size());
    }

    @Test
    public void floatBallClosedBeforeItsTokenOrAfterHideLeavesNoWindow() {
        int before = windows().size();
        RalroVexFloatView layer = freshFloatBall();
        layer.show(activity);
        // Closed before its window is added, the ball must never appear and ISSHOW must stay
        // false.
        layer.close();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(before, windows().size());
        assertFalse(RalroVexFloatView.ISSHOW);

        layer.show(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Hide followed by close must also leave no window.
        layer.hide();
        layer.close();
        assertEquals(before, windows().size());
    }

    @Test
    public void floatBallSecondReleaseDuringTheSnapLeavesNoSnapRunningAndCloseMidSnapIsSafe() throws InterruptedException {
        int before = windows().size();
        RalroVexFloatView layer = freshFloatBall();
        layer.show(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View ball = windows().get(before);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int edge = width - ball.getWidth();
        touch(ball, MotionEvent.ACTION_DOWN, 300, 600);
        touch(ball, MotionEvent.ACTION_MOVE, 300 + width / 2 + 20, 600);
        touch(ball, MotionEvent.ACTION_UP, 300 + width / 2 + 20, 600);
        // A second press and release while that snap still runs.
        Thread.sleep(40);
        drag(ball, 0, edge);

        // Held 100 px in from the edge, the ball stays there while no snap runs.
        touch(ball, MotionEvent.ACTION_DOWN, 300, 600);
        touch(ball, MotionEvent.ACTION_MOVE, 200, 600);
        // The ball stays at edge - 100 after 200 ms, so no earlier snap is still moving it.
        Thread.sleep(200);
        assertEquals(edge - 100, params(ball).x);

        // Closed while the snap back to the left edge still runs.
        touch(ball, MotionEvent.ACTION_MOVE, 200 - width / 2, 600);
        touch(ball, MotionEvent.ACTION_UP, 200 - width / 2, 600);
        // Closed right after a release, while the snap back still runs; the snap must still finish
        // at x = 0.
        layer.close();
        Thread.sleep(300);
        SdkTestHost.idle();
        assertEquals(0, params(ball).x);
    }

    @Test
    public void floatButtonOfAFinishingActivityIsNotShown() {
        int before = windows().size();
        activity.finish();
        // With the activity finishing, no window may appear even after a full second.
        FloatManager.getInstance(activity).show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(before, windows().size());
    }

    @Test
    public void floatWindowFillsScreenInPortraitAndIsSmallAndDraggableInLandscape() {
        int before = windows().size();
        FloatWindow2 window = new FloatWindow2(activity);
        window.show(FloatWindow2.FloatOrientation.PORTRAIT);
        View root = windows().get(before);
        // Portrait fills the display, and a drag leaves x at 0.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, params(root).width);
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels, params(root).height);
        touch(root, MotionEvent.ACTION_DOWN, 10, 10);
        touch(root, MotionEvent.ACTION_MOVE, 40, 30);
        assertEquals(0, params(root).x);
        window.hide();
        assertEquals(before, windows().size());

        window.show(FloatWindow2.FloatOrientation.LANDSCAPE);
        // Landscape is 500 x 656 px here, and a drag from (10,10) to (40,30) moves it by (30,20).
        assertEquals(500, params(root).width);
        assertEquals(656, params(root).height);
        touch(root, MotionEvent.ACTION_DOWN, 10, 10);
        touch(root, MotionEvent.ACTION_MOVE, 40, 30);
        assertEquals(30, params(root).x);
        assertEquals(20, params(root).y);
        window.hide();
        assertEquals(before, windows().size());
    }
}
