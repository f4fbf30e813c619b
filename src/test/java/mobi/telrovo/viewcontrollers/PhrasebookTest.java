/*
 * Drives the phrasebook screens of FiftyLanguagesActivity under Robolectric. Each test starts the
 * app with English spoken and German learned, then walks from the main menu by tapping visible
 * texts and clicking view ids. The tap, click and back helpers each end with Screen.settle, so the
 * next assertion reads the screen after the UI has reacted. waitFor and waitShown poll in steps of
 * 50 for files fetched from the local server and for views that appear late. Results are checked
 * in three places: the texts on screen, the progress and scores stored through DatabaseAccessor,
 * and the MediaPlayer that Utils records.
 */
package mobi.telrovo.viewcontrollers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.utils.Constants;
import com.android.utils.FileUtils;
import com.android.utils.StringUtils;
import com.android.utils.StudyFeatures;
import com.android.utils.Utils;
import com.bappi.db.DatabaseAccessor;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.Vector;

import mobi.telrovo.fiftylanguages.App;
import mobi.telrovo.fiftylanguages.FiftyLanguagesActivity;
import mobi.telrovo.fiftylanguages.R;
import mobi.telrovo.fiftylanguages.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The phrasebook: lesson index, lesson list and options, word list, flash cards, lesson tests, "did you know". */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhrasebookTest {

	/**
	 * Set only by tests that start the app; tearDown skips the lifecycle calls while it is null.
	 */
	private ActivityController<FiftyLanguagesActivity> controller;
	private FiftyLanguagesActivity activity;

	/**
	 * Gives every MediaPlayer data source a duration of 200 ms and no preparation delay, so shadow
	 * players can prepare and play without real audio.
	 */
	@Before
	public void setUp() {
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
				return new ShadowMediaPlayer.MediaInfo(200, 0);
			}
		});
	}

	/**
	 * Takes the activity down in the order Android uses, then stops the server even when the test
	 * never started the app.
	 */
	@After
	public void tearDown() {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		App.stopServer();
	}

	/**
	 * On failure the message lists every visible text, so a wrong screen is easy to spot.
	 */
	private void tap(String text) {
		assertTrue(text + " not shown in " + Screen.texts(), Screen.tap(text));
		Screen.settle(300);
	}

	/**
	 * performClick runs the click listener directly, so the view's position on screen does not
	 * matter.
	 */
	private void click(int id) {
		View view = Screen.shown(id);
		assertNotNull("view not shown in " + Screen.texts(), view);
		view.performClick();
		Screen.settle(300);
	}

	/**
	 * Goes through the activity's own back handling, as the hardware key would.
	 */
	private void back() {
		activity.onBackPressed();
		Screen.settle(300);
	}

	private DatabaseAccessor db() {
		return activity.getDatabaseAccessor();
	}

	/** Starts the app (EN speaks, DE learns) with the stand-in server, and opens the phrasebook's lesson index from the main menu. */
	private void openThePhrasebook() throws Exception {
		App.startServer();
		controller = App.start("EN", "DE");
		activity = controller.get();
		// Both labels come from resources, so the taps follow the app's language and not fixed
		// English text.
		tap(activity.getString(R.string.extras));
		tap(activity.getString(R.string.phrase_book));
	}

	/** Opens lesson 1's options from the phrasebook. */
	private void openLessonOne() throws Exception {
		openThePhrasebook();
		// The block label opens that block's ten lessons, and "1" then opens the first lesson's
		// option screen.
		tap("001-010");
		tap("1");
	}

	/**
	 * If the view is not shown, the cast of null succeeds and getText throws a
	 * NullPointerException instead of failing an assertion.
	 */
	private static String text(int id) {
		return String.valueOf(((TextView) Screen.shown(id)).getText());
	}

	/**
	 * Requires the recorded player's data source to be exactly this file's absolute path and the
	 * file to hold bytes, so playing a wrong file or an empty one fails.
	 */
	private static void assertPlays(File file) {
		assertNotNull("nothing plays", Utils.getMediaPlayerRec());
		assertEquals(DataSource.toDataSource(file.getAbsolutePath()), shadowOf(Utils.getMediaPlayerRec()).getDataSource());
		assertTrue(file.length() > 0);
	}

	/**
	 * Reads the R.id.text child of the custom toast view; if no toast was shown, getLatestToast
	 * returns null and this throws.
	 */
	private static String toastText() {
		return String.valueOf(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText());
	}

	/** Presses a view, moves the finger far down and lifts it there. */
	private static void drag(View view) {
		// Down at y 1, then a move and an up at y 10000, all at time 0 and x 1. The coordinates
		// are in the view's own frame, so the gesture reads as a long drag straight down.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			MotionEvent event = MotionEvent.obtain(0, 0, action, 1, action == MotionEvent.ACTION_DOWN ? 1 : 10000, 0);
			view.dispatchTouchEvent(event);
			// Each obtained event goes back to MotionEvent's pool after dispatch.
			event.recycle();
		}
	}

	private static void waitShown(int id) {
		// At most 60 polls. On timeout it returns without failing, and the caller's next lookup of
		// the view fails instead.
		for (int i = 0; i < 60 && Screen.shown(id) == null; i++) {
			Screen.settle(50);
		}
	}

	private static void waitFor(File file) throws Exception {
		// At most 100 polls. A file that exists but is still empty counts as not there, because a
		// file can exist before its bytes are written.
		for (int i = 0; i < 100 && !(file.exists() && file.length() > 0); i++) {
			Screen.settle(50);
		}
	}

	@Test
	public void thePhrasebookLeadsFromTheLessonIndexThroughALessonBlockToALessonsExercises() throws Exception {
		openThePhrasebook();
		// Block labels are ranges of ten lessons, each number padded to three digits.
		assertTrue(Screen.texts().contains("001-010"));
		assertTrue(Screen.texts().contains("011-020"));

		tap("001-010");
		// lesson_n is a format string; the block label fills it to make the block's title.
		assertTrue(Screen.texts().contains(String.format(activity.getString(R.string.lesson_n), "001-010")));
		assertTrue(Screen.texts().contains("Greetings"));
		assertTrue(Screen.texts().contains("Family"));

		tap("1");
		List<String> texts = Screen.texts();
		// The lesson's name is the first text on the option screen, ahead of its four entries.
		assertEquals("Greetings", texts.get(0));
		assertTrue(texts.contains(activity.getString(R.string.lesson_home_wordlist)));
		assertTrue(texts.contains(activity.getString(R.string.lesson_home_flash_card)));
		assertTrue(texts.contains(activity.getString(R.string.lesson_home_take_test)));
		assertTrue(texts.contains(activity.getString(R.string.did_you_know)));
		// the lesson's 20 sentence sounds are fetched ahead from the server
		File last = FileUtils.getLocalFile(activity, "DE", 19);
		// Only the last index is awaited; the files before it are not checked one by one.
		waitFor(last);
		assertTrue(last.exists() && last.length() > 0);
	}

	@Test
	public void aBlockListsItsTenLessonsWhoseWordListsShowAndPlayTheirOwnLines() throws Exception {
		openThePhrasebook();
		// Block labels are built from each block's last lesson, e.g. 50 gives "041-050" and 100
		// gives "091-100".
		for (int last : new int[] { 50, 100 }) {
			tap(String.format("%03d-%03d", last - 9, last));
			GridView grid = (GridView) Screen.shown(R.id.gridview);
			assertEquals(10, grid.getCount());
			for (int i = 0; i < 10; i++) {
				// getChildAt reaches only rows on screen, so the cell is scrolled into view first
				// and its index taken relative to the first visible position.
				grid.setSelection(i);
				Screen.settle(100);
				View cell = grid.getChildAt(i - grid.getFirstVisiblePosition());
				assertEquals(Integer.toString(last - 9 + i), ((TextView) cell.findViewById(R.id.lesson_number)).getText().toString());
				// The expected label is element 0 of the lesson name that the database returns for
				// German with English names.
				assertEquals(db().getLessonName(db().getLanguageId("DE"), "EN", last - 9 + i)[0], ((TextView) cell.findViewById(R.id.lesson_label)).getText().toString());
			}
			tap(Integer.toString(last));
			tap(activity.getString(R.string.lesson_home_wordlist));
			// The German and the English text of the lesson's first line must both appear.
			assertTrue(Screen.texts().contains(db().getAWordListData("DE", Integer.toString(last), "1")[0]));
			assertTrue(Screen.texts().contains(db().getAWordListData("EN", Integer.toString(last), "1")[0]));
			click(R.id.play_sound_button);
			// Sound indices run from zero with 20 per lesson, so lesson 50 starts at (50-1)*20 =
			// 980 and lesson 100 at 1980.
			File sound = FileUtils.getLocalFile(activity, "DE", (last - 1) * 20);
			waitFor(sound);
			Screen.settle(200);
			assertPlays(sound);
			// Three backs return from the word list, the lesson options and the block list to the
			// index, ready for the next block.
			back();
			back();
			back();
		}
	}

	@Test
	public void theWordListShowsTheLessonsPhrasesPlaysOneAndStoresTheProgressOnBack() throws Exception {
		openLessonOne();
		tap(activity.getString(R.string.lesson_home_wordlist));
		List<String> texts = Screen.texts();
		assertTrue(texts.toString(), texts.contains("Greetings"));
		assertTrue(texts.toString(), texts.contains("Hallo!"));
		assertTrue(texts.toString(), texts.contains("Hello!"));

		click(R.id.play_sound_button);
		// Index 0 is the first sentence of lesson 1.
		File sound = FileUtils.getLocalFile(activity, "DE", 0);
		waitFor(sound);
		Screen.settle(200);
		assertPlays(sound);

		back();
		// Progress is read only after back; element 0 is the word list's entry.
		assertTrue(db().getWordListFlashCardTakeTestDidYouKnowProgressValue("DE", "1")[0] > 0);
		assertTrue(Screen.texts().contains(activity.getString(R.string.lesson_home_flash_card)));
	}

	@Test
	public void aPhraseWhoseSoundCannotBeFetchedTellsTheServerIsDownAndPlaysNothing() throws Exception {
		// the sounds' address points at the stand-in server, which is down
		App.startServer();
		App.stopServer();
		controller = App.start("EN", "DE");
		activity = controller.get();
		tap(activity.getString(R.string.extras));
		tap(activity.getString(R.string.phrase_book));
		tap("001-010");
		tap("1");
		tap(activity.getString(R.string.lesson_home_wordlist));

		click(R.id.play_sound_button);
		Screen.settle(1000);
		// The toast must show StringUtils' server-down message.
		assertEquals(StringUtils.getStringServerDown(), toastText());
		// length() is 0 for a missing file too, so this covers both no file and an empty one.
		assertFalse(FileUtils.getLocalFile(activity, "DE", 0).length() > 0);
	}

	@Test
	public void theOtherLanguagesPopupShowsAndPlaysThePhraseInAnotherLanguage() throws Exception {
		openLessonOne();
		tap(activity.getString(R.string.lesson_home_wordlist));

		click(R.id.other_languages_button);
		// The popup shows the spoken-language line, with the codes FR and ES offered beside it.
		assertEquals("Hello!", text(R.id.tv_text));
		assertEquals("FR", text(R.id.tv_code_1));
		assertEquals("ES", text(R.id.tv_code_2));

		click(R.id.view_flag_1);
		assertEquals(db().getAWordListData("FR", "1", "1")[0], text(R.id.tv_other_language));
		click(R.id.play_sound_button);
		File sound = FileUtils.getLocalFile(activity, "FR", 0);
		waitFor(sound);
		Screen.settle(200);
		assertPlays(sound);

		// Close is pressed twice before the popup's text view is gone.
		click(R.id.button_close);
		click(R.id.button_close);
		assertNull(Screen.shown(R.id.tv_text));
	}

	@Test
	public void theMenuSettingsChangeThePauseAndPlayAllStartsAfterTheDrivingWarning() throws Exception {
		openLessonOne();
		tap(activity.getString(R.string.lesson_home_wordlist));

		click(R.id.button_menu);
		click(R.id.button_settings);
		SeekBar seekBar = (SeekBar) Screen.shown(R.id.seek_bar_pause_duration);
		// The bar starts at 100 and the stored value defaults to 1, so the progress is hundredths
		// of the stored value: 50 shows 0.5 and saves 0.5f.
		assertEquals(100, seekBar.getProgress());
		seekBar.setProgress(50);
		assertEquals(String.format("%.1f", 0.5f), text(R.id.current_value_pause_duration));
		click(R.id.button_save_pause_duration);
		assertEquals(0.5f, App.preferences().getFloat("PAUSE_DURATION_KEY", 1), 0f);
		back();

		click(R.id.button_menu);
		click(R.id.button_play_all);
		assertTrue(Screen.texts().contains(activity.getString(R.string.driving_warning)));
		// Nothing plays until the driving warning has been accepted.
		assertNull(Utils.getMediaPlayerRec());
		tap(activity.getString(R.string.ok));
		File first = FileUtils.getLocalFile(activity, "DE", 0);
		waitFor(first);
		Screen.settle(200);
		assertPlays(first);
		// the first phrase ends, and the pause leaves the screen free: the second one is asked for after it
		MediaPlayer played = Utils.getMediaPlayerRec();
		// The completion listener ends the first phrase and the same player object stays recorded.
		// Half a second of main-looper time then covers the 0.5 pause before the second sentence.
		shadowOf(played).invokeCompletionListener();
		assertSame(played, Utils.getMediaPlayerRec());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		File second = FileUtils.getLocalFile(activity, "DE", 1);
		waitFor(second);
		Screen.settle(200);
		assertPlays(second);

		click(R.id.button_menu);
		// While play-all runs, the menu button reads Stop.
		assertEquals(activity.getString(R.string.stop), text(R.id.button_play_all));
	}

	@Test
	public void flashCardsRevealTheTextAndAddACardToTheStudyPlan() throws Exception {
		openLessonOne();
		tap(activity.getString(R.string.lesson_home_flash_card));
		// The counter reads card 1 of 20, with the English side of the first line on top.
		assertEquals("1/20", text(R.id.title_text_view));
		assertEquals("Hello!", text(R.id.top_text_view));

		click(R.id.show_text_button);
		assertEquals("Hallo!", text(R.id.text_view_1));

		// The toggle adds lesson 1 to the study plan, stamps the plan's change time and raises the
		// flash-card progress (element 1) to the full 20.
		click(R.id.save_toggle_button);
		assertTrue(db().getStudyPlanLessonDataIds("DE", "EN").contains("1"));
		assertTrue(App.preferences().getLong(Constants.KEY_STUDY_PLAN_DATA_CHANGED_TIME, 0) > 0);
		assertEquals(20, db().getWordListFlashCardTakeTestDidYouKnowProgressValue("DE", "1")[1]);

		// A second press takes lesson 1 back out of the plan.
		click(R.id.save_toggle_button);
		assertFalse(db().getStudyPlanLessonDataIds("DE", "EN").contains("1"));
	}

	@Test
	public void anEasyCardMovesOnAndComesLastNextTimeWhileRepeatSendsTheCardToTheEnd() throws Exception {
		openLessonOne();
		tap(activity.getString(R.string.lesson_home_flash_card));
		// The expected order comes from the database's flash-card rows for lesson 1; element 1 of
		// a row is the text shown on top.
		String second = db().getFlashCardData(null, null, "1", "EN", "DE", true).get(1)[1];
		String third = db().getFlashCardData(null, null, "1", "EN", "DE", true).get(2)[1];

		// Easy moves on to 2/20 and marks the card of lesson 1, item 1 as easy.
		tap(activity.getString(R.string.db50_easy));
		assertEquals("2/20", text(R.id.title_text_view));
		assertEquals(second, text(R.id.top_text_view));
		assertTrue(StudyFeatures.isEasy(activity, "DE", StudyFeatures.cardKey("1", "1")));

		// Repeat keeps the counter at 2/20 but shows the third card, because the second card goes
		// to the end.
		tap(activity.getString(R.string.db50_repeat));
		assertEquals("2/20", text(R.id.title_text_view));
		assertEquals(third, text(R.id.top_text_view));

		// On reopening, the second card comes first because the easy first card now comes last.
		back();
		tap(activity.getString(R.string.lesson_home_flash_card));
		assertEquals(second, text(R.id.top_text_view));
	}

	@Test
	public void aWrittenTestAnsweredRightSavesAFullScoreUnderTheNameGiven() throws Exception {
		openLessonOne();
		tap(activity.getString(R.string.lesson_home_take_test));
		tap(activity.getString(R.string.written_test));

		// Lesson 1's rows with German in element 1; the texts with blanks are matched against
		// these.
		Vector<String[]> lines = db().getWordListData(null, null, "1", "EN", "DE", false);
		for (int question = 1; question <= 10; question++) {
			assertEquals(question + "/10", text(R.id.title_text_view));
			String shown = text(R.id.text_view_1);
			// Each blank gets the letter at the same position in the matching line, e.g. "Ha_lo!"
			// matches "Hallo!" and needs "l"; the loop ends when no blank remains.
			while (shown.indexOf('_') >= 0) {
				int blank = shown.indexOf('_');
				String answer = String.valueOf(sentenceLike(lines, shown).charAt(blank));
				assertTrue(answer + " is no key", tapKey(answer));
				shown = text(R.id.text_view_1);
			}
			// The tenth question has no Next; completing it leads to the result.
			if (question < 10) {
				click(R.id.next_button);
			}
		}
		assertEquals("0", text(R.id.error_count));
		// The name prompt can appear after the result, so the test waits for it.
		waitShown(R.id.name_field);
		((EditText) Screen.shown(R.id.name_field)).setText("Anna");
		click(R.id.button_left);

		Vector<String[]> scores = db().getScore("DE");
		assertEquals("Anna", scores.get(0)[1]);
		// A score row holds the name in element 1 and the percentage text in element 2; element 0
		// of the test progress is the written test's.
		assertEquals("100 %", scores.get(0)[2]);
		assertEquals(20, db().getWrittenMultipleOrderBubbleFillProgressValue("DE", "1")[0]);
	}

	/** The line of the lesson that the text with blanks shows. */
	private static String sentenceLike(Vector<String[]> lines, String shown) {
		for (String[] line : lines) {
			String s = line[1];
			// Only a line of the same length can match, and every shown character must be a blank
			// or the same. The first such line wins, so two lines that differ only under the
			// blanks cannot be told apart.
			if (s.length() == shown.length()) {
				boolean same = true;
				for (int i = 0; i < s.length() && same; i++) {
					same = shown.charAt(i) == '_' || shown.charAt(i) == s.charAt(i);
				}
				if (same) {
					return s;
				}
			}
		}
		// Reaching here means the shown text came from none of the lesson's lines.
		throw new AssertionError("no line like " + shown);
	}

	/**
	 * Checks the twelve letter keys in order and taps the first enabled one whose label is exactly
	 * the letter; returns false if none fits.
	 */
	private static boolean tapKey(String letter) {
		int[] keys = { R.id.button_01, R.id.button_02, R.id.button_03, R.id.button_04, R.id.button_05, R.id.button_06,
				R.id.button_07, R.id.button_08, R.id.button_09, R.id.button_10, R.id.button_11, R.id.button_12 };
		for (int id : keys) {
			Button key = (Button) Screen.shown(id);
			if (key != null && key.isEnabled() && letter.equals(String.valueOf(key.getText()))) {
				key.performClick();
				return true;
			}
		}
		return false;
	}

	@Test
	public void aWordOrderTestPutsTheWordsInOrderAndSavesTheScore() throws Exception {
		openLessonOne();
		tap(activity.getString(R.string.lesson_home_take_test));
		tap(StringUtils.getStringWordOrder());
		tap(activity.getString(R.string.ok));
		Screen.settle(300);
		Vector<String[]> lines = db().getWordListData(null, null, "1", "EN", "DE", false);
		int count = 0;
		// Up to ten sentences, stopping early once the name prompt appears. count is raised before
		// each round, so it is 1 on the first.
		while (Screen.shown(R.id.name_field) == null && count++ < 10) {
			String nativeText = text(R.id.top_text_view);
			String learning = null;
			for (String[] line : lines) {
				// The English text is compared after StringUtils formatting for English, and the
				// last matching line wins.
				if (StringUtils.getFormattedString(line[0], "EN").equals(nativeText)) {
					learning = line[1];
				}
			}
			assertNotNull(nativeText, learning);
			ViewGroup tiles = (ViewGroup) Screen.shown(R.id.relative_layout);
			// Words are taken in the order StringUtils splits the German line, and each one goes
			// to a visible button tile with the same label.
			for (String word : StringUtils.getSplittedStrings(learning, "DE")) {
				boolean tapped = false;
				for (int i = 0; i < tiles.getChildCount() && !tapped; i++) {
					View tile = tiles.getChildAt(i);
					if (tile instanceof Button && tile.getVisibility() == View.VISIBLE && word.equals(String.valueOf(((Button) tile).getText()))) {
						// the first sentence's tiles are dragged down onto the answer, the others tapped
						if (count == 1) {
							drag(tile);
						} else {
							tile.performClick();
						}
						tapped = true;
					}
				}
				assertTrue(word + " has no tile", tapped);
			}
			// Next may appear only after the last tile lands, so the test waits for it.
			waitShown(R.id.next_button);
			click(R.id.next_button);
		}
		((EditText) Screen.shown(R.id.name_field)).setText("Ben");
		click(R.id.button_left);
		assertEquals("Ben", db().getScore("DE").get(0)[1]);
		assertEquals("100 %", db().getScore("DE").get(0)[2]);
		// Element 2 of the test progress is the word-order test's.
		assertEquals(20, db().getWrittenMultipleOrderBubbleFillProgressValue("DE", "1")[2]);
	}

	@Test
	public void aFillInTheBlankTestIsAnsweredByChoosingTheMissingWord() throws Exception {
		openLessonOne();
		tap(activity.getString(R.string.lesson_home_take_test));
		tap(StringUtils.getStringFillInTheBlank());
		Screen.settle(300);
		tap(activity.getString(R.string.ok));
		Vector<String[]> lines = db().getWordListData(null, null, "1", "EN", "DE", false);
		int count = 0;
		while (Screen.shown(R.id.name_field) == null && count++ < 10) {
			String shownText = text(R.id.bottom_text_view);
			// The blank is three underscores. The text around it picks the line and the answer,
			// e.g. "Guten ___!" gives the prefix "Guten " and the suffix "!", which leaves "Tag"
			// from "Guten Tag!".
			int blank = shownText.indexOf("___");
			assertTrue(shownText, blank >= 0);
			String prefix = shownText.substring(0, blank);
			String suffix = shownText.substring(blank + 3);
			String answer = null;
			String nativeText = text(R.id.top_text_view);
			for (String[] line : lines) {
				String s = line[1];
				// The English side must match exactly as well, which separates German lines that
				// share the same frame.
				if (line[0].equals(nativeText) && s.startsWith(prefix) && s.endsWith(suffix)) {
					answer = s.substring(prefix.length(), s.length() - suffix.length());
				}
			}
			assertNotNull(shownText, answer);
			ViewGroup choices = (ViewGroup) Screen.shown(R.id.relative_layout);
			assertTrue(answer + " not shown in " + Screen.texts(), Screen.tap(answer));
			// a second choice while the first is highlighted is not scored
			for (int i = 0; i < choices.getChildCount(); i++) {
				if (!answer.equals(((Button) choices.getChildAt(i)).getText().toString())) {
					choices.getChildAt(i).performClick();
					break;
				}
			}
			waitShown(R.id.next_button);
			// After the right choice, the blank is gone from the text.
			assertTrue(text(R.id.bottom_text_view).indexOf("___") < 0);
			click(R.id.next_button);
		}
		((EditText) Screen.shown(R.id.name_field)).setText("Cem");
		click(R.id.button_left);
		assertEquals("Cem", db().getScore("DE").get(0)[1]);
		assertEquals("100 %", db().getScore("DE").get(0)[2]);
		// Element 4 of the test progress is fill-in-the-blank's.
		assertEquals(20, db().getWrittenMultipleOrderBubbleFillProgressValue("DE", "1")[4]);
	}

	@Test
	public void didYouKnowOpensTheLessonsPageFromTheServerAndCountsAsDone() throws Exception {
		openLessonOne();
		tap(activity.getString(R.string.did_you_know));
		assertEquals(activity.getString(R.string.did_you_know), text(R.id.title_text_view));
		String url = shadowOf((WebView) Screen.shown(R.id.web_view)).getLastLoadedUrl();
		// The WebView points at the local server, at a page named by the spoken language and the
		// lesson number padded to three digits.
		assertTrue(url, url.startsWith("http://127.0.0.1:") && url.endsWith("/did_you_know/EN001.HTM"));
		// The shadow WebView loads nothing itself, so the page is fetched here to prove the server
		// serves it.
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, connection.getResponseCode());
		connection.disconnect();
		// Element 3 is the did-you-know progress, full at 20 once the page has opened.
		assertEquals(20, db().getWordListFlashCardTakeTestDidYouKnowProgressValue("DE", "1")[3]);
	}
}
