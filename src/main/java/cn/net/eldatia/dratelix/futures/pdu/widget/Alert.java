/*
 * Shows a short toast through the application context, so it needs no activity.
 */
package cn.net.eldatia.dratelix.futures.pdu.widget;

import android.widget.Toast;

import cn.net.eldatia.dratelix.futures.SkbApp;

/**
 * 短提示。
 */
public class Alert {
    public static void open(String text) {
        Toast.makeText(SkbApp.getmContext(), text, Toast.LENGTH_SHORT).show();
    }
}
