package mobi.telrovo.fiftylanguages;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.utils.Constants;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as a device would, and the stand-in server with the URL setting that points the app at it. */
public final class App {

	private static Process server;
	private static File serverLog;

	private App() {
	}

	public static SharedPreferences preferences() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Starts the app with both languages chosen, so it opens on the main menu. */
	public static ActivityController<FiftyLanguagesActivity> start(String nativeCode, String learningCode) {
		preferences().edit().putBoolean("KEY_REG_OPTIONS", false)
				.putString(Constants.KEY_USERS_SELECTED_LANGUAGE_CODE, nativeCode)
				.putString(Constants.KEY_LEARNING_LANGUAGE_CODE, learningCode).commit();
		ActivityController<FiftyLanguagesActivity> controller = Robolectric.buildActivity(FiftyLanguagesActivity.class).setup();
		Screen.settle(500);
		return controller;
	}

	/**
	 * Starts stubs/server/server.py on a free port of 127.0.0.1 and writes the URL setting (stubs/server/urls.json
	 * with that port) where the app reads it at start. Call before start(); stopServer() in an @After method.
	 */
	public static int startServer() throws Exception {
		int port = freePort();
		serverLog = File.createTempFile("server", ".log");
		server = new ProcessBuilder("python3", "stubs/server/server.py", "--port", String.valueOf(port)).redirectError(serverLog).start();
		urlSetting(RuntimeEnvironment.getApplication(), port);
		for (int i = 0; i < 100; i++) {
			try (java.net.Socket socket = new java.net.Socket("127.0.0.1", port)) {
				break;
			} catch (Exception e) {
				Thread.sleep(50);
			}
		}
		return port;
	}

	/** The requests the stand-in server has logged so far, a line each ("GET /path HTTP/1.1" 200 …). */
	public static String serverLog() throws IOException {
		return new String(Files.readAllBytes(serverLog.toPath()), StandardCharsets.UTF_8);
	}

	static int freePort() throws IOException {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/** Writes the URL setting, stubs/server/urls.json with this port, where the app reads it at start. */
	static void urlSetting(Context context, int port) throws IOException {
		String urls = new String(Files.readAllBytes(new File("stubs/server/urls.json").toPath()), StandardCharsets.UTF_8);
		File dir = context.getExternalFilesDir(null);
		dir.mkdirs();
		Files.write(new File(dir, "urls.json").toPath(), urls.replace("127.0.0.1:8765", "127.0.0.1:" + port).getBytes(StandardCharsets.UTF_8));
	}

	public static void stopServer() {
		if (server != null) {
			server.destroy();
			server = null;
		}
	}
}
