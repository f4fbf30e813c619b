/*
 * Drives the step course of FiftyLanguagesActivity under Robolectric from the main menu, often
 * after seeding SharedPreferences with lesson and step progress so a test begins deep in the
 * course. start launches the app with English spoken and German learned and waits for the start-up
 * downloads; only after that does it fix every sound's length. solve and finishTheStep get through
 * any exercise by pressing each known answer control until Continue turns on. The checks read the
 * screen, the stored progress keys, the server's request log, and the purchase and sign-in state
 * held by the activity.
 */
package mobi.telrovo.viewcontrollers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.TestStore;
import com.android.utils.Constants;
import com.android.utils.FileUtils;
import com.android.utils.StringUtils;
import com.android.utils.Utils;
import com.bappi.db.DatabaseAccessor;

import java.io.File;
import java.time.Duration;
import java.util.List;

import mobi.telrovo.fiftylanguages.App;
import mobi.telrovo.fiftylanguages.FiftyLanguagesActivity;
import mobi.telrovo.fiftylanguages.R;
import mobi.telrovo.fiftylanguages.Screen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The step course: a lesson's exercises and its menu, the lesson end with its certificate and plan
 * checks, the lesson opener, the placement test and the pronunciation check.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StepsCourseTest {

	private ActivityController<FiftyLanguagesActivity> controller;
	private FiftyLanguagesActivity activity;

	/**
	 * The activity goes down through pause, stop and destroy, and the server is stopped whether or
	 * not the app ran.
	 */
	@After
	public void tearDown() {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		App.stopServer();
	}

	/** Starts on the main menu with the stand-in server, and waits until the downloads of the start have landed. */
	private void start() throws Exception {
		App.startServer();
		controller = App.start("EN", "DE");
		activity = controller.get();
		// Waits up to 300 settles for the flag that marks the English vocabulary audio as
		// downloaded; on timeout it carries on without failing.
		for (int i = 0; i < 300 && !App.preferences().getBoolean(Constants.KEY_VOCAB_AUDIO_FILES_DOWNLOAD + "EN", false); i++) {
			Screen.settle(100);
		}
		// every sound plays for a tenth of a second
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
	}

	/**
	 * The failure message names the missing id and lists the visible texts.
	 */
	private static void click(int id) {
		View view = Screen.shown(id);
		assertNotNull("no view " + id + " in " + Screen.texts(), view);
		view.performClick();
		Screen.settle(300);
	}

	private static void tap(String text) {
		assertTrue(text + " not shown in " + Screen.texts(), Screen.tap(text));
		Screen.settle(300);
	}

	/** The row at this position, scrolled into view. */
	private static View row(ListView list, int position) {
		// getChildAt reaches only rows on screen, so the position is scrolled into view and offset
		// by the first visible one, e.g. position 12 with row 9 first gives child 3.
		list.setSelection(position);
		Screen.settle(100);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/**
	 * Searches the tree depth first for a TextView whose text equals the string exactly; buttons
	 * count too, since Button extends TextView.
	 */
	private static boolean contains(View view, String text) {
		if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (contains(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	private static String text(int id) {
		return String.valueOf(((TextView) Screen.shown(id)).getText());
	}

	/** Main menu "Start", then the course menu's "Start": lesson 1 opens with its opener. */
	private void openLessonOne() {
		tap(activity.getString(R.string.start));
		// The placement-test button shows that the first Start reached the course menu.
		assertNotNull(Screen.shown(R.id.button_take_a_placement_test));
		click(R.id.button_start);
	}

	@Test
	public void lessonOneShowsItsSentencesAndContinueLeadsToTheNextExerciseOnceAllAreHeard() throws Exception {
		start();
		openLessonOne();
		// Closing the opener and pressing OK on what follows reaches the first exercise.
		click(R.id.button_close);
		click(R.id.button_ok);

		// step_title takes the lesson and the step number.
		assertEquals(activity.getString(R.string.step_title, 1, 1), text(R.id.title_text_view));
		assertEquals("1", text(R.id.tv_step_circle));
		assertTrue(Screen.texts().contains("Wie geht es dir?"));
		assertTrue(Screen.texts().contains("How are you?"));
		View next = Screen.shown(R.id.button_continue);
		// Continue stays off until each of the three sentences has been pressed; it is checked
		// before every press.
		assertFalse(next.isEnabled());

		ListView sentences = (ListView) Screen.shown(R.id.lv_steps_s1);
		assertEquals(3, sentences.getCount());
		for (int i = 0; i < sentences.getCount(); i++) {
			assertFalse(next.isEnabled());
			row(sentences, i).findViewById(R.id.clickable_view).performClick();
		}
		assertTrue(next.isEnabled());
		click(R.id.button_continue);

		assertEquals("2", text(R.id.tv_step_circle));
		assertTrue(Screen.texts().contains(activity.getString(R.string.text_1_step_s2)));
	}

	/** Does what the exercise on show asks, as a user who tries every answer until Continue comes on. */
	private static void solve() {
		View next = Screen.shown(R.id.button_continue);
		// At most 40 rounds. Each round presses the play buttons and picture choices, then every
		// row of the sentence lists, then each enabled word tile, and stops as soon as Continue
		// turns on.
		for (int round = 0; round < 40 && !next.isEnabled(); round++) {
			for (int id : new int[] { R.id.ib_play_s2, R.id.ib_play_s5, R.id.ib_play_v7, R.id.relative_layout_1_v6, R.id.relative_layout_2_v6,
					R.id.relative_layout_3_v6, R.id.relative_layout_4_v6, R.id.relative_layout_1_v7, R.id.relative_layout_2_v7,
					R.id.relative_layout_3_v7, R.id.relative_layout_4_v7 }) {
				if (Screen.shown(id) != null && !next.isEnabled()) {
					tapNow(Screen.shown(id));
				}
			}
			for (int id : new int[] { R.id.lv_steps_s1, R.id.lv_steps_s2, R.id.lv_steps_s3, R.id.lv_steps_s4, R.id.lv_steps_s6 }) {
				ListView list = (ListView) Screen.shown(id);
				// An exercise may lack this list; null ends the loop at once.
				for (int i = 0; list != null && i < list.getCount() && !next.isEnabled(); i++) {
					tapNow(row(list, i).findViewById(R.id.clickable_view));
				}
			}
			for (int id : new int[] { R.id.relative_layout_s7, R.id.relative_layout_1_s8, R.id.relative_layout_s9, R.id.relative_layout_v8 }) {
				ViewGroup words = (ViewGroup) Screen.shown(id);
				for (int i = 0; words != null && i < words.getChildCount() && !next.isEnabled(); i++) {
					if (words.getChildAt(i).isEnabled()) {
						tapNow(words.getChildAt(i));
					}
				}
			}
			Screen.settle(100);
		}
		// Fails with the exercise number shown if 40 rounds did not turn Continue on.
		assertTrue("exercise " + text(R.id.tv_step_circle) + " not done", next.isEnabled());
	}

	/** A tap, and the frame after it. */
	private static void tapNow(View view) {
		view.performClick();
		// idle runs the tasks due now on the main looper without moving the clock, so delayed
		// reactions are not waited for.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Does the nine exercises of a sentence step, each followed by Continue. */
	private static void finishTheStep() {
		for (int exercise = 1; exercise <= 9; exercise++) {
			// The circle must show exercise 1 to 9 in turn; a mismatch fails before any solving.
			assertEquals(Integer.toString(exercise), text(R.id.tv_step_circle));
			solve();
			click(R.id.button_continue);
		}
	}

	/** Opens the last step of lesson 50 from the main menu with the gold plan bought (the test hands the purchase to the app). */
	private void openTheLastStepOfLessonFiftyWithTheGoldPlan() throws Exception {
		// Progress counts finished units from zero: 49 lessons and 9 steps done puts the user on
		// lesson 50, step 10. The instruction is turned off so that Start opens the step directly.
		App.preferences().edit().putInt(Constants.KEY_LESSON_PROGRESS, 49).putInt(Constants.KEY_STEPS_PROGRESS, 9)
				.putInt(Constants.KEY_LESSON_PROGRESS_MAX, 49).putInt(Constants.KEY_STEPS_PROGRESS_MAX, 9)
				.putBoolean(Constants.KEY_SHOW_STEPS_INSTRUCTION, false).commit();
		start();
		// TestStore.deliver gives the app a steps_gold purchase, and isPurchased confirms the
		// activity took it.
		TestStore.deliver(activity, "steps_gold");
		assertTrue(activity.isPurchased("steps_gold"));
	}

	@Test
	public void finishingLessonFiftyWithTheGoldPlanSignedInHasTheCertificateSent() throws Exception {
		openTheLastStepOfLessonFiftyWithTheGoldPlan();
		// Registers an account with an MD5 hash of the password and a first and last name, then
		// waits up to 100 settles for sign-in.
		activity.registerCustom("steps@example.org", Utils.getMd5Hash("secret1"), "Anna", "Berg");
		for (int i = 0; i < 100 && !activity.isSignedIn(); i++) {
			Screen.settle(100);
		}
		// the main menu follows a registration with the info screen
		if (Screen.shown(R.id.tv_progress_indicator) == null) {
			activity.onBackPressed();
			Screen.settle(300);
		}
		tap(activity.getString(R.string.start));
		assertEquals(activity.getString(R.string.step_title, 50, 10), text(R.id.title_text_view));
		finishTheStep();
		// The completion message names lesson 50, step 10.
		assertTrue(Screen.texts().contains(activity.getString(R.string.message_step_completion, 50, 10)));

		// Yes stores the completion time. With gold and an account, the certificate-sent flag then
		// becomes true; the loop waits up to 100 settles for it.
		tap(activity.getString(R.string.yes));
		assertNotNull(App.preferences().getString(Constants.KEY_STEP_50_COMPLATION_TIME, null));
		for (int i = 0; i < 100 && !App.preferences().getBoolean(Constants.KEY_IS_50_CERTIFICATE_SENT, false); i++) {
			Screen.settle(100);
		}
		assertTrue(App.preferences().getBoolean(Constants.KEY_IS_50_CERTIFICATE_SENT, false));
		assertTrue(Screen.texts().contains(activity.getString(R.string.certifcate_is_sent_by_email)));
	}

	@Test
	public void withTheGoldPlanButNoAccountLessonFiftyAsksToRegisterAndSendsTheCertificateOnceRegistered() throws Exception {
		openTheLastStepOfLessonFiftyWithTheGoldPlan();
		tap(activity.getString(R.string.start));
		finishTheStep();

		// No also stores the completion time. With no account, a register reminder follows and the
		// certificate flag stays false.
		tap(activity.getString(R.string.no));
		assertNotNull(App.preferences().getString(Constants.KEY_STEP_50_COMPLATION_TIME, null));
		assertTrue(Screen.texts().contains(activity.getString(R.string.register_reminder_text)));
		tap(activity.getString(R.string.continue_));
		assertNotNull(Screen.shown(R.id.et_email));
		assertFalse(App.preferences().getBoolean(Constants.KEY_IS_50_CERTIFICATE_SENT, false));

		((EditText) Screen.shown(R.id.et_firstname)).setText("Anna");
		((EditText) Screen.shown(R.id.et_lastname)).setText("Berg");
		((EditText) Screen.shown(R.id.et_email)).setText("late@example.org");
		((EditText) Screen.shown(R.id.et_password)).setText("secret1");
		// Logging in with the typed details ends with the app signed in, and the flag and the
		// message then show that the certificate was sent.
		click(R.id.button_login);
		for (int i = 0; i < 100 && !App.preferences().getBoolean(Constants.KEY_IS_50_CERTIFICATE_SENT, false); i++) {
			Screen.settle(100);
		}
		assertTrue(activity.isSignedIn());
		assertTrue(App.preferences().getBoolean(Constants.KEY_IS_50_CERTIFICATE_SENT, false));
		assertTrue(Screen.texts().contains(activity.getString(R.string.certifcate_is_sent_by_email)));
	}

	@Test
	public void finishingTheLastStepOfALessonCongratulatesMovesOnAndWithoutAPlanOffersOne() throws Exception {
		// Only step progress is seeded: lesson 1 with 9 steps done, so Start opens lesson 1, step
		// 10.
		App.preferences().edit().putInt(Constants.KEY_STEPS_PROGRESS, 9).putInt(Constants.KEY_STEPS_PROGRESS_MAX, 9)
				.putBoolean(Constants.KEY_SHOW_STEPS_INSTRUCTION, false).commit();
		start();
		tap(activity.getString(R.string.start));
		assertEquals(activity.getString(R.string.step_title, 1, 10), text(R.id.title_text_view));
		finishTheStep();

		assertTrue(Screen.texts().contains(activity.getString(R.string.message_step_completion, 1, 10)));
		// Finishing the last step moves lesson progress to 1, resets the step count to 0 and
		// raises the lesson maximum to match.
		assertEquals(1, App.preferences().getInt(Constants.KEY_LESSON_PROGRESS, -1));
		assertEquals(0, App.preferences().getInt(Constants.KEY_STEPS_PROGRESS, -1));
		assertEquals(1, App.preferences().getInt(Constants.KEY_LESSON_PROGRESS_MAX, -1));
		tap(activity.getString(R.string.no));
		// Without a plan, No shows the purchase reminder and the step screen is gone.
		assertTrue(Screen.texts().contains(activity.getString(R.string.purchase_reminder_text)));
		assertNull(Screen.shown(R.id.tv_step_circle));
	}

	@Test
	public void startingAtLessonElevenAsThePlacementTestSuggestsOpensItsLinesAndThenItsWords() throws Exception {
		App.preferences().edit().putInt(Constants.KEY_LESSON_PROGRESS, 10).putInt(Constants.KEY_STEPS_PROGRESS, 0)
				.putInt(Constants.KEY_LESSON_PROGRESS_MAX, 10).putBoolean(Constants.KEY_SHOW_STEPS_INSTRUCTION, false).commit();
		start();
		DatabaseAccessor db = activity.getDatabaseAccessor();
		tap(activity.getString(R.string.start));
		// Even with the instruction off, the opener still comes first, naming lesson 11 and its
		// first German line.
		assertEquals("11", text(R.id.tv_lesson_no));
		assertEquals(db.getAWordListData("DE", "11", "1")[0], text(R.id.tv_learning_1));
		click(R.id.button_close);
		assertEquals(activity.getString(R.string.step_title, 11, 1), text(R.id.title_text_view));
		ListView sentences = (ListView) Screen.shown(R.id.lv_steps_s1);
		assertEquals(3, sentences.getCount());
		for (int i = 0; i < 3; i++) {
			assertTrue(contains(row(sentences, i), db.getAWordListData("DE", "11", Integer.toString(3 + i))[0]));
		}

		finishTheStep();
		// Yes on the completion prompt opens step 2 of the same lesson.
		tap(activity.getString(R.string.yes));
		assertEquals(activity.getString(R.string.step_title, 11, 2), text(R.id.title_text_view));
		// For the ids 161 to 164, element 1 of each of the four words from the database must be on
		// screen.
		for (String[] word : db.getStepsVocabularyRandomWords("161,162,163,164", "DE", "EN", 4)) {
			assertTrue(word[1] + " not in " + Screen.texts(), Screen.texts().contains(word[1]));
		}
	}

	@Test
	public void theMenuSkipsAtMostTwoTasksAndTellsTheLimitOnce() throws Exception {
		App.preferences().edit().putBoolean(Constants.KEY_SHOW_STEPS_INSTRUCTION, false).commit();
		start();
		openLessonOne();
		click(R.id.button_close);

		click(R.id.button_menu);
		// The first skip through the menu shows the two-task limit, and after OK exercise 2 is
		// shown.
		click(R.id.button_next);
		assertTrue(Screen.texts().contains(activity.getString(R.string.you_may_skip_a_maximum_of_2_tasks)));
		tap(activity.getString(R.string.ok));
		assertEquals("2", text(R.id.tv_step_circle));

		click(R.id.button_menu);
		click(R.id.button_next);
		assertEquals("3", text(R.id.tv_step_circle));
		// The second skip moves on without showing the message again.
		assertFalse(Screen.texts().contains(activity.getString(R.string.you_may_skip_a_maximum_of_2_tasks)));

		click(R.id.button_menu);
		// After two skips the menu no longer offers Next; delete progress is still there.
		assertNull(Screen.shown(R.id.button_next));
		assertNotNull(Screen.shown(R.id.button_delete_progress));
	}

	@Test
	public void withProgressStartGoesStraightToTheLessonWhoseMenuJumpsBackOrDeletesTheProgress() throws Exception {
		// Seeded progress of 3 lessons and 2 steps opens lesson 4, step 3.
		App.preferences().edit().putInt(Constants.KEY_LESSON_PROGRESS, 3).putInt(Constants.KEY_STEPS_PROGRESS, 2)
				.putInt(Constants.KEY_LESSON_PROGRESS_MAX, 3).putInt(Constants.KEY_STEPS_PROGRESS_MAX, 2)
				.putBoolean(Constants.KEY_SHOW_STEPS_INSTRUCTION, false).commit();
		start();
		tap(activity.getString(R.string.start));
		assertEquals(activity.getString(R.string.step_title, 4, 3), text(R.id.title_text_view));

		click(R.id.button_menu);
		// The jump button's label allows lessons 1 to 4, one more than the stored maximum of 3.
		assertEquals(String.format(activity.getString(R.string.enter_a_number_from_1_to_x), 4), text(R.id.button_go_to_lesson_no));
		click(R.id.button_go_to_lesson_no);
		((EditText) Screen.shown(R.id.name_field)).setText("2");
		// Jumping to lesson 2 sets lesson progress to 1 and steps to 0 while the maximum stays 3,
		// so going back keeps the highest mark.
		click(R.id.button_left);
		Screen.settle(300);
		assertEquals(1, App.preferences().getInt(Constants.KEY_LESSON_PROGRESS, -1));
		assertEquals(0, App.preferences().getInt(Constants.KEY_STEPS_PROGRESS, -1));
		assertEquals(3, App.preferences().getInt(Constants.KEY_LESSON_PROGRESS_MAX, -1));
		assertEquals(activity.getString(R.string.step_title, 2, 1), text(R.id.title_text_view));
		click(R.id.button_close);

		click(R.id.button_menu);
		click(R.id.button_delete_progress);
		assertTrue(Screen.texts().contains(activity.getString(R.string.delete_progress_confirmation)));
		// Confirming the deletion sets lesson progress, the lesson maximum and the step maximum to
		// 0, and returns to the main menu with its progress indicator.
		tap(activity.getString(R.string.yes));
		assertEquals(0, App.preferences().getInt(Constants.KEY_LESSON_PROGRESS, -1));
		assertEquals(0, App.preferences().getInt(Constants.KEY_LESSON_PROGRESS_MAX, -1));
		assertEquals(0, App.preferences().getInt(Constants.KEY_STEPS_PROGRESS_MAX, -1));
		assertNull(Screen.shown(R.id.tv_step_circle));
		assertNotNull(Screen.shown(R.id.tv_progress_indicator));
	}

	@Test
	public void missingVocabularyImagesAreOfferedForDownloadBeforeTheCourseMenuOpens() throws Exception {
		start();
		// The folder that holds the vocab_ files is emptied, so the images count as missing.
		File folder = FileUtils.getFiftyLangFile(activity, "VOCAB", "vocab_").getParentFile();
		for (File file : folder.listFiles()) {
			file.delete();
		}

		tap(activity.getString(R.string.start));
		assertNull(Screen.shown(R.id.button_take_a_placement_test));
		List<String> texts = Screen.texts();
		// Either the extract message or the download message is accepted.
		assertTrue(texts.toString(), texts.contains(activity.getString(R.string.vocabulary_extract_message))
				|| texts.contains(StringUtils.getStringVocabularyDownloadMessage()));
		// Accepting lets the app restore the images; the test waits up to 100 settles for the
		// course menu and then requires the folder to hold files again.
		click(R.id.button_left);
		for (int i = 0; i < 100 && Screen.shown(R.id.button_take_a_placement_test) == null; i++) {
			Screen.settle(100);
		}
		assertNotNull(Screen.shown(R.id.button_take_a_placement_test));
		assertTrue(folder.list().length > 0);
	}

	@Test
	public void theLessonOpenerNamesTheLessonAndFetchesEachMissingLeadLineFromItsOwnAddress() throws Exception {
		start();
		// Sentence files 0 and 1 are deleted. The log later shows exactly these two requested,
		// under the names 0001 and 0002.
		File first = FileUtils.getLocalFile(activity, 0);
		File second = FileUtils.getLocalFile(activity, 1);
		assertTrue(first.delete() && second.delete());
		openLessonOne();

		assertEquals("1", text(R.id.tv_lesson_no));
		assertEquals("Hallo!", text(R.id.tv_learning_1));
		assertEquals("Guten Tag!", text(R.id.tv_learning_2));
		assertEquals("Hello!", text(R.id.tv_native_1));
		assertEquals("Good day!", text(R.id.tv_native_2));

		click(R.id.play_button_1);
		click(R.id.play_button_2);
		for (int i = 0; i < 100 && !(first.exists() && second.exists()); i++) {
			Screen.settle(100);
		}
		assertTrue(first.length() > 0 && second.length() > 0);
		String log = App.serverLog();
		assertTrue(log, log.contains("GET /audio/DE/SOUND/0001.mp3 ") && log.contains("GET /audio/DE/SOUND/0002.mp3 "));
		// Index 2, named 0003, was not deleted, so it must not be fetched.
		assertFalse(log, log.contains("GET /audio/DE/SOUND/0003.mp3 "));

		click(R.id.button_close);
		assertNull(Screen.shown(R.id.tv_lesson_no));
		// Closing the opener leaves the step's instruction text on screen.
		assertTrue(Screen.texts().contains(activity.getString(R.string.text_2_step_s1)));
	}

	@Test
	public void thePlacementTestAsksLinesOfTheFirstTenLessonsAndItsSuggestedLessonIsStoredAndOpened() throws Exception {
		App.preferences().edit().putBoolean(Constants.KEY_SHOW_STEPS_INSTRUCTION, false).commit();
		start();
		tap(activity.getString(R.string.start));
		click(R.id.button_take_a_placement_test);
		click(R.id.button_continue);
		Screen.settle(500);

		assertEquals("1", text(R.id.tv_step_circle));
		View next = Screen.shown(R.id.button_continue);
		assertFalse(next.isEnabled());
		// the line asked (row 0, in the language spoken) and its translation, from the lessons 1 to 10
		ListView choices = (ListView) Screen.shown(R.id.lv_steps_s4);
		assertEquals(4, choices.getCount());
		String asked = null;
		// Each text on screen is tried against row 0, and the last one it contains is taken as the
		// question.
		for (String line : Screen.texts()) {
			if (contains(row(choices, 0), line)) {
				asked = line;
			}
		}
		String answer = null;
		DatabaseAccessor db = activity.getDatabaseAccessor();
		// Searches lessons 1 to 10 in order and stops after the first lesson that holds the
		// English line; element 1 is the German answer.
		for (int lesson = 1; lesson <= 10 && answer == null; lesson++) {
			for (String[] line : db.getWordListData(db.getLanguageId("EN"), db.getLanguageId("DE"), Integer.toString(lesson), "EN", "DE", false)) {
				if (line[0].equals(asked)) {
					answer = line[1];
				}
			}
		}
		assertNotNull(asked + " is no line of the lessons 1 to 10", answer);
		// Wrong choices are pressed first and each one leaves Continue off; the right choice is
		// pressed only afterwards.
		for (int i = 1; i < choices.getCount(); i++) {
			View choice = row(choices, i);
			if (!contains(choice, answer)) {
				choice.findViewById(R.id.clickable_view).performClick();
				assertFalse(next.isEnabled());
			}
		}
		for (int i = 1; i < choices.getCount(); i++) {
			View choice = row(choices, i);
			if (contains(choice, answer)) {
				choice.findViewById(R.id.clickable_view).performClick();
			}
		}
		assertTrue(next.isEnabled());
		click(R.id.button_continue);
		Screen.settle(500);
		assertEquals("2", text(R.id.tv_step_circle));
		// Pages 2 to 7 are solved by the generic helper.
		for (int page = 2; page <= 7; page++) {
			assertEquals(Integer.toString(page), text(R.id.tv_step_circle));
			solve();
			click(R.id.button_continue);
		}

		// the result: a passed level offers the next one or to stop, which ends on the suggested lesson
		if (activity.getString(R.string.cancel_test).equals(text(R.id.button_cancel_test_update))) {
			click(R.id.button_cancel_test_update);
		}
		assertTrue(Screen.texts().contains(activity.getString(R.string.we_suggest_you_to_start_at_lesson)));
		int lesson = Integer.parseInt(text(R.id.tv_level_update));
		assertEquals(activity.getString(R.string.start_at_lesson, lesson), text(R.id.button_cancel_test_update));
		// No lesson progress is stored until the suggestion is taken.
		assertFalse(App.preferences().contains(Constants.KEY_LESSON_PROGRESS));
		click(R.id.button_cancel_test_update);
		// Taking it stores the lesson as zero-based progress (lesson minus 1) with step 0, and
		// opens step 1 of that lesson.
		assertEquals(lesson - 1, App.preferences().getInt(Constants.KEY_LESSON_PROGRESS, -1));
		assertEquals(0, App.preferences().getInt(Constants.KEY_STEPS_PROGRESS, -1));
		assertEquals(activity.getString(R.string.step_title, lesson, 1), text(R.id.title_text_view));
		click(R.id.button_close);
		// the course menu, the test's splash and the test itself are gone
		activity.onBackPressed();
		Screen.settle(300);
		assertNotNull(Screen.shown(R.id.tv_progress_indicator));
	}

	@Test
	public void aRecordingIsReplayedThenTheReferenceSoundWhichIsFetchedWhenMissing() throws Exception {
		start();
		// RECORD_AUDIO is granted first, so Start records instead of asking.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		openWordListMicrophone();
		assertTrue(Screen.texts().contains("Wie geht es dir?"));
		// the third line of lesson 1 is compared with its sentence sound
		File reference = FileUtils.getLocalFile(activity, 2);
		// The reference sound is deleted so that replaying has to fetch it.
		assertTrue(reference.delete());

		// Start turns itself off and Stop on, while Replay stays off until Stop is pressed.
		click(R.id.start_button);
		assertFalse(Screen.shown(R.id.start_button).isEnabled());
		assertTrue(Screen.shown(R.id.stop_button).isEnabled());
		assertFalse(Screen.shown(R.id.replay_button).isEnabled());
		click(R.id.stop_button);
		assertFalse(Screen.shown(R.id.stop_button).isEnabled());
		assertTrue(Screen.shown(R.id.replay_button).isEnabled());

		click(R.id.replay_button);
		// Half a second of looper time covers the 100 ms sound set in start; the file is then
		// polled up to 100 times.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		for (int i = 0; i < 100 && !reference.exists(); i++) {
			Screen.settle(100);
		}
		assertTrue(reference.length() > 0);
		// once the take has been heard, another one can be recorded
		assertTrue(Screen.shown(R.id.start_button).isEnabled());
		click(R.id.start_button);
		assertTrue(Screen.shown(R.id.stop_button).isEnabled());
		// Closing removes the recorder and its Start button.
		click(R.id.button_close);
		assertNull(Screen.shown(R.id.start_button));
	}

	@Test
	public void withoutTheMicrophonePermissionRecordAsksForItAndDoesNotRecord() throws Exception {
		start();
		openWordListMicrophone();
		click(R.id.start_button);
		// Without the grant, Start requests RECORD_AUDIO, and Start stays on while Stop stays off.
		assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		assertTrue(Screen.shown(R.id.start_button).isEnabled());
		assertFalse(Screen.shown(R.id.stop_button).isEnabled());
	}

	/**
	 * Opens lesson 1's word list through the phrasebook, plays row 3 and then opens that row's
	 * recorder.
	 */
	private void openWordListMicrophone() {
		tap(activity.getString(R.string.extras));
		tap(activity.getString(R.string.phrase_book));
		tap("001-010");
		tap("1");
		tap(activity.getString(R.string.lesson_home_wordlist));
		ListView list = (ListView) Screen.shown(R.id.list_view);
		// a line is heard first, then its microphone button works
		View line = row(list, 3);
		assertFalse(line.findViewById(R.id.record_sound_button).isEnabled());
		line.findViewById(R.id.clickable_view).performClick();
		Screen.settle(300);
		// The row is looked up again after the press, because the list may have rebuilt its child
		// views.
		line = row(list, 3);
		line.findViewById(R.id.record_sound_button).performClick();
		Screen.settle(300);
		assertNotNull(Screen.shown(R.id.start_button));
	}
}
