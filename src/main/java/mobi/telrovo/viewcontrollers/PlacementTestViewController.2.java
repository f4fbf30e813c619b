package mobi.telrovo.viewcontrollers;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.utils.Constants;
import com.android.utils.DialogUtils;
import com.android.utils.ImageUtils;
import com.android.utils.Snail;
import com.android.utils.Utils;
import com.custom.tab.AbstractTabRootManager;
import com.custom.tab.AbstractViewController;
import java.util.Arrays;
import java.util.List;

import mobi.telrovo.fiftylanguages.AudioListener;
import mobi.telrovo.fiftylanguages.R;

/**
 * Placement test for determining the level of the user
 */
public class PlacementTestViewController extends AbstractViewController implements AudioListener {

    private Bitmap bmFlag1;
    private Bitmap bmFlag2;

    private boolean isTargetLanguageRightToLeft;

    private boolean isAudioAvailable;

    private Typeface targetTypeface;
    private Typeface nativeTypeface;

    private float textSize5;
    private float textSize4;
    private float textSize3;
    private float textSize1;
    private float textSize0;
    private float buttonTextSizeS7;

    private int imageDimen;

    private View mainView;
    private View mainViewContainer;

    private ProgressBar progressBar;
    private ImageView ivFlag1;
    private ImageView ivFlag2;
    private ViewFlipper viewFlipperSteps;
    private Button buttonContinue;
    private Button buttonCancelTestUpdate;
    private Button buttonFalse;

    private View layoutStepCircle;
    private TextView tvStepsCircle;
    private TextView tvStepsInst1;
    private TextView titleTextView;

    private TextView tvCorrectAnswersUpdate;
    private TextView tvLevelUpdate;
    private TextView tvYouReachedLevelUpdate;

    private TextView tvTopS7;
    private TextView tvBottomS7;
    private RelativeLayout relativeLayoutS7;
    private ImageView ivFlag1S7;
    private ImageView ivFlag2S7;

    private RelativeLayout relativeLayout1S8;
    private RelativeLayout relativeLayout2S8;
    private TextView tvTopS8;
    private ImageView ivFlag1S8;
    private ImageView ivFlag2S8;

    private TextView tvBottomS9;
    private TextView tvTransliterationS9;
    private RelativeLayout relativeLayoutS9;
    private TextView tvTopS9;
    private ImageView ivFlag1S9;
    private ImageView ivFlag2S9;

    private TextView tvBottomV8;
    private ImageView ivFlagV8;
    private RelativeLayout relativeLayoutV8;

    private RelativeLayout rl1V6;
    private RelativeLayout rl2V6;
    private RelativeLayout rl3V6;
    private RelativeLayout rl4V6;

    private RelativeLayout rl1V7;
    private RelativeLayout rl2V7;
    private RelativeLayout rl3V7;
    private RelativeLayout rl4V7;

    private TextView tv1V7;
    private TextView tv2V7;
    private TextView tv3V7;
    private TextView tv4V7;

    private TextView tvTopV6;

    private ImageView iv1V6;
    private ImageView iv2V6;
    private ImageView iv3V6;
    private ImageView iv4V6;

    private ImageView iv1V7;
    private ImageView iv2V7;
    private ImageView iv3V7;
    private ImageView iv4V7;

    private ImageView ivV8;

    private ImageView ivFlagV6;

    private ImageView ivTick1V6;
    private ImageView ivTick2V6;
    private ImageView ivTick3V6;
    private ImageView ivTick4V6;
    private ImageView ivTick1V7;
    private ImageView ivTick2V7;
    private ImageView ivTick3V7;
    private ImageView ivTick4V7;

    private View vSemi1V6;
    private View vSemi2V6;
    private View vSemi3V6;
    private View vSemi4V6;
    private View vSemi1V7;
    private View vSemi2V7;
    private View vSemi3V7;
    private View vSemi4V7;

    private ListView lvStepsS4;

    private float spaceHorizontalS7;
    private float spaceVerticalS7;
    private float marginMiddelLayoutS7;

    private String targetLanguageCode;
    private String nativeLanguageCode;
    private String targetSoundFileFormat;

    private ImageButton ibPlayV7;

    private int testCount;
    private int totalCorrectCount;
    private int totlaWrongCount;

    private float stepsPaddingVer;
    private float stepsPaddingHori;

    private View containerAllTopItems;

    /**
     * Builds the whole test screen in one pass. Any exception in setup is caught at the end and
     * shown as an alert, so the view can be left partly configured.
     */
    public PlacementTestViewController(AbstractTabRootManager tabRootManager) {
        super(tabRootManager, R.layout.rd_placement_test);
        try {
            // The activity is marked as being in the placement test and is locked to portrait for
            // as long as this screen is set up.
            getActivity().setInPlacementTest(true);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            targetLanguageCode = Utils.getLearingLanguageCode();
            nativeLanguageCode = Utils.getUserNativeLanguageCode();

            // Format for vocabulary audio names. With code "AR" and index 7, it gives
            // "ARvocab_0007.mp3": the index is zero-padded to four digits.
            targetSoundFileFormat = targetLanguageCode + "vocab_%04d.mp3";

            // Codes are compared in upper case, and only these four are treated as right-to-left.
            isTargetLanguageRightToLeft = "AR".equals(targetLanguageCode)
                    || "FA".equals(targetLanguageCode)
                    || "UR".equals(targetLanguageCode)
                    || "HE".equals(targetLanguageCode);

            List<String> audioList = Arrays.asList(Constants.VOCABULARY_AUDIOS);
            // Vocabulary audio counts as available only when the target code appears in the
            // vocabulary audio list.
            isAudioAvailable = audioList.contains(targetLanguageCode);

            testCount = 0;
            totalCorrectCount = 0;
            totlaWrongCount = 0;

            // Multiplying before dividing keeps the integer result exact in more cases: a width of
            // 101 px gives 303 / 2 = 151.
            imageDimen = getActivity().getResources().getDimensionPixelSize(R.dimen.grid_image_width) * 3 / 2;

            textSize0 = getActivity().getTextSize0();
            textSize1 = getActivity().getTextSize1();
            textSize3 = getActivity().getTextSize3();
            textSize4 = getActivity().getTextSize4();
            textSize5 = getActivity().getTextSize5();

            float otherTextFontSizeFactor = getActivity().getOtherTextFontSizeFactor();

            float targetLanguageFontSizeFactor = getActivity().getLearningLangFontSizeFactor();

            // Only the shared text sizes are scaled by the general font factor. The
            // target-language factor is applied separately below.
            textSize0 *= otherTextFontSizeFactor;
            textSize1 *= otherTextFontSizeFactor;

            textSize3 *= otherTextFontSizeFactor;
            textSize4 *= otherTextFontSizeFactor;
            textSize5 *= otherTextFontSizeFactor;

            getActivity().getResources().getDimension(R.dimen.text_size_3);

            // textSize3 already includes the general factor, so both factors end up multiplied in:
            // base 20, general 1.2 and target 1.5 give 36 px.
            buttonTextSizeS7 = targetLanguageFontSizeFactor * textSize3;

            mainView = findViewById(R.id.main_view);
            mainViewContainer = findViewById(R.id.main_view_container);
            progressBar = (ProgressBar) findViewById(R.id.progress_bar);
            ivFlag1 = (ImageView) findViewById(R.id.iv_flag_1);
            ivFlag2 = (ImageView) findViewById(R.id.iv_flag_2);
            // The same resource flag is checked again further down. Both blocks must agree, or the
            // flags and the bar end up hidden while the layout still assumes they are there.
            if (!getResources().getBoolean(R.bool.show_steps_progressbar)) {
                progressBar.setVisibility(View.GONE);
                ivFlag1.setVisibility(View.GONE);
                ivFlag2.setVisibility(View.GONE);
            }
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

            if (!getResources().getBoolean(R.bool.show_steps_progressbar)) {
                RelativeLayout.LayoutParams lpVFSteps = (RelativeLayout.LayoutParams) viewFlipperSteps.getLayoutParams();
                // With the bar hidden, the flipper is pinned to the parent's bottom. Bringing the
                // bottom layout to the front keeps its buttons drawn over the flipper, where they
                // can still be tapped.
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

            tvBottomV8 = (TextView) findViewById(R.id.bottom_text_view_v8);
            ivFlagV8 = (ImageView) findViewById(R.id.iv_flag_v8);
            relativeLayoutV8 = (RelativeLayout) findViewById(R.id.relative_layout_v8);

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

            vSemi1V6 = (View) findViewById(R.id.iv_semi_1_v6);
            vSemi2V6 = (View) findViewById(R.id.iv_semi_2_v6);
            vSemi3V6 = (View) findViewById(R.id.iv_semi_3_v6);
            vSemi4V6 = (View) findViewById(R.id.iv_semi_4_v6);

            vSemi1V7 = (View) findViewById(R.id.iv_semi_1_v7);
            vSemi2V7 = (View) findViewById(R.id.iv_semi_2_v7);
            vSemi3V7 = (View) findViewById(R.id.iv_semi_3_v7);
            vSemi4V7 = (View) findViewById(R.id.iv_semi_4_v7);

            ivFlagV6 = (ImageView) findViewById(R.id.iv_flag_v6);

            // All sizes are applied in raw pixels, because the values above are already scaled
            // pixel sizes.
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3);

            targetTypeface = Utils.getTypeface(getActivity(), targetLanguageCode);
            nativeTypeface = Utils.getTypeface(getActivity(), nativeLanguageCode);

            tvStepsInst1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize4);

            // Native-language text uses the native typeface and target-language text uses the
            // target typeface. Swapping them breaks scripts that the other font lacks.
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

            tvBottomS9.setTypeface(targetTypeface);
            tvTopS9.setTypeface(nativeTypeface);
            tvTopS9.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3);
            tvBottomS9.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3);
            tvTransliterationS9.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize0);

            // The bar's range is 0 to 35, and every time the screen is built it starts empty.
            progressBar.setMax(35);
            progressBar.setProgress(0);

            lvStepsS4 = (ListView) findViewById(R.id.lv_steps_s4);
            ibPlayV7 = (ImageButton) findViewById(R.id.ib_play_v7);

            if (!Utils.isSentenceAudioAvailable()) {
                // INVISIBLE rather than GONE keeps the button's space, so the layout around it
                // does not shift.
                ibPlayV7.setVisibility(View.INVISIBLE);
            }
            Snail.attach(ibPlayV7);

            int flagHeight = getResources().getDimensionPixelSize(R.dimen.text_size_1);

            // Scale the flags to the flag height, keeping their aspect ratio
            bmFlag1 = getBitmapFromResourceID(this.getResourceID(nativeLanguageCode.toLowerCase()));
            // Width is scaled to keep the aspect ratio, multiplying before dividing: a 60 × 40
            // flag at a height of 30 becomes 60 * 30 / 40 = 45 wide.
            int flagWidth1 = bmFlag1.getWidth() * flagHeight / bmFlag1.getHeight();
            bmFlag1 = Bitmap.createScaledBitmap(bmFlag1, flagWidth1, flagHeight, false);

            bmFlag2 = getBitmapFromResourceID(this.getResourceID(targetLanguageCode.toLowerCase()));
            int flagWidth2 = bmFlag2.getWidth() * flagHeight / bmFlag2.getHeight();
            bmFlag2 = Bitmap.createScaledBitmap(bmFlag2, flagWidth2, flagHeight, false);

            // The same two scaled bitmaps are shared by every flag view. The V6 and V8 pages show
            // only the target flag.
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

            buttonContinue.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // The displayed flipper child is the current page. Children 0 to 5 advance
                        // to the next page, child 6 grades the test, and child 7 is the result
                        // page. Reordering the flipper's children changes what Continue does on
                        // each page.
                        if (getViewFlipperSteps(PlacementTestViewController.this).getDisplayedChild() == 0) {
                            // Each advancing branch disables Continue and stops playback before
                            // the next page is shown, so the click cannot be repeated and audio
                            // from the old page does not keep playing.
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
                            runShowP6(PlacementTestViewController.this);
                        } else if (getViewFlipperSteps(PlacementTestViewController.this).getDisplayedChild() == 5) {
                            callDisableContinueButton(PlacementTestViewController.this);
                            Utils.stopPlaying();
                            runShowP7(PlacementTestViewController.this);
                        } else if (getViewFlipperSteps(PlacementTestViewController.this).getDisplayedChild() == 6) {
                            // Integer percentage, truncated toward zero: 8 right and 2 wrong gives
                            // 800 / 10 = 80 and passes, while 7 right and 2 wrong gives 700 / 9 =
                            // 77 and fails. The threshold is inclusive, so exactly 80 counts as
                            // success.
                            int rightAnswerPercent = getTotalCorrectCount(PlacementTestViewController.this) * 100
                                    / (getTotalCorrectCount(PlacementTestViewController.this)
                                    + getTotalWrongCount(PlacementTestViewController.this));
                            if (rightAnswerPercent >= 80) {
                                callOnSuccess(PlacementTestViewController.this);
                            } else {
                                callOnFail(PlacementTestViewController.this);
                            }
                        } else if (getViewFlipperSteps(PlacementTestViewController.this).getDisplayedChild() == 7) {

                            // On the result page the button's label chooses the action. If it
                            // matches the menu string, the controller goes back; otherwise the
                            // step circle and instruction are made visible again and the test
                            // restarts at the first page.
                            if (getString(R.string.menu).equalsIgnoreCase(
                                    getButtonContinue(PlacementTestViewController.this).getText().toString())) {
                                back(3);
                            } else {
                                getLayoutStepCircle(PlacementTestViewController.this).setVisibility(View.VISIBLE);
                                getTvStepsCircle(PlacementTestViewController.this).setVisibility(View.VISIBLE);
                                getTvStepsInst1(PlacementTestViewController.this).setVisibility(View.VISIBLE);
                                triggerShowP1(PlacementTestViewController.this);
                            }
                        }
                    } catch (Exception e) {
                        DialogUtils.showAlertMessage(getActivity(), Utils.getException(e));
                    }
                }
            });

            buttonCancelTestUpdate.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // This button's label also chooses its action. When it reads the cancel
                        // string, the test ends with the final result; any other label stores the
                        // reached level and opens the steps screen.
                        if (getString(R.string.cancel_test).equalsIgnoreCase(
                                getButtonCancelTestUpdate(PlacementTestViewController.this).getText().toString())) {
                            triggerFinalResult(PlacementTestViewController.this);
                        } else {
                            // Set progress
                            int progress = getTestCount(PlacementTestViewController.this) * 10;

                            // Each write is committed on its own, so the steps progress is reset
                            // even if a later write fails.
                            getSharedPreferences().edit().putInt(Constants.KEY_LESSON_PROGRESS, progress).commit();
                            getSharedPreferences().edit().putInt(Constants.KEY_STEPS_PROGRESS, 0).commit();

                            // if current progress greater than max progress, update new max progress
                            if (progress >= getSharedPreferences().getInt(Constants.KEY_LESSON_PROGRESS_MAX, 0)) {
                                if (progress > getSharedPreferences().getInt(Constants.KEY_LESSON_PROGRESS_MAX, 0)) {
                                    getSharedPreferences().edit().putInt(Constants.KEY_LESSON_PROGRESS_MAX, progress)
                                            .commit();
                                }

                                if (getSharedPreferences().getInt(Constants.KEY_STEPS_PROGRESS_MAX, 0) < 0) {
                                    getSharedPreferences().edit().putInt(Constants.KEY_STEPS_PROGRESS_MAX, 0).commit();
                                }
                            }

                            // Going back comes before the push, so the steps screen lands on the
                            // shorter stack rather than on top of the test.
                            back(3);
                            pushViewController(new StepsViewController(getTabRootManager()));
                        }
                    } catch (Exception e) {
                        // Unlike Continue, a failure here is only printed and no dialog is shown.
                        e.printStackTrace();
                    }

                }
            });

            // Setting icon
            int iconWidth = (int) (getActivity().getResources().getDimensionPixelSize(R.dimen.text_size_2) * 1.5f);
            // The icon is square, 1.5 times the text_size_2 dimension: 20 px gives 30 × 30. Both
            // buttons get their own drawable wrapping the same bitmap.
            Bitmap bitmap =
                    ImageUtils.getResizeImage(BitmapFactory.decodeResource(getActivity().getResources(),
                            R.drawable.icon_save_language), iconWidth, iconWidth);
            buttonContinue.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), bitmap), null, null, null);
            buttonCancelTestUpdate.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), bitmap),
                    null, null, null);

            spaceHorizontalS7 = getResources().getDimensionPixelSize(R.dimen.button_padding_left);
            // All step spacing comes from the button paddings: a left padding of 10 px gives 30 px
            // horizontal, 5 px vertical and a 10 px middle margin.
            stepsPaddingHori = 3.0f * spaceHorizontalS7;
            stepsPaddingVer = 3.2f * getResources().getDimensionPixelSize(R.dimen.button_padding_top) ;
            spaceVerticalS7 = 0.5f * spaceHorizontalS7;
            marginMiddelLayoutS7 = spaceHorizontalS7;


            // The first page is shown before the banner is loaded. The banner code only depends on
            // the container's size.
            showP1();


            containerAllTopItems = findViewById(R.id.container_all_top_items);
            // Posting defers the banner until after layout, when the container has a real width
            // and height; read any earlier, both would be 0.
            containerAllTopItems.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        int bannerResourceID = Utils.getBannerResourceID(getTargetLanguageCode(PlacementTestViewController.this));
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), bannerResourceID);
                        int width = getContainerAllTopItems(PlacementTestViewController.this).getWidth();
                        int height;

                        // on tablets the banner keeps its aspect ratio
                        if(getResources().getBoolean(R.bool.is_sw600dp)||getResources().getBoolean(R.bool.is_sw720dp)){
                            height = bitmap.getHeight()*width/bitmap.getWidth();
                        }
                        // on phones the banner is stretched over the whole container
                        else{
                            // On other layouts the banner takes the container's full height, so
                            // its aspect ratio is not kept.
                            height = getContainerAllTopItems(PlacementTestViewController.this).getHeight();
                        }

                        bitmap = ImageUtils.getResizeImage(bitmap, width, height);

                        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);

                        getContainerAllTopItems(PlacementTestViewController.this).setBackground(bitmapDrawable);
                    } catch (Exception exception) {
                        // Banner failures are logged and shown, but they do not affect the test
                        // pages, which are already set up.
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

}
