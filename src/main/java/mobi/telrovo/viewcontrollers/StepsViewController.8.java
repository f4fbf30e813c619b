package mobi.telrovo.viewcontrollers;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;
import com.android.utils.DialogUtils;
import com.android.utils.FileUtils;
import com.android.utils.ImageUtils;
import com.android.utils.Utils;
import com.custom.tab.AbstractViewController;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import mobi.telrovo.fiftylanguages.AudioListener;
import mobi.telrovo.fiftylanguages.R;

public class StepsViewController extends AbstractViewController implements AudioListener {

    private TextView tvStepsCircle;
    private TextView tvStepsInst1;
    /**
     * Steps 2 and 3 index this list at 0 to 3 directly, and step 4 reuses its objects.
     */
    private List<ListItemV> itemsStepV1 = new ArrayList<ListItemV>();

    //step vew2
    private int currentIndexV2;
    private RelativeLayout rl1V2;
    private RelativeLayout rl2V2;
    private RelativeLayout rl3V2;
    private RelativeLayout rl4V2;
    private TextView tvTopV2;
    private TextView tv11V2;
    private TextView tv21V2;
    private TextView tv31V2;
    private TextView tv41V2;
    private ImageView iv1V2;
    private ImageView iv2V2;
    private ImageView iv3V2;
    private ImageView iv4V2;
    private ImageView ivTick1V2;
    private ImageView ivTick2V2;
    private ImageView ivTick3V2;
    private ImageView ivTick4V2;
    private View vSemi1V2;
    private View vSemi2V2;
    private View vSemi3V2;
    private View vSemi4V2;

    //step view 3
    private int stepsV3currentInedx;
    private ImageButton ibPlayV3;
    private ImageView ivIndicator1V3;
    private ImageView ivIndicator2V3;
    private ImageView ivIndicator3V3;
    private ImageView ivIndicator4V3;

    //step view 4
    private int stepsV4listIndex;
    private ListView lvStepsV4;
    private EfficientAdapterV4 adapStepsV4;
    /**
     * Holds the itemsStepV1 objects in shuffled order, plus one leading copy added in showStepV4.
     */
    private List<ListItemV> itemsStepV4 = new ArrayList<ListItemV>();

    private ViewFlipper viewFlipperSteps;

    //utils
    private int imageDimen;
    private Bitmap bmIndicatorWhite;

    /**
     * Sets up step 2, a four-choice question built from the first four entries of itemsStepV1.
     * Fewer than four entries throw in the get calls. The empty catch then swallows the error, and
     * the flipper keeps its current child.
     */
    private void showStepV2() {
        try {

            // Clears ticks and tints left over from an earlier run, because the click handlers
            // only ever make them visible.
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
                        // Only the option matching currentIndexV2 enables Continue. A wrong tap
                        // shows a cross but leaves Continue as it is, so the user can keep trying.
                        if (currentIndexV2 == 0) {
                            ivTick1V2.setImageResource(R.drawable.icon_tick);
                            // This is an ARGB value: alpha 0x33 (about 20% opacity) over pure
                            // green. The red below uses the same alpha.
                            vSemi1V2.setBackgroundColor(0x3300FF00);
                            if (!buttonContinue.isEnabled())
                                invokeEnableContinueButton();
                        } else {
                            ivTick1V2.setImageResource(R.drawable.icon_cross);
                            vSemi1V2.setBackgroundColor(0x33FF0000);
                        }
                        if (ivTick1V2.getVisibility() != View.VISIBLE)
                            ivTick1V2.setVisibility(View.VISIBLE);
                        // Field 0 must parse as an int for the sound file name. A non-numeric
                        // value throws NumberFormatException, which the catch turns into a short
                        // toast after the tick is already shown.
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
            // ViewAnimator wraps an index at or past the child count back to 0, so the flipper
            // needs more than 10 children for this page to show.
            viewFlipperSteps.setDisplayedChild(10);

        } catch (Exception e) {
        }
    }

    /**
     * Sets up step 3, where four taps on play walk through items 0 to 3 and mark one indicator per
     * tap.
     */
    private void showStepV3() {
        try {

            // Resets the progress and all indicators, because the tap handler only moves forward.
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
                        // The case number always equals stepsV3currentInedx, so each case plays
                        // the item at that position. Once the index reaches 4, no case matches and
                        // further taps do nothing.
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
                                // Continue is enabled only after the fourth item has played.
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
            // Showing the toast can itself fail, for example with no attached activity, so that
            // failure is swallowed too.
            try {
                DialogUtils.showToast(getActivity(), e.getMessage(), Toast.LENGTH_LONG);
            } catch (Exception e1) {
            }
        }
    }

    /**
     * Sets up step 4, a shuffled list of all step-1 items headed by a duplicate of one of them.
     */
    private void showStepV4() {
        try {

            // The list holds the same objects as itemsStepV1, so clearing the flags here also
            // clears them on the step-1 items.
            itemsStepV4.clear();
            for (int i = 0, len = itemsStepV1.size(); i < len; i++) {
                ListItemV item = itemsStepV1.get(i);
                ListItemV.setChecked(item, false);
                ListItemV.setGreen(item, false);
                ListItemV.setRed(item, false);
                itemsStepV4.add(item);
            }
            Collections.shuffle(itemsStepV4);
            // This picks only from the first three shuffled positions (0 to 2), even when the list
            // is longer.
            stepsV4listIndex = (int) (Math.random() * 3d);
            ListItemV tmp = itemsStepV4.get(stepsV4listIndex);
            // The header is a new ListItemV, so later flag changes on it do not touch the original
            // entry. Its flags are all false because they were just reset.
            itemsStepV4.add(0, new ListItemV(ListItemV.getIndex(tmp), ListItemV.getData(tmp), ListItemV.isChecked(tmp), ListItemV.isRed(tmp), ListItemV.isGreen(tmp)));
            // Inserting at 0 shifts every entry down one, so the index moves with it to keep
            // pointing at the original. For example, picking 2 in a four-item list puts the copy
            // at 0, the original at 3, and leaves stepsV4listIndex as 3.
            stepsV4listIndex++;

            // A new adapter is created on every call, so the list is rebuilt from the current
            // contents of itemsStepV4.
            adapStepsV4 = new EfficientAdapterV4(getActivity());
            lvStepsV4.setAdapter(adapStepsV4);

            tvStepsCircle.setText("4");
            tvStepsInst1.setText(getString(R.string.text_1_step_v4));
            viewFlipperSteps.setDisplayedChild(12);

        } catch (Exception e) {
        }
    }
}
