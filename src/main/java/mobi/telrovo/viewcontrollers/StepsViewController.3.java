package mobi.telrovo.viewcontrollers;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.android.utils.DialogUtils;
import com.android.utils.Utils;
import com.custom.tab.AbstractViewController;
import java.util.ArrayList;
import java.util.List;

import mobi.telrovo.fiftylanguages.AudioListener;

public class StepsViewController extends AbstractViewController implements AudioListener {

	private int stepsV3currentInedx = 0;
	private int stepsS5currentInedx = 0;
	private int stepsV7currentInedx = 0;
	private int stepsV4listIndex = 0;
	private int stepsS4listIndex = 0;
	private int stepsS2listIndex = 0;
	private int skipCount = 0;

	private boolean isActionPerformend = false;

	private String targetLanguageCode, targetSoundFileFormat;
	private boolean isPlaying;
	private boolean isStepsS2Listened;
	private boolean isStepsV7Listened;
	private int stepsS2actualIndex = 00;

	private int currentIndexS8 = 0;
	private int currentCursorPositionV8 = 0;

	private float spaceVerticalS7;
	private float spaceHorizontalS7;

	private float stepsPaddingVer;
	private float stepsPaddingHori;

	private List<String[]> testDataS7;
	private String[] stringsS8;

	private Typeface targetTypeface;
	private float textSize0,textSizeX, textSizeButtonDefault;
	private boolean isTargetLanguageRightToLeft;


	private Bitmap bmFlag1, bmFlag2;

	private EfficientAdapterS1 adapStepsS1;
	private List<ListItemS> itemsStepS4 = new ArrayList<>(), itemsStepS6 = new ArrayList<>();
	private List<ListItemV> itemsStepV1 = new ArrayList<>(), itemsStepV4 = new ArrayList<>();

	private boolean showPurOrRegDialog;

	private TextView tv11V1, tv12V1, tv13V1, tv21V1, tv22V1, tv23V1, tv31V1,
			tv32V1, tv33V1, tv41V1;
	private ImageView iv1V1, iv2V1, iv3V1, iv4V1, iv1V7, iv2V7, iv3V7, iv4V7,
			ivTick1V1, ivTick2V1,
			ivTick1V2, ivTick2V2, ivTick1V5, ivTick2V5, ivTick1V6, ivTick2V6,
			ivTick1V7, ivTick2V7,
			ivIndicator1V3, ivIndicator2V3, ivIndicator3V3, ivIndicator4V3,
			ivIndicator1S5, ivIndicator2S5, ivIndicator3S5;

	private void addButton(RelativeLayout container, Button button,
			float containerWidth, float viewWidth, float spaceHorizontal,
			float marginLeft, float marginTop) {
		try {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			if (isTargetLanguageRightToLeft) {
				// Mirrors the offset so that marginLeft counts from the right edge. With a
				// container of 400, a view of 100 and marginLeft of 20, the left margin is 280.
				layoutParams.setMargins(Math.round(containerWidth - viewWidth
						- marginLeft), Math.round(marginTop), 0, 0);
			} else {
				layoutParams.setMargins(Math.round(marginLeft),
						Math.round(marginTop), 0, 0);
			}
			button.setGravity(Gravity.CENTER);
			button.setMinWidth((int) viewWidth);
			button.setMaxHeight((int) spaceHorizontal);
			try {
				container.addView(button, layoutParams);
			} catch (Exception e1) {
				// the button still belongs to an old layout: detach it and retry
				ViewParent oldParent = button.getParent();
				// removeAllViews() empties the old parent entirely, not just this button. A parent
				// of any other type keeps the button, so the retry throws again and lands in the
				// outer catch.
				if (oldParent != null) {
					if (oldParent instanceof RelativeLayout) {
						((RelativeLayout) oldParent).removeAllViews();
					} else if (oldParent instanceof LinearLayout) {
						((LinearLayout) oldParent).removeAllViews();
					}
				}
				container.addView(button, layoutParams);
			}
		} catch (Exception e) {
			Log.i("DREG", Utils.getException(e));
			DialogUtils.showAlertMessage(getActivity(), Utils.getException(e));
		}
	}

	/**
	 * Places the buttons in rows that fit the container width, each row
	 * centered horizontally.
	 */
	private void addButtons(final List<Button> buttons,
			final RelativeLayout container) {
		try {
			// With an empty list the container is left empty.
			container.removeAllViews();
			// Widths are read in a posted Runnable because getWidth() returns 0 until the
			// container has been laid out.
			container.post(new Runnable() {
				public void run() {
					try {
						ViewParent parent = container.getParent();
						float viewWidth = container.getWidth()
								- marginMiddelLayoutS7 * 2;
						// Inside a ScrollView the row width comes from the scroll view minus its
						// padding.
						if (parent instanceof ScrollView) {
							int scrollViewWidth = ((ScrollView) parent)
									.getWidth()
									- ((ScrollView) parent).getPaddingLeft()
									- ((ScrollView) parent).getPaddingRight();
							viewWidth = scrollViewWidth - marginMiddelLayoutS7
									* 2;
						}
						float spaceHorizontal = spaceHorizontalS7;
						float spaceVertical = spaceVerticalS7;
						List<ButtonInfo> lineButtons = new ArrayList<ButtonInfo>();
						List<ButtonInfo> allButtons = new ArrayList<ButtonInfo>();
						float currentLineWidth = 0;
						float lineHeight = 0;
						int totalButtons = buttons.size();
						for (int i = 0; i < totalButtons; i++) {
							Button b = buttons.get(i);
							String word = b.getText().toString();
							// Short words are measured as at least as wide as "oo", so tiny
							// buttons keep a minimum width.
							float buttonWidth = stepsPaddingHori
									+ Math.max(
											b.getPaint().measureText(word),
											b.getPaint().measureText("oo"));
							// The first button of a row is always placed, even when it is wider
							// than viewWidth, so one long word can overflow the row.
							if (lineButtons.size() == 0) {
								lineButtons.add(new ButtonInfo(b, buttonWidth,
										0, lineHeight));
								currentLineWidth = currentLineWidth + buttonWidth;
							} else {
								// currentLineWidth holds one gap per button after the first, and
								// this check adds one more gap for the candidate. With a width of
								// 300, gaps of 10 and buttons of 80, three fit: 10 + 250 < 300.
								if (viewWidth > spaceHorizontal
										+ (currentLineWidth + buttonWidth)) {
									lineButtons.add(new ButtonInfo(b, buttonWidth,
											0, lineHeight));
									currentLineWidth = currentLineWidth
											+ buttonWidth + spaceHorizontal;
								} else {
									// the row is full: center it and start a new one
									float startPosX = (viewWidth - currentLineWidth) / 2;
									int lineSize = lineButtons.size();
									for (int k = 0; k < lineSize; k++) {
										ButtonInfo t = lineButtons.get(k);
										t.marginLeft = spaceHorizontal
												+ startPosX;
										allButtons.add(t);
										startPosX += t.viewWidth
												+ spaceHorizontal;
									}
									lineButtons.clear();
									// The next row starts one text height, plus padding and
									// spacing, below this one.
									lineHeight = lineHeight
											+ b.getPaint().getTextSize()
											+ stepsPaddingVer + spaceVertical;
									lineButtons.add(new ButtonInfo(b, buttonWidth,
											0, lineHeight));
									currentLineWidth = buttonWidth;
								}
							}
							if (i == totalButtons - 1) {
								float startPosX = (viewWidth - currentLineWidth) / 2;
								int lineSize = lineButtons.size();
								for (int k = 0; k < lineSize; k++) {
									ButtonInfo t = lineButtons.get(k);
									t.marginLeft = spaceHorizontal
											+ startPosX;
									allButtons.add(t);
									startPosX += t.viewWidth
											+ spaceHorizontal;
								}
								lineButtons.clear();
								lineHeight = lineHeight + stepsPaddingVer;
								// After the last button, spaceVertical becomes one row height, and
								// addButton uses it as the maximum button height.
								spaceVertical = b.getPaint().getTextSize()
										+ stepsPaddingVer;
							}
						}
						float margin = marginMiddelLayoutS7;
						// Full container width, needed by addButton to mirror margins for
						// right-to-left languages.
						float diff = viewWidth + marginMiddelLayoutS7 * 2;
						int size = allButtons.size();
						for (int i = 0; i < size; i++) {
							ButtonInfo tl = allButtons.get(i);
							addButton(container, tl.button, diff,
									tl.viewWidth, spaceVertical,
									tl.marginLeft,
									margin + tl.marginTop);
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

	/**
	 * Position and size of a button placed by addButtons.
	 */
	public class ButtonInfo {
		private Button button;
		private float viewWidth, marginLeft, marginTop;

		public ButtonInfo(Button b, float viewWidth, float marginLeft, float marginTop) {
			super();
			this.button = b;
			this.viewWidth = viewWidth;
			this.marginLeft = marginLeft;
			this.marginTop = marginTop;
		}
	}

	/**
	 * Picks a random word that is not in correctChoice but is in ban, trying
	 * a limited number of times. For AR, FA, UR and HE the first entry is
	 * never picked.
	 */
	private String chooseRandomWordS7(String[] arr,
			String targetLanguageCode, String correctChoice, String ban) {
		int i = 0;
		boolean isArabic = "AR".equals(targetLanguageCode);
		int start = 0;
		if (!(isArabic
				|| "FA".equals(targetLanguageCode)
				|| "UR".equals(targetLanguageCode)
				|| "HE".equals(targetLanguageCode))) {
			start = 1;
		}
		String diff = null;
		try {
			do {
				if (start == 0) {
					// For these languages arr needs at least two entries; a single entry makes the
					// index 1 out of range.
					diff = arr[(int) (Math.random() * (arr.length - 1)) + 1];
				} else {
					diff = arr[(int) (Math.random() * arr.length)];
				}
				// indexOf matches substrings, so a word that is part of a longer entry in either
				// string counts as present.
				if (correctChoice.indexOf(diff) == -1 && ban.indexOf(diff) != -1) {
					return diff;
				}
			} while (++i <= 10);
			return null;
		} catch (Exception e) {
			Log.i("DREG", Utils.getException(e));
			DialogUtils.showAlertMessage(getActivity(), Utils.getException(e));
			// On an exception, returns the word picked last, or null if none was picked yet.
			return diff;
		}
	}

}
