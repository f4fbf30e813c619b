/*
 * Runs a language placement test level by level on one screen. For each level it loads lesson rows
 * and vocabulary rows, then walks through seven exercises shown as ViewFlipper children 0 to 6:
 * match a native phrase to its target form, fill a blanked word, order the words of a sentence,
 * supply hidden letters, match a word to a picture, match a spoken word to a picture and spell a
 * pictured word. Flipper child 7 serves as both the level-up screen and the end screen. The
 * Continue handler reads the displayed child to decide what runs next, and the step listeners call
 * enableContinueButton only on a right answer. Per-level counts are graded at 80 percent, and a
 * pass raises testCount, which moves every lesson, vocabulary, audio and progress range to the
 * next level; listeners and inner classes reach the private state through the static accessors at
 * the end.
 */
package mobi.telrovo.viewcontrollers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.android.utils.Constants;
import com.android.utils.DialogUtils;
import com.android.utils.DownloadCompleteListener;
import com.android.utils.FileUtils;
import com.android.utils.ImageUtils;
import com.android.utils.Snail;
import com.android.utils.StringUtils;
import com.android.utils.Utils;
import com.bappi.utils.MyAsyncTask;
import com.custom.tab.AbstractTabRootManager;
import com.custom.tab.AbstractViewController;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import mobi.telrovo.fiftylanguages.AudioListener;
import mobi.telrovo.fiftylanguages.R;

/**
 * Placement test for determining the level of the user
 *
 * Drives the placement test. Each question scores at most once, on its first tap. Totals add up
 * across levels. After four passed levels, or one failed level, the final result is shown.
 *
 * Placement test screen. Each round covers ten lessons, starting at testCount * 10 + 1. Its steps
 * 1 to 4 show ViewFlipper children 0 to 3, and the final result shows child 7. A step with no
 * usable item passes straight on to the next step.
 */
public class PlacementTestViewController extends AbstractViewController implements AudioListener {
	
	private static final boolean[] STEPS_SENTENCES = new boolean[] { true, false, true, false, true, true, false, true, false, true };
	
	/**
	 * Holds one vocabulary row from getPlacementTestVocabularyRandomWords as its raw String[]
	 * data. Steps 5 to 7 read data[0] as the audio number, data[1] as the word shown in the target
	 * typeface (and spelled in step 7), data[2] as the picture name suffix, and data[3] as the
	 * step-6 tile label, shown in the native typeface. The three flags are only stored by the
	 * constructor.
	 */
	public class ListItemV {
		private int index;
		private String[] data;
		private boolean isChecked;
		private boolean isRed;
		private boolean isGreen;
		public ListItemV(final int index, final String[] data, final boolean isChecked, final boolean isRed, final boolean isGreen) {
			this.index = index;
			this.data = data;
			this.isChecked = isChecked;
			this.isRed = isRed;
			this.isGreen = isGreen;
		}
		
		/**
		 * Static reader so listener code can reach the row through the class name; it returns the
		 * stored array itself, not a copy, so callers share it with the item.
		 */
		public static String[] getData(final ListItemV item) {
			return item.data;
		}
	}
	
	/**
	 * Looked up once in the constructor from the two language codes; the option buttons of steps
	 * 2, 3, 4 and 7 and the target-text views all reuse targetTypeface.
	 */
	private Typeface targetTypeface;
	private Typeface nativeTypeface;
	private View mainView;
	private View mainViewContainer;
	
	/**
	 * True from the start of a playfile playback until its completion listener runs, and reported
	 * to AudioListener through isPlaying(). Only playfile, its download callback and its listener
	 * write it; the vocabulary playback in steps 5 and 6 does not touch it.
	 */
	private boolean isPlaying;
	/**
	 * Step-4 state: the formatted sentence, the positions of its hidden characters in the order
	 * they must be filled, and the index into that array of the blank the next tap must fill.
	 */
	private String originalTargetTextS9;
	private int[] charReplacingPositionsS9;
	private int currentCursorPositionS9;
	/**
	 * Number of levels passed so far, from 0 up to 4. It sets the vocabulary id block (160 per
	 * level), the audio file block (200 per level), the progress base (7 per level) and the lesson
	 * suggested at the end.
	 */
	private int testCount;
	/**
	 * Per-level tallies, cleared in showP1's onPreExecute and used only for the 80 percent
	 * decision. The two total fields below are never reset after the constructor and feed the
	 * correct-answers line on the result screens.
	 */
	private int correctCount;
	private int wrongCount;
	private int totlaWrongCount;
	private int totalCorrectCount;
	/**
	 * Which step-5 tile (0 to 3) shows the picture of the word written on top; chosen at random in
	 * showP5's onPostExecute.
	 */
	private int currentIndexV6;
	
	/**
	 * Step-4 views: the native prompt on top, the sentence with blanks below it, and the
	 * transliteration line, which stays hidden until the last letter is filled.
	 */
	private TextView tvTopS9;
	private TextView tvBottomS9;
	private TextView tvTransliterationS9;
	
	/**
	 * Step-1 list, fed by EfficientAdapterS4 from itemsStepS4.
	 */
	private ListView lvStepsS4;
	/**
	 * The four step-6 tiles; their click listeners are set anew in each showP6 call.
	 */
	private RelativeLayout rl1V7;
	private RelativeLayout rl2V7;
	private RelativeLayout rl3V7;
	private RelativeLayout rl4V7;
	/**
	 * The word blanked out in step 2; a button label matches only when it equals this string
	 * exactly, case included.
	 */
	private String correctStringS7;
	/**
	 * Cleared by each step before it is shown; every scoring listener tests it and sets it before
	 * touching a count, so a step adds to either the right or the wrong counts, never both.
	 */
	private boolean isAnswered = false;
	private TextView tv1V7;
	private TextView tv2V7;
	private TextView tv3V7;
	private TextView tv4V7;
	/**
	 * The four step-5 tiles, with the target word above them in tvTopV6.
	 */
	private RelativeLayout rl1V6;
	private RelativeLayout rl2V6;
	private RelativeLayout rl3V6;
	private RelativeLayout rl4V6;
	private TextView tvTopV6;
	private ImageView iv1V6;
	private ImageView iv2V6;
	private ImageView iv3V6;
	private ImageView iv4V6;
	private ImageView iv1V7;
	private ImageView iv2V7;
	private ImageView iv3V7;
	private ImageView iv4V7;
	/**
	 * Button areas: relativeLayoutV8 holds step-7 letters, relativeLayout1S8 the step-3 word
	 * choices and relativeLayout2S8 the words already placed in order.
	 */
	private RelativeLayout relativeLayoutV8;
	private RelativeLayout relativeLayout1S8;
	private RelativeLayout relativeLayout2S8;
	private TextView tvTopS8;
	private ImageView ivFlag1S8;
	private ImageView ivFlag2S8;
	private Button buttonCancelTestUpdate;
	private ImageView ivFlagV8;
	private TextView tvBottomV8;
	/**
	 * Button areas for step-4 letters and for the four step-2 word choices.
	 */
	private RelativeLayout relativeLayoutS9;
	private TextView tvTopS7;
	private TextView tvBottomS7;
	private RelativeLayout relativeLayoutS7;
	private ImageView ivFlag1S7;
	private ImageView ivFlag2S7;
	private TextView titleTextView;
	private ImageView ivFlagV6;
	private TextView tvCorrectAnswersUpdate;
	private TextView tvYouReachedLevelUpdate;
	private TextView tvLevelUpdate;
	private ImageButton ibPlayV7;
	/**
	 * Set from Constants.VOCABULARY_AUDIOS in the constructor; every playback in steps 5 and 6
	 * checks it, while step-1 audio through playfile does not.
	 */
	private boolean isAudioAvailable;
	private ImageView ivFlag1S9;
	private ImageView ivFlag2S9;
	private ViewFlipper viewFlipperSteps;
	
	/**
	 * Step-6 tiles only score after the play button has been pressed once in the current step;
	 * showP6 clears it.
	 */
	private boolean isStepsV7Listened = false;
	/**
	 * Index 0 to 3 into itemsStepV1 of the word the play button speaks; the tile with the same
	 * index is the right answer.
	 */
	private int stepsV7currentInedx;
	private ImageView ivV8;
	/**
	 * Step-7 counterparts of the step-4 fields, built from a vocabulary word (data[1]) instead of
	 * a lesson sentence.
	 */
	private int currentCursorPositionV8;
	private String originalTargetTextV8;
	private int[] charReplacingPositionsV8;
	/**
	 * How many words of stringsS8 have been placed in step 3; the next right tap must match
	 * stringsS8 at this index.
	 */
	private int currentIndexS8;
	/**
	 * The step-3 sentence split into words in their right order; only a shuffled copy is put on
	 * the buttons.
	 */
	private String[] stringsS8;
	/**
	 * The four step-2 button labels, with the correct word at a random slot.
	 */
	private String[] buttonLabelsS7;
	/**
	 * Rows of target-language strings from one random lesson of the level; loadTextStringsS7 draws
	 * the step-2 distractors from them.
	 */
	private List<String[]> testDataS7;
	/**
	 * Tick or cross icons and semi-transparent overlays per tile for steps 5 and 6; showP5 and
	 * showP6 hide and clear them before a new round.
	 */
	private ImageView ivTick1V6;
	private ImageView ivTick2V6;
	private ImageView ivTick3V6;
	private ImageView ivTick4V6;
	private ImageView ivTick1V7;
	private ImageView ivTick2V7;
	private ImageView ivTick3V7;
	private ImageView ivTick4V7;
	private View vSemi1V6, vSemi2V6, vSemi3V6, vSemi4V6;
	private View vSemi1V7, vSemi2V7, vSemi3V7, vSemi4V7;
	
	private EfficientAdapterS4 adapStepsS4;
	/**
	 * List position, 1 to 3, of the step-1 row whose text belongs to the prompt at position 0.
	 */
	private int stepsS4listIndex;
	
	/**
	 * Lesson rows of the current level in the order the database returns them. Steps 1 to 4 each
	 * read their own block of three, indices 0-2, 3-5, 6-8 and 9-11, and a step falls back to 0-2
	 * when the list is too short for its block.
	 */
	private List<ListItemS> itemsStepS = new ArrayList<>();
	/**
	 * Step-1 rows: a prompt copy at index 0 followed by the three shuffled choices; the adapter
	 * reads this list directly on every bind.
	 */
	private List<ListItemS> itemsStepS4 = new ArrayList<>();
	/**
	 * The level's vocabulary rows (twelve are requested). Steps 5, 6 and 7 take rows 0-3, 4-7 and
	 * 8-11, and steps 6 and 7 fall back to rows 0-3 when fewer rows came back.
	 */
	private List<ListItemV> itemsStepV = new ArrayList<>();
	/**
	 * The four rows of the vocabulary step on screen; showP5, showP6 and showP7 each refill it,
	 * and the tile listeners read it at tap time, so they see the current step's rows.
	 */
	private List<ListItemV> itemsStepV1 = new ArrayList<>();
	
	private String nativeLanguageCode;
	private String targetLanguageCode;
	private String targetSoundFileFormat;
	/**
	 * True for the four codes AR, FA, UR and HE; addButton mirrors the horizontal offsets of
	 * option buttons when it is set.
	 */
	private boolean isTargetLanguageRightToLeft;
	/**
	 * Gaps between option buttons and between rows, set near the end of the constructor from
	 * button_padding_left.
	 */
	private float spaceHorizontalS7, spaceVerticalS7;
	
	/**
	 * Pixel size the step-5 to step-7 pictures are scaled to.
	 */
	private int imageDimen;
	/**
	 * Text sizes already multiplied by the user's other-text factor; onSharedPreferenceChanged
	 * recomputes them when that factor changes.
	 */
	private float textSize0;
	private float textSize1;
	private float textSize3;
	private float textSize4;
	private float textSize5;
	
	/**
	 * Extra width added to every measured button label, and the vertical padding that sets row
	 * height and row spacing in addButtons.
	 */
	private float stepsPaddingHori;
	private float stepsPaddingVer;
	/**
	 * Text size of all option buttons; it combines the learned-language factor with the already
	 * scaled textSize3.
	 */
	private float buttonTextSizeS7;
	private Button buttonFalse;
	/**
	 * The step-2 sentence with "___" in place of the chosen word, and the formatted full sentence
	 * shown once the right word is tapped.
	 */
	private String modifiedTargetTextS7;
	private String originalTargetTextS7;
	/**
	 * Set true by taps in steps 1 and 3 to 7.
	 */
	private boolean isActionPerformend;
	private Button buttonContinue;
	/**
	 * Margin on each side of a button area and above its first row.
	 */
	private float marginMiddelLayoutS7;
	
	/**
	 * Progress strip with the two flags beside it; all three are hidden when the
	 * show_steps_progressbar resource is false.
	 */
	private ProgressBar progressBar;
	private ImageView ivFlag1;
	private ImageView ivFlag2;
	/**
	 * Flags of the user's language (1) and the learned language (2), scaled once to the flag
	 * height and shared by several image views and the step-1 rows.
	 */
	private Bitmap bmFlag1;
	private Bitmap bmFlag2;
	/**
	 * Step number badge and instruction line; both result screens hide them, and they come back
	 * when the next level starts.
	 */
	private View layoutStepCircle;
	private TextView tvStepsCircle;
	private TextView tvStepsInst1;
	/**
	 * Container whose background receives the resized language banner once it has been laid out.
	 */
	private View containerAllTopItems;

    /**
     * Builds the whole screen at once: marks the activity as inside the placement test (onDestroy
     * clears it), locks portrait, reads language settings and text sizes, finds the views of all
     * eight flipper children, wires the Continue and cancel/update buttons, starts level 0 with
     * showP1 and finally sets the banner. Any exception ends construction with an alert dialog
     * instead of being thrown.
     */
    public PlacementTestViewController(AbstractTabRootManager tabRootManager) {
        super(tabRootManager, R.layout.rd_placement_test);
        try {
            getActivity().setInPlacementTest(true);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            targetLanguageCode = Utils.getLearingLanguageCode();
            nativeLanguageCode = Utils.getUserNativeLanguageCode();

            // Audio name pattern: the code followed by a four-digit zero-padded number, so code AR
            // and number 57 give ARvocab_0057.mp3.
            targetSoundFileFormat = targetLanguageCode + "vocab_%04d.mp3";

            // These four codes are treated as right-to-left; chooseRandomWordS7 tests the same
            // four codes on its own.
            isTargetLanguageRightToLeft = "AR".equals(targetLanguageCode)
                    || "FA".equals(targetLanguageCode)
                    || "UR".equals(targetLanguageCode)
                    || "HE".equals(targetLanguageCode);

            // Audio for vocabulary words exists only for codes in Constants.VOCABULARY_AUDIOS.
            List<String> audioList = Arrays.asList(Constants.VOCABULARY_AUDIOS);
            isAudioAvailable = audioList.contains(targetLanguageCode);

            // A fresh test: no level passed and no totals yet.
            testCount = 0;
            totalCorrectCount = 0;
            totlaWrongCount = 0;

            // Integer maths, multiplied before dividing: a 101 px grid_image_width gives 303 / 2 =
            // 151 px.
            imageDimen = getActivity().getResources().getDimensionPixelSize(R.dimen.grid_image_width) * 3 / 2;

            textSize0 = getActivity().getTextSize0();
            textSize1 = getActivity().getTextSize1();
            textSize3 = getActivity().getTextSize3();
            textSize4 = getActivity().getTextSize4();
            textSize5 = getActivity().getTextSize5();

            // Two factors: one for all other text, one for the learned language; only the option
            // buttons get the second.
            float otherTextFontSizeFactor = getActivity().getOtherTextFontSizeFactor();

            float targetLanguageFontSizeFactor = getActivity().getLearningLangFontSizeFactor();

            // Sizes are kept already scaled, so later code uses them as they are; textSize5 and
            // textSize0 are the step-1 label and transliteration sizes.
            textSize0 *= otherTextFontSizeFactor;
            textSize1 *= otherTextFontSizeFactor;

            textSize3 *= otherTextFontSizeFactor;
            textSize4 *= otherTextFontSizeFactor;
            textSize5 *= otherTextFontSizeFactor;

            getActivity().getResources().getDimension(R.dimen.text_size_3);

            // The learned-language factor applies on top of the scaled textSize3: base 40 px with
            // factors 1.1 and 1.2 gives 1.2 x 44 = 52.8 px.
            buttonTextSizeS7 = targetLanguageFontSizeFactor * textSize3;

            // One layout holds every flipper child, so all step views are found here once and kept
            // in fields for the whole test.
            mainView = findViewById(R.id.main_view);
            mainViewContainer = findViewById(R.id.main_view_container);
            progressBar = (ProgressBar) findViewById(R.id.progress_bar);
            ivFlag1 = (ImageView) findViewById(R.id.iv_flag_1);
            ivFlag2 = (ImageView) findViewById(R.id.iv_flag_2);
            // Without the progress strip the flags beside it go too; the same resource flag also
            // makes disableContinueButton remove Continue from the layout.
            if (!getResources().getBoolean(R.bool.show_steps_progressbar)) {
                progressBar.setVisibility(View.GONE);
                ivFlag1.setVisibility(View.GONE);
                ivFlag2.setVisibility(View.GONE);
            }
            // Children 0 to 6 are the seven steps and child 7 the result screen; the Continue
            // handler dispatches on the displayed index.
            viewFlipperSteps = (ViewFlipper) findViewById(R.id.vf_steps);
            buttonContinue = (Button) findViewById(R.id.button_continue);
            buttonCancelTestUpdate = (Button) findViewById(R.id.button_cancel_test_update);
            buttonFalse = (Button) findViewById(R.id.button_false);
            layoutStepCircle = findViewById(R.id.layout_step_circle);
            tvStepsCircle = (TextView) findViewById(R.id.tv_step_circle);
            tvStepsInst1 = (TextView) findViewById(R.id.tv_setp_instruction_1);
            titleTextView = (TextView) findViewById(R.id.title_text_view);
            titleTextView.setText(R.string.placement_test);
            tvCorrectAnswersUpdate = (TextView) findViewById(R.id.tv_correct_answers_update);
            tvLevelUpdate = (TextView) findViewById(R.id.tv_level_update);
            tvYouReachedLevelUpdate = (TextView) findViewById(R.id.tv_you_reached_level_update);

            tvTopS7 = (TextView) findViewById(R.id.top_text_view_s7);
            tvBottomS7 = (TextView) findViewById(R.id.bottom_text_view_s7);
            relativeLayoutS7 = (RelativeLayout) findViewById(R.id.relative_layout_s7);
            ivFlag1S7 = (ImageView) findViewById(R.id.iv_flag_1_s7);
            ivFlag2S7 = (ImageView) findViewById(R.id.iv_flag_2_s7);

            // With the progress strip gone the flipper is stretched to the parent's bottom, and
            // the bottom layout is raised so it is drawn above the flipper that now reaches it.
            if (!getResources().getBoolean(R.bool.show_steps_progressbar)) {
                RelativeLayout.LayoutParams lpVFSteps = (RelativeLayout.LayoutParams) viewFlipperSteps.getLayoutParams();
                lpVFSteps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                viewFlipperSteps.setLayoutParams(lpVFSteps);
                View bottomLayout = findViewById(R.id.bottom_layout);
                bottomLayout.bringToFront();
            }

            relativeLayout1S8 = (RelativeLayout) findViewById(R.id.relative_layout_1_s8);
            relativeLayout2S8 = (RelativeLayout) findViewById(R.id.relative_layout_2_s8);
            tvTopS8 = (TextView) findViewById(R.id.top_text_view_s8);
            ivFlag1S8 = (ImageView) findViewById(R.id.iv_flag_1_s8);
            ivFlag2S8 = (ImageView) findViewById(R.id.iv_flag_2_s8);

            tvBottomS9 = (TextView) findViewById(R.id.bottom_text_view_s9);
            tvTransliterationS9 = (TextView) findViewById(R.id.transliteration_text_view_s9);
            relativeLayoutS9 = (RelativeLayout) findViewById(R.id.relative_layout_s9);
            tvTopS9 = (TextView) findViewById(R.id.top_text_view_s9);
            ivFlag1S9 = (ImageView) findViewById(R.id.iv_flag_1_s9);
            ivFlag2S9 = (ImageView) findViewById(R.id.iv_flag_2_s9);

            // Step-7 views: the word with blanks and the target flag.
            tvBottomV8 = (TextView) findViewById(R.id.bottom_text_view_v8);
            ivFlagV8 = (ImageView) findViewById(R.id.iv_flag_v8);
            relativeLayoutV8 = (RelativeLayout) findViewById(R.id.relative_layout_v8);

            // Step-5 tiles; the same numbering 1 to 4 matches itemsStepV1 indices 0 to 3.
            rl1V6 = (RelativeLayout) findViewById(R.id.relative_layout_1_v6);
            rl2V6 = (RelativeLayout) findViewById(R.id.relative_layout_2_v6);
            rl3V6 = (RelativeLayout) findViewById(R.id.relative_layout_3_v6);
            rl4V6 = (RelativeLayout) findViewById(R.id.relative_layout_4_v6);

            rl1V7 = (RelativeLayout) findViewById(R.id.relative_layout_1_v7);
            rl2V7 = (RelativeLayout) findViewById(R.id.relative_layout_2_v7);
            rl3V7 = (RelativeLayout) findViewById(R.id.relative_layout_3_v7);
            rl4V7 = (RelativeLayout) findViewById(R.id.relative_layout_4_v7);

            tv1V7 = (TextView) findViewById(R.id.text_view_1_v7);
            tv2V7 = (TextView) findViewById(R.id.text_view_2_v7);
            tv3V7 = (TextView) findViewById(R.id.text_view_3_v7);
            tv4V7 = (TextView) findViewById(R.id.text_view_4_v7);

            tvTopV6 = (TextView) findViewById(R.id.tv_top_text_v6);

            iv1V6 = (ImageView) findViewById(R.id.image_1_v6);
            iv2V6 = (ImageView) findViewById(R.id.image_2_v6);
            iv3V6 = (ImageView) findViewById(R.id.image_3_v6);
            iv4V6 = (ImageView) findViewById(R.id.image_4_v6);

            iv1V7 = (ImageView) findViewById(R.id.image_1_v7);
            iv2V7 = (ImageView) findViewById(R.id.image_2_v7);
            iv3V7 = (ImageView) findViewById(R.id.image_3_v7);
            iv4V7 = (ImageView) findViewById(R.id.image_4_v7);

            ivV8 = (ImageView) findViewById(R.id.image_v8);

            ivTick1V6 = (ImageView) findViewById(R.id.iv_tick_1_v6);
            ivTick2V6 = (ImageView) findViewById(R.id.iv_tick_2_v6);
            ivTick3V6 = (ImageView) findViewById(R.id.iv_tick_3_v6);
            ivTick4V6 = (ImageView) findViewById(R.id.iv_tick_4_v6);

            ivTick1V7 = (ImageView) findViewById(R.id.iv_tick_1_v7);
            ivTick2V7 = (ImageView) findViewById(R.id.iv_tick_2_v7);
            ivTick3V7 = (ImageView) findViewById(R.id.iv_tick_3_v7);
            ivTick4V7 = (ImageView) findViewById(R.id.iv_tick_4_v7);

            vSemi1V6 = findViewById(R.id.iv_semi_1_v6);
            vSemi2V6 = findViewById(R.id.iv_semi_2_v6);
            vSemi3V6 = findViewById(R.id.iv_semi_3_v6);
            vSemi4V6 = findViewById(R.id.iv_semi_4_v6);

            vSemi1V7 = findViewById(R.id.iv_semi_1_v7);
            vSemi2V7 = findViewById(R.id.iv_semi_2_v7);
            vSemi3V7 = findViewById(R.id.iv_semi_3_v7);
            vSemi4V7 = findViewById(R.id.iv_semi_4_v7);

            ivFlagV6 = (ImageView) findViewById(R.id.iv_flag_v6);

            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3);

            targetTypeface = Utils.getTypeface(getActivity(), targetLanguageCode);
            nativeTypeface = Utils.getTypeface(getActivity(), nativeLanguageCode);

            tvStepsInst1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize4);

            // Prompts in the user's language use nativeTypeface and learned-language text uses
            // targetTypeface; the step-6 labels take the native typeface.
            tvTopS7.setTypeface(nativeTypeface);
            tvBottomS7.setTypeface(targetTypeface);
            tvTopS7.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3);
            tvBottomS7.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3);

            tvTopS8.setTypeface(nativeTypeface);
            tvTopS8.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3);

            tv1V7.setTypeface(nativeTypeface);
            tv2V7.setTypeface(nativeTypeface);
            tv3V7.setTypeface(nativeTypeface);
            tv4V7.setTypeface(nativeTypeface);

            tvTopV6.setTypeface(targetTypeface);
            tvTopV6.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3);

            tv1V7.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize0);
            tv2V7.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize0);
            tv3V7.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize0);
            tv4V7.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize0);

            // Step-4 texts: native prompt and target sentence at textSize3, the transliteration
            // smaller at textSize0.
            tvBottomS9.setTypeface(targetTypeface);
            tvTopS9.setTypeface(nativeTypeface);
            tvTopS9.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3);
            tvBottomS9.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3);
            tvTransliterationS9.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize0);

            // Seven units per level, one per step: the third step of level 2 (testCount 1) sets 1
            // x 7 + 2 = 9 of 35.
            progressBar.setMax(35);
            progressBar.setProgress(0);

            lvStepsS4 = (ListView) findViewById(R.id.lv_steps_s4);
            ibPlayV7 = (ImageButton) findViewById(R.id.ib_play_v7);

            // Without sentence audio the step-6 play button keeps its space but is not shown.
            if (!Utils.isSentenceAudioAvailable()) {
                ibPlayV7.setVisibility(View.INVISIBLE);
            }
            Snail.attach(ibPlayV7);

            // Flag height comes from the text_size_1 dimension; each width follows its bitmap's
            // ratio.
            int flagHeight = getResources().getDimensionPixelSize(R.dimen.text_size_1);

            // Scale the flags to the flag height, keeping their aspect ratio
            bmFlag1 = getBitmapFromResourceID(this.getResourceID(nativeLanguageCode.toLowerCase(Locale.ENGLISH)));
            // Integer maths: a 60 x 40 flag at height 24 becomes 60 x 24 / 40 = 36 px wide.
            int flagWidth1 = bmFlag1.getWidth() * flagHeight / bmFlag1.getHeight();
            bmFlag1 = Bitmap.createScaledBitmap(bmFlag1, flagWidth1, flagHeight, false);

            bmFlag2 = getBitmapFromResourceID(this.getResourceID(targetLanguageCode.toLowerCase(Locale.ENGLISH)));
            int flagWidth2 = bmFlag2.getWidth() * flagHeight / bmFlag2.getHeight();
            bmFlag2 = Bitmap.createScaledBitmap(bmFlag2, flagWidth2, flagHeight, false);

            // The strip and steps 2 to 4 show both flags; steps 5 and 7 show only the learned
            // language's flag.
            ivFlag1.setImageBitmap(bmFlag1);
            ivFlag2.setImageBitmap(bmFlag2);
            ivFlag1S7.setImageBitmap(bmFlag1);
            ivFlag2S7.setImageBitmap(bmFlag2);

            ivFlag1S8.setImageBitmap(bmFlag1);
            ivFlag2S8.setImageBitmap(bmFlag2);

            ivFlag1S9.setImageBitmap(bmFlag1);
            ivFlag2S9.setImageBitmap(bmFlag2);


            ivFlagV6.setImageBitmap(bmFlag2);
            ivFlagV8.setImageBitmap(bmFlag2);

            // Continue is the only way forward, so its handler reads the displayed flipper child:
            // children 0 to 5 lock the button, stop audio and open the next step; child 6 grades
            // the level; child 7 either leaves after the final result or starts the next level
            // after a level-up.
            buttonContinue.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // Locking first means each new step starts with Continue disabled until
                        // one of its own right answers enables it again.
                        if (getViewFlipperSteps(PlacementTestViewController.this).getDisplayedChild() == 0) {
                            callDisableContinueButton(PlacementTestViewController.this);
                            Utils.stopPlaying();
                            triggerShowP2(PlacementTestViewController.this);
                        } else if (getViewFlipperSteps(PlacementTestViewController.this).getDisplayedChild() == 1) {
                            callDisableContinueButton(PlacementTestViewController.this);
                            Utils.stopPlaying();
                            triggerShowP3(PlacementTestViewController.this);
                        } else if (getViewFlipperSteps(PlacementTestViewController.this).getDisplayedChild() == 2) {
                            callDisableContinueButton(PlacementTestViewController.this);
                            Utils.stopPlaying();
                            triggerShowP4(PlacementTestViewController.this);
                        } else if (getViewFlipperSteps(PlacementTestViewController.this).getDisplayedChild() == 3) {
                            callDisableContinueButton(PlacementTestViewController.this);
                            Utils.stopPlaying();
                            triggerShowP5(PlacementTestViewController.this);
                        } else if (getViewFlipperSteps(PlacementTestViewController.this).getDisplayedChild() == 4) {
                            callDisableContinueButton(PlacementTestViewController.this);
                            Utils.stopPlaying();
                            // Steps 6 and 7 build their screens synchronously, unlike steps 1, 2
                            // and 5, which load through MyAsyncTask.
                            runShowP6(PlacementTestViewController.this);
                        } else if (getViewFlipperSteps(PlacementTestViewController.this).getDisplayedChild() == 5) {
                            callDisableContinueButton(PlacementTestViewController.this);
                            Utils.stopPlaying();
                            runShowP7(PlacementTestViewController.this);
                        } else if (getViewFlipperSteps(PlacementTestViewController.this).getDisplayedChild() == 6) {
                            // Per-level grade with integer division: 5 right and 1 wrong give 500
                            // / 6 = 83, a pass; 3 right and 1 wrong give 75, a fail. Skipped steps
                            // add to neither count.
                            int rightAnswerPercent = getCorrectCount(PlacementTestViewController.this) * 100
                                    / (getCorrectCount(PlacementTestViewController.this)
                                    + getWrongCount(PlacementTestViewController.this));
                            if (rightAnswerPercent >= 80) {
                                callOnSuccess(PlacementTestViewController.this);
                            } else {
                                callOnFail(PlacementTestViewController.this);
                            }
                        } else if (getViewFlipperSteps(PlacementTestViewController.this).getDisplayedChild() == 7) {

                            // Only showFinalResult relabels Continue with the menu string, so this
                            // compares the label to tell the end screen from the level-up screen
                            // of onSuccess.
                            if (getString(R.string.menu).equalsIgnoreCase(
                                    getButtonContinue(PlacementTestViewController.this).getText().toString())) {
                                back(3);
                            } else {
                                // Next level: onSuccess has already raised testCount, so showP1
                                // loads the next ten lessons; the badge and instruction hidden on
                                // the result screen are shown again first.
                                getLayoutStepCircle(PlacementTestViewController.this).setVisibility(View.VISIBLE);
                                getTvStepsCircle(PlacementTestViewController.this).setVisibility(View.VISIBLE);
                                getTvStepsInst1(PlacementTestViewController.this).setVisibility(View.VISIBLE);
                                triggerShowP1(PlacementTestViewController.this);
                            }
                        }
                    } catch (Exception e) {
                        // Errors from any step change are shown as an alert instead of escaping
                        // the click.
                        DialogUtils.showAlertMessage(getActivity(), Utils.getException(e));
                    }
                }
            });

            // One button with two roles picked by its label. While it reads the cancel_test
            // string, a tap ends the test at once through showFinalResult; after showFinalResult
            // has given it the start-at-lesson label, a tap stores the suggested start and opens
            // the lessons.
            buttonCancelTestUpdate.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        if (getString(R.string.cancel_test).equalsIgnoreCase(
                                getButtonCancelTestUpdate(PlacementTestViewController.this).getText().toString())) {
                            triggerFinalResult(PlacementTestViewController.this);
                        } else {
                            // Set progress
                            int progress = getTestCount(PlacementTestViewController.this) * 10;

                            getSharedPreferences().edit().putInt(Constants.KEY_LESSON_PROGRESS, progress).commit();
                            getSharedPreferences().edit().putInt(Constants.KEY_STEPS_PROGRESS, 0).commit();

                            // if current progress greater than max progress, update new max progress
                            if (progress >= getSharedPreferences().getInt(Constants.KEY_LESSON_PROGRESS_MAX, 0)) {
                                // An equal value skips the write but still reaches the
                                // step-maximum check below.
                                if (progress > getSharedPreferences().getInt(Constants.KEY_LESSON_PROGRESS_MAX, 0)) {
                                    getSharedPreferences().edit().putInt(Constants.KEY_LESSON_PROGRESS_MAX, progress)
                                            .commit();
                                }

                                // A negative stored step maximum is raised to 0; a missing key
                                // reads as 0 and is left unwritten.
                                if (getSharedPreferences().getInt(Constants.KEY_STEPS_PROGRESS_MAX, 0) < 0) {
                                    getSharedPreferences().edit().putInt(Constants.KEY_STEPS_PROGRESS_MAX, 0).commit();
                                }
                            }

                            back(3);
                            pushViewController(new StepsViewController(getTabRootManager()));
                        }
                    } catch (Exception e) {
                        // Failures on this path are only printed; the user gets no message.
                        e.printStackTrace();
                    }

                }
            });

            // Setting icon
            int iconWidth = (int) (getActivity().getResources().getDimensionPixelSize(R.dimen.text_size_2) * 1.5f);
            // One resized icon bitmap is shared by both buttons, each wrapped in its own
            // BitmapDrawable.
            Bitmap bitmap =
                    ImageUtils.getResizeImage(BitmapFactory.decodeResource(getActivity().getResources(),
                            R.drawable.icon_save_language), iconWidth, iconWidth);
            buttonContinue.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), bitmap), null, null, null);
            buttonCancelTestUpdate.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), bitmap),
                    null, null, null);

            // All button spacing derives from button_padding_left: at 10 px each button gets 30 px
            // extra width, rows sit 5 px apart, and buttons keep 10 px between them and from the
            // area edges.
            spaceHorizontalS7 = getResources().getDimensionPixelSize(R.dimen.button_padding_left);
            stepsPaddingHori = 3.0f * spaceHorizontalS7;
            stepsPaddingVer = 3.2f * getResources().getDimensionPixelSize(R.dimen.button_padding_top) ;
            spaceVerticalS7 = 0.5f * spaceHorizontalS7;
            marginMiddelLayoutS7 = spaceHorizontalS7;


            // Level 0 starts here; showP1 begins its background load and returns, so construction
            // continues while data loads.
            showP1();


            containerAllTopItems = findViewById(R.id.container_all_top_items);
            // Posted to the container's message queue so its width and height are read after this
            // constructor has finished rather than during it.
            containerAllTopItems.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The banner resource depends only on the learned language.
                        int bannerResourceID = Utils.getBannerResourceID(getTargetLanguageCode(PlacementTestViewController.this));
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), bannerResourceID);
                        int width = getContainerAllTopItems(PlacementTestViewController.this).getWidth();
                        int height;

                        // on tablets the banner keeps its aspect ratio
                        if(getResources().getBoolean(R.bool.is_sw600dp)||getResources().getBoolean(R.bool.is_sw720dp)){
                            // Integer maths keeping the ratio: a 1000 x 200 banner in an 800 px
                            // container gets height 200 x 800 / 1000 = 160.
                            height = bitmap.getHeight()*width/bitmap.getWidth();
                        }
                        // on phones the banner is stretched over the whole container
                        else{
                            // On phones the banner takes the container's own height, so the image
                            // may be stretched.
                            height = getContainerAllTopItems(PlacementTestViewController.this).getHeight();
                        }

                        bitmap = ImageUtils.getResizeImage(bitmap, width, height);

                        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);

                        getContainerAllTopItems(PlacementTestViewController.this).setBackground(bitmapDrawable);
                    } catch (Exception exception) {
                        Log.i("DREG", Utils.getException(exception));
                        DialogUtils.showAlertMessage(getActivity(), Utils.getException(exception));
                    }
                }
            });


        } catch (Exception e) {
            Log.i("DREG", Utils.getException(e));
            DialogUtils.showAlertMessage(getActivity(), Utils.getException(e));
        }
    }

	/**
	 * Places one option button at a precomputed offset inside the area. In right-to-left languages
	 * the offset is mirrored from the right edge: area 320, button 100 and offset 55 give 320 -
	 * 100 - 55 = 165. The button's minimum width is its measured width and its maximum height the
	 * shared row height.
	 */
	private void addButton(RelativeLayout relativeLayoutS7, final Button button,
			final float viewWidth, final float buttonWidth,
			final float buttonHeight, final float marginLeftS7,
			final float marginTopS7) {
		try {
			boolean rightToLeft = isTargetLanguageRightToLeft;
			LayoutParams param = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			if (rightToLeft) {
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

	/**
	 * Lays out option buttons in centred rows that wrap when full, replacing whatever the area
	 * held. Each button's width is its label width, at least that of "oo", plus stepsPaddingHori;
	 * buttons join a row while they fit and a full row is centred before the next starts.
	 * setButtonsS8 calls it again for its answer area after each right word.
	 */
	private void addButtons(final List<Button> buttons,
			final RelativeLayout relativeLayout) {
		try {
			// The area is cleared at once but refilled only when the posted runnable runs, so it
			// stays empty until then.
			relativeLayout.removeAllViews();
			relativeLayout.post(new Runnable() {

				@Override
				public void run() {
					try {
						ViewParent view = relativeLayout.getParent();
						// Usable row width excludes the side margins; when the area sits in a
						// ScrollView, the scroll view's width minus its padding is used instead.
						float currentRowWidth = relativeLayout.getWidth()
								- marginMiddelLayoutS7 * 2;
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
							// Labels narrower than "oo" are widened to that width, so a one-letter
							// button is as wide as two o's.
							float oo_char_width = button.getPaint()
									.measureText("oo");
							if (oo_char_width > buttonWidth) {
								buttonWidth = oo_char_width;
							}
							buttonWidth += stepsPaddingHori;
							// The first button of a row is counted without a gap; each later one
							// adds its width plus spaceHorizontalS7.
							if (buttonsRowList.size() == 0) {
								buttonsRowList.add(new ButtonInfo(button,
										buttonWidth, 0, topMargin));
								currentRowWidthSofar += buttonWidth;
							} else {
								// The fit test keeps one spare gap: in a 300 px row with 10 px
								// gaps, 100 px buttons give 100, then 210 (100 + 10 + 100); a
								// third would need 310 < 290, so it starts a new row.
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
									// A full row is centred: the left offset starts at half the
									// unused width, (300 - 210) / 2 = 45, and each button is
									// shifted by one more gap, so the two buttons land at 55 and
									// 165.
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

									// Row pitch: the label text size plus the vertical padding
									// plus the row gap.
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
								// The last row is flushed the same way: a lone 100 px button in
								// the 300 px row lands at (300 - 100) / 2 + 10 = 110.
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
								// Every row uses this single height, taken from the last button's
								// paint; with no buttons the loop never runs and nothing is
								// placed.
								rowHeight = (button.getPaint().getTextSize() + stepsPaddingVer);
							}
						}

						// Rows begin one middle margin down, and the width passed on is the whole
						// area width, so mirrored offsets count from its right edge.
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

	/**
	 * Disables Continue; when the progress strip is off it also removes the button from the
	 * layout.
	 */
	private void disableContinueButton() throws Exception {
		buttonContinue.setEnabled(false);
		if (!getResources().getBoolean(R.bool.show_steps_progressbar))
			buttonContinue.setVisibility(View.GONE);
	}

	/**
	 * Enables Continue at once; without the progress strip the button reappears 700 ms later
	 * through mainView's queue.
	 */
	private void enableContinueButton() throws Exception {
		buttonContinue.setEnabled(true);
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

	/**
	 * Decodes a resource into a bitmap; gives null when decodeResource cannot decode it or throws.
	 */
	private Bitmap getBitmapFromResourceID(int resourceID) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeResource(getActivity().getResources(),
					resourceID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Builds the text shown while letters are being filled in steps 4 and 7. Every position from
	 * targetIndex on becomes "_" and the one at targetIndex gets the written_test_red style, while
	 * earlier positions show their letters again. With "Hello" and positions {1, 3}, index 0 gives
	 * "H_l_o" styled at 1, and index 1 gives "Hel_o" styled at 3. If anything throws, a toast
	 * appears and null is returned.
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
	 * Fills the list, which already holds the correct word, up to numberOfStrings distinct strings
	 * drawn from random testDataS7 rows, relaxing the filter as rounds pass. Rounds 0 to 20 take
	 * only strings of the same length whose first letter matches insertCaptialChar in case, rounds
	 * 21 to 40 only the same length, and later rounds any new string. One round is one random row;
	 * it returns true once the list is full within 60 rows, the 61st row ends with false, and an
	 * exception shows an alert and also gives false.
	 */
	private boolean loadTextStringsS7(List<String> phoneticSymbolStrings,
			int stringLength, int numberOfStrings, boolean insertCaptialChar) {
		boolean isLoadSucess = false;
		int attempts = 0;
		try {
			while (phoneticSymbolStrings.size() < numberOfStrings) {
				String[] testStrings = testDataS7.get((int) (testDataS7
						.size() * Math.random()));
				// A row may add several strings, stopping as soon as the list is full; strings
				// already present are never added twice.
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

	/**
	 * Picks a random piece of the split sentence that occurs in errorEndChars and does not occur
	 * in errorInitialChars, both tested as substrings with String.indexOf; showP2 passes the
	 * target sentence and the native sentence. For the four right-to-left codes piece 0 is never
	 * drawn. After 11 failed draws it returns null and showP2 tries again.
	 */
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
					// Range 1 to length - 1: with four pieces, random x 3 + 1 truncates to 1, 2 or
					// 3.
					index = (int) (Math.random() * (testStrings.length - 1)) + 1;
				} else {
					index = (int) (Math.random() * testStrings.length);
				}
				testWord = testStrings[index];
				// A piece also found in the native sentence is rejected, as is one not found in
				// the target sentence.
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
	 * Finds a raw resource id by name, or 0 when no such resource exists; the package searched is
	 * that of the activity's class. The constructor passes lower-case language codes to get the
	 * flags.
	 */
	private int getResourceID(String audioFileName) {
		return getActivity().getResources().getIdentifier(audioFileName, "raw",
				getActivity().getClass().getPackage().getName());
	}
    public static boolean getIsAnswered(PlacementTestViewController controller) {
        return controller.isAnswered;
    }
    public static int getCurrentIndexV6(PlacementTestViewController controller) {
        return controller.currentIndexV6;
    }
    public static float getTextSize5(PlacementTestViewController controller) {
        return controller.textSize5;
    }
    /**
     * Entry points the Continue handler and the step tasks use to move between steps.
     */
    public static void triggerShowP1(PlacementTestViewController controller){
        controller.showP1();
    }
    public static void triggerShowP2(PlacementTestViewController controller){
        controller.showP2();
    }
    public static void triggerShowP3(PlacementTestViewController controller){
        controller.showP3();
    }
    public static void triggerShowP4(PlacementTestViewController controller){
        controller.showP4();
    }
    public static void triggerShowP5(PlacementTestViewController controller){
        controller.showP5();
    }
    public static void triggerFinalResult(PlacementTestViewController controller){
        controller.showFinalResult();
    }
    public static int getCurrentIndexS8(PlacementTestViewController controller){
        return controller.currentIndexS8;
    }

    public static boolean getIsAudioAvailable(PlacementTestViewController controller){
        return controller.isAudioAvailable;
    }
    public static int getImageDimen(PlacementTestViewController controller){
        return controller.imageDimen;
    }
    public static int getTestCount(PlacementTestViewController controller){
        return controller.testCount;
    }
    public  static float getTextSize0(PlacementTestViewController controller){
        return controller.textSize0;
    }
    public static  int getTotalCorrectCount(PlacementTestViewController controller){
        return controller.totalCorrectCount;
    }
    public static  int getTotlaWrongCount(PlacementTestViewController controller){
        return controller.totlaWrongCount;
    }
    public static TextView getTvBottomS7(PlacementTestViewController controller) {
        return controller.tvBottomS7;
    }
    public static TextView getTvBottomS9(PlacementTestViewController controller) {
        return controller.tvBottomS9;
    }
    public static void callSetButtonsS7(PlacementTestViewController controller, String[] strings) {
        controller.setButtonsS7(strings);
    }
    /**
     * Shows the four step-2 choices. A tap on the right word puts the full formatted sentence in
     * the bottom text, turns the button green and enables Continue; a wrong word turns red. A
     * wrong first tap followed by the right one leaves wrongCount one higher, correctCount
     * unchanged, and still unlocks Continue.
     */
    private void setButtonsS7(String[] strings) {
        try {
            relativeLayoutS7.removeAllViews();
            List<Button> buttons = new ArrayList<>();
            for (int i = 0; i < strings.length; i++) {
                Button button = new Button(getActivity());
                button.setTypeface(targetTypeface);
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        buttonTextSizeS7);
                button.setBackgroundResource(R.drawable.steps_button_fill_in_the_blank_bg);
                button.setTextColor(Color.BLACK);
                button.setDrawingCacheEnabled(true);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PlacementTestViewController controller = PlacementTestViewController.this;
                        try {
                            Button btn = (Button) v;
                            String bValue = btn.getText().toString();
                            // Exact comparison with correctStringS7, case included, unlike the
                            // letter and word steps that ignore case.
                            boolean correct = getCorrectStringS7(controller).equals(bValue);
                            if (correct) {
                                if (!getIsAnswered(controller)) {
                                    setIsAnswered(controller, true);
                                    setCorrectCount(controller, getCorrectCount(controller) + 1);
                                    setTotalCorrectCount(controller, getTotalCorrectCount(controller) + 1);
                                }
                                // Shows the formatted full sentence, not the raw text the blank
                                // was cut from.
                                getTvBottomS7(controller).setText(getOriginalTargetTextS7(controller));
                                btn.setTextColor(0xFF009966);
                                if (!getButtonContinue(controller).isEnabled()) {
                                    callEnableContinueButton(controller);
                                }
                            } else {
                                if (!getIsAnswered(controller)) {
                                    setIsAnswered(controller, true);
                                    setWrongCount(controller, getWrongCount(controller) + 1);
                                    setTotlaWrongCount(controller, getTotlaWrongCount(controller) + 1);
                                }
                                btn.setTextColor(0xFFFC2F2F);
                            }
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }
                });
                button.setText(strings[i]);
                buttons.add(button);
            }
            addButtons(buttons, relativeLayoutS7);
        } catch (Exception e) {
            DialogUtils.showAlertMessage(getActivity(), Utils.getException(e));
        }
    }

    /**
     * Shows step 3: the shuffled words as buttons in the upper area and an answer area below that
     * fills as words are tapped in order. A tap is right only if it matches, ignoring case, the
     * next word of stringsS8; the button then turns grey and disabled, and a copy joins the answer
     * area, which is laid out again from scratch each time.
     */
    private void setButtonsS8(String[] strings) {
        try {
            relativeLayout1S8.removeAllViews();
            relativeLayout2S8.removeAllViews();
            List<Button> buttons = new ArrayList<>();
            // Answer-area buttons kept across taps by this call's listeners; each call of
            // setButtonsS8 starts a new, empty list.
            final List<Button> buttons2 = new ArrayList<Button>();
            for (int i = 0; i < strings.length; i++) {
                Button button = new Button(getActivity());
                button.setTypeface(targetTypeface);
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSizeS7);
                button.setBackgroundResource(R.drawable.steps_button_fill_in_the_blank_bg);
                button.setTextColor(Color.BLACK);

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PlacementTestViewController controller = PlacementTestViewController.this;
                        try {
                            setIsActionPerformend(controller, true);
                            Button btn = (Button) v;
                            String bValue = btn.getText().toString();
                            // Repeated words can be placed with either of their buttons, since any
                            // button whose label equals the next word is accepted.
                            boolean correct = getStringsS8(controller)[getCurrentIndexS8(controller)].equalsIgnoreCase(bValue);
                            if (correct) {
                                setCurrentIndexS8(controller, getCurrentIndexS8(controller) + 1);
                                // Each right tap disables one button and the labels are a
                                // permutation of stringsS8, so when the index reaches the length
                                // every button is disabled and no tap can read past the array.
                                btn.setEnabled(false);
                                btn.setTextColor(Color.LTGRAY);
                                // all words placed: the answer is complete
                                if (getCurrentIndexS8(controller) >= getStringsS8(controller).length) {
                                    if (!getIsAnswered(controller)) {
                                        setIsAnswered(controller, true);
                                        setCorrectCount(controller, getCorrectCount(controller) + 1);
                                        setTotalCorrectCount(controller, getTotalCorrectCount(controller) + 1);
                                    }
                                    if (!getButtonContinue(controller).isEnabled()) {
                                        callEnableContinueButton(controller);
                                    }
                                }
                                // Answer-area copies get no click listener, so tapping them does
                                // nothing.
                                Button button1 = new Button(getActivity());
                                button1.setTypeface(getTargetTypeface(controller));
                                button1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getButtonTextSizeS7(controller));
                                button1.setBackgroundResource(R.drawable.steps_button_fill_in_the_blank_bg);
                                button1.setTextColor(Color.BLACK);
                                button1.setText(bValue);
                                buttons2.add(button1);
                                callAddButtons(controller, buttons2, getRelativeLayout2S8(controller));
                            } else {
                                // A wrong tap before the sentence is complete is the step's one
                                // scored answer, even if the sentence is then finished correctly.
                                if (!getIsAnswered(controller)) {
                                    setIsAnswered(controller, true);
                                    setWrongCount(controller, getWrongCount(controller) + 1);
                                    setTotlaWrongCount(controller, getTotlaWrongCount(controller) + 1);
                                }
                            }
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }
                });
                button.setText(strings[i]);
                buttons.add(button);
            }

            addButtons(buttons, relativeLayout1S8);
        } catch (Exception e) {
            Log.i("DREG", Utils.getException(e));
            DialogUtils.showAlertMessage(getActivity(), Utils.getException(e));
        }
    }

    public static int getCurrentCursorPositionS9(PlacementTestViewController controller){
        return controller.currentCursorPositionS9;
    }

    /**
     * Step-4 letter buttons, one per hidden position. A tap is right when it matches, ignoring
     * case, the character at the current blank: it turns green and the next blank is shown, and on
     * the last blank the whole sentence appears, colours reset, a hidden transliteration appears,
     * the step scores and Continue is enabled. A wrong tap turns red.
     */
    private void setButtonsS9(String[] strings) {
        try {
            relativeLayoutS9.removeAllViews();
            List<Button> buttons = new ArrayList<>();
            for (int i = 0; i < strings.length; i++) {
                Button button = new Button(getActivity());
                button.setTypeface(targetTypeface);
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        buttonTextSizeS7);
                button.setBackgroundResource(R.drawable.steps_button_fill_in_the_blank_bg);
                button.setTextColor(Color.BLACK);

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PlacementTestViewController controller = PlacementTestViewController.this;
                        try {
                            setIsActionPerformend(controller, true);
                            Button setOnClickListenerBtn = (Button) v;
                            String value = setOnClickListenerBtn.getText().toString();
                            // Buttons stay enabled after a right tap, so a letter that occurs
                            // twice can be tapped twice on the same button.
                            boolean checkValue = value.equalsIgnoreCase(Character.toString(getOriginalTargetTextS9(controller).charAt(getCharReplacingPositionsS9(controller)[getCurrentCursorPositionS9(controller)])));
                            if (checkValue) {
                                setOnClickListenerBtn.setTextColor(0xFF009966);
                                // last missing character filled in
                                if (getCurrentCursorPositionS9(controller) == getCharReplacingPositionsS9(controller).length - 1) {
                                    getTvBottomS9(controller).setText(getOriginalTargetTextS9(controller));

                                    // buttons is the list this call built; setting all to black
                                    // clears the green and red marks once the sentence is
                                    // complete.
                                    for(int i=0;i<buttons.size();i++){
                                        buttons.get(i).setTextColor(Color.BLACK);
                                    }
                                    // Only INVISIBLE means showP4 hid an existing transliteration;
                                    // GONE, used when there is none, is left as it is.
                                    if (getTvTransliterationS9(controller).getVisibility() == View.INVISIBLE) {
                                        getTvTransliterationS9(controller).setVisibility(View.VISIBLE);
                                    }
                                    if (!getIsAnswered(controller)) {
                                        setIsAnswered(controller, true);
                                        setCorrectCount(controller, getCorrectCount(controller) + 1);
                                        setTotalCorrectCount(controller, getTotalCorrectCount(controller) + 1);
                                    }
                                    if (!getButtonContinue(controller).isEnabled()) {
                                        callEnableContinueButton(controller);
                                    }
                                } else {
                                    // Moving the cursor redraws the text: the filled blank shows
                                    // its letter and the next blank gets the style.
                                    setCurrentCursorPositionS9(controller, getCurrentCursorPositionS9(controller) + 1);
                                    getTvBottomS9(controller).setText(callGetSpinnableS9(controller, getOriginalTargetTextS9(controller), getCurrentCursorPositionS9(controller), getCharReplacingPositionsS9(controller)));
                                }
                            } else {
                                if (!getIsAnswered(controller)) {
                                    setIsAnswered(controller, true);
                                    setWrongCount(controller, getWrongCount(controller) + 1);
                                    setTotlaWrongCount(controller, getTotlaWrongCount(controller) + 1);
                                }
                                setOnClickListenerBtn.setTextColor(Color.RED);
                            }
                        } catch (Exception exc) {
                            Log.i("DREG", Utils.getException(exc));
                            DialogUtils.showAlertMessage(getActivity(), Utils.getException(exc));
                        }
                    }
                });
                button.setText(strings[i]);
                buttons.add(button);
            }
            addButtons(buttons, relativeLayoutS9);

        } catch (Exception e) {
            Log.i("DREG", Utils.getException(e));
            DialogUtils.showAlertMessage(getActivity(), Utils.getException(e));
        }
    }
    public static int getCurrentCursorPositionV8(PlacementTestViewController controller){
        return controller.currentCursorPositionV8;
    }
    /**
     * Step-7 letter buttons, with the same matching and cursor logic as step 4 applied to the
     * pictured word; at the end there is no transliteration and no colour reset.
     */
    private void setButtonsV8(String[] strings) {
        try {
            relativeLayoutV8.removeAllViews();
            List<Button> buttonViews = new ArrayList<Button>();
            for (int i = 0; i < strings.length; i++) {
                Button button = new Button(getActivity());
                button.setTypeface(targetTypeface);
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        buttonTextSizeS7);
                button.setBackgroundResource(R.drawable.steps_button_fill_in_the_blank_bg);
                button.setTextColor(Color.BLACK);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PlacementTestViewController controller = PlacementTestViewController.this;
                        try {
                            setIsActionPerformend(controller, true);
                            Button btn = (Button) v;
                            String bValue = btn.getText().toString();
                            // Compares ignoring case with the character at the current blank of
                            // originalTargetTextV8.
                            boolean correct = bValue.equalsIgnoreCase(Character.toString(getOriginalTargetTextV8(controller).charAt(getCharReplacingPositionsV8(controller)[getCurrentCursorPositionV8(controller)])));
                            if (correct) {
                                btn.setTextColor(0xFF009966);
                                // last missing character filled in
                                if (getCurrentCursorPositionV8(controller) == getCharReplacingPositionsV8(controller).length - 1) {
                                    getTvBottomV8(controller).setText(getOriginalTargetTextV8(controller));
                                    if (!getIsAnswered(controller)) {
                                        setIsAnswered(controller, true);
                                        setCorrectCount(controller, getCorrectCount(controller) + 1);
                                        setTotalCorrectCount(controller, getTotalCorrectCount(controller) + 1);
                                    }
                                    if (!getButtonContinue(controller).isEnabled()) {
                                        callEnableContinueButton(controller);
                                    }
                                } else {
                                    setCurrentCursorPositionV8(controller, getCurrentCursorPositionV8(controller) + 1);
                                    getTvBottomV8(controller).setText(callGetSpinnableS9(controller, getOriginalTargetTextV8(controller), getCurrentCursorPositionV8(controller), getCharReplacingPositionsV8(controller)));
                                }
                            } else {
                                if (!getIsAnswered(controller)) {
                                    setIsAnswered(controller, true);
                                    setWrongCount(controller, getWrongCount(controller) + 1);
                                    setTotlaWrongCount(controller, getTotlaWrongCount(controller) + 1);
                                }
                                btn.setTextColor(Color.RED);
                            }
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }
                });
                button.setText(strings[i]);
                buttonViews.add(button);
            }
            addButtons(buttonViews, relativeLayoutV8);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs after a passed level. testCount rises first, so passing the first level (0 to 1) shows
     * level 2, and the fourth pass goes to the final result instead. The level-up screen reuses
     * flipper child 7 but leaves Continue's label alone, so its handler starts the next level
     * rather than leaving.
     */
    private void onSuccess(){
        try {

            testCount++;
            // the placement test ends after the fourth passed level
            if(testCount >= 4){
                showFinalResult();
                return;
            }
            layoutStepCircle.setVisibility(View.INVISIBLE);
            tvStepsCircle.setVisibility(View.INVISIBLE);
            tvStepsInst1.setVisibility(View.INVISIBLE);
            // Uses the running totals, not this level's counts, e.g. 12 right of 14 answered.
            tvCorrectAnswersUpdate.setText(getActivity().getString(R.string.correct_answers_of,
                    totalCorrectCount,
                    (totalCorrectCount + totlaWrongCount)));
            tvLevelUpdate.setBackgroundResource(R.drawable.rd_blue_circle_background);
            tvLevelUpdate.setText(Integer.toString(testCount + 1));
            tvYouReachedLevelUpdate.setText(R.string.you_reached_level);
            viewFlipperSteps.setDisplayedChild(7);
            buttonContinue.setEnabled(true);
            // buttonFalse is removed when the progress strip is shown and only hidden, keeping its
            // space, when it is not.
            if(getResources().getBoolean(R.bool.show_steps_progressbar))
                buttonFalse.setVisibility(View.GONE);
            else
                buttonFalse.setVisibility(View.INVISIBLE);
        }catch (Exception exc){
            Log.i("DREG",Utils.getException(exc));
        }
    }

    /**
     * A failed level ends the test at once, with testCount left at the number of levels passed.
     */
    private void onFail(){
        showFinalResult();
    }
    /**
     * Plays step-1 audio for a lesson item numbered by its position. A non-empty local file plays
     * at once; otherwise, when online, it is downloaded into that same file and played from the
     * success callback; offline, a toast asks the user to go online.
     */
    private void playfile( int index) {
        try {
            // Any earlier sound is stopped first, so rows tapped quickly in turn do not play
            // together.
            Utils.stopPlaying();
            MediaPlayer.OnCompletionListener  completionListener = new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    try {
                        setIsPlaying(PlacementTestViewController.this, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // audio files are numbered in blocks of 200 per test level
            int fileIndex = (testCount * 200) + index;
            // Example: testCount 1 and position 37 give number 237, used for the local file and
            // the download address alike.
            final File file = FileUtils.getLocalFile(getActivity(),
                    fileIndex);
            // An empty file counts as missing and is downloaded again.
            if(file.exists() && file.length() > 0){
                isPlaying = true;
                Utils.playFile(file, getActivity(), completionListener);

            } else if (Utils.isDeviceOnline(getActivity())) {
                String message = String.format(
                        getString(R.string.downloading),
                        getString(R.string.audio_file));
                DialogUtils.showToast(getActivity(), message,
                        Toast.LENGTH_SHORT);
                String url = Constants.getLessonFileURL(fileIndex);

                // A download error only shows a server-down toast; nothing plays.
                DownloadCompleteListener downloadListener = new DownloadCompleteListener() {

                    @Override
                    public void exception(Exception exc) {
                        try {
                            DialogUtils.showToast(getActivity(),
                                    StringUtils.getStringServerDown(),
                                    Toast.LENGTH_LONG);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void success() {

                        setIsPlaying(PlacementTestViewController.this, true);
                        Utils.playFile(file, getActivity(),completionListener);
                    }
                };

                FileUtils.downloadFile(getActivity(), file,
                        downloadListener, url);

            } else {
                String errorMsg = getString(R.string.message_go_online);
                DialogUtils.showToast(getActivity(), errorMsg,
                        Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            // Any failure before playback leaves isPlaying false.
            isPlaying = false;
            e.printStackTrace();
        }
    }

  /**
   * End screen: shows the running totals and suggests lesson testCount x 10 + 1, i.e. 1 after
   * failing the first level, 21 after passing two and failing the third, 41 after four passes.
   * Continue is relabelled with the menu string and the second button with the start-at-lesson
   * text, which switches both click handlers to their leaving paths.
   */
  private void showFinalResult() {
    try {
      layoutStepCircle.setVisibility(View.INVISIBLE);
      tvStepsCircle.setVisibility(View.INVISIBLE);
      tvStepsInst1.setVisibility(View.INVISIBLE);
      tvCorrectAnswersUpdate.setText(getActivity().getString(R.string.correct_answers_of,
          Integer.valueOf(totalCorrectCount), Integer.valueOf(totalCorrectCount + totlaWrongCount)));
      // A red circle here and a blue one on the level-up screen tell the two uses of child 7
      // apart.
      tvLevelUpdate.setBackgroundResource(R.drawable.rd_red_circle_background);
      tvLevelUpdate.setText(Integer.toString(testCount * 10 + 1));
      tvYouReachedLevelUpdate.setText(R.string.we_suggest_you_to_start_at_lesson);
      viewFlipperSteps.setDisplayedChild(7);
      buttonCancelTestUpdate.setText(getActivity().getString(R.string.start_at_lesson,
          Integer.valueOf(testCount * 10 + 1)));
      buttonContinue.setText(getString(R.string.menu));
      buttonContinue.setEnabled(true);
      if (getResources().getBoolean(R.bool.show_steps_progressbar)) {
        buttonFalse.setVisibility(View.GONE);
      } else {
        buttonFalse.setVisibility(View.INVISIBLE);
      }
    } catch (Exception e) {
      Log.i("DREG", "EXC:" + Utils.getException(e));
      e.printStackTrace();
    }
  }

  /**
   * Starts a level. onPreExecute locks Continue, shows a spinner, sets progress to testCount x 7
   * and clears the level's counts; doInBackground loads the level's lesson rows and the step-2
   * word pool; onPostExecute builds step 1 and shows flipper child 0.
   */
  private void showP1() {
    try {
      new MyAsyncTask() {
        private DialogUtils.SpinnerProgressDialog spinnerProgressDialog;

        @Override
        public void doInBackground() {
          try {
            // Cleared each level, so only this level's rows remain.
            getItemsStepS(PlacementTestViewController.this).clear();
            String nativeLanguageId = PlacementTestViewController.this.getActivity().getDatabaseAccessor()
                .getLanguageId(getNativeLanguageCode(PlacementTestViewController.this));
            String targetLanguageId = PlacementTestViewController.this.getActivity().getDatabaseAccessor()
                .getLanguageId(getTargetLanguageCode(PlacementTestViewController.this));
            int firstLesson = getTestCount(PlacementTestViewController.this) * 10 + 1;
            int lastLesson = getTestCount(PlacementTestViewController.this) * 10 + 10;
            Vector lessonData = PlacementTestViewController.this.getActivity().getDatabaseAccessor()
                .getPlacementTestLessonData(nativeLanguageId, targetLanguageId, firstLesson, lastLesson,
                    getNativeLanguageCode(PlacementTestViewController.this),
                    getTargetLanguageCode(PlacementTestViewController.this),
                    PlacementTestViewController.this.getSharedPreferences()
                        .getBoolean("KEY_SHOW_TRANSLITERATION", true));
            int size = lessonData.size();
            for (int i = 0; i < size; i++) {
              // Column mapping: row[5] is the audio position, row[4] the lesson-data id, row[1]
              // the target text, row[0] the native text and row[2] the transliteration.
              String[] row = (String[]) lessonData.get(i);
              getItemsStepS(PlacementTestViewController.this)
                  .add(new ListItemS(i, Integer.parseInt(row[5]), row[4], row[1], row[0], row[2],
                      false, false, false));
            }

            // The first three items are the choices of step 1
            getItemsStepS4(PlacementTestViewController.this).clear();
            for (int i = 0; i < 3; i++) {
              ListItemS s = (ListItemS) getItemsStepS(PlacementTestViewController.this).get(i);
              getItemsStepS4(PlacementTestViewController.this)
                  .add(new ListItemS(ListItemS.getIndex(s), ListItemS.getNumber(s), ListItemS.getExtraText(s),
                      ListItemS.getTargetText(s), ListItemS.getNativeText(s), ListItemS.getTransliteration(s),
                      false, false, false));
            }

            // The word pool comes from one random lesson among the first nine of the range:
            // testCount 2 gives 21 plus 0 to 8, i.e. lesson 21 to 29.
            setTestDataS7(PlacementTestViewController.this,
                PlacementTestViewController.this.getActivity().getDatabaseAccessor()
                    .getTargetLanguageData(targetLanguageId,
                        Integer.toString(firstLesson + (int) (Math.random() * 9.0)),
                        getTargetLanguageCode(PlacementTestViewController.this),
                        PlacementTestViewController.this.getSharedPreferences()
                            .getBoolean("KEY_SHOW_TRANSLITERATION", true)));
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        @Override
        public void onPostExecute() {
          try {
            // The spinner closes before step 1 is built, even when the load threw and left the
            // lists short.
            spinnerProgressDialog.dismiss();
            callDisableContinueButton(PlacementTestViewController.this);
            Utils.stopPlaying();
            // Shuffling before the prompt copy is inserted leaves the prompt at row 0 while the
            // three choices appear in random order.
            Collections.shuffle(getItemsStepS4(PlacementTestViewController.this));
            // (int) (random x 3.0) picks slot 0, 1 or 2 of the shuffled choices as the answer.
            setStepsS4listIndex(PlacementTestViewController.this, (int) (Math.random() * 3.0));
            ListItemS s = (ListItemS) getItemsStepS4(PlacementTestViewController.this)
                .get(getStepsS4listIndex(PlacementTestViewController.this));
            // The item to look for is shown on top, so the correct index moves down by one
            getItemsStepS4(PlacementTestViewController.this)
                .add(0, new ListItemS(ListItemS.getIndex(s), ListItemS.getNumber(s), ListItemS.getExtraText(s),
                    ListItemS.getTargetText(s), ListItemS.getNativeText(s), ListItemS.getTransliteration(s),
                    false, false, false));
            setStepsS4listIndex(PlacementTestViewController.this,
                getStepsS4listIndex(PlacementTestViewController.this) + 1);
            // A new adapter each level; it reads itemsStepS4 itself, so no data is passed in.
            setAdapStepsS4(PlacementTestViewController.this,
                new EfficientAdapterS4(PlacementTestViewController.this.getActivity()));
            getLvStepsS4(PlacementTestViewController.this)
                .setAdapter(getAdapStepsS4(PlacementTestViewController.this));
            getTvStepsCircle(PlacementTestViewController.this).setText("1");
            getTvStepsInst1(PlacementTestViewController.this)
                .setText(PlacementTestViewController.this.getString(R.string.text_1_step_s4));
            getViewFlipperSteps(PlacementTestViewController.this).setDisplayedChild(0);
            PlacementTestViewController.this.showStepAlertMessage(1);
          } catch (Exception e) {
            DialogUtils.showToast(PlacementTestViewController.this.getActivity(), e.getMessage(), Toast.LENGTH_LONG);
          }
        }

        @Override
        public void onPreExecute() {
          try {
            callDisableContinueButton(PlacementTestViewController.this);
            spinnerProgressDialog = DialogUtils.getProgressDialog(PlacementTestViewController.this.getActivity());
            spinnerProgressDialog.show();
            // Progress at the first step of a level is testCount x 7, the base the later steps add
            // 1 to 6 to.
            getProgressBar(PlacementTestViewController.this)
                .setProgress(getTestCount(PlacementTestViewController.this) * 7);
            // Only the per-level counts restart; the totals carry on across levels.
            setAnswered(PlacementTestViewController.this, false);
            setCorrectCount(PlacementTestViewController.this, 0);
            setWrongCount(PlacementTestViewController.this, 0);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }.start();
    } catch (Exception e) {
      // ignored
    }
  }

  /**
   * Step 2, fill in the blank. doInBackground picks a lesson sentence from rows 3 to 5, blanks one
   * word and gathers three distractors; onPostExecute shows it, or moves to step 3 when no
   * sentence qualifies or no blank could be built.
   */
  private void showP2() {
    try {
      new MyAsyncTask() {
        private boolean isOkay;
        private String tvBottomS7Text;
        private String tvTopS7Text;
        List<ListItemS> filteredStrings = new ArrayList<>();

        @Override
        public void doInBackground() {
          try {
            int offset = getItemsStepS(PlacementTestViewController.this).size() >= 6 ? 3 : 0;
            for (int i = 0; i < 3; i++) {
              ListItemS s = (ListItemS) getItemsStepS(PlacementTestViewController.this).get(i + offset);
              // A sentence qualifies when it splits into more than one piece and its target text
              // differs, ignoring case, from its native text.
              if (StringUtils.getSplittedStrings(ListItemS.getTargetText(s),
                  getTargetLanguageCode(PlacementTestViewController.this)).length > 1
                  && !ListItemS.getTargetText(s).equalsIgnoreCase(ListItemS.getNativeText(s))) {
                filteredStrings.add(s);
              }
            }
            if (filteredStrings.size() > 0) {
              ListItemS s = filteredStrings.get((int) (Math.random() * filteredStrings.size()));
              String[] splittedStrings = StringUtils.getSplittedStrings(ListItemS.getTargetText(s),
                  getTargetLanguageCode(PlacementTestViewController.this));
              tvTopS7Text = StringUtils.getFormattedString(ListItemS.getNativeText(s),
                  getNativeLanguageCode(PlacementTestViewController.this));
              setOriginalTargetTextS7(PlacementTestViewController.this,
                  StringUtils.getFormattedString(ListItemS.getTargetText(s),
                      getTargetLanguageCode(PlacementTestViewController.this)));
              // Six tries in all: one counter is shared by both kinds of failure, and the sixth
              // failure of either kind sets isOkay false.
              int attempts = 0;
              // A null word and a failure to load distractors both count toward the limit
              // below.
              while (true) {
                setCorrectStringS7(PlacementTestViewController.this,
                    callChooseRandomWordS7(PlacementTestViewController.this, splittedStrings,
                        getTargetLanguageCode(PlacementTestViewController.this),
                        ListItemS.getNativeText(s), ListItemS.getTargetText(s)));
                String correctString = getCorrectStringS7(PlacementTestViewController.this);
                if (correctString == null) {
                  if (++attempts <= 5) {
                    continue;
                  }
                  isOkay = false;
                  return;
                }
                // Blank out the chosen word in the sentence
                StringBuffer buffer = new StringBuffer(ListItemS.getTargetText(s));
                // The word is blanked at its first occurrence in the raw target text;
                // chooseRandomWordS7 only returns pieces found in that text, so indexOf is not -1.
                int indexOf = buffer.indexOf(correctString);
                buffer.replace(indexOf, correctString.length() + indexOf, "___");
                List list = new ArrayList<>();
                list.add(correctString);
                // The correct word sits at list index 0; loadTextStringsS7 appends three
                // distractors of its length, preferring its capitalisation first.
                if (!callLoadTextStringsS7(PlacementTestViewController.this, list, correctString.length(), 4,
                    Character.isUpperCase(correctString.charAt(0)))) {
                  if (++attempts <= 5) {
                    continue;
                  }
                  isOkay = false;
                  return;
                }
                isOkay = true;
                setModifiedTargetTextS7(PlacementTestViewController.this, buffer.toString());
                tvBottomS7Text = getModifiedTargetTextS7(PlacementTestViewController.this);
                // The correct word (first in the list) is swapped to a random button
                int correctPosition = (int) (Math.random() * 4.0);
                setButtonLabelsS7(PlacementTestViewController.this, new String[4]);
                switch (correctPosition) {
                  case 0:
                    getButtonLabelsS7(PlacementTestViewController.this)[0] = (String) list.get(0);
                    getButtonLabelsS7(PlacementTestViewController.this)[1] = (String) list.get(1);
                    getButtonLabelsS7(PlacementTestViewController.this)[2] = (String) list.get(2);
                    getButtonLabelsS7(PlacementTestViewController.this)[3] = (String) list.get(3);
                    break;
                  case 1:
                    getButtonLabelsS7(PlacementTestViewController.this)[0] = (String) list.get(1);
                    getButtonLabelsS7(PlacementTestViewController.this)[1] = (String) list.get(0);
                    getButtonLabelsS7(PlacementTestViewController.this)[2] = (String) list.get(2);
                    getButtonLabelsS7(PlacementTestViewController.this)[3] = (String) list.get(3);
                    break;
                  case 2:
                    getButtonLabelsS7(PlacementTestViewController.this)[0] = (String) list.get(2);
                    getButtonLabelsS7(PlacementTestViewController.this)[1] = (String) list.get(1);
                    getButtonLabelsS7(PlacementTestViewController.this)[2] = (String) list.get(0);
                    getButtonLabelsS7(PlacementTestViewController.this)[3] = (String) list.get(3);
                    break;
                  case 3:
                    getButtonLabelsS7(PlacementTestViewController.this)[0] = (String) list.get(3);
                    getButtonLabelsS7(PlacementTestViewController.this)[1] = (String) list.get(1);
                    getButtonLabelsS7(PlacementTestViewController.this)[2] = (String) list.get(2);
                    getButtonLabelsS7(PlacementTestViewController.this)[3] = (String) list.get(0);
                    break;
                  default:
                    break;
                }
                return;
              }
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        @Override
        public void onPostExecute() {
          try {
            // No qualifying sentence at all: step 3 follows without showing step 2.
            if (filteredStrings.size() <= 0) {
              triggerShowP3(PlacementTestViewController.this);
              return;
            }
            getTvTopS7(PlacementTestViewController.this).setText(tvTopS7Text);
            // Buttons and the instruction dialog appear only when a blank and its distractors were
            // built; otherwise step 3 follows.
            if (isOkay) {
              getTvBottomS7(PlacementTestViewController.this).setText(tvBottomS7Text);
              updateButtonsS7(PlacementTestViewController.this, getButtonLabelsS7(PlacementTestViewController.this));
              PlacementTestViewController.this.showStepAlertMessage(2);
              return;
            }
            triggerShowP3(PlacementTestViewController.this);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        @Override
        public void onPreExecute() {
          try {
            // Progress testCount x 7 + 1; Continue was already disabled by the click that led
            // here.
            getProgressBar(PlacementTestViewController.this)
                .setProgress(getTestCount(PlacementTestViewController.this) * 7 + 1);
            setAnswered(PlacementTestViewController.this, false);
            getTvStepsCircle(PlacementTestViewController.this).setText("2");
            getTvStepsInst1(PlacementTestViewController.this)
                .setText(PlacementTestViewController.this.getString(R.string.text_1_step_s7));
            getViewFlipperSteps(PlacementTestViewController.this).setDisplayedChild(1);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }.start();
    } catch (Exception e) {
      DialogUtils.showToast(getActivity(), e.getMessage(), Toast.LENGTH_LONG);
    }
  }

  /**
   * Step 3, word order, built synchronously from rows 6 to 8 (0 to 2 if fewer than nine rows): a
   * sentence that splits into several words is picked at random and its words are offered as
   * shuffled buttons.
   */
  private void showP3() {
    try {
      progressBar.setProgress(testCount * 7 + 2);
      isAnswered = false;
      tvStepsCircle.setText("3");
      tvStepsInst1.setText(getString(R.string.text_1_step_s8));
      viewFlipperSteps.setDisplayedChild(2);
      // The placement cursor restarts for each new sentence.
      currentIndexS8 = 0;
      List<ListItemS> candidates = new ArrayList<>();
      int offset = itemsStepS.size() >= 9 ? 6 : 0;
      for (int i = 0; i < 3; i++) {
        ListItemS s = itemsStepS.get(i + offset);
        if (StringUtils.getSplittedStrings(ListItemS.getTargetText(s), targetLanguageCode).length > 1) {
          candidates.add(s);
        }
      }
      if (candidates.size() > 0) {
        ListItemS s = candidates.get((int) (Math.random() * candidates.size()));
        stringsS8 = StringUtils.getSplittedStrings(ListItemS.getTargetText(s), targetLanguageCode);
        tvTopS8.setText(StringUtils.getFormattedString(ListItemS.getNativeText(s), nativeLanguageCode));
        // The shuffle works on a copy: Arrays.asList is backed by its array, so shuffling a view
        // of stringsS8 itself would reorder the answer key that setButtonsS8 checks against.
        String[] words = new String[stringsS8.length];
        for (int i = 0; i < stringsS8.length; i++) {
          words[i] = stringsS8[i];
        }
        List<String> shuffledWords = Arrays.asList(words);
        Collections.shuffle(shuffledWords);
        int size = shuffledWords.size();
        String[] buttonLabels = new String[size];
        for (int i = 0; i < size; i++) {
          buttonLabels[i] = shuffledWords.get(i);
        }
        setButtonsS8(buttonLabels);
        showStepAlertMessage(3);
        return;
      }
      // No sentence with several words: step 4 follows at once.
      showP4();
    } catch (Exception e) {
      DialogUtils.showToast(getActivity(), e.getMessage(), Toast.LENGTH_LONG);
    }
  }

  /**
   * Step 4, missing letters, from rows 9 to 11 (0 to 2 if fewer than twelve rows), keeping
   * sentences whose raw target text is longer than five characters.
   */
  private void showP4() {
    try {
      progressBar.setProgress(testCount * 7 + 3);
      isAnswered = false;
      tvStepsCircle.setText("4");
      tvStepsInst1.setText(getString(R.string.text_1_step_s9));
      viewFlipperSteps.setDisplayedChild(3);
      List<ListItemS> candidates = new ArrayList<>();
      int offset = itemsStepS.size() >= 12 ? 9 : 0;
      for (int i = 0; i < 3; i++) {
        ListItemS s = itemsStepS.get(i + offset);
        if (ListItemS.getTargetText(s).length() > 5) {
          candidates.add(s);
        }
      }
      if (candidates.size() > 0) {
        ListItemS s = candidates.get((int) (Math.random() * candidates.size()));
        tvTopS9.setText(StringUtils.getFormattedString(ListItemS.getNativeText(s), nativeLanguageCode));
        originalTargetTextS9 = StringUtils.getFormattedString(ListItemS.getTargetText(s), targetLanguageCode);
        currentCursorPositionS9 = 0;
        // Which characters are hidden is decided by Utils.getWrittenTestPostions; the array order
        // is the order the blanks must be filled.
        charReplacingPositionsS9 = Utils.getWrittenTestPostions(originalTargetTextS9, 3, 7);
        StringBuilder builder = new StringBuilder(originalTargetTextS9);
        // Letters hidden in the text become the button labels
        List<String> letters = new ArrayList<>();
        // One label per hidden position, so repeated letters give repeated buttons.
        for (int i = 0; i < charReplacingPositionsS9.length; i++) {
          letters.add(Character.toString(builder.charAt(charReplacingPositionsS9[i])));
        }
        // Sorting by String natural order means the buttons do not follow the order of the blanks.
        Collections.sort(letters);
        int size = letters.size();
        String[] buttonLabels = new String[size];
        for (int i = 0; i < size; i++) {
          buttonLabels[i] = letters.get(i);
        }
        setButtonsS9(buttonLabels);
        tvBottomS9.setText(getSpinnableS9(originalTargetTextS9, currentCursorPositionS9, charReplacingPositionsS9));
        // A transliteration is loaded but kept hidden until the last letter is filled; without
        // one, the view takes no space.
        if (ListItemS.getTransliteration(s) != null && ListItemS.getTransliteration(s).length() > 0) {
          tvTransliterationS9.setVisibility(View.INVISIBLE);
          tvTransliterationS9.setText(ListItemS.getTransliteration(s));
        } else {
          tvTransliterationS9.setVisibility(View.GONE);
        }
        showStepAlertMessage(4);
        return;
      }
      showP5();
    } catch (Exception e) {
      DialogUtils.showToast(getActivity(), e.getMessage(), Toast.LENGTH_LONG);
    }
  }

    /**
     * Step 5, word to picture: loads the level's random vocabulary rows in the background, shows
     * the first four as picture tiles and writes the target word of one random tile on top. Steps
     * 6 and 7 reuse the rows loaded here.
     */
    private void showP5() {
        try {

            new MyAsyncTask() {

                private DialogUtils.SpinnerProgressDialog spinnerProgressDialog;

                @Override
                public void doInBackground() {
                    try {

                        // each test level draws from its own block of 160 words
                        List<String[]> vocabularyList = (getActivity()).getDatabaseAccessor().getPlacementTestVocabularyRandomWords(getTestCount() * 160 + 1, (getTestCount() + 1) * 160, targetLanguageCode, nativeLanguageCode, 12);

                        // Example range: testCount 1 asks for words with ids 161 to 320. The list
                        // is rebuilt from scratch for each level.
                        itemsStepV.clear();
                        for (int i = 0, size = vocabularyList.size(); i < size; i++) {
                            itemsStepV.add(new ListItemV(i, vocabularyList.get(i), false, false, false));
                        }

                        itemsStepV1.clear();
                        for (int i = 0; i < 4; i++) {
                            itemsStepV1.add(itemsStepV.get(i));
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onPreExecute() {
                    try {

                        // Progress testCount x 7 + 4.
                        progressBar.setProgress(getTestCount() * 7 + 4);

                        isAnswered = false;

                        callDisableContinueButton();

                        spinnerProgressDialog = DialogUtils.getProgressDialog((getActivity()));
                        spinnerProgressDialog.show();

                        tvStepsCircle.setText(String.valueOf(5));
                        tvStepsInst1.setText((getString(R.string.text_1_step_v6)));

                        // Tiles are cleared before the load starts, so none of the previous
                        // level's ticks, tints or pictures remain visible during it.
                        ivTick1V6.setVisibility(View.INVISIBLE);
                        ivTick2V6.setVisibility(View.INVISIBLE);
                        ivTick3V6.setVisibility(View.INVISIBLE);
                        ivTick4V6.setVisibility(View.INVISIBLE);

                        vSemi1V6.setBackgroundColor(Color.TRANSPARENT);
                        vSemi2V6.setBackgroundColor(Color.TRANSPARENT);
                        vSemi3V6.setBackgroundColor(Color.TRANSPARENT);
                        vSemi4V6.setBackgroundColor(Color.TRANSPARENT);

                        iv1V6.setImageBitmap(null);
                        iv2V6.setImageBitmap(null);
                        iv3V6.setImageBitmap(null);
                        iv4V6.setImageBitmap(null);

                        tvTopV6.setText("");

                        viewFlipperSteps.setDisplayedChild(4);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onPostExecute() {
                    try {
                        spinnerProgressDialog.dismiss();
                        showStepAlertMessage(5);

                        // Continue stays disabled until a tap on the right tile.
                        PlacementTestViewController.this.callDisableContinueButton();

                        Utils.stopPlaying();

                        currentIndexV6 = (int) (Math.random() * 4);

                        // The top word is data[1] of the right tile, shown in the target typeface.
                        tvTopV6.setText(itemsStepV1.get(currentIndexV6).data[1]);

                        // Pictures come from the VOCAB folder, named vocab_ plus data[2], scaled
                        // to imageDimen.
                        ImageUtils.setBitmap(iv1V6, FileUtils.getFiftyLangFile(getActivity(), "VOCAB", "vocab_" + itemsStepV1.get(0).data[2]), imageDimen);
                        ImageUtils.setBitmap(iv2V6, FileUtils.getFiftyLangFile(getActivity(), "VOCAB", "vocab_" + itemsStepV1.get(1).data[2]), imageDimen);
                        ImageUtils.setBitmap(iv3V6, FileUtils.getFiftyLangFile(getActivity(), "VOCAB", "vocab_" + itemsStepV1.get(2).data[2]), imageDimen);
                        ImageUtils.setBitmap(iv4V6, FileUtils.getFiftyLangFile(getActivity(), "VOCAB", "vocab_" + itemsStepV1.get(3).data[2]), imageDimen);

                        // The four tile listeners differ only in their index: tile n is right when
                        // currentIndexV6 equals n - 1. Each tap shows a tick or a cross over a
                        // translucent green or red overlay and, when audio exists, plays the
                        // tapped tile's word whether it was right or wrong.
                        rl1V6.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {

                                    // Any tap counts as an action, even one that changes no count.
                                    isActionPerformend = true;

                                    if (currentIndexV6 == 0) {

                                        ivTick1V6.setImageResource(R.drawable.icon_tick);

                                        vSemi1V6.setBackgroundColor(0x3300FF00);

                                        if (!isAnswered) {
                                            isAnswered = true;
                                            correctCount++;
                                            totalCorrectCount++;
                                        }

                                        if (!buttonContinue.isEnabled()) {
                                            callEnableContinueButton();
                                        }

                                    } else {

                                        if (!isAnswered) {
                                            isAnswered = true;
                                            wrongCount++;
                                            totlaWrongCount++;
                                        }

                                        ivTick1V6.setImageResource(R.drawable.icon_cross);

                                        vSemi1V6.setBackgroundColor(0x33FF0000);

                                    }

                                    if (ivTick1V6.getVisibility() != View.VISIBLE) {
                                        ivTick1V6.setVisibility(View.VISIBLE);
                                    }

                                    if (PlacementTestViewController.this.isAudioAvailable()) {

                                        // The audio number is data[0] parsed as an int and padded
                                        // to four digits by targetSoundFileFormat; a value that is
                                        // not a number throws and ends in the toast below.
                                        Utils.playFile(FileUtils.getFiftyLangFile(getActivity(), targetLanguageCode, String.format(Locale.ENGLISH, getTargetSoundFileFormat(), Integer.parseInt(itemsStepV1.get(0).data[0]))), getActivity(), new MediaPlayer.OnCompletionListener() {
                                            @Override
                                            public void onCompletion(MediaPlayer mp) {
                                            }
                                        });
                                    }
                                } catch (Exception ex) {
                                    DialogUtils.showToast(getActivity(), Utils.getException(ex), Toast.LENGTH_SHORT);
                                }
                            }
                        });

                        rl2V6.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {

                                    isActionPerformend = true;

                                    if (currentIndexV6 == 1) {

                                        ivTick2V6.setImageResource(R.drawable.icon_tick);

                                        vSemi2V6.setBackgroundColor(0x3300FF00);

                                        if (!isAnswered) {
                                            isAnswered = true;
                                            correctCount++;
                                            totalCorrectCount++;
                                        }

                                        if (!buttonContinue.isEnabled()) {
                                            callEnableContinueButton();
                                        }

                                    } else {

                                        if (!isAnswered) {
                                            isAnswered = true;
                                            wrongCount++;
                                            totlaWrongCount++;
                                        }

                                        ivTick2V6.setImageResource(R.drawable.icon_cross);

                                        vSemi2V6.setBackgroundColor(0x33FF0000);

                                    }

                                    if (ivTick2V6.getVisibility() != View.VISIBLE) {
                                        ivTick2V6.setVisibility(View.VISIBLE);
                                    }

                                    if (PlacementTestViewController.this.isAudioAvailable()) {

                                        Utils.playFile(FileUtils.getFiftyLangFile(getActivity(), targetLanguageCode, String.format(Locale.ENGLISH, getTargetSoundFileFormat(), Integer.parseInt(itemsStepV1.get(1).data[0]))), getActivity(), new MediaPlayer.OnCompletionListener() {
                                            @Override
                                            public void onCompletion(MediaPlayer mp) {
                                            }
                                        });
                                    }
                                } catch (Exception ex) {
                                    DialogUtils.showToast(getActivity(), Utils.getException(ex), Toast.LENGTH_SHORT);
                                }
                            }
                        });

                        rl3V6.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {

                                    isActionPerformend = true;

                                    if (currentIndexV6 == 2) {

                                        ivTick3V6.setImageResource(R.drawable.icon_tick);

                                        vSemi3V6.setBackgroundColor(0x3300FF00);

                                        if (!isAnswered) {
                                            isAnswered = true;
                                            correctCount++;
                                            totalCorrectCount++;
                                        }

                                        if (!buttonContinue.isEnabled()) {
                                            callEnableContinueButton();
                                        }

                                    } else {

                                        if (!isAnswered) {
                                            isAnswered = true;
                                            wrongCount++;
                                            totlaWrongCount++;
                                        }

                                        ivTick3V6.setImageResource(R.drawable.icon_cross);

                                        vSemi3V6.setBackgroundColor(0x33FF0000);

                                    }

                                    if (ivTick3V6.getVisibility() != View.VISIBLE) {
                                        ivTick3V6.setVisibility(View.VISIBLE);
                                    }

                                    if (PlacementTestViewController.this.isAudioAvailable()) {

                                        Utils.playFile(FileUtils.getFiftyLangFile(getActivity(), targetLanguageCode, String.format(Locale.ENGLISH, getTargetSoundFileFormat(), Integer.parseInt(itemsStepV1.get(2).data[0]))), getActivity(), new MediaPlayer.OnCompletionListener() {
                                            @Override
                                            public void onCompletion(MediaPlayer mp) {
                                            }
                                        });
                                    }
                                } catch (Exception ex) {
                                    DialogUtils.showToast(getActivity(), Utils.getException(ex), Toast.LENGTH_SHORT);
                                }
                            }
                        });

                        rl4V6.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {

                                    isActionPerformend = true;

                                    if (currentIndexV6 == 3) {

                                        ivTick4V6.setImageResource(R.drawable.icon_tick);

                                        vSemi4V6.setBackgroundColor(0x3300FF00);

                                        if (!isAnswered) {
                                            isAnswered = true;
                                            correctCount++;
                                            totalCorrectCount++;
                                        }

                                        if (!buttonContinue.isEnabled()) {
                                            callEnableContinueButton();
                                        }

                                    } else {

                                        if (!isAnswered) {
                                            isAnswered = true;
                                            wrongCount++;
                                            totlaWrongCount++;
                                        }

                                        ivTick4V6.setImageResource(R.drawable.icon_cross);

                                        vSemi4V6.setBackgroundColor(0x33FF0000);

                                    }

                                    if (ivTick4V6.getVisibility() != View.VISIBLE) {
                                        ivTick4V6.setVisibility(View.VISIBLE);
                                    }

                                    if (PlacementTestViewController.this.isAudioAvailable()) {

                                        Utils.playFile(FileUtils.getFiftyLangFile(getActivity(), targetLanguageCode, String.format(Locale.ENGLISH, getTargetSoundFileFormat(), Integer.parseInt(itemsStepV1.get(3).data[0]))), getActivity(), new MediaPlayer.OnCompletionListener() {
                                            @Override
                                            public void onCompletion(MediaPlayer mp) {
                                            }
                                        });
                                    }
                                } catch (Exception ex) {
                                    DialogUtils.showToast(getActivity(), Utils.getException(ex), Toast.LENGTH_SHORT);
                                }
                            }
                        });

                    } catch (Exception e) {
                        DialogUtils.showToast(getActivity(), e.getMessage(), Toast.LENGTH_LONG);
                    }
                }

            }.start();

        } catch (Exception ignored) {
        }
    }

    /**
     * Step 6, listen and choose, built synchronously from vocabulary rows 4 to 7 (0 to 3 with
     * fewer than eight rows). Tiles start as a plain square with their data[3] label, and show
     * their real picture only when tapped after listening.
     */
    private void showP6() {
        try {
            progressBar.setProgress((testCount * 7) + 5);

            isAnswered = false;
            isStepsV7Listened = false;
            // (int) (random x 4) gives 0 to 3, the word the play button speaks and the right tile.
            stepsV7currentInedx = (int) ((Math.random() * 4));

            tvStepsCircle.setText("6");
            tvStepsInst1.setText(getString(R.string.text_1_step_v7));
            viewFlipperSteps.setDisplayedChild(5);

            ivTick1V7.setVisibility(View.INVISIBLE);
            ivTick2V7.setVisibility(View.INVISIBLE);
            ivTick3V7.setVisibility(View.INVISIBLE);
            ivTick4V7.setVisibility(View.INVISIBLE);

            vSemi1V7.setBackgroundColor(Color.TRANSPARENT);
            vSemi2V7.setBackgroundColor(Color.TRANSPARENT);
            vSemi3V7.setBackgroundColor(Color.TRANSPARENT);
            vSemi4V7.setBackgroundColor(Color.TRANSPARENT);

            int start = 0;
            if (itemsStepV.size() >= 8) {
                start = 4;
            }

            itemsStepV1.clear();
            for (int i = 0; i < 4; i++) {
                itemsStepV1.add(itemsStepV.get(i + start));
            }

            // Labels are visible before listening; only the pictures stay hidden until a tile is
            // tapped.
            tv1V7.setText(ListItemV.getData(itemsStepV1.get(0))[3]);
            tv2V7.setText(ListItemV.getData(itemsStepV1.get(1))[3]);
            tv3V7.setText(ListItemV.getData(itemsStepV1.get(2))[3]);
            tv4V7.setText(ListItemV.getData(itemsStepV1.get(3))[3]);

            // The placeholder is only scaled up: a 100 px square with imageDimen 150 becomes 150
            // px, a larger one stays as decoded.
            Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.background_steps_square);
            if (bm.getWidth() < imageDimen || bm.getHeight() < imageDimen) {
                bm = ImageUtils.getResizeImage(bm, imageDimen, imageDimen);
            }

            iv1V7.setImageBitmap(bm);
            iv2V7.setImageBitmap(bm);
            iv3V7.setImageBitmap(bm);
            iv4V7.setImageBitmap(bm);

            ibPlayV7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        setActionPerformend(PlacementTestViewController.this, true);
                        // The listened flag is set even when no audio exists, so the tiles then
                        // score without any sound.
                        setStepsV7Listened(PlacementTestViewController.this, true);
                        // All four cases do the same thing, playing the word at
                        // stepsV7currentInedx, which is always 0 to 3.
                        switch (getStepsV7currentInedx(PlacementTestViewController.this)) {
                            case 0:
                                if (isAudioAvailable(PlacementTestViewController.this)) {
                                    Utils.playFile(FileUtils.getFiftyLangFile(getActivity(), getTargetLanguageCode(PlacementTestViewController.this), String.format(Locale.ENGLISH, getTargetSoundFileFormat(PlacementTestViewController.this), Integer.parseInt(ListItemV.getData((ListItemV) getItemsStepV1(PlacementTestViewController.this).get(getStepsV7currentInedx(PlacementTestViewController.this)))[0]))), getActivity(), new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                        }
                                    });
                                }
                                break;
                            case 1:
                                if (isAudioAvailable(PlacementTestViewController.this)) {
                                    Utils.playFile(FileUtils.getFiftyLangFile(getActivity(), getTargetLanguageCode(PlacementTestViewController.this), String.format(Locale.ENGLISH, getTargetSoundFileFormat(PlacementTestViewController.this), Integer.parseInt(ListItemV.getData((ListItemV) getItemsStepV1(PlacementTestViewController.this).get(getStepsV7currentInedx(PlacementTestViewController.this)))[0]))), getActivity(), new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                        }
                                    });
                                }
                                break;
                            case 2:
                                if (isAudioAvailable(PlacementTestViewController.this)) {
                                    Utils.playFile(FileUtils.getFiftyLangFile(getActivity(), getTargetLanguageCode(PlacementTestViewController.this), String.format(Locale.ENGLISH, getTargetSoundFileFormat(PlacementTestViewController.this), Integer.parseInt(ListItemV.getData((ListItemV) getItemsStepV1(PlacementTestViewController.this).get(getStepsV7currentInedx(PlacementTestViewController.this)))[0]))), getActivity(), new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                        }
                                    });
                                }
                                break;
                            case 3:
                                if (isAudioAvailable(PlacementTestViewController.this)) {
                                    Utils.playFile(FileUtils.getFiftyLangFile(getActivity(), getTargetLanguageCode(PlacementTestViewController.this), String.format(Locale.ENGLISH, getTargetSoundFileFormat(PlacementTestViewController.this), Integer.parseInt(ListItemV.getData((ListItemV) getItemsStepV1(PlacementTestViewController.this).get(getStepsV7currentInedx(PlacementTestViewController.this)))[0]))), getActivity(), new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                        }
                                    });
                                }
                                break;
                        }
                    } catch (Exception e) {
                        DialogUtils.showAlertMessage(getActivity(), Utils.getException(e));
                        e.printStackTrace();
                    }
                }
            });

            // Tile 1 (index 0); the other three listeners repeat this with their own index. Before
            // the play button has been used, a tap only shows a toast and scores nothing.
            rl1V7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        setActionPerformend(PlacementTestViewController.this, true);
                        if (isStepsV7Listened(PlacementTestViewController.this)) {
                            // The tapped tile's real picture replaces the placeholder whether the
                            // tap was right or wrong.
                            ImageUtils.setBitmap(getIv1V7(PlacementTestViewController.this), FileUtils.getFiftyLangFile(getActivity(), "VOCAB", "vocab_" + ListItemV.getData((ListItemV) getItemsStepV1(PlacementTestViewController.this).get(0))[2]), getImageDimen(PlacementTestViewController.this));

                            switch (getStepsV7currentInedx(PlacementTestViewController.this)) {
                                case 0:
                                    getIvTick1V7(PlacementTestViewController.this).setImageResource(R.drawable.icon_tick);
                                    // semi-transparent green
                                    getVSemi1V7(PlacementTestViewController.this).setBackgroundColor(0x3300FF00);
                                    if (!isAnswered(PlacementTestViewController.this)) {
                                        setAnswered(PlacementTestViewController.this, true);
                                        setCorrectCount(PlacementTestViewController.this, getCorrectCount(PlacementTestViewController.this) + 1);
                                        setTotalCorrectCount(PlacementTestViewController.this, getTotalCorrectCount(PlacementTestViewController.this) + 1);
                                    }

                                    if (!getButtonContinue(PlacementTestViewController.this).isEnabled()) {
                                        callEnableContinueButton(PlacementTestViewController.this);
                                    }
                                    break;
                                default:
                                    if (!isAnswered(PlacementTestViewController.this)) {
                                        setAnswered(PlacementTestViewController.this, true);
                                        setWrongCount(PlacementTestViewController.this, getWrongCount(PlacementTestViewController.this) + 1);
                                        setTotlaWrongCount(PlacementTestViewController.this, getTotlaWrongCount(PlacementTestViewController.this) + 1);
                                    }

                                    getIvTick1V7(PlacementTestViewController.this).setImageResource(R.drawable.icon_cross);
                                    // semi-transparent red
                                    getVSemi1V7(PlacementTestViewController.this).setBackgroundColor(0x33FF0000);
                                    break;
                            }

                            if (getIvTick1V7(PlacementTestViewController.this).getVisibility() != View.VISIBLE) {
                                getIvTick1V7(PlacementTestViewController.this).setVisibility(View.VISIBLE);
                            }

                            // Test Audio
                            if (isAudioAvailable(PlacementTestViewController.this)) {
                                Utils.playFile(FileUtils.getFiftyLangFile(getActivity(), getTargetLanguageCode(PlacementTestViewController.this), String.format(Locale.ENGLISH, getTargetSoundFileFormat(PlacementTestViewController.this), Integer.parseInt(ListItemV.getData((ListItemV) getItemsStepV1(PlacementTestViewController.this).get(0))[0]))), getActivity(), new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                    }
                                });
                            }

                        } else {
                            DialogUtils.showToast(getActivity(), getString(R.string.message_listen_first), Toast.LENGTH_LONG);
                        }
                    } catch (Exception e) {
                        DialogUtils.showToast(getActivity(), Utils.getException(e), Toast.LENGTH_SHORT);
                    }
                }
            });

            rl2V7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        setActionPerformend(PlacementTestViewController.this, true);
                        if (isStepsV7Listened(PlacementTestViewController.this)) {
                            ImageUtils.setBitmap(getIv2V7(PlacementTestViewController.this), FileUtils.getFiftyLangFile(getActivity(), "VOCAB", "vocab_" + ListItemV.getData((ListItemV) getItemsStepV1(PlacementTestViewController.this).get(1))[2]), getImageDimen(PlacementTestViewController.this));

                            switch (getStepsV7currentInedx(PlacementTestViewController.this)) {
                                case 1:
                                    getIvTick2V7(PlacementTestViewController.this).setImageResource(R.drawable.icon_tick);
                                    getVSemi2V7(PlacementTestViewController.this).setBackgroundColor(0x3300FF00);
                                    if (!isAnswered(PlacementTestViewController.this)) {
                                        setAnswered(PlacementTestViewController.this, true);
                                        setCorrectCount(PlacementTestViewController.this, getCorrectCount(PlacementTestViewController.this) + 1);
                                        setTotalCorrectCount(PlacementTestViewController.this, getTotalCorrectCount(PlacementTestViewController.this) + 1);
                                    }

                                    if (!getButtonContinue(PlacementTestViewController.this).isEnabled()) {
                                        callEnableContinueButton(PlacementTestViewController.this);
                                    }
                                    break;
                                default:
                                    if (!isAnswered(PlacementTestViewController.this)) {
                                        setAnswered(PlacementTestViewController.this, true);
                                        setWrongCount(PlacementTestViewController.this, getWrongCount(PlacementTestViewController.this) + 1);
                                        setTotlaWrongCount(PlacementTestViewController.this, getTotlaWrongCount(PlacementTestViewController.this) + 1);
                                    }

                                    getIvTick2V7(PlacementTestViewController.this).setImageResource(R.drawable.icon_cross);
                                    getVSemi2V7(PlacementTestViewController.this).setBackgroundColor(0x33FF0000);
                                    break;
                            }

                            if (getIvTick2V7(PlacementTestViewController.this).getVisibility() != View.VISIBLE) {
                                getIvTick2V7(PlacementTestViewController.this).setVisibility(View.VISIBLE);
                            }

                            // Test Audio
                            if (isAudioAvailable(PlacementTestViewController.this)) {
                                Utils.playFile(FileUtils.getFiftyLangFile(getActivity(), getTargetLanguageCode(PlacementTestViewController.this), String.format(Locale.ENGLISH, getTargetSoundFileFormat(PlacementTestViewController.this), Integer.parseInt(ListItemV.getData((ListItemV) getItemsStepV1(PlacementTestViewController.this).get(1))[0]))), getActivity(), new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                    }
                                });
                            }

                        } else {
                            DialogUtils.showToast(getActivity(), getString(R.string.message_listen_first), Toast.LENGTH_LONG);
                        }
                    } catch (Exception e) {
                        DialogUtils.showToast(getActivity(), Utils.getException(e), Toast.LENGTH_SHORT);
                    }
                }
            });

            rl3V7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        setActionPerformend(PlacementTestViewController.this, true);
                        if (isStepsV7Listened(PlacementTestViewController.this)) {
                            ImageUtils.setBitmap(getIv3V7(PlacementTestViewController.this), FileUtils.getFiftyLangFile(getActivity(), "VOCAB", "vocab_" + ListItemV.getData((ListItemV) getItemsStepV1(PlacementTestViewController.this).get(2))[2]), getImageDimen(PlacementTestViewController.this));

                            switch (getStepsV7currentInedx(PlacementTestViewController.this)) {
                                case 2:
                                    getIvTick3V7(PlacementTestViewController.this).setImageResource(R.drawable.icon_tick);
                                    getVSemi3V7(PlacementTestViewController.this).setBackgroundColor(0x3300FF00);
                                    if (!isAnswered(PlacementTestViewController.this)) {
                                        setAnswered(PlacementTestViewController.this, true);
                                        setCorrectCount(PlacementTestViewController.this, getCorrectCount(PlacementTestViewController.this) + 1);
                                        setTotalCorrectCount(PlacementTestViewController.this, getTotalCorrectCount(PlacementTestViewController.this) + 1);
                                    }

                                    if (!getButtonContinue(PlacementTestViewController.this).isEnabled()) {
                                        callEnableContinueButton(PlacementTestViewController.this);
                                    }
                                    break;
                                default:
                                    if (!isAnswered(PlacementTestViewController.this)) {
                                        setAnswered(PlacementTestViewController.this, true);
                                        setWrongCount(PlacementTestViewController.this, getWrongCount(PlacementTestViewController.this) + 1);
                                        setTotlaWrongCount(PlacementTestViewController.this, getTotlaWrongCount(PlacementTestViewController.this) + 1);
                                    }

                                    getIvTick3V7(PlacementTestViewController.this).setImageResource(R.drawable.icon_cross);
                                    getVSemi3V7(PlacementTestViewController.this).setBackgroundColor(0x33FF0000);
                                    break;
                            }

                            if (getIvTick3V7(PlacementTestViewController.this).getVisibility() != View.VISIBLE) {
                                getIvTick3V7(PlacementTestViewController.this).setVisibility(View.VISIBLE);
                            }

                            // Test Audio
                            if (isAudioAvailable(PlacementTestViewController.this)) {
                                Utils.playFile(FileUtils.getFiftyLangFile(getActivity(), getTargetLanguageCode(PlacementTestViewController.this), String.format(Locale.ENGLISH, getTargetSoundFileFormat(PlacementTestViewController.this), Integer.parseInt(ListItemV.getData((ListItemV) getItemsStepV1(PlacementTestViewController.this).get(2))[0]))), getActivity(), new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                    }
                                });
                            }

                        } else {
                            DialogUtils.showToast(getActivity(), getString(R.string.message_listen_first), Toast.LENGTH_LONG);
                        }
                    } catch (Exception e) {
                        DialogUtils.showToast(getActivity(), Utils.getException(e), Toast.LENGTH_SHORT);
                    }
                }
            });

            rl4V7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        setActionPerformend(PlacementTestViewController.this, true);
                        if (isStepsV7Listened(PlacementTestViewController.this)) {
                            ImageUtils.setBitmap(getIv4V7(PlacementTestViewController.this), FileUtils.getFiftyLangFile(getActivity(), "VOCAB", "vocab_" + ListItemV.getData((ListItemV) getItemsStepV1(PlacementTestViewController.this).get(3))[2]), getImageDimen(PlacementTestViewController.this));

                            switch (getStepsV7currentInedx(PlacementTestViewController.this)) {
                                case 3:
                                    getIvTick4V7(PlacementTestViewController.this).setImageResource(R.drawable.icon_tick);
                                    getVSemi4V7(PlacementTestViewController.this).setBackgroundColor(0x3300FF00);
                                    if (!isAnswered(PlacementTestViewController.this)) {
                                        setAnswered(PlacementTestViewController.this, true);
                                        setCorrectCount(PlacementTestViewController.this, getCorrectCount(PlacementTestViewController.this) + 1);
                                        setTotalCorrectCount(PlacementTestViewController.this, getTotalCorrectCount(PlacementTestViewController.this) + 1);
                                    }

                                    if (!getButtonContinue(PlacementTestViewController.this).isEnabled()) {
                                        callEnableContinueButton(PlacementTestViewController.this);
                                    }
                                    break;
                                default:
                                    if (!isAnswered(PlacementTestViewController.this)) {
                                        setAnswered(PlacementTestViewController.this, true);
                                        setWrongCount(PlacementTestViewController.this, getWrongCount(PlacementTestViewController.this) + 1);
                                        setTotlaWrongCount(PlacementTestViewController.this, getTotlaWrongCount(PlacementTestViewController.this) + 1);
                                    }

                                    getIvTick4V7(PlacementTestViewController.this).setImageResource(R.drawable.icon_cross);
                                    getVSemi4V7(PlacementTestViewController.this).setBackgroundColor(0x33FF0000);
                                    break;
                            }

                            if (getIvTick4V7(PlacementTestViewController.this).getVisibility() != View.VISIBLE) {
                                getIvTick4V7(PlacementTestViewController.this).setVisibility(View.VISIBLE);
                            }

                            // Test Audio
                            if (isAudioAvailable(PlacementTestViewController.this)) {
                                Utils.playFile(FileUtils.getFiftyLangFile(getActivity(), getTargetLanguageCode(PlacementTestViewController.this), String.format(Locale.ENGLISH, getTargetSoundFileFormat(PlacementTestViewController.this), Integer.parseInt(ListItemV.getData((ListItemV) getItemsStepV1(PlacementTestViewController.this).get(3))[0]))), getActivity(), new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                    }
                                });
                            }

                        } else {
                            DialogUtils.showToast(getActivity(), getString(R.string.message_listen_first), Toast.LENGTH_LONG);
                        }
                    } catch (Exception e) {
                        DialogUtils.showToast(getActivity(), Utils.getException(e), Toast.LENGTH_SHORT);
                    }
                }
            });

            // The instruction dialog comes after all listeners are wired.
            showStepAlertMessage(6);
        } catch (Exception e) {
        }
    }

    /**
     * Step 7, picture to spelling: picks from vocabulary rows 8 to 11 (0 to 3 with fewer than
     * twelve rows) a word of at least five characters, shows its picture and hides some letters as
     * in step 4. With no such word the level is graded here, the same way Continue grades it from
     * child 6.
     */
    private void showP7() {

        try {

            progressBar.setProgress(testCount * 7 + 6);

            isAnswered = false;

            tvStepsCircle.setText("7");
            tvStepsInst1.setText(getString(R.string.text_1_step_v8));

            viewFlipperSteps.setDisplayedChild(6);

            int fromIndex = 0;

            if (itemsStepV.size() >= 12) {
                fromIndex = 8;
            }

            this.itemsStepV1.clear();

            //copy 4 items
            for (int index = 0; index < 4; index++) {
                ListItemV listItemV = this.itemsStepV.get(fromIndex + index);
                this.itemsStepV1.add(listItemV);
            }

            List<ListItemV> selectedItem = new ArrayList<ListItemV>();

            for (int index = 0; index < 4; index++) {
                ListItemV listItemV = this.itemsStepV1.get(index);

                String targetText = ListItemV.getData(listItemV)[1];
                // data[1] is the word; shorter than five characters and it is not offered.
                if (targetText.length() >= 5) {
                    selectedItem.add(listItemV);
                }
            }

            if (selectedItem.size() > 0) {

                int randomInt = (int) (Math.random() * selectedItem.size());

                ListItemV listItem = selectedItem.get(randomInt);

                ImageUtils.setBitmap(ivV8, FileUtils.getFiftyLangFile(getActivity(), "VOCAB",
                        "vocab_" + ListItemV.getData(listItem)[2]), imageDimen);

                // Unlike step 4, the raw word is used with no StringUtils formatting.
                this.originalTargetTextV8 = ListItemV.getData(listItem)[1];

                this.currentCursorPositionV8 = 0;
                this.charReplacingPositionsV8 = Utils.getWrittenTestPostions(originalTargetTextV8, 3, 7);

                StringBuilder sb = new StringBuilder(originalTargetTextV8);

                List<String> buttonLabels = new ArrayList<String>();

                // One label per hidden position, later sorted, so repeated letters give repeated
                // buttons.
                for (int index1 : this.charReplacingPositionsV8) {
                    //todo char may break surrogate pairs spanning 2 chars
                    char sortedLetter = sb.charAt(index1);
                    buttonLabels.add(Character.toString(sortedLetter));
                }

                Collections.sort(buttonLabels);

                int size = buttonLabels.size();
                String[] buttonlbls = new String[size];
                for (int index1 = 0; index1 < size; index1++) {
                    buttonlbls[index1] = buttonLabels.get(index1);
                }

                setButtonsV8(buttonlbls);

                // The first blank gets the style; earlier letters show as the cursor moves.
                Spannable spannable = getSpinnableS9(originalTargetTextV8, currentCursorPositionV8, this.charReplacingPositionsV8);

                tvBottomV8.setText(spannable);

                showStepAlertMessage(7);

            } else {
                // Same 80 percent rule and integer division as the Continue handler: 4 right and 1
                // wrong give 80, a pass.
                int correctPercentage = (correctCount * 100) / (correctCount + wrongCount);

                if (correctPercentage >= 80) {
                    onSuccess();
                } else {
                    onFail();
                }
            }
        } catch (Exception e) {
            Log.i("DREG", Utils.getException(e));
        }
    }

    // Static accessors used by the nested classes
    public static boolean isStepsV7Listened(PlacementTestViewController controller) {
        return controller.isStepsV7Listened;
    }

    public static TextView getTvBottomV8(PlacementTestViewController controller) {
        return controller.tvBottomV8;
    }

    public static void callShowP6(PlacementTestViewController controller) {
        controller.showP6();
    }

    public static List getItemsStepS(PlacementTestViewController controller) {
        return controller.itemsStepS;
    }

    public static TextView getTvStepsCircle(PlacementTestViewController controller) {
        return controller.tvStepsCircle;
    }

    public static void callShowP7(PlacementTestViewController controller) {
        controller.showP7();
    }

    public static List getItemsStepS4(PlacementTestViewController controller) {
        return controller.itemsStepS4;
    }

    public static TextView getTvStepsInst1(PlacementTestViewController controller) {
        return controller.tvStepsInst1;
    }

    public static List getItemsStepV(PlacementTestViewController controller) {
        return controller.itemsStepV;
    }

    public static TextView getTvTopS7(PlacementTestViewController controller) {
        return controller.tvTopS7;
    }

    public static List getItemsStepV1(PlacementTestViewController controller) {
        return controller.itemsStepV1;
    }

    public static TextView getTvTopV6(PlacementTestViewController controller) {
        return controller.tvTopV6;
    }

    public static ImageView getIv1V6(PlacementTestViewController controller) {
        return controller.iv1V6;
    }

    public static TextView getTvTransliterationS9(PlacementTestViewController controller) {
        return controller.tvTransliterationS9;
    }

    public static ImageView getIv1V7(PlacementTestViewController controller) {
        return controller.iv1V7;
    }

    public static View getVSemi1V6(PlacementTestViewController controller) {
        return controller.vSemi1V6;
    }

    /**
     * AudioListener hook reporting the flag playfile maintains.
     */
    @Override
    public boolean isPlaying() {
        return this.isPlaying;
    }

    /**
     * Re-reads the two layout weights from integer resources, which can differ per configuration,
     * and applies them to the container and the main view.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        try {
            LinearLayout.LayoutParams layoutParams =
                    (LinearLayout.LayoutParams) mainViewContainer.getLayoutParams();
            layoutParams.weight = getResources().getInteger(R.integer.choose_language_hori);

            mainViewContainer.setLayoutParams(layoutParams);

            //right
            layoutParams = (LinearLayout.LayoutParams) mainView.getLayoutParams();
            layoutParams.weight = getResources().getInteger(R.integer.choose_language_verti);
            mainView.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the flag set in the constructor before the base class tears down; a failure there is
     * printed and does not stop super.onDestroy().
     */
    @Override
    public void onDestroy() {

        try {
            getActivity().setInPlacementTest(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * Reacts only to the other-text font factor. Recomputing from the base sizes instead of
     * multiplying the stored ones keeps factors from compounding: base 40 with factor 1.1 then 1.2
     * gives 48, not 52.8. Only the title is resized at once; the stored sizes apply where later
     * code reads them, such as the step-1 rows.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {

        try {

            if (Constants.KEY_FONT_FACTOR_OTHETRS.equals(key)) {
                final float fontSizeFactor = getActivity().getOtherTextFontSizeFactor();
                // The title and the stored sizes are computed from the base sizes and the new
                // factor.
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getTextSize3() * fontSizeFactor);

                textSize0 = getActivity().getTextSize0() * fontSizeFactor;
                textSize1 = getActivity().getTextSize1() * fontSizeFactor;
                textSize3 = getActivity().getTextSize3() * fontSizeFactor;
                textSize4 = getActivity().getTextSize4() * fontSizeFactor;
                textSize5 = getActivity().getTextSize5() * fontSizeFactor;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Test Steps ---- */

    public void showStepAlertMessage(int step) {

        // Shows the two instruction texts for steps 1 to 7 unless the user has turned instructions
        // off (KEY_SHOW_STEPS_INSTRUCTION, on by default); any other step number passes null
        // texts. The third argument is true from the second level on.
        try {

            boolean showStepsInstruction = getSharedPreferences().getBoolean(Constants.KEY_SHOW_STEPS_INSTRUCTION, true);

            if (showStepsInstruction) {
                String steps1String = null;
                String steps2String = null;

                switch (step) {

                    case 1:
                        steps1String = getString(R.string.text_1_step_s4);
                        steps2String = getString(R.string.text_2_step_s4);
                        break;

                    case 2:
                        steps1String = getString(R.string.text_1_step_s7);
                        steps2String = getString(R.string.text_2_step_s7);
                        break;
                    case 3:
                        steps1String = getString(R.string.text_1_step_s8);
                        steps2String = getString(R.string.text_2_step_s8);
                        break;
                    case 4:
                        steps1String = getString(R.string.text_1_step_s9);
                        steps2String = getString(R.string.text_2_step_s9);
                        break;
                    case 5:
                        steps1String = getString(R.string.text_1_step_v6);
                        steps2String = getString(R.string.text_2_step_v6);
                        break;
                    case 6:
                        steps1String = getString(R.string.text_1_step_v7);
                        steps2String = getString(R.string.text_2_step_v7);
                        break;
                    case 7:
                        steps1String = getString(R.string.text_1_step_v8);
                        steps2String = getString(R.string.text_2_step_v8);
                        break;

                }

                String closeString = getString(R.string.reactiveate_the_instruction);
                DialogUtils.showStepAlertMessage(getActivity(), step, testCount != 0, steps1String,
                        steps2String, closeString, getSharedPreferences());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One lesson row for steps 1 to 4: label1 is the target text, label2 the native text, labelTr
     * the transliteration and position the audio number playfile uses. isGreen and isRed hold the
     * step-1 marks, and the adapter disables a row once it is red.
     */
    public class ListItemS {

        private int index;
        private int position;
        private String lessondataId;
        private String label1;
        private String label2;
        private String labelTr;
        private boolean isChecked;
        private boolean isGreen;
        private boolean isRed;

        public ListItemS(int index, int position, String lessondataId, String label1,
                         String label2, String labelTr, boolean isChecked, boolean isRed, boolean isGreen) {
            this.index = index;
            this.position = position;
            this.lessondataId = lessondataId;
            this.label1 = label1;
            this.label2 = label2;
            this.labelTr = labelTr;
            this.isChecked = isChecked;
            this.isRed = isRed;
            this.isGreen = isGreen;
        }

        public static int getIndex(ListItemS s) {
            return s.index;
        }

        public static boolean isGreen(ListItemS s) {
            return s.isGreen;
        }

        public static boolean isRed(ListItemS s) {
            return s.isRed;
        }

        public static String getLabel1(ListItemS s) {
            return s.label1;
        }

        public static String getLabel2(ListItemS s) {
            return s.label2;
        }

        public static String getLabelTr(ListItemS s) {
            return s.labelTr;
        }

        public static String getLessondataId(ListItemS s) {
            return s.lessondataId;
        }

        public static int getPosition(ListItemS s) {
            return s.position;
        }

        public static void setGreen(ListItemS s, boolean isGreen) {
            s.isGreen = isGreen;
        }

        public static void setRed(ListItemS s, boolean isRed) {
            s.isRed = isRed;
        }

        // Names the row-mapping code in showP1 to showP4 reads the fields by.
        public static int getNumber(ListItemS s) { return getPosition(s); }
        public static String getExtraText(ListItemS s) { return getLessondataId(s); }
        public static String getTargetText(ListItemS s) { return getLabel1(s); }
        public static String getNativeText(ListItemS s) { return getLabel2(s); }
        public static String getTransliteration(ListItemS s) { return getLabelTr(s); }

    }

    /* Test Steps ---- */

    public class EfficientAdapterS4 extends BaseAdapter {
        /**
         * Adapter for step 1: row 0 is the prompt in the user's language, rows 1 to 3 the
         * learned-language choices. Items are read live from itemsStepS4 on every bind.
         */
        private LayoutInflater mInflater;
        private Context context;

        public EfficientAdapterS4(Context context) {
            mInflater = LayoutInflater.from(context);
            this.context = context;
        }

        @Override
        public int getCount() {
            return itemsStepS4 != null ? itemsStepS4.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return itemsStepS4 != null ? itemsStepS4.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled through the ViewHolder tag, so each branch below resets padding,
            // typeface, text colour, background and the transliteration line that the other branch
            // may have changed.
            ViewHolder holder;
            View retval = convertView;

            if (convertView == null) {
                retval = mInflater.inflate(R.layout.rd_listview_content_steps_s4,
                        null);

                holder = new ViewHolder();
                holder.lTick = (ImageView) retval.findViewById(R.id.ll_tick);
                holder.ivFlag = (ImageView) retval.findViewById(R.id.iv_flag);
                holder.tvLable = (TextView) retval.findViewById(R.id.list_label);
                holder.tvTrLable = (TextView) retval.findViewById(R.id.list_tr_label);
                holder.clickableView = retval.findViewById(R.id.clickable_view);

                retval.setTag(holder);
            } else {
                holder = (ViewHolder) retval.getTag();
            }

            final ListItemS li = itemsStepS4.get(position);

            // Red (wrong) rows cannot be tapped again; row 0 is disabled below in any case.
            holder.clickableView.setEnabled(!li.isRed);

            TextView tvLable = holder.tvLable;

            // Row 0 shows the native text with the native flag on a bar, with extra bottom padding
            // and no transliteration.
            if (position == 0) {
                tvLable.setTypeface(Utils.getTypeface(context,
                        PlacementTestViewController.getNativeLanguageCode(PlacementTestViewController.this)));
                holder.tvLable.setText(StringUtils.getFormattedString(li.label2,
                        PlacementTestViewController.getNativeLanguageCode(PlacementTestViewController.this)));
                holder.tvTrLable.setVisibility(View.GONE);
                holder.ivFlag.setImageBitmap(PlacementTestViewController.getBmFlag1(PlacementTestViewController.this));
                holder.clickableView.setEnabled(false);
                holder.tvLable.setTextColor(Color.WHITE);
                holder.clickableView.setBackgroundResource(R.drawable.ui55_bar);

                int padding = getResources().getDimensionPixelSize(R.dimen.button_padding_3x);
                retval.setPadding(0, 0, 0, padding);

            } else {

                tvLable.setTypeface(Utils.getTypeface(context,
                        PlacementTestViewController.getTargetLanguageCode(PlacementTestViewController.this)));
                holder.tvLable.setText(StringUtils.getFormattedString(li.label1,
                        PlacementTestViewController.getTargetLanguageCode(PlacementTestViewController.this)));
                holder.ivFlag.setImageBitmap(PlacementTestViewController.getBmFlag2(PlacementTestViewController.this));
                holder.tvLable.setTextColor(Color.BLACK);

                // A transliteration line appears only when the row has a non-empty one.
                if (li.labelTr != null && li.labelTr.length() > 0) {

                    holder.tvTrLable.setText(li.labelTr);
                    holder.tvTrLable.setVisibility(View.VISIBLE);
                } else {
                    holder.tvTrLable.setVisibility(View.GONE);
                }

                holder.clickableView.setBackgroundResource(R.drawable.steps_item_background);

                retval.setPadding(0, 0, 0, 0);
                // A cross wins over a tick; a row with neither hides the icon but keeps its space.
                if (li.isRed) {
                    holder.lTick.setImageResource(R.drawable.icon_cross);
                    holder.lTick.setVisibility(View.VISIBLE);
                } else {
                    if (li.isGreen) {
                        holder.lTick.setImageResource(R.drawable.icon_tick);
                        holder.lTick.setVisibility(View.VISIBLE);
                    } else {
                        holder.lTick.setVisibility(View.INVISIBLE);
                    }
                }
            }

            // A new listener per bind captures this row's position and item.
            View.OnClickListener onClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    try {
                        PlacementTestViewController.setActionPerformend(PlacementTestViewController.this, true);
                        // Taps on the prompt row change nothing besides the action flag.
                        if (position == 0) {
                            return;
                        }

                        // Sound plays on every choice tap, right or wrong, numbered from the row's
                        // position.
                        PlacementTestViewController.callPlayfile(PlacementTestViewController.this, li.position);

                        // Right when the tapped row is the one that was copied into the prompt.
                        if (PlacementTestViewController.getStepsS4listIndex(PlacementTestViewController.this) == position) {

                            if (!PlacementTestViewController.isAnswered(PlacementTestViewController.this)) {

                                PlacementTestViewController.setAnswered(PlacementTestViewController.this, true);
                                PlacementTestViewController.setCorrectCount(PlacementTestViewController.this,
                                        PlacementTestViewController.getCorrectCount(PlacementTestViewController.this) + 1);
                                PlacementTestViewController.setTotalCorrectCount(PlacementTestViewController.this,
                                        PlacementTestViewController.getTotalCorrectCount(PlacementTestViewController.this) + 1);
                            }

                            if (!li.isGreen) {
                                li.isGreen = true;
                                // notifyDataSetChanged rebinds the rows so the tick or cross
                                // appears.
                                notifyDataSetChanged();
                            }

                            PlacementTestViewController.callEnableContinueButton(PlacementTestViewController.this);

                        } else {

                            if (!PlacementTestViewController.isAnswered(PlacementTestViewController.this)) {
                                PlacementTestViewController.setAnswered(PlacementTestViewController.this, true);
                                PlacementTestViewController.setWrongCount(PlacementTestViewController.this,
                                        PlacementTestViewController.getWrongCount(PlacementTestViewController.this) + 1);
                                PlacementTestViewController.setTotlaWrongCount(PlacementTestViewController.this,
                                        PlacementTestViewController.getTotlaWrongCount(PlacementTestViewController.this) + 1);
                            }

                            if (!li.isRed) {
                                li.isRed = true;
                                notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        // ignored
                    }
                }
            };

            // Taps are taken by the inner clickable view; the row itself has its listener removed
            // below.
            holder.clickableView.setOnClickListener(onClickListener);

            holder.tvLable.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    PlacementTestViewController.getTextSize52(PlacementTestViewController.this));
            holder.tvTrLable.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    PlacementTestViewController.getTextSize02(PlacementTestViewController.this));

            retval.setOnClickListener(null);

            return retval;
        }

        public class ViewHolder {
            ImageView lTick;
            ImageView ivFlag;
            TextView tvLable;
            TextView tvTrLable;
            View clickableView;
        }
    }

    /**
     * Layout record for one option button in addButtons: its measured width and the offsets it
     * will get. marginLeft stays 0 until the button's row is flushed and centred.
     */
    public class ButtonInfo {
        private Button button;
        private float viewWidth;
        private float marginLeft;
        private float marginTop;

        public ButtonInfo(Button button, float viewWidth, float marginLeft, float marginTop) {

            this.button = button;
            this.viewWidth = viewWidth;
            this.marginLeft = marginLeft;
            this.marginTop = marginTop;
        }

        public static Button getButton(ButtonInfo info) {
            return info.button;
        }

        public static float getMarginLeft(ButtonInfo info) {
            return info.marginLeft;
        }

        public static float getMarginTop(ButtonInfo info) {
            return info.marginTop;
        }

        public static float getViewWidth(ButtonInfo info) {
            return info.viewWidth;
        }

        public static void setMarginLeft(ButtonInfo info, float marginLeft) {
            info.marginLeft = marginLeft;
        }

    }
    // Accessors the anonymous and inner classes call; each reads, writes or calls the member it names.
    public static void callAddButtons(PlacementTestViewController controller, List<Button> buttons, RelativeLayout relativeLayout) { controller.addButtons(buttons, relativeLayout); }
    public static String callChooseRandomWordS7(PlacementTestViewController controller, String[] testStrings, String targetLanguageCode, String errorInitialChars, String errorEndChars) { return controller.chooseRandomWordS7(testStrings, targetLanguageCode, errorInitialChars, errorEndChars); }
    public static void callDisableContinueButton(PlacementTestViewController controller) throws Exception { controller.disableContinueButton(); }
    public static void callEnableContinueButton(PlacementTestViewController controller) throws Exception { controller.enableContinueButton(); }
    public static Spannable callGetSpinnableS9(PlacementTestViewController controller, String originalTargetText, int targetIndex, int[] charReplacingPositions) { return controller.getSpinnableS9(originalTargetText, targetIndex, charReplacingPositions); }
    public static boolean callLoadTextStringsS7(PlacementTestViewController controller, List<String> phoneticSymbolStrings, int stringLength, int numberOfStrings, boolean insertCaptialChar) { return controller.loadTextStringsS7(phoneticSymbolStrings, stringLength, numberOfStrings, insertCaptialChar); }
    public static void callOnFail(PlacementTestViewController controller) { controller.onFail(); }
    public static void callOnSuccess(PlacementTestViewController controller) { controller.onSuccess(); }
    public static void callPlayfile(PlacementTestViewController controller, int index) { controller.playfile(index); }
    /**
     * Both go through callShowP6 and callShowP7; the Continue handler is their only caller.
     */
    public static void runShowP6(PlacementTestViewController controller) { callShowP6(controller); }
    public static void runShowP7(PlacementTestViewController controller) { callShowP7(controller); }
    public static void updateButtonsS7(PlacementTestViewController controller, String[] strings) { callSetButtonsS7(controller, strings); }
    public static EfficientAdapterS4 getAdapStepsS4(PlacementTestViewController controller) { return controller.adapStepsS4; }
    public static Bitmap getBmFlag1(PlacementTestViewController controller) { return controller.bmFlag1; }
    public static Bitmap getBmFlag2(PlacementTestViewController controller) { return controller.bmFlag2; }
    public static Button getButtonCancelTestUpdate(PlacementTestViewController controller) { return controller.buttonCancelTestUpdate; }
    public static Button getButtonContinue(PlacementTestViewController controller) { return controller.buttonContinue; }
    public static String[] getButtonLabelsS7(PlacementTestViewController controller) { return controller.buttonLabelsS7; }
    public static float getButtonTextSizeS7(PlacementTestViewController controller) { return controller.buttonTextSizeS7; }
    public static int[] getCharReplacingPositionsS9(PlacementTestViewController controller) { return controller.charReplacingPositionsS9; }
    public static int[] getCharReplacingPositionsV8(PlacementTestViewController controller) { return controller.charReplacingPositionsV8; }
    public static View getContainerAllTopItems(PlacementTestViewController controller) { return controller.containerAllTopItems; }
    public static int getCorrectCount(PlacementTestViewController controller) { return controller.correctCount; }
    public static String getCorrectStringS7(PlacementTestViewController controller) { return controller.correctStringS7; }
    public static ImageView getIv2V7(PlacementTestViewController controller) { return controller.iv2V7; }
    public static ImageView getIv3V7(PlacementTestViewController controller) { return controller.iv3V7; }
    public static ImageView getIv4V7(PlacementTestViewController controller) { return controller.iv4V7; }
    public static ImageView getIvTick1V7(PlacementTestViewController controller) { return controller.ivTick1V7; }
    public static ImageView getIvTick2V7(PlacementTestViewController controller) { return controller.ivTick2V7; }
    public static ImageView getIvTick3V7(PlacementTestViewController controller) { return controller.ivTick3V7; }
    public static ImageView getIvTick4V7(PlacementTestViewController controller) { return controller.ivTick4V7; }
    public static View getLayoutStepCircle(PlacementTestViewController controller) { return controller.layoutStepCircle; }
    public static ListView getLvStepsS4(PlacementTestViewController controller) { return controller.lvStepsS4; }
    public static String getModifiedTargetTextS7(PlacementTestViewController controller) { return controller.modifiedTargetTextS7; }
    public static String getNativeLanguageCode(PlacementTestViewController controller) { return controller.nativeLanguageCode; }
    public static String getOriginalTargetTextS7(PlacementTestViewController controller) { return controller.originalTargetTextS7; }
    public static String getOriginalTargetTextS9(PlacementTestViewController controller) { return controller.originalTargetTextS9; }
    public static String getOriginalTargetTextV8(PlacementTestViewController controller) { return controller.originalTargetTextV8; }
    public static ProgressBar getProgressBar(PlacementTestViewController controller) { return controller.progressBar; }
    public static RelativeLayout getRelativeLayout2S8(PlacementTestViewController controller) { return controller.relativeLayout2S8; }
    public static int getStepsS4listIndex(PlacementTestViewController controller) { return controller.stepsS4listIndex; }
    public static int getStepsV7currentInedx(PlacementTestViewController controller) { return controller.stepsV7currentInedx; }
    public static String[] getStringsS8(PlacementTestViewController controller) { return controller.stringsS8; }
    public static String getTargetLanguageCode(PlacementTestViewController controller) { return controller.targetLanguageCode; }
    public static String getTargetSoundFileFormat(PlacementTestViewController controller) { return controller.targetSoundFileFormat; }
    public static Typeface getTargetTypeface(PlacementTestViewController controller) { return controller.targetTypeface; }
    public static View getVSemi1V7(PlacementTestViewController controller) { return controller.vSemi1V7; }
    public static View getVSemi2V7(PlacementTestViewController controller) { return controller.vSemi2V7; }
    public static View getVSemi3V7(PlacementTestViewController controller) { return controller.vSemi3V7; }
    public static View getVSemi4V7(PlacementTestViewController controller) { return controller.vSemi4V7; }
    public static ViewFlipper getViewFlipperSteps(PlacementTestViewController controller) { return controller.viewFlipperSteps; }
    public static int getWrongCount(PlacementTestViewController controller) { return controller.wrongCount; }
    /**
     * Aliases the step-1 adapter uses for the transliteration size (textSize0) and the label size
     * (textSize5).
     */
    public static float getTextSize02(PlacementTestViewController controller) { return getTextSize0(controller); }
    public static float getTextSize52(PlacementTestViewController controller) { return getTextSize5(controller); }
    public static int getTotalWrongCount(PlacementTestViewController controller) { return getTotlaWrongCount(controller); }
    public static boolean isAnswered(PlacementTestViewController controller) { return getIsAnswered(controller); }
    public static boolean isAudioAvailable(PlacementTestViewController controller) { return getIsAudioAvailable(controller); }
    public static void setIsActionPerformend(PlacementTestViewController controller, boolean value) { controller.isActionPerformend = value; }
    public static void setAdapStepsS4(PlacementTestViewController controller, EfficientAdapterS4 value) { controller.adapStepsS4 = value; }
    public static void setIsAnswered(PlacementTestViewController controller, boolean value) { controller.isAnswered = value; }
    public static void setButtonLabelsS7(PlacementTestViewController controller, String[] value) { controller.buttonLabelsS7 = value; }
    public static void setCorrectCount(PlacementTestViewController controller, int value) { controller.correctCount = value; }
    public static void setCorrectStringS7(PlacementTestViewController controller, String value) { controller.correctStringS7 = value; }
    public static void setCurrentCursorPositionS9(PlacementTestViewController controller, int value) { controller.currentCursorPositionS9 = value; }
    public static void setCurrentCursorPositionV8(PlacementTestViewController controller, int value) { controller.currentCursorPositionV8 = value; }
    public static void setCurrentIndexS8(PlacementTestViewController controller, int value) { controller.currentIndexS8 = value; }
    public static void setIsPlaying(PlacementTestViewController controller, boolean value) { controller.isPlaying = value; }
    public static void setModifiedTargetTextS7(PlacementTestViewController controller, String value) { controller.modifiedTargetTextS7 = value; }
    public static void setOriginalTargetTextS7(PlacementTestViewController controller, String value) { controller.originalTargetTextS7 = value; }
    public static void setStepsS4listIndex(PlacementTestViewController controller, int value) { controller.stepsS4listIndex = value; }
    public static void setStepsV7Listened(PlacementTestViewController controller, boolean value) { controller.isStepsV7Listened = value; }
    public static void setTestDataS7(PlacementTestViewController controller, List<String[]> value) { controller.testDataS7 = value; }
    public static void setTotalCorrectCount(PlacementTestViewController controller, int value) { controller.totalCorrectCount = value; }
    public static void setTotlaWrongCount(PlacementTestViewController controller, int value) { controller.totlaWrongCount = value; }
    public static void setWrongCount(PlacementTestViewController controller, int value) { controller.wrongCount = value; }
    public static void setActionPerformend(PlacementTestViewController controller, boolean value) { setIsActionPerformend(controller, value); }
    public static void setAnswered(PlacementTestViewController controller, boolean value) { setIsAnswered(controller, value); }
    /**
     * Instance shortcuts the showP5 task and its tile listeners call.
     */
    private void callDisableContinueButton() throws Exception { disableContinueButton(); }
    private void callEnableContinueButton() throws Exception { enableContinueButton(); }
    private int getTestCount() { return testCount; }
    private String getTargetSoundFileFormat() { return targetSoundFileFormat; }
    private boolean isAudioAvailable() { return isAudioAvailable; }
}
