package com.jaeger.library;

import android.app.Activity;

/**
 * Stand-in for the StatusBarUtil library, which the registry does not serve: only the call the
 * app makes, colouring the status bar.
 */
public class StatusBarUtil {
    public static void setColor(Activity activity, int color) {
        // The colour is set exactly as given, with no dimming. The library's setColor darkens it
        // with a default status bar alpha.
        activity.getWindow().setStatusBarColor(color);
    }
}
