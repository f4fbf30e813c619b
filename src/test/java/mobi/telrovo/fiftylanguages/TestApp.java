package mobi.telrovo.fiftylanguages;

import java.io.IOException;

/**
 * The app as every Robolectric run starts it (robolectric.properties): its URL setting points at 127.0.0.1 from the
 * start, at a port where no server listens until a test starts one (App.startServer), so no run reaches an outside host.
 */
public class TestApp extends FiftyLanguagesApp {

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			App.urlSetting(this, App.freePort());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
