// Stands in for the old Google C2DM sample's C2DMBaseReceiver: an IntentService handing registration results and received messages to its subclass.
package com.google.android.c2dm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import java.io.IOException;

public abstract class C2DMBaseReceiver extends IntentService {

	public C2DMBaseReceiver(String senderId) {
		super(senderId);
	}

	protected abstract void onMessage(Context context, Intent intent);

	public abstract void onError(Context context, String errorId);

	public void onRegistered(Context context, String registrationId) throws IOException {
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if ("com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction())) {
			String error = intent.getStringExtra("error");
			// An error goes straight to onError; the C2DM sample also retried later when the
			// service was unavailable.
			if (error != null) {
				onError(this, error);
				return;
			}
			try {
				onRegistered(this, intent.getStringExtra("registration_id"));
			} catch (IOException e) {
				onError(this, e.toString());
			}
		} else if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
			onMessage(this, intent);
		}
	}
}
