/*
 * Checks a game's splash built on RalroVexSplashActivity: which raw image it shows for each
 * orientation, that music is muted while it shows and restored afterwards, and when onSplashFinish
 * fires. A subclass renames resource lookups so that three images appear in turn. Pausing the
 * choreographer keeps animation frames from moving the clock, so only idleFor advances time. A
 * last test checks what the manifest's application set up at start.
 */
package ralrovex.middle.module.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.ViewSwitcher;

import com.xm.xmcommon.business.storage.XMCommonSpManager;
import com.xm.xmcommon.util.XMDeviceIdUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import ralrovex.base.module.RalroVexSDKAPP;
import sdk.yihao.util.YiHaoResourcesManager;

/** A game's splash screen, and the application start-up from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class ProxyPiecesTest {

    public static class GameSplash extends RalroVexSplashActivity {
        /**
         * Counts onSplashFinish calls, so the tests can check that it fires exactly once and not
         * early.
         */
        int finished;

        @Override
        public void onSplashFinish() {
            finished++;
        }
    }

    /** A game with three portrait images: here _1 and _2 are the landscape and the portrait one again. */
    public static class ThreeImageSplash extends GameSplash {
        /**
         * Built once and cached, so every lookup through this activity goes through the same
         * renaming.
         */
        private Resources resources;

        @Override
        public Resources getResources() {
            Resources base = super.getResources();
            if (resources == null) {
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public int getIdentifier(String name, String defType, String defPackage) {
                        // Lookups of vertical_1 resolve to horizontal_0 and vertical_2 to
                        // vertical_0, so the splash finds three images and shows vertical_0,
                        // horizontal_0, then vertical_0 again.
                        name = name.replace("vertical_1", "horizontal_0").replace("vertical_2", "vertical_0");
                        return super.getIdentifier(name, defType, defPackage);
                    }
                };
            }
            return resources;
        }
    }

    /**
     * Starts a fresh splash and checks that it holds a single image whose drawable came from the
     * named raw resource.
     */
    private GameSplash splash(String image) {
        GameSplash activity = Robolectric.buildActivity(GameSplash.class).setup().get();
        ViewSwitcher switcher = activity.findViewById(YiHaoResourcesManager.getViewId(activity, "ralrovex_sdk_splash"));
        assertEquals(1, switcher.getChildCount());
        assertEquals(activity.getResources().getIdentifier(image, "raw", activity.getPackageName()),
                shadowOf(switcher.getChildAt(0).getBackground()).getCreatedFromResId());
        return activity;
    }

    @Test
    public void splashShowsImagesByOrientationThenFinishesWithVolumeRestored() {
        // the 3 s zoom animation's frames then wait for the test's clock instead of moving it on
        ShadowChoreographer.setPaused(true);
        Context app = RuntimeEnvironment.getApplication();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Music starts at 7 while the game's saved volume preference is 0; the test expects the
        // stream at 0 while the splash shows and at 7 once it has finished.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        app.getSharedPreferences("Cocos2dxPrefsFile", 0).edit().putInt("gameVolume", 0).commit();

        GameSplash activity = splash("ralrovex_sdk_vertical_0");
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // At 1900 ms the splash has not finished; 100 ms later, at 2000 ms in all, it finishes
        // once, the video view is gone and the volume is back at 7.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(0, activity.finished);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, activity.finished);
        assertEquals(View.GONE, activity.findViewById(YiHaoResourcesManager.getViewId(activity, "ralrovex_sdk_video")).getVisibility());
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Switching to landscape after the first splash means the next one built must pick
        // horizontal_0.
        RuntimeEnvironment.setQualifiers("+land");
        splash("ralrovex_sdk_horizontal_0");
    }

    @Test
    public void splashShowsThreeImagesInTurnThenFinishes() {
        ShadowChoreographer.setPaused(true);
        ThreeImageSplash activity = Robolectric.buildActivity(ThreeImageSplash.class).setup().get();
        ViewSwitcher switcher = activity.findViewById(YiHaoResourcesManager.getViewId(activity, "ralrovex_sdk_splash"));
        // Each image lasts 2000 ms: at 2000 ms the second shows, at 4000 ms the third, and only at
        // 6000 ms does the finish fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(activity.getResources().getIdentifier("ralrovex_sdk_horizontal_0", "raw", activity.getPackageName()),
                shadowOf(switcher.getCurrentView().getBackground()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(activity.getResources().getIdentifier("ralrovex_sdk_vertical_0", "raw", activity.getPackageName()),
                shadowOf(switcher.getCurrentView().getBackground()).getCreatedFromResId());
        assertEquals(0, activity.finished);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(1, activity.finished);
    }

    @Test
    public void applicationStartUpInitsAnalyticsWithManifestChannel() {
        // None of these values are set by the test: the process check, the channel flag and the
        // stored Android ID all come from the application created at start-up, and the stored ID
        // must equal what the device-id utility reads now.
        assertTrue(((RalroVexApplication) RuntimeEnvironment.getApplication()).isMainProcess());
        assertEquals("reclusion", RalroVexSDKAPP.thirdChannelFlag);
        String id = XMDeviceIdUtil.getAndroidID(RuntimeEnvironment.getApplication());
        assertEquals(id, XMCommonSpManager.getInstance().getString("key_android_id", null));
    }
}
