/*
 * Drives the first-start flows of FiftyLanguagesActivity under Robolectric: the account options,
 * the language chooser, the main menu, deleting progress and the first sound download. Each test
 * puts the stored preferences in place, starts the activity through start(), then finds and clicks
 * views through Screen, waiting with Screen.settle after each action so background work reaches
 * the main looper. Language spinners are set by the label shown, not by position. tearDown closes
 * the activity and stops the server that App.startServer may have started.
 */
package mobi.telrovo.fiftylanguages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.android.utils.Constants;
import com.android.utils.FileUtils;
import com.android.utils.Utils;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import java.io.File;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The jobs that must work from the start: first screen, language choice, deleting progress, base downloads. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FirstStartTest {

	/**
	 * Held so that tearDown can close the activity that the last start() built.
	 */
	private ActivityController<FiftyLanguagesActivity> controller;

	@After
	public void tearDown() {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		// Does nothing when no server was started.
		App.stopServer();
	}

	private FiftyLanguagesActivity start() {
		// setup() runs the activity through create, start and resume, as a device would.
		controller = Robolectric.buildActivity(FiftyLanguagesActivity.class).setup();
		Screen.settle(500);
		return controller.get();
	}

	private static SharedPreferences preferences() {
		return App.preferences();
	}

	private static void select(int spinnerId, String languageName) {
		Spinner spinner = (Spinner) Screen.shown(spinnerId);
		SpinnerAdapter adapter = spinner.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convert view makes the adapter build a fresh row, so each label is read as it
			// would be drawn.
			View row = adapter.getView(i, null, spinner);
			// A row is either the TextView itself or a layout holding one with id language_label.
			TextView text = row instanceof TextView ? (TextView) row : (TextView) row.findViewById(R.id.language_label);
			if (text != null && languageName.equals(String.valueOf(text.getText()).trim())) {
				spinner.setSelection(i);
				Screen.settle(200);
				return;
			}
		}
		// Fails the test when no row shows that name.
		throw new AssertionError(languageName + " is not offered");
	}

	private void chooseAndSave(FiftyLanguagesActivity activity, String speak, String learn) {
		// The native language is chosen first, because the learning list then drops that language.
		select(R.id.spinner_native_language, speak);
		select(R.id.spinner_learning_language, learn);
		Screen.shown(R.id.button_save).performClick();
		Screen.settle(500);
	}

	@Test
	public void freshInstallShowsTheAccountOptionsAndSkipOpensTheLanguageChooser() {
		start();
		assertNotNull(Screen.shown(R.id.button_register));
		assertNotNull(Screen.shown(R.id.button_signin));
		// The stored flag is read with default true, so false proves that showing the options
		// wrote it.
		assertFalse(preferences().getBoolean("KEY_REG_OPTIONS", true));

		Screen.shown(R.id.button_skip).performClick();
		Screen.settle(500);

		assertNull(Screen.shown(R.id.button_skip));
		assertNotNull(Screen.shown(R.id.spinner_native_language));
		assertNotNull(Screen.shown(R.id.spinner_learning_language));
	}

	@Test
	public void theFirstScreenFollowsTheStoredLanguagesAndTheAccountOptionsShowOnlyOnce() {
		preferences().edit().putBoolean("KEY_REG_OPTIONS", false).commit();
		start();
		assertNull(Screen.shown(R.id.button_skip));
		assertNotNull(Screen.shown(R.id.spinner_native_language));
		// The first activity is closed before the second start reads the stored codes.
		controller.pause().stop().destroy();

		Utils.setUserNativeLanguageCode("EN");
		Utils.setLearingLanguageCode("DE");
		start();
		assertNotNull(Screen.shown(R.id.button_menu));
		// With both codes stored, the chooser is skipped and the main menu opens.
		assertNull(Screen.shown(R.id.spinner_native_language));
	}

	@Test
	public void savingTwoLanguagesShowsTheSavedMessageThenTheMainMenu() {
		FiftyLanguagesActivity activity = start();
		Screen.shown(R.id.button_skip).performClick();
		Screen.settle(500);

		chooseAndSave(activity, "English", "German");

		assertTrue(Screen.texts().contains(activity.getString(R.string.language_selection_saved)));
		assertEquals("EN", Utils.getUserNativeLanguageCode());
		assertEquals("DE", Utils.getLearingLanguageCode());
		// Closes the saved message, which leads to the main menu.
		Screen.shown(R.id.button_center).performClick();
		Screen.settle(500);

		assertNotNull(Screen.shown(R.id.button_menu));
		assertNotNull(Screen.shown(R.id.iv_banner_logo));
		assertTrue(Screen.texts().contains(activity.getString(R.string.reset_language_preferance)));
	}

	@Test
	public void theLanguageSpokenIsNeverOfferedToLearn() {
		preferences().edit().putBoolean("KEY_REG_OPTIONS", false).commit();
		start();

		select(R.id.spinner_learning_language, "French");
		// French is chosen to learn first, then chosen as the language spoken; the learning list
		// must then no longer offer it.
		select(R.id.spinner_native_language, "French");

		Spinner learning = (Spinner) Screen.shown(R.id.spinner_learning_language);
		for (int i = 0; i < learning.getAdapter().getCount(); i++) {
			// Unlike select(), this assumes that every row has a language_label view.
			TextView text = (TextView) learning.getAdapter().getView(i, null, learning).findViewById(R.id.language_label);
			assertFalse("French".equals(String.valueOf(text.getText()).trim()));
		}
		assertTrue(Utils.isSameLanguage("FR", "FR"));
		// ES and MX count as the same language.
		assertTrue(Utils.isSameLanguage("ES", "MX"));
		assertFalse(Utils.isSameLanguage("ES", "FR"));
	}

	@Test
	public void deletingProgressFromTheMainMenuAsksThenClearsTheProgressShown() {
		// KEY_LESSON_PROGRESS_LW is suffixed with the learning code, one key per language learnt.
		preferences().edit().putString(Constants.KEY_USERS_SELECTED_LANGUAGE_CODE, "EN")
				.putString(Constants.KEY_LEARNING_LANGUAGE_CODE, "DE").putInt(Constants.KEY_LESSON_PROGRESS, 12).putInt(Constants.KEY_STEPS_PROGRESS, 3)
				.putInt(Constants.KEY_LESSON_PROGRESS_LW + "DE", 12).commit();
		FiftyLanguagesActivity activity = start();
		TextView progress = (TextView) Screen.shown(R.id.tv_progress_indicator);
		assertTrue(progress.getText().toString().contains("12"));

		Screen.shown(R.id.button_menu).performClick();
		Screen.settle(200);
		assertTrue(Screen.tap(activity.getString(R.string.delete_progress)));
		Screen.settle(200);
		assertTrue(Screen.texts().contains(activity.getString(R.string.delete_progress_confirmation)));
		// Nothing is cleared until the question is answered.
		assertEquals(12, preferences().getInt(Constants.KEY_LESSON_PROGRESS, 0));

		assertTrue(Screen.tap(activity.getString(R.string.yes)));
		Screen.settle(200);
		// Read with default -1, so 0 shows the values were written as 0, not removed.
		assertEquals(0, preferences().getInt(Constants.KEY_LESSON_PROGRESS, -1));
		assertEquals(0, preferences().getInt(Constants.KEY_STEPS_PROGRESS, -1));
		assertEquals(0, preferences().getInt(Constants.KEY_LESSON_PROGRESS_LW + "DE", -1));
		// The same TextView is still on screen and must have dropped the old count.
		assertFalse(progress.getText().toString().contains("12"));
	}

	@Test
	public void afterASaveTheLessonSoundsDownloadFromTheStandInServerIntoTheLanguageFolder() throws Exception {
		// The server must run, and its URL setting be written, before start(), as the app reads
		// the setting when it starts.
		App.startServer();
		preferences().edit().putBoolean("KEY_REG_OPTIONS", false).commit();
		FiftyLanguagesActivity activity = start();

		chooseAndSave(activity, "English", "Spanish");

		File sound = FileUtils.getFiftyLangFile(activity, "ES", "ES-B0001.mp3");
		// Waits up to 200 polls of 100 ms, about 20 seconds, for the download to finish in the
		// background.
		for (int i = 0; i < 200 && !sound.exists(); i++) {
			Thread.sleep(100);
		}
		assertTrue(sound.exists());
		assertTrue(sound.length() > 0);
	}
}
