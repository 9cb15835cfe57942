/*
 * Reads the current display width in pixels from the context's resources.
 */
package pts.lianshangpintai.utils;

import android.content.Context;

/**
 * 【系统工具类】
 */
public class SystemUtils {

    /**
     * 屏幕宽度(像素)
     */
    public static int getScreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
