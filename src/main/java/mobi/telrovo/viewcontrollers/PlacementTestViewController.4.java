package mobi.telrovo.viewcontrollers;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.android.utils.Constants;
import com.android.utils.DialogUtils;
import com.android.utils.DownloadCompleteListener;
import com.android.utils.FileUtils;
import com.android.utils.StringUtils;
import com.android.utils.Utils;
import com.custom.tab.AbstractViewController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mobi.telrovo.fiftylanguages.AudioListener;
import mobi.telrovo.fiftylanguages.R;

/**
 * Drives the placement test. Each question scores at most once, on its first tap. Totals add up
 * across levels. After four passed levels, or one failed level, the final result is shown.
 */
public class PlacementTestViewController extends AbstractViewController implements
        AudioListener {
    /**
     * Set by the first answer tap on a question. Later taps still colour buttons and may reveal
     * the answer, but they never change the counts again.
     */
    private boolean isAnswered=false;
    private int testCount = 0;
    private float textSize5, textSize0;
    private boolean isPlaying = false;
    private boolean isAudioAvailable = false;
    private int imageDimen;
    /**
     * Totals across all levels. They are kept apart from the per-question counts reached through
     * setCorrectCount and setWrongCount.
     */
    private int totalCorrectCount = 0, totlaWrongCount = 0;
    private ViewFlipper viewFlipperSteps;
    private Button buttonContinue;
    private Button buttonFalse;

    private View layoutStepCircle;
    private TextView tvStepsCircle;
    private TextView tvStepsInst1;
    private TextView tvCorrectAnswersUpdate;
    private TextView tvLevelUpdate;
    private TextView tvYouReachedLevelUpdate;

    private TextView tvBottomS7;
    private RelativeLayout relativeLayoutS7;
    private Typeface targetTypeface;
    private float buttonTextSizeS7;

    private RelativeLayout relativeLayout1S8;
    private RelativeLayout relativeLayout2S8;
    private int currentIndexS8 = 0;

    private TextView tvBottomS9;
    private RelativeLayout relativeLayoutS9;
    private int currentCursorPositionS9;

    private RelativeLayout relativeLayoutV8;
    private int currentCursorPositionV8;

    private int currentIndexV6=0;
    /**
     * The static accessors read or call members of the controller passed in. None of them checks
     * for null.
     */
    public static boolean getIsAnswered(PlacementTestViewController controller) {
        return controller.isAnswered;
    }
    public static int getCurrentIndexV6(PlacementTestViewController controller) {
        return controller.currentIndexV6;
    }
    public static float getTextSize5(PlacementTestViewController controller) {
        return controller.textSize5;
    }
    public static void triggerShowP1(PlacementTestViewController controller){
        controller.showP1();
    }
    public static void triggerShowP2(PlacementTestViewController controller){
        controller.showP2();
    }
    public static void triggerShowP3(PlacementTestViewController controller){
        controller.showP3();
    }
    public static void triggerShowP4(PlacementTestViewController controller){
        controller.showP4();
    }
    public static void triggerShowP5(PlacementTestViewController controller){
        controller.showP5();
    }
    public static void triggerFinalResult(PlacementTestViewController controller){
        controller.showFinalResult();
    }
    public static int getCurrentIndexS8(PlacementTestViewController controller){
        return controller.currentIndexS8;
    }

    public static boolean getIsAudioAvailable(PlacementTestViewController controller){
        return controller.isAudioAvailable;
    }
    public static int getImageDimen(PlacementTestViewController controller){
        return controller.imageDimen;
    }
    public static int getTestCount(PlacementTestViewController controller){
        return controller.testCount;
    }
    public  static float getTextSize0(PlacementTestViewController controller){
        return controller.textSize0;
    }
    public static  int getTotalCorrectCount(PlacementTestViewController controller){
        return controller.totalCorrectCount;
    }
    public static  int getTotlaWrongCount(PlacementTestViewController controller){
        return controller.totlaWrongCount;
    }
    public static TextView getTvBottomS7(PlacementTestViewController controller) {
        return controller.tvBottomS7;
    }
    public static TextView getTvBottomS9(PlacementTestViewController controller) {
        return controller.tvBottomS9;
    }
    public static void callSetButtonsS7(PlacementTestViewController controller, String[] strings) {
        controller.setButtonsS7(strings);
    }
    /**
     * Rebuilds the choice buttons for a one-answer question. A right tap always shows the full
     * text and enables continue, even after a wrong first tap. In that case the question stays
     * counted as wrong.
     */
    private void setButtonsS7(String[] strings) {
        try {
            relativeLayoutS7.removeAllViews();
            List<Button> buttons = new ArrayList<>();
            for (int i = 0; i < strings.length; i++) {
                Button button = new Button(getActivity());
                button.setTypeface(targetTypeface);
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        buttonTextSizeS7);
                button.setBackgroundResource(R.drawable.steps_button_fill_in_the_blank_bg);
                button.setTextColor(Color.BLACK);
                button.setDrawingCacheEnabled(true);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PlacementTestViewController controller = PlacementTestViewController.this;
                        try {
                            Button btn = (Button) v;
                            String bValue = btn.getText().toString();
                            // This match is case-sensitive. The other question types compare with
                            // equalsIgnoreCase.
                            boolean correct = getCorrectStringS7(controller).equals(bValue);
                            if (correct) {
                                if (!getIsAnswered(controller)) {
                                    setIsAnswered(controller, true);
                                    setCorrectCount(controller, getCorrectCount(controller) + 1);
                                    setTotalCorrectCount(controller, getTotalCorrectCount(controller) + 1);
                                }
                                getTvBottomS7(controller).setText(getOriginalTargetTextS7(controller));
                                btn.setTextColor(0xFF009966);
                                // Enables continue only once, so repeated right taps do not re-run
                                // the enable call.
                                if (!getButtonContinue(controller).isEnabled()) {
                                    callEnableContinueButton(controller);
                                }
                            } else {
                                if (!getIsAnswered(controller)) {
                                    setIsAnswered(controller, true);
                                    setWrongCount(controller, getWrongCount(controller) + 1);
                                    setTotlaWrongCount(controller, getTotlaWrongCount(controller) + 1);
                                }
                                btn.setTextColor(0xFFFC2F2F);
                            }
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }
                });
                button.setText(strings[i]);
                buttons.add(button);
            }
            addButtons(buttons, relativeLayoutS7);
        } catch (Exception e) {
            DialogUtils.showAlertMessage(getActivity(), Utils.getException(e));
        }
    }

    /**
     * Word-ordering question. Words must be tapped in the order of getStringsS8. Each right tap
     * moves the index one step, greys out that button and copies its word into the second layout.
     */
    private void setButtonsS8(String[] strings) {
        try {
            relativeLayout1S8.removeAllViews();
            relativeLayout2S8.removeAllViews();
            List<Button> buttons = new ArrayList<>();
            // This list is shared by every listener created in this call. It holds the placed
            // words in tap order and starts empty each time this method runs.
            final List<Button> buttons2 = new ArrayList<Button>();
            for (int i = 0; i < strings.length; i++) {
                Button button = new Button(getActivity());
                button.setTypeface(targetTypeface);
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSizeS7);
                button.setBackgroundResource(R.drawable.steps_button_fill_in_the_blank_bg);
                button.setTextColor(Color.BLACK);

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PlacementTestViewController controller = PlacementTestViewController.this;
                        try {
                            setIsActionPerformend(controller, true);
                            Button btn = (Button) v;
                            String bValue = btn.getText().toString();
                            // Only the word at the current index counts as right. A word that is
                            // right but tapped early counts as a wrong answer, and the index stays
                            // where it was.
                            boolean correct = getStringsS8(controller)[getCurrentIndexS8(controller)].equalsIgnoreCase(bValue);
                            if (correct) {
                                // The index is advanced before the completion check below. With
                                // three words, the third right tap moves it to 3 and ends the
                                // question.
                                setCurrentIndexS8(controller, getCurrentIndexS8(controller) + 1);
                                btn.setEnabled(false);
                                btn.setTextColor(Color.LTGRAY);
                                // all words placed: the answer is complete
                                if (getCurrentIndexS8(controller) >= getStringsS8(controller).length) {
                                    if (!getIsAnswered(controller)) {
                                        setIsAnswered(controller, true);
                                        setCorrectCount(controller, getCorrectCount(controller) + 1);
                                        setTotalCorrectCount(controller, getTotalCorrectCount(controller) + 1);
                                    }
                                    if (!getButtonContinue(controller).isEnabled()) {
                                        callEnableContinueButton(controller);
                                    }
                                }
                                Button button1 = new Button(getActivity());
                                button1.setTypeface(getTargetTypeface(controller));
                                button1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getButtonTextSizeS7(controller));
                                button1.setBackgroundResource(R.drawable.steps_button_fill_in_the_blank_bg);
                                button1.setTextColor(Color.BLACK);
                                button1.setText(bValue);
                                buttons2.add(button1);
                                // The whole growing list is added again on each right tap, so the
                                // second layout is rebuilt from all placed words.
                                callAddButtons(controller, buttons2, getRelativeLayout2S8(controller));
                            } else {
                                if (!getIsAnswered(controller)) {
                                    setIsAnswered(controller, true);
                                    setWrongCount(controller, getWrongCount(controller) + 1);
                                    setTotlaWrongCount(controller, getTotlaWrongCount(controller) + 1);
                                }
                            }
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }
                });
                button.setText(strings[i]);
                buttons.add(button);
            }

            addButtons(buttons, relativeLayout1S8);
        } catch (Exception e) {
            Log.i("DREG", Utils.getException(e));
            DialogUtils.showAlertMessage(getActivity(), Utils.getException(e));
        }
    }

    public static int getCurrentCursorPositionS9(PlacementTestViewController controller){
        return controller.currentCursorPositionS9;
    }

    /**
     * Missing-character question. getCharReplacingPositionsS9 holds indexes into the original
     * text, in fill order. The cursor walks through them one slot at a time.
     */
    private void setButtonsS9(String[] strings) {
        try {
            relativeLayoutS9.removeAllViews();
            List<Button> buttons = new ArrayList<>();
            for (int i = 0; i < strings.length; i++) {
                Button button = new Button(getActivity());
                button.setTypeface(targetTypeface);
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        buttonTextSizeS7);
                button.setBackgroundResource(R.drawable.steps_button_fill_in_the_blank_bg);
                button.setTextColor(Color.BLACK);

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PlacementTestViewController controller = PlacementTestViewController.this;
                        try {
                            setIsActionPerformend(controller, true);
                            Button setOnClickListenerBtn = (Button) v;
                            String value = setOnClickListenerBtn.getText().toString();
                            // Compares the tapped text with the single character at the current
                            // gap, ignoring case. Example: with positions {2, 5} and cursor 1, the
                            // character at index 5 is expected.
                            boolean checkValue = value.equalsIgnoreCase(Character.toString(getOriginalTargetTextS9(controller).charAt(getCharReplacingPositionsS9(controller)[getCurrentCursorPositionS9(controller)])));
                            if (checkValue) {
                                setOnClickListenerBtn.setTextColor(0xFF009966);
                                // last missing character filled in
                                if (getCurrentCursorPositionS9(controller) == getCharReplacingPositionsS9(controller).length - 1) {
                                    getTvBottomS9(controller).setText(getOriginalTargetTextS9(controller));

                                    // After the last gap is filled, green and red marks are
                                    // cleared from all choice buttons.
                                    for(int i=0;i<buttons.size();i++){
                                        buttons.get(i).setTextColor(Color.BLACK);
                                    }
                                    // The transliteration appears only once the whole text is
                                    // shown.
                                    if (getTvTransliterationS9(controller).getVisibility() == View.INVISIBLE) {
                                        getTvTransliterationS9(controller).setVisibility(View.VISIBLE);
                                    }
                                    if (!getIsAnswered(controller)) {
                                        setIsAnswered(controller, true);
                                        setCorrectCount(controller, getCorrectCount(controller) + 1);
                                        setTotalCorrectCount(controller, getTotalCorrectCount(controller) + 1);
                                    }
                                    if (!getButtonContinue(controller).isEnabled()) {
                                        callEnableContinueButton(controller);
                                    }
                                } else {
                                    // The cursor moves only after a right tap. A wrong tap leaves
                                    // it in place, so the same gap is tried again.
                                    setCurrentCursorPositionS9(controller, getCurrentCursorPositionS9(controller) + 1);
                                    // Redraws the text for the new cursor position. The V8
                                    // question reuses this same helper.
                                    getTvBottomS9(controller).setText(callGetSpinnableS9(controller, getOriginalTargetTextS9(controller), getCurrentCursorPositionS9(controller), getCharReplacingPositionsS9(controller)));
                                }
                            } else {
                                if (!getIsAnswered(controller)) {
                                    setIsAnswered(controller, true);
                                    setWrongCount(controller, getWrongCount(controller) + 1);
                                    setTotlaWrongCount(controller, getTotlaWrongCount(controller) + 1);
                                }
                                setOnClickListenerBtn.setTextColor(Color.RED);
                            }
                        } catch (Exception exc) {
                            // Unlike the other listeners, this one shows the error in an alert
                            // instead of only printing it.
                            Log.i("DREG", Utils.getException(exc));
                            DialogUtils.showAlertMessage(getActivity(), Utils.getException(exc));
                        }
                    }
                });
                button.setText(strings[i]);
                buttons.add(button);
            }
            addButtons(buttons, relativeLayoutS9);

        } catch (Exception e) {
            Log.i("DREG", Utils.getException(e));
            DialogUtils.showAlertMessage(getActivity(), Utils.getException(e));
        }
    }
    public static int getCurrentCursorPositionV8(PlacementTestViewController controller){
        return controller.currentCursorPositionV8;
    }
    private void setButtonsV8(String[] strings) {
        try {
            relativeLayoutV8.removeAllViews();
            List<Button> buttonViews = new ArrayList<Button>();
            for (int i = 0; i < strings.length; i++) {
                Button button = new Button(getActivity());
                button.setTypeface(targetTypeface);
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        buttonTextSizeS7);
                button.setBackgroundResource(R.drawable.steps_button_fill_in_the_blank_bg);
                button.setTextColor(Color.BLACK);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PlacementTestViewController controller = PlacementTestViewController.this;
                        try {
                            setIsActionPerformend(controller, true);
                            Button btn = (Button) v;
                            String bValue = btn.getText().toString();
                            // Same check as the S9 question, against the V8 text and positions.
                            boolean correct = bValue.equalsIgnoreCase(Character.toString(getOriginalTargetTextV8(controller).charAt(getCharReplacingPositionsV8(controller)[getCurrentCursorPositionV8(controller)])));
                            if (correct) {
                                btn.setTextColor(0xFF009966);
                                // last missing character filled in
                                if (getCurrentCursorPositionV8(controller) == getCharReplacingPositionsV8(controller).length - 1) {
                                    getTvBottomV8(controller).setText(getOriginalTargetTextV8(controller));
                                    if (!getIsAnswered(controller)) {
                                        setIsAnswered(controller, true);
                                        setCorrectCount(controller, getCorrectCount(controller) + 1);
                                        setTotalCorrectCount(controller, getTotalCorrectCount(controller) + 1);
                                    }
                                    if (!getButtonContinue(controller).isEnabled()) {
                                        callEnableContinueButton(controller);
                                    }
                                } else {
                                    setCurrentCursorPositionV8(controller, getCurrentCursorPositionV8(controller) + 1);
                                    getTvBottomV8(controller).setText(callGetSpinnableS9(controller, getOriginalTargetTextV8(controller), getCurrentCursorPositionV8(controller), getCharReplacingPositionsV8(controller)));
                                }
                            } else {
                                if (!getIsAnswered(controller)) {
                                    setIsAnswered(controller, true);
                                    setWrongCount(controller, getWrongCount(controller) + 1);
                                    setTotlaWrongCount(controller, getTotlaWrongCount(controller) + 1);
                                }
                                btn.setTextColor(Color.RED);
                            }
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }
                });
                button.setText(strings[i]);
                buttonViews.add(button);
            }
            addButtons(buttonViews, relativeLayoutV8);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when a level is passed. testCount is raised first, so reaching 4 goes straight to the
     * final result and skips the update screen.
     */
    private void onSuccess(){
        try {

            testCount++;
            // the placement test ends after the fourth passed level
            if(testCount >= 4){
                showFinalResult();
                return;
            }
            layoutStepCircle.setVisibility(View.INVISIBLE);
            tvStepsCircle.setVisibility(View.INVISIBLE);
            tvStepsInst1.setVisibility(View.INVISIBLE);
            // The denominator is every scored question, since each question adds exactly one to
            // one of the totals. Example: 7 right and 2 wrong give "7" of "9".
            tvCorrectAnswersUpdate.setText(getActivity().getString(R.string.correct_answers_of,
                    totalCorrectCount,
                    (totalCorrectCount + totlaWrongCount)));
            tvLevelUpdate.setBackgroundResource(R.drawable.rd_blue_circle_background);
            // Shows the next level number. After the first pass, testCount is 1 and "2" is shown.
            tvLevelUpdate.setText(Integer.toString(testCount + 1));
            tvYouReachedLevelUpdate.setText(R.string.you_reached_level);
            viewFlipperSteps.setDisplayedChild(7);
            buttonContinue.setEnabled(true);
            // A resource flag picks GONE, which frees the button's layout space, or INVISIBLE,
            // which keeps it.
            if(getResources().getBoolean(R.bool.show_steps_progressbar))
                buttonFalse.setVisibility(View.GONE);
            else
                buttonFalse.setVisibility(View.INVISIBLE);
        }catch (Exception exc){
            Log.i("DREG",Utils.getException(exc));
        }
    }

    /**
     * A single failed level ends the test at once.
     */
    private void onFail(){
        showFinalResult();
    }
    private void playfile( int index) {
        try {
            // Stops any current playback first, so clips never overlap.
            Utils.stopPlaying();
            MediaPlayer.OnCompletionListener  completionListener = new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    try {
                        setIsPlaying(PlacementTestViewController.this, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // audio files are numbered in blocks of 200 per test level
            int fileIndex = (testCount * 200) + index;
            // Example: testCount 2 and index 15 give file 415. That number is used for both the
            // local file and the download URL.
            final File file = FileUtils.getLocalFile(getActivity(),
                    fileIndex);
            // A zero-length file counts as missing, so it is downloaded again when online.
            if(file.exists() && file.length() > 0){
                // Set before playback starts. The completion listener clears it, and so does the
                // catch below when an exception is thrown.
                isPlaying = true;
                Utils.playFile(file, getActivity(), completionListener);

            } else if (Utils.isDeviceOnline(getActivity())) {
                String message = String.format(
                        getString(R.string.downloading),
                        getString(R.string.audio_file));
                DialogUtils.showToast(getActivity(), message,
                        Toast.LENGTH_SHORT);
                String url = Constants.getLessonFileURL(fileIndex);

                DownloadCompleteListener downloadListener = new DownloadCompleteListener() {

                    @Override
                    public void exception(Exception exc) {
                        try {
                            DialogUtils.showToast(getActivity(),
                                    StringUtils.getStringServerDown(),
                                    Toast.LENGTH_LONG);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void success() {

                        // Plays the same file object that the download was written to.
                        setIsPlaying(PlacementTestViewController.this, true);
                        Utils.playFile(file, getActivity(),completionListener);
                    }
                };

                FileUtils.downloadFile(getActivity(), file,
                        downloadListener, url);

            } else {
                // With no local file and no connection, only a message is shown and nothing plays.
                String errorMsg = getString(R.string.message_go_online);
                DialogUtils.showToast(getActivity(), errorMsg,
                        Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            isPlaying = false;
            e.printStackTrace();
        }
    }

}
