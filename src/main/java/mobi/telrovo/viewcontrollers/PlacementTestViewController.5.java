package mobi.telrovo.viewcontrollers;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;
import com.android.utils.DialogUtils;
import com.android.utils.StringUtils;
import com.android.utils.Utils;
import com.bappi.utils.MyAsyncTask;
import com.custom.tab.AbstractViewController;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import mobi.telrovo.fiftylanguages.AudioListener;
import mobi.telrovo.fiftylanguages.R;

/**
 * Placement test screen. Each round covers ten lessons, starting at testCount * 10 + 1. Its steps
 * 1 to 4 show ViewFlipper children 0 to 3, and the final result shows child 7. A step with no
 * usable item passes straight on to the next step.
 */
public class PlacementTestViewController extends AbstractViewController implements AudioListener {

  private View layoutStepCircle;
  private Button buttonFalse;
  private Button buttonContinue;
  private TextView tvStepsCircle;
  private TextView tvStepsInst1;
  private ViewFlipper viewFlipperSteps;

  private String nativeLanguageCode;

  private ProgressBar progressBar;

  /**
   * Rows of the current round's lessons, in the order the database returns them. Steps 1 to 4 each
   * read their own block of three rows (from 0, 3, 6 and 9) when the list is long enough, and fall
   * back to rows 0 to 2 otherwise. Fewer than three rows makes every step fail.
   */
  private List<ListItemS> itemsStepS = new ArrayList<>();

  // S8
  private String[] stringsS8;

  private TextView tvTopS8;

  // S9
  private String originalTargetTextS9;

  private int[] charReplacingPositionsS9;

  private int currentCursorPositionS9;

  private TextView tvTopS9;

  private TextView tvBottomS9;

  private TextView tvTransliterationS9;

  private String targetLanguageCode;

  /*****
   * Placement test vars
   */

  private int testCount;

  private boolean isAnswered;

  private TextView tvYouReachedLevelUpdate;

  private TextView tvLevelUpdate;

  private TextView tvCorrectAnswersUpdate;

  private Button buttonCancelTestUpdate;

  private int totlaWrongCount;

  private int totalCorrectCount;

  private int currentIndexS8;

  /**
   * Suggests the first lesson of the current round. Example: testCount 2 gives lesson 21, and the
   * counter reads correct out of correct + wrong.
   */
  private void showFinalResult() {
    try {
      layoutStepCircle.setVisibility(View.INVISIBLE);
      tvStepsCircle.setVisibility(View.INVISIBLE);
      tvStepsInst1.setVisibility(View.INVISIBLE);
      tvCorrectAnswersUpdate.setText(getActivity().getString(R.string.correct_answers_of,
          Integer.valueOf(totalCorrectCount), Integer.valueOf(totalCorrectCount + totlaWrongCount)));
      tvLevelUpdate.setBackgroundResource(R.drawable.rd_red_circle_background);
      tvLevelUpdate.setText(Integer.toString(testCount * 10 + 1));
      tvYouReachedLevelUpdate.setText(R.string.we_suggest_you_to_start_at_lesson);
      viewFlipperSteps.setDisplayedChild(7);
      buttonCancelTestUpdate.setText(getActivity().getString(R.string.start_at_lesson,
          Integer.valueOf(testCount * 10 + 1)));
      buttonContinue.setText(getString(R.string.menu));
      buttonContinue.setEnabled(true);
      // GONE frees the button's space in the layout, while INVISIBLE keeps it. Which one is used
      // depends on whether the steps progress bar is shown.
      if (getResources().getBoolean(R.bool.show_steps_progressbar)) {
        buttonFalse.setVisibility(View.GONE);
      } else {
        buttonFalse.setVisibility(View.INVISIBLE);
      }
    } catch (Exception e) {
      Log.i("DREG", "EXC:" + Utils.getException(e));
      e.printStackTrace();
    }
  }

  private void showP1() {
    try {
      new MyAsyncTask() {
        private DialogUtils.SpinnerProgressDialog spinnerProgressDialog;

        @Override
        public void doInBackground() {
          try {
            getItemsStepS(PlacementTestViewController.this).clear();
            String nativeLanguageId = PlacementTestViewController.this.getActivity().getDatabaseAccessor()
                .getLanguageId(getNativeLanguageCode(PlacementTestViewController.this));
            String targetLanguageId = PlacementTestViewController.this.getActivity().getDatabaseAccessor()
                .getLanguageId(getTargetLanguageCode(PlacementTestViewController.this));
            // Example: testCount 2 gives lessons 21 to 30.
            int firstLesson = getTestCount(PlacementTestViewController.this) * 10 + 1;
            int lastLesson = getTestCount(PlacementTestViewController.this) * 10 + 10;
            Vector lessonData = PlacementTestViewController.this.getActivity().getDatabaseAccessor()
                .getPlacementTestLessonData(nativeLanguageId, targetLanguageId, firstLesson, lastLesson,
                    getNativeLanguageCode(PlacementTestViewController.this),
                    getTargetLanguageCode(PlacementTestViewController.this),
                    PlacementTestViewController.this.getSharedPreferences()
                        .getBoolean("KEY_SHOW_TRANSLITERATION", true));
            int size = lessonData.size();
            for (int i = 0; i < size; i++) {
              // Columns map to the constructor as number=row[5], extra=row[4], target=row[1],
              // native=row[0], transliteration=row[2]. A non-numeric row[5] throws and stops the
              // loop, leaving the list partly filled.
              String[] row = (String[]) lessonData.get(i);
              getItemsStepS(PlacementTestViewController.this)
                  .add(new ListItemS(i, Integer.parseInt(row[5]), row[4], row[1], row[0], row[2],
                      false, false, false));
            }

            // The first three items are the choices of step 1
            getItemsStepS4(PlacementTestViewController.this).clear();
            // Needs at least three rows. Otherwise get throws inside this catch, and the failure
            // shows up later in onPostExecute as a toast.
            for (int i = 0; i < 3; i++) {
              ListItemS s = (ListItemS) getItemsStepS(PlacementTestViewController.this).get(i);
              getItemsStepS4(PlacementTestViewController.this)
                  .add(new ListItemS(ListItemS.getIndex(s), ListItemS.getNumber(s), ListItemS.getExtraText(s),
                      ListItemS.getTargetText(s), ListItemS.getNativeText(s), ListItemS.getTransliteration(s),
                      false, false, false));
            }

            // Math.random() * 9 yields 0 to 8, so the lesson is firstLesson to firstLesson + 8 and
            // lastLesson is never chosen. Example: testCount 1 gives lessons 11 to 19.
            setTestDataS7(PlacementTestViewController.this,
                PlacementTestViewController.this.getActivity().getDatabaseAccessor()
                    .getTargetLanguageData(targetLanguageId,
                        Integer.toString(firstLesson + (int) (Math.random() * 9.0)),
                        getTargetLanguageCode(PlacementTestViewController.this),
                        PlacementTestViewController.this.getSharedPreferences()
                            .getBoolean("KEY_SHOW_TRANSLITERATION", true)));
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        @Override
        public void onPostExecute() {
          try {
            spinnerProgressDialog.dismiss();
            callDisableContinueButton(PlacementTestViewController.this);
            Utils.stopPlaying();
            // The choices are shuffled before the target is picked, so the target's row position
            // is random too.
            Collections.shuffle(getItemsStepS4(PlacementTestViewController.this));
            setStepsS4listIndex(PlacementTestViewController.this, (int) (Math.random() * 3.0));
            // The picked target is copied to row 0 as the prompt. The stored index is then raised
            // by one so it still points at the same choice, giving a range of 1 to 3.
            ListItemS s = (ListItemS) getItemsStepS4(PlacementTestViewController.this)
                .get(getStepsS4listIndex(PlacementTestViewController.this));
            // The item to look for is shown on top, so the correct index moves down by one
            getItemsStepS4(PlacementTestViewController.this)
                .add(0, new ListItemS(ListItemS.getIndex(s), ListItemS.getNumber(s), ListItemS.getExtraText(s),
                    ListItemS.getTargetText(s), ListItemS.getNativeText(s), ListItemS.getTransliteration(s),
                    false, false, false));
            setStepsS4listIndex(PlacementTestViewController.this,
                getStepsS4listIndex(PlacementTestViewController.this) + 1);
            setAdapStepsS4(PlacementTestViewController.this,
                new EfficientAdapterS4(PlacementTestViewController.this.getActivity()));
            getLvStepsS4(PlacementTestViewController.this)
                .setAdapter(getAdapStepsS4(PlacementTestViewController.this));
            getTvStepsCircle(PlacementTestViewController.this).setText("1");
            getTvStepsInst1(PlacementTestViewController.this)
                .setText(PlacementTestViewController.this.getString(R.string.text_1_step_s4));
            getViewFlipperSteps(PlacementTestViewController.this).setDisplayedChild(0);
            PlacementTestViewController.this.showStepAlertMessage(1);
          } catch (Exception e) {
            DialogUtils.showToast(PlacementTestViewController.this.getActivity(), e.getMessage(), 1);
          }
        }

        @Override
        public void onPreExecute() {
          try {
            callDisableContinueButton(PlacementTestViewController.this);
            spinnerProgressDialog = DialogUtils.getProgressDialog(PlacementTestViewController.this.getActivity());
            spinnerProgressDialog.show();
            // Progress advances seven units per round, plus 0 to 3 for steps 1 to 4. Example:
            // round 2, step 3 gives 16.
            getProgressBar(PlacementTestViewController.this)
                .setProgress(getTestCount(PlacementTestViewController.this) * 7);
            // Answer state and the per-round counts start from zero each round.
            setAnswered(PlacementTestViewController.this, false);
            setCorrectCount(PlacementTestViewController.this, 0);
            setWrongCount(PlacementTestViewController.this, 0);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }.start();
    } catch (Exception e) {
      // ignored
    }
  }

  private void showP2() {
    try {
      new MyAsyncTask() {
        private boolean isOkay;
        private String tvBottomS7Text;
        private String tvTopS7Text;
        List<ListItemS> filteredStrings = new ArrayList<>();

        @Override
        public void doInBackground() {
          try {
            // Step 2 uses rows 3 to 5 only when at least six rows exist; otherwise it reuses rows
            // 0 to 2.
            int offset = getItemsStepS(PlacementTestViewController.this).size() >= 6 ? 3 : 0;
            for (int i = 0; i < 3; i++) {
              ListItemS s = (ListItemS) getItemsStepS(PlacementTestViewController.this).get(i + offset);
              // A sentence qualifies only if it splits into more than one word and its target text
              // differs from the native text, ignoring case.
              if (StringUtils.getSplittedStrings(ListItemS.getTargetText(s),
                  getTargetLanguageCode(PlacementTestViewController.this)).length > 1
                  && !ListItemS.getTargetText(s).equalsIgnoreCase(ListItemS.getNativeText(s))) {
                filteredStrings.add(s);
              }
            }
            if (filteredStrings.size() > 0) {
              ListItemS s = filteredStrings.get((int) (Math.random() * filteredStrings.size()));
              String[] splittedStrings = StringUtils.getSplittedStrings(ListItemS.getTargetText(s),
                  getTargetLanguageCode(PlacementTestViewController.this));
              tvTopS7Text = StringUtils.getFormattedString(ListItemS.getNativeText(s),
                  getNativeLanguageCode(PlacementTestViewController.this));
              setOriginalTargetTextS7(PlacementTestViewController.this,
                  StringUtils.getFormattedString(ListItemS.getTargetText(s),
                      getTargetLanguageCode(PlacementTestViewController.this)));
              int attempts = 0;
              // A null word is retried without counting as an attempt. Only a failure to load
              // distractors counts toward the limit below.
              while (true) {
                setCorrectStringS7(PlacementTestViewController.this,
                    callChooseRandomWordS7(PlacementTestViewController.this, splittedStrings,
                        getTargetLanguageCode(PlacementTestViewController.this),
                        ListItemS.getNativeText(s), ListItemS.getTargetText(s)));
                String correctString = getCorrectStringS7(PlacementTestViewController.this);
                if (correctString == null) {
                  continue;
                }
                // Blank out the chosen word in the sentence
                StringBuffer buffer = new StringBuffer(ListItemS.getTargetText(s));
                // Only the first occurrence of the chosen word is blanked. If the word is not
                // found, indexOf returns -1 and replace throws, which the catch below swallows.
                int indexOf = buffer.indexOf(correctString);
                buffer.replace(indexOf, correctString.length() + indexOf, "___");
                List list = new ArrayList<>();
                list.add(correctString);
                // On success the list must hold at least four entries, because the button labels
                // read indices 0 to 3.
                if (!callLoadTextStringsS7(PlacementTestViewController.this, list, correctString.length(), 4,
                    Character.isUpperCase(correctString.charAt(0)))) {
                  // Five retries are allowed, so there are at most six calls. After the sixth
                  // failure isOkay stays false and the screen moves to step 3.
                  if (++attempts <= 5) {
                    continue;
                  }
                  isOkay = false;
                  return;
                }
                isOkay = true;
                setModifiedTargetTextS7(PlacementTestViewController.this, buffer.toString());
                tvBottomS7Text = getModifiedTargetTextS7(PlacementTestViewController.this);
                // The correct word (first in the list) is swapped to a random button
                int correctPosition = (int) (Math.random() * 4.0);
                setButtonLabelsS7(PlacementTestViewController.this, new String[4]);
                switch (correctPosition) {
                  case 0:
                    getButtonLabelsS7(PlacementTestViewController.this)[0] = (String) list.get(0);
                    getButtonLabelsS7(PlacementTestViewController.this)[1] = (String) list.get(1);
                    getButtonLabelsS7(PlacementTestViewController.this)[2] = (String) list.get(2);
                    getButtonLabelsS7(PlacementTestViewController.this)[3] = (String) list.get(3);
                    break;
                  case 1:
                    getButtonLabelsS7(PlacementTestViewController.this)[0] = (String) list.get(1);
                    getButtonLabelsS7(PlacementTestViewController.this)[1] = (String) list.get(0);
                    getButtonLabelsS7(PlacementTestViewController.this)[2] = (String) list.get(2);
                    getButtonLabelsS7(PlacementTestViewController.this)[3] = (String) list.get(3);
                    break;
                  case 2:
                    getButtonLabelsS7(PlacementTestViewController.this)[0] = (String) list.get(2);
                    getButtonLabelsS7(PlacementTestViewController.this)[1] = (String) list.get(1);
                    getButtonLabelsS7(PlacementTestViewController.this)[2] = (String) list.get(0);
                    getButtonLabelsS7(PlacementTestViewController.this)[3] = (String) list.get(3);
                    break;
                  case 3:
                    getButtonLabelsS7(PlacementTestViewController.this)[0] = (String) list.get(3);
                    getButtonLabelsS7(PlacementTestViewController.this)[1] = (String) list.get(1);
                    getButtonLabelsS7(PlacementTestViewController.this)[2] = (String) list.get(2);
                    getButtonLabelsS7(PlacementTestViewController.this)[3] = (String) list.get(0);
                    break;
                  default:
                    break;
                }
                return;
              }
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        @Override
        public void onPostExecute() {
          try {
            // With no qualifying sentence, or after distractor loading failed, step 2 is skipped.
            // In the failure case the top text is still set before moving on.
            if (filteredStrings.size() <= 0) {
              triggerShowP3(PlacementTestViewController.this);
              return;
            }
            getTvTopS7(PlacementTestViewController.this).setText(tvTopS7Text);
            if (isOkay) {
              getTvBottomS7(PlacementTestViewController.this).setText(tvBottomS7Text);
              updateButtonsS7(PlacementTestViewController.this, getButtonLabelsS7(PlacementTestViewController.this));
              PlacementTestViewController.this.showStepAlertMessage(2);
              return;
            }
            triggerShowP3(PlacementTestViewController.this);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        @Override
        public void onPreExecute() {
          try {
            getProgressBar(PlacementTestViewController.this)
                .setProgress(getTestCount(PlacementTestViewController.this) * 7 + 1);
            setAnswered(PlacementTestViewController.this, false);
            getTvStepsCircle(PlacementTestViewController.this).setText("2");
            getTvStepsInst1(PlacementTestViewController.this)
                .setText(PlacementTestViewController.this.getString(R.string.text_1_step_s7));
            getViewFlipperSteps(PlacementTestViewController.this).setDisplayedChild(1);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }.start();
    } catch (Exception e) {
      DialogUtils.showToast(getActivity(), e.getMessage(), 1);
    }
  }

  private void showP3() {
    try {
      progressBar.setProgress(testCount * 7 + 2);
      isAnswered = false;
      tvStepsCircle.setText("3");
      tvStepsInst1.setText(getString(R.string.text_1_step_s8));
      viewFlipperSteps.setDisplayedChild(2);
      // Restarts progress through the word order for this sentence.
      currentIndexS8 = 0;
      List<ListItemS> candidates = new ArrayList<>();
      // Step 3 uses rows 6 to 8 only when at least nine rows exist.
      int offset = itemsStepS.size() >= 9 ? 6 : 0;
      for (int i = 0; i < 3; i++) {
        ListItemS s = itemsStepS.get(i + offset);
        // Unlike step 2, a sentence may equal its native text here. It only needs more than one
        // word.
        if (StringUtils.getSplittedStrings(ListItemS.getTargetText(s), targetLanguageCode).length > 1) {
          candidates.add(s);
        }
      }
      if (candidates.size() > 0) {
        ListItemS s = candidates.get((int) (Math.random() * candidates.size()));
        stringsS8 = StringUtils.getSplittedStrings(ListItemS.getTargetText(s), targetLanguageCode);
        tvTopS8.setText(StringUtils.getFormattedString(ListItemS.getNativeText(s), nativeLanguageCode));
        // The shuffle runs on a copy. Arrays.asList writes through to its backing array, and
        // stringsS8 must keep the correct word order.
        String[] words = new String[stringsS8.length];
        for (int i = 0; i < stringsS8.length; i++) {
          words[i] = stringsS8[i];
        }
        List<String> shuffledWords = Arrays.asList(words);
        Collections.shuffle(shuffledWords);
        int size = shuffledWords.size();
        String[] buttonLabels = new String[size];
        for (int i = 0; i < size; i++) {
          buttonLabels[i] = shuffledWords.get(i);
        }
        setButtonsS8(buttonLabels);
        showStepAlertMessage(3);
        return;
      }
      showP4();
    } catch (Exception e) {
      DialogUtils.showToast(getActivity(), e.getMessage(), 1);
    }
  }

  private void showP4() {
    try {
      progressBar.setProgress(testCount * 7 + 3);
      isAnswered = false;
      tvStepsCircle.setText("4");
      tvStepsInst1.setText(getString(R.string.text_1_step_s9));
      viewFlipperSteps.setDisplayedChild(3);
      List<ListItemS> candidates = new ArrayList<>();
      // Step 4 uses rows 9 to 11 only when at least twelve rows exist.
      int offset = itemsStepS.size() >= 12 ? 9 : 0;
      for (int i = 0; i < 3; i++) {
        ListItemS s = itemsStepS.get(i + offset);
        // Only target texts longer than five characters are used, so there are letters to hide.
        if (ListItemS.getTargetText(s).length() > 5) {
          candidates.add(s);
        }
      }
      if (candidates.size() > 0) {
        ListItemS s = candidates.get((int) (Math.random() * candidates.size()));
        tvTopS9.setText(StringUtils.getFormattedString(ListItemS.getNativeText(s), nativeLanguageCode));
        originalTargetTextS9 = StringUtils.getFormattedString(ListItemS.getTargetText(s), targetLanguageCode);
        currentCursorPositionS9 = 0;
        // The positions index into the formatted text. That same string is shown below and used
        // for charAt.
        charReplacingPositionsS9 = Utils.getWrittenTestPostions(originalTargetTextS9, 3, 7);
        StringBuilder builder = new StringBuilder(originalTargetTextS9);
        // Letters hidden in the text become the button labels
        List<String> letters = new ArrayList<>();
        for (int i = 0; i < charReplacingPositionsS9.length; i++) {
          letters.add(Character.toString(builder.charAt(charReplacingPositionsS9[i])));
        }
        // Sorting keeps the button order from revealing the order of the hidden letters.
        Collections.sort(letters);
        int size = letters.size();
        String[] buttonLabels = new String[size];
        for (int i = 0; i < size; i++) {
          buttonLabels[i] = letters.get(i);
        }
        setButtonsS9(buttonLabels);
        tvBottomS9.setText(getSpinnableS9(originalTargetTextS9, currentCursorPositionS9, charReplacingPositionsS9));
        // The transliteration is set but kept INVISIBLE, so its space is reserved. It becomes GONE
        // when there is none.
        if (ListItemS.getTransliteration(s) != null && ListItemS.getTransliteration(s).length() > 0) {
          tvTransliterationS9.setVisibility(View.INVISIBLE);
          tvTransliterationS9.setText(ListItemS.getTransliteration(s));
        } else {
          tvTransliterationS9.setVisibility(View.GONE);
        }
        showStepAlertMessage(4);
        return;
      }
      // No text long enough in this block, so step 4 is skipped.
      showP5();
    } catch (Exception e) {
      DialogUtils.showToast(getActivity(), e.getMessage(), 1);
    }
  }
}
