/*
 * Shows one word list of a lesson as a scrolling list with a header row and one row per word, and
 * plays each word's audio either singly or as an automatic play-all sequence across lists and
 * lessons. The constructor wires the menu and scroll tracking, then calls loadData. Its task reads
 * the lesson title, sort number, words and languages from the database, sizes the header image and
 * installs EfficientAdapter. Play requests go through playfile, which plays a stored file or
 * downloads it first and then calls playExistingFile; each completion lands in onFilePlayed, which
 * repeats the word, advances after a pause or moves on to the next list.
 * OtherLanguagesClickListener opens a popup with six further languages whose codes persist in
 * shared preferences as a JSON list, and fields such as isAllPlaying, fileIndex, wordlists and
 * adap are shared by all these paths.
 */
package mobi.telrovo.viewcontrollers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.android.utils.Constants;
import com.android.utils.DialogUtils;
import com.android.utils.DialogUtils.OnDialogButtonClickListener;
import com.android.utils.DialogUtils.SpinnerProgressDialog;
import com.android.utils.DownloadCompleteListener;
import com.android.utils.FileUtils;
import com.android.utils.ImageUtils;
import com.android.utils.Snail;
import com.android.utils.StringUtils;
import com.android.utils.StudyFeatures;
import com.android.utils.Utils;
import com.bappi.utils.MyAsyncTask;
import com.custom.tab.AbstractTabRootManager;
import com.custom.tab.AbstractViewController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import mobi.telrovo.fiftylanguages.AudioListener;
import mobi.telrovo.fiftylanguages.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class WordListViewController extends AbstractViewController implements AudioListener{

	/**
	 * Root view of this controller, used only to find the list and the title.
	 */
	private View v;

	private TextView titleTextView;
	/**
	 * Arguments carrying LESSON_INDEX, LIST_INDEX, SORT_NO and the selected language id read by
	 * loadData.
	 */
	private Bundle args;
	private ListView listView;

	/**
	 * Words of the current list, replaced on each loadData; it starts empty so getCount reports no
	 * rows before loading.
	 */
	private Vector<String[]> wordlists;
	/**
	 * Language rows for the picker, each with its code at index 1 and its display name at index 2.
	 */
	private List<String[]> languages = new ArrayList<String[]>();
	/**
	 * Pause between plays in milliseconds, used by playfileAfterPause.
	 */
	private long pauseDuratio;

	/**
	 * Header image of the current lesson, set on each freshly inflated row.
	 */
	private Bitmap bm = null;
	/**
	 * Height bound for the header image, computed in loadData from the tab size.
	 */
	private int maxImageHeight;

	/**
	 * True while play-all runs; PlayClickListener and the language popup clear it, and
	 * playfileAfterPause checks it before each delayed play.
	 */
	private boolean isAllPlaying;
	/**
	 * Number of the list's first audio file; word i of the list uses file fileIndex + i.
	 */
	private int fileIndex = 0;
	private int lessonIndex = 0;
	private int listIndex = 0;
	/**
	 * Highest list row seen so far, saved by onBackPressed.
	 */
	private int maxVisibleItem = 0;
	/**
	 * Sort number of the current list from the database; it keys both word queries.
	 */
	private String sortNo;
	private String lessonTitle;

	private Drawable backContentDrawable;
	private Drawable backLessonDrawable;
	private Drawable settingsDrawable;
	private Drawable playAllDrawable;
	private Drawable stopPlayingDrawable;

	private EfficientAdapter adap;
	/**
	 * Replays of the current word already done in play-all; it is reset on start, on stop and when
	 * moving to the next word.
	 */
	private int db50RepeatsDone = 0;
	/**
	 * Word index, 0 to 19, shown by the open language popup and used by its flag and microphone
	 * listeners.
	 */
	private int popupFileIndex;
	private float textSize3;
	private float textSizeButtonDefault;
	private float sizeLearning;
	private float sizeNative;
	/**
	 * Six extra language codes for the popup slots, read again from preferences when the popup
	 * opens and after each edit.
	 */
	private String[] OTHER_CODES;

	/**
	 * Reads text sizes and indices, turns keepScreenOn on (onDestroy turns it off) and hooks up
	 * the menu button and scroll tracking before loading data. Any exception is only printed, so a
	 * failure part-way leaves the controller partly set up.
	 */
	public WordListViewController(AbstractTabRootManager tabRootManager,
			Bundle args) {
		super(tabRootManager, R.layout.rd_word_list);
		try {
			Utils.keepScreenOn(getActivity(), true);

			this.textSize3 = getActivity().getTextSize3();
			this.textSizeButtonDefault = getActivity().getTextSizeButtonDefault();

			final float otherTextFontSizeFactor = getActivity().getOtherTextFontSizeFactor();
			// Each language's text size is its factor times textSize3; for textSize3 40 and factor
			// 1.5 the size is 60 px, and onSharedPreferenceChanged recomputes it the same way.
			this.sizeNative = getActivity().getNativeLangFontSizeFactor() * textSize3;
			this.sizeLearning = getActivity().getLearningLangFontSizeFactor() * textSize3;
			this.args = args;
			this.v = getView();
			this.listView = (ListView) v.findViewById(R.id.list_view);
			this.titleTextView = (TextView) v.findViewById(R.id.title_text_view);
			this.titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize3 * otherTextFontSizeFactor);

			wordlists = new Vector<>();
			// The pause preference is a float in seconds kept here in milliseconds, so 1.5 becomes
			// 1500; a missing value defaults to 1 second.
			pauseDuratio = (long) (getSharedPreferences().getFloat("PAUSE_DURATION_KEY", 1) * 1000);

			// Both indices are zero based; loadData and onFilePlayed treat each as ranging from 0
			// to 9.
			lessonIndex = this.args.getInt("LESSON_INDEX");
			listIndex = this.args.getInt("LIST_INDEX");

			View tmpView = findViewById(R.id.button_menu);
			tmpView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(final View v) {
					// The option menu is built afresh on each tap as a full-screen transparent
					// dialog, so its visible box can be placed under the tapped button.
					final Dialog dialog = new Dialog(getActivity());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

					View layout = LayoutInflater.from(getActivity()).inflate(R.layout.rd_lesson_option_menu, null);

					dialog.setContentView(layout);

					dialog.getWindow().setLayout(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
					dialog.getWindow().setBackgroundDrawableResource(
							android.R.color.transparent);

					dialog.setCancelable(true);

					final View mainContainer = dialog.findViewById(R.id.main_container);
					final View visibleContainer = dialog.findViewById(R.id.visible_container);

					final Button buttonRef = (Button) dialog.findViewById(R.id.button_ref);
					final Button buttonLesonIndex = (Button) dialog.findViewById(R.id.button_go_to_lseeon_index);
					final Button buttonPlayAll = (Button) dialog.findViewById(R.id.button_play_all);
					// Without sentence audio there is nothing to play in sequence, so the play-all
					// entry is removed from the menu.
					if (!Utils.isSentenceAudioAvailable()) {
						buttonPlayAll.setVisibility(View.GONE);
					}
					final Button buttonContent = (Button) dialog.findViewById(R.id.button_go_to_contents);
					final Button buttonSettings = (Button) dialog.findViewById(R.id.button_settings);

					buttonPlayAll.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							startStopPlayAll();
						}
					});
					buttonLesonIndex.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							// Both navigation entries dismiss the menu before leaving: this one
							// hands 3 to the inherited back method, the contents entry hands 2.
							back(3);
						}
					});
					buttonContent.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							back(2);
						}
					});

					buttonSettings.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							// Changes made on the preferences screen come back through
							// onSharedPreferenceChanged while this controller stays on the stack.
							pushViewController(new WordlistPreferencesViewController(getTabRootManager()));
						}
					});

					buttonPlayAll.setTextSize(TypedValue.COMPLEX_UNIT_PX, otherTextFontSizeFactor * textSizeButtonDefault);
					buttonLesonIndex.setTextSize(TypedValue.COMPLEX_UNIT_PX, otherTextFontSizeFactor * textSizeButtonDefault);
					buttonContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, otherTextFontSizeFactor * textSizeButtonDefault);
					buttonSettings.setTextSize(TypedValue.COMPLEX_UNIT_PX, otherTextFontSizeFactor * textSizeButtonDefault);

					// Label and icon reflect isAllPlaying at the moment the menu opens, so the
					// same entry starts or stops play-all.
					if (isAllPlaying) {
						buttonPlayAll.setText(getString(R.string.stop));
					} else {
						buttonPlayAll.setText(getString(R.string.play_all));
					}

					// Icons are scaled to twice the default button text size, so a 16 px dimension
					// gives 32 × 32 px icons; they are decoded again each time the menu opens.
					final int imageSizePx = getActivity().getResources().getDimensionPixelSize(R.dimen.text_size_button_default) * 2;

					settingsDrawable = new BitmapDrawable(getResources(),
							ImageUtils.getResizeImage(
									BitmapFactory.decodeResource(getActivity()
											.getResources(),
											R.drawable.icon_settings),
											imageSizePx, imageSizePx));
					buttonSettings.setCompoundDrawablesWithIntrinsicBounds(
							settingsDrawable, null, null, null);

					playAllDrawable = new BitmapDrawable(
							getResources(),
							ImageUtils.getResizeImage(BitmapFactory
									.decodeResource(getActivity()
											.getResources(),
											R.drawable.icon_playall),
											imageSizePx, imageSizePx));
					stopPlayingDrawable = new BitmapDrawable(
							getResources(),
							ImageUtils.getResizeImage(BitmapFactory
									.decodeResource(getActivity()
											.getResources(),
											R.drawable.icon_stop),
											imageSizePx, imageSizePx));
					if (isAllPlaying) {
						buttonPlayAll.setCompoundDrawablesWithIntrinsicBounds(stopPlayingDrawable, null, null, null);
					} else {
						buttonPlayAll.setCompoundDrawablesWithIntrinsicBounds(playAllDrawable, null, null, null);
					}
					buttonRef.setCompoundDrawablesWithIntrinsicBounds(playAllDrawable, null, null, null);

					backContentDrawable = new BitmapDrawable(getResources(),
							ImageUtils.getResizeImage(BitmapFactory
									.decodeResource(getActivity()
											.getResources(),
											R.drawable.icon_back_to_content),
											imageSizePx, imageSizePx));
					backLessonDrawable = new BitmapDrawable(getResources(), ImageUtils.getResizeImage(
							BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.icon_back_to_lessons),
							imageSizePx, imageSizePx));

					buttonLesonIndex.setCompoundDrawablesWithIntrinsicBounds(backLessonDrawable, null, null, null);
					buttonContent.setCompoundDrawablesWithIntrinsicBounds(backContentDrawable, null, null, null);

					((LinearLayout.LayoutParams)visibleContainer.getLayoutParams()).topMargin = v.getTop() + v.getHeight();
					((LinearLayout.LayoutParams)visibleContainer.getLayoutParams()).leftMargin = v.getLeft();

					// The visible box sits just below the tapped button (top margin = button top +
					// height, left margin = button left), and the arrow is centred on the button:
					// for a 120 px button and a 24 px arrow, its left margin is (120 − 24) / 2 =
					// 48.
					final View viewArrow = dialog.findViewById(R.id.iv_arrow);
					((LinearLayout.LayoutParams)viewArrow.getLayoutParams()).leftMargin = (v.getWidth() - getActivity().getResources().getDimensionPixelSize(R.dimen.popupmenu_arrow_size)) / 2;

					// mainContainer fills the whole dialog, so a tap anywhere outside the box
					// closes the menu.
					mainContainer.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			});

			listView.setOnScrollListener(new OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					// Keeps the highest row index ever visible and never lowers it; with first row
					// 5 and 8 rows visible it becomes at least 12. Because row 0 is the header, 12
					// is also the count of words shown up to then.
					maxVisibleItem = Math.max(maxVisibleItem, firstVisibleItem + visibleItemCount - 1);
				}
			});

			loadData();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs a MyAsyncTask in three parts. onPreExecute shows a spinner and computes the file index
	 * and the header image, doInBackground reads the lesson from the database, and onPostExecute
	 * builds the adapter from those results. onFilePlayed calls it again when play-all moves to
	 * another list, with lessonIndex and listIndex already advanced.
	 */
	private void loadData(){
		try {
			new MyAsyncTask() {

				SpinnerProgressDialog spinnerProgressDialog;

				@Override
				public void onPreExecute() {
					try {
						spinnerProgressDialog = DialogUtils.getProgressDialog(getActivity());
						spinnerProgressDialog.show();

						// Each lesson spans 200 audio files and each list 20, so lesson 2, list 3
						// starts at file 2 × 200 + 3 × 20 = 460; the lesson number used for the
						// image and the database is 2 × 10 + 3 + 1 = 24.
						fileIndex = (lessonIndex * 200) + (listIndex * 20);
						String tmpFileIndex = Integer.toString((lessonIndex*10)+listIndex+1);
						// Pads the number to three digits, so 24 becomes "024.jpg" and 1 becomes
						// "001.jpg"; the highest number, 100, already has three.
						if (tmpFileIndex.length() == 1) {
							tmpFileIndex = "00" + tmpFileIndex;
						} else if (tmpFileIndex.length() == 2) {
							tmpFileIndex = "0" + tmpFileIndex;
						}
						tmpFileIndex = tmpFileIndex + ".jpg";

						bm = Utils.getBitmapFromAsset(getActivity(), "lesson/" + tmpFileIndex );
						// The height is scaled to the tab width when the image is wider, then
						// capped at a quarter of the tab height. An 800 × 600 image in a 480 ×
						// 1000 tab gives 480 × 600 / 800 = 360, then min(250, 360) = 250.
						maxImageHeight = bm.getHeight();

						final int layoutWidth = getActivity().getTabContentWidth();
						final int layoutHeight = getActivity().getTabContentHeight();

						if(layoutWidth  < bm.getWidth() ){
							maxImageHeight = layoutWidth*maxImageHeight/bm.getWidth();
						}

						maxImageHeight = Math.min(layoutHeight/4, maxImageHeight);
					} catch (final Exception e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onPostExecute() {
					try {
						// The adapter is built only here, after doInBackground has filled
						// wordlists and lessonTitle, so its rows never bind before the data
						// exists.
						adap = new EfficientAdapter(getActivity());
						listView.setAdapter(adap);
						spinnerProgressDialog.dismiss();
						// Prefetch asks for the next 40 files but stops at file 2000, so from file
						// 1980 only 20 are requested.
						if(Utils.isSentenceAudioAvailable())
							FileUtils.prefetchLessonFiles(getActivity(),
							Utils.getLearingLanguageCode(),
							fileIndex,
							Math.min (40, 2000-fileIndex));
						// When play-all has moved into this list, playback restarts at word 0 with
						// row 1, its list row, selected.
						if (isAllPlaying) {
							adap.setSelectedIndex(1);
							adap.notifyDataSetChanged();
							listView.setSelection(1);
							playfile(0);
						}
					} catch (final Exception e) {
						DialogUtils.showToast(getActivity(), e.getMessage(),
								Toast.LENGTH_LONG);
					}
				}
				@Override
				public void doInBackground() {
					try {
						final String learningLang = args.getString(Constants.KEY_USERS_SELECTED_LANGUAGE_ID);
						String[] dataFetch = getActivity().getDatabaseAccessor().getLessonName(
								learningLang,
								Utils.getUserNativeLanguageCode(),
								(lessonIndex*10)+listIndex+1);
						// getLessonName gives the title at index 0 and a sort number at index 1;
						// the sort number keys getWordListData here and getAWordListData in the
						// language popup.
						lessonTitle = dataFetch[0];
						sortNo = dataFetch[1];
						// Each entry is read by index elsewhere: 0 is the native-language text, 1
						// the learning-language text, 2 an optional middle line, and 3 is set to
						// "S" by playExistingFile once the word has been played.
						wordlists = getActivity().getDatabaseAccessor().getWordListData(
								learningLang,
								getActivity().getDatabaseAccessor().getLanguageId(Utils.getLearingLanguageCode()),
								sortNo,
								Utils.getUserNativeLanguageCode(),
								Utils.getLearingLanguageCode(),
								getSharedPreferences().getBoolean("KEY_SHOW_TRANSLITERATION", true));
						languages = getActivity().getDatabaseAccessor().getLanguageCodes();
					} catch (final Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Toggles play-all and resets the loop counter. Stopping clears the selection and the audio at
	 * once. Starting waits until the user confirms the driving warning, then begins at word 0,
	 * which is list row 1.
	 */
	private void startStopPlayAll() {
		db50RepeatsDone = 0;
		if (isAllPlaying) {
			isAllPlaying = false;
			adap.setSelectedIndex(0);
			listView.setSelection(0);
			adap.notifyDataSetChanged();
			Utils.stopPlaying();
		} else {
			DialogUtils.showAlertMessage(getActivity(),
					getString(R.string.warning),
					getString(R.string.driving_warning),
					new OnDialogButtonClickListener() {
						@Override
						public void onClick(
								final Dialog dialog) {
							try {
								dialog.dismiss();
								isAllPlaying = true;
								adap.setSelectedIndex(1);
								adap.notifyDataSetChanged();
								listView.setSelection(1);
								playfile(0);
							} catch (final Exception e) {
								e.printStackTrace();
							}
						}
					});

		}
	}

	/**
	 * Saves maxVisibleItem under the learning language and the SORT_NO argument before the normal
	 * back handling; a failed save is only printed and does not block going back.
	 */
	@Override
	public boolean onBackPressed() {
		try{
			getActivity().getDatabaseAccessor().setWorldListValue(
					Utils.getLearingLanguageCode(),
					args.getString("SORT_NO"),
					maxVisibleItem);
		}catch(Exception e){
			e.printStackTrace();
		}
		return super.onBackPressed();
	}

	/**
	 * A new adapter makes the list inflate fresh rows, so rows built for the old configuration,
	 * and the buttons arranged on them, are not reused.
	 */
	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		try{
			adap = new EfficientAdapter(getActivity());
			listView.setAdapter(adap);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turns keepScreenOn off and stops any audio so playback does not outlive the screen.
	 */
	@Override
	public void onDestroy() {
		try {
			Utils.keepScreenOn(getActivity(), false);
			Utils.stopPlaying();
		} catch (final Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}


	/**
	 * Opens a popup for one word, showing its native text beside six other languages. The popup
	 * has a main layout with the six codes and a secondary layout with one language's text. Its
	 * arrows step popupFileIndex through the list's 20 words, and the flag and microphone
	 * listeners set in setCodes read that same index.
	 */
	public class OtherLanguagesClickListener implements OnClickListener {
		/**
		 * Word index 0 to 19 the popup first shows.
		 */
		private int fIndex;

		private Dialog dialog;
		private TextView tvText;
		private TextView tvCode1;
		private TextView tvCode2;
		private TextView tvCode3;
		private TextView tvCode4;
		private TextView tvCode5;
		private TextView tvCode6;
		private ImageView viewFlag1;
		private ImageView viewFlag2;
		private ImageView viewFlag3;
		private ImageView viewFlag4;
		private ImageView viewFlag5;
		private ImageView viewFlag6;
		private View viewMic1;
		private View viewMic2;
		private View viewMic3;
		private View viewMic4;
		private View viewMic5;
		private View viewMic6;
		private View viewEdit1;
		private View viewEdit2;
		private View viewEdit3;
		private View viewEdit4;
		private View viewEdit5;
		private View viewEdit6;
		private View mainLayout;
		private View secondaryLayout;

		private View viewPre;
		private View viewNext;
		private ImageView viewFlag;
		private TextView tvOtherLanguage;
		private TextView tvOthertransliteration;
		private Button buttonPlay;

		public OtherLanguagesClickListener(final int fIndex) {
			this.fIndex = fIndex;
		}

		@Override
		public void onClick(final View v) {
			try {
				// Opening the popup cancels play-all, so when the current word finishes,
				// onFilePlayed only refreshes the rows and does not advance.
				if(isAllPlaying){
					adap.setSelectedIndex(0);
					adap.notifyDataSetChanged();
					isAllPlaying = false;
				}
				popupFileIndex = fIndex;
				dialog = new Dialog(getActivity(),
						android.R.style.Theme_Holo_Dialog_NoActionBar);
				View mainView = LayoutInflater.from(getActivity()).inflate(
						R.layout.play_sound_language_selection, null);

				dialog.setContentView(mainView);

				dialog.getWindow().setLayout(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				dialog.getWindow().setBackgroundDrawableResource(
						android.R.color.transparent);

				// The popup ignores the back key; only the close button dismisses it, and from the
				// secondary layout that button first returns to the main one.
				dialog.setCancelable(false);

				mainLayout = dialog.findViewById(R.id.layout_main);
				secondaryLayout = dialog.findViewById(R.id.layout_secondary);

				tvText = (TextView) dialog.findViewById(R.id.tv_text);
				// set native language font
				tvText.setTypeface(Utils.getTypeface(getActivity(),
						Utils.getUserNativeLanguageCode()));
				tvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeNative);
				tvText.setText(StringUtils.getFormattedString(wordlists
						.get(fIndex)[0], Utils.getUserNativeLanguageCode()));

				viewEdit1 = dialog.findViewById(R.id.button_change_1);
				viewFlag1 = (ImageView) dialog.findViewById(R.id.view_flag_1);
				tvCode1 = (TextView) dialog.findViewById(R.id.tv_code_1);
				viewMic1 = dialog.findViewById(R.id.button_mic_1);

				viewEdit2 = dialog.findViewById(R.id.button_change_2);
				viewFlag2 = (ImageView) dialog.findViewById(R.id.view_flag_2);
				tvCode2 = (TextView) dialog.findViewById(R.id.tv_code_2);
				viewMic2 = dialog.findViewById(R.id.button_mic_2);

				viewEdit3 = dialog.findViewById(R.id.button_change_3);
				viewFlag3 = (ImageView) dialog.findViewById(R.id.view_flag_3);
				tvCode3 = (TextView) dialog.findViewById(R.id.tv_code_3);
				viewMic3 = dialog.findViewById(R.id.button_mic_3);

				viewEdit4 = dialog.findViewById(R.id.button_change_4);
				viewFlag4 = (ImageView) dialog.findViewById(R.id.view_flag_4);
				tvCode4 = (TextView) dialog.findViewById(R.id.tv_code_4);
				viewMic4 = dialog.findViewById(R.id.button_mic_4);

				viewEdit5 = dialog.findViewById(R.id.button_change_5);
				viewFlag5 = (ImageView) dialog.findViewById(R.id.view_flag_5);
				tvCode5 = (TextView) dialog.findViewById(R.id.tv_code_5);
				viewMic5 = dialog.findViewById(R.id.button_mic_5);

				viewEdit6 = dialog.findViewById(R.id.button_change_6);
				viewFlag6 = (ImageView) dialog.findViewById(R.id.view_flag_6);
				tvCode6 = (TextView) dialog.findViewById(R.id.tv_code_6);
				viewMic6 = dialog.findViewById(R.id.button_mic_6);

				/* next pre button */
				viewPre = dialog.findViewById(R.id.button_prev);
				viewNext = dialog.findViewById(R.id.button_next);

				viewFlag = (ImageView) dialog.findViewById(R.id.view_flag);
				tvOtherLanguage = (TextView) dialog.findViewById(R.id.tv_other_language);
				tvOthertransliteration = (TextView) dialog.findViewById(R.id.tv_other_transliteration);
				buttonPlay = (Button) dialog.findViewById(R.id.play_sound_button);

				// The arrows are hidden at the ends of the range 0 to 19, and both handlers clamp
				// the index, so stepping past word 0 or word 19 has no effect.
				viewPre.setVisibility(popupFileIndex > 0 ? View.VISIBLE
						: View.INVISIBLE);

				viewNext.setVisibility(popupFileIndex < 19 ? View.VISIBLE
						: View.INVISIBLE);

				viewPre.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							// Only the native text changes; if the secondary layout is open, it
							// keeps the text loaded for the earlier word until a flag is tapped
							// again.
							popupFileIndex = Math.max(0, popupFileIndex - 1);

							viewPre.setVisibility(popupFileIndex > 0 ? View.VISIBLE
									: View.INVISIBLE);

							viewNext.setVisibility(popupFileIndex < 19 ? View.VISIBLE
									: View.INVISIBLE);

							tvText.setText(StringUtils.getFormattedString(wordlists
									.get(popupFileIndex)[0], Utils.getUserNativeLanguageCode()));

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

				viewNext.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							popupFileIndex = Math.min(19 , popupFileIndex + 1);

							viewPre.setVisibility(popupFileIndex > 0 ? View.VISIBLE
									: View.INVISIBLE);

							viewNext.setVisibility(popupFileIndex < 19 ? View.VISIBLE
									: View.INVISIBLE);

							tvText.setText(StringUtils.getFormattedString(wordlists
									.get(popupFileIndex)[0], Utils.getUserNativeLanguageCode()));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

				/*end of next pre button*/

				OTHER_CODES = Utils.getOtherLanguagesCodes(getSharedPreferences());
				// setCodes reads indices 0 to 5 of the codes, one per slot.
				setCodes(OTHER_CODES);

				dialog.findViewById(R.id.button_close).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							// From the main layout this closes the popup; from the secondary
							// layout it only switches back to the main one, as the cross button
							// does.
							if(mainLayout.getVisibility() == View.VISIBLE){
								dialog.dismiss();
							}else{
								secondaryLayout.setVisibility(View.INVISIBLE);
								mainLayout.setVisibility(View.VISIBLE);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				dialog.findViewById(R.id.button_cross).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							secondaryLayout.setVisibility(View.INVISIBLE);
							mainLayout.setVisibility(View.VISIBLE);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

				dialog.show();

				// Each edit button passes the code shown in its slot, which
				// showLanguageSelectionPopup then replaces. The listeners read OTHER_CODES only
				// when tapped, so after a change they already see the new codes.
				viewEdit1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						showLanguageSelectionPopup(OTHER_CODES[0]);
					}
				});
				viewEdit2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						showLanguageSelectionPopup(OTHER_CODES[1]);
					}
				});
				viewEdit3.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						showLanguageSelectionPopup(OTHER_CODES[2]);
					}
				});
				viewEdit4.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						showLanguageSelectionPopup(OTHER_CODES[3]);
					}
				});
				viewEdit5.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						showLanguageSelectionPopup(OTHER_CODES[4]);
					}
				});
				viewEdit6.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						showLanguageSelectionPopup(OTHER_CODES[5]);
					}
				});

			} catch (Exception e) {
				DialogUtils.showToast(getActivity(),
						e.getMessage(), Toast.LENGTH_LONG);
			}
		}

		/**
		 * Offers every known language except the six shown, the native and the learning language.
		 * On a choice it stores the slot's code and the chosen code as a pair in the JSON
		 * preference KEY_OTHER_LANG_PREF, then reloads the codes and redraws the slots.
		 */
		private void showLanguageSelectionPopup(final String rCode) {
			try{
				final List<String[]> filteredLanguages = new ArrayList<String[]>();
				List<String> list = new ArrayList<>();
				list.addAll(Arrays.asList(OTHER_CODES));
				list.add(Utils.getUserNativeLanguageCode());
				list.add(Utils.getLearingLanguageCode());
				for (int i = 0, len = languages.size(); i < len; i++) {
					String[] g = languages.get(i);
					// g[1] is the language code; this match is case sensitive, unlike the
					// equalsIgnoreCase comparisons below.
					if (!list.contains(g[1])) {
						filteredLanguages.add(g);
					}
				}
				AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.setTitle(getString(R.string.select))
				.setAdapter(new LanguageListAdapter(getActivity(), filteredLanguages), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						try{
							String lCode = filteredLanguages.get(which)[1];

							// The preference holds a JSON array of objects with fields k and v;
							// when no preference exists, an empty array is used.
							String preference = getSharedPreferences().getString("KEY_OTHER_LANG_PREF", null);
							JSONArray jsonArray;

							if (preference != null) {
								jsonArray = new JSONArray(preference);
							} else {
								jsonArray = new JSONArray();
							}

							Map<String, String> map = new HashMap<>();

							boolean replaced = false;

							// An entry whose value is the replaced code rCode is pointed at the
							// new code lCode, and all other entries are kept: for [{k:X, v:Y}],
							// replacing Y with Z gives X→Z. Entries with the same k overwrite one
							// another in the map, so the last one wins.
							for (int i = 0, len = jsonArray.length(); i < len; i++) {
								JSONObject jsonObject = jsonArray.getJSONObject(i);

								String kCode = jsonObject.optString("k");
								String vCode = jsonObject.optString("v");

								if (rCode.equalsIgnoreCase(vCode)) {
									map.put(kCode, lCode);
									replaced = true;
								} else {
									map.put(kCode, vCode);
								}
							}

							// If no entry held rCode, that slot had not been remapped yet, so a
							// new entry rCode→lCode is added; in the example, replacing W with V
							// adds W→V beside X→Z.
							if (!replaced) {
								map.put(rCode, lCode);
							}

							List<String> keys = new ArrayList<>(map.keySet());
							jsonArray = new JSONArray();
							for (int i = 0, len = keys.size(); i < len; i++) {
								String kCode = keys.get(i);
								String vCode = map.get(kCode);

								// An entry that ends up mapping a code to itself, such as X→X, is
								// dropped rather than stored. The rebuilt array follows HashMap
								// key order, not the order read in.
								if (!kCode.equalsIgnoreCase(vCode)) {
									JSONObject object = new JSONObject();
									object.put("k", kCode);
									object.put("v", vCode);
									jsonArray.put(object);
								}
							}

							// commit returns only after the write, and the codes are then read
							// again from the same preferences to redraw the slots.
							getSharedPreferences().edit().putString("KEY_OTHER_LANG_PREF", jsonArray.toString()).commit();

							OTHER_CODES = Utils.getOtherLanguagesCodes(getSharedPreferences());
							setCodes(OTHER_CODES);

						}catch(Exception e){
							e.printStackTrace();
						}
					}
				}).setCancelable(false).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
			}catch(Exception e){
				Log.i("DREG", Utils.getException(e));
			}
		}

		/**
		 * Fills the six slots from codes[0] to codes[5] in the same way: shows the code, looks up
		 * a flag image among the raw resources, and only when one exists sets the image and the
		 * microphone and flag listeners. A code with no resource gets its text but no new image or
		 * listeners, so whatever that slot had before stays on it.
		 */
		private void setCodes(String[] codes) {
			try {
				final String lCode1 = codes[0];

				tvCode1.setText(lCode1);
				String tmpCode = lCode1.toLowerCase(Locale.ENGLISH);

				// The resource name is the lower-cased code with every "pt" turned into "px", so
				// code "PT" is looked up as "px"; getIdentifier returns 0 when no such raw
				// resource exists.
				tmpCode = tmpCode.replace("pt", "px");

				int id = getActivity().getResources().getIdentifier(tmpCode, "raw", getActivity().getClass().getPackage().getName());
				if (id != 0) {
					final Bitmap bitmap = BitmapFactory.decodeResource(getActivity().getResources(), id);
					viewFlag1.setImageBitmap(bitmap);

					// Plays this language's audio for the word popupFileIndex names at tap time,
					// not the word the popup opened on; the same listener is later given to
					// buttonPlay.
					final OnClickListener onClickListener = new OnClickListener() {

						@Override
						public void onClick(View v) {
							playfile(lCode1, popupFileIndex);
						}
					};

					viewMic1.setOnClickListener(onClickListener);

					viewFlag1.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
								// Switches to the secondary layout and loads this language's text
								// for word popupFileIndex + 1, because this query numbers words
								// from 1; a null transliteration at index 1 hides that line.
								mainLayout.setVisibility(View.INVISIBLE);
								secondaryLayout.setVisibility(View.VISIBLE);
								viewFlag.setImageBitmap(bitmap);

								String[] strings = getActivity().getDatabaseAccessor().getAWordListData(
										lCode1, sortNo, Integer.toString(popupFileIndex + 1));
								tvOtherLanguage.setText(strings[0]);
								if (strings[1] != null) {
									tvOthertransliteration.setText(strings[1]);
									tvOthertransliteration.setVisibility(View.VISIBLE);
								} else {
									tvOthertransliteration.setVisibility(View.GONE);
								}

								buttonPlay.setOnClickListener(onClickListener);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}

				// Slot 2 repeats the slot 1 steps with codes[1], tvCode2, viewFlag2 and viewMic2.
				final String lCode2 = codes[1];
				tvCode2.setText(lCode2);
				tmpCode = lCode2.toLowerCase(Locale.ENGLISH);

				tmpCode = tmpCode.replace("pt", "px");

				id = getActivity().getResources().getIdentifier(tmpCode, "raw", getActivity().getClass().getPackage().getName());
				if (id != 0) {
					final Bitmap bitmap = BitmapFactory.decodeResource(getActivity().getResources(), id);
					viewFlag2.setImageBitmap(bitmap);

					final OnClickListener onClickListener = new OnClickListener() {

						@Override
						public void onClick(View v) {
							playfile(lCode2, popupFileIndex);
						}
					};

					viewMic2.setOnClickListener(onClickListener);

					viewFlag2.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
								mainLayout.setVisibility(View.INVISIBLE);
								secondaryLayout.setVisibility(View.VISIBLE);
								viewFlag.setImageBitmap(bitmap);

								String[] strings = getActivity().getDatabaseAccessor().getAWordListData(
										lCode2, sortNo, Integer.toString(popupFileIndex + 1));
								tvOtherLanguage.setText(strings[0]);
								if (strings[1] != null) {
									tvOthertransliteration.setText(strings[1]);
									tvOthertransliteration.setVisibility(View.VISIBLE);
								} else {
									tvOthertransliteration.setVisibility(View.GONE);
								}

								buttonPlay.setOnClickListener(onClickListener);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}

				// Slot 3 repeats the same steps with codes[2] and its own views.
				final String lCode3 = codes[2];
				tvCode3.setText(lCode3);
				tmpCode = lCode3.toLowerCase(Locale.ENGLISH);

				tmpCode = tmpCode.replace("pt", "px");

				id = getActivity().getResources().getIdentifier(tmpCode, "raw", getActivity().getClass().getPackage().getName());
				if (id != 0) {
					final Bitmap bitmap = BitmapFactory.decodeResource(getActivity().getResources(), id);
					viewFlag3.setImageBitmap(bitmap);

					final OnClickListener onClickListener = new OnClickListener() {

						@Override
						public void onClick(View v) {
							playfile(lCode3, popupFileIndex);
						}
					};

					viewMic3.setOnClickListener(onClickListener);

					viewFlag3.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
								mainLayout.setVisibility(View.INVISIBLE);
								secondaryLayout.setVisibility(View.VISIBLE);
								viewFlag.setImageBitmap(bitmap);

								String[] strings = getActivity().getDatabaseAccessor().getAWordListData(
										lCode3, sortNo, Integer.toString(popupFileIndex + 1));
								tvOtherLanguage.setText(strings[0]);
								if (strings[1] != null) {
									tvOthertransliteration.setText(strings[1]);
									tvOthertransliteration.setVisibility(View.VISIBLE);
								} else {
									tvOthertransliteration.setVisibility(View.GONE);
								}

								buttonPlay.setOnClickListener(onClickListener);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}

				// Slot 4 repeats the same steps with codes[3].
				final String lCode4 = codes[3];
				tvCode4.setText(lCode4);
				tmpCode = lCode4.toLowerCase(Locale.ENGLISH);

				tmpCode = tmpCode.replace("pt", "px");

				id = getActivity().getResources().getIdentifier(tmpCode, "raw", getActivity().getClass().getPackage().getName());
				if (id != 0) {
					final Bitmap bitmap = BitmapFactory.decodeResource(getActivity().getResources(), id);
					viewFlag4.setImageBitmap(bitmap);

					final OnClickListener onClickListener = new OnClickListener() {

						@Override
						public void onClick(View v) {
							playfile(lCode4, popupFileIndex);
						}
					};

					viewMic4.setOnClickListener(onClickListener);

					viewFlag4.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
								mainLayout.setVisibility(View.INVISIBLE);
								secondaryLayout.setVisibility(View.VISIBLE);
								viewFlag.setImageBitmap(bitmap);

								String[] strings = getActivity().getDatabaseAccessor().getAWordListData(
										lCode4, sortNo, Integer.toString(popupFileIndex + 1));
								tvOtherLanguage.setText(strings[0]);
								if (strings[1] != null) {
									tvOthertransliteration.setText(strings[1]);
									tvOthertransliteration.setVisibility(View.VISIBLE);
								} else {
									tvOthertransliteration.setVisibility(View.GONE);
								}

								buttonPlay.setOnClickListener(onClickListener);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}

				// Slot 5 repeats the same steps with codes[4].
				final String lCode5 = codes[4];
				tvCode5.setText(lCode5);
				tmpCode = lCode5.toLowerCase(Locale.ENGLISH);

				tmpCode = tmpCode.replace("pt", "px");

				id = getActivity().getResources().getIdentifier(tmpCode, "raw", getActivity().getClass().getPackage().getName());
				if (id != 0) {
					final Bitmap bitmap = BitmapFactory.decodeResource(getActivity().getResources(), id);
					viewFlag5.setImageBitmap(bitmap);

					final OnClickListener onClickListener = new OnClickListener() {

						@Override
						public void onClick(View v) {
							playfile(lCode5, popupFileIndex);
						}
					};

					viewMic5.setOnClickListener(onClickListener);

					viewFlag5.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
								mainLayout.setVisibility(View.INVISIBLE);
								secondaryLayout.setVisibility(View.VISIBLE);
								viewFlag.setImageBitmap(bitmap);

								String[] strings = getActivity().getDatabaseAccessor().getAWordListData(
										lCode5, sortNo, Integer.toString(popupFileIndex + 1));
								tvOtherLanguage.setText(strings[0]);
								if (strings[1] != null) {
									tvOthertransliteration.setText(strings[1]);
									tvOthertransliteration.setVisibility(View.VISIBLE);
								} else {
									tvOthertransliteration.setVisibility(View.GONE);
								}

								buttonPlay.setOnClickListener(onClickListener);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}

				// Slot 6 repeats the same steps with codes[5], the last index setCodes reads.
				final String lCode6 = codes[5];
				tvCode6.setText(lCode6);
				tmpCode = lCode6.toLowerCase(Locale.ENGLISH);

				tmpCode = tmpCode.replace("pt", "px");

				id = getActivity().getResources().getIdentifier(tmpCode, "raw", getActivity().getClass().getPackage().getName());
				if (id != 0) {
					final Bitmap bitmap = BitmapFactory.decodeResource(getActivity().getResources(), id);
					viewFlag6.setImageBitmap(bitmap);

					final OnClickListener onClickListener = new OnClickListener() {

						@Override
						public void onClick(View v) {
							playfile(lCode6, popupFileIndex);
						}
					};

					viewMic6.setOnClickListener(onClickListener);

					viewFlag6.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
								mainLayout.setVisibility(View.INVISIBLE);
								secondaryLayout.setVisibility(View.VISIBLE);
								viewFlag.setImageBitmap(bitmap);

								String[] strings = getActivity().getDatabaseAccessor().getAWordListData(
										lCode6, sortNo, Integer.toString(popupFileIndex + 1));
								tvOtherLanguage.setText(strings[0]);
								if (strings[1] != null) {
									tvOthertransliteration.setText(strings[1]);
									tvOthertransliteration.setVisibility(View.VISIBLE);
								} else {
									tvOthertransliteration.setVisibility(View.GONE);
								}

								buttonPlay.setOnClickListener(onClickListener);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reports false in every case, whatever isAllPlaying or the current audio is.
	 */
	@Override
	public boolean isPlaying() {
		return false;
	}

	/**
	 * Called from the completion listeners created by both playfile methods. Outside play-all it
	 * only refreshes the rows. In play-all it replays the same word until getAutoPlayLoops plays
	 * are done, then moves to the next word, list or lesson.
	 */
	private void onFilePlayed(final int itemIndex) {
		try {
			if (isAllPlaying) {
				// With 3 loops the counter goes 0→1→2 on the first two completions, each replaying
				// the word after the pause; on the third, 2 + 1 < 3 fails, the counter resets and
				// the sequence moves on. A loop setting of 1 or less plays each word once.
				if (db50RepeatsDone + 1 < StudyFeatures
						.getAutoPlayLoops(getActivity())) {
					db50RepeatsDone++;
					playfileAfterPause(itemIndex);
				}else{
					db50RepeatsDone = 0;
					//next file
					if(itemIndex < 19){
						if(isAllPlaying){
							playfileAfterPause(itemIndex + 1);
						}else{
							listView.setSelection(0);
							adap.notifyDataSetChanged();
						}
					}else{
						//go to next list or next lesson
						if(listIndex < 9){
							listIndex++;
							adap.setSelectedIndex(0);
							listView.setSelection(0);
							adap.notifyDataSetChanged();
							// The chime is copied from the raw resource to this file the first
							// time the file is missing, then played from there.
							File file = FileUtils.getFiftyLangFile("klang.mp3", getActivity());
							if (!file.exists()) {
								FileUtils.copyRAWtoSDCard(getActivity(), R.raw.klang, file);
							}
							OnCompletionListener onCompletionListener = new OnCompletionListener() {

								@Override
								public void onCompletion(MediaPlayer mp) {
									try {
										loadData();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							};
							Utils.playFile(file, getActivity(), onCompletionListener);
						}else{
							// After list 9 the next lesson starts at list 0. After lesson 9, list
							// 9, word 19, which is file 9 × 200 + 9 × 20 + 19 = 1999, play-all
							// ends and the selection returns to the header.
							if(lessonIndex < 9){
								listIndex = 0;
								lessonIndex++;
								adap.setSelectedIndex(0);
								listView.setSelection(0);
								adap.notifyDataSetChanged();
								File file = FileUtils.getFiftyLangFile("klang.mp3", getActivity());
								if (!file.exists()) {
									FileUtils.copyRAWtoSDCard(getActivity(), R.raw.klang, file);
								}
								OnCompletionListener onCompletionListener = new OnCompletionListener() {

									@Override
									public void onCompletion(MediaPlayer mp) {
										try {
											loadData();
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								};
								Utils.playFile(file, getActivity(), onCompletionListener);
							}else{
								isAllPlaying = false;
								adap.setSelectedIndex(0);
								listView.setSelection(0);
								adap.notifyDataSetChanged();
							}
						}
					}
				}
			} else {
				adap.notifyDataSetChanged();
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Plays the item once the pause is over, waiting on the UI thread's queue. Play-all is
	 * rechecked then, because it can be stopped while it waits.
	 */
	private void playfileAfterPause(final int itemIndex) {
		// pauseDuratio is read when the runnable is posted, so a changed preference applies from
		// the next pause.
		listView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isAllPlaying) {
					playfile(itemIndex);
				}
			}
		}, pauseDuratio);
	}

	/**
	 * Stops any audio, then plays file fileIndex + itemIndex, so word 5 of the list starting at
	 * 460 is file 465. The file is played from local storage if present; otherwise it is
	 * downloaded from getLessonFileURL into that same file and played on success.
	 */
	private void playfile(final int itemIndex) {
		try {
			Utils.stopPlaying();
			OnCompletionListener ocl = new OnCompletionListener() {
				@Override
				public void onCompletion(final MediaPlayer mp) {
					onFilePlayed(itemIndex);
				}
			};

			int tmpNo = fileIndex + itemIndex;
			final File file = FileUtils.getLocalFile(getActivity(), tmpNo);

			// An empty file counts as missing, so a zero-length leftover is downloaded again.
			if (file.exists() && file.length() > 0) {
				playExistingFile(itemIndex, file, ocl);
				return;
			}

			if (Utils.isDeviceOnline(getActivity())) {
				DialogUtils.showToast(
						getActivity(), String.format(getString(R.string.downloading), getString(R.string.audio_file)),
						Toast.LENGTH_SHORT);
				String url = Constants.getLessonFileURL(tmpNo);

				// The completion listener exists before the download, so a successful download
				// joins the same onFilePlayed chain. On failure the selection returns to the
				// header, a server message is shown and no completion follows.
				DownloadCompleteListener listener = new DownloadCompleteListener() {

					@Override
					public void success() {
						playExistingFile(itemIndex, file, ocl);
					}

					@Override
					public void exception(Exception e) {
						try {
							listView.setSelection(0);
							adap.notifyDataSetChanged();
							DialogUtils.showToast(
									getActivity(), StringUtils.getStringServerDown(),
									Toast.LENGTH_LONG);
						} catch (final Exception ee) {
							ee.printStackTrace();
						}
					}
				};

				FileUtils.downloadFile(getActivity(), file, listener, url);
			} else {
				// Offline with no local file, only a message is shown; no completion listener
				// runs, so a running play-all does not advance from here.
				DialogUtils.showToast(
						getActivity(), getString(R.string.message_go_online),
						Toast.LENGTH_LONG);
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same flow as playfile(int), but for another language's file of the same number, using the
	 * language-specific local path and URL. Its completion also goes to onFilePlayed, which
	 * outside play-all only refreshes the rows.
	 */
	private void playfile(final String languageCode, final int itemIndex) {
		try {
			Utils.stopPlaying();
			OnCompletionListener ocl = new OnCompletionListener() {
				@Override
				public void onCompletion(final MediaPlayer mp) {
					onFilePlayed(itemIndex);
				}
			};

			int tmpNo = fileIndex + itemIndex;
			final File file = FileUtils.getLocalFile(getActivity(), languageCode, tmpNo);

			if (file.exists() && file.length() > 0) {
				playExistingFile(itemIndex, file, ocl);
				return;
			}

			if (Utils.isDeviceOnline(getActivity())) {
				DialogUtils.showToast(
						getActivity(), String.format(getString(R.string.downloading), getString(R.string.audio_file)),
						Toast.LENGTH_SHORT);
				final String url = Constants.getLessonFileURL(languageCode,
						tmpNo);

				DownloadCompleteListener listener = new DownloadCompleteListener() {

					@Override
					public void success() {
						playExistingFile(itemIndex, file, ocl);
					}

					@Override
					public void exception(Exception e) {
						try {
							listView.setSelection(0);
							adap.notifyDataSetChanged();
							DialogUtils.showToast(
									getActivity(), StringUtils.getStringServerDown(),
									Toast.LENGTH_LONG);
						} catch (final Exception ee) {
							ee.printStackTrace();
						}
					}
				};

				FileUtils.downloadFile(getActivity(), file, listener, url);
			} else {
				DialogUtils.showToast(getActivity(), getString(R.string.message_go_online), Toast.LENGTH_LONG);
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Highlights row itemIndex + 1, because row 0 is the header, and scrolls there only during
	 * play-all, so manual taps don't move the list. Marking entry 3 with "S" makes getView enable
	 * recording and show the middle line for this word from then on.
	 */
	private void playExistingFile(final int itemIndex, final File file,
			final OnCompletionListener ocl) {
		try {
			adap.setSelectedIndex(itemIndex + 1);
			adap.notifyDataSetChanged();
			if (isAllPlaying) {
				listView.setSelection(itemIndex + 1);
			}
			wordlists.get(itemIndex)[3] = "S";
			Utils.playFile(file, getActivity(), ocl);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rows are the header at position 0 followed by one row per word, with position p showing
	 * wordlists entry p − 1. Each row is a ViewFlipper whose child 1 is the header layout and
	 * child 0 the word layout.
	 */
	public class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context context;
		/**
		 * Row set on play or stop: 0 for none or the header, itemIndex + 1 for a word.
		 */
		private int selectedIndex;

		public EfficientAdapter(final Context context) {
			mInflater = LayoutInflater.from(context);
			this.context = context;
			this.selectedIndex = 0;
		}

		@Override
		public int getCount() {
			// 20 words give 21 rows; no words give no rows at all, so the header also stays hidden
			// until data loads.
			if (wordlists.size() > 0) {
				return wordlists.size() + 1;
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			// The position is shifted by one to skip the header row.
			return wordlists.get(position - 1)[0];
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			final int itemIndex;
			// Views are inflated only when no recycled row is given; the parts set here, the
			// header bitmap bm and the button arrangement, are then reused by every later binding
			// of that row.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.rd_word_list_content,
						null);
				holder = new ViewHolder();

				holder.viewFlipper = (ViewFlipper) convertView.findViewById(R.id.view_flipper);
				holder.clickableView = convertView.findViewById(R.id.clickable_view);

				holder.buttonsLayout = (LinearLayout) convertView.findViewById(R.id.buttons_layout);
				holder.playSoundButton = convertView.findViewById(R.id.play_sound_button);
				if (!Utils.isSentenceAudioAvailable()) {
					holder.playSoundButton.setVisibility(View.INVISIBLE);
				}
				holder.playOtherSoundButton = convertView.findViewById(R.id.other_languages_button);
				holder.recordSoundButton = convertView.findViewById(R.id.record_sound_button);

				// arrangeButtons removes two buttons from buttonsLayout and moves them into a new
				// row, so it runs only once, on inflate.
				if (Utils.isSentenceAudioAvailable()) {
					Snail.attach(holder.playSoundButton);

					arrangeButtons(holder);
				}
				holder.topWord = (TextView) convertView.findViewById(R.id.top_word_text);
				holder.middleWord = (TextView) convertView.findViewById(R.id.middle_word_text);
				holder.bottomWord = (TextView) convertView.findViewById(R.id.bottom_word_text);

				holder.tvCategory = (TextView) convertView.findViewById(R.id.tv_category);
				holder.tvCategory.setTypeface(Utils.getTypeface());

				holder.image = (ImageView) convertView.findViewById(R.id.image);

				holder.image.setImageBitmap(bm);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Listeners and texts are set on every bind, not just on inflate, so a recycled row
			// gets the listeners of the word it now shows.
			if (position == 0) {
				holder.viewFlipper.setDisplayedChild(1);

				holder.tvCategory.setText(lessonTitle);
				holder.tvCategory.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeNative);

				// Tapping the header image or the header row plays word 0.
				final OnClickListener onClickListener = new PlayClickListener(0);
				holder.image.setOnClickListener(onClickListener);
				holder.clickableView.setOnClickListener(onClickListener);
			} else {
				holder.viewFlipper.setDisplayedChild(0);
				itemIndex = position - 1;

				holder.topWord.setText(StringUtils.getFormattedString(wordlists
						.get(itemIndex)[1], Utils.getLearingLanguageCode()));
				holder.topWord.setTypeface(Utils.getTypeface(context, Utils.getLearingLanguageCode()));
				holder.topWord.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeLearning);
				holder.topWord.setGravity(Utils.getGravity(context, Utils.getLearingLanguageCode()));

				holder.bottomWord.setText(StringUtils.getFormattedString(wordlists
						.get(itemIndex)[0], Utils.getUserNativeLanguageCode()));
				holder.bottomWord.setTypeface(Utils.getTypeface(context, Utils.getUserNativeLanguageCode()));
				holder.bottomWord.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeNative);
				holder.bottomWord.setGravity(Utils.getGravity(context, Utils.getUserNativeLanguageCode()));

				final OnClickListener onClickListener = new PlayClickListener(itemIndex);
				holder.playSoundButton.setOnClickListener(onClickListener);
				holder.playOtherSoundButton.setOnClickListener(new OtherLanguagesClickListener(itemIndex));

				holder.clickableView.setOnClickListener(onClickListener);

				// Recording and the middle line are offered only for words already played in this
				// list, as marked by playExistingFile. The recording index fileIndex + position −
				// 1 equals the file number that playfile used.
				if ("S".equals(wordlists.get(itemIndex)[3])) {
					holder.recordSoundButton.setEnabled(true);
					holder.recordSoundButton.setOnClickListener(new RecordClickListener(
							Integer.toString(fileIndex + position - 1),
							wordlists.get(itemIndex)[1],
							wordlists.get(itemIndex)[0]));

					final String middle = wordlists.get(itemIndex)[2];
					if(middle != null && middle.length() > 0){
						holder.middleWord.setText(middle);
						holder.middleWord.setVisibility(View.VISIBLE);
					}else{
						holder.middleWord.setVisibility(View.GONE);
					}
				} else {
					holder.recordSoundButton.setEnabled(false);
					holder.middleWord.setVisibility(View.GONE);
				}
			}
			return convertView;
		}

		/**
		 * Puts the other-languages and record buttons side by side in a new horizontal row, sized
		 * so the row spans the play button's width. With a play width of 300 px, two 80 px buttons
		 * and density 2, the first button's right margin is max(its margin, 20) = 20 and the
		 * record button's right margin is 300 − 80 − 80 − 20 = 120.
		 */
		private void arrangeButtons(ViewHolder holder) {
			LinearLayout secondLayout = new LinearLayout(context);
			secondLayout.setOrientation(LinearLayout.HORIZONTAL);

			LinearLayout.LayoutParams playButtonLayoutParams = (LayoutParams) holder.playOtherSoundButton.getLayoutParams();
			LinearLayout.LayoutParams recordButtonLayoutParams = (LayoutParams) holder.recordSoundButton.getLayoutParams();

			holder.buttonsLayout.removeView(holder.playOtherSoundButton);
			holder.buttonsLayout.removeView(holder.recordSoundButton);

			int play = Snail.getWidth(holder.playSoundButton);
			// Width left after both buttons; when the first margin exceeds it, the record margin
			// below is clamped to 0.
			int totalWidth = play - playButtonLayoutParams.width - recordButtonLayoutParams.width;

			float density = context.getResources().getDisplayMetrics().density;
			float moveLimit = density * 10;

			playButtonLayoutParams.rightMargin = Math.max(playButtonLayoutParams.rightMargin, Math.round(moveLimit));

			recordButtonLayoutParams.leftMargin = 0;
			recordButtonLayoutParams.rightMargin = Math.max(0, totalWidth - playButtonLayoutParams.rightMargin);
			recordButtonLayoutParams.topMargin = playButtonLayoutParams.topMargin;
			recordButtonLayoutParams.bottomMargin = playButtonLayoutParams.bottomMargin;

			secondLayout.addView(holder.playOtherSoundButton, playButtonLayoutParams);
			secondLayout.addView(holder.recordSoundButton, recordButtonLayoutParams);

			holder.buttonsLayout.addView(secondLayout);
		}

		public class ViewHolder {
			ViewFlipper viewFlipper;
			View clickableView;

			LinearLayout buttonsLayout;
			View playSoundButton;
			View playOtherSoundButton;
			View recordSoundButton;

			TextView topWord;
			TextView middleWord;
			TextView bottomWord;
			TextView tvCategory;
			ImageView image;
		}

		/**
		 * Only stores the row; callers follow it with notifyDataSetChanged.
		 */
		public void setSelectedIndex(final int selectedIndex) {
			this.selectedIndex = selectedIndex;
		}
	}

	/**
	 * Lists the filtered languages for the picker. Positions index langs directly, and getItem
	 * returns the code at index 1, which is also what the picker's click handler reads.
	 */
	public class LanguageListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context context;
		private List<String[]> langs;

		public LanguageListAdapter(final Context context, final List<String[]> langs) {
			mInflater = LayoutInflater.from(context);
			this.context = context;
			this.langs = langs;
		}

		@Override
		public int getCount() {
			if (langs != null) {
				return langs.size();
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			if (langs != null) {
				return langs.get(position)[1];
			} else {
				return null;
			}
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.rd_lan_list_content, null);
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView.findViewById(R.id.flag_image);
				holder.languageCode = (TextView) convertView.findViewById(R.id.language_code_label);
				holder.languageName = (TextView) convertView.findViewById(R.id.language_label);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The flag resource is looked up by the lower-cased code; when none exists the image
			// is cleared, so a recycled row does not keep another language's flag.
			final String lCode = langs.get(position)[1].toLowerCase(Locale.ENGLISH);

			final int id = context.getResources().getIdentifier(lCode, "raw", context.getClass().getPackage().getName());
			if (id != 0) {
				final Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
				holder.imageView.setImageBitmap(bitmap);
			} else {
				holder.imageView.setImageDrawable(null);
			}
			holder.languageName.setTypeface(Utils.getTypeface(context, langs.get(position)[1]));
			holder.languageCode.setText(langs.get(position)[1]);
			holder.languageName.setText(langs.get(position)[2]);

			// The background depends on the position and the total count; both labels use
			// sizeLearning.
			Utils.initListItemBackground(convertView, position, langs.size(), false);
			holder.languageCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeLearning);
			holder.languageName.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeLearning);
			return convertView;
		}

		public class ViewHolder {
			ImageView imageView;
			TextView languageCode;
			TextView languageName;
		}
	}

	/**
	 * Opens CheckPronunciationDialog for one word. fIndex is its audio file number as a decimal
	 * string, parsed back to an int to find the local file and URL the same way playfile does.
	 */
	public class RecordClickListener implements OnClickListener {
		private String fIndex;
		private String topText;
		private String bottomText;

		public RecordClickListener(final String fIndex, final String topText,
				final String bottomText) {
			this.fIndex = fIndex;
			this.topText = topText;
			this.bottomText = bottomText;
		}

		@Override
		public void onClick(final View v) {
			Utils.stopPlaying();
			int recordIndex = Integer.parseInt(fIndex);
			final AbstractTabRootManager tabRootManager = getTabRootManager();
			final File file = FileUtils.getLocalFile(getActivity(), recordIndex);
			final String url = Constants.getLessonFileURL(recordIndex);
			// Passes topText (entry 1) and bottomText (entry 0) with a null preview and a null
			// image, in the constructor's order shown below.
			final String native_str = topText;
			final String learning_str = bottomText;
			final String preview_str = null;
			final Bitmap alternative_str = null;

			final CheckPronunciationDialog dialog = new CheckPronunciationDialog(tabRootManager,  WordListViewController.this, file, url, native_str, preview_str, learning_str, alternative_str);
			dialog.show();
		}
	}

	/**
	 * Plays one word on tap. A manual tap stops play-all first, so the tapped word plays once and
	 * the sequence does not resume.
	 */
	public class PlayClickListener implements OnClickListener {
		private int fIndex;

		public PlayClickListener(final int fIndex) {
			this.fIndex = fIndex;
		}

		@Override
		public void onClick(final View v) {
			try {
				if(isAllPlaying){
					adap.setSelectedIndex(0);
					adap.notifyDataSetChanged();
					isAllPlaying = false;
				}
				playfile(fIndex);
			} catch (Exception e) {
				DialogUtils.showToast(getActivity(),
						e.getMessage(), Toast.LENGTH_LONG);
			}
		}
	}

	/**
	 * Applies font and pause changes while the list is open. Font changes redraw the rows through
	 * notifyDataSetChanged, and a new pause takes effect from the next playfileAfterPause.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		try{
			if(Constants.KEY_FONT_FACTOR_OTHETRS.equals(key)){
				float otherTextFontSizeFactor = getActivity().getOtherTextFontSizeFactor();
				titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * otherTextFontSizeFactor);
			}else if(Constants.KEY_FONT_FACTOR_NATIVE_LANGUAGE.equals(key)){
				sizeNative = getActivity().getNativeLangFontSizeFactor() * textSize3;
				adap.notifyDataSetChanged();
			}else if(Constants.KEY_FONT_FACTOR_LEARNING_LANGUAGE.equals(key)){
				sizeLearning = getActivity().getLearningLangFontSizeFactor() * textSize3;
				adap.notifyDataSetChanged();
			}else if("PAUSE_DURATION_KEY".equals(key)){
				pauseDuratio = (long) (getSharedPreferences().getFloat("PAUSE_DURATION_KEY", 1) * 1000);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
