package mobi.telrovo.viewcontrollers;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import com.custom.tab.AbstractViewController;
import java.util.ArrayList;
import java.util.List;

import mobi.telrovo.fiftylanguages.AudioListener;

/**
 * Acts as a tab view controller through AbstractViewController and also receives audio callbacks
 * through AudioListener.
 */
public class StepsViewController extends AbstractViewController implements AudioListener {

	/**
	 * Holds exactly ten fixed entries, so any index read from it must lie between 0 and 9 or the
	 * lookup throws.
	 */
	private static final boolean[] STEPS_SENTENCES = { true, false, true, false, true, true, false, true, false, true };
	
	//flags
	private ImageView ivFlag1;
	private ImageView ivFlag2;
	private int currentLesson;
	private int currentStep;
	private ViewFlipper viewFlipperSteps;

	// Language variables
	private String targetLanguageCode;
	private String nativeLanguageCode;
	
	//textSize
	private float textSizeButtonDefault;
	private boolean isTargetLanguageRightToLeft;
	private float textSize4;
	private float textSize3;
	private float textSize1;
	private float textSize0;
	private float textSizeX;

	private float stepsPaddingHori;
	private float stepsPaddingVer;

	private TextView tvStepsInst1;
	private float buttonTextSizeS7;
	private View containerAllTopItems;
	private boolean isAudioAvailable;
	private Button buttonContinue;
	
	/**
	 * Until set, this and the other boolean flags hold Java's default of false.
	 */
	private boolean isPlaying;
	private String targetSoundFileFormat;
	private int imageDimen;
	/**
	 * Each of these bitmaps stays null until one is assigned, so code that draws them must check
	 * for null first.
	 */
	private Bitmap bmIndicatorBlue, bmIndicatorWhite, bmFlag1, bmFlag2;

	
	

	//Views
	private ProgressBar progressBar;
	private TextView titleTextView;
	private TextView tvStepsCircle;
	private View mainViewContainer;
	private View mainView;

	private boolean isActionPerformend;
	
	private RelativeLayout relativeLayoutS7;

	//Step 7 
	private String[] buttonLabelsS7;
	private ImageView ivFlag1S7;
	private ImageView ivFlag2S7;
	private TextView tvTopS7;
	private TextView tvBottomS7;
	private String modifiedTargetTextS7;
	private float spaceVerticalS7;
	private float spaceHorizontalS7;
	private float marginMiddelLayoutS7;
	private String originalTargetTextS7;
	private String correctStringS7;
	private List<String[]> testDataS7;
	
	//Step 8 
	private RelativeLayout relativeLayout1S8;
	private RelativeLayout relativeLayout2S8;
	private TextView tvTopS8;
	private ImageView ivFlag1S8;
	private ImageView ivFlag2S8;
	private String[] stringsS8;
	private int currentIndexS8;
	

	
	// Step 9

	private TextView tvBottomS9;
	private TextView tvTransliterationS9;
	private RelativeLayout relativeLayoutS9;
	private TextView tvTopS9;
	private ImageView ivFlag1S9;
	private ImageView ivFlag2S9;
	private String originalTargetTextS9;
	private int[] charReplacingPositionsS9;
	private int currentCursorPositionS9;
	
	// Vocab 8
	private TextView tvBottomV8;
	private ImageView ivFlagV8;
	private ImageView ivV8;
	private RelativeLayout relativeLayoutV8;
	private int[] charReplacingPositionsV8;
	private String originalTargetTextV8;

	
	private int currentCursorPositionV8;
	
	

	private RelativeLayout rl1V1;
	private RelativeLayout rl2V1;
	private RelativeLayout rl3V1;
	private RelativeLayout rl4V1;
	private RelativeLayout rl1V2;
	private RelativeLayout rl2V2;
	private RelativeLayout rl3V2;
	private RelativeLayout rl4V2;
	
	private ImageView iv1V1, iv2V1, iv3V1, iv4V1;
	private TextView tv11V1, tv21V1, tv31V1, tv41V1;
	private TextView tv12V1, tv22V1, tv32V1, tv42V1;
	private TextView tv13V1, tv23V1, tv33V1, tv43V1;
	private TextView tvTopV2, tv11V2, tv21V2, tv31V2, tv41V2;

	private ImageView iv1V2, iv2V2, iv3V2, iv4V2;
	
	// Vocab 5
	private RelativeLayout rl1V5;
	private RelativeLayout rl2V5;
	private RelativeLayout rl3V5;
	private RelativeLayout rl4V5;
	private TextView tv12V5, tv22V5, tv32V5, tv42V5;
	private ImageView iv1V5, iv2V5, iv3V5, iv4V5;
	
	// Vocab 6
	private RelativeLayout rl1V6;
	private RelativeLayout rl2V6;
	private RelativeLayout rl3V6;
	private RelativeLayout rl4V6;
	private TextView tvTopV6;
	private ImageView iv1V6, iv2V6, iv3V6, iv4V6;

	private ImageView ivTick1V1, ivTick2V1, ivTick3V1, ivTick4V1;
	//Vocab 5
	private ImageView ivRec1V5,ivRec2V5, ivRec3V5, ivRec4V5;

	private ImageView ivTick1V2,ivTick2V2, ivTick3V2, ivTick4V2;
	
	private ImageView ivTick1V5, ivTick2V5, ivTick3V5, ivTick4V5;
	private ImageView ivTick1V6, ivTick2V6, ivTick3V6, ivTick4V6;
	private ImageView ivTick1V7, ivTick2V7, ivTick3V7, ivTick4V7;

	
	
	// Vocab 7
	private TextView tv1V7, tv2V7, tv3V7, tv4V7;
	
	private ImageView iv1V7, iv2V7, iv3V7, iv4V7;

	
	//Step 1
	private ListView lvStepsS1;
	private EfficientAdapterS1 adapStepsS1;
	/**
	 * Created along with the controller, so this list starts empty rather than null and can be
	 * filled before its adapter is assigned.
	 */
	private List<ListItemS> itemsStepS1 = new ArrayList<ListItemS>();
	
	//Step 2
	private List<ListItemS> itemsStepS2 = new ArrayList<ListItemS>();
	private ListView lvStepsS2;
	private ImageButton ibPlayS2;
	private EfficientAdapterS2 adapStepsS2;
	private boolean isStepsS2Listened;
	private int stepsS2actualIndex;
	private int stepsS2listIndex;

	
	
	
	//Step 3
	private List<ListItemS> itemsStepS3 = new ArrayList<ListItemS>();
	private ListView lvStepsS3;
	private EfficientAdapterS3 adapStepsS3;
	
	//Step 4
	private List<ListItemS> itemsStepS4 = new ArrayList<ListItemS>();
	private ListView lvStepsS4;
	private EfficientAdapterS4 adapStepsS4;
	private int stepsS4listIndex;
	
	//Step 5
	private int stepsS5currentInedx;
	private ImageButton ibPlayS5;
	private ImageView ivIndicator1S5;
	private ImageView ivIndicator2S5;
	private ImageView ivIndicator3S5;
	
	//Step 6
	private List<ListItemS> itemsStepS6 = new ArrayList<ListItemS>();
	private ListView lvStepsS6;
	private EfficientAdapterS6 adapStepsS6;
	
	private int stepsV7currentInedx;
	private boolean isStepsV7Listened;
	
	//Vocab 1
	private List<ListItemV> itemsStepV1 = new ArrayList<ListItemV>();
	
	//Vocab 2
	private int currentIndexV2;
	
	//Vocab 3
	private int stepsV3currentInedx;
	private ImageButton ibPlayV3;
	private ImageView ivIndicator1V3;
	private ImageView ivIndicator2V3;
	private ImageView ivIndicator3V3;
	private ImageView ivIndicator4V3;
	
	//Vocab 4
	private ListView lvStepsV4;
	/**
	 * Built along with the controller like the step lists, so it starts empty rather than null.
	 */
	private List<ListItemV> itemsStepV4 = new ArrayList<ListItemV>();
	private EfficientAdapterV4 adapStepsV4;
	private int stepsV4listIndex;
	
	
	//Vocab 6
	private int currentIndexV6;

	private Typeface targetTypeface;
	private Typeface nativeTypeface;

	/**
	 * Until assigned, this and the other int counters and indexes hold Java's default of 0.
	 */
	private int skipCount;







	private View vSemi1V2;







	private View vSemi2V2;







	private View vSemi3V2;







	private View vSemi4V2;

	private View vSemi1V6;
	private View vSemi2V6;
	private View vSemi3V6;
	private View vSemi4V6;

	private View vSemi1V7;
	private View vSemi2V7;
	private View vSemi3V7;
	private View vSemi4V7;







	private RelativeLayout rl1V7;







	private RelativeLayout rl2V7;







	private RelativeLayout rl3V7;







	private RelativeLayout rl4V7;







	private ImageButton ibPlayV7;







	private boolean showPurOrRegDialog;







	private ImageView ivFlagV2;







	private ImageView ivFlagV6;
}
