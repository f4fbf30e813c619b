package com.android.utils.lang;

/**
 * Prepares Devanagari (Marathi) text for display. Since Android 4 (this app needs 5.0) the platform's text
 * layout joins, reorders and shapes this script itself, also with the app's own fonts, so the
 * text is handed on unchanged; a hand-shaped copy would be shaped a second time.
 */
public class MarathiHandler {
	public static String formatMarathi(String text) {
		return text;
	}
}
