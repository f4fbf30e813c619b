package com.android.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;
import java.util.Locale;

/**
 * Pictures and sounds of the vocabulary areas' items. An item's sound lies beside the vocabulary
 * words' sounds on the server (its audio key is the file name without ".mp3") and is kept as
 * "<CODE>vocab_<key>.mp3" in the language folder; its picture is "vocab_<image>" in "VOCAB", like
 * the vocabulary words' pictures.
 */
public class VocabMedia {

	public interface Callback {
		public void done(boolean success);
	}

	public static String getAudioUrl(String audioKey, String langCode) {
		String folder = Constants.VOCABULARY_SINGLE_AUDIO_URL.substring(0, Constants.VOCABULARY_SINGLE_AUDIO_URL.lastIndexOf('/') + 1);
		return String.format(Locale.ENGLISH, folder, langCode) + audioKey + ".mp3";
	}

	public static File getAudioFile(Context ctx, String url, String langCode) {
		return FileUtils.getFiftyLangFile(ctx, langCode, langCode + "vocab_" + url.substring(url.lastIndexOf('/') + 1));
	}

	/**
	 * Downloads in the background; the callback runs on the UI thread.
	 */
	public static void loadFile(String url, File file, final Callback callback) {
		FileUtils.downloadFile(null, file, new DownloadCompleteListener() {
			@Override
			public void success() {
				callback.done(true);
			}

			@Override
			public void exception(Exception e) {
				callback.done(false);
			}
		}, url);
	}

	/**
	 * Shows the downloaded picture; a missing one leaves the view empty.
	 */
	public static void showImage(Context ctx, String image, ImageView view) {
		view.setImageBitmap(image == null ? null : BitmapFactory.decodeFile(FileUtils.getFiftyLangFile(ctx, "VOCAB", "vocab_" + image).getAbsolutePath()));
	}
}
