/*
 * Covers two base-module pieces. RalroVexExit is the confirm dialog that reports the player's
 * choice through a RalroVexSDKListener. RalroVexMetaFinder reads string meta-data from the
 * manifest of the test application.
 */
package ralrovex.base.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import sdk.ralrovex.SdkTestHost;

/** The exit confirmation a game shows, and the manifest's meta-data. */
@RunWith(RobolectricTestRunner.class)
public class BasePiecesTest {

    /**
     * setup() runs the activity through create, start and resume, so it can serve as the owner of
     * the dialogs.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void exitDialogReportsConfirmAndCancelAndIgnoresBack() {
        // The one listener is reused by both dialogs, so the list records the callback types in
        // the order the taps happen.
        final List<String> results = new ArrayList<>();
        RalroVexSDKListener listener = new RalroVexSDKListener() {
            @Override
            public void onCallBack(String type, Bundle data) {
                results.add(type);
            }
        };
        RalroVexExit exit = new RalroVexExit(activity, listener);
        exit.show();
        // The expected screen text is the question, then the cancel label, then the confirm label,
        // each ending in a newline.
        assertEquals("您确定要离开游戏吗？\n取消\n确定\n", SdkTestHost.screenText(exit.getWindow().getDecorView()));
        // A back press must leave the dialog open, so the player can only leave through one of the
        // two buttons.
        exit.onBackPressed();
        assertTrue(exit.isShowing());
        SdkTestHost.tap(exit, "ralrovex_sdk_confirm");
        assertFalse(exit.isShowing());

        // The first dialog is already dismissed, so the cancel path is tried on a fresh one.
        exit = new RalroVexExit(activity, listener);
        exit.show();
        SdkTestHost.tap(exit, "ralrovex_sdk_cancel");
        assertFalse(exit.isShowing());
        // The confirm tap reported EXIT_SUCCESS and the cancel tap reported EXIT_FAIL, in that
        // order, each exactly once.
        assertEquals("[EXIT_SUCCESS, EXIT_FAIL]", results.toString());
    }

    @Test
    public void metaFinderGivesManifestStringAndErrorWhenAbsentOrNotAString() {
        assertEquals("ralrovex_test_appkey", RalroVexMetaFinder.getMetaDataVal(activity, RalroVexBean.META_DATA_APPKEY));
        // The game-id key and a key that does not exist both come back as the text "ERROR" rather
        // than null.
        assertEquals("ERROR", RalroVexMetaFinder.getMetaDataVal(activity, RalroVexBean.META_DATA_GAMEID));
        assertEquals("ERROR", RalroVexMetaFinder.getMetaDataVal(activity, "NO_SUCH_KEY"));
    }
}
