/*
 * Shows one vocabulary topic as a list of word rows, each pairing the learning-language word with
 * its native-language translation, an optional transliteration and a picture, and plays the word's
 * audio on tap. The constructor reads font sizes and preferences and wires the header buttons,
 * then loads both languages' word lists in a background task; EfficientAdapter is built only when
 * that task finishes. play() resolves a per-word audio file, downloading it when absent, and while
 * isAllPlaying is set it chains itself through the list with a pause between words. Each row's
 * other-languages button opens a dialog through OtherLanguagesClickListener that shows the same
 * word in six user-chosen languages. Those choices are saved as JSON in shared preferences and
 * edited through a picker backed by LanguageListAdapter. The fields items, popupFileIndex and
 * OTHER_CODES are shared by the list, the dialog and playback.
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
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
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

import mobi.telrovo.fiftylanguages.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class VocabularyWordsViewController extends AbstractViewController {

	private View v;
	private Bundle args;
	private ListView listView;
	private EfficientAdapter adap;
	/**
	 * Rows in list order, filled on the background thread before the adapter is created and
	 * indexed by position in the adapter, the popup and play(), so one position means the same
	 * word in all three.
	 */
	private Vector<ListItem> items = new Vector<ListItem>();
	/**
	 * True while play-all is running; play()'s completion listener checks it to decide whether to
	 * advance, and a single-word tap or the play-all button clears it.
	 */
	private boolean isAllPlaying;

	/**
	 * Entries from getLanguageCodes(); index 1 holds the code and index 2 the display name, as
	 * read by the selection popup and LanguageListAdapter.
	 */
	private List<String[]> languages = new ArrayList<String[]>();
	private String languageCode1;
	private String languageCode2;
	private String soundFileFormat;
	private TextView titleTextView = null;
	/**
	 * Sound toggle state; when false, play() does nothing and each row's play button is hidden
	 * through Snail.setVisible.
	 */
	private boolean isPlayingMode;
	private Button soundToggleButton;
	private boolean showTransliteration;
	private boolean isAudioAvailable;

	/**
	 * Pixel sizes computed as a per-language factor times textSize5 (textSize3 for transFontSize),
	 * and recomputed in onSharedPreferenceChanged.
	 */
	private float sizeNative, sizeLearning;
	private Typeface typeface1, typeface2;
	private float textSize3, textSize5, transFontSize;
	/**
	 * Pause between words during play-all, in milliseconds.
	 */
	private long pauseDuratio;

	public VocabularyWordsViewController(
			AbstractTabRootManager abstractTabRootManager, Bundle bundle) {
		super(abstractTabRootManager, R.layout.rd_vocabulary_words);

		try {
			textSize3 = getActivity().getTextSize3();
			textSize5 = getActivity().getTextSize5();
			getActivity().getOtherTextFontSizeFactor();

			sizeNative = getActivity().getNativeLangFontSizeFactor()
					* textSize5;
			sizeLearning = getActivity().getLearningLangFontSizeFactor()
					* textSize5;

			transFontSize = getActivity().getLearningLangFontSizeFactor()
					* textSize3;

			// The preference is stored in seconds with a default of 1, so 1 gives 1000 ms and 0.5
			// gives 500 ms; any fraction of a millisecond is dropped by the long cast.
			pauseDuratio = (long) (getSharedPreferences().getFloat(
					"PAUSE_DURATION_KEY", 1) * 1000);

			args = bundle;

			v = getView();

			listView = (ListView) v.findViewById(R.id.list_view);
			titleTextView = (TextView) v.findViewById(R.id.title_text_view);
			soundToggleButton = (Button) v.findViewById(R.id.sound_button);

			titleTextView.setText(args
					.getString(Constants.KEY_TOPICS_NAME));
			titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getActivity().getNativeLangFontSizeFactor() * textSize3);

			languageCode1 = Utils.getLearingLanguageCode();
			languageCode2 = Utils.getUserNativeLanguageCode();

			List<String> list = Arrays.asList(Constants.CIRULLIC);

			// Transliteration is turned off only when both the learning and the native code are in
			// Constants.CIRULLIC; if either one is outside that list, the transliteration line
			// stays enabled.
			showTransliteration = !list.contains(languageCode1)
					|| !list.contains(languageCode2);

			// Audio availability depends only on the learning language, and the same flag also
			// gates playback of the other-language codes started from the popup.
			isAudioAvailable = Arrays.asList(Constants.VOCABULARY_AUDIOS)
					.contains(languageCode1);
			
			if(!isAudioAvailable) {
				if (soundToggleButton != null) {
					soundToggleButton.setVisibility(View.INVISIBLE);
				}
			}

			// Audio file name pattern: the language code followed by the word id padded to four
			// digits, so code DE with word id 7 gives DEvocab_0007.mp3.
			soundFileFormat = "%svocab_%04d.mp3";

			typeface1 = Utils.getTypeface(getActivity(), languageCode1);
			typeface2 = Utils.getTypeface(getActivity(), languageCode2);

			// For these native-language codes the title uses the native typeface; any other code
			// keeps the layout's default title font.
			if ("KA".equals(languageCode2) || "HI".equals(languageCode2)
					|| "AR".equals(languageCode2) || "FA".equals(languageCode2)
					|| "UR".equals(languageCode2) || "HE".equals(languageCode2)
					|| "MR".equals(languageCode2) || "TE".equals(languageCode2)
					|| "BN".equals(languageCode2) || "TH".equals(languageCode2)) {
				titleTextView.setTypeface(typeface2);
			}

			// When audio exists, the button flips isPlayingMode and redraws the rows; otherwise it
			// only shows the not-yet-available message.
			soundToggleButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isAudioAvailable) {
						isPlayingMode = !isPlayingMode;
						handleMode();
					} else {
						DialogUtils.showAlertMessage(getActivity(),
								StringUtils.getStringSoundWillBeAvailableSoon());
					}
				}
			});

			// Sound starts on only when audio exists; at this point handleMode only sets the icon,
			// because adap is still null.
			isPlayingMode = isAudioAvailable;
			handleMode();

			// Both word lists and the language list are read off the main thread; the spinner
			// covers the wait and is dismissed in onPostExecute.
			new MyAsyncTask() {
				DialogUtils.SpinnerProgressDialog spinnerProgressDialog;

				public void doInBackground() {
					try {
						String topicId = args
								.getString(Constants.KEY_TOPICS_ID);
						// Both queries pass the same transliteration preference. Each returned row
						// is read as id at index 0, label at 1, image file name at 2 and
						// transliteration at 3.
						List<String[]> firstLanguageWords = getActivity()
								.getDatabaseAccessor().getVocabularyWords(
										topicId, languageCode1,
										getSharedPreferences().getBoolean(
												"KEY_SHOW_TRANSLITERATION",
												true));
						List<String[]> secondLanguageWords = getActivity()
								.getDatabaseAccessor().getVocabularyWords(
										topicId, languageCode2,
										getSharedPreferences().getBoolean(
												"KEY_SHOW_TRANSLITERATION",
												true));

						// Rows are paired by index, so both queries must return the same words in
						// the same order and the native list must be at least as long. A shorter
						// native list throws, and the catch leaves items holding only the rows
						// added so far.
						for (int i = 0, size = firstLanguageWords.size(); i < size; i++) {
							items.add(new ListItem(firstLanguageWords.get(i)[0],
									firstLanguageWords.get(i)[2],
									firstLanguageWords.get(i)[1],
									secondLanguageWords.get(i)[1],
									firstLanguageWords.get(i)[3],
									secondLanguageWords.get(i)[3]));
						}

						languages = getActivity().getDatabaseAccessor()
								.getLanguageCodes();

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				public void onPreExecute() {
					spinnerProgressDialog = DialogUtils
							.getProgressDialog(getActivity());
					spinnerProgressDialog.show();
				}

				@Override
				public void onPostExecute() {
					try {
						// The adapter is created only here, after items is filled, which is why
						// handleMode checks for a null adap and the preference handler relies on
						// its catch.
						adap = new EfficientAdapter(getActivity());
						listView.setAdapter(adap);
						spinnerProgressDialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();

			findViewById(R.id.button_play_all).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							startStopPlayAll();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Matches the toggle icon to isPlayingMode and redraws the rows so their play buttons follow
	 * the new mode.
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

	/**
	 * One word row: the target fields come from the learning-language query and the native fields
	 * from the native one; the constructor takes the target transliteration before the native one.
	 */
	public class ListItem {
		String wordId;
		String imageFileName;
		String targetLable;
		String nativeLable;
		String nativeTransliteration;
		String targetTransliteration;

		public ListItem(String wordId, String imageFileName,
				String targetLable, String nativeLable,
				String targetTransliteration, String nativeTransliteration) {
			this.wordId = wordId;
			this.imageFileName = imageFileName;
			this.nativeLable = nativeLable;
			this.targetLable = targetLable;

			this.nativeTransliteration = nativeTransliteration;
			this.targetTransliteration = targetTransliteration;
		}
	}

	/**
	 * Binds rows over the outer items vector and reads sizes, typefaces and mode flags from outer
	 * fields at bind time, so a notifyDataSetChanged picks up any change to them.
	 */
	public class EfficientAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater mInflater;

		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			this.context = context;
		}

		public int getCount() {
			if (items != null) {
				return items.size();
			} else {
				return 0;
			}
		}

		/**
		 * Returns the learning-language label; getItemId below returns a constant 0, so row ids
		 * carry no meaning.
		 */
		public Object getItem(int position) {
			if (items != null) {
				return items.get(position).targetLable;
			} else {
				return null;
			}
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Make a view to hold each row.
		 * 
		 * @param position
		 *            The position of the item within the adapter's data set of
		 *            the item whose view we want.
		 * @param convertView
		 *            The old view to reuse, if possible. Note: You should check
		 *            that this view is non-null and of an appropriate type
		 *            before using. If it is not possible to convert this view
		 *            to display the correct data, this method can create a new
		 *            view.
		 * @param parent
		 *            The parent that this view will eventually be attached to
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			try {
				// Setup that depends only on values fixed in the constructor (audio availability,
				// transliteration, typefaces) runs once per inflated view; everything below the
				// else branch is rebound for each position.
				if (convertView == null) {
					convertView = mInflater.inflate(
							R.layout.rd_vocabulary_words_content, null);
					holder = new ViewHolder();
					holder.imageView = (ImageView) convertView
							.findViewById(R.id.list_image);
					holder.buttonPlay = (Button) convertView
							.findViewById(R.id.play_sound_button);
					if (!isAudioAvailable) {
						holder.buttonPlay.setVisibility(View.INVISIBLE);
					}
					Snail.attach(holder.buttonPlay);

					holder.buttonOtherLanguages = (Button) convertView
							.findViewById(R.id.other_languages_button);

					holder.listLableTop = (TextView) convertView
							.findViewById(R.id.list_label_top);

					holder.listLableBottom = (TextView) convertView
							.findViewById(R.id.list_label_bottom);

					holder.listTransTop = (TextView) convertView
							.findViewById(R.id.list_trans_top);

					if (!showTransliteration) {
						holder.listTransTop.setVisibility(View.GONE);
					}

					holder.clickableView = convertView
							.findViewById(R.id.clickable_view);

					holder.listLableTop.setTypeface(typeface1);
					holder.listLableBottom.setTypeface(typeface2);

					convertView.setClickable(true);
					convertView.setTag(holder);

				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				holder.clickableView.setClipToOutline(true);

				// The image side is the grid image dimension times 2.25, so 40 px gives 90 px;
				// layout is requested only when the size differs, so recycled views that already
				// have the right size skip a relayout.
				int targetWidth = Math.round(context.getResources()
						.getDimension(R.dimen.vocabulary_menu_grid_image_dimen)
						* 2.25f);

				if (holder.imageView.getLayoutParams().width != targetWidth) {
					holder.imageView.getLayoutParams().width = targetWidth;
					holder.imageView.getLayoutParams().height = targetWidth;
					holder.imageView.requestLayout();
				}

				// The picture is decoded synchronously on every bind from the VOCAB folder, named
				// vocab_ plus the row's image file name; decodeFile returns null for a missing
				// file, which clears the image.
				holder.imageView.setImageBitmap(BitmapFactory.decodeFile(FileUtils
						.getFiftyLangFile(context, "VOCAB",
								"vocab_" + items.get(position).imageFileName)
						.getAbsolutePath()));

				holder.listLableTop.setText(items.get(position).targetLable);

				holder.listLableBottom.setText(items.get(position).nativeLable);

				// The null check hides the line for words that have no transliteration; when
				// showTransliteration is false, the view was already hidden at inflation.
				if (showTransliteration) {
					String targetTrans = items.get(position).targetTransliteration;
					if (targetTrans != null) {
						holder.listTransTop
								.setText(items.get(position).targetTransliteration);
						holder.listTransTop.setTextSize(
								TypedValue.COMPLEX_UNIT_PX, transFontSize);
						holder.listTransTop.setVisibility(View.VISIBLE);
					} else {
						holder.listTransTop.setVisibility(View.GONE);
					}

				}
				
				// Tapping the row or its play button plays the word in the learning language;
				// onListItemClick first cancels a running play-all.
				OnClickListener listener = new OnClickListener() {

					@Override
					public void onClick(View v) {
						onListItemClick(position, languageCode1);
					}
				};

				// The top label is drawn at 85% and the bottom label at 70% of their base sizes,
				// so a sizeLearning of 40 px gives 34 px.
				holder.listLableTop.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						sizeLearning * 0.85f);

				holder.listLableBottom.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						sizeNative * 0.7f);

				holder.clickableView.setOnClickListener(listener);
				holder.buttonPlay.setOnClickListener(listener);
				Snail.setVisible(holder.buttonPlay, isPlayingMode);

				// A new listener on each bind captures this position, so a recycled view opens the
				// popup for the word it currently shows.
				holder.buttonOtherLanguages.setOnClickListener(new OtherLanguagesClickListener(
						position));

			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;
		}

		/**
		 * Caches row subviews on the view's tag so recycled rows skip the findViewById lookups.
		 */
		public class ViewHolder {
			ImageView imageView;
			TextView listLableTop;
			TextView listTransTop;
			TextView listLableBottom;
			Button buttonPlay, buttonOtherLanguages;
			View clickableView;
		}
	}

	/**
	 * Word index shown in the popup. It is set when the popup opens, moved by the popup's arrows,
	 * and read at click time by the flag and sound listeners built in setCodes.
	 */
	private int popupFileIndex;

	/**
	 * Opens a full-screen dialog for one word with six other-language slots. A slot's flag
	 * switches to a detail view with the translated word, and its mic plays that language's audio
	 * for the current word.
	 */
	public class OtherLanguagesClickListener implements OnClickListener {
		private int fIndex;

		public OtherLanguagesClickListener(int index) {
			fIndex = index;
		}

		private Dialog dialog;
		private View mainLayout, secondaryLayout;

		private TextView tvText, tvOtherLanguage, tvOthertransliteration;
		private TextView tvCode1, tvCode2, tvCode3, tvCode4, tvCode5, tvCode6;
		private View viewEdit1, viewEdit2, viewEdit3, viewEdit4, viewEdit5,
				viewEdit6;
		private View viewMic1, viewMic2, viewMic3, viewMic4, viewMic5, viewMic6;
		private ImageView viewFlag1, viewFlag2, viewFlag3, viewFlag4,
				viewFlag5, viewFlag6;
		private View viewPre, viewNext;
		private ImageView viewFlag;
		private Button buttonPlay;

		/**
		 * Lists every known language except the six current slot codes and the native and learning
		 * codes; picking one replaces rCode in the saved preference and refreshes the slots.
		 */
		private void showLanguageSelectionPopup(final String rCode) {
			try {

				ArrayList<String[]> filtered = new ArrayList<String[]>();

				List<String> removings = new ArrayList<String>();
				removings.addAll(Arrays.asList(OTHER_CODES));
				removings.add(Utils.getUserNativeLanguageCode());
				removings.add(Utils.getLearingLanguageCode());

				for (int i = 0, size = languages.size(); i < size; i++) {
					String[] e = languages.get(i);
					String code = e[1];

					if (!removings.contains(code)) {
						filtered.add(e);
					}
				}

				final List<String[]> filteredLanguages = filtered;

				new AlertDialog.Builder(getActivity())
						.setTitle(getString(R.string.select))
						.setAdapter(
								new LanguageListAdapter(getActivity(),
										filteredLanguages),
								new DialogInterface.OnClickListener() {
									// The preference is a JSON array of objects with keys k and v,
									// read here into a map from k to v.
									public void onClick(DialogInterface dialog,int which) {
										try {
											String selectedCode = filteredLanguages
													.get(which)[1];

											String preference = getSharedPreferences().getString("KEY_OTHER_LANG_PREF",	null);

											JSONArray json = null;
											if (preference != null) {
												json = new JSONArray(preference);
											} else {
												json = new JSONArray();
											}

											Map<String, String> map = new HashMap<String, String>();
											boolean changed = false;
											for (int i = 0, size = json.length(); i < size; i++) {
												JSONObject obj = json.getJSONObject(i);
												String currentLang = obj.optString("k");
												String code = obj.optString("v");
												// Each entry whose v matches rCode, ignoring case,
												// is pointed at the new choice; for example, stored
												// FR to IT with rCode IT and choice ES becomes FR to
												// ES.
												if (rCode.equalsIgnoreCase(code)) {// change
													map.put(currentLang,selectedCode);
													changed = true;
												} else {// keep
													map.put(currentLang, code);
												}
											}

											// If no entry matched, a new one keyed by rCode is
											// added, so with an empty preference, rCode FR and
											// choice ES give FR to ES.
											if (!changed) {
												map.put(rCode, selectedCode);
											}

											// The array is rebuilt from the map, so its order
											// follows HashMap iteration; entries whose k and v are
											// equal ignoring case, such as FR to FR, are dropped.
											List<String> keys = new ArrayList<String>(map.keySet());

											json = new JSONArray();

											for (int i = 0, size = keys.size(); i < size; i++) {
												String currentLang = keys.get(i);
												String code = map.get(currentLang);

												if (!currentLang.equalsIgnoreCase(code)) {
													JSONObject obj = new JSONObject();

													obj.put("k", currentLang);
													obj.put("v", code);

													json.put(obj);
												}
											}

											// commit() writes before returning; the codes are then
											// reloaded through Utils so the six slots show the
											// updated set.
											getSharedPreferences().edit().putString("KEY_OTHER_LANG_PREF", json.toString()).commit();

											OTHER_CODES = Utils.getOtherLanguagesCodes(getSharedPreferences());
											setCodes(OTHER_CODES);

										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}).setCancelable(false)
						.setNegativeButton(getString(R.string.cancel),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
									}
								}).show();
			} catch (Exception e) {
				Log.i("DREG", Utils.getException(e));
			}
		}

		/**
		 * Fills the six slots from arr, which must hold at least six codes. Each slot's code text
		 * is always set, but its flag and listeners are bound only when a raw resource named after
		 * the lowercased code exists, with pt replaced by px, so PT looks up px.
		 */
		private void setCodes(String[] arr) {
			try {
				final String code1 = arr[0];

				tvCode1.setText(code1);

				String codeLower1 = code1.toLowerCase(Locale.ENGLISH);
				int resID1 = getActivity()
						.getResources()
						.getIdentifier(codeLower1.replace("pt", "px"), "raw",
								getActivity().getClass().getPackage().getName());

				if (resID1 != 0) {
					final Bitmap bitmap = BitmapFactory
							.decodeResource(getActivity().getResources(),
									resID1);

					viewFlag1.setImageBitmap(bitmap);
					// The sound listener reads popupFileIndex when clicked, so after the arrows
					// move the index, the mic plays the word now shown, using that row's word id
					// with this slot's audio folder.
					View.OnClickListener sound = new OnClickListener() {
						@Override
						public void onClick(View v) {
							onListItemClick(popupFileIndex, code1);
						}
					};
					viewMic1.setOnClickListener(sound);

					// Switches to the detail view and queries the word at popupFileIndex in this
					// language; index 0 of the result is the word and index 1 an optional
					// transliteration. The shared play button is rebound to this slot's sound, so
					// it plays the language just opened.
					viewFlag1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								mainLayout.setVisibility(View.INVISIBLE);
								secondaryLayout.setVisibility(View.VISIBLE);

								viewFlag.setImageBitmap(bitmap);

								String[] wordPair = getActivity()
										.getDatabaseAccessor()
										.getAVocabularyWord(
												args.getString(Constants.KEY_TOPICS_ID),
												code1, popupFileIndex);

								tvOtherLanguage.setText(wordPair[0]);

								if (wordPair[1] != null) {
									tvOthertransliteration.setText(wordPair[1]);
									tvOthertransliteration
											.setVisibility(View.VISIBLE);
								} else {
									tvOthertransliteration
											.setVisibility(View.GONE);
								}

								buttonPlay.setOnClickListener(sound);

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}

				// Slots two to six repeat the first slot's steps, each with its own views and
				// code.
				final String code2 = arr[1];

				tvCode2.setText(code2);

				String codeLower2 = code2.toLowerCase(Locale.ENGLISH);
				int resID2 = getActivity()
						.getResources()
						.getIdentifier(codeLower2.replace("pt", "px"), "raw",
								getActivity().getClass().getPackage().getName());

				if (resID2 != 0) {
					final Bitmap bitmap = BitmapFactory.decodeResource(
							getActivity().getResources(), resID2);

					viewFlag2.setImageBitmap(bitmap);
					View.OnClickListener sound = new OnClickListener() {
						@Override
						public void onClick(View v) {
							onListItemClick(popupFileIndex, code2);
						}
					};

					viewMic2.setOnClickListener(sound);

					viewFlag2.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								mainLayout.setVisibility(View.INVISIBLE);
								secondaryLayout.setVisibility(View.VISIBLE);

								viewFlag.setImageBitmap(bitmap);

								String[] wordPair = getActivity()
										.getDatabaseAccessor()
										.getAVocabularyWord(
												args.getString(Constants.KEY_TOPICS_ID),
												code2, popupFileIndex);

								tvOtherLanguage.setText(wordPair[0]);

								if (wordPair[1] != null) {
									tvOthertransliteration.setText(wordPair[1]);
									tvOthertransliteration
											.setVisibility(View.VISIBLE);
								} else {
									tvOthertransliteration
											.setVisibility(View.GONE);
								}

								buttonPlay.setOnClickListener(sound);

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}

				final String code3 = arr[2];

				tvCode3.setText(code3);

				String codeLower3 = code3.toLowerCase(Locale.ENGLISH);
				int resID3 = getActivity()
						.getResources()
						.getIdentifier(codeLower3.replace("pt", "px"), "raw",
								getActivity().getClass().getPackage().getName());

				if (resID3 != 0) {
					final Bitmap bitmap = BitmapFactory.decodeResource(
							getActivity().getResources(), resID3);
					viewFlag3.setImageBitmap(bitmap);
					View.OnClickListener sound = new OnClickListener() {
						@Override
						public void onClick(View v) {
							onListItemClick(popupFileIndex, code3);
						}
					};
					viewMic3.setOnClickListener(sound);

					viewFlag3.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								mainLayout.setVisibility(View.INVISIBLE);
								secondaryLayout.setVisibility(View.VISIBLE);

								viewFlag.setImageBitmap(bitmap);

								String[] wordPair = getActivity()
										.getDatabaseAccessor()
										.getAVocabularyWord(
												args.getString(Constants.KEY_TOPICS_ID),
												code3, popupFileIndex);

								tvOtherLanguage.setText(wordPair[0]);

								if (wordPair[1] != null) {
									tvOthertransliteration.setText(wordPair[1]);
									tvOthertransliteration
											.setVisibility(View.VISIBLE);
								} else {
									tvOthertransliteration
											.setVisibility(View.GONE);
								}

								buttonPlay.setOnClickListener(sound);

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}

				final String code4 = arr[3];

				tvCode4.setText(code4);

				String codeLower4 = code4.toLowerCase(Locale.ENGLISH);
				int resID4 = getActivity()
						.getResources()
						.getIdentifier(codeLower4.replace("pt", "px"), "raw",
								getActivity().getClass().getPackage().getName());

				if (resID4 != 0) {
					final Bitmap bitmap = BitmapFactory.decodeResource(
							getActivity().getResources(), resID4);
					viewFlag4.setImageBitmap(bitmap);
					View.OnClickListener sound = new OnClickListener() {
						@Override
						public void onClick(View v) {
							onListItemClick(popupFileIndex, code4);
						}
					};
					viewMic4.setOnClickListener(sound);

					viewFlag4.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								mainLayout.setVisibility(View.INVISIBLE);
								secondaryLayout.setVisibility(View.VISIBLE);

								viewFlag.setImageBitmap(bitmap);

								String[] wordPair = getActivity()
										.getDatabaseAccessor()
										.getAVocabularyWord(
												args.getString(Constants.KEY_TOPICS_ID),	code4, popupFileIndex);

								tvOtherLanguage.setText(wordPair[0]);

								if (wordPair[1] != null) {
									tvOthertransliteration.setText(wordPair[1]);
									tvOthertransliteration.setVisibility(View.VISIBLE);
								} else {
									tvOthertransliteration.setVisibility(View.GONE);
								}

								buttonPlay.setOnClickListener(sound);

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}

				final String code5 = arr[4];

				tvCode5.setText(code5);

				String codeLower5 = code5.toLowerCase(Locale.ENGLISH);
				int resID5 = getActivity()
						.getResources()
						.getIdentifier(codeLower5.replace("pt", "px"), "raw",
								getActivity().getClass().getPackage().getName());

				if (resID5 != 0) {
					final Bitmap bitmap = BitmapFactory.decodeResource(
							getActivity().getResources(), resID5);
					viewFlag5.setImageBitmap(bitmap);
					View.OnClickListener sound = new OnClickListener() {
						@Override
						public void onClick(View v) {
							onListItemClick(popupFileIndex, code5);
						}
					};

					viewMic5.setOnClickListener(sound);

					viewFlag5.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								mainLayout.setVisibility(View.INVISIBLE);
								secondaryLayout.setVisibility(View.VISIBLE);

								viewFlag.setImageBitmap(bitmap);

								String[] wordPair = getActivity()
										.getDatabaseAccessor()
										.getAVocabularyWord(
												args.getString(Constants.KEY_TOPICS_ID),
												code5, popupFileIndex);

								tvOtherLanguage.setText(wordPair[0]);

								if (wordPair[1] != null) {
									tvOthertransliteration.setText(wordPair[1]);
									tvOthertransliteration
											.setVisibility(View.VISIBLE);
								} else {
									tvOthertransliteration
											.setVisibility(View.GONE);
								}

								buttonPlay.setOnClickListener(sound);

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}

				final String code6 = arr[5];

				tvCode6.setText(code6);

				String codeLower6 = code6.toLowerCase(Locale.ENGLISH);
				int resID6 = getActivity()
						.getResources()
						.getIdentifier(codeLower6.replace("pt", "px"), "raw",
								getActivity().getClass().getPackage().getName());

				if (resID6 != 0) {
					final Bitmap bitmap = BitmapFactory.decodeResource(
							getActivity().getResources(), resID6);
					viewFlag6.setImageBitmap(bitmap);
					View.OnClickListener sound = new OnClickListener() {
						@Override
						public void onClick(View v) {
							onListItemClick(popupFileIndex, code6);
						}
					};
					viewMic6.setOnClickListener(sound);

					viewFlag6.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								mainLayout.setVisibility(View.INVISIBLE);
								secondaryLayout.setVisibility(View.VISIBLE);

								viewFlag.setImageBitmap(bitmap);

								String[] wordPair = getActivity()
										.getDatabaseAccessor()
										.getAVocabularyWord(
												args.getString(Constants.KEY_TOPICS_ID),
												code6, popupFileIndex);

								tvOtherLanguage.setText(wordPair[0]);

								if (wordPair[1] != null) {
									tvOthertransliteration.setText(wordPair[1]);
									tvOthertransliteration
											.setVisibility(View.VISIBLE);
								} else {
									tvOthertransliteration
											.setVisibility(View.GONE);
								}

								buttonPlay.setOnClickListener(sound);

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
		 * Each open builds a new dialog and reassigns the views held in this listener's fields, so
		 * the setCodes listeners always act on the dialog currently shown.
		 */
		@Override
		public void onClick(View v) {
			try {
				// The popup starts at the tapped row; the arrows then move the shared index
				// without reopening the dialog.
				popupFileIndex = fIndex;

				dialog = new Dialog(getActivity(),android.R.style.Theme_Holo_Dialog_NoActionBar);
				LayoutInflater mInflater = LayoutInflater.from(getActivity());
				View layout = mInflater.inflate(R.layout.play_sound_language_selection, null);
				dialog.setContentView(layout);

				dialog.getWindow().setLayout(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				dialog.getWindow().setBackgroundDrawableResource(
						android.R.color.transparent);
				dialog.setCancelable(false);

				mainLayout = dialog.findViewById(R.id.layout_main);
				secondaryLayout = dialog.findViewById(R.id.layout_secondary);

				tvText = (TextView) dialog.findViewById(R.id.tv_text);

				tvText.setTypeface(typeface2);

				tvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeNative);

				// The header shows the native-language label of the current word and is updated by
				// the arrows.
				tvText.setText(items.get(popupFileIndex).nativeLable);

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

				tvOtherLanguage = (TextView) dialog
						.findViewById(R.id.tv_other_language);
				tvOthertransliteration = (TextView) dialog
						.findViewById(R.id.tv_other_transliteration);

				buttonPlay = (Button) dialog.findViewById(R.id.play_sound_button);

				viewPre.setVisibility(popupFileIndex > 0 ? View.VISIBLE : View.INVISIBLE);
				viewNext.setVisibility(popupFileIndex < 20 - 1 ? View.VISIBLE : View.INVISIBLE);

				viewPre.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// The index is clamped at 0, and each arrow hides at its end; with 20
							// items, index 0 hides previous and index 19 hides next.
							popupFileIndex = Math.max(0, popupFileIndex - 1);
							viewPre.setVisibility(popupFileIndex > 0 ? View.VISIBLE: View.INVISIBLE);
							viewNext.setVisibility(popupFileIndex < items.size() - 1 ? View.VISIBLE : View.INVISIBLE);
							tvText.setText(items.get(popupFileIndex).nativeLable);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

				viewNext.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// Clamped to the last item, so repeated taps at the end stay on it.
							popupFileIndex = Math.min(items.size() - 1,	popupFileIndex + 1);
							viewPre.setVisibility(popupFileIndex > 0 ? View.VISIBLE : View.INVISIBLE);
							viewNext.setVisibility(popupFileIndex < items.size() - 1 ? View.VISIBLE : View.INVISIBLE);
							tvText.setText(items.get(popupFileIndex).nativeLable);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

				// Slot codes are re-read from preferences on every open, so edits saved by
				// showLanguageSelectionPopup carry over.
				OTHER_CODES = Utils.getOtherLanguagesCodes(getSharedPreferences());

				setCodes(OTHER_CODES);

				dialog.findViewById(R.id.button_close).setOnClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								try {

									// Close acts as back: from the detail view it returns to the
									// slot list, and it dismisses the dialog only when the slot
									// list is showing.
									int visibility = mainLayout.getVisibility();

									if (visibility == View.VISIBLE) {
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

				dialog.findViewById(R.id.button_cross)
						.setOnClickListener(new OnClickListener() {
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

				// Each edit button reads OTHER_CODES at click time, so after a change it passes
				// that slot's current code as rCode.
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
				// Any failure while building the dialog is shown to the user as a toast with the
				// exception message.
				DialogUtils.showToast(getActivity(), e.getMessage(), Toast.LENGTH_LONG);
			}
		}
	}

	private String[] OTHER_CODES;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			// A new adapter makes the list inflate its rows again instead of reusing views built
			// under the old configuration, so layouts and the image size are computed afresh.
			adap = new EfficientAdapter(getActivity());
			listView.setAdapter(adap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		// Stops any playback before the controller goes away.
		Utils.stopPlaying();
		super.onDestroy();
	}

	/**
	 * Entry point for single-word playback from the rows and the popup; a running play-all is
	 * cancelled first, so a tap interrupts the sequence instead of running alongside it.
	 */
	public void onListItemClick(final int position, String languageCode) {
		if (isAllPlaying) {
			Utils.stopPlaying();
			adap.notifyDataSetChanged();
			isAllPlaying = false;
		}
		play(position, languageCode);
	}

	/**
	 * Plays the word at position using languageCode's audio, only when the sound toggle is on. A
	 * local file is played directly; otherwise, when the device is online, the file is downloaded
	 * to the same path and played on success. The word id must parse as an integer, or the outer
	 * catch logs the error and nothing plays.
	 */
	private void play(final int position, final String languageCode) {
	
		try {
			if (isPlayingMode) {
				if (isAudioAvailable) {
					
					// For example, code DE with word id 12 resolves to DEvocab_0012.mp3 inside the
					// folder that getFiftyLangFile gives for DE.
					final File file = FileUtils.getFiftyLangFile(getActivity(),
							languageCode,
							String.format(Locale.ENGLISH, soundFileFormat,
									languageCode, Integer
											.parseInt(items.get(position).wordId)));

					// During play-all, finishing a word scrolls to the next row and, after
					// pauseDuratio ms, plays that row only if play-all is still on, so stopping
					// during the pause prevents the next word; with 20 items, finishing position
					// 19 ends play-all.
					OnCompletionListener onCompletionListener = new OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer arg0) {
							if(isAllPlaying) {
								try {
									
									int index = position;
								
									int lastIndex= items.size() - 1;
									
									if (index < lastIndex) {
										listView.setSelection(position + 1);
										listView.postDelayed(new Runnable() {
											@Override
											public void run() {
												if (isAllPlaying) {
													play(position + 1, languageCode);
												}
											}
										}, pauseDuratio);
									} else {
										isAllPlaying = false;
									}
									
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					};

					if (file.exists()) {
						Utils.playFile(file, getActivity(), onCompletionListener);
					} else {
						if (Utils.isDeviceOnline(getActivity())) {								
							DialogUtils.showToast(
									getActivity(),
									String.format(
											getString(R.string.downloading),
											getString(R.string.audio_file)), Toast.LENGTH_SHORT);
							
							// The download URL is built from the same language code and numeric
							// word id as the local file name.
							String urlString = Constants.getVocabSingleAudioUrl(languageCode,Integer.parseInt(items.get(position).wordId));
							
							DownloadCompleteListener downloadCompleteListener = new DownloadCompleteListener() {
								@Override												
								public void success() {
									// The existence check covers a reported success that left no
									// file at the target path.
									if (file.exists()) {
										Utils.playFile(file, getActivity(),onCompletionListener);
									}
								}
								
								@Override
								public void exception(Exception e) {
									try {
										DialogUtils.showToast(
												getActivity(),
												getString(R.string.file_not_found),
												Toast.LENGTH_LONG);
									} catch (Exception e1) {
										e1.printStackTrace();
									}
								}
							};
							
							FileUtils.downloadFile(getActivity(),file,downloadCompleteListener,urlString);							

						} else {
							DialogUtils.showToast(getActivity(),getString(R.string.message_go_online),Toast.LENGTH_LONG);
						}

					}

				} else {
					DialogUtils.showAlertMessage(getActivity(),
							StringUtils.getStringSoundWillBeAvailableSoon());
				}
				
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}

	/**
	 * Toggles play-all. Stopping clears the flag, scrolls to the top, redraws the rows and stops
	 * the audio; starting first shows the driving warning and begins only when its button is
	 * pressed.
	 */
	private void startStopPlayAll() {

		if (isAllPlaying) {
			isAllPlaying = false;
			listView.setSelection(0);
			adap.notifyDataSetChanged();
			Utils.stopPlaying();
		} else {
			
			DialogUtils.showAlertMessage(getActivity(),
					getString(R.string.warning),
					getString(R.string.driving_warning),
					new DialogUtils.OnDialogButtonClickListener() {
						@Override
						public void onClick(Dialog dialog) {
							try {
								dialog.dismiss();
								isAllPlaying = true;
								adap.notifyDataSetChanged();
								// Playback starts from the first word in the learning language,
								// and later words follow through play()'s completion listener.
								listView.setSelection(1);
								play(0, languageCode1);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

	/**
	 * Rows for the language picker over a filtered list of language entries, where index 1 is the
	 * code and index 2 the display name.
	 */
	public class LanguageListAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater mInflater;
		private List<String[]> langs;

		public LanguageListAdapter(Context context, List<String[]> langs) {
			mInflater = LayoutInflater.from(context);
			this.context = context;
			this.langs = langs;
		}

		public int getCount() {
			if (langs != null) {
				return langs.size();
			} else {
				return 0;
			}
		}

		public Object getItem(int position) {
			if (langs != null) {
				return langs.get(position)[1];
			} else {
				return null;
			}
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {

				convertView = mInflater.inflate(R.layout.rd_lan_list_content,null);
				holder = new ViewHolder();

				holder.imageView = (ImageView) convertView.findViewById(R.id.flag_image);
				holder.languageCode = (TextView) convertView.findViewById(R.id.language_code_label);
				holder.languageName = (TextView) convertView.findViewById(R.id.language_label);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The flag lookup here uses the plain lowercased code, without the px substitution
			// that setCodes applies.
			String code = langs.get(position)[1].toLowerCase(Locale.ENGLISH);

			int resID = context.getResources().getIdentifier(code, "raw",context.getClass().getPackage().getName());

			if (resID != 0) {
				Bitmap bitmap = BitmapFactory.decodeResource(
						context.getResources(), resID);
				holder.imageView.setImageBitmap(bitmap);
			} else {
				// Clearing the image keeps a recycled row from showing the previous language's
				// flag.
				holder.imageView.setImageDrawable(null);
			}

			// Each language name is drawn in that language's own typeface.
			holder.languageName.setTypeface(Utils.getTypeface(context, langs.get(position)[1]));

			holder.languageCode.setText(langs.get(position)[1]);
			holder.languageName.setText(langs.get(position)[2]);

			// The row background is chosen from the row's position and the list size.
			Utils.initListItemBackground(convertView, position, langs.size(),false);

			holder.languageCode.setTextSize(TypedValue.COMPLEX_UNIT_PX,sizeLearning);
			holder.languageName.setTextSize(TypedValue.COMPLEX_UNIT_PX,sizeLearning);

			return convertView;
		}

		public class ViewHolder {
			ImageView imageView;
			TextView languageName;
			TextView languageCode;
		}
	}

	/**
	 * Applies font-factor changes live: the native factor rescales the title and the native
	 * labels, and the learning factor rescales the learning labels and the transliteration. If
	 * adap is still null because loading has not finished, the exception is caught and the stored
	 * sizes apply when rows are first bound.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		try {
			/*
			 * Dynamic font change;
			 */
			if (Constants.KEY_FONT_FACTOR_NATIVE_LANGUAGE.equals(key)) {
				float factor = getActivity().getNativeLangFontSizeFactor();
				titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * factor);
				sizeNative = factor * textSize5;
				adap.notifyDataSetChanged();
			} else if (Constants.KEY_FONT_FACTOR_LEARNING_LANGUAGE.equals(key)) {
				sizeLearning = getActivity().getLearningLangFontSizeFactor()
						* textSize5;
				transFontSize = getActivity().getLearningLangFontSizeFactor()
						* textSize3;
				adap.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
