package mobi.telrovo.viewcontrollers;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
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
import java.util.List;
import java.util.Locale;

import mobi.telrovo.fiftylanguages.AudioListener;
import mobi.telrovo.fiftylanguages.R;

/**
 * Controller for a stepped lesson; this step shows four pictures under one prompt and marks each
 * tap as right or wrong.
 */
public class StepsViewController extends AbstractViewController implements AudioListener {

    private TextView tvStepsCircle, tvStepsInst1;
    private ViewFlipper viewFlipperSteps;
    
    /**
     * Only the first four entries are read here, so the list must hold at least four items before
     * showStepV6 runs. From each item's data, [0] is a number used in the sound file name, [1] is
     * the prompt text and [2] the image name suffix.
     */
    private List<ListItemV> itemsStepV1 = new ArrayList<ListItemV>();
    private int imageDimen;
    private TextView tvTopV6;
    private RelativeLayout rl1V6, rl2V6, rl3V6, rl4V6;
    private ImageView iv1V6, iv2V6, iv3V6, iv4V6;
    private ImageView ivTick1V6, ivTick2V6, ivTick3V6, ivTick4V6;
    private View vSemi1V6, vSemi2V6, vSemi3V6, vSemi4V6;
    /**
     * Stays 0..3, where 0 is rl1V6 and 3 is rl4V6. The click handlers read it when tapped, not
     * when attached, so they always check against the latest round.
     */
    private int currentIndexV6;

    /**
     * Sets up one round: clears the previous marks, picks the answer, loads the four pictures,
     * attaches tap handlers and then switches the flipper. Any exception is swallowed, and because
     * the flipper switch comes last, a failure earlier leaves the previous child showing.
     */
    private void showStepV6() {

        try {

            // Ticks and overlays are reset first so a mark from an earlier round does not carry
            // into this one.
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
            // Math.random() is below 1.0, so the cast gives 0..3 and never 4; e.g. 0.99 * 4.0 =
            // 3.96 becomes 3.
            currentIndexV6 = index;

            // The prompt comes from the chosen item, while the pictures below always stay in list
            // order 0..3. The answer's position is therefore the random index.
            tvTopV6.setText(ListItemV.getData(itemsStepV1.get(index))[1]);

            // Picture files are named "vocab_" plus data field [2] of each item, in the VOCAB
            // folder.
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

            // Listeners are set again on every round and replace the earlier ones, so repeat calls
            // do not stack handlers.
            rl1V6.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    try {

                        // Any tap, right or wrong, counts as an action for the step.
                        StepsViewController.setIsActionPerformend(StepsViewController.this, true);

                        if (StepsViewController.getCurrentIndexV6(StepsViewController.this) == 0) {

                            StepsViewController.getIvTick1V6(StepsViewController.this).setImageResource(R.drawable.icon_tick);
                            // ARGB with alpha 0x33 (51 of 255, about 20%), so the picture stays
                            // visible under the green tint.
                            StepsViewController.getVSemi1V6(StepsViewController.this).setBackgroundColor(0x3300FF00);

                            // Only a correct tap enables Continue; a wrong tap never disables it
                            // again once enabled.
                            if (!StepsViewController.getButtonContinue(StepsViewController.this).isEnabled()) {

                                StepsViewController.invokeEnableContinueButton(StepsViewController.this);
                            }

                        } else {

                            StepsViewController.getIvTick1V6(StepsViewController.this).setImageResource(R.drawable.icon_cross);
                            // Same 0x33 alpha as the correct tint, but red.
                            StepsViewController.getVSemi1V6(StepsViewController.this).setBackgroundColor(0x33FF0000);
                        }

                        // Tapping the same tile again only swaps the icon; it is made visible
                        // once.
                        if (StepsViewController.getIvTick1V6(StepsViewController.this).getVisibility() != View.VISIBLE) {

                            StepsViewController.getIvTick1V6(StepsViewController.this).setVisibility(View.VISIBLE);
                        }

                        // The tapped tile's own word is played whether or not the choice was
                        // right.
                        if (StepsViewController.isAudioAvailable(StepsViewController.this)) {

                            // Locale.ENGLISH keeps the number in the file name in ASCII digits
                            // whatever the device locale is. Integer.parseInt throws on a
                            // non-numeric field [0]; the catch below turns that into a toast.
                            Utils.playFile(FileUtils.getFiftyLangFile(getActivity(),
                                    StepsViewController.getTargetLanguageCode(StepsViewController.this), String.format(
                                            Locale.ENGLISH, StepsViewController.getTargetSoundFileFormat(StepsViewController.this),
                                            Integer.parseInt(ListItemV
                                                    .getData((ListItemV) StepsViewController.getItemsStepV1(StepsViewController.this)
                                                            .get(0))[0]))), getActivity(),
                                    new MediaPlayer.OnCompletionListener() {

                                        // Nothing has to happen when playback ends.
                                        @Override
                                        public void onCompletion(MediaPlayer arg0) {

                                        }
                                    });
                        }

                    } catch (Exception exception) {

                        // Errors in a tap are shown as a short toast rather than thrown, so one
                        // bad item does not break the other tiles.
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

                        // Same logic as the first tile, checked against index 1.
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
                                                    .getData((ListItemV) StepsViewController.getItemsStepV1(StepsViewController.this)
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

                        // Same logic as the first tile, checked against index 2.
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
                                                    .getData((ListItemV) StepsViewController.getItemsStepV1(StepsViewController.this)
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

                        // Same logic as the first tile, checked against index 3.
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
                                                    .getData((ListItemV) StepsViewController.getItemsStepV1(StepsViewController.this)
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
            // Shown only after all pictures and listeners are in place, so the user never sees a
            // half-built round.
            viewFlipperSteps.setDisplayedChild(14);

        } catch (Exception exception) {

        }
    }

}
