/*
 * Turns phone broadcasts into one boolean for the listener. The value is true when the broadcast
 * is an outgoing call, or when its state extra is anything other than idle. It is false only when
 * the state extra is idle.
 */
package cn.net.eldatia.dratelix.futures.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * 来电与去电：通话开始（响铃、接通、拨出）时告诉监听者 isCallState(true)，挂断回到空闲时 isCallState(false)。
 */
public class PhoneReceiver extends BroadcastReceiver {
    private PausePhoneListener pausePhoneListener;

    public interface PausePhoneListener {
        void isCallState(boolean call);
    }

    public void setPausePhoneListener(PausePhoneListener listener) {
        pausePhoneListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean idle = TelephonyManager.EXTRA_STATE_IDLE.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE));
        // A missing state extra makes idle false, so that broadcast also reports true. onReceive
        // calls the listener with no null check, so setPausePhoneListener must run before the
        // first broadcast.
        pausePhoneListener.isCallState(Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction()) || !idle);
    }
}
