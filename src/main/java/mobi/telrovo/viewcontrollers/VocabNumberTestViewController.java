/*
 * Runs a multiple-choice quiz on number words: each question is one vocabulary item, shown either
 * as its written word (reading mode) or only as audio (listening mode), and four cards show
 * digits, one of which belongs to that item. The constructor filters the given items into a pool,
 * draws up to ten random questions and shows the first. showQuestion fills the cards, a card tap
 * goes to answer, and the next button advances until a score dialog ends the session. In listening
 * mode, answering stays locked until playback for the current question has started, which play and
 * playFile track through isListened while downloads are matched against requestedUrl. Text sizes
 * are set by setSizes and then shrunk by fitWords once the cards have a width, and are set again
 * on rotation or a font preference change.
 */
package mobi.telrovo.viewcontrollers;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.utils.Constants;
import com.android.utils.DialogUtils;
import com.android.utils.Snail;
import com.android.utils.StringUtils;
import com.android.utils.Utils;
import com.android.utils.VocabMedia;
import com.bappi.db.DatabaseAccessor.VocabItem;
import com.custom.tab.AbstractTabRootManager;
import com.custom.tab.AbstractViewController;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobi.telrovo.fiftylanguages.R;

public class VocabNumberTestViewController extends AbstractViewController {

    /**
     * When true, the question is given only as audio: the hint and play button are shown and the
     * written word is hidden.
     */
    private final boolean isListening;
    private final String learningCode;
    private final String nativeCode;
    private final Typeface learningTypeface;
    private final Typeface nativeTypeface;

    private float textSize2;
    private float textSize3;
    private float textSize4;
    private float textSize5;

    private TextView titleTextView;
    private TextView rightView;
    private TextView wrongView;
    private TextView hintView;
    private TextView wordView;
    private TextView transView;
    private ProgressBar progressBar;
    private View playButton;
    private View nextButton;
    private View questionView;
    /**
     * cards, answered and answers share an index: answered[i] marks card i as already tapped for
     * the current question, so it is scored only once.
     */
    private final View[] cards = new View[4];
    private final boolean[] answered = new boolean[4];

    /**
     * The pool holds every eligible item and supplies the distractors. questions is a random
     * subset of at most ten items, and answers holds the four items on the cards in card order.
     */
    private final List<VocabItem> pool = new ArrayList<>();
    private final List<VocabItem> questions = new ArrayList<>();
    private final List<VocabItem> answers = new ArrayList<>();
    /**
     * current indexes questions. right and wrong count across the whole session, and wrong can
     * grow several times for one question.
     */
    private int current;
    private int right;
    private int wrong;
    private boolean isDestroyed;
    /**
     * isListened gates answering. isLoading is set while a download is pending so the "listen
     * first" toast is held back. requestedUrl is the latest audio request, and a download result
     * is dropped unless it still matches.
     */
    private boolean isListened;
    private boolean isSolved;
    private boolean isLoading;
    private String requestedUrl;

    public VocabNumberTestViewController(AbstractTabRootManager manager,
                                         List<VocabItem> items,
                                         boolean isListening) {
        super(manager, R.layout.rd_vocab_number_test);
        this.isListening = isListening;
        learningCode = Utils.getLearingLanguageCode();
        nativeCode = Utils.getUserNativeLanguageCode();
        learningTypeface = Utils.getTypeface(getActivity(), learningCode);
        nativeTypeface = Utils.getTypeface(getActivity(), nativeCode);

        // showQuestion needs at least four pool items, which is the condition isPossible checks.
        // Any exception during setup is only printed.
        try {
            textSize2 = getActivity().getTextSize2();
            textSize3 = getActivity().getTextSize3();
            textSize4 = getActivity().getTextSize4();
            textSize5 = getActivity().getTextSize5();

            View view = getView();
            titleTextView = (TextView) view.findViewById(R.id.title_text_view);
            titleTextView.setText(isListening
                                  ? StringUtils.getStringListeningComprehension()
                                  : StringUtils.getStringReadingComprehension());
            rightView = (TextView) view.findViewById(R.id.test_right);
            wrongView = (TextView) view.findViewById(R.id.test_wrong);
            hintView = (TextView) view.findViewById(R.id.test_hint);
            wordView = (TextView) view.findViewById(R.id.test_question_word);
            transView = (TextView) view.findViewById(R.id.test_question_trans);
            progressBar = (ProgressBar) view.findViewById(R.id.test_progress);
            playButton = view.findViewById(R.id.test_play);
            Snail.attach(playButton);
            nextButton = view.findViewById(R.id.test_next);
            questionView = view.findViewById(R.id.test_question);
            cards[0] = view.findViewById(R.id.test_card_1);
            cards[1] = view.findViewById(R.id.test_card_2);
            cards[2] = view.findViewById(R.id.test_card_3);
            cards[3] = view.findViewById(R.id.test_card_4);

            hintView.setText(StringUtils.getStringListenSoundFirst());
            hintView.setVisibility(isListening ? View.VISIBLE : View.GONE);
            playButton.setVisibility(isListening ? View.VISIBLE : View.GONE);
            wordView.setTypeface(learningTypeface);
            wordView.setVisibility(isListening ? View.GONE : View.VISIBLE);

            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isRequested is true here, so a missing file or an offline device produces a
                    // toast.
                    play(questions.get(current), true);
                }
            });

            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    next();
                }
            });

            for (int i = 0; i < 4; i++) {
                final int index = i;
                cards[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        answer(index);
                    }
                });
            }

            pool.addAll(getPool(items, isListening));

            // A copy is shuffled so the pool keeps its order. For example, a pool of 25 gives 10
            // questions and a pool of 6 gives 6, and the progress maximum equals that count.
            List<VocabItem> shuffledQuestions = new ArrayList<>(pool);
            Collections.shuffle(shuffledQuestions);
            questions.addAll(shuffledQuestions.subList(0, Math.min(10, shuffledQuestions.size())));
            progressBar.setMax(questions.size());

            // The layout is arranged for the current orientation before the first question is
            // filled and sized.
            arrange(getResources().getConfiguration());
            showQuestion();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void next() {
        try {
            // Clearing requestedUrl makes a pending download callback for the old question drop
            // its result instead of playing over the new question.
            Utils.stopPlaying();
            requestedUrl = null;

            if (current < questions.size() - 1) {
                current++;
                showQuestion();
            } else {
                nextButton.setEnabled(false);
                // The score is the integer percentage of correct taps: right 10 and wrong 5 give
                // 1000 / 15 = 66. The next button becomes visible only after a correct answer, so
                // right is at least one and the divisor is never zero. Disabling the button stops
                // a second dialog from opening.
                DialogUtils.showAlertMessage(getActivity(), StringUtils.getStringSessionCompleted(),
                                             StringUtils.getStringYourScore(
                                                     (right * 100) / (right + wrong)
                                                     + " / 100"),
                                             new DialogUtils.OnDialogButtonClickListener() {

                                                 @Override
                                                 public void onClick(Dialog dialog) {
                                                     dialog.dismiss();

                                                     // The view may have been destroyed while the dialog
                                                     // was open, in which case finish is skipped.
                                                     if (!isDestroyed) {
                                                         finish();
                                                     }
                                                 }
                                             });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the item's audio, using the cached file if there is one and downloading it otherwise.
     * Only when isRequested is true do failures show a toast. Items without audio are ignored
     * silently.
     */
    private void play(final VocabItem item, final boolean isRequested) {
        try {
            if (item.hasAudio) {
                final String url = VocabMedia.getAudioUrl(item.audioKey, learningCode);
                final File file = VocabMedia.getAudioFile(getActivity(), url, learningCode);
                // The URL is recorded before loading so the asynchronous callback can tell whether
                // it is still wanted.
                requestedUrl = url;

                // A zero-length file counts as missing and is downloaded again.
                if (file.exists() && file.length() > 0) {
                    playFile(item, file);
                } else if (Utils.isDeviceOnline(getActivity())) {
                    isLoading = true;
                    VocabMedia.loadFile(url, file, new VocabMedia.Callback() {
                        @Override
                        public void done(boolean result) {
                            // The callback may arrive after destruction, after next(), or after a
                            // later play call. A URL mismatch drops the result. In that case
                            // isLoading is left set until showQuestion resets it.
                            if (!isDestroyed && url.equals(requestedUrl)) {

                                isLoading = false;

                                if (result) {
                                    playFile(item, file);
                                } else if (isRequested) {
                                    DialogUtils.showToast(getActivity(), getString(
                                                                  R.string.file_not_found),
                                                          Toast.LENGTH_LONG);
                                }
                            }
                        }
                    });
                } else if (isRequested) {
                    DialogUtils.showToast(getActivity(), getString(R.string.message_go_online),
                                          Toast.LENGTH_LONG);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlocks answering once playback starts: a non-null result from Utils.playFile counts as
     * started, and the completion listener sets the flag again. Both paths compare the item by
     * identity with the current question, so late events from an earlier question cannot unlock
     * the next one.
     */
    private void playFile(final VocabItem item, final File file) {
        if (Utils.playFile(file, getActivity(), new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!isDestroyed && !isSolved && questions.get(current) == item) {
                    isListened = true;
                }
            }
        }) != null) {

            if (!isSolved && questions.get(current) == item) {
                isListened = true;
            }
        }
    }

    /**
     * Starts a background download of the question's audio so that a later play is more likely to
     * find a cached file. The result is ignored.
     */
    private void preload(final VocabItem item) {
        if (item.hasAudio && Utils.isDeviceOnline(getActivity())) {
            final String url = VocabMedia.getAudioUrl(item.audioKey, learningCode);
            File file = VocabMedia.getAudioFile(getActivity(), url, learningCode);
            VocabMedia.loadFile(url, file, new VocabMedia.Callback() {
                @Override public void done(boolean success) {}
            });
        }
    }

    private void answer(int index) {
        try {
            // Taps on the same card again, or on any card after solving, are ignored.
            if (isSolved || answered[index]) {
                return;
            }

            // The method returns without marking the card, so the card can be tapped again after
            // listening. No toast is shown while a download is still running.
            if (!isListened) {
                if (!isLoading) {
                    DialogUtils.showToast(getActivity(), StringUtils.getStringListenSoundFirst(),
                                          Toast.LENGTH_SHORT);
                }

                return;
            }

            VocabItem question = questions.get(current);
            answered[index] = true;

            // Compared by identity, since the question object itself was placed among the answers.
            if (answers.get(index) == question) {
                isSolved = true;
                right++;
                // Background level 1 marks the correct card and level 2 marks a wrong one.
                // showQuestion resets every card to level 0.
                cards[index].getBackground().setLevel(1);
                // A color of -1 is opaque white. In listening mode, the correct card now reveals
                // its word.
                setCard(index, -1, isListening);
                setScore();
                questionView.setVisibility(View.INVISIBLE);
                nextButton.setVisibility(View.VISIBLE);
                // In reading mode the pronunciation plays after solving. It is not a requested
                // play, so failures show no toast.
                if (!isListening) {
                    play(question, false);
                }
            } else {
                wrong++;
                cards[index].getBackground().setLevel(2);
                // A wrong card turns white but keeps its word hidden. Its native text is shown
                // only in reading mode, through setCard.
                setCard(index, -1, false);
                setScore();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showQuestion() {
        VocabItem question = questions.get(current);
        // Reading mode needs no audio, so it starts as already listened. Listening mode must wait
        // for playback.
        isListened = !isListening;
        isLoading = false;
        isSolved = false;
        answers.clear();

        // Three distractors come from the pool minus the question. With exactly four pool items,
        // every question gets the same three. Shuffling answers afterwards puts the correct card
        // at a random index from 0 to 3.
        List<VocabItem> otherItems = new ArrayList<>(pool);
        otherItems.remove(question);
        Collections.shuffle(otherItems);
        answers.add(question);
        answers.addAll(otherItems.subList(0, 3));
        Collections.shuffle(answers);

        for (int i = 0; i < 4; i++) {
            answered[i] = false;
            // Level 0 and the dark color 0xff1d1d1b restore the untapped look, with the learning
            // word hidden.
            cards[i].setBackgroundResource(R.drawable.ui58_test_card);
            cards[i].getBackground().setLevel(0);
            setCard(i, 0xff1d1d1b, false);
        }

        wordView.setText(getQuestionText(question.word));
        // Transliteration appears only in reading mode and only when it is non-empty. The text is
        // set either way.
        transView.setVisibility(!isListening && question.transliteration != null
                                && question.transliteration.length() > 0 ? View.VISIBLE : View.GONE);
        transView.setText(question.transliteration);

        questionView.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.GONE);

        setScore();
        setSizes();
        preload(question);
    }

    /**
     * Fills card index from answers[index], applying one color to all three texts. showWord
     * controls the learning-language word.
     */
    private void setCard(int index, int color, boolean showWord) {
        VocabItem item = answers.get(index);
        TextView digitsView = (TextView) cards[index].findViewById(R.id.test_digits);
        TextView cardWordView = (TextView) cards[index].findViewById(R.id.test_word);
        TextView nativeView = (TextView) cards[index].findViewById(R.id.test_native);

        digitsView.setText(item.digits);
        digitsView.setTextColor(color);

        cardWordView.setTypeface(learningTypeface);
        cardWordView.setText(item.word);
        cardWordView.setTextColor(color);
        cardWordView.setVisibility(showWord ? View.VISIBLE : View.GONE);

        // In listening mode the translation is only revealed together with the word
        boolean showNative = item.nativeWord != null && (!isListening || showWord);
        nativeView.setTypeface(nativeTypeface);
        nativeView.setText(showNative ? getQuestionText(item.nativeWord) : "");
        nativeView.setTextColor(color);
        nativeView.setVisibility(showNative ? View.VISIBLE : View.GONE);
    }

    /**
     * In landscape the two rows sit side by side, each with width 0 and weight 1. In portrait they
     * stack, each with height 0 and weight 1. The question frame's minimum height is 84 or 128 dp
     * in pixels: at density 2 that is 168 or 256 px.
     */
    private void arrange(Configuration cfg) {
        boolean isLandscape = cfg.orientation == Configuration.ORIENTATION_LANDSCAPE;
        ((LinearLayout) getView().findViewById(R.id.test_answers))
                .setOrientation(isLandscape
                                ? LinearLayout.HORIZONTAL
                                : LinearLayout.VERTICAL);
        int[] rowIds = {R.id.test_row_1, R.id.test_row_2};

        for (int i = 0; i < rowIds.length; i++) {
            View row = getView().findViewById(rowIds[i]);
            row.setLayoutParams(isLandscape
                                ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f)
                                : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
        }

        float density = getActivity().getResources().getDisplayMetrics().density;
        getView().findViewById(R.id.test_question_frame).setMinimumHeight(
                Math.round((isLandscape
                            ? 84
                            : 128) * density));
    }

    /**
     * Progress counts only correct answers, against a maximum equal to the number of questions.
     */
    private void setScore() {
        rightView.setText(Integer.toString(right));
        wrongView.setText(Integer.toString(wrong));
        progressBar.setProgress(right);
    }

    /**
     * Sets base sizes from the activity's text sizes times the font factors k1, k2 and k3. This
     * must run before fitWords, because fitWords scales whatever size is current.
     */
    private void setSizes() {
        float k1 = getActivity().getNativeLangFontSizeFactor();
        float k2 = getActivity().getLearningLangFontSizeFactor();
        float k3 = getActivity().getOtherTextFontSizeFactor();

        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * k1);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * k1);
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * k3);
        wrongView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * k3);
        wordView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize5 * k2 * 1.25f);
        transView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * k2);

        for (int i = 0; i < 4; i++) {
            int length = answers.get(i).digits.length();
            // Worked values: length 4 gives 2.2, length 5 about 1.98, length 9 about 1.1, and
            // length 11 or more the floor of 0.9.
            float digitsFactor = length <= 4
                                 ? 2.2f
                                 : Math.max(0.9f, 9.900001f / length);

            ((TextView) cards[i].findViewById(R.id.test_digits)).setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, textSize4 * digitsFactor);

            ((TextView) cards[i].findViewById(R.id.test_word)).setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, textSize3 * k2);

            ((TextView) cards[i].findViewById(R.id.test_native)).setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, textSize2 * k1);
        }

        fitWords();
    }

    // Shrinks the card texts so that the longest single word fits the card width
    private void fitWords() {
        // Before layout the width is zero. The retry is posted once, and if the width is still
        // zero when it runs, nothing is shrunk.
        if (cards[0].getWidth() == 0) {
            cards[0].post(new Runnable() {
                @Override
                public void run() {
                    if (!isDestroyed && cards[0].getWidth() > 0) {
                        fitWords();
                    }
                }
            });
        } else {
            // There is one shared scale for all learning words and one for all native texts, each
            // the minimum across the four cards, so the cards keep equal text sizes.
            float learnS = 1.0f;
            float nativeS = 1.0f;

            for (int i = 0; i < 4; i++) {
                float width = cards[i].getWidth() - cards[i].getPaddingLeft()
                        - cards[i].getPaddingRight();
                VocabItem answer = answers.get(i);

                learnS = Math.min(learnS, getScale((TextView) cards[i].findViewById(R.id.test_word),
                                                   answer.word, width));

                if (answer.nativeWord != null) {
                    nativeS = Math.min(nativeS,
                                       getScale((TextView) cards[i].findViewById(R.id.test_native),
                                                getQuestionText(answer.nativeWord), width));
                }
            }

            for (int i = 0; i < 4; i++) {
                TextView wordView = (TextView) cards[i].findViewById(R.id.test_word);
                TextView nativeView = (TextView) cards[i].findViewById(R.id.test_native);
                // This multiplies the size that setSizes just set. Calling fitWords twice without
                // setSizes in between would shrink the text again.
                wordView.setTextSize(TypedValue.COMPLEX_UNIT_PX, wordView.getTextSize() * learnS);
                nativeView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                       nativeView.getTextSize() * nativeS);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The flag is set first so pending download callbacks, posted runnables and the score
        // dialog see it.
        isDestroyed = true;
        Utils.stopPlaying();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration cfg) {
        try {
            arrange(cfg);
            // setSizes is posted to the card's queue rather than called directly, so it runs after
            // this method returns.
            cards[0].post(new Runnable() {
                @Override
                public void run() {
                    if (!isDestroyed) {
                        setSizes();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        try {
            // Only changes to the three font factor keys trigger resizing.
            if (Constants.KEY_FONT_FACTOR_OTHETRS.equals(key)
                || Constants.KEY_FONT_FACTOR_NATIVE_LANGUAGE.equals(key)
                || Constants.KEY_FONT_FACTOR_LEARNING_LANGUAGE.equals(key)) {

                setSizes();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps, in their given order, the items that have both digits and a word, and when isListner
     * is set also audio.
     */
    private static List<VocabItem> getPool(List<VocabItem> items, boolean isListner) {
        List<VocabItem> pool = new ArrayList<>();

        for (VocabItem item : items) {
            if (item.digits != null && item.word != null && (!isListner || item.hasAudio)) {
                pool.add(item);
            }
        }

        return pool;
    }

    /**
     * Wraps the text in brackets unless it already contains '[' or any right-to-left character:
     * "five" becomes "[five]". The word must not be null.
     */
    private static String getQuestionText(String word) {
        int start = word.indexOf('[');
        return start >= 0 || isRightToLeft(word)
               ? word
               : "[" + word + "]";
    }

    /**
     * Measures the widest whitespace-separated word with the view's current paint. If it fits, the
     * scale is 1. A width of 300 and a widest word of 400 give 0.97 * 300 / 400 = 0.7275. A widest
     * word of 1000 gives 0.291, raised to the floor of 0.55.
     */
    private static float getScale(TextView view, String text, float width) {
        float contentWidth = 0;

        for (String s : text.trim().split("\\s+")) {
            contentWidth = Math.max(contentWidth, view.getPaint().measureText(s));
        }

        return contentWidth > width
               ? Math.max(0.55f, 0.97f * width / contentWidth)
               : 1.0f;
    }

    /**
     * Four items are needed: one correct answer plus three distractors. hasAudio is passed on as
     * the listening flag, so audio is required only when it is true.
     */
    public static boolean isPossible(List<VocabItem> vocabItems, boolean hasAudio) {
        return getPool(vocabItems, hasAudio).size() >= 4;
    }

    /**
     * Returns true at the first character that is U+202B (right-to-left embedding), in U+0590 to
     * U+08FF (Hebrew through Arabic extended blocks), or in U+FB1D to U+FEFC (Hebrew and Arabic
     * presentation forms).
     */
    private static boolean isRightToLeft(String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);

            if (c == '\u202b' || c >= 0x0590 && c <= 0x08ff || c >= 0xfb1d && c <= 0xfefc) {
                return true;
            }
        }

        return false;
    }
}
