/*
 * Lets the user pick the language they speak and, unless the app is monolingual, the language they
 * want to learn, then saves that choice and opens the main menu. The constructor wires up the
 * views and starts a background task. That task loads languages from the database, sorts them with
 * a set of popular codes on top and a "--" separator row, and runs names in some scripts through
 * per-script handlers. When the task finishes, two spinners are bound through two instances of one
 * adapter class. The native list shows every row, while updateLearningLanguages rebuilds the
 * learning list so it leaves out the speaking language.
 */
package mobi.telrovo.viewcontrollers;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.LocaleList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.utils.Constants;
import com.android.utils.DialogUtils;
import com.android.utils.ImageUtils;
import com.android.utils.Utils;
import com.android.utils.lang.ArabicHandler;
import com.android.utils.lang.BanglaHandler;
import com.android.utils.lang.HebrewHandler;
import com.android.utils.lang.HindiHandler;
import com.android.utils.lang.MarathiHandler;
import com.android.utils.lang.TeluguHandler;
import com.android.utils.lang.UrduHandler;
import com.bappi.utils.MyAsyncTask;
import com.custom.tab.AbstractTabRootManager;
import com.custom.tab.AbstractViewController;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mobi.telrovo.fiftylanguages.R;

/**
 * Both selection indexes below are positions in languages, not in the learning list. Rows are
 * shared String arrays, so the learning list finds and maps entries by object identity.
 */
public class ChooseLearningAndNativeLanguageViewController extends AbstractViewController {
	/**
	 * Adapter for the native spinner; it reads languages directly, so it sees whatever list that
	 * field holds when it is rebound.
	 */
	private EfficientAdapter adapter;
	/**
	 * Adapter for the learning spinner; it reads learningLanguages, which is filled only after the
	 * background load finishes.
	 */
	private EfficientAdapter learningAdapter;
	/**
	 * Replaced wholesale by the background task; each row is {id, name, code, name in the device
	 * language, code of the language that name is written in}, and a separator row has code "--".
	 */
	private List<String[]> languages = new ArrayList<String[]>();
	/**
	 * Kept as the same list instance because learningAdapter returns it on every call; it is only
	 * cleared and refilled, never reassigned.
	 */
	private final List<String[]> learningLanguages = new ArrayList<String[]>();

	private float textSize2;
	/**
	 * size is the row text size in pixels, textSize3 scaled by the user's font factor, and getView
	 * reads it each time a row is bound.
	 */
	private float textSize3, size;

	private View mainView;
	private View mainViewContainer;
	private Spinner spinnerNativeLanguage;
	private Spinner spinnerLearnigLanguage;
	private ImageView ivSpinnerArrowNL, ivSpinnerArrowLL;
	private ImageView ivBannerLogo;
	private TextView titleTextView;
	private TextView tvWantToLeanr, tvISpeak;
	private Button buttonSave;

	/**
	 * Codes that go into the top group of the sorted list; any other code goes below the
	 * separator.
	 */
	private static final List<String> TOP_LANGUAGE_CODES = Arrays.asList("AR", "ZH", "EN",
			"EM", "FR", "DE", "HI", "JA", "PX", "PT", "RU", "ES", "MX");

	/**
	 * Position in languages of the chosen learning language, not a position in the learning
	 * spinner.
	 */
	private int learningLanguageIndex;
	/**
	 * Position in languages of the chosen speaking language; because the native spinner shows
	 * languages as is, it is also the spinner position.
	 */
	private int speakingLanguageIndex;

	/**
	 * Set only in monolingual mode, from the "ALL" row that is taken out of the list; the save
	 * handler uses it as the learning language code.
	 */
	private String languageCode;
	private String languageName;
	/**
	 * Id of the speaking language row, handed to the main menu as an argument after the user
	 * confirms the saved alert.
	 */
	private String userSelectedLanguageId;

	/**
	 * Builds the screen in a fixed order: it locks portrait mode, sizes the text, sets up the save
	 * button and icons, and then loads the languages off the UI thread. The spinners get their
	 * adapters only in onPostExecute, after the list exists. Any failure here is shown to the user
	 * in an alert.
	 */
	public ChooseLearningAndNativeLanguageViewController(
			AbstractTabRootManager pTabRootManager) {
		super(pTabRootManager, R.layout.rd_choose_learning_and_native_language);
		try {
			this.getActivity().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			textSize2 = getActivity().getTextSize2();
			textSize3 = getActivity().getTextSize3();

			float otherFactor = getActivity().getOtherTextFontSizeFactor();
			// The same factor is applied again in onSharedPreferenceChanged, so text that is
			// resized later matches the text sized here.
			size = textSize3 * otherFactor;

			mainView = findViewById(R.id.main_view);
			mainViewContainer = findViewById(R.id.main_view_container);

			spinnerNativeLanguage = (Spinner) findViewById(R.id.spinner_native_language);
			spinnerLearnigLanguage = (Spinner) findViewById(R.id.spinner_learning_language);

			ivSpinnerArrowLL = (ImageView) findViewById(R.id.iv_learning_language);
			ivSpinnerArrowNL = (ImageView) findViewById(R.id.iv_native_language);

			ivBannerLogo = (ImageView) findViewById(R.id.iv_banner_logo);

			// In monolingual mode the learning label and its spinner container are hidden, and the
			// save handler uses languageCode instead of a learning spinner choice.
			if (Constants.IS_MONOLINGUAL) {
				findViewById(R.id.tv_i_want_to_learn).setVisibility(View.GONE);
				findViewById(R.id.container_ll).setVisibility(View.GONE);
			}
			
			// Sets the banner weight for the current orientation, 35 in landscape and 70 in
			// portrait; any other orientation keeps the layout value. This mirrors
			// onConfigurationChanged, and a failure here leaves the layout default in place.
			try {
				Configuration newConfig = getActivity().getResources().getConfiguration();
				LayoutParams layoutParams = ivBannerLogo.getLayoutParams();
				if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
					((LinearLayout.LayoutParams) layoutParams).weight = 35.0f;
					ivBannerLogo.setLayoutParams(layoutParams );
					
				} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
					((LinearLayout.LayoutParams) layoutParams).weight = 70.0f;
					ivBannerLogo.setLayoutParams(layoutParams );
				}
			}
			catch (Exception e) {
			}

			titleTextView = (TextView) findViewById(R.id.title_text_view);
			titleTextView.setTextSize(
					android.util.TypedValue.COMPLEX_UNIT_PX, 
					textSize2 * otherFactor);
			tvWantToLeanr = (TextView) findViewById(R.id.tv_i_want_to_learn);
			tvISpeak = (TextView) findViewById(R.id.tv_i_speak);
			tvWantToLeanr.setTextSize(
					android.util.TypedValue.COMPLEX_UNIT_PX, 
					textSize2 * otherFactor);
			tvISpeak.setTextSize(
					android.util.TypedValue.COMPLEX_UNIT_PX, 
					textSize2 * otherFactor);
			buttonSave = (Button) findViewById(R.id.button_save);

			adapter = new EfficientAdapter(getActivity());
			learningAdapter = new EfficientAdapter(getActivity(), true);

			// Saving does nothing while either index points at the separator row, because that row
			// has no language code to store.
			buttonSave.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// In monolingual mode the learning index is not checked, since the
						// learning language comes from languageCode.
						if (isSeparator(speakingLanguageIndex)
								|| (!Constants.IS_MONOLINGUAL && isSeparator(learningLanguageIndex)))
							return;
						if (!Constants.IS_MONOLINGUAL) {
							// Utils.isSameLanguage decides the clash rather than plain equality,
							// so codes it treats as one language are refused here too and produce
							// an alert instead of a save.
							if (Utils.isSameLanguage(languages
									.get(learningLanguageIndex)[2], languages
									.get(speakingLanguageIndex)[2])) {
								DialogUtils
										.showAlertMessage(
												getActivity(),
												getString(R.string.message_same_spleaking_and_learning_languages),
												new DialogUtils.OnDialogButtonClickListener() {
													@Override
													public void onClick(
															Dialog alertDialog) {
														alertDialog
																.dismiss();
													}
												});
							} else {
								String learningLanguage = languages
										.get(learningLanguageIndex)[2];
								String speakingLanguage = languages
										.get(speakingLanguageIndex)[2];

								Utils.setLearingLanguageCode(learningLanguage);
								Utils.setLearingLanguageName(languages
										.get(learningLanguageIndex)[1]);

								// Typeface and gravity follow the speaking language, because the
								// interface text is then shown in the user's own language.
								Utils.setTypeface(Utils.getTypeface(
										getActivity(), speakingLanguage));
								Utils.setGravity(getActivity(),
										speakingLanguage);

								Utils.setUserNativeLanguageCode(speakingLanguage);
								userSelectedLanguageId = languages
										.get(speakingLanguageIndex)[0];

								// Copies the saved progress for this learning language into the
								// current progress key. For example, learning "FR" reads
								// KEY_LESSON_PROGRESS_LW + "FR" and falls back to 0 when nothing
								// was stored, so switching languages restores that language's own
								// progress.
								getSharedPreferences().edit().putInt(
										Constants.KEY_LESSON_PROGRESS,
										getSharedPreferences()
												.getInt(
														Constants.KEY_LESSON_PROGRESS_LW
																.concat(learningLanguage),
														0)).commit();
								getSharedPreferences().edit().putInt(
										Constants.KEY_STEPS_PROGRESS,
										getSharedPreferences()
												.getInt(
														Constants.KEY_STEPS_PROGRESS_LW
																.concat(learningLanguage),
														0)).commit();

								// Lesson files are requested before the alert is shown; the main
								// menu opens only after the alert is dismissed.
								getActivity()
										.downloadAndUnzipRequiredLessonFiles(learningLanguage);
								showLanguageSavedAlert();
							}
						} else {
							/**
							 * Monolingual flow: the learning language is the
							 * "ALL" entry taken out of the list.
							 */

							String learningLanguage = languageCode;
							String speakingLanguage = languages
									.get(speakingLanguageIndex)[2];

							Utils.setLearingLanguageCode(learningLanguage);
							Utils.setLearingLanguageName(languageName);

							Utils.setTypeface(
									Utils.getTypeface(getActivity(),
											speakingLanguage));
							Utils.setGravity(getActivity(), speakingLanguage);

							Utils.setUserNativeLanguageCode(speakingLanguage);
							userSelectedLanguageId = languages
									.get(speakingLanguageIndex)[0];

							getSharedPreferences().edit().putInt(
									Constants.KEY_LESSON_PROGRESS,
									getSharedPreferences().getInt(
											Constants.KEY_LESSON_PROGRESS_LW
													.concat(learningLanguage), 0))
									.commit();
							getSharedPreferences().edit().putInt(
									Constants.KEY_STEPS_PROGRESS,
									getSharedPreferences().getInt(
											Constants.KEY_STEPS_PROGRESS_LW
													.concat(learningLanguage), 0))
									.commit();

							getActivity()
									.downloadAndUnzipRequiredLessonFiles(learningLanguage);
							showLanguageSavedAlert();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			// The icon size is 1.5 times the text_size_3 dimension, truncated to whole pixels; for
			// example 20 px gives 30 px. The save icon and both spinner arrows use this size.
			int padding = (int) (getActivity().getResources()
					.getDimensionPixelSize(R.dimen.text_size_3) * 1.5F);
			Bitmap saveIcon = BitmapFactory
					.decodeResource(this.getActivity().getResources(),
							R.drawable.icon_save_language);
			Bitmap resizedImage = ImageUtils.getResizeImage(saveIcon, padding,
					padding);
			buttonSave.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(),resizedImage), null, null, null);



			Bitmap bm = BitmapFactory
					.decodeResource(this.getActivity().getResources(),
							R.drawable.spinner_arrow);
			// A single resized bitmap is shared by both arrow views.
			bm = ImageUtils.getResizeImage(bm, padding, padding);
			ivSpinnerArrowNL.setImageBitmap(bm);
			ivSpinnerArrowLL.setImageBitmap(bm);

			@SuppressWarnings("rawtypes")
			MyAsyncTask asyncTask = new MyAsyncTask() {
				private Exception ex;
				private DialogUtils.SpinnerProgressDialog progressDialog;

				@Override
				public void doInBackground() {
					try {
						// This runs off the UI thread and only builds lists; all view work waits
						// for onPostExecute.
						languages = getActivity().getDatabaseAccessor().getLanguageList();
						// The sorted list is made of new five-element rows, so the formatting
						// below changes those copies and not the rows returned by the database
						// accessor.
						languages = sortLikeWebsite(languages);

						// Rewrites the native name in column 1 for codes whose script has a
						// handler; other codes keep the raw name.
						for (int i = 0; i < languages.size(); i++) {
							if ("AR".equals(languages.get(i)[2])) {

								languages.get(i)[1] = ArabicHandler
										.formatArabic(languages.get(i)[1]);
							} else if ("UR".equals(languages.get(i)[2])) {
								languages.get(i)[1] = UrduHandler
										.formatUrdu2(languages.get(i)[1]);
							} else if ("HE".equals(languages.get(i)[2])) {
								languages.get(i)[1] = HebrewHandler
										.formatHebrew(languages.get(i)[1]);
							} else if ("HI".equals(languages.get(i)[2])) {
								languages.get(i)[1] = HindiHandler
										.formatHindi(languages.get(i)[1]);
							} else if ("BN".equals(languages.get(i)[2])) {
								languages.get(i)[1] = BanglaHandler
										.formatBangla(languages.get(i)[1]);
							} else if ("MR".equals(languages.get(i)[2])) {
								languages.get(i)[1] = MarathiHandler
										.formatMarathi(languages.get(i)[1]);
							} else if ("TE".equals(languages.get(i)[2])) {
								languages.get(i)[1] = TeluguHandler
										.format(languages.get(i)[1]);
							}

						}

						// Formats the display name in column 3 using column 4, which is the
						// language that name is written in and not the row's own code. The
						// separator row is skipped.
						for (int i = 0; i < languages.size(); i++) {
							final String[] row = languages.get(i);
							if (!"--".equals(row[2]))
								row[3] = formatForScript(row[3], row[4]);
						}

						// In monolingual mode the first "ALL" row is moved into languageCode and
						// languageName. Every remaining row that isSameLanguage treats as "ALL" is
						// then removed, walking backwards so the removals do not shift indexes
						// still to be visited.
						if (Constants.IS_MONOLINGUAL) {
							for (int i = 0; i < languages.size(); i++) {
								if ("ALL".equals(languages.get(i)[2])) {
									languageCode = languages.get(i)[2];
									languageName = languages.get(i)[1];
									languages.remove(i);
									break;
								}
							}
							for (int i = languages.size() - 1; i >= 0; i--) {
								if (Utils.isSameLanguage("ALL",
										languages.get(i)[2]))
									languages.remove(i);
							}
						}

					} catch (Exception ex) {
						ex.printStackTrace();
						this.ex = ex;
					}
				}

				@Override
				public void onPostExecute() {
					try {
						// The adapter is set only now because getCount reads languages, which has
						// only just been filled.
						spinnerNativeLanguage.setAdapter(adapter);
						spinnerNativeLanguage
								.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
									@Override
									public void onItemSelected(
											AdapterView<?> parent, View view,
											int pos, long id) {
										try {
											// Picking the separator leaves both indexes as they
											// were.
											if (isSeparator(pos))
												return;
											// The previous speaking index is passed on so
											// updateLearningLanguages can offer the old speaking
											// language as the new learning language when the user
											// picks the current learning language as speaking.
											int previousSelectedIndex = speakingLanguageIndex;
											speakingLanguageIndex = pos;
											updateLearningLanguages(previousSelectedIndex);
										} catch (Exception e) {
											e.printStackTrace();
										}

									}

									@Override
									public void onNothingSelected(
											AdapterView<?> parent) {

									}
								});

						// Fills the learning list before its adapter is attached;
						// updateLearningLanguages below then filters it.
						learningLanguages.addAll(languages);

						spinnerLearnigLanguage.setAdapter(learningAdapter);

						spinnerLearnigLanguage
								.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
									@Override
									public void onItemSelected(
											AdapterView<?> parent, View view,
											int pos, long id) {
										try {
											// The position is mapped back to languages by
											// identity, because learningLanguageIndex must stay a
											// position in the full list.
											if (pos >= learningLanguages.size()
													|| "--"
															.equals(learningLanguages
																	.get(pos)[2]))
												return;
											learningLanguageIndex = languages
													.indexOf(learningLanguages
															.get(pos));

											String learningLanguageCode = languages.get(learningLanguageIndex)[2];

											ivBannerLogo
													.setImageResource(Utils.getBannerResourceID(learningLanguageCode));

										} catch (Exception e) {
											e.printStackTrace();
										}
									}

									@Override
									public void onNothingSelected(
											AdapterView<?> parent) {

									}
								});

						// Picks the default speaking language from the device locale, for example
						// "pt" with country "BR" gives "PX".
						String deviceLanguageCode = getDeviceLanguageCode();

						String systemLanguage = deviceLanguageCode;

						int index = 0;
						int englishLanguageIndex = 0;
						int hispanicLanguageIndex = 0;
						int selectedIndex = -1;

						// The English and Spanish positions stay 0 if those codes are missing, so
						// the fallbacks below then point at the first row.
						for (String[] language : languages) {
							if (language[2].equals("EN"))
								englishLanguageIndex = index;
							else if (language[2].equals("ES"))
								hispanicLanguageIndex = index;
							if (language[2].equals(systemLanguage))
								selectedIndex = index;
							index++;
						}

						// When the device language is not in the list, English becomes the
						// speaking language.
						if (selectedIndex == -1)
							selectedIndex = englishLanguageIndex;

						spinnerNativeLanguage.setSelection(selectedIndex);

						speakingLanguageIndex = selectedIndex;
						// The default learning language is Spanish when English is spoken, and
						// English otherwise.
						learningLanguageIndex = selectedIndex == englishLanguageIndex ? hispanicLanguageIndex
								: englishLanguageIndex;

						// The selection is passed as the fallback position so the learning list is
						// filtered against the default speaking language right away.
						updateLearningLanguages(selectedIndex);

					} catch (Exception e) {
						e.printStackTrace();
						this.ex = e;
					}
					// The progress dialog is dismissed whether the load succeeded or not, and an
					// error from either phase is then shown once.
					if (progressDialog != null)
						progressDialog.dismiss();
					if (ex != null) {
						DialogUtils.showAlertMessage(getActivity(),
								Utils.getException(ex));
					}
				}

				@Override
				public void onPreExecute() {
					try {
						// A dialog that fails to show leaves progressDialog null, and
						// onPostExecute checks for that before dismissing.
						progressDialog = DialogUtils
								.getProgressDialog(getActivity());
						progressDialog.show();
					} catch (Exception e) {
					}
				}
			};
			asyncTask.start();

		} catch (Exception e) {
			e.printStackTrace();
			DialogUtils.showAlertMessage(getActivity(), Utils.getException(e));
		}
	}

	/**
	 * Rebuilds the learning language list without the speaking language and
	 * keeps or picks a valid learning language selection.
	 *
	 * @param selectedPos
	 *            The position tried when the current learning language is no
	 *            longer available.
	 */
	private void updateLearningLanguages(final int selectedPos) {
		// In monolingual mode the list is just refilled, with no filtering and no change to the
		// selected learning language.
		learningLanguages.clear();
		if (Constants.IS_MONOLINGUAL) {
			learningLanguages.addAll(languages);
			learningAdapter.notifyDataSetChanged();
			spinnerLearnigLanguage.setSelection(learningLanguageIndex);
			return;
		}

		// Drops every row that isSameLanguage matches with the speaking code, so the learning
		// spinner cannot offer the speaking language.
		final String selectedLanguaged = languages.get(speakingLanguageIndex)[2];
		for (final String[] language : languages) {
			if (!Utils.isSameLanguage(language[2], selectedLanguaged)) {
				learningLanguages.add(language);
			}
		}

		// The current learning row is kept if it survived the filter. Otherwise the order of
		// preference is the row at selectedPos, then the first English row, then the first Spanish
		// row, and last the first row of the list. For example, speaking EN and learning ES, then
		// choosing ES as speaking, removes ES; selectedPos is the old EN index, so learning
		// becomes EN.
		String[] selected = languages.get(learningLanguageIndex), newSelection = selected;
		// contains compares arrays by identity, which works because learningLanguages holds the
		// very row objects from languages.
		if (!learningLanguages.contains(selected)) {
			newSelection = languages.get(selectedPos);
			if (!learningLanguages.contains(newSelection)) {
				newSelection = null;
				for (final String code : new String[] { "EN", "ES" }) {
					for (final String[] language : learningLanguages) {
						if (newSelection == null && code.equals(language[2])) {
							newSelection = language;
						}
					}
			}
			}
			if (newSelection == null)
				newSelection = learningLanguages.get(0);
			// The banner changes only when the selection had to change; a kept selection already
			// shows the right banner.
			learningLanguageIndex = languages.indexOf(newSelection);
			ivBannerLogo.setImageResource(Utils
					.getBannerResourceID(newSelection[2]));
		}

			learningAdapter.notifyDataSetChanged();
		// The spinner position is looked up in the filtered list, which after filtering can differ
		// from the position in languages.
		spinnerLearnigLanguage.setSelection(learningLanguages
				.indexOf(newSelection));
	}

	/**
	 * Sorts the given languages with the "popular" languages on top and the
	 * other languages following, each group ordered by the language name in the
	 * device language.
	 *
	 * @param languages
	 *            The language list to sort.
	 * @return The sorted list.
	 */
	private List<String[]> sortLikeWebsite(List<String[]> languages) {
		// Builds new rows in which column 3 is a name to sort and show. That name is the
		// language's name in the device language when the database has one, and otherwise the
		// row's own native name, with column 4 then set to the row's own code.
		String languageUsedForNames = getDeviceLanguageCode();
		Locale localeUsedForSorting = getDeviceLocale();
		Map<String, String> languageNamesInDeviceLanguage = getActivity()
				.getDatabaseAccessor().getLanguageNames(languageUsedForNames);

		// When the database has no names for the device language, English names and English
		// collation are used for every row.
		if (languageNamesInDeviceLanguage.isEmpty()) {
			languageUsedForNames = "EN";
			languageNamesInDeviceLanguage = getActivity()
					.getDatabaseAccessor().getLanguageNames(
							languageUsedForNames);
			localeUsedForSorting = Locale.ENGLISH;
		}

		List<String[]> topLanguages = new ArrayList<String[]>();
		List<String[]> restOfLanguages = new ArrayList<String[]>();

		for (String[] language : languages) {
			String languageCode = language[2];
			String deviceLanguageName = languageNamesInDeviceLanguage
					.get(languageCode);
			String languageUsedForNameActual = languageUsedForNames;
			if (deviceLanguageName == null) {
				deviceLanguageName = language[1];
				languageUsedForNameActual = languageCode;
			}
			String[] languageClone = new String[] { language[0], language[1],
					language[2], deviceLanguageName,
					languageUsedForNameActual };
			if (TOP_LANGUAGE_CODES.contains(languageCode)) {
				topLanguages.add(languageClone);
			} else {
				restOfLanguages.add(languageClone);
			}
		}
		final Collator collator = Collator.getInstance(localeUsedForSorting);
		// SECONDARY strength makes case differences count as equal while accents still count.
		collator.setStrength(Collator.SECONDARY);

		final Comparator<String[]> comparator = new Comparator<String[]>() {
			@Override
			public int compare(final String[] lang1, final String[] lang2) {
				return collator.compare(lang1[3], lang2[3]);
			}
		};

		Collections.sort(topLanguages, comparator);
		Collections.sort(restOfLanguages, comparator);

		List<String[]> result = new ArrayList<String[]>(topLanguages);
		// The separator is added only when both groups have rows, so a list from one group only
		// has no "--" row.
		if (!topLanguages.isEmpty() && !restOfLanguages.isEmpty()) {
			result.add(new String[] { "", "", "--", "", "" });
		}
		result.addAll(restOfLanguages);

		return result;
	}

	/**
	 * Checks a position in languages, the list that both selection indexes refer to, not a
	 * position in the learning spinner. Out-of-range positions count as not a separator.
	 */
	private boolean isSeparator(final int itemPos) {
		return languages != null
				&& itemPos >= 0
				&& itemPos < languages.size()
				&& "--".equals(languages.get(itemPos)[2]);
	}

	/**
	 * Returns the text unchanged for a null argument or for any code without a handler.
	 */
	private static String formatForScript(final String text, final String langCode) {
		if (text == null || langCode == null)
			return text;
		if ("AR".equals(langCode))
			return ArabicHandler.formatArabic(text);
		else if ("UR".equals(langCode))
			return UrduHandler.formatUrdu2(text);
		else if ("HE".equals(langCode))
			return HebrewHandler.formatHebrew(text);
		else if ("HI".equals(langCode))
			return HindiHandler.formatHindi(text);
		else if ("BN".equals(langCode))
			return BanglaHandler.formatBangla(text);
		else if ("MR".equals(langCode))
			return MarathiHandler.formatMarathi(text);
		else if ("TE".equals(langCode))
			return TeluguHandler.format(text);
		else
			return text;
	}

	/**
	 * Maps a locale to the codes used in the language table. Old and new ISO forms are merged, so
	 * "iw" or "he" gives "HE" and "in" or "id" gives "ID". Spanish gives "MX" only for country MX;
	 * other Spanish countries fall through to "ES". Any unlisted language is just upper-cased, for
	 * example "fr" gives "FR".
	 */
	private static String getDeviceLanguageCode() {
		final Locale locale = getDeviceLocale();
		final String deviceLanguageCode = locale.getLanguage().toLowerCase(
				Locale.ENGLISH);
		final String deviceCountry = locale.getCountry().toUpperCase(
				Locale.ENGLISH);
		if ("pt".equals(deviceLanguageCode)) {
			if ("BR".equals(deviceCountry)) {
				return "PX";
			}
			return "PT";
		} else if ("es".equals(deviceLanguageCode)) {
			if ("MX".equals(deviceCountry)) {
				return "MX";
			}
		} else if ("iw".equals(deviceLanguageCode)
				|| "he".equals(deviceLanguageCode)) {
			return "HE";
		} else if ("in".equals(deviceLanguageCode)
				|| "id".equals(deviceLanguageCode)) {
			return "ID";
		} else if ("nb".equals(deviceLanguageCode)
				|| "no".equals(deviceLanguageCode)) {
			return "NO";
		} else if ("fil".equals(deviceLanguageCode)
				|| "tl".equals(deviceLanguageCode)) {
			return "TL";
		} else if ("ady".equals(deviceLanguageCode)) {
			return "AD";
		} else if ("kmr".equals(deviceLanguageCode)
				|| "ku".equals(deviceLanguageCode)) {
			return "KU";
		}
		return deviceLanguageCode.toUpperCase(Locale.ENGLISH);
	}

	/**
	 * @return The first locale of the default locale list, or the default
	 *         locale if that can't be read.
	 */
	private static Locale getDeviceLocale() {
		try {
			return LocaleList.getDefault().get(0);
		} catch (final Exception ex) {
			ex.printStackTrace();
			return Locale.getDefault();
		}
	}

	/**
	 * One adapter class serves both spinners, and isLearning decides which shared list it reads,
	 * so the outer class must notify the right instance after changing a list.
	 */
	public class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context context;
		private final boolean isLearning;

		public EfficientAdapter(Context context, boolean isLearning) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
			this.context = context;
			this.isLearning = isLearning;
		}

		public EfficientAdapter(Context context) {
			this(context, false);
		}

		/**
		 * @return The learning language list for the learning adapter, the
		 *         full language list otherwise.
		 */
		private List<String[]> rows() {
			if (isLearning)
				return learningLanguages;
			return languages;
		}

		/**
		 * The number of items in the list is the number of rows.
		 *
		 * @see android.widget.ListAdapter#getCount()
		 */
		public int getCount() {
			// rows() is called again on each use, so a reassigned languages field is picked up
			// without making a new adapter.
			if (rows() != null)
				return rows().size();
			return 0;
		}

		/**
		 * Returns the language name of the row.
		 *
		 * @see android.widget.ListAdapter#getItem(int)
		 */
		public Object getItem(int position) {
			// The item is the native name in column 1, while the row view shows the name in column
			// 3.
			if (rows() != null)
				return rows().get(position)[1];
			return null;
		}

		/**
		 * @see android.widget.ListAdapter#getItemId(int)
		 */
		public long getItemId(int position) {
			// Every row reports id 0, so the spinner listeners above work with positions and never
			// with ids.
			return 0;
		}

		public class ViewHolder {
			ImageView imageView;
			TextView languageCode;
			TextView languageName;
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Returning false makes the list ask isEnabled for each row, which is how the
			// separator becomes unselectable.
			return false;
		}

		@Override
		public boolean isEnabled(final int position) {
			return !this.isSeparatorRow(position);
		}

		private boolean isSeparatorRow(final int position) {
			final List<String[]> rows = this.rows();
			return rows != null
					&& position >= 0
					&& position < rows.size()
					&& "--".equals(rows.get(position)[2]);
		}

		/**
		 * Reuses a recycled view only if it is tagged "--", because row views carry a ViewHolder
		 * tag instead. The horizontal padding is 8 dp and the vertical padding 6 dp, and the line
		 * is at least 1 px tall; for example density 0.75 gives 1 px and density 2 gives 2 px.
		 */
		private View getSeparatorView(final View view) {
			if (view != null && "--".equals(view.getTag()))
				return view;

			final float scale = this.context.getResources()
					.getDisplayMetrics().density;
			final FrameLayout result = new FrameLayout(this.context);
			final int paddingB = (int) (8f * scale);
			final int paddingA = (int) (6f * scale);
			result.setPadding(paddingB, paddingA, paddingB, paddingA);

			final View divider = new View(this.context);
			divider.setBackgroundColor(0xFFB0B0B0);

			final int height = Math.max(1, (int) scale);
			result.addView(divider, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, height));
			result.setTag("--");
			return result;
		}

		/**
		 * Make a view to hold each row.
		 *
		 * @see android.widget.ListAdapter#getView(int, android.view.View,
		 *      android.view.ViewGroup)
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			// A ViewHolder keeps references to children views to avoid
			// unneccessary calls
			// to findViewById() on each row.
			ViewHolder holder;

			// Separators are handled before the holder logic, since their views have no
			// ViewHolder.
			if (this.isSeparatorRow(position))
				return this.getSeparatorView(convertView);
			// A recycled view holding a ViewHolder is reused; otherwise a new
			// row view is inflated.
			if (convertView == null
					|| !(convertView.getTag() instanceof ViewHolder)) {
				convertView = mInflater.inflate(
						R.layout.rd_lan_list_content, null);

				// Creates a ViewHolder and store references to the children
				// views
				// we want to bind data to.
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.flag_image);
				holder.languageCode = (TextView) convertView
						.findViewById(R.id.language_code_label);
				holder.languageName = (TextView) convertView
						.findViewById(R.id.language_label);
				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the TextView
				// and the ImageView.
				holder = (ViewHolder) convertView.getTag();
			}

			// Flags are raw resources named after the lower-cased code, for example "DE" looks up
			// raw "de". A missing resource returns id 0 and clears the image, so a recycled view
			// does not keep an old flag.
			String icode = rows().get(position)[2].toLowerCase(Locale.ENGLISH);

			int resource_id = context.getResources().getIdentifier(icode, "raw",
					context.getClass().getPackage().getName());
			if (resource_id != 0) {
				Bitmap image = BitmapFactory.decodeResource(context
						.getResources(), resource_id);
				holder.imageView.setImageBitmap(image);
			} else {
				holder.imageView.setImageDrawable(null);
			}

			// The typeface follows column 4, the language the shown name is written in, not the
			// row's own language.
			holder.languageName.setTypeface(Utils.getTypeface(context,
					rows().get(position)[4]));
			holder.languageCode.setVisibility(View.GONE);
			holder.languageName
					.setText(rows().get(position)[3]);
			// The background depends on the row position and the list size, so it is set again on
			// every bind.
			Utils.initListItemBackground(convertView, position,
					rows().size(), false);
			holder.languageCode.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, size);
			holder.languageName.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, size);


			return convertView;
		}

	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		try {
			// Only the font factor key causes a change here; changes to any other preference are
			// ignored.
			if (Constants.KEY_FONT_FACTOR_OTHETRS.equals(key)) {
				float font_factor = this.getActivity()
						.getOtherTextFontSizeFactor();
				titleTextView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, textSize2 * font_factor);
				tvWantToLeanr.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, textSize2 * font_factor);
				tvISpeak.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, textSize2 * font_factor);

				// Rows read size when rebound, so both spinners are refreshed to apply the new size.
				size = textSize3 * font_factor;
				adapter.notifyDataSetChanged();
				learningAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The main menu is pushed only after the user dismisses the alert, and it clears the stack so
	 * this screen is not kept behind it.
	 */
	private void showLanguageSavedAlert() {
		try {
			DialogUtils.showAlertMessage(getActivity(),
					getString(R.string.language_selection_saved),
					new DialogUtils.OnDialogButtonClickListener() {

						@Override
						public void onClick(Dialog dialog) {
							dialog.dismiss();
							try {
								Bundle args = new Bundle();
								args.putString(
										Constants.KEY_USERS_SELECTED_LANGUAGE_ID,
										userSelectedLanguageId);
								pushViewControllerClearingAll(new MainMenuViewController(
										getTabRootManager(), args));
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The banner weight follows orientation, 35 in landscape and 70 in portrait. The two container
	 * weights are read again from integer resources, which can take different values per
	 * configuration.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			LayoutParams layoutParams = ivBannerLogo.getLayoutParams();
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				((LinearLayout.LayoutParams) layoutParams).weight = 35.0f;
				ivBannerLogo.setLayoutParams(layoutParams );
				
			} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				((LinearLayout.LayoutParams) layoutParams).weight = 70.0f;
				ivBannerLogo.setLayoutParams(layoutParams );
			}
			
			layoutParams = mainViewContainer.getLayoutParams();
			((LinearLayout.LayoutParams) layoutParams).weight = getResources()
					.getInteger(R.integer.choose_language_hori);
			mainViewContainer.setLayoutParams(layoutParams);


			layoutParams = mainView.getLayoutParams();
			((LinearLayout.LayoutParams) layoutParams).weight = getResources()
					.getInteger(R.integer.choose_language_verti);
			mainView.setLayoutParams(layoutParams);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
