/*
 * Reads the display metrics of the context's resources for pixel sizes and dp-to-px conversion;
 * width and height follow the current configuration, so they swap with orientation.
 */
package sdk.yihao.util;

import android.content.Context;

/**
 * 屏幕尺寸与单位换算
 */
public class ToolUtil {

    /**
     * dp 转 px，四舍五入，例如 density 2.0 时 3dp 为 6px
     */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds half up for positive values: density 1.5 and 3dp
        // gives 4.5 + 0.5 = 5px.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 屏幕宽度（px）
     */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度（px）
     */
    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
