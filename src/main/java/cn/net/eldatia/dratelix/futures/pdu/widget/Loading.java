/*
 * Non-cancelable progress dialog tied to one activity, shown by start and hidden by finish.
 */
package cn.net.eldatia.dratelix.futures.pdu.widget;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 请求进行中的等待框。
 */
public class Loading {
    private final ProgressDialog dialog;

    public Loading(Activity activity) {
        dialog = new ProgressDialog(activity);
        dialog.setMessage("加载中…");
        dialog.setCancelable(false);
    }

    public void start() {
        dialog.show();
    }

    public void finish() {
        // Does nothing when the dialog is not showing, so extra calls have no effect.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
