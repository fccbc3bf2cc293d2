/*
 * Converts dp to pixels with the density that init captures. init must run first, or dp2px fails
 * on a null displayMetrics.
 */
package com.dratelor.basic.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {
    private static DisplayMetrics displayMetrics;

    public static void init(Context context) {
        displayMetrics = context.getResources().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before truncating rounds positive values: 10 dp at density 2.75 is 27.5, plus
        // 0.5 is 28.
        return (int) (dp * displayMetrics.density + 0.5f);
    }
}
