/*
 * Resolves resource ids by name at run time through Resources.getIdentifier, with each public
 * method fixing the resource type. Lookups use the context's package name, so the resources must
 * belong to that package.
 */
package sdk.yihao.util;

import android.content.Context;

/**
 * 按名称查找资源id（在 context 的包名下查找，找不到返回 0）
 */
public class YiHaoResourcesManager {

    public static int getStyleId(Context context, String name) {
        return getId(context, name, "style");
    }

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getViewId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static int getAnimId(Context context, String name) {
        return getId(context, name, "anim");
    }

    private static int getId(Context context, String name, String type) {
        // 0 is never a valid resource id, so a misspelled name shows up as 0 rather than as an
        // exception.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
