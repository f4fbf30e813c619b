package mobi.telrovo.viewcontrollers;
import android.graphics.Bitmap;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mobi.telrovo.fiftylanguages.AudioListener;
import mobi.telrovo.fiftylanguages.R;

public class StepsViewController extends AbstractViewController implements AudioListener {

    private TextView tvStepsCircle, tvStepsInst1;

    private ViewFlipper viewFlipperSteps;

    private List<ListItemV> itemsStepV1 = new ArrayList<>();

     private int imageDimen;

    //Step v5
    private ImageView iv1V5, iv2V5, iv3V5, iv4V5, ivTick1V5, ivTick2V5, ivTick3V5, ivTick4V5, ivRec1V5, ivRec2V5, ivRec3V5, ivRec4V5;
    private TextView tv12V5, tv22V5, tv32V5, tv42V5;
    private RelativeLayout rl1V5, rl2V5, rl3V5, rl4V5;

    /**
     * Fills the four-tile step from the first four entries of itemsStepV1, so that list must hold
     * at least four items. Per entry, field 0 is the numeric sound id, field 1 goes to the
     * pronunciation dialog, field 2 is the image name suffix and field 3 is the caption.
     */
    private void showStepV5 () {
        try {
            // Ticks start hidden and record icons shown each time the step is shown, so taps from
            // an earlier display never count towards enabling Continue.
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

            // Declared final so the click listeners below can capture them, and each dialog reuses
            // the bitmap already decoded for its tile.
            final Bitmap bitmap1 = ImageUtils.getBitmap(FileUtils.getFiftyLangFile(getActivity(), "VOCAB", "vocab_" + ListItemV.getData(itemsStepV1.get(0))[2]), imageDimen);
            final Bitmap bitmap2 = ImageUtils.getBitmap(FileUtils.getFiftyLangFile(getActivity(), "VOCAB", "vocab_" + ListItemV.getData(itemsStepV1.get(1))[2]), imageDimen);
            final Bitmap bitmap3 = ImageUtils.getBitmap(FileUtils.getFiftyLangFile(getActivity(), "VOCAB", "vocab_" + ListItemV.getData(itemsStepV1.get(2))[2]), imageDimen);
            final Bitmap bitmap4 = ImageUtils.getBitmap(FileUtils.getFiftyLangFile(getActivity(), "VOCAB", "vocab_" + ListItemV.getData(itemsStepV1.get(3))[2]), imageDimen);

            iv1V5.setImageBitmap(bitmap1);
            iv2V5.setImageBitmap(bitmap2);
            iv3V5.setImageBitmap(bitmap3);
            iv4V5.setImageBitmap(bitmap4);

            rl1V5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // This is recorded before the audio work, so a later failure in this
                        // handler still leaves the action marked as performed.
                        setIsActionPerformend(StepsViewController.this, true);
                        getIvTick1V5(StepsViewController.this).setVisibility(View.VISIBLE);

                        // The tick is made visible first, so tapping the fourth distinct tile
                        // passes this check. The isEnabled guard means repeat taps after that do
                        // not enable Continue again. Tapping the same tile twice never adds
                        // progress.
                        if (!getButtonContinue(StepsViewController.this).isEnabled() && getIvTick1V5(StepsViewController.this).getVisibility() == View.VISIBLE && getIvTick2V5(StepsViewController.this).getVisibility() == View.VISIBLE && getIvTick3V5(StepsViewController.this).getVisibility() == View.VISIBLE && getIvTick4V5(StepsViewController.this).getVisibility() == View.VISIBLE) {
                            invokeEnableContinueButton(StepsViewController.this);
                        }

                        // Without audio, a tap only ticks the tile; no sound plays and no dialog
                        // opens.
                        if (isAudioAvailable(StepsViewController.this)) {
                            // Integer.parseInt throws on a non-numeric field 0, and the catch
                            // below turns that into a toast after the tick is already shown. It
                            // also drops leading zeros, so "007" is formatted as 7. Locale.ENGLISH
                            // keeps the formatted digits ASCII whatever the device locale is.
                            File audioFile = FileUtils.getFiftyLangFile(getActivity(), getTargetLanguageCode(StepsViewController.this), String.format(Locale.ENGLISH, getTargetSoundFileFormat(StepsViewController.this), Integer.parseInt(ListItemV.getData((ListItemV) getItemsStepV1(StepsViewController.this).get(0))[0])));
                            // The flag is raised before playback starts, and the completion
                            // listener clears it.
                            setIsPlaying(StepsViewController.this, true);

                            Utils.playFile(audioFile, getActivity(), new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer player) {
                                    setIsPlaying(StepsViewController.this, false);
                                }
                            }); // Exception catched

                            // The dialog opens straight after playback starts rather than when it
                            // finishes. It gets the same audio file the tile just played.
                            new CheckPronunciationDialog(getTabRootManager(), StepsViewController.this, audioFile, null, ListItemV.getData((ListItemV) getItemsStepV1(StepsViewController.this).get(0))[1], null, ListItemV.getData((ListItemV) getItemsStepV1(StepsViewController.this).get(0))[3], bitmap1).show();
                        }
                    } catch (Exception e) {
                        DialogUtils.showToast(getActivity(), Utils.getException(e), Toast.LENGTH_SHORT);
                    }
                }
            });

            // Same as the first tile, but for entry 1 and bitmap2.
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
                            File audioFile = FileUtils.getFiftyLangFile(getActivity(), getTargetLanguageCode(StepsViewController.this), String.format(Locale.ENGLISH, getTargetSoundFileFormat(StepsViewController.this), Integer.parseInt(ListItemV.getData((ListItemV) getItemsStepV1(StepsViewController.this).get(1))[0])));
                            setIsPlaying(StepsViewController.this, true);

                            Utils.playFile(audioFile, getActivity(), new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer player) {
                                    setIsPlaying(StepsViewController.this, false);
                                }
                            }); // Exception catched

                            new CheckPronunciationDialog(getTabRootManager(), StepsViewController.this, audioFile, null, ListItemV.getData((ListItemV) getItemsStepV1(StepsViewController.this).get(1))[1], null, ListItemV.getData((ListItemV) getItemsStepV1(StepsViewController.this).get(1))[3], bitmap2).show();
                        }
                    } catch (Exception e) {
                        DialogUtils.showToast(getActivity(), Utils.getException(e), Toast.LENGTH_SHORT);
                    }
                }
            });

            // Same as the first tile, but for entry 2 and bitmap3.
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
                            File audioFile = FileUtils.getFiftyLangFile(getActivity(), getTargetLanguageCode(StepsViewController.this), String.format(Locale.ENGLISH, getTargetSoundFileFormat(StepsViewController.this), Integer.parseInt(ListItemV.getData((ListItemV) getItemsStepV1(StepsViewController.this).get(2))[0])));
                            setIsPlaying(StepsViewController.this, true);

                            Utils.playFile(audioFile, getActivity(), new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer player) {
                                    setIsPlaying(StepsViewController.this, false);
                                }
                            }); // Exception catched

                            new CheckPronunciationDialog(getTabRootManager(), StepsViewController.this, audioFile, null, ListItemV.getData((ListItemV) getItemsStepV1(StepsViewController.this).get(2))[1], null, ListItemV.getData((ListItemV) getItemsStepV1(StepsViewController.this).get(2))[3], bitmap3).show();
                        }
                    } catch (Exception e) {
                        DialogUtils.showToast(getActivity(), Utils.getException(e), Toast.LENGTH_SHORT);
                    }
                }
            });

            // Same as the first tile, but for entry 3 and bitmap4.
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
                            File audioFile = FileUtils.getFiftyLangFile(getActivity(), getTargetLanguageCode(StepsViewController.this), String.format(Locale.ENGLISH, getTargetSoundFileFormat(StepsViewController.this), Integer.parseInt(ListItemV.getData((ListItemV) getItemsStepV1(StepsViewController.this).get(3))[0])));
                            setIsPlaying(StepsViewController.this, true);

                            Utils.playFile(audioFile, getActivity(), new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer player) {
                                    setIsPlaying(StepsViewController.this, false);
                                }
                            }); // Exception catched

                            new CheckPronunciationDialog(getTabRootManager(), StepsViewController.this, audioFile, null, ListItemV.getData((ListItemV) getItemsStepV1(StepsViewController.this).get(3))[1], null, ListItemV.getData((ListItemV) getItemsStepV1(StepsViewController.this).get(3))[3], bitmap4).show();
                        }
                    } catch (Exception e) {
                        DialogUtils.showToast(getActivity(), Utils.getException(e), Toast.LENGTH_SHORT);
                    }
                }
            });

            // The circle shows this step's number.
            tvStepsCircle.setText("5");
            tvStepsInst1.setText(getString(R.string.text_1_step_v5));
            // The flipper is switched last, so an exception anywhere above leaves the previous
            // child on screen. Changing this index requires keeping it in step with the flipper's
            // child order.
            viewFlipperSteps.setDisplayedChild(13);
        } catch(Exception e){

        }
    }
}
