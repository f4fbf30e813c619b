package mobi.telrovo.viewcontrollers;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.Toast;
import android.widget.ViewFlipper;
import com.android.utils.DialogUtils;
import com.android.utils.Utils;
import com.custom.tab.AbstractViewController;
import java.util.ArrayList;
import java.util.List;

import mobi.telrovo.fiftylanguages.AudioListener;
import mobi.telrovo.fiftylanguages.R;

public class PlacementTestViewController extends AbstractViewController implements
		AudioListener {

	private ListView lvStepsS4;
	private String nativeLanguageCode;
	private String targetLanguageCode;
	private Button buttonContinue;
	private String targetSoundFileFormat;
	private Bitmap bmFlag1, bmFlag2;
	private boolean isTargetLanguageRightToLeft;
	private Button buttonCancelTestUpdate;
	private ProgressBar progressBar;
	private View mainView;
	private Typeface targetTypeface;

	/* Step 4 start variables */
	private EfficientAdapterS4 adapStepsS4;
	private int stepsS4listIndex;
	/* Step 4 end variables */

	/* Step 6,7,8 start variables */
	private int stepsV7currentInedx;
	private boolean isAnswered;
	private float spaceHorizontalS7, spaceVerticalS7;
	private String[] buttonLabelsS7;
	private List<String[]> testDataS7;
	private String correctStringS7;
	private String originalTargetTextS7;
	private String modifiedTargetTextS7;
	private String[] stringsS8;
	private int currentIndexV6;
	private int currentIndexS8;
	private float buttonTextSizeS7;
	private boolean isStepsV7Listened;
	private float stepsPaddingHori, stepsPaddingVer;
	private float marginMiddelLayoutS7;
	private View containerAllTopItems;
	private int wrongCount;
	private boolean isActionPerformend;
	private ImageView ivTick1V6, ivTick2V6, ivTick3V6, ivTick4V6;
	private ImageView ivTick1V7, ivTick2V7, ivTick3V7, ivTick4V7;
	private ImageView iv2V6, iv3V6, iv4V6;
	private ImageView iv2V7, iv3V7, iv4V7;
	private View vSemi2V6, vSemi3V6, vSemi4V6;
	private View vSemi1V7, vSemi2V7, vSemi3V7, vSemi4V7;
	private RelativeLayout rl1V6, rl2V6, rl3V6, rl4V6;
	private View layoutStepCircle;
	private RelativeLayout relativeLayout2S8;
	private ViewFlipper viewFlipperSteps;
	private int correctCount;
	/* Step 6,7,8 end variables */

	/* Step 9 start variables */
	private String originalTargetTextS9;
	private int currentCursorPositionS9;
	private int[] charReplacingPositionsS9;
	private String originalTargetTextV8;
	private int currentCursorPositionV8;
	private int[] charReplacingPositionsV8;
	/* Step 9 end variables */
	private boolean isPlaying;
	private int totlaWrongCount, totalCorrectCount;

	private void addButton(RelativeLayout relativeLayoutS7, final Button button,
			final float viewWidth, final float buttonWidth,
			final float buttonHeight, final float marginLeftS7,
			final float marginTopS7) {
		try {
			boolean rightToLeft = isTargetLanguageRightToLeft;
			LayoutParams param = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			if (rightToLeft) {
				// Mirrors the left offset for right-to-left targets. With a view width of 320, a
				// button 80 wide and a margin of 30, the left margin becomes 210.
				param.setMargins(Math.round(viewWidth - buttonWidth
						- marginLeftS7), Math.round(marginTopS7), 0, 0);
			} else {
				param.setMargins(Math.round(marginLeftS7),
						Math.round(marginTopS7), 0, 0);
			}
			button.setGravity(Gravity.CENTER);
			button.setMinWidth((int) buttonWidth);
			button.setMaxHeight((int) buttonHeight);
			relativeLayoutS7.addView(button, param);
		} catch (Exception e) {
			Log.i("DREG", Utils.getException(e));
			DialogUtils.showAlertMessage(getActivity(), Utils.getException(e));
		}
	}

	private void addButtons(final List<Button> buttons,
			final RelativeLayout relativeLayout) {
		try {
			relativeLayout.removeAllViews();
			// Runs after the next layout pass, so the container and its ScrollView parent report
			// real widths instead of 0.
			relativeLayout.post(new Runnable() {

				@Override
				public void run() {
					try {
						ViewParent view = relativeLayout.getParent();
						float currentRowWidth = relativeLayout.getWidth()
								- marginMiddelLayoutS7 * 2;
						// Inside a ScrollView, the row width comes from the scroll view minus its
						// padding, because the layout's own width may not be settled yet.
						if (view instanceof ScrollView) {
							ScrollView scrollView = (ScrollView) view;
							currentRowWidth = scrollView.getWidth()
									- scrollView.getPaddingLeft()
									- scrollView.getPaddingRight()
									- (marginMiddelLayoutS7 * 2);
						}
						float rowHeight = stepsPaddingVer;
						float currentRowWidthSofar = 0;

						float topMargin = 0;

						List<ButtonInfo> buttonsRowList = new ArrayList<ButtonInfo>();
						List<ButtonInfo> totalButtonsInfoList = new ArrayList<ButtonInfo>();

						for (int i = 0, buttonsLen = buttons.size(); i < buttonsLen; i++) {
							final Button button = buttons.get(i);
							String buttonLabelS9 = button.getText().toString();
							float buttonWidth = button.getPaint().measureText(
									buttonLabelS9);
							// Every button is at least as wide as "oo", so a single narrow
							// character still gets a usable tap target.
							float oo_char_width = button.getPaint()
									.measureText("oo");
							if (oo_char_width > buttonWidth) {
								buttonWidth = oo_char_width;
							}
							buttonWidth += stepsPaddingHori;
							// The first button of a row is always placed, even if it is wider than
							// the row, so the loop never stalls on one oversized label.
							if (buttonsRowList.size() == 0) {
								buttonsRowList.add(new ButtonInfo(button,
										buttonWidth, 0, topMargin));
								currentRowWidthSofar += buttonWidth;
							} else {
								// The row's running width counts a gap after every button except
								// the first. With a row width of 300, gaps of 10 and buttons 80
								// wide, the running total goes 80, 170, 260, and a fourth button
								// (260 + 80 = 340, not under 290) starts a new row.
								if (((currentRowWidthSofar + buttonWidth) < (currentRowWidth - spaceHorizontalS7))) {
									// Fits in the same line
									buttonsRowList.add(new ButtonInfo(button,
											buttonWidth, 0, topMargin));
									currentRowWidthSofar += (buttonWidth + spaceHorizontalS7);
								} else {
									// Does not fit in the same line, create a
									// new line
									int row_button_list_size = buttonsRowList
											.size();
									// Centres the finished row. From the numbers above, (300 -
									// 260) / 2 = 20, so the buttons get left margins 30, 120 and
									// 210.
									float left_margin = (currentRowWidth - currentRowWidthSofar) / 2;
									for (int i2 = 0; i2 < row_button_list_size; i2++) {
										ButtonInfo buttonInfoSaved = buttonsRowList
												.get(i2);
										buttonInfoSaved.marginLeft = left_margin
												+ spaceHorizontalS7;
										totalButtonsInfoList
												.add(buttonInfoSaved);
										left_margin += (buttonInfoSaved.viewWidth + spaceHorizontalS7);
									}
									buttonsRowList.clear();

									// Row pitch is this button's text size plus vertical padding
									// and spacing. It assumes every button uses the same text
									// size.
									topMargin += (button.getPaint()
											.getTextSize()
											+ stepsPaddingVer + spaceVerticalS7);
									buttonsRowList
											.add(new ButtonInfo(button,
													buttonWidth, 0, topMargin));
									currentRowWidthSofar = buttonWidth;
								}
							}

							// If the last button
							if (i == buttonsLen - 1) {
								int row_button_list_size = buttonsRowList
										.size();
								float left_margin = (currentRowWidth - currentRowWidthSofar) / 2;
								for (int i2 = 0; i2 < row_button_list_size; i2++) {
									ButtonInfo buttonInfoSaved = buttonsRowList
											.get(i2);
									buttonInfoSaved.marginLeft = left_margin
											+ spaceHorizontalS7;
									totalButtonsInfoList.add(buttonInfoSaved);
									left_margin += (buttonInfoSaved.viewWidth + spaceHorizontalS7);
								}
								buttonsRowList.clear();
								topMargin += stepsPaddingVer;
								rowHeight = (button.getPaint().getTextSize() + stepsPaddingVer);
							}
						}

						float marginTop = marginMiddelLayoutS7;
						float width = currentRowWidth
								+ (marginMiddelLayoutS7 * 2);
						for (int i2 = 0, list_size = totalButtonsInfoList
								.size(); i2 < list_size; i2++) {
							ButtonInfo buttonInfo = totalButtonsInfoList.get(i2);
							addButton(relativeLayout,
									buttonInfo.button, width,
									buttonInfo.viewWidth,
									rowHeight,
									buttonInfo.marginLeft,
									marginTop + buttonInfo.marginTop);
						}
					} catch (Exception e) {
						DialogUtils.showAlertMessage(getActivity(),
								Utils.getException(e));
					}
				}
			});
		} catch (Exception e) {
			Log.i("DREG", Utils.getException(e));
			DialogUtils.showAlertMessage(getActivity(), Utils.getException(e));
		}
	}

	private void disableContinueButton() throws Exception {
		buttonContinue.setEnabled(false);
		if (!getResources().getBoolean(R.bool.show_steps_progressbar))
			buttonContinue.setVisibility(View.GONE);
	}

	private void enableContinueButton() throws Exception {
		buttonContinue.setEnabled(true);
		// Without the steps progress bar, the button was hidden on disable. It reappears only
		// after 700 ms, while it is enabled at once.
		if (!getResources().getBoolean(R.bool.show_steps_progressbar))
			mainView.postDelayed(new Runnable() {

				@Override
				public void run() {
					try {
						buttonContinue.setVisibility(View.VISIBLE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 700);
	}

	public class ButtonInfo {
		private Button button;
		private float viewWidth;
		private float marginLeft;
		private float marginTop;

		public ButtonInfo(Button button, float viewWidth, float marginLeft,
				float marginTop) {
			this.button = button;
			this.viewWidth = viewWidth;
			this.marginLeft = marginLeft;
			this.marginTop = marginTop;
		}
	}

	private Bitmap getBitmapFromResourceID(int resourceID) {
		Bitmap bitmap = null;
		try {
			// Null is returned when decoding fails or throws.
			bitmap = BitmapFactory.decodeResource(getActivity().getResources(),
					resourceID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Positions from targetIndex onward become "_", and the one at targetIndex is drawn in red.
	 * Earlier positions keep their original characters. Every position must lie inside the text.
	 * On failure a toast is shown and whatever was built so far is returned: null, or the text
	 * without the red span.
	 */
	private Spannable getSpinnableS9(String originalTargetText,
			int targetIndex, int[] charReplacingPositions) {
		Spannable spannable = null;
		try {
			StringBuilder sb = new StringBuilder(originalTargetText);
			for (int i = targetIndex, len = charReplacingPositions.length; i < len; i++) {
				int currentPosition = charReplacingPositions[i];
				sb.replace(currentPosition, currentPosition + 1, "_");
			}

			spannable = new SpannableString(sb.toString());
			TextAppearanceSpan tas4 = new TextAppearanceSpan(getActivity(),
					R.style.written_test_red);
			int charReplacingPosition = charReplacingPositions[targetIndex];
			spannable.setSpan(tas4, charReplacingPosition,
					charReplacingPosition + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} catch (Exception e) {
			DialogUtils.showToast(getActivity(), e.getMessage(),
					Toast.LENGTH_LONG);
		}
		return spannable;
	}

	/**
	 * Each outer round samples one random group. Rounds 0–20 need both the length and the
	 * capital-letter state to match. Rounds 21–40 need only the length. After that any unused
	 * string is taken. The method gives up with false after round 60. Duplicates are never added.
	 * An empty testDataS7 throws, which is reported and returns false.
	 */
	private boolean loadTextStringsS7(List<String> phoneticSymbolStrings,
			int stringLength, int numberOfStrings, boolean insertCaptialChar) {
		boolean isLoadSucess = false;
		int attempts = 0;
		try {
			while (phoneticSymbolStrings.size() < numberOfStrings) {
				String[] testStrings = testDataS7.get((int) (testDataS7
						.size() * Math.random()));
				for (int j = 0, len = testStrings.length; j < len; j++) {
					if (phoneticSymbolStrings.size() < numberOfStrings
							&& !phoneticSymbolStrings.contains(testStrings[j])) {
						if (attempts <= 40) {
							if (attempts > 20
									&& testStrings[j].length() == stringLength) {
								phoneticSymbolStrings.add(testStrings[j]);
							} else {
								if (testStrings[j].length() == stringLength
										&& Character
												.isUpperCase(testStrings[j]
														.charAt(0)) == insertCaptialChar) {
									phoneticSymbolStrings
											.add(testStrings[j]);
								}
							}
						} else {
							phoneticSymbolStrings.add(testStrings[j]);
						}
					}
				}
				// Give up after too many rounds
				if (++attempts > 60) {
					return false;
				}
			}
			isLoadSucess = true;
		} catch (Exception e) {
			Log.i("DREG", Utils.getException(e));
			DialogUtils.showAlertMessage(getActivity(), Utils.getException(e));
		}
		return isLoadSucess;
	}

	private String chooseRandomWordS7(String[] testStrings,
			String targetLanguageCode, String errorInitialChars,
			String errorEndChars) {
		String testWord = null;
		try {
			int numberOfTries = 0;

			boolean gotWord = false;
			do {
				int index;
				if ("AR".equals(targetLanguageCode)
						|| "FA".equals(targetLanguageCode)
						|| "UR".equals(targetLanguageCode)
						|| "HE".equals(targetLanguageCode)) {
					// For these four codes index 0 is never picked, so the range is 1 to length -
					// 1. A one-element array throws here, and null is returned.
					index = (int) (Math.random() * (testStrings.length - 1)) + 1;
				} else {
					index = (int) (Math.random() * testStrings.length);
				}
				testWord = testStrings[index];
				// indexOf checks substrings. A word is kept only if it is not inside
				// errorInitialChars and is inside errorEndChars. After 11 failed tries the result
				// is null.
				if (errorInitialChars.indexOf(testWord) != -1
						|| errorEndChars.indexOf(testWord) == -1) {
					testWord = null;
				} else {
					gotWord = true;
				}

				numberOfTries++;
				if (!gotWord && numberOfTries > 10) {
					testWord = null;
					break;
				}
			} while (!gotWord);
		} catch (Exception e) {
			Log.i("DREG", Utils.getException(e));
			DialogUtils.showAlertMessage(getActivity(), Utils.getException(e));
		}
		return testWord;
	}

	/**
	 * Returns 0 when no raw resource has this name. The package name is taken from the activity's
	 * class, so it must match the app's resource package.
	 */
	private int getResourceID(String audioFileName) {
		return getActivity().getResources().getIdentifier(audioFileName, "raw",
				getActivity().getClass().getPackage().getName());
	}
}
