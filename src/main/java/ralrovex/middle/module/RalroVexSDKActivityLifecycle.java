package ralrovex.middle.module;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import ralrovex.middle.module.callback.RalroVexSDKCallback;

/**
 * Activity lifecycle hooks the host forwards to the SDK; the second onCreate also takes a callback
 * for results.
 */
public abstract interface RalroVexSDKActivityLifecycle {
    public abstract void onCreate(Activity paramActivity, List<String> permissions);

    public abstract void onCreate(Activity paramActivity, List<String> permissions, RalroVexSDKCallback paramYLSDKCallback);

    public abstract void onNewIntent(Intent paramIntent);

    public abstract void onStart(Activity paramActivity);

    public abstract void onRestart(Activity paramActivity);

    public abstract void onResume(Activity paramActivity);

    public abstract void onPause(Activity paramActivity);

    public abstract void onStop(Activity paramActivity);

    public abstract void onDestroy(Activity paramActivity);

    public abstract void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent);
}
