/*
 * Runs DatabaseAccessor under Robolectric against the database installed from the app's assets,
 * and checks the rows its many queries return. The queries cover languages, phrasebook lessons,
 * steps, the placement test, vocabulary, games, quizzes and grammar, and the assertions pin down
 * which column of each row holds what. The last test writes study plan entries, scores and
 * progress values and reads them back. Each test gets a fresh accessor from setUp, so no test
 * depends on another running first.
 */
package com.bappi.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.utils.Constants;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DatabaseAccessorTest {

	private Context context;
	private DatabaseAccessor db;

	@Before
	public void setUp() {
		// The accessor needs a real application context, because the database file and the assets
		// are reached through it.
		context = RuntimeEnvironment.getApplication();
		db = new DatabaseAccessor(context);
	}

	@Test
	public void databaseIsInstalledFromTheAssetsOnAFreshStart() throws Exception {
		// The first 15 bytes of a SQLite file spell "SQLite format 3", so reading them shows that
		// a real database file was installed.
		File file = context.getDatabasePath(DatabaseHelper.DATABASE_NAME);
		byte[] head = new byte[15];
		FileInputStream in = new FileInputStream(file);
		try {
			assertEquals(15, in.read(head));
		} finally {
			in.close();
		}
		assertEquals("SQLite format 3", new String(head, "US-ASCII"));
		// The pattern is matched against the name with a leading slash, as it would appear at the
		// end of a path.
		assertTrue(DatabaseHelper.DATABSE_FILE_PATTERN.matcher("/" + file.getName()).find());
		assertTrue(Arrays.asList(context.getAssets().list("db")).contains("part00.db"));
		// The user tables are there from the start.
		assertTrue(db.getScore("EN").isEmpty());
		assertTrue(db.getStudyPlan("ES", "EN").isEmpty());
	}

	@Test
	public void languagesCanBePickedAndNamedInEachOther() throws Exception {
		Set<String> codes = new HashSet<String>();
		// In each row, [0] is the language id and [2] its code; both spellings of the id lookup
		// must agree on it.
		for (String[] row : db.getLanguageList()) {
			codes.add(row[2]);
			assertEquals(row[0], db.getLanguageId(row[2]));
			assertEquals(row[0], db.getLanguageID(row[2]));
		}
		assertEquals(new HashSet<String>(Arrays.asList("EN", "DE", "ES", "FR")), codes);
		// An unknown code gives null.
		assertNull(db.getLanguageID("XX"));
		assertEquals("Französisch", db.getLanguageNames("DE").get("FR"));
		// A language without names gives an empty map, not null.
		assertTrue(db.getLanguageNames("IT").isEmpty());
		String[] german = db.getLanguageCodes().get(0);
		assertEquals("DE", german[1]);
		assertEquals("Deutsch", german[2]);
		assertEquals("Español", db.getLanKey().get("ES"));
		// getLanguageInfo returns JSON text whose rows have the same layout as getLanguageList,
		// with the id at [0] and the code at [2].
		JSONArray info = new JSONArray(db.getLanguageInfo());
		assertEquals(4, info.length());
		assertEquals(db.getLanguageId(info.getJSONArray(0).getString(2)), info.getJSONArray(0).getString(0));
	}

	@Test
	public void phrasebookLessonsHaveTwentyLinesInEveryLanguage() {
		String en = db.getLanguageId("EN");
		String es = db.getLanguageId("ES");
		Vector<String[]> lessons = db.getLessonInfos(en, "EN", 1, 10);
		assertTrue(lessons.size() >= 2);
		// [3] of a lesson row is its lesson number, here "1" for the first row of the range 1 to
		// 10.
		assertEquals("1", lessons.get(0)[3]);
		assertEquals("Greetings", db.getLessonName(en, "EN", 1)[0]);
		Vector<String[]> lines = db.getWordListData(en, es, "1", "EN", "ES", true);
		assertEquals(20, lines.size());
		assertEquals("Hello!", lines.get(0)[0]);
		assertEquals("¡Hola!", lines.get(0)[1]);
		// With the flag set, [2] of a phrasebook line is null.
		assertNull(lines.get(0)[2]);
		// Arguments are the language code, the lesson and the line within it.
		assertEquals("Salut !", db.getAWordListData("FR", "1", "1")[0]);
		Vector<String[]> cards = db.getFlashCardData(en, es, "2", "EN", "ES", true);
		assertEquals(20, cards.size());
		// Lessons hold 20 lines each, so lesson 2 begins at id (2 - 1) * 20 + 1 = 21.
		assertEquals("21", cards.get(0)[0]);
		for (String[] row : db.getWrittenTestData(en, es, "1", "EN", "ES", 10, 5, true)) {
			// [5] is one less than the id in [0], a zero-based position beside the one-based id.
			assertEquals(Integer.parseInt(row[0]) - 1, Integer.parseInt(row[5]));
		}
		Vector<String[]> questions = db.getTestData(en, es, 0, 0, "EN", "ES");
		assertEquals(10, questions.size());
		// getLessonId turns lesson number 1 and the English language id into the id the multiple
		// choice query takes; answers[0] is the right answer.
		String[] answers = db.getTestMCQ(en, questions.get(0)[0], Integer.toString(db.getLessonId(1, Integer.parseInt(en))), "EN", "ES");
		assertEquals(db.getAWordListData("EN", "1", questions.get(0)[0])[0], answers[0]);
		assertNotNull(answers[3]);
		String[] blank = db.getFillInTheBlankData(en, "1", "EN", true).get(0);
		// This fills [8] of the row with the Spanish text of the lesson in [4] and the line in
		// [2].
		db.loadCorrespondingString(blank, es, "ES", true);
		assertEquals(db.getAWordListData("ES", blank[4], blank[2])[0], blank[8]);
		assertEquals(10, db.getWordOrderData(en, "2", "EN", true).size());
		// With the arguments ("ES", "EN"), the archive name puts EN first: ENES.
		assertTrue(db.getLessonFileInfo(context, "ES", "EN")[2].endsWith("/lessons/ENES-all.zip"));
		assertEquals(2, db.getLessonNo(2));
	}

	@Test
	public void stepsAndPlacementTestGetTheirLinesAndWords() {
		String de = db.getLanguageId("DE");
		String fr = db.getLanguageId("FR");
		// The shipped course has the 100 lessons of the steps, and the ten placement levels their lines and words.
		for (int lesson = 1; lesson <= 100; lesson++) {
			for (int step = 0; step < 6; step++) {
				Vector<String[]> lines = db.getStepsLessonData(de, fr, Integer.toString(lesson), "DE", "FR", step, true);
				assertEquals(3, lines.size());
				assertEquals(Integer.toString((lesson - 1) * 20 + 3 + step * 3), lines.get(0)[4]);
			}
			assertEquals(20, db.getTargetLanguageData(fr, Integer.toString(lesson), "FR", true).size());
			for (int step = 0; step < 4; step++) {
				// Each lesson has 16 vocabulary ids, four per step: lesson 3, step 2 gives first =
				// 32 + 8 = 40 and the list "41,42,43,44".
				int first = (lesson - 1) * 16 + step * 4;
				assertEquals(4, db.getStepsVocabularyRandomWords(String.format("%d,%d,%d,%d", first + 1, first + 2, first + 3, first + 4), "FR", "DE", 4).size());
			}
		}
		assertEquals("Je", db.getTargetLanguageData(fr, "1", "FR", true).get(3)[0]);
		// This overload takes the lesson number first and returns the opening lines of that
		// lesson.
		String[] openers = db.getLessonName(1, fr, "FR");
		assertEquals("Salut !", openers[0]);
		Vector<String[]> placement = db.getPlacementTestLessonData(de, fr, 1, 10, "DE", "FR", true);
		assertEquals(12, placement.size());
		for (String[] row : placement) {
			// [5] is one less than [4], a zero-based position beside the id.
			assertEquals(Integer.parseInt(row[4]) - 1, Integer.parseInt(row[5]));
		}
		for (int level = 0; level < 10; level++) {
			// Each level covers 160 ids: level 0 runs from 1 to 160, level 9 from 1441 to 1600.
			assertEquals(12, db.getPlacementTestVocabularyRandomWords(level * 160 + 1, (level + 1) * 160, "FR", "DE", 12).size());
		}
	}

	@Test
	public void vocabularyTopicsAreasAndOppositesLineUpAcrossLanguages() {
		List<String[]> topics = db.getVocabularyTopics("EN", "DE", true);
		assertTrue(topics.size() >= 4);
		// getAVocabularyTopic takes the position in the topic list, so position 1 gives the name
		// at [2] of the second topic row.
		assertEquals(topics.get(1)[2], db.getAVocabularyTopic("DE", 1)[0]);
		List<String[]> german = db.getVocabularyWords(topics.get(0)[0], "DE", true);
		List<String[]> english = db.getVocabularyWords(topics.get(0)[0], "EN", true);
		assertEquals(english.size(), german.size());
		for (int i = 0; i < german.size(); i++) {
			// Word ids match position by position across languages, so the two lists can be read
			// side by side.
			assertEquals(german.get(i)[0], english.get(i)[0]);
		}
		// The last argument is a position in the list, not a word id.
		assertEquals(german.get(2)[1], db.getAVocabularyWord(topics.get(0)[0], "DE", 2)[0]);
		String id = german.get(0)[0];
		assertEquals(3, db.getVocabularyRandomWords(topics.get(0)[0], "EN", id, 3).size());
		assertEquals(english.get(0)[1], db.getVocabularyWord(topics.get(0)[0], "EN", id)[1]);
		assertEquals(7, db.getVocabAreaCount("DE", "EN"));
		assertFalse(db.hasVocabNumbers("ES", "EN"));
		assertTrue(db.hasVocabNumbers("DE", "FR"));
		// Areas are keyed by id, so a repeated id would keep only the last area.
		Map<Integer, DatabaseAccessor.VocabCategory> areas = new HashMap<Integer, DatabaseAccessor.VocabCategory>();
		for (DatabaseAccessor.VocabCategory area : db.getVocabCategories(0, "DE", "FR", true)) {
			areas.put(area.id, area);
		}
		DatabaseAccessor.VocabCategory numbers = areas.get(3902);
		// With ("DE", "FR"), the first code gives learningName ("Zahlen") and the second gives
		// nativeName ("Nombres").
		assertEquals("Nombres", numbers.nativeName);
		assertEquals("Zahlen", numbers.learningName);
		List<DatabaseAccessor.VocabItem> items = db.getVocabItems(numbers.onlyChildId, "DE", "FR", true, null);
		assertEquals(numbers.count, items.size());
		assertEquals("1", items.get(0).digits);
		assertEquals("eins", items.get(0).word);
		assertEquals("un", items.get(0).nativeWord);
		List<DatabaseAccessor.VocabCategory> groups = db.getOppositeGroups("DE", "FR");
		assertEquals(3, groups.size());
		assertEquals(3907, groups.get(0).id);
		// Passing the group code limits the items to that group, so their number must equal the
		// group's count.
		List<DatabaseAccessor.VocabItem> pairs = db.getVocabItems(3907, "DE", "FR", true, groups.get(0).code);
		assertEquals(groups.get(0).count, pairs.size());
		assertEquals("Tag", pairs.get(0).word);
		// nativeWord2 holds the opposite word ("nuit") in the native language.
		assertEquals("nuit", pairs.get(0).nativeWord2);
		assertTrue(db.hasOpposites("ES"));
		for (int type = 1; type <= 3; type++) {
			List<String[]> opposites = db.getOppositesData(type, 24, "ES", "EN", false);
			assertEquals(24, opposites.size());
			// With the last flag false, [2] of each opposite row is an empty string, not null.
			assertEquals("", opposites.get(0)[2]);
		}
	}

	@Test
	public void gamesGetTopicsWordsAndNumbers() {
		List<String[]> topics = db.getRandomTopics("ES", 4);
		assertEquals(4, topics.size());
		// Topic ids are joined with commas, the form getRandomWords takes.
		String ids = topics.get(0)[0] + "," + topics.get(1)[0] + "," + topics.get(2)[0] + "," + topics.get(3)[0];
		List<String[]> words = db.getRandomWords(ids, "ES", 5);
		assertEquals(5, words.size());
		// contains is a substring test, so it only shows that the word's [0] occurs somewhere in
		// the id list.
		assertTrue(ids.contains(words.get(0)[0]));
		List<String[]> gameWords = db.getGameRandomWords("ES", "EN", 8);
		// [1] of a game word is an image file name.
		assertTrue(gameWords.get(0)[1].endsWith(".jpg"));
		// Eight different words hold more than the few that are spelt alike in both languages.
		int translated = 0;
		for (String[] word : gameWords) {
			translated += word[2].equals(word[3]) ? 0 : 1;
		}
		assertTrue(translated >= 5);
		Vector<String[]> numbers = db.getNumberLessonData(db.getLanguageId("EN"), db.getLanguageId("FR"), "EN", "FR", true);
		assertEquals(100, numbers.size());
		// [0] is one less than the number the words name: position 70 holds "70" with the words
		// for seventy-one.
		assertEquals("70", numbers.get(70)[0]);
		assertEquals("soixante et onze", numbers.get(70)[1]);
		assertEquals("seventy-one", numbers.get(70)[2]);
		List<String[]> test = db.getNumberTestData(db.getLanguageId("DE"), "DE", true);
		assertEquals(40, test.size());
		// As in the number lesson, [0] is one less than [2].
		assertEquals(Integer.parseInt(test.get(0)[2]) - 1, Integer.parseInt(test.get(0)[0]));
	}

	@Test
	public void quizWorldAlphabetAndGrammarData() throws Exception {
		// "ALL" is passed like a continent name and must give questions too.
		for (String continent : new String[] { "Africa", "Asia", "Oceania", "Europe", "North America", "South America", "ALL" }) {
			List<String[]> questions = db.getLanguageQuizDataWithSentence(continent);
			assertFalse(continent, questions.isEmpty());
			String[] question = questions.get(0);
			assertNotNull(db.getTextOfLanguage(question[2]));
			List<String[]> others = db.getLanguageQuizTestData(true, question[0], question[2], continent);
			assertEquals(continent, 3, others.size());
			for (String[] other : others) {
				// No wrong answer may be in the language of the question, compared by [2].
				assertFalse(question[2].equals(other[2]));
			}
			// With the first argument false, three other answers still come back.
			assertEquals(3, db.getLanguageQuizTestData(false, question[0], question[2], continent).size());
			assertFalse(db.getLanguageQuizData(continent).isEmpty());
		}
		String[] country = db.getCountryData("Europe").get(0);
		assertEquals(13, country.length);
		assertEquals("Europe", country[12]);
		// Throws, and so fails the test, if [6] is not a number.
		Double.parseDouble(country[6]);
		assertFalse(db.getAnthemData().isEmpty());
		JSONObject alphabet = db.getAlphabetInfo("DE");
		assertEquals(30, alphabet.getInt("count"));
		assertEquals(30, db.getAlphabetPhonetics("DE").size());
		// A language without alphabet data gives null, not an empty object.
		assertNull(db.getAlphabetInfo("IT"));
		Map<String, String> grammar = db.getGrammarData("DE", "EN");
		assertEquals("German: grammar", grammar.get(Constants.KEY_GRAMMAR_TITLE));
		assertNotNull(grammar.get(Constants.KEY_GRAMMAR_URL));
		// A pair of the same language gives an empty map.
		assertTrue(db.getGrammarData("DE", "DE").isEmpty());
	}

	@Test
	public void studyPlanScoresAndProgressAreWrittenAndReadBack() {
		// Arguments are the learning code, the native code, the two texts and the lesson line id.
		db.addToStudyPlan("ES", "EN", "¡Hola!", "Hello!", "1");
		db.addToStudyPlan("ES", "EN", "Estoy bien.", "I am fine.", "4");
		assertEquals(Arrays.asList("1", "4"), db.getStudyPlanLessonDataIds("ES", "EN"));
		String[] first = db.getStudyPlan("ES", "EN").get(0);
		assertEquals("¡Hola!", first[0]);
		assertEquals("1", first[1]);
		assertEquals("Hello!", first[2]);
		db.deleteFromStudyPlan("ES", "EN", "1");
		assertEquals(Arrays.asList("4"), db.getStudyPlanLessonDataIds("ES", "EN"));
		// A null id removes every entry of the pair.
		db.deleteFromStudyPlan("ES", "EN", null);
		assertTrue(db.getStudyPlan("ES", "EN").isEmpty());

		db.saveScore("Written test", "85 %", "ES", "1");
		db.saveScore("Catch the word", "3", "ES", "0");
		Vector<String[]> scores = db.getScore("ES");
		assertEquals(2, scores.size());
		// The score saved second comes back first.
		assertEquals("Catch the word", scores.get(0)[1]);
		assertEquals("85 %", scores.get(1)[2]);
		// [5] holds the fourth argument of saveScore, here "1".
		assertEquals(1, Integer.parseInt(scores.get(1)[5]));
		db.deleteScore(scores.get(0)[0]);
		assertEquals(1, db.getScore("ES").size());
		// A null id removes every score.
		db.deleteScore(null);
		assertTrue(db.getScore("ES").isEmpty());

		db.setWorldListValue("ES", "1", 20);
		db.setFlashCardValue("ES", "1", 20);
		// The later, lower value 5 does not show in the read-back below, where word list is still
		// 20.
		db.setWorldListValue("ES", "1", 5);
		db.setWrittenTestValue("ES", "1", 20);
		db.setMultipleChoiceValue("ES", "1", 20);
		db.setWordOrderValue("ES", "1", 20);
		db.setFillInTheBlankValue("ES", "1", 20);
		db.setDidYouKnowValue("ES", "1", 20);
		assertEquals(Arrays.toString(new int[] { 20, 20, 20, 20 }), Arrays.toString(db.getWordListFlashCardTakeTestDidYouKnowProgressValue("ES", "1")));
		// The fourth slot stays 0 because no setter in this test wrote it.
		assertEquals(Arrays.toString(new int[] { 20, 20, 20, 0, 20 }), Arrays.toString(db.getWrittenMultipleOrderBubbleFillProgressValue("ES", "1")));
		// Progress is kept per language, so DE reads back as all zeros.
		assertEquals(Arrays.toString(new int[5]), Arrays.toString(db.getWrittenMultipleOrderBubbleFillProgressValue("DE", "1")));
		Map<String, String[]> lessons = new HashMap<String, String[]>();
		for (String[] lesson : db.getLessonInfos(db.getLanguageId("EN"), "EN", 1, 10)) {
			lessons.put(lesson[3], lesson);
		}
		db.loadAllProgressValue(lessons, "ES", 1, 10);
		// loadAllProgressValue writes the progress as text into [5] of each lesson row, keyed by
		// the lesson number in [3].
		assertEquals("20", lessons.get("1")[5]);
		assertEquals("0", lessons.get("2")[5]);
		int[] blocks = new int[10];
		// Filling with 7 shows that every slot is overwritten, including those that come back 0.
		Arrays.fill(blocks, 7);
		db.getAllProgressValue("ES", blocks);
		assertEquals(Arrays.toString(new int[] { 2, 0, 0, 0, 0, 0, 0, 0, 0, 0 }), Arrays.toString(blocks));
	}
}
