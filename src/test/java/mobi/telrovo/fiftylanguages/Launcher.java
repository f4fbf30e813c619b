package mobi.telrovo.fiftylanguages;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app with Robolectric as its host: builds and resumes FiftyLanguagesActivity as a device would, prints
 * the texts of the visible views, saves a screenshot under target/, then taps views by their text in the order given
 * by -Dtap="Skip|English|..." ("Back" presses the Back key), printing the screen after each tap. When the stand-in
 * server runs on 127.0.0.1:8765, the app's URL setting points at it; else at a port where nothing listens (TestApp).
 * Run: see README.md.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	@Test
	public void run() throws Exception {
		if (serverRuns()) {
			File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
			dir.mkdirs();
			Files.copy(new File("stubs/server/urls.json").toPath(), new File(dir, "urls.json").toPath(), StandardCopyOption.REPLACE_EXISTING);
			System.out.println("URL setting: the stand-in server on 127.0.0.1:8765");
		}
		FiftyLanguagesActivity activity = Robolectric.buildActivity(FiftyLanguagesActivity.class).setup().get();
		Screen.settle(2000);
		show(activity, 0, "start");
		String taps = System.getProperty("tap", "");
		int step = 0;
		for (String word : taps.split("\\|")) {
			if (word.trim().length() == 0) {
				continue;
			}
			step++;
			if ("Back".equals(word.trim())) {
				activity.onBackPressed();
			} else if (!Screen.tap(word.trim())) {
				System.out.println("No visible view shows \"" + word.trim() + "\"");
			}
			Screen.settle(2000);
			show(activity, step, word.trim());
		}
	}

	private static void show(FiftyLanguagesActivity activity, int step, String what) throws Exception {
		File png = new File("target/screens/screen-" + step + ".png");
		Screen.screenshot(activity, png);
		System.out.println("=== " + step + ": " + what + " (" + png + ")");
		for (String text : Screen.texts()) {
			System.out.println("  " + text.replace('\n', ' '));
		}
	}

	private static boolean serverRuns() {
		try (Socket socket = new Socket("127.0.0.1", 8765)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
