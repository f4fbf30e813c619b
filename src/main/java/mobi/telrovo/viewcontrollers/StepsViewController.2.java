package mobi.telrovo.viewcontrollers;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.utils.Constants;
import com.android.utils.DialogUtils;
import com.android.utils.FileUtils;
import com.android.utils.ImageUtils;
import com.android.utils.Snail;
import com.android.utils.Utils;
import com.custom.tab.AbstractTabRootManager;
import com.custom.tab.AbstractViewController;
import java.util.Arrays;
import java.util.Locale;

import mobi.telrovo.fiftylanguages.AudioListener;
import mobi.telrovo.fiftylanguages.R;

/**
 * Steps screen built on rd_steps. All setup runs in the constructor: view lookups, fonts and
 * sizes, flags, play buttons and the menu.
 */
public class StepsViewController extends AbstractViewController implements AudioListener {
	
	private ImageView ivIndicator1S5, ivIndicator2S5, ivIndicator3S5;
	private ImageView ivIndicator1V3, ivIndicator2V3, ivIndicator3V3, ivIndicator4V3;
	
	private String targetLanguageCode;
	private String nativeLanguageCode;
	
	private ViewFlipper viewFlipperSteps;
	private Button buttonContinue;
	private TextView tvStepsCircle, tvStepsInst1;
	private TextView titleTextView;
		
	private float textSize0;
	private float textSize1;
	private float textSize3;
	
	private float textSize4;
	private float textSizeX;
	
	private float textSizeButtonDefault;
	private float buttonTextSizeS7;
	
	
	private TextView tvTopS7, tvBottomS7;
	private RelativeLayout relativeLayoutS7;
	private ImageView ivFlag1S7, ivFlag2S7;
	private ImageView ivTick1V7;
	private ImageView ivFlagV8;
		
	private RelativeLayout relativeLayout1S8, relativeLayout2S8;
	private TextView tvTopS8;
	private ImageView ivFlag1S8, ivFlag2S8;
	
	
	private TextView tvBottomS9, tvTransliterationS9;
	private RelativeLayout relativeLayoutS9;
	private TextView tvTopS9;
	private ImageView ivFlag1S9, ivFlag2S9;
		
	private TextView tvBottomV8;
	private RelativeLayout relativeLayoutV8;
	
	private RelativeLayout rl1V1, rl2V1, rl3V1, rl4V1;
	private RelativeLayout rl1V2, rl2V2, rl3V2, rl4V2;
	private RelativeLayout rl1V5, rl2V5, rl3V5, rl4V5;
	private RelativeLayout rl1V6, rl2V6, rl3V6, rl4V6;
	private RelativeLayout rl1V7, rl2V7, rl3V7, rl4V7;
	
	private TextView tv11V1, tv12V1, tv13V1;
	private TextView tv21V1, tv22V1, tv23V1;
	private TextView tv31V1, tv32V1, tv33V1;
	private TextView tv41V1, tv42V1, tv43V1;
	
	private TextView tvTopV2;
	private TextView tv11V2, tv21V2, tv31V2, tv41V2;
	
	private TextView tv12V5, tv22V5, tv32V5, tv42V5;
	
	private TextView tv1V7, tv2V7, tv3V7, tv4V7;
	private TextView tvTopV6;
	
	private ImageView iv1V1, iv2V1, iv3V1, iv4V1;
	private ImageView iv1V2, iv2V2, iv3V2, iv4V2;
	
	private ImageView iv1V5, iv2V5, iv3V5, iv4V5;
	
	private ImageView iv1V6, iv2V6, iv3V6, iv4V6;
	
	private ImageView iv1V7, iv2V7, iv3V7, iv4V7;
	
	private ImageView ivV8;
	
	private boolean showPurOrRegDialog;

	private ImageView ivTick1V1, ivTick2V1, ivTick3V1, ivTick4V1;
	private ImageView ivRec1V5, ivRec2V5, ivRec3V5, ivRec4V5;
	private ImageView ivTick1V2, ivTick2V2, ivTick3V2, ivTick4V2;
	private ImageView ivTick1V5, ivTick2V5, ivTick3V5, ivTick4V5;
	private ImageView ivTick1V6, ivTick2V6, ivTick3V6, ivTick4V6;
	
	private int currentLesson;
	private int currentStep;
	
	private View mainView, mainViewContainer;
	private ProgressBar progressBar;
	private ImageView ivFlag1, ivFlag2;
	
	private String targetSoundFileFormat;
	private boolean isTargetLanguageRightToLeft;
	private boolean isAudioAvailable;
	
	private int imageDimen;
	
	public StepsViewController(AbstractTabRootManager parent) {
		
		super(parent, R.layout.rd_steps);
		
		try {
			
			// The screen is locked to portrait before any views are measured.
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			
			targetLanguageCode = Utils.getLearingLanguageCode();
			nativeLanguageCode = Utils.getUserNativeLanguageCode();
			
			
			// Multiplying before dividing keeps precision in integer math: 101 px gives 151,
			// whereas dividing first would give 150.
			imageDimen = (getActivity().getResources().getDimensionPixelSize(R.dimen.grid_image_width) * 3) /2;
			
			showPurOrRegDialog = false;
			
			// Format string for vocabulary audio file names. %04d zero-pads to at least four
			// digits, so 12345 still gives five.
			targetSoundFileFormat = targetLanguageCode + "vocab_%04d.mp3";		
			
			// Exact, case-sensitive matches against upper-case codes. A lower-case code would
			// count as left-to-right.
			isTargetLanguageRightToLeft = "AR".equals(targetLanguageCode) ||  
											"FA".equals(targetLanguageCode) ||  
											"UR".equals(targetLanguageCode) ||  
											"HE".equals(targetLanguageCode);
			
			isAudioAvailable = Arrays.asList(Constants.VOCABULARY_AUDIOS).contains(targetLanguageCode);
			
			// Progress values are 0-based and default to 0 when nothing is stored.
			currentLesson = getSharedPreferences().getInt(Constants.KEY_LESSON_PROGRESS, 0);
			currentStep = getSharedPreferences().getInt(Constants.KEY_STEPS_PROGRESS, 0);
			
			
			// Keep the highest reached lesson and step up to date
			int maxLesson = getSharedPreferences().getInt(Constants.KEY_LESSON_PROGRESS_MAX, 0);
			// The stored maxima are only ever raised, never lowered. The step maximum is compared
			// only while the current lesson is at or beyond the highest lesson reached.
			if (currentLesson >= maxLesson) {
				
				if (currentLesson > maxLesson) {
					// commit() writes synchronously, so the new maximum is stored before the
					// menu's lesson count reads it.
					getSharedPreferences().edit().putInt(Constants.KEY_LESSON_PROGRESS_MAX, currentLesson).commit();
				}
				
				int maxStep = getSharedPreferences().getInt(Constants.KEY_STEPS_PROGRESS_MAX, 0);
				if (currentStep > maxStep) {
					getSharedPreferences().edit().putInt(Constants.KEY_STEPS_PROGRESS_MAX, currentStep).commit();
				}
			}
			
			
			textSize0 = getActivity().getTextSize0();
			textSize1 = getActivity().getTextSize1();
			textSize3 = getActivity().getTextSize3();
			textSize4 = getActivity().getTextSize4();
			
			textSizeX = getActivity().getTextSize3();
			
			textSizeButtonDefault = getActivity().getTextSizeButtonDefault();
			
			// Final because the menu listener below captures it to size its buttons.
			final float factor = getActivity().getOtherTextFontSizeFactor();
			float targetLangFactor = getActivity().getLearningLangFontSizeFactor();
			
			textSize0 *= factor;
			textSize1 *= factor;
			textSize3 *= factor;
			textSize4 *= factor;
			
			textSizeX = factor * textSizeX;
			
			getActivity().getResources().getDimension(R.dimen.text_size_3);
			
			// This line must follow the scaling above, so the button text carries both factors.
			// For example, 40 px × 1.25 × 1.5 gives 75 px.
			buttonTextSizeS7 = textSize3 * targetLangFactor;
					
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
			
			// Without the progress bar, the flipper is stretched to the parent's bottom. addRule
			// changes the existing params, and setLayoutParams reapplies them so layout runs
			// again.
			if (!getResources().getBoolean(R.bool.show_steps_progressbar)) {
				
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewFlipperSteps.getLayoutParams();
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				viewFlipperSteps.setLayoutParams(params);
				
				// bottom_layout is raised within its parent's drawing order, so it is drawn above
				// views it now overlaps.
				findViewById(R.id.bottom_layout).bringToFront();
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
			
			tvBottomV8 = (TextView) findViewById(R.id.bottom_text_view_v8);
			ivFlagV8 = (ImageView) findViewById(R.id.iv_flag_v8);
			
			relativeLayoutV8 = (RelativeLayout) findViewById(R.id.relative_layout_v8);
			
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
						
			// Sizes are applied in pixel units because the stored values are already pixels after
			// scaling.
			titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3);
			
			targetTypeface = Utils.getTypeface(getActivity(), targetLanguageCode);
			nativeTypeface = Utils.getTypeface(getActivity(), nativeLanguageCode);
			
			tvStepsInst1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize4);
			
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
						
			progressBar.setMax(1000);
			// Each lesson is worth 10 units on a 1000-unit bar, so lesson 12, step 3 shows 123.
			// Positions stay distinct only while the step is below 10, and from lesson 100 on the
			// value reaches the maximum.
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
						
			if (!Utils.isSentenceAudioAvailable()) {
				
				// INVISIBLE rather than GONE, so the buttons still take up their space and the
				// surrounding layout does not shift.
				ibPlayS2.setVisibility(View.INVISIBLE);
				ibPlayS5.setVisibility(View.INVISIBLE);
				ibPlayV3.setVisibility(View.INVISIBLE);
				ibPlayV7.setVisibility(View.INVISIBLE);
			}
						
			Snail.attach(ibPlayS2);
			Snail.attach(ibPlayV7);
			
			Snail.attach(ibPlayS5, new Runnable() {
				
				@Override
				public void run() {
					
					// Index 0 triggers the play button's own click handler. Any other index
					// replays the entry before it, so index 3 replays entry 2.
					if (getStepsS5currentIndex(StepsViewController.this) == 0) {						
						getIbPlayS5(StepsViewController.this).callOnClick();
						
					} else {
						
						invokePlayfile(StepsViewController.this, getStepsS5currentIndex(StepsViewController.this) - 1);
					}
				}
			});
			
						
			Snail.attach(ibPlayV3, new Runnable() {
				
				@Override
				public void run() {
					
					if (getStepsV3currentIndex(StepsViewController.this) == 0) {
						getIbPlayV3(StepsViewController.this).callOnClick();
						
					} else if (isAudioAvailable(StepsViewController.this)) {
						
						// The first data field of the entry at index - 1 becomes the file number,
						// so 7 with code DE gives "DEvocab_0007.mp3". Locale.ENGLISH keeps the
						// digits ASCII on any device locale. A non-numeric field throws
						// NumberFormatException out of this runnable. When audio is unavailable
						// and the index is above 0, nothing plays.
						Utils.playFile(FileUtils.getFiftyLangFile(getActivity(), getTargetLanguageCode(StepsViewController.this), String.format(Locale.ENGLISH, getTargetSoundFileFormat(StepsViewController.this), Integer.parseInt(ListItemV.getData((ListItemV) getItemsStepV1(StepsViewController.this).get(getStepsV3currentIndex(StepsViewController.this) - 1))[0]))), getActivity(), null);						
					}
					
				}
			});						
			
					
			int textSize = getResources().getDimensionPixelSize(R.dimen.text_size_1);		
												
			Bitmap tempBitmap = getBitmapFromResourceID(getResourceID(nativeLanguageCode.toLowerCase()));
			// Flags are scaled to a height of text_size_1 with their aspect ratio kept. A 120x80
			// flag at 30 px becomes 45x30. Multiplying before dividing avoids integer truncation
			// to 0 or 1.
			bmFlag1 = Bitmap.createScaledBitmap(tempBitmap, textSize * tempBitmap.getWidth() / tempBitmap.getHeight(), textSize, false);
			
			tempBitmap = getBitmapFromResourceID(getResourceID(targetLanguageCode.toLowerCase()));			
			bmFlag2 = Bitmap.createScaledBitmap(tempBitmap, textSize * tempBitmap.getWidth() / tempBitmap.getHeight(), textSize, false);
			
			ivFlag1.setImageBitmap(bmFlag1);
			ivFlag2.setImageBitmap(bmFlag2);
			
			// bmFlag1 is the native-language flag and bmFlag2 the target-language one. The same
			// bitmap instances are shared by every ImageView below.
			ivFlag1S7.setImageBitmap(bmFlag1);
		    ivFlag2S7.setImageBitmap(bmFlag2);
			
			ivFlag1S8.setImageBitmap(bmFlag1);
			ivFlag2S8.setImageBitmap(bmFlag2);
			
			ivFlag1S9.setImageBitmap(bmFlag1);
			ivFlag2S9.setImageBitmap(bmFlag2);
			
			ivFlagV2.setImageBitmap(bmFlag1);
			ivFlagV6.setImageBitmap(bmFlag2);
			
			ivFlagV8.setImageBitmap(bmFlag2);
													
			tempBitmap = getBitmapFromResourceID(R.drawable.indicator_blue);
			// Indicators are square, text_size_1 on each side.
			bmIndicatorBlue = Bitmap.createScaledBitmap(tempBitmap, textSize, textSize, false);
			
			tempBitmap = getBitmapFromResourceID(R.drawable.indicator_white);
			bmIndicatorWhite = Bitmap.createScaledBitmap(tempBitmap, textSize, textSize, false);
						
			// Lesson and step are stored 0-based and shown 1-based.
			titleTextView.setText(getActivity().getString(R.string.step_title, currentLesson + 1, currentStep + 1));
						
			buttonContinue.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					invokeContinueButtonTapped(StepsViewController.this);					
				}
			});
			
			
			// Icon side is 1.5 × text_size_2, truncated by the int cast: 24 px gives 36 and 25 px
			// gives 37.
			int size = (int) (1.5f * getActivity().getResources().getDimensionPixelSize(R.dimen.text_size_2));
			Bitmap bitmap = ImageUtils.getResizeImage(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.icon_save_language), size, size);
			buttonContinue.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), bitmap), null, null, null);
									
			spaceHorizontalS7 = getResources().getDimensionPixelSize(R.dimen.button_padding_left);
			stepsPaddingHori = 3 * spaceHorizontalS7;
			stepsPaddingVer = 3.2f * getResources().getDimensionPixelSize(R.dimen.button_padding_top);
			// 1/2f is the float 0.5. Written as 1/2 it would be integer division and give 0. With
			// a 10 px padding this gives 5.0 here and 30 for stepsPaddingHori.
			spaceVerticalS7 = 1/2f * spaceHorizontalS7;
			marginMiddelLayoutS7 = spaceHorizontalS7;
			
			findViewById(R.id.button_menu).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					final Dialog dialog = new Dialog(getActivity());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);			
					dialog.setContentView(LayoutInflater.from(getActivity()).inflate(R.layout.rd_popup_main_menu, null));
					
					// A full-screen window with a transparent background makes the dialog an
					// overlay. Only visible_container is drawn as a panel.
					dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);		
					dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
					dialog.setCancelable(true);
					
					View mainContainer = dialog.findViewById(R.id.main_container);
					View visibleContainer = dialog.findViewById(R.id.visible_container);			
					
					Button buttonRef = (Button) dialog.findViewById(R.id.button_ref);
					Button buttonDeleteProgress = (Button) dialog.findViewById(R.id.button_delete_progress);
					Button buttonGoToLessonNo = (Button) dialog.findViewById(R.id.button_go_to_lesson_no);
					Button buttonShowInstruction = (Button) dialog.findViewById(R.id.button_show_instruction);
					
					boolean showStepsInstruction = getSharedPreferences().getBoolean(Constants.KEY_SHOW_STEPS_INSTRUCTION, true);
					
					// The option appears only while step instructions are switched off, and the
					// default true keeps it hidden.
					buttonShowInstruction.setVisibility(showStepsInstruction? View.GONE : View.VISIBLE);					
					
					// The maximum lesson is stored 0-based, so a stored 0 means one lesson reached
					// and the go-to option stays hidden.
					int numberOfLessons = getSharedPreferences().getInt(Constants.KEY_LESSON_PROGRESS_MAX, 0) + 1;
					
					if (numberOfLessons > 1) {
						
						buttonGoToLessonNo.setVisibility(View.VISIBLE);
						buttonGoToLessonNo.setText(String.format(Locale.ENGLISH, getString(R.string.enter_a_number_from_1_to_x), numberOfLessons));
					
					} else {
						
						buttonGoToLessonNo.setVisibility(View.GONE);
					}
					
					Button buttonNext = (Button) dialog.findViewById(R.id.button_next);
					// Next is offered only while fewer than two skips are counted, and each use
					// adds one.
					buttonNext.setVisibility(getSkipCount(StepsViewController.this) < 2 ? View.VISIBLE : View.GONE);					
					buttonNext.setOnClickListener(new OnClickListener() {						
						@Override
						public void onClick(View v) {
							
							try {
								
								// The count is raised before continuing. The first skip in the
								// activity shows the limit message once and continues only after
								// that alert is dismissed.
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
								
								// The preference is stored first, so instructions stay enabled
								// even if showing the message throws.
								getSharedPreferences().edit().putBoolean(Constants.KEY_SHOW_STEPS_INSTRUCTION, true).commit();
								
								dialog.dismiss();
								
								int currentIndex = getViewFlipperSteps(StepsViewController.this).getDisplayedChild();
								
								// the first nine pages map to one set of instructions, the rest to the other
								boolean isForward = currentIndex < 9;							
								// Pages 0 to 8 map to forward positions 1 to 9, and page 9 and
								// later map to position 1 onward. For example, page 4 gives
								// forward 5 and page 11 gives position 3.
								int position = isForward ? currentIndex + 1 : currentIndex - 8;
								
								showStepAlertMessage(isForward, position);
								
							} catch (Exception e) {
								
								e.printStackTrace();
							}
						}
					});
					
					buttonRef.setText(R.string.delete_progress);
					// Every menu button gets the same size: the shared factor × the default × 1.1.
					buttonRef.setTextSize(TypedValue.COMPLEX_UNIT_PX, factor * getTextSizeButtonDefault4(StepsViewController.this) * 1.1f);
					buttonCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, factor * getTextSizeButtonDefault4(StepsViewController.this) * 1.1f);
					buttonDeleteProgress.setTextSize(TypedValue.COMPLEX_UNIT_PX, factor * getTextSizeButtonDefault4(StepsViewController.this) * 1.1f);
					buttonGoToLessonNo.setTextSize(TypedValue.COMPLEX_UNIT_PX, factor * getTextSizeButtonDefault4(StepsViewController.this) * 1.1f);
					buttonShowInstruction.setTextSize(TypedValue.COMPLEX_UNIT_PX, factor * getTextSizeButtonDefault4(StepsViewController.this) * 1.1f);
					buttonNext.setTextSize(TypedValue.COMPLEX_UNIT_PX, factor * getTextSizeButtonDefault4(StepsViewController.this) * 1.1f);
					
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) visibleContainer.getLayoutParams();
					// The panel starts at the menu button's bottom edge, measured in the button's
					// parent coordinates.
					params.topMargin = v.getTop() + v.getHeight();
					
					params = (LinearLayout.LayoutParams) dialog.findViewById(R.id.iv_arrow).getLayoutParams();
					// This centers an arrow of width arrow_size across a span of the button's
					// width. A 100 px button with a 20 px arrow gives 40.
					params.rightMargin = (v.getWidth() - getActivity().getResources().getDimensionPixelSize(R.dimen.popupmenu_arrow_size)) / 2;
					
					// Taps on the transparent area outside the panel close the menu.
					mainContainer.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							dialog.dismiss();
						}
					});
					
					dialog.show();
				}
			});
			
			decideSentensesOrVocabulary();
			
			containerAllTopItems = findViewById(R.id.container_all_top_items);
			// This is posted so it runs after layout. Inside the constructor the container's width
			// and height would still be 0.
			containerAllTopItems.post(new Runnable() {
				
				@Override
				public void run() {
					
					try {
						
						Bitmap bitmap = BitmapFactory.decodeResource(getResources(), Utils.getBannerResourceID(getTargetLanguageCode(StepsViewController.this)));
						int bitmapWidth = getContainerAllTopItems(StepsViewController.this).getWidth();
						// On sw600dp and sw720dp the banner keeps its aspect ratio at the
						// container's width: a 1000x250 image on a 1600 px container becomes
						// 1600x400. Elsewhere it is stretched to the container's height.
						int bitmapHeight = getResources().getBoolean(R.bool.is_sw600dp) || getResources().getBoolean(R.bool.is_sw720dp)? 
								bitmap.getHeight() * bitmapWidth / bitmap.getWidth() : getContainerAllTopItems(StepsViewController.this).getHeight();
						
						bitmap = ImageUtils.getResizeImage(bitmap, bitmapWidth, bitmapHeight);
						BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
						getContainerAllTopItems(StepsViewController.this).setBackground(bitmapDrawable);
						
					} catch (Exception e) {
						
						// Banner failures are logged and shown as an alert. They do not affect the
						// rest of the screen.
						Log.i("DREG", Utils.getException(e));
						DialogUtils.showAlertMessage(getActivity(), Utils.getException(e));
					}					
				}
			});					
							
		
		}catch (Exception e) {
			
			// Any failure stops setup at that point, and fields assigned after it stay unset. The
			// message is logged and shown to the user.
			Log.i("DREG", Utils.getException(e));
			DialogUtils.showAlertMessage(getActivity(), Utils.getException(e));
		}		
		
	}

}
