/*
 * Static helpers shared across the app. They cover a preference store and language codes loaded by
 * init, typefaces cached per language, filename patterns for audio and zip downloads, gzip and
 * asset byte helpers, one-at-a-time audio playback, and filling a native ad view. Call init first:
 * the getValue and putValue overloads, the language-code getters, the volume helpers and
 * initListItemBackground all read static fields that init sets, and sharedPreference and
 * audioManager are null until then. Playback keeps one MediaPlayer in mediaPlayerRec. playFile
 * releases the previous player before starting a new one. stopAt later checks that its player is
 * still the recorded one before pausing it. Many methods catch exceptions, print the stack trace
 * and return a default such as null, false or 1 instead of throwing.
 */
package com.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import mobi.telrovo.fiftylanguages.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class Utils {

	/**
	 * Set by init to the default preferences. Every getValue and putValue overload dereferences
	 * it, so calling them before init throws NullPointerException.
	 */
	private static SharedPreferences sharedPreference = null;
	/**
	 * The one player started by playFile. stopPlaying releases it and sets it to null, and stopAt
	 * compares against it to tell whether its player has since been replaced.
	 */
	private static MediaPlayer mediaPlayerRec = null;
	/**
	 * Fetched once in init. Before that, the volume helpers hit a NullPointerException, which they
	 * catch.
	 */
	private static AudioManager audioManager = null;
	/**
	 * Cached copy of the stored native-language code. setUserNativeLanguageCode updates both this
	 * field and the preference.
	 */
	private static String nativeLanCode = null;
	/**
	 * Cached copy of the stored learning-language code. It is read from preferences in init and
	 * kept in step with the preference by setLearingLanguageCode.
	 */
	private static String learningLanCode = null;
	private static boolean isPlayed = false;
	/**
	 * Display density from init, for example 2.0 on a 320 dpi screen. It stays 1.0 until init
	 * runs.
	 */
	private static float scale = 1.0f;
	/**
	 * List padding in pixels computed in init. It is 0 before then, so initListItemBackground pads
	 * by nothing.
	 */
	private static int padding = 0;
	private static Typeface typeFace = Typeface.DEFAULT;
	/**
	 * Each language typeface below starts null, is created from its asset on the first request and
	 * is then reused for every later call, whatever Context is passed.
	 */
	private static Typeface arialTypeface = null;
	private static Typeface bengaliTypeface = null;
	private static Typeface hindiTypeface = null;
	private static Typeface marathiTypeface = null;
	private static Typeface teluguTypeface = null;
	private static Typeface arabicTypeface = null;
	private static Typeface persianTypeface = null;
	private static Typeface georgianTypeface = null;
	private static Typeface thaiTypeface = null;
	private static Typeface urduTypeface = null;
	private static Typeface punjabiTypeface = null;

	/**
	 * Groups of codes that isSameLanguage treats as one language. Matching is exact and
	 * case-sensitive, so "EN" pairs with "EM" but "en" does not.
	 */
	private static final String[][] SAME_LANGUAGES = { { "EN", "EM" }, { "PT", "PX" }, { "ES", "MX" } };

	/**
	 * Text gravity chosen by setGravity. It is Gravity.LEFT until setGravity picks RIGHT for a
	 * right-to-left code.
	 */
	private static int gravity = Gravity.LEFT;
	/**
	 * Created and registered once by init. Keeping it in a static field keeps it reachable,
	 * because SharedPreferences does not hold a strong reference to its registered listeners.
	 */
	private static OnSharedPreferenceChangeListener ospcl = null;

	/**
	 * Matches a two-uppercase-letter code, "-B", four digits and ".mp3", for example
	 * "DE-B0123.mp3".
	 */
	private static final Pattern AUDIO_LESSON_PATTERN = Pattern.compile("[A-Z]{2,2}\\-B[0-9]{4,4}\\.mp3");
	/**
	 * Matches, for example, "DEvocab_0012.mp3": a two-letter code, "vocab_" and four digits.
	 */
	private static final Pattern AUDIO_VOCABULARY_1_PATTERN = Pattern.compile("[A-Z]{2,2}vocab\\_[0-9]{4,4}\\.mp3");
	/**
	 * Matches, for example, "DEvocab_x07.mp3": a two-letter code, "vocab_x" and two digits.
	 */
	private static final Pattern AUDIO_VOCABULARY_2_PATTERN = Pattern.compile("[A-Z]{2,2}vocab\\_x[0-9]{2,2}\\.mp3");
	/**
	 * Matches "LESSONS_" followed by four uppercase letters (two codes) and three digits, for
	 * example "LESSONS_ENDE001.mp3".
	 */
	private static final Pattern AUDIO_BILINGUAL_PATTERN = Pattern.compile("LESSONS_[A-Z]{4,4}[0-9]{3,3}\\.mp3");
	/**
	 * Matches, for example, "alphabet_DE03.mp3": a two-letter code and two digits.
	 */
	private static final Pattern AUDIO_ALPHABET_PATTERN = Pattern.compile("alphabet_[A-Z]{2,2}[0-9]{2,2}\\.mp3");
	/**
	 * Lesson archive for any code, for example "DE05.zip". The prefix-specific form is built by
	 * getLessonZipPattern.
	 */
	private static final Pattern ZIP_LESSON_PATTERN = Pattern.compile("[A-Z]{2,2}[0-9]{2,2}\\.zip");
	/**
	 * Vocabulary archive for any code, for example "DEmp3.zip".
	 */
	private static final Pattern ZIP_VOCABULARY_PATTERN = Pattern.compile("[A-Z]{2,2}mp3\\.zip");
	/**
	 * Bilingual archive named by two codes and a three-digit number, for example "ENDE-012.zip".
	 */
	private static final Pattern ZIP_BILINGUAL_1_PATTERN = Pattern.compile("[A-Z]{4,4}\\-[0-9]{3,3}\\.zip");
	/**
	 * Bilingual archive holding all parts, for example "ENDE-all.zip".
	 */
	private static final Pattern ZIP_BILINGUAL_2_PATTERN = Pattern.compile("[A-Z]{4,4}\\-all\\.zip");
	/**
	 * The local part is 1 to 256 characters from letters, digits and + . _ % -. The domain is a
	 * label that starts with a letter or digit, followed by one or more dot-separated labels of
	 * the same form. No single-label domain is accepted.
	 */
	public static final Pattern EMAIL_ADDRESS_PATTERN = Pattern
			.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" + "\\@" + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" + "(" + "\\."
					+ "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" + ")+");

	public static MediaPlayer getMediaPlayerRec() {
		return mediaPlayerRec;
	}

	public static SharedPreferences getSharedPreference() {
		return sharedPreference;
	}

	/**
	 * matches() requires the whole string to fit the pattern, so trailing spaces fail. A null
	 * email throws NullPointerException.
	 */
	public static boolean checkEmail(String email) {
		return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
	}

	/**
	 * Returns the gzip encoding of the given bytes. An empty input still yields a non-empty gzip
	 * stream holding just a header and a trailer.
	 */
	public static byte[] compress(byte[] data) throws IOException {
		ByteArrayOutputStream bytes = null;
		byte[] ret = null;

		try {
			bytes = new ByteArrayOutputStream();
			OutputStream gzipOut = new GZIPOutputStream(bytes);
			gzipOut.write(data);
			// Closing the GZIP stream finishes the deflater and writes the gzip trailer. Taking
			// the bytes before this would give a truncated stream.
			gzipOut.close();
			ret = bytes.toByteArray();
		} finally {
			if (bytes != null) {
				bytes.close();
			}
		}

		return ret;
	}

	/**
	 * Asks the launcher, through the INSTALL_SHORTCUT broadcast, for a home-screen shortcut that
	 * opens cls. It sends the request only the first time, tracked by a flag in preferences named
	 * after the package.
	 */
	public static void createShortCut(Context ctxt, Class cls) {
		try {
			final String SHOWED = "INSTALLED";
			SharedPreferences sp = ctxt.getSharedPreferences(ctxt.getPackageName(), Context.MODE_PRIVATE);
			if (!sp.getBoolean(SHOWED, false)) {
				// The flag is committed before the broadcast is sent, so a later call never sends
				// it again, even if sending fails below.
				sp.edit().putBoolean(SHOWED, true).commit();
				Intent shortcutIntent;
				final Intent ii = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
				// The "duplicate" extra set to false asks the launcher not to add a second copy of
				// an existing shortcut.
				ii.putExtra("duplicate", false);

				ii.putExtra(Intent.EXTRA_SHORTCUT_NAME, ctxt.getString(R.string.app_name));
				ii.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
						Intent.ShortcutIconResource.fromContext(ctxt.getApplicationContext(), R.drawable.icon));

				shortcutIntent = new Intent(ctxt.getApplicationContext(), cls);
				ii.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
				ctxt.sendBroadcast(ii);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Inflates a gzip byte array by reading it in 32-byte chunks until end of stream. Input
	 * without a gzip header makes the GZIPInputStream constructor throw. The finally block closes
	 * whatever streams were opened, and the exception reaches the caller.
	 */
	public static byte[] decompress(byte[] zipped) throws IOException {
		final int bufSize = 32;
		ByteArrayInputStream bialob = null;
		GZIPInputStream gzipin = null;
		ByteArrayOutputStream baos = null;
		byte[] ret = null;

		try {
			bialob = new ByteArrayInputStream(zipped);
			gzipin = new GZIPInputStream(bialob, bufSize);
			baos = new ByteArrayOutputStream();

			int byteRead = 0;
			byte[] tempBuf = new byte[bufSize];
			// A return of -1 marks the end of the stream. Each read can fill less than the buffer,
			// so only byteRead bytes are copied.
			while ((byteRead = gzipin.read(tempBuf)) != -1) {
				baos.write(tempBuf, 0, byteRead);
			}
			ret = baos.toByteArray();
		} finally {
			if (gzipin != null)
				gzipin.close();
			if (bialob != null)
				bialob.close();
			if (baos != null)
				baos.close();
		}
		return ret;
	}

	/**
	 * Called through getTypeface for "AR" and "HE". Asset loading fails if the font file is
	 * absent.
	 */
	public static Typeface getArabicFont(Context ctx) {
		if (arabicTypeface == null) {
			arabicTypeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/DroidSansArabic.ttf");
		}
		return arabicTypeface;
	}

	public static Typeface getArialFont(Context ctx) {
		if (arialTypeface == null) {
			arialTypeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/arial.ttf");
		}
		return arialTypeface;
	}

	/**
	 * Reads a whole asset into memory in 2 KB chunks. Any failure, such as a missing asset name,
	 * is printed and the method returns null instead of throwing.
	 */
	public static byte[] getAssetsFileData(Context ctxt, String name) throws Exception {
		final int bufSize = 2048;
		InputStream ins = null;
		byte[] ret = null;
		try {
			ins = ctxt.getAssets().open(name);

			byte[] buffer = new byte[bufSize];
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			int byteRead = 0;
			while ((byteRead = ins.read(buffer)) != -1) {
				baos.write(buffer, 0, byteRead);
			}
			ins.close();
			ins = null;
			ret = baos.toByteArray();
			baos.close();
			baos = null;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Maps a two-letter code to its banner drawable, ignoring case, so "DE" and "de" both give
	 * banner_de. A null or unlisted code keeps banner_def, because equalsIgnoreCase(null) is
	 * false.
	 */
	public static final int getBannerResourceID(String lang) {
		int ret = R.drawable.banner_def;
		try {
			if ("ad".equalsIgnoreCase(lang)) {
				ret = R.drawable.banner_ad;
			} else if ("af".equalsIgnoreCase(lang)) {
				ret = R.drawable.banner_af;
			} else if ("am".equalsIgnoreCase(lang)) {
				ret = R.drawable.banner_am;
			} else if ("ar".equalsIgnoreCase(lang)) {
				ret = R.drawable.banner_ar;
			} else if ("be".equalsIgnoreCase(lang)) {
				ret = R.drawable.banner_be;
			} else if ("bg".equalsIgnoreCase(lang)) {
				ret = R.drawable.banner_bg;
			} else if ("bn".equalsIgnoreCase(lang)) {
				ret = R.drawable.banner_bn;
			} else if ("bs".equalsIgnoreCase(lang)) {
				ret = R.drawable.banner_bs;
			} else if ("ca".equalsIgnoreCase(lang)) {
				ret = R.drawable.banner_ca;
			} else if ("cs".equalsIgnoreCase(lang)) {
				ret = R.drawable.banner_cs;
			} else if ("da".equalsIgnoreCase(lang)) {
				ret = R.drawable.banner_da;
			} else if ("de".equalsIgnoreCase(lang)) {
				ret = R.drawable.banner_de;
			} else if ("el".equalsIgnoreCase(lang)) {
				ret = R.drawable.banner_el;
			} else if ("em".equalsIgnoreCase(lang)) {
				ret = R.drawable.banner_em;
			} else if ("eo".equalsIgnoreCase(lang)) {
				ret = R.drawable.banner_eo;
			} else if ("es".equalsIgnoreCase(lang)) {
				ret = R.drawable.banner_es;
			} else if ("et".equalsIgnoreCase(lang)) {
				ret = R.drawable.banner_et;
			} else if ("fa".equalsIgnoreCase(lang)) {
				ret = R.drawable.banner_fa;
			} else if ("fi".equalsIgnoreCase(lang)) {
				ret = R.drawable.banner_fi;
			} else if ("fr".equalsIgnoreCase(lang)) {
				ret = R.drawable.banner_fr;
			} else if ("he".equalsIgnoreCase(lang)) {
				ret = R.drawable.banner_he;
			} else if ("hi".equalsIgnoreCase(lang)) {
				ret = R.drawable.banner_hi;
			} else if ("hr".equalsIgnoreCase(lang)) {
				ret = R.drawable.banner_hr;
			} else if ("hu".equalsIgnoreCase(lang)) {
				ret = R.drawable.banner_hu;
			} else if ("hy".equalsIgnoreCase(lang)) {
				ret = R.drawable.banner_hy;
			} else if ("id".equalsIgnoreCase(lang)) {
				ret = R.drawable.banner_id;
			} else if ("it".equalsIgnoreCase(lang)) {
				ret = R.drawable.banner_it;
			} else if ("ja".equalsIgnoreCase(lang)) {
				ret = R.drawable.banner_ja;
			} else if ("ka".equalsIgnoreCase(lang)) {
				ret = R.drawable.banner_ka;
			} else if ("kn".equalsIgnoreCase(lang)) {
				ret = R.drawable.banner_kn;
			} else if ("ko".equalsIgnoreCase(lang)) {
				ret = R.drawable.banner_ko;
			} else if ("lt".equalsIgnoreCase(lang)) {
				ret = R.drawable.banner_lt;
			} else if ("lv".equalsIgnoreCase(lang)) {
				ret = R.drawable.banner_lv;
			} else if ("mk".equalsIgnoreCase(lang)) {
				ret = R.drawable.banner_mk;
			} else if ("mr".equalsIgnoreCase(lang)) {
				ret = R.drawable.banner_mr;
			} else if ("nl".equalsIgnoreCase(lang)) {
				ret = R.drawable.banner_nl;
			} else if ("nn".equalsIgnoreCase(lang)) {
				ret = R.drawable.banner_nn;
			} else if ("no".equalsIgnoreCase(lang)) {
				ret = R.drawable.banner_no;
			} else if ("pa".equalsIgnoreCase(lang)) {
				ret = R.drawable.banner_pa;
			} else if ("pl".equalsIgnoreCase(lang)) {
				ret = R.drawable.banner_pl;
			} else if ("pt".equalsIgnoreCase(lang)) {
				ret = R.drawable.banner_pt;
			} else if ("px".equalsIgnoreCase(lang)) {
				ret = R.drawable.banner_px;
			} else if ("ro".equalsIgnoreCase(lang)) {
				ret = R.drawable.banner_ro;
			} else if ("ru".equalsIgnoreCase(lang)) {
				ret = R.drawable.banner_ru;
			} else if ("sk".equalsIgnoreCase(lang)) {
				ret = R.drawable.banner_sk;
			} else if ("sl".equalsIgnoreCase(lang)) {
				ret = R.drawable.banner_sl;
			} else if ("sq".equalsIgnoreCase(lang)) {
				ret = R.drawable.banner_sq;
			} else if ("sr".equalsIgnoreCase(lang)) {
				ret = R.drawable.banner_sr;
			} else if ("sv".equalsIgnoreCase(lang)) {
				ret = R.drawable.banner_sv;
			} else if ("ta".equalsIgnoreCase(lang)) {
				ret = R.drawable.banner_ta;
			} else if ("te".equalsIgnoreCase(lang)) {
				ret = R.drawable.banner_te;
			} else if ("th".equalsIgnoreCase(lang)) {
				ret = R.drawable.banner_th;
			} else if ("ti".equalsIgnoreCase(lang)) {
				ret = R.drawable.banner_ti;
			} else if ("tr".equalsIgnoreCase(lang)) {
				ret = R.drawable.banner_tr;
			} else if ("uk".equalsIgnoreCase(lang)) {
				ret = R.drawable.banner_uk;
			} else if ("ur".equalsIgnoreCase(lang)) {
				ret = R.drawable.banner_ur;
			} else if ("vi".equalsIgnoreCase(lang)) {
				ret = R.drawable.banner_vi;
			} else if ("zh".equalsIgnoreCase(lang)) {
				ret = R.drawable.banner_zh;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	public static Typeface getBengaliFont(Context ctx) {
		if (bengaliTypeface == null) {
			bengaliTypeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/SutonnyMJ.ttf");
		}
		return bengaliTypeface;
	}

	/**
	 * The prefix is placed into the regex as given, so it should contain no regex metacharacters.
	 * With prefix "DE" this matches "ENDE-012.zip": any two-letter code, then the prefix.
	 */
	public static final Pattern getBilingual1ZipPattern(String prefix) {
		return Pattern.compile(String.format(Locale.ENGLISH, "[A-Z]{2,2}%s\\-[0-9]{3,3}\\.zip", prefix));
	}

	/**
	 * With prefix "DE" this matches "ENDE-all.zip".
	 */
	public static final Pattern getBilingual2ZipPattern(String prefix) {
		return Pattern.compile(String.format(Locale.ENGLISH, "[A-Z]{2,2}%s\\-all\\.zip", prefix));
	}

	/**
	 * decodeStream returns null, not an exception, for data that is not an image, so callers may
	 * get null. A missing asset makes open throw before the try, and the stream is closed whether
	 * or not decoding succeeds.
	 */
	public static Bitmap getBitmapFromAsset(Context ctxt, String strName) throws Exception {
		AssetManager assetManager = ctxt.getAssets();

		InputStream istr = assetManager.open(strName);
		Bitmap bitmap;
		try {
			bitmap = BitmapFactory.decodeStream(istr);
		} finally {
			istr.close();
		}

		return bitmap;
	}

	/**
	 * The push payload travels Base64-encoded; this gives its UTF-8 text.
	 */
	public static String getDecodedString(String encoded) throws Base64DecoderException {
		// Base64.DEFAULT tolerates line breaks in the input. Malformed Base64 raises
		// IllegalArgumentException, which is rethrown as Base64DecoderException carrying the same
		// message.
		try {
			return new String(android.util.Base64.decode(encoded, android.util.Base64.DEFAULT), "UTF-8");
		} catch (IllegalArgumentException | java.io.UnsupportedEncodingException ex) {
			throw new Base64DecoderException(ex.getMessage());
		}
	}

	/**
	 * Maker, model and Android version, e.g. "Google Pixel 7, Android 14 (SDK 34)".
	 */
	public static String getDeviceInfo() {
		return android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL + ", Android " + android.os.Build.VERSION.RELEASE + " (SDK "
				+ android.os.Build.VERSION.SDK_INT + ")";
	}

	/**
	 * Returns the logical density, where 1.0 is the 160 dpi baseline. For example, a 480 dpi
	 * screen gives 3.0.
	 */
	public static float getDPIFactor(Activity act) {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		return displaymetrics.density;
	}

	/**
	 * Returns the full printed stack trace, including causes, as text. Closing the PrintWriter
	 * flushes it into the byte buffer before the bytes are read. The text uses the platform
	 * default charset, and the method returns null if anything fails.
	 */
	public static final String getException(Exception ex) {
		ByteArrayOutputStream baos = null;
		PrintWriter pw = null;
		byte[] data = null;

		try {
			baos = new ByteArrayOutputStream();
			pw = new PrintWriter(baos);
			ex.printStackTrace(pw);
			pw.close();

			data = baos.toByteArray();
			baos.close();
			return new String(data);
		} catch (Exception e) {
			return null;
		}
	}

	public static Typeface getGeorgianFont(Context ctx) {
		if (georgianTypeface == null) {
			georgianTypeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/droid_sans_georgian.ttf");
		}
		return georgianTypeface;
	}

	/**
	 * Returns RIGHT only for the exact uppercase codes AR, FA, HE and UR, so "ar" gives LEFT. ctx
	 * is not read. The result is not stored; setGravity does that.
	 */
	public static int getGravity(Context ctx, String lang) {
		int gravity = Gravity.LEFT;
		if ("AR".equals(lang) || "FA".equals(lang) || "HE".equals(lang) || "UR".equals(lang)) {
			gravity = Gravity.RIGHT;
		}
		return gravity;
	}

	/**
	 * Builds the help URL for the device language. For Portuguese, a Brazil country code adds
	 * "_br". The loop does not break, so the last matching entry wins. Without any match the value
	 * stays "en".
	 */
	public static final String getHelpURL() {
		String ret = "en";
		try {
			String lang = null;
			Locale loc = Locale.getDefault();
			lang = loc.getLanguage();
			for (int i = 0; i < Constants.ONLINE_HELP.length; i++) {
				if (Constants.ONLINE_HELP[i].equalsIgnoreCase(lang)) {
					// This check is case-sensitive, so the "_br" branch applies only when the list
					// entry is exactly "PT". For locale pt_BR this gives "pt_br".
					if (Constants.ONLINE_HELP[i].equals("PT")) {
						if ("BR".equalsIgnoreCase(loc.getCountry())) {
							ret = Constants.ONLINE_HELP[i].toLowerCase(Locale.ENGLISH).concat("_br");
						} else {
							ret = Constants.ONLINE_HELP[i].toLowerCase(Locale.ENGLISH);
						}
					} else {
						ret = Constants.ONLINE_HELP[i].toLowerCase(Locale.ENGLISH);
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if ("en".equals(ret) || "de".equals(ret)) {
			ret = "file:///android_asset/html/help_" + ret + ".htm";
		} else {
			String template = Constants.STEPS_HELP_FILE_URL;
			// isAbove4 always returns true, so the scheme passed to the template is "https". For a
			// French locale, the arguments are "https" and "fr".
			ret = String.format(Locale.ENGLISH, template, (isAbove4() ? "https" : "http"), ret);
		}
		return ret;
	}

	public static Typeface getHindiFont(Context ctx) {
		if (hindiTypeface == null) {
			hindiTypeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/droid_hindi.ttf");
		}
		return hindiTypeface;
	}

	/**
	 * Turns a whitespace-separated list of codes into a bracketed list of names. With map
	 * en→English and de→German, "en de xx" gives "[English, German]" because unknown codes are
	 * skipped. Null input, blank input or no known code gives null.
	 */
	public static String getLanguages(String src, final Map<String, String> languageMap) {
		String ret = null;
		try {
			if (src != null && languageMap != null) {
				src = src.trim();
				if (src.length() > 0) {
					// The pattern matches one whitespace character, so "en  de" produces an empty
					// token. That token is dropped unless the map holds an empty key.
					String[] mnls = TextUtils.split(src, "\\s");
					for (int i = 0; i < mnls.length; i++) {
						String lan = languageMap.get(mnls[i]);
						if (lan != null) {
							ret = (ret == null ? lan : (ret + ", " + lan));
						}
					}
					if (ret != null) {
						ret = "[" + ret + "]";
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Returns the value cached by init or setLearingLanguageCode, not a fresh preference read. It
	 * is null before init.
	 */
	public static String getLearingLanguageCode() {
		return learningLanCode;
	}

	/**
	 * Read from preferences on each call, unlike the cached code.
	 */
	public static String getLearingLanguageName() {
		String ret = getValue(Constants.KEY_LEARNING_LANGUAGE_NAME);
		return ret;
	}

	/**
	 * With prefix "DE" this matches "DE00.zip" through "DE99.zip".
	 */
	public static final Pattern getLessonZipPattern(String prefix) {
		return Pattern.compile(String.format(Locale.ENGLISH, "%s[0-9]{2,2}\\.zip", prefix));
	}

	/**
	 * Uses the same asset as the Hindi font but its own cache field, so the Hindi and Marathi
	 * fonts are separate Typeface instances.
	 */
	public static Typeface getMarathiFont(Context ctx) {
		if (marathiTypeface == null) {
			marathiTypeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/droid_hindi.ttf");
		}
		return marathiTypeface;
	}

	/**
	 * Returns the MD5 digest as 32 lowercase hex digits. The input is encoded with the platform
	 * default charset. A null input throws NullPointerException.
	 */
	public static String getMd5Hash(String input) {
		String ret = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] md5 = md.digest(input.getBytes());
			// Signum 1 reads the digest as a positive number, so toString(16) has no minus sign.
			// Leading zero bytes disappear, for example 0x0f... gives 31 digits, and the loop
			// below pads the result back to 32.
			BigInteger number = new BigInteger(1, md5);
			ret = number.toString(16);
			while (ret.length() < 32) {
				ret = "0" + ret;
			}
		} catch (NoSuchAlgorithmException ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Lists the codes from Constants.OTHER_LANGUAGES, after substitution, that differ from both
	 * the learning and the native code. The substitutions come from a JSON array of {"k","v"}
	 * objects stored under KEY_OTHER_LANG_PREF. If either code is null, or the JSON cannot be
	 * parsed, the exception is caught and the method returns null.
	 */
	public static String[] getOtherLanguagesCodes(SharedPreferences sp) {
		String[] ret = null;
		try {
			String temp = sp.getString("KEY_OTHER_LANG_PREF", null);
			Map<String, String> langMap = new HashMap<String, String>();
			if (temp != null) {
				JSONArray arrObj = new JSONArray(temp);
				int count = arrObj.length();

				for (int i = 0; i < count; i++) {
					JSONObject obj = arrObj.getJSONObject(i);
					// optString gives "" for a missing field. A duplicate "k" keeps the last "v".
					langMap.put(obj.optString("k"), obj.optString("v"));
				}
			}

			String learingCode = Utils.getLearingLanguageCode();
			String userCode = Utils.getUserNativeLanguageCode();

			List<String> otherCodes = new ArrayList<String>();
			for (int i = 0; i < Constants.OTHER_LANGUAGES.length; i++) {
				temp = Constants.OTHER_LANGUAGES[i];

				String key = langMap.get(temp);
				if (key != null) {
					// An entry with a mapping is replaced by its value before the comparison. For
					// example, a stored {"k":"PT","v":"PX"} makes "PT" count as "PX".
					temp = key;
				}
				// The comparison ignores case. With learning code EN, native code FR and list [EN,
				// DE, FR], the result is ["DE"].
				if (!learingCode.equalsIgnoreCase(temp) && !userCode.equalsIgnoreCase(temp)) {
					otherCodes.add(temp);
				}
			}

			ret = new String[otherCodes.size()];
			otherCodes.toArray(ret);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	public static Typeface getPersianFont(Context ctx) {
		if (persianTypeface == null) {
			persianTypeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/nazaninb.ttf");
		}
		return persianTypeface;
	}

	public static Typeface getPunjabiFont(Context ctx) {
		if (punjabiTypeface == null) {
			punjabiTypeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/punjabi.ttf");
		}
		return punjabiTypeface;
	}

	/**
	 * Stretches the whole source bitmap to exactly width × height without keeping the aspect
	 * ratio. createBitmap throws if width or height is not positive.
	 */
	public static final Bitmap getResizeImage(Bitmap srcImage, int width, int height) {
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final Rect dstRect = new Rect(0, 0, width, height);
		final Rect srcRect = new Rect(0, 0, srcImage.getWidth(), srcImage.getHeight());
		canvas.drawBitmap(srcImage, srcRect, dstRect, null);

		canvas.save();
		return output;
	}

	/**
	 * Uses integer division, so the result is rounded down. For example, score 2 and wrong 1 give
	 * 200 / 3 = 66. With no answers at all the result is 0 instead of dividing by zero.
	 */
	public static int getScorePercentage(int score, int wrong) {
		int ret = 0;
		int totalCount = score + wrong;
		if (totalCount > 0) {
			ret = (score * 100) / totalCount;
		}
		return ret;
	}

	/**
	 * Returns 1 instead of throwing when init has not yet set audioManager.
	 */
	public static int getStreamMaxVolume(int type) {
		int ret = 1;
		try {
			ret = audioManager.getStreamMaxVolume(type);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Same fallback of 1 as getStreamMaxVolume.
	 */
	public static int getStreamVolume(int type) {
		int ret = 1;
		try {
			ret = audioManager.getStreamVolume(type);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	public static Typeface getTeluguFont(Context ctx) {
		if (teluguTypeface == null) {
			teluguTypeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/Telugu.ttf");
		}
		return teluguTypeface;
	}

	public static Typeface getThaiFont2(Context ctx) {
		if (thaiTypeface == null) {
			thaiTypeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/droid_sans_thai.ttf");
		}
		return thaiTypeface;
	}

	/**
	 * Returns the text before the first '@': "abc@def" gives "abc", and a string without '@' is
	 * returned unchanged. A null src throws NullPointerException.
	 */
	public static final String getTrancatedSting(String src) {
		String ret = null;
		int index = src.indexOf('@');
		if (index >= 0) {
			ret = src.substring(0, index);
		} else {
			ret = src;
		}
		return ret;
	}

	/**
	 * Splits at the first '@' only, so "a@b@c" with both set gives {"a", "b@c"}. When both is
	 * false the second element stays "". Without '@' the result is {src, ""}.
	 */
	public static final String[] getTrancatedStings(String src, boolean both) {

		String[] ret = { src, "" };
		int index = src.indexOf('@');
		if (index >= 0) {
			ret[0] = src.substring(0, index);
			if (both) {
				ret[1] = src.substring(index + 1);
			}
		}
		return ret;
	}

	/**
	 * Returns the font last passed to setTypeface, or Typeface.DEFAULT if none was set.
	 */
	public static Typeface getTypeface() {
		return typeFace;
	}

	/**
	 * Chooses a font by exact uppercase code, so "ka" falls back to Arial. getArialFont runs
	 * first, so the Arial asset is loaded and cached even when another font is returned. Hebrew
	 * shares the Arabic font.
	 */
	public static Typeface getTypeface(Context ctx, String lang) {
		Typeface typeface = getArialFont(ctx);

		if ("KA".equals(lang)) {
			typeface = getGeorgianFont(ctx);
		} else if ("HI".equals(lang)) {
			typeface = getHindiFont(ctx);
		} else if ("BN".equals(lang)) {
			typeface = getBengaliFont(ctx);
		} else if ("MR".equals(lang)) {
			typeface = getMarathiFont(ctx);
		} else if ("TE".equals(lang)) {
			typeface = getTeluguFont(ctx);
		} else if ("AR".equals(lang) || "HE".equals(lang)) {
			typeface = getArabicFont(ctx);
		} else if ("FA".equals(lang)) {
			typeface = getPersianFont(ctx);
		} else if ("UR".equals(lang)) {
			typeface = getUrduFont(ctx);
		} else if ("TH".equals(lang)) {
			typeface = getThaiFont2(ctx);
		} else if ("PA".equals(lang)) {
			typeface = getPunjabiFont(ctx);
		}
		return typeface;
	}

	public static Typeface getUrduFont(Context ctx) {
		if (urduTypeface == null) {
			urduTypeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/urdu.ttf");
		}
		return urduTypeface;
	}

	public static String getUserNativeLanguageCode() {
		return nativeLanCode;
	}

	/**
	 * The Boolean default is unboxed, so passing null throws NullPointerException.
	 */
	public static final boolean getValue(String key, Boolean def) {
		return sharedPreference.getBoolean(key, def);
	}

	/**
	 * With prefix "DE" this matches only "DEmp3.zip".
	 */
	public static final Pattern getVocabularyZipPattern(String prefix) {
		return Pattern.compile(String.format(Locale.ENGLISH, "%smp3\\.zip", prefix));
	}

	/**
	 * Picks a random number of distinct letters from src and returns their char indices in
	 * ascending order. The count is clamped between 2 and half the letter count. Returns null only
	 * when an exception is caught, for example for a null src.
	 */
	public static int[] getWrittenTestPostions(String src, int min, int max) {
		int[] ret = null;
		try {
			int len = src.length(), letterCount = 0;
			for (int i = 0; i < len; i++) {
				char c = src.charAt(i);
				if (Character.isLetter(c)) {
					letterCount = letterCount + 1;
				}
			}

			// For "Hello world" there are 10 letters, so half is 5. With min 2 and max 4, min
			// becomes 2 and max becomes 4.
			min = Math.max(2, Math.min(min, (letterCount / 2)));
			max = Math.max(min, Math.min(max, (letterCount / 2)));
			// The count is min plus a random offset in [0, max − min), so max itself is reached
			// only when it equals min. In the example the count is 2 or 3.
			max = min + (int) (Math.random() * (max - min));
			// Draws that many distinct letter ordinals from 0..letterCount−1. With fewer than 2
			// letters the count is capped to the letters available, and 0 letters gives an empty
			// array.
			int[] indexes = uniqueNumberGeneratorSorted(0, letterCount - 1, max);
			ret = new int[indexes.length];

			int index = 0;
			// size counts letters seen so far, and the ordinals arrive sorted, so one pass maps
			// each to its char index. In "Hello world", ordinal 6 is the second 'o', at char index
			// 7, because the space is skipped.
			for (int i = 0, size = 0; i < len; i++) {
				char c = src.charAt(i);
				if (Character.isLetter(c)) {
					if (index >= ret.length) {
						break;
					}
					if (indexes[index] == size) {
						ret[index] = i;
						index = index + 1;
					}
					size = size + 1;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	public static final void init(Context ctxt) {
		String[] list = null;

		try {
			// The preference store must be assigned before the two getValue calls below, which
			// dereference it.
			sharedPreference = PreferenceManager.getDefaultSharedPreferences(ctxt);
			learningLanCode = getValue(Constants.KEY_LEARNING_LANGUAGE_CODE);
			nativeLanCode = getValue(Constants.KEY_USERS_SELECTED_LANGUAGE_CODE);

			scale = ctxt.getResources().getDisplayMetrics().density;
			// getDimension already returns pixels. That value is multiplied by density and rounded
			// to nearest by adding 0.5 before truncation, so 8 px at density 2.0 gives 16.
			padding = (int) (ctxt.getResources().getDimension(R.dimen.list_content_padding) * scale + 0.5f);
			isPlayed = false;

			try {
				if (audioManager == null) {
					audioManager = (AudioManager) ctxt.getSystemService(Context.AUDIO_SERVICE);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			try {
				if (ospcl == null) {
					ospcl = new OnSharedPreferenceChangeListener() {

						@Override
						public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
							// Reacts only to volumePreference changes, and only while
							// KEY_IS_VOLUME_PRE_ON is true. The stored percentage, 100 by default,
							// is scaled to the music stream's maximum with integer division: 50
							// with a maximum of 15 gives 750 / 100 = 7.
							if ("volumePreference".equals(key)) {
								if (Utils.getSharedPreference().getBoolean("KEY_IS_VOLUME_PRE_ON", false)) {
									setStreamVolume(AudioManager.STREAM_MUSIC,
											sharedPreferences.getInt("volumePreference", 100)
													* Utils.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 100);
								}
							}
						}
					};
					sharedPreference.registerOnSharedPreferenceChangeListener(ospcl);
					// Running the listener once by hand applies the stored volume at startup,
					// without waiting for a change.
					ospcl.onSharedPreferenceChanged(sharedPreference, "volumePreference");
				}
			} catch (Exception ex) {
				ex.printStackTrace();

			}
			// clear the app's private files
			list = ctxt.fileList();
			if (list != null && list.length > 0) {
				for (int i = 0; i < list.length; i++) {
					ctxt.deleteFile(list[i]);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Only show and the padding from init are used, and selPos and size are ignored. The same
	 * padding is applied on all four sides.
	 */
	public static void initListItemBackground(View vw, int selPos, int size, boolean show) {
		try {
			if (show) {
				vw.setPadding(padding, padding, padding, padding);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Constant true; getHelpURL relies on it to choose https.
	 */
	public static final boolean isAbove4() {
		return true;
	}

	public static boolean isAudioBilingualFile(String name) {
		return AUDIO_BILINGUAL_PATTERN.matcher(name).matches();
	}

	/**
	 * True when the language has sentence audio and is not in SINGLE_AUDIO_ONLY_LANGUAGES. A null
	 * code gives true. This second lookup is case-sensitive, while isSentenceAudioAvailable
	 * uppercases the code first.
	 */
	public static boolean isAudioPackageAvailable(String langCode) {
		boolean ret = isSentenceAudioAvailable(langCode);
		if (ret && (langCode != null)) {
			ret = !Arrays.asList(Constants.SINGLE_AUDIO_ONLY_LANGUAGES).contains(langCode);
		}
		return ret;
	}

	/**
	 * Checks the Wi-Fi network as such. It does not check whether Wi-Fi is the active network.
	 */
	public static boolean isConnectedWifi(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo nwInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return nwInfo != null && nwInfo.isConnected();
	}

	/**
	 * False when there is no active network, for example in airplane mode, or when the active
	 * network is not both connected and available.
	 */
	public static boolean isDeviceOnline(Context ctxt) {
		ConnectivityManager connMgr = (ConnectivityManager) ctxt.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		return (networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable());
	}

	/**
	 * A download counts as missing when its preference flag is unset, or when the flag is set but
	 * no file whose name starts with prefix exists beside FileUtils' file. An unreadable
	 * directory, where list gives null, also counts as missing. An exception while checking gives
	 * false.
	 */
	public static boolean isDownloadMissing(Context ctx, SharedPreferences sp, String key, String lang, String prefix) {
		boolean ret = true;
		if (sp.getBoolean(key, false)) {
			try {
				final String pre = prefix;

				File file = FileUtils.getFiftyLangFile(ctx, lang, prefix);
				String[] files = file.getParentFile().list(new FilenameFilter() {

					@Override
					public boolean accept(File dir, String filename) {
						boolean ret = false;
						// The filename test is a case-sensitive startsWith, so the prefix must
						// match the stored name's case exactly.
						if (filename.startsWith(pre)) {
							ret = true;
						}
						return ret;
					}
				});
				ret = (files == null || files.length == 0);
			} catch (Exception ex) {
				ex.printStackTrace();
				ret = false;
			}
		}
		return ret;
	}

	/**
	 * Compares two arrays of {"k","v"} objects as maps, ignoring order, so [{a:1},{b:2}] equals
	 * [{b:2},{a:1}]. Arrays of different lengths, null arrays and objects missing "k" or "v" (the
	 * JSONException is caught) all give false.
	 */
	public static boolean isEqualJSONArrays(JSONArray arr1, JSONArray arr2) {
		boolean ret = false;
		try {
			if (arr1 != null && arr2 != null && arr1.length() == arr2.length()) {
				Map<String, String> m1 = new HashMap<String, String>();
				Map<String, String> m2 = new HashMap<String, String>();

				String temp = null;
				JSONObject obj = null;
				for (int i = 0; i < arr1.length(); i++) {
					obj = arr1.getJSONObject(i);
					temp = obj.getString("k");
					m1.put(temp, obj.getString("v"));
				}

				for (int i = 0; i < arr2.length(); i++) {
					obj = arr2.getJSONObject(i);
					temp = obj.getString("k");
					m2.put(temp, obj.getString("v"));
				}

				ret = true;
				TreeSet<String> set = new TreeSet<String>(m1.keySet());
				for (String key : set) {
					// A key absent from m2 yields null, and equals(null) is false. The second loop
					// catches keys present only in m2, for example when duplicate keys left m1
					// with fewer entries.
					ret = m1.get(key).equals(m2.get(key));
					if (!ret) {
						break;
					}
				}

				if (ret) {
					set = new TreeSet<String>(m2.keySet());
					for (String key : set) {
						ret = m2.get(key).equals(m1.get(key));
						if (!ret) {
							break;
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Tries the lesson, vocabulary, numbered bilingual and complete bilingual patterns for this
	 * prefix, and stops at the first match. With prefix "DE", "DE07.zip" and "ENDE-all.zip" match
	 * but "FR07.zip" does not.
	 */
	public static boolean isLanguageDependingZipFile(String name, String prefix) {
		boolean ret = false;
		ret = getLessonZipPattern(prefix).matcher(name).matches();
		if (!ret) {
			ret = getVocabularyZipPattern(prefix).matcher(name).matches();
			if (!ret) {
				ret = getBilingual1ZipPattern(prefix).matcher(name).matches();
				if (!ret) {
					ret = getBilingual2ZipPattern(prefix).matcher(name).matches();
				}
			}
		}
		return ret;
	}

	/**
	 * Same four checks as above, but for any code, with the patterns precompiled once in the
	 * class.
	 */
	public static boolean isLanguageDependingZipFile(String name) {
		boolean ret = false;
		ret = ZIP_LESSON_PATTERN.matcher(name).matches();
		if (!ret) {
			ret = ZIP_VOCABULARY_PATTERN.matcher(name).matches();
			if (!ret) {
				ret = ZIP_BILINGUAL_1_PATTERN.matcher(name).matches();
				if (!ret) {
					ret = ZIP_BILINGUAL_2_PATTERN.matcher(name).matches();
				}
			}
		}
		return ret;
	}

	/**
	 * True for equal codes, or for two codes in the same SAME_LANGUAGES group: "PT" and "PX"
	 * match, and "EN" and "ES" do not. Either argument being null gives false.
	 */
	public static boolean isSameLanguage(String lang1, String lang2) {
		boolean ret = false;
		if (lang1 != null && lang2 != null) {
			ret = lang1.equals(lang2);
			if (!ret) {
				for (String[] temp : SAME_LANGUAGES) {
					if (Arrays.asList(temp).contains(lang1) && Arrays.asList(temp).contains(lang2)) {
						ret = true;
						break;
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Uses the cached learning code, which is null before init, and a null code counts as
	 * available.
	 */
	public static boolean isSentenceAudioAvailable() {
		String language = getLearingLanguageCode();
		return isSentenceAudioAvailable(language);
	}

	/**
	 * The code is uppercased with the English locale before the NO_AUDIO_LANGUAGES lookup, so "ja"
	 * and "JA" give the same answer.
	 */
	public static boolean isSentenceAudioAvailable(String langCode) {
		boolean ret = (langCode == null)
				|| !Arrays.asList(Constants.NO_AUDIO_LANGUAGES).contains(langCode.toUpperCase(Locale.ENGLISH));
		return ret;
	}

	/**
	 * Returns false when the default locale's language, uppercased, appears in
	 * Constants.RTL_CODES. Any exception yields true.
	 */
	public static final boolean isSystemLanguageLTR() {
		boolean ret = false;
		String sysLang = null;

		try {
			Locale locale = Locale.getDefault();
			sysLang = locale.getLanguage().toUpperCase();

			ret = Arrays.asList(Constants.RTL_CODES).contains(sysLang);
			ret = !ret;
		} catch (Exception ex) {
			ret = true;
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Adding FLAG_KEEP_SCREEN_ON keeps the display awake only while this activity's window is
	 * visible. Clearing the flag restores normal timeout.
	 */
	public static void keepScreenOn(Activity act, boolean on) {
		try {
			if (on)
				act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			else
				act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Replaces the stored value under "DOWNLOADED_FILES_PREFIX2_" plus the code with {"0":false,
	 * …, "9":false}, marking all ten entries as not downloaded.
	 */
	public static final void markLessonsNotInSDCard(SharedPreferences sp, String code) {
		try {
			JSONObject map = new JSONObject();
			for (int i = 0; i < 10; i++) {
				map.put(Integer.toString(i), false);
			}
			sp.edit().putString("DOWNLOADED_FILES_PREFIX2_" + code, map.toString()).commit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Commits false under KEY_VOCAB_AUDIO_FILES_DOWNLOAD plus the code. isDownloadMissing then
	 * treats this key as a missing download.
	 */
	public static final void markVocabularyAudioNotInSDCard(SharedPreferences sp, String code) {
		try {
			JSONObject map = new JSONObject();
			for (int i = 0; i < 10; i++) {
				map.put(Integer.toString(i), false);
			}
			sp.edit().putBoolean(Constants.KEY_VOCAB_AUDIO_FILES_DOWNLOAD + code, false).commit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns true when the player ends up at the requested speed. A speed within 0.01 of 1 counts
	 * as success without touching the player. Pitch is held at 1 so faster or slower speech keeps
	 * its tone. If the first attempt fails and speed is below 0.5, one retry is made at 0.5.
	 */
	private static boolean setSpeed(MediaPlayer mPlayer, float speed) {
		boolean ret = false;
		if (Math.abs(speed - 1) <= 0.01f) {
			ret = true;
		} else {
			try {
				mPlayer.setPlaybackParams(mPlayer.getPlaybackParams().setSpeed(speed).setPitch(1f));
				ret = true;
			} catch (Exception ex) {
				ex.printStackTrace();
				if (speed < 0.5f) {
					speed = 0.5f;
					try {
						mPlayer.setPlaybackParams(mPlayer.getPlaybackParams().setSpeed(speed).setPitch(1f));
						ret = true;
					} catch (Exception exc) {
						exc.printStackTrace();
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Clamps the volume to 0..max: 20 with max 15 gives 15, and −3 gives 0. Flags 0 means no
	 * system volume UI is shown.
	 */
	public static final void setStreamVolume(int type, int volume) {
		try {
			int max = audioManager.getStreamMaxVolume(type);
			volume = Math.max(0, Math.min(volume, max));
			audioManager.setStreamVolume(type, volume, 0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void setTypeface(Typeface tf) {
		typeFace = tf;
	}

	/**
	 * The field is updated before the commit. Before init the putValue call throws
	 * NullPointerException, and the cached code has already changed.
	 */
	public static void setUserNativeLanguageCode(String lanCode) {
		nativeLanCode = lanCode;
		putValue(Constants.KEY_USERS_SELECTED_LANGUAGE_CODE, lanCode);
	}

	/**
	 * Synchronized on Utils.class like the other playback methods, so starting, stopping and
	 * stopAt's check of the current player never interleave.
	 */
	public static synchronized MediaPlayer playFile(File file, Context ctxt, final OnCompletionListener list) {
		return playFile(file, ctxt, list, 1.0f);
	}

	/**
	 * Plays the given sound file with the speed stored for it, limited to the
	 * part returned by Voices.getPart. The speed argument is not used.
	 */
	public static synchronized MediaPlayer playFile(File file, Context ctxt, final OnCompletionListener list,
													float speed) {
		MediaPlayer mPlayer = null;
		try {
			// Releases any earlier player first, so at most one player is recorded at a time.
			stopPlaying();

			mPlayer = new MediaPlayer();
			if (list != null) {
				mPlayer.setOnCompletionListener(list);
			}

			boolean done = false;
			mPlayer.setDataSource(file.getAbsolutePath());
			// prepare runs synchronously and must come before getPart and the seek, because
			// seeking needs a prepared player.
			mPlayer.prepare();
			// The returned array is read as a start value in [0] and an end position in [1]. Each
			// is applied only when it is positive, and a null array plays the whole file.
			final int[] snail = Voices.getPart(ctxt, file, mPlayer);
			if (snail != null && snail[0] > 0) {
				Voices.seek(mPlayer, snail[0]);
			}
			float originalSpeed = 1;
			try {
				// The speed argument is overwritten with the stored speed. If this lookup throws,
				// originalSpeed stays 1 and done stays false.
				speed = Snail.getSpeed(StudyFeatures.getSpeedFor(ctxt, file));
				originalSpeed = speed;
				done = setSpeed(mPlayer, speed);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			mPlayer.start();
			// If setting the speed before start failed, it is tried once more on the started
			// player.
			if (!done) {
				setSpeed(mPlayer, originalSpeed);
			}

			// Recorded before stopAt is scheduled, because stopAt gives up when the recorded
			// player is not its own.
			mediaPlayerRec = mPlayer;
			if (snail != null && snail[1] > 0) {
				// The end position is compared against getCurrentPosition in stopAt, so it is in
				// milliseconds of media time.
				stopAt(mPlayer, snail[1], originalSpeed, list);
			}
		} catch (Exception ex) {
			// The listener is told playback finished, with a null player, so callers waiting for
			// completion are not left hanging. Listeners must accept null.
			if (list != null) {
				list.onCompletion(null);
			}
			ex.printStackTrace();
			// A player that was already recorded as current is left for stopPlaying to release.
			// Releasing it here would leave a released player in mediaPlayerRec.
			if (mPlayer != null && mPlayer != mediaPlayerRec) {
				mPlayer.release();
			}
			mPlayer = null;
		}
		return mPlayer;
	}

	/**
	 * Polls on the main thread until the media position reaches time, then pauses and reports
	 * completion. Remaining media time is divided by the speed, with 1 as the minimum divisor. End
	 * 5000 at position 3000 and speed 2 gives 1000 ms, so the runnable is reposted after 950. Once
	 * 10 ms or less remain, it pauses.
	 */
	private static void stopAt(final MediaPlayer mPlayer, final int time, final float speed,
			final OnCompletionListener list) {
		final Handler handler = new Handler(Looper.getMainLooper());
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				synchronized (Utils.class) {
					try {
						// The player was stopped or replaced, so this runnable stops polling
						// without calling the listener.
						if (Utils.getMediaPlayerRec() != mPlayer) {
							return;
						}
						long timeToWait = (long) ((time - mPlayer.getCurrentPosition()) / Math.max(1, speed));
						if (timeToWait > 10) {
							// Waits 50 ms less than the estimate while more than 70 ms remain, and
							// otherwise rechecks every 10 ms, so the pause lands close to the
							// target. A position already past time gives a negative wait and
							// pauses at once.
							handler.postDelayed(this, (timeToWait > 70 ? (timeToWait - 50) : 10));
							return;
						} else {
							mPlayer.pause();
						}
					} catch (IllegalStateException e) {
						// An IllegalStateException means the player was released in the meantime,
						// so polling ends silently.
						return;
					}
				}
				// The listener runs outside the lock, so it may call playFile or stopPlaying
				// without nesting inside this runnable's critical section.
				if (list != null) {
					list.onCompletion(mPlayer);
				}
			}
		};
		handler.post(runnable);
	}

	/**
	 * Stops and releases the MediaPlayer started by playFile.
	 */
	public static synchronized void stopPlaying() {
		try {
			if (mediaPlayerRec != null) {
				try {
					// stop can throw for a player in the wrong state. It has its own catch so that
					// release still runs.
					mediaPlayerRec.stop();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				mediaPlayerRec.release();
				mediaPlayerRec = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns up to numbers distinct integers from min..max, sorted ascending. For example, (0, 9,
	 * 3) might give [2, 5, 8]. The count is capped to the size of the range. When max is below min
	 * − 1 the count becomes negative and creating the array throws.
	 */
	public static int[] uniqueNumberGeneratorSorted(int min, int max, int numbers) throws Exception {
		int maxNumbers = max - min + 1;
		if (maxNumbers < numbers) {
			numbers = maxNumbers;
		}

		int[] ret = new int[numbers];
		ArrayList<Integer> all = new ArrayList<Integer>();
		for (int i = min; i <= max; i++) {
			all.add(new Integer(i));
		}
		// Shuffling the whole range and taking a prefix gives distinct values without retries.
		// Memory grows with the size of the range, not with numbers.
		Collections.shuffle(all);

		List<Integer> temp = new ArrayList<Integer>();
		for (int i = 0; i < numbers; i++) {
			temp.add(all.get(i));
		}
		Collections.sort(temp);

		for (int i = 0; i < ret.length; i++) {
			ret[i] = temp.get(i);
		}
		return ret;
	}

	/**
	 * Returns the value last stored by setGravity, which is LEFT initially.
	 */
	public static int getGravity() {
		return gravity;
	}

	public final static int getValue(String key, int def) {
		int ret = sharedPreference.getInt(key, def);
		return ret;
	}

	public final static String getValue(String key) {
		String ret = sharedPreference.getString(key, null);
		return ret;
	}

	/**
	 * commit writes synchronously and returns whether the write reached storage. The other
	 * putValue overloads work the same way.
	 */
	public final static boolean putValue(String key, int value) {
		boolean ret = sharedPreference.edit().putInt(key, value).commit();
		return ret;
	}

	/**
	 * ctxt is not used. A null Boolean value throws NullPointerException when unboxed.
	 */
	public final static boolean putValue(Context ctxt, String key, Boolean value) {
		boolean ret = sharedPreference.edit().putBoolean(key, value).commit();
		return ret;
	}

	public final static boolean putValue(String key, String value) {
		boolean ret = sharedPreference.edit().putString(key, value).commit();
		return ret;
	}

	public final static boolean putValue(String key, long value) {
		boolean ret = sharedPreference.edit().putLong(key, value).commit();
		return ret;
	}

	/**
	 * Same rule as getGravity(ctx, lang), but the result is stored in the static field that
	 * getGravity() returns.
	 */
	public static void setGravity(Context ctx, String lang) {
		gravity = Gravity.LEFT;
		if ("AR".equals(lang) || "FA".equals(lang) || "HE".equals(lang) || "UR".equals(lang)) {
			gravity = Gravity.RIGHT;
		}
	}

	/**
	 * Updates the cached code and commits it, so getLearingLanguageCode and the stored preference
	 * agree.
	 */
	public static void setLearingLanguageCode(String code) {
		learningLanCode = code;
		putValue(Constants.KEY_LEARNING_LANGUAGE_CODE, code);
	}

	/**
	 * Stores the given text under KEY_LEARNING_LANGUAGE_NAME, where getLearingLanguageName reads
	 * it back.
	 */
	public static void setLearingLanguageName(String code) {
		putValue(Constants.KEY_LEARNING_LANGUAGE_NAME, code);
	}

	/**
	 * Binds the ad's views by resource id, fills them from the ad and registers the ad with the
	 * view. The headline and call-to-action are always set. Each optional asset is hidden with
	 * GONE when the ad lacks it. An exception, such as one from a missing view id, is printed, and
	 * the ad is then left unregistered.
	 */
	public static void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
		try {
			adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
			// Set other ad assets.
			adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
			adView.setBodyView(adView.findViewById(R.id.ad_body));
			adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
			adView.setIconView(adView.findViewById(R.id.ad_icon));
			adView.setPriceView(adView.findViewById(R.id.ad_price));
			adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
			adView.setStoreView(adView.findViewById(R.id.ad_store));
			adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

			((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

			Button button = (Button) adView.getCallToActionView();
			button.setText(nativeAd.getCallToAction());

			if (nativeAd.getBody() == null) {
				adView.getBodyView().setVisibility(View.GONE);
			} else {
				((TextView) adView.getBodyView()).setText(nativeAd.getBody());
				adView.getBodyView().setVisibility(View.VISIBLE);
			}

			NativeAd.Image icon = nativeAd.getIcon();
			if (icon == null) {
				adView.getIconView().setVisibility(View.GONE);
			} else {
				((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
				adView.getIconView().setVisibility(View.VISIBLE);
			}

			View helper = adView.findViewById(R.id.tv_helper);
			if (helper != null) {
				// The helper view stays INVISIBLE, holding its space, when there is no icon, and
				// becomes GONE when an icon is shown.
				helper.setVisibility(icon == null ? View.INVISIBLE : View.GONE);
			}

			if (nativeAd.getPrice() == null) {
				adView.getPriceView().setVisibility(View.GONE);
			} else {
				adView.getPriceView().setVisibility(View.VISIBLE);
				((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
			}

			if (nativeAd.getStore() == null) {
				adView.getStoreView().setVisibility(View.GONE);
			} else {
				adView.getStoreView().setVisibility(View.VISIBLE);
				((TextView) adView.getStoreView()).setText(nativeAd.getStore());
			}

			if (nativeAd.getStarRating() == null) {
				adView.getStarRatingView().setVisibility(View.GONE);
			} else {
				((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
				adView.getStarRatingView().setVisibility(View.VISIBLE);
			}

			if (nativeAd.getAdvertiser() == null) {
				adView.getAdvertiserView().setVisibility(View.GONE);
			} else {
				((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
				adView.getAdvertiserView().setVisibility(View.VISIBLE);
			}

			// Registers the native ad with the populated view.
			adView.setNativeAd(nativeAd);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
