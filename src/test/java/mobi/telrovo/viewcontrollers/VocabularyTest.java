/*
 * Drives the vocabulary screens of FiftyLanguagesActivity under Robolectric, started with German
 * and Spanish. Each test walks in from Extras and Vocabulary by tapping shown texts, then checks
 * what Screen reports as shown, the picture and sound files on disk, and the download flags in
 * App.preferences(). Every wait goes through waitUntil, which settles the screen between checks
 * and fails the test if time runs out. setUp starts the server before the activity, and tearDown
 * stops them in reverse order, so each test gets its own server and activity.
 */
package mobi.telrovo.viewcontrollers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.utils.Constants;
import com.android.utils.FileUtils;
import com.android.utils.Utils;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

/** Vocabulary: areas and items, the number test, topics, slides, word list, reading and listening comprehension. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VocabularyTest {

	/**
	 * The word's index plus one gives its digit, so "tres" at index 2 is expected on the card
	 * showing "3".
	 */
	private static final List<String> ES_NUMBERS = Arrays.asList("uno", "dos", "tres", "cuatro", "cinco", "seis", "siete", "ocho", "nueve", "diez");

	/**
	 * Kept so that tearDown can take the activity through pause, stop and destroy.
	 */
	private ActivityController<FiftyLanguagesActivity> controller;
	private FiftyLanguagesActivity activity;

	@Before
	public void setUp() throws Exception {
		App.startServer();
		controller = App.start("DE", "ES");
		activity = controller.get();
		// the start queues the vocabulary pictures and both languages' word sounds (the native one last)
		waitUntil(new Check() {
			public boolean ok() {
				return App.preferences().getBoolean(Constants.KEY_VOCAB_AUDIO_FILES_DOWNLOAD + "DE", false);
			}
		}, 20000);
	}

	/**
	 * JUnit runs this even when setUp fails, so controller may still be null if App.start threw;
	 * the server is stopped in either case.
	 */
	@After
	public void tearDown() {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		App.stopServer();
	}

	private interface Check {
		boolean ok();
	}

	/**
	 * The check runs before each 100 ms settle, and the closing assertTrue runs it once more, so a
	 * check that turns true right at the deadline still passes; one that never does fails after
	 * about millis plus one settle.
	 */
	private static void waitUntil(Check check, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!check.ok() && System.currentTimeMillis() < end) {
			Screen.settle(100);
		}
		assertTrue(check.ok());
	}

	private static void waitForText(final String text, long millis) {
		waitUntil(new Check() {
			public boolean ok() {
				return Screen.texts().contains(text);
			}
		}, millis);
	}

	/**
	 * Fails with the missing text as the message, then settles 300 ms so the screen the tap opens
	 * is up before the next step.
	 */
	private static void tap(String text) {
		assertTrue(text + " is not shown", Screen.tap(text));
		Screen.settle(300);
	}

	/**
	 * Screen.shown gives null for a view that is not shown (the number test relies on that for
	 * test_next), so this asserts presence before clicking.
	 */
	private static void click(int id) {
		View view = Screen.shown(id);
		assertNotNull(view);
		view.performClick();
		Screen.settle(150);
	}

	private static String text(int id) {
		return String.valueOf(((TextView) Screen.shown(id)).getText());
	}

	/**
	 * Resolves the path through the app's own FileUtils, so tests look at the same files the app
	 * downloads.
	 */
	private File file(String folder, String name) {
		return FileUtils.getFiftyLangFile(activity, folder, name);
	}

	/** Extras -> Vocabulary -> "Nomen" -> the topic "Essen": its menu. */
	private void openFoodTopic() {
		tap(activity.getString(R.string.extras));
		tap(activity.getString(R.string.vocabulary));
		tap("Nomen");
		waitForText("comida", 3000);
		tap("Essen");
		waitForText(activity.getString(R.string.slides), 3000);
	}

	/** The words of topic 1 (food) in the given language, by word id. */
	private Map<String, String> foodWords(String code) {
		Map<String, String> words = new HashMap<String, String>();
		for (String[] word : activity.getDatabaseAccessor().getVocabularyWords("1", code, false)) {
			words.put(word[0], word[1]);
		}
		return words;
	}

	/**
	 * Same order as the texts in options(), so index i in one list is the tappable area for text i
	 * in the other.
	 */
	private static List<Integer> optionIds() {
		return Arrays.asList(R.id.relative_layout_1, R.id.relative_layout_2, R.id.relative_layout_3, R.id.relative_layout_4);
	}

	private static List<String> options() {
		List<String> texts = new ArrayList<String>();
		for (int id : Arrays.asList(R.id.text_view_1, R.id.text_view_2, R.id.text_view_3, R.id.text_view_4)) {
			texts.add(text(id));
		}
		return texts;
	}

	@Test
	public void anAreaOpensItsItemsWithPictureAndASoundFetchedFromTheServer() {
		tap(activity.getString(R.string.extras));
		tap(activity.getString(R.string.vocabulary));
		assertTrue(Screen.texts().containsAll(Arrays.asList("Grundlagen", "Básico", "6", "Farben", "Colores", "8")));

		tap("Farben");
		assertTrue(Screen.texts().containsAll(Arrays.asList("Farben", "rojo", "rot", "azul", "blau")));
		assertNotNull(((ImageView) Screen.shown(R.id.list_image)).getDrawable());

		// The file must be absent before the tap, so a non-empty file afterwards shows that
		// tapping "rojo" fetched it.
		File sound = file("ES", "ESvocab_item_0017.mp3");
		assertFalse(sound.exists());
		tap("rojo");
		waitUntil(new Check() {
			public boolean ok() {
				return sound.length() > 0;
			}
		}, 5000);
	}

	@Test
	public void theOppositesAreaListsItsWordTypesAndThenPairs() {
		tap(activity.getString(R.string.extras));
		tap(activity.getString(R.string.vocabulary));
		tap("Gegensätze");
		assertTrue(Screen.texts().containsAll(Arrays.asList("Gegensätze", "Nomen", "Verben", "Adjektive")));

		tap("Nomen");
		assertTrue(Screen.texts().containsAll(Arrays.asList("día", "noche", "Tag", "Nacht")));
	}

	@Test
	public void theNumberReadingTestCountsRightAndWrongAndEndsWithTheScore() {
		tap(activity.getString(R.string.extras));
		tap(activity.getString(R.string.vocabulary));
		tap("Zahlen");
		tap(activity.getString(R.string.reading_comprehension));

		List<Integer> cards = Arrays.asList(R.id.test_card_1, R.id.test_card_2, R.id.test_card_3, R.id.test_card_4);
		for (int question = 0; question < 10; question++) {
			// Brackets are stripped before the lookup, so "[tres]" becomes "tres".
			String word = text(R.id.test_question_word).replace("[", "").replace("]", "");
			// A word not in ES_NUMBERS gives indexOf -1 and so "0", which matches no card; right
			// stays null and the assert below fails with the word as its message.
			String digits = Integer.toString(ES_NUMBERS.indexOf(word) + 1);
			View right = null;
			View wrong = null;
			// Any card not showing the digits counts as a wrong one; of those, the last in card
			// order is kept.
			for (int id : cards) {
				View card = Screen.shown(id);
				if (digits.equals(String.valueOf(((TextView) card.findViewById(R.id.test_digits)).getText()))) {
					right = card;
				} else {
					wrong = card;
				}
			}
			assertNotNull(word, right);
			// Only on the first question: a wrong tap sets the wrong count to 1 and no Next button
			// appears yet.
			if (question == 0) {
				wrong.performClick();
				assertEquals("1", text(R.id.test_wrong));
				assertEquals(null, Screen.shown(R.id.test_next));
			}
			// After each right tap the right count equals question + 1, so ten questions end at
			// 10.
			right.performClick();
			assertEquals(Integer.toString(question + 1), text(R.id.test_right));
			click(R.id.test_next);
		}

		// 10 right, 1 wrong: 1000 / 11
		assertTrue(Screen.texts().contains(activity.getString(R.string.session_completed)));
		// 1000 / 11 is 90.9, and the expected text holds only the whole part, 90.
		assertTrue(Screen.texts().toString(), Screen.texts().contains(activity.getString(R.string.your_score, "90 / 100")));
		// After the center button, the reading-comprehension entry and "uno" are expected on
		// screen again.
		click(R.id.button_center);
		assertTrue(Screen.texts().contains(activity.getString(R.string.reading_comprehension)));
		assertTrue(Screen.texts().contains("uno"));
	}

	@Test
	public void missingVocabularyIsDownloadedAfterAskingThenTheTopicsAndTheirMenuOpen() {
		// the downloaded vocabulary is gone (storage cleared)
		File root = file("VOCAB", "x").getParentFile().getParentFile();
		// The grandparent of a VOCAB path is the folder holding VOCAB; deleteAll removes it with
		// all it contains.
		deleteAll(root);
		// commit writes the flags before the taps below, so the app sees vocabulary and both sound
		// sets as not downloaded.
		App.preferences().edit().putBoolean(Constants.KEY_VOCAB_FILES_DOWNLOAD, false)
				.putBoolean(Constants.KEY_VOCAB_AUDIO_FILES_DOWNLOAD + "ES", false)
				.putBoolean(Constants.KEY_VOCAB_AUDIO_FILES_DOWNLOAD + "DE", false).commit();

		tap(activity.getString(R.string.extras));
		tap(activity.getString(R.string.vocabulary));
		tap("Nomen");
		assertTrue(Screen.texts().contains(activity.getString(R.string.vocabulary_download_message)));

		// Accepts the download offer; the 10 s wait covers pictures and both languages' sounds.
		click(R.id.button_left);
		waitForText("comida", 10000);
		assertTrue(Screen.texts().containsAll(Arrays.asList("Nomen", "Essen", "Tiere", "animales")));
		assertTrue(App.preferences().getBoolean(Constants.KEY_VOCAB_FILES_DOWNLOAD, false));
		assertTrue(App.preferences().getBoolean(Constants.KEY_VOCAB_AUDIO_FILES_DOWNLOAD + "ES", false));
		assertTrue(App.preferences().getBoolean(Constants.KEY_VOCAB_AUDIO_FILES_DOWNLOAD + "DE", false));
		// One picture and one sound for each language must now be non-empty on disk.
		assertTrue(file("VOCAB", "vocab_x01.jpg").length() > 0);
		assertTrue(file("ES", "ESvocab_0001.mp3").length() > 0);
		assertTrue(file("DE", "DEvocab_x01.mp3").length() > 0);

		tap("Essen");
		waitForText(activity.getString(R.string.slides), 3000);
		assertTrue(Screen.texts().containsAll(Arrays.asList("Essen", activity.getString(R.string.lesson_home_wordlist),
				activity.getString(R.string.reading_comprehension), activity.getString(R.string.listening_comprehension))));
	}

	@Test
	public void withoutAConnectionTheVocabularyDownloadAsksToGoOnline() {
		deleteAll(file("VOCAB", "x").getParentFile().getParentFile());
		App.preferences().edit().putBoolean(Constants.KEY_VOCAB_FILES_DOWNLOAD, false).commit();
		// The shadow then reports no active network; only the vocabulary flag was reset here, the
		// sound flags are left as setUp made them.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		tap(activity.getString(R.string.extras));
		tap(activity.getString(R.string.vocabulary));
		tap("Nomen");
		click(R.id.button_left);

		assertTrue(Screen.texts().contains(activity.getString(R.string.go_online_to_install_vocabulary)));
		assertFalse(Screen.texts().contains("comida"));
		// The flag staying false shows nothing was recorded as installed.
		assertFalse(App.preferences().getBoolean(Constants.KEY_VOCAB_FILES_DOWNLOAD, false));
	}

	/**
	 * Depth first, because File.delete fails on a directory that still has entries; listFiles
	 * gives null for a plain file, which ends the recursion there, and a failed delete is ignored.
	 */
	private static void deleteAll(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteAll(child);
			}
		}
		file.delete();
	}

	@Test
	public void slidesShowAPictureThenEachWordWithItsTranslation() {
		openFoodTopic();
		tap(activity.getString(R.string.slides));
		ViewGroup grid = (ViewGroup) Screen.shown(R.id.gridview);
		assertNotNull(grid);
		assertNotNull(((ImageView) grid.getChildAt(0)).getDrawable());

		// The first grid cell opens the topic's first word, "manzana" with "Apfel".
		grid.getChildAt(0).performClick();
		Screen.settle(300);
		assertTrue(Screen.texts().containsAll(Arrays.asList("manzana", "Apfel")));
		assertNotNull(((ImageView) Screen.shown(R.id.list_image)).getDrawable());

		click(R.id.button_next);
		assertTrue(Screen.texts().containsAll(Arrays.asList("pan", "Brot")));
		// Two steps back from "pan" pass "manzana" and wrap around.
		click(R.id.button_prev);
		click(R.id.button_prev);
		// before the first word comes the topic's last one
		List<String[]> spanish = activity.getDatabaseAccessor().getVocabularyWords("1", "ES", false);
		// The last Spanish row's id looks up the German text, so the check assumes the slides
		// follow the order getVocabularyWords returns.
		String last = spanish.get(spanish.size() - 1)[0];
		assertTrue(Screen.texts().containsAll(Arrays.asList(spanish.get(spanish.size() - 1)[1], foodWords("DE").get(last))));
	}

	@Test
	public void theWordListShowsBothLanguagesFetchesAMissingSoundAndShowsOtherLanguages() {
		openFoodTopic();
		tap(activity.getString(R.string.lesson_home_wordlist));
		assertTrue(Screen.texts().containsAll(Arrays.asList("manzana", "Apfel", "pan", "Brot")));

		// assertTrue on delete needs the file to exist, which setUp's wait ensures because the
		// Spanish sounds are queued before the German ones.
		final File sound = file("ES", "ESvocab_0002.mp3");
		assertTrue(sound.delete());
		tap("pan");
		waitUntil(new Check() {
			public boolean ok() {
				return sound.length() > 0;
			}
		}, 5000);

		// The other-languages view starts on "Apfel" with English as its first flag; flag 1 shows
		// "apple", and Next moves it on to "Brot".
		click(R.id.other_languages_button);
		assertEquals("Apfel", text(R.id.tv_text));
		assertEquals("EN", text(R.id.tv_code_1));
		click(R.id.view_flag_1);
		assertEquals("apple", text(R.id.tv_other_language));
		click(R.id.button_close);
		click(R.id.button_next);
		assertEquals("Brot", text(R.id.tv_text));
		click(R.id.button_close);

		// play-all, once warned: the pause after a word waits on the UI thread's queue, so play-all can be stopped in it
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		click(R.id.button_play_all);
		// Dismisses the warning that play-all shows first.
		tap(activity.getString(R.string.ok));
		MediaPlayer first = Utils.getMediaPlayerRec();
		assertTrue(first.isPlaying());
		shadowOf(first).invokeCompletionListener();
		// Completing the first word does not swap the recorded player at once, since the next word
		// waits in the pause.
		assertSame(first, Utils.getMediaPlayerRec());
		// Tapping play-all again during the pause stops it; idling the main looper past that 1.5 s
		// pause leaves no recorded player.
		click(R.id.button_play_all);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertNull(Utils.getMediaPlayerRec());
	}

	@Test
	public void readingComprehensionMarksAWrongAnswerAndMovesOnAfterTheRightOne() {
		openFoodTopic();
		tap(activity.getString(R.string.reading_comprehension));
		Map<String, String> german = foodWords("DE");
		Map<String, String> spanish = foodWords("ES");
		String shown = text(R.id.word_view);
		String answer = null;
		// Finds the id whose German text is shown and takes the Spanish word for it; with no match
		// answer stays null, and the contains check below fails with the word and options as its
		// message.
		for (Map.Entry<String, String> word : german.entrySet()) {
			if (word.getValue().equals(shown)) {
				answer = spanish.get(word.getKey());
			}
		}
		List<String> options = options();
		assertTrue(shown + " " + options, options.contains(answer));

		// Always picks an option other than the answer: if the answer is option 0 the wrong one is
		// 1, else it is 0.
		int wrong = answer.equals(options.get(0)) ? 1 : 0;
		Screen.shown(optionIds().get(wrong)).performClick();
		// the mark shows for a second, then the options are open again
		final int mark = Arrays.asList(R.id.ind_img_1, R.id.ind_img_2, R.id.ind_img_3, R.id.ind_img_4).get(wrong);
		waitUntil(new Check() {
			public boolean ok() {
				return Screen.shown(mark) == null;
			}
		}, 3000);
		Screen.settle(200);
		assertEquals(shown, text(R.id.word_view));

		Screen.shown(optionIds().get(options.indexOf(answer))).performClick();
		final String first = shown;
		// Waits up to 6 s for a new word, then checks it belongs to the topic and that no option
		// is left empty.
		waitUntil(new Check() {
			public boolean ok() {
				return !first.equals(text(R.id.word_view));
			}
		}, 6000);
		assertTrue(german.containsValue(text(R.id.word_view)));
		assertFalse(options().contains(""));
	}

	@Test
	public void listeningComprehensionWantsTheSoundFirstThenTakesTheWordHeard() {
		openFoodTopic();
		// Records each source the shadow player is given; MediaInfo(1, 0) makes every sound 1 ms
		// long, ready at once.
		final List<DataSource> played = new ArrayList<DataSource>();
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				played.add(source);
				return new ShadowMediaPlayer.MediaInfo(1, 0);
			}
		});
		tap(activity.getString(R.string.listening_comprehension));
		List<String> options = options();

		// Tapping an option before hearing the sound only shows a toast; the options stay the
		// same.
		Screen.shown(R.id.relative_layout_1).performClick();
		Screen.settle(200);
		View toast = ShadowToast.getLatestToast().getView();
		assertEquals(activity.getString(R.string.listen_sound_first), String.valueOf(((TextView) toast.findViewById(R.id.text)).getText()));
		assertEquals(options, options());

		click(R.id.top_image_button);
		String heard = null;
		for (Map.Entry<String, String> word : foodWords("DE").entrySet()) {
			// The four-digit padding turns id "2" into ESvocab_0002.mp3, matched against the last
			// source played to find the German word heard.
			File sound = file("ES", String.format("ESvocab_%04d.mp3", Integer.parseInt(word.getKey())));
			if (DataSource.toDataSource(sound.getAbsolutePath()).equals(played.get(played.size() - 1))) {
				heard = word.getValue();
			}
		}
		assertTrue(heard + " " + options, options.contains(heard));
		Screen.shown(optionIds().get(options.indexOf(heard))).performClick();
		// Waits up to 6 s for the options to change, which marks the answer as taken.
		final List<String> before = options;
		waitUntil(new Check() {
			public boolean ok() {
				return !before.equals(options());
			}
		}, 6000);
	}
}
