/*
 * Stand-in for the Android support library's ContextCompat (android.support.v4.content): only
 * the members this project calls. It hands on to the platform's Context.checkSelfPermission.
 */
package android.support.v4.content;

import android.content.Context;

/**
 * Context 兼容工具
 */
public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
