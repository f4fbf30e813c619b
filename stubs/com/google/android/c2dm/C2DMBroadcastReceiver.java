// Stands in for the old Google C2DM library's broadcast receiver: it receives the push service's message and
// registration broadcasts (see the manifest) and hands each to the app's service named <package>.C2DMReceiver.
package com.google.android.c2dm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class C2DMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		context.startService(new Intent(intent).setClassName(context, context.getPackageName() + ".C2DMReceiver"));
	}
}
