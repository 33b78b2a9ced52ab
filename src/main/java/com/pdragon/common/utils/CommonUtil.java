/*
 * Screen width and height in pixels, and dp-to-pixel conversion, all taken from the context's
 * display metrics.
 */
package com.pdragon.common.utils;

import android.content.Context;

public class CommonUtil {
    public static int getScreenWidth(Context ctx) {
        return ctx.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context ctx) {
        return ctx.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context ctx, float dpValue) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
        // 0.5 = 5.0, so 5.
        return (int) (dpValue * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }
}
