package mobi.telrovo.viewcontrollers;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Toast;
import com.android.utils.DialogUtils;
import com.android.utils.FileUtils;
import com.android.utils.ImageUtils;
import com.android.utils.Utils;
import com.bappi.utils.MyAsyncTask;
import com.custom.tab.AbstractViewController;
import java.util.List;
import java.util.Locale;

import mobi.telrovo.fiftylanguages.AudioListener;
import mobi.telrovo.fiftylanguages.R;

public class PlacementTestViewController extends AbstractViewController implements AudioListener {

    /**
     * One fetched vocabulary row. In this step data[0] is parsed as an int for the sound file
     * name, data[1] is the text shown at the top, and data[2] is appended to "vocab_" to find the
     * picture.
     */
    public class ListItemV {
        private int index;
        private String[] data;
        private boolean isChecked;
        private boolean isRed;
        private boolean isGreen;

        /**
         * Callers in this step pass false for all three flags.
         */
        public ListItemV(int index, String[] data, boolean isChecked, boolean isRed, boolean isGreen) {
            this.index = index;
            this.data = data;
            this.isChecked = isChecked;
            this.isRed = isRed;
            this.isGreen = isGreen;
        }
    }

    /**
     * Sets up step 5 of the current test level: loads 12 words from this level's block, shows one
     * word's text and four pictures, and scores the first picture the user taps.
     */
    private void showP5() {
        try {

            new MyAsyncTask() {

                private DialogUtils.SpinnerProgressDialog spinnerProgressDialog;

                // Any failure here is only printed, so itemsStepV1 can be left with fewer than 4
                // items and onPostExecute then fails on get(3) and shows a toast.
                @Override
                public void doInBackground() {
                    try {

                        // each test level draws from its own block of 160 words
                        List<String[]> vocabularyList = (getActivity()).getDatabaseAccessor().getPlacementTestVocabularyRandomWords(getTestCount() * 160 + 1, (getTestCount() + 1) * 160, iTargetLanguage, iNativeLanguage, 12);

                        // Rebuilt from scratch each round. With getTestCount() of 2 the words come
                        // from ids 321 to 480.
                        itemsStepV.clear();
                        for (int i = 0, size = vocabularyList.size(); i < size; i++) {
                            itemsStepV.add(new ListItemV(i, vocabularyList.get(i), false, false, false));
                        }

                        itemsStepV1.clear();
                        // Only the first 4 of the 12 fetched words become choices, so the query
                        // must return at least 4 rows.
                        for (int i = 0; i < 4; i++) {
                            itemsStepV1.add(itemsStepV.get(i));
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onPreExecute() {
                    try {

                        // Each level moves the bar by 7, and this step sits at offset 4, so level
                        // 2 shows 18.
                        progressBar.setProgress(getTestCount() * 7 + 4);

                        // Cleared so that the first tap of this round is the one that counts
                        // toward the score.
                        isAnswered = false;

                        // Continue stays off until the correct picture is tapped.
                        callDisableContinueButton();

                        spinnerProgressDialog = DialogUtils.getProgressDialog((getActivity()));
                        spinnerProgressDialog.show();

                        tvStepsCircle.setText(String.valueOf(5));
                        tvStepsInst1.setText((getString(R.string.text_1_step_v6)));

                        // Ticks, tints and pictures are cleared so nothing from the previous round
                        // shows while loading.
                        ivTick1V6.setVisibility(View.INVISIBLE);
                        ivTick2V6.setVisibility(View.INVISIBLE);
                        ivTick3V6.setVisibility(View.INVISIBLE);
                        ivTick4V6.setVisibility(View.INVISIBLE);

                        vSemi1V6.setBackgroundColor(Color.TRANSPARENT);
                        vSemi2V6.setBackgroundColor(Color.TRANSPARENT);
                        vSemi3V6.setBackgroundColor(Color.TRANSPARENT);
                        vSemi4V6.setBackgroundColor(Color.TRANSPARENT);

                        iv1V6.setImageBitmap(null);
                        iv2V6.setImageBitmap(null);
                        iv3V6.setImageBitmap(null);
                        iv4V6.setImageBitmap(null);

                        tvTopV6.setText("");

                        // Child 4 is the fifth page, matching the "5" set in the step circle.
                        viewFlipperSteps.setDisplayedChild(4);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onPostExecute() {
                    try {
                        // Dismissed before the step alert so the two dialogs do not overlap.
                        spinnerProgressDialog.dismiss();
                        showStepAlertMessage(5);

                        // Disabled again after loading so it cannot stay enabled from the earlier
                        // step.
                        PlacementTestViewController.this.callDisableContinueButton();

                        // Stops any sound still playing from the previous step.
                        Utils.stopPlaying();

                        // Math.random() is below 1, so this is always 0 to 3, an index into the
                        // four choices.
                        currentIndexV6 = (int) (Math.random() * 4);

                        // The user must find the picture whose word matches this text.
                        tvTopV6.setText(itemsStepV1.get(currentIndexV6).data[1]);

                        // The picture order follows itemsStepV1, so tile 1 always shows item 0 and
                        // the target can be any tile.
                        ImageUtils.setBitmap(iv1V6, FileUtils.getFiftyLangFile(getActivity(), "VOCAB", "vocab_" + itemsStepV1.get(0).data[2]), iImageDimen);
                        ImageUtils.setBitmap(iv2V6, FileUtils.getFiftyLangFile(getActivity(), "VOCAB", "vocab_" + itemsStepV1.get(1).data[2]), iImageDimen);
                        ImageUtils.setBitmap(iv3V6, FileUtils.getFiftyLangFile(getActivity(), "VOCAB", "vocab_" + itemsStepV1.get(2).data[2]), iImageDimen);
                        ImageUtils.setBitmap(iv4V6, FileUtils.getFiftyLangFile(getActivity(), "VOCAB", "vocab_" + itemsStepV1.get(3).data[2]), iImageDimen);

                        rl1V6.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {

                                    // Marked on every tap, whether or not it is the first.
                                    isActionPerformend = true;

                                    // Tile 1 holds item 0, so it is correct only when the target
                                    // index is 0.
                                    if (currentIndexV6 == 0) {

                                        ivTick1V6.setImageResource(R.drawable.icon_tick);

                                        vSemi1V6.setBackgroundColor(0x3300FF00);

                                        // Only the first tap of the round changes the counts. A
                                        // wrong first tap followed by the right one scores one
                                        // wrong and no correct.
                                        if (!isAnswered) {
                                            isAnswered = true;
                                            correctCount++;
                                            totalCorrectCount++;
                                        }

                                        // Continue opens only on a correct tap, so after a wrong
                                        // tap the user must still find the right picture.
                                        if (!buttonContinue.isEnabled()) {
                                            callEnableContinueButton();
                                        }

                                    } else {

                                        // A wrong tap marks the round as answered, so a later
                                        // correct tap no longer adds to correctCount.
                                        if (!isAnswered) {
                                            isAnswered = true;
                                            wrongCount++;
                                            totlaWrongCount++;
                                        }

                                        ivTick1V6.setImageResource(R.drawable.icon_cross);

                                        vSemi1V6.setBackgroundColor(0x33FF0000);

                                    }

                                    // The icon is chosen above and only then made visible, so the
                                    // old icon never flashes.
                                    if (ivTick1V6.getVisibility() != View.VISIBLE) {
                                        ivTick1V6.setVisibility(View.VISIBLE);
                                    }

                                    // Plays the tapped tile's word, not the target word, so each
                                    // tap also teaches that picture.
                                    if (PlacementTestViewController.this.isAudioAvailable()) {

                                        Utils.playFile(FileUtils.getFiftyLangFile(getActivity(), iTargetLanguage, String.format(Locale.ENGLISH, getTargetSoundFileFormat(), Integer.parseInt(itemsStepV1.get(0).data[0]))), getActivity(), new MediaPlayer.OnCompletionListener() {
                                            @Override
                                            public void onCompletion(MediaPlayer mp) {
                                            }
                                        });
                                    }
                                } catch (Exception ex) {
                                    // Errors such as a non-numeric data[0] appear as a short
                                    // toast, and the tap is otherwise ignored.
                                    DialogUtils.showToast(getActivity(), Utils.getException(ex), Toast.LENGTH_SHORT);
                                }
                            }
                        });

                        rl2V6.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {

                                    isActionPerformend = true;

                                    // Same rules as tile 1, for item 1.
                                    if (currentIndexV6 == 1) {

                                        ivTick2V6.setImageResource(R.drawable.icon_tick);

                                        vSemi2V6.setBackgroundColor(0x3300FF00);

                                        if (!isAnswered) {
                                            isAnswered = true;
                                            correctCount++;
                                            totalCorrectCount++;
                                        }

                                        if (!buttonContinue.isEnabled()) {
                                            callEnableContinueButton();
                                        }

                                    } else {

                                        if (!isAnswered) {
                                            isAnswered = true;
                                            wrongCount++;
                                            totlaWrongCount++;
                                        }

                                        ivTick2V6.setImageResource(R.drawable.icon_cross);

                                        vSemi2V6.setBackgroundColor(0x33FF0000);

                                    }

                                    if (ivTick2V6.getVisibility() != View.VISIBLE) {
                                        ivTick2V6.setVisibility(View.VISIBLE);
                                    }

                                    if (PlacementTestViewController.this.isAudioAvailable()) {

                                        Utils.playFile(FileUtils.getFiftyLangFile(getActivity(), iTargetLanguage, String.format(Locale.ENGLISH, getTargetSoundFileFormat(), Integer.parseInt(itemsStepV1.get(1).data[0]))), getActivity(), new MediaPlayer.OnCompletionListener() {
                                            @Override
                                            public void onCompletion(MediaPlayer mp) {
                                            }
                                        });
                                    }
                                } catch (Exception ex) {
                                    DialogUtils.showToast(getActivity(), Utils.getException(ex), Toast.LENGTH_SHORT);
                                }
                            }
                        });

                        rl3V6.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {

                                    isActionPerformend = true;

                                    // Same rules as tile 1, for item 2.
                                    if (currentIndexV6 == 2) {

                                        ivTick3V6.setImageResource(R.drawable.icon_tick);

                                        vSemi3V6.setBackgroundColor(0x3300FF00);

                                        if (!isAnswered) {
                                            isAnswered = true;
                                            correctCount++;
                                            totalCorrectCount++;
                                        }

                                        if (!buttonContinue.isEnabled()) {
                                            callEnableContinueButton();
                                        }

                                    } else {

                                        if (!isAnswered) {
                                            isAnswered = true;
                                            wrongCount++;
                                            totlaWrongCount++;
                                        }

                                        ivTick3V6.setImageResource(R.drawable.icon_cross);

                                        vSemi3V6.setBackgroundColor(0x33FF0000);

                                    }

                                    if (ivTick3V6.getVisibility() != View.VISIBLE) {
                                        ivTick3V6.setVisibility(View.VISIBLE);
                                    }

                                    if (PlacementTestViewController.this.isAudioAvailable()) {

                                        Utils.playFile(FileUtils.getFiftyLangFile(getActivity(), iTargetLanguage, String.format(Locale.ENGLISH, getTargetSoundFileFormat(), Integer.parseInt(itemsStepV1.get(2).data[0]))), getActivity(), new MediaPlayer.OnCompletionListener() {
                                            @Override
                                            public void onCompletion(MediaPlayer mp) {
                                            }
                                        });
                                    }
                                } catch (Exception ex) {
                                    DialogUtils.showToast(getActivity(), Utils.getException(ex), Toast.LENGTH_SHORT);
                                }
                            }
                        });

                        rl4V6.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {

                                    isActionPerformend = true;

                                    // Same rules as tile 1, for item 3.
                                    if (currentIndexV6 == 3) {

                                        ivTick4V6.setImageResource(R.drawable.icon_tick);

                                        vSemi4V6.setBackgroundColor(0x3300FF00);

                                        if (!isAnswered) {
                                            isAnswered = true;
                                            correctCount++;
                                            totalCorrectCount++;
                                        }

                                        if (!buttonContinue.isEnabled()) {
                                            callEnableContinueButton();
                                        }

                                    } else {

                                        if (!isAnswered) {
                                            isAnswered = true;
                                            wrongCount++;
                                            totlaWrongCount++;
                                        }

                                        ivTick4V6.setImageResource(R.drawable.icon_cross);

                                        vSemi4V6.setBackgroundColor(0x33FF0000);

                                    }

                                    if (ivTick4V6.getVisibility() != View.VISIBLE) {
                                        ivTick4V6.setVisibility(View.VISIBLE);
                                    }

                                    if (PlacementTestViewController.this.isAudioAvailable()) {

                                        Utils.playFile(FileUtils.getFiftyLangFile(getActivity(), iTargetLanguage, String.format(Locale.ENGLISH, getTargetSoundFileFormat(), Integer.parseInt(itemsStepV1.get(3).data[0]))), getActivity(), new MediaPlayer.OnCompletionListener() {
                                            @Override
                                            public void onCompletion(MediaPlayer mp) {
                                            }
                                        });
                                    }
                                } catch (Exception ex) {
                                    DialogUtils.showToast(getActivity(), Utils.getException(ex), Toast.LENGTH_SHORT);
                                }
                            }
                        });

                    } catch (Exception e) {
                        // Errors here, such as fewer than 4 items after loading, leave the tiles
                        // without listeners and show a long toast.
                        DialogUtils.showToast(getActivity(), e.getMessage(), Toast.LENGTH_LONG);
                    }
                }

            }.start();

        } catch (Exception ignored) {
        }
    }

}
