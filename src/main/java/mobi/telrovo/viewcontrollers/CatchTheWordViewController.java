/*
 * Runs a landscape word-sorting game: a word, its picture or both drift down the screen on a
 * sine-shaped path toward four topic boxes, and a separate screen plays the same game by itself as
 * a demonstration. loadData fetches four random topics and their words on a background task and
 * then shows the start screen. startGame measures the play area, and showWord(0) fades the four
 * boxes in one after another before the word starts to fall. A tap in containerClicked, or the end
 * of the fall, decides the word; animation listeners and half-second posted delays then lead
 * through handleNext to manageFile, which shows the next word, loads the next round, or asks for a
 * name and saves a percentage score. The game and the demonstration share isAnswerGiven,
 * currentWordIndex, animationIndex, the margin bookkeeping fields and the measured play-area
 * height, so the two flows are not independent.
 */
package mobi.telrovo.viewcontrollers;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.android.utils.Constants;
import com.android.utils.DialogUtils;
import com.android.utils.DialogUtils.OnNameInputButtonClickListener;
import com.android.utils.FileUtils;
import com.android.utils.ImageUtils;
import com.android.utils.Utils;
import com.bappi.utils.MyAsyncTask;
import com.custom.tab.AbstractTabRootManager;
import com.custom.tab.AbstractViewController;

import java.util.ArrayList;
import java.util.List;

import mobi.telrovo.fiftylanguages.R;

public class CatchTheWordViewController extends AbstractViewController {
	/**
	 * Fall time in milliseconds for round 0; showWord shortens each later round's fall by a share
	 * of the gap down to LAST_ROUND_ANIMATION_TIME.
	 */
	private final int FIRST_ROUND_ANIMATION_TIME = 15000;
	private final int LAST_ROUND_ANIMATION_TIME = 3000;
	/**
	 * Top margin at which the word's layout would reach the boxes row: ViewAnimator height minus
	 * the boxes' height, measured once by startGame or startExample. Zero means not measured yet.
	 * Both flying animations end at this value minus the word's own height.
	 */
	private int newTopMargin = 0;
	/**
	 * Half of the fall distance, so the sideways sway completes two full sine periods between top
	 * and bottom. It is used as a divisor in the flying animations, so it must be set before any
	 * flight starts.
	 */
	private int cycleHeight;
	/**
	 * True once the current word is decided by a tap, a timeout or the demonstration's
	 * auto-answer; showWord and showWordExample clear it. While it is true, taps are ignored and
	 * the flying animations stop moving the word.
	 */
	private boolean isAnswerGiven;
	private Animation flyingAnimation;
	private Animation flyingAnimationExample;
	private Animation linearAnimation;
	private Animation linearAnimationExample;
	private Animation explotionAnimation;
	private Animation animationFadeIn;
	private Animation animationFadeInExample;

	/**
	 * Start point of linearAnimation and linearAnimationExample, copied from lastMarginTop and
	 * lastMarginLeft when a correct answer is taken.
	 */
	private int savedMarginTop;
	private int savedMarginLeft;
	/**
	 * Written on every frame of a flying animation, so that a slide toward a box begins where the
	 * word actually stopped. In right-to-left layouts the "Left" value holds the right margin.
	 */
	private int lastMarginTop;
	private int lastMarginLeft;

	/**
	 * Horizontal margin that centres the word over the chosen box at the end of the linear slide;
	 * containerClicked shows how it is derived.
	 */
	private int targetMarginLeft;
	/**
	 * 0 shows the word's text and picture, 1 only the picture, 2 only the text. loadSettings reads
	 * it and showWord applies it.
	 */
	private int slidingViewShowingOption;
	private ViewAnimator mainViewAnimator;
	private TextView messageTitleTextView;
	private TextView messageBodyTextView;
	private Button settingsButton;
	private Button exampleButton;
	private View cloud;
	private Animation cloudAnimation;
	private MediaPlayer mediaPlayer;
	/**
	 * Four rows from getRandomTopics. Column 0 is compared with a word's column 0, and column 1 is
	 * the label shown on a box, so box n answers for topiocs.get(n).
	 */
	private List<String[]> topiocs;
	/**
	 * Word rows for the current round. Column 0 is the topic id matched against topiocs, column 1
	 * is the displayed text, and column 2 is the suffix of the picture's file name.
	 */
	private List<String[]> words;
	private View view;
	private boolean isSoundEnable;
	private String languageCode;
	private float textSize2;
	private float textSize4;
	private int slidingImageDimen;

	private RelativeLayout.LayoutParams cloudLayoutParam;
	private RelativeLayout.LayoutParams slidingViewParams;
	private RelativeLayout.LayoutParams explodingViewParams;
	private RelativeLayout.LayoutParams slidingViewParamsExample;
	/**
	 * Tells the shared fade-in listener which box just faded in (0 to 3). Advancing it to 4 means
	 * every box is visible and the word may start falling.
	 */
	private int animationIndex;
	/**
	 * Horizontal travel of the cloud, twice centerX minus its width, so that at full travel the
	 * cloud's right edge sits at 2 * centerX.
	 */
	private int cloudRange;
	private int couldMarginTop;
	private TextView tvWord;
	private TextView tvSuccessCount;
	private TextView tvFailour;
	private TextView tvContainer1;
	private TextView tvContainer2;
	private TextView tvContainer3;
	private TextView tvContainer4;
	private TextView tvSuccessCountRef;
	/**
	 * Half of the longer side of the tab content, taken with max/min so it matches the landscape
	 * orientation requested in the constructor. centerY below is half of the shorter side.
	 */
	private int centerX;
	private int centerY;
	private View container1;
	private View container2;
	private View container3;
	private View container4;
	/**
	 * Zero-based index of the current round; manageFile advances it and loadData shows it as round
	 * + 1.
	 */
	private int round;
	private int successCount;
	/**
	 * Starts at 10000 and loses one per missed word. The failure counter shows 10000 - life, and
	 * manageFile ends the game when life is no longer above 0.
	 */
	private int life;
	/**
	 * Set in onDestroy so that delayed runnables reaching manageFile or manageFileExample, and the
	 * sound starts, do nothing after the screen is gone.
	 */
	private boolean isDestroyed;
	/**
	 * One of these is picked at random each time a box starts fading in.
	 */
	private int[] topicSoundIds = new int[] {R.raw.topic1, R.raw.topic2, R.raw.topic3, R.raw.topic4};
	/**
	 * One of these is picked at random each time the explosion animation starts.
	 */
	private int[] wrongSoundIds = new int[] {R.raw.wrong01, R.raw.wrong02, R.raw.wrong03, R.raw.wrong04, R.raw.wrong05, R.raw.wrong06, R.raw.wrong07, R.raw.wrong08, R.raw.wrong09, R.raw.wrong10, R.raw.wrong11,
			R.raw.wrong12, R.raw.wrong13, R.raw.wrong14, R.raw.wrong15, R.raw.wrong16, R.raw.wrong17, R.raw.wrong18, R.raw.wrong19, R.raw.wrong20, R.raw.wrong21, R.raw.wrong22, R.raw.wrong23,
			R.raw.wrong24};
	/**
	 * Number of rounds per game; loadSettings clamps the stored value to the range 2 to 5.
	 */
	private int totalNumbeOfRound = 3;

	private View layoutWord;
	/**
	 * loadData fills this with four distinct values from 0 to 70.
	 */
	private List<Integer> imageIndexs = new ArrayList<Integer>();
	private ImageView ivWord;

	private View containers;
	/**
	 * Square edge, in pixels, to which each word picture is resized.
	 */
	private int imWidth;

	/**
	 * Builds the screen: locks it to landscape, binds every view of the game and demonstration
	 * screens, sizes the cloud, wires the taps, builds the animations, resets the counters and
	 * starts loading the first round.
	 */
	public CatchTheWordViewController(AbstractTabRootManager tabRootManager, Bundle extras) {
		super(tabRootManager, R.layout.rd_catch_the_word);

		try {
			getActivity().hideTabWidget();
			// Landscape is required by the geometry below, which treats the longer half-dimension
			// as X.
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			view = getView();

			textSize2 = getActivity().getTextSize2();
			textSize4 = getActivity().getTextSize4();

			slidingImageDimen = getActivity().getResources().getDimensionPixelSize(R.dimen.sliding_image_width_catch_the_word);
			// The picture is 11/20 of the sliding image dimension; for example, 200 px gives 200 *
			// 11 / 20 = 110 px.
			imWidth = slidingImageDimen * 11 / 20;

			float otherTextFontSizeFactor = getActivity().getOtherTextFontSizeFactor();
			int centerXY = getActivity().getTabContentWidth() / 2;
			int centerYX = getActivity().getTabContentHeight() / 2;
			centerX = Math.max(centerXY, centerYX);
			centerY = Math.min(centerXY, centerYX);

			// ....Views....
			mainViewAnimator = (ViewAnimator) view.findViewById(R.id.main_view_flipper);
			messageTitleTextView = (TextView) view.findViewById(R.id.info_title_text_view);
			messageBodyTextView = (TextView) view.findViewById(R.id.message_text_view);

			tvSuccessCount = (TextView) view.findViewById(R.id.tv_success_count);
			tvFailour = (TextView) view.findViewById(R.id.tv_failour_count);

			tvSuccessCountExample = (TextView) view.findViewById(R.id.tv_success_count_example);
			tvFailourExample = (TextView) view.findViewById(R.id.tv_failour_count_example);

			settingsButton = (Button) view.findViewById(R.id.button_settings);
			exampleButton = (Button) view.findViewById(R.id.button_example);
			cloud = view.findViewById(R.id.cloud);
			cloudLayoutParam = (RelativeLayout.LayoutParams) cloud.getLayoutParams();
			// Cloud geometry: with centerX 640 and centerY 360, the top margin is 90, the width
			// 480, the travel range 1280 - 480 = 800, and the height 480 * 260 / 458 = 272,
			// keeping a fixed width-to-height ratio.
			couldMarginTop = centerY / 4;
			int couldUnitWidth = centerX * 3 / 4;
			cloudRange = centerX * 2 - couldUnitWidth;
			cloudLayoutParam.setMargins(0, couldMarginTop, 0, 0);
			cloudLayoutParam.width = couldUnitWidth;
			cloudLayoutParam.height = couldUnitWidth * 260 / 458;
			cloud.setLayoutParams(cloudLayoutParam);

			ivWord = (ImageView) view.findViewById(R.id.iv_word);
			ivWordContainer = view.findViewById(R.id.iv_word_container);

			ivWordExample = (ImageView) view.findViewById(R.id.iv_word_example);
			ivWordContainerExample = view.findViewById(R.id.iv_word_container_example);

			containers = view.findViewById(R.id.containers);
			layoutWord = view.findViewById(R.id.layout_word);
			slidingViewParams = (RelativeLayout.LayoutParams) layoutWord.getLayoutParams();
			explodingViewParams = (RelativeLayout.LayoutParams) ivWord.getLayoutParams();

			containersExample = view.findViewById(R.id.containers_example);
			layoutWordExample = view.findViewById(R.id.layout_word_example);
			slidingViewParamsExample = (RelativeLayout.LayoutParams) layoutWordExample.getLayoutParams();

			tvWord = (TextView) view.findViewById(R.id.tv_word);

			tvContainer1 = (TextView) view.findViewById(R.id.tv_container_1);
			tvContainer2 = (TextView) view.findViewById(R.id.tv_container_2);
			tvContainer3 = (TextView) view.findViewById(R.id.tv_container_3);
			tvContainer4 = (TextView) view.findViewById(R.id.tv_container_4);
			tvSuccessCountRef = (TextView) view.findViewById(R.id.tv_container_ref);

			tvWordExample = (TextView) view.findViewById(R.id.tv_word_example);
			tvContainer1Example = (TextView) view.findViewById(R.id.tv_container_1_example);
			tvContainer2Example = (TextView) view.findViewById(R.id.tv_container_2_example);
			tvContainer3Example = (TextView) view.findViewById(R.id.tv_container_3_example);
			tvContainer4Example = (TextView) view.findViewById(R.id.tv_container_4_example);
			tvSuccessCountRefExample = (TextView) view.findViewById(R.id.tv_container_ref_example);

			container1 = view.findViewById(R.id.container_1);
			container2 = view.findViewById(R.id.container_2);
			container3 = view.findViewById(R.id.container_3);
			container4 = view.findViewById(R.id.container_4);

			container1Example = view.findViewById(R.id.container_1_example);
			container2Example = view.findViewById(R.id.container_2_example);
			container3Example = view.findViewById(R.id.container_3_example);
			container4Example = view.findViewById(R.id.container_4_example);

			// ...Listeners...
			container1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					containerClicked(0);
				}
			});

			container2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					containerClicked(1);
				}
			});

			container3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					containerClicked(2);
				}
			});

			container4.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					containerClicked(3);
				}
			});

			// The start button opens the play screen; loadData returns here at the start of every
			// round.
			view.findViewById(R.id.tv_start).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					startGame();
				}
			});

			settingsButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The preferences controller receives this instance so that it can reach this
					// controller.
					pushViewController(new CatchTheWordPreferencesViewController(getTabRootManager(), CatchTheWordViewController.this));
				}
			});

			exampleButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					startExample();
				}
			});
			messageTitleTextView.setText(getString(R.string.catch_the_word_instrunction_title));
			messageBodyTextView.setText(getString(R.string.catch_the_word_instrunction_text));
			messageTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2 * otherTextFontSizeFactor);

			messageBodyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2 * otherTextFontSizeFactor);

			tvSuccessCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2 * otherTextFontSizeFactor);
			tvFailour.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2 * otherTextFontSizeFactor);
			tvSuccessCountExample.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2 * otherTextFontSizeFactor);
			tvFailourExample.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2 * otherTextFontSizeFactor);

			settingsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2 * otherTextFontSizeFactor);
			exampleButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2 * otherTextFontSizeFactor);

			initAnimations();
			initAnimationsExample();

			// Both counters start from a full life of 10000, so each failure display starts at 0.
			round = 0;
			successCount = 0;
			successCountExample = 0;
			life = 10000;
			lifeExample = 10000;
			isDestroyed = false;
			tvSuccessCount.setText(Integer.toString(successCount));
			tvFailour.setText(Integer.toString(10000 - life));
			tvSuccessCountExample.setText(Integer.toString(successCountExample));
			tvFailourExample.setText(Integer.toString(10000 - lifeExample));
			// loadSettings must run before loadData, because the background query reads the
			// languageCode chosen there.
			loadSettings();
			displayLife();
			displayLifeExample();
			loadData(true);
		} catch (Exception e) {
			e.printStackTrace();
			DialogUtils.showToast(getActivity(), e.getMessage(), Toast.LENGTH_LONG);
		}
	}

	/**
	 * Handles a tap on box index while a word is in the air. A correct box slides the word into
	 * it; a wrong box costs one life and blows the word up.
	 */
	private void containerClicked(int index) {
		try {
			// Ignores a second tap, a tap after the fall ran out, and taps during the fade-in
			// before a word has been decided.
			if (isAnswerGiven) {
				return;
			}

			// The flag is set before clearAnimation so that the flying animation's end listener,
			// if it fires on clear, does not also count a miss.
			isAnswerGiven = true;

			layoutWord.clearAnimation();

			// The box holding the right answer is always highlighted green, whether the tapped box
			// was correct or not.
			if (words.get(currentWordIndex)[0].equals(topiocs.get(0)[0])) {
				container1.setBackgroundResource(R.drawable.green_background);
				tvContainer1.setTextColor(Color.BLACK);
			} else if (words.get(currentWordIndex)[0].equals(topiocs.get(1)[0])) {
				container2.setBackgroundResource(R.drawable.green_background);
				tvContainer2.setTextColor(Color.BLACK);
			} else if (words.get(currentWordIndex)[0].equals(topiocs.get(2)[0])) {
				container3.setBackgroundResource(R.drawable.green_background);
				tvContainer3.setTextColor(Color.BLACK);
			} else if (words.get(currentWordIndex)[0].equals(topiocs.get(3)[0])) {
				container4.setBackgroundResource(R.drawable.green_background);
				tvContainer4.setTextColor(Color.BLACK);
			}
			if (words.get(currentWordIndex)[0].equals(topiocs.get(index)[0])) {

				successCount++;
				tvSuccessCount.setText(Integer.toString(successCount));
				// The slide starts from the last position written by the flying animation, not
				// from the layout's reset position.
				savedMarginTop = lastMarginTop;
				savedMarginLeft = lastMarginLeft;
				// This centres the word over the tapped quarter of the boxes row. For example,
				// with a row width of 800, index 2 and a word 100 wide: 800 * 2 / 4 + 800 / 8 -
				// 100 / 2 = 450.
				targetMarginLeft = containers.getWidth() * index / 4 + containers.getWidth() / 8 - layoutWord.getWidth() / 2;

				tvWord.setTextColor(0xFF009900);

				// Half a second pause on the green word before it slides. The slide's end listener
				// then waits 500 ms and handleNext waits another 500 ms before manageFile runs.
				mainViewAnimator.postDelayed(new Runnable() {

					@Override
					public void run() {
						try {
							layoutWord.startAnimation(linearAnimation);
						} catch (Exception e) {
							Log.i("DREG", Utils.getException(e));
						}
					}
				}, 500);
			} else {
				// A wrong box costs one life, and the word turns red for a second before the
				// explosion.
				life--;
				displayLife();
				tvWord.setTextColor(Color.RED);

				ivWord.postDelayed(new Runnable() {

					@Override
					public void run() {
						try {
							// In text-only mode, the picture container is revealed for the
							// explosion and the layout is moved up by slidingImageDimen to offset
							// it.
							if (slidingViewShowingOption == 2) {
								ivWordContainer.setVisibility(View.VISIBLE);

								slidingViewParams.topMargin = slidingViewParams.topMargin - slidingImageDimen;
								layoutWord.setLayoutParams(slidingViewParams);
							}

							ivWord.startAnimation(explotionAnimation);
						} catch (Exception e) {
							Log.i("DREG", Utils.getException(e));
						}
					}
				}, 1000);

			}
		} catch (Exception e) {
			Log.i("DREG", Utils.getException(e));
		}
	}

	/**
	 * Shows failures, not remaining life: life 9997 displays 3.
	 */
	private void displayLife() throws Exception {
		tvFailour.setText(Integer.toString(10000 - life));
	}

	private void displayLifeExample() throws Exception {
		tvFailourExample.setText(Integer.toString(10000 - lifeExample));
	}

	/**
	 * Ends the game with a name dialog. A non-empty name saves the score, closes this screen and
	 * switches the host to tab index 2; the other button closes without saving.
	 */
	private void gameFinished() {
		try {
			DialogUtils.popForName(getActivity(), new OnNameInputButtonClickListener() {
				@Override
				public void onClick(Dialog dialog, String userInput) {
					// With an empty name the dialog stays open and only a toast is shown.
					if (userInput != null && userInput.length() > 0) {
						dialog.dismiss();
						saveData(userInput);
						finish();
						getActivity().setCurrentTabIndex(2);
					} else
						DialogUtils.showToast(getActivity(), getString(R.string.please_enter_your_name), Toast.LENGTH_SHORT);
				}

			}, new OnNameInputButtonClickListener() {
				// The second button closes the dialog and this screen without saving a score.
				@Override
				public void onClick(Dialog dialog1, String userInput) {
					dialog1.dismiss();
					finish();
				}
			});
		} catch (Exception e) {
			Log.i("DREG", Utils.getException(e));
		}
	}

	/**
	 * Waits 500 ms and then decides what follows the current word; both the slide-in path and the
	 * explosion path end here.
	 */
	private void handleNext() {
		mainViewAnimator.postDelayed(new Runnable() {

			@Override
			public void run() {
				try {
					manageFile();
				} catch (Exception e) {
					Log.i("DREG", Utils.getException(e));
				}
			}
		}, 500);
	}

	/**
	 * Builds the game's animations: the swaying fall, the slide into the correct box, the endless
	 * cloud drift, the explosion and the chained fade-in of the four boxes. Each one drives layout
	 * margins directly instead of using a Transformation.
	 */
	private void initAnimations() throws Exception {
		// Moves the word by rewriting its margins on each frame, so the layout position, not just
		// the drawing, follows the animation.
		flyingAnimation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				if (!isAnswerGiven) {
					// The top margin runs linearly from 0 to newTopMargin minus the word height.
					// For example, 550 - 110 = 440, so at t = 0.5 the top margin is 220.
					int normalTopMargin = (int) (interpolatedTime * (newTopMargin - layoutWord.getHeight()));

					// The phase comes from the vertical position. With cycleHeight 220, a top of
					// 55 gives 55 * 2π / 220 = π/2, the widest swing to one side.
					double phi = (normalTopMargin % cycleHeight) * 6.2831853 / cycleHeight;

					slidingViewParams.topMargin = normalTopMargin;
					// mag centres the word, and the sway adds up to mag / 2 either way. For
					// example, row width 800 and word width 100 give mag 350, so the margin stays
					// between 175 and 525.
					int mag = (containers.getWidth() - layoutWord.getWidth()) / 2;
					if (Utils.isSystemLanguageLTR())
						slidingViewParams.leftMargin = mag + (int) (mag / 2 * Math.sin(phi));
					else
						slidingViewParams.rightMargin = mag + (int) (mag / 2 * Math.sin(phi));
					layoutWord.setLayoutParams(slidingViewParams);
				}
				// Recorded even after an answer, so lastMarginTop and lastMarginLeft always hold
				// the latest on-screen position.
				lastMarginTop = slidingViewParams.topMargin;
				if (Utils.isSystemLanguageLTR())
					lastMarginLeft = slidingViewParams.leftMargin;
				else
					lastMarginLeft = slidingViewParams.rightMargin;
			}
		};
		flyingAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The fall ran out without a tap: this counts as a miss, shows the correct box and
				// explodes the word after one second, as a wrong tap does.
				if (!isAnswerGiven) {
					isAnswerGiven = true;
					life--;
					try {
						displayLife();
					} catch (Exception e) {
						e.printStackTrace();
					}

					layoutWord.clearAnimation();
					tvWord.setTextColor(Color.RED);

					if (words.get(currentWordIndex)[0].equals(topiocs.get(0)[0])) {
						container1.setBackgroundResource(R.drawable.green_background);
						tvContainer1.setTextColor(Color.BLACK);
					} else if (words.get(currentWordIndex)[0].equals(topiocs.get(1)[0])) {
						container2.setBackgroundResource(R.drawable.green_background);
						tvContainer2.setTextColor(Color.BLACK);
					} else if (words.get(currentWordIndex)[0].equals(topiocs.get(2)[0])) {
						container3.setBackgroundResource(R.drawable.green_background);
						tvContainer3.setTextColor(Color.BLACK);
					} else if (words.get(currentWordIndex)[0].equals(topiocs.get(3)[0])) {
						container4.setBackgroundResource(R.drawable.green_background);
						tvContainer4.setTextColor(Color.BLACK);
					}
					ivWord.postDelayed(new Runnable() {

						@Override
						public void run() {
							try {
								if (slidingViewShowingOption == 2) {
									ivWordContainer.setVisibility(View.VISIBLE);

									slidingViewParams.topMargin = slidingViewParams.topMargin - slidingImageDimen;
									layoutWord.setLayoutParams(slidingViewParams);
								}

								ivWord.startAnimation(explotionAnimation);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, 1000);
				}
			}
		});

		// Slides the word in a straight line from the saved position to the centre of the correct
		// box, finishing with its bottom on the boxes row, in 200 ms.
		linearAnimation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				if (Utils.isSystemLanguageLTR())
					slidingViewParams.leftMargin = (int) (savedMarginLeft + (targetMarginLeft - savedMarginLeft) * interpolatedTime);
				else
					slidingViewParams.rightMargin = (int) (savedMarginLeft + (targetMarginLeft - savedMarginLeft) * interpolatedTime);
				slidingViewParams.topMargin = (int) (savedMarginTop + interpolatedTime * (newTopMargin - layoutWord.getHeight() - savedMarginTop));
				layoutWord.setLayoutParams(slidingViewParams);
			}
		};
		linearAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The extra 500 ms here is added to handleNext's own 500 ms before the next word.
				mainViewAnimator.postDelayed(new Runnable() {

					@Override
					public void run() {
						try {
							handleNext();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, 500);
			}
		});
		linearAnimation.setDuration(200);

		// Drifts the cloud sideways while shrinking it. Because cloudRange is recomputed from the
		// current width, the right edge reaches 2 * centerX at full travel.
		cloudAnimation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				// Width goes from 3/4 to 1/2 of centerX. With centerX 640: t = 0 gives width 480
				// at margin 0, t = 0.5 gives 400 at 440, and t = 1 gives 320 at 960.
				int couldUnitWidth = (int) ((1 - interpolatedTime / 3) * 3 * centerX / 4);
				cloudRange = centerX * 2 - couldUnitWidth;
				cloudLayoutParam.width = couldUnitWidth;
				cloudLayoutParam.height = couldUnitWidth * 260 / 458;
				cloudLayoutParam.setMargins((int) (cloudRange * interpolatedTime), couldMarginTop, 0, 0);
				cloud.setLayoutParams(cloudLayoutParam);
			}
		};
		// Reversing on each repeat moves the cloud back and forth forever, 40 s per crossing,
		// until loadData or onDestroy cancels it.
		cloudAnimation.setRepeatMode(Animation.REVERSE);
		cloudAnimation.setRepeatCount(Animation.INFINITE);
		cloudAnimation.setDuration(40000);

		// Shrinks the picture by growing equal margins on all four sides, from 0 to
		// slidingImageDimen / 2 over 500 ms.
		explotionAnimation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				try {
					explodingViewParams.leftMargin = explodingViewParams.rightMargin = explodingViewParams.topMargin = explodingViewParams.bottomMargin = (int) (slidingImageDimen * interpolatedTime / 2);
					ivWord.setLayoutParams(explodingViewParams);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		explotionAnimation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				try {
					// Swaps the word's picture for the explosion image, clears any leftover inset,
					// and hides the text so that only the explosion shows.
					ivWord.setImageResource(R.drawable.explosion);
					explodingViewParams.leftMargin = explodingViewParams.rightMargin = explodingViewParams.topMargin = explodingViewParams.bottomMargin = 0;
					ivWord.setLayoutParams(explodingViewParams);

					tvWord.setVisibility(View.GONE);
					ivWordContainer.setVisibility(View.VISIBLE);

					// Any earlier sound is stopped and released before a new player is created, so
					// at most one player is held in mediaPlayer.
					if (mediaPlayer != null) {
						mediaPlayer.stop();
						mediaPlayer.release();
						mediaPlayer = null;
					}

					if (isSoundEnable && !isDestroyed) {
						mediaPlayer = MediaPlayer.create(getActivity(), wrongSoundIds[(int) (Math.random() * wrongSoundIds.length)]);
						mediaPlayer.start();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				try {
					// Hides the word, removes the inset so the next word's picture is full size,
					// and moves on through handleNext.
					ivWord.clearAnimation();
					layoutWord.clearAnimation();
					layoutWord.setVisibility(View.INVISIBLE);
					explodingViewParams.leftMargin = explodingViewParams.rightMargin = explodingViewParams.topMargin = explodingViewParams.bottomMargin = 0;
					ivWord.setLayoutParams(explodingViewParams);

					handleNext();

					if (mediaPlayer != null) {
						mediaPlayer.stop();
						mediaPlayer.release();
						mediaPlayer = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		explotionAnimation.setDuration(500);

		// One loaded fade-in is shared by the four boxes in turn. animationIndex tells its end
		// listener which box finished and which one to start next.
		animationFadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.fadein);
		animationFadeIn.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				try {
					// Each box plays a random topic sound while it fades in, if sound is enabled
					// and the screen is still alive.
					if (mediaPlayer != null) {
						mediaPlayer.stop();
						mediaPlayer.release();
						mediaPlayer = null;
					}

					if (isSoundEnable && !isDestroyed) {
						mediaPlayer = MediaPlayer.create(getActivity(), topicSoundIds[(int) (Math.random() * topicSoundIds.length)]);
						mediaPlayer.start();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				try {
					if (mediaPlayer != null) {
						mediaPlayer.stop();
						mediaPlayer.release();
						mediaPlayer = null;
					}

					// The chain runs box 1, 2, 3, 4, with 500 ms between steps. showWord starts it
					// by setting animationIndex to 0 and fading in box 1.
					if (animationIndex == 0) {
						animationIndex = 1;
						container1.clearAnimation();
						mainViewAnimator.postDelayed(new Runnable() {

							@Override
							public void run() {
								try {
									container2.startAnimation(animationFadeIn);
									container2.setVisibility(View.VISIBLE);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}, 500);
					} else if (animationIndex == 1) {
						animationIndex = 2;
						container2.clearAnimation();
						mainViewAnimator.postDelayed(new Runnable() {

							@Override
							public void run() {
								try {
									container3.startAnimation(animationFadeIn);
									container3.setVisibility(View.VISIBLE);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}, 500);
					} else if (animationIndex == 2) {
						animationIndex = 3;
						container3.clearAnimation();
						mainViewAnimator.postDelayed(new Runnable() {

							@Override
							public void run() {
								try {
									container4.startAnimation(animationFadeIn);
									container4.setVisibility(View.VISIBLE);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}, 500);
					} else if (animationIndex == 3) {
						// After the fourth box, the word is made visible and starts falling 500 ms
						// later.
						animationIndex = 4;
						container4.clearAnimation();
						layoutWord.setVisibility(View.VISIBLE);

						mainViewAnimator.postDelayed(new Runnable() {

							@Override
							public void run() {
								try {
									layoutWord.startAnimation(flyingAnimation);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}, 500);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Builds the demonstration's animations. They mirror the game's, except that the demonstration
	 * answers by itself and has no explosion.
	 */
	private void initAnimationsExample() throws Exception {
		flyingAnimationExample = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				if (!isAnswerGiven) {
					int normalTopMargin = (int) (interpolatedTime * (newTopMargin - layoutWordExample.getHeight()));

					double phi = (normalTopMargin % cycleHeight) * 6.2831853 / cycleHeight;

					slidingViewParamsExample.topMargin = normalTopMargin;
					int mag = (containersExample.getWidth() - layoutWordExample.getWidth()) / 2;
					if (Utils.isSystemLanguageLTR())
						slidingViewParamsExample.leftMargin = mag + (int) (mag / 2 * Math.sin(phi));
					else
						slidingViewParamsExample.rightMargin = mag + (int) (mag / 2 * Math.sin(phi));
					layoutWordExample.setLayoutParams(slidingViewParamsExample);
				}
				lastMarginTop = slidingViewParamsExample.topMargin;
				if (Utils.isSystemLanguageLTR())
					lastMarginLeft = slidingViewParamsExample.leftMargin;
				else
					lastMarginLeft = slidingViewParamsExample.rightMargin;
				// At a quarter of the fall, the demonstration answers correctly by itself. It
				// finds the box whose topic id matches the word, marks it green and slides the
				// word there, exactly as a correct tap would.
				if (interpolatedTime >= 0.25) {
					isAnswerGiven = true;
					layoutWordExample.clearAnimation();
					// If no topic matches, the word goes to the first box.
					int index = 0;
					for (int i = 0; i < topiocsExample.size(); i++) {
						if (wordsExample.get(currentWordIndex)[0].equals(topiocsExample.get(i)[0])) {
							index = i;
							break;
						}
					}
					successCountExample++;
					tvSuccessCountExample.setText(Integer.toString(successCountExample));
					savedMarginTop = lastMarginTop;
					savedMarginLeft = lastMarginLeft;
					targetMarginLeft = containersExample.getWidth() * index / 4 + containersExample.getWidth() / 8 - layoutWordExample.getWidth() / 2;

					tvWordExample.setTextColor(0xFF009900);

					if (index == 0) {
						container1Example.setBackgroundResource(R.drawable.green_background);
						tvContainer1Example.setTextColor(Color.BLACK);
					} else if (index == 1) {
						container2Example.setBackgroundResource(R.drawable.green_background);
						tvContainer2Example.setTextColor(Color.BLACK);
					} else if (index == 2) {
						container3Example.setBackgroundResource(R.drawable.green_background);
						tvContainer3Example.setTextColor(Color.BLACK);
					} else if (index == 3) {
						container4Example.setBackgroundResource(R.drawable.green_background);
						tvContainer4Example.setTextColor(Color.BLACK);
					}

					mainViewAnimator.postDelayed(new Runnable() {

						@Override
						public void run() {
							try {
								layoutWordExample.startAnimation(linearAnimationExample);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, 500);
				}
			}
		};

		// Same straight slide as linearAnimation, applied to the demonstration's layout.
		linearAnimationExample = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				if (Utils.isSystemLanguageLTR())
					slidingViewParamsExample.leftMargin = (int) (savedMarginLeft + (targetMarginLeft - savedMarginLeft) * interpolatedTime);
				else
					slidingViewParamsExample.rightMargin = (int) (savedMarginLeft + (targetMarginLeft - savedMarginLeft) * interpolatedTime);
				slidingViewParamsExample.topMargin = (int) (savedMarginTop + interpolatedTime
						* (newTopMargin - layoutWordExample.getHeight() - savedMarginTop));
				layoutWordExample.setLayoutParams(slidingViewParamsExample);
			}
		};
		linearAnimationExample.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			// After the slide, the demonstration moves on to its next word through
			// handleNextExample.
			@Override
			public void onAnimationEnd(Animation animation) {
				mainViewAnimator.postDelayed(new Runnable() {

					@Override
					public void run() {
						try {
							handleNextExample();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, 500);
			}
		});
		linearAnimationExample.setDuration(200);

		// Same box-by-box fade-in chain as animationFadeIn. It shares animationIndex with the
		// game's chain.
		animationFadeInExample = AnimationUtils.loadAnimation(getActivity(), R.anim.fadein);
		animationFadeInExample.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				try {
					if (mediaPlayer != null) {
						mediaPlayer.stop();
						mediaPlayer.release();
						mediaPlayer = null;
					}

					if (isSoundEnable && !isDestroyed) {
						mediaPlayer = MediaPlayer.create(getActivity(), topicSoundIds[(int) (Math.random() * topicSoundIds.length)]);
						mediaPlayer.start();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				try {
					if (mediaPlayer != null) {
						mediaPlayer.stop();
						mediaPlayer.release();
						mediaPlayer = null;
					}

					if (animationIndex == 0) {
						animationIndex = 1;
						container1Example.clearAnimation();
						mainViewAnimator.postDelayed(new Runnable() {

							@Override
							public void run() {
								try {
									container2Example.startAnimation(animationFadeInExample);
									container2Example.setVisibility(View.VISIBLE);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}, 500);
					} else if (animationIndex == 1) {
						animationIndex = 2;
						container2Example.clearAnimation();
						mainViewAnimator.postDelayed(new Runnable() {

							@Override
							public void run() {
								try {
									container3Example.startAnimation(animationFadeInExample);
									container3Example.setVisibility(View.VISIBLE);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}, 500);
					} else if (animationIndex == 2) {
						animationIndex = 3;
						container3Example.clearAnimation();
						mainViewAnimator.postDelayed(new Runnable() {

							@Override
							public void run() {
								try {
									container4Example.startAnimation(animationFadeInExample);
									container4Example.setVisibility(View.VISIBLE);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}, 500);
					} else if (animationIndex == 3) {
						animationIndex = 4;
						container4Example.clearAnimation();
						layoutWordExample.setVisibility(View.VISIBLE);
						mainViewAnimator.postDelayed(new Runnable() {

							@Override
							public void run() {
								try {
									layoutWordExample.startAnimation(flyingAnimationExample);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}, 500);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Index of the word in flight. It is shared by the game and the demonstration and indexes
	 * whichever word list is running.
	 */
	private int currentWordIndex;

	/**
	 * Loads four random topics and their words for both the game and the demonstration on a
	 * background task, shows a waiting child while loading, then fills the box labels and returns
	 * to the start screen.
	 */
	private void loadData(final boolean shouldCallAnimation) {
		new MyAsyncTask() {
			@Override
			public void doInBackground() {
				try {
					// languageCode must already be set by loadSettings.
					topiocs = getActivity().getDatabaseAccessor().getRandomTopics(languageCode, 4);

					// Topic ids are joined with commas for the word query; for example, ids 4, 9,
					// 15 and 22 become "4,9,15,22". With no topics, topicIds stays null.
					int topicCount = topiocs.size();
					String topicIds = null;
					for (int i = 0; i < topicCount; i++) {
						if (topicIds == null) {
							topicIds = topiocs.get(i)[0];
						} else {
							topicIds += "," + topiocs.get(i)[0];
						}
					}

					words = getActivity().getDatabaseAccessor().getRandomWords(topicIds, languageCode, 5);

					imageIndexs.clear();
					// Draws random values from 0 to 70 and skips repeats until four distinct ones
					// are held.
					while (imageIndexs.size() < 4) {
						int index = (int) (Math.random() * 71);
						if (!imageIndexs.contains(index)) {
							imageIndexs.add(index);
						}
					}

					topiocsExample = getActivity().getDatabaseAccessor().getRandomTopics(languageCode, 4);

					topicCount = topiocsExample.size();
					topicIds = null;
					for (int i = 0; i < topicCount; i++) {
						if (topicIds == null) {
							topicIds = topiocsExample.get(i)[0];
						} else {
							topicIds += "," + topiocsExample.get(i)[0];
						}
					}

					wordsExample = getActivity().getDatabaseAccessor().getRandomWords(topicIds, languageCode, 5);

					imageIndexsExample.clear();
					while (imageIndexsExample.size() < 4) {
						int index = (int) (Math.random() * 71);
						if (!imageIndexsExample.contains(index)) {
							imageIndexsExample.add(index);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onPostExecute() {
				try {
					// Needs at least four topics. With fewer, a get call throws, and the catch
					// leaves the remaining labels, visibility and screen switch unset.
					tvContainer1.setText(topiocs.get(0)[1]);
					tvContainer2.setText(topiocs.get(1)[1]);
					tvContainer3.setText(topiocs.get(2)[1]);
					tvContainer4.setText(topiocs.get(3)[1]);
					tvSuccessCountRef.setText(topiocs.get(0)[1]);

					// The first round shows the instructions; later rounds show only a "round N"
					// title, with N = round + 1.
					if (round == 0) {
						messageTitleTextView.setText(getString(R.string.catch_the_word_instrunction_title));
						messageTitleTextView.setVisibility(View.VISIBLE);
						messageBodyTextView.setVisibility(View.VISIBLE);
					} else {
						messageTitleTextView.setText(String.format(getString(R.string.round_number), round + 1));
						messageTitleTextView.setVisibility(View.VISIBLE);
						messageBodyTextView.setVisibility(View.INVISIBLE);
					}

					// The boxes stay hidden until showWord's fade-in chain reveals them one by
					// one.
					container1.setVisibility(View.INVISIBLE);
					container2.setVisibility(View.INVISIBLE);
					container3.setVisibility(View.INVISIBLE);
					container4.setVisibility(View.INVISIBLE);

					tvContainer1Example.setText(topiocsExample.get(0)[1]);
					tvContainer2Example.setText(topiocsExample.get(1)[1]);
					tvContainer3Example.setText(topiocsExample.get(2)[1]);
					tvContainer4Example.setText(topiocsExample.get(3)[1]);
					tvSuccessCountRefExample.setText(topiocsExample.get(0)[1]);

					container1Example.setVisibility(View.INVISIBLE);
					container2Example.setVisibility(View.INVISIBLE);
					container3Example.setVisibility(View.INVISIBLE);
					container4Example.setVisibility(View.INVISIBLE);

					// Child 1 is the start screen; its start button leads to startGame, which
					// shows child 2.
					mainViewAnimator.setDisplayedChild(1);
					cloud.startAnimation(cloudAnimation);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onPreExecute() {
				try {
					// The cloud is stopped while loading and restarted in onPostExecute.
					mainViewAnimator.setDisplayedChild(0);
					cloud.clearAnimation();
					cloudAnimation.cancel();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Reads the game's preferences: round count, display mode, sound, and which language the words
	 * come from. It then applies that language's typeface and font factor to the word and box
	 * labels of both screens.
	 */
	private void loadSettings() {
		try {
			totalNumbeOfRound = getSharedPreferences().getInt("KEY_CATCH_THE_WORD_NUMBER_OF_ROUNDS_KEY", 3);
			// The round count is kept between 2 and 5: a stored 7 becomes 5, and a stored 1
			// becomes 2.
			totalNumbeOfRound = Math.max(2, totalNumbeOfRound);
			totalNumbeOfRound = Math.min(5, totalNumbeOfRound);
			slidingViewShowingOption = getSharedPreferences().getInt("KEY_CATCH_THE_WORD_TOP_VIEW_OPTIONS", 0);
			isSoundEnable = getSharedPreferences().getBoolean("KEY_CATCH_THE_WORD_SOUND_OPTION", true);

			int langageOption = getSharedPreferences().getInt("KEY_CATCH_THE_WORD_LANGUAGE_OPTIONS", 0);
			float factor;
			// Option 0 uses the learning language; any other value uses the user's native
			// language.
			if (langageOption == 0) {
				languageCode = Utils.getLearingLanguageCode();
				factor = getActivity().getLearningLangFontSizeFactor();
			} else {
				languageCode = Utils.getUserNativeLanguageCode();
				factor = getActivity().getNativeLangFontSizeFactor();
			}
			Typeface typeface = Utils.getTypeface(getActivity(), languageCode);
			tvWord.setTypeface(typeface);
			tvContainer1.setTypeface(typeface);
			tvContainer2.setTypeface(typeface);
			tvContainer3.setTypeface(typeface);
			tvContainer4.setTypeface(typeface);
			tvSuccessCountRef.setTypeface(typeface);

			tvContainer1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2 * factor);
			tvContainer2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2 * factor);
			tvContainer3.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2 * factor);
			tvContainer4.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2 * factor);
			tvSuccessCountRef.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2 * factor);
			tvWord.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize4 * factor);

			tvWordExample.setTypeface(typeface);
			tvContainer1Example.setTypeface(typeface);
			tvContainer2Example.setTypeface(typeface);
			tvContainer3Example.setTypeface(typeface);
			tvContainer4Example.setTypeface(typeface);
			tvSuccessCountRefExample.setTypeface(typeface);

			tvContainer1Example.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2 * factor);
			tvContainer2Example.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2 * factor);
			tvContainer3Example.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2 * factor);
			tvContainer4Example.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2 * factor);
			tvSuccessCountRefExample.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2 * factor);
			tvWordExample.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize4 * factor);
		} catch (Exception e) {
			Log.i("DREG", Utils.getException(e));
		}
	}

	/**
	 * Picks what follows a decided word: the next word of the round, a fresh round through
	 * loadData, or the end of the game when the last round is done or life has run out.
	 */
	private void manageFile() throws Exception {
		if (isDestroyed)
			return;
		if (life > 0) {
			// words.size() - 1 is the last index, so a round shows every word loaded for it.
			if (currentWordIndex < words.size() - 1) {
				showWord(currentWordIndex + 1);
			} else if (round < totalNumbeOfRound - 1) {
				round++;
				loadData(false);
			} else {
				gameFinished();
			}
		} else {
			gameFinished();
		}
	}

	/**
	 * Turns successes and remaining life into a percentage and stores it under the learning
	 * language.
	 */
	private void saveData(String player) {
		try {
			// factor is rounds * 5 / 10, computed with integer multiplication first. For 3 rounds,
			// factor = 1.5 and averageMax = 15 + 15000 = 15015. With 12 successes and life 9997:
			// (12 + 14995.5) * 100 / 15015 ≈ 99.95, which is stored as "100 %".
			float factor = totalNumbeOfRound * 5 / 10.0f;
			float averageMax = (5f * totalNumbeOfRound + 10000f * factor);
			int average = Math.round((successCount + life * factor) * 100 / averageMax);
			String score = Integer.toString(average) + " %";

			getActivity().getDatabaseAccessor().saveScore(player, score, Utils.getLearingLanguageCode(), "0");
			// Records the time of the change under KEY_SCORE_DATA_CHANGED_TIME.
			Utils.putValue(Constants.KEY_SCORE_DATA_CHANGED_TIME, System.currentTimeMillis());
		} catch (Exception e) {
			Log.i("DREG", Utils.getException(e));
		}
	}

	/**
	 * Prepares word index for flight: resets its position to the top centre, loads its text and
	 * picture, clears the previous highlights and sets the fall time. Index 0 first runs the box
	 * fade-in chain; later words start falling after 500 ms.
	 */
	private void showWord(int index) {
		try {
			// The position is reset before lastMarginTop and lastMarginLeft are copied, so a slide
			// never starts from the previous word's end point.
			slidingViewParams.topMargin = 0;
			if (Utils.isSystemLanguageLTR())
				slidingViewParams.leftMargin = (containers.getWidth() - layoutWord.getWidth()) / 2;
			else
				slidingViewParams.rightMargin = (containers.getWidth() - layoutWord.getWidth()) / 2;

			currentWordIndex = index;
			tvWord.setTextColor(0xFF000000);

			word: {
				// The picture is read from the "VOCAB" file "vocab_" + column 2 of the word row
				// and resized to an imWidth square.
				ivWord.setImageBitmap(ImageUtils.getResizeImage(BitmapFactory.decodeFile(FileUtils.getFiftyLangFile(getActivity(), "VOCAB", "vocab_" + words.get(currentWordIndex)[2]).getAbsolutePath()), imWidth, imWidth));
				tvWord.setText(words.get(currentWordIndex)[1]);
				lastMarginTop = slidingViewParams.topMargin;
				if (Utils.isSystemLanguageLTR())
					lastMarginLeft = slidingViewParams.leftMargin;
				else
					lastMarginLeft = slidingViewParams.rightMargin;
				layoutWord.setVisibility(View.VISIBLE);

				// Picture-only mode hides the text. Text-only mode hides the picture, which the
				// explosion may reveal again later.
				if (slidingViewShowingOption == 1) {
					tvWord.setVisibility(View.GONE);
					ivWordContainer.setVisibility(View.VISIBLE);
					break word;
				} else if (slidingViewShowingOption == 2) {
					tvWord.setVisibility(View.VISIBLE);
					ivWordContainer.setVisibility(View.GONE);
				} else {
					tvWord.setVisibility(View.VISIBLE);
					ivWordContainer.setVisibility(View.VISIBLE);
				}
			}

			// Undoes the green highlight and black text left on the correct box by the previous
			// answer.
			container1.setBackgroundColor(0x00000000);
			container2.setBackgroundColor(0x00000000);
			container3.setBackgroundColor(0x00000000);
			container4.setBackgroundColor(0x00000000);
			tvContainer1.setTextColor(Color.WHITE);
			tvContainer2.setTextColor(Color.WHITE);
			tvContainer3.setTextColor(Color.WHITE);
			tvContainer4.setTextColor(Color.WHITE);
			// The fall time drops by (15000 - 3000) / rounds per round. For 3 rounds this gives
			// 15000, 11000 and 7000 ms for rounds 0, 1 and 2.
			flyingAnimation.setDuration(FIRST_ROUND_ANIMATION_TIME - round * (FIRST_ROUND_ANIMATION_TIME - LAST_ROUND_ANIMATION_TIME) / totalNumbeOfRound);

			// Cleared just before the word may move, so taps and flight updates apply to this
			// word.
			isAnswerGiven = false;
			// The first word of a round stays hidden while the boxes fade in; the fade chain shows
			// it and starts its fall.
			if (index == 0) {
				animationIndex = 0;
				layoutWord.clearAnimation();
				layoutWord.setVisibility(View.INVISIBLE);
				container1.startAnimation(animationFadeIn);
				container1.setVisibility(View.VISIBLE);
			} else {
				mainViewAnimator.postDelayed(new Runnable() {

					@Override
					public void run() {
						try {
							layoutWord.startAnimation(flyingAnimation);
						} catch (Exception e) {
							Log.i("DREG", Utils.getException(e));
						}
					}
				}, 500);
			}
		} catch (Exception e) {
			Log.i("DREG", Utils.getException(e));
		}
	}

	/**
	 * Shows the play screen and starts the round's first word. The first time, measuring is
	 * deferred with post until the views have been laid out and have real heights.
	 */
	private void startGame() {
		try {
			mainViewAnimator.setDisplayedChild(2);
			// newTopMargin is measured only once, by whichever of startGame or startExample runs
			// first. For example, a ViewAnimator height of 700 and boxes 150 high give 550; with a
			// word 110 high, cycleHeight is 220.
			if (newTopMargin == 0)
				containers.post(new Runnable() {

					@Override
					public void run() {
						newTopMargin = mainViewAnimator.getHeight() - containers.getHeight();
						cycleHeight = (newTopMargin - layoutWord.getHeight()) / 2;
						showWord(0);
					}
				});
			else
				showWord(0);
		} catch (Exception e) {
			Log.i("DREG", Utils.getException(e));
		}
	}

	// ...Example part...
	private View layoutWordExample;
	private View containersExample;
	private View container1Example;
	private View container2Example;
	private View container3Example;
	private View container4Example;
	private int successCountExample;
	private ImageView ivWordExample;
	private View ivWordContainerExample;
	private TextView tvWordExample;
	private TextView tvContainer1Example;
	private TextView tvContainer2Example;
	private TextView tvContainer3Example;
	private TextView tvContainer4Example;
	private TextView tvSuccessCountRefExample;
	private TextView tvSuccessCountExample;
	private TextView tvFailourExample;
	private int lifeExample;
	private List<String[]> topiocsExample;
	private List<String[]> wordsExample;
	private List<Integer> imageIndexsExample = new ArrayList<Integer>();

	private void handleNextExample() {
		mainViewAnimator.postDelayed(new Runnable() {

			@Override
			public void run() {
				try {
					manageFileExample();
				} catch (Exception e) {
					Log.i("DREG", Utils.getException(e));
				}
			}
		}, 500);
	}

	/**
	 * Advances the demonstration to its next word. After its last word, it hides its boxes, resets
	 * its success counter and returns to the start screen.
	 */
	private void manageFileExample() throws Exception {
		if (isDestroyed)
			return;
		if (currentWordIndex < wordsExample.size() - 1) {
			showWordExample(currentWordIndex + 1);
		} else {
			container1Example.setVisibility(View.INVISIBLE);
			container2Example.setVisibility(View.INVISIBLE);
			container3Example.setVisibility(View.INVISIBLE);
			container4Example.setVisibility(View.INVISIBLE);
			successCountExample = 0;
			tvSuccessCountExample.setText(Integer.toString(successCountExample));
			mainViewAnimator.setDisplayedChild(1);
		}
	}

	/**
	 * Same preparation as showWord, applied to the demonstration's views and word list.
	 */
	private void showWordExample(int index) {
		try {
			slidingViewParamsExample.topMargin = 0;
			if (Utils.isSystemLanguageLTR())
				slidingViewParamsExample.leftMargin = (containersExample.getWidth() - layoutWordExample.getWidth()) / 2;
			else
				slidingViewParamsExample.rightMargin = (containersExample.getWidth() - layoutWordExample.getWidth()) / 2;

			currentWordIndex = index;
			tvWordExample.setTextColor(0xFF000000);

			word: {
				ivWordExample.setImageBitmap(ImageUtils.getResizeImage(BitmapFactory.decodeFile(FileUtils.getFiftyLangFile(getActivity(), "VOCAB", "vocab_" + wordsExample.get(currentWordIndex)[2]).getAbsolutePath()), imWidth, imWidth));
				tvWordExample.setText(wordsExample.get(currentWordIndex)[1]);
				lastMarginTop = slidingViewParamsExample.topMargin;
				if (Utils.isSystemLanguageLTR())
					lastMarginLeft = slidingViewParamsExample.leftMargin;
				else
					lastMarginLeft = slidingViewParamsExample.rightMargin;
				layoutWordExample.setVisibility(View.VISIBLE);

				if (slidingViewShowingOption == 1) {
					tvWordExample.setVisibility(View.GONE);
					ivWordContainerExample.setVisibility(View.VISIBLE);
					break word;
				} else if (slidingViewShowingOption == 2) {
					tvWordExample.setVisibility(View.VISIBLE);
					ivWordContainerExample.setVisibility(View.GONE);
				} else {
					tvWordExample.setVisibility(View.VISIBLE);
					ivWordContainerExample.setVisibility(View.VISIBLE);
				}
			}

			container1Example.setBackgroundColor(0x00000000);
			container2Example.setBackgroundColor(0x00000000);
			container3Example.setBackgroundColor(0x00000000);
			container4Example.setBackgroundColor(0x00000000);
			tvContainer1Example.setTextColor(Color.WHITE);
			tvContainer2Example.setTextColor(Color.WHITE);
			tvContainer3Example.setTextColor(Color.WHITE);
			tvContainer4Example.setTextColor(Color.WHITE);
			// The demonstration's fall time follows the game's current round and round count.
			flyingAnimationExample.setDuration(FIRST_ROUND_ANIMATION_TIME - round * (FIRST_ROUND_ANIMATION_TIME - LAST_ROUND_ANIMATION_TIME) / totalNumbeOfRound);

			isAnswerGiven = false;
			if (index == 0) {
				animationIndex = 0;
				layoutWordExample.clearAnimation();
				layoutWordExample.setVisibility(View.INVISIBLE);
				container1Example.startAnimation(animationFadeInExample);
				container1Example.setVisibility(View.VISIBLE);
			} else {
				mainViewAnimator.postDelayed(new Runnable() {

					@Override
					public void run() {
						try {
							layoutWordExample.startAnimation(flyingAnimationExample);
						} catch (Exception e) {
							Log.i("DREG", Utils.getException(e));
						}
					}
				}, 500);
			}
		} catch (Exception e) {
			Log.i("DREG", Utils.getException(e));
		}
	}

	/**
	 * Shows the demonstration screen (child 3) and starts its first word, measuring the play area
	 * first if no earlier start has done so.
	 */
	private void startExample() {
		try {
			mainViewAnimator.setDisplayedChild(3);
			if (newTopMargin == 0)
				containersExample.post(new Runnable() {

					@Override
					public void run() {
						newTopMargin = mainViewAnimator.getHeight() - containersExample.getHeight();
						cycleHeight = (newTopMargin - layoutWordExample.getHeight()) / 2;
						showWordExample(0);
					}
				});
			else
				showWordExample(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wraps the word picture; it is shown or hidden per display mode and shown for every
	 * explosion.
	 */
	private View ivWordContainer;

	/**
	 * Tears the screen down: stops later delayed steps and sounds, restores the tab bar and user
	 * orientation, stops the cloud and frees the media player.
	 */
	@Override
	public void onDestroy() {
		try {
			// Set first, so that any runnable still queued reaches the isDestroyed checks and
			// stops there.
			isDestroyed = true;
			getActivity().showTabWidget();
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);

			cloud.clearAnimation();
			cloudAnimation.cancel();

			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();
	}

	/**
	 * Only the learning-language font factor is handled here; it resizes the word and box labels
	 * on both screens.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		try {
			if (Constants.KEY_FONT_FACTOR_LEARNING_LANGUAGE.equals(key)) {
				float factor = getActivity().getLearningLangFontSizeFactor();

				tvContainer1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2 * factor);
				tvContainer2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2 * factor);
				tvContainer3.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2 * factor);
				tvContainer4.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2 * factor);
				tvSuccessCountRef.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2 * factor);
				tvWord.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize4 * factor);

				tvContainer1Example.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2 * factor);
				tvContainer2Example.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2 * factor);
				tvContainer3Example.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2 * factor);
				tvContainer4Example.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2 * factor);
				tvSuccessCountRefExample.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2 * factor);
				tvWordExample.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize4 * factor);
			}
		} catch (Exception e) {
			Log.i("DREG", Utils.getException(e));
		}
	}

	/**
	 * Starts a new game: resets round, score and life, re-reads the settings and reloads the
	 * topics and words. The demonstration's counters are left unchanged.
	 */
	public void reset() {
		try {
			round = 0;
			successCount = 0;
			life = 10000;
			isDestroyed = false;
			tvSuccessCount.setText(Integer.toString(successCount));
			tvFailour.setText(Integer.toString(10000 - life));
			// Settings are re-read before loadData, so the new language and round count apply to
			// the reloaded data.
			loadSettings();
			displayLife();
			loadData(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
