/*
 * Prepares lesson text and looks up UI strings. getFormattedString spaces out Japanese and Chinese
 * punctuation. getSplittedStrings strips punctuation, applies a handler for certain languages and
 * splits the text into words. The getString accessors read string resources through a static
 * Resources set by init. Before init the plain accessors return null, and those that call
 * String.format throw NullPointerException.
 */
package com.android.utils;

import android.content.res.Resources;

import com.android.utils.lang.ArabicHandler;
import com.android.utils.lang.BanglaHandler;
import com.android.utils.lang.HebrewHandler;
import com.android.utils.lang.HindiHandler;
import com.android.utils.lang.MarathiHandler;
import com.android.utils.lang.TeluguHandler;
import com.android.utils.lang.UrduHandler;

import mobi.telrovo.fiftylanguages.R;

public class StringUtils
{
	/**
	 * Set by init and shared by every accessor; while it is unset the lookups return null.
	 */
	private static Resources res;

	public static final String getFormattedString(String str, String languageCode)
	{
		// For a null str the method returns null, either directly or after the exception is
		// printed.
		try
    	{
			// The code is compared case-insensitively here, unlike in getSplittedStrings. All
			// ASCII spaces are removed, then a space goes after 。？！、 and before [. For example,
			// "AB 。CD" becomes "AB。 CD", and trim drops the space left after final punctuation.
			if ("JA".equalsIgnoreCase(languageCode) || "ZH".equalsIgnoreCase(languageCode))
			{
				// Japanese and Chinese
				str = str.replace(" ", "").replace("。", "。 ").replace("？", "？ ").replace("！", "！ ").replace("、", "、 ").replace("[", " [")
				.trim();
			}
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    	}

		return str;
	}

	public static final String[] getSplittedStrings(String str, String languageCode)
    {
		String[] result = null;
		try
		{
			// Removes sentence punctuation together with a following U+200F right-to-left mark
			// first, so that no stray mark remains, then removes the bare marks.
			str = str.replace(".\u200F", "").replace("!\u200F", "").replace("?\u200F", "").replace(":\u200F", "").replace("\u060C\u200F", "").replace(",\u200F", "").replace(".", "").replace("!", "").replace("?", "").replace(",", "");
			// Drops Spanish inverted marks and en dashes that follow a space.
			str = str.replace("\u00BF", "").replace("\u00A1", "").replace(" \u2013", "");
			// Also drops the pipe; the Arabic comma, semicolon, question mark, tatweel and percent
			// sign; the full-width comma; remaining en dashes; and CJK sentence marks.
			str = str.replace("|", "").replace("\u060C", "").replace("\u061B", "").replace("\u061F", "").replace("\u0640", "").replace("\u066A", "").replace("\uFF0C", "").replace("\u2013", "").replace("。", "").replace("？", "").replace("！", "");
			// Protects slashes and parenthesised parts from the split. For example, "a / b (c)"
			// becomes "a //b/(c)", which splits into "a" and "//b/(c)"; the loop below restores
			// the second part to "/ b (c)".
			str = str.replace("/ ", "//").replace(" (", "/(");
			// Only these exact upper-case codes select a language handler; other languages are
			// split unchanged.
			if ("AR".equals(languageCode))
			{
				str = ArabicHandler.formatArabic(str);
			}
			else if ("UR".equals(languageCode))
			{
				str = UrduHandler.formatUrdu2(str);
			}
			else if ("HE".equals(languageCode))
			{
				str = HebrewHandler.formatHebrew(str);
			}
			else if ("HI".equals(languageCode))
			{
				str = HindiHandler.formatHindi(str);
			}
			else if ("BN".equals(languageCode))
			{
				str = BanglaHandler.formatBangla(str);
			}
			else if ("MR".equals(languageCode))
			{
				str = MarathiHandler.formatMarathi(str);
			}
			else if ("TE".equals(languageCode))
			{
				str = TeluguHandler.format(str);
			}
			
			// Splits on single spaces, so two spaces in a row produce an empty word.
			result = str.split(" ");
			for (int i = 0; i < result.length; ++i)
			{
				result[i] = result[i].replace("//", "/ ").replace("/(", " (");
				// One-character words are padded on both sides, so "a" becomes " a ".
				if (result[i].length() == 1)
					result[i] = " " + result[i] + " ";
			}
		}
		catch (Exception e)
		{
			// A null str or a failing handler lands here; the trace is printed and null is
			// returned, so callers must handle a null array.
			e.printStackTrace();
		}

        return result;
    }

	public static final String getStringServerDown() {
		return getString(R.string.message_server_down);
	}

	public static final String getStringNoConnection() {
		return getString(R.string.message_no_connection);
	}

	public static final String getStringDeleting() {
		return getString(R.string.deleting);
	}

	/**
	 * Every accessor goes through here and gets null until init has been called.
	 */
	private static String getString(int res_id) {
		if (res != null) {
			return res.getString(res_id);
		} else {
			return null;
		}
	}

	public static final String getStringLanguageNotChosen() {
		return getString(R.string.message_language_not_chosen);
	}

	public static final String getStringSaveResultConfirmation() {
		return getString(R.string.message_save_result_confirmation);
	}

	public static final String getStringShowLanguage() {
		return getString(R.string.show_the_language);
	}

	public static final String getStringFindLanguage() {
		return getString(R.string.find_the_language);
	}

	public static final String getStringGoOnlineBuy() {
		return getString(R.string.message_go_online_buy);
	}

	public static final String getStringGoOnline() {
		return getString(R.string.message_go_online);
	}

	public static final String getStringGoOnlineFirstTime() {
		return getString(R.string.go_online_first_time);
	}

	public static final String getStringAfrica() {
		return getString(R.string.africa);
	}

	public static final String getStringAsia() {
		return getString(R.string.asia);
	}

	public static final String getStringAustralia() {
		return getString(R.string.australia);
	}

	public static final String getStringEurope() {
		return getString(R.string.europe);
	}

	public static final String getStringNorthAmerica() {
		return getString(R.string.north_america);
	}

	public static final String getStringSouthAmerica() {
		return getString(R.string.south_america);
	}

	public static final String getStringCountriesToFlags() {
		return getString(R.string.countries_to_flags);
	}

	public static final String getStringFlagsToCountries() {
		return getString(R.string.flags_to_countries);
	}

	public static final String getStringLanguageSwitched() {
		return getString(R.string.language_switched);
	}

	public static final String getStringGoOnlineToInstallVocabulary() {
		return getString(R.string.go_online_to_install_vocabulary);
	}

	public static final String getStringVocabularyDownloadMessage() {
		return getString(R.string.vocabulary_download_message);
	}

	public static final String getStringCountriesToCapitals() {
		return getString(R.string.countries_to_capitals);
	}

	public static final String getStringCountriesToLanguages() {
		return getString(R.string.countries_to_languages);
	}

	public static final String getStringCapitalsToCountries() {
		return getString(R.string.capitals_to_countries);
	}

	public static final String getStringCapitalsToLanguages() {
		return getString(R.string.capitals_to_languages);
	}

	public static final String getStringCapitalsToFlags() {
		return getString(R.string.capitals_to_flags);
	}

	public static final String getStringFlagsToCapitals() {
		return getString(R.string.flags_to_capitals);
	}

	public static final String getStringFlagsToLanguages() {
		return getString(R.string.flags_to_languages);
	}

	public static final String getStringSlides() {
		return getString(R.string.slides);
	}

	public static final String getStringFindCountry() {
		return getString(R.string.find_the_country);
	}

	public static final String getStringFindFlag() {
		return getString(R.string.find_the_flag);
	}

	public static final String getStringShowCountry() {
		return getString(R.string.show_the_country);
	}

	public static final String getStringShowFlag() {
		return getString(R.string.show_the_flag);
	}

	public static final String getStringPressTextOrSound() {
		return getString(R.string.press_text_or_sound);
	}

	public static final String getStringLanguagesToCapitals() {
		return getString(R.string.languages_to_capitals);
	}

	public static final String getStringLanguagesToCountries() {
		return getString(R.string.languages_to_countries);
	}

	public static final String getStringLanguagesToFlags() {
		return getString(R.string.languages_to_flags);
	}

	public static final String getStringLanguagesToText() {
		return getString(R.string.languages_to_text);
	}

	public static final String getStringFindCapital() {
		return getString(R.string.find_the_capital);
	}

	public static final String getStringShowCapital() {
		return getString(R.string.show_the_capital);
	}

	public static final String getStringShowText() {
		return getString(R.string.show_the_text);
	}

	public static final String getStringLessonsNotDownloaded() {
		return getString(R.string.message_soundfile_not_downloaded);
	}

	public static final String getStringLessonIndexes(String indexString) {
		// Substitutes indexString into the lesson_indexes format. Before init the format is null
		// and String.format throws NullPointerException.
		return String.format(getString(R.string.lesson_indexes), indexString);
	}

	public static final String getStringListenSoundFirst() {
		return getString(R.string.listen_sound_first);
	}
	public static final String getStringListeningComprehension() {
		return getString(R.string.listening_comprehension);
	}

	public static final String getStringListWords() {
		// Backed by the lesson_home_wordlist resource.
		return getString(R.string.lesson_home_wordlist);
	}

	public static final String getStringSessionCompleted() {
		return getString(R.string.session_completed);
	}

	public static final String getStringYourScore(String score) {
		// Substitutes score into the your_score format, with the same null-format failure before
		// init.
		return String.format(getString(R.string.your_score), score);
	}

	public static final String getStringReadingComprehension() {
		return getString(R.string.reading_comprehension);
	}

	public static final String getStringWordOrder() {
		return getString(R.string.word_order);
	}

	public static final String getStringFillInTheBlank() {
		return getString(R.string.fill_in_the_blank);
	}

	public static final String getStringCancel() {
		return getString(R.string.cancel);
	}

	public static final String getStringFillInTheBlankInstruction() {
		return getString(R.string.fill_in_the_blank_instrunction_text);
	}

	public static final String getStringSoundWillBeAvailableSoon() {
		return getString(R.string.sound_will_be_available_soon);
	}

	/**
	 * Must run before any accessor is used; a later call replaces the shared instance for all of
	 * them.
	 */
	public static void init(Resources res) {
		StringUtils.res = res;
	}

	public static final String getStringLearnNumbers() {
		return getString(R.string.learn_numbers);
	}

	public static final String getStringLearnAboutWorldInstruction() {
		return getString(R.string.learn_about_world_instrunction_text);
	}

	public static final String getStringTakeTime() {
		return getString(R.string.take_time);
	}
	public static final String getStringTabHelpInfo() {
		return getString(R.string.tab_help_info);
	}

	public static final String getStringDeleteSingleFileConfirmation(String fileName)
	{
		// Substitutes fileName into the confirmation format; before init this throws
		// NullPointerException.
		return String.format(getString(R.string.message_delete_single_file_confirmation), fileName);
	}

	public static final String getStringExtracted()
	{
		return getString(R.string.extracted);
	}
}
