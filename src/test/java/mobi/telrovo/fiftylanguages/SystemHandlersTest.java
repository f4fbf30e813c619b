/*
 * Robolectric tests that drive the app through the entry points the system and the ad SDK call:
 * push broadcasts, phone call state changes and interstitial ad callbacks. For push, deliver
 * broadcasts the intent, takes the service start that Robolectric recorded, runs that service by
 * hand and then lets the main looper settle. The call tests set the call state on the shadow
 * TelephonyManager while a file plays through Utils.playFile. The ad test builds an
 * InterstitialLoader on the live activity and fires the captured callbacks itself. A test that
 * starts the main activity keeps its controller in a field so tearDown can end it.
 */
package mobi.telrovo.fiftylanguages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.android.utils.Utils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** What the system and the SDKs call: push messages, phone calls, interstitial ad events. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SystemHandlersTest {

	/**
	 * Set only by tests that start the main activity and null otherwise, which tearDown checks
	 * before ending it.
	 */
	private ActivityController<FiftyLanguagesActivity> controller;

	@After
	public void tearDown() {
		if (controller != null) {
			// Takes the activity through the end of its lifecycle in Android's order, pause before
			// stop before destroy.
			controller.pause().stop().destroy();
		}
		// Runs after every test, including those that never called App.startServer.
		App.stopServer();
	}

	private static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Broadcasts the intent as the push service does; the manifest's receiver starts the push receiver service, run here as the system does. */
	private static void deliver(Intent intent) {
		// The app's package name is added as a category, as on a real push broadcast; the manifest
		// receiver answers by starting a service rather than doing the work itself.
		context().sendBroadcast(intent.addCategory(context().getPackageName()));
		Screen.settle(100);
		// Robolectric only records started services, so the test reads the recorded intent, checks
		// that it names C2DMReceiver and then creates and starts that service itself.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(C2DMReceiver.class.getName(), started.getComponent().getClassName());
		// Flags 0 and start id 1, as for a first start of the service.
		Robolectric.buildService(C2DMReceiver.class, started).create().startCommand(0, 1);
		// Twenty settles of 100 ms give the service's posted work about two seconds of main-looper
		// time before the test checks anything.
		for (int i = 0; i < 20; i++) {
			Screen.settle(100);
		}
	}

	private static Intent push(String json) {
		// The JSON goes Base64-encoded with default flags in the payload extra; getBytes uses the
		// platform charset, which does not matter for these ASCII messages.
		return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("payload", Base64.encodeToString(json.getBytes(), Base64.DEFAULT));
	}

	@Test
	public void aDialogPushMessageOpensThePushScreenWithItsTitleAndText() {
		// With is_dialog true, the service starts PushMessageActivity directly instead of posting
		// a notification.
		deliver(push("{\"title\":\"New lessons\",\"message\":\"Ten new lessons are ready.\",\"is_dialog\":true}"));

		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(started);
		assertEquals(PushMessageActivity.class.getName(), started.getComponent().getClassName());
		// The screen is built from the recorded intent, so the title and the text can reach it
		// only through that intent's extras.
		Activity screen = Robolectric.buildActivity(PushMessageActivity.class, started).setup().get();
		Screen.settle(200);
		assertTrue(Screen.texts().contains("New lessons"));
		assertTrue(Screen.texts().contains("Ten new lessons are ready."));
		// Tapping OK must finish the screen.
		assertTrue(Screen.tap(screen.getString(R.string.ok)));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void anOtherPushMessageBecomesANotificationThatOpensThePushScreen() {
		deliver(push("{\"title\":\"Tip\",\"message\":\"Practise every day.\",\"is_dialog\":false}"));

		// With is_dialog false, no activity is started; exactly one notification is posted
		// instead.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(manager).getAllNotifications().size());
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Tip", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Practise every day.", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
		// The getter defaults to true, so the assertion below also fails if KEY_GCM_IS_DIALOG is
		// missing from the saved intent.
		Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(PushMessageActivity.class.getName(), opened.getComponent().getClassName());
		assertFalse(opened.getBooleanExtra("KEY_GCM_IS_DIALOG", true));
	}

	@Test
	public void aPushRegistrationIsStoredAndSentToTheServer() throws Exception {
		// The registration id is sent to the server, so the server must be listening before the
		// delivery.
		App.startServer();
		controller = App.start("EN", "DE");
		deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-42"));

		assertEquals("reg-42", App.preferences().getString("KEY_REGISTRATION_ID", null));
		// Success shows up only as HttpUtils logging a server answer that contains an ok status.
		assertTrue(ShadowLog.getLogsForTag("HttpUtils").stream().anyMatch(log -> log.msg.contains("\"status\": \"ok\"")));
	}

	private static MediaPlayer play() throws Exception {
		// Writes 64 zero bytes and registers a 5000 ms duration for that path with
		// ShadowMediaPlayer, so Utils.playFile can open and start the file without real audio.
		File file = new File(context().getFilesDir(), "tone.mp3");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[64]);
		}
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
		MediaPlayer player = Utils.playFile(file, context(), null);
		assertNotNull(player);
		assertTrue(player.isPlaying());
		return player;
	}

	@Test
	public void aRingingOrAnsweredCallStopsTheAudio() throws Exception {
		controller = App.start("EN", "DE");
		TelephonyManager telephony = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
		MediaPlayer player = play();
		// An idle state leaves playback running; only ringing or off-hook stops it.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(player.isPlaying());
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		// END means the player was released.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertNull(Utils.getMediaPlayerRec());

		player = play();
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

		player = play();
		// The call state is still off-hook from the step before, so the phone-state broadcast on
		// its own must be enough to stop the new player.
		context().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		Screen.settle(100);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	@Test
	public void theInterstitialCallbacksKeepTheActivitysAdStateInStep() {
		controller = App.start("EN", "DE");
		FiftyLanguagesActivity activity = controller.get();
		assertFalse(activity.isAdLoaded);
		assertNull(activity.interstitial);

		// Subclasses InterstitialAd only to capture the callback that the loader installs, so the
		// test can fire the callbacks without the SDK.
		var ad = new InterstitialAd() {
			FullScreenContentCallback callback;

			@Override
			public void setFullScreenContentCallback(FullScreenContentCallback callback) {
				this.callback = callback;
			}
		};
		InterstitialLoader loader = new InterstitialLoader(activity);
		// Loading stores the ad on the activity and sets isAdLoaded.
		loader.onAdLoaded(ad);
		assertTrue(activity.isAdLoaded);
		assertSame(ad, activity.interstitial);

		ad.callback.onAdClicked();
		// A click followed by a dismissal records the click, and the dismissal clears both the
		// loaded flag and the ad reference.
		ad.callback.onAdDismissedFullScreenContent();
		assertTrue(activity.isAdClicked);
		assertFalse(activity.isAdLoaded);
		assertNull(activity.interstitial);

		// Loading the same ad again reinstalls the callback, so the failure path also starts from
		// a loaded state.
		loader.onAdLoaded(ad);
		ad.callback.onAdFailedToShowFullScreenContent(new AdError(1, "internal", "test"));
		assertFalse(activity.isAdLoaded);
		assertNull(activity.interstitial);
	}
}
