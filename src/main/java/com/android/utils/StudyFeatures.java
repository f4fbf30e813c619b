package com.android.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;

import mobi.telrovo.fiftylanguages.R;

/**
 * The study add-ons ("db50"): flash cards marked as easy, playback speed per language, repeats in
 * play-all, the voice of the sentence audio and a daily goal. Everything is kept in the default
 * preferences.
 */
public class StudyFeatures {
	private static final String KEY_EASY = "db50.easy.";
	private static final String KEY_SPEED_TARGET = "db50.speed_target";
	private static final String KEY_SPEED_NATIVE = "db50.speed_native";
	private static final String KEY_LOOPS = "db50.loops";
	private static final String KEY_DAILY_GOAL = "db50.daily_goal";
	private static final String KEY_DAY = "db50.day";
	private static final String KEY_DAY_COUNT = "db50.day_count";
	static final String KEY_VOICE = "db50.voice";

	private static final float[] SPEEDS = { 0.5f, 0.75f, 1.0f, 1.25f, 1.5f };
	private static final int[] LOOPS = { 1, 2, 3, 5 };
	private static final int[] GOALS = { 0, 1, 3, 5, 10 };

	private static SharedPreferences getPreferences(Context ctx) {
		return PreferenceManager.getDefaultSharedPreferences(ctx);
	}

	/**
	 * Names a card by lesson and data id, so the mark follows the card after reordering.
	 */
	public static String cardKey(String sortNo, String dataId) {
		return sortNo + ":" + dataId;
	}

	public static boolean isEasy(Context ctx, String langCode, String cardKey) {
		return getPreferences(ctx).getStringSet(KEY_EASY + langCode, new HashSet<String>()).contains(cardKey);
	}

	/**
	 * Marks or unmarks the card; returns the new state.
	 */
	public static boolean toggleEasy(Context ctx, String langCode, String cardKey) {
		Set<String> easy = new HashSet<String>(getPreferences(ctx).getStringSet(KEY_EASY + langCode, new HashSet<String>()));
		boolean ret = easy.add(cardKey);
		if (!ret) {
			easy.remove(cardKey);
		}
		getPreferences(ctx).edit().putStringSet(KEY_EASY + langCode, easy).commit();
		return ret;
	}

	/**
	 * Moves the cards marked as easy (row [0] is the data id) behind the others, keeping the order
	 * within both groups.
	 */
	public static void sortEasyLast(Context ctx, String langCode, String sortNo, Vector<String[]> cards) {
		List<String[]> easy = new ArrayList<String[]>();
		for (int i = cards.size() - 1; i >= 0; i--) {
			if (isEasy(ctx, langCode, cardKey(sortNo, cards.get(i)[0]))) {
				easy.add(0, cards.remove(i));
			}
		}
		cards.addAll(easy);
	}

	/**
	 * How often play-all plays each item.
	 */
	public static int getAutoPlayLoops(Context ctx) {
		return getPreferences(ctx).getInt(KEY_LOOPS, 1);
	}

	/**
	 * The speed chosen for the language whose folder holds the file: the native language's speed
	 * for its files, the learning language's speed otherwise; 1 for files outside a language
	 * folder.
	 */
	public static float getSpeedFor(Context ctx, File file) {
		String folder = file.getParentFile() == null ? null : file.getParentFile().getName();
		if (folder != null && folder.equals(Utils.getUserNativeLanguageCode())) {
			return getPreferences(ctx).getFloat(KEY_SPEED_NATIVE, 1.0f);
		} else if (folder != null && folder.equals(Utils.getLearingLanguageCode())) {
			return getPreferences(ctx).getFloat(KEY_SPEED_TARGET, 1.0f);
		}
		return 1.0f;
	}

	/**
	 * Counts one finished exercise towards today's goal.
	 */
	public static void recordLearningActivity() {
		SharedPreferences sp = Utils.getSharedPreference();
		String today = getToday();
		int count = today.equals(sp.getString(KEY_DAY, null)) ? sp.getInt(KEY_DAY_COUNT, 0) : 0;
		sp.edit().putString(KEY_DAY, today).putInt(KEY_DAY_COUNT, count + 1).commit();
	}

	/**
	 * "Progress: 12/100" for the lessons reached, with the daily goal below it when one is set.
	 */
	public static String getProgressLabel(Context ctx, int lessonProgress) {
		String ret = ctx.getString(R.string.progress) + ": " + lessonProgress + "/100";
		SharedPreferences sp = getPreferences(ctx);
		int goal = sp.getInt(KEY_DAILY_GOAL, 0);
		if (goal > 0) {
			int count = getToday().equals(sp.getString(KEY_DAY, null)) ? sp.getInt(KEY_DAY_COUNT, 0) : 0;
			ret += "\n" + ctx.getString(R.string.db50_daily_goal) + ": " + Math.min(count, goal) + "/" + goal;
		}
		return ret;
	}

	private static String getToday() {
		return new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date());
	}

	/**
	 * The playback settings: a list of the settings with their values; a tap offers the choices of
	 * one setting and comes back to the list.
	 */
	public static void showSettings(final Context ctx) {
		final SharedPreferences sp = getPreferences(ctx);
		final int[] voiceNames = { R.string.voice_both, R.string.voice_woman, R.string.voice_man };
		String[] items = {
				ctx.getString(R.string.db50_speed_target) + ": " + sp.getFloat(KEY_SPEED_TARGET, 1.0f) + "x",
				ctx.getString(R.string.db50_speed_native) + ": " + sp.getFloat(KEY_SPEED_NATIVE, 1.0f) + "x",
				ctx.getString(R.string.db50_loops) + ": " + getAutoPlayLoops(ctx),
				ctx.getString(R.string.voice_title) + ": " + ctx.getString(voiceNames[sp.getInt(KEY_VOICE, 0)]),
				ctx.getString(R.string.db50_daily_goal) + ": " + sp.getInt(KEY_DAILY_GOAL, 0),
				ctx.getString(R.string.db50_reset_easy) };
		new AlertDialog.Builder(ctx).setTitle(R.string.db50_playback_settings).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (which == 0 || which == 1) {
					String key = which == 0 ? KEY_SPEED_TARGET : KEY_SPEED_NATIVE;
					String[] labels = new String[SPEEDS.length];
					int checked = 0;
					for (int i = 0; i < SPEEDS.length; i++) {
						labels[i] = SPEEDS[i] + "x";
						checked = SPEEDS[i] == sp.getFloat(key, 1.0f) ? i : checked;
					}
					choose(ctx, labels, checked, key, SPEEDS, null);
				} else if (which == 2) {
					choose(ctx, null, 0, KEY_LOOPS, null, LOOPS);
				} else if (which == 3) {
					String[] labels = new String[voiceNames.length];
					for (int i = 0; i < labels.length; i++) {
						labels[i] = ctx.getString(voiceNames[i]);
					}
					choose(ctx, labels, sp.getInt(KEY_VOICE, 0), KEY_VOICE, null, new int[] { 0, 1, 2 });
				} else if (which == 4) {
					choose(ctx, null, 0, KEY_DAILY_GOAL, null, GOALS);
				} else {
					Set<String> keys = new HashSet<String>();
					for (String key : sp.getAll().keySet()) {
						if (key.startsWith(KEY_EASY)) {
							keys.add(key);
						}
					}
					SharedPreferences.Editor editor = sp.edit();
					for (String key : keys) {
						editor.remove(key);
					}
					editor.commit();
					Toast.makeText(ctx, R.string.db50_reset_easy_done, Toast.LENGTH_SHORT).show();
				}
			}
		}).show();
	}

	/**
	 * One setting's choices: floats or ints (labelled by their value when labels is null).
	 */
	private static void choose(final Context ctx, String[] labels, int checked, final String key, final float[] floats, final int[] ints) {
		final SharedPreferences sp = getPreferences(ctx);
		if (labels == null) {
			labels = new String[ints.length];
			for (int i = 0; i < ints.length; i++) {
				labels[i] = Integer.toString(ints[i]);
				checked = ints[i] == sp.getInt(key, ints[0]) ? i : checked;
			}
		}
		new AlertDialog.Builder(ctx).setSingleChoiceItems(labels, checked, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (floats != null) {
					sp.edit().putFloat(key, floats[which]).commit();
				} else {
					sp.edit().putInt(key, ints[which]).commit();
				}
				dialog.dismiss();
				showSettings(ctx);
			}
		}).show();
	}
}
