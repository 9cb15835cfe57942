package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush push service SDK (the real service can't be had here).
 * Only the calls the app makes; no push message ever arrives.
 */
public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }
}
