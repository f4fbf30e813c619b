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

public class PlacementTestViewController extends AbstractViewController implements AudioListener {
	
	/**
	 * Ten flags, read by position; any index outside 0 to 9 throws ArrayIndexOutOfBoundsException.
	 */
	private static final boolean[] STEPS_SENTENCES = new boolean[] { true, false, true, false, true, true, false, true, false, true };
	
	/**
	 * Non-static inner class, so every item keeps a reference to its enclosing controller and can
	 * only be created from one.
	 */
	public class ListItemV {
		private int index;
		private String[] data;
		private boolean isChecked;
		private boolean isRed;
		private boolean isGreen;
		public ListItemV(final int index, final String[] data, final boolean isChecked, final boolean isRed, final boolean isGreen) {
			this.index = index;
			// Keeps the caller's array itself, not a copy, so later writes to that array show up
			// through getData.
			this.data = data;
			this.isChecked = isChecked;
			this.isRed = isRed;
			this.isGreen = isGreen;
		}
		
		/**
		 * Hands back the stored array itself, so callers that modify it change the item. A null
		 * item throws NullPointerException.
		 */
		public static String[] getData(final ListItemV item) {
			return item.data;
		}
	}
	
	private Typeface targetTypeface;
	private Typeface nativeTypeface;
	private View mainView;
	private View mainViewContainer;
	
	private boolean isPlaying;
	private String originalTargetTextS9;
	private int[] charReplacingPositionsS9;
	private int currentCursorPositionS9;
	private int testCount;
	private int correctCount;
	private int wrongCount;
	private int totlaWrongCount;
	private int totalCorrectCount;
	private int currentIndexV6;
	
	private TextView tvTopS9;
	private TextView tvBottomS9;
	private TextView tvTransliterationS9;
	
	private ListView lvStepsS4;
	private RelativeLayout rl1V7;
	private RelativeLayout rl2V7;
	private RelativeLayout rl3V7;
	private RelativeLayout rl4V7;
	private String correctStringS7;
	/**
	 * Starts false, the same as the field default. Declared explicitly alongside
	 * isStepsV7Listened.
	 */
	private boolean isAnswered = false;
	private TextView tv1V7;
	private TextView tv2V7;
	private TextView tv3V7;
	private TextView tv4V7;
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
	private RelativeLayout relativeLayoutV8;
	private RelativeLayout relativeLayout1S8;
	private RelativeLayout relativeLayout2S8;
	private TextView tvTopS8;
	private ImageView ivFlag1S8;
	private ImageView ivFlag2S8;
	private Button buttonCancelTestUpdate;
	private ImageView ivFlagV8;
	private TextView tvBottomV8;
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
	private boolean isAudioAvailable;
	private ImageView ivFlag1S9;
	private ImageView ivFlag2S9;
	private ViewFlipper viewFlipperSteps;
	
	private boolean isStepsV7Listened = false;
	private int stepsV7currentInedx;
	private ImageView ivV8;
	private int currentCursorPositionV8;
	private String originalTargetTextV8;
	private int[] charReplacingPositionsV8;
	private int currentIndexS8;
	private String[] stringsS8;
	private String[] buttonLabelsS7;
	private List<String[]> testDataS7;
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
	private int stepsS4listIndex;
	
	/**
	 * All four lists start empty rather than null. Code that only adds to them needs no null check
	 * unless a field is later reassigned.
	 */
	private List<ListItemS> itemsStepS = new ArrayList<>();
	private List<ListItemS> itemsStepS4 = new ArrayList<>();
	private List<ListItemV> itemsStepV = new ArrayList<>();
	private List<ListItemV> itemsStepV1 = new ArrayList<>();
	
	private String nativeLanguageCode;
	private String targetLanguageCode;
	private String targetSoundFileFormat;
	private boolean isTargetLanguageRightToLeft;
	private float spaceHorizontalS7, spaceVerticalS7;
	
	private int imageDimen;
	private float textSize0;
	private float textSize1;
	private float textSize3;
	private float textSize4;
	private float textSize5;
	
	private float stepsPaddingHori;
	private float stepsPaddingVer;
	private float buttonTextSizeS7;
	private Button buttonFalse;
	private String modifiedTargetTextS7;
	private String originalTargetTextS7;
	private boolean isActionPerformend;
	private Button buttonContinue;
	private float marginMiddelLayoutS7;
	
	private ProgressBar progressBar;
	private ImageView ivFlag1;
	private ImageView ivFlag2;
	private Bitmap bmFlag1;
	private Bitmap bmFlag2;
	private View layoutStepCircle;
	private TextView tvStepsCircle;
	private TextView tvStepsInst1;
	private View containerAllTopItems;
}
