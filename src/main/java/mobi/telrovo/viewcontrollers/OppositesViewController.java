/*
 * Runs one opposites-matching game screen. The constructor hides the tab bar, locks landscape,
 * wires the views, and starts a task that loads 24 word pairs from the database. The first 20
 * pairs go into the game list and the last 4 into the example list; both are handed to a
 * MappingView. The controller then reacts to the view's callbacks: it shows the native meaning
 * during animations, mirrors the success and error counts, and at game end asks for a name and
 * stores a percentage score. onDestroy restores the tab bar and orientation that the constructor
 * changed.
 */
package mobi.telrovo.viewcontrollers;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.android.utils.Constants;
import com.android.utils.DialogUtils;
import com.android.utils.Utils;
import com.bappi.utils.MyAsyncTask;
import com.custom.tab.AbstractTabRootManager;
import com.custom.tab.AbstractViewController;
import com.ui.MappingView;

import java.util.ArrayList;
import java.util.List;

import mobi.telrovo.fiftylanguages.R;

/**
 * Registered as the MappingView's state listener, so the view drives the animation, score and
 * game-end callbacks below.
 */
public class OppositesViewController extends AbstractViewController implements MappingView.OnStateChangeListener {
    private Bundle args;
    /**
     * Text size given to MappingView for learning-language words, for both game and example data.
     */
    private float sizeLearning;
    private float sizeNative;

    private float textSize3;
    private float textSize4;
    private float textSize5;
    private float textSizeButtonDefault;

    /**
     * True when the database holds opposites for the user's native language; it is passed to the
     * data query and gates showing the native meaning.
     */
    private boolean isNativeLanguaeDataAvailable;
    private Button buttonExample;
    private String nativeLanguageCode;
    private TextView nativeTextView;
    /**
     * Filled by the load task with exactly 20 pairs; read by setData after loading and again after
     * an example finishes.
     */
    private List<String[]> oppositeWords = new ArrayList();
    /**
     * Filled with the 4 pairs after the game pairs; used only by the example button.
     */
    private List<String[]> exampleOppositeWords = new ArrayList();
    private MappingView mappingView;
    private TextView messageBodyTextView;
    private TextView messageTitleTextView;
    private ViewAnimator titleViewAnimator;
    private String targetLanguageCode;
    private ViewAnimator mainViewAnimator;
    private TextView titleTextView;
    private TextView error_count;
    private TextView success_count;
    private View rootView;

    public OppositesViewController(AbstractTabRootManager tabRootManager, Bundle args) {
        super(tabRootManager, R.layout.opposites);
        // Every setup step shares this try, so an exception is only printed, and any views and
        // listeners after the failing line are left unset.
        try {
            getActivity().hideTabWidget();
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            this.textSize3 = getActivity().getTextSize3();
            this.textSize4 = getActivity().getTextSize4();
            this.textSize5 = getActivity().getTextSize5();
            this.textSizeButtonDefault = getActivity().getTextSizeButtonDefault();

            float other_text_size = getActivity().getOtherTextFontSizeFactor();
            float learning_size = getActivity().getLearningLangFontSizeFactor();
            float native_size = getActivity().getNativeLangFontSizeFactor();
            // Both sizes scale the base textSize4 by a user factor, e.g. 24 px with factor 1.5
            // gives 36 px.
            this.sizeNative = this.textSize4 * native_size;
            this.sizeLearning = this.textSize4 * learning_size;
            this.nativeLanguageCode = Utils.getUserNativeLanguageCode();
            this.targetLanguageCode = Utils.getLearingLanguageCode();
            this.isNativeLanguaeDataAvailable = getActivity().getDatabaseAccessor().hasOpposites(Utils.getUserNativeLanguageCode());
            this.args = args;
            this.rootView = getView();
            this.mainViewAnimator = (ViewAnimator) this.rootView.findViewById(R.id.main_view_flipper);
            this.titleViewAnimator = (ViewAnimator) this.rootView.findViewById(R.id.title_view_flipper);
            // Child 0 holds the plain title; child 1 shows the native meaning, selected in
            // onAnimationStarted.
            this.titleViewAnimator.setDisplayedChild(0);

            this.titleTextView = (TextView) this.rootView.findViewById(R.id.title);
            this.mappingView = (MappingView) this.rootView.findViewById(R.id.mapping_view);
            this.messageTitleTextView = (TextView) this.rootView.findViewById(R.id.title_text_view);
            this.messageBodyTextView = (TextView) this.rootView.findViewById(R.id.message_text_view);
            this.messageTitleTextView.setText(getString(R.string.instruction_opposites_title));
            this.messageBodyTextView.setText(getString(R.string.instruction_opposites));
            this.success_count = (TextView) this.rootView.findViewById(R.id.success_count);
            this.error_count = (TextView) this.rootView.findViewById(R.id.error_count);
            this.nativeTextView = (TextView) this.rootView.findViewById(R.id.native_text_view);
            this.nativeTextView.setTypeface(Utils.getTypeface(getActivity(), this.nativeLanguageCode));
            this.buttonExample = (Button) this.rootView.findViewById(R.id.button_example);
            // Stays hidden until onPostExecute has loaded data, so an example cannot start on
            // empty lists.
            this.buttonExample.setVisibility(View.INVISIBLE);
            this.titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize3 * other_text_size);
            this.messageTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize3 * other_text_size);
            this.messageBodyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize3 * other_text_size);
            this.success_count.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize3 * other_text_size);
            this.error_count.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize3 * other_text_size);
            this.buttonExample.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSizeButtonDefault * other_text_size);
            // The native meaning text uses the smaller textSize3 base, unlike sizeNative, which is
            // derived from textSize4.
            this.nativeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize3 * native_size);

            this.buttonExample.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        // Hiding the button first stops a second tap from starting another example
                        // while one is running.
                        OppositesViewController.this.buttonExample.setVisibility(View.INVISIBLE);
                        OppositesViewController.this.mappingView.showExample(OppositesViewController.this.exampleOppositeWords, Utils.getTypeface(OppositesViewController.this.getActivity(), OppositesViewController.this.targetLanguageCode), OppositesViewController.this.sizeLearning);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            this.mappingView.setOnStateChangeListener(this);
            this.mappingView.setOnExampleListener(new MappingView.OnExampleListener() {
                public void onExampleCompleted() {
                    try {
                        // After the example, the counters are refreshed from the view and the 20
                        // game pairs are loaded back in with input enabled, so play continues on
                        // real data.
                        OppositesViewController.this.success_count.setText(Integer.toString(OppositesViewController.this.mappingView.getSuccessCount()));
                        OppositesViewController.this.error_count.setText(Integer.toString(OppositesViewController.this.mappingView.getErrorCount()));
                        OppositesViewController.this.mappingView.setData(OppositesViewController.this.oppositeWords, Utils.getTypeface(OppositesViewController.this.getActivity(), OppositesViewController.this.targetLanguageCode), Utils.getTypeface(OppositesViewController.this.getActivity(), OppositesViewController.this.nativeLanguageCode), OppositesViewController.this.sizeLearning);
                        OppositesViewController.this.mappingView.setEnabled(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // onPreExecute shows the loading child, doInBackground fetches and splits the data,
            // and onPostExecute either reports a failure or shows the game.
            new MyAsyncTask() {
                private long time;
                private Exception loadError;

                public void doInBackground() {
                    try {
                        this.time = System.currentTimeMillis();
                        // Asks for 24 rows of the word type passed in args. If fewer come back,
                        // data.get throws, and the catch stores it as loadError.
                        List data = OppositesViewController.this.getActivity().getDatabaseAccessor().getOppositesData(OppositesViewController.this.args.getInt(Constants.KEY_WORD_TYPE), 24, OppositesViewController.this.targetLanguageCode, OppositesViewController.this.nativeLanguageCode, OppositesViewController.this.isNativeLanguaeDataAvailable);
                        // Both lists are cleared before filling so the fixed 20/4 split holds.
                        OppositesViewController.this.oppositeWords.clear();
                        OppositesViewController.this.exampleOppositeWords.clear();
                        for (int i = 0; i < 20; i++) {
                            OppositesViewController.this.oppositeWords.add((String[]) data.get(i));
                        }
                        for (int i2 = 20; i2 < 24; i2++) {
                            OppositesViewController.this.exampleOppositeWords.add((String[]) data.get(i2));
                        }
                        // keep the loading screen visible for at least four seconds
                        long timeToSleep = 4000 - (System.currentTimeMillis() - this.time);
                        // time is reused to hold the remaining delay. A load of 1500 ms leaves
                        // 2500 ms to sleep; a load longer than 4000 ms gives a negative value and
                        // no sleep.
                        this.time = timeToSleep;
                        if (timeToSleep > 0) {
                            Thread.sleep(this.time);
                        }
                    } catch (Exception e) {
                        // The error is kept for onPostExecute, which shows the toast and closes
                        // the screen.
                        this.loadError = e;
                        e.printStackTrace();
                    }
                }

                public void onPreExecute() {
                    OppositesViewController.this.mainViewAnimator.setDisplayedChild(0);
                }

                public void onPostExecute() {
                    try {
                        // On a load failure the exception message is shown and the controller
                        // finishes, so the game child is never displayed with partial lists.
                        if (this.loadError != null) {
                            DialogUtils.showToast(OppositesViewController.this.getActivity(), this.loadError.getMessage(), Toast.LENGTH_LONG);
                            OppositesViewController.this.finish();
                            return;
                        }
                        OppositesViewController.this.mappingView.setWillNotDraw(true);
                        // Switches from the loading child to the game layout before the view
                        // receives its data.
                        OppositesViewController.this.mainViewAnimator.setDisplayedChild(1);
                        OppositesViewController.this.mappingView.setData(OppositesViewController.this.oppositeWords, Utils.getTypeface(OppositesViewController.this.getActivity(), OppositesViewController.this.targetLanguageCode), Utils.getTypeface(OppositesViewController.this.getActivity(), OppositesViewController.this.nativeLanguageCode), OppositesViewController.this.sizeLearning);
                        OppositesViewController.this.mappingView.setEnabled(true);
                        // The example button appears only once the game data is in place.
                        OppositesViewController.this.buttonExample.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        DialogUtils.showToast(OppositesViewController.this.getActivity(), e.getMessage(), Toast.LENGTH_LONG);
                    }
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Undoes the constructor's hidden tab bar and forced landscape before the base class tears
     * down.
     */
    public void onDestroy() {
        try {
            getActivity().showTabWidget();
            // SCREEN_ORIENTATION_USER hands the rotation choice back to the user.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * MappingView passes the meaning of the animating word. The title flips to it only when native
     * data exists; otherwise the text is set but stays on the hidden child.
     */
    public void onAnimationStarted(String meaning) {
        try {
            this.nativeTextView.setText(meaning);
            if (this.isNativeLanguaeDataAvailable) {
                this.titleViewAnimator.setDisplayedChild(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the title animator to the plain title when the word animation ends.
     */
    public void onAnimationEnded() {
        try {
            this.titleViewAnimator.setDisplayedChild(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first listener saves only for a non-empty name. An empty or null name shows a toast and
     * leaves the dialog open. On save it finishes and switches to tab index 2. The second listener
     * closes without saving.
     */
    public void onGameCompleted() {
        try {
            DialogUtils.popForName(getActivity(), new DialogUtils.OnNameInputButtonClickListener() {
                public void onClick(Dialog dialog, String name) {
                    if (name != null && name.length() > 0) {
                        dialog.dismiss();
                        OppositesViewController.this.saveData(name);
                        OppositesViewController.this.finish();
                        OppositesViewController.this.getActivity().setCurrentTabIndex(2);
                        return;
                    }
                    DialogUtils.showToast(OppositesViewController.this.getActivity(), OppositesViewController.this.getString(R.string.please_enter_your_name), Toast.LENGTH_SHORT);
                }
            }, new DialogUtils.OnNameInputButtonClickListener() {
                public void onClick(Dialog dialog, String name) {
                    dialog.dismiss();
                    OppositesViewController.this.finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveData(String name) {
        // Score is the rounded share of successes: 15 successes and 5 errors gives 1500 / 20 =
        // 75.0, stored as "75 %". With no answers, 0.0 / 0.0 is NaN, and Math.round turns it into
        // "0 %". The lesson index defaults to 0 when absent from args.
        getActivity().getDatabaseAccessor().saveScore(name, Integer.toString((int) Math.round(((double) (this.mappingView.getSuccessCount() * 100)) / ((double) (this.mappingView.getSuccessCount() + this.mappingView.getErrorCount())))) + " %", Utils.getLearingLanguageCode(), Integer.toString(this.args.getInt("LESSON_INDEX", 0)));
        // Records when score data changed under a shared key.
        Utils.putValue(Constants.KEY_SCORE_DATA_CHANGED_TIME, System.currentTimeMillis());
    }

    public void onScoreChanged() {
        try {
            // 0 is View.VISIBLE, so the first scored move hides the example button for the rest of
            // the game.
            if (this.buttonExample.getVisibility() == 0) {
                this.buttonExample.setVisibility(View.INVISIBLE);
            }
            // The counters mirror MappingView's own tallies rather than keeping a separate count
            // here.
            this.success_count.setText(Integer.toString(this.mappingView.getSuccessCount()));
            this.error_count.setText(Integer.toString(this.mappingView.getErrorCount()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
