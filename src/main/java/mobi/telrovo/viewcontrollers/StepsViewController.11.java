package mobi.telrovo.viewcontrollers;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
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
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import mobi.telrovo.fiftylanguages.AudioListener;
import mobi.telrovo.fiftylanguages.R;

/**
 * Controller which handles all the clicks and react's according to it.
 * 
 */
public class StepsViewController extends AbstractViewController implements AudioListener {
    /** List to hold list item's. */
    private List<ListItemV> itemsStepV1 = new ArrayList<ListItemV>();
    /** Width and height of the option images. */
    private int imageDimen;
    /** Main layout handle. */
    private ViewFlipper viewFlipperSteps;
    /** Text View showing circles at the cornor according to number step. */
    private TextView tvStepsCircle;
    /** Text View showing the instruction or issue title. */
    private TextView tvStepsInst1;
    /**
     * Random number used to pick word in step7 which will be asked to match
     * from further more.
     */
    private int stepsV7currentInedx;
    /** Layout of option 1 in step 7. */
    private RelativeLayout rl1V7;
    /** Layout of option 2 in step 7. */
    private RelativeLayout rl2V7;
    /** Layout of option 3 in step 7. */
    private RelativeLayout rl3V7;
    /** Layout of option 4 in step 7. */
    private RelativeLayout rl4V7;
    /** Text View showing the word in option 1 in step 7. */
    private TextView tv1V7;
    /** Text View showing the word in option 2 in step 7. */
    private TextView tv2V7;
    /** Text View showing the word in option 3 in step 7. */
    private TextView tv3V7;
    /** Text View showing the word in option 4 in step 7. */
    private TextView tv4V7;
    /** Image Button which is used to play the sound. */
    private ImageButton ibPlayV7;
    /**
     * Tick or cross icon for option 1 in step 7; hidden when the step starts and shown once that
     * option is tapped after listening.
     */
    private ImageView ivTick1V7;
    /**
     * Tick or cross icon for option 2 in step 7, handled the same way as option 1.
     */
    private ImageView ivTick2V7;
    /**
     * Tick or cross icon for option 3 in step 7, handled the same way as option 1.
     */
    private ImageView ivTick3V7;
    /**
     * Tick or cross icon for option 4 in step 7, handled the same way as option 1.
     */
    private ImageView ivTick4V7;
    /** View(Horizontal Line) showing lower border of Option 1 in step 7. */
    private View vSemi1V7;
    /** View(Horizontal Line) showing lower border of Option 2 in step 7. */
    private View vSemi2V7;
    /** View(Horizontal Line) showing lower border of Option 3 in step 7. */
    private View vSemi3V7;
    /** View(Horizontal Line) showing lower border of Option 4 in step 7. */
    private View vSemi4V7;
    /** Image View of option 1 in step 7. */
    private ImageView iv1V7;
    /** Image View of option 2 in step 7. */
    private ImageView iv2V7;
    /** Image View of option 3 in step 7. */
    private ImageView iv3V7;
    /** Image View of option 4 in step 7. */
    private ImageView iv4V7;
    /** Boolean flag telling whether the word of step 7 has been listened to. */
    private boolean isStepsV7Listened;
    /** Image View of step 8. */
    private ImageView ivV8;
    /** Holds the target word of step 8. */
    private String originalTargetTextV8;
    /**
     * Holds the position of character to be replaced
     * initially.
     */
    private int[] charReplacingPositionsV8;
    /** Holds the position of cursor. */
    private int currentCursorPositionV8;
    /** Text View showing the target word with blanks in step 8. */
    private TextView tvBottomV8;

    /**
     * Used for showing Step 7.
     */
    private void showStepV7() {
        // Any exception here, such as itemsStepV1 holding fewer than four items, skips the rest of
        // the setup, including the page switch at the end.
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
            // Reading get(0) to get(3) means itemsStepV1 must hold at least four items. Element
            // [3] of each item's data is the text shown on its option.
            tv2V7.setText(ListItemV.getData(itemsStepV1.get(1))[3]);
            tv3V7.setText(ListItemV.getData(itemsStepV1.get(2))[3]);
            tv4V7.setText(ListItemV.getData(itemsStepV1.get(3))[3]);

            // One resized bitmap is decoded here and shared by all four image views. It stays as
            // the blank picture until a tap replaces that option's image.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.background_steps_square);
            // The image is scaled to a square of imageDimen by imageDimen, matching the size used
            // for the vocab pictures set on tap.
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
                        // Both flags are set before any playback. If isAudioAvailable is false, or
                        // playback throws, the options are still unlocked.
                        isActionPerformend = true;
                        // Play Sound for particular picked word
                        isStepsV7Listened = true;

                        // All four cases play the same item, the one at stepsV7currentInedx. A
                        // value outside 0 to 3 plays nothing, though the options are already
                        // unlocked.
                        switch (stepsV7currentInedx) {
                        case 0:
                            if (isAudioAvailable) {
                                // Locale.ENGLISH keeps the formatted number in ASCII digits
                                // whatever the device locale, so the file name stays stable.
                                // Integer.parseInt throws NumberFormatException if element [0] is
                                // not an integer; the catch below only prints it.
                                Utils.playFile(
                                        FileUtils.getFiftyLangFile(
                                                getActivity(),
                                                targetLanguageCode,
                                                String.format(
                                                        Locale.ENGLISH,
                                                        targetSoundFileFormat,
                                                        Integer.parseInt(ListItemV.getData(itemsStepV1.get(stepsV7currentInedx))[0]))),
                                        getActivity(), new OnCompletionListener() {
                                            // Nothing needs to happen when playback ends, so the
                                            // listener is left empty.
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
                        // A failure while playing is only printed. The listened flag stays true,
                        // so the options remain usable.
                        e.printStackTrace();
                    }
                }
            });

            // click listener for option 1
            rl1V7.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // Set on every tap, including taps rejected below for not having listened
                        // yet.
                        isActionPerformend = true;
                        // Options only respond after the play button has been pressed at least
                        // once since showStepV7 last reset this flag.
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

                            // An option counts as correct if it is the picked item, or if its
                            // element [1] matches the picked item's ignoring case. For example, if
                            // item 2 is picked with "Haus" and item 0 holds "haus", tapping option
                            // 1 also shows a tick.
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
                                // 0x33 in the alpha byte is 51 of 255, about 20% opacity, so the
                                // line is only lightly tinted green. The red used for a wrong
                                // answer has the same alpha.
                                vSemi1V7.setBackgroundColor(0x3300ff00);
                                // The first correct tap enables Continue. Wrong taps never disable
                                // it again.
                                if (!buttonContinue.isEnabled()) {
                                    invokeEnableContinueButton();
                                }
                            }
                            // The tick or cross stays visible after the first tap. Later taps only
                            // change its icon and colour.
                            if (ivTick1V7.getVisibility() != View.VISIBLE) {
                                ivTick1V7.setVisibility(View.VISIBLE);
                            }

                            // Option 1's own word is pronounced, not the picked one, so a wrong
                            // tap plays the tapped word.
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
                            // Until the word has been heard, a tap only shows this reminder. The
                            // picture and tick are left unchanged.
                            DialogUtils.showToast(
                                    getActivity(),
                                    getString(
                                            R.string.message_listen_first),
                                    Toast.LENGTH_LONG);
                        }
                    } catch (Exception e) {
                        // The image and tick are set before playback. If the sound lookup or
                        // parseInt fails, the result stays shown and the error text appears in a
                        // short toast.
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
                            // Same rule as option 1, for index 1: correct if it is the picked item
                            // or its element [1] matches the picked one's, ignoring case.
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
                                // Same 20%-alpha green as option 1. Continue is enabled only if it
                                // is still disabled.
                                vSemi2V7.setBackgroundColor(0x3300ff00);
                                if (!buttonContinue.isEnabled()) {
                                    invokeEnableContinueButton();
                                }
                            }
                            if (ivTick2V7.getVisibility() != View.VISIBLE) {
                                ivTick2V7.setVisibility(View.VISIBLE);
                            }
                            // Plays option 2's own word, whether the answer was right or wrong.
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
                            // Same rule as option 1, for index 2.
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
                            // Plays option 3's own word, whether the answer was right or wrong.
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
                            // Same rule as option 1, for index 3.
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

                            // Plays option 4's own word, whether the answer was right or wrong.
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
        try {
            // wordtest list
            List<ListItemV> items = new ArrayList<ListItemV>();
            // Only the first four items are considered. A shorter itemsStepV1 throws here, and the
            // catch below logs it without showing the step.
            for (int i = 0; i < 4; i++) {
                ListItemV listItemV = itemsStepV1.get(i);
                // Words in element [1] shorter than five characters are left out of this step.
                if (ListItemV.getData(listItemV)[1].length() >= 5) {
                    items.add(listItemV);
                }
            }

            // if size of items is grater then 0, then display the step
            if (items.size() > 0) {
                // picking a word from the list to put on level
                int stepsBottomV8currentInedx = (int) (Math.random() * items.size());
                // (int) (Math.random() * size) gives 0 to size-1. With two qualifying items, this
                // is 0 or 1.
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

                // Holds one single-character string per blanked position, so repeated letters
                // appear more than once.
                List<String> chars = new ArrayList<String>();

                int length = charReplacingPositionsV8.length;
                for (int i = 0; i < length; i++) {
                    // Each returned position is used as an index into the target word, so each
                    // must be below its length or charAt throws.
                    chars.add(Character.toString(spanTargetTv.charAt(charReplacingPositionsV8[i])));
                }

                // Sorting puts the letter buttons in alphabetical order, not blank order. For
                // example, blanks at 1 and 3 in "APPLE" give "P", "L", which become "L", "P".
                // Uppercase letters sort before lowercase ones.
                Collections.sort(chars);
                // options refers to the same list as chars, not a copy.
                List<String> options = chars;

                // The array has one entry per blanked position, duplicates included, in sorted
                // order.
                String[] optionss = new String[options.size()];
                for (int i = 0; i < optionss.length; i++) {
                    optionss[i] = options.get(i);
                }

                // The buttons receive the letters before the blanked word is drawn.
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
                // Called only after the step 8 page is displayed.
                showStepAlertMessage(false, 8);
            } else {
                // No word among the first four is long enough, so step 8 is skipped and never
                // displayed.
                onNext16();
            }
        } catch (Exception e) {
            // Errors are logged under the tag "DREG" and printed. The screen is left on whatever
            // was displayed before.
            Log.i("DREG", Utils.getException(e));
            e.printStackTrace();
        }
    }

}
