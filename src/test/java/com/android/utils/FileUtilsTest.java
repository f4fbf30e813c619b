package com.android.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import mobi.telrovo.fiftylanguages.DownloadAndUnzipListener;

/**
 * Downloads from a local HTTP server land where the screens look for them; failures are reported.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileUtilsTest {
	/**
	 * Every zip entry and served file carries these bytes, so the tests can compare extracted
	 * contents byte for byte.
	 */
	private static final byte[] SOUND = { 'I', 'D', '3', 1, 2, 3 };

	private HttpServer server;
	private String base;
	/**
	 * Request path to response body; each test fills it before calling FileUtils.
	 */
	private final Map<String, byte[]> served = new HashMap<String, byte[]>();
	private Context ctx;

	@Before
	public void startServer() throws IOException {
		ctx = RuntimeEnvironment.getApplication();
		// Port 0 lets the system choose a free port; base is built from the port actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = served.get(exchange.getRequestURI().getPath());
			// A length of -1 sends headers with no body, which is how the 404 case answers.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) {
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/**
	 * Each named entry gets the SOUND bytes.
	 */
	private static byte[] zip(String... names) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(buf)) {
			for (String name : names) {
				zip.putNextEntry(new ZipEntry(name));
				zip.write(SOUND);
				zip.closeEntry();
			}
		}
		return buf.toByteArray();
	}

	/** Records the calls in order. */
	private static class Recorder implements DownloadAndUnzipListener {
		final List<String> calls = new ArrayList<String>();
		/**
		 * Starts at -1 so a run that never reports progress is visible.
		 */
		int lastPercent = -1;

		public void progress(int percent) {
			lastPercent = percent;
		}

		public void downloadedCompleted() {
			calls.add("downloaded");
		}

		public void unzippingCompleted() {
			calls.add("unzipped");
		}
	}

	// ---- zips: downloaded, kept at the root, extracted into the folder the screens read ----

	@Test
	public void soundZipGivesTheLessonAudioOfGetLocalFile() throws Exception {
		served.put("/soundzip/EN01.zip", zip("EN-B0001.mp3", "EN-B0200.mp3"));
		Recorder recorder = new Recorder();

		// An empty prefix keeps entry names as they are, in the EN folder.
		FileUtils.downloadAndExtractZippedFiles(base + "/soundzip/EN01.zip", ctx, new Canceller(), recorder, "", "EN");

		assertEquals(List.of("downloaded", "unzipped"), recorder.calls);
		assertEquals(100, recorder.lastPercent);
		// Index 0 maps to B0001, and index 199 to B0200.
		File first = FileUtils.getLocalFile(ctx, "EN", 0);
		assertEquals("EN-B0001.mp3", first.getName());
		assertArrayEquals(SOUND, Files.readAllBytes(first.toPath()));
		assertTrue(FileUtils.getLocalFile(ctx, "EN", 199).exists());
		// The zip stays at the root, where DeleteZipFiles lists it.
		String[] zips = FileUtils.getFileList(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return Utils.isLanguageDependingZipFile(name);
			}
		});
		assertArrayEquals(new String[] { "EN01.zip" }, zips);
		// Only EN has been extracted in this test, so of DE and EN only EN is listed.
		assertEquals(List.of("EN"), FileUtils.listLanguageFolders(List.of("DE", "EN")));
	}

	@Test
	public void prefixedEntriesAreWhatVocabularyAndAlphabetScreensFind() throws Exception {
		// The prefix is put before each entry name: "0001.mp3" becomes "DEvocab_0001.mp3" and
		// "01.mp3" becomes "alphabet_DE01.mp3", the name AlphabetMenuViewController builds for
		// letter 0.
		served.put("/vocabulary/DEmp3.zip", zip("0001.mp3", "x01.mp3"));
		served.put("/alphabet/DE_audios.zip", zip("01.mp3", "02.mp3"));
		FileUtils.downloadAndExtractZippedFiles(base + "/vocabulary/DEmp3.zip", ctx, new Canceller(), new Recorder(), "DEvocab_", "DE");
		FileUtils.downloadAndExtractZippedFiles(base + "/alphabet/DE_audios.zip", ctx, new Canceller(), new Recorder(), "alphabet_DE", "DE");

		assertTrue(FileUtils.getFiftyLangFile(ctx, "DE", String.format("DEvocab_%04d.mp3", 1)).exists());
		assertTrue(FileUtils.getFiftyLangFile(ctx, "DE", "DEvocab_x01.mp3").exists());
		SharedPreferences sp = ctx.getSharedPreferences("test", Context.MODE_PRIVATE);
		sp.edit().putBoolean("key", true).commit();
		// With the flag set and the files present, no download is reported missing.
		assertFalse(Utils.isDownloadMissing(ctx, sp, "key", "DE", "DEvocab_"));
		assertEquals(2, FileUtils.getFileList("DE", new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.matches("alphabet_DE[0-9]{2,3}\\.mp3");
			}
		}).length);

		// Afterwards the DE folder has no files left.
		FileUtils.deleteFolder("DE");
		assertEquals(0, FileUtils.getFileList("DE", null).length);
	}

	@Test
	public void bilingualArchiveGoesToTheLearningLanguageAsLessonFiles() throws Exception {
		served.put("/lessons/ENDE-010.zip", zip("001.mp3", "010.mp3"));
		// Utils is initialised before the learning language is set; the files go to EN, the
		// learning language, renamed with "LESSONS_ENDE" before the entry name.
		Utils.init(ctx);
		Utils.setLearingLanguageCode("EN");
		Recorder recorder = new Recorder();

		FileUtils.downloadAndExtractZippedMp3File(base + "/lessons/ENDE-010.zip", "EN > DE",
				Robolectric.buildActivity(Activity.class).setup().get(), recorder, new Canceller());

		assertEquals(List.of("downloaded", "unzipped"), recorder.calls);
		assertTrue(FileUtils.getFiftyLangFile(ctx, "EN", "LESSONS_ENDE001.mp3").exists());
		assertTrue(FileUtils.getFiftyLangFile(ctx, "EN", "LESSONS_ENDE010.mp3").exists());
		// Both lesson flags are cleared once the call returns.
		assertFalse(FileUtils.isDownloadingLessons() || FileUtils.isExtractingLessons());
	}

	// ---- failures ----

	@Test
	public void missingZipThrowsAndLeavesNothing() throws Exception {
		// A 404 must throw an IOException whose message has the status, call no listener and leave
		// no zip at the root.
		Recorder recorder = new Recorder();
		try {
			FileUtils.downloadAndExtractZippedFiles(base + "/soundzip/XX01.zip", ctx, new Canceller(), recorder, "", "XX");
			fail("a 404 must throw");
		} catch (IOException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("404"));
		}
		assertTrue(recorder.calls.isEmpty());
		assertFalse(FileUtils.getFiftyLangFile("XX01.zip", ctx).exists());
	}

	@Test
	public void downloadFileReportsOnTheUiThread() throws Exception {
		served.put("/audio/EN/SOUND/0003.mp3", SOUND);
		// Index 2 corresponds to 0003.mp3; index 3 asks for 0004.mp3, which is not served and so
		// fails.
		File file = FileUtils.getLocalFile(ctx, "EN", 2);
		final List<Object> results = new ArrayList<Object>();
		DownloadCompleteListener listener = new DownloadCompleteListener() {
			public void success() {
				results.add(Looper.myLooper() == Looper.getMainLooper() ? "success" : "wrong thread");
			}

			public void exception(Exception e) {
				results.add(e);
			}
		};

		FileUtils.downloadFile(ctx, file, listener, base + "/audio/EN/SOUND/0003.mp3");
		FileUtils.downloadFile(ctx, FileUtils.getLocalFile(ctx, "EN", 3), listener, base + "/audio/EN/SOUND/0004.mp3");
		// Polls for up to 200 × 25 ms = 5 s, idling the main looper so the callbacks posted to it
		// run.
		for (int i = 0; i < 200 && results.size() < 2; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertEquals(2, results.size());
		assertTrue(results.contains("success"));
		assertArrayEquals(SOUND, Files.readAllBytes(file.toPath()));
		// The two callbacks may arrive in either order, so the failure is found by type.
		Object failure = results.get(results.get(0) instanceof Exception ? 0 : 1);
		assertNotNull(((Exception) failure).getMessage());
		// The failed download leaves no file behind.
		assertFalse(FileUtils.getLocalFile(ctx, "EN", 3).exists());
	}
}
