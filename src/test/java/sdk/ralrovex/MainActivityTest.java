package sdk.ralrovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ralrovex.middle.module.proxy.RalroVexApplication;
import sdk.yihao.bean.RalroVexDeviceInfo;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void demoAppStartsWithPlatformInitFromManifest() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(RuntimeEnvironment.getApplication() instanceof RalroVexApplication);
        assertEquals("1001", RalroVexDeviceInfo.game_id);
        List<String> labels = new ArrayList<>();
        collectShownButtons(activity.getWindow().getDecorView(), labels);
        assertEquals("[登录, 支付, 注销, 用户中心]", labels.toString());
    }

    private static void collectShownButtons(View view, List<String> labels) {
        if (view instanceof Button && view.isShown()) {
            labels.add(((Button) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectShownButtons(((ViewGroup) view).getChildAt(i), labels);
            }
        }
    }
}
