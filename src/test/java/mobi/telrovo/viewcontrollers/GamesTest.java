/*
 * Plays each game reachable from Extras in the running app and checks the scores and counters a
 * user would see. Each test opens the app with EN and DE as its two languages. It reaches a game
 * by tapping the texts shown on screen, and reads the expected answers from the app's own
 * DatabaseAccessor so that it can pick a right or a wrong option on purpose. Time moves only when
 * the test advances it through Screen.settle or by idling the main looper, so every wait is a loop
 * with a fixed number of rounds. tearDown winds the activity down and stops the server that start
 * brought up.
 */
package mobi.telrovo.viewcontrollers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.utils.Constants;
import com.android.utils.FileUtils;
import com.android.utils.StringUtils;
import com.android.utils.Utils;
import com.bappi.db.DatabaseAccessor;
import com.ui.MappingView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
import org.robolectric.shadows.ShadowMediaPlayer;

/** Extras' games: find the missing word, catch the word, numbers 1-100, opposites and the language quiz. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GamesTest {

	/**
	 * Set only by start, so it stays null when a test fails before launching, and tearDown then
	 * skips it.
	 */
	private ActivityController<FiftyLanguagesActivity> controller;

	@After
	public void tearDown() {
		if (controller != null) {
			// Runs the activity through pause, stop and destroy in lifecycle order before the
			// server goes down.
			controller.pause().stop().destroy();
		}
		// Runs even when start was never reached.
		App.stopServer();
	}

	private FiftyLanguagesActivity start() throws Exception {
		// The server is started before App.start launches the activity, and DE becomes the
		// learning language here.
		App.startServer();
		controller = App.start("EN", "DE");
		return controller.get();
	}

	private static void tap(String text) {
		// On failure the message lists every text on screen, which shows where navigation went
		// instead; the 300 ms settle lets the tap's screen change finish before the next step.
		assertTrue(text + " not shown in " + Screen.texts(), Screen.tap(text));
		Screen.settle(300);
	}

	private static String text(int id) {
		// Casts whatever Screen.shown returns, so the view must be shown: a missing view gives
		// null and getText then throws.
		return String.valueOf(((TextView) Screen.shown(id)).getText());
	}

	/** Runs the main looper and its clock until the view with this id shows the text, or about five seconds have passed. */
	private static void awaitText(int id, String text) {
		// Checks for null before calling text, because the view may not exist yet; after 50 rounds
		// the loop gives up without failing, so each call is followed by an assertEquals.
		for (int i = 0; i < 50 && (Screen.shown(id) == null || !text.equals(text(id))); i++) {
			Screen.settle(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/** Extras, Play game, and the vocabulary download it offers while the files are still missing. */
	private static void openGames(FiftyLanguagesActivity activity) {
		// Waits at most 100 rounds of 100 ms for the preference that marks the vocabulary files as
		// downloaded, and leaves early once it is true.
		for (int i = 0; i < 100 && !App.preferences().getBoolean(Constants.KEY_VOCAB_FILES_DOWNLOAD, false); i++) {
			Screen.settle(100);
		}
		tap(activity.getString(R.string.extras));
		tap(activity.getString(R.string.play_game));
		// Screen.tap returns false when no OK is shown, so the download wait below runs only when
		// the app offered the download.
		if (Screen.tap(activity.getString(R.string.ok))) {
			for (int i = 0; i < 100 && !Screen.texts().contains(activity.getString(R.string.catch_the_word)); i++) {
				Screen.settle(100);
			}
		}
		// Holds on either path: the game list with Catch the word must be on screen.
		assertTrue(Screen.texts().toString(), Screen.texts().contains(activity.getString(R.string.catch_the_word)));
		assertEquals(activity.getString(R.string.play_game), text(R.id.title_text_view));
	}

	@Test
	public void findMissingShowsTheImagesThenAsksForTheMissingWordInTheLanguageChosenInItsSettings() throws Exception {
		// One second to memorise (the settings offer 3 to 30) keeps the test short.
		App.preferences().edit().putInt("NUMBER_OF_SECS_KEY", 1).commit();
		// Started after the preference is written, so the game reads the one-second setting.
		FiftyLanguagesActivity activity = start();
		openGames(activity);
		tap(activity.getString(R.string.find_missing));
		assertEquals(activity.getString(R.string.memorize_the_images), text(R.id.label_view));

		// Settings are opened while the images are still being memorised.
		Screen.shown(R.id.button_settings).performClick();
		Screen.settle(300);
		Screen.shown(R.id.rb_learn).performClick();
		// The default of 2 in getInt makes this pass only if choosing the learn button actually
		// stored 0.
		assertEquals(0, App.preferences().getInt("KEY_FIND_MISSING_LANGUAGES", 2));
		// Back closes the settings; awaitText then waits for the question phase.
		activity.onBackPressed();
		awaitText(R.id.label_view, activity.getString(R.string.what_is_missing));

		assertEquals(activity.getString(R.string.what_is_missing), text(R.id.label_view));
		// With only the learning language chosen, the native label is not shown while the learning
		// label carries a word.
		assertNull(Screen.shown(R.id.tv_native_1));
		assertTrue(text(R.id.tv_learning_1).length() > 0);
		assertEquals("00 00", text(R.id.score_view));
		Screen.shown(R.id.clickable_view_1).performClick();
		// Gives the game 4.5 s to score the tap; option 1 may be right or wrong, so either counter
		// of the two-part score may have risen, as in 01 00 or 00 01.
		Screen.settle(4500);
		String score = text(R.id.score_view);
		assertTrue(score, score.equals("01 00") || score.equals("00 01"));
	}

	@Test
	public void catchTheWordCountsAWordDroppedIntoItsTopic() throws Exception {
		FiftyLanguagesActivity activity = start();
		openGames(activity);
		tap(activity.getString(R.string.catch_the_word));
		Screen.settle(500);

		// Maps each word text (word[1]) to its topic label (topic[2]); if a word appears in two
		// topics, the later topic wins.
		Map<String, String> topicOfWord = new HashMap<String, String>();
		DatabaseAccessor db = activity.getDatabaseAccessor();
		for (String[] topic : db.getVocabularyTopics("EN", "DE", false)) {
			for (String[] word : db.getVocabularyWords(topic[0], "DE", false)) {
				topicOfWord.put(word[1], topic[2]);
			}
		}
		int[] containers = { R.id.container_1, R.id.container_2, R.id.container_3, R.id.container_4 };
		int[] labels = { R.id.tv_container_1, R.id.tv_container_2, R.id.tv_container_3, R.id.tv_container_4 };
		Screen.shown(R.id.tv_start).performClick();
		Screen.settle(300);
		// Polls at most 200 steps of 20 ms of looper time until the fourth topic box is shown,
		// which marks the round as running.
		for (int i = 0; i < 200 && Screen.shown(R.id.container_4) == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		String word = String.valueOf(((TextView) activity.findViewById(R.id.tv_word)).getText());
		assertTrue(word, topicOfWord.containsKey(word));
		// Clicks only the box whose label equals the word's topic; if no label matches, nothing is
		// clicked and the success assert below fails.
		for (int i = 0; i < 4; i++) {
			if (topicOfWord.get(word).equals(text(labels[i]))) {
				Screen.shown(containers[i]).performClick();
			}
		}
		assertEquals("1", text(R.id.tv_success_count));
		assertEquals("0", text(R.id.tv_failour_count));

		// the next word reaches the topics unanswered and turns red: a tap then counts for nothing
		TextView next = (TextView) activity.findViewById(R.id.tv_word);
		// Gives the unanswered word at most 3000 steps of 20 ms, about a minute of looper time, to
		// turn red.
		for (int i = 0; i < 3000 && next.getCurrentTextColor() != Color.RED; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		assertEquals(Color.RED, next.getCurrentTextColor());
		// Taps the right topic once more, and the success count must still be 1.
		for (int i = 0; i < 4; i++) {
			if (topicOfWord.get(String.valueOf(next.getText())).equals(text(labels[i]))) {
				Screen.shown(containers[i]).performClick();
			}
		}
		assertEquals("1", text(R.id.tv_success_count));
	}

	@Test
	public void numbersReadingComprehensionCountsTheRightWordAndGoesToTheNextNumber() throws Exception {
		FiftyLanguagesActivity activity = start();
		tap(activity.getString(R.string.extras));
		tap(activity.getString(R.string.number_1_to_100));
		assertEquals(activity.getString(R.string.number_1_to_100), text(R.id.title_text_view));
		tap(StringUtils.getStringReadingComprehension());
		Screen.settle(500);

		// The title shows the question's place in the round of ten.
		assertEquals("1/10", text(R.id.title_text_view));
		Map<String, String> words = new HashMap<String, String>();
		for (String[] row : activity.getDatabaseAccessor().getNumberLessonData(null, null, "EN", "DE", false)) {
			// Keys each word by row[0] plus one: a row whose first column is 4 answers the number
			// 5 shown at the top.
			words.put(Integer.toString(Integer.parseInt(row[0]) + 1), row[1]);
		}
		String wanted = words.get(text(R.id.top_text_view));
		assertNotNull(wanted);
		// Taps the option by its text and passes only if that text is on screen.
		assertTrue(Screen.tap(wanted));
		assertEquals("1", text(R.id.success_count));
		awaitText(R.id.title_text_view, "2/10");
		assertEquals("2/10", text(R.id.title_text_view));

		// offline and with no number sounds, the answers go on without sound: a wrong one is marked and unlocks,
		// then the right one moves on
		goOfflineWithoutNumberSounds(activity);
		wanted = words.get(text(R.id.top_text_view));
		View wrong = null;
		// Keeps the last option whose text differs from the right word; if every option matched,
		// wrong would stay null.
		for (int id : OPTIONS) {
			wrong = wanted.equals(text(id)) ? wrong : Screen.shown(id);
		}
		wrong.performClick();
		assertEquals("1", text(R.id.error_count));
		// the tap returns at once, and the mark stays for a second
		assertEquals(R.drawable.button_fill_in_the_blank_background_error, shadowOf(wrong.getBackground()).getCreatedFromResId());
		// Advances the looper one second so the wrong mark clears and the options take taps again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertTrue(Screen.tap(wanted));
		assertEquals("2", text(R.id.success_count));
		awaitText(R.id.title_text_view, "3/10");
		assertEquals("3/10", text(R.id.title_text_view));
	}

	/**
	 * The four answer views, in screen order.
	 */
	private static final int[] OPTIONS = { R.id.text_view1, R.id.text_view2, R.id.text_view3, R.id.text_view4 };

	private static void goOfflineWithoutNumberSounds(FiftyLanguagesActivity activity) {
		// A null active network makes the app see no connection.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		for (int number = 0; number <= 100; number++) {
			// Deletes the local file that getLocalFile gives for each number from 0 to 100, passed
			// as number times 20; a file that does not exist just makes delete return false, which
			// is ignored.
			FileUtils.getLocalFile(activity, number * 20).delete();
		}
	}

	@Test
	public void numbersListeningComprehensionHeardOfflineStillTakesTheAnswersAndMovesOn() throws Exception {
		FiftyLanguagesActivity activity = start();
		tap(activity.getString(R.string.extras));
		tap(activity.getString(R.string.number_1_to_100));
		// Done before choosing the listening mode, so the first number has neither a connection
		// nor a sound file.
		goOfflineWithoutNumberSounds(activity);
		tap(StringUtils.getStringListeningComprehension());
		Screen.settle(500);
		assertEquals("1/10", text(R.id.title_text_view));

		// Presses the play button at the top, which has no sound to play.
		Screen.shown(R.id.top_image_button).performClick();
		// each wrong answer unlocks after a second; the right one moves on
		for (int i = 0; i < OPTIONS.length && "1/10".equals(text(R.id.title_text_view)); i++) {
			// Taps the options in order; the loop stops at the first tap that moves the title past
			// 1/10, and each tap is followed by 3 s of looper time.
			Screen.shown(OPTIONS[i]).performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		}
		// However many wrong taps came first, exactly one success is counted.
		assertEquals("1", text(R.id.success_count));
		assertEquals("2/10", text(R.id.title_text_view));
	}

	@Test
	public void learnNumbersPlaysAllWithAPauseInWhichItCanBeStopped() throws Exception {
		// Every media source reports a duration of 1000 ms and no preparation delay, so players
		// prepare and report playing without real audio.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		FiftyLanguagesActivity activity = start();
		tap(activity.getString(R.string.extras));
		tap(activity.getString(R.string.number_1_to_100));
		tap(StringUtils.getStringLearnNumbers());
		Screen.shown(R.id.button_menu).performClick();
		Screen.settle(300);
		Screen.shown(R.id.button_play_all).performClick();
		// Waits at most 100 rounds of 50 ms for play-all to create its player.
		for (int i = 0; i < 100 && Utils.getMediaPlayerRec() == null; i++) {
			Screen.settle(50);
		}
		assertTrue(Utils.getMediaPlayerRec().isPlaying());

		// the pause after a number waits on the UI thread's queue, so play-all can be stopped in it
		MediaPlayer first = Utils.getMediaPlayerRec();
		// Ends the first number; the same player must still be current afterwards, meaning the
		// next number waits behind the pause.
		shadowOf(first).invokeCompletionListener();
		assertSame(first, Utils.getMediaPlayerRec());
		Screen.shown(R.id.button_menu).performClick();
		Screen.settle(300);
		// While play-all runs, its menu button reads Stop.
		assertEquals(activity.getString(R.string.stop), text(R.id.button_play_all));
		Screen.shown(R.id.button_play_all).performClick();
		// Idles past the pause, so a next number that was still queued would have started by now
		// had the stop not cancelled it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		Screen.settle(500);
		assertNull(Utils.getMediaPlayerRec());
	}

	@Test
	public void oppositesOpenAfterTheOnePurchaseOfferAndARoundOfMatchedPairsScoresFour() throws Exception {
		FiftyLanguagesActivity activity = start();
		tap(activity.getString(R.string.extras));
		tap(activity.getString(R.string.opposites));
		// The first tap on Nouns shows the purchase offer instead of the game, so the mapping view
		// is still absent; the second tap opens it.
		tap(activity.getString(R.string.nouns));
		assertNull(Screen.shown(R.id.mapping_view));
		tap(activity.getString(R.string.nouns));
		Screen.settle(4500);

		MappingView mapping = (MappingView) Screen.shown(R.id.mapping_view);
		assertNotNull(mapping);
		Map<String, String> leftOf = new HashMap<String, String>();
		// Maps each right-hand word (pair[1]) to its left-hand partner (pair[0]).
		for (String[] pair : activity.getDatabaseAccessor().getOppositesData(1, 100, "DE", "EN", true)) {
			leftOf.put(pair[1], pair[0]);
		}
		List<Button> rights = new ArrayList<Button>();
		Map<String, Button> lefts = new HashMap<String, Button>();
		// Buttons whose text is a right-hand word are the ones to drag; every other button is a
		// left-hand target, looked up by its text.
		for (int i = 0; i < mapping.getChildCount(); i++) {
			if (mapping.getChildAt(i) instanceof Button) {
				Button button = (Button) mapping.getChildAt(i);
				if (leftOf.containsKey(button.getText().toString())) {
					rights.add(button);
				} else {
					lefts.put(button.getText().toString(), button);
				}
			}
		}
		assertEquals(4, lefts.size());
		// The user drags three; the last one then moves into its place by itself.
		for (Button right : rights.subList(0, 3)) {
			// Drops each of the first three right-hand words onto the row of its partner.
			drag(right, lefts.get(leftOf.get(right.getText().toString())));
		}
		assertEquals("3", text(R.id.success_count));
		// Within 600 ms the fourth word moves on its own and is scored, with no errors.
		Screen.settle(600);
		assertEquals("4", text(R.id.success_count));
		assertEquals("0", text(R.id.error_count));
	}

	/** Drags a button of the right column onto the row of the given button of the left column. */
	private static void drag(Button right, Button left) {
		// The margins are each button's place in the RelativeLayout; the press starts at the right
		// button's margins and the release ends at the left button's margins, 50 ms later, and
		// both events go to the right button, which receives the whole gesture.
		RelativeLayout.LayoutParams from = (RelativeLayout.LayoutParams) right.getLayoutParams();
		RelativeLayout.LayoutParams to = (RelativeLayout.LayoutParams) left.getLayoutParams();
		long now = SystemClock.uptimeMillis();
		right.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from.leftMargin, from.topMargin, 0));
		right.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, to.leftMargin, to.topMargin, 0));
		// Lets the drop's handling finish before the next drag.
		Screen.settle(50);
	}

	@Test
	public void theLanguageQuizAsksForTheCapitalOfACountryAndShowsTheCountryOnARightAnswer() throws Exception {
		FiftyLanguagesActivity activity = start();
		tap(activity.getString(R.string.extras));
		tap(activity.getString(R.string.language_quiz));
		// Chooses capital questions that show the country, limited to Europe.
		tap(StringUtils.getStringFindCapital());
		tap(StringUtils.getStringShowCountry());
		tap(StringUtils.getStringEurope());
		Screen.settle(500);

		assertEquals("1/10", text(R.id.title_text_view));
		Map<String, String> capitals = new HashMap<String, String>();
		for (String[] country : activity.getDatabaseAccessor().getCountryData("Europe")) {
			// Maps the country name (country[1]) to its capital (country[4]).
			capitals.put(country[1], country[4]);
		}
		String country = text(R.id.top_text_view);
		assertTrue(country, capitals.containsKey(country));
		assertTrue(Screen.tap(capitals.get(country)));
		assertEquals("1", text(R.id.success_count));
		// After a right answer the country name appears at the bottom.
		assertEquals(country, text(R.id.bottom_country_view));
		awaitText(R.id.title_text_view, "2/10");
		assertEquals("2/10", text(R.id.title_text_view));
	}
}
