/*
 * Lists the activity callbacks the host forwards into the SDK: creation through destruction, plus
 * new intents and activity results. Both onCreate overloads take a list of permission strings, and
 * one of them also takes a RalroVexSDKCallback.
 */
package ralrovex.middle.module;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import ralrovex.middle.module.callback.RalroVexSDKCallback;

public abstract interface RalroVexSDKActivityLifecycle {
    public abstract void onCreate(Activity activity, List<String> permissions);

    public abstract void onCreate(Activity activity, List<String> permissions, RalroVexSDKCallback sdkCallback);

    public abstract void onNewIntent(Intent intent);

    public abstract void onStart(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
