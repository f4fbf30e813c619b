/*
 * Robolectric tests of the file features, run on a tall screen and driven through the UI:
 * downloads from the local server, playing and deleting lesson audio, the alphabet, and the
 * settings under Others. startServer repoints the download URLs in the database at the live port.
 * A test that wants downloads at start calls it before App.start; a test that wants them to miss
 * calls it afterwards. setUp gives every MediaPlayer a fixed duration and collects each player's
 * shadow in creation order, which assertPlaying reads. Files are located with
 * FileUtils.getFiftyLangFile and awaited with waitFor, which keeps the main looper running.
 */
package mobi.telrovo.viewcontrollers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.android.utils.Constants;
import com.android.utils.FileUtils;
import com.android.utils.Utils;
import com.bappi.db.DatabaseHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import mobi.telrovo.fiftylanguages.App;
import mobi.telrovo.fiftylanguages.DeleteAudioFiles;
import mobi.telrovo.fiftylanguages.DeleteZipFiles;
import mobi.telrovo.fiftylanguages.FiftyLanguagesActivity;
import mobi.telrovo.fiftylanguages.R;
import mobi.telrovo.fiftylanguages.Screen;
import mobi.telrovo.fiftylanguages.VolumePreferencesActivity2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * Downloads of files, listening to and deleting them, the alphabet, and the settings screens under Others. The screen
 * is tall, so every row of the menus is shown without scrolling.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h1200dp")
public class FilesAndSettingsTest {

	private ActivityController<FiftyLanguagesActivity> controller;
	/**
	 * A second activity that a test opened through startedActivity; tearDown ends it before the
	 * main one.
	 */
	private ActivityController<? extends Activity> started;

	/**
	 * Static so the anonymous create listener can add to it; setUp clears it because it outlives
	 * each test.
	 */
	private static final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

	@Before
	public void setUp() {
		players.clear();
		// Every data source gets a 1000 ms duration and no preparation delay, so any written file
		// can be played.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
				return new ShadowMediaPlayer.MediaInfo(1000, 0);
			}
		});
		// Shadows are added in creation order, so the last one belongs to the newest player.
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			@Override
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				players.add(shadow);
			}
		});
	}

	@After
	public void tearDown() {
		if (started != null) {
			started.pause().stop().destroy();
		}
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		App.stopServer();
	}

	/**
	 * Starts the stand-in server; the server address in the database's download URLs (bilingual lesson and alphabet
	 * archives) is pointed at it, as App.startServer does for the URL setting.
	 */
	private static void startServer() throws Exception {
		int port = App.startServer();
		SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		// Replaces the fixed host and port inside every lesson_zip URL with the server's; a URL
		// without that text stays as it is.
		db.execSQL("UPDATE lesson_zip SET url = replace(url, '127.0.0.1:8765', ?)", new Object[] { "127.0.0.1:" + port });
		// The two placeholders are bound in order, one for each alphabet URL column.
		db.execSQL("UPDATE alphabet SET images_url = replace(images_url, '127.0.0.1:8765', ?), audios_url = replace(audios_url, '127.0.0.1:8765', ?)",
				new Object[] { "127.0.0.1:" + port, "127.0.0.1:" + port });
		db.close();
	}

	private FiftyLanguagesActivity start(String nativeCode, String learningCode) {
		controller = App.start(nativeCode, learningCode);
		return controller.get();
	}

	private static void tap(String text) {
		assertTrue(text + " not shown in " + Screen.texts(), Screen.tap(text));
		Screen.settle(300);
	}

	private static void waitFor(File file) {
		// Waits up to 15 seconds; a file that exists but is still empty counts as missing, since a
		// download may have created it without writing yet.
		for (int i = 0; i < 150 && !(file.exists() && file.length() > 0); i++) {
			Screen.settle(100);
		}
		assertTrue(file + " missing", file.exists() && file.length() > 0);
	}

	private static File write(Context context, String subfolder, String name) throws Exception {
		// Writes a three-byte file; a null subfolder puts it in the top folder, where the zip
		// archives go.
		File file = FileUtils.getFiftyLangFile(context, subfolder, name);
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[] { 1, 2, 3 });
		out.close();
		return file;
	}

	/** Opens the Others screen from the main menu's Extras. */
	private void openOthers(Activity activity) {
		tap(activity.getString(R.string.extras));
		tap(activity.getString(R.string.tab_others));
	}

	/** Builds the activity the app started last, as the system would. */
	@SuppressWarnings("unchecked")
	private <T extends Activity> T startedActivity(Activity from, Class<T> type) {
		// Takes the next start recorded by the launching activity, so call this once for each
		// start, after the tap that caused it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		started = Robolectric.buildActivity(type, intent).setup();
		Screen.settle(500);
		return (T) started.get();
	}

	@Test
	public void atStartTheAlphabetLessonSoundsAndVocabularyLandInTheirFolders() throws Exception {
		startServer();
		FiftyLanguagesActivity activity = start("EN", "DE");

		// All of these arrive with no taps at all: the alphabet's sound and picture, a lesson
		// sound, and vocabulary audio in both languages.
		waitFor(FileUtils.getFiftyLangFile(activity, "DE", "alphabet_DE01.mp3"));
		waitFor(FileUtils.getFiftyLangFile(activity, "DE", "alphabet_DE30a.png"));
		waitFor(FileUtils.getFiftyLangFile(activity, "DE", "DE-B2000.mp3"));
		waitFor(FileUtils.getFiftyLangFile(activity, "DE", "DEvocab_0001.mp3"));
		waitFor(FileUtils.getFiftyLangFile(activity, "EN", "ENvocab_0001.mp3"));
		// Waits up to five seconds for the English vocabulary audio flag before checking the
		// flags.
		for (int i = 0; i < 50 && !App.preferences().getBoolean(Constants.KEY_VOCAB_AUDIO_FILES_DOWNLOAD + "EN", false); i++) {
			Screen.settle(100);
		}
		// The name "x" only locates the VOCAB folder; that file need not exist.
		assertTrue(FileUtils.getFiftyLangFile(activity, "VOCAB", "x").getParentFile().list().length > 0);
		assertTrue(App.preferences().getBoolean(Constants.KEY_VOCAB_FILES_DOWNLOAD, false));
		assertTrue(App.preferences().getBoolean(Constants.KEY_VOCAB_AUDIO_FILES_DOWNLOAD + "DE", false));
		assertTrue(App.preferences().getBoolean(Constants.KEY_VOCAB_AUDIO_FILES_DOWNLOAD + "EN", false));
	}

	@Test
	public void downloadingBilingualAudioExtractsTheLessonsAndReturnsToTheMenu() throws Exception {
		startServer();
		FiftyLanguagesActivity activity = start("EN", "DE");
		tap(activity.getString(R.string.extras));
		tap(activity.getString(R.string.download_bilingual_audios));
		tap(activity.getString(R.string.download));

		// Waits for the hundredth lesson file and then for the extracted message.
		waitFor(FileUtils.getFiftyLangFile(activity, "DE", "LESSONS_ENDE100.mp3"));
		for (int i = 0; i < 50 && !Screen.texts().contains(activity.getString(R.string.extracted)); i++) {
			Screen.settle(100);
		}
		assertTrue(Screen.texts().toString(), Screen.texts().contains(activity.getString(R.string.extracted)));
		assertTrue(FileUtils.getFiftyLangFile(activity, "DE", "LESSONS_ENDE001.mp3").exists());
		tap(activity.getString(R.string.ok));
		List<String> texts = Screen.texts();
		// Back at the menu, Listen is offered instead of Download once lessons exist.
		assertTrue(texts.toString(), texts.contains(activity.getString(R.string.listen)));
		assertFalse(texts.toString(), texts.contains(activity.getString(R.string.download)));
	}

	@Test
	public void withOneBlockMissingOnlyThatBlockIsDownloadedAndOfflineNothingIs() throws Exception {
		// The activity starts before the server, so the downloads queued at start miss; files 1 to
		// 90 are written, which leaves only the block from 91 to 100 missing.
		FiftyLanguagesActivity activity = start("EN", "DE");
		startServer();
		for (int i = 1; i <= 90; i++) {
			write(activity, "DE", String.format("LESSONS_ENDE%03d.mp3", i));
		}
		tap(activity.getString(R.string.extras));
		tap(activity.getString(R.string.download_bilingual_audios));
		// Marks the active network disconnected, so Download shows the no-connection message and
		// fetches nothing.
		shadowOf(((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo()).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		tap(activity.getString(R.string.download));
		assertTrue(Screen.texts().toString(), Screen.texts().contains(activity.getString(R.string.message_no_connection)));
		tap(activity.getString(R.string.ok));
		assertFalse(FileUtils.getFiftyLangFile(activity, "DE", "LESSONS_ENDE100.mp3").exists());

		shadowOf(((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo()).setConnectionStatus(NetworkInfo.State.CONNECTED);
		tap(activity.getString(R.string.download));
		waitFor(FileUtils.getFiftyLangFile(activity, "DE", "LESSONS_ENDE100.mp3"));
		// Only the archive of the last block is fetched, not the one with all lessons.
		assertTrue(FileUtils.getFiftyLangFile("ENDE-100.zip", activity).exists());
		assertFalse(FileUtils.getFiftyLangFile("ENDE-all.zip", activity).exists());
	}

	@Test
	public void downloadedLessonsPlayAndOneIsDeletedAfterConfirmation() throws Exception {
		FiftyLanguagesActivity activity = start("EN", "DE");
		File first = write(activity, "DE", "LESSONS_ENDE001.mp3");
		File second = write(activity, "DE", "LESSONS_ENDE002.mp3");
		tap(activity.getString(R.string.extras));
		tap(activity.getString(R.string.download_bilingual_audios));
		tap(activity.getString(R.string.listen));
		tap("EN > DE");
		// The list row has two spaces before the number, while the delete confirmation below uses
		// one.
		assertTrue(Screen.texts().toString(), Screen.texts().contains("EN > DE  002.mp3"));

		Screen.shown(R.id.play_button).performClick();
		Screen.settle(200);
		// The first row plays the first file.
		assertPlaying(first);

		Screen.shown(R.id.del_button).performClick();
		Screen.settle(200);
		assertTrue(Screen.texts().toString(), Screen.texts().contains(String.format(activity.getString(R.string.message_delete_single_file_confirmation), "EN > DE 001.mp3")));
		tap(activity.getString(R.string.ok));
		assertFalse(first.exists());
		assertTrue(second.exists());
		// Only the first file and its row are gone after confirming.
		assertFalse(Screen.texts().contains("EN > DE  001.mp3"));
		assertTrue(Screen.texts().contains("EN > DE  002.mp3"));
	}

	@Test
	public void withNoLessonDownloadedListeningSaysSoAndCloses() throws Exception {
		FiftyLanguagesActivity activity = start("EN", "DE");
		tap(activity.getString(R.string.extras));
		tap(activity.getString(R.string.download_bilingual_audios));
		tap(activity.getString(R.string.listen));
		// With no lesson file present, the message appears and OK returns to the menu.
		assertTrue(Screen.texts().toString(), Screen.texts().contains(activity.getString(R.string.message_soundfile_not_downloaded)));
		tap(activity.getString(R.string.ok));
		assertTrue(Screen.texts().toString(), Screen.texts().contains(activity.getString(R.string.listen)));
	}

	@Test
	public void theAlphabetDownloadsOnRequestAndShowsLettersWithPhoneticsPicturesAndSound() throws Exception {
		// The stored language name appears in the alphabet screen's title.
		App.preferences().edit().putString(Constants.KEY_LEARNING_LANGUAGE_NAME, "French").commit();
		FiftyLanguagesActivity activity = start("EN", "FR");
		// The server comes after the start, so the downloads queued at start leave the alphabet missing.
		startServer();
		tap(activity.getString(R.string.extras));
		tap(activity.getString(R.string.alphabet));
		assertTrue(Screen.texts().toString(), Screen.texts().contains(activity.getString(R.string.alphabet_download_message)));
		tap(activity.getString(R.string.ok));
		// Waits up to ten seconds for the downloaded letters to appear.
		for (int i = 0; i < 100 && !Screen.texts().contains("be"); i++) {
			Screen.settle(100);
		}

		List<String> texts = Screen.texts();
		assertTrue(texts.toString(), texts.contains(activity.getString(R.string.alphabet) + " - French"));
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("a", "be", "se")));
		// The first picture must have a drawable loaded from the downloaded images.
		ImageView picture = (ImageView) ((ViewGroup) Screen.shown(R.id.alphabet_images)).getChildAt(0);
		assertNotNull(picture.getDrawable());
		tap("be");
		// Tapping the second letter plays the second letter's sound file.
		assertPlaying(FileUtils.getFiftyLangFile(activity, "FR", "alphabet_FR02.mp3"));
	}

	@Test
	public void deletingTheAudioFoldersOfOneLanguageAsksFirstAndClearsItsDownloadFlag() throws Exception {
		FiftyLanguagesActivity activity = start("EN", "DE");
		File german = write(activity, "DE", "DE-B0001.mp3");
		File english = write(activity, "EN", "EN-B0001.mp3");
		// The flag is set so that the test can show that deleting clears it.
		App.preferences().edit().putBoolean(Constants.KEY_VOCAB_AUDIO_FILES_DOWNLOAD + "DE", true).commit();
		openOthers(activity);
		tap(activity.getString(R.string.delete_file_menu_title));

		DeleteAudioFiles delete = startedActivity(activity, DeleteAudioFiles.class);
		// The choices are All plus each language that has audio files.
		assertTrue(Screen.texts().toString(), Screen.texts().containsAll(java.util.Arrays.asList(delete.getString(R.string.all), "English", "Deutsch")));
		tap("Deutsch");
		assertTrue(Screen.texts().toString(), Screen.texts().contains(String.format(delete.getString(R.string.message_delete_zip_confirmation), "Deutsch")));
		tap(delete.getString(R.string.ok));
		Screen.settle(300);
		assertFalse(german.exists());
		assertTrue(english.exists());
		assertFalse(App.preferences().getBoolean(Constants.KEY_VOCAB_AUDIO_FILES_DOWNLOAD + "DE", true));
		// With only one language left, the All row is not shown either.
		assertFalse(Screen.texts().contains("Deutsch"));
		assertFalse(Screen.texts().contains(delete.getString(R.string.all)));
	}

	@Test
	public void deletingZipFilesOfOneLanguageKeepsTheOthersAndAllDeletesEvery() throws Exception {
		FiftyLanguagesActivity activity = start("EN", "DE");
		// Deleting Deutsch later removes DE01.zip and ENDE-all.zip but keeps DEEN-010.zip, which
		// the list counts under English.
		File german = write(activity, null, "DE01.zip");
		File bilingual = write(activity, null, "ENDE-all.zip");
		File spanish = write(activity, null, "ESmp3.zip");
		File english = write(activity, null, "DEEN-010.zip");
		openOthers(activity);
		tap(activity.getString(R.string.delete_zip_file_menu_title));

		DeleteZipFiles delete = startedActivity(activity, DeleteZipFiles.class);
		assertTrue(Screen.texts().toString(), Screen.texts().containsAll(java.util.Arrays.asList(delete.getString(R.string.all), "English", "Deutsch", "Español")));
		tap("Deutsch");
		ListView rows = (ListView) delete.findViewById(R.id.list_view);
		assertTrue(Screen.tap(delete.getString(R.string.ok)));
		// the files go in the background, and the rows change only on the UI thread, with the list told of it
		for (int i = 0; i < 100 && bilingual.exists(); i++) {
			Thread.sleep(20);
		}
		Thread.sleep(300);
		// Right after the background deletion and before the looper runs, the list view's count
		// must still match its adapter's, which shows that the data changed only together with a
		// notification on the UI thread.
		assertEquals(rows.getCount(), rows.getAdapter().getCount());
		Screen.settle(300);
		// After settling, three rows remain: All, English and Español.
		assertEquals(3, rows.getAdapter().getCount());
		assertFalse(german.exists());
		assertFalse(bilingual.exists());
		assertTrue(spanish.exists());
		assertTrue(english.exists());

		// All, after its own confirmation, deletes every remaining archive.
		tap(delete.getString(R.string.all));
		assertTrue(Screen.texts().toString(), Screen.texts().contains(delete.getString(R.string.message_delete_all_zio_confirmation)));
		tap(delete.getString(R.string.ok));
		assertFalse(spanish.exists());
		assertFalse(english.exists());
	}

	@Test
	public void theVolumeSettingOpensItsSliderAndSetsTheMusicVolume() throws Exception {
		// As in a fresh process: Utils keeps the volume listener and the AudioManager in static fields, which
		// outlive a test in Robolectric's shared sandbox.
		ReflectionHelpers.setStaticField(Utils.class, "ospcl", null);
		ReflectionHelpers.setStaticField(Utils.class, "audioManager", null);
		FiftyLanguagesActivity activity = start("EN", "DE");
		openOthers(activity);
		tap(activity.getString(R.string.volume_setting_menu_title));

		startedActivity(activity, VolumePreferencesActivity2.class);
		// The flag is true while the volume screen is open and false once it is destroyed.
		assertTrue(App.preferences().getBoolean("KEY_IS_VOLUME_PRE_ON", false));
		SeekBar bar = null;
		// The slider may sit in any window, so the first SeekBar found across the windows is used.
		for (View window : Screen.windows()) {
			bar = bar != null ? bar : (SeekBar) find(window, SeekBar.class);
		}
		// Half of the maximum is stored as volumePreference 55, and the music stream is set to
		// that percentage of its maximum with integer division; for a maximum of 15, 55 * 15 / 100
		// gives 8.
		bar.setProgress(bar.getMax() / 2);
		tap(activity.getString(R.string.ok));
		assertEquals(55, App.preferences().getInt("volumePreference", 100));
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		assertEquals(55 * audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 100, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		started.pause().stop().destroy();
		started = null;
		assertFalse(App.preferences().getBoolean("KEY_IS_VOLUME_PRE_ON", true));
	}

	@Test
	public void displaySettingsStoreTransliterationTextSizeAndPlaybackSpeed() throws Exception {
		FiftyLanguagesActivity activity = start("EN", "DE");
		openOthers(activity);
		tap(activity.getString(R.string.transliteration_setting_menu_title));
		CheckBox box = (CheckBox) Screen.shown(R.id.checkbox_transliteration);
		// Transliteration is on by default, and one click turns it off in the preferences at once.
		assertTrue(box.isChecked());
		box.performClick();
		assertFalse(App.preferences().getBoolean("KEY_SHOW_TRANSLITERATION", true));
		assertTrue(Screen.texts().contains(Html.fromHtml(activity.getString(R.string.transliteration_off)).toString().trim()));
		activity.onBackPressed();
		Screen.settle(300);

		tap(activity.getString(R.string.text_size_settings));
		// The plus button raises the factor by 0.1, but it is stored only on leaving the screen:
		// 1.0 before Back and 1.1 after.
		tap("+");
		assertEquals(1.0f, App.preferences().getFloat(Constants.KEY_FONT_FACTOR_NATIVE_LANGUAGE, 1.0f), 0);
		activity.onBackPressed();
		Screen.settle(300);
		assertEquals(1.1f, App.preferences().getFloat(Constants.KEY_FONT_FACTOR_NATIVE_LANGUAGE, 1.0f), 0.001f);

		tap(activity.getString(R.string.db50_playback_settings));
		tap(activity.getString(R.string.db50_speed_target));
		tap("1.5x");
		// The chosen speed is shown in the row's label.
		assertTrue(Screen.texts().toString(), Screen.texts().contains(activity.getString(R.string.db50_speed_target) + ": 1.5x"));
	}

	/**
	 * Checks that the newest player opened the file's path and is in the started state.
	 */
	private static void assertPlaying(File file) {
		assertTrue(players.size() > 0);
		ShadowMediaPlayer player = players.get(players.size() - 1);
		assertEquals(DataSource.toDataSource(file.getAbsolutePath()), player.getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
	}

	/**
	 * Depth-first, returns the first view of the given type and null if there is none.
	 */
	private static View find(View view, Class<?> type) {
		if (type.isInstance(view)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
