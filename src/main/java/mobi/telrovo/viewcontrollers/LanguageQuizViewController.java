/*
 * Runs a four-choice geography quiz screen: a background task loads question rows and three
 * wrong-answer rows for one continent, showData lays them out in one of thirteen modes, and each
 * tap goes through optionClicked and then processNext. The mode is fixed once in the constructor
 * from two menu indexes. It decides which column of each String[] row is the prompt, which column
 * fills the options, and whether the options are flag images or text. The fields count,
 * correctIndex, testData and inCorrectData are shared by the UI thread and the background tasks,
 * and isBusy blocks taps from the start of a load until the next question is laid out. A correct
 * tap moves on after at least three seconds, a wrong tap keeps the same question after at least
 * one second, and after the last row a name dialog can save the score.
 */
package mobi.telrovo.viewcontrollers;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;
import android.widget.ViewFlipper;

import com.android.utils.Constants;
import com.android.utils.DialogUtils;
import com.android.utils.DialogUtils.OnNameInputButtonClickListener;
import com.android.utils.StringUtils;
import com.android.utils.Utils;
import com.bappi.utils.MyAsyncTask;
import com.custom.tab.AbstractTabRootManager;
import com.custom.tab.AbstractViewController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mobi.telrovo.fiftylanguages.R;

/**
 * Rows in testData and inCorrectData are read by fixed column: [0] builds the flag resource name,
 * [1] fills the country field, [4] the capital field and [5] the language field, [2] goes to the
 * database and typeface lookups, [3] goes to Utils.getLanguages, and [6] is filled with a sentence
 * only in mode 12.
 */
public class LanguageQuizViewController extends AbstractViewController {
    /**
     * Indexed by the continent index from the bundle, which defaults to 0 (the first entry); the
     * chosen name is passed to every quiz data query.
     */
    private static final String[] CONTINENTS = new String[]{"Africa", "Asia", "Oceania", "Europe", "North America",
            "South America", "ALL"};
    private View rootView;

    private TextView titleTextView;
    private TextView lessonTypeView;
    private TextView progressTextView;
    private TextView topTextView;
    private TextView bottomCountryView;
    private TextView bottomCapitalView;
    private TextView bottomLanguageView;
    private ImageView bottomFlagView;

    private TextView option1;
    private TextView option2;
    private TextView option3;
    private TextView option4;
    private TextView successCountVirew;
    private TextView errorCountVirew;

    private ViewAnimator mainViewAnimator;
    private LinearLayout bottomContainer;
    /**
     * Tile containers that are tinted only in the flag-option modes 0 to 2, to mark the tapped
     * answer.
     */
    private RelativeLayout rl1, rl2, rl3, rl4;

    /**
     * Each flipper shows child 1 in modes 0 to 2, where the iv images are set, and child 0 in the
     * text-option modes.
     */
    private ViewFlipper vf1;
    private ViewFlipper vf2;
    private ViewFlipper vf3;
    private ViewFlipper vf4;
    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    private ImageView iv4;

    private int successCount;
    private int errorCount;
    private Bundle args;
    /**
     * Question rows for the continent, one per quiz step; count indexes the current one.
     */
    private List<String[]> testData;
    /**
     * Three wrong-answer rows for the current question, fetched again each time count advances;
     * getCurrentData reads exactly indexes 0 to 2.
     */
    private List<String[]> inCorrectData;
    /**
     * Slot 0 to 3 that holds the right answer; showData picks it again for each new question, and
     * a wrong tap leaves it unchanged, so the layout stays the same.
     */
    private int correctIndex;
    private int selectedIndex;
    private int count;
    /**
     * Set before every load and on every accepted tap, and cleared by showData or after a
     * wrong-answer pause; while it is set, taps are ignored.
     */
    private boolean isBusy;
    /**
     * Flag resource ids for the four image slots in modes 0 to 2, in slot order.
     */
    private int[] ids;
    /**
     * Loaded only when isGroupBy is set; in the other modes it is still null when fillBottomFields
     * passes it on.
     */
    private Map<String, String> lanCodes;
    /**
     * Set in every mode that involves languages (2, 5, 8 and 9 to 12); it is passed to the
     * wrong-answer query and controls whether lanCodes is loaded.
     */
    private boolean isGroupBy;
    /**
     * Quiz mode 0 to 12; it selects the prompt column, the option column and the option form in
     * showData, optionClicked and processNext.
     */
    private int state;
    private float textSize3, textSize4, textSize5;

    /**
     * Binds all views, scales text, picks the mode from the bundle, wires the eight tap targets
     * and starts the first data load; any exception is printed and leaves the screen partly set
     * up.
     */
    public LanguageQuizViewController(AbstractTabRootManager parent, Bundle bundle) {
        super(parent, R.layout.lan_quiz);
        try {
            getActivity().hideTabWidget();

            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            textSize3 = getActivity().getTextSize3();
            textSize4 = getActivity().getTextSize4();
            textSize5 = getActivity().getTextSize5();
            // Every text size below is the activity's base size multiplied by this factor and set
            // in pixels, so the factor scales the whole screen uniformly.
            final float scale = getActivity().getOtherTextFontSizeFactor();

            this.args = bundle;
            rootView = getView();
            mainViewAnimator = (ViewAnimator) rootView.findViewById(R.id.main_view_flipper);

            titleTextView = (TextView) rootView.findViewById(R.id.title_text_view);
            lessonTypeView = (TextView) rootView.findViewById(R.id.lesson_title);
            topTextView = (TextView) rootView.findViewById(R.id.top_text_view);
            bottomCountryView = (TextView) rootView.findViewById(R.id.bottom_country_view);
            bottomCapitalView = (TextView) rootView.findViewById(R.id.bottom_capital_view);
            bottomLanguageView = (TextView) rootView.findViewById(R.id.bottom_language_view);
            bottomFlagView = (ImageView) rootView.findViewById(R.id.bottom_flag_view);
            successCountVirew = (TextView) rootView.findViewById(R.id.success_count);
            errorCountVirew = (TextView) rootView.findViewById(R.id.error_count);

            option1 = (TextView) rootView.findViewById(R.id.text_view1);
            option2 = (TextView) rootView.findViewById(R.id.text_view2);
            option3 = (TextView) rootView.findViewById(R.id.text_view3);
            option4 = (TextView) rootView.findViewById(R.id.text_view4);

            vf1 = (ViewFlipper) rootView.findViewById(R.id.vf1);
            vf2 = (ViewFlipper) rootView.findViewById(R.id.vf2);
            vf3 = (ViewFlipper) rootView.findViewById(R.id.vf3);
            vf4 = (ViewFlipper) rootView.findViewById(R.id.vf4);

            iv1 = (ImageView) rootView.findViewById(R.id.iv1);
            iv2 = (ImageView) rootView.findViewById(R.id.iv2);
            iv3 = (ImageView) rootView.findViewById(R.id.iv3);
            iv4 = (ImageView) rootView.findViewById(R.id.iv4);

            rl1 = (RelativeLayout) rootView.findViewById(R.id.relative_layout1);
            rl2 = (RelativeLayout) rootView.findViewById(R.id.relative_layout2);
            rl3 = (RelativeLayout) rootView.findViewById(R.id.relative_layout3);
            rl4 = (RelativeLayout) rootView.findViewById(R.id.relative_layout4);

            bottomContainer = (LinearLayout) rootView.findViewById(R.id.bottom_container);
            progressTextView = (TextView) rootView.findViewById(R.id.progress_text_view);

            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * scale);
            progressTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * scale);
            successCountVirew.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * scale);
            errorCountVirew.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * scale);

            topTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize5 * scale);

            option1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize4 * scale);
            option2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize4 * scale);
            option3.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize4 * scale);
            option4.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize4 * scale);

            lessonTypeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * scale);

            // Both indexes default to -1 when absent, which matches no mode pair below.
            int i1 = args.getInt(Constants.KEY_LAN_QUIZ_MENU1_SELECTED_INDEX, -1);
            int i2 = args.getInt(Constants.KEY_LAN_QUIZ_MENU2_SELECTED_INDEX, -1);

            selectedIndex = args.getInt(Constants.KEY_CONTINENT_INDEX, 0);

            isGroupBy = false;

            // i1 chooses the option column (0 flags, 1 countries, 2 capitals, 3 languages) and i2
            // the prompt column, with (3, 4) giving a sentence prompt in mode 12; for example (1,
            // 0) is mode 3, country text options under a flag. Any other pair leaves state at its
            // default 0 and isGroupBy false, without setting the lesson label.
            if (i1 == 0 && i2 == 1) {
                lessonTypeView.setText(StringUtils.getStringFlagsToCountries());
                state = 0;
            } else if (i1 == 0 && i2 == 2) {
                lessonTypeView.setText(StringUtils.getStringFlagsToCapitals());
                state = 1;
            } else if (i1 == 0 && i2 == 3) {
                lessonTypeView.setText(StringUtils.getStringFlagsToLanguages());
                isGroupBy = true;
                state = 2;
            } else if (i1 == 1 && i2 == 0) {
                lessonTypeView.setText(StringUtils.getStringCountriesToFlags());
                state = 3;
            } else if (i1 == 1 && i2 == 2) {
                lessonTypeView.setText(StringUtils.getStringCountriesToCapitals());
                state = 4;
            } else if (i1 == 1 && i2 == 3) {
                lessonTypeView.setText(StringUtils.getStringCountriesToLanguages());
                isGroupBy = true;
                state = 5;
            } else if (i1 == 2 && i2 == 0) {
                lessonTypeView.setText(StringUtils.getStringCapitalsToFlags());
                state = 6;
            } else if (i1 == 2 && i2 == 1) {
                lessonTypeView.setText(StringUtils.getStringCapitalsToCountries());
                state = 7;
            } else if (i1 == 2 && i2 == 3) {
                lessonTypeView.setText(StringUtils.getStringCapitalsToLanguages());
                isGroupBy = true;
                state = 8;
            } else if (i1 == 3 && i2 == 0) {
                lessonTypeView.setText(StringUtils.getStringLanguagesToFlags());
                isGroupBy = true;
                state = 9;
            } else if (i1 == 3 && i2 == 1) {
                lessonTypeView.setText(StringUtils.getStringLanguagesToCountries());
                isGroupBy = true;
                state = 10;
            } else if (i1 == 3 && i2 == 2) {
                lessonTypeView.setText(StringUtils.getStringLanguagesToCapitals());
                isGroupBy = true;
                state = 11;
            } else if (i1 == 3 && i2 == 4) {
                lessonTypeView.setText(StringUtils.getStringLanguagesToText());
                isGroupBy = true;
                state = 12;
            }

            // One id per option slot, filled only in modes 0 to 2.
            ids = new int[4];

            // When i1 is not 0 the options are text, so the text views are widened to the full
            // row.
            if (i1 != 0) {
                option1.getLayoutParams().width = LayoutParams.FILL_PARENT;
                option2.getLayoutParams().width = LayoutParams.FILL_PARENT;
                option3.getLayoutParams().width = LayoutParams.FILL_PARENT;
                option4.getLayoutParams().width = LayoutParams.FILL_PARENT;
            }

            // The text view and the image view of a slot report the same index, so optionClicked
            // does not depend on which form is visible.
            option1.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    optionClicked(0, v);
                }
            });
            option2.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    optionClicked(1, v);
                }
            });
            option3.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    optionClicked(2, v);
                }
            });
            option4.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    optionClicked(3, v);
                }
            });
            iv1.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    optionClicked(0, v);
                }
            });
            iv2.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    optionClicked(1, v);
                }
            });
            iv3.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    optionClicked(2, v);
                }
            });
            iv4.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    optionClicked(3, v);
                }
            });

            count = 0;
            errorCount = 0;
            successCount = 0;
            // Taps stay blocked until showData finishes the first layout.
            isBusy = true;

            new MyAsyncTask() {
                @Override
                public void doInBackground() {
                    try {
                        // The language key map is needed only by modes that group by language.
                        if (isGroupBy) {
                            lanCodes = getActivity().getDatabaseAccessor().getLanKey();
                        }

                        // Mode 12 also needs the sentence for the first row, stored into column 6
                        // of that row in place.
                        if (state == 12) {
                            testData = getActivity().getDatabaseAccessor().getLanguageQuizDataWithSentence(
                                    CONTINENTS[selectedIndex]);

                            testData.get(count)[6] = getActivity().getDatabaseAccessor().getTextOfLanguage(
                                    testData.get(count)[2]);
                        } else {
                            testData = getActivity().getDatabaseAccessor().getLanguageQuizData(
                                    CONTINENTS[selectedIndex]);
                        }

                        // Distractors are chosen from the current row's [0] and [2] values and the
                        // same continent.
                        inCorrectData = getActivity().getDatabaseAccessor().getLanguageQuizTestData(isGroupBy,
                                testData.get(count)[0], testData.get(count)[2], CONTINENTS[selectedIndex]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPostExecute() {
                    try {
                        // onPreExecute shows child 0 while loading; showData runs before flipping
                        // to child 1, so the quiz child appears already filled.
                        showData();
                        mainViewAnimator.setDisplayedChild(1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPreExecute() {
                    try {
                        mainViewAnimator.setDisplayedChild(0);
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
     * Undoes fillBottomFields after each answer pause, including its tint.
     */
    private void clearBottomFields() throws Exception {
        bottomFlagView.setImageBitmap(null);
        bottomCountryView.setText("");
        bottomCapitalView.setText("");
        bottomLanguageView.setText("");
        bottomContainer.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Shows the details of the tapped slot's row, with the same slot-to-row mapping as
     * getCurrentData, so it must run before count or inCorrectData change for the next question.
     */
    private void fillBottomFields(int index) throws Exception {
        List<String[]> list = getCurrentData();
        bottomFlagView.setImageBitmap(getBitmapFromResourceID(getResourceID(list.get(index)[0])));
        bottomCountryView.setText(list.get(index)[1]);
        bottomCapitalView.setText(list.get(index)[4]);

        String langCode = list.get(index)[3];
        String tmpStr = list.get(index)[5];
        // The resolved language name is appended after column 5 only when Utils.getLanguages
        // returns non-null.
        String langStr = Utils.getLanguages(langCode, lanCodes);

        if (langStr != null) {
            tmpStr += " " + langStr;
        }

        bottomLanguageView.setText(tmpStr);

        // The strip tint depends on whether the tapped slot is the right one, so a wrong tap shows
        // the wrong row's details.
        if (index == correctIndex) {
            int greenColor3 = 0x33007F00;
            bottomContainer.setBackgroundColor(greenColor3);
        } else {
            int redColor3 = 0x337F0000;
            bottomContainer.setBackgroundColor(redColor3);
        }
    }

    /**
     * Returns null on any decoding error, which leaves the flag view empty.
     */
    private Bitmap getBitmapFromResourceID(int id) {
        try {
            return BitmapFactory.decodeResource(getActivity().getResources(), id);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds the four option rows: the three distractors in order with the current question row
     * inserted at correctIndex. For example, with correctIndex 1 the list is distractor 0,
     * question row, distractor 1, distractor 2.
     */
    private List<String[]> getCurrentData() {
        List<String[]> list = new ArrayList<String[]>();
        list.add(inCorrectData.get(0));
        list.add(inCorrectData.get(1));
        list.add(inCorrectData.get(2));
        list.add(correctIndex, testData.get(count));
        return list;
    }

    /**
     * Looks up a raw resource named "f" plus the row's column 0 in the activity's package;
     * getIdentifier returns 0 when no such resource exists.
     */
    private int getResourceID(String filename) {
        Resources r = getActivity().getResources();
        return r.getIdentifier("f" + filename, "raw", getActivity().getClass().getPackage().getName());
    }

    /**
     * Scores one tap on slot 0 to 3 and hands the pause and advance to processNext; isBusy is set
     * first, so repeated taps during the pause are dropped.
     */
    private void optionClicked(int index, View v) {
        try {
            if (!isBusy) {
                isBusy = true;
                if (correctIndex == index) {
                    successCount++;
                    successCountVirew.setText(Integer.toString(successCount));

                    // Flag modes 0 to 2 mark the answer on the rl tiles in processNext instead of
                    // on the tapped view.
                    if (state != 0 && state != 1 && state != 2) {
                        v.setBackgroundResource(R.drawable.button_fill_in_the_blank_background_success);
                    }
                } else {
                    errorCount++;
                    errorCountVirew.setText(Integer.toString(errorCount));

                    if (state != 0 && state != 1 && state != 2) {
                        v.setBackgroundResource(R.drawable.button_fill_in_the_blank_background_error);
                    }
                }

                processNext(correctIndex == index, index, v);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the after-answer sequence: onPreExecute shows the tapped row and tints, doInBackground
     * advances to the next row only on a correct tap and waits, and onPostExecute clears the marks
     * and either shows the next question, unblocks the same one, or ends the quiz.
     */
    private void processNext(final boolean isSuccess, final int index, final View view) {
        new MyAsyncTask() {
            private boolean showNextData;

            @Override
            public void onPreExecute() {
                try {
                    // This must run here, before doInBackground changes count and inCorrectData,
                    // or the strip would show rows of the next question.
                    fillBottomFields(index);

                    if (state == 0 || state == 1 || state == 2) {
                        if (isSuccess) {
                            if (index == 0) {
                                rl1.setBackgroundColor(0x7F007F00);
                            } else if (index == 1) {
                                rl2.setBackgroundColor(0x7F007F00);
                            } else if (index == 2) {
                                rl3.setBackgroundColor(0x7F007F00);
                            } else if (index == 3) {
                                rl4.setBackgroundColor(0x7F007F00);
                            }
                        } else {
                            if (index == 0) {
                                rl1.setBackgroundColor(0x7F7F0000);
                            } else if (index == 1) {
                                rl2.setBackgroundColor(0x7F7F0000);
                            } else if (index == 2) {
                                rl3.setBackgroundColor(0x7F7F0000);
                            } else if (index == 3) {
                                rl4.setBackgroundColor(0x7F7F0000);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void doInBackground() {
                try {
                    // The fetch time counts toward the pause, so the pause is a minimum total and
                    // not an added delay.
                    long t = System.currentTimeMillis();
                    if (isSuccess) {
                        // On the last row count stays put and showNextData stays false, which
                        // leads to the name dialog.
                        if (count < testData.size() - 1) {
                            count++;
                            showNextData = true;

                            // The next question's distractors and, in mode 12, its sentence are
                            // fetched here, off the UI thread, before showData reads them.
                            inCorrectData = getActivity().getDatabaseAccessor().getLanguageQuizTestData(isGroupBy,
                                    testData.get(count)[0], testData.get(count)[2], CONTINENTS[selectedIndex]);
                            if (state == 12) {
                                testData.get(count)[6] = getActivity().getDatabaseAccessor().getTextOfLanguage(
                                        testData.get(count)[2]);
                            }

                        } else {
                            showNextData = false;
                        }
                    } else {
                        showNextData = false;
                    }

                    // delaying
                    if (isSuccess) {
                        // For example, if the fetch took 400 ms, t ends at 3000 - 400 = 2600 and
                        // the thread sleeps 2600 ms; if the fetch took longer than 3000 ms, t is
                        // not positive and there is no sleep.
                        t += 3000;
                        t = t - System.currentTimeMillis();
                    } else {
                        t += 1000;
                        t = t - System.currentTimeMillis();
                    }
                    if (t > 0) {
                        Thread.sleep(t);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPostExecute() {
                try {
                    clearBottomFields();

                    if (state == 0 || state == 1 || state == 2) {
                        rl1.setBackgroundColor(Color.TRANSPARENT);
                        rl2.setBackgroundColor(Color.TRANSPARENT);
                        rl3.setBackgroundColor(Color.TRANSPARENT);
                        rl4.setBackgroundColor(Color.TRANSPARENT);
                    }

                    // A wrong tap resets only the tapped text option and unblocks taps; the
                    // question, count and correctIndex are unchanged, so the user answers the same
                    // question again.
                    if (!isSuccess) {
                        if (state == 3 || state == 4 || state == 5 || state == 6 || state == 7 || state == 8
                                || state == 9 || state == 10 || state == 11 || state == 12) {
                            view.setBackgroundResource(R.drawable.button_fill_in_the_blank_background);
                        }
                        isBusy = false;
                    } else {
                        if (showNextData) {
                            showData();
                        } else {
                            // The quiz is finished after a correct answer on the last row; the
                            // first button saves and leaves, and the second leaves without saving.
                            DialogUtils.popForName(getActivity(), new OnNameInputButtonClickListener() {
                                public void onClick(Dialog dialog, String name) {
                                    // An empty or null name keeps the dialog open with a toast, so
                                    // no score is saved without a name.
                                    if (name != null && name.length() > 0) {
                                        dialog.dismiss();
                                        saveData(name);
                                        finish();
                                        // Leaves this screen and then switches the activity to tab
                                        // 2.
                                        getActivity().setCurrentTabIndex(2);
                                    } else {
                                        DialogUtils.showToast(getActivity(),
                                                getString(R.string.please_enter_your_name), Toast.LENGTH_SHORT);
                                    }
                                }
                            }, new OnNameInputButtonClickListener() {
                                public void onClick(Dialog dialog, String name) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Stores the name, the percentage from the two counters with " %" appended, the learning
     * language code and the bundle's LESSON_INDEX (default 0), then records the current time under
     * the score-change key.
     */
    private void saveData(String name) {
        getActivity().getDatabaseAccessor().saveScore(name,
                Integer.toString(Utils.getScorePercentage(successCount, errorCount)) + " %",
                Utils.getLearingLanguageCode(), Integer.toString(args.getInt("LESSON_INDEX", 0)));

        Utils.putValue(Constants.KEY_SCORE_DATA_CHANGED_TIME, System.currentTimeMillis());
    }

    /**
     * Lays out the question at count with a new random right slot, fills the prompt and four
     * options for the mode, and clears isBusy; it reads testData and inCorrectData, so those must
     * already be loaded for count.
     */
    private void showData() {
        try {
            // Math.random() is below 1, so the product is below 4 and the cast gives 0 to 3.
            correctIndex = (int) (Math.random() * 4);

            List<String[]> list = getCurrentData();
            // Shows the one-based step, for example "3/20" when count is 2 of 20 rows.
            titleTextView.setText((count + 1) + "/" + testData.size());
            // Text options get this background again here, which undoes the success or error
            // background left from the previous correct tap.
            int adjustedId = R.drawable.button_fill_in_the_blank_background;

            if (this.state == 0 || this.state == 1 || this.state == 2) {
                ids[0] = getResourceID(list.get(0)[0]);
                ids[1] = getResourceID(list.get(1)[0]);
                ids[2] = getResourceID(list.get(2)[0]);
                ids[3] = getResourceID(list.get(3)[0]);

                iv1.setImageResource(ids[0]);
                iv2.setImageResource(ids[1]);
                iv3.setImageResource(ids[2]);
                iv4.setImageResource(ids[3]);

                // Prompt column in flag modes: country [1] for mode 0, capital [4] for mode 1,
                // language [5] for mode 2.
                if (state == 0) {
                    topTextView.setText(list.get(correctIndex)[1]);
                } else if (state == 1) {
                    topTextView.setText(list.get(correctIndex)[4]);
                } else {
                    topTextView.setText(list.get(correctIndex)[5]);
                }

                vf1.setDisplayedChild(1);
                vf2.setDisplayedChild(1);
                vf3.setDisplayedChild(1);
                vf4.setDisplayedChild(1);
                isBusy = false;
            } else if (state == 3 || state == 4 || state == 5) {
                option1.setBackgroundResource(adjustedId);
                option2.setBackgroundResource(adjustedId);
                option3.setBackgroundResource(adjustedId);
                option4.setBackgroundResource(adjustedId);

                option1.setText(list.get(0)[1]);
                option2.setText(list.get(1)[1]);
                option3.setText(list.get(2)[1]);
                option4.setText(list.get(3)[1]);

                // Modes 3, 6 and 9 show the flag as the prompt view's background instead of text.
                if (state == 3) {
                    topTextView.setBackgroundResource(getResourceID(list.get(correctIndex)[0]));
                } else if (state == 4) {
                    topTextView.setText(list.get(correctIndex)[4]);
                } else {
                    topTextView.setText(list.get(correctIndex)[5]);
                }

                vf1.setDisplayedChild(0);
                vf2.setDisplayedChild(0);
                vf3.setDisplayedChild(0);
                vf4.setDisplayedChild(0);

                isBusy = false;
            } else if (state == 6 || state == 7 || state == 8) {
                option1.setBackgroundResource(adjustedId);
                option2.setBackgroundResource(adjustedId);
                option3.setBackgroundResource(adjustedId);
                option4.setBackgroundResource(adjustedId);

                option1.setText(list.get(0)[4]);
                option2.setText(list.get(1)[4]);
                option3.setText(list.get(2)[4]);
                option4.setText(list.get(3)[4]);

                if (state == 6) {
                    topTextView.setBackgroundResource(getResourceID(list.get(correctIndex)[0]));
                } else if (state == 7) {
                    topTextView.setText(list.get(correctIndex)[1]);
                } else {
                    topTextView.setText(list.get(correctIndex)[5]);
                }

                vf1.setDisplayedChild(0);
                vf2.setDisplayedChild(0);
                vf3.setDisplayedChild(0);
                vf4.setDisplayedChild(0);

                isBusy = false;
            } else if (state == 9 || state == 10 || state == 11 || state == 12) {
                option1.setBackgroundResource(adjustedId);
                option2.setBackgroundResource(adjustedId);
                option3.setBackgroundResource(adjustedId);
                option4.setBackgroundResource(adjustedId);

                option1.setText(list.get(0)[5]);
                option2.setText(list.get(1)[5]);
                option3.setText(list.get(2)[5]);
                option4.setText(list.get(3)[5]);

                if (state == 9) {
                    topTextView.setBackgroundResource(getResourceID(list.get(correctIndex)[0]));
                } else if (state == 10) {
                    topTextView.setText(list.get(correctIndex)[1]);
                } else if (state == 11) {
                    topTextView.setText(list.get(correctIndex)[4]);
                } else if (state == 12) {
                    // The typeface follows the question row's [2] value, which is also the row at
                    // correctIndex, so the sentence renders in its language's font.
                    topTextView.setTypeface(Utils.getTypeface(getActivity(), testData.get(count)[2]));
                    topTextView.setText(list.get(correctIndex)[6]);
                }
                vf1.setDisplayedChild(0);
                vf2.setDisplayedChild(0);
                vf3.setDisplayedChild(0);
                vf4.setDisplayedChild(0);

                isBusy = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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
}
