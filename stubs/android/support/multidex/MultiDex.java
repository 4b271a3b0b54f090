/*
 * Stand-in for the Android support library's MultiDex (android.support.multidex): only the
 * members this project calls. There are no secondary dex files to install on this host.
 */
package android.support.multidex;

import android.content.Context;

/**
 * 多 dex 安装
 */
public class MultiDex {

    /**
     * 此处无需安装
     */
    public static void install(Context context) {
    }
}
