package mobi.telrovo.viewcontrollers;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;
import com.android.utils.DialogUtils;
import com.android.utils.FileUtils;
import com.android.utils.ImageUtils;
import com.android.utils.StringUtils;
import com.android.utils.Utils;
import com.bappi.utils.MyAsyncTask;
import com.custom.tab.AbstractViewController;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import mobi.telrovo.fiftylanguages.AudioListener;
import mobi.telrovo.fiftylanguages.R;

public class StepsViewController extends AbstractViewController implements
		AudioListener {

	private List<ListItemS> itemsStepS1 = new ArrayList<>();
	private ViewFlipper viewFlipperSteps;
	private TextView tvStepsCircle;
	private TextView tvStepsInst1;

	// step 9 start
	private String nativeLanguageCode;
	private String targetLanguageCode;
	private int[] charReplacingPositionsS9;
	private String originalTargetTextS9;
	private int currentCursorPositionS9;

	private TextView tvTopS9;
	private TextView tvTransliterationS9;
	private TextView tvBottomS9;
	// step 9 end

	// Showing Step-9
	private void showStepS9() {
		try {
			tvStepsCircle.setText("9");
			tvStepsInst1.setText(getString(R.string.text_1_step_s9));
			// ViewFlipper children are zero-based, so step 9 is child 8.
			viewFlipperSteps.setDisplayedChild(8);
			List<ListItemS> tempItemsStepS9 = new ArrayList<ListItemS>();
			for (int i = 0; i < 3; i++) {
				// Only the first three sentences are considered, so itemsStepS1 must hold at least
				// three. With fewer, get(i) throws and the catch below shows a toast. Only
				// sentences longer than five characters qualify.
				if (itemsStepS1.get(i).label1.length() > 5) {
					tempItemsStepS9.add(itemsStepS1.get(i));
				}
			}

			if (tempItemsStepS9.size() > 0) {
				// Math.random() is below 1, so the index runs from 0 to size - 1. With two
				// candidates, 0.99 * 2 gives 1.
				ListItemS item = tempItemsStepS9.get(
						(int) (Math.random() * tempItemsStepS9.size()));

				tvTopS9.setText(StringUtils.getFormattedString(item.label2,
						nativeLanguageCode));
				originalTargetTextS9 = StringUtils.getFormattedString(item.label1,
						targetLanguageCode);
				// The cursor is reset for each new sentence before the bottom text is built from
				// it.
				currentCursorPositionS9 = 0;
				charReplacingPositionsS9 = Utils.getWrittenTestPostions(
						originalTargetTextS9, 3, 7);

				String targetText = originalTargetTextS9;
				StringBuilder sbInstS9 = new StringBuilder(targetText);
				List<String> sortedLetters = new ArrayList<String>();
				// Each position is passed to charAt, so every value from getWrittenTestPostions
				// must lie inside originalTargetTextS9.
				for (int i : charReplacingPositionsS9) {
					sortedLetters.add(sbInstS9.charAt(i) + "");
				}
				// Sorting puts the letter buttons in alphabetical order, not in the order the
				// letters appear in the text.
				Collections.sort(sortedLetters);
				String[] stringArray = new String[sortedLetters.size()];
				for (int i = 0; i < sortedLetters.size(); i++) {
					stringArray[i] = sortedLetters.get(i);
				}
				setButtonsS9(stringArray);
				tvBottomS9.setText(getSpinnableS9(originalTargetTextS9,
						currentCursorPositionS9, charReplacingPositionsS9));

				if (item.labelTr != null && item.labelTr.length() > 0) {
					// INVISIBLE hides the transliteration but keeps its space in the layout. GONE
					// drops the space when there is no transliteration.
					tvTransliterationS9.setVisibility(View.INVISIBLE);
					tvTransliterationS9.setText(item.labelTr);
				} else {
					tvTransliterationS9.setVisibility(View.GONE);
				}

				showStepAlertMessage(true, 9);
			} else {
				onFinishedSentences();
			}
		} catch (Exception e) {
			DialogUtils.showToast(getActivity(), e.getMessage(),
					Toast.LENGTH_LONG);
		}
	}

	private void showStepV1() {
		try {
			new MyAsyncTask() {
				private DialogUtils.SpinnerProgressDialog spinnerProgressDialog;

				@Override
				public void doInBackground() {
					try {
						// Each lesson spans 16 word ids and each vocabulary step spans 4. Lesson 2
						// with step index 1 gives 36, so the ids "37,38,39,40" are requested.
						int vocabularyIndex1 = getCurrentLesson()
								* 16 + getVocabularyStepIndex(getCurrentStep())
								* 4;
						List<String[]> result = getActivity()
								.getDatabaseAccessor()
								.getStepsVocabularyRandomWords(
										String.format(
												Locale.ENGLISH,
												"%d,%d,%d,%d",
												(vocabularyIndex1 + 1),
												(vocabularyIndex1 + 2),
												(vocabularyIndex1 + 3),
												(vocabularyIndex1 + 4)),
										targetLanguageCode, nativeLanguageCode,
										4);
						itemsStepV1.clear();
						for (int i = 0, size = result.size(); i < size; i++) {
							itemsStepV1.add(new ListItemV(i, result.get(i),
									false, false, false));
						}
					} catch (Exception e) {
						// Failures here are only logged. itemsStepV1 is then left empty or short,
						// so the get(3) calls in onPostExecute throw, which dismisses the dialog
						// and shows a toast.
						e.printStackTrace();
					}
				}

				@Override
				public void onPostExecute() {
					try {
						ivTick1V1.setVisibility(View.INVISIBLE);
						ivTick2V1.setVisibility(View.INVISIBLE);
						ivTick3V1.setVisibility(View.INVISIBLE);
						ivTick4V1.setVisibility(View.INVISIBLE);

						tv11V1.setText(itemsStepV1.get(0).data[3]);
						tv12V1.setText(itemsStepV1.get(0).data[1]);
						tv21V1.setText(itemsStepV1.get(1).data[3]);
						tv22V1.setText(itemsStepV1.get(1).data[1]);
						tv31V1.setText(itemsStepV1.get(2).data[3]);
						tv32V1.setText(itemsStepV1.get(2).data[1]);
						tv41V1.setText(itemsStepV1.get(3).data[3]);
						tv42V1.setText(itemsStepV1.get(3).data[1]);

						// The third text line is shown only when all four items have one, so the
						// rows stay alike. One missing value hides it for all four.
						if (itemsStepV1.get(0).data[4] != null && itemsStepV1.get(0).data[4].length() > 0 &&
							itemsStepV1.get(1).data[4] != null && itemsStepV1.get(1).data[4].length() > 0 &&
							itemsStepV1.get(2).data[4] != null && itemsStepV1.get(2).data[4].length() > 0 &&
							itemsStepV1.get(3).data[4] != null && itemsStepV1.get(3).data[4].length() > 0) {
							
							tv13V1.setText(itemsStepV1.get(0).data[4]);
							tv23V1.setText(itemsStepV1.get(1).data[4]);
							tv33V1.setText(itemsStepV1.get(2).data[4]);
							tv43V1.setText(itemsStepV1.get(3).data[4]);
							
							tv13V1.setVisibility(View.VISIBLE);
							tv23V1.setVisibility(View.VISIBLE);
							tv33V1.setVisibility(View.VISIBLE);
							tv43V1.setVisibility(View.VISIBLE);
						} else {
							tv13V1.setVisibility(View.GONE);
							tv23V1.setVisibility(View.GONE);
							tv33V1.setVisibility(View.GONE);
							tv43V1.setVisibility(View.GONE);
						}

						ImageUtils.setBitmap(iv1V1, FileUtils.getFiftyLangFile(
								getActivity(), "VOCAB",
								"vocab_" + itemsStepV1.get(0).data[2]),
								getImageDimen());
						ImageUtils.setBitmap(iv2V1, FileUtils.getFiftyLangFile(
								getActivity(), "VOCAB",
								"vocab_" + itemsStepV1.get(1).data[2]),
								getImageDimen());
						ImageUtils.setBitmap(iv3V1, FileUtils.getFiftyLangFile(
								getActivity(), "VOCAB",
								"vocab_" + itemsStepV1.get(2).data[2]),
								getImageDimen());
						ImageUtils.setBitmap(iv4V1, FileUtils.getFiftyLangFile(
								getActivity(), "VOCAB",
								"vocab_" + itemsStepV1.get(3).data[2]),
								getImageDimen());

						rl1V1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								try {
									setIsActionPerformend(true);
									ivTick1V1.setVisibility(View.VISIBLE);
									// A tick stays visible once set, so Continue is enabled only
									// after all four rows have been tapped at least once, and only
									// while it is still disabled.
									if (!buttonContinue.isEnabled()
											&& ivTick1V1.getVisibility() == View.VISIBLE
											&& ivTick2V1.getVisibility() == View.VISIBLE
											&& ivTick3V1.getVisibility() == View.VISIBLE
											&& ivTick4V1.getVisibility() == View.VISIBLE) {
										invokeEnableContinueButton();
									}
									if (isAudioAvailable()) {
										Utils.playFile(FileUtils
												.getFiftyLangFile(
														getActivity(),
														targetLanguageCode,
														String.format(
																Locale.ENGLISH,
																targetSoundFileFormat,
																Integer.parseInt(itemsStepV1
																		.get(0)
																		.data[0]))),
												getActivity(), new MediaPlayer.OnCompletionListener() {
													@Override
													public void onCompletion(
															MediaPlayer player) {
													}
												});
									}
								} catch (Exception e) {
									DialogUtils.showToast(getActivity(),
											Utils.getException(e),
											Toast.LENGTH_SHORT);
								}
							}
						});

						rl2V1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								try {
									setIsActionPerformend(true);
									ivTick2V1.setVisibility(View.VISIBLE);
									if (!buttonContinue.isEnabled()
											&& ivTick1V1.getVisibility() == View.VISIBLE
											&& ivTick2V1.getVisibility() == View.VISIBLE
											&& ivTick3V1.getVisibility() == View.VISIBLE
											&& ivTick4V1.getVisibility() == View.VISIBLE) {
										invokeEnableContinueButton();
									}
									if (isAudioAvailable()) {
										Utils.playFile(FileUtils
												.getFiftyLangFile(
														getActivity(),
														targetLanguageCode,
														String.format(
																Locale.ENGLISH,
																targetSoundFileFormat,
																Integer.parseInt(itemsStepV1
																		.get(1)
																		.data[0]))),
												getActivity(), new MediaPlayer.OnCompletionListener() {
													@Override
													public void onCompletion(
															MediaPlayer player) {
													}
												});
									}
								} catch (Exception e) {
									DialogUtils.showToast(getActivity(),
											Utils.getException(e),
											Toast.LENGTH_SHORT);
								}
							}
						});

						rl3V1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								try {
									setIsActionPerformend(true);
									ivTick3V1.setVisibility(View.VISIBLE);
									if (!buttonContinue.isEnabled()
											&& ivTick1V1.getVisibility() == View.VISIBLE
											&& ivTick2V1.getVisibility() == View.VISIBLE
											&& ivTick3V1.getVisibility() == View.VISIBLE
											&& ivTick4V1.getVisibility() == View.VISIBLE) {
										invokeEnableContinueButton();
									}
									if (isAudioAvailable()) {
										Utils.playFile(FileUtils
												.getFiftyLangFile(
														getActivity(),
														targetLanguageCode,
														String.format(
																Locale.ENGLISH,
																targetSoundFileFormat,
																Integer.parseInt(itemsStepV1
																		.get(2)
																		.data[0]))),
												getActivity(), new MediaPlayer.OnCompletionListener() {
													@Override
													public void onCompletion(
															MediaPlayer player) {
													}
												});
									}
								} catch (Exception e) {
									DialogUtils.showToast(getActivity(),
											Utils.getException(e),
											Toast.LENGTH_SHORT);
								}
							}
						});

						rl4V1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								try {
									setIsActionPerformend(true);
									ivTick4V1.setVisibility(View.VISIBLE);
									if (!buttonContinue.isEnabled()
											&& ivTick1V1.getVisibility() == View.VISIBLE
											&& ivTick2V1.getVisibility() == View.VISIBLE
											&& ivTick3V1.getVisibility() == View.VISIBLE
											&& ivTick4V1.getVisibility() == View.VISIBLE) {
										invokeEnableContinueButton();
									}
									if (isAudioAvailable()) {
										Utils.playFile(FileUtils
												.getFiftyLangFile(
														getActivity(),
														targetLanguageCode,
														String.format(
																Locale.ENGLISH,
																targetSoundFileFormat,
																Integer.parseInt(itemsStepV1
																		.get(3)
																		.data[0]))),
												getActivity(), new MediaPlayer.OnCompletionListener() {
													@Override
													public void onCompletion(
															MediaPlayer player) {
													}
												});
									}
								} catch (Exception e) {
									DialogUtils.showToast(getActivity(),
											Utils.getException(e),
											Toast.LENGTH_SHORT);
								}
							}
						});
						// The skip count starts from zero for each new round of this step.
						setSkipCount(0);
						tvStepsCircle.setText("1");
						tvStepsInst1.setText(getString(R.string.text_1_step_v1));
						viewFlipperSteps.setDisplayedChild(9);
						spinnerProgressDialog.dismiss();
						showStepAlertMessage(false, 1);
					} catch (Exception e) {
						spinnerProgressDialog.dismiss();
						DialogUtils.showToast(getActivity(), e.getMessage(),
								Toast.LENGTH_LONG);
					}
				}

				@Override
				public void onPreExecute() {
					try {
						// Continue stays disabled until every one of the four rows has been
						// tapped.
						invokeDisableContinueButton();
						spinnerProgressDialog = DialogUtils
								.getProgressDialog(getActivity());
						spinnerProgressDialog.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		} catch (Exception e) {
		}
	}
}
