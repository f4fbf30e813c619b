/*
 * Calls the shared stopPlaying routine when the phone starts ringing or a call goes off-hook.
 */
package mobi.telrovo.fiftylanguages;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.android.utils.Utils;

public class PhoneListener extends PhoneStateListener {

    @Override
    public void onCallStateChanged(int state, String incomingNumber)
    {
        synchronized (this)
        {
            // Other states, such as idle when a call ends, do nothing here, so nothing is
            // restarted.
            if(state== TelephonyManager.CALL_STATE_RINGING|| state== TelephonyManager.CALL_STATE_OFFHOOK)
            {
                Utils.stopPlaying();
            }
        }
    }
}
