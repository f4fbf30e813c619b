package com.android.utils;

import android.content.Context;
import android.media.MediaPlayer;

import androidx.preference.PreferenceManager;

import java.io.File;
import java.util.regex.Pattern;

/**
 * The voice chosen in the playback settings. A sentence file ("EN-B0001.mp3") speaks the sentence
 * twice, first with a woman's and then with a man's voice; choosing one voice plays only its half.
 */
public class Voices {
	private static final Pattern SENTENCE_FILE_PATTERN = Pattern.compile("[A-Z]{2,2}\\-B[0-9]{4,4}\\.mp3");

	/**
	 * {startMs, stopMs} of the part to play, or null for the whole file (both voices, or not a
	 * sentence file).
	 */
	public static int[] getPart(Context ctx, File file, MediaPlayer player) {
		int voice = PreferenceManager.getDefaultSharedPreferences(ctx).getInt(StudyFeatures.KEY_VOICE, 0);
		int duration = player.getDuration();
		if (voice == 0 || duration <= 0 || !SENTENCE_FILE_PATTERN.matcher(file.getName()).matches()) {
			return null;
		}
		return voice == 1 ? new int[] { 0, duration / 2 } : new int[] { duration / 2, 0 };
	}

	public static void seek(MediaPlayer player, int ms) {
		player.seekTo(ms);
	}
}
