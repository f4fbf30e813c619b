/*
 * Runs a listening quiz on numbers. The constructor loads test rows from the database in the
 * background, and then each round shows four text options; one of them matches a sound the user
 * must play before answering. The play button and the four option listeners share the isBusy and
 * isListened flags, the counters and correctIndex. showData sets up a round, optionClick scores a
 * tap, and processNext plays the chosen row's sound. After a delay, processNext resets a wrong
 * option, moves to the next round, or asks for a name to save the score. Audio comes from a local
 * file, or is downloaded first when the device is online.
 */
package mobi.telrovo.viewcontrollers;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.utils.Constants;
import com.android.utils.DialogUtils;
import com.android.utils.DownloadCompleteListener;
import com.android.utils.FileUtils;
import com.android.utils.Snail;
import com.android.utils.StringUtils;
import com.android.utils.Utils;
import com.bappi.utils.MyAsyncTask;
import com.custom.tab.AbstractTabRootManager;
import com.custom.tab.AbstractViewController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mobi.telrovo.fiftylanguages.R;

public class ListeningComprehensionViewController extends AbstractViewController {

    private Bundle args;

    private View mainView;
    private View mainViewContainer;

    private TextView titleTextView;
    private TextView bottomTextView;
    private TextView successCountVirew;
    private TextView errorCountVirew;

    private Button topImageButton;
    private TextView option1;
    private TextView option2;
    private TextView option3;
    private TextView option4;

    /**
     * Position (0 to 3) at which getCurrentData inserts the correct row; showData draws it at
     * random for each round.
     */
    private int correctIndex;

    private float textSize3;
    private float textSize4;

    /**
     * Index of the current round's correct row in testData, and also the 0-based round number
     * shown in the title as count + 1.
     */
    private int count;
    private int errorCount;
    private int successCount;

    /**
     * Blocks option taps and question replay while data loads or feedback is on screen; it is
     * cleared by showData and by the delayed step after a wrong answer.
     */
    private boolean isBusy;
    /**
     * Raised each time a sound could not be found locally while the device was offline; once
     * non-zero, processNext stops trying to play answer sounds.
     */
    private int messageShowCount;
    /**
     * Each row's element [0] is parsed as the audio number and element [1] is the displayed text;
     * getCurrentData reads rows count, count+10, count+20 and count+30.
     */
    private List<String[]> testData;

    /**
     * Option taps are refused until this is set by the question sound; showData clears it for each
     * new round.
     */
    private boolean isListened;

    public ListeningComprehensionViewController(AbstractTabRootManager tabRootManager, Bundle args) {
        super(tabRootManager, R.layout.rd_listening_comprehension);

        // Any failure during setup is printed and swallowed, so the screen can be left partly
        // wired.
        try {

            // Tabs are hidden and portrait is forced here; onDestroy restores both.
            getActivity().hideTabWidget();
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            textSize3 = getActivity().getTextSize3();
            textSize4 = getActivity().getTextSize4();
            final float learningLangFontSizeFactor = getActivity().getLearningLangFontSizeFactor();
            final float otherTextFontSizeFactor = getActivity().getOtherTextFontSizeFactor();

            this.args = args;

            mainView = findViewById(R.id.main_view);
            mainViewContainer = findViewById(R.id.main_view_container);

            titleTextView = (TextView) findViewById(R.id.title_text_view);
            bottomTextView = (TextView) findViewById(R.id.bottom_text_view);
            successCountVirew = (TextView) findViewById(R.id.success_count);
            errorCountVirew = (TextView) findViewById(R.id.error_count);

            topImageButton = (Button) findViewById(R.id.top_image_button);
            option1 = (TextView) findViewById(R.id.text_view1);
            option2 = (TextView) findViewById(R.id.text_view2);
            option3 = (TextView) findViewById(R.id.text_view3);
            option4 = (TextView) findViewById(R.id.text_view4);

            // Sizes are in pixels: labels use textSize3 scaled by the other-text factor, and
            // options use textSize4 scaled by the learning-language factor.
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * otherTextFontSizeFactor);
            successCountVirew.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * otherTextFontSizeFactor);
            errorCountVirew.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * otherTextFontSizeFactor);

            option1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize4 * learningLangFontSizeFactor);
            option2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize4 * learningLangFontSizeFactor);
            option3.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize4 * learningLangFontSizeFactor);
            option4.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize4 * learningLangFontSizeFactor);

            // Options and the bottom text both show row text in the learning language, so they
            // share its typeface.
            Typeface typeface = Utils.getTypeface(getActivity(), Utils.getLearingLanguageCode());

            option1.setTypeface(typeface);
            option2.setTypeface(typeface);
            option3.setTypeface(typeface);
            option4.setTypeface(typeface);

            bottomTextView.setTypeface(typeface);

            Snail.attach(topImageButton);

            topImageButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isBusy) {

                        // Plays the correct row's sound; passing true lets playFile set isListened
                        // as soon as playback starts, and the completion listener sets it again at
                        // the end.
                        playNumberFile(Integer.parseInt(getCurrentData().get(correctIndex)[0]),
                                new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        isListened = true;
                                    }
                                }, true
                        );
                    }
                }
            });

            // Each option passes its fixed position, which matches the order of the list built by
            // getCurrentData.
            option1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    optionClick(0, v);
                }
            });

            option2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    optionClick(1, v);
                }
            });

            option3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    optionClick(2, v);
                }
            });

            option4.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    optionClick(3, v);
                }
            });

            count = 0;
            errorCount = 0;
            successCount = 0;

            messageShowCount = 0;
            // Taps stay ignored until showData finishes the first round after loading.
            isBusy = true;

            // Loading runs off the UI thread behind a spinner. If it throws, testData stays unset;
            // showData then fails before clearing isBusy, so taps stay blocked.
            new MyAsyncTask() {
                DialogUtils.SpinnerProgressDialog spinnerProgressDialog;

                @Override
                public void doInBackground() {
                    try {
                        // Passes the language id, the language code and the transliteration
                        // preference, which defaults to true.
                        testData = getActivity().getDatabaseAccessor().getNumberTestData(getActivity().getDatabaseAccessor().getLanguageId(Utils.getLearingLanguageCode()),
                                Utils.getLearingLanguageCode(), getSharedPreferences().getBoolean("KEY_SHOW_TRANSLITERATION", true));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPreExecute() {
                    spinnerProgressDialog = DialogUtils.getProgressDialog(getActivity());
                    spinnerProgressDialog.show();
                }

                @Override
                public void onPostExecute() {
                    try {
                        showData();
                        // showData catches its own exceptions, so this dismiss still runs when the
                        // round could not be built.
                        spinnerProgressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A tap counts only after the question sound has been heard and while not busy. Wrong taps
     * each raise errorCount, and the same round stays open for another try.
     */
    private void optionClick(int index, View v) {
        try {
            if (!isListened) {
                DialogUtils.showToast(getActivity(), StringUtils.getStringListenSoundFirst(), Toast.LENGTH_SHORT);
                return;
            }
            if (!isBusy) {
                isBusy = true;
                // For example, with correctIndex 2, tapping option3 (index 2) counts as a success.
                if (correctIndex == index) {
                    ++successCount;
                    successCountVirew.setText(Integer.toString(successCount));
                    v.setBackgroundResource(R.drawable.button_fill_in_the_blank_background_success);
                } else {
                    ++errorCount;
                    errorCountVirew.setText(Integer.toString(errorCount));
                    v.setBackgroundResource(R.drawable.button_fill_in_the_blank_background_error);
                }
                processNext(correctIndex == index, index, v);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showData() {
        try {
            // This must be set before getCurrentData runs, because the correct row is inserted at
            // this position; Math.random() * 4 truncates to 0..3.
            correctIndex = (int) (Math.random() * 4);
            List<String[]> currentData = getCurrentData();

            // With 40 rows the title reads "1/10" when count is 0.
            titleTextView.setText("" + (count + 1) + "/" + (testData.size() / 4));

            // Clears the success or error background left from the previous round.
            option1.setBackgroundResource(R.drawable.button_fill_in_the_blank_background);
            option2.setBackgroundResource(R.drawable.button_fill_in_the_blank_background);
            option3.setBackgroundResource(R.drawable.button_fill_in_the_blank_background);
            option4.setBackgroundResource(R.drawable.button_fill_in_the_blank_background);

            option1.setTextColor(Color.WHITE);
            option2.setTextColor(Color.WHITE);
            option3.setTextColor(Color.WHITE);
            option4.setTextColor(Color.WHITE);

            option1.setText(currentData.get(0)[1]);
            option2.setText(currentData.get(1)[1]);
            option3.setText(currentData.get(2)[1]);
            option4.setText(currentData.get(3)[1]);

            option1.setTextColor(Color.WHITE);
            option2.setTextColor(Color.WHITE);
            option3.setTextColor(Color.WHITE);
            option4.setTextColor(Color.WHITE);

            isBusy = false;
            // Each new round needs its sound played again before an answer is accepted.
            isListened = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void processNext(final boolean isCorrect, final int selectedIndex, final View v) {
        try {
            // Only a correct answer shows the correct row's text at the bottom; the delayed step
            // clears it again.
            if (isCorrect) {
                fillBottomFields(selectedIndex);
            }
            final long time = System.currentTimeMillis();
            // The advance-or-unlock step runs in this listener. The answer sound plays only while
            // messageShowCount is 0 (playNumberFile raises it when the device is offline); after
            // that the step runs at once, without sound.
            final MediaPlayer.OnCompletionListener ocl =
                        new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                try {
                                    boolean showNext = false;
                                    if (isCorrect) {
                                        // Advances only after a correct answer and only while a
                                        // round remains. With 40 rows the last count is 9, so at 9
                                        // showNext stays false and the name dialog follows.
                                        if (count < (testData.size() / 4) - 1) {
                                            showNext = true;
                                            ++count;
                                        }
                                    }
                                    // Keeps the feedback on screen for at least 3000 ms after a
                                    // correct answer, or 1000 ms after a wrong one, counted from
                                    // the tap and including playback time. If the answer sound
                                    // took 1200 ms, a correct answer waits another 1800 ms.
                                    long startTime = time;
                                    if (isCorrect) {
                                        startTime += 3000;
                                    } else {
                                        startTime += 1000;
                                    }
                                    // The delay is negative when playback outlasted the minimum,
                                    // and then the posted step runs without further wait.
                                    long delay = startTime - System.currentTimeMillis();
                                    // The wait is queued on the UI thread instead of sleeping on
                                    // it, so the feedback is drawn and the screen keeps responding.
                                    final boolean next = showNext;
                                    v.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                clearBottomFields();

                                                // A wrong answer resets only the tapped option and
                                                // keeps the same round and count.
                                                if (!isCorrect) {
                                                    v.setBackgroundResource(R.drawable.button_fill_in_the_blank_background);
                                                    isBusy = false;
                                                    return;
                                                }

                                                if (next) {
                                                    showData();
                                                } else {
                                                    // The first listener saves the score under a
                                                    // non-empty name, closes the screen and selects tab
                                                    // 2; the second listener closes the screen without
                                                    // saving.
                                                    DialogUtils.popForName(getActivity(), new DialogUtils.OnNameInputButtonClickListener() {
                                                        @Override
                                                        public void onClick(Dialog dialog, String text) {
                                                            if (text != null && text.length() > 0) {
                                                                dialog.dismiss();
                                                                saveData(text);
                                                                finish();
                                                                getActivity().setCurrentTabIndex(2);
                                                            } else {
                                                                DialogUtils.showToast(getActivity(), getString(R.string.please_enter_your_name), Toast.LENGTH_SHORT);
                                                            }
                                                        }
                                                    }, new DialogUtils.OnNameInputButtonClickListener() {
                                                        @Override
                                                        public void onClick(Dialog dialog, String text) {
                                                            dialog.dismiss();
                                                            finish();
                                                        }
                                                    });
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }, delay);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        };
            if (messageShowCount == 0) {
                playNumberFile(Integer.parseInt(getCurrentData().get(selectedIndex)[0]), ocl);
            } else {
                // The listener is called directly with a null player, which it never reads.
                ocl.onCompletion(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Appends the distractor rows count+10, count+20 and count+30, then inserts row count at
     * correctIndex, shifting later rows. With correctIndex 1 the result is rows count+10, count,
     * count+20, count+30. testData needs at least count + 31 rows.
     */
    private List<String[]> getCurrentData() {
        List<String[]> ret = new ArrayList<String[]>();
        ret.add(testData.get(count + 10));
        ret.add(testData.get(count + 20));
        ret.add(testData.get(count + 30));
        ret.add(correctIndex, testData.get(count));
        return ret;
    }

    private void clearBottomFields() throws Exception {
        bottomTextView.setText("");
    }

    private void fillBottomFields(int index) throws Exception {
        // Always shows the text of the current correct row, row count.
        bottomTextView.setText(testData.get(count)[1]);
    }

    private void saveData(String text) {
        // Stores the name, the score percentage from Utils with " %" appended, the language code
        // and the lesson index, which defaults to 0.
        getActivity().getDatabaseAccessor().saveScore(text,
                Integer.toString(Utils.getScorePercentage(successCount, errorCount)) + " %",
                Utils.getLearingLanguageCode(),
                Integer.toString(args.getInt("LESSON_INDEX", 0)));
        // Records the time of this score change in the preferences.
        Utils.putValue(Constants.KEY_SCORE_DATA_CHANGED_TIME, System.currentTimeMillis());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        try {
            // Weights come from resource integers, so they can differ between configurations;
            // mainViewContainer gets list_hori and mainView gets list_verti.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mainViewContainer.getLayoutParams();
            lp.weight = getResources().getInteger(R.integer.list_hori);
            mainViewContainer.setLayoutParams(lp);

            lp = (LinearLayout.LayoutParams) mainView.getLayoutParams();
            lp.weight = getResources().getInteger(R.integer.list_verti);
            mainView.setLayoutParams(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Undoes the constructor's tab hiding and portrait lock before the base teardown.
            getActivity().showTabWidget();
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Used for answer sounds, so isListened is never touched on this path.
     */
    private void playNumberFile(int number, final MediaPlayer.OnCompletionListener ocl) {

        playNumberFile(number, ocl, false);
    }

    private void playNumberFile(int number, final MediaPlayer.OnCompletionListener ocl, final boolean isQuestion) {
        // Stops any sound already playing, so replays and answer sounds do not overlap.
        Utils.stopPlaying();

        // The row number is multiplied by 20 to form the key for both the local file and the
        // download URL; number 7 gives 140.
        number *= 10 * 2;

        final File file = FileUtils.getLocalFile(getActivity(), number);
        // An empty file is treated as missing and fetched again.
        if (file.exists() && file.length() > 0) {
            playFile(file, ocl, isQuestion);
        } else {
            // When online, the file is downloaded and then played; on a download failure the
            // listener still runs with null, so a waiting processNext step is not left hanging.
            if (Utils.isDeviceOnline(getActivity())) {
                DialogUtils.showToast(getActivity(), String.format(Locale.ENGLISH, getString(R.string.downloading), getString(R.string.audio_file)), Toast.LENGTH_SHORT);
                String url = Constants.getLessonFileURL(number);
                DownloadCompleteListener downloadCompleteListener = new DownloadCompleteListener() {
                    @Override
                    public void success() {
                        playFile(file, ocl, isQuestion);
                    }

                    @Override
                    public void exception(Exception e) {
                        ocl.onCompletion(null);
                        DialogUtils.showToast(getActivity(), StringUtils.getStringServerDown(), Toast.LENGTH_LONG);
                    }
                };
                FileUtils.downloadFile(getActivity(), file, downloadCompleteListener, url);
            } else {
                // When offline, the listener runs at once and messageShowCount is raised, so later
                // answers skip sound and advance with no attempt to play or download.
                ocl.onCompletion(null);
                ++messageShowCount;
                DialogUtils.showToast(getActivity(), getString(R.string.message_go_online), Toast.LENGTH_LONG);
            }
        }
    }

    private void playFile(final File file, final MediaPlayer.OnCompletionListener ocl, boolean isQuestion) {
        // isListened is set only for the question sound, and only when Utils returned a player.
        MediaPlayer mp = Utils.playFile(file, getActivity(), ocl);
        if (isQuestion && mp != null) {
            isListened = true;
        }
    }
}
