/*
 * Runs one step of a lesson as a fixed run of exercise pages in a ViewFlipper: nine sentence pages
 * (children 0 to 8) and eight vocabulary pages (children 9 to 16). The saved lesson and step
 * choose, through STEPS_SENTENCES, whether showStepS1 or showStepV1 starts. Each continue tap goes
 * through continueButtonTapped to the next showStep method, and the last page of a set calls
 * onFinishedSentences or onNext16, which save the new position in shared preferences and ask
 * whether to go on. Sentences load in the background into itemsStepS1, which the later sentence
 * pages copy or reuse; vocabulary words load the same way into itemsStepV1. Pages enable the
 * continue button from their own listeners once the task is solved, so a page's show method must
 * run before its listeners are used.
 */
package mobi.telrovo.viewcontrollers;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View.OnClickListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;
import com.android.utils.Constants;
import com.android.utils.DialogUtils.OnDialogButtonClickListener;
import com.android.utils.DialogUtils.OnNameInputButtonClickListener;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import mobi.telrovo.fiftylanguages.AudioListener;
import mobi.telrovo.fiftylanguages.R;

/**
 * Acts as a tab view controller through AbstractViewController and also receives audio callbacks
 * through AudioListener.
 * <p>
 * Steps screen built on rd_steps. All setup runs in the constructor: view lookups, fonts and
 * sizes, flags, play buttons and the menu.
 * <p>
 * Screen controller for the step exercises. The step pages live in viewFlipperSteps, and the
 * adapters below read this controller's lists and flags through the static accessors.
 */
public class StepsViewController extends AbstractViewController implements AudioListener {

	/**
	 * Holds exactly ten fixed entries, so any index read from it must lie between 0 and 9 or the
	 * lookup throws.
	 * <p>
	 * There is one entry per step of a lesson: true for a sentence step, false for a vocabulary
	 * step. currentStep indexes it, so it must stay within 0 to 9. Its length is also the number
	 * of steps per lesson in onFinishedSentences. The six true entries, at three files each, fill
	 * 18 of a lesson's 20 files.
	 */
	private static final boolean[] STEPS_SENTENCES = { true, false, true, false, true, true, false, true, false, true };
	
	//flags
	private ImageView ivFlag1;
	/**
	 * Flag bitmaps shown beside the progress bar; the constructor hides them together with the bar
	 * when show_steps_progressbar is false.
	 */
	private ImageView ivFlag2;
	/**
	 * Zero-based lesson index read from KEY_LESSON_PROGRESS; titles show it plus one.
	 * onFinishedSentences only increments it while it is below 99, so it stays within 0 to 99 and
	 * currentLesson * 10 + currentStep stays within the progress bar's maximum of 1000.
	 */
	private int currentLesson;
	/**
	 * Zero-based step within the lesson, used as the index into STEPS_SENTENCES.
	 * onFinishedSentences and onNext16 advance it, a lesson rollover resets it to 0, and the
	 * constructor and setProgressValue read it back from KEY_STEPS_PROGRESS.
	 */
	private int currentStep;
	/** Main layout handle. */
	private ViewFlipper viewFlipperSteps;

	// Language variables
	private String targetLanguageCode;
	/**
	 * Codes are compared in upper case, as in the right-to-left test; they are lower-cased only to
	 * look up the raw flag resources by name.
	 */
	private String nativeLanguageCode;
	
	//textSize
	private float textSizeButtonDefault;
	/**
	 * True for AR, FA, UR and HE. addButton then mirrors each button's left margin inside its
	 * container, so rows of word buttons run from the right edge.
	 */
	private boolean isTargetLanguageRightToLeft;
	/**
	 * Pixel text sizes from the activity. The constructor multiplies each by the other-text font
	 * factor, and onSharedPreferenceChanged rebuilds them from the base sizes when that factor
	 * changes.
	 */
	private float textSize4;
	private float textSize3;
	private float textSize1;
	private float textSize0;
	/**
	 * Label size for list rows. After scaling it equals textSize3, but it is kept apart because
	 * the adapters read it through getTextSizeX and getLabelTextSize each time a row is bound.
	 */
	private float textSizeX;

	/**
	 * Extra width added to each measured word in addButtons, three times button_padding_left; with
	 * a 10 px padding a 40 px word takes a 70 px slot.
	 */
	private float stepsPaddingHori;
	/**
	 * Vertical padding per row in addButtons, 3.2 times button_padding_top; added to the text size
	 * and the row gap to move each new row down.
	 */
	private float stepsPaddingVer;

	/** Text View showing the instruction or issue title. */
	private TextView tvStepsInst1;
	/**
	 * Text size of the generated word and letter buttons on S7, S8, S9 and V8: textSize3 after the
	 * other-text factor, times the learning-language factor.
	 */
	private float buttonTextSizeS7;
	/**
	 * Top area whose background the constructor replaces with the language banner once the area
	 * has been measured.
	 */
	private View containerAllTopItems;
	/**
	 * Whether the target code is listed in Constants.VOCABULARY_AUDIOS. Vocabulary word playback
	 * tests it first; sentence audio in playfile does not.
	 */
	private boolean isAudioAvailable;
	/**
	 * Disabled before a new page is built and enabled by that page's listeners once the task is
	 * solved; many listeners test isEnabled first so they enable it only once.
	 */
	private Button buttonContinue;
	
	/**
	 * Reported through isPlaying(). playfile and the V5 rows set it while their audio plays, and
	 * their completion listeners, or a failure in playfile, clear it.
	 */
	private boolean isPlaying;
	/**
	 * Name pattern for vocabulary audio: the target code, then vocab_ and a four-digit number, so
	 * AR and word 7 give ARvocab_0007.mp3.
	 */
	private String targetSoundFileFormat;
	/** Width and height of the option images. */
	private int imageDimen;
	/**
	 * Scaled once in the constructor: the indicators to a text_size_1 square, the flags to
	 * text_size_1 high with their width kept in proportion. The S3, S4 and V4 adapters reuse the
	 * flag bitmaps for every row.
	 */
	private Bitmap bmIndicatorBlue, bmIndicatorWhite, bmFlag1, bmFlag2;

	
	

	//Views
	private ProgressBar progressBar;
	/**
	 * Shows lesson and step, both one-based; updated whenever the position changes.
	 */
	private TextView titleTextView;
	/** Text View showing circles at the cornor according to number step. */
	private TextView tvStepsCircle;
	/**
	 * Weighted children of a LinearLayout; onConfigurationChanged reloads their weights from
	 * resources.
	 */
	private View mainViewContainer;
	private View mainView;

	/**
	 * Set to true by exercise taps and play buttons.
	 */
	private boolean isActionPerformend;
	
	/**
	 * Container of the S7 choice buttons; setButtonsS7 clears it and addButtons fills it.
	 */
	private RelativeLayout relativeLayoutS7;

	//Step 7 
	private String[] buttonLabelsS7;
	private ImageView ivFlag1S7;
	private ImageView ivFlag2S7;
	private TextView tvTopS7;
	private TextView tvBottomS7;
	/**
	 * The S7 sentence as stored, with the first occurrence of the chosen word replaced by three
	 * underscores; shown until the right word is tapped.
	 */
	private String modifiedTargetTextS7;
	/**
	 * Row gap used by addButtons, half of spaceHorizontalS7.
	 */
	private float spaceVerticalS7;
	/**
	 * Gap between buttons in a row: button_padding_left in pixels.
	 */
	private float spaceHorizontalS7;
	/**
	 * Side margin of the button area in addButtons, equal to spaceHorizontalS7 and subtracted
	 * twice from the available width.
	 */
	private float marginMiddelLayoutS7;
	/**
	 * Formatted full S7 sentence, put back in place of the blanked text when the right word is
	 * chosen.
	 */
	private String originalTargetTextS7;
	/**
	 * Word blanked out in S7; only a button whose text equals it exactly counts as right.
	 */
	private String correctStringS7;
	/**
	 * Rows of target-language words for the lesson, loaded with the S1 data and sampled by
	 * loadTextStringsS7 for the wrong choices.
	 */
	private List<String[]> testDataS7;
	
	//Step 8 
	private RelativeLayout relativeLayout1S8;
	/**
	 * Receives copies of the S8 words in the order the learner picked them; addButtons lays it out
	 * again after each right pick.
	 */
	private RelativeLayout relativeLayout2S8;
	private TextView tvTopS8;
	private ImageView ivFlag1S8;
	private ImageView ivFlag2S8;
	/**
	 * Words of the S8 sentence in their right order.
	 */
	private String[] stringsS8;
	/**
	 * Index in stringsS8 of the next word expected; reset to 0 by showStepS8.
	 */
	private int currentIndexS8;
	

	
	// Step 9

	private TextView tvBottomS9;
	/**
	 * Transliteration of the S9 sentence. It is kept INVISIBLE, so it holds its space, until the
	 * last letter is entered, and set GONE when there is none.
	 */
	private TextView tvTransliterationS9;
	private RelativeLayout relativeLayoutS9;
	private TextView tvTopS9;
	private ImageView ivFlag1S9;
	private ImageView ivFlag2S9;
	/**
	 * Formatted S9 sentence; tapped letters are compared with its characters.
	 */
	private String originalTargetTextS9;
	/**
	 * Character positions blanked in S9, in the order they must be filled; getSpinnableS9 masks
	 * every position from the cursor onward.
	 */
	private int[] charReplacingPositionsS9;
	/**
	 * Index into charReplacingPositionsS9 of the letter now expected; starts at 0 and stops at the
	 * last index.
	 */
	private int currentCursorPositionS9;
	
	// Vocab 8
	/** Text View showing the target word with blanks in step 8. */
	private TextView tvBottomV8;
	/**
	 * Target-language flag shown beside the V8 word.
	 */
	private ImageView ivFlagV8;
	/** Image View of step 8. */
	private ImageView ivV8;
	/**
	 * Container of the V8 letter buttons, cleared and refilled by setButtonsV8.
	 */
	private RelativeLayout relativeLayoutV8;
	/**
	 * Holds the position of character to be replaced
	 * initially.
	 */
	private int[] charReplacingPositionsV8;
	/** Holds the target word of step 8. */
	private String originalTargetTextV8;

	
	/** Holds the position of cursor. */
	private int currentCursorPositionV8;
	
	

	/**
	 * Tappable rows of V1, one per word and in the order of itemsStepV1; each listener ticks its
	 * row and plays its word.
	 */
	private RelativeLayout rl1V1;
	private RelativeLayout rl2V1;
	private RelativeLayout rl3V1;
	private RelativeLayout rl4V1;
	/**
	 * Tappable options of V2 in itemsStepV1 order; only the one at currentIndexV2 is right.
	 */
	private RelativeLayout rl1V2;
	private RelativeLayout rl2V2;
	private RelativeLayout rl3V2;
	private RelativeLayout rl4V2;
	
	/**
	 * Pictures of the four V1 words, loaded from the VOCAB folder at imageDimen.
	 */
	private ImageView iv1V1, iv2V1, iv3V1, iv4V1;
	/**
	 * V1 native-language words, one per row.
	 */
	private TextView tv11V1, tv21V1, tv31V1, tv41V1;
	/**
	 * V1 target-language words, one per row.
	 */
	private TextView tv12V1, tv22V1, tv32V1, tv42V1;
	/**
	 * V1 transliterations, shown only when all four words have one.
	 */
	private TextView tv13V1, tv23V1, tv33V1, tv43V1;
	/**
	 * V2 prompt in the native language, and the four target-language options.
	 */
	private TextView tvTopV2, tv11V2, tv21V2, tv31V2, tv41V2;

	/**
	 * Pictures of the four V2 options.
	 */
	private ImageView iv1V2, iv2V2, iv3V2, iv4V2;
	
	// Vocab 5
	private RelativeLayout rl1V5;
	/**
	 * Rows of V5; tapping one ticks it, plays its word and opens the pronunciation check.
	 */
	private RelativeLayout rl2V5;
	private RelativeLayout rl3V5;
	private RelativeLayout rl4V5;
	/**
	 * V5 native-language captions.
	 */
	private TextView tv12V5, tv22V5, tv32V5, tv42V5;
	/**
	 * V5 pictures, loaded once per showStepV5 and also handed to the pronunciation dialogs.
	 */
	private ImageView iv1V5, iv2V5, iv3V5, iv4V5;
	
	// Vocab 6
	private RelativeLayout rl1V6;
	/**
	 * Options of V6 in itemsStepV1 order; only the one at currentIndexV6 is right.
	 */
	private RelativeLayout rl2V6;
	private RelativeLayout rl3V6;
	private RelativeLayout rl4V6;
	/**
	 * V6 prompt: the target word to match with a picture.
	 */
	private TextView tvTopV6;
	/**
	 * Pictures of the four V6 options.
	 */
	private ImageView iv1V6, iv2V6, iv3V6, iv4V6;

	/**
	 * V1 ticks; Continue is enabled when all four are visible.
	 */
	private ImageView ivTick1V1, ivTick2V1, ivTick3V1, ivTick4V1;
	//Vocab 5
	private ImageView ivRec1V5,ivRec2V5, ivRec3V5, ivRec4V5;

	/**
	 * V2 marks; each shows a tick or a cross once its option is tapped and is hidden again by
	 * showStepV2.
	 */
	private ImageView ivTick1V2,ivTick2V2, ivTick3V2, ivTick4V2;
	
	/**
	 * V5 ticks; Continue is enabled once all four are visible.
	 */
	private ImageView ivTick1V5, ivTick2V5, ivTick3V5, ivTick4V5;
	/**
	 * V6 marks, tick or cross, hidden again by showStepV6.
	 */
	private ImageView ivTick1V6, ivTick2V6, ivTick3V6, ivTick4V6;
	/**
	 * V7 marks, tick or cross, hidden again by showStepV7.
	 */
	private ImageView ivTick1V7, ivTick2V7, ivTick3V7, ivTick4V7;

	
	
	// Vocab 7
	private TextView tv1V7, tv2V7, tv3V7, tv4V7;
	
	/**
	 * V7 pictures; they show a placeholder until their option is tapped after listening.
	 */
	private ImageView iv1V7, iv2V7, iv3V7, iv4V7;

	
	//Step 1
	private ListView lvStepsS1;
	/**
	 * Adapter over itemsStepS1, created in the background task of showStepS1.
	 */
	private EfficientAdapterS1 adapStepsS1;
	/**
	 * Sentences of the current sentence step, one ListItemS per database row. Later sentence pages
	 * copy or reuse these items, and S3 and S6 change their flags in place.
	 */
	private List<ListItemS> itemsStepS1 = new ArrayList<ListItemS>();
	
	//Step 2
	private List<ListItemS> itemsStepS2 = new ArrayList<ListItemS>();
	/**
	 * Shuffled list behind S2 holds fresh copies of the S1 items, so S2 marks stay off the shared
	 * items.
	 */
	private ListView lvStepsS2;
	private ImageButton ibPlayS2;
	private EfficientAdapterS2 adapStepsS2;
	/**
	 * Set once the S2 play button was pressed; before that row taps only show a hint.
	 */
	private boolean isStepsS2Listened;
	/**
	 * Index the S2 target sentence had when loaded, used as the file offset for playfile.
	 */
	private int stepsS2actualIndex;
	/**
	 * Row of the S2 target in the shuffled list; only rows 0 to 2 can be chosen.
	 */
	private int stepsS2listIndex;

	
	
	
	//Step 3
	private List<ListItemS> itemsStepS3 = new ArrayList<ListItemS>();
	/**
	 * List behind S3 holds the S1 items themselves, not copies.
	 */
	private ListView lvStepsS3;
	private EfficientAdapterS3 adapStepsS3;
	
	//Step 4
	private List<ListItemS> itemsStepS4 = new ArrayList<ListItemS>();
	/**
	 * List behind S4 holds shuffled copies of the S1 items with the prompt row on top.
	 */
	private ListView lvStepsS4;
	private EfficientAdapterS4 adapStepsS4;
	/**
	 * Row in itemsStepS4 that matches the prompt; between 1 and 3 because the prompt copy is
	 * inserted at row 0.
	 */
	private int stepsS4listIndex;
	
	//Step 5
	private int stepsS5currentInedx;
	/**
	 * S5 play button; each press plays the next of the first three sentences.
	 */
	private ImageButton ibPlayS5;
	/**
	 * S5 progress dots, switched from white to blue as each sentence is played.
	 */
	private ImageView ivIndicator1S5;
	private ImageView ivIndicator2S5;
	private ImageView ivIndicator3S5;
	
	//Step 6
	private List<ListItemS> itemsStepS6 = new ArrayList<ListItemS>();
	/**
	 * List behind S6 holds the S1 items themselves, with their flags cleared.
	 */
	private ListView lvStepsS6;
	private EfficientAdapterS6 adapStepsS6;
	
	/**
	 * Random number used to pick word in step7 which will be asked to match
	 * from further more.
	 */
	private int stepsV7currentInedx;
	/** Boolean flag telling whether the word of step 7 has been listened to. */
	private boolean isStepsV7Listened;
	
	//Vocab 1
	private List<ListItemV> itemsStepV1 = new ArrayList<ListItemV>();
	
	//Vocab 2
	private int currentIndexV2;
	
	//Vocab 3
	private int stepsV3currentInedx;
	/**
	 * V3 play button; each press plays the next of the four words.
	 */
	private ImageButton ibPlayV3;
	/**
	 * V3 progress dots, switched from white to blue as each word is played.
	 */
	private ImageView ivIndicator1V3;
	private ImageView ivIndicator2V3;
	private ImageView ivIndicator3V3;
	private ImageView ivIndicator4V3;
	
	//Vocab 4
	private ListView lvStepsV4;
	/**
	 * List behind V4: the V1 items shuffled, plus a copy of one of them on top as the prompt.
	 */
	private List<ListItemV> itemsStepV4 = new ArrayList<ListItemV>();
	private EfficientAdapterV4 adapStepsV4;
	/**
	 * Row in itemsStepV4 that matches the prompt; between 1 and 3 after the insert at row 0.
	 */
	private int stepsV4listIndex;
	
	
	//Vocab 6
	private int currentIndexV6;

	/**
	 * Typefaces for target and native language, looked up once by language code.
	 */
	private Typeface targetTypeface;
	private Typeface nativeTypeface;

	/**
	 * Tasks skipped through the menu in the current sentence or vocabulary set. S1 and V1 reset it
	 * to 0, and the menu hides the skip entry once it reaches 2.
	 */
	private int skipCount;







	/**
	 * Background strips of the V2 options, tinted translucent green or red after a tap and made
	 * transparent again by showStepV2.
	 */
	private View vSemi1V2;







	private View vSemi2V2;







	private View vSemi3V2;







	private View vSemi4V2;

	/**
	 * Background strips of the V6 options, tinted like those of V2.
	 */
	private View vSemi1V6;
	private View vSemi2V6;
	private View vSemi3V6;
	private View vSemi4V6;

	/** View(Horizontal Line) showing lower border of Option 1 in step 7. */
	private View vSemi1V7;
	/** View(Horizontal Line) showing lower border of Option 2 in step 7. */
	private View vSemi2V7;
	/** View(Horizontal Line) showing lower border of Option 3 in step 7. */
	private View vSemi3V7;
	/** View(Horizontal Line) showing lower border of Option 4 in step 7. */
	private View vSemi4V7;







	/** Layout of option 1 in step 7. */
	private RelativeLayout rl1V7;







	/** Layout of option 2 in step 7. */
	private RelativeLayout rl2V7;







	/** Layout of option 3 in step 7. */
	private RelativeLayout rl3V7;







	/** Layout of option 4 in step 7. */
	private RelativeLayout rl4V7;







	/** Image Button which is used to play the sound. */
	private ImageButton ibPlayV7;







	/**
	 * Set when the lesson just reached has an index ending in 2 (12, 22 and so on); the cancel
	 * listener of the lesson opener clears it and shows the register or purchase prompt.
	 */
	private boolean showPurOrRegDialog;







	/**
	 * Native-language flag beside the V2 prompt.
	 */
	private ImageView ivFlagV2;







	/**
	 * Target-language flag beside the V6 prompt.
	 */
	private ImageView ivFlagV6;

	/**
	 * Builds the page in one pass: restores the saved position, scales sizes and bitmaps, looks up
	 * every view, wires the play, continue and menu buttons, and starts the saved step. Any
	 * exception is logged and shown as an alert, and fields after the failing line stay unset.
	 */
	public StepsViewController(AbstractTabRootManager parent) {
		
		// Inflates rd_steps; every findViewById below reads from this layout.
		super(parent, R.layout.rd_steps);
		
		try {
			
			// Locks the activity to portrait while this page is in use.
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			
			// Code of the language being learned and of the user's own language.
			targetLanguageCode = Utils.getLearingLanguageCode();
			nativeLanguageCode = Utils.getUserNativeLanguageCode();
			
			
			// Option pictures are 1.5 times grid_image_width; integer arithmetic rounds down, so
			// 101 px gives 151 px.
			imageDimen = (getActivity().getResources().getDimensionPixelSize(R.dimen.grid_image_width) * 3) /2;
			
			showPurOrRegDialog = false;
			
			targetSoundFileFormat = targetLanguageCode + "vocab_%04d.mp3";		
			
			isTargetLanguageRightToLeft = "AR".equals(targetLanguageCode) ||  
											"FA".equals(targetLanguageCode) ||  
											"UR".equals(targetLanguageCode) ||  
											"HE".equals(targetLanguageCode);
			
			isAudioAvailable = Arrays.asList(Constants.VOCABULARY_AUDIOS).contains(targetLanguageCode);
			
			// Restores the saved position; both default to 0 on first use.
			currentLesson = getSharedPreferences().getInt(Constants.KEY_LESSON_PROGRESS, 0);
			currentStep = getSharedPreferences().getInt(Constants.KEY_STEPS_PROGRESS, 0);
			
			
			// Keep the highest reached lesson and step up to date
			int maxLesson = getSharedPreferences().getInt(Constants.KEY_LESSON_PROGRESS_MAX, 0);
			// The stored lesson maximum is raised when the restored lesson is past it. The step
			// maximum is compared only while the restored lesson is at or past that lesson
			// maximum.
			if (currentLesson >= maxLesson) {
				
				if (currentLesson > maxLesson) {
					getSharedPreferences().edit().putInt(Constants.KEY_LESSON_PROGRESS_MAX, currentLesson).commit();
				}
				
				int maxStep = getSharedPreferences().getInt(Constants.KEY_STEPS_PROGRESS_MAX, 0);
				if (currentStep > maxStep) {
					getSharedPreferences().edit().putInt(Constants.KEY_STEPS_PROGRESS_MAX, currentStep).commit();
				}
			}
			
			
			// Base sizes first; the other-text factor is applied below. textSizeX is read from the
			// unscaled textSize3 so it gets the factor once.
			textSize0 = getActivity().getTextSize0();
			textSize1 = getActivity().getTextSize1();
			textSize3 = getActivity().getTextSize3();
			textSize4 = getActivity().getTextSize4();
			
			textSizeX = getActivity().getTextSize3();
			
			textSizeButtonDefault = getActivity().getTextSizeButtonDefault();
			
			final float factor = getActivity().getOtherTextFontSizeFactor();
			float targetLangFactor = getActivity().getLearningLangFontSizeFactor();
			
			textSize0 *= factor;
			textSize1 *= factor;
			textSize3 *= factor;
			textSize4 *= factor;
			
			textSizeX = factor * textSizeX;
			
			getActivity().getResources().getDimension(R.dimen.text_size_3);
			
			// Uses textSize3 after its scaling, so word buttons carry both factors: 40 px with
			// factors 1.2 and 1.5 gives 72 px.
			buttonTextSizeS7 = textSize3 * targetLangFactor;
					
			// Every view is looked up once here; later code uses only these fields.
			mainView = findViewById(R.id.main_view);
			mainViewContainer = findViewById(R.id.main_view_container);
			
			progressBar = (ProgressBar) findViewById(R.id.progress_bar);
			ivFlag1 = (ImageView) findViewById(R.id.iv_flag_1);
			ivFlag2 = (ImageView) findViewById(R.id.iv_flag_2);
			ivIndicator1S5 = (ImageView) findViewById(R.id.iv_indicator1_s5);
			ivIndicator2S5 = (ImageView) findViewById(R.id.iv_indicator2_s5);
			ivIndicator3S5 = (ImageView) findViewById(R.id.iv_indicator3_s5);
			ivIndicator1V3 = (ImageView) findViewById(R.id.iv_indicator1_v3);
			ivIndicator2V3 = (ImageView) findViewById(R.id.iv_indicator2_v3);
			ivIndicator3V3 = (ImageView) findViewById(R.id.iv_indicator3_v3);
			ivIndicator4V3 = (ImageView) findViewById(R.id.iv_indicator4_v3);
			
			// Without the progress bar the flags beside it are hidden as well.
			if (!getResources().getBoolean(R.bool.show_steps_progressbar)) {
				
				progressBar.setVisibility(View.GONE);
				ivFlag1.setVisibility(View.GONE);
				ivFlag2.setVisibility(View.GONE);
			}
			viewFlipperSteps = (ViewFlipper) findViewById(R.id.vf_steps);
			buttonContinue = (Button) findViewById(R.id.button_continue);			
			tvStepsCircle = (TextView) findViewById(R.id.tv_step_circle);
			tvStepsInst1 = (TextView) findViewById(R.id.tv_setp_instruction_1);
			titleTextView = (TextView) findViewById(R.id.title_text_view);
			
			tvTopS7 = (TextView) findViewById(R.id.top_text_view_s7);
			tvBottomS7 = (TextView) findViewById(R.id.bottom_text_view_s7);
			
			relativeLayoutS7 = (RelativeLayout) findViewById(R.id.relative_layout_s7);
			ivFlag1S7 = (ImageView) findViewById(R.id.iv_flag_1_s7);
			ivFlag2S7 = (ImageView) findViewById(R.id.iv_flag_2_s7);
			
			// With the progress bar hidden, the flipper is stretched to the parent's bottom and
			// the bottom layout is brought in front, so that layout draws over the exercise pages.
			if (!getResources().getBoolean(R.bool.show_steps_progressbar)) {
				
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewFlipperSteps.getLayoutParams();
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				viewFlipperSteps.setLayoutParams(params);
				
				findViewById(R.id.bottom_layout).bringToFront();
			}
			
			// S8 uses two containers: the shuffled word buttons and the words picked so far.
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
			
			// The V8 word with its blanks is shown in tvBottomV8.
			tvBottomV8 = (TextView) findViewById(R.id.bottom_text_view_v8);
			ivFlagV8 = (ImageView) findViewById(R.id.iv_flag_v8);
			
			relativeLayoutV8 = (RelativeLayout) findViewById(R.id.relative_layout_v8);
			
			// Option rows of the four-choice vocabulary pages, numbered 1 to 4 in the order of the
			// items in itemsStepV1.
			rl1V1 = (RelativeLayout) findViewById(R.id.relative_layout_1_v1);
			rl2V1 = (RelativeLayout) findViewById(R.id.relative_layout_2_v1);
			rl3V1 = (RelativeLayout) findViewById(R.id.relative_layout_3_v1);
			rl4V1 = (RelativeLayout) findViewById(R.id.relative_layout_4_v1);						
			
			rl1V2 = (RelativeLayout) findViewById(R.id.relative_layout_1_v2);
			rl2V2 = (RelativeLayout) findViewById(R.id.relative_layout_2_v2);
			rl3V2 = (RelativeLayout) findViewById(R.id.relative_layout_3_v2);
			rl4V2 = (RelativeLayout) findViewById(R.id.relative_layout_4_v2);
			
			rl1V5 = (RelativeLayout) findViewById(R.id.relative_layout_1_v5);			
			rl2V5 = (RelativeLayout) findViewById(R.id.relative_layout_2_v5);
			rl3V5 = (RelativeLayout) findViewById(R.id.relative_layout_3_v5);
			rl4V5 = (RelativeLayout) findViewById(R.id.relative_layout_4_v5);
			
			rl1V6 = (RelativeLayout) findViewById(R.id.relative_layout_1_v6);
			rl2V6 = (RelativeLayout) findViewById(R.id.relative_layout_2_v6);
			rl3V6 = (RelativeLayout) findViewById(R.id.relative_layout_3_v6);
			rl4V6 = (RelativeLayout) findViewById(R.id.relative_layout_4_v6);
			
			rl1V7 = (RelativeLayout) findViewById(R.id.relative_layout_1_v7);
			rl2V7 = (RelativeLayout) findViewById(R.id.relative_layout_2_v7);
			rl3V7 = (RelativeLayout) findViewById(R.id.relative_layout_3_v7);
			rl4V7 = (RelativeLayout) findViewById(R.id.relative_layout_4_v7);
								
			// Each V1 row has three labels: native word, target word and transliteration.
			tv11V1 = (TextView) findViewById(R.id.text_view_1_1_v1);			
			tv12V1 = (TextView) findViewById(R.id.text_view_1_2_v1);
			tv13V1 = (TextView) findViewById(R.id.text_view_1_3_v1);
			
			tv21V1 = (TextView) findViewById(R.id.text_view_2_1_v1);
			tv22V1 = (TextView) findViewById(R.id.text_view_2_2_v1);
			tv23V1 = (TextView) findViewById(R.id.text_view_2_3_v1);
			
			tv31V1 = (TextView) findViewById(R.id.text_view_3_1_v1);
			tv32V1 = (TextView) findViewById(R.id.text_view_3_2_v1);
			tv33V1 = (TextView) findViewById(R.id.text_view_3_3_v1);
			
			tv41V1 = (TextView) findViewById(R.id.text_view_4_1_v1);
			tv42V1 = (TextView) findViewById(R.id.text_view_4_2_v1);
			tv43V1 = (TextView) findViewById(R.id.text_view_4_3_v1);
			
			tvTopV2 = (TextView) findViewById(R.id.tv_top_text_v2);			
			tv11V2 = (TextView) findViewById(R.id.text_view_1_1_v2);
			tv21V2 = (TextView) findViewById(R.id.text_view_2_1_v2);			
			tv31V2 = (TextView) findViewById(R.id.text_view_3_1_v2);
			tv41V2 = (TextView) findViewById(R.id.text_view_4_1_v2);
			
			tv12V5 = (TextView) findViewById(R.id.text_view_1_2_v5);
			tv22V5 = (TextView) findViewById(R.id.text_view_2_2_v5);			
			tv32V5 = (TextView) findViewById(R.id.text_view_3_2_v5);
			tv42V5 = (TextView) findViewById(R.id.text_view_4_2_v5);
			
			tv1V7 = (TextView) findViewById(R.id.text_view_1_v7);			
			tv2V7 = (TextView) findViewById(R.id.text_view_2_v7);
			tv3V7 = (TextView) findViewById(R.id.text_view_3_v7);
			tv4V7 = (TextView) findViewById(R.id.text_view_4_v7);						
			tvTopV6 = (TextView) findViewById(R.id.tv_top_text_v6);
			
			iv1V1 = (ImageView) findViewById(R.id.image_1_v1);
			iv2V1 = (ImageView) findViewById(R.id.image_2_v1);
			iv3V1 = (ImageView) findViewById(R.id.image_3_v1);
			iv4V1 = (ImageView) findViewById(R.id.image_4_v1);
			
			iv1V2 = (ImageView) findViewById(R.id.image_1_v2);
			iv2V2 = (ImageView) findViewById(R.id.image_2_v2);
			iv3V2 = (ImageView) findViewById(R.id.image_3_v2);
			iv4V2 = (ImageView) findViewById(R.id.image_4_v2);
			
			iv1V5 = (ImageView) findViewById(R.id.image_1_v5);
			iv2V5 = (ImageView) findViewById(R.id.image_2_v5);
			iv3V5 = (ImageView) findViewById(R.id.image_3_v5);
			iv4V5 = (ImageView) findViewById(R.id.image_4_v5);
			
			iv1V6 = (ImageView) findViewById(R.id.image_1_v6);
			iv2V6 = (ImageView) findViewById(R.id.image_2_v6);
			iv3V6 = (ImageView) findViewById(R.id.image_3_v6);
			iv4V6 = (ImageView) findViewById(R.id.image_4_v6);
			
			iv1V7 = (ImageView) findViewById(R.id.image_1_v7);
			iv2V7 = (ImageView) findViewById(R.id.image_2_v7);
			iv3V7 = (ImageView) findViewById(R.id.image_3_v7);
			iv4V7 = (ImageView) findViewById(R.id.image_4_v7);
								
			ivV8 = (ImageView) findViewById(R.id.image_v8);
			
			ivTick1V1 = (ImageView) findViewById(R.id.iv_tick_1_v1);
			ivTick2V1 = (ImageView) findViewById(R.id.iv_tick_2_v1);
			ivTick3V1 = (ImageView) findViewById(R.id.iv_tick_3_v1);
			ivTick4V1 = (ImageView) findViewById(R.id.iv_tick_4_v1);
						
			// V5 record icons, made visible again each time showStepV5 runs.
			ivRec1V5 = (ImageView) findViewById(R.id.iv_record_1_v5);
			ivRec2V5 = (ImageView) findViewById(R.id.iv_record_2_v5);
			ivRec3V5 = (ImageView) findViewById(R.id.iv_record_3_v5);
			ivRec4V5 = (ImageView) findViewById(R.id.iv_record_4_v5);
			
			ivTick1V2 = (ImageView) findViewById(R.id.iv_tick_1_v2);
			ivTick2V2 = (ImageView) findViewById(R.id.iv_tick_2_v2);
			ivTick3V2 = (ImageView) findViewById(R.id.iv_tick_3_v2);
			ivTick4V2 = (ImageView) findViewById(R.id.iv_tick_4_v2);
			
			ivTick1V5 = (ImageView) findViewById(R.id.iv_tick_1_v5);
			ivTick2V5 = (ImageView) findViewById(R.id.iv_tick_2_v5);
			ivTick3V5 = (ImageView) findViewById(R.id.iv_tick_3_v5);
			ivTick4V5 = (ImageView) findViewById(R.id.iv_tick_4_v5);
			
			ivTick1V6 = (ImageView) findViewById(R.id.iv_tick_1_v6);
			ivTick2V6 = (ImageView) findViewById(R.id.iv_tick_2_v6);
			ivTick3V6 = (ImageView) findViewById(R.id.iv_tick_3_v6);
			ivTick4V6 = (ImageView) findViewById(R.id.iv_tick_4_v6);
			
			ivTick1V7 = (ImageView) findViewById(R.id.iv_tick_1_v7);
			ivTick2V7 = (ImageView) findViewById(R.id.iv_tick_2_v7);
			ivTick3V7 = (ImageView) findViewById(R.id.iv_tick_3_v7);
			ivTick4V7 = (ImageView) findViewById(R.id.iv_tick_4_v7);
						
			vSemi1V2 = findViewById(R.id.iv_semi_1_v2);
			vSemi2V2 = findViewById(R.id.iv_semi_2_v2);
			vSemi3V2 = findViewById(R.id.iv_semi_3_v2);
			vSemi4V2 = findViewById(R.id.iv_semi_4_v2);
			
			vSemi1V6 = findViewById(R.id.iv_semi_1_v6);
			vSemi2V6 = findViewById(R.id.iv_semi_2_v6);
			vSemi3V6 = findViewById(R.id.iv_semi_3_v6);
			vSemi4V6 = findViewById(R.id.iv_semi_4_v6);
			
			vSemi1V7 = findViewById(R.id.iv_semi_1_v7);
			vSemi2V7 = findViewById(R.id.iv_semi_2_v7);
			vSemi3V7 = findViewById(R.id.iv_semi_3_v7);
			vSemi4V7 = findViewById(R.id.iv_semi_4_v7);
						
			ivFlagV2 = (ImageView) findViewById(R.id.iv_flag_v2);
			ivFlagV6 = (ImageView) findViewById(R.id.iv_flag_v6);
						
			titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3);
			
			targetTypeface = Utils.getTypeface(getActivity(), targetLanguageCode);
			nativeTypeface = Utils.getTypeface(getActivity(), nativeLanguageCode);
			
			tvStepsInst1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize4);
			
			// Native-language labels get the native typeface and target-language labels the target
			// one; the sentence adapters do the same per row.
			tvTopS7.setTypeface(nativeTypeface);			
			tvBottomS7.setTypeface(targetTypeface);
			
			tvTopS7.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3);
			tvBottomS7.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3);
			
			tvTopS8.setTypeface(nativeTypeface);					
			tvTopS8.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3);
			
			tv11V1.setTypeface(nativeTypeface);			
			tv21V1.setTypeface(nativeTypeface);
			tv31V1.setTypeface(nativeTypeface);
			tv41V1.setTypeface(nativeTypeface);
			
			tv12V1.setTypeface(targetTypeface);					
			tv22V1.setTypeface(targetTypeface);
			tv32V1.setTypeface(targetTypeface);
			tv42V1.setTypeface(targetTypeface);
			
			tvTopV2.setTypeface(nativeTypeface);			
			tv11V2.setTypeface(targetTypeface);
			tv21V2.setTypeface(targetTypeface);
			tv31V2.setTypeface(targetTypeface);
			tv41V2.setTypeface(targetTypeface);
			
			tv12V5.setTypeface(nativeTypeface);			
			tv22V5.setTypeface(nativeTypeface);
			tv32V5.setTypeface(nativeTypeface);
			tv42V5.setTypeface(nativeTypeface);
			
			tv1V7.setTypeface(nativeTypeface);			
			tv2V7.setTypeface(nativeTypeface);
			tv3V7.setTypeface(nativeTypeface);
			tv4V7.setTypeface(nativeTypeface);
			
			tvTopV6.setTypeface(targetTypeface);														
			
			tv12V1.setSelected(true);					
			tv22V1.setSelected(true);
			tv32V1.setSelected(true);
			tv42V1.setSelected(true);
			
			tv13V1.setSelected(true);					
			tv23V1.setSelected(true);
			tv33V1.setSelected(true);
			tv43V1.setSelected(true);
						
			tv11V2.setSelected(true);					
			tv21V2.setSelected(true);
			tv31V2.setSelected(true);
			tv41V2.setSelected(true);
			
			tv12V5.setSelected(true);			
			tv22V5.setSelected(true);
			tv32V5.setSelected(true);
			tv42V5.setSelected(true);
				
			// V1 text sizes by role: native word textSize1, target word textSize3, transliteration
			// textSize0.
			tv11V1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize1);					
			tv12V1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3);
			tv13V1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize0);					
			
			tv21V1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize1);					
			tv22V1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3);
			tv23V1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize0);	
			
			tv31V1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize1);					
			tv32V1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3);
			tv33V1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize0);	
			
			tv41V1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize1);					
			tv42V1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3);
			tv43V1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize0);
			
			tvTopV2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3);
			
			tv11V2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3);
			tv21V2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3);
			tv31V2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3);
			tv41V2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3);
			
			tv12V5.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3);
			tv22V5.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3);
			tv32V5.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3);
			tv42V5.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3);
			
			tvTopV6.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3);
			
			tv1V7.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize0);	
			tv2V7.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize0);
			tv3V7.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize0);
			tv4V7.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize0);
			
			tvBottomS9.setTypeface(targetTypeface);												
			tvTopS9.setTypeface(nativeTypeface);					
			tvTopS9.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3);															
			tvBottomS9.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3);										
			tvTransliterationS9.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize0);
						
			// One unit per step: 100 lessons of 10 steps fill the bar, so lesson index 3, step 4
			// shows 34.
			progressBar.setMax(1000);
			progressBar.setProgress(currentLesson * 10 + currentStep);
						
			lvStepsS1 = (ListView) findViewById(R.id.lv_steps_s1);
			ibPlayS2 = (ImageButton) findViewById(R.id.ib_play_s2);
			lvStepsS2 = (ListView) findViewById(R.id.lv_steps_s2);
			lvStepsS3 = (ListView) findViewById(R.id.lv_steps_s3);
			lvStepsS4 = (ListView) findViewById(R.id.lv_steps_s4);
			lvStepsS6 = (ListView) findViewById(R.id.lv_steps_s6);
			lvStepsV4 = (ListView) findViewById(R.id.lv_steps_v4);
						
			ibPlayS5 = (ImageButton) findViewById(R.id.ib_play_s5);
			ibPlayV3 = (ImageButton) findViewById(R.id.ib_play_v3);
						
			ibPlayV7 = (ImageButton) findViewById(R.id.ib_play_v7);
						
			// Without sentence audio the four play buttons are made invisible and keep their
			// layout space; V3 and V7 are hidden by the same test.
			if (!Utils.isSentenceAudioAvailable()) {
				
				ibPlayS2.setVisibility(View.INVISIBLE);
				ibPlayS5.setVisibility(View.INVISIBLE);
				ibPlayV3.setVisibility(View.INVISIBLE);
				ibPlayV7.setVisibility(View.INVISIBLE);
			}
						
			// Each play button is passed to Snail.attach; S5 and V3 also pass the runnables below.
			Snail.attach(ibPlayS2);
			Snail.attach(ibPlayV7);
			
			// Starts the S5 sequence with a real click when nothing has been played yet; otherwise
			// plays the sentence played last (index - 1) again without advancing. After three
			// presses the index is 3, so file offset 2 is played again.
			Snail.attach(ibPlayS5, new Runnable() {
				
				@Override
				public void run() {
					
					if (getStepsS5currentIndex(StepsViewController.this) == 0) {						
						getIbPlayS5(StepsViewController.this).callOnClick();
						
					} else {
						
						invokePlayfile(StepsViewController.this, getStepsS5currentIndex(StepsViewController.this) - 1);
					}
				}
			});
			
						
			// Same pattern for V3: a first click when nothing has played, otherwise the word
			// before the current index is played again, only when vocabulary audio exists.
			Snail.attach(ibPlayV3, new Runnable() {
				
				@Override
				public void run() {
					
					if (getStepsV3currentIndex(StepsViewController.this) == 0) {
						getIbPlayV3(StepsViewController.this).callOnClick();
						
					} else if (isAudioAvailable(StepsViewController.this)) {
						
						Utils.playFile(FileUtils.getFiftyLangFile(getActivity(), getTargetLanguageCode(StepsViewController.this), String.format(Locale.ENGLISH, getTargetSoundFileFormat(StepsViewController.this), Integer.parseInt(ListItemV.getData(getItemsStepV1(StepsViewController.this).get(getStepsV3currentIndex(StepsViewController.this) - 1))[0]))), getActivity(), null);						
					}
					
				}
			});						
			
					
			// text_size_1 in pixels sets the height of the flags and indicators.
			int textSize = getResources().getDimensionPixelSize(R.dimen.text_size_1);		
												
			// Flags are raw resources named by the lower-cased code. Width is scaled in proportion
			// with integer arithmetic, so a 60 by 40 image at 30 px becomes 45 by 30.
			Bitmap tempBitmap = getBitmapFromResourceID(getResourceID(nativeLanguageCode.toLowerCase(Locale.ENGLISH)));
			bmFlag1 = Bitmap.createScaledBitmap(tempBitmap, textSize * tempBitmap.getWidth() / tempBitmap.getHeight(), textSize, false);
			
			tempBitmap = getBitmapFromResourceID(getResourceID(targetLanguageCode.toLowerCase(Locale.ENGLISH)));			
			bmFlag2 = Bitmap.createScaledBitmap(tempBitmap, textSize * tempBitmap.getWidth() / tempBitmap.getHeight(), textSize, false);
			
			ivFlag1.setImageBitmap(bmFlag1);
			ivFlag2.setImageBitmap(bmFlag2);
			
			ivFlag1S7.setImageBitmap(bmFlag1);
		    ivFlag2S7.setImageBitmap(bmFlag2);
			
			ivFlag1S8.setImageBitmap(bmFlag1);
			ivFlag2S8.setImageBitmap(bmFlag2);
			
			ivFlag1S9.setImageBitmap(bmFlag1);
			ivFlag2S9.setImageBitmap(bmFlag2);
			
			// V2 shows the native flag beside its native prompt; V6 and V8 show the target flag.
			ivFlagV2.setImageBitmap(bmFlag1);
			ivFlagV6.setImageBitmap(bmFlag2);
			
			ivFlagV8.setImageBitmap(bmFlag2);
													
			// Indicator dots become squares of the same height, used by S5 and V3.
			tempBitmap = getBitmapFromResourceID(R.drawable.indicator_blue);
			bmIndicatorBlue = Bitmap.createScaledBitmap(tempBitmap, textSize, textSize, false);
			
			tempBitmap = getBitmapFromResourceID(R.drawable.indicator_white);
			bmIndicatorWhite = Bitmap.createScaledBitmap(tempBitmap, textSize, textSize, false);
						
			// Title arguments are one-based: lesson index 0, step 0 shows as 1 and 1.
			titleTextView.setText(getActivity().getString(R.string.step_title, currentLesson + 1, currentStep + 1));
						
			// Continue taps are routed by continueButtonTapped according to the page on display.
			buttonContinue.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					invokeContinueButtonTapped(StepsViewController.this);					
				}
			});
			
			
			// Continue icon is a square 1.5 times text_size_2.
			int size = (int) (1.5f * getActivity().getResources().getDimensionPixelSize(R.dimen.text_size_2));
			Bitmap bitmap = ImageUtils.getResizeImage(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.icon_save_language), size, size);
			buttonContinue.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), bitmap), null, null, null);
									
			// Spacing for addButtons: gap button_padding_left, slot padding three times that, row
			// gap half of it. A 10 px padding gives 10, 30 and 5 px.
			spaceHorizontalS7 = getResources().getDimensionPixelSize(R.dimen.button_padding_left);
			stepsPaddingHori = 3 * spaceHorizontalS7;
			stepsPaddingVer = 3.2f * getResources().getDimensionPixelSize(R.dimen.button_padding_top);
			spaceVerticalS7 = 1/2f * spaceHorizontalS7;
			marginMiddelLayoutS7 = spaceHorizontalS7;
			
			// The menu popup is built afresh on each tap, and its buttons call this controller's
			// actions.
			findViewById(R.id.button_menu).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					final Dialog dialog = new Dialog(getActivity());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);			
					dialog.setContentView(LayoutInflater.from(getActivity()).inflate(R.layout.rd_popup_main_menu, null));
					
					// Full-screen transparent dialog, so taps on mainContainer outside the visible
					// panel dismiss it.
					dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);		
					dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
					dialog.setCancelable(true);
					
					View mainContainer = dialog.findViewById(R.id.main_container);
					View visibleContainer = dialog.findViewById(R.id.visible_container);			
					
					Button buttonRef = (Button) dialog.findViewById(R.id.button_ref);
					Button buttonDeleteProgress = (Button) dialog.findViewById(R.id.button_delete_progress);
					Button buttonGoToLessonNo = (Button) dialog.findViewById(R.id.button_go_to_lesson_no);
					Button buttonShowInstruction = (Button) dialog.findViewById(R.id.button_show_instruction);
					
					// The entry to turn instructions back on is shown only while they are off.
					boolean showStepsInstruction = getSharedPreferences().getBoolean(Constants.KEY_SHOW_STEPS_INSTRUCTION, true);
					
					buttonShowInstruction.setVisibility(showStepsInstruction? View.GONE : View.VISIBLE);					
					
					// The stored maximum is zero-based, so a maximum of 4 offers lessons 1 to 5.
					// With only lesson 1 reached the entry is hidden.
					int numberOfLessons = getSharedPreferences().getInt(Constants.KEY_LESSON_PROGRESS_MAX, 0) + 1;
					
					if (numberOfLessons > 1) {
						
						buttonGoToLessonNo.setVisibility(View.VISIBLE);
						buttonGoToLessonNo.setText(String.format(Locale.ENGLISH, getString(R.string.enter_a_number_from_1_to_x), numberOfLessons));
					
					} else {
						
						buttonGoToLessonNo.setVisibility(View.GONE);
					}
					
					Button buttonNext = (Button) dialog.findViewById(R.id.button_next);
					// Skip is offered while skipCount is below 2, so at most two tasks per set.
					buttonNext.setVisibility(getSkipCount(StepsViewController.this) < 2 ? View.VISIBLE : View.GONE);					
					buttonNext.setOnClickListener(new OnClickListener() {						
						@Override
						public void onClick(View v) {
							
							// The skip is counted first. Later skips continue at once; the first
							// one shows the limit message and continues from its button.
							try {
								
								dialog.dismiss();							
								setSkipCount(StepsViewController.this, getSkipCount(StepsViewController.this) + 1);
								
								if (getActivity().isSkipMessageShown()) {								
									invokeContinueButtonTapped(StepsViewController.this);
									
								} else {									
									getActivity().setSkipMessageShown(true);
									DialogUtils.showAlertMessage(getActivity(), getString(R.string.you_may_skip_a_maximum_of_2_tasks), 
											new DialogUtils.OnDialogButtonClickListener() {
										
										@Override
										public void onClick(Dialog dialog) {
											
											dialog.dismiss();
											invokeContinueButtonTapped(StepsViewController.this);											
										}
									});
								}
								
							} catch (Exception e) {
								
								e.printStackTrace();

							}							
						}
					});
					
					final Button buttonCancel = (Button) dialog.findViewById(R.id.button_cancel);
					buttonCancel.setOnClickListener(new OnClickListener() {						
						@Override
						public void onClick(View v) {
							
							dialog.dismiss();							
						}
					});
					
					buttonDeleteProgress.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							invokeShowDeleteProgressOptions(StepsViewController.this);
							dialog.dismiss();
						}
					});
					
					buttonGoToLessonNo.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							invokeShowGoToLessonNumberPopup(StepsViewController.this);
							dialog.dismiss();
						}
					});
					
					buttonShowInstruction.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							try {
								
								// Turns instructions back on, then shows the one for the page now
								// on display.
								getSharedPreferences().edit().putBoolean(Constants.KEY_SHOW_STEPS_INSTRUCTION, true).commit();
								
								dialog.dismiss();
								
								int currentIndex = getViewFlipperSteps(StepsViewController.this).getDisplayedChild();
								
								// the first nine pages map to one set of instructions, the rest to the other
								boolean isForward = currentIndex < 9;							
								// Child 4 maps to sentence page 5, child 11 to vocabulary page 3.
								int position = isForward ? currentIndex + 1 : currentIndex - 8;
								
								showStepAlertMessage(isForward, position);
								
							} catch (Exception e) {
								
								e.printStackTrace();
							}
						}
					});
					
					buttonRef.setText(R.string.delete_progress);
					// All six menu buttons share one size: the default button size times the
					// other-text factor times 1.1.
					buttonRef.setTextSize(TypedValue.COMPLEX_UNIT_PX, factor * getTextSizeButtonDefault4(StepsViewController.this) * 1.1f);
					buttonCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, factor * getTextSizeButtonDefault4(StepsViewController.this) * 1.1f);
					buttonDeleteProgress.setTextSize(TypedValue.COMPLEX_UNIT_PX, factor * getTextSizeButtonDefault4(StepsViewController.this) * 1.1f);
					buttonGoToLessonNo.setTextSize(TypedValue.COMPLEX_UNIT_PX, factor * getTextSizeButtonDefault4(StepsViewController.this) * 1.1f);
					buttonShowInstruction.setTextSize(TypedValue.COMPLEX_UNIT_PX, factor * getTextSizeButtonDefault4(StepsViewController.this) * 1.1f);
					buttonNext.setTextSize(TypedValue.COMPLEX_UNIT_PX, factor * getTextSizeButtonDefault4(StepsViewController.this) * 1.1f);
					
					// Places the visible panel just below the menu button and moves the arrow in
					// by half the width left over: a 100 px button and a 20 px arrow give a 40 px
					// right margin.
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) visibleContainer.getLayoutParams();
					params.topMargin = v.getTop() + v.getHeight();
					
					params = (LinearLayout.LayoutParams) dialog.findViewById(R.id.iv_arrow).getLayoutParams();
					params.rightMargin = (v.getWidth() - getActivity().getResources().getDimensionPixelSize(R.dimen.popupmenu_arrow_size)) / 2;
					
					mainContainer.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							dialog.dismiss();
						}
					});
					
					dialog.show();
				}
			});
			
			// Starts the first page of the saved step; S1 and V1 load their data in the
			// background.
			decideSentensesOrVocabulary();
			
			// Posted so the container has its measured size before the banner is scaled to it.
			containerAllTopItems = findViewById(R.id.container_all_top_items);
			containerAllTopItems.post(new Runnable() {
				
				@Override
				public void run() {
					
					try {
						
						Bitmap bitmap = BitmapFactory.decodeResource(getResources(), Utils.getBannerResourceID(getTargetLanguageCode(StepsViewController.this)));
						int bitmapWidth = getContainerAllTopItems(StepsViewController.this).getWidth();
						// Large screens keep the banner's aspect ratio, others fill the container
						// height: a 1000 by 200 banner on a 500 px wide container becomes 500 by
						// 100 on a large screen.
						int bitmapHeight = getResources().getBoolean(R.bool.is_sw600dp) || getResources().getBoolean(R.bool.is_sw720dp)? 
								bitmap.getHeight() * bitmapWidth / bitmap.getWidth() : getContainerAllTopItems(StepsViewController.this).getHeight();
						
						bitmap = ImageUtils.getResizeImage(bitmap, bitmapWidth, bitmapHeight);
						BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
						getContainerAllTopItems(StepsViewController.this).setBackground(bitmapDrawable);
						
					} catch (Exception e) {
						
						Log.i("DREG", Utils.getException(e));
						DialogUtils.showAlertMessage(getActivity(), Utils.getException(e));
					}					
				}
			});					
							
		
		}catch (Exception e) {
			
			// A failure anywhere in setup lands here; it is logged and shown, and the page may be
			// partly built.
			Log.i("DREG", Utils.getException(e));
			DialogUtils.showAlertMessage(getActivity(), Utils.getException(e));
		}		
		
	}

	/**
	 * Adds one button at computed margins. For right-to-left targets the left margin is mirrored
	 * within the container width: a 600 px container, 100 px button and 50 px margin give 450.
	 * Height is capped at the passed value, which addButtons gives as text size plus vertical
	 * padding.
	 */
	private void addButton(RelativeLayout container, Button button,
			float containerWidth, float viewWidth, float spaceHorizontal,
			float marginLeft, float marginTop) {
		try {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			if (isTargetLanguageRightToLeft) {
				layoutParams.setMargins(Math.round(containerWidth - viewWidth
						- marginLeft), Math.round(marginTop), 0, 0);
			} else {
				layoutParams.setMargins(Math.round(marginLeft),
						Math.round(marginTop), 0, 0);
			}
			// Text is centred, and the button is at least as wide as its slot.
			button.setGravity(Gravity.CENTER);
			button.setMinWidth((int) viewWidth);
			button.setMaxHeight((int) spaceHorizontal);
			try {
				container.addView(button, layoutParams);
			} catch (Exception e1) {
				// the button still belongs to an old layout: detach it and retry
				ViewParent oldParent = button.getParent();
				// Clearing removes every child of the old parent, not only this button. Parents
				// other than RelativeLayout or LinearLayout are left as they are; the retry then
				// throws again and the outer catch shows the message.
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
		// Clears the container, then defers the layout to a posted runnable, so container and
		// scroll view widths are measured when it runs. An empty list adds nothing.
		try {
			container.removeAllViews();
			container.post(new Runnable() {
				public void run() {
					try {
						// Inside a ScrollView the usable width is the scroll view's width less its
						// padding, less the two side margins.
						ViewParent parent = container.getParent();
						float viewWidth = container.getWidth()
								- marginMiddelLayoutS7 * 2;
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
						// lineButtons holds the row being filled; allButtons collects the rows
						// already placed.
						List<ButtonInfo> lineButtons = new ArrayList<ButtonInfo>();
						List<ButtonInfo> allButtons = new ArrayList<ButtonInfo>();
						float currentLineWidth = 0;
						float lineHeight = 0;
						int totalButtons = buttons.size();
						for (int i = 0; i < totalButtons; i++) {
							Button b = buttons.get(i);
							String word = b.getText().toString();
							// Each slot is the word's measured width, at least that of "oo", plus
							// stepsPaddingHori, so one-letter buttons stay wide enough to tap.
							float buttonWidth = stepsPaddingHori
									+ Math.max(
											b.getPaint().measureText(word),
											b.getPaint().measureText("oo"));
							// currentLineWidth counts widths and the gaps between them: the first
							// button of a row adds only its width, later ones width plus gap. A
							// button joins the row only while the gap plus the new total stays
							// below viewWidth.
							if (lineButtons.size() == 0) {
								lineButtons.add(new ButtonInfo(b, buttonWidth,
										0, lineHeight));
								currentLineWidth = currentLineWidth + buttonWidth;
							} else {
								if (viewWidth > spaceHorizontal
										+ (currentLineWidth + buttonWidth)) {
									lineButtons.add(new ButtonInfo(b, buttonWidth,
											0, lineHeight));
									currentLineWidth = currentLineWidth
											+ buttonWidth + spaceHorizontal;
								} else {
									// the row is full: center it and start a new one
									float startPosX = (viewWidth - currentLineWidth) / 2;
									// Worked case: viewWidth 400, gap 10, three 150 px buttons.
									// Two fit (310); the third does not, so the row starts at (400
									// - 310) / 2 = 45, the left margins are 55 and 215, and the
									// third starts a row lowered by text size, padding and gap.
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
									lineHeight = lineHeight
											+ b.getPaint().getTextSize()
											+ stepsPaddingVer + spaceVertical;
									lineButtons.add(new ButtonInfo(b, buttonWidth,
											0, lineHeight));
									currentLineWidth = buttonWidth;
								}
							}
							// The last button flushes its row: a lone 150 px button in 400 px gets
							// 10 + 125 = 135. spaceVertical is then reused as the height cap for
							// all buttons.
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
								spaceVertical = b.getPaint().getTextSize()
										+ stepsPaddingVer;
							}
						}
						float margin = marginMiddelLayoutS7;
						// Passes the full width, margins included, for right-to-left mirroring,
						// and adds the side margin as a top offset for every row.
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
	 * Picks a random word that is not in correctChoice but is in ban, trying
	 * a limited number of times. For AR, FA, UR and HE the first entry is
	 * never picked.
	 */
	private String chooseRandomWordS7(String[] arr,
			String targetLanguageCode, String correctChoice, String ban) {
		// Makes up to eleven draws, i from 0 to 10. Both tests are substring tests, so a word also
		// found inside a longer word of the translation is rejected. On an exception, such as an
		// index past a one-word array, the last drawn word, possibly null, is returned after an
		// alert.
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
				// start 0 (right-to-left) draws from indices 1 to length - 1; otherwise the whole
				// array.
				if (start == 0) {
					diff = arr[(int) (Math.random() * (arr.length - 1)) + 1];
				} else {
					diff = arr[(int) (Math.random() * arr.length)];
				}
				if (correctChoice.indexOf(diff) == -1 && ban.indexOf(diff) != -1) {
					return diff;
				}
			} while (++i <= 10);
			return null;
		} catch (Exception e) {
			Log.i("DREG", Utils.getException(e));
			DialogUtils.showAlertMessage(getActivity(), Utils.getException(e));
			return diff;
		}
	}

	/**
	 * Moves to the page after the one on display: children 0 to 8 are S1 to S9, children 9 to 16
	 * are V1 to V8. Each move disables Continue and stops audio before building the next page. S7,
	 * S8, S9 and V8 get no instruction here, because their show methods show it only once their
	 * page is built and skip ahead otherwise.
	 */
	private void continueButtonTapped() {
		try {
			if (viewFlipperSteps.getDisplayedChild() == 0) {
				disableContinueButton();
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
				// Leaving S9 ends the sentence step.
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
				// Leaving V8 ends the vocabulary step.
				onNext16();
			}
		} catch (Exception e) {
			Log.i("DREG", Utils.getException(e));
			DialogUtils.showAlertMessage(getActivity(), Utils.getException(e));
		}
	}

	public static Bitmap getBmIndicatorBlue(StepsViewController controller) {
		return controller.bmIndicatorBlue;
	}

	public static ImageView getIvTick3V1(StepsViewController controller) {
		return controller.ivTick3V1;
	}

	public static TextView getTv42V1(StepsViewController controller) {
		return controller.tv42V1;
	}

	/**
	 * Entry point of each step: starts the sentence set or the vocabulary set for currentStep,
	 * both loading in the background.
	 */
	private void decideSentensesOrVocabulary() {
		if (STEPS_SENTENCES[currentStep]) {
			showStepS1();
		} else {
			showStepV1();
		}
	}

	/**
	 * Disables Continue; without the progress bar it is also removed from view until it is
	 * enabled.
	 */
	private void disableContinueButton() throws Exception {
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

	/**
	 * Enables at once but, without the progress bar, makes the button visible only after a
	 * one-second delay posted on mainView.
	 */
	private void enableContinueButton() throws Exception {
		buttonContinue.setEnabled(true);
		if (!getResources().getBoolean(R.bool.show_steps_progressbar)) {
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
		// Returns null when decoding throws.
		try {
			return BitmapFactory.decodeResource(getActivity().getResources(), resourceId);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// Each lesson spans 20 files, each sentence step 3 of them
	private int getFileIndexConsideringStep(int offset) {
		// The first two files of a lesson belong to the opener, read at index - 2 and index - 1.
		// Lesson 3, step 4 (sentence index 2), offset 1: 60 + 2 + 6 + 1 = 69.
		return currentLesson * 20 + 2 + getSentenceIndex(currentStep) * 3 + offset;
	}

	private int getResourceID(String name) {
		// Looks up a raw resource by name in the package of the activity's class; getIdentifier
		// returns 0 when the name is not found.
		return getActivity().getResources().getIdentifier(name, "raw", getActivity().getClass().getPackage().getName());
	}

	// Position of the given step among the sentence steps
	private int getSentenceIndex(int step) {
		// Counts sentence steps up to and including step, minus one: step 4 gives 2 (steps 0, 2,
		// 4), step 5 gives 3. For a vocabulary step the result is that of the sentence step before
		// it.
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
			// Each masked character becomes one underscore, so the length and the later positions
			// stay valid. Text Hallo with positions 1 and 4 at cursor 0 gives H_ll_ with position
			// 1 highlighted; at cursor 1 only position 4 is masked and highlighted.
			StringBuilder builder = new StringBuilder(text);
			int length = positions.length;
			for (int index = currentPosition; index < length; index++) {
				int charPosition = positions[index];
				builder.replace(charPosition, charPosition + 1, "_");
			}
			spannable = new SpannableString(builder.toString());
			TextAppearanceSpan span = new TextAppearanceSpan(getActivity(), R.style.written_test_red);
			// Only the character at the cursor gets the written_test_red style. currentPosition
			// must be below positions.length, or this throws, a toast shows the message and null
			// is returned.
			int highlighted = positions[currentPosition];
			spannable.setSpan(span, highlighted, highlighted + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			return spannable;
		} catch (Exception e) {
			DialogUtils.showToast(getActivity(), e.getMessage(), Toast.LENGTH_LONG);
			return spannable;
		}
	}

	// Position of the given step among the vocabulary steps
	private int getVocabularyIndex(int step) {
		// Counts vocabulary steps up to and including step, minus one: step 1 gives 0, step 6
		// gives 2, step 8 gives 3.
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
		// Each pass takes one random row of testDataS7 and adds its words not yet in the list. For
		// the first 20 passes a word must match both the length and the upper-case state of its
		// first letter, after 20 only the length, after 40 anything. After 60 passes it gives up
		// with false. The caller has already placed the right word at index 0.
		int attempts = 0;
		try {
			while (strings.size() < count) {
				List<String[]> testDataS7 = this.testDataS7;
				// An empty testDataS7 makes this get(0) throw, so the method shows an alert and
				// returns false.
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

	/**
	 * Ends a sentence step. Below the last step it saves the next step and offers to go on. At the
	 * last step of a lesson below index 99 it shows the dialog and then at once saves lesson + 1,
	 * step 0, so the dialog listeners see the new lesson. At lesson 99 it wraps to lesson 0, step
	 * 0 and reports the course done.
	 */
	private void onFinishedSentences() {
    	try {
    		disableContinueButton();
			Utils.stopPlaying();
			// STEPS_SENTENCES has 10 entries, so this branch covers steps 0 to 8.
			if (currentStep < STEPS_SENTENCES.length - 1) {
				currentStep++;
				getSharedPreferences().edit().putInt(Constants.KEY_STEPS_PROGRESS, currentStep).commit();
				titleTextView.setText(
						getActivity().getString(R.string.step_title, (currentLesson + 1),
								(currentStep + 1)));
				progressBar.setProgress(currentLesson * 10 + currentStep);
				// The message gets currentStep after the increment, which is the one-based number
				// of the step just finished: finishing step index 2 shows 3.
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
				// Built before the lesson advances, so the message reports step 10 of the lesson
				// just finished.
				DialogUtils.showAlertMessage(getActivity(), 
						getString(R.string.congratulations),
						getActivity().getString(R.string.message_step_completion,
								currentLesson + 1, (currentStep + 1)), 
	                    new DialogUtils.OnDialogButtonClickListener() {
	
	                        @Override
	                        public void onClick(Dialog dialog) {
	                            dialog.dismiss();
	                            StepsViewController controller = StepsViewController.this;
	                            // Read at tap time, after the increment below: finishing lesson
	                            // index 11 gives 12, so the prompt is armed for the opener of
	                            // lesson index 12, shown as 13.
	                            StepsViewController.setShowPurOrRegDialog(controller,
	                            		StepsViewController.getCurrentLesson(controller) % 10 == 2);

	                            StepsViewController.invokeDecideSentensesOrVocabulary(StepsViewController.this);
                            	try {
									// Lesson index 50 at tap time means the 50th lesson was just
									// finished. The date is stored, both certificate flags are
									// cleared, and steps_gold owners get a certificate request or,
									// when not signed in, the register prompt.
									if (StepsViewController.getCurrentLesson(StepsViewController.this) == 50) {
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
									// Declining does the same for lesson 50 but leaves the
									// certificate flags alone; for other lessons it may show the
									// register or purchase prompt.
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
				// Runs right after the dialog is shown, before any tap.
				currentStep = 0;
				currentLesson++;
				getSharedPreferences().edit().putInt(Constants.KEY_STEPS_PROGRESS, currentStep).commit();
				getSharedPreferences().edit().putInt(Constants.KEY_LESSON_PROGRESS, currentLesson).commit();
				// Same maximum tracking as in the constructor.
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
				// After the last lesson the saved position wraps to lesson 0, step 0, while the
				// title and bar show the course complete.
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
									// Stores the completion date, clears the 100 flag and sets the
									// 50 flag, then closes the screen before steps_gold owners get
									// a certificate request or the register prompt.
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

	/**
	 * Ends a vocabulary step. STEPS_SENTENCES ends with a sentence step, so a vocabulary step is
	 * at most 8 and this increment stays within 0 to 9; lessons only advance in
	 * onFinishedSentences. The message shows the new currentStep, the one-based number of the step
	 * just finished.
	 */
	private void onNext16() throws Exception
	{
		disableContinueButton();
		Utils.stopPlaying();
		currentStep += 1;
		getSharedPreferences().edit().putInt(Constants.KEY_STEPS_PROGRESS, currentStep).commit();
		titleTextView.setText(getActivity().getString(R.string.step_title, currentLesson + 1, (currentStep + 1)));
		progressBar.setProgress((currentLesson * 10) + (currentStep));

		DialogUtils.showAlertMessage(getActivity(), getString(R.string.congratulations), getActivity().getString(R.string.message_step_completion, currentLesson + 1, currentStep), new OnDialogButtonClickListener()
		{
			@Override
			public void onClick(Dialog dialog)
			{
				dialog.dismiss();
				decideSentensesOrVocabulary();
			}
		}, new OnDialogButtonClickListener()
		{
			@Override
			public void onClick(Dialog dialog)
			{
				dialog.dismiss();
				finish();
			}
		}, getString(R.string.yes), getString(R.string.no));
	}

	/**
	 * Plays lesson audio number getFileIndexConsideringStep(index). A non-empty local file plays
	 * at once; otherwise, when online, it is downloaded into that file and played on success, with
	 * a server message on failure; offline only a hint is shown. Audio already playing is stopped
	 * first.
	 */
	private void playfile(int index)
	{
		try
		{
			Utils.stopPlaying();

			OnCompletionListener listener = new OnCompletionListener()
			{
				@Override
				public void onCompletion(MediaPlayer mp)
				{
					try
					{
						isPlaying = false;
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			};

			int fileNumber = getFileIndexConsideringStep(index);
			final File file = FileUtils.getLocalFile(getActivity(), fileNumber);

			// A zero-length file counts as missing and is fetched again.
			if (file.exists() && file.length() > 0)
			{
				isPlaying = true;
				Utils.playFile(file, getActivity(), listener);
			}
			else if (Utils.isDeviceOnline(getActivity()))
			{
				DialogUtils.showToast(getActivity(), String.format(getString(R.string.downloading), getString(R.string.audio_file)), Toast.LENGTH_SHORT);
				final String lessonFileURL = Constants.getLessonFileURL(fileNumber);
				DownloadCompleteListener downloadCompleteListener = new DownloadCompleteListener()
				{
					@Override
					public void success()
					{
						isPlaying = true;
						Utils.playFile(file, getActivity(), listener);
					}

					@Override
					public void exception(Exception e)
					{
						try
						{
							DialogUtils.showToast(getActivity(), StringUtils.getStringServerDown(), Toast.LENGTH_LONG);
						}
						catch (Exception e1)
						{
							e1.printStackTrace();
						}
					}
				};

				FileUtils.downloadFile(getActivity(), file, downloadCompleteListener, lessonFileURL);
			}
			else
			{
				DialogUtils.showToast(getActivity(), getString(R.string.message_go_online), Toast.LENGTH_LONG);
			}
		}
		catch (Exception e)
		{
			isPlaying = false;
			e.printStackTrace();
		}
	}

	/**
	 * One button per choice word. A tap is right only when its text equals correctStringS7
	 * exactly; the full sentence then replaces the blanked one and Continue is enabled. Wrong taps
	 * only recolour the button, so the learner can try again.
	 */
	private void setButtonsS7(String[] words)
	{
		try
		{
			relativeLayoutS7.removeAllViews();
			List<Button> buttons = new ArrayList<Button>();
			Button button;

			for (int i = 0; i < words.length; i++)
			{
				button = new Button(getActivity());
				button.setTypeface(targetTypeface);
				button.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSizeS7);
				button.setBackgroundResource(R.drawable.steps_button_fill_in_the_blank_bg);
				button.setTextColor(Color.BLACK);
				button.setDrawingCacheEnabled(true);

				button.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						try
						{
							Button button = (Button) v;
							String tempString = ((Button) v).getText().toString();
							if (getCorrectStringS7().equals(tempString))
							{
								tvBottomS7.setText(originalTargetTextS7);
								button.setTextColor(0xFF009966);

								if (!buttonContinue.isEnabled())
									enableContinueButton();
							}
							else
							{
								button.setTextColor(0xFFFC2F2F);
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				});

				button.setText(words[i]);

				buttons.add(button);
			}

			addButtons(buttons, relativeLayoutS7);

		}
		catch (Exception e)
		{
			Log.i("DREG", Utils.getException(e));
			DialogUtils.showAlertMessage(getActivity(), Utils.getException(e));
		}
	}

	/**
	 * Word-order task: a tap is right when it matches, ignoring case, the next word of stringsS8.
	 * The tapped button is disabled and a copy is added to relativeLayout2S8, whose whole list is
	 * laid out again. Wrong taps change nothing. Each right tap disables a different button, so
	 * all are disabled once the last word is placed and no tap reads past the array.
	 */
	private void setButtonsS8(String[] words)
	{
		try
		{
			relativeLayout1S8.removeAllViews();
			relativeLayout2S8.removeAllViews();
			List<Button> buttons = new ArrayList<Button>();
			// Copies placed so far; addButtons clears the second container and adds all of them
			// again each time.
			final List<Button> clickedButtons = new ArrayList<Button>();
			Button button;

			for (int i = 0; i < words.length; i++)
			{
				button = new Button(getActivity());
				button.setTypeface(targetTypeface);
				button.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSizeS7);
				button.setBackgroundResource(R.drawable.steps_button_fill_in_the_blank_bg);
				button.setTextColor(Color.BLACK);
				button.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						try
						{
							isActionPerformend = true;
							Button button = (Button) v;
							String tempString = ((Button) v).getText().toString();
							// With a repeated word, any button carrying it matches.
							if (getStringsS8()[currentIndexS8].equalsIgnoreCase(tempString))
							{
								currentIndexS8++;
								button.setEnabled(false);
								button.setTextColor(Color.LTGRAY);

								if (currentIndexS8 >= getStringsS8().length)
									if (!buttonContinue.isEnabled())
										enableContinueButton();

								Button button2 = new Button(getActivity());
								button2.setTypeface(targetTypeface);
								button2.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSizeS7);
								button2.setBackgroundResource(R.drawable.steps_button_fill_in_the_blank_bg);
								button2.setTextColor(Color.BLACK);

								button2.setText(tempString);

								clickedButtons.add(button2);
								addButtons(clickedButtons, relativeLayout2S8);
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				});

				button.setText(words[i]);

				buttons.add(button);
			}

			addButtons(buttons, relativeLayout1S8);

		}
		catch (Exception e)
		{
			Log.i("DREG", Utils.getException(e));
			DialogUtils.showAlertMessage(getActivity(), Utils.getException(e));
		}
	}

	/**
	 * Letter buttons for S9. A tap must match, ignoring case, the letter at the cursor. Right taps
	 * advance the cursor and redraw the masked sentence; the last one shows the full sentence,
	 * reveals an invisible transliteration and enables Continue. The cursor stays on the last
	 * index, so later taps of that letter repeat the final branch.
	 */
	private void setButtonsS9(String[] words)
	{
		try
		{
			relativeLayoutS9.removeAllViews();
			List<Button> buttons = new ArrayList<Button>();
			Button button;

			for (int i = 0; i < words.length; i++)
			{
				button = new Button(getActivity());
				button.setTypeface(targetTypeface);
				button.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSizeS7);
				button.setBackgroundResource(R.drawable.steps_button_fill_in_the_blank_bg);
				button.setTextColor(Color.BLACK);
				button.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						try
						{
							isActionPerformend = true;
							Button button = (Button) v;
							String tempString = ((Button) v).getText().toString();
							if (tempString.equalsIgnoreCase(Character.toString(originalTargetTextS9.charAt(charReplacingPositionsS9[currentCursorPositionS9]))))
							{
								button.setTextColor(0xFF009966);

								if (currentCursorPositionS9 == charReplacingPositionsS9.length - 1)
								{
									tvBottomS9.setText(originalTargetTextS9);
									// A GONE transliteration means there is none, and it stays
									// hidden.
									if (tvTransliterationS9.getVisibility() == View.INVISIBLE)
										tvTransliterationS9.setVisibility(View.VISIBLE);

									if (!buttonContinue.isEnabled())
										enableContinueButton();
								}
								else
								{
									currentCursorPositionS9++;
									tvBottomS9.setText(getSpinnableS9(originalTargetTextS9, currentCursorPositionS9, charReplacingPositionsS9));
								}
							}
							else
							{
								button.setTextColor(Color.RED);
							}
						}
						catch (Exception e)
						{
							Log.i("DREG", Utils.getException(e));
							DialogUtils.showAlertMessage(getActivity(), Utils.getException(e));
						}
					}
				});

				button.setText(words[i]);

				buttons.add(button);
			}

			addButtons(buttons, relativeLayoutS9);

		}
		catch (Exception e)
		{
			Log.i("DREG", Utils.getException(e));
			DialogUtils.showAlertMessage(getActivity(), Utils.getException(e));
		}
	}

	/**
	 * Same letter task as S9 for the V8 word, with the V8 cursor and positions and the same
	 * masking helper; there is no transliteration to reveal.
	 */
	private void setButtonsV8(String[] words)
	{
		try
		{
			relativeLayoutV8.removeAllViews();
			List<Button> buttons = new ArrayList<Button>();
			Button button;

			for (int i = 0; i < words.length; i++)
			{
				button = new Button(getActivity());
				button.setTypeface(targetTypeface);
				button.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSizeS7);
				button.setBackgroundResource(R.drawable.steps_button_fill_in_the_blank_bg);
				button.setTextColor(Color.BLACK);
				button.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						try
						{
							isActionPerformend = true;
							Button button = (Button) v;
							String tempString = ((Button) v).getText().toString();
							if (tempString.equalsIgnoreCase(Character.toString(getOriginalTargetText().charAt(charReplacingPositionsV8[currentCursorPositionV8]))))
							{
								button.setTextColor(0xFF009966);

								if (currentCursorPositionV8 == charReplacingPositionsV8.length - 1)
								{
									tvBottomV8.setText(getOriginalTargetText());
									
									if (!buttonContinue.isEnabled())
										enableContinueButton();
								}
								else
								{
									currentCursorPositionV8++;
									tvBottomV8.setText(getSpinnableS9(getOriginalTargetText(), currentCursorPositionV8, charReplacingPositionsV8));
								}
							}
							else
							{
								button.setTextColor(Color.RED);
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				});

				button.setText(words[i]);

				buttons.add(button);
			}

			addButtons(buttons, relativeLayoutV8);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Saves a new position, reads it back into the fields, updates the stored maxima as the
	 * constructor does, and starts that step's first page.
	 */
	private void setProgressValue(int lessonProgress, int stepProgress)
	{
		try
		{
			getSharedPreferences().edit().putInt(Constants.KEY_LESSON_PROGRESS, lessonProgress).commit();
			getSharedPreferences().edit().putInt(Constants.KEY_STEPS_PROGRESS, stepProgress).commit();

			currentLesson = getSharedPreferences().getInt(Constants.KEY_LESSON_PROGRESS, 0);
			currentStep = getSharedPreferences().getInt(Constants.KEY_STEPS_PROGRESS, 0);

			// Keep track of the furthest lesson and step reached
			if (currentLesson >= getSharedPreferences().getInt(Constants.KEY_LESSON_PROGRESS_MAX, 0))
			{
				if (currentLesson > getSharedPreferences().getInt(Constants.KEY_LESSON_PROGRESS_MAX, 0))
					getSharedPreferences().edit().putInt(Constants.KEY_LESSON_PROGRESS_MAX, currentLesson).commit();

				if (currentStep > getSharedPreferences().getInt(Constants.KEY_STEPS_PROGRESS_MAX, 0))
					getSharedPreferences().edit().putInt(Constants.KEY_STEPS_PROGRESS_MAX, currentStep).commit();
			}

			titleTextView.setText(getActivity().getString(R.string.step_title, currentLesson + 1, (currentStep + 1)));
			progressBar.setProgress((currentLesson * 10) + (currentStep));

			decideSentensesOrVocabulary();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Asks before clearing progress: yes zeroes the position and both maxima and closes the
	 * screen, no only closes the dialog. The downloadAndUnzipFiles call with an empty list runs
	 * before the question is shown.
	 */
	private void showDeleteProgressOptions()
	{
		getActivity().downloadAndUnzipFiles(new ArrayList<>());

		String message = getString(R.string.delete_progress_confirmation);
		DialogUtils.showAlertMessage(getActivity(), null, getString(R.string.dialog_default_title), message, new OnDialogButtonClickListener()
		{
			@Override
			public void onClick(Dialog dialog)
			{
				try
				{
					dialog.dismiss();
					getSharedPreferences().edit().putInt(Constants.KEY_LESSON_PROGRESS, 0).commit();
					getSharedPreferences().edit().putInt(Constants.KEY_STEPS_PROGRESS, 0).commit();
					getSharedPreferences().edit().putInt(Constants.KEY_LESSON_PROGRESS_MAX, 0).commit();
					getSharedPreferences().edit().putInt(Constants.KEY_STEPS_PROGRESS_MAX, 0).commit();
					finish();
				}
				catch (Exception e)
				{
				}
			}
		}, new OnDialogButtonClickListener()
		{
			@Override
			public void onClick(Dialog dialog)
			{
				dialog.dismiss();
			}
		}, getString(R.string.yes), getString(R.string.no));
	}

	/**
	 * Accepts only whole numbers from 1 to the stored maximum plus one; anything else keeps the
	 * dialog open and shows the range again. A valid n jumps to lesson n - 1, step 0: with a
	 * maximum of 4 the hint reads 1 - 5, and entering 3 opens lesson index 2.
	 */
	private void showGoToLessonNumberPopup()
	{
		try
		{
			String prompt;
			final int maxLessonNo = getSharedPreferences().getInt(Constants.KEY_LESSON_PROGRESS_MAX, 0);
			// The stored maximum is zero-based, lessons are shown one-based
			prompt = String.format(Locale.ENGLISH, getString(R.string.enter_a_number_from_1_to_x), maxLessonNo + 1);

			String hint = "1 - " + (maxLessonNo + 1);

			DialogUtils.popForNumber(getActivity(), prompt, hint, new OnNameInputButtonClickListener()
			{
				@Override
				public void onClick(Dialog dialog, String input)
				{
					try
					{
						int val = Integer.parseInt(input);
						if (val >= 1 && val <= maxLessonNo + 1)
						{
							dialog.dismiss();
							int lessonNo = val - 1;
							setProgressValue(lessonNo, 0);
						}
						else
						{
							DialogUtils.showToast(getActivity(), String.format(Locale.ENGLISH, getString(R.string.enter_a_number_from_1_to_x), maxLessonNo + 1), Toast.LENGTH_SHORT);
						}
					}
					catch (NumberFormatException nfe)
					{
						DialogUtils.showToast(getActivity(), String.format(Locale.ENGLISH, getString(R.string.enter_a_number_from_1_to_x), maxLessonNo + 1), Toast.LENGTH_SHORT);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}, new OnNameInputButtonClickListener()
			{
				@Override
				public void onClick(Dialog dialog, String input)
				{
					dialog.dismiss();
				}
			});
		}
		catch (Exception e)
		{
			Log.i("DREG", "E:" + Utils.getException(e));
			e.printStackTrace();
		}
	}

	/**
	 * Reminder that opens the purchase dialog on continue, or is dismissed for later.
	 */
	private void showPurchasePopup()
	{
		try
		{
			DialogUtils.showAlertMessage(getActivity(), getString(R.string.purchase_reminder_text), new OnDialogButtonClickListener()
			{
				@Override
				public void onClick(Dialog dialog)
				{
					dialog.dismiss();
					try
					{
						getActivity().showPurchaseDialog(StepsViewController.this, true);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}, new OnDialogButtonClickListener()
			{
				@Override
				public void onClick(Dialog dialog)
				{
					dialog.dismiss();
				}
			}, getString(R.string.continue_), getString(R.string.later));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Reminder that opens the registration screen on continue, or is dismissed for later.
	 */
	private void showRegisterPopup()
	{
		try
		{
			DialogUtils.showAlertMessage(getActivity(), getString(R.string.register_reminder_text), new OnDialogButtonClickListener()
			{
				@Override
				public void onClick(Dialog dialog)
				{
					dialog.dismiss();
					try
					{
						pushViewController(new RegisterViewController(getTabRootManager(), true));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}, new OnDialogButtonClickListener()
			{
				@Override
				public void onClick(Dialog dialog)
				{
					dialog.dismiss();
				}
			}, getString(R.string.continue_), getString(R.string.later));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	//show purchase or register popup when required
	private void showRegisterPopupIfRequired() {
		// Bronze owners see nothing; silver or gold owners are asked to register; anyone with none
		// of these sees the purchase reminder.
		if (!getActivity().isPurchased("steps_bronze"))
			if (getActivity().isPurchased("steps_silver") || getActivity().isPurchased("steps_gold"))
				showRegisterPopup();
			else
				showPurchasePopup();
	}

	/**
	 * Loads this step's sentences in a background task: the list, the adapter and the S7 test
	 * words are prepared off the UI thread, then the page is shown. At step 0 the lesson opener
	 * dialog appears instead of the instruction.
	 */
	private void showStepS1() {
		try {
			new MyAsyncTask() {
				private String[] learningLessonName;
				private String[] nativeLessonName;
				private DialogUtils.SpinnerProgressDialog spinnerProgressDialog;

				@Override
				public void doInBackground() {
					try {
						// Cleared here, so the S1 list stays empty until the task finishes.
						getItemsStepS1(StepsViewController.this).clear();
						String nativeLanguageId = getActivity()
								.getDatabaseAccessor().getLanguageId(
										getNativeLanguageCode(StepsViewController.this));
						String targetLanguageId = getActivity()
								.getDatabaseAccessor().getLanguageId(
										getTargetLanguageCode(StepsViewController.this));
						// The database uses one-based lesson numbers.
						String lessonId = Integer.toString(getCurrentLesson(StepsViewController.this)
								+ 1);
						Vector stepsLessonData = getActivity()
								.getDatabaseAccessor().getStepsLessonData(
										nativeLanguageId,
										targetLanguageId,
										lessonId,
										getNativeLanguageCode(StepsViewController.this),
										getTargetLanguageCode(StepsViewController.this),
										invokeGetSentenceIndex(StepsViewController.this,
												getCurrentStep(StepsViewController.this)),
										getSharedPreferences()
												.getBoolean(
														"KEY_SHOW_TRANSLITERATION",
														true));
						String[] arrayStrings;
						int len = stepsLessonData.size();
						for (int i = 0; i < len; i++) {
							arrayStrings = (String[]) stepsLessonData.get(i);
							// Row fields as used here: 4 is the lesson data id, 1 the target
							// sentence, 0 the native one, 2 the transliteration. The row position
							// becomes the item index and later the file offset in playfile.
							getItemsStepS1(StepsViewController.this).add(new ListItemS(
									i,
									arrayStrings[4],
									arrayStrings[1],
									arrayStrings[0],
									arrayStrings[2],
									false, false, false));
						}
						setAdapStepsS1(StepsViewController.this, new EfficientAdapterS1(getActivity()));
						
						// test data of step7
						setTestDataS7(StepsViewController.this, getActivity().getDatabaseAccessor()
								.getTargetLanguageData(
										targetLanguageId,
										lessonId,
										getTargetLanguageCode(StepsViewController.this),
										getSharedPreferences()
												.getBoolean(
														"KEY_SHOW_TRANSLITERATION",
														true)));
						// Lesson names are needed only for the opener shown at step 0.
						if (getCurrentStep(StepsViewController.this) == 0) {
							nativeLessonName = getActivity()
									.getDatabaseAccessor().getLessonName(
											getCurrentLesson(StepsViewController.this)
													+ 1,
											nativeLanguageId,
											getNativeLanguageCode(StepsViewController.this));
							learningLessonName = getActivity()
									.getDatabaseAccessor().getLessonName(
											getCurrentLesson(StepsViewController.this)
													+ 1,
											targetLanguageId,
											getTargetLanguageCode(StepsViewController.this));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onPostExecute() {
					try {
						// A new sentence set resets the skip allowance.
						setSkipCount(StepsViewController.this, 0);
						getLvStepsS1(StepsViewController.this).setAdapter(getAdapStepsS1(StepsViewController.this));
						
						getTvStepsCircle(StepsViewController.this).setText("1");
						getTvStepsInst1(StepsViewController.this).setText(getString(R.string.text_1_step_s1));
						getViewFlipperSteps(StepsViewController.this).setDisplayedChild(0);
						spinnerProgressDialog.dismiss();
						
						if (getCurrentStep(StepsViewController.this) == 0) {
							// show lesson opener dialog
							Bitmap bitmap = Utils.getBitmapFromAsset(getActivity(), String.format(Locale.ENGLISH, "%s%03d.jpg", "lesson/", getCurrentLesson(StepsViewController.this)+1));
							// At step 0 this is lesson * 20 + 2, so index - 2 and index - 1 are
							// the lesson's two opener files: lesson 5 uses files 100 and 101.
							int index = invokeGetFileIndexConsideringStep(StepsViewController.this, 0);
							DialogInterface.OnCancelListener onCancelLister = new DialogInterface.OnCancelListener() {

								@Override
								public void onCancel(DialogInterface dialog) {
									try{
										// Cancelling the opener shows a pending purchase or
										// register prompt once.
										if(getShowPurOrRegDialog(StepsViewController.this)){
											setShowPurOrRegDialog(StepsViewController.this, false);
											invokeShowRegisterPopupIfRequired(StepsViewController.this);
										}
									}catch(Exception e){e.printStackTrace();}
								}
							};
							StepOpenerDialog stepOpenerDialog = new StepOpenerDialog(StepsViewController.this, getTabRootManager(),onCancelLister,
									getCurrentLesson(StepsViewController.this) + 1, bitmap,
									getBmFlag1(StepsViewController.this), getBmFlag2(StepsViewController.this),
									FileUtils.getLocalFile(getActivity(),
											index - 2), FileUtils
											.getLocalFile(getActivity(),
													index - 1), Constants
											.getLessonFileURL(index - 2), Constants.getLessonFileURL(index - 1), learningLessonName, nativeLessonName);
							stepOpenerDialog.setCancelable(true);
							stepOpenerDialog.show();
						} else {
							showStepAlertMessage(true, 1);
						}
					} catch (Exception e) {
						DialogUtils.showToast(getActivity(), e.getMessage(),
								Toast.LENGTH_LONG);
					}

				}

				@Override
				public void onPreExecute() {
					try {
						// Continue is disabled and a spinner shown before loading starts;
						// onPostExecute dismisses the spinner.
						invokeDisableContinueButton(StepsViewController.this);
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

	/**
	 * Listening task: copies of the S1 items are shuffled and one of the first three rows becomes
	 * the target. The play button plays the target's file, and row taps count only after that, as
	 * checked in EfficientAdapterS2. With fewer than three items the pick can fail, which shows a
	 * toast.
	 */
	private void showStepS2(){
		try{
			itemsStepS2.clear();
			isStepsS2Listened = false;
			ListItemS listItemS;
			int len = itemsStepS1.size();
			for(int i=0; i<len; i++){
				listItemS = itemsStepS1.get(i);
				// Fresh copies keep S2's red and green marks off the shared S1 items.
				itemsStepS2.add(new ListItemS(ListItemS.getIndex(listItemS), ListItemS.getLessondataId(listItemS), ListItemS.getLabel1(listItemS), ListItemS.getLabel2(listItemS),
						ListItemS.getLabelTr(listItemS), false, false, false));
			}
			Collections.shuffle(itemsStepS2);
			stepsS2listIndex = (int) (Math.random()*3);
			// The loaded index is kept too, because playfile needs the sentence's file offset, not
			// its shuffled row.
			stepsS2actualIndex = ListItemS.getIndex(itemsStepS2.get(stepsS2listIndex));
			adapStepsS2 = new EfficientAdapterS2(getActivity());
			lvStepsS2.setAdapter(adapStepsS2);
			tvStepsCircle.setText("2");
			tvStepsInst1.setText(getString(R.string.text_1_step_s2));
			viewFlipperSteps.setDisplayedChild(1);
			ibPlayS2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						setIsActionPerformend(StepsViewController.this, true);
						invokePlayfile(StepsViewController.this, getStepsS2actualIndex(StepsViewController.this));
						setIsStepsS2Listened(StepsViewController.this, true);
					}catch(Exception e){e.printStackTrace();}
				}
			});
		}catch(Exception e){DialogUtils.showToast(getActivity(), e.getMessage(), Toast.LENGTH_LONG);}
	}

	/**
	 * Flip-card task over the S1 items themselves: red marks a card turned to its native side, so
	 * each is reset first. The adapter enables Continue once every card is turned.
	 */
	private void showStepS3(){
		try{
			itemsStepS3.clear();
			ListItemS listItemS;
			int len = itemsStepS1.size();
			for(int i=0; i<len; i++){
				listItemS = itemsStepS1.get(i);
				ListItemS.setRed(listItemS, false);
				itemsStepS3.add(listItemS);
			}
			adapStepsS3 = new EfficientAdapterS3(getActivity());
			lvStepsS3.setAdapter(adapStepsS3);
			tvStepsCircle.setText("3");
			tvStepsInst1.setText(getString(R.string.text_1_step_s3));
			viewFlipperSteps.setDisplayedChild(2);
		}catch(Exception e){DialogUtils.showToast(getActivity(), e.getMessage(), Toast.LENGTH_LONG);}
	}

	/**
	 * Matching task: shuffled copies of the S1 items, with a copy of one of the first three put on
	 * top as the native prompt. The index moves by one to follow the insert: shuffled B, C, A with
	 * C picked becomes C, B, C, A, and index 1 becomes 2.
	 */
	private void showStepS4(){
		try{
			itemsStepS4.clear();
			ListItemS listItemS;
			int len = itemsStepS1.size();
			for(int i=0; i<len; i++){
				listItemS = itemsStepS1.get(i);
				itemsStepS4.add(new ListItemS(ListItemS.getIndex(listItemS), ListItemS.getLessondataId(listItemS), ListItemS.getLabel1(listItemS), ListItemS.getLabel2(listItemS),
						ListItemS.getLabelTr(listItemS), false, false, false));
			}
			Collections.shuffle(itemsStepS4);
			stepsS4listIndex = (int) (Math.random()*3);
			ListItemS listItem = itemsStepS4.get(stepsS4listIndex);
			itemsStepS4.add(0, new ListItemS(ListItemS.getIndex(listItem), ListItemS.getLessondataId(listItem), ListItemS.getLabel1(listItem), ListItemS.getLabel2(listItem),
					ListItemS.getLabelTr(listItem), false, false, false));
			stepsS4listIndex++;
			adapStepsS4 = new EfficientAdapterS4(getActivity());
			lvStepsS4.setAdapter(adapStepsS4);
			tvStepsCircle.setText("4");
			tvStepsInst1.setText(getString(R.string.text_1_step_s4));
			viewFlipperSteps.setDisplayedChild(3);
		}catch(Exception e){DialogUtils.showToast(getActivity(), e.getMessage(), Toast.LENGTH_LONG);}
	}

	/**
	 * Plays the first three sentences in turn, one per press, turning a dot blue each time; the
	 * third press enables Continue and later presses do nothing. The Snail runnable in the
	 * constructor plays the last one again.
	 */
	private void showStepS5(){
		try{
			stepsS5currentInedx = 0;
			ivIndicator1S5.setImageBitmap(bmIndicatorWhite);
			ivIndicator2S5.setImageBitmap(bmIndicatorWhite);
			ivIndicator3S5.setImageBitmap(bmIndicatorWhite);
			ibPlayS5.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						setIsActionPerformend(StepsViewController.this, true);
						switch (getStepsS5currentIndex(StepsViewController.this)) {
						case 0:
							invokePlayfile(StepsViewController.this, getStepsS5currentIndex(StepsViewController.this));
							getIvIndicator1S5(StepsViewController.this).setImageBitmap(getBmIndicatorBlue(StepsViewController.this));
							setStepsS5currentIndex(StepsViewController.this, getStepsS5currentIndex(StepsViewController.this)+1);
							break;
						case 1:
							invokePlayfile(StepsViewController.this, getStepsS5currentIndex(StepsViewController.this));
							getIvIndicator2S5(StepsViewController.this).setImageBitmap(getBmIndicatorBlue(StepsViewController.this));
							setStepsS5currentIndex(StepsViewController.this, getStepsS5currentIndex(StepsViewController.this)+1);
							break;
						case 2:
							invokePlayfile(StepsViewController.this, getStepsS5currentIndex(StepsViewController.this));
							getIvIndicator3S5(StepsViewController.this).setImageBitmap(getBmIndicatorBlue(StepsViewController.this));
							setStepsS5currentIndex(StepsViewController.this, getStepsS5currentIndex(StepsViewController.this)+1);
							invokeEnableContinueButton(StepsViewController.this);
							break;
						default:
							break;
						}
					}catch(Exception e){e.printStackTrace();}
				}
			});
			tvStepsCircle.setText("5");
			tvStepsInst1.setText(getString(R.string.text_1_step_s5));
			viewFlipperSteps.setDisplayedChild(4);
		}catch(Exception e){DialogUtils.showToast(getActivity(), e.getMessage(), Toast.LENGTH_LONG);}
	}

	/**
	 * Speaking task over the S1 items themselves; all three flags are cleared because S6 uses red
	 * as its done mark.
	 */
	private void showStepS6(){
		try{
			itemsStepS6.clear();
			ListItemS listItemS;
			int len = itemsStepS1.size();
			for(int i=0; i<len; i++){
				listItemS = itemsStepS1.get(i);
				ListItemS.setChecked(listItemS, false);
				ListItemS.setRed(listItemS, false);
				ListItemS.setGreen(listItemS, false);
				itemsStepS6.add(listItemS);
			}
			adapStepsS6 = new EfficientAdapterS6(getActivity());
			lvStepsS6.setAdapter(adapStepsS6);
			tvStepsCircle.setText("6");
			tvStepsInst1.setText(getString(R.string.text_1_step_s6));
			viewFlipperSteps.setDisplayedChild(5);
		}catch(Exception e){DialogUtils.showToast(getActivity(), e.getMessage(), Toast.LENGTH_LONG);}
	}

	/**
	 * Fill-in-the-blank: of the first three sentences, those that split into more than one word
	 * can be used. One is chosen, a word is blanked, and three other words are loaded as wrong
	 * choices. When no sentence or no word works, the page is skipped and S8 is shown.
	 */
	private void showStepS7(){
		try{
			tvStepsCircle.setText("7");
			tvStepsInst1.setText(getString(R.string.text_1_step_s7));
			viewFlipperSteps.setDisplayedChild(6);
			List<ListItemS> list = new ArrayList<ListItemS>();
			// Reads exactly three items; a shorter S1 list throws and the toast below shows the
			// message.
			for(int i=0; i<3; i++){
				ListItemS listItemS = itemsStepS1.get(i);
				String[] strings = StringUtils.getSplittedStrings(ListItemS.getLabel1(listItemS), targetLanguageCode);
				if(strings.length>1)
					list.add(listItemS);
			}
			if(list.size()>0){
				int listIndex = (int) (Math.random()*list.size());
				ListItemS listItemS = list.get(listIndex);
				String[] splittedStrings = StringUtils.getSplittedStrings(ListItemS.getLabel1(listItemS), targetLanguageCode);
				String englishString = ListItemS.getLabel2(listItemS);
				String formattedEnglishS = StringUtils.getFormattedString(englishString
						, nativeLanguageCode);
				tvTopS7.setText(formattedEnglishS);
				
				originalTargetTextS7 = StringUtils.getFormattedString(ListItemS.getLabel1(listItemS), targetLanguageCode);
				StringBuffer sb = null;
				boolean isTextLoadedSuccessful = false;
				List<String> textStrings = null;
				// The counter grows when no word could be chosen or its distractors fail to load,
				// so the loop gives up after six such failures.
				int counter = 0;		// in some of the cases, the word can not be removed, so it will run infinitely otherwise
				counterloop:
				do{
					// correctStringS7 is drawn again on each pass, so a failed pass can land on a
					// different word.
					correctStringS7 = chooseRandomWordS7(splittedStrings,targetLanguageCode, ListItemS.getLabel2(listItemS), ListItemS.getLabel1(listItemS));
					if(correctStringS7 != null){
						sb = new StringBuffer(ListItemS.getLabel1(listItemS));
						// Blanks the first occurrence of the word as a substring of the raw
						// sentence, which may lie inside a longer word.
						int correctStringIndex = sb.indexOf(correctStringS7);
						sb.replace(correctStringIndex, correctStringIndex+correctStringS7.length(), "___");
						textStrings = new ArrayList<String>();
						textStrings.add(correctStringS7);
						boolean isUppercase = Character.isUpperCase(correctStringS7.charAt(0));
						if(loadTextStringsS7(textStrings, correctStringS7.length(), 4, isUppercase))
							isTextLoadedSuccessful = true;
						else if(++counter>5)
							break counterloop;
						else
							continue counterloop;
					}else{
						counter++;
						if(counter>5)
							break counterloop;
						else
							continue counterloop;
					}
				}while(!isTextLoadedSuccessful);
				if(isTextLoadedSuccessful){
					modifiedTargetTextS7 = sb.toString();
					tvBottomS7.setText(modifiedTargetTextS7);
					// Moves the right word to slot number by swapping it with that slot: number 2
					// gives choices 2, 1, 0, 3 from the loaded list.
					int number = (int) (Math.random()*4);
					buttonLabelsS7 = new String[4];
					switch (number) {
					case 0:
						buttonLabelsS7[0] = textStrings.get(0);	// as correct string pre-defined in array list
						buttonLabelsS7[1] = textStrings.get(1);
						buttonLabelsS7[2] = textStrings.get(2);	
						buttonLabelsS7[3] = textStrings.get(3);
						break;
					case 1:
						buttonLabelsS7[0] = textStrings.get(1);
						buttonLabelsS7[1] = textStrings.get(0);	// correct string
						buttonLabelsS7[2] = textStrings.get(2);
						buttonLabelsS7[3] = textStrings.get(3);
						break;
					case 2:
						buttonLabelsS7[0] = textStrings.get(2);
						buttonLabelsS7[1] = textStrings.get(1);
						buttonLabelsS7[2] = textStrings.get(0);	// correct string
						buttonLabelsS7[3] = textStrings.get(3);
						break;
					case 3:
						buttonLabelsS7[0] = textStrings.get(3);
						buttonLabelsS7[1] = textStrings.get(1);
						buttonLabelsS7[2] = textStrings.get(2);
						buttonLabelsS7[3] = textStrings.get(0);	// correct string
						break;
					default:
						break;
					}
					setButtonsS7(buttonLabelsS7);
					showStepAlertMessage(true, 7);
				}else
					showStepS8();	// don't show exercise 7 if lacking of any of these elements
			}else
				showStepS8();
		}catch(Exception e){DialogUtils.showToast(getActivity(), e.getMessage(), Toast.LENGTH_LONG);}
	}

	/**
	 * Word-order task for one of the first three sentences that splits into more than one word;
	 * without one it moves on to S9.
	 */
	private void showStepS8(){
		try{
			tvStepsCircle.setText("8");
			tvStepsInst1.setText(getString(R.string.text_1_step_s8));
			viewFlipperSteps.setDisplayedChild(7);
			currentIndexS8 = 0;
			List<ListItemS> list = new ArrayList<ListItemS>();
			for(int i=0; i<3; i++){
				ListItemS listItemS = itemsStepS1.get(i);
				String[] strings = StringUtils.getSplittedStrings(ListItemS.getLabel1(listItemS), targetLanguageCode);
				if(strings.length>1)
					list.add(listItemS);
			}
			if(list.size()>0){
				int listIndex = (int) (Math.random()*list.size());
				ListItemS listItemS = list.get(listIndex);
				stringsS8 = StringUtils.getSplittedStrings(ListItemS.getLabel1(listItemS), targetLanguageCode);
				String englishString = ListItemS.getLabel2(listItemS);
				String formattedEnglishS = StringUtils.getFormattedString(englishString
						, nativeLanguageCode);
				tvTopS8.setText(formattedEnglishS);
				// Shuffles a copy: Arrays.asList writes the shuffle through to its array, so
				// stringsS8 keeps the right order.
				String[] randomStringsS8 = new String[stringsS8.length];
				for(int i=0; i<randomStringsS8.length; i++)
					randomStringsS8[i] = stringsS8[i];
				List<String> listStrings = Arrays.asList(randomStringsS8);
				Collections.shuffle(listStrings);
				String[] labelsS8 = new String[listStrings.size()];
				for(int i=0; i<labelsS8.length; i++){
					labelsS8[i] = listStrings.get(i);
				}
				setButtonsS8(labelsS8);
				showStepAlertMessage(true, 8);
			}else
				showStepS9();
		}catch(Exception e){DialogUtils.showToast(getActivity(), e.getMessage(), Toast.LENGTH_LONG);}
	}

	// step 9 end

	// Showing Step-9
	private void showStepS9() {
		// Letter task on one of the first three sentences longer than five characters. Positions
		// to blank come from Utils.getWrittenTestPostions, and the missing letters are offered
		// sorted so the buttons don't give away their order. Without a candidate the step ends at
		// once through onFinishedSentences.
		try {
			tvStepsCircle.setText("9");
			tvStepsInst1.setText(getString(R.string.text_1_step_s9));
			viewFlipperSteps.setDisplayedChild(8);
			List<ListItemS> tempItemsStepS9 = new ArrayList<ListItemS>();
			for (int i = 0; i < 3; i++) {
				// Uses the raw label length, before formatting.
				if (itemsStepS1.get(i).label1.length() > 5) {
					tempItemsStepS9.add(itemsStepS1.get(i));
				}
			}

			if (tempItemsStepS9.size() > 0) {
				ListItemS item = tempItemsStepS9.get(
						(int) (Math.random() * tempItemsStepS9.size()));

				tvTopS9.setText(StringUtils.getFormattedString(item.label2,
						nativeLanguageCode));
				originalTargetTextS9 = StringUtils.getFormattedString(item.label1,
						targetLanguageCode);
				currentCursorPositionS9 = 0;
				charReplacingPositionsS9 = Utils.getWrittenTestPostions(
						originalTargetTextS9, 3, 7);

				String targetText = originalTargetTextS9;
				StringBuilder sbInstS9 = new StringBuilder(targetText);
				List<String> sortedLetters = new ArrayList<String>();
				for (int i : charReplacingPositionsS9) {
					sortedLetters.add(sbInstS9.charAt(i) + "");
				}
				Collections.sort(sortedLetters);
				String[] stringArray = new String[sortedLetters.size()];
				for (int i = 0; i < sortedLetters.size(); i++) {
					stringArray[i] = sortedLetters.get(i);
				}
				setButtonsS9(stringArray);
				tvBottomS9.setText(getSpinnableS9(originalTargetTextS9,
						currentCursorPositionS9, charReplacingPositionsS9));

				if (item.labelTr != null && item.labelTr.length() > 0) {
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

	/**
	 * Loads this step's four vocabulary words in the background and shows them with pictures.
	 * Tapping a row ticks it and plays the word, and Continue is enabled once all four are ticked.
	 */
	private void showStepV1() {
		try {
			new MyAsyncTask() {
				private DialogUtils.SpinnerProgressDialog spinnerProgressDialog;

				@Override
				public void doInBackground() {
					try {
						// Sixteen words per lesson, four per vocabulary step: lesson 2, step 6
						// (vocabulary index 2) gives 40 and asks for words 41 to 44.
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
						// Word fields as used on these pages: 0 audio number, 1 target word, 2
						// picture name, 3 native word, 4 transliteration.
						for (int i = 0, size = result.size(); i < size; i++) {
							itemsStepV1.add(new ListItemV(i, result.get(i),
									false, false, false));
						}
					} catch (Exception e) {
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

						// Reads four words; if fewer were loaded this throws, and the catch closes
						// the spinner and shows a toast.
						tv11V1.setText(itemsStepV1.get(0).data[3]);
						tv12V1.setText(itemsStepV1.get(0).data[1]);
						tv21V1.setText(itemsStepV1.get(1).data[3]);
						tv22V1.setText(itemsStepV1.get(1).data[1]);
						tv31V1.setText(itemsStepV1.get(2).data[3]);
						tv32V1.setText(itemsStepV1.get(2).data[1]);
						tv41V1.setText(itemsStepV1.get(3).data[3]);
						tv42V1.setText(itemsStepV1.get(3).data[1]);

						// Transliterations are shown only when all four words have a non-empty
						// one.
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

						// The four row listeners differ only in their row and item index.
						rl1V1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								try {
									setIsActionPerformend(true);
									ivTick1V1.setVisibility(View.VISIBLE);
									// This row's tick is already visible, so the test depends on
									// the other three.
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
						// A new vocabulary set resets the skip allowance.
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

    /**
     * Quiz with a native prompt: a random one of the four words is asked in the native language
     * and the learner taps its target word. A right tap ticks, tints the strip and enables
     * Continue; a wrong one shows a cross. Each tap plays the tapped word when vocabulary audio
     * exists.
     */
    private void showStepV2() {
        try {

            ivTick1V2.setVisibility(View.INVISIBLE);
            ivTick2V2.setVisibility(View.INVISIBLE);
            ivTick3V2.setVisibility(View.INVISIBLE);
            ivTick4V2.setVisibility(View.INVISIBLE);
            vSemi1V2.setBackgroundColor(Color.TRANSPARENT);
            vSemi2V2.setBackgroundColor(Color.TRANSPARENT);
            vSemi3V2.setBackgroundColor(Color.TRANSPARENT);
            vSemi4V2.setBackgroundColor(Color.TRANSPARENT);

            //randomly pick the question
            currentIndexV2 = (int) (Math.random() * 4d);

            //set data
            tvTopV2.setText(ListItemV.getData(itemsStepV1.get(currentIndexV2))[3]);
            tv11V2.setText(ListItemV.getData(itemsStepV1.get(0))[1]);
            tv21V2.setText(ListItemV.getData(itemsStepV1.get(1))[1]);
            tv31V2.setText(ListItemV.getData(itemsStepV1.get(2))[1]);
            tv41V2.setText(ListItemV.getData(itemsStepV1.get(3))[1]);

            //set image
            ImageUtils.setBitmap(iv1V2, FileUtils.getFiftyLangFile(getActivity(), "VOCAB", "vocab_" + ListItemV.getData(itemsStepV1.get(0))[2]), imageDimen);
            ImageUtils.setBitmap(iv2V2, FileUtils.getFiftyLangFile(getActivity(), "VOCAB", "vocab_" + ListItemV.getData(itemsStepV1.get(1))[2]), imageDimen);
            ImageUtils.setBitmap(iv3V2, FileUtils.getFiftyLangFile(getActivity(), "VOCAB", "vocab_" + ListItemV.getData(itemsStepV1.get(2))[2]), imageDimen);
            ImageUtils.setBitmap(iv4V2, FileUtils.getFiftyLangFile(getActivity(), "VOCAB", "vocab_" + ListItemV.getData(itemsStepV1.get(3))[2]), imageDimen);

            //on click listener
            rl1V2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        isActionPerformend = true;
                        // Only the option at currentIndexV2 is right.
                        if (currentIndexV2 == 0) {
                            ivTick1V2.setImageResource(R.drawable.icon_tick);
                            vSemi1V2.setBackgroundColor(0x3300FF00);
                            if (!buttonContinue.isEnabled())
                                invokeEnableContinueButton();
                        } else {
                            ivTick1V2.setImageResource(R.drawable.icon_cross);
                            vSemi1V2.setBackgroundColor(0x33FF0000);
                        }
                        if (ivTick1V2.getVisibility() != View.VISIBLE)
                            ivTick1V2.setVisibility(View.VISIBLE);
                        if (isAudioAvailable)
                            Utils.playFile(FileUtils.getFiftyLangFile(getActivity(), targetLanguageCode, String.format(Locale.ENGLISH, targetSoundFileFormat, Integer.parseInt(ListItemV.getData(itemsStepV1.get(0))[0]))), getActivity(), new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer player) {
                                }
                            });
                    } catch (Exception e) {
                        DialogUtils.showToast(getActivity(), Utils.getException(e), Toast.LENGTH_SHORT);
                    }
                }
            });
            rl2V2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        isActionPerformend = true;
                        if (currentIndexV2 == 1) {
                            ivTick2V2.setImageResource(R.drawable.icon_tick);
                            vSemi2V2.setBackgroundColor(0x3300FF00);
                            if (!buttonContinue.isEnabled())
                                invokeEnableContinueButton();
                        } else {
                            ivTick2V2.setImageResource(R.drawable.icon_cross);
                            vSemi2V2.setBackgroundColor(0x33FF0000);
                        }
                        if (ivTick2V2.getVisibility() != View.VISIBLE)
                            ivTick2V2.setVisibility(View.VISIBLE);
                        if (isAudioAvailable)
                            Utils.playFile(FileUtils.getFiftyLangFile(getActivity(), targetLanguageCode, String.format(Locale.ENGLISH, targetSoundFileFormat, Integer.parseInt(ListItemV.getData(itemsStepV1.get(1))[0]))), getActivity(), new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer player) {
                                }
                            });
                    } catch (Exception e) {
                        DialogUtils.showToast(getActivity(), Utils.getException(e), Toast.LENGTH_SHORT);
                    }
                }
            });
            rl3V2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        isActionPerformend = true;
                        if (currentIndexV2 == 2) {
                            ivTick3V2.setImageResource(R.drawable.icon_tick);
                            vSemi3V2.setBackgroundColor(0x3300FF00);
                            if (!buttonContinue.isEnabled())
                                invokeEnableContinueButton();
                        } else {
                            ivTick3V2.setImageResource(R.drawable.icon_cross);
                            vSemi3V2.setBackgroundColor(0x33FF0000);
                        }
                        if (ivTick3V2.getVisibility() != View.VISIBLE)
                            ivTick3V2.setVisibility(View.VISIBLE);
                        if (isAudioAvailable)
                            Utils.playFile(FileUtils.getFiftyLangFile(getActivity(), targetLanguageCode, String.format(Locale.ENGLISH, targetSoundFileFormat, Integer.parseInt(ListItemV.getData(itemsStepV1.get(2))[0]))), getActivity(), new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer player) {
                                }
                            });
                    } catch (Exception e) {
                        DialogUtils.showToast(getActivity(), Utils.getException(e), Toast.LENGTH_SHORT);
                    }
                }
            });
            rl4V2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        isActionPerformend = true;
                        if (currentIndexV2 == 3) {
                            ivTick4V2.setImageResource(R.drawable.icon_tick);
                            vSemi4V2.setBackgroundColor(0x3300FF00);
                            if (!buttonContinue.isEnabled())
                                invokeEnableContinueButton();
                        } else {
                            ivTick4V2.setImageResource(R.drawable.icon_cross);
                            vSemi4V2.setBackgroundColor(0x33FF0000);
                        }
                        if (ivTick4V2.getVisibility() != View.VISIBLE)
                            ivTick4V2.setVisibility(View.VISIBLE);
                        if (isAudioAvailable)
                            Utils.playFile(FileUtils.getFiftyLangFile(getActivity(), targetLanguageCode, String.format(Locale.ENGLISH, targetSoundFileFormat, Integer.parseInt(ListItemV.getData(itemsStepV1.get(3))[0]))), getActivity(), new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer player) {
                                }
                            });
                    } catch (Exception e) {
                        DialogUtils.showToast(getActivity(), Utils.getException(e), Toast.LENGTH_SHORT);
                    }
                }
            });

            tvStepsCircle.setText("2");
            tvStepsInst1.setText(getString(R.string.text_1_step_v2));
            viewFlipperSteps.setDisplayedChild(10);

        } catch (Exception e) {
        }
    }

    /**
     * Plays the four words one per press, turning a dot blue each time. The fourth press enables
     * Continue, and later presses match no case and change nothing.
     */
    private void showStepV3() {
        try {

            stepsV3currentInedx = 0;
            ivIndicator1V3.setImageBitmap(bmIndicatorWhite);
            ivIndicator2V3.setImageBitmap(bmIndicatorWhite);
            ivIndicator3V3.setImageBitmap(bmIndicatorWhite);
            ivIndicator4V3.setImageBitmap(bmIndicatorWhite);

            //on click listener
            ibPlayV3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        isActionPerformend = true;
                        switch (stepsV3currentInedx) {
                            case 0:
                                if (isAudioAvailable)
                                    Utils.playFile(FileUtils.getFiftyLangFile(getActivity(), targetLanguageCode, String.format(Locale.ENGLISH, targetSoundFileFormat, Integer.parseInt(ListItemV.getData(itemsStepV1.get(stepsV3currentInedx))[0]))), getActivity(), new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer player) {
                                        }
                                    });
                                ivIndicator1V3.setImageBitmap(bmIndicatorBlue);
                                stepsV3currentInedx++;
                                break;
                            case 1:
                                if (isAudioAvailable)
                                    Utils.playFile(FileUtils.getFiftyLangFile(getActivity(), targetLanguageCode, String.format(Locale.ENGLISH, targetSoundFileFormat, Integer.parseInt(ListItemV.getData(itemsStepV1.get(stepsV3currentInedx))[0]))), getActivity(), new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer player) {
                                        }
                                    });
                                ivIndicator2V3.setImageBitmap(bmIndicatorBlue);
                                stepsV3currentInedx++;
                                break;
                            case 2:
                                if (isAudioAvailable)
                                    Utils.playFile(FileUtils.getFiftyLangFile(getActivity(), targetLanguageCode, String.format(Locale.ENGLISH, targetSoundFileFormat, Integer.parseInt(ListItemV.getData(itemsStepV1.get(stepsV3currentInedx))[0]))), getActivity(), new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer player) {
                                        }
                                    });
                                ivIndicator3V3.setImageBitmap(bmIndicatorBlue);
                                stepsV3currentInedx++;
                                break;
                            case 3:
                                if (isAudioAvailable)
                                    Utils.playFile(FileUtils.getFiftyLangFile(getActivity(), targetLanguageCode, String.format(Locale.ENGLISH, targetSoundFileFormat, Integer.parseInt(ListItemV.getData(itemsStepV1.get(stepsV3currentInedx))[0]))), getActivity(), new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer player) {
                                        }
                                    });
                                ivIndicator4V3.setImageBitmap(bmIndicatorBlue);
                                stepsV3currentInedx++;
                                invokeEnableContinueButton();
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            tvStepsCircle.setText("3");
            tvStepsInst1.setText(getString(R.string.text_1_step_v3));
            viewFlipperSteps.setDisplayedChild(11);

        } catch (Exception e) {
            try {
                DialogUtils.showToast(getActivity(), e.getMessage(), Toast.LENGTH_LONG);
            } catch (Exception e1) {
            }
        }
    }

    /**
     * Matching task like S4, but the rows are the V1 items themselves with flags cleared, plus a
     * fresh copy of one of the first three shuffled rows on top as the native prompt; the target
     * index moves by one to follow it.
     */
    private void showStepV4() {
        try {

            itemsStepV4.clear();
            for (int i = 0, len = itemsStepV1.size(); i < len; i++) {
                ListItemV item = itemsStepV1.get(i);
                ListItemV.setChecked(item, false);
                ListItemV.setGreen(item, false);
                ListItemV.setRed(item, false);
                itemsStepV4.add(item);
            }
            Collections.shuffle(itemsStepV4);
            stepsV4listIndex = (int) (Math.random() * 3d);
            ListItemV tmp = itemsStepV4.get(stepsV4listIndex);
            // The prompt is a new ListItemV, so marking the prompt row would not touch the item it
            // copies.
            itemsStepV4.add(0, new ListItemV(ListItemV.getIndex(tmp), ListItemV.getData(tmp), ListItemV.isChecked(tmp), ListItemV.isRed(tmp), ListItemV.isGreen(tmp)));
            stepsV4listIndex++;

            adapStepsV4 = new EfficientAdapterV4(getActivity());
            lvStepsV4.setAdapter(adapStepsV4);

            tvStepsCircle.setText("4");
            tvStepsInst1.setText(getString(R.string.text_1_step_v4));
            viewFlipperSteps.setDisplayedChild(12);

        } catch (Exception e) {
        }
    }

    /**
     * Pronunciation task: a tap ticks the row and, when vocabulary audio exists, plays the word
     * and opens the check dialog with the target word, native word and picture. Continue is
     * enabled once all four are ticked.
     */
    private void showStepV5 () {
        try {
            ivTick1V5.setVisibility(View.INVISIBLE);
            ivTick2V5.setVisibility(View.INVISIBLE);
            ivTick3V5.setVisibility(View.INVISIBLE);
            ivTick4V5.setVisibility(View.INVISIBLE);
            ivRec1V5.setVisibility(View.VISIBLE);
            ivRec2V5.setVisibility(View.VISIBLE);
            ivRec3V5.setVisibility(View.VISIBLE);
            ivRec4V5.setVisibility(View.VISIBLE);

            tv12V5.setText(ListItemV.getData(itemsStepV1.get(0))[3]);
            tv22V5.setText(ListItemV.getData(itemsStepV1.get(1))[3]);
            tv32V5.setText(ListItemV.getData(itemsStepV1.get(2))[3]);
            tv42V5.setText(ListItemV.getData(itemsStepV1.get(3))[3]);

            ImageUtils.setBitmap(iv1V5, FileUtils.getFiftyLangFile(getActivity(), "VOCAB", "vocab_" + ListItemV.getData(itemsStepV1.get(0))[2]), imageDimen);

            // Pictures are loaded once here and also handed to the dialogs.
            final Bitmap bitmap1 = ImageUtils.getBitmap(FileUtils.getFiftyLangFile(getActivity(), "VOCAB", "vocab_" + ListItemV.getData(itemsStepV1.get(0))[2]), imageDimen);
            final Bitmap bitmap2 = ImageUtils.getBitmap(FileUtils.getFiftyLangFile(getActivity(), "VOCAB", "vocab_" + ListItemV.getData(itemsStepV1.get(1))[2]), imageDimen);
            final Bitmap bitmap3 = ImageUtils.getBitmap(FileUtils.getFiftyLangFile(getActivity(), "VOCAB", "vocab_" + ListItemV.getData(itemsStepV1.get(2))[2]), imageDimen);
            final Bitmap bitmap4 = ImageUtils.getBitmap(FileUtils.getFiftyLangFile(getActivity(), "VOCAB", "vocab_" + ListItemV.getData(itemsStepV1.get(3))[2]), imageDimen);

            iv1V5.setImageBitmap(bitmap1);
            iv2V5.setImageBitmap(bitmap2);
            iv3V5.setImageBitmap(bitmap3);
            iv4V5.setImageBitmap(bitmap4);

            // The four listeners differ only in row, item index and picture.
            rl1V5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        setIsActionPerformend(StepsViewController.this, true);
                        getIvTick1V5(StepsViewController.this).setVisibility(View.VISIBLE);

                        // Continue is enabled after all four rows were tapped at least once.
                        if (!getButtonContinue(StepsViewController.this).isEnabled() && getIvTick1V5(StepsViewController.this).getVisibility() == View.VISIBLE && getIvTick2V5(StepsViewController.this).getVisibility() == View.VISIBLE && getIvTick3V5(StepsViewController.this).getVisibility() == View.VISIBLE && getIvTick4V5(StepsViewController.this).getVisibility() == View.VISIBLE) {
                            invokeEnableContinueButton(StepsViewController.this);
                        }

                        if (isAudioAvailable(StepsViewController.this)) {
                            File audioFile = FileUtils.getFiftyLangFile(getActivity(), getTargetLanguageCode(StepsViewController.this), String.format(Locale.ENGLISH, getTargetSoundFileFormat(StepsViewController.this), Integer.parseInt(ListItemV.getData(getItemsStepV1(StepsViewController.this).get(0))[0])));
                            setIsPlaying(StepsViewController.this, true);

                            Utils.playFile(audioFile, getActivity(), new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer player) {
                                    setIsPlaying(StepsViewController.this, false);
                                }
                            }); // Exception catched

                            new CheckPronunciationDialog(getTabRootManager(), StepsViewController.this, audioFile, null, ListItemV.getData(getItemsStepV1(StepsViewController.this).get(0))[1], null, ListItemV.getData(getItemsStepV1(StepsViewController.this).get(0))[3], bitmap1).show();
                        }
                    } catch (Exception e) {
                        DialogUtils.showToast(getActivity(), Utils.getException(e), Toast.LENGTH_SHORT);
                    }
                }
            });

            rl2V5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        setIsActionPerformend(StepsViewController.this, true);
                        getIvTick2V5(StepsViewController.this).setVisibility(View.VISIBLE);

                        if (!getButtonContinue(StepsViewController.this).isEnabled() && getIvTick1V5(StepsViewController.this).getVisibility() == View.VISIBLE && getIvTick2V5(StepsViewController.this).getVisibility() == View.VISIBLE && getIvTick3V5(StepsViewController.this).getVisibility() == View.VISIBLE && getIvTick4V5(StepsViewController.this).getVisibility() == View.VISIBLE) {
                            invokeEnableContinueButton(StepsViewController.this);
                        }

                        if (isAudioAvailable(StepsViewController.this)) {
                            File audioFile = FileUtils.getFiftyLangFile(getActivity(), getTargetLanguageCode(StepsViewController.this), String.format(Locale.ENGLISH, getTargetSoundFileFormat(StepsViewController.this), Integer.parseInt(ListItemV.getData(getItemsStepV1(StepsViewController.this).get(1))[0])));
                            setIsPlaying(StepsViewController.this, true);

                            Utils.playFile(audioFile, getActivity(), new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer player) {
                                    setIsPlaying(StepsViewController.this, false);
                                }
                            }); // Exception catched

                            new CheckPronunciationDialog(getTabRootManager(), StepsViewController.this, audioFile, null, ListItemV.getData(getItemsStepV1(StepsViewController.this).get(1))[1], null, ListItemV.getData(getItemsStepV1(StepsViewController.this).get(1))[3], bitmap2).show();
                        }
                    } catch (Exception e) {
                        DialogUtils.showToast(getActivity(), Utils.getException(e), Toast.LENGTH_SHORT);
                    }
                }
            });

            rl3V5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        setIsActionPerformend(StepsViewController.this, true);
                        getIvTick3V5(StepsViewController.this).setVisibility(View.VISIBLE);

                        if (!getButtonContinue(StepsViewController.this).isEnabled() && getIvTick1V5(StepsViewController.this).getVisibility() == View.VISIBLE && getIvTick2V5(StepsViewController.this).getVisibility() == View.VISIBLE && getIvTick3V5(StepsViewController.this).getVisibility() == View.VISIBLE && getIvTick4V5(StepsViewController.this).getVisibility() == View.VISIBLE) {
                            invokeEnableContinueButton(StepsViewController.this);
                        }

                        if (isAudioAvailable(StepsViewController.this)) {
                            File audioFile = FileUtils.getFiftyLangFile(getActivity(), getTargetLanguageCode(StepsViewController.this), String.format(Locale.ENGLISH, getTargetSoundFileFormat(StepsViewController.this), Integer.parseInt(ListItemV.getData(getItemsStepV1(StepsViewController.this).get(2))[0])));
                            setIsPlaying(StepsViewController.this, true);

                            Utils.playFile(audioFile, getActivity(), new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer player) {
                                    setIsPlaying(StepsViewController.this, false);
                                }
                            }); // Exception catched

                            new CheckPronunciationDialog(getTabRootManager(), StepsViewController.this, audioFile, null, ListItemV.getData(getItemsStepV1(StepsViewController.this).get(2))[1], null, ListItemV.getData(getItemsStepV1(StepsViewController.this).get(2))[3], bitmap3).show();
                        }
                    } catch (Exception e) {
                        DialogUtils.showToast(getActivity(), Utils.getException(e), Toast.LENGTH_SHORT);
                    }
                }
            });

            rl4V5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        setIsActionPerformend(StepsViewController.this, true);
                        getIvTick4V5(StepsViewController.this).setVisibility(View.VISIBLE);

                        if (!getButtonContinue(StepsViewController.this).isEnabled() && getIvTick1V5(StepsViewController.this).getVisibility() == View.VISIBLE && getIvTick2V5(StepsViewController.this).getVisibility() == View.VISIBLE && getIvTick3V5(StepsViewController.this).getVisibility() == View.VISIBLE && getIvTick4V5(StepsViewController.this).getVisibility() == View.VISIBLE) {
                            invokeEnableContinueButton(StepsViewController.this);
                        }

                        if (isAudioAvailable(StepsViewController.this)) {
                            File audioFile = FileUtils.getFiftyLangFile(getActivity(), getTargetLanguageCode(StepsViewController.this), String.format(Locale.ENGLISH, getTargetSoundFileFormat(StepsViewController.this), Integer.parseInt(ListItemV.getData(getItemsStepV1(StepsViewController.this).get(3))[0])));
                            setIsPlaying(StepsViewController.this, true);

                            Utils.playFile(audioFile, getActivity(), new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer player) {
                                    setIsPlaying(StepsViewController.this, false);
                                }
                            }); // Exception catched

                            new CheckPronunciationDialog(getTabRootManager(), StepsViewController.this, audioFile, null, ListItemV.getData(getItemsStepV1(StepsViewController.this).get(3))[1], null, ListItemV.getData(getItemsStepV1(StepsViewController.this).get(3))[3], bitmap4).show();
                        }
                    } catch (Exception e) {
                        DialogUtils.showToast(getActivity(), Utils.getException(e), Toast.LENGTH_SHORT);
                    }
                }
            });

            tvStepsCircle.setText("5");
            tvStepsInst1.setText(getString(R.string.text_1_step_v5));
            viewFlipperSteps.setDisplayedChild(13);
        } catch(Exception e){

        }
    }

    /**
     * Word-to-picture quiz: the target word of a random item is shown and the learner taps its
     * picture; marking and playback work as in V2.
     */
    private void showStepV6() {

        try {

            ivTick1V6.setVisibility(View.INVISIBLE);
            ivTick2V6.setVisibility(View.INVISIBLE);
            ivTick3V6.setVisibility(View.INVISIBLE);
            ivTick4V6.setVisibility(View.INVISIBLE);

            vSemi1V6.setBackgroundColor(Color.TRANSPARENT);
            vSemi2V6.setBackgroundColor(Color.TRANSPARENT);
            vSemi3V6.setBackgroundColor(Color.TRANSPARENT);
            vSemi4V6.setBackgroundColor(Color.TRANSPARENT);

            // pick which of the four pictures is the right answer
            int index = (int) (Math.random() * 4.0);
            currentIndexV6 = index;

            tvTopV6.setText(ListItemV.getData(itemsStepV1.get(index))[1]);

            ImageUtils.setBitmap(
                    iv1V6,
                    FileUtils.getFiftyLangFile(getActivity(), "VOCAB",
                            "vocab_" + ListItemV.getData(itemsStepV1.get(0))[2]),
                    imageDimen);

            ImageUtils.setBitmap(
                    iv2V6,
                    FileUtils.getFiftyLangFile(getActivity(), "VOCAB",
                            "vocab_" + ListItemV.getData(itemsStepV1.get(1))[2]),
                    imageDimen);

            ImageUtils.setBitmap(
                    iv3V6,
                    FileUtils.getFiftyLangFile(getActivity(), "VOCAB",
                            "vocab_" + ListItemV.getData(itemsStepV1.get(2))[2]),
                    imageDimen);

            ImageUtils.setBitmap(
                    iv4V6,
                    FileUtils.getFiftyLangFile(getActivity(), "VOCAB",
                            "vocab_" + ListItemV.getData(itemsStepV1.get(3))[2]),
                    imageDimen);

            // Tick and green for currentIndexV6, cross and red otherwise; the tapped picture's
            // word is played when audio exists.
            rl1V6.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    try {

                        StepsViewController.setIsActionPerformend(StepsViewController.this, true);

                        if (StepsViewController.getCurrentIndexV6(StepsViewController.this) == 0) {

                            StepsViewController.getIvTick1V6(StepsViewController.this).setImageResource(R.drawable.icon_tick);
                            StepsViewController.getVSemi1V6(StepsViewController.this).setBackgroundColor(0x3300FF00);

                            if (!StepsViewController.getButtonContinue(StepsViewController.this).isEnabled()) {

                                StepsViewController.invokeEnableContinueButton(StepsViewController.this);
                            }

                        } else {

                            StepsViewController.getIvTick1V6(StepsViewController.this).setImageResource(R.drawable.icon_cross);
                            StepsViewController.getVSemi1V6(StepsViewController.this).setBackgroundColor(0x33FF0000);
                        }

                        if (StepsViewController.getIvTick1V6(StepsViewController.this).getVisibility() != View.VISIBLE) {

                            StepsViewController.getIvTick1V6(StepsViewController.this).setVisibility(View.VISIBLE);
                        }

                        if (StepsViewController.isAudioAvailable(StepsViewController.this)) {

                            Utils.playFile(FileUtils.getFiftyLangFile(getActivity(),
                                    StepsViewController.getTargetLanguageCode(StepsViewController.this), String.format(
                                            Locale.ENGLISH, StepsViewController.getTargetSoundFileFormat(StepsViewController.this),
                                            Integer.parseInt(ListItemV
                                                    .getData(StepsViewController.getItemsStepV1(StepsViewController.this)
                                                            .get(0))[0]))), getActivity(),
                                    new MediaPlayer.OnCompletionListener() {

                                        @Override
                                        public void onCompletion(MediaPlayer arg0) {

                                        }
                                    });
                        }

                    } catch (Exception exception) {

                        DialogUtils.showToast(getActivity(), Utils.getException(exception),
                                Toast.LENGTH_SHORT);
                    }
                }
            });

            rl2V6.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    try {

                        StepsViewController.setIsActionPerformend(StepsViewController.this, true);

                        if (StepsViewController.getCurrentIndexV6(StepsViewController.this) == 1) {

                            StepsViewController.getIvTick2V6(StepsViewController.this).setImageResource(R.drawable.icon_tick);
                            StepsViewController.getVSemi2V6(StepsViewController.this).setBackgroundColor(0x3300FF00);

                            if (!StepsViewController.getButtonContinue(StepsViewController.this).isEnabled()) {

                                StepsViewController.invokeEnableContinueButton(StepsViewController.this);
                            }

                        } else {

                            StepsViewController.getIvTick2V6(StepsViewController.this).setImageResource(R.drawable.icon_cross);
                            StepsViewController.getVSemi2V6(StepsViewController.this).setBackgroundColor(0x33FF0000);
                        }

                        if (StepsViewController.getIvTick2V6(StepsViewController.this).getVisibility() != View.VISIBLE) {

                            StepsViewController.getIvTick2V6(StepsViewController.this).setVisibility(View.VISIBLE);
                        }

                        if (StepsViewController.isAudioAvailable(StepsViewController.this)) {

                            Utils.playFile(FileUtils.getFiftyLangFile(getActivity(),
                                    StepsViewController.getTargetLanguageCode(StepsViewController.this), String.format(
                                            Locale.ENGLISH, StepsViewController.getTargetSoundFileFormat(StepsViewController.this),
                                            Integer.parseInt(ListItemV
                                                    .getData(StepsViewController.getItemsStepV1(StepsViewController.this)
                                                            .get(1))[0]))), getActivity(),
                                    new MediaPlayer.OnCompletionListener() {

                                        @Override
                                        public void onCompletion(MediaPlayer arg0) {

                                        }
                                    });
                        }

                    } catch (Exception exception) {

                        DialogUtils.showToast(getActivity(), Utils.getException(exception),
                                Toast.LENGTH_SHORT);
                    }
                }
            });

            rl3V6.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    try {

                        StepsViewController.setIsActionPerformend(StepsViewController.this, true);

                        if (StepsViewController.getCurrentIndexV6(StepsViewController.this) == 2) {

                            StepsViewController.getIvTick3V6(StepsViewController.this).setImageResource(R.drawable.icon_tick);
                            StepsViewController.getVSemi3V6(StepsViewController.this).setBackgroundColor(0x3300FF00);

                            if (!StepsViewController.getButtonContinue(StepsViewController.this).isEnabled()) {

                                StepsViewController.invokeEnableContinueButton(StepsViewController.this);
                            }

                        } else {

                            StepsViewController.getIvTick3V6(StepsViewController.this).setImageResource(R.drawable.icon_cross);
                            StepsViewController.getVSemi3V6(StepsViewController.this).setBackgroundColor(0x33FF0000);
                        }

                        if (StepsViewController.getIvTick3V6(StepsViewController.this).getVisibility() != View.VISIBLE) {

                            StepsViewController.getIvTick3V6(StepsViewController.this).setVisibility(View.VISIBLE);
                        }

                        if (StepsViewController.isAudioAvailable(StepsViewController.this)) {

                            Utils.playFile(FileUtils.getFiftyLangFile(getActivity(),
                                    StepsViewController.getTargetLanguageCode(StepsViewController.this), String.format(
                                            Locale.ENGLISH, StepsViewController.getTargetSoundFileFormat(StepsViewController.this),
                                            Integer.parseInt(ListItemV
                                                    .getData(StepsViewController.getItemsStepV1(StepsViewController.this)
                                                            .get(2))[0]))), getActivity(),
                                    new MediaPlayer.OnCompletionListener() {

                                        @Override
                                        public void onCompletion(MediaPlayer arg0) {

                                        }
                                    });
                        }

                    } catch (Exception exception) {

                        DialogUtils.showToast(getActivity(), Utils.getException(exception),
                                Toast.LENGTH_SHORT);
                    }
                }
            });

            rl4V6.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    try {

                        StepsViewController.setIsActionPerformend(StepsViewController.this, true);

                        if (StepsViewController.getCurrentIndexV6(StepsViewController.this) == 3) {

                            StepsViewController.getIvTick4V6(StepsViewController.this).setImageResource(R.drawable.icon_tick);
                            StepsViewController.getVSemi4V6(StepsViewController.this).setBackgroundColor(0x3300FF00);

                            if (!StepsViewController.getButtonContinue(StepsViewController.this).isEnabled()) {

                                StepsViewController.invokeEnableContinueButton(StepsViewController.this);
                            }

                        } else {

                            StepsViewController.getIvTick4V6(StepsViewController.this).setImageResource(R.drawable.icon_cross);
                            StepsViewController.getVSemi4V6(StepsViewController.this).setBackgroundColor(0x33FF0000);
                        }

                        if (StepsViewController.getIvTick4V6(StepsViewController.this).getVisibility() != View.VISIBLE) {

                            StepsViewController.getIvTick4V6(StepsViewController.this).setVisibility(View.VISIBLE);
                        }

                        if (StepsViewController.isAudioAvailable(StepsViewController.this)) {

                            Utils.playFile(FileUtils.getFiftyLangFile(getActivity(),
                                    StepsViewController.getTargetLanguageCode(StepsViewController.this), String.format(
                                            Locale.ENGLISH, StepsViewController.getTargetSoundFileFormat(StepsViewController.this),
                                            Integer.parseInt(ListItemV
                                                    .getData(StepsViewController.getItemsStepV1(StepsViewController.this)
                                                            .get(3))[0]))), getActivity(),
                                    new MediaPlayer.OnCompletionListener() {

                                        @Override
                                        public void onCompletion(MediaPlayer arg0) {

                                        }
                                    });
                        }

                    } catch (Exception exception) {

                        DialogUtils.showToast(getActivity(), Utils.getException(exception),
                                Toast.LENGTH_SHORT);
                    }
                }
            });

            tvStepsCircle.setText("6");
            tvStepsInst1.setText(getString(R.string.text_1_step_v6));
            viewFlipperSteps.setDisplayedChild(14);

        } catch (Exception exception) {

        }
    }

    /**
     * Used for showing Step 7.
     */
    private void showStepV7() {
        // Listening quiz: a hidden word is chosen and the options show native words over a
        // placeholder. Option taps count only after the play button was pressed; a tap reveals its
        // picture and is right when its index matches or its target word equals the hidden one.
        try {
            // save current state as not listened
            isStepsV7Listened = false;
            // random pick of current index of item
            stepsV7currentInedx = (int) (Math.random() * 4);

            // hide all ticks as this is new step
            ivTick1V7.setVisibility(View.INVISIBLE);
            ivTick2V7.setVisibility(View.INVISIBLE);
            ivTick3V7.setVisibility(View.INVISIBLE);
            ivTick4V7.setVisibility(View.INVISIBLE);
            // remove all line's color as this is a new step
            vSemi1V7.setBackgroundColor(Color.TRANSPARENT);
            vSemi2V7.setBackgroundColor(Color.TRANSPARENT);
            vSemi3V7.setBackgroundColor(Color.TRANSPARENT);
            vSemi4V7.setBackgroundColor(Color.TRANSPARENT);

            // put text in option view's
            tv1V7.setText(ListItemV.getData(itemsStepV1.get(0))[3]);
            tv2V7.setText(ListItemV.getData(itemsStepV1.get(1))[3]);
            tv3V7.setText(ListItemV.getData(itemsStepV1.get(2))[3]);
            tv4V7.setText(ListItemV.getData(itemsStepV1.get(3))[3]);

            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.background_steps_square);
            bitmap = ImageUtils.getResizeImage(bitmap, imageDimen, imageDimen);

            // set image for all the image view
            iv1V7.setImageBitmap(bitmap);
            iv2V7.setImageBitmap(bitmap);
            iv3V7.setImageBitmap(bitmap);
            iv4V7.setImageBitmap(bitmap);

            // click listener for Play Button
            ibPlayV7.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        isActionPerformend = true;
                        // Play Sound for particular picked word
                        isStepsV7Listened = true;

                        // All four cases play the hidden word the same way.
                        switch (stepsV7currentInedx) {
                        case 0:
                            if (isAudioAvailable) {
                                Utils.playFile(
                                        FileUtils.getFiftyLangFile(
                                                getActivity(),
                                                targetLanguageCode,
                                                String.format(
                                                        Locale.ENGLISH,
                                                        targetSoundFileFormat,
                                                        Integer.parseInt(ListItemV.getData(itemsStepV1.get(stepsV7currentInedx))[0]))),
                                        getActivity(), new OnCompletionListener() {
                                            @Override
                                            public void onCompletion(
                                                    MediaPlayer mp) {
                                            }
                                        });
                            }
                            break;

                        case 1:
                            if (isAudioAvailable) {
                                Utils.playFile(
                                        FileUtils.getFiftyLangFile(
                                                getActivity(),
                                                targetLanguageCode,
                                                String.format(
                                                        Locale.ENGLISH,
                                                        targetSoundFileFormat,
                                                        Integer.parseInt(ListItemV.getData(itemsStepV1.get(stepsV7currentInedx))[0]))),
                                        getActivity(), new OnCompletionListener() {
                                            @Override
                                            public void onCompletion(
                                                    MediaPlayer mp) {
                                            }
                                        });
                            }
                            break;

                        case 2:
                            if (isAudioAvailable) {
                                Utils.playFile(
                                        FileUtils.getFiftyLangFile(
                                                getActivity(),
                                                targetLanguageCode,
                                                String.format(
                                                        Locale.ENGLISH,
                                                        targetSoundFileFormat,
                                                        Integer.parseInt(ListItemV.getData(itemsStepV1.get(stepsV7currentInedx))[0]))),
                                        getActivity(), new OnCompletionListener() {
                                            @Override
                                            public void onCompletion(
                                                    MediaPlayer mp) {
                                            }
                                        });
                            }
                            break;

                        case 3:
                            if (isAudioAvailable) {
                                Utils.playFile(
                                        FileUtils.getFiftyLangFile(
                                                getActivity(),
                                                targetLanguageCode,
                                                String.format(
                                                        Locale.ENGLISH,
                                                        targetSoundFileFormat,
                                                        Integer.parseInt(ListItemV.getData(itemsStepV1.get(stepsV7currentInedx))[0]))),
                                        getActivity(), new OnCompletionListener() {
                                            @Override
                                            public void onCompletion(
                                                    MediaPlayer mp) {
                                            }
                                        });
                            }
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // click listener for option 1
            rl1V7.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        isActionPerformend = true;
                        // Without a prior play the tap only shows a hint and marks nothing.
                        if (isStepsV7Listened) {
                            // set picture according the option1
                            iv1V7.setImageBitmap(ImageUtils.getResizeImage(
                                    BitmapFactory.decodeFile(FileUtils
                                    .getFiftyLangFile(getActivity(),
                                            "VOCAB",
                                            "vocab_"
                                            + ListItemV
                                            .getData(itemsStepV1
                                                    .get(0))[2]).getAbsolutePath()),
                                                    imageDimen, imageDimen));

                            // Equal target words count as right, so a duplicate word in the set is
                            // not marked wrong.
                            if (stepsV7currentInedx != 0
                                    && !ListItemV.getData(itemsStepV1.get(stepsV7currentInedx))[1]
                                            .equalsIgnoreCase(ListItemV
                                                    .getData(itemsStepV1.get(0))[1])) {
                                // wrong picture set
                                ivTick1V7.setImageResource(R.drawable.icon_cross);
                                // red color to line
                                vSemi1V7.setBackgroundColor(0x33ff0000);
                            } else {
                                // correct picture set
                                ivTick1V7.setImageResource(R.drawable.icon_tick);
                                vSemi1V7.setBackgroundColor(0x3300ff00);
                                if (!buttonContinue.isEnabled()) {
                                    invokeEnableContinueButton();
                                }
                            }
                            if (ivTick1V7.getVisibility() != View.VISIBLE) {
                                ivTick1V7.setVisibility(View.VISIBLE);
                            }

                            if (isAudioAvailable) {
                                // pronounce word
                                Utils.playFile(
                                        FileUtils.getFiftyLangFile(
                                                getActivity(),
                                                targetLanguageCode,
                                                String.format(
                                                        Locale.ENGLISH,
                                                        targetSoundFileFormat,
                                                        Integer.parseInt(ListItemV.getData(itemsStepV1.get(0))[0]))),
                                        getActivity(), new OnCompletionListener() {
                                            @Override
                                            public void onCompletion(
                                                    MediaPlayer mp) {
                                            }
                                        });
                            }
                        } else {
                            DialogUtils.showToast(
                                    getActivity(),
                                    getString(
                                            R.string.message_listen_first),
                                    Toast.LENGTH_LONG);
                        }
                    } catch (Exception e) {
                        DialogUtils.showToast(getActivity(),
                                Utils.getException(e), Toast.LENGTH_SHORT);
                    }
                }
            });

            // click listener for option 2
            rl2V7.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        isActionPerformend = true;
                        if (isStepsV7Listened) {
                            // set picture according the option2
                            iv2V7.setImageBitmap(ImageUtils.getResizeImage(
                                    BitmapFactory.decodeFile(FileUtils
                                    .getFiftyLangFile(getActivity(),
                                            "VOCAB",
                                            "vocab_"
                                            + ListItemV
                                            .getData(itemsStepV1
                                                    .get(1))[2]).getAbsolutePath()),
                                                    imageDimen, imageDimen));
                            if (stepsV7currentInedx != 1
                                    && !ListItemV.getData(itemsStepV1.get(stepsV7currentInedx))[1]
                                            .equalsIgnoreCase(ListItemV
                                                    .getData(itemsStepV1.get(1))[1])) {
                                // wrong picture set
                                ivTick2V7.setImageResource(R.drawable.icon_cross);
                                // red color to line
                                vSemi2V7.setBackgroundColor(0x33ff0000);
                            } else {
                                // correct picture set
                                ivTick2V7.setImageResource(R.drawable.icon_tick);
                                vSemi2V7.setBackgroundColor(0x3300ff00);
                                if (!buttonContinue.isEnabled()) {
                                    invokeEnableContinueButton();
                                }
                            }
                            if (ivTick2V7.getVisibility() != View.VISIBLE) {
                                ivTick2V7.setVisibility(View.VISIBLE);
                            }
                            if (isAudioAvailable) {
                                // pronounce word
                                Utils.playFile(
                                        FileUtils.getFiftyLangFile(
                                                getActivity(),
                                                targetLanguageCode,
                                                String.format(
                                                        Locale.ENGLISH,
                                                        targetSoundFileFormat,
                                                        Integer.parseInt(ListItemV.getData(itemsStepV1.get(1))[0]))),
                                        getActivity(), new OnCompletionListener() {
                                            @Override
                                            public void onCompletion(
                                                    MediaPlayer mp) {
                                            }
                                        });
                            }
                        } else {
                            DialogUtils.showToast(
                                    getActivity(),
                                    getString(
                                            R.string.message_listen_first),
                                    Toast.LENGTH_LONG);
                        }
                    } catch (Exception e) {
                        DialogUtils.showToast(getActivity(),
                                Utils.getException(e), Toast.LENGTH_SHORT);
                    }
                }
            });

            // click listener for option 3
            rl3V7.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        isActionPerformend = true;
                        if (isStepsV7Listened) {
                            // set picture according the option3
                            iv3V7.setImageBitmap(ImageUtils.getResizeImage(
                                    BitmapFactory.decodeFile(FileUtils
                                    .getFiftyLangFile(getActivity(),
                                            "VOCAB",
                                            "vocab_"
                                            + ListItemV
                                            .getData(itemsStepV1
                                                    .get(2))[2]).getAbsolutePath()),
                                                    imageDimen, imageDimen));
                            if (stepsV7currentInedx != 2
                                    && !ListItemV.getData(itemsStepV1.get(stepsV7currentInedx))[1]
                                            .equalsIgnoreCase(ListItemV
                                                    .getData(itemsStepV1.get(2))[1])) {
                                // wrong picture set
                                ivTick3V7.setImageResource(R.drawable.icon_cross);
                                // red color to line
                                vSemi3V7.setBackgroundColor(0x33ff0000);
                            } else {
                                // correct picture set
                                ivTick3V7.setImageResource(R.drawable.icon_tick);
                                vSemi3V7.setBackgroundColor(0x3300ff00);
                                if (!buttonContinue.isEnabled()) {
                                    invokeEnableContinueButton();
                                }
                            }
                            if (ivTick3V7.getVisibility() != View.VISIBLE) {
                                ivTick3V7.setVisibility(View.VISIBLE);
                            }
                            if (isAudioAvailable) {
                                // pronounce word
                                Utils.playFile(
                                        FileUtils.getFiftyLangFile(
                                                getActivity(),
                                                targetLanguageCode,
                                                String.format(
                                                        Locale.ENGLISH,
                                                        targetSoundFileFormat,
                                                        Integer.parseInt(ListItemV.getData(itemsStepV1.get(2))[0]))),
                                        getActivity(), new OnCompletionListener() {
                                            @Override
                                            public void onCompletion(
                                                    MediaPlayer mp) {
                                            }
                                        });
                            }
                        } else {
                            DialogUtils.showToast(
                                    getActivity(),
                                    getString(
                                            R.string.message_listen_first),
                                    Toast.LENGTH_LONG);
                        }
                    } catch (Exception e) {
                        DialogUtils.showToast(getActivity(),
                                Utils.getException(e), Toast.LENGTH_SHORT);
                    }
                }
            });

            // click listener for option 4
            rl4V7.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        isActionPerformend = true;
                        if (isStepsV7Listened) {
                            // set picture according the option4
                            iv4V7.setImageBitmap(ImageUtils.getResizeImage(
                                    BitmapFactory.decodeFile(FileUtils
                                    .getFiftyLangFile(getActivity(),
                                            "VOCAB",
                                            "vocab_"
                                            + ListItemV
                                            .getData(itemsStepV1
                                                    .get(3))[2]).getAbsolutePath()),
                                                    imageDimen, imageDimen));
                            if (stepsV7currentInedx != 3
                                    && !ListItemV.getData(itemsStepV1.get(stepsV7currentInedx))[1]
                                            .equalsIgnoreCase(ListItemV
                                                    .getData(itemsStepV1.get(3))[1])) {
                                // wrong picture set
                                ivTick4V7.setImageResource(R.drawable.icon_cross);
                                // red color to line
                                vSemi4V7.setBackgroundColor(0x33ff0000);
                            } else {
                                // correct picture set
                                ivTick4V7.setImageResource(R.drawable.icon_tick);
                                vSemi4V7.setBackgroundColor(0x3300ff00);

                                if (!buttonContinue.isEnabled()) {
                                    invokeEnableContinueButton();
                                }
                            }
                            if (ivTick4V7.getVisibility() != View.VISIBLE) {
                                ivTick4V7.setVisibility(View.VISIBLE);
                            }

                            if (isAudioAvailable) {
                                // pronounce word
                                Utils.playFile(
                                        FileUtils.getFiftyLangFile(
                                                getActivity(),
                                                targetLanguageCode,
                                                String.format(
                                                        Locale.ENGLISH,
                                                        targetSoundFileFormat,
                                                        Integer.parseInt(ListItemV.getData(itemsStepV1.get(3))[0]))),
                                        getActivity(), new OnCompletionListener() {
                                            @Override
                                            public void onCompletion(
                                                    MediaPlayer mp) {
                                            }
                                        });
                            }
                        } else {
                            DialogUtils.showToast(
                                    getActivity(),
                                    getString(
                                            R.string.message_listen_first),
                                    Toast.LENGTH_LONG);
                        }
                    } catch (Exception e) {
                        DialogUtils.showToast(getActivity(),
                                Utils.getException(e), Toast.LENGTH_SHORT);
                    }
                }
            });

            // set step number to circle
            tvStepsCircle.setText("7");
            // set instruction
            tvStepsInst1.setText(getString(R.string.text_1_step_v7));
            // set step v7 page
            viewFlipperSteps.setDisplayedChild(15);
        } catch (Exception e) {
        }
    }

    /**
     * Used to display the step V8
     */
    private void showStepV8() {
        // Letter task for one of the four words with at least five letters; without one the step
        // ends at once through onNext16.
        try {
            // wordtest list
            List<ListItemV> items = new ArrayList<ListItemV>();
            for (int i = 0; i < 4; i++) {
                ListItemV listItemV = itemsStepV1.get(i);
                if (ListItemV.getData(listItemV)[1].length() >= 5) {
                    items.add(listItemV);
                }
            }

            // if size of items is grater then 0, then display the step
            if (items.size() > 0) {
                // picking a word from the list to put on level
                int stepsBottomV8currentInedx = (int) (Math.random() * items.size());
                ListItemV listItemV = items.get(stepsBottomV8currentInedx);

                // set image View
                ImageUtils.setBitmap(
                        ivV8,
                        FileUtils.getFiftyLangFile(getActivity(),
                                "VOCAB",
                                "vocab_" + ListItemV.getData(listItemV)[2]),
                        imageDimen);

                // store the target word of this step
                originalTargetTextV8 = ListItemV.getData(listItemV)[1];

                // storing current cursor position
                currentCursorPositionV8 = 0;

                // generating the allowed number of missing points
                charReplacingPositionsV8 = Utils.getWrittenTestPostions(originalTargetTextV8, 3, 7);

                // builder used to pick the characters to be replaced
                StringBuilder spanTargetTv = new StringBuilder(
                        originalTargetTextV8);

                // Letters for the blanks, sorted so the buttons don't show their order.
                List<String> chars = new ArrayList<String>();

                int length = charReplacingPositionsV8.length;
                for (int i = 0; i < length; i++) {
                    chars.add(Character.toString(spanTargetTv.charAt(charReplacingPositionsV8[i])));
                }

                Collections.sort(chars);
                List<String> options = chars;

                String[] optionss = new String[options.size()];
                for (int i = 0; i < optionss.length; i++) {
                    optionss[i] = options.get(i);
                }

                setButtonsV8(optionss);

                // set Span to bottom text
                tvBottomV8.setText(getSpinnableS9(originalTargetTextV8,
                        currentCursorPositionV8, charReplacingPositionsV8));

                // set step number to circle
                tvStepsCircle.setText("8");
                // set instruction
                tvStepsInst1.setText(getString(R.string.text_1_step_v8));

                // set step v8 page
                viewFlipperSteps.setDisplayedChild(16);
                // The instruction is shown only once the page is built; the fallback goes straight
                // to onNext16.
                showStepAlertMessage(false, 8);
            } else {
                onNext16();
            }
        } catch (Exception e) {
            Log.i("DREG", Utils.getException(e));
            e.printStackTrace();
        }
    }

	/**
	 * Throws the given Throwable unchanged. The unchecked cast lets T be inferred as an unchecked
	 * type where it is called, so checked exceptions need not be declared; it never returns
	 * normally.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable b) throws T
	{
	    throw (T) b;
	}

	@Override
	public boolean isPlaying() {
		return isPlaying;
	}

	/**
	 * Reloads the layout weights from resources so they follow the new configuration.
	 */
	@Override
	public void onConfigurationChanged(Configuration configuration) {
		try {
			LinearLayout.LayoutParams containerParams = (LinearLayout.LayoutParams) mainViewContainer.getLayoutParams();
			containerParams.weight = getResources().getInteger(R.integer.choose_language_hori);
			mainViewContainer.setLayoutParams(containerParams);
			LinearLayout.LayoutParams mainParams = (LinearLayout.LayoutParams) mainView.getLayoutParams();
			mainParams.weight = getResources().getInteger(R.integer.choose_language_verti);
			mainView.setLayoutParams(mainParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the title is resized at once; list rows pick up the new sizes at their next bind,
	 * because the adapters read the size fields in getView.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
		try {
			if(Constants.KEY_FONT_FACTOR_OTHETRS.equals(key)) {
				float otherTextFontSizeFactor = getActivity().getOtherTextFontSizeFactor();
				// The title and the stored sizes are computed from the base sizes and the new
				// factor.
				titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getTextSize3() * otherTextFontSizeFactor);
				textSize0 = getActivity().getTextSize0() * otherTextFontSizeFactor;
				textSize1 = getActivity().getTextSize1() * otherTextFontSizeFactor;
				textSize3 = getActivity().getTextSize3() * otherTextFontSizeFactor;
				textSize4 = getActivity().getTextSize4() * otherTextFontSizeFactor;
				textSizeX = otherTextFontSizeFactor * getActivity().getTextSize3();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the two instruction texts of a page while KEY_SHOW_STEPS_INSTRUCTION is true. isStepS
	 * selects sentence texts (1 to 9) or vocabulary texts (1 to 8); other numbers pass null texts.
	 * The preferences and a reactivation hint go to the dialog.
	 */
	public void showStepAlertMessage(boolean isStepS, int step) {
		try {
			if(getSharedPreferences().getBoolean(Constants.KEY_SHOW_STEPS_INSTRUCTION, true)) {
				String text1;
				String text2;
				if(isStepS) {
					switch (step) {
					case 1:
						text1 = getString(R.string.text_1_step_s1);
						text2 = getString(R.string.text_2_step_s1);
						break;
					case 2:
						text1 = getString(R.string.text_1_step_s2);
						text2 = getString(R.string.text_2_step_s2);
						break;
					case 3:
						text1 = getString(R.string.text_1_step_s3);
						text2 = getString(R.string.text_2_step_s3);
						break;
					case 4:
						text1 = getString(R.string.text_1_step_s4);
						text2 = getString(R.string.text_2_step_s4);
						break;
					case 5:
						text1 = getString(R.string.text_1_step_s5);
						text2 = getString(R.string.text_2_step_s5);
						break;
					case 6:
						text1 = getString(R.string.text_1_step_s6);
						text2 = getString(R.string.text_2_step_s6);
						break;
					case 7:
						text1 = getString(R.string.text_1_step_s7);
						text2 = getString(R.string.text_2_step_s7);
						break;
					case 8:
						text1 = getString(R.string.text_1_step_s8);
						text2 = getString(R.string.text_2_step_s8);
						break;
					case 9:
						text1 = getString(R.string.text_1_step_s9);
						text2 = getString(R.string.text_2_step_s9);
						break;
					default:
						text1 = null;
						text2 = null;
						break;
					}
				} else {
					switch (step) {
					case 1:
						text1 = getString(R.string.text_1_step_v1);
						text2 = getString(R.string.text_2_step_v1);
						break;
					case 2:
						text1 = getString(R.string.text_1_step_v2);
						text2 = getString(R.string.text_2_step_v2);
						break;
					case 3:
						text1 = getString(R.string.text_1_step_v3);
						text2 = getString(R.string.text_2_step_v3);
						break;
					case 4:
						text1 = getString(R.string.text_1_step_v4);
						text2 = getString(R.string.text_2_step_v4);
						break;
					case 5:
						text1 = getString(R.string.text_1_step_v5);
						text2 = getString(R.string.text_2_step_s5);
						break;
					case 6:
						text1 = getString(R.string.text_1_step_v6);
						text2 = getString(R.string.text_2_step_v6);
						break;
					case 7:
						text1 = getString(R.string.text_1_step_v7);
						text2 = getString(R.string.text_2_step_v7);
						break;
					case 8:
						text1 = getString(R.string.text_1_step_v8);
						text2 = getString(R.string.text_2_step_v8);
						break;
					default:
						text1 = null;
						text2 = null;
						break;
					}
				}
				DialogUtils.showStepAlertMessage(getActivity(), step, true, text1, text2,
						getString(R.string.reactiveate_the_instruction), getSharedPreferences());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static List getItemsStepS1(StepsViewController instance) {
		return instance.itemsStepS1;
	}

	public static void setAdapStepsS1(StepsViewController instance, EfficientAdapterS1 value) {
		instance.adapStepsS1 = value;
	}

	public static boolean getShowPurOrRegDialog(StepsViewController instance) {
		return instance.showPurOrRegDialog;
	}

	public static void setCurrentCursorPositionS9(
			StepsViewController instance,
			int value) {
		instance.currentCursorPositionS9 = value;
	}

	public static boolean isStepsS2Listened(
			StepsViewController instance) {
		return instance.isStepsS2Listened;
	}

	public static List getItemsStepS2(
			StepsViewController instance) {
		return instance.itemsStepS2;
	}

	public static List getItemsStepS3(
			StepsViewController instance) {
		return instance.itemsStepS3;
	}

	public static boolean isStepsV7Listened(
			StepsViewController instance) {
		return instance.isStepsV7Listened;
	}

	public static RelativeLayout getRl1V1(
			StepsViewController instance) {
		return instance.rl1V1;
	}

	public static RelativeLayout getRl2V1(
			StepsViewController instance) {
		return instance.rl2V1;
	}

	public static RelativeLayout getRl3V1(
			StepsViewController instance) {
		return instance.rl3V1;
	}

	public static RelativeLayout getRl4V1(
			StepsViewController instance) {
		return instance.rl4V1;
	}

	public static View getVSemi4V2(
			StepsViewController instance) {
		return instance.vSemi4V2;
	}

	public static View getVSemi4V6(
			StepsViewController instance) {
		return instance.vSemi4V6;
	}

	public static View getVSemi3V7(
			StepsViewController instance) {
		return instance.vSemi3V7;
	}

	public static View getVSemi4V7(
			StepsViewController instance) {
		return instance.vSemi4V7;
	}

	public static RelativeLayout getRelativeLayout2S8(
			StepsViewController instance) {
		return instance.relativeLayout2S8;
	}

	public static boolean isAudioAvailable(
			StepsViewController instance) {
		return instance.isAudioAvailable;
	}

	public static ViewFlipper getViewFlipperSteps(
			StepsViewController instance) {
		return instance.viewFlipperSteps;
	}

// ===========================================================================
//	                     S2 ADAPTER CLASS
// ===========================================================================
	
	public class EfficientAdapterS2 extends BaseAdapter {
	        /**
	         * Adapter for S2 over itemsStepS2: shows each sentence with its translation and marks
	         * rows red or green after taps. getCount and getItem give 0 and null when the inflater
	         * is missing.
	         */
	        private LayoutInflater mInflater;
	        private Context context;
	        public EfficientAdapterS2(Context context) {
	            mInflater = LayoutInflater.from(context);
	            this.context = context;
	        }
	        
	        @Override
	        public int getCount() {

	        	if(mInflater!=null){
	        		if(getItemsStepS2(StepsViewController.this)!=null)
	        			return getItemsStepS2(StepsViewController.this).size();
	        		else
	        			return 0;
	        	}
	        	return 0;
	        }
	        
	        @Override
	        public Object getItem(int position) {
	        	
	        	if(mInflater!=null){
	        		if(getItemsStepS2(StepsViewController.this)!=null)
	        			return getItemsStepS2(StepsViewController.this).get(position);
	        		else
	        			return null;
	        	}
	        	return null;
	        }
	        
	        @Override
	        public long getItemId(int position) {
	            return 0;
	        }
	        
	        @Override
	        public View getView(final int position, View convertView, ViewGroup parent) {
	            // A ViewHolder keeps references to children views to avoid unneccessary calls
	            // to findViewById() on each row.
	            ViewHolder holder;

	            if (convertView == null) {

	            	convertView = mInflater.inflate(R.layout.rd_listview_content_steps_s1, null);
	                holder = new ViewHolder();
	                holder.lTick 			= (ImageView) convertView.findViewById(R.id.ll_tick);
	                holder.tvLable1 		= (TextView) convertView.findViewById(R.id.list_label_1);
	                holder.tvLable2 		= (TextView) convertView.findViewById(R.id.list_label_2);
	                holder.tvLableTr 		= (TextView) convertView.findViewById(R.id.list_label_tr);
	                holder.clickableView 	= convertView.findViewById(R.id.clickable_view);
	    			holder.tvLable1.setTypeface(Utils.getTypeface(context, getTargetLanguageCode(StepsViewController.this)));
	    			holder.tvLable2.setTypeface(Utils.getTypeface(context, getNativeLanguageCode(StepsViewController.this)));
	                convertView.setTag(holder);
	            
	            } else {
	                // Get the ViewHolder back to get fast access to the TextViews.
	                holder = (ViewHolder) convertView.getTag();
	            }

	            ListItemS li = (ListItemS)getItemsStepS2(StepsViewController.this).get(position);
	            
	            //setting data to elements
	            if(ListItemS.isRed(li)){
	            	holder.lTick.setImageResource(R.drawable.icon_cross);
	            	holder.lTick.setVisibility(View.VISIBLE);
				} else if(ListItemS.isGreen(li)){
					holder.lTick.setImageResource(R.drawable.icon_tick);
					holder.lTick.setVisibility(View.VISIBLE);
				} else 
	            	holder.lTick.setVisibility(View.INVISIBLE);
	            
				holder.tvLable1.setText(StringUtils.getFormattedString(ListItemS.getLabel1(li), getTargetLanguageCode(StepsViewController.this)));
				holder.tvLable2.setText(StringUtils.getFormattedString(ListItemS.getLabel2(li), getNativeLanguageCode(StepsViewController.this)));
				
				if(ListItemS.getLabelTr(li)!=null && ListItemS.getLabelTr(li).length()>0) {
					holder.tvLableTr.setText(ListItemS.getLabelTr(li));
					holder.tvLableTr.setVisibility(View.VISIBLE);
				} else {
					holder.tvLableTr.setVisibility(View.GONE);
				}
				final ListItemS li1 = (ListItemS)getItemsStepS2(StepsViewController.this).get(position);
				
				View.OnClickListener clickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						try{
						
						setIsActionPerformend(StepsViewController.this, true);
						
						// Taps count only after the target was played, and each counted tap plays
						// that row's sentence. The target row turns green and enables Continue;
						// other rows turn red once.
						if(isStepsS2Listened(StepsViewController.this)){
							
							//run audio
							invokePlayfile(StepsViewController.this, ListItemS.getIndex(li1));
							
							if(getStepsS2listIndex(StepsViewController.this)==position){
								invokeEnableContinueButton(StepsViewController.this);
								ListItemS.setGreen(li1, true);
								notifyDataSetChanged();
							}else{
								if(!ListItemS.isRed(li1)){
									ListItemS.setRed(li1, true);
									notifyDataSetChanged();
								}
								
							}
						}else{
							DialogUtils.showToast(getActivity(), getString(R.string.message_listen_first), Toast.LENGTH_LONG);
						}
						} catch (Exception e) {
							// errors on click are ignored
						}
					
					}
				};
				holder.clickableView.setOnClickListener(clickListener);
				
			// set text size
			holder.tvLable1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getLabelTextSize(StepsViewController.this));
			holder.tvLable2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getLabelTextSize(StepsViewController.this));
			holder.tvLableTr.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTranslationTextSize(StepsViewController.this));
			// Row clicks are cleared so only the clickable view reacts.
			convertView.setOnClickListener(null);
				
				
	            return convertView;
	        }
	        public class ViewHolder {
	            TextView tvLable1;
	            TextView tvLable2;
	            TextView tvLableTr;
	            ImageView lTick;
	            View clickableView;
	        }
	    }

	// ===========================================================================
	//						 S3 ADAPTER CLASS
	// ===========================================================================
	    
	public class EfficientAdapterS3 extends BaseAdapter {
	        /**
	         * Adapter for the S3 cards. getCount and getItem read itemsStepS1, which holds the
	         * same items in the same order as itemsStepS3.
	         */
	        private LayoutInflater mInflater;
	        private Context context;
	        public EfficientAdapterS3(Context context) {
	            mInflater = LayoutInflater.from(context);
	            this.context = context;
	        }
	        
	        @Override
	        public int getCount() {

	        	if(mInflater!=null){
	        		if(getItemsStepS1(StepsViewController.this)!=null)
	        			return getItemsStepS1(StepsViewController.this).size();
	        		else
	        			return 0;
	        	}
	        	return 0;
	        }
	        
	        @Override
	        public Object getItem(int position) {
	        	
	        	if(mInflater!=null){
	        		if(getItemsStepS1(StepsViewController.this)!=null)
	        			return getItemsStepS1(StepsViewController.this).get(position);
	        		else
	        			return null;
	        	}
	        	return null;
	        }
	        
	        @Override
	        public long getItemId(int position) {
	            return 0;
	        }
	        
	        @Override
	        public View getView(final int position, View convertView, ViewGroup parent) {
	            // A ViewHolder keeps references to children views to avoid unneccessary calls
	            // to findViewById() on each row.
	            final ViewHolder holder;

	            if (convertView == null) {

	            	convertView = mInflater.inflate(R.layout.rd_listview_content_steps_s3, null);
	                holder = new ViewHolder();
	                holder.ivFlag 			= (ImageView) convertView.findViewById(R.id.iv_flag);
	                holder.lTick 			= convertView.findViewById(R.id.ll_tick);
	                holder.tvLable1 		= (TextView) convertView.findViewById(R.id.list_label_1);
	                holder.tvTrLable1 		= (TextView) convertView.findViewById(R.id.list_tr_label_1);
	                holder.tvLable2 		= (TextView) convertView.findViewById(R.id.list_label_2);
	                holder.clickableView 	= convertView.findViewById(R.id.clickable_view);
	                holder.container 		= convertView.findViewById(R.id.container_view);
	    			holder.tvLable1.setTypeface(Utils.getTypeface(context, getTargetLanguageCode(StepsViewController.this)));
	    			holder.tvLable2.setTypeface(Utils.getTypeface(context, getNativeLanguageCode(StepsViewController.this)));
	                convertView.setTag(holder);
	            } else {
	                // Get the ViewHolder back to get fast access to the TextViews.
	                holder = (ViewHolder) convertView.getTag();
	            }

	            final ListItemS li = (ListItemS)getItemsStepS3(StepsViewController.this).get(position);
	            
	            //setting data to elements
	            if(ListItemS.isRed(li)){
	            	// A red item shows its native side with the tick and native flag; otherwise
	            	// the target side, its transliteration if any, and the target flag.
	            	holder.tvLable1.setVisibility(View.GONE);
	            	holder.tvTrLable1.setVisibility(View.GONE);
	            	
	            	holder.tvLable2.setVisibility(View.VISIBLE);
	            	holder.lTick.setVisibility(View.VISIBLE);
	            	holder.ivFlag.setImageBitmap(getBmFlag1(StepsViewController.this));	            	
				} else {
	            	holder.tvLable1.setVisibility(View.VISIBLE);
	            	holder.tvLable2.setVisibility(View.GONE);
	            	
	            	if(ListItemS.getLabelTr(li)!=null && ListItemS.getLabelTr(li).length()>0) {
	            		holder.tvTrLable1.setText(ListItemS.getLabelTr(li));
	            		holder.tvTrLable1.setVisibility(View.VISIBLE);
	            	} else {
	            		holder.tvTrLable1.setVisibility(View.GONE);
	            	}
	            	
            		holder.lTick.setVisibility(View.INVISIBLE);
	            	
	            	holder.ivFlag.setImageBitmap(getBmFlag2(StepsViewController.this));	 
				}
				holder.tvLable1.setText(StringUtils.getFormattedString(ListItemS.getLabel1(li), getTargetLanguageCode(StepsViewController.this)));
				holder.tvLable2.setText(StringUtils.getFormattedString(ListItemS.getLabel2(li), getNativeLanguageCode(StepsViewController.this)));
				
				// Each tap plays the sentence; the first tap on a card marks it red and flips it.
				View.OnClickListener clickListener = new View.OnClickListener() {
					@Override
                public void onClick(View v) {
						
                    try {
                    setIsActionPerformend(StepsViewController.this, true);
                    //run audio
                    invokePlayfile(StepsViewController.this, position);
						
                    if(!ListItemS.isRed(li)){
                            ListItemS.setRed(li, true);
						
                    // car rotate start

                   		holder.container.animate().rotationX(90)
                                    .setDuration(500).setListener(new AnimatorListenerAdapter() {
                		                // Halfway through the flip the card is edge-on at 90
                		                // degrees; the content is swapped, the card jumps to -90
                		                // and turns back to 0, each half taking 500 ms.
                		                @Override
                		                public void onAnimationEnd(Animator animation) {
                		                    holder.tvLable1.setVisibility(View.GONE);
                		                    holder.tvTrLable1.setVisibility(View.GONE);
                		                    holder.tvLable2.setVisibility(View.VISIBLE);
                		                    holder.lTick.setVisibility(View.VISIBLE);
                		                    holder.ivFlag.setImageBitmap(getBmFlag1(StepsViewController.this));	
                		                    holder.container.setRotationX(-90);
                		                    holder.container.animate().rotationX(0)
                		                            .setDuration(500).setListener(null);
                		                }
                		            });
						
						// car rotate end
                    }
						if(!getButtonContinue(StepsViewController.this).isEnabled()) {
							// enable continue once every card is flipped
							int count = 0;
							int size = getItemsStepS3(StepsViewController.this).size();
							for(int i = 0; i < size; i++)
								if(ListItemS.isRed((ListItemS)getItemsStepS3(StepsViewController.this).get(i)))
									count++;
							if(count == getItemsStepS3(StepsViewController.this).size())
								invokeEnableContinueButton(StepsViewController.this);
						}
                    } catch (Exception e) {
                        // errors on click are ignored
                    }
						
                    }
                };
				
				holder.clickableView.setOnClickListener(clickListener);
				
			// set text size
			holder.tvLable1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getLabelTextSize(StepsViewController.this));
			holder.tvTrLable1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTranslationTextSize(StepsViewController.this));
			holder.tvLable2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getLabelTextSize(StepsViewController.this));
			convertView.setOnClickListener(null);
				
				
	            return convertView;
	        }
	        public class ViewHolder {
	            TextView tvLable1,tvTrLable1, tvLable2;
	            View lTick,container;
	            ImageView ivFlag;
	            View clickableView;
	        }
	    }

	public static class ListItemS {

		/**
		 * One sentence row: index is its position in the loaded lesson data and its file offset
		 * for playfile; label1 target, label2 native, labelTr transliteration. The flags hold page
		 * state: checked in S1, red and green for wrong and right, red also a turned card in S3
		 * and a done row in S6.
		 */
		private int index=0;
		private String lessondataId;
		private String label1;
		private String label2;
		private String labelTr;
		private boolean isChecked;
		private boolean isRed;
		private boolean isGreen;

		
		public ListItemS(int index, String lessondataId, String label1, String label2,String labelTr,
				boolean isChecked, boolean isRed, boolean isGreen) {
			super();
			this.index = index;
			this.lessondataId = lessondataId;
			this.label1 = label1;
			this.label2 = label2;
			this.labelTr = labelTr;
			this.isChecked = isChecked;
			this.isRed = isRed;
			this.isGreen = isGreen;
		}


		public static int getIndex(ListItemS instance) {
			return instance.index;
		}

		public static boolean isChecked(ListItemS instance) {
			return instance.isChecked;
		}

		public static boolean isGreen(ListItemS instance) {
			return instance.isGreen;
		}

		public static boolean isRed(ListItemS instance) {
			return instance.isRed;
		}

		public static String getLabel1(ListItemS instance) {
			return instance.label1;
		}

		public static String getLabel2(ListItemS instance) {
			return instance.label2;
		}

		public static String getLabelTr(ListItemS instance) {
			return instance.labelTr;
		}
		
		public static String getLessondataId(ListItemS instance) {
			return instance.lessondataId;
		}

		public static void setChecked(ListItemS instance,
				boolean value) {
			instance.isChecked = value;
		}

		public static void setGreen(ListItemS instance, boolean value) {
			instance.isGreen = value;
		}

		public static void setRed(ListItemS instance, boolean value) {
			instance.isRed = value;
		}
	}

	public class ButtonInfo {
		/**
		 * Layout record for addButtons: the button, its slot width, and the margins computed for
		 * its row.
		 */
		private Button button;
		private float viewWidth, marginLeft, marginTop;

		public ButtonInfo(Button button, float viewWidth, float marginLeft,
				float marginTop) {
			super();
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

	public class ListItemV {
		/**
		 * One vocabulary word: data holds the database fields by index, 0 audio number, 1 target
		 * word, 2 picture name, 3 native word, 4 transliteration. The flags mark checked, right
		 * and wrong state in V4.
		 */
		private String[] data;
		private boolean isGreen;
		private boolean isRed;
		private int index;
		private boolean isChecked;

		public ListItemV(int index, String[] data, boolean isChecked,
				boolean isRed, boolean isGreen) {
			super();
			this.index = index;
			this.data = data;
			this.isChecked = isChecked;
			this.isRed = isRed;
			this.isGreen = isGreen;
		}

		public static String[] getData(ListItemV item) {
			return item.data;
		}

		public static int getIndex(ListItemV item) {
			return item.index;
		}

		public static boolean isChecked(ListItemV item) {
			return item.isChecked;
		}

		public static boolean isGreen(ListItemV item) {
			return item.isGreen;
		}

		public static boolean isRed(ListItemV item) {
			return item.isRed;
		}

		public static void setChecked(ListItemV item, boolean isChecked) {
			item.isChecked = isChecked;
		}

		public static void setGreen(ListItemV item, boolean isGreen) {
			item.isGreen = isGreen;
		}

		public static void setRed(ListItemV item, boolean isRed) {
			item.isRed = isRed;
		}
	}

	public class EfficientAdapterS1 extends BaseAdapter {
		/**
		 * Adapter for S1: each tap plays the row's sentence and, while Continue is disabled, ticks
		 * the row; Continue is enabled once every row is ticked.
		 */
		private LayoutInflater mInflater;
		private Context context;

		public EfficientAdapterS1(Context context) {
			mInflater = LayoutInflater.from(context);
			this.context = context;
		}

		public int getCount() {
			if (getItemsStepS1(StepsViewController.this) != null)
				return getItemsStepS1(StepsViewController.this).size();
			else
				return 0;
		}

		@Override
		public Object getItem(int position) {
			if (getItemsStepS1(StepsViewController.this) != null)
				return getItemsStepS1(StepsViewController.this).get(position);
			else
				return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// When convertView is not null, we can reuse it directly, there is
			// no need
			// to re-inflate it. We only inflate a new View when the
			// convertView supplied
			// by ListView is null
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.rd_listview_content_steps_s1, null);

				// Creates a ViewHolder and store references to the children
				// views
				holder = new ViewHolder();

				holder.lTick = convertView.findViewById(R.id.ll_tick);
				holder.tvLable1 = (TextView) convertView
						.findViewById(R.id.list_label_1);
				holder.tvLable2 = (TextView) convertView
						.findViewById(R.id.list_label_2);
				holder.tvLableTr = (TextView) convertView
						.findViewById(R.id.list_label_tr);
				holder.clickableView = convertView
						.findViewById(R.id.clickable_view);

				holder.tvLable1.setTypeface(Utils.getTypeface(context,
						getTargetLanguageCode(StepsViewController.this)));
				holder.tvLable2.setTypeface(Utils.getTypeface(context,
						getNativeLanguageCode(StepsViewController.this)));

				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the child
				// views.
				holder = (ViewHolder) convertView.getTag();
			}

			// Bind the data efficiently with the holder.
			final ListItemS item = (ListItemS) getItemsStepS1(StepsViewController.this).get(position);
			holder.tvLable1.setText(StringUtils.getFormattedString(ListItemS
					.getLabel1(item), getTargetLanguageCode(StepsViewController.this)));
			holder.tvLable2.setText(StringUtils.getFormattedString(ListItemS
					.getLabel2(item), getNativeLanguageCode(StepsViewController.this)));
			if (ListItemS.getLabelTr(item) != null && ListItemS.getLabelTr(item).length() > 0) {
				holder.tvLableTr.setText(ListItemS.getLabelTr(item));
				holder.tvLableTr.setVisibility(View.VISIBLE);
			} else
				holder.tvLableTr.setVisibility(View.GONE);
			holder.lTick.setVisibility(ListItemS.isChecked(item) ? View.VISIBLE
					: View.INVISIBLE);
			View.OnClickListener lTickClickLister = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						setIsActionPerformend(StepsViewController.this, true);
						invokePlayfile(StepsViewController.this, ListItemS.getIndex(item));
						if (!getButtonContinue(StepsViewController.this).isEnabled()) {
							if (!ListItemS.isChecked(item)) {
								ListItemS.setChecked(item, true);
								notifyDataSetChanged();
							}
							int allChecked = 0;
							for (int i = 0; i < getItemsStepS1(getController()).size(); i++) {
								if (ListItemS.isChecked((ListItemS) getItemsStepS1(getController()).get(i)))
									allChecked++;
							}
							if (allChecked == getItemsStepS1(getController()).size())
								invokeEnableContinueButton(StepsViewController.this);
						}
					} catch (Exception e) {
					}
				}
			};
			holder.clickableView.setOnClickListener(lTickClickLister);
			holder.tvLable1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getTextSizeX(StepsViewController.this));
			holder.tvLable2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getTextSizeX(StepsViewController.this));
			holder.tvLableTr.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getTextSize03(StepsViewController.this));
			// disable click event for row
			convertView.setOnClickListener(null);
			return convertView;
		}

		public class ViewHolder {
			View lTick;
			TextView tvLable1;
			TextView tvLable2;
			TextView tvLableTr;
			View clickableView;
		}

		/**
		 * Gives the listeners the outer controller, the same object as StepsViewController.this.
		 */
		final StepsViewController getController() {
			return StepsViewController.this;
		}
	}

	public class EfficientAdapterS4 extends BaseAdapter {
		/**
		 * Adapter for S4: row 0 is the native prompt, disabled and styled as a header; other rows
		 * show target sentences. A tap on the matching row turns it green and enables Continue;
		 * others turn red.
		 */
		private LayoutInflater mInflater;
		private Context context;

		public EfficientAdapterS4(Context context) {
			mInflater = LayoutInflater.from(context);
			this.context = context;
		}

		public int getCount() {
			if (getItemsStepS4(StepsViewController.this) != null)
				return getItemsStepS4(StepsViewController.this).size();
			else
				return 0;
		}

		@Override
		public Object getItem(int position) {
			if (getItemsStepS4(StepsViewController.this) != null)
				return getItemsStepS4(StepsViewController.this).get(position);
			else
				return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// When convertView is not null, we can reuse it directly, there is
			// no need
			// to re-inflate it. We only inflate a new View when the
			// convertView supplied
			// by ListView is null
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.rd_listview_content_steps_s4, null);

				// Creates a ViewHolder and store references to the children
				// views
				holder = new ViewHolder();

				holder.lTick = (ImageView) convertView
						.findViewById(R.id.ll_tick);
				holder.ivFlag = (ImageView) convertView
						.findViewById(R.id.iv_flag);
				holder.tvLable = (TextView) convertView
						.findViewById(R.id.list_label);
				holder.tvTrLable = (TextView) convertView
						.findViewById(R.id.list_tr_label);
				holder.clickableView = convertView
						.findViewById(R.id.clickable_view);

				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the TextView
				// and the ImageView.
				holder = (ViewHolder) convertView.getTag();
			}

			// Bind the data efficiently with the holder.
			final ListItemS item = getItemsStepS4(StepsViewController.this).get(position);
			// Red rows are disabled at bind time so a wrong answer can't be tapped again.
			holder.clickableView.setEnabled(!ListItemS.isRed(item));
			if (position == 0) {

				holder.tvLable.setTypeface(Utils
						.getTypeface(context, getNativeLanguageCode(StepsViewController.this)));
				holder.tvLable.setText(StringUtils.getFormattedString(ListItemS
						.getLabel2(item), getNativeLanguageCode(StepsViewController.this)));
				holder.tvTrLable.setVisibility(View.GONE);
				holder.ivFlag.setImageBitmap(getBmFlag1(StepsViewController.this));
				holder.clickableView.setEnabled(false);
				holder.tvLable.setTextColor(Color.WHITE);
				holder.clickableView.setBackgroundResource(R.drawable.ui55_bar);
				convertView.setPadding(0, 0, 0, getResources()
						.getDimensionPixelSize(R.dimen.button_padding_3x));
			} else {

				holder.tvLable.setTypeface(Utils
						.getTypeface(context, getTargetLanguageCode(StepsViewController.this)));
				holder.tvLable.setText(StringUtils.getFormattedString(ListItemS
						.getLabel1(item), getTargetLanguageCode(StepsViewController.this)));
				holder.ivFlag.setImageBitmap(getBmFlag2(StepsViewController.this));
				holder.tvLable.setTextColor(Color.BLACK);
				if (ListItemS.getLabelTr(item) != null && ListItemS.getLabelTr(item).length() > 0) {

					holder.tvTrLable.setText(ListItemS.getLabelTr(item));
					holder.tvTrLable.setVisibility(View.VISIBLE);
				} else
					holder.tvTrLable.setVisibility(View.GONE);
				holder.clickableView
						.setBackgroundResource(R.drawable.steps_item_background);
				convertView.setPadding(0, 0, 0, 0);

				if (ListItemS.isRed(item)) {
					holder.lTick.setImageResource(R.drawable.icon_cross);
					holder.lTick.setVisibility(View.VISIBLE);
				} else {
					if (ListItemS.isGreen(item)) {
						holder.lTick.setImageResource(R.drawable.icon_tick);
						holder.lTick.setVisibility(View.VISIBLE);
					} else
						holder.lTick.setVisibility(View.INVISIBLE);
				}
			}

			View.OnClickListener lTickClickLister = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						setIsActionPerformend(StepsViewController.this, true);
						if (position == 0)
							return;
						invokePlayfile(StepsViewController.this, ListItemS.getIndex(item));
						if (getStepsS4listIndex(StepsViewController.this) == position) {
							if (!ListItemS.isGreen(item)) {
								ListItemS.setGreen(item, true);
								notifyDataSetChanged();
							}
							invokeEnableContinueButton(StepsViewController.this);
						} else {
							if (!ListItemS.isRed(item)) {
								ListItemS.setRed(item, true);
								notifyDataSetChanged();
							}
						}
					} catch (Exception e) {
					}
				}
			};
			holder.clickableView.setOnClickListener(lTickClickLister);
			holder.tvLable.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getTextSizeX(StepsViewController.this));
			holder.tvTrLable.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getTextSize03(StepsViewController.this));
			// disable click event for row
			convertView.setOnClickListener(null);
			return convertView;
		}

		public class ViewHolder {
			ImageView lTick;
			TextView tvLable;
			TextView tvTrLable;
			ImageView ivFlag;
			View clickableView;
		}
	}

	public class EfficientAdapterS6 extends BaseAdapter {
		/**
		 * Adapter for S6: each tap plays the sentence, marks the row red while Continue is
		 * disabled, enables Continue once all are red, then opens the pronunciation check with the
		 * lesson file, its URL and the labels.
		 */
		private LayoutInflater mInflater;
		private Context context;

		public EfficientAdapterS6(Context context) {
			mInflater = LayoutInflater.from(context);
			this.context = context;
		}

		public int getCount() {
			if (getItemsStepS6(StepsViewController.this) != null)
				return getItemsStepS6(StepsViewController.this).size();
			else
				return 0;
		}

		@Override
		public Object getItem(int position) {
			if (getItemsStepS6(StepsViewController.this) != null)
				return getItemsStepS6(StepsViewController.this).get(position);
			else
				return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// When convertView is not null, we can reuse it directly, there is
			// no need
			// to re-inflate it. We only inflate a new View when the
			// convertView supplied
			// by ListView is null
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.rd_listview_content_steps_s6, null);

				// Creates a ViewHolder and store references to the children
				// views
				holder = new ViewHolder();

				holder.lTick = convertView.findViewById(R.id.ll_tick);
				holder.tvLable = (TextView) convertView
						.findViewById(R.id.list_label);
				holder.clickableView = convertView
						.findViewById(R.id.clickable_view);
				holder.tvLable.setTypeface(Utils.getTypeface(context,
						getNativeLanguageCode(StepsViewController.this)));
				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the child
				// views.
				holder = (ViewHolder) convertView.getTag();
			}

			// Bind the data efficiently with the holder.
			final ListItemS item = getItemsStepS6(StepsViewController.this).get(position);
			holder.tvLable.setText(StringUtils.getFormattedString(ListItemS
					.getLabel2(item), getNativeLanguageCode(StepsViewController.this)));

			holder.lTick.setVisibility(ListItemS.isRed(item) ? View.VISIBLE : View.INVISIBLE);
			View.OnClickListener lTickClickLister = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						setIsActionPerformend(StepsViewController.this, true);
						invokePlayfile(StepsViewController.this, ListItemS.getIndex(item));
						if (!getButtonContinue(StepsViewController.this).isEnabled()) {
							if (!ListItemS.isRed(item)) {
								ListItemS.setRed(item, true);
								notifyDataSetChanged();
							}
							int allChecked = 0;
							for (int i = 0; i < getItemsStepS6(getController()).size(); i++) {
								if (ListItemS.isRed(getItemsStepS6(getController()).get(i)))
									allChecked++;
							}
							if (allChecked == getItemsStepS6(getController()).size())
								invokeEnableContinueButton(StepsViewController.this);
						}
					} catch (Exception e) {
						// A failure while marking skips the dialog.
						return;
					}
					try {
						// Same file number as playfile uses, so the dialog can play or download
						// it.
						int itemIndex = invokeGetFileIndexConsideringStep(
								StepsViewController.this, ListItemS.getIndex(item));
						CheckPronunciationDialog dialog = new CheckPronunciationDialog(
								getTabRootManager(),
								StepsViewController.this,
								FileUtils.getLocalFile(getActivity(), itemIndex),
								Constants.getLessonFileURL(itemIndex),
								ListItemS.getLabel1(item), ListItemS.getLabelTr(item),
								ListItemS.getLabel2(item), null);
						dialog
								.show();
					} catch (Exception e) {
					}
				}
			};
			holder.clickableView.setOnClickListener(lTickClickLister);
			holder.tvLable.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getTextSizeX(StepsViewController.this));
			// disable click event for row
			convertView.setOnClickListener(null);
			return convertView;
		}

		public class ViewHolder {
			View lTick;
			TextView tvLable;
			View clickableView;
		}

		final StepsViewController getController() {
			return StepsViewController.this;
		}
	}

	public class EfficientAdapterV4 extends BaseAdapter {
		/**
		 * Adapter for V4, built like S4's over ListItemV rows: row 0 shows the native word as the
		 * prompt. A tap plays the word when audio exists and is right when its row is the target
		 * or its target word equals the target's.
		 */
		private LayoutInflater mInflater;
		private Context context;

		public EfficientAdapterV4(Context context) {
			mInflater = LayoutInflater.from(context);
			this.context = context;
		}

		public int getCount() {
			if (getItemsStepV4(StepsViewController.this) != null)
				return getItemsStepV4(StepsViewController.this).size();
			else
				return 0;
		}

		@Override
		public Object getItem(int position) {
			if (getItemsStepV4(StepsViewController.this) != null)
				return getItemsStepV4(StepsViewController.this).get(position);
			else
				return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// When convertView is not null, we can reuse it directly, there is
			// no need
			// to re-inflate it. We only inflate a new View when the
			// convertView supplied
			// by ListView is null
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.rd_listview_content_steps_s4, null);

				// Creates a ViewHolder and store references to the children
				// views
				holder = new ViewHolder();

				holder.lTick = (ImageView) convertView
						.findViewById(R.id.ll_tick);
				holder.ivFlag = (ImageView) convertView
						.findViewById(R.id.iv_flag);
				holder.tvLable = (TextView) convertView
						.findViewById(R.id.list_label);
				holder.tvTrLable = (TextView) convertView
						.findViewById(R.id.list_tr_label);
				holder.clickableView = convertView
						.findViewById(R.id.clickable_view);

				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the TextView
				// and the ImageView.
				holder = (ViewHolder) convertView.getTag();
			}

			// Bind the data efficiently with the holder.
			final ListItemV item = getItemsStepV4(StepsViewController.this).get(position);
			holder.clickableView.setEnabled(!ListItemV.isRed(item));
			if (position == 0) {

				holder.tvLable.setTypeface(getNativeTypeface(StepsViewController.this));
				holder.tvLable.setText(ListItemV.getData(item)[3]);
				holder.tvTrLable.setVisibility(View.GONE);
				holder.ivFlag.setImageBitmap(getBmFlag1(StepsViewController.this));
				holder.clickableView.setEnabled(false);
				holder.tvLable.setTextColor(Color.WHITE);
				holder.clickableView.setBackgroundResource(R.drawable.ui55_bar);
				convertView.setPadding(0, 0, 0, getResources()
						.getDimensionPixelSize(R.dimen.button_padding_3x));
			} else {

				holder.tvLable.setTypeface(getTargetTypeface(StepsViewController.this));
				holder.tvLable.setText(ListItemV.getData(item)[1]);
				// Shown whenever the field is not null, even when empty.
				String trLable = ListItemV.getData(item)[4];
				if (trLable != null) {
					holder.tvTrLable.setText(ListItemV.getData(item)[4]);
					holder.tvTrLable.setVisibility(View.VISIBLE);
				} else
					holder.tvTrLable.setVisibility(View.GONE);
				holder.ivFlag.setImageBitmap(getBmFlag2(StepsViewController.this));
				holder.tvLable.setTextColor(Color.BLACK);
				holder.clickableView.setEnabled(true);
				holder.clickableView
						.setBackgroundResource(R.drawable.steps_item_background);
				convertView.setPadding(0, 0, 0, 0);

				if (ListItemV.isRed(item)) {
					holder.lTick.setImageResource(R.drawable.icon_cross);
					holder.lTick.setVisibility(View.VISIBLE);
				} else {
					if (ListItemV.isGreen(item)) {
						holder.lTick.setImageResource(R.drawable.icon_tick);
						holder.lTick.setVisibility(View.VISIBLE);
					} else
						holder.lTick.setVisibility(View.INVISIBLE);
				}
			}

			View.OnClickListener lTickClickLister = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						if (position == 0)
							return;
						setIsActionPerformend(StepsViewController.this, true);
						if (isAudioAvailable(StepsViewController.this)) {
							Utils.playFile(FileUtils.getFiftyLangFile(
									getActivity(), getTargetLanguageCode(StepsViewController.this),
									String.format(Locale.ENGLISH,
											getTargetSoundFileFormat(StepsViewController.this),
											Integer.parseInt(ListItemV.getData(item)[0]))),
									getActivity(),
									new MediaPlayer.OnCompletionListener() {

										@Override
										public void onCompletion(MediaPlayer mp) {
										}
									});
						}
						// Equal words count as right, so duplicates in the set are not marked
						// wrong.
						if (getStepsV4listIndex(StepsViewController.this) == position
								|| ListItemV.getData(getItemsStepV4(StepsViewController.this)
										.get(getStepsV4listIndex(StepsViewController.this)))[1]
										.equals(ListItemV.getData(item)[1])) {
							if (!ListItemV.isGreen(item)) {
								ListItemV.setGreen(item, true);
								notifyDataSetChanged();
							}
							invokeEnableContinueButton(StepsViewController.this);
						} else {
							if (!ListItemV.isRed(item)) {
								ListItemV.setRed(item, true);
								notifyDataSetChanged();
							}
						}
					} catch (Exception e) {
					}
				}
			};
			holder.clickableView.setOnClickListener(lTickClickLister);
			holder.tvLable.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getTextSizeX(StepsViewController.this));
			holder.tvTrLable.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getTextSize03(StepsViewController.this));
			// disable click event for row
			convertView.setOnClickListener(null);
			return convertView;
		}

		public class ViewHolder {
			ImageView lTick;
			TextView tvLable;
			TextView tvTrLable;
			ImageView ivFlag;
			View clickableView;
		}
	}

	/**
	 * Accessors through which the listeners and adapters reach this controller's fields and
	 * methods.
	 */
	private static EfficientAdapterS1 getAdapStepsS1(StepsViewController c) { return c.adapStepsS1; }
	private static Bitmap getBmFlag1(StepsViewController c) { return c.bmFlag1; }
	private static Bitmap getBmFlag2(StepsViewController c) { return c.bmFlag2; }
	private String getCorrectStringS7() { return getCorrectStringS7(this); }
	private int getCurrentLesson() { return currentLesson; }
	private static int getCurrentLesson(StepsViewController c) { return c.currentLesson; }
	private int getCurrentStep() { return currentStep; }
	private static int getCurrentStep(StepsViewController c) { return c.currentStep; }
	private static ImageButton getIbPlayS5(StepsViewController c) { return c.ibPlayS5; }
	private static ImageButton getIbPlayV3(StepsViewController c) { return c.ibPlayV3; }
	private int getImageDimen() { return imageDimen; }
	private static List<ListItemS> getItemsStepS4(StepsViewController c) { return c.itemsStepS4; }
	private static List<ListItemS> getItemsStepS6(StepsViewController c) { return c.itemsStepS6; }
	private static List<ListItemV> getItemsStepV1(StepsViewController c) { return c.itemsStepV1; }
	private static List<ListItemV> getItemsStepV4(StepsViewController c) { return c.itemsStepV4; }
	private static ImageView getIvIndicator1S5(StepsViewController c) { return c.ivIndicator1S5; }
	private static ImageView getIvIndicator2S5(StepsViewController c) { return c.ivIndicator2S5; }
	private static ImageView getIvIndicator3S5(StepsViewController c) { return c.ivIndicator3S5; }
	private static ImageView getIvTick1V5(StepsViewController c) { return c.ivTick1V5; }
	private static ImageView getIvTick1V6(StepsViewController c) { return c.ivTick1V6; }
	private static ImageView getIvTick2V5(StepsViewController c) { return c.ivTick2V5; }
	private static ImageView getIvTick2V6(StepsViewController c) { return c.ivTick2V6; }
	/**
	 * getLabelTextSize and getTextSizeX both return textSizeX; getTranslationTextSize and
	 * getTextSize03 both return textSize0.
	 */
	private static float getLabelTextSize(StepsViewController c) { return c.textSizeX; }
	private static String getNativeLanguageCode(StepsViewController c) { return c.nativeLanguageCode; }
	private static Typeface getNativeTypeface(StepsViewController c) { return c.nativeTypeface; }
	private String getOriginalTargetText() { return originalTargetTextV8; }
	private static int getSkipCount(StepsViewController c) { return c.skipCount; }
	private static int getStepsS2actualIndex(StepsViewController c) { return c.stepsS2actualIndex; }
	private static int getStepsS2listIndex(StepsViewController c) { return c.stepsS2listIndex; }
	private static int getStepsS4listIndex(StepsViewController c) { return c.stepsS4listIndex; }
	private static int getStepsS5currentIndex(StepsViewController c) { return c.stepsS5currentInedx; }
	private static int getStepsV3currentIndex(StepsViewController c) { return c.stepsV3currentInedx; }
	private static int getStepsV4listIndex(StepsViewController c) { return c.stepsV4listIndex; }
	private String[] getStringsS8() { return stringsS8; }
	private static String getTargetLanguageCode(StepsViewController c) { return c.targetLanguageCode; }
	private static String getTargetSoundFileFormat(StepsViewController c) { return c.targetSoundFileFormat; }
	private static Typeface getTargetTypeface(StepsViewController c) { return c.targetTypeface; }
	private static float getTextSize03(StepsViewController c) { return c.textSize0; }
	private static float getTextSizeButtonDefault4(StepsViewController c) { return c.textSizeButtonDefault; }
	private static float getTextSizeX(StepsViewController c) { return c.textSizeX; }
	private static float getTranslationTextSize(StepsViewController c) { return c.textSize0; }
	private static View getVSemi2V6(StepsViewController c) { return c.vSemi2V6; }
	private static View getVSemi3V6(StepsViewController c) { return c.vSemi3V6; }
	private int getVocabularyStepIndex(int step) { return getVocabularyIndex(step); }
	private static void invokeContinueButtonTapped(StepsViewController c) { c.continueButtonTapped(); }
	private static void invokeDecideSentensesOrVocabulary(StepsViewController c) { c.decideSentensesOrVocabulary(); }
	private void invokeDisableContinueButton() throws Exception { disableContinueButton(); }
	private static void invokeDisableContinueButton(StepsViewController c) throws Exception { c.disableContinueButton(); }
	private void invokeEnableContinueButton() throws Exception { enableContinueButton(); }
	private static void invokeEnableContinueButton(StepsViewController c) throws Exception { c.enableContinueButton(); }
	private static int invokeGetFileIndexConsideringStep(StepsViewController c, int offset) { return c.getFileIndexConsideringStep(offset); }
	private static int invokeGetSentenceIndex(StepsViewController c, int step) { return c.getSentenceIndex(step); }
	private static void invokePlayfile(StepsViewController c, int index) { c.playfile(index); }
	private static void invokeShowDeleteProgressOptions(StepsViewController c) { c.showDeleteProgressOptions(); }
	private static void invokeShowGoToLessonNumberPopup(StepsViewController c) { c.showGoToLessonNumberPopup(); }
	private static void invokeShowRegisterPopup(StepsViewController c) { c.showRegisterPopup(); }
	private static void invokeShowRegisterPopupIfRequired(StepsViewController c) { c.showRegisterPopupIfRequired(); }
	private boolean isAudioAvailable() { return isAudioAvailable(this); }
	private void setIsActionPerformend(boolean value) { isActionPerformend = value; }
	private static void setIsActionPerformend(StepsViewController c, boolean value) { c.isActionPerformend = value; }
	private static void setIsPlaying(StepsViewController c, boolean value) { c.isPlaying = value; }
	private static void setIsStepsS2Listened(StepsViewController c, boolean value) { c.isStepsS2Listened = value; }
	private static void setShowPurOrRegDialog(StepsViewController c, boolean value) { c.showPurOrRegDialog = value; }
	private void setSkipCount(int value) { skipCount = value; }
	private static void setSkipCount(StepsViewController c, int value) { c.skipCount = value; }
	private static void setStepsS5currentIndex(StepsViewController c, int value) { c.stepsS5currentInedx = value; }
	private static void setTestDataS7(StepsViewController c, List<String[]> value) { c.testDataS7 = value; }
}
