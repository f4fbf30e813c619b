/*
 * Shows the vocabulary topics for the user's native and learning languages as a list, with
 * optional topic audio and a popup that looks up the same topic in other languages. The
 * constructor works out font sizes, transliteration and audio support. It then loads topic rows
 * and language codes on a background task and attaches EfficientAdapter when that task finishes.
 * Tapping a row either plays the topic's audio, downloading it when absent, and then opens
 * VocabularyMenuViewController, or opens that controller straight away when sound mode is off. The
 * list, the popup and the playback callbacks share isBusy, popupFileIndex and OTHER_CODES, and the
 * user's popup language choices are stored as JSON in shared preferences.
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
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.utils.Constants;
import com.android.utils.DialogUtils;
import com.android.utils.DownloadCompleteListener;
import com.android.utils.FileUtils;
import com.android.utils.Snail;
import com.android.utils.StringUtils;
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

import mobi.telrovo.fiftylanguages.FiftyLanguagesActivity;
import mobi.telrovo.fiftylanguages.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class VocabularyTopicsViewController extends AbstractViewController {

	private View rootView;
	private Button soundToggleButton;
	private TextView titleTextView;
	private ListView listView;
	/**
	 * Topic rows appended by the loading task's background step and later read on the UI thread by
	 * the adapter, popup and navigation code; being a Vector, its methods are synchronized.
	 */
	private Vector<ListItem> items = new Vector<ListItem>();
	/**
	 * Rows from getLanguageCodes, replaced once loading finishes; column 1 is the language code
	 * used for filtering, flags and typefaces, and column 2 is the display name shown by
	 * LanguageListAdapter.
	 */
	private List<String[]> languages = new ArrayList<String[]>();
	private EfficientAdapter adap;
	/**
	 * True only when the learning language is listed in Constants.VOCABULARY_AUDIOS and its audio
	 * package is present; it is computed once in the constructor.
	 */
	private boolean isAudioAvailable;
	/**
	 * Sound mode, flipped by the header button; while true, a row tap plays audio before doing
	 * anything else.
	 */
	private boolean isPlayingMode;
	private Typeface nativeTypeface;
	private Typeface targetTypeface;
	private String soundFileFormat;
	/**
	 * Base pixel sizes taken from the activity; the per-language sizes below are these bases
	 * multiplied by the user's font factors and are recomputed in onSharedPreferenceChanged.
	 */
	private float textSize5;
	private float textSize3;
	private float sizeNative;
	private float sizeLearning;
	private float transFontSize;
	private boolean showTransliteration;

	private String nativeLanguageCode;
	private String targetLanguageCode;

	/**
	 * Static title and its language code, read only by the constructor; the title text view keeps
	 * its layout text when pendingTitle is null.
	 */
	static String pendingTitleCode;
	static String pendingTitle;
	/**
	 * Topic position shown in the other-languages popup; it is an outer field, so the popup opened
	 * last owns it, and the mic and flag handlers read it when clicked rather than when created.
	 */
	private int popupFileIndex;
	
	/**
	 * Cached licence state; onSharedPreferenceChanged refreshes it when the purchase key changes.
	 */
	private boolean isLicensed;
	private boolean isActivated;
	
	/**
	 * Codes for the popup's six language slots, indexed 0 to 5 by the edit buttons; reloaded from
	 * preferences when the popup opens and after a slot is changed.
	 */
	private String[] OTHER_CODES;
	
	/**
	 * Re-entry guard for onListItemClick: it is set while a clip is playing or downloading, and
	 * every path that ends playback clears it.
	 */
	private boolean isBusy;
	
	public VocabularyTopicsViewController(AbstractTabRootManager tabRootManager) {
		super(tabRootManager, R.layout.rd_vocabulary_topics);

		try {

			textSize5 = getActivity().getTextSize5();
			textSize3 = getActivity().getTextSize3();

			// Example: with textSize5 at 30 px and a native factor of 1.2, sizeNative is 36 px;
			// list rows later scale it further by 0.7.
			sizeNative = textSize5 * getActivity().getNativeLangFontSizeFactor();
			sizeLearning = textSize5 * getActivity().getLearningLangFontSizeFactor();
			transFontSize = textSize3 * getActivity().getLearningLangFontSizeFactor();

			rootView = getView();
			listView = (ListView) rootView.findViewById(R.id.listview);

			soundToggleButton = (Button) rootView.findViewById(R.id.sound_button);

			titleTextView = (TextView) rootView.findViewById(R.id.title_text_view);

			titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * getActivity().getOtherTextFontSizeFactor());

			if (pendingTitle != null) {
				titleTextView.setText(pendingTitle);
				titleTextView.setTypeface(Utils.getTypeface(getActivity(), pendingTitleCode));
			}
			
			nativeLanguageCode = Utils.getUserNativeLanguageCode();
			nativeTypeface = Utils.getTypeface(getActivity(), nativeLanguageCode);

			targetLanguageCode = Utils.getLearingLanguageCode();

			List<String> cirulicsList = Arrays.asList(Constants.CIRULLIC);

			// Transliteration is hidden only when both languages appear in Constants.CIRULLIC; if
			// either one is outside that list, it is shown.
			showTransliteration = !cirulicsList.contains(nativeLanguageCode) || !cirulicsList.contains(targetLanguageCode);

			isAudioAvailable = Arrays.asList(Constants.VOCABULARY_AUDIOS).contains(targetLanguageCode) && Utils.isAudioPackageAvailable(targetLanguageCode);

			if (!isAudioAvailable && soundToggleButton != null) {
			    soundToggleButton.setVisibility(View.INVISIBLE);
			}
			
			// Filled by onListItemClick with a language code and the numeric topic id: code "en"
			// and id 7 give "envocab_x07.mp3", and id 123 gives "envocab_x123.mp3" because %02d
			// only sets a minimum width.
			soundFileFormat = "%svocab_x%02d.mp3";
			targetTypeface = Utils.getTypeface(getActivity(), targetLanguageCode);
			
			isLicensed = ((FiftyLanguagesActivity) getActivity()).isLicensed();
			isActivated = true;
			
			// The button stays hidden when audio is unavailable, so in practice the alert branch
			// runs only if the visibility above has not applied.
			soundToggleButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (isAudioAvailable) {
						isPlayingMode = !isPlayingMode;
						handleMode();
					} else {
						DialogUtils.showAlertMessage(getActivity(), StringUtils.getStringSoundWillBeAvailableSoon());
					}
				}
			});

			  isBusy = false;
			  // Sound mode starts on exactly when audio is available. handleMode runs here before
			  // adap exists, so this call only sets the button icon.
			  isPlayingMode = isAudioAvailable;

			  handleMode();
			  new MyAsyncTask() {
				  private DialogUtils.SpinnerProgressDialog spinnerProgressDialog;
				@Override
				public void doInBackground() {
					try {
						// Row columns as mapped below: 0 is the topic id, 1 and 2 are the two
						// labels, 3 is the image name, 4 is the native transliteration and 5 is
						// the target transliteration. The preference defaults to true when it is
						// unset.
						List<String[]> list = getActivity().getDatabaseAccessor().getVocabularyTopics(nativeLanguageCode, targetLanguageCode, getSharedPreferences().getBoolean("KEY_SHOW_TRANSLITERATION", true));
					
						for (int x=0; x<list.size(); x++) {
							items.add(new ListItem(list.get(x)[3], list.get(x)[0], list.get(x)[1], list.get(x)[2], list.get(x)[5], list.get(x)[4]));
						}
						
					languages = getActivity().getDatabaseAccessor().getLanguageCodes();
					} catch(Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onPostExecute() {
					try {
						// Created on the UI thread after loading, so the first layout already sees
						// the full items list.
						adap = new EfficientAdapter(getActivity());
						listView.setAdapter(adap);
						
						// Dismissed after the adapter is set; if setAdapter throws, the catch
						// skips the dismissal.
						spinnerProgressDialog.dismiss();
						
						if (!getActivity().isLicensed()) {
							// The purchase dialog appears for unlicensed users when the start
							// count plus the updated counter is even, for example 3 + 1 = 4 shows
							// it while 3 + 2 = 5 does not.
							int viewCount = getActivity().getStartCount();
							viewCount += getActivity().updateCounter();
							if (viewCount % 2 == 0) {
								getActivity().showPurchaseDialog(VocabularyTopicsViewController.this, true);
							}
						}
						
						
					} catch(Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onPreExecute() {
					spinnerProgressDialog  = DialogUtils.getProgressDialog(getActivity());
					spinnerProgressDialog.show();
				}
			  }.start();
			  
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Syncs the sound button icon with isPlayingMode and refreshes visible rows so their play
	 * buttons follow the new mode.
	 */
	private void handleMode() {
		try {
			if (isPlayingMode) {
			soundToggleButton.setBackgroundResource(R.drawable.icon_sound_on);
		} else {
			soundToggleButton.setBackgroundResource(R.drawable.icon_sound_off);

		}
			
			if (adap != null) {
				adap.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			// A new adapter makes the ListView drop its recycled rows and inflate fresh ones, so
			// sizes and dimensions come from the new configuration.
			adap = new EfficientAdapter(this.getActivity());
			listView.setAdapter(adap);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * One topic row from the database. lableTop holds column 1, which the list shows in the bottom
	 * label and which is passed on as the topic name; lableBottom holds column 2, which is shown
	 * in the top label.
	 */
	public class ListItem {
		String id;
		String lableTop;
		String lableBottom;
		String nativeTransliteration;
		String targetTransliteration;
		String imageFileName;

		public ListItem(String fileName, String index, String top, String bot, String targetTransliteration, String nativeTransliteration) {
			imageFileName = fileName;
			id = index;
			lableTop = top;
			lableBottom = bot;
			this.nativeTransliteration = nativeTransliteration;
			this.targetTransliteration = targetTransliteration;
		}

	}

	/**
	 * Binds items to rows built from rd_vocabulary_topics_content, keeping each row's views in a
	 * ViewHolder so recycled rows skip findViewById.
	 */
	public class EfficientAdapter extends BaseAdapter implements Filterable {
		private Context context;
		private LayoutInflater mInflater;

		public EfficientAdapter(Context context) { 
			mInflater = LayoutInflater.from(context);
			this.context = context;
		}

		public int getCount() {
			return items != null ? items.size() : 0;
		}

		public Object getItem(int position) {
			// Returns the topic's lableTop string rather than the ListItem, and an out-of-range
			// position throws from the Vector.
			return items != null ? items.get(position).lableTop : null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			try {

					if (convertView == null) {
						// Everything up to setTag runs once per inflated row: typefaces, the Snail
						// hook and the initial transliteration visibility. The code after the else
						// branch runs on every bind.
						convertView = mInflater.inflate(R.layout.rd_vocabulary_topics_content, null);

						holder = new ViewHolder();
						holder.imageView = (ImageView) convertView.findViewById(R.id.list_image); 
						holder.buttonPlay = (Button) convertView.findViewById(R.id.play_sound_button); 
						final View snailPlay = holder.buttonPlay;
						// The runnable reads the row position from the button tag when it runs, so
						// a recycled row plays its current topic. It clears isBusy before calling
						// onListItemClick, which lets this path start even during another
						// playback, and passes executeNext false so it never navigates.
						Snail.attach(holder.buttonPlay, new Runnable() {
							public void run() {
								Object tag = snailPlay.getTag();
								if (tag instanceof Integer) {
									isBusy = false;
									onListItemClick((Integer) tag, targetLanguageCode, false); 
								}
							}
						});
						holder.buttonOtherLanguages = (Button) convertView.findViewById(R.id.other_languages_button); 
						holder.listLableTop = (TextView) convertView.findViewById(R.id.list_label_top);
						TextView textView = holder.listLableTop;
						textView.setTypeface(targetTypeface);

						holder.listLableBottom = (TextView) convertView.findViewById(R.id.list_label_bottom);
						holder.listTransTop = (TextView) convertView.findViewById(R.id.list_trans_top);
						// When transliteration is off, this GONE is never undone, because the bind
						// code below only touches listTransTop while showTransliteration is true.
						if (!showTransliteration) {
						holder.listTransTop.setVisibility(View.GONE);
						}
						holder.listLableBottom.setTypeface(nativeTypeface);
	
						holder.clickableView = convertView.findViewById(R.id.clickable_view);

						convertView.setTag(holder);
					} else {
						holder = (ViewHolder) convertView.getTag();
					}

					holder.clickableView.setClipToOutline(true);
					
					
					// The image side is the grid dimension times 2.25, rounded; for example 40 px
					// gives 90 px. Layout params change and requestLayout runs only when the width
					// differs, so recycled rows of the right size skip a relayout pass.
					final int designImageDimen = Math.round(context.getResources().getDimension(R.dimen.vocabulary_menu_grid_image_dimen)*2.25f);

					if (holder.imageView.getLayoutParams().width != designImageDimen) {
						holder.imageView.getLayoutParams().width = designImageDimen;
						holder.imageView.getLayoutParams().height = designImageDimen;
						holder.imageView.requestLayout();
					}
					
					// The image file is named "vocab_" plus the row's image name; if the file is
					// missing, decodeFile yields no bitmap and the view is cleared instead of
					// keeping a recycled image.
					File file = FileUtils.getFiftyLangFile(context, "VOCAB", "vocab_" + items.get(position).imageFileName);
					holder.imageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));

					// The labels are crossed on purpose: the top view, set in the target typeface,
					// receives lableBottom, and the bottom view, set in the native typeface,
					// receives lableTop.
					holder.listLableTop.setText(items.get(position).lableBottom);

					holder.listLableBottom.setText(items.get(position).lableTop);
					if (showTransliteration){
						// A null target transliteration hides the view, so a recycled row never
						// shows the previous topic's text.
						if (items.get(position).targetTransliteration != null) {
						holder.listTransTop.setText(items.get(position).targetTransliteration);
							holder.listTransTop.setTextSize(TypedValue.COMPLEX_UNIT_PX, transFontSize);
							holder.listTransTop.setVisibility(View.VISIBLE);
	
					} else {
							holder.listTransTop.setVisibility(View.GONE);
					}

					}
					
					// Topics beyond the first 25 are greyed out when neither licensed nor activated
					if (isLicensed || isActivated || position <25) { 
						holder.listLableTop.setTextColor(Color.BLACK);
						holder.listLableBottom.setTextColor(0xFF5F6B72);
					} else {
						 holder.listLableTop.setTextColor(0xFF999999);
						  holder.listLableBottom.setTextColor(0xFF999999);
					}
					
					// Row and play-button taps pass executeNext true, so after the clip finishes
					// the controller navigates to the topic menu.
					View.OnClickListener l = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onListItemClick(position, targetLanguageCode, true);
						}
					};
					holder.listLableTop.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeLearning*0.85f );
					holder.listLableBottom.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeNative*0.7f );
					holder.clickableView.setOnClickListener(l);
					holder.buttonPlay.setOnClickListener(l);
					// The tag is rewritten on every bind; the Snail runnable attached at inflation
					// depends on it to find the current position.
					holder.buttonPlay.setTag(Integer.valueOf(position));
				
					// Snail visibility follows sound mode, while the button's own visibility
					// depends only on audio availability, so the button stays visible with sound
					// off.
					Snail.setVisible(holder.buttonPlay, isPlayingMode && isAudioAvailable);
					
					holder.buttonPlay.setVisibility(isAudioAvailable ? View.VISIBLE : View.GONE);
					
					// A fresh listener captures this bind's position, replacing the one a recycled
					// row held.
					holder.buttonOtherLanguages.setOnClickListener(new OtherLanguagesClickListener(position));

			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;
		}

		@Override
		public Filter getFilter() {
			return null;
		}
		
		public class ViewHolder {
			ImageView imageView;
			Button buttonPlay;
			Button buttonOtherLanguages;
			TextView listLableTop;
			TextView listLableBottom;
			TextView listTransTop;
			View clickableView;
		}
	}


	/**
	 * Plays the audio for the topic at this list position in the language rCode, then clears
	 * isBusy. With executeNext true it then opens the topic menu. Calls made while isBusy is set
	 * are ignored, and with sound mode off it navigates at once.
	 */
	public void onListItemClick(final int position, final String rCode, final boolean executeNext) {
		 if (isBusy) {
			  return;
		  }
				if (isPlayingMode) {
					// Checked against rCode rather than the learning language, because the popup
					// calls this with other language codes.
					if (!Arrays.asList(Constants.VOCABULARY_AUDIOS).contains(rCode) || !Utils.isAudioPackageAvailable(rCode)) {
						DialogUtils.showAlertMessage(getActivity(), StringUtils.getStringSoundWillBeAvailableSoon());
						return;
					}
					
					// The topic id must parse as an integer; a NumberFormatException is not caught
					// here and reaches the caller.
					final File file = FileUtils.getFiftyLangFile(getActivity(), rCode, String.format(Locale.ENGLISH, soundFileFormat, rCode, Integer.parseInt(items.get(position).id)));

				// Set before any asynchronous work; the completion listener or a failure path
				// below must clear it, or every later tap is ignored.
				isBusy = true;
				  
					final MediaPlayer.OnCompletionListener ocl = new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer player) {
									// With executeNext, the flag stays set through a one-second
									// background pause, and showMenu and the reset then run in
									// onPostExecute.
									if (executeNext) {
										new MyAsyncTask() {

											@Override
											public void doInBackground() {
												try {
													Thread.sleep(1000);
												} catch (Exception e) {
													e.printStackTrace();
												}
											}

											@Override
											public void onPostExecute() {
												showMenu(position);
												isBusy = false;
											}

											@Override
											public void onPreExecute() {
											}
										}.start();
									} else {
									   isBusy = false;
									}
						}
					};
				
					// An existing file plays at once; the return keeps the download branch from
					// also running.
					if (file.exists()) {
						Utils.playFile(file, this.getActivity(), ocl);
						return;
				} else {
					
					// When online, the clip is downloaded into the same path that the existence
					// check used, and the listener plays it afterwards.
					if (Utils.isDeviceOnline(this.getActivity())) {
						DialogUtils.showToast(getActivity(), String.format(getString(R.string.downloading), getString(R.string.audio_file)), Toast.LENGTH_SHORT);

						String url = Constants.getVocabTopicsSingleAudioUrl(rCode,Integer.parseInt(items.get(position).id));
						DownloadCompleteListener dcl = new DownloadCompleteListener() {
							public void success() {
									// A reported success with no file on disk still clears the
									// flag, so the list does not stay locked.
									if (file.exists()) {
										Utils.playFile(file, getActivity(), ocl);
									} else {
										isBusy = false;
									}
							}

							@Override
							public void exception(Exception e) {
								isBusy = false;
								try {
									DialogUtils.showToast(getActivity(), getString(R.string.file_not_found), Toast.LENGTH_LONG);

								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}
						};
						FileUtils.downloadFile(getActivity(), file, dcl, url);
					} else {

						// Offline with no local file: clear the guard and ask the user to connect.
						isBusy = false;
						DialogUtils.showToast(getActivity(), getString(R.string.message_go_online), Toast.LENGTH_LONG);
					}						
					
				}
				} else {
					// With sound off, the isBusy check above is the only guard and isBusy is not
					// set.
					showMenu(position);
				}

	}

	/**
	 * Pushes the topic menu for this position, passing the topic id and lableTop as its name.
	 */
	private void showMenu(final int position) {
		Bundle bundle = new Bundle();
		bundle.putString(Constants.KEY_TOPICS_ID, items.get(position).id);
		bundle.putString(Constants.KEY_TOPICS_NAME, items.get(position).lableTop);
		pushViewController(new VocabularyMenuViewController(getTabRootManager(), bundle));
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		try {
			// The licence is re-read whenever the purchase timestamp key changes. Rows are redrawn
			// only when the state flips to licensed, since that is what changes their colours.
			if ("IN_APP_PURCHASED_ITEM_CHANGED_TIME".equals(key)) {
				boolean value = getActivity().isLicensed();

				if (value != isLicensed) {
					isLicensed = value;
					
					if (isLicensed) {
						adap.notifyDataSetChanged();
					}
				
				}
			} else if (Constants.KEY_FONT_FACTOR_OTHETRS.equals(key)) { 
				float factor = getActivity().getOtherTextFontSizeFactor();
				titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * factor);
					} else if (Constants.KEY_FONT_FACTOR_NATIVE_LANGUAGE.equals(key)) {
				sizeNative = textSize5 * getActivity().getNativeLangFontSizeFactor();
				adap.notifyDataSetChanged();
			} else if (Constants.KEY_FONT_FACTOR_LEARNING_LANGUAGE.equals(key)) { 
				sizeLearning = textSize5 * getActivity().getLearningLangFontSizeFactor();
				transFontSize = textSize3 *getActivity().getLearningLangFontSizeFactor();
				adap.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Opens a full-screen dialog for one topic. It has a main layout with six language slots and
	 * prev/next paging, and a secondary layout that shows the topic in a chosen language. The view
	 * fields are filled on each click and are used by setCodes and the nested handlers.
	 */
	public class OtherLanguagesClickListener implements View.OnClickListener {

		private int fIndex;

		private View mainLayout;
		private View secondaryLayout;
		
		private Dialog dialog;
		
		private TextView tvText;
		private View viewEdit1;
		private ImageView viewFlag1;
		private TextView tvCode1;
		private View viewMic1;
		private View viewEdit2;
		private ImageView viewFlag2;
		private TextView tvCode2;
		private View viewMic2;
		
		private View viewEdit3;
		private ImageView viewFlag3;
		private TextView tvCode3;
		private View viewMic3;
		
		private View viewEdit4;
		private ImageView viewFlag4;
		private TextView tvCode4;
		private View viewMic4;
		
		private View viewEdit5;
		private ImageView viewFlag5;
		private TextView tvCode5;
		private View viewMic5;
		
		private View viewEdit6;
		private ImageView viewFlag6;
		private TextView tvCode6;
		private View viewMic6;
		
		private View viewPre;
		private View viewNext;

		private ImageView viewFlag;
		private TextView tvOtherLanguage;
		private TextView tvOthertransliteration;
		private Button buttonPlay;

		public OtherLanguagesClickListener(int fIndex) {
			this.fIndex = fIndex;
		}

		@Override
		public void onClick(View v) {
			try {
				// Copies this row's position into the shared field, so paging and the slot
				// handlers start from the tapped topic.
				popupFileIndex = fIndex;
				dialog = new Dialog(getActivity(), android.R.style.Theme_Holo_Dialog_NoActionBar);
				View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.play_sound_language_selection, null);
				dialog.setContentView(dialogView);
				dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				// The dialog cannot be cancelled; only the close button dismisses it.
				dialog.setCancelable(false);
				
				mainLayout = dialog.findViewById(R.id.layout_main);
				secondaryLayout = dialog.findViewById(R.id.layout_secondary);
			
				tvText = (TextView) dialog.findViewById(R.id.tv_text);
				tvText.setTypeface(nativeTypeface);
				tvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeNative );
				tvText.setText(items.get(popupFileIndex).lableTop);
				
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
				
				viewPre = dialog.findViewById(R.id.button_prev);
				viewNext = dialog.findViewById(R.id.button_next);
				
				viewFlag = (ImageView) dialog.findViewById(R.id.view_flag);
				tvOtherLanguage = (TextView) dialog.findViewById(R.id.tv_other_language);
				tvOthertransliteration = (TextView) dialog.findViewById(R.id.tv_other_transliteration);
				buttonPlay = (Button) dialog.findViewById(R.id.play_sound_button);
				
				// Prev shows only above index 0 and next only below the last index; with 3 topics
				// at index 2, next is hidden.
				viewPre.setVisibility(popupFileIndex > 0 ? View.VISIBLE : View.INVISIBLE);
				viewNext.setVisibility(popupFileIndex < items.size() -1 ? View.VISIBLE : View.INVISIBLE); 
				
				viewPre.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// The index is clamped, so a stray tap at either end leaves it
							// unchanged; the slot handlers read the new value on their next click.
							popupFileIndex = Math.max(0, popupFileIndex-1);
							viewPre.setVisibility(popupFileIndex > 0 ? View.VISIBLE : View.INVISIBLE);
							viewNext.setVisibility(popupFileIndex < items.size() -1 ? View.VISIBLE : View.INVISIBLE); 
							tvText.setText(items.get(popupFileIndex).lableTop);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				
				viewNext.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							popupFileIndex = Math.min(items.size() -1, popupFileIndex+1);
							viewPre.setVisibility(popupFileIndex > 0 ? View.VISIBLE : View.INVISIBLE);
							viewNext.setVisibility(popupFileIndex < items.size() -1 ? View.VISIBLE : View.INVISIBLE); 
							tvText.setText(items.get(popupFileIndex).lableTop);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				
				 // Reads the slot codes fresh for each popup, so changes saved by another popup
				 // are picked up here.
				 OTHER_CODES = Utils.getOtherLanguagesCodes(getSharedPreferences());
				
				setCodes(OTHER_CODES);
				
				dialog.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							// Close works as a back step: from the secondary layout it returns to
							// the main layout, and only a press on the main layout dismisses the
							// dialog.
							if (mainLayout.getVisibility() == View.VISIBLE) {
								dialog.dismiss();
							} else {
								secondaryLayout.setVisibility(View.INVISIBLE);
								mainLayout.setVisibility(View.VISIBLE);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				
				dialog.findViewById(R.id.button_cross).setOnClickListener(new View.OnClickListener() {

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
				
				// Each edit button reads OTHER_CODES when clicked, so after a slot is changed it
				// passes the slot's new code.
				viewEdit1.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						showLanguageSelectionPopup(OTHER_CODES[0]);
					}
				});
				
				viewEdit2.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						showLanguageSelectionPopup(OTHER_CODES[1]);
					}
				});
				
				viewEdit3.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						showLanguageSelectionPopup(OTHER_CODES[2]);
					}
				});
				
				viewEdit4.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						showLanguageSelectionPopup(OTHER_CODES[3]);
					}
				});
				
				viewEdit5.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						showLanguageSelectionPopup(OTHER_CODES[4]);
					}
				});
				
				viewEdit6.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						showLanguageSelectionPopup(OTHER_CODES[5]);
					}
				});
				
			} catch (Exception e) {
				DialogUtils.showToast(getActivity(), e.getMessage(), Toast.LENGTH_LONG);
			}
		}
		
		/**
		 * Binds the six language slots from codes[0..5]: it sets each code label and, when a flag
		 * resource exists, the flag image, the mic handler and the flag handler. If the array has
		 * fewer than six entries, the exception is printed and the later slots keep their previous
		 * contents.
		 */
		private void setCodes(String[] codes) {
			try {
			String code = codes[0];
			
			tvCode1.setText(code);
			
			String lowerCase = code.toLowerCase(Locale.ENGLISH);
			// The flag is a raw resource named after the lowercased code, with every "pt" in it
			// replaced by "px". An identifier of 0 means no such resource.
			int res = getActivity().getResources().getIdentifier(lowerCase.replace("pt", "px"), "raw", getActivity().getClass().getPackage().getName()); 
			// Without a flag, the slot's image and listeners are not touched, so after a slot
			// change they still belong to the previous code.
			if (res != 0) {
			Bitmap imageBitmap = BitmapFactory.decodeResource(getActivity().getResources(), res);
			viewFlag1.setImageBitmap(imageBitmap);
				final String rCode = code;
				final View.OnClickListener l = new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Plays the slot language's clip for the topic shown in the popup;
						// executeNext false keeps the popup open.
						onListItemClick(popupFileIndex, rCode, false);
					}
				};
				viewMic1.setOnClickListener(l);
				final Bitmap bitmap = imageBitmap;
				viewFlag1.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						try {
						mainLayout.setVisibility(View.INVISIBLE);
						secondaryLayout.setVisibility(View.VISIBLE);
						
						viewFlag.setImageBitmap(bitmap);
						
						
						// Looks up the topic by its popup position, not by its id; strs[0] is the
						// text and strs[1] an optional transliteration that is hidden when null.
						String[] strs = getActivity().getDatabaseAccessor().getAVocabularyTopic(rCode, popupFileIndex);
						tvOtherLanguage.setText(strs[0]);
						if (strs[1] != null) {
						tvOthertransliteration.setText(strs[1]);
						tvOthertransliteration.setVisibility(View.VISIBLE);
						
					} else {
						tvOthertransliteration.setVisibility(View.GONE);
					}
						// Rebinding the secondary play button makes it play the language whose
						// flag was tapped last.
						buttonPlay.setOnClickListener(l);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				
		} 
			
				// Slots 2 to 6 repeat the slot 1 steps with their own views and codes.
				code = codes[1];
				tvCode2.setText(code);
				
				lowerCase = code.toLowerCase(Locale.ENGLISH);
				res = getActivity().getResources().getIdentifier(lowerCase.replace("pt", "px"), "raw", getActivity().getClass().getPackage().getName()); 
				if (res != 0) {
				Bitmap imageBitmap = BitmapFactory.decodeResource(getActivity().getResources(), res);
				
				viewFlag2.setImageBitmap(imageBitmap);
					final String rCode = code;
					
					final View.OnClickListener l = new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							onListItemClick(popupFileIndex, rCode, false);
						}
					};
					viewMic2.setOnClickListener(l);
					
					final Bitmap bitmap = imageBitmap;
					viewFlag2.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							try {
							mainLayout.setVisibility(View.INVISIBLE);
							secondaryLayout.setVisibility(View.VISIBLE);
							
							viewFlag.setImageBitmap(bitmap);
							
							
							String[] strs = getActivity().getDatabaseAccessor().getAVocabularyTopic(rCode, popupFileIndex);
							tvOtherLanguage.setText(strs[0]);
							if (strs[1] != null) {
							tvOthertransliteration.setText(strs[1]);
							tvOthertransliteration.setVisibility(View.VISIBLE);
							
						} else {
							tvOthertransliteration.setVisibility(View.GONE);
						}
							buttonPlay.setOnClickListener(l);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					
						
						
			} 
				
				code = codes[2];
				tvCode3.setText(code);
				
				lowerCase = code.toLowerCase(Locale.ENGLISH);
				res = getActivity().getResources().getIdentifier(lowerCase.replace("pt", "px"), "raw", getActivity().getClass().getPackage().getName()); 
				if (res != 0) {
				Bitmap imageBitmap = BitmapFactory.decodeResource(getActivity().getResources(), res);
				
				viewFlag3.setImageBitmap(imageBitmap);
					final String rCode = code;
					final View.OnClickListener l = new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							onListItemClick(popupFileIndex, rCode, false);
						}
					};
					viewMic3.setOnClickListener(l);
					
					final Bitmap bitmap = imageBitmap;
					viewFlag3.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							try {
							mainLayout.setVisibility(View.INVISIBLE);
							secondaryLayout.setVisibility(View.VISIBLE);
							
							viewFlag.setImageBitmap(bitmap);
							
							String[] strs = getActivity().getDatabaseAccessor().getAVocabularyTopic(rCode, popupFileIndex);
							
							tvOtherLanguage.setText(strs[0]);
							if (strs[1] != null) {
							tvOthertransliteration.setText(strs[1]);
							tvOthertransliteration.setVisibility(View.VISIBLE);
							
						} else {
							tvOthertransliteration.setVisibility(View.GONE);
						}
							buttonPlay.setOnClickListener(l);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
						}
				code = codes[3];
				tvCode4.setText(code);
				
				lowerCase = code.toLowerCase(Locale.ENGLISH);
				res = getActivity().getResources().getIdentifier(lowerCase.replace("pt", "px"), "raw", getActivity().getClass().getPackage().getName()); 
				if (res != 0) {
				Bitmap imageBitmap = BitmapFactory.decodeResource(getActivity().getResources(), res);
				
				viewFlag4.setImageBitmap(imageBitmap);
					final String rCode = code;
					final View.OnClickListener l = new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							onListItemClick(popupFileIndex, rCode, false);
						}
					};
					viewMic4.setOnClickListener(l);
					
					final Bitmap bitmap = imageBitmap;
					viewFlag4.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							try {
							mainLayout.setVisibility(View.INVISIBLE);
							secondaryLayout.setVisibility(View.VISIBLE);
							
							viewFlag.setImageBitmap(bitmap);
							
							
							String[] strs = getActivity().getDatabaseAccessor().getAVocabularyTopic(rCode, popupFileIndex);
							
							tvOtherLanguage.setText(strs[0]);
							if (strs[1] != null) {
							tvOthertransliteration.setText(strs[1]);
							tvOthertransliteration.setVisibility(View.VISIBLE);
							
						} else {
							tvOthertransliteration.setVisibility(View.GONE);
						}
							buttonPlay.setOnClickListener(l);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
						
			}
				
				code = codes[4];
				tvCode5.setText(code);
				
				lowerCase = code.toLowerCase(Locale.ENGLISH);

				res = getActivity().getResources().getIdentifier(lowerCase.replace("pt", "px"), "raw", getActivity().getClass().getPackage().getName()); 
				if (res != 0) {
				Bitmap imageBitmap = BitmapFactory.decodeResource(getActivity().getResources(), res);
				
				viewFlag5.setImageBitmap(imageBitmap);
					final String rCode = code;
					final View.OnClickListener l = new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							onListItemClick(popupFileIndex, rCode, false);
						}
					};
					viewMic5.setOnClickListener(l);
					
					final Bitmap bitmap = imageBitmap;
					viewFlag5.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							try {
								mainLayout.setVisibility(View.INVISIBLE);
								secondaryLayout.setVisibility(View.VISIBLE);
								
								viewFlag.setImageBitmap(bitmap);
								
								String[] strs = getActivity().getDatabaseAccessor().getAVocabularyTopic(rCode, popupFileIndex);
								tvOtherLanguage.setText(strs[0]);
								if (strs[1] != null) {
								tvOthertransliteration.setText(strs[1]);
								tvOthertransliteration.setVisibility(View.VISIBLE);
								
							} else {
								tvOthertransliteration.setVisibility(View.GONE);
							}
								buttonPlay.setOnClickListener(l);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
						
					
			}
				code = codes[5];
				tvCode6.setText(code);
				
				lowerCase = code.toLowerCase(Locale.ENGLISH);
				res = getActivity().getResources().getIdentifier(lowerCase.replace("pt", "px"), "raw", getActivity().getClass().getPackage().getName()); 
				if (res != 0) {
				Bitmap imageBitmap = BitmapFactory.decodeResource(getActivity().getResources(), res);
				
				viewFlag6.setImageBitmap(imageBitmap);
					final String rCode = code;
					final View.OnClickListener l = new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							onListItemClick(popupFileIndex, rCode, false);
						}
					};
					viewMic6.setOnClickListener(l);
					
					final Bitmap bitmap = imageBitmap;
					viewFlag6.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							try {
								mainLayout.setVisibility(View.INVISIBLE);
								secondaryLayout.setVisibility(View.VISIBLE);
								
								viewFlag.setImageBitmap(bitmap);
								
								
								String[] strs = getActivity().getDatabaseAccessor().getAVocabularyTopic(rCode, popupFileIndex);
								tvOtherLanguage.setText(strs[0]);
								if (strs[1] != null) {
								tvOthertransliteration.setText(strs[1]);
								tvOthertransliteration.setVisibility(View.VISIBLE);
								
							} else {
								tvOthertransliteration.setVisibility(View.GONE);
							}
								buttonPlay.setOnClickListener(l);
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
		
		/**
		 * Offers every loaded language that is not already in a slot and is neither the native nor
		 * the learning language. The picked code replaces rCode in the stored slot mapping, and
		 * then the slots are rebound.
		 */
		private void showLanguageSelectionPopup(final String rCode) {
			try {
				 final List<String[]> filteredLanguages = new ArrayList<String[]>();
				
				 List<String> languagesToRemove = new ArrayList<String>();
				 languagesToRemove.addAll(Arrays.asList(OTHER_CODES));
				 languagesToRemove.add(Utils.getUserNativeLanguageCode());
				 languagesToRemove.add(Utils.getLearingLanguageCode());
				 
				 int size = languages.size();
				 for (int x=0; x<size; x++) {
					 String[] entries = languages.get(x);
					 
					 // Column 1 of a language row is its code; the comparison is case-sensitive.
					 if (!languagesToRemove.contains(entries[1])) {
						 filteredLanguages.add(entries);
					 }
				 }
				
				new AlertDialog.Builder(getActivity())
				.setTitle(getString(R.string.select))
				.setAdapter(new LanguageListAdapter(getActivity(), filteredLanguages), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							String new_code = filteredLanguages.get(which)[1];
							
							// The preference holds a JSON array of {"k": slot key, "v": assigned
							// code} objects, or nothing yet.
							String prefVal = getSharedPreferences().getString("KEY_OTHER_LANG_PREF", null);
							
							JSONArray videoCodeArray = prefVal != null ? new JSONArray(prefVal) : new JSONArray();
							boolean isFound = false;
							Map<String, String> miniMap = new HashMap<String, String>();
							int length = videoCodeArray.length();
							
							for (int x=0; x<length; x++) {
								JSONObject object = videoCodeArray.getJSONObject(x);
								String key = object.optString("k");
								String value = object.optString("v");
								// Any entry whose value matches the code being replaced, ignoring
								// case, takes the new code under the same key. Example: stored
								// {k:"fr", v:"it"}, with the slot showing "it" and "es" picked,
								// becomes fr→es.
								if (rCode.equalsIgnoreCase(value)){
									miniMap.put(key, new_code);
									isFound = true;
								} else {
									miniMap.put(key, value);
								}
							}
							// With no match, rCode itself becomes the key; picking "es" for a slot
							// showing "fr" stores fr→es.
							if (!isFound) {
								miniMap.put(rCode, new_code);
							}
							
							// HashMap key order is unspecified, so the saved array's order may
							// differ from one save to the next.
							List<String> mapKeys = new ArrayList<String>(miniMap.keySet());
							JSONArray array = new JSONArray();
							int size2 = mapKeys.size();
							
							for(int x=0; x<size2; x++) {
								String key = mapKeys.get(x);
								String value = miniMap.get(key);
								// Mappings of a code to itself are dropped. If the slot keyed "fr"
								// is later set back to "fr", its entry disappears instead of being
								// stored as fr→fr.
								if (!key.equalsIgnoreCase(value)) {
									JSONObject object = new JSONObject();
									object.put("k", key);
									object.put("v", value);
									array.put(object);
								}
							}
							 // commit writes synchronously, so the reread on the next line sees
							 // the new mapping.
							 getSharedPreferences().edit().putString("KEY_OTHER_LANG_PREF", array.toString()).commit();

							OTHER_CODES = Utils.getOtherLanguagesCodes(getSharedPreferences());
							setCodes(OTHER_CODES);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				})
				.setCancelable(false)
				.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				})
				.show();
			} catch (Exception e) {
				// Failures while building the list or dialog are only logged, and no dialog
				// appears.
				Log.i("DREG",Utils.getException(e));
			}
			
		}
	}
	
	/**
	 * Rows for the language picker built from rd_lan_list_content: flag, code and name, all sized
	 * with the learning-language size.
	 */
	public class LanguageListAdapter extends BaseAdapter {
		private Context context;
		private List<String[]> langs;
		private LayoutInflater mInflater;

		public LanguageListAdapter(Context context, List<String[]> langs) {
			mInflater = LayoutInflater.from(context);
			this.context = context;
			this.langs = langs;
		}

		@Override
		public int getCount() {
			return langs != null ? langs.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return langs != null ? langs.get(position)[1] : null;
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
				
				String codes = langs.get(position)[1].toLowerCase(Locale.ENGLISH);
				// Unlike setCodes, the resource name is the plain lowercased code without the
				// pt-to-px swap.
				int res = context.getResources().getIdentifier(codes, "raw", context.getClass().getPackage().getName()); 
				
				if (res != 0) {
					Bitmap imageBitmap = BitmapFactory.decodeResource( context.getResources(), res );
					holder.imageView.setImageBitmap(imageBitmap);
				} else {
					// Clearing the image on a miss keeps a recycled row from showing another
					// language's flag.
					holder.imageView.setImageBitmap(null);
				}
					
				holder.languageName.setTypeface(Utils.getTypeface(context, langs.get(position)[1]));
				holder.languageCode.setText(langs.get(position)[1]);
				holder.languageName.setText(langs.get(position)[2]);
				// The background depends on the row position and the total count.
				Utils.initListItemBackground(convertView, position, langs.size(), false);
				
				holder.languageCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeLearning );
				holder.languageName.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeLearning );
			return convertView;
		}

		public class ViewHolder {
			ImageView imageView;
			TextView languageCode;
			TextView languageName;
		}
	}
}
