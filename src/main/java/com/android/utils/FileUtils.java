package com.android.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import mobi.telrovo.fiftylanguages.DownloadAndUnzipListener;

/**
 * The app's media store and its downloads. Everything lives below one root folder, "FiftyLang" in
 * the app's external files folder (the internal files folder when there is no external storage):
 * downloaded zips at the root, one subfolder per language code (lesson audio "EN-B0001.mp3",
 * vocabulary audio "ENvocab_0001.mp3", alphabet files "alphabet_EN01.mp3", bilingual lessons
 * "LESSONS_ENDE001.mp3"), "VOCAB" for the vocabulary images, "ANTHEM" for the anthems and "REC"
 * for recordings.
 */
public class FileUtils {
	private static final String ROOT_FOLDER = "FiftyLang";
	private static final int BUFFER_SIZE = 8192;

	/**
	 * Set by every call that brings a Context; the calls without one use it.
	 */
	private static volatile File root;
	private static volatile boolean downloadingLessons = false;
	private static volatile boolean extractingLessons = false;
	private static volatile boolean prefetching = false;

	private static File getRoot(Context ctx) {
		if (ctx != null) {
			File base = ctx.getApplicationContext().getExternalFilesDir(null);
			if (base == null) {
				base = ctx.getApplicationContext().getFilesDir();
			}
			root = new File(base, ROOT_FOLDER);
		}
		if (root == null) {
			throw new IllegalStateException("The storage folder is not known before a call with a Context");
		}
		root.mkdirs();
		return root;
	}

	/**
	 * The file name inside the subfolder (a language code, "VOCAB", "ANTHEM", "REC"; null for the
	 * root). The subfolder is created.
	 */
	public static File getFiftyLangFile(Context ctx, String subfolder, String name) {
		File folder = subfolder == null ? getRoot(ctx) : new File(getRoot(ctx), subfolder);
		folder.mkdirs();
		return new File(folder, name);
	}

	/**
	 * A file at the root, such as a downloaded zip or "klang.mp3".
	 */
	public static File getFiftyLangFile(String name, Context ctx) {
		return new File(getRoot(ctx), name);
	}

	/**
	 * The learning language's audio of the sentence with the global number fileNo (0..1999).
	 */
	public static File getLocalFile(Context ctx, int fileNo) {
		return getLocalFile(ctx, Utils.getLearingLanguageCode(), fileNo);
	}

	/**
	 * Sentence audio of a language: the file numbers start at 1 as in Constants.getLessonFileURL,
	 * so fileNo 0 of "EN" is "EN/EN-B0001.mp3".
	 */
	public static File getLocalFile(Context ctx, String langCode, int fileNo) {
		return getFiftyLangFile(ctx, langCode, String.format(Locale.ENGLISH, "%s-B%04d.mp3", langCode, fileNo + 1));
	}

	public static String getAnthemFileURL(String name) {
		return Constants.ANTHEM_DIR_URL + name;
	}

	public static boolean isDownloadingLessons() {
		return downloadingLessons;
	}

	public static boolean isExtractingLessons() {
		return extractingLessons;
	}

	/**
	 * Names in the language folder accepted by the filter; an empty list when there is none.
	 */
	public static String[] getFileList(String langCode, FilenameFilter filter) {
		String[] ret = new File(getRoot(null), langCode).list(filter);
		return ret == null ? new String[0] : ret;
	}

	/**
	 * Names at the root (the downloaded zips) accepted by the filter.
	 */
	public static String[] getFileList(FilenameFilter filter) {
		String[] ret = getRoot(null).list(filter);
		return ret == null ? new String[0] : ret;
	}

	/**
	 * Deletes the files at the root accepted by the filter; subfolders stay.
	 */
	public static void deleteFiles(FilenameFilter filter) {
		File[] files = getRoot(null).listFiles(filter);
		if (files != null) {
			for (File file : files) {
				if (file.isFile()) {
					file.delete();
				}
			}
		}
	}

	/**
	 * Deletes a file of the learning language's folder by its name.
	 */
	public static void deleteFile(String name) {
		new File(new File(getRoot(null), Utils.getLearingLanguageCode()), name).delete();
	}

	public static void deleteFolder(String langCode) {
		deleteRecursively(new File(getRoot(null), langCode));
	}

	public static void deleteLanguageFolders(List<String> langCodes) {
		for (String langCode : langCodes) {
			deleteFolder(langCode);
		}
	}

	/**
	 * The codes whose folder holds at least one file, in the order given.
	 */
	public static List<String> listLanguageFolders(List<String> langCodes) {
		List<String> ret = new ArrayList<String>();
		for (String langCode : langCodes) {
			String[] names = new File(getRoot(null), langCode).list();
			if (names != null && names.length > 0 && !ret.contains(langCode)) {
				ret.add(langCode);
			}
		}
		return ret;
	}

	private static void deleteRecursively(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursively(child);
			}
		}
		file.delete();
	}

	public static void copyRAWtoSDCard(Context ctx, int rawId, File file) throws IOException {
		InputStream in = ctx.getResources().openRawResource(rawId);
		try {
			copy(in, file, -1, null, null);
		} finally {
			in.close();
		}
	}

	/**
	 * Downloads in the background; the listener hears the result on the UI thread.
	 */
	public static void downloadFile(final Context ctx, final File file, final DownloadCompleteListener listener, final String url) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				try {
					download(url, file, null, null);
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.success();
						}
					});
				} catch (final Exception e) {
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.exception(e);
						}
					});
				}
			}
		}.start();
	}

	/**
	 * Downloads in the calling thread (a background task); a failure is only logged.
	 */
	public static void downloadFile(Context ctx, File file, String url) {
		try {
			download(url, file, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches the files numbered firstFileNo.. (count of them) of a language that are not there
	 * yet, one after the other in the background. Stops at the first failure (e.g. offline); a
	 * second call while one runs is ignored.
	 */
	public static void prefetchLessonFiles(final Context ctx, final String langCode, final int firstFileNo, final int count) {
		synchronized (FileUtils.class) {
			if (prefetching) {
				return;
			}
			prefetching = true;
		}
		new Thread() {
			@Override
			public void run() {
				try {
					for (int i = firstFileNo; i < firstFileNo + count; i++) {
						File file = getLocalFile(ctx, langCode, i);
						if (!file.exists() || file.length() == 0) {
							download(Constants.getLessonFileURL(langCode, i), file, null, null);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					prefetching = false;
				}
			}
		}.start();
	}

	/**
	 * Downloads the zip to the root under its URL name (unless it is already there) and extracts
	 * it into the subfolder, each entry named filePrefix + its name. A cancel stops both steps and
	 * returns quietly; the callers look at the canceller.
	 */
	public static void downloadAndExtractZippedFiles(String url, Context ctx, Canceller canceller, DownloadAndUnzipListener listener, String filePrefix, String subfolder) throws IOException {
		File zip = getFiftyLangFile(url.substring(url.lastIndexOf('/') + 1), ctx);
		if (!zip.exists() || zip.length() == 0) {
			download(url, zip, canceller, listener);
		}
		if (canceller.isCanclled()) {
			return;
		}
		listener.downloadedCompleted();
		File folder = subfolder == null ? getRoot(ctx) : new File(getRoot(ctx), subfolder);
		unzip(zip, folder, filePrefix, canceller, listener);
		if (!canceller.isCanclled()) {
			listener.unzippingCompleted();
		}
	}

	/**
	 * A bilingual lesson archive ("…/ENDE-010.zip" or "…/ENDE-all.zip"), downloaded to the root
	 * unless it is already there: its mp3 files go to the learning language's folder as
	 * "LESSONS_ENDE" + their name ("001.mp3"). isDownloadingLessons / isExtractingLessons tell
	 * that one runs; "what" (the title shown) is not needed here.
	 */
	public static void downloadAndExtractZippedMp3File(String url, String what, Activity activity, DownloadAndUnzipListener listener, Canceller canceller) throws IOException {
		String zipName = url.substring(url.lastIndexOf('/') + 1);
		String prefix = "LESSONS_" + zipName.substring(0, zipName.lastIndexOf('-'));
		File zip = getFiftyLangFile(zipName, activity);
		try {
			downloadingLessons = true;
			if (!zip.exists() || zip.length() == 0) {
				download(url, zip, canceller, listener);
			}
			downloadingLessons = false;
			if (canceller.isCanclled()) {
				return;
			}
			listener.downloadedCompleted();
			extractingLessons = true;
			unzip(zip, new File(getRoot(activity), Utils.getLearingLanguageCode()), prefix, canceller, listener);
			if (!canceller.isCanclled()) {
				listener.unzippingCompleted();
			}
		} finally {
			downloadingLessons = false;
			extractingLessons = false;
		}
	}

	/**
	 * GET url into file, through a ".part" file that is renamed when complete. The listener hears
	 * the percent when the length is known.
	 */
	private static void download(String url, File file, Canceller canceller, DownloadAndUnzipListener listener) throws IOException {
		if (url == null) {
			throw new IOException("No URL for " + file.getName());
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " " + url);
			}
			File part = new File(file.getPath() + ".part");
			InputStream in = connection.getInputStream();
			try {
				copy(in, part, connection.getContentLength(), canceller, listener);
			} finally {
				in.close();
			}
			if (canceller != null && canceller.isCanclled()) {
				part.delete();
			} else if (!part.renameTo(file)) {
				part.delete();
				throw new IOException("Cannot write " + file);
			}
		} finally {
			connection.disconnect();
		}
	}

	private static void copy(InputStream in, File file, long length, Canceller canceller, DownloadAndUnzipListener listener) throws IOException {
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[BUFFER_SIZE];
			long done = 0;
			int read;
			while ((read = in.read(buffer)) != -1) {
				if (canceller != null && canceller.isCanclled()) {
					break;
				}
				out.write(buffer, 0, read);
				done += read;
				if (listener != null && length > 0) {
					listener.progress((int) (done * 100 / length));
				}
			}
		} finally {
			out.close();
		}
	}

	/**
	 * A zip that cannot be read is deleted, so the next attempt downloads it again.
	 */
	private static void unzip(File zip, File folder, String filePrefix, Canceller canceller, DownloadAndUnzipListener listener) throws IOException {
		folder.mkdirs();
		String prefix = filePrefix == null ? "" : filePrefix;
		ZipFile zipFile;
		try {
			zipFile = new ZipFile(zip);
		} catch (IOException e) {
			zip.delete();
			throw e;
		}
		try {
			int count = zipFile.size();
			int done = 0;
			for (ZipEntry entry : java.util.Collections.list(zipFile.entries())) {
				if (canceller.isCanclled()) {
					break;
				}
				done++;
				if (!entry.isDirectory()) {
					// Only the entry's own name counts: folders inside the zip are dropped.
					String name = entry.getName().substring(entry.getName().lastIndexOf('/') + 1);
					InputStream in = zipFile.getInputStream(entry);
					try {
						copy(in, new File(folder, prefix + name), -1, null, null);
					} finally {
						in.close();
					}
				}
				listener.progress(done * 100 / count);
			}
		} finally {
			zipFile.close();
		}
	}
}
