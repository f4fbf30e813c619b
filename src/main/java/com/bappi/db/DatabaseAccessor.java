/*
 * Wraps one writable SQLite database, opened in the constructor and used by every method. Each
 * read goes through query, which binds every argument as text and copies every column as a string;
 * queryRow keeps only the first row. The screen methods build on a few shared SQL fragments (the
 * sentence pair join, the country select and the word pair join) and reshape the rows into the
 * fixed array layouts the screens index by position. The writes cover the study plan, scores and
 * per-lesson progress, and progress only ever rises. tr turns empty or unwanted transliterations
 * into null, and toInt reads a null column as 0.
 */
package com.bappi.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.utils.Constants;
import com.android.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Answers the screens' queries on the app database. Content is keyed by language code; a lesson
 * line's data id is (lesson - 1) * 20 + position, position 1-2 being the lead lines and 3-20 the
 * sentences. Transliterations are null when absent or not wanted. Every row is a fresh array,
 * since callers write into them.
 */
public class DatabaseAccessor {

	/**
	 * One category row of getVocabCategories: onlyChildId is the id of the single subcategory when
	 * there is exactly one and 0 otherwise, count stays 0 unless counts were asked for, and code
	 * holds the part_of_speech column.
	 */
	public static class VocabCategory {
		public int id;
		public int areaId;
		public String nameCode;
		public String nativeName;
		public String learningName;
		public int count;
		public int onlyChildId;
		public String code;
	}

	/**
	 * One item of a category or one opposite pair. The fields ending in 2 are filled only for
	 * pairs, and each hasAudio flag only tells whether the matching audio key is present.
	 */
	public static class VocabItem {
		public String word;
		public String transliteration;
		public String nativeWord;
		public String word2;
		public String transliteration2;
		public String nativeWord2;
		public boolean hasAudio;
		public boolean hasAudio2;
		public String audioKey;
		public String audioKey2;
		public String image;
		public String digits;
		public String example;
		public String exampleTransliteration;
		public String exampleNative;
	}

	// Lesson lines joined with the same line in the native language: native text, target text,
	// target transliteration, data id, position, lesson number.
	private static final String LINE_PAIRS = "SELECT n.text, t.text, t.transliteration, (t.lesson_no - 1) * 20 + t.position, t.position, t.lesson_no FROM sentence t JOIN sentence n ON n.language_code = ? AND n.lesson_no = t.lesson_no AND n.position = t.position WHERE t.language_code = ? ";

	/**
	 * The continent is bound twice: "ALL" makes the first test true for every row. The trailing
	 * space lets callers append AND, GROUP BY or ORDER BY clauses.
	 */
	private static final String COUNTRY = "SELECT id, name, language_code, language_codes, capital, language_names, latitude, longitude, utc, NULL, anthem_name, anthem_ext, continent FROM country WHERE (? = 'ALL' OR continent = ?) ";

	/**
	 * Binds the target code first and the native code second; rows are word id, target text,
	 * image, native text and target transliteration. Words lacking text in either language drop
	 * out of the inner joins.
	 */
	private static final String WORD_PAIRS = "SELECT w.id, t.text, w.image, n.text, t.transliteration FROM vocab_word w JOIN vocab_word_text t ON t.word_id = w.id AND t.language_code = ? JOIN vocab_word_text n ON n.word_id = w.id AND n.language_code = ? ";

	private final SQLiteDatabase database;

	public DatabaseAccessor(Context context) {
		database = new DatabaseHelper(context).getWritableDatabase();
	}

	private List<String[]> query(String sql, Object... args) {
		String[] values = new String[args.length];
		for (int i = 0; i < args.length; i++) {
			// Every argument is bound as its String.valueOf text, so an int 5 binds as "5"; a
			// comparison that must be numeric needs an explicit CAST in the SQL.
			values[i] = String.valueOf(args[i]);
		}
		List<String[]> rows = new ArrayList<String[]>();
		Cursor cursor = database.rawQuery(sql, values);
		try {
			while (cursor.moveToNext()) {
				// getString reads every column as text whatever its type, so numbers arrive as
				// decimal strings and SQL NULL arrives as null.
				String[] row = new String[cursor.getColumnCount()];
				for (int i = 0; i < row.length; i++) {
					row[i] = cursor.getString(i);
				}
				rows.add(row);
			}
		} finally {
			cursor.close();
		}
		return rows;
	}

	private String[] queryRow(String sql, Object... args) {
		List<String[]> rows = query(sql, args);
		// An empty result gives null, and callers test for it before indexing.
		return rows.isEmpty() ? null : rows.get(0);
	}

	private static String tr(String text, boolean showTrans) {
		// Example: (null, true) and ("", true) give null, ("abc", false) gives null, and only
		// ("abc", true) gives "abc".
		return showTrans && text != null && text.length() > 0 ? text : null;
	}

	private static int toInt(String value) {
		// Null, from an absent value or a missing LEFT JOIN side, counts as 0; any other value
		// must be integer text, or parseInt throws.
		return value == null ? 0 : Integer.parseInt(value);
	}

	// languages

	public List<String[]> getLanguageList() {
		return query("SELECT id, name, code FROM language");
	}

	/**
	 * Same rows as getLanguageList but sorted by code, with the columns in the order id, code,
	 * name.
	 */
	public List<String[]> getLanguageCodes() {
		return query("SELECT id, code, name FROM language ORDER BY code");
	}

	public Map<String, String> getLanguageNames(String inCode) {
		Map<String, String> names = new HashMap<String, String>();
		// Maps each language code to its name as written in the language inCode; when a code
		// repeats, the later row overwrites the earlier one in the HashMap.
		for (String[] row : query("SELECT code, name FROM language_name WHERE in_code = ?", inCode)) {
			names.put(row[0], row[1]);
		}
		return names;
	}

	public String getLanguageId(String code) {
		String[] row = queryRow("SELECT id FROM language WHERE code = ?", code);
		return row == null ? null : row[0];
	}

	public String getLanguageID(String code) {
		// Same lookup as getLanguageId, so it gives null for an unknown code.
		return getLanguageId(code);
	}

	public String getLanguageInfo() {
		JSONArray languages = new JSONArray();
		for (String[] row : getLanguageList()) {
			// Each row becomes an inner JSON array, so the result reads like [[id, name, code],
			// ...] with every value as a string.
			languages.put(new JSONArray(Arrays.asList(row)));
		}
		return languages.toString();
	}

	public Map<String, String> getLanKey() {
		Map<String, String> names = new HashMap<String, String>();
		for (String[] row : query("SELECT code, name FROM language")) {
			names.put(row[0], row[1]);
		}
		return names;
	}

	public String getTextOfLanguage(String code) {
		// Position 3 of lesson 1 is the first sentence after the two lead lines, so this yields
		// one sample sentence of the language, or null.
		String[] row = queryRow("SELECT text FROM sentence WHERE language_code = ? AND lesson_no = 1 AND position = 3", code);
		return row == null ? null : row[0];
	}

	// phrasebook

	public Vector<String[]> getLessonInfos(String languageId, String nativeCode, int from, int to) {
		Vector<String[]> lessons = new Vector<String[]>();
		for (String[] row : query("SELECT lesson_no, title FROM lesson WHERE language_code = ? AND lesson_no BETWEEN ? AND ? ORDER BY lesson_no", nativeCode, from, to)) {
			// The lesson list reads [0] and [3] as the lesson number, [1] and [2] as the title and
			// [4] as the native code; [5] starts as "0" and loadAllProgressValue may overwrite it.
			lessons.add(new String[] { row[0], row[1], row[1], row[0], nativeCode, "0" });
		}
		return lessons;
	}

	public void loadAllProgressValue(Map<String, String[]> lessonsBySortNo, String code, int from, int to) {
		// Integer arithmetic throughout. Example: word list 20, flash cards 14 and tests 20, 10, 8
		// and 6 give (20 + 14 + 44 / 4) / 3 = (34 + 11) / 3 = 15. The map keys must be sort
		// numbers as decimal text, the way getString returns them.
		for (String[] row : query("SELECT sort_no, (word_list + flash_card + (written + multiple_choice + word_order + fill_in_blank) / 4) / 3 FROM progress WHERE language_code = ? AND sort_no BETWEEN ? AND ?", code, from, to)) {
			String[] lesson = lessonsBySortNo.get(row[0]);
			// Rows whose lesson is not in the map are skipped, and lessons without a progress row
			// keep their "0".
			if (lesson != null) {
				lesson[5] = row[1];
			}
		}
	}

	public String[] getLessonName(String languageId, String nativeCode, int lessonNo) {
		String[] row = queryRow("SELECT title FROM lesson WHERE language_code = ? AND lesson_no = ?", nativeCode, lessonNo);
		// The title is null when the lesson has no row; [1] echoes the number as text.
		return new String[] { row == null ? null : row[0], Integer.toString(lessonNo) };
	}

	public String[] getLessonName(int lessonNo, String languageId, String code) {
		String[] names = new String[4];
		// [0] and [1] take the text of the lead lines in position order and [2] and [3] their
		// transliterations; slots stay null when the lesson has fewer than two lead lines.
		List<String[]> rows = query("SELECT text, transliteration FROM sentence WHERE language_code = ? AND lesson_no = ? AND position IN (1, 2) ORDER BY position", code, lessonNo);
		for (int i = 0; i < rows.size(); i++) {
			names[i] = rows.get(i)[0];
			names[i + 2] = tr(rows.get(i)[1], true);
		}
		return names;
	}

	public Vector<String[]> getWordListData(String nativeLanguageId, String learningLanguageId, String sortNo, String nativeCode, String learningCode, boolean showTrans) {
		Vector<String[]> lines = new Vector<String[]>();
		for (String[] row : query(LINE_PAIRS + "AND t.lesson_no = ? ORDER BY t.position", nativeCode, learningCode, sortNo)) {
			// Row: native text, target text, transliteration or null, then an empty fourth slot.
			lines.add(new String[] { row[0], row[1], tr(row[2], showTrans), "" });
		}
		return lines;
	}

	public String[] getAWordListData(String code, String sortNo, String position) {
		String[] row = queryRow("SELECT text, transliteration FROM sentence WHERE language_code = ? AND lesson_no = ? AND position = ?", code, sortNo, position);
		// Transliteration is always requested here, so it is null only when it is empty or absent.
		return row == null ? null : new String[] { row[0], tr(row[1], true) };
	}

	public Vector<String[]> getFlashCardData(String nativeLanguageId, String learningLanguageId, String sortNo, String nativeCode, String learningCode, boolean showTrans) {
		Vector<String[]> cards = new Vector<String[]>();
		for (String[] row : query(LINE_PAIRS + "AND t.lesson_no = ? ORDER BY t.position", nativeCode, learningCode, sortNo)) {
			// Card row: [0] is the data id that StudyFeatures.sortEasyLast keys on, then native
			// text, target text, transliteration, and [4] starting at "0".
			cards.add(new String[] { row[3], row[0], row[1], tr(row[2], showTrans), "0" });
		}
		return cards;
	}

	// minLength: only sentences with at least that many characters, so there are letters to blank.
	public Vector<String[]> getWrittenTestData(String nativeLanguageId, String learningLanguageId, String sortNo, String nativeCode, String learningCode, int count, int minLength, boolean showTrans) {
		Vector<String[]> lines = new Vector<String[]>();
		// Arguments bind as text, so the length bound is cast: SQLite ranks any integer below any
		// text, and LENGTH(...) >= '5' would never hold. [5] is position - 1, so position 3 gives
		// "2".
		for (String[] row : query(LINE_PAIRS + "AND t.lesson_no = ? AND t.position >= 3 AND LENGTH(t.text) >= CAST(? AS INTEGER) ORDER BY RANDOM() LIMIT ?", nativeCode, learningCode, sortNo, minLength, count)) {
			lines.add(new String[] { row[3], row[0], row[1], tr(row[2], showTrans), "0", Integer.toString(toInt(row[4]) - 1) });
		}
		return lines;
	}

	public Vector<String[]> getTestData(String nativeLanguageId, String learningLanguageId, int lessonIndex, int listIndex, String nativeCode, String learningCode) {
		Vector<String[]> questions = new Vector<String[]>();
		// The lesson number is lessonIndex * 10 + listIndex + 1, so lessonIndex 2 with listIndex 4
		// reads lesson 25. Up to ten random sentences from position 3 on; slots [2] to [5] are
		// left null.
		for (String[] row : query("SELECT position, text FROM sentence WHERE language_code = ? AND lesson_no = ? AND position >= 3 ORDER BY RANDOM() LIMIT 10", learningCode, lessonIndex * 10 + listIndex + 1)) {
			questions.add(new String[] { row[0], row[1], null, null, null, null });
		}
		return questions;
	}

	public int getLessonId(int lessonNo, int languageId) {
		// Gives the lesson number back when that lesson exists in the language with this id, and 0
		// otherwise.
		String[] row = queryRow("SELECT lesson.lesson_no FROM lesson JOIN language ON language.code = lesson.language_code WHERE language.id = ? AND lesson.lesson_no = ?", languageId, lessonNo);
		return row == null ? 0 : toInt(row[0]);
	}

	// The right answer first, then three lines of other lessons.
	public String[] getTestMCQ(String nativeLanguageId, String position, String lessonId, String nativeCode, String learningCode) {
		String[] answers = new String[4];
		// answers[0] is null when the native line is missing, and slots stay null when fewer than
		// three other sentences turn up; the right answer always stays in slot 0.
		String[] row = queryRow("SELECT text FROM sentence WHERE language_code = ? AND lesson_no = ? AND position = ?", nativeCode, lessonId, position);
		answers[0] = row == null ? null : row[0];
		List<String[]> others = query("SELECT text FROM sentence WHERE language_code = ? AND lesson_no <> ? AND position >= 3 ORDER BY RANDOM() LIMIT 3", nativeCode, lessonId);
		for (int i = 0; i < others.size(); i++) {
			answers[i + 1] = others.get(i)[0];
		}
		return answers;
	}

	// The three lines of sentence step sentenceIndex (positions 3 + 3 * index to 5 + 3 * index).
	public Vector<String[]> getStepsLessonData(String nativeLanguageId, String targetLanguageId, String lessonNo, String nativeCode, String targetCode, int sentenceIndex, boolean showTrans) {
		Vector<String[]> lines = new Vector<String[]>();
		// Example: sentenceIndex 0 reads positions 3 to 5 and sentenceIndex 5 reads 18 to 20; [4]
		// of each row is the data id.
		for (String[] row : query(LINE_PAIRS + "AND t.lesson_no = ? AND t.position BETWEEN ? AND ? ORDER BY t.position", nativeCode, targetCode, lessonNo, 3 + 3 * sentenceIndex, 5 + 3 * sentenceIndex)) {
			lines.add(new String[] { row[0], row[1], tr(row[2], showTrans), null, row[3] });
		}
		return lines;
	}

	// [5] is the line's offset in the block of audio files of lessons firstLesson to lastLesson.
	public Vector<String[]> getPlacementTestLessonData(String nativeLanguageId, String targetLanguageId, int firstLesson, int lastLesson, String nativeCode, String targetCode, boolean showTrans) {
		Vector<String[]> lines = new Vector<String[]>();
		for (String[] row : query(LINE_PAIRS + "AND t.lesson_no BETWEEN ? AND ? AND t.position >= 3 ORDER BY RANDOM() LIMIT 12", nativeCode, targetCode, firstLesson, lastLesson)) {
			// Example: with firstLesson 11, a line of lesson 13 at position 7 gives (13 - 11) * 20
			// + 7 - 1 = 46. At most twelve random sentence lines are returned.
			lines.add(new String[] { row[0], row[1], tr(row[2], showTrans), null, row[3], Integer.toString((toInt(row[5]) - firstLesson) * 20 + toInt(row[4]) - 1) });
		}
		return lines;
	}

	// Each line of the lesson split into its words.
	public Vector<String[]> getTargetLanguageData(String targetLanguageId, String lessonNo, String targetCode, boolean showTrans) {
		Vector<String[]> lines = new Vector<String[]>();
		for (String[] row : query("SELECT text FROM sentence WHERE language_code = ? AND lesson_no = ? ORDER BY position", targetCode, lessonNo)) {
			// The lead lines are included, since every position is read; how a line splits depends
			// on the language code passed on.
			lines.add(StringUtils.getSplittedStrings(row[0], targetCode));
		}
		return lines;
	}

	// Rows: data id, code, position, native text, lesson, transliteration; [8] and [9] are
	// filled by loadCorrespondingString.
	public Vector<String[]> getFillInTheBlankData(String nativeLanguageId, String sortNo, String nativeCode, boolean showTrans) {
		Vector<String[]> lines = new Vector<String[]>();
		// Up to ten random sentences, lead lines excluded; slots [6] and [7] stay null here, and
		// loadCorrespondingString later reads the lesson in [4] and the position in [2].
		for (String[] row : query("SELECT (lesson_no - 1) * 20 + position, position, text, lesson_no, transliteration FROM sentence WHERE language_code = ? AND lesson_no = ? AND position >= 3 ORDER BY RANDOM() LIMIT 10", nativeCode, sortNo)) {
			lines.add(new String[] { row[0], nativeCode, row[1], row[2], row[3], tr(row[4], showTrans), null, null, null, null });
		}
		return lines;
	}

	public Vector<String[]> getWordOrderData(String nativeLanguageId, String sortNo, String nativeCode, boolean showTrans) {
		// Same query and row layout as fill-in-the-blank.
		return getFillInTheBlankData(nativeLanguageId, sortNo, nativeCode, showTrans);
	}

	public void loadCorrespondingString(String[] line, String targetLanguageId, String targetCode, boolean showTrans) {
		// When the target language has no line at that lesson and position, [8] and [9] keep what
		// they held.
		String[] row = queryRow("SELECT text, transliteration FROM sentence WHERE language_code = ? AND lesson_no = ? AND position = ?", targetCode, line[4], line[2]);
		if (row != null) {
			line[8] = row[0];
			line[9] = tr(row[1], showTrans);
		}
	}

	public String[] getLessonFileInfo(Context context, String targetCode, String nativeCode) {
		// Row: target code, native code and archive URL; null when no row matches the pair.
		return queryRow("SELECT target_code, native_code, url FROM lesson_zip WHERE target_code = ? AND native_code = ?", targetCode, nativeCode);
	}

	// Data ids run in blocks of 20 per lesson, so audio page n is lesson n.
	public int getLessonNo(int page) {
		return page;
	}

	// study plan

	public void addToStudyPlan(String learningCode, String nativeCode, String learningText, String nativeText, String dataId) {
		// dataId must be integer text, or parseInt throws before anything is written.
		database.execSQL("INSERT OR REPLACE INTO study_plan (learning_code, native_code, data_id, learning_text, native_text) VALUES (?, ?, ?, ?, ?)", new Object[] { learningCode, nativeCode, Integer.parseInt(dataId), learningText, nativeText });
	}

	// A null data id removes the whole plan of the language pair.
	public void deleteFromStudyPlan(String learningCode, String nativeCode, String dataId) {
		if (dataId == null) {
			database.delete("study_plan", "learning_code = ? AND native_code = ?", new String[] { learningCode, nativeCode });
		} else {
			database.delete("study_plan", "learning_code = ? AND native_code = ? AND data_id = ?", new String[] { learningCode, nativeCode, dataId });
		}
	}

	public Vector<String> getStudyPlanLessonDataIds(String learningCode, String nativeCode) {
		Vector<String> ids = new Vector<String>();
		for (String[] row : query("SELECT data_id FROM study_plan WHERE learning_code = ? AND native_code = ?", learningCode, nativeCode)) {
			ids.add(row[0]);
		}
		return ids;
	}

	public Vector<String[]> getStudyPlan(String learningCode, String nativeCode) {
		// Ordering by data id follows lesson and then position, since ids advance by 20 per
		// lesson.
		return new Vector<String[]>(query("SELECT learning_text, data_id, native_text FROM study_plan WHERE learning_code = ? AND native_code = ? ORDER BY data_id", learningCode, nativeCode));
	}

	// scores

	public void saveScore(String name, String score, String code, String lessonIndex) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("score", score);
		values.put("language_code", code);
		values.put("lesson_index", lessonIndex);
		// The time is stored as text in the device locale's short style; getScore orders by id,
		// newest first, rather than by this text.
		values.put("created", DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date()));
		database.insert("score", null, values);
	}

	public Vector<String[]> getScore(String code) {
		return new Vector<String[]>(query("SELECT id, name, score, created, language_code, lesson_index FROM score WHERE language_code = ? ORDER BY id DESC", code));
	}

	// A null id removes every score.
	public void deleteScore(String id) {
		if (id == null) {
			database.delete("score", null, null);
		} else {
			database.delete("score", "id = ?", new String[] { id });
		}
	}

	// progress, 0 to 20 per exercise and lesson; a lesson keeps its best value

	private void setProgress(String column, String code, String sortNo, int value) {
		// INSERT OR IGNORE leaves an existing row untouched, so the update that follows has a row
		// to change either way.
		database.execSQL("INSERT OR IGNORE INTO progress (language_code, sort_no) VALUES (?, ?)", new Object[] { code, sortNo });
		// MAX keeps the best result: storing 12 over 15 leaves 15, and storing 18 over 15 gives
		// 18. The column name comes from the fixed names in the setters below.
		database.execSQL("UPDATE progress SET " + column + " = MAX(" + column + ", ?) WHERE language_code = ? AND sort_no = ?", new Object[] { value, code, sortNo });
	}

	public void setWorldListValue(String code, String sortNo, int value) {
		setProgress("word_list", code, sortNo, value);
	}

	public void setFlashCardValue(String code, String sortNo, int value) {
		setProgress("flash_card", code, sortNo, value);
	}

	public void setDidYouKnowValue(String code, String sortNo, int value) {
		setProgress("did_you_know", code, sortNo, value);
	}

	public void setWrittenTestValue(String code, String sortNo, int value) {
		setProgress("written", code, sortNo, value);
	}

	public void setMultipleChoiceValue(String code, String sortNo, int value) {
		setProgress("multiple_choice", code, sortNo, value);
	}

	public void setWordOrderValue(String code, String sortNo, int value) {
		setProgress("word_order", code, sortNo, value);
	}

	public void setFillInTheBlankValue(String code, String sortNo, int value) {
		setProgress("fill_in_blank", code, sortNo, value);
	}

	private int[] getProgress(String columns, int count, String code, String sortNo) {
		int[] values = new int[count];
		String[] row = queryRow("SELECT " + columns + " FROM progress WHERE language_code = ? AND sort_no = ?", code, sortNo);
		// A missing row gives all zeros, and a null column gives 0 through toInt.
		for (int i = 0; row != null && i < count; i++) {
			values[i] = toInt(row[i]);
		}
		return values;
	}

	// The take-test value is the mean of the four tests.
	public int[] getWordListFlashCardTakeTestDidYouKnowProgressValue(String code, String sortNo) {
		// The test mean uses integer division: 20, 10, 8 and 6 give 44 / 4 = 11.
		return getProgress("word_list, flash_card, (written + multiple_choice + word_order + fill_in_blank) / 4, did_you_know", 4, code, sortNo);
	}

	public int[] getWrittenMultipleOrderBubbleFillProgressValue(String code, String sortNo) {
		return getProgress("written, multiple_choice, word_order, bubble, fill_in_blank", 5, code, sortNo);
	}

	// One value per block of ten lessons: the sum of its lessons' values divided by ten.
	public void getAllProgressValue(String code, int[] progress) {
		// Blocks without rows stay 0. Example: sort numbers 11 to 20 fall in block (sort_no - 1) /
		// 10 = 1, and lesson values summing to 95 give progress[1] = 95 / 10 = 9. The array needs
		// ten slots to cover sort numbers 1 to 100.
		Arrays.fill(progress, 0);
		for (String[] row : query("SELECT (sort_no - 1) / 10, SUM((word_list + flash_card + (written + multiple_choice + word_order + fill_in_blank) / 4) / 3) / 10 FROM progress WHERE language_code = ? AND sort_no BETWEEN 1 AND 100 GROUP BY (sort_no - 1) / 10", code)) {
			progress[toInt(row[0])] = toInt(row[1]);
		}
	}

	// numbers

	// [0] is number - 1, the index that plays the number.
	public Vector<String[]> getNumberLessonData(String nativeLanguageId, String learningLanguageId, String nativeCode, String learningCode, boolean showTrans) {
		Vector<String[]> numbers = new Vector<String[]>();
		// Each learning-language number is paired with the native word for the same number, so a
		// number missing in either language drops out of the join.
		for (String[] row : query("SELECT l.number - 1, l.word, n.word, l.transliteration FROM number_word l JOIN number_word n ON n.language_code = ? AND n.number = l.number WHERE l.language_code = ? ORDER BY l.number", nativeCode, learningCode)) {
			numbers.add(new String[] { row[0], row[1], row[2], tr(row[3], showTrans) });
		}
		return numbers;
	}

	public List<String[]> getNumberTestData(String learningLanguageId, String learningCode, boolean showTrans) {
		// Up to 40 random rows: index (number - 1), word and the number itself.
		return query("SELECT number - 1, word, number FROM number_word WHERE language_code = ? ORDER BY RANDOM() LIMIT 40", learningCode);
	}

	// vocabulary topics and words

	public List<String[]> getVocabularyTopics(String nativeCode, String targetCode, boolean showTrans) {
		// Only topics named in both languages appear; [4] and [5] are the native and target
		// transliterations, which tr may clear.
		List<String[]> topics = query("SELECT t.id, n.name, g.name, t.image, n.transliteration, g.transliteration FROM vocab_topic t JOIN vocab_topic_name n ON n.topic_id = t.id AND n.language_code = ? JOIN vocab_topic_name g ON g.topic_id = t.id AND g.language_code = ? ORDER BY t.id", nativeCode, targetCode);
		for (String[] row : topics) {
			row[4] = tr(row[4], showTrans);
			row[5] = tr(row[5], showTrans);
		}
		return topics;
	}

	public String[] getAVocabularyTopic(String code, int position) {
		// position is a zero-based offset in topic id order, so 0 gives the topic with the lowest
		// id.
		String[] row = queryRow("SELECT name, transliteration FROM vocab_topic_name WHERE language_code = ? ORDER BY topic_id LIMIT 1 OFFSET ?", code, position);
		return row == null ? null : new String[] { row[0], tr(row[1], true) };
	}

	public List<String[]> getVocabularyWords(String topicId, String code, boolean showTrans) {
		// [3] is cleared by tr when not wanted; words with no text in the language drop out.
		List<String[]> words = query("SELECT w.id, x.text, w.image, x.transliteration FROM vocab_word w JOIN vocab_word_text x ON x.word_id = w.id AND x.language_code = ? WHERE w.topic_id = ? ORDER BY w.id", code, topicId);
		for (String[] row : words) {
			row[3] = tr(row[3], showTrans);
		}
		return words;
	}

	public String[] getAVocabularyWord(String topicId, String code, int position) {
		String[] row = queryRow("SELECT x.text, x.transliteration FROM vocab_word w JOIN vocab_word_text x ON x.word_id = w.id AND x.language_code = ? WHERE w.topic_id = ? ORDER BY w.id LIMIT 1 OFFSET ?", code, topicId, position);
		return row == null ? null : new String[] { row[0], tr(row[1], true) };
	}

	public List<String[]> getVocabularyRandomWords(String topicId, String code, int count) {
		return query("SELECT w.id, x.text, w.image FROM vocab_word w JOIN vocab_word_text x ON x.word_id = w.id AND x.language_code = ? WHERE w.topic_id = ? ORDER BY RANDOM() LIMIT ?", code, topicId, count);
	}

	public List<String[]> getVocabularyRandomWords(String topicId, String code, String excludedId, int count) {
		return query("SELECT w.id, x.text, w.image FROM vocab_word w JOIN vocab_word_text x ON x.word_id = w.id AND x.language_code = ? WHERE w.topic_id = ? AND w.id <> ? ORDER BY RANDOM() LIMIT ?", code, topicId, excludedId, count);
	}

	public String[] getVocabularyWord(String topicId, String code, String id) {
		return queryRow("SELECT w.id, x.text, w.image FROM vocab_word w JOIN vocab_word_text x ON x.word_id = w.id AND x.language_code = ? WHERE w.topic_id = ? AND w.id = ?", code, topicId, id);
	}

	public List<String[]> getRandomTopics(String code, int count) {
		// Only topics with at least one word are candidates.
		return query("SELECT t.id, x.name FROM vocab_topic t JOIN vocab_topic_name x ON x.topic_id = t.id AND x.language_code = ? WHERE EXISTS (SELECT 1 FROM vocab_word w WHERE w.topic_id = t.id) ORDER BY RANDOM() LIMIT ?", code, count);
	}

	// topicIds is a comma-separated list such as "3,7,12,20".
	public List<String[]> getRandomWords(String topicIds, String code, int count) {
		String[] ids = topicIds.split(",");
		// One placeholder per id: "3,7,12" gives "?, ?, ?" with args code, 3, 7, 12, count. The
		// ids are trimmed and bound, not written into the SQL.
		StringBuilder marks = new StringBuilder();
		Object[] args = new Object[ids.length + 2];
		args[0] = code;
		for (int i = 0; i < ids.length; i++) {
			marks.append(i == 0 ? "?" : ", ?");
			args[i + 1] = ids[i].trim();
		}
		args[ids.length + 1] = count;
		return query("SELECT w.topic_id, x.text, w.image FROM vocab_word w JOIN vocab_word_text x ON x.word_id = w.id AND x.language_code = ? WHERE w.topic_id IN (" + marks + ") ORDER BY RANDOM() LIMIT ?", args);
	}

	public List<String[]> getGameRandomWords(String learningCode, String nativeCode, int count) {
		// Row: word id, image, learning text, native text; words that lack either text drop out.
		return query("SELECT w.id, w.image, l.text, n.text FROM vocab_word w JOIN vocab_word_text l ON l.word_id = w.id AND l.language_code = ? JOIN vocab_word_text n ON n.word_id = w.id AND n.language_code = ? ORDER BY RANDOM() LIMIT ?", learningCode, nativeCode, count);
	}

	// wordIds is a comma-separated list such as "37,38,39,40".
	public List<String[]> getStepsVocabularyRandomWords(String wordIds, String targetCode, String nativeCode, int count) {
		String[] ids = wordIds.split(",");
		StringBuilder marks = new StringBuilder();
		// The args follow the placeholder order: the two WORD_PAIRS codes, then the ids, then the
		// LIMIT. Example: "37,38" gives target, native, 37, 38, count.
		Object[] args = new Object[ids.length + 3];
		args[0] = targetCode;
		args[1] = nativeCode;
		for (int i = 0; i < ids.length; i++) {
			marks.append(i == 0 ? "?" : ", ?");
			args[i + 2] = ids[i].trim();
		}
		args[ids.length + 2] = count;
		return query(WORD_PAIRS + "WHERE w.id IN (" + marks + ") ORDER BY RANDOM() LIMIT ?", args);
	}

	public List<String[]> getPlacementTestVocabularyRandomWords(int fromId, int toId, String targetCode, String nativeCode, int count) {
		// Both id bounds are inclusive.
		return query(WORD_PAIRS + "WHERE w.id BETWEEN ? AND ? ORDER BY RANDOM() LIMIT ?", targetCode, nativeCode, fromId, toId, count);
	}

	// vocabulary areas and opposites

	public int getVocabAreaCount(String learningCode, String nativeCode) {
		// COUNT(*) always yields exactly one row, so indexing it cannot meet null; only categories
		// with parent_id 0 are counted.
		return toInt(queryRow("SELECT COUNT(*) FROM vocab_category WHERE parent_id = 0")[0]);
	}

	// True when the numbers area has words in both languages.
	public boolean hasVocabNumbers(String learningCode, String nativeCode) {
		// The item needs digits and text in both languages; LIMIT 1 stops at the first match.
		return !query("SELECT 1 FROM vocab_item i JOIN vocab_category c ON c.id = i.category_id JOIN vocab_item_text l ON l.item_id = i.id AND l.language_code = ? JOIN vocab_item_text n ON n.item_id = i.id AND n.language_code = ? WHERE c.area_id = 3902 AND i.digits IS NOT NULL LIMIT 1", learningCode, nativeCode).isEmpty();
	}

	// Names are in the native language, else English. withCounts: count the words below each
	// category (nouns count the topic words, opposites the pairs).
	public List<VocabCategory> getVocabCategories(int parentId, String learningCode, String nativeCode, boolean withCounts) {
		List<VocabCategory> categories = new ArrayList<VocabCategory>();
		// Bind order: native code for the CASE label, native code for n, learning code for l, then
		// the parent id. nameCode is the native code when a native name exists, and 'EN' when the
		// English name stands in. Category 3904 counts every vocab_word row, 3907 every opposite
		// row, and any other its own items plus those of its direct children.
		for (String[] row : query("SELECT c.id, c.area_id, c.part_of_speech, COALESCE(n.name, e.name), CASE WHEN n.name IS NULL THEN 'EN' ELSE ? END, l.name,"
				+ " CASE c.id WHEN 3904 THEN (SELECT COUNT(*) FROM vocab_word) WHEN 3907 THEN (SELECT COUNT(*) FROM opposite)"
				+ " ELSE (SELECT COUNT(*) FROM vocab_item i WHERE i.category_id = c.id OR i.category_id IN (SELECT id FROM vocab_category WHERE parent_id = c.id)) END,"
				+ " (SELECT CASE WHEN COUNT(*) = 1 THEN MIN(id) ELSE 0 END FROM vocab_category WHERE parent_id = c.id)"
				+ " FROM vocab_category c LEFT JOIN vocab_category_name n ON n.category_id = c.id AND n.language_code = ? LEFT JOIN vocab_category_name e ON e.category_id = c.id AND e.language_code = 'EN'"
				+ " LEFT JOIN vocab_category_name l ON l.category_id = c.id AND l.language_code = ? WHERE c.parent_id = ? ORDER BY c.sort", nativeCode, nativeCode, learningCode, parentId)) {
			VocabCategory category = new VocabCategory();
			category.id = toInt(row[0]);
			category.areaId = toInt(row[1]);
			category.code = row[2];
			category.nativeName = row[3];
			category.nameCode = row[4];
			category.learningName = row[5];
			category.count = withCounts ? toInt(row[6]) : 0;
			category.onlyChildId = toInt(row[7]);
			categories.add(category);
		}
		return categories;
	}

	// The groups all carry id 3907, so their items show as pairs; code is the word type.
	public List<VocabCategory> getOppositeGroups(String learningCode, String nativeCode) {
		// After the call each group's id is 3907, so getVocabItems takes its pairs branch; count
		// becomes the number of opposite rows whose word_type equals the group's code.
		List<VocabCategory> groups = getVocabCategories(3907, learningCode, nativeCode, false);
		for (VocabCategory group : groups) {
			group.id = 3907;
			group.count = toInt(queryRow("SELECT COUNT(*) FROM opposite WHERE word_type = ?", group.code)[0]);
		}
		return groups;
	}

	public List<VocabItem> getVocabItems(int categoryId, String learningCode, String nativeCode, boolean showTrans, String partOfSpeech) {
		List<VocabItem> items = new ArrayList<VocabItem>();
		// The learning-language text must exist (inner join), while a missing native side leaves
		// nativeWord and nativeWord2 null; partOfSpeech chooses the word type.
		if (categoryId == 3907) {
			for (String[] row : query("SELECT l.word1, l.transliteration1, n.word1, l.word2, l.transliteration2, n.word2, l.audio_key1, l.audio_key2 FROM opposite o JOIN opposite_text l ON l.opposite_id = o.id AND l.language_code = ? LEFT JOIN opposite_text n ON n.opposite_id = o.id AND n.language_code = ? WHERE o.word_type = ? ORDER BY o.id", learningCode, nativeCode, partOfSpeech)) {
				VocabItem item = new VocabItem();
				item.word = row[0];
				item.transliteration = tr(row[1], showTrans);
				item.nativeWord = row[2];
				item.word2 = row[3];
				item.transliteration2 = tr(row[4], showTrans);
				item.nativeWord2 = row[5];
				item.audioKey = row[6];
				item.audioKey2 = row[7];
				item.hasAudio = row[6] != null;
				item.hasAudio2 = row[7] != null;
				items.add(item);
			}
			return items;
		}
		// Items come in the category's sort order; a missing native row leaves nativeWord and
		// exampleNative null.
		for (String[] row : query("SELECT i.image, i.digits, l.word, l.transliteration, n.word, l.example, l.example_transliteration, n.example, l.audio_key FROM vocab_item i JOIN vocab_item_text l ON l.item_id = i.id AND l.language_code = ? LEFT JOIN vocab_item_text n ON n.item_id = i.id AND n.language_code = ? WHERE i.category_id = ? ORDER BY i.sort", learningCode, nativeCode, categoryId)) {
			VocabItem item = new VocabItem();
			item.image = row[0];
			item.digits = row[1];
			item.word = row[2];
			item.transliteration = tr(row[3], showTrans);
			item.nativeWord = row[4];
			item.example = row[5];
			item.exampleTransliteration = tr(row[6], showTrans);
			item.exampleNative = row[7];
			item.audioKey = row[8];
			item.hasAudio = row[8] != null;
			items.add(item);
		}
		return items;
	}

	public boolean hasOpposites(String code) {
		return !query("SELECT 1 FROM opposite_text WHERE language_code = ? LIMIT 1", code).isEmpty();
	}

	// Pairs of one word type (1 noun, 2 verb, 3 adjective); the native pair is "" when not wanted.
	public List<String[]> getOppositesData(int wordType, int count, String targetCode, String nativeCode, boolean nativeAvailable) {
		// COALESCE turns a missing native pair into "" even when the native pair is wanted.
		List<String[]> pairs = query("SELECT t.word1, t.word2, COALESCE(n.word1, ''), COALESCE(n.word2, '') FROM opposite o JOIN opposite_text t ON t.opposite_id = o.id AND t.language_code = ? LEFT JOIN opposite_text n ON n.opposite_id = o.id AND n.language_code = ? WHERE o.word_type = ? ORDER BY RANDOM() LIMIT ?", targetCode, nativeCode, wordType, count);
		for (String[] row : pairs) {
			if (!nativeAvailable) {
				row[2] = "";
				row[3] = "";
			}
		}
		return pairs;
	}

	// alphabet, grammar

	public JSONObject getAlphabetInfo(String code) {
		// Null when the language has no alphabet row; null URLs become "" and null counts become
		// 0.
		String[] row = queryRow("SELECT letter_count, image_count, images_url, audios_url FROM alphabet WHERE language_code = ?", code);
		if (row == null) {
			return null;
		}
		try {
			JSONObject info = new JSONObject();
			info.put("count", toInt(row[0]));
			info.put("images", toInt(row[1]));
			info.put("imagesUrl", row[2] == null ? "" : row[2]);
			info.put("audiosUrl", row[3] == null ? "" : row[3]);
			return info;
		} catch (JSONException e) {
			// The checked JSONException from put is rethrown unchecked, so callers need no handler
			// for it.
			throw new IllegalStateException(e);
		}
	}

	public List<String> getAlphabetPhonetics(String code) {
		List<String> phonetics = new ArrayList<String>();
		// In letter order; a null phonetic stays as a null entry.
		for (String[] row : query("SELECT phonetic FROM alphabet_letter WHERE language_code = ? ORDER BY letter_no", code)) {
			phonetics.add(row[0]);
		}
		return phonetics;
	}

	public Map<String, String> getGrammarData(String learningCode, String nativeCode) {
		Map<String, String> grammar = new HashMap<String, String>();
		// An empty map means the pair has no grammar row.
		String[] row = queryRow("SELECT title, url FROM grammar WHERE learning_code = ? AND native_code = ?", learningCode, nativeCode);
		if (row != null) {
			grammar.put(Constants.KEY_GRAMMAR_TITLE, row[0]);
			grammar.put(Constants.KEY_GRAMMAR_URL, row[1]);
		}
		return grammar;
	}

	// countries: id, name, language code, language codes, capital, language names, latitude,
	// longitude, UTC, free slot, anthem name, anthem extension, continent; "ALL" for any continent

	public List<String[]> getCountryData(String continent) {
		return query(COUNTRY + "ORDER BY name", continent, continent);
	}

	public List<String[]> getAnthemData() {
		// NULL anthem names drop out too, since NULL <> '' is not true.
		return query("SELECT id, anthem_name, anthem_ext FROM country WHERE anthem_name <> ''");
	}

	public List<String[]> getLanguageQuizData(String continent) {
		return query(COUNTRY + "ORDER BY RANDOM() LIMIT 10", continent, continent);
	}

	public List<String[]> getLanguageQuizDataWithSentence(String continent) {
		// Keeps only countries whose main language has sentences.
		return query(COUNTRY + "AND EXISTS (SELECT 1 FROM sentence s WHERE s.language_code = country.language_code) ORDER BY RANDOM() LIMIT 10", continent, continent);
	}

	// Three other countries; grouped by language, each of another language than languageCode.
	public List<String[]> getLanguageQuizTestData(boolean groupByLanguage, String countryId, String languageCode, String continent) {
		if (groupByLanguage) {
			// Arguments: the continent twice for COUNTRY, then the excluded country id and
			// language. GROUP BY keeps one row per language, so the three choices all differ in
			// language.
			return query(COUNTRY + "AND id <> ? AND language_code <> ? GROUP BY language_code ORDER BY RANDOM() LIMIT 3", continent, continent, countryId, languageCode);
		}
		return query(COUNTRY + "AND id <> ? ORDER BY RANDOM() LIMIT 3", continent, continent, countryId);
	}
}
