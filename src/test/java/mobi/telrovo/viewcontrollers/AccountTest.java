/*
 * Robolectric tests of the account flows (registering, signing in, Google sign-in, account
 * settings, plan purchases and the review prompt), driven through the UI by tapping shown texts or
 * ids and letting the main looper settle. Tests that need the network start the local server and
 * keep its port, because post talks to the same server directly to create accounts beforehand or
 * to check afterwards what the app did there. Outcomes are read from SharedPreferences. In
 * KEY_SIGNIN_TYPE, 3 is what the helpers read when nothing is stored, 2 follows e-mail
 * registration or sign-in, and 0 follows Google sign-in. The billing tests either use TestStore as
 * a shadow or call its deliver method.
 */
package mobi.telrovo.viewcontrollers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.TestStore;
import com.android.utils.Constants;
import com.android.utils.Utils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import mobi.telrovo.fiftylanguages.App;
import mobi.telrovo.fiftylanguages.FiftyLanguagesActivity;
import mobi.telrovo.fiftylanguages.R;
import mobi.telrovo.fiftylanguages.Screen;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/** Account jobs: first-run options, register, sign in, account settings, buying a plan, the rating prompt. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest {

	/**
	 * The password always goes to the server as Utils.getMd5Hash, as the app sends it, so accounts
	 * made by post and by the app's form match.
	 */
	private static final String EMAIL = "anna@example.org";
	private static final String PASSWORD = "secret1";

	private ActivityController<FiftyLanguagesActivity> controller;
	/**
	 * Port of the server started in the current test; it stays 0 in tests that start none, so post
	 * works only after App.startServer.
	 */
	private int port;

	@After
	public void tearDown() {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		App.stopServer();
	}

	private FiftyLanguagesActivity firstRun() {
		// Built without App.start, so no languages are chosen and the activity shows its first-run
		// choices.
		controller = Robolectric.buildActivity(FiftyLanguagesActivity.class).setup();
		Screen.settle(500);
		return controller.get();
	}

	private FiftyLanguagesActivity mainMenu() {
		controller = App.start("EN", "DE");
		return controller.get();
	}

	private static SharedPreferences preferences() {
		return App.preferences();
	}

	/** Posts a form to the stand-in server's account API, as the app does; returns the answer. */
	private JSONObject post(String... form) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < form.length; i += 2) {
			// Pairs become an urlencoded body, e.g. ("action","signin","email","a@b") gives
			// action=signin&email=a%40b; the arguments must come in pairs, and an odd count throws
			// an ArrayIndexOutOfBoundsException.
			body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/api").openConnection();
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body.toString().getBytes("UTF-8"));
		}
		try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
			// The \A delimiter makes the scanner return the whole response body as one token.
			return new JSONObject(scanner.useDelimiter("\\A").next());
		}
	}

	/** An account made on the stand-in server beforehand, as by an earlier registration. */
	private JSONObject registeredAccount() throws Exception {
		// The answer's id is what the tests compare with KEY_SIGNIN_ID.
		return post("action", "register", "email", EMAIL, "password", Utils.getMd5Hash(PASSWORD), "first_name", "Anna", "last_name", "Berg");
	}

	private static void type(int id, String text) {
		((EditText) Screen.shown(id)).setText(text);
	}

	private static void tapId(int id) {
		Screen.shown(id).performClick();
		Screen.settle(300);
	}

	private static void tap(String text) {
		assertTrue(text, Screen.tap(text));
		Screen.settle(300);
	}

	/** Runs the main looper until the server's answer has arrived and a preference has the given value. */
	private static void awaitSigninType(int type) {
		// Polls up to 60 times 100 ms; because 3 is also the default, waiting for 3 passes as soon
		// as the key is missing or holds 3.
		for (int i = 0; i < 60 && preferences().getInt("KEY_SIGNIN_TYPE", 3) != type; i++) {
			Screen.settle(100);
		}
		// The extra settle lets the screen changes that follow the save finish before the caller
		// inspects views.
		Screen.settle(300);
		assertEquals(type, preferences().getInt("KEY_SIGNIN_TYPE", 3));
	}

	private static void awaitText(String text) {
		// Waits up to about six seconds; on failure the message lists every text that is shown.
		for (int i = 0; i < 60 && !Screen.texts().contains(text); i++) {
			Screen.settle(100);
		}
		assertTrue(text + " in " + Screen.texts(), Screen.texts().contains(text));
	}

	private static void dismissAlert(FiftyLanguagesActivity activity) {
		tap(activity.getString(R.string.ok));
	}

	/** The list view shown on the screen (views of the screens below stay in the tree, hidden). */
	private static ListView shownList(View view) {
		// Depth-first, the first ListView that is shown wins; lists of the screens below report
		// isShown false.
		if (view instanceof ListView && view.isShown()) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView list = shownList(((ViewGroup) view).getChildAt(i));
				if (list != null) {
					return list;
				}
			}
		}
		return null;
	}

	/** The rows of the shown account settings list, in order. */
	private static List<String> rows() {
		// Reads only the first window and only the rows laid out as children, so rows beyond the
		// visible area would be missing.
		ListView list = shownList(Screen.windows().get(0));
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Every row must contain a list_label TextView, or this throws a NullPointerException.
			rows.add(((TextView) list.getChildAt(i).findViewById(R.id.list_label)).getText().toString());
		}
		return rows;
	}

	private static List<String> labels(FiftyLanguagesActivity activity, int... ids) {
		List<String> labels = new ArrayList<String>();
		for (int id : ids) {
			labels.add(activity.getString(id));
		}
		return labels;
	}

	@Test
	public void theFirstRunOffersTheRegisterAndTheSignInForms() {
		firstRun();
		tapId(R.id.button_register);
		assertNotNull(Screen.shown(R.id.et_firstname));
		assertNotNull(Screen.shown(R.id.et_lastname));
		assertNotNull(Screen.shown(R.id.et_password));
		// The register form offers no skip button.
		assertNull(Screen.shown(R.id.button_skip));

		// Back returns to the first-run choices, so the sign-in button can be tapped.
		controller.get().onBackPressed();
		Screen.settle(200);
		tapId(R.id.button_signin);
		assertNotNull(Screen.shown(R.id.et_email));
		assertNotNull(Screen.shown(R.id.et_password));
		// The sign-in form shows e-mail and password but no name fields.
		assertNull(Screen.shown(R.id.et_firstname));
	}

	@Test
	public void registeringOnTheFirstRunStoresTheAccountThenOpensTheLanguageChooser() throws Exception {
		port = App.startServer();
		firstRun();
		tapId(R.id.button_register);
		type(R.id.et_firstname, "Anna");
		type(R.id.et_lastname, "Berg");
		type(R.id.et_email, EMAIL);
		type(R.id.et_password, PASSWORD);
		tapId(R.id.button_login);

		awaitSigninType(2);
		assertEquals(EMAIL, preferences().getString("KEY_SIGNIN_EMAIL_ID", null));
		assertEquals("Anna", preferences().getString("KEY_SIGNIN_FIRST_NAME", null));
		assertEquals("Berg", preferences().getString("KEY_SIGNIN_LAST_NAME", null));
		assertTrue(preferences().getBoolean("KEY_EVER_REGISTER", false));
		// The app stored the id that the server gave it, so signing in with the same credentials
		// returns the same id.
		assertEquals(preferences().getString("KEY_SIGNIN_ID", null), post("action", "signin", "email", EMAIL, "password", Utils.getMd5Hash(PASSWORD)).getString("id"));
		// After registering, the language chooser replaces the form.
		assertNotNull(Screen.shown(R.id.spinner_native_language));
		assertNull(Screen.shown(R.id.et_firstname));
	}

	@Test
	public void theRegisterFormChecksEachFieldAndShowsTheServersRefusal() throws Exception {
		port = App.startServer();
		registeredAccount();
		FiftyLanguagesActivity activity = mainMenu();
		tap(activity.getString(R.string.remove_ads));
		tap(activity.getString(R.string.register_to_remove_ads));
		// Each row holds e-mail, password, first name, last name and the expected message. The
		// app's own checks refuse the first four: an e-mail with no domain, a five-character
		// password, a blank first name and an empty last name. The last row passes those checks,
		// but the server refuses it because registeredAccount already used that e-mail.
		String[][] cases = { { "anna@", PASSWORD, "Anna", "Berg", activity.getString(R.string.please_enter_valid_email_id) },
				{ EMAIL, "12345", "Anna", "Berg", activity.getString(R.string.password_length_short) },
				{ EMAIL, PASSWORD, " ", "Berg", activity.getString(R.string.please_enter_firstname) },
				{ EMAIL, PASSWORD, "Anna", "", activity.getString(R.string.please_enter_lastname) },
				{ EMAIL, PASSWORD, "Anna", "Berg", "e-mail already registered" } };
		for (String[] form : cases) {
			type(R.id.et_email, form[0]);
			type(R.id.et_password, form[1]);
			type(R.id.et_firstname, form[2]);
			type(R.id.et_lastname, form[3]);
			tapId(R.id.button_login);
			awaitText(form[4]);
			// Each message sits in an alert that must be closed before the form can be filled
			// again.
			dismissAlert(activity);
		}
		// No refused attempt stores a sign-in type, and the form stays open.
		assertFalse(preferences().contains("KEY_SIGNIN_TYPE"));
		assertNotNull(Screen.shown(R.id.et_firstname));
	}

	@Test
	public void signingInRefusesAWrongPasswordAndAcceptsTheRightOne() throws Exception {
		port = App.startServer();
		String id = registeredAccount().getString("id");
		FiftyLanguagesActivity activity = mainMenu();
		tap(activity.getString(R.string.remove_ads));
		tap(activity.getString(R.string.login));
		type(R.id.et_email, EMAIL);
		type(R.id.et_password, "secret2");
		tapId(R.id.button_login);
		// The server's refusal text is shown as it arrives.
		awaitText("wrong password");
		dismissAlert(activity);
		assertFalse(activity.isSignedIn());

		type(R.id.et_password, PASSWORD);
		tapId(R.id.button_login);
		awaitSigninType(2);
		assertEquals(id, preferences().getString("KEY_SIGNIN_ID", null));
		assertEquals("Anna", preferences().getString("KEY_SIGNIN_FIRST_NAME", null));
		assertNull(Screen.shown(R.id.et_password));
		// Being signed in counts as having the ads removed.
		assertTrue(activity.isAdRemoved());
	}

	@Test
	public void theGoogleButtonSignsInWithTheAccountItReturnsAndLogOutSignsOutOfGoogle() throws Exception {
		port = App.startServer();
		FiftyLanguagesActivity activity = mainMenu();
		tap(activity.getString(R.string.remove_ads));
		tap(activity.getString(R.string.login));
		tapId(R.id.sign_in_button);
		// The Google button starts an activity for a result, which the test answers itself,
		// cancelled the first time.
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
		awaitText(activity.getString(R.string.google_signin_unavailable));
		dismissAlert(activity);

		tapId(R.id.sign_in_button);
		request = shadowOf(activity).getNextStartedActivityForResult().intent;
		// The returned e-mail is in mixed case; the app stores it lower-cased and sets sign-in
		// type 0.
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
				new Intent().putExtra("email", "Carl@Example.org").putExtra("given_name", "Carl").putExtra("family_name", "Dahl"));
		awaitSigninType(0);
		assertEquals("carl@example.org", preferences().getString("KEY_SIGNIN_EMAIL_ID", null));
		assertEquals("Dahl", preferences().getString("KEY_SIGNIN_LAST_NAME", null));

		// Back returns to the main menu, where the account settings row is.
		activity.onBackPressed();
		Screen.settle(200);
		tap(activity.getString(R.string.account_settings));
		tap(activity.getString(R.string.log_out));
		assertFalse(activity.isSignedIn());
	}

	@Test
	public void accountSettingsDeletesTheSignedInAccountAfterConfirming() throws Exception {
		port = App.startServer();
		JSONObject account = registeredAccount();
		// Seeds a signed-in state with the server's id; commit writes it synchronously, before the
		// activity reads it at start.
		preferences().edit().putInt("KEY_SIGNIN_TYPE", 2).putString("KEY_SIGNIN_ID", account.getString("id")).putString("KEY_SIGNIN_EMAIL_ID", EMAIL)
				.putBoolean("KEY_EVER_REGISTER", true).commit();
		FiftyLanguagesActivity activity = mainMenu();
		tap(activity.getString(R.string.account_settings));
		// Rows of a signed-in account.
		assertEquals(labels(activity, R.string.log_out, R.string.delete_account, R.string.buy_to_remove_ads, R.string.cancel), rows());

		tap(activity.getString(R.string.delete_account));
		assertTrue(Screen.texts().contains(activity.getString(R.string.do_you_really_want_to_delete_account)));
		tap(activity.getString(R.string.yes));
		// Passes whether the key was reset to 3 or removed.
		awaitSigninType(3);
		assertFalse(preferences().contains("KEY_SIGNIN_EMAIL_ID"));
		// The server no longer knows the account.
		assertEquals("unknown e-mail", post("action", "signin", "email", EMAIL, "password", Utils.getMd5Hash(PASSWORD)).getString("message"));
		assertEquals(labels(activity, R.string.register, R.string.login, R.string.buy_to_remove_ads, R.string.cancel), rows());
	}

	@Test
	public void accountSettingsRowsFollowLogOutAndThePlansOwned() {
		// The id matches no server account, and no server is started; logging out here changes
		// only local state.
		preferences().edit().putInt("KEY_SIGNIN_TYPE", 2).putString("KEY_SIGNIN_ID", "7").putString("KEY_SIGNIN_EMAIL_ID", EMAIL).commit();
		FiftyLanguagesActivity activity = mainMenu();
		tap(activity.getString(R.string.remove_ads));
		tap(activity.getString(R.string.log_out));
		assertFalse(activity.isSignedIn());
		// Logging out keeps the stored e-mail.
		assertEquals(EMAIL, preferences().getString("KEY_SIGNIN_EMAIL_ID", null));
		// KEY_EVER_REGISTER is unset here, so the first row offers to register in order to remove
		// the ads.
		assertEquals(labels(activity, R.string.register_to_remove_ads, R.string.login, R.string.buy_to_remove_ads, R.string.cancel), rows());

		// Each owned plan narrows the buy row: bronze leaves an offer of silver or gold, silver
		// leaves gold, and gold removes the row; once any plan is owned, the first row becomes a
		// plain register.
		TestStore.deliver(activity, "steps_bronze");
		Screen.settle(200);
		assertEquals(labels(activity, R.string.register, R.string.login, R.string.buy_silver_or_gold_plan, R.string.cancel), rows());
		TestStore.deliver(activity, "steps_silver");
		Screen.settle(200);
		assertEquals(labels(activity, R.string.register, R.string.login, R.string.buy_gold_plan, R.string.cancel), rows());
		TestStore.deliver(activity, "steps_gold");
		Screen.settle(200);
		assertEquals(labels(activity, R.string.register, R.string.login, R.string.cancel), rows());

		// Cancel closes the list and returns to the main menu.
		tap(activity.getString(R.string.cancel));
		assertNotNull(Screen.shown(R.id.button_menu));
	}

	@Test
	public void buyingAPlanSaysPurchasesAreUnavailableOnlyWhenAskedAndNothingIsOwned() {
		FiftyLanguagesActivity activity = mainMenu();
		tap(activity.getString(R.string.remove_ads));
		tap(activity.getString(R.string.buy_to_remove_ads));
		// Without the TestStore shadow the store is unavailable, so asking to buy shows the
		// message.
		assertTrue(Screen.texts().contains(activity.getString(R.string.message_purchases_unavailable)));
		dismissAlert(activity);
		// Counted after the alert is closed, so the next step can prove that no new window opens.
		int windows = Screen.windows().size();

		// Called directly with a null first argument, the purchase dialog opens no window and
		// changes no ownership.
		activity.showPurchaseDialog(null, true);
		Screen.settle(200);
		assertEquals(windows, Screen.windows().size());
		assertFalse(activity.isLicensed());
		assertFalse(activity.isPurchased("steps_bronze"));
		assertTrue(rows().contains(activity.getString(R.string.buy_to_remove_ads)));
	}

	@Test
	@Config(shadows = TestStore.class, instrumentedPackages = "com.android.billingclient.api")
	public void aPlanButtonStartsTheStoresPurchaseFlowWhichSaysPurchasesAreUnavailableWhenItDoesNotStart() {
		// TestStore's fields are static and outlive tests, so each test that uses them clears them
		// first.
		TestStore.owned.clear();
		TestStore.launched.clear();
		// Launching the purchase flow answers BILLING_UNAVAILABLE, so the gold button ends in the
		// unavailable message.
		TestStore.launchResponse = BillingClient.BillingResponseCode.BILLING_UNAVAILABLE;
		FiftyLanguagesActivity activity = mainMenu();
		tap(activity.getString(R.string.remove_ads));
		tap(activity.getString(R.string.buy_to_remove_ads));
		tapId(R.id.button_gold);
		// launched records the product id that each purchase flow was started for.
		assertEquals(Collections.singletonList("steps_gold"), TestStore.launched);
		assertTrue(Screen.texts().contains(activity.getString(R.string.message_purchases_unavailable)));
		dismissAlert(activity);
		assertFalse(activity.isLicensed());

		// When launches answer OK, the silver purchase is recorded and no unavailable message
		// appears.
		TestStore.launchResponse = BillingClient.BillingResponseCode.OK;
		tap(activity.getString(R.string.buy_to_remove_ads));
		tapId(R.id.button_silver);
		assertTrue(activity.isPurchased("steps_silver"));
		assertFalse(Screen.texts().contains(activity.getString(R.string.message_purchases_unavailable)));
	}

	@Test
	@Config(shadows = TestStore.class, instrumentedPackages = "com.android.billingclient.api")
	public void thePlansOwnedAreAskedForAtStartAndRecorded() {
		TestStore.owned.clear();
		// The store reports silver as owned when asked at start.
		TestStore.owned.add("steps_silver");
		FiftyLanguagesActivity activity = mainMenu();
		assertTrue(activity.isPurchased("steps_silver"));
		assertFalse(activity.isPurchased("steps_gold"));
		assertTrue(activity.isAdRemoved());
	}

	/**
	 * Each opening of this lesson list raises KEY_APP_START_COUNTER by one.
	 */
	private void openLessonList(FiftyLanguagesActivity activity) {
		tap(activity.getString(R.string.extras));
		tap(activity.getString(R.string.phrase_book));
		Screen.settle(300);
		tap("001-010");
	}

	@Test
	public void theFifthLessonListAsksThePlayStoreForAReview() {
		// A counter of 4 becomes 5 on opening, and the DREG log line COMPLETED. shows that the
		// review flow ran.
		preferences().edit().putInt(Constants.KEY_APP_START_COUNTER, 4).commit();
		FiftyLanguagesActivity activity = mainMenu();
		openLessonList(activity);
		assertEquals(5, preferences().getInt(Constants.KEY_APP_START_COUNTER, 0));
		assertTrue(Screen.texts().contains(String.format(activity.getString(R.string.lesson_n), "001-010")));
		assertTrue(ShadowLog.getLogsForTag("DREG").stream().anyMatch(log -> "COMPLETED.".equals(log.msg)));
	}

	@Test
	public void theReviewIsAskedOnlyAtThePromptCountsWhileRatingIsEnabled() {
		// Opening at 5 raises the counter to 6 and asks for no review; the second opening, from 11
		// to 12, happens with rating disabled, so neither logs COMPLETED.
		preferences().edit().putInt(Constants.KEY_APP_START_COUNTER, 5).commit();
		FiftyLanguagesActivity activity = mainMenu();
		openLessonList(activity);
		activity.onBackPressed();
		Screen.settle(200);
		preferences().edit().putInt(Constants.KEY_APP_START_COUNTER, 11).putBoolean(Constants.KEY_RATING_ENABLED, false).commit();
		tap("001-010");
		assertEquals(12, preferences().getInt(Constants.KEY_APP_START_COUNTER, 0));
		assertFalse(ShadowLog.getLogsForTag("DREG").stream().anyMatch(log -> "COMPLETED.".equals(log.msg)));
	}
}
