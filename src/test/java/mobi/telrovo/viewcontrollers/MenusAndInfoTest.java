/*
 * Checks the main menu's language reset, the Extras pages built from the database (study plan,
 * scores, emergency numbers), the Extras web links, and the help, pronunciation and imprint pages.
 * Tests seed rows through DatabaseAccessor or write files into the app's folders, move through the
 * app by tapping shown text, and then check on-screen texts, preferences, files on disk and
 * started intents. A link that leaves the app is read back from the next intent the activity
 * started. A page shown inside the app is read from the last URL its WebView loaded.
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
import android.webkit.WebView;

import com.android.utils.Constants;
import com.android.utils.FileUtils;
import com.android.utils.Utils;
import com.bappi.db.DatabaseAccessor;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Locale;

import mobi.telrovo.fiftylanguages.App;
import mobi.telrovo.fiftylanguages.FiftyLanguagesActivity;
import mobi.telrovo.fiftylanguages.R;
import mobi.telrovo.fiftylanguages.Screen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** Main menu reset, Extras' study plan, scores, emergency numbers and web links, help, and the info pages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenusAndInfoTest {

	/**
	 * Stays null when a test fails before start, so tearDown then skips it.
	 */
	private ActivityController<FiftyLanguagesActivity> controller;

	@After
	public void tearDown() {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		App.stopServer();
	}

	/**
	 * Starts no server, though tearDown still calls stopServer.
	 */
	private FiftyLanguagesActivity start() {
		controller = App.start("EN", "DE");
		return controller.get();
	}

	private static void tap(String text) {
		assertTrue(text + " not shown in " + Screen.texts(), Screen.tap(text));
		Screen.settle(300);
	}

	private static void click(int id) {
		// Asserts the view is shown first, so a missing button fails with an assertion rather than
		// a NullPointerException.
		assertNotNull(Screen.shown(id));
		Screen.shown(id).performClick();
		Screen.settle(300);
	}

	private static String browsed(Activity activity) {
		// getNextStartedActivity removes the intent it returns, so successive calls read
		// successive links.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	private static String webPage() {
		return shadowOf((WebView) Screen.shown(R.id.web_view)).getLastLoadedUrl();
	}

	private static File write(Activity activity, String folder, String name) throws Exception {
		// Writes a one-byte file, replacing any file already there, so a later exists check shows
		// whether the app deleted it.
		File file = FileUtils.getFiftyLangFile(activity, folder, name);
		FileOutputStream out = new FileOutputStream(file);
		out.write(1);
		out.close();
		return file;
	}

	@Test
	public void changingLanguagesWithYesSavesTheProgressDeletesTheSoundsAndOpensTheLanguageChooser() throws Exception {
		// The progress is stored before launch, so the reset has values to save per language.
		App.preferences().edit().putInt(Constants.KEY_LESSON_PROGRESS, 7).putInt(Constants.KEY_STEPS_PROGRESS, 4).commit();
		FiftyLanguagesActivity activity = start();
		// One sound in the DE folder, plus an image and a zip at the top of the app's folder; only
		// the zip should survive Yes.
		File sound = write(activity, "DE", "DE-B0001.mp3");
		File image = write(activity, null, "topic.png");
		File zip = write(activity, null, "DE01.zip");

		tap(activity.getString(R.string.reset_language_preferance));
		assertTrue(Screen.texts().contains(activity.getString(R.string.delete_unused_mp3_files)));
		// Yes confirms deleting the unused sound files.
		tap(activity.getString(R.string.yes));
		Screen.settle(1000);

		assertFalse(sound.exists());
		assertFalse(image.exists());
		assertTrue(zip.exists());
		// The old progress is copied under keys ending in DE, and the main key returns to 0; the
		// -1 default shows that it was written.
		assertEquals(7, App.preferences().getInt(Constants.KEY_LESSON_PROGRESS_LW + "DE", 0));
		assertEquals(4, App.preferences().getInt(Constants.KEY_STEPS_PROGRESS_LW + "DE", 0));
		assertEquals(0, App.preferences().getInt(Constants.KEY_LESSON_PROGRESS, -1));
		// The default of true shows that the DE vocabulary audio flag was written as false.
		assertFalse(App.preferences().getBoolean(Constants.KEY_VOCAB_AUDIO_FILES_DOWNLOAD + "DE", true));
		// The learning language is cleared and the language chooser replaces the menu.
		assertNull(Utils.getLearingLanguageCode());
		assertNotNull(Screen.shown(R.id.spinner_native_language));
		assertNull(Screen.shown(R.id.button_menu));
	}

	@Test
	public void changingLanguagesWithNoKeepsTheFilesAndCancelChangesNothing() throws Exception {
		FiftyLanguagesActivity activity = start();
		File sound = write(activity, "DE", "DE-B0001.mp3");

		tap(activity.getString(R.string.reset_language_preferance));
		// Cancel leaves DE as the learning language and the menu in place.
		tap(activity.getString(R.string.cancel));
		assertEquals("DE", Utils.getLearingLanguageCode());
		assertNotNull(Screen.shown(R.id.button_menu));

		tap(activity.getString(R.string.reset_language_preferance));
		// No still resets both languages but leaves the sound file on disk.
		tap(activity.getString(R.string.no));

		assertTrue(sound.exists());
		assertNull(Utils.getLearingLanguageCode());
		assertNull(Utils.getUserNativeLanguageCode());
		assertNotNull(Screen.shown(R.id.spinner_native_language));
	}

	@Test
	public void theStudyPlanShowsSavedSentencesAndDeletesOneOrAll() {
		FiftyLanguagesActivity activity = start();
		DatabaseAccessor db = activity.getDatabaseAccessor();
		// Three DE-EN entries and one ES-EN entry; only the DE-EN ones belong to this language
		// pair.
		db.addToStudyPlan("DE", "EN", "Ich lerne.", "I learn.", "3");
		db.addToStudyPlan("DE", "EN", "Wir lernen.", "We learn.", "5");
		db.addToStudyPlan("DE", "EN", "Ihr lernt.", "You learn.", "9");
		db.addToStudyPlan("ES", "EN", "Aprendo.", "I learn.", "3");

		tap(activity.getString(R.string.extras));
		tap(activity.getString(R.string.tab_study_plan));
		List<String> texts = Screen.texts();
		assertTrue(texts.toString(), texts.contains("Ich lerne.") && texts.contains("We learn.") && texts.contains("Ihr lernt."));
		assertFalse(texts.contains("Aprendo."));

		// Deletes the first entry shown after the OK below, leaving two in the database.
		click(R.id.del_button);
		assertTrue(Screen.texts().contains(activity.getString(R.string.delete_single_lesson_from_study_plan)));
		tap(activity.getString(R.string.ok));
		assertFalse(Screen.texts().contains("Ich lerne."));
		assertEquals(2, db.getStudyPlan("DE", "EN").size());

		click(R.id.remove_all_button);
		// Remove all clears only the DE-EN plan: the ES entry stays, the empty-plan hint appears
		// and the remove-all button goes away.
		tap(activity.getString(R.string.ok));
		assertTrue(db.getStudyPlan("DE", "EN").isEmpty());
		assertEquals(1, db.getStudyPlan("ES", "EN").size());
		assertTrue(Screen.texts().contains(activity.getString(R.string.how_to_save_vocabulary)));
		assertNull(Screen.shown(R.id.remove_all_button));
	}

	@Test
	public void scoresShowAndAreSharedAndDeleted() {
		FiftyLanguagesActivity activity = start();
		DatabaseAccessor db = activity.getDatabaseAccessor();
		// Two DE scores and one ES score; the ES score must not be listed.
		db.saveScore("Anna", "80%", "DE", "0");
		db.saveScore("Ben", "95%", "DE", "1");
		db.saveScore("Carl", "50%", "ES", "0");

		tap(activity.getString(R.string.extras));
		tap(activity.getString(R.string.tab_your_score));
		List<String> texts = Screen.texts();
		assertTrue(texts.toString(), texts.contains("Anna") && texts.contains("95%") && texts.contains("011-020"));
		assertFalse(texts.contains("Carl"));

		click(R.id.share_button);
		// Share wraps an ACTION_SEND in a chooser, and the text of the send intent names the 95%
		// score.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Ben scored 95%"));

		click(R.id.button_delete);
		// After OK the 95% entry is gone from the screen and the database, leaving one DE score.
		tap(activity.getString(R.string.ok));
		assertFalse(Screen.texts().contains("Ben"));
		assertEquals(1, db.getScore("DE").size());
		assertEquals("Anna", db.getScore("DE").get(0)[1]);
	}

	@Test
	public void emergencyNumbersOfACountryShowAndWikipediaOpens() {
		FiftyLanguagesActivity activity = start();
		tap(activity.getString(R.string.extras));
		tap(activity.getString(R.string.emergency_numbers));
		tap(activity.getString(R.string.europe));
		assertTrue(Screen.texts().toString(), Screen.texts().contains("Germany"));

		tap("Germany");
		List<String> texts = Screen.texts();
		// The country's page lists its dialling code and its emergency numbers.
		assertTrue(texts.toString(), texts.contains("+49") && texts.contains("112") && texts.contains("110"));

		click(R.id.button_wikipedia);
		assertEquals(Constants.EMERGENCY_TELEPHONE_NUMBER_URL, browsed(activity));
	}

	@Test
	public void theWebLinksOfExtrasOpenTheBrowser() {
		FiftyLanguagesActivity activity = start();
		tap(activity.getString(R.string.extras));
		tap(activity.getString(R.string.vocabulary_more));
		// Each link starts its own ACTION_VIEW intent, and browsed reads them in the order they
		// were tapped.
		assertEquals(Constants.MORE_VACABULARY_URL, browsed(activity));
		tap(activity.getString(R.string.tests));
		assertEquals(Constants.TESTS_URL, browsed(activity));
		tap(activity.getString(R.string.crossword_puzzles));
		assertEquals(Constants.CORSSWORD_PUZZLES_URL, browsed(activity));
		tap(activity.getString(R.string.translate));
		assertEquals(Constants.GOOGLE_TRANSLATE_URL, browsed(activity));
		tap(activity.getString(R.string.radio_stations));
		assertEquals(Constants.RADIO_STATIONS_URL, browsed(activity));
		click(R.id.button_buy);
		assertEquals(Constants.BUY_BOOK_URL, browsed(activity));
	}

	@Test
	public void helpShowsTheBundledHelpPage() throws Exception {
		FiftyLanguagesActivity activity = start();
		tap(activity.getString(R.string.help));

		assertTrue(Screen.texts().contains(activity.getString(R.string.help)));
		assertEquals("file:///android_asset/html/help_en.htm", webPage());
		// AssetManager.open throws when an asset is missing, so this proves the loaded page
		// exists.
		assertNotNull(activity.getAssets().open("html/help_en.htm"));
	}

	@Test
	public void theHelpPageFollowsTheDeviceLanguage() {
		// The default locale is JVM-wide, so it is restored in finally to keep other tests
		// unaffected.
		Locale locale = Locale.getDefault();
		try {
			Locale.setDefault(Locale.GERMANY);
			// German is served from a bundled asset, while French and Brazilian Portuguese fill
			// the remote format with https and a lowercase code, pt_br for the latter.
			assertEquals("file:///android_asset/html/help_de.htm", Utils.getHelpURL());
			Locale.setDefault(Locale.FRANCE);
			assertEquals(String.format(Constants.STEPS_HELP_FILE_URL, "https", "fr"), Utils.getHelpURL());
			Locale.setDefault(new Locale("pt", "BR"));
			assertEquals(String.format(Constants.STEPS_HELP_FILE_URL, "https", "pt_br"), Utils.getHelpURL());
			Locale.setDefault(new Locale("xx"));
			// An unknown language falls back to the bundled English page.
			assertEquals("file:///android_asset/html/help_en.htm", Utils.getHelpURL());
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void othersOpensGrammarPronunciationAndImprint() throws Exception {
		FiftyLanguagesActivity activity = start();
		tap(activity.getString(R.string.tab_others));

		tap("German: grammar");
		String grammar = browsed(activity);
		// The grammar link must use https, end in the DE_EN page, and not carry a second scheme
		// inside it.
		assertTrue(grammar, grammar.startsWith("https://") && grammar.endsWith("/grammar/DE_EN.htm") && !grammar.contains("://http"));

		tap(activity.getString(R.string.pronunciation));
		assertEquals("file:///android_asset/pronunciataion/DE.htm", webPage());
		assertNotNull(activity.getAssets().open("pronunciataion/DE.htm"));
		// Back returns to the Others list before the imprint is tapped.
		activity.onBackPressed();
		Screen.settle(300);

		tap(activity.getString(R.string.impressum));
		assertTrue(Screen.texts().contains(activity.getString(R.string.impressum)));
		assertEquals("file:///android_asset/html/impressum.html", webPage());
		assertNotNull(activity.getAssets().open("html/impressum.html"));
	}
}
