/*
 * Holds the app's shared configuration: preference key names, language-code tables, and download
 * and web URL templates. setURLS can replace most template defaults from a JSON object, and it
 * also fills a domain map that the caller supplies. The getter methods build concrete addresses by
 * formatting these templates with a language code and a number. Because the getters read whatever
 * setURLS last stored, the server overrides only reach them once setURLS has run.
 */
package com.android.utils;

import android.os.Build;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

import mobi.telrovo.fiftylanguages.FiftyLanguagesActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class Constants
{
	/**
	 * A compile-time constant, so any class that reads it has the value inlined and must be
	 * recompiled if it changes.
	 */
	public final static boolean IS_MONOLINGUAL = false;

	// prefix of the preference keys below
	private static final String PREFIX = "st.";

	/**
	 * Fills the lesson audio template with the current learning-language code and a one-based
	 * lesson number. With the default %04d pattern, zero-based lessonNo 0 becomes 0001 and
	 * lessonNo 41 becomes 0042.
	 */
	public static final String getLessonFileURL(int lessonNo)
	{
		final String learingLanguageCode = Utils.getLearingLanguageCode();
		// Returns null rather than formatting when no learning-language code is available, so
		// callers must handle a null address.
		return learingLanguageCode == null ? null : String.format(Locale.ENGLISH, SINGLE_LESSON_AUDIO_FILE_URL, learingLanguageCode, lessonNo + 1);
	}

	public static String getVocabImgUrl(FiftyLanguagesActivity context)
	{
		// Inserts the activity's screen density name into the image-archive template, so each
		// density gets its own archive address; the result follows any VOCAB_IMG_URL override.
		String sPath = String.format(Locale.ENGLISH, VOCAB_IMG_URL, context.getDensityName());
		return sPath;
	}

	public static String getVocabSingleAudioUrl(String sLangCode, int wordNo)
	{
		// A Mexican-Spanish request for a word number listed in MX_NOUNS_WITH_ES_RECORDING is sent
		// to the ES folder instead. For example, ("MX", 133) yields .../ES/0133.mp3, while ("MX",
		// 134) stays .../MX/0134.mp3. Arrays.binarySearch gives correct answers here only because
		// that array is sorted ascending.
		final String langCode = "MX".equals(sLangCode)
				&& Arrays.binarySearch(MX_NOUNS_WITH_ES_RECORDING, wordNo) >= 0 ? "ES" : sLangCode;
		// %04d pads to at least four digits, so word 7 becomes 0007 and word 12345 keeps all five
		// digits. Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
		String sPath = String.format(Locale.ENGLISH, VOCABULARY_SINGLE_AUDIO_URL, langCode, wordNo);
		return sPath;
	}

	public static String getVocabTopicsSingleAudioUrl(String sLangCode, int topicsNo)
	{
		// Under the default template, topic 3 becomes x03.mp3; numbers with three or more digits
		// are written in full, not truncated.
		String sPath = String.format(Locale.ENGLISH, VOCABULARY_TOPICS_SINGLE_AUDIO_URL, sLangCode, topicsNo);
		return sPath;
	}

	/**
	 * Replaces URL defaults with values from the JSON object and copies its domain list into
	 * domainList. A key is applied only when it yields a non-empty string; optString returns an
	 * empty string for a missing key, so an absent entry leaves the compiled-in default in place.
	 * Any exception is printed and swallowed, so fields assigned before the failure keep their new
	 * values and the rest keep their old ones.
	 */
	public static final void setURLS(JSONObject urlJsonObject, Map<String, String> domainList)
	{
		try
		{
			final String EMERGENCY_TELEPHONE_NUMBER_URL = urlJsonObject.optString("EMERGENCY_TELEPHONE_NUMBER_URL");
			if(EMERGENCY_TELEPHONE_NUMBER_URL != null && EMERGENCY_TELEPHONE_NUMBER_URL.length() > 0 ) Constants.EMERGENCY_TELEPHONE_NUMBER_URL = EMERGENCY_TELEPHONE_NUMBER_URL;

			final String REG_SERVER_URL = urlJsonObject.optString("REG_SERVER_URL");
			if(REG_SERVER_URL != null && REG_SERVER_URL.length() > 0 ) Constants.REG_SERVER_URL = REG_SERVER_URL;

			final String VOCABULARY_AUDIO_URL = urlJsonObject.optString("VOCABULARY_AUDIO_URL");
			if(VOCABULARY_AUDIO_URL != null && VOCABULARY_AUDIO_URL.length() > 0 ) Constants.VOCABULARY_AUDIO_URL = VOCABULARY_AUDIO_URL;

			final String SOUND_ZIP_URL = urlJsonObject.optString("SOUND_ZIP_URL");
			if(SOUND_ZIP_URL != null && SOUND_ZIP_URL.length() > 0 ) Constants.SOUND_ZIP_URL = SOUND_ZIP_URL;

			final String CORSSWORD_PUZZLES_URL = urlJsonObject.optString("CORSSWORD_PUZZLES_URL");
			if(CORSSWORD_PUZZLES_URL != null && CORSSWORD_PUZZLES_URL.length() > 0 ) Constants.CORSSWORD_PUZZLES_URL = CORSSWORD_PUZZLES_URL;

			final String GOOGLE_TRANSLATE_URL = urlJsonObject.optString("GOOGLE_TRANSLATE_URL");
			if(GOOGLE_TRANSLATE_URL != null && GOOGLE_TRANSLATE_URL.length() > 0 ) Constants.GOOGLE_TRANSLATE_URL = GOOGLE_TRANSLATE_URL;

			final String RADIO_STATIONS_URL = urlJsonObject.optString("RADIO_STATIONS_URL");
			if(RADIO_STATIONS_URL != null && RADIO_STATIONS_URL.length() > 0 ) Constants.RADIO_STATIONS_URL = RADIO_STATIONS_URL;

			final String DID_YOU_KNOW_URL = urlJsonObject.optString("DID_YOU_KNOW_URL");
			if(DID_YOU_KNOW_URL != null && DID_YOU_KNOW_URL.length() > 0 ) Constants.DID_YOU_KNOW_URL = DID_YOU_KNOW_URL;

			final String DISCLAIMER_URL = urlJsonObject.optString("DISCLAIMER_URL");
			if(DISCLAIMER_URL != null && DISCLAIMER_URL.length() > 0 ) Constants.DISCLAIMER_URL = DISCLAIMER_URL;

			final String BUY_BOOK_URL = urlJsonObject.optString("BUY_BOOK_URL");
			if(BUY_BOOK_URL != null && BUY_BOOK_URL.length() > 0 ) Constants.BUY_BOOK_URL = BUY_BOOK_URL;

			final String TESTS_URL = urlJsonObject.optString("TESTS_URL");
			if(TESTS_URL != null && TESTS_URL.length() > 0 ) Constants.TESTS_URL = TESTS_URL;

			final String MEMOGAME_URL = urlJsonObject.optString("MEMOGAME_URL");
			if(MEMOGAME_URL != null && MEMOGAME_URL.length() > 0 ) Constants.MEMOGAME_URL = MEMOGAME_URL;

			final String ANTHEM_DIR_URL = urlJsonObject.optString("ANTHEM_DIR_URL");
			if(ANTHEM_DIR_URL != null && ANTHEM_DIR_URL.length() > 0 ) Constants.ANTHEM_DIR_URL = ANTHEM_DIR_URL;

			final String DIRECTION_BASE_URL = urlJsonObject.optString("DIRECTION_BASE_URL");
			if(DIRECTION_BASE_URL != null && DIRECTION_BASE_URL.length() > 0 ) Constants.DIRECTION_BASE_URL = DIRECTION_BASE_URL;

			final String TERMS_URL = urlJsonObject.optString("TERMS_URL");
			if(TERMS_URL != null && TERMS_URL.length() > 0 ) Constants.TERMS_URL = TERMS_URL;

			final String STEPS_HELP_FILE_URL = urlJsonObject.optString("STEPS_HELP_FILE_URL");
			if(STEPS_HELP_FILE_URL != null && STEPS_HELP_FILE_URL.length() > 0 ) Constants.STEPS_HELP_FILE_URL = STEPS_HELP_FILE_URL;

			final String FIFTY_LANGUAGES_HELP_FILE_URL = urlJsonObject.optString("FIFTY_LANGUAGES_HELP_FILE_URL");
			if(FIFTY_LANGUAGES_HELP_FILE_URL != null && FIFTY_LANGUAGES_HELP_FILE_URL.length() > 0 ) Constants.FIFTY_LANGUAGES_HELP_FILE_URL = FIFTY_LANGUAGES_HELP_FILE_URL;

			// For this template and the next three, the JSON key name differs from the field name,
			// so renaming a field does not change which key is read.
			final String VOCABULARY_TOPICS_SINGLE_AUDIO_URL = urlJsonObject.optString("VOCABULARY_TOPIC_SINGLE_AUDIO_URL");
			if(VOCABULARY_TOPICS_SINGLE_AUDIO_URL != null && VOCABULARY_TOPICS_SINGLE_AUDIO_URL.length() > 0 ) Constants.VOCABULARY_TOPICS_SINGLE_AUDIO_URL = VOCABULARY_TOPICS_SINGLE_AUDIO_URL;

			final String VOCABULARY_SINGLE_AUDIO_URL = urlJsonObject.optString("VOCABULARY_WORD_SINGLE_AUDIO_URL");
			if(VOCABULARY_SINGLE_AUDIO_URL != null && VOCABULARY_SINGLE_AUDIO_URL.length() > 0 ) Constants.VOCABULARY_SINGLE_AUDIO_URL = VOCABULARY_SINGLE_AUDIO_URL;

			final String SINGLE_LESSON_AUDIO_FILE_URL = urlJsonObject.optString("PHRASEBOOK_WORD_SINGLE_AUDIO_URL");
			if(SINGLE_LESSON_AUDIO_FILE_URL != null && SINGLE_LESSON_AUDIO_FILE_URL.length() > 0 ) Constants.SINGLE_LESSON_AUDIO_FILE_URL = SINGLE_LESSON_AUDIO_FILE_URL;

			final String VOCAB_IMG_URL = urlJsonObject.optString("VOCABULARY_IMAGE_URL_ANDROID");
			if(VOCAB_IMG_URL != null && VOCAB_IMG_URL.length() > 0 ) Constants.VOCAB_IMG_URL = VOCAB_IMG_URL;

			// Each element of the optional domains array is an object: its c string becomes a map
			// key and its d string becomes the value. A later element with the same c replaces an
			// earlier one, and a missing field is stored as an empty string.
			final JSONArray jArray = urlJsonObject.optJSONArray("domains");
			if(jArray != null)
			{
				final int jArrayLen = jArray.length();
				JSONObject jobject;
				for(int i = 0; i < jArrayLen; i++)
				{
					// optJSONObject returns null for an element that is not an object. The
					// following put then throws, the outer catch ends the loop, and the entries
					// already added stay in domainList.
					jobject = jArray.optJSONObject(i);
					domainList.put(jobject.optString("c"), jobject.optString("d"));
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Uses the same formatting as the other overload, but with an explicit language code, so it
	 * can build a lesson address for a language other than the one currently being learned. A null
	 * code gives null, and lessonNo is still shifted by one.
	 */
	public static final String getLessonFileURL(String sLangCode, int lessonNo)
	{
		return sLangCode == null ? null : String.format(Locale.ENGLISH, SINGLE_LESSON_AUDIO_FILE_URL, sLangCode, lessonNo + 1);
	}

	// pseudo device id built from the lengths of the build properties
	public static final String SZ_DEVICE_ID = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) + (Build.USER.length() % 10);

	/**
	 * Each key is PREFIX plus a two-letter suffix, giving values such as st.aa. Every value must
	 * stay unique and unchanged, because a value saved under one key is found again only with that
	 * exact string.
	 */
	public static final String KEY_LEARNING_LANGUAGE_CODE = PREFIX + "aa";
	public static final String KEY_LEARNING_LANGUAGE_NAME = PREFIX + "ab";
	public static final String KEY_RESET_LANGUAGES_CODE = PREFIX + "ac";
	public static final String KEY_USERS_SELECTED_LANGUAGE_ID = PREFIX + "ad";
	public static final String KEY_USERS_SELECTED_LANGUAGE_CODE = PREFIX + "ae";
	public static final String KEY_SHOULD_DOWNLOAD_ANTHEM_FILES = PREFIX + "af";

	public static final String KEY_LANG_INFO = PREFIX + "ag";

	public static final String KEY_LAN_QUIZ_MENU1_SELECTED_INDEX = PREFIX + "ah";
	public static final String KEY_LAN_QUIZ_MENU2_SELECTED_INDEX = PREFIX + "ai";
	public static final String KEY_CONTINENT_INDEX = PREFIX + "aj";
	public static final String KEY_CONTINENT_NAME = PREFIX + "ak";

	public static final String KEY_WORD_TYPE = PREFIX + "al";
	public static final String KEY_LESSON_PREFIX = PREFIX + "am";
	public static final String KEY_USER_NAME = PREFIX + "an";

	public static final String KEY_TOPICS_ID = PREFIX + "ao";
	public static final String KEY_TOPICS_NAME = PREFIX + "ap";

	public static final String KEY_APP_START_COUNTER = PREFIX + "aq";
	public static final String KEY_LEARN_ABOUT_WORLD_SHOW_COUNTER = PREFIX + "ar";
	public static final String KEY_RATING_ENABLED = PREFIX + "as";

	public static final String KEY_HAS_LOCATION = PREFIX + "at";
	public static final String KEY_LATITUDE = PREFIX + "au";
	public static final String KEY_LONGITUDE = PREFIX + "av";
	public static final String KEY_LATITUDE_2 = PREFIX + "aw";
	public static final String KEY_LONGITUDE_2 = PREFIX + "ax";

	/**
	 * Both arrays are listed in ascending order.
	 */
	public static final int[] RATING_PROMPT_INDEXES = {5, 12, 20};
	public static final int[] SHARING_POPUP_INDEXES = {9, 18, 27};

	public static final String KEY_SCORE_DATA_CHANGED_TIME = PREFIX + "ba";
	public static final String KEY_STUDY_PLAN_DATA_CHANGED_TIME = PREFIX + "bb";

	public static final String KEY_STEP_100_COMPLATION_TIME = PREFIX + "bc";
	public static final String KEY_IS_100_CERTIFICATE_SENT = PREFIX + "bd";

	public static final String KEY_STEP_50_COMPLATION_TIME = PREFIX + "be";
	public static final String KEY_IS_50_CERTIFICATE_SENT = PREFIX + "bf";

	public static final String KEY_GRAMMAR_TITLE = PREFIX + "bg";
	public static final String KEY_GRAMMAR_URL = PREFIX + "bh";

	public static final String KEY_VOCAB_FILES_DOWNLOAD = PREFIX + "bi";
	public static final String KEY_VOCAB_AUDIO_FILES_DOWNLOAD = PREFIX + "bj";
	public static final String KEY_PREVIOUS_CODE_VERSION = PREFIX + "bk";

	public static final String KEY_FONT_FACTOR_NATIVE_LANGUAGE = PREFIX + "bl";
	public static final String KEY_FONT_FACTOR_LEARNING_LANGUAGE = PREFIX + "bm";
	public static final String KEY_FONT_FACTOR_OTHETRS = PREFIX + "bn";

	public static final String KEY_SEARCHING_RADIOUS = PREFIX + "bo";

	public static final String KEY_SHOW_STEPS_INSTRUCTION = PREFIX + "bp";

	public static final String KEY_LESSON_PROGRESS = PREFIX + "bq";
	public static final String KEY_STEPS_PROGRESS = PREFIX + "br";
	public static final String KEY_LESSON_PROGRESS_MAX = PREFIX + "bs";
	public static final String KEY_STEPS_PROGRESS_MAX = PREFIX + "bt";
	public static final String KEY_SELECTED_TYPES = PREFIX + "bu";
	public static final String KEY_LESSON_PROGRESS_LW = PREFIX + "bv";
	public static final String KEY_STEPS_PROGRESS_LW = PREFIX + "bw";

	/**
	 * Mutable defaults. Every field from here through SINGLE_LESSON_AUDIO_FILE_URL, except
	 * CREDITS_URL, can be replaced by setURLS. CREDITS_URL and MORE_VACABULARY_URL always keep the
	 * values written here.
	 */
	public static String EMERGENCY_TELEPHONE_NUMBER_URL = "https://en.wikipedia.org/wiki/Emergency_telephone_number";
	public static String REG_SERVER_URL = "https://www.publisher-api.example/api/api-debug.php";

	public static String VOCABULARY_AUDIO_URL = "https://www.audiobooks-nl.example/courses/vocabulary/%smp3.zip";
	/**
	 * A replacement template must keep the same number, order and kind of % conversions as the
	 * default. A template that needs more arguments than the getter passes makes String.format
	 * throw, and a %d given a string throws as well.
	 */
	public static String VOCABULARY_SINGLE_AUDIO_URL = "https://www.publisher.example/sounds/_alleima/_mp3/%s/%04d.mp3";
	public static String VOCABULARY_TOPICS_SINGLE_AUDIO_URL = "https://www.publisher.example/sounds/_alleima/_mp3/%s/x%02d.mp3";
	/**
	 * Takes a string followed by a number padded to two digits, for example a code and 5 give
	 * ...05.zip.
	 */
	public static String SOUND_ZIP_URL = "https://www.audiobooks-de.example/courses/soundzip/%s%02d.zip";
	public static String CORSSWORD_PUZZLES_URL = "https://www.publisher.example/tests/index2.htm";
	public static String GOOGLE_TRANSLATE_URL = "https://translate.google.com/";
	public static String RADIO_STATIONS_URL = "https://www.learnsite.example/radiostations";
	/**
	 * %03d pads the number to three digits, so entry 7 becomes 007.HTM.
	 */
	public static String DID_YOU_KNOW_URL = "https://www.trivia-host.example/courses/did_you_know/%s%03d.HTM";
	public static String DISCLAIMER_URL = "https://www.disclaimer.de/disclaimer.htm";
	public static String CREDITS_URL =  "https://learnsite.example/credits";
	public static String BUY_BOOK_URL =  "https://www.learnsite.example/language-books";
	public static String TESTS_URL =  "https://www.learnsite.example/tests/";
	public static String MEMOGAME_URL =  "https://www.learnsite.example/games/";
	public static String ANTHEM_DIR_URL = "https://www.media-host.example/anthems/";
	public static String DIRECTION_BASE_URL = "https://maps.googleapis.com/maps/api/directions/xml?";
	public static String TERMS_URL = "https://www.learnsite.example/terms.htm";
	/**
	 * The first %s fills the URL scheme, so a caller supplies both the scheme and a second value;
	 * the same holds for the next template.
	 */
	public static String STEPS_HELP_FILE_URL = "%s://www.help-host.example/help_%s.htm";
	public static String FIFTY_LANGUAGES_HELP_FILE_URL = "%s://www.learnsite.example/help_app/help_%s.htm";
	/**
	 * These two templates are private and are read only through getVocabImgUrl and the
	 * getLessonFileURL overloads, so those getters are the only place the setURLS overrides for
	 * them take effect.
	 */
	private static String VOCAB_IMG_URL = "https://www.media-host.example/voc_images/images_%s.zip";
	private static String SINGLE_LESSON_AUDIO_FILE_URL = "https://www.audiobooks-nl.example/audio/%s/SOUND/%04d.mp3";
	public static String MORE_VACABULARY_URL =  "https://www.learnsite.example/en/learn/vocab/es";
	public final static String RECIPIENTS[] = { "apps@publisher.example" };


	// language code information
	public final static String VOCABULARY_BLOCKED[] = { "AD" };
	/**
	 * The language tables hold upper-case two-letter codes compared as strings, so a lookup must
	 * use the same case. Several tables, such as VOCABULARY_AUDIOS, are not in sorted order, so
	 * only a linear scan finds their entries reliably.
	 */
	public final static String CROSSWORD_PUZZLE_SUPPORTED[] = { "DE", "EN", "FR", "ES", "IT" };
	public final static String CIRULLIC[]       = { "AD", "BE", "BG", "MK", "RU", "SR", "UK", "KY" };
	public final static String VOCABULARY_AUDIOS[] = { "AF", "AM", "AR", "BE", "BG", "BN", "BS", "CA", "CS", "DA", "DE", "EL", "EM", "EN", "EO", "ES", "ET", "FA", "FI", "FR", "HE", "HI", "HR", "HU", "HY", "ID", "IT", "JA", "KA", "KK", "KN", "KO",
		"LT", "LV", "MK", "MR", "NL", "NN", "NO", "PA", "PL", "PT", "PX", "RO", "RU", "SK", "SL", "SQ", "SR", "SV", "TA", "TE", "TH", "TI", "TR", "UK", "UR", "VI", "ZH", "TL", "KY", "MS", "GU", "ML", "UZ", "SW", "PS", "MX" };
	/**
	 * Hebrew appears here as IW, as in RTL_CODES, but as HE in the audio, did-you-know and
	 * opposites tables. A code may therefore need mapping before it is checked against a
	 * particular table.
	 */
	public static final String ONLINE_HELP[] = { "AF", "AM", "AR", "BE", "BG", "BN", "BS", "CA", "CS", "DA", "DE", "EL", "EN", "EO", "ES", "ET", "FA", "FI", "FR", "IW", "HR", "HU", "HY", "IN", "IT", "JA", "KN", "KO", "LT", "MR", "NL", "NB", "PA", "PL", "PT", "RO",
		"RU", "SK", "SQ", "SR", "SV", "TA", "TH", "TR", "UK", "UR", "VI", "ZH" }; // language codes with help files
	public static final String DID_YOU_KONOW_LANGUAGES[] = { "AR", "BE", "BG", "BN", "BS", "CA", "CS", "DE", "EL", "EM", "EN", "EO", "ES", "ET", "FA", "FI", "FR", "HE", "HR", "HU", "ID", "IT", "JA", "KA", "KN", "KO", "LT", "LV", "MR", "NL", "NN", "PA", "PL", "PT", "PX", "RO", "RU", "SK", "SR", "SV", "UK", "VI", "ZH"};
	public static final String OPPOSITES_LANGUAGES[] = { "AF", "AM", "AR", "BE", "BG", "BN", "CA", "CS", "DA", "DE", "EL", "EM", "EN", "ES", "ET", "FA", "FI", "FR", "HE", "HI", "HR", "HU", "HY", "ID", "IT", "JA", "KA", "KK", "KN", "KO", "LT", "LV", "MK", "MR",
		"NL", "NN", "NO", "PA", "PL", "PT", "PX", "RO", "RU", "SK", "SL", "SQ", "SV", "TA", "TE", "TH", "TI", "TR", "UK", "UR", "VI", "ZH" };
	public static final String RTL_CODES[] = { "AR", "IW", "UR", "FA" };  // arabic, hebrew, urdu, farsi: written right-to-left
	public static final String NO_AUDIO_LANGUAGES[] = { "HA", "KU" };
	/**
	 * Empty, so any membership test against it is false.
	 */
	public static final String SINGLE_AUDIO_ONLY_LANGUAGES[] = {};
	public static final String OTHER_LANGUAGES[] = { "DE", "EN", "FR", "ES", "IT", "RU", "ZH",    "PT" };
	/**
	 * Entries keep their accents and capitals exactly as written, so a match depends on the caller
	 * comparing text in the same form.
	 */
	public final static String PLACEMENT_TEST_AVOIDING[] = { "[", "Peter", "Martha", "Ägypten", "alemán", "allemand", "America", "Amerika", "Amérique", "Amsterdam", "Anglais", "Asia", "Asie", "Asien", "Bâle", "Basel", "Basilea", "Berlin", "Berlina", "Berlino", "Brasil", "Brasile", "Brasilien", "Brazil", "Brésil", "Budapest", "Canada", "Canadá", "CD", "Copenhagen", "Copenhague", "Deutsch", "Egipto", "Egitto", "Egypt", "Egypte", "Englisch", "English", "Espanol", "Español", "Europa", "Europe", "français", "France", "francés", "francese", "Francia", "Frankreich", "Französisch", "French", "German", "Giappone", "Gran Bretagna", "Gran Bretaña", "Grande Bretagne", "Great Britain", "Großbritannien", "hotel", "hotel", "Inglés", "Inglese", "Italian", "italiano", "italien", "Italienisch", "Japan", "Japon", "Japón", "Kanada", "Kopenhagen", "London", "Londra", "Londres", "Madrid", "Mosca", "Moscou", "Moscow", "Moscú", "Moskau", "Panama", "Panamá", "Parigi", "Paris", "Pizza", "portoghese", "Portugais", "Portugiesisch", "portugués", "Portuguese", "restaurant", "restaurante", "ristorante", "ruso", "russe", "Russian", "Russisch", "russo", "spagnolo", "Spanisch", "Spanish", "taxi", "teatro", "Tedesco", "Telefon", "telefono", "teléfono", "telephone", "Téléphone", "Theater", "theatre", "théâtre" };

	/**
	 * Must stay sorted ascending, because getVocabSingleAudioUrl tests membership with
	 * Arrays.binarySearch; an out-of-order number can make the ES redirect miss.
	 */
	public static final int[] MX_NOUNS_WITH_ES_RECORDING = { 38, 133, 1844 };

}
