/*
 * Runs a timed memory game: a few vocabulary images are shown, one is then hidden behind a
 * question-mark picture, and the player picks the hidden word from a list of text options.
 * loadImages gets random words from the activity's database accessor and fills the next-round
 * buffers while the current round plays. showImages copies those buffers into the current round
 * and places the hidden word at a random option slot. The integer mode drives updateUI through
 * three states: memorizing, answering once the showCounting countdown ends, and showing the result
 * after testClicked. After ten answers a name dialog can save the score percentage; before that,
 * each answer starts the next round from the prefetched words.
 */
package mobi.telrovo.viewcontrollers;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.android.utils.Constants;
import com.android.utils.DialogUtils;
import com.android.utils.FileUtils;
import com.android.utils.ImageUtils;
import com.android.utils.Utils;
import com.bappi.utils.MyAsyncTask;
import com.custom.tab.AbstractTabRootManager;
import com.custom.tab.AbstractViewController;

import java.util.List;
import java.util.Locale;
import java.util.Vector;

import mobi.telrovo.fiftylanguages.R;

/**
 * Screen controller bound to the rd_find_missing layout; it holds exactly four slots for images
 * and four for answer options, so at most four of either are drawn.
 */
public class FindMissingViewController extends AbstractViewController {

    /**
     * Switches between child 0, shown while the first batch of words loads, and child 1, the game
     * screen.
     */
    private ViewAnimator mainViewAnimator;
    /**
     * Round state read by updateUI and testClicked: 0 shows the images to memorize, 1 hides one
     * and accepts answers, 2 shows the outcome. Taps score only in state 1, so a second tap during
     * the result pause is ignored.
     */
    private int mode;

    private TextView tvLabelView;
    private TextView tvRef;
    private Button settingButton;
    private TextView scoreView;

    private ProgressBar progressBar;

    /**
     * Border containers around the four images; state 2 gives the revealed one a green border and
     * state 0 returns all four to the transparent border.
     */
    private View ivContainer1;
    private View ivContainer2;
    private View ivContainer3;
    private View ivContainer4;

    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;
    private ImageView imageView4;

    /**
     * Tappable answer rows; the listener on each row calls testClicked with a fixed zero-based
     * index that matches a position in testItems.
     */
    private View optionView1;
    private View optionView2;
    private View optionView3;
    private View optionView4;

    private TextView tvNative1;
    private TextView tvNative2;
    private TextView tvNative3;
    private TextView tvNative4;

    private TextView tvLearning1;
    private TextView tvLearning2;
    private TextView tvLearning3;
    private TextView tvLearning4;

    private TextView progressTextView;
    private TextView counterView;
    /**
     * Base text sizes in pixels, read from the activity once; each font-size factor multiplies
     * these, so a later factor change recomputes from the same base instead of compounding.
     */
    private float textSize3;
    private float textSize4;
    private float textSizeButtonDefault;
    /**
     * Cached pixel sizes for the native and learning-language labels, textSize3 times the matching
     * factor; for example 40 px with factor 1.5 gives 60 px.
     */
    private float sizeNative;
    private float sizeLearning;
    /**
     * Construction arguments, read only in saveData for the LESSON_INDEX entry.
     */
    private Bundle args;
    private View view;

    /**
     * One vocabulary word as returned by the game query: an id, the image file name suffix, and
     * its labels in the learning and native languages.
     */
    public class ListItem {
        String wordId;
        String imageFileName;
        String targetLable;
        String nativeLable;

        public ListItem(String wordId_, String imageFileName_, String targetLable_, String nativeLable_) {
            this.wordId = wordId_;
            this.imageFileName = imageFileName_;
            this.targetLable = targetLable_;
            this.nativeLable = nativeLable_;
        }

    }

    private Typeface nativeTypeFace;
    private Typeface targetTypeFace;
    /**
     * Game settings from shared preferences: words shown as images, options offered, countdown
     * seconds, and which labels to show.
     */
    private int numberOfImages;
    private int numberOfOptions;
    private int gameTime;
    /**
     * Position of the hidden word inside testItems, from 0 to the distractor count, compared with
     * the tapped index when scoring.
     */
    private int listCorrectIndex;
    /**
     * Slot of the image that gets hidden, from 0 to items.size() - 1.
     */
    private int gridImageIndex;
    /**
     * Next-round buffers filled by loadImages; showImages copies them into items and testItems so
     * that a new fetch can refill them while the current round runs.
     */
    private Vector<ListItem> nextItems = new Vector<ListItem>();
    private Vector<ListItem> items = new Vector<ListItem>();

    /**
     * Distractor words for the next round; testItems also holds the hidden word once showImages
     * inserts it.
     */
    private Vector<ListItem> nextTestItems = new Vector<ListItem>();
    private Vector<ListItem> testItems = new Vector<ListItem>();

    /**
     * Option index the player tapped, used by updateUI in state 2 to mark a wrong pick.
     */
    private int clickedIndex;
    /**
     * Question-mark picture shown in place of the hidden image, decoded and resized once in the
     * constructor.
     */
    private Bitmap bitmap;
    /**
     * Edge in pixels of the square that each image is resized to.
     */
    private int imageSize;
    private int languageOption;

    public FindMissingViewController(AbstractTabRootManager tabRootManager, Bundle args) {
        super(tabRootManager, R.layout.rd_find_missing);
        try {
            // Locks portrait for the life of this screen; onDestroy hands orientation back to the
            // user setting.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            imageSize = getResources().getDimensionPixelSize(R.dimen.find_missing_image_size);
            bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.question);
            bitmap = ImageUtils.getResizeImage(bitmap, imageSize, imageSize);

            this.textSize3 = getActivity().getTextSize3();
            this.textSize4 = getActivity().getTextSize4();
            this.textSizeButtonDefault = getActivity().getTextSizeButtonDefault();

            // This factor applies to the labels, counter, score and settings button; the language
            // labels use their own factors.
            final float otherTextFontSizeFactor = getActivity().getOtherTextFontSizeFactor();
            sizeNative = textSize3 * getActivity().getNativeLangFontSizeFactor();
            sizeLearning = textSize3 * getActivity().getLearningLangFontSizeFactor();

            this.args = args;
            view = getView();

            mainViewAnimator = (ViewAnimator) view.findViewById(R.id.main_view_flipper);
            // Typefaces are picked per language code; the native one goes on the tvNative views
            // and the target one on the tvLearning views.
            nativeTypeFace = Utils.getTypeface(getActivity(), Utils.getUserNativeLanguageCode());
            targetTypeFace = Utils.getTypeface(getActivity(), Utils.getLearingLanguageCode());

            settingButton = (Button) view.findViewById(R.id.button_settings);
            counterView = (TextView) view.findViewById(R.id.counter_view);
            scoreView = (TextView) view.findViewById(R.id.score_view);

            ivContainer1 = view.findViewById(R.id.iv_container_1);
            ivContainer2 = view.findViewById(R.id.iv_container_2);
            ivContainer3 = view.findViewById(R.id.iv_container_3);
            ivContainer4 = view.findViewById(R.id.iv_container_4);

            imageView1 = (ImageView) view.findViewById(R.id.iv_1);
            imageView2 = (ImageView) view.findViewById(R.id.iv_2);
            imageView3 = (ImageView) view.findViewById(R.id.iv_3);
            imageView4 = (ImageView) view.findViewById(R.id.iv_4);

            tvLabelView = (TextView) view.findViewById(R.id.label_view);
            tvRef = (TextView) view.findViewById(R.id.tv_ref);
            progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

            optionView1 = view.findViewById(R.id.clickable_view_1);
            optionView2 = view.findViewById(R.id.clickable_view_2);
            optionView3 = view.findViewById(R.id.clickable_view_3);
            optionView4 = view.findViewById(R.id.clickable_view_4);

            tvNative1 = (TextView) view.findViewById(R.id.tv_native_1);
            tvNative2 = (TextView) view.findViewById(R.id.tv_native_2);
            tvNative3 = (TextView) view.findViewById(R.id.tv_native_3);
            tvNative4 = (TextView) view.findViewById(R.id.tv_native_4);

            tvLearning1 = (TextView) view.findViewById(R.id.tv_learning_1);
            tvLearning2 = (TextView) view.findViewById(R.id.tv_learning_2);
            tvLearning3 = (TextView) view.findViewById(R.id.tv_learning_3);
            tvLearning4 = (TextView) view.findViewById(R.id.tv_learning_4);

            // Each row passes its fixed index; testClicked ignores indexes past the current number
            // of options.
            optionView1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    testClicked(0);
                }
            });

            optionView2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    testClicked(1);
                }
            });

            optionView3.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    testClicked(2);
                }
            });

            optionView4.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    testClicked(3);
                }
            });

            progressTextView = (TextView) view.findViewById(R.id.progress_text_view);
            progressTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * otherTextFontSizeFactor);
            counterView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize4 * otherTextFontSizeFactor);
            scoreView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * otherTextFontSizeFactor);

            tvLabelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * otherTextFontSizeFactor);
            tvRef.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * otherTextFontSizeFactor);

            tvNative1.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeNative);
            tvNative2.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeNative);
            tvNative3.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeNative);
            tvNative4.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeNative);

            tvNative1.setTypeface(nativeTypeFace);
            tvNative2.setTypeface(nativeTypeFace);
            tvNative3.setTypeface(nativeTypeFace);
            tvNative4.setTypeface(nativeTypeFace);


            tvLearning1.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeLearning);
            tvLearning2.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeLearning);
            tvLearning3.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeLearning);
            tvLearning4.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeLearning);

            tvLearning1.setTypeface(targetTypeFace);
            tvLearning2.setTypeface(targetTypeFace);
            tvLearning3.setTypeface(targetTypeFace);
            tvLearning4.setTypeface(targetTypeFace);


            settingButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeButtonDefault * otherTextFontSizeFactor);

            // Settings must be loaded before loadImages, which uses numberOfImages and
            // numberOfOptions to size the word query.
            loadSettings();

            settingButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens the settings screen; changes made there reach this controller through
                    // onSharedPreferenceChanged.
                    pushViewController(new FindMissingSettingsViewController(getTabRootManager()));
                }
            });
            // Starts in state 0 with the counter hidden until showCounting reveals it.
            mode = 0;
            counterView.setVisibility(View.INVISIBLE);

            // The tallies are declared further down; showScore reads them, so they are zeroed
            // first and the score draws as 00 00.
            testCount = successCount = errorCount = 0;
            showScore();

            // First load: shows the loading child, fetches words and, once done, starts the first
            // round.
            loadImages(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Reads the four game settings and caps the image count at 4 because only four image slots
     * exist; the defaults are 2 images, 3 options, 5 seconds and both languages.
     */
    private void loadSettings() {
        try {

            numberOfImages = Math.min(4, getSharedPreferences().getInt("NUMBER_OF_IMAGES_KEY", 2));
            numberOfOptions = getSharedPreferences().getInt("NUMBER_OF_OPTIONS_KEY", 3);
            gameTime = getSharedPreferences().getInt("NUMBER_OF_SECS_KEY", 5);
            languageOption = getSharedPreferences().getInt("KEY_FIND_MISSING_LANGUAGES", 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches numberOfImages + numberOfOptions - 1 random words and splits them: the first
     * numberOfImages become images and the rest distractors, one short of numberOfOptions because
     * showImages adds the hidden image's word as the correct option. For example, 2 images and 3
     * options fetch 4 words, giving 2 images, 2 distractors and later 3 options. With first true
     * it also shows the loading child and then starts a round; with false it only refills the
     * buffers for the next round.
     */
    private void loadImages(final boolean first) {
        try {

            new MyAsyncTask() {

                @Override
                public void onPreExecute() {
                    try {
                        if (first) {
                            mainViewAnimator.setDisplayedChild(0);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void doInBackground() {
                    try {

                        // Words are requested for the current learning and native language pair.
                        List<String[]> randomWords = getActivity().getDatabaseAccessor().getGameRandomWords(Utils.getLearingLanguageCode(),
                                Utils.getUserNativeLanguageCode(), numberOfImages + numberOfOptions - 1);

                        // Both buffers are cleared before filling, so words from an earlier fetch
                        // never mix into the next round.
                        nextItems.clear();
                        nextTestItems.clear();

                        for (int i = 0; i < numberOfImages; i++) {
                            // Columns 0 to 3 of each row map to id, image file name, learning
                            // label and native label.
                            ListItem listItem = new ListItem(randomWords.get(i)[0], randomWords.get(i)[1], randomWords.get(i)[2], randomWords.get(i)[3]);
                            nextItems.add(listItem);
                        }

                        // Every row past numberOfImages becomes a distractor; a shorter result
                        // gives fewer options.
                        for (int i = numberOfImages; i < randomWords.size(); i++) {
                            ListItem listItem = new ListItem(randomWords.get(i)[0], randomWords.get(i)[1], randomWords.get(i)[2], randomWords.get(i)[3]);
                            nextTestItems.add(listItem);
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }


                @Override
                public void onPostExecute() {
                    try {
                        if (first) {
                            showImages();
                            mainViewAnimator.setDisplayedChild(1);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Runs the memorize countdown: counter starts at gameTime, and the background loop publishes,
     * sleeps one second and decrements until zero. With gameTime 5 the loop runs five times, about
     * five seconds, and each update shows the seconds left and moves the bar to gameTime minus
     * them. When it ends, counter and bar are hidden and the game moves to state 1.
     */
    private void showCounting() {
        try {
            new MyAsyncTask() {
                int counter;

                @Override
                public void onPreExecute() {
                    try {
                        counterView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.VISIBLE);
                        counter = gameTime;

                        // counter equals gameTime at this point, so the bar starts empty at 0.
                        int value = Math.min(gameTime, gameTime - counter);
                        progressBar.setMax(gameTime);
                        progressBar.setProgress(value);

                    } catch (Exception ex) {
                        Log.i("DREG", "EX=" + Utils.getException(ex));
                    }
                }

                @Override
                public void doInBackground() {
                    try {
                        while (counter > 0) {
                            publishProgress();
                            Thread.sleep(1000);
                            counter--;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onProgressUpdate(String... progress) {
                    try {
                        // Skips an update that arrives after the counter has reached zero, so 0 is
                        // never shown.
                        if (counter > 0) {
                            counterView.setText(Integer.toString(counter));
                            int value = Math.min(gameTime, gameTime - counter);
                            progressBar.setProgress(value);
                        }
                    } catch (Exception ex) {
                        Log.i("DREG", "EX=" + Utils.getException(ex));
                    }
                }

                @Override
                public void onPostExecute() {
                    try {

                        progressBar.setVisibility(View.INVISIBLE);
                        counterView.setVisibility(View.INVISIBLE);
                        // Entering state 1 makes taps count, and updateUI now covers the hidden
                        // image and fills in the option labels.
                        mode = 1;
                        updateUI();

                    } catch (Exception ex) {
                        Log.i("DREG", "EX=" + Utils.getException(ex));
                    }
                }
            }.start();
        } catch (Exception ex) {
            Log.i("DREG", "EX=" + Utils.getException(ex));
            ex.printStackTrace();
        }
    }

    /**
     * Tallies for the current game of ten answers; reset in the constructor and in reload.
     */
    private int testCount;
    private int successCount;
    private int errorCount;

    /**
     * Starts a round from the prefetched buffers: copies them, picks the image to hide, and
     * inserts its word into the options at a random position. It then shows state 0, starts the
     * countdown and prefetches the following round. Example: with 2 distractors, listCorrectIndex
     * is 0, 1 or 2; a value of 2 appends, and 0 or 1 inserts and shifts the later distractors down
     * one.
     */
    private void showImages() {
        try {

            // The elements are copied into separate vectors because loadImages(false) below clears
            // and refills the next-round buffers.
            items.clear();
            for (int i = 0; i < nextItems.size(); i++) {
                items.add(nextItems.get(i));
            }

            testItems.clear();
            for (int i = 0; i < nextTestItems.size(); i++) {
                testItems.add(nextTestItems.get(i));
            }

            gridImageIndex = (int) (Math.random() * nextItems.size()); // pick a random image
            listCorrectIndex = (int) (Math.random() * (testItems.size() + 1)); // pick correct option index from the random list

            if (listCorrectIndex == testItems.size()) {
                testItems.add(items.get(gridImageIndex));
            } else {
                // put the image in the correct place
                testItems.insertElementAt(items.get(gridImageIndex), listCorrectIndex);
            }

            mode = 0;
            updateUI();
            showCounting();
            // The prefetch must start after the copies above, since it clears the buffers being
            // copied.
            loadImages(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Draws the score as two zero-padded counts separated by a space, green for successes at
     * characters 0 to 2 and red for errors at 3 to 5; 7 right and 3 wrong gives 07 03. The fixed
     * span offsets rely on each count having two digits.
     */
    private void showScore() {
        try {
            String score = String.format(Locale.ENGLISH, "%02d %02d", successCount, errorCount);

            // Initialize a new SpannableString
            Spannable spannable = new SpannableString(score);

            // Apply green style to the success count
            spannable.setSpan(
                    new TextAppearanceSpan(getActivity(), R.style.ui20_span_green_on_title),
                    0, 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Apply red style to the error count
            spannable.setSpan(
                    new TextAppearanceSpan(getActivity(), R.style.ui20_span_red_on_title),
                    3, 5,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            scoreView.setText(spannable);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles a tap on an option. Only in state 1, and only for an index within testItems, it
     * switches to state 2, scores the tap against listCorrectIndex, redraws and updates the score.
     * After a pause of 2 seconds for a right answer or 4 for a wrong one, the tenth answer opens a
     * name dialog and earlier answers start the next round from the prefetched words.
     */
    private void testClicked(final int index) {

        try {

            if (mode == 1 && index < testItems.size()) {

                new MyAsyncTask() {
                    boolean success;

                    @Override
                    public void onPreExecute() {
                        try {
                            clickedIndex = index;
                            // Setting state 2 here, before the pause, stops further taps from
                            // scoring the same round.
                            mode = 2;

                            success = (listCorrectIndex == index);

                            updateUI();

                            if (success) {
                                successCount++;
                            } else {
                                errorCount++;
                            }
                            testCount++;
                            showScore();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void doInBackground() {

                        try {
                            // A wrong answer pauses 4 seconds, twice the 2 seconds after a right
                            // one, before the next step.
                            Thread.sleep(success ? 2000 : 4000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onPostExecute() {
                        try {
                            // Each accepted tap adds one to testCount, so this branch comes after
                            // ten scored answers.
                            if (testCount >= 10) {
                                DialogUtils.popForName(getActivity(), new DialogUtils.OnNameInputButtonClickListener() {
                                    @Override
                                    public void onClick(Dialog dialog, String name) {
                                        // An empty or missing name keeps the dialog open and shows
                                        // a toast, so the score is saved only with a name.
                                        if (name == null || name.length() <= 0) {
                                            DialogUtils.showToast(getActivity(), getString(R.string.please_enter_your_name), Toast.LENGTH_SHORT);
                                            return;
                                        }

                                        dialog.dismiss();

                                        saveData(name);

                                        // After saving, this screen closes and tab index 2 is
                                        // selected.
                                        finish();
                                        getActivity().setCurrentTabIndex(2);
                                    }
                                }, new DialogUtils.OnNameInputButtonClickListener() {
                                    // The second listener closes the dialog and the screen without
                                    // saving.
                                    @Override
                                    public void onClick(Dialog dialog, String name) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                });

                            } else {
                                // Clears the current image words before showImages takes the next
                                // round's words.
                                resetView();

                                showImages();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Stores the name, the percentage from Utils.getScorePercentage followed by a space and
     * percent sign, the learning language and the lesson index (0 if absent). It then stamps the
     * current time under KEY_SCORE_DATA_CHANGED_TIME.
     */
    private void saveData(String name) {


        getActivity().getDatabaseAccessor().saveScore(name, Integer.toString(Utils.getScorePercentage(successCount, errorCount)) + " %",
                Utils.getLearingLanguageCode(), Integer.toString(args.getInt("LESSON_INDEX", 0)));

        Utils.putValue(Constants.KEY_SCORE_DATA_CHANGED_TIME, System.currentTimeMillis());
    }

    /**
     * Drops the current round's image words and redraws in the current mode; showImages refills
     * items right after.
     */
    private void resetView() {
        try {

            items.clear();
            updateUI();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Redraws the board for the current mode. State 0 clears borders, sets the memorize prompt,
     * applies the language option and draws one image per word, emptying unused slots; it also
     * blanks the option texts and shows only as many rows as there are options. State 1 covers the
     * hidden slot with the question mark and fills in the option labels. State 2 marks the correct
     * row as success and a wrong tapped row as error, and reveals the hidden image with a green
     * border.
     */
    private void updateUI() {
        try {
            if (mode == 0) {

                ivContainer1.setBackgroundResource(R.drawable.bordered_background_transparent);
                ivContainer2.setBackgroundResource(R.drawable.bordered_background_transparent);
                ivContainer3.setBackgroundResource(R.drawable.bordered_background_transparent);
                ivContainer4.setBackgroundResource(R.drawable.bordered_background_transparent);
                tvLabelView.setText(getString(R.string.memorize_the_images));
                tvRef.setText(getString(R.string.memorize_the_images));

                if (languageOption == 0) { // learning only

                    tvNative1.setVisibility(View.GONE);
                    tvNative2.setVisibility(View.GONE);
                    tvNative3.setVisibility(View.GONE);
                    tvNative4.setVisibility(View.GONE);

                    tvLearning1.setVisibility(View.VISIBLE);
                    tvLearning2.setVisibility(View.VISIBLE);
                    tvLearning3.setVisibility(View.VISIBLE);
                    tvLearning4.setVisibility(View.VISIBLE);

                    // The single-language modes give each label exactly two lines; the mode with
                    // both languages below gives each label one line.
                    tvLearning1.setMinLines(2);
                    tvLearning2.setMinLines(2);
                    tvLearning3.setMinLines(2);
                    tvLearning4.setMinLines(2);

                    tvLearning1.setMaxLines(2);
                    tvLearning2.setMaxLines(2);
                    tvLearning3.setMaxLines(2);
                    tvLearning4.setMaxLines(2);

                } else if (languageOption == 1) { // native only

                    tvNative1.setVisibility(View.VISIBLE);
                    tvNative2.setVisibility(View.VISIBLE);
                    tvNative3.setVisibility(View.VISIBLE);
                    tvNative4.setVisibility(View.VISIBLE);

                    tvLearning1.setVisibility(View.GONE);
                    tvLearning2.setVisibility(View.GONE);
                    tvLearning3.setVisibility(View.GONE);
                    tvLearning4.setVisibility(View.GONE);

                    tvNative1.setMinLines(2);
                    tvNative2.setMinLines(2);
                    tvNative3.setMinLines(2);
                    tvNative4.setMinLines(2);

                    tvNative1.setMaxLines(2);
                    tvNative2.setMaxLines(2);
                    tvNative3.setMaxLines(2);
                    tvNative4.setMaxLines(2);

                    // Native text is black when shown alone and grey (0xFF666666) when shown with
                    // the learning label.
                    tvNative1.setTextColor(Color.BLACK);
                    tvNative2.setTextColor(Color.BLACK);
                    tvNative3.setTextColor(Color.BLACK);
                    tvNative4.setTextColor(Color.BLACK);

                } else if (languageOption == 2) { // both

                    tvNative1.setVisibility(View.VISIBLE);
                    tvNative2.setVisibility(View.VISIBLE);
                    tvNative3.setVisibility(View.VISIBLE);
                    tvNative4.setVisibility(View.VISIBLE);

                    tvLearning1.setVisibility(View.VISIBLE);
                    tvLearning2.setVisibility(View.VISIBLE);
                    tvLearning3.setVisibility(View.VISIBLE);
                    tvLearning4.setVisibility(View.VISIBLE);

                    tvLearning1.setMinLines(1);
                    tvLearning2.setMinLines(1);
                    tvLearning3.setMinLines(1);
                    tvLearning4.setMinLines(1);

                    tvLearning1.setMaxLines(1);
                    tvLearning2.setMaxLines(1);
                    tvLearning3.setMaxLines(1);
                    tvLearning4.setMaxLines(1);

                    tvNative1.setMinLines(1);
                    tvNative2.setMinLines(1);
                    tvNative3.setMinLines(1);
                    tvNative4.setMinLines(1);

                    tvNative1.setMaxLines(1);
                    tvNative2.setMaxLines(1);
                    tvNative3.setMaxLines(1);
                    tvNative4.setMaxLines(1);

                    tvNative1.setTextColor(0xFF666666);
                    tvNative2.setTextColor(0xFF666666);
                    tvNative3.setTextColor(0xFF666666);
                    tvNative4.setTextColor(0xFF666666);

                }

                // Each image is loaded from the VOCAB file area by the name vocab_ plus the word's
                // image file name, then resized to an imageSize square.
                for (int i = 0; i < items.size(); i++) {
                    Bitmap bitMap = BitmapFactory.decodeFile(FileUtils.getFiftyLangFile(getActivity(), "VOCAB",
                            "vocab_" + items.get(i).imageFileName).getAbsolutePath());

                    bitMap = ImageUtils.getResizeImage(bitMap, imageSize, imageSize);

                    switch (i) {
                        case 0:
                            imageView1.setImageBitmap(bitMap);
                            break;
                        case 1:
                            imageView2.setImageBitmap(bitMap);
                            break;
                        case 2:
                            imageView3.setImageBitmap(bitMap);
                            break;
                        case 3:
                            imageView4.setImageBitmap(bitMap);
                            break;
                    }

                }

                // Slots past the word count are emptied so that images from an earlier, larger
                // round do not remain.
                for (int i = items.size(); i < 4; i++) {
                    switch (i) {
                        case 0:
                            imageView1.setImageBitmap(null);
                            break;
                        case 1:
                            imageView2.setImageBitmap(null);
                            break;
                        case 2:
                            imageView3.setImageBitmap(null);
                            break;
                        case 3:
                            imageView4.setImageBitmap(null);
                            break;
                    }
                }

                // Rows start blank with the neutral background; their labels are filled only in
                // state 1, so the options can't be read while memorizing.
                for (int i = 0; i < testItems.size(); i++) {

                    switch (i) {
                        case 0:
                            optionView1.setBackgroundResource(R.drawable.grid_item_background);
                            tvNative1.setText("");
                            tvLearning1.setText("");
                            optionView1.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            optionView2.setBackgroundResource(R.drawable.grid_item_background);
                            tvNative2.setText("");
                            tvLearning2.setText("");
                            optionView2.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            optionView3.setBackgroundResource(R.drawable.grid_item_background);
                            tvNative3.setText("");
                            tvLearning3.setText("");
                            optionView3.setVisibility(View.VISIBLE);
                            break;
                        case 3:
                            optionView4.setBackgroundResource(R.drawable.grid_item_background);
                            tvNative4.setText("");
                            tvLearning4.setText("");
                            optionView4.setVisibility(View.VISIBLE);
                            break;
                    }
                }

                // Rows beyond the option count are hidden entirely.
                for (int i = testItems.size(); i < 4; i++) {
                    switch (i) {
                        case 0:
                            optionView1.setVisibility(View.GONE);
                            break;
                        case 1:
                            optionView2.setVisibility(View.GONE);
                            break;
                        case 2:
                            optionView3.setVisibility(View.GONE);
                            break;
                        case 3:
                            optionView4.setVisibility(View.GONE);
                            break;
                    }
                }

            } else if (mode == 1) {
                tvLabelView.setText(getString(R.string.what_is_missing));
                tvRef.setText(getString(R.string.what_is_missing));
                // Only the slot at gridImageIndex changes; the other images stay visible while
                // answering.
                switch (gridImageIndex) {
                    case 0:
                        imageView1.setImageBitmap(bitmap);
                        break;
                    case 1:
                        imageView2.setImageBitmap(bitmap);
                        break;
                    case 2:
                        imageView3.setImageBitmap(bitmap);
                        break;
                    case 3:
                        imageView4.setImageBitmap(bitmap);
                        break;
                }


                for (int i = 0; i < testItems.size(); i++) {

                    ListItem vocab = testItems.get(i);

                    switch (i) {
                        case 0:
                            tvNative1.setText(vocab.nativeLable);
                            tvLearning1.setText(vocab.targetLable);
                            break;
                        case 1:
                            tvNative2.setText(vocab.nativeLable);
                            tvLearning2.setText(vocab.targetLable);
                            break;
                        case 2:
                            tvNative3.setText(vocab.nativeLable);
                            tvLearning3.setText(vocab.targetLable);
                            break;
                        case 3:
                            tvNative4.setText(vocab.nativeLable);
                            tvLearning4.setText(vocab.targetLable);
                            break;
                    }
                }

            } else if (mode == 2) {
                tvLabelView.setText("");
                tvRef.setText("");

                // The correct row turns green; the tapped row turns red only when it differs, so a
                // right answer shows just the green row.
                switch (listCorrectIndex) {
                    case 0:
                        optionView1.setBackgroundResource(R.drawable.grid_item_background_success);
                        break;
                    case 1:
                        optionView2.setBackgroundResource(R.drawable.grid_item_background_success);
                        break;
                    case 2:
                        optionView3.setBackgroundResource(R.drawable.grid_item_background_success);
                        break;
                    case 3:
                        optionView4.setBackgroundResource(R.drawable.grid_item_background_success);
                        break;
                }

                if (listCorrectIndex != clickedIndex) {
                    switch (clickedIndex) {
                        case 0:
                            optionView1.setBackgroundResource(R.drawable.grid_item_background_error);
                            break;
                        case 1:
                            optionView2.setBackgroundResource(R.drawable.grid_item_background_error);
                            break;
                        case 2:
                            optionView3.setBackgroundResource(R.drawable.grid_item_background_error);
                            break;
                        case 3:
                            optionView4.setBackgroundResource(R.drawable.grid_item_background_error);
                            break;
                    }
                }


                // current image
                Bitmap bitMap = BitmapFactory.decodeFile(FileUtils.getFiftyLangFile(getActivity(), "VOCAB",
                        "vocab_" + items.get(gridImageIndex).imageFileName).getAbsolutePath());

                // Reloads the hidden word's image to replace the question mark as the answer is
                // revealed.
                bitMap = ImageUtils.getResizeImage(bitMap, imageSize, imageSize);

                switch (gridImageIndex) {
                    case 0:
                        imageView1.setImageBitmap(bitMap);
                        ivContainer1.setBackgroundResource(R.drawable.bordered_background_green);
                        break;
                    case 1:
                        imageView2.setImageBitmap(bitMap);
                        ivContainer2.setBackgroundResource(R.drawable.bordered_background_green);
                        break;
                    case 2:
                        imageView3.setImageBitmap(bitMap);
                        ivContainer3.setBackgroundResource(R.drawable.bordered_background_green);
                        break;
                    case 3:
                        imageView4.setImageBitmap(bitMap);
                        ivContainer4.setBackgroundResource(R.drawable.bordered_background_green);
                        break;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Restarts the game from scratch with freshly read settings: state 0, counter hidden, score
     * zeroed, a redraw, then a first-round load that shows the loading child.
     */
    private void reload() {
        try {

            loadSettings();
            mode = 0;
            counterView.setVisibility(View.INVISIBLE);

            testCount = successCount = errorCount = 0;
            showScore();

            updateUI();

            loadImages(true);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Undoes what the constructor changed: brings back the tab widget and lifts the portrait lock
     * before the parent cleanup runs.
     */
    @Override
    public void onDestroy() {
        try {
            getActivity().showTabWidget();
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


    /**
     * Responds to preference writes. The count and time keys update only the fields, which are
     * used by the next fetch or countdown; PLAY_GAME_SETTING_CHANGED_KEY restarts the game through
     * reload, which rereads every setting. The font factor keys resize the matching labels from
     * the stored base sizes.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        try {
            if ("NUMBER_OF_IMAGES_KEY".equals(key)) {
                numberOfImages = getSharedPreferences().getInt("NUMBER_OF_IMAGES_KEY", 2);
            } else if ("NUMBER_OF_OPTIONS_KEY".equals(key)) {
                numberOfOptions = getSharedPreferences().getInt("NUMBER_OF_OPTIONS_KEY", 3);
            } else if ("NUMBER_OF_SECS_KEY".equals(key)) {
                gameTime = getSharedPreferences().getInt("NUMBER_OF_SECS_KEY", 5);
            } else if ("PLAY_GAME_SETTING_CHANGED_KEY".equals(key)) {
                this.reload();
            } else if (Constants.KEY_FONT_FACTOR_OTHETRS.equals(key)) {
                final float otherTextFontSizeFactor = getActivity().getOtherTextFontSizeFactor();
                progressTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * otherTextFontSizeFactor);
                counterView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize4 * otherTextFontSizeFactor);
                scoreView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * otherTextFontSizeFactor);
                settingButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeButtonDefault * otherTextFontSizeFactor);
                tvLabelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * otherTextFontSizeFactor);
                tvRef.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * otherTextFontSizeFactor);
            } else if (Constants.KEY_FONT_FACTOR_NATIVE_LANGUAGE.equals(key)) {
                sizeNative = textSize3 * getActivity().getNativeLangFontSizeFactor();
                tvNative1.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeNative);
                tvNative2.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeNative);
                tvNative3.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeNative);
                tvNative4.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeNative);
            } else if (Constants.KEY_FONT_FACTOR_LEARNING_LANGUAGE.equals(key)) {
                sizeLearning = textSize3 * getActivity().getLearningLangFontSizeFactor();
                tvLearning1.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeLearning);
                tvLearning2.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeLearning);
                tvLearning3.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeLearning);
                tvLearning4.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeLearning);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
