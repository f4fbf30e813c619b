/*
 * Receiver that calls Utils.stopPlaying for every broadcast it gets, without looking at the
 * intent; exceptions are printed, not passed on.
 */
package mobi.telrovo.fiftylanguages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.utils.Utils;

public class PhoneCallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Utils.stopPlaying();
    
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
