/*
 * Defines what a platform adapter must supply: lifecycle forwarding, login, verification, payment,
 * logout, account switching, exit and image capture, all left abstract. Results flow back through
 * onCabbageCallBack, which hands a string key and a Bundle to the single registered listener.
 * Results raised before a listener is set, or after unRegisterRalroVexSDKListener, are dropped
 * silently. The static debug helper gates Log.d on the shared IS_DEBUG flag.
 */
package ralrovex.base.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

/**
 * Channel adapter base: subclasses implement the platform calls and report results through
 * onCabbageCallBack with RalroVexBean keys.
 */
public abstract class RalroVexBaseSDK {


    private RalroVexSDKListener ralrovexSDKListener;

    /**
     * Static and not final, so one assignment affects every caller of debug; setting it to false
     * silences all of its output.
     */
    public static boolean IS_DEBUG = true;


    public abstract void init(final Context applicationContext);
    public abstract void onConfigurationChanged(Configuration newConfig);
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
    public abstract void doLogin(Activity activity);
    public abstract void doVerify(Activity activity);
    public abstract void doSubmitACHV(Bundle achvData);
    public abstract void doPay(Bundle bundle);
    public abstract void doLogout();
    public abstract void doSwitch();
    public abstract void doExitApp();
    public abstract void onPause();
    public abstract void onDestroy();
    public abstract void onStop();
    public abstract void onStart();
    public abstract void onResume();
    public abstract void onNewIntent(Intent intent);
    public abstract void onRestart();
    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    public abstract void startCpaturer(Bitmap image);
    public abstract Bundle serverPayResult();
    public abstract String getChannelOrderData();


    /**
     * Rejects null, so clearing the listener must go through unRegisterRalroVexSDKListener.
     */
    public final void setRalrovexSDKListener(RalroVexSDKListener listener) {
        if (listener == null) {
            throw new NullPointerException("RalroVexSDKListener can not be null!");
        }
        this.ralrovexSDKListener = listener;
    }


    /**
     * Forwards key and result unchanged, usually with keys from RalroVexBean; the null check makes
     * reporting a no-op while no listener is registered, so results raised then are lost.
     */
    public final void onCabbageCallBack(String key, Bundle result) {
        if (ralrovexSDKListener != null){
            ralrovexSDKListener.onCallBack(key, result);
        }
    }


    public final void unRegisterRalroVexSDKListener() {
        this.ralrovexSDKListener = null;
    }


    public final static void debug(String tag, String msg){
        if(IS_DEBUG){
            Log.d(tag, msg);
        }
    }
}
