package mobi.telrovo.viewcontrollers;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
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

public class PlacementTestViewController extends AbstractViewController implements AudioListener {

    private List<ListItemV> itemsStepV = new ArrayList<>();
    private List<ListItemV> itemsStepV1 = new ArrayList<>();

    private int imageDimen, testCount = 0;
    private boolean isAnswered;
    private boolean isStepsV7Listened;

    private int stepsV7currentInedx;
    private ProgressBar progressBar;
    private ViewFlipper viewFlipperSteps;

    private TextView tvStepsCircle, tvStepsInst1;

    private RelativeLayout rl1V7, rl2V7, rl3V7, rl4V7;
    private TextView tv1V7, tv2V7, tv3V7, tv4V7;
    private ImageView iv1V7, iv2V7, iv3V7, iv4V7;
    private ImageView ivTick1V7, ivTick2V7, ivTick3V7, ivTick4V7;
    private View vSemi1V7, vSemi2V7, vSemi3V7, vSemi4V7;
    private ImageButton ibPlayV7;

    public class ListItemV {
        private int index;
        private String[] data;
        private boolean isChecked, isRed, isGreen;

        public ListItemV(int index, String[] data, boolean isChecked, boolean isRed, boolean isGreen) {
            this.index = index;
            this.data = data;
            this.isChecked = isChecked;
            this.isRed = isRed;
            this.isGreen = isGreen;
        }

        public static String[] getData(ListItemV v) {
            return v.data;
        }
    }

    /**
     * Sets up step 6 of the placement test. It picks one of four cards at random as the answer,
     * fills the cards from itemsStepV, and wires the play button and the four card taps. It
     * expects itemsStepV to hold at least 4 items. Any exception stops the setup partway, and the
     * empty catch at the end absorbs it.
     */
    private void showP6() {
        try {
            // Progress moves 7 per test and this step adds 5. testCount 0 gives 5, and testCount 2
            // gives 19.
            progressBar.setProgress((testCount * 7) + 5);

            // Reset for each question. isAnswered lets only the first card tap change the counts.
            // isStepsV7Listened blocks card taps until the play button has been pressed.
            isAnswered = false;
            isStepsV7Listened = false;
            // Math.random() is in [0, 1), so the cast gives 0 to 3 with equal chance. This index
            // names both the card whose sound the play button plays and the card that counts as
            // correct.
            stepsV7currentInedx = (int) ((Math.random() * 4));

            tvStepsCircle.setText("6");
            tvStepsInst1.setText(getString(R.string.text_1_step_v7));
            // Child 5 is the sixth page of the flipper, which matches the "6" shown in the circle.
            viewFlipperSteps.setDisplayedChild(5);

            // Clear the tick or cross and the tint left by the previous round. Colour 0 is fully
            // transparent.
            ivTick1V7.setVisibility(View.INVISIBLE);
            ivTick2V7.setVisibility(View.INVISIBLE);
            ivTick3V7.setVisibility(View.INVISIBLE);
            ivTick4V7.setVisibility(View.INVISIBLE);

            vSemi1V7.setBackgroundColor(0);
            vSemi2V7.setBackgroundColor(0);
            vSemi3V7.setBackgroundColor(0);
            vSemi4V7.setBackgroundColor(0);

            int start = 0;
            // With 8 or more items, use items 4 to 7. Otherwise use items 0 to 3. With fewer than
            // 4 items, get() throws and the outer catch ends setup with no card listeners set.
            if (itemsStepV.size() >= 8) {
                start = 4;
            }

            // Cleared first so repeated calls keep exactly 4 entries. The listeners below read
            // positions 0 to 3 directly.
            itemsStepV1.clear();
            for (int i = 0; i < 4; i++) {
                itemsStepV1.add(itemsStepV.get(i + start));
            }

            // data[3] is the card label, data[2] the image file suffix, and data[0] the number put
            // into the sound file format.
            tv1V7.setText(ListItemV.getData(itemsStepV1.get(0))[3]);
            tv2V7.setText(ListItemV.getData(itemsStepV1.get(1))[3]);
            tv3V7.setText(ListItemV.getData(itemsStepV1.get(2))[3]);
            tv4V7.setText(ListItemV.getData(itemsStepV1.get(3))[3]);

            // One decoded bitmap is shared by all four cards as a placeholder until a card is
            // tapped. It is scaled to imageDimen only if smaller in either side. A larger bitmap
            // is kept as is.
            Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.background_steps_square);
            if (bm.getWidth() < imageDimen || bm.getHeight() < imageDimen) {
                bm = ImageUtils.getResizeImage(bm, imageDimen, imageDimen);
            }

            iv1V7.setImageBitmap(bm);
            iv2V7.setImageBitmap(bm);
            iv3V7.setImageBitmap(bm);
            iv4V7.setImageBitmap(bm);

            // Pressing play unlocks the cards and plays the sound of the answer card. The index is
            // read at click time, so the player always hears the card that showShowP6 last picked.
            ibPlayV7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        setActionPerformend(PlacementTestViewController.this, true);
                        setStepsV7Listened(PlacementTestViewController.this, true);
                        // All four cases do the same thing. The list is indexed with the current
                        // index rather than the case constant.
                        switch (getStepsV7currentInedx(PlacementTestViewController.this)) {
                            case 0:
                                if (isAudioAvailable(PlacementTestViewController.this)) {
                                    // Locale.ENGLISH keeps the formatted number in ASCII digits
                                    // whatever the device locale is, so the file name stays
                                    // stable. A non-numeric data[0] throws NumberFormatException,
                                    // which the catch below reports.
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
                        // A playback failure opens an alert dialog. Card taps report errors with a
                        // toast instead.
                        DialogUtils.showAlertMessage(getActivity(), Utils.getException(e));
                        e.printStackTrace();
                    }
                }
            });

            // Card 1 tap. Before the sound has been played it only shows a "listen first" toast.
            // After that it shows the card's real picture and marks it with a tick or a cross.
            rl1V7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        setActionPerformend(PlacementTestViewController.this, true);
                        if (isStepsV7Listened(PlacementTestViewController.this)) {
                            // The real picture replaces the shared placeholder. It comes from the
                            // "VOCAB" set as "vocab_" followed by data[2].
                            ImageUtils.setBitmap(getIv1V7(PlacementTestViewController.this), FileUtils.getFiftyLangFile(getActivity(), "VOCAB", "vocab_" + ListItemV.getData((ListItemV) getItemsStepV1(PlacementTestViewController.this).get(0))[2]), getImageDimen(PlacementTestViewController.this));

                            switch (getStepsV7currentInedx(PlacementTestViewController.this)) {
                                // The correct card gets a tick and a tint with alpha 0x33, which
                                // is 51 of 255, about 20% opaque.
                                case 0:
                                    getIvTick1V7(PlacementTestViewController.this).setImageResource(R.drawable.icon_tick);
                                    // semi-transparent green
                                    getVSemi1V7(PlacementTestViewController.this).setBackgroundColor(0x3300FF00);
                                    // Only the first tap of the question is scored. A later tap on
                                    // the right card after a wrong one still shows the tick but
                                    // adds nothing.
                                    if (!isAnswered(PlacementTestViewController.this)) {
                                        setAnswered(PlacementTestViewController.this, true);
                                        setCorrectCount(PlacementTestViewController.this, getCorrectCount(PlacementTestViewController.this) + 1);
                                        setTotalCorrectCount(PlacementTestViewController.this, getTotalCorrectCount(PlacementTestViewController.this) + 1);
                                    }

                                    // Continue is enabled only from the correct card. A wrong tap
                                    // never enables it, so the player has to find the right card
                                    // to go on.
                                    if (!getButtonContinue(PlacementTestViewController.this).isEnabled()) {
                                        callEnableContinueButton(PlacementTestViewController.this);
                                    }
                                    break;
                                // Any card other than the answer is wrong. It is scored only if it
                                // is the first tap, and it gets a cross and a red tint either way.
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

                            // The tick view holds the tick or the cross set above. It is made
                            // visible on every tap after listening, whether the answer is right or
                            // wrong.
                            if (getIvTick1V7(PlacementTestViewController.this).getVisibility() != View.VISIBLE) {
                                getIvTick1V7(PlacementTestViewController.this).setVisibility(View.VISIBLE);
                            }

                            // Test Audio
                            if (isAudioAvailable(PlacementTestViewController.this)) {
                                // This plays the tapped card's own sound (item 0), not the
                                // answer's. After a wrong tap the player hears the word they
                                // picked.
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
                        // Errors in card taps, such as a missing picture file or a bad data[0],
                        // show a short toast and leave the counts as far as they got.
                        DialogUtils.showToast(getActivity(), Utils.getException(e), Toast.LENGTH_SHORT);
                    }
                }
            });

            // Card 2 works like card 1 but uses item 1, and it is correct only when the index is
            // 1.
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
                                // Plays the sound of item 1, the tapped card.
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

            // Card 3 works like card 1 but uses item 2, and it is correct only when the index is
            // 2.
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
                                // Plays the sound of item 2, the tapped card.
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

            // Card 4 works like card 1 but uses item 3, and it is correct only when the index is
            // 3.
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
                                // Plays the sound of item 3, the tapped card.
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

            // Shown last, once every listener is in place. The step number matches the "6" set in
            // the circle.
            showStepAlertMessage(6);
        } catch (Exception e) {
        }
    }

}
