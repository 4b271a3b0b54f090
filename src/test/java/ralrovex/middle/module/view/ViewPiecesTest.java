package ralrovex.middle.module.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sdk.ralrovex.SdkTestHost;

/** The middle layer's loading dialog and hint. */
@RunWith(RobolectricTestRunner.class)
public class ViewPiecesTest {

    @Test
    public void progressDialogShowsMessageUntilRemovedAndHintClosesOnConfirm() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RalroVexProgressDialog progress = new RalroVexProgressDialog(activity, null);
        progress.showDialog("正在加载");
        assertTrue(progress.isShowing());
        assertEquals("正在加载\n", SdkTestHost.screenText(progress.getWindow().getDecorView()));
        progress.removeDiaog();
        assertFalse(progress.isShowing());

        RalroVexHint hint = new RalroVexHint(activity, "当前时段无法进入游戏");
        hint.show();
        assertEquals("当前时段无法进入游戏\n确定\n", SdkTestHost.screenText(hint.getWindow().getDecorView()));
        SdkTestHost.tap(hint, "yh_tv_confirm");
        assertFalse(hint.isShowing());
    }
}
