/*
 * Handles push registration and message callbacks from its base receiver. A new registration ID
 * goes to GCMUtils, which reports and stores it. Each message's payload extra is decoded with
 * Utils.getDecodedString and parsed as JSON. It then starts PushMessageActivity directly when
 * is_dialog is true, or else posts a status-bar notification that opens that activity. The
 * initialValue counter gives each message its own notification ID and pending-intent request code.
 */
package mobi.telrovo.fiftylanguages;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.android.utils.Utils;
import com.google.android.c2dm.C2DMBaseReceiver;
import com.google.android.c2dm.GCMUtils;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class C2DMReceiver extends C2DMBaseReceiver {

	public C2DMReceiver() {
		super("YOUR_GCM_SENDER_ID");
	}
	
	@Override
	public void onRegistered(Context context, String registrationId) throws IOException {
		// The boolean result is not checked; GCMUtils logs its own failures.
		GCMUtils.setRegId(context, registrationId);
	}

	@Override
	protected void onMessage(Context context, Intent message) {
		try {
			Bundle msgParam = message.getExtras();
			if (msgParam != null) {
				// A missing payload extra makes get return null and toString throw, which the
				// catch below logs, so such a message is dropped.
				String payload = msgParam.get("payload").toString();
				payload = Utils.getDecodedString(payload);
				handleNotification(payload);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(Context context, String message) {
		Log.e("C2DM", "Error occured!!!");
	}

	/**
	 * Starts at 101 and is raised before each message, so the first message uses 102. As an
	 * instance field it starts over whenever a new receiver object is created.
	 */
	private int initialValue = 101;

	private void handleNotification(String payload) {
		try {
			initialValue++;
			JSONObject data = new JSONObject(payload);
			String title = data.optString("title");
			String message = data.optString("message");
			String imageUrl = data.optString("image");
			// optBoolean gives false when is_dialog is absent, so such messages become
			// notifications.
			boolean isDialog = data.optBoolean("is_dialog");
			
			Intent intent = new Intent(this, PushMessageActivity.class);
			intent.putExtra("KEY_GCM_TITLE", title);
			intent.putExtra("KEY_GCM_MESSAGE", message);
			intent.putExtra("KEY_GCM_IMAGE_URL", imageUrl);
			// Lets the activity cancel exactly this notification when it opens.
			intent.putExtra("KEY_GCM_NOTIFICATION_ID", initialValue);
			intent.putExtra("KEY_GCM_IS_DIALOG", isDialog);
			// NEW_TASK is required to start an activity from a context that is not an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			if (isDialog) {
				startActivity(intent);
			} else {
				// initialValue as request code keeps each pending intent distinct; with one shared
				// code, FLAG_UPDATE_CURRENT would overwrite earlier notifications' extras and
				// every tap would open the latest message.
				PendingIntent pendingIntent = PendingIntent.getActivity(this, initialValue, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				// Notification.Builder.build needs API level 16, so older devices take the legacy
				// constructor path below.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					Notification notification = null;
						Notification.Builder builder = new Notification.Builder(this);
						builder
						.setContentIntent(pendingIntent)
						.setSmallIcon(R.drawable.icon)
						.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.icon))
						.setTicker(message)
						.setWhen(System.currentTimeMillis())
						.setAutoCancel(true)
						.setContentTitle(title)
						.setContentText(message);
						notification = builder.build();
					((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(initialValue, notification);
				} else {
					Notification notification = new Notification(R.drawable.icon, null, System.currentTimeMillis());
					// setLatestEventInfo is looked up reflectively since it is missing from newer SDKs
					try {
	                    Method method = notification.getClass().getMethod("setLatestEventInfo", Context.class, CharSequence.class, CharSequence.class,
	                            PendingIntent.class);
	                    method.invoke(notification, this, title, message, pendingIntent);
	                } catch (NoSuchMethodException e) {
	                    Log.i("DREG", "Method not found", e);
	                } catch (IllegalAccessException e) {
	                    Log.i("DREG", "Method not found", e);
	                } catch (IllegalArgumentException e) {
	                    Log.i("DREG", "Method not found", e);
	                } catch (InvocationTargetException e) {
	                    Log.i("DREG", "Method not found", e);
	                }
	                notification.contentIntent = pendingIntent;
					((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(initialValue, notification);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
