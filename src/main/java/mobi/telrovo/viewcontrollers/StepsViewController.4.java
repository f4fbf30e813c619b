package mobi.telrovo.viewcontrollers;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.utils.Constants;
import com.android.utils.DialogUtils;
import com.android.utils.Utils;
import com.custom.tab.AbstractViewController;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import mobi.telrovo.fiftylanguages.AudioListener;
import mobi.telrovo.fiftylanguages.R;

public class StepsViewController extends AbstractViewController implements AudioListener {
    /**
     * There is one entry per step of a lesson: true for a sentence step, false for a vocabulary
     * step. currentStep indexes it, so it must stay within 0 to 9. Its length is also the number
     * of steps per lesson in onFinishedSentences. The six true entries, at three files each, fill
     * 18 of a lesson's 20 files.
     */
    private static final boolean[] STEPS_SENTENCES = 
    {true, false, true, false, true, true, false, true, false, true};
    private int[] charReplacingPositionsS9;
    private int[] charReplacingPositionsV8;
    private String correctStringS7;
    private int currentCursorPositionS9;
    private int currentCursorPositionV8;
    private int currentIndexS8;
    private int currentIndexV2;
    private int currentIndexV6;
    private List<String[]> testDataS7;
    private int currentLesson;
    private int currentStep;
    private float buttonTextSizeS7;
    private View mainView;
	private ProgressBar progressBar;
    private ViewFlipper viewFlipperSteps;
	private Button buttonContinue;
    private TextView tvStepsCircle;
    private TextView tvStepsInst1;
	private TextView titleTextView;
    private TextView tvBottomS7;
    private TextView tvBottomS9;
    private TextView tvTransliterationS9;
    private TextView tvBottomV8;
    private TextView tv42V1;
    private TextView tv43V1;
    private ImageView ivTick3V1;
    private ImageView ivTick4V1;
    private ImageView ivTick3V2;
    private ImageView ivTick4V2;
    private ImageView ivTick3V5;
    private ImageView ivTick4V5;
    private ImageView ivTick3V6;
    private ImageView ivTick4V6;
    private ImageView ivTick3V7;
    private ImageView ivTick4V7;
    private View vSemi1V2;
    private View vSemi2V2;
    private View vSemi1V6;
    private View vSemi1V7;
    private ListView lvStepsS1;
    private Bitmap bmIndicatorBlue;
    private float marginMiddelLayoutS7;
    private View containerAllTopItems;

	/**
	 * The displayed child selects what comes next. Children 0 to 7 lead to screens S2 to S9 and
	 * child 8 ends a sentence step. Children 9 to 15 lead to V2 to V8 and child 16 calls onNext16.
	 * Any exception is logged and shown as an alert.
	 */
	private void continueButtonTapped() {
		try {
			if (viewFlipperSteps.getDisplayedChild() == 0) {
				disableContinueButton();
				// Audio from the current screen is stopped before the next one is shown.
				Utils.stopPlaying();
				showStepS2();
				showStepAlertMessage(true, 2);
			} else if (viewFlipperSteps.getDisplayedChild() == 1) {
				disableContinueButton();
				Utils.stopPlaying();
				showStepS3();
				showStepAlertMessage(true, 3);
			} else if (viewFlipperSteps.getDisplayedChild() == 2) {
				disableContinueButton();
				Utils.stopPlaying();
				showStepS4();
				showStepAlertMessage(true, 4);
			} else if (viewFlipperSteps.getDisplayedChild() == 3) {
				disableContinueButton();
				Utils.stopPlaying();
				showStepS5();
				showStepAlertMessage(true, 5);
			} else if (viewFlipperSteps.getDisplayedChild() == 4) {
				disableContinueButton();
				Utils.stopPlaying();
				showStepS6();
				showStepAlertMessage(true, 6);
			} else if (viewFlipperSteps.getDisplayedChild() == 5) {
				disableContinueButton();
				Utils.stopPlaying();
				// Screens S7 to S9 and V8 are shown without the step alert message.
				showStepS7();
			} else if (viewFlipperSteps.getDisplayedChild() == 6) {
				disableContinueButton();
				Utils.stopPlaying();
				showStepS8();
			} else if (viewFlipperSteps.getDisplayedChild() == 7) {
				disableContinueButton();
				Utils.stopPlaying();
				showStepS9();
			} else if (viewFlipperSteps.getDisplayedChild() == 8) {
				onFinishedSentences();
			} else if (viewFlipperSteps.getDisplayedChild() == 9) {
				disableContinueButton();
				Utils.stopPlaying();
				showStepV2();
				showStepAlertMessage(false, 2);
			} else if (viewFlipperSteps.getDisplayedChild() == 10) {
				disableContinueButton();
				Utils.stopPlaying();
				showStepV3();
				showStepAlertMessage(false, 3);
			} else if (viewFlipperSteps.getDisplayedChild() == 11) {
				disableContinueButton();
				Utils.stopPlaying();
				showStepV4();
				showStepAlertMessage(false, 4);
			} else if (viewFlipperSteps.getDisplayedChild() == 12) {
				disableContinueButton();
				Utils.stopPlaying();
				showStepV5();
				showStepAlertMessage(false, 5);
			} else if (viewFlipperSteps.getDisplayedChild() == 13) {
				disableContinueButton();
				Utils.stopPlaying();
				showStepV6();
				showStepAlertMessage(false, 6);
			} else if (viewFlipperSteps.getDisplayedChild() == 14) {
				disableContinueButton();
				Utils.stopPlaying();
				showStepV7();
				showStepAlertMessage(false, 7);
			} else if (viewFlipperSteps.getDisplayedChild() == 15) {
				disableContinueButton();
				Utils.stopPlaying();
				showStepV8();
			} else if (viewFlipperSteps.getDisplayedChild() == 16) {
				onNext16();
			}
		} catch (Exception e) {
			Log.i("DREG", Utils.getException(e));
			DialogUtils.showAlertMessage(getActivity(), Utils.getException(e));
		}
	}

	/**
	 * These static accessors expose the controller's private fields, one getter per field.
	 */
	public static Bitmap getBmIndicatorBlue(StepsViewController controller) {
		return controller.bmIndicatorBlue;
	}

	public static ImageView getIvTick3V1(StepsViewController controller) {
		return controller.ivTick3V1;
	}

	public static TextView getTv42V1(StepsViewController controller) {
		return controller.tv42V1;
	}

	private void decideSentensesOrVocabulary() {
		// currentStep must be 0 to 9 here, or the array access throws.
		if (STEPS_SENTENCES[currentStep]) {
			showStepS1();
		} else {
			showStepV1();
		}
	}

	private void disableContinueButton() throws Exception {
		// When the show_steps_progressbar flag is false, the button is also hidden, and
		// enableContinueButton brings it back.
		buttonContinue.setEnabled(false);
		if (!getResources().getBoolean(R.bool.show_steps_progressbar))
			buttonContinue.setVisibility(View.GONE);
	}

	public static Button getButtonContinue(StepsViewController controller) {
		return controller.buttonContinue;
	}

	public static ImageView getIvTick3V2(StepsViewController controller) {
		return controller.ivTick3V2;
	}

	public static TextView getTv43V1(StepsViewController controller) {
		return controller.tv43V1;
	}

	private void enableContinueButton() throws Exception {
		buttonContinue.setEnabled(true);
		if (!getResources().getBoolean(R.bool.show_steps_progressbar)) {
			// The button is enabled at once but only becomes visible 1000 ms later.
			mainView.postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						buttonContinue.setVisibility(View.VISIBLE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 1000);
		}
	}

	public static float getButtonTextSizeS7(StepsViewController controller) {
		return controller.buttonTextSizeS7;
	}

	public static ImageView getIvTick3V5(StepsViewController controller) {
		return controller.ivTick3V5;
	}

	public static TextView getTvBottomS7(StepsViewController controller) {
		return controller.tvBottomS7;
	}

	public static int[] getCharReplacingPositionsS9(StepsViewController controller) {
		return controller.charReplacingPositionsS9;
	}

	public static ImageView getIvTick3V6(StepsViewController controller) {
		return controller.ivTick3V6;
	}

	public static TextView getTvBottomS9(StepsViewController controller) {
		return controller.tvBottomS9;
	}

	private Bitmap getBitmapFromResourceID(int resourceId) {
		try {
			// This returns null when decoding fails or throws, so callers must handle a null
			// bitmap.
			return BitmapFactory.decodeResource(getActivity().getResources(), resourceId);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// Each lesson spans 20 files, each sentence step 3 of them
	private int getFileIndexConsideringStep(int offset) {
		// Two files lead each lesson, then come three per sentence step, and offset picks one of
		// those three. Example: lesson 2, step 4 (sentence index 2), offset 1 gives 40 + 2 + 6 + 1
		// = 49.
		return currentLesson * 20 + 2 + getSentenceIndex(currentStep) * 3 + offset;
	}

	private int getResourceID(String name) {
		// This looks up a raw resource by name under the package of the activity's class.
		// getIdentifier returns 0 when no resource matches.
		return getActivity().getResources().getIdentifier(name, "raw", getActivity().getClass().getPackage().getName());
	}

	// Position of the given step among the sentence steps
	private int getSentenceIndex(int step) {
		// Starting at -1 turns the count of sentence steps up to and including step into a 0-based
		// index, so step 4 (steps 0, 2, 4) gives 2. A vocabulary step gives the index of the last
		// sentence step before it, and a step above 9 throws.
		int index = -1;
		for (int position = 0; position <= step; position++) {
			if (STEPS_SENTENCES[position]) {
				index++;
			}
		}
		return index;
	}

	// Masks the characters still to be typed and highlights the current one
	private Spannable getSpinnableS9(String text, int currentPosition, int[] positions) {
		Spannable spannable = null;
		try {
			// Each masked character is replaced by a single "_", so the length never changes and
			// every position stays valid. Example: "hello" with positions {1, 3} and
			// currentPosition 0 gives "h_l_o" with index 1 highlighted.
			StringBuilder builder = new StringBuilder(text);
			int length = positions.length;
			for (int index = currentPosition; index < length; index++) {
				int charPosition = positions[index];
				builder.replace(charPosition, charPosition + 1, "_");
			}
			spannable = new SpannableString(builder.toString());
			TextAppearanceSpan span = new TextAppearanceSpan(getActivity(), R.style.written_test_red);
			// currentPosition must be below positions.length. Otherwise this throws after the
			// masked text is built, and that text is returned unstyled. A failure before this
			// point returns null.
			int highlighted = positions[currentPosition];
			spannable.setSpan(span, highlighted, highlighted + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			return spannable;
		} catch (Exception e) {
			DialogUtils.showToast(getActivity(), e.getMessage(), 1);
			return spannable;
		}
	}

	// Position of the given step among the vocabulary steps
	private int getVocabularyIndex(int step) {
		// Starting at -1 gives a 0-based index, so step 6 (steps 1, 3, 6) gives 2. Step 0 gives -1
		// because it is a sentence step.
		int index = -1;
		for (int position = 0; position <= step; position++) {
			if (!STEPS_SENTENCES[position]) {
				index++;
			}
		}
		return index;
	}

	public static int[] getCharReplacingPositionsV8(StepsViewController controller) {
		return controller.charReplacingPositionsV8;
	}

	public static ImageView getIvTick3V7(StepsViewController controller) {
		return controller.ivTick3V7;
	}

	public static TextView getTvBottomV8(StepsViewController controller) {
		return controller.tvBottomV8;
	}

	public static View getContainerAllTopItems(StepsViewController controller) {
		return controller.containerAllTopItems;
	}

	public static ImageView getIvTick4V1(StepsViewController controller) {
		return controller.ivTick4V1;
	}

	public static TextView getTvStepsCircle(StepsViewController controller) {
		return controller.tvStepsCircle;
	}

	public static String getCorrectStringS7(StepsViewController controller) {
		return controller.correctStringS7;
	}

	public static ImageView getIvTick4V2(StepsViewController controller) {
		return controller.ivTick4V2;
	}

	public static TextView getTvStepsInst1(StepsViewController controller) {
		return controller.tvStepsInst1;
	}

	public static int getCurrentCursorPositionS9(StepsViewController controller) {
		return controller.currentCursorPositionS9;
	}

	public static ImageView getIvTick4V5(StepsViewController controller) {
		return controller.ivTick4V5;
	}

	public static TextView getTvTransliterationS9(StepsViewController controller) {
		return controller.tvTransliterationS9;
	}

	public static int getCurrentCursorPositionV8(StepsViewController controller) {
		return controller.currentCursorPositionV8;
	}

	public static ImageView getIvTick4V6(StepsViewController controller) {
		return controller.ivTick4V6;
	}

	public static View getVSemi1V2(StepsViewController controller) {
		return controller.vSemi1V2;
	}

	// Fills the list with random words of the given length; the filters are relaxed after repeated attempts
	private boolean loadTextStringsS7(List<String> strings, int length, int count, boolean upperCase) {
		int attempts = 0;
		try {
			// The filters loosen with the pass count. Passes 0 to 20 need the given length and a
			// matching case of the first letter, passes 21 to 40 only the length, and later passes
			// take any word. Duplicates are never added.
			while (strings.size() < count) {
				List<String[]> testDataS7 = this.testDataS7;
				// Math.random() is below 1, so the index stays below size(). An empty testDataS7
				// throws here, and the method shows the error and returns false.
				String[] words = testDataS7.get((int) (testDataS7.size() * Math.random()));
				for (int index = 0; index < words.length; index++) {
					if (strings.size() < count && !strings.contains(words[index])) {
						if (attempts > 40) {
							strings.add(words[index]);
						} else if (attempts > 20 && words[index].length() == length) {
							strings.add(words[index]);
						} else if (words[index].length() == length
								&& Character.isUpperCase(words[index].charAt(0)) == upperCase) {
							strings.add(words[index]);
						}
					}
				}
				// After 61 passes without reaching count it returns false, leaving the words
				// already added in the list.
				if (++attempts > 60) {
					return false;
				}
			}
			return true;
		} catch (Exception e) {
			Log.i("DREG", Utils.getException(e));
			DialogUtils.showAlertMessage(getActivity(), Utils.getException(e));
			return false;
		}
	}

	public static int getCurrentIndexS8(StepsViewController controller) {
		return controller.currentIndexS8;
	}

	public static ImageView getIvTick4V7(StepsViewController controller) {
		return controller.ivTick4V7;
	}

	public static View getVSemi1V6(StepsViewController controller) {
		return controller.vSemi1V6;
	}

	public static int getCurrentIndexV2(StepsViewController controller) {
		return controller.currentIndexV2;
	}

	public static ListView getLvStepsS1(StepsViewController controller) {
		return controller.lvStepsS1;
	}

	public static View getVSemi1V7(StepsViewController controller) {
		return controller.vSemi1V7;
	}

	public static int getCurrentIndexV6(StepsViewController controller) {
		return controller.currentIndexV6;
	}

	public static float getMarginMiddelLayoutS7(StepsViewController controller) {
		return controller.marginMiddelLayoutS7;
	}

	public static View getVSemi2V2(StepsViewController controller) {
		return controller.vSemi2V2;
	}

	private void onFinishedSentences() {
    	try {
    		disableContinueButton();
			Utils.stopPlaying();
			// There are three outcomes: a further step in this lesson, the last step of lessons 0
			// to 98 moving on to the next lesson, or the last step of lesson 99 resetting progress
			// to the start.
			if (currentStep < STEPS_SENTENCES.length - 1) {
				currentStep++;
				// commit() writes the preference synchronously, before the dialog is shown.
				getSharedPreferences().edit().putInt(Constants.KEY_STEPS_PROGRESS, currentStep).commit();
				titleTextView.setText(
						getActivity().getString(R.string.step_title, (currentLesson + 1),
								(currentStep + 1)));
				// Ten steps per lesson give progress lesson * 10 + step. For example, lesson 3,
				// step 4 gives 34.
				progressBar.setProgress(currentLesson * 10 + currentStep);
				// currentStep was already incremented, so it equals the 1-based number of the step
				// just completed.
				DialogUtils.showAlertMessage(getActivity(), 
						getString(R.string.congratulations),
						getActivity().getString(R.string.message_step_completion,
								currentLesson + 1, currentStep), 
	                    new DialogUtils.OnDialogButtonClickListener() {
	                        @Override
	                        public void onClick(Dialog dialog) {
	                            dialog.dismiss();
	                            StepsViewController.invokeDecideSentensesOrVocabulary(StepsViewController.this);
	                        }
	                    }, new DialogUtils.OnDialogButtonClickListener() {
	                        @Override
	                        public void onClick(Dialog dialog) {
	                            dialog.dismiss();
	                            finish();
	                        }
	                    }, getString(R.string.yes), getString(R.string.no));
			} else if (currentLesson < 99) {
				// The message arguments are read before the counters advance below, so they name
				// the finished lesson and step 10.
				DialogUtils.showAlertMessage(getActivity(), 
						getString(R.string.congratulations),
						getActivity().getString(R.string.message_step_completion,
								currentLesson + 1, (currentStep + 1)), 
	                    new DialogUtils.OnDialogButtonClickListener() {
	
	                        @Override
	                        public void onClick(Dialog dialog) {
	                            dialog.dismiss();
	                            StepsViewController controller = StepsViewController.this;
	                            // This uses the already advanced lesson, so it is true after
	                            // finishing the lessons with 0-based index 1, 11, 21 and so on.
	                            StepsViewController.setShowPurOrRegDialog(controller,
	                            		StepsViewController.getCurrentLesson(controller) % 10 == 2);

	                            StepsViewController.invokeDecideSentensesOrVocabulary(StepsViewController.this);
                            	try {
									if (StepsViewController.getCurrentLesson(StepsViewController.this) == 50) {
										// Only the Yes path clears both certificate-sent flags.
										// The No path below records just the completion time.
										getSharedPreferences().edit()
												.putString(Constants.KEY_STEP_50_COMPLATION_TIME, 
														new SimpleDateFormat("yyyy-MM-dd")
														.format(new Date()))
												.putBoolean(Constants.KEY_IS_50_CERTIFICATE_SENT, false)
												.putBoolean(Constants.KEY_IS_100_CERTIFICATE_SENT, false)
												.commit();
										if (getActivity().isPurchased("steps_gold")) {
											if (getActivity().isSignedIn()) {
												getActivity().requestCertificate();
											} else {
												StepsViewController.invokeShowRegisterPopup(StepsViewController.this);
											}
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
	                        }
	
	                    }, new DialogUtils.OnDialogButtonClickListener() {
	                        @Override
	                        public void onClick(Dialog dialog) {
	                            dialog.dismiss();
	                            finish();
                                try {
									if (StepsViewController.getCurrentLesson(StepsViewController.this) == 50) {
										getSharedPreferences().edit()
												.putString(Constants.KEY_STEP_50_COMPLATION_TIME, 
														new SimpleDateFormat("yyyy-MM-dd")
														.format(new Date()))
												.commit();
										if (getActivity().isPurchased("steps_gold")) {
											if (getActivity().isSignedIn()) {
												getActivity().requestCertificate();
											} else {
												StepsViewController.invokeShowRegisterPopup(StepsViewController.this);
											}
										}
									} else {
										StepsViewController.invokeShowRegisterPopupIfRequired(StepsViewController.this);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
	                        }
	                    }, getString(R.string.yes), getString(R.string.no));
				// The dialog above does not block, so these updates run before either button
				// handler. The handlers therefore see currentLesson already advanced, and a value
				// of 50 there means the 50th lesson was just finished.
				currentStep = 0;
				currentLesson++;
				getSharedPreferences().edit().putInt(Constants.KEY_STEPS_PROGRESS, currentStep).commit();
				getSharedPreferences().edit().putInt(Constants.KEY_LESSON_PROGRESS, currentLesson).commit();
				if (currentLesson >= getSharedPreferences().getInt(Constants.KEY_LESSON_PROGRESS_MAX, 0)) {
		              if (currentLesson > getSharedPreferences().getInt(Constants.KEY_LESSON_PROGRESS_MAX, 0)) {
		                	getSharedPreferences().edit().putInt(Constants.KEY_LESSON_PROGRESS_MAX, currentLesson).commit();
		              }
		              if (currentStep > getSharedPreferences().getInt(Constants.KEY_STEPS_PROGRESS_MAX, 0)) {
		              	getSharedPreferences().edit().putInt(Constants.KEY_STEPS_PROGRESS_MAX, currentStep).commit();
		              }
		            }
				titleTextView.setText(
						getActivity().getString(R.string.step_title, (currentLesson + 1),
								(currentStep + 1)));
				progressBar.setProgress(currentLesson * 10 + currentStep);
			} else {
				// Progress is stored as lesson 0, step 0, while the title and bar show the
				// finished state of 100 lessons and 10 steps. The value 1000 is 100 lessons times
				// 10 steps.
				currentStep = 0;
				currentLesson = 0;
				getSharedPreferences().edit().putInt(Constants.KEY_STEPS_PROGRESS, currentStep).commit();
				getSharedPreferences().edit().putInt(Constants.KEY_LESSON_PROGRESS, currentLesson).commit();
				if (currentLesson >= getSharedPreferences().getInt(Constants.KEY_LESSON_PROGRESS_MAX, 0)) {
		              if (currentLesson > getSharedPreferences().getInt(Constants.KEY_LESSON_PROGRESS_MAX, 0)) {
		                	getSharedPreferences().edit().putInt(Constants.KEY_LESSON_PROGRESS_MAX, currentLesson).commit();
		              }
		              if (currentStep > getSharedPreferences().getInt(Constants.KEY_STEPS_PROGRESS_MAX, 0)) {
		              	getSharedPreferences().edit().putInt(Constants.KEY_STEPS_PROGRESS_MAX, currentStep).commit();
		              }
		            }
				titleTextView.setText(
						getActivity().getString(R.string.step_title, 100, 10));
				progressBar.setProgress(1000);
				DialogUtils.showAlertMessage(getActivity(), getString(R.string.congratulations),
						getString(R.string.message_steps_completion), new DialogUtils.OnDialogButtonClickListener() {
							@Override
							public void onClick(Dialog dialog) {
								try {
									// The completion time and flags are committed before finish()
									// and before the certificate calls that follow.
									getSharedPreferences().edit()
											.putString(Constants.KEY_STEP_100_COMPLATION_TIME, 
													new SimpleDateFormat("yyyy-MM-dd")
													.format(new Date()))
											.putBoolean(Constants.KEY_IS_100_CERTIFICATE_SENT, false)
											.putBoolean(Constants.KEY_IS_50_CERTIFICATE_SENT, true)
											.commit();
				            		dialog.dismiss();
				            		finish();
									if (getActivity().isPurchased("steps_gold")) {
										if (getActivity().isSignedIn()) {
											getActivity().requestCertificate();
										} else {
											StepsViewController.invokeShowRegisterPopup(StepsViewController.this);
										}
									}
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
