/*
 * Shows the study plan for the current learning and native language pair as a list, asks for
 * confirmation before deleting one entry or all of them, and plays each entry's audio clip,
 * downloading it to a local file first when it is missing. The constructor sizes the fixed views,
 * attaches the adapter and calls loadData. loadData fetches the rows through MyAsyncTask, stores
 * them in studyPlanLists and calls manageList, which switches the ViewAnimator between the empty
 * child and the list child. The adapter, the row listeners and the delete dialogs all read and
 * change that one studyPlanLists vector, so each change is followed by manageList or
 * notifyDataSetChanged. Preference changes either reload the data or reapply font sizes.
 */
package mobi.telrovo.viewcontrollers;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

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
import java.util.Vector;

import mobi.telrovo.fiftylanguages.R;

/**
 * Screen controller for the study plan tab; it also acts as the click listener for the remove-all
 * button.
 */
public class StudyPlanViewController extends AbstractViewController implements
        View.OnClickListener {

    private Button removeAllButton = null;

    /**
     * Base pixel sizes read once in the constructor; they are kept so font-factor preference
     * changes can recompute sizes later. sizeNative and sizeLearning are textSize5 times the
     * per-language factor and are applied to every row in getView.
     */
    private float textSize1, textSize3, textSize4, textSize5, sizeNative,
            sizeLearning;
    private ViewAnimator mainViewAnimator;
    private View mainViewContainer;
    private ListView listView;
    private TextView titleTextView;
    private TextView message1TextView;
    private TextView message2TextView;
    private TextView message3TextView;
    private TextView message4TextView;
    private EfficientAdapter adap;
    /**
     * Starts as an empty vector so getCount can answer before the first load finishes. Each
     * element is a row array: index 0 is the learning-language text, index 1 the word number, and
     * index 2 the native-language text.
     */
    private Vector<String[]> studyPlanLists = new Vector<String[]>();
    /**
     * The play button that was last disabled while its clip plays; it is re-enabled when another
     * play button is pressed.
     */
    private View playingButton;

    public StudyPlanViewController(AbstractTabRootManager tabRootManager) {
        super(tabRootManager, R.layout.rd_studyplan);
        // Any exception here is only printed, so views looked up after the failing line stay null.
        try {
            textSize1 = getActivity().getTextSize1();
            textSize3 = getActivity().getTextSize3();
            textSize4 = getActivity().getTextSize4();
            textSize5 = getActivity().getTextSize5();
            // One factor scales all non-list text, so the title, the button and the four message
            // views are sized from it together.
            float tva = getActivity()
                    .getOtherTextFontSizeFactor();
            sizeNative = textSize5
                    * getActivity()
                            .getNativeLangFontSizeFactor();
            sizeLearning = textSize5
                    * getActivity()
                            .getLearningLangFontSizeFactor();
            // initialization
            mainViewAnimator = (ViewAnimator) findViewById(R.id.main_view_flipper);
            mainViewContainer = findViewById(R.id.main_view_container);
            listView = (ListView) findViewById(R.id.list_view);
            removeAllButton = (Button) findViewById(R.id.remove_all_button);
            removeAllButton.setOnClickListener(this);
            removeAllButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize1
                    * tva);
            titleTextView = (TextView) findViewById(R.id.title_text_view);
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3
                    * tva);
            message1TextView = (TextView) findViewById(R.id.message1_text_view);
            message1TextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    textSize4 * tva);
            message2TextView = (TextView) findViewById(R.id.message2_text_view);
            message2TextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    textSize4 * tva);
            message3TextView = (TextView) findViewById(R.id.message3_text_view);
            message3TextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    textSize4 * tva);
            message4TextView = (TextView) findViewById(R.id.message4_text_view);
            message4TextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    textSize4 * tva);
            adap = new EfficientAdapter(getActivity());
            listView.setAdapter(adap);
            // Called last so every view that onPreExecute and manageList touch is already
            // assigned.
            loadData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the study plan in MyAsyncTask callbacks and then updates the list and the
     * empty-state view.
     */
    private void loadData() {
        MyAsyncTask refreshWordList = new MyAsyncTask() {
            private DialogUtils.SpinnerProgressDialog spinnerProgressDialog;
            // Defaults to the current list, so when no learning language code is set, or the query
            // throws, onPostExecute puts back the same data rather than clearing it.
            private Vector<String[]> result = studyPlanLists;

            @Override
            public void onPreExecute() {
                // Child 1 is the list view; it stays shown under the spinner until manageList
                // decides between the list and the empty message.
                mainViewAnimator.setDisplayedChild(1);
                spinnerProgressDialog = DialogUtils
                        .getProgressDialog(getActivity());
                spinnerProgressDialog.show();
            }

            @Override
            public void doInBackground() {
                try {
                    if (Utils.getLearingLanguageCode() != null) {
                        // The result is held here and swapped into studyPlanLists on the UI
                        // thread in onPostExecute, just before notifyDataSetChanged runs.
                        result = getActivity()
                                .getDatabaseAccessor().getStudyPlan(
                                        Utils.getLearingLanguageCode(),
                                        Utils.getUserNativeLanguageCode());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPostExecute() {
                try {
                    // A null result from getStudyPlan is stored as it is; manageList treats null
                    // the same as empty.
                    studyPlanLists = result;
                    manageList();
                    spinnerProgressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        refreshWordList.start();
    }

    /**
     * Chooses which ViewAnimator child to show and whether remove-all appears. For example, 0 rows
     * show child 0 and hide the button, 1 row shows the list but hides the button, and 3 rows show
     * the list and the button.
     */
    private void manageList() {
        try {
            if (studyPlanLists == null || studyPlanLists.size() <= 0) {
                mainViewAnimator.setDisplayedChild(0);
                removeAllButton.setVisibility(View.GONE);
                return;
            }
            // Must run after every change to studyPlanLists, because the adapter reads the vector
            // directly.
            adap.notifyDataSetChanged();
            mainViewAnimator.setDisplayedChild(1);
            try {
                if (studyPlanLists.size() > 1) {
                    removeAllButton.setVisibility(View.VISIBLE);
                } else {
                    removeAllButton.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds studyPlanLists rows to study_plan_list_content views and reuses recycled row views
     * through ViewHolder tags.
     */
    public class EfficientAdapter extends BaseAdapter implements Filterable {
        private LayoutInflater mInflater;
        private Context context;

        public EfficientAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
            this.context = context;
        }

        public int getCount() {
            return studyPlanLists.size();
        }

        public Object getItem(int position) {
            // Returns only the learning-language text of the row, not the whole array.
            return studyPlanLists.get(position)[0];
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(final int position, View convertView,
                ViewGroup parent) {
            ViewHolder holder = null;
            // A ViewHolder keeps references to children views to avoid
            // unneccessary calls
            // to findViewById() on each row.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.study_plan_list_content,
                        null);

                // Creates a ViewHolder and store references to the children
                // views
                // we want to bind data to.
                holder = new ViewHolder();
                holder.delButton = (Button) convertView
                        .findViewById(R.id.del_button);
                holder.playButton = (Button) convertView
                        .findViewById(R.id.play_button);
                // INVISIBLE rather than GONE, so the row keeps its layout when sentence audio is
                // unavailable.
                if(!Utils.isSentenceAudioAvailable()){
                	holder.playButton.setVisibility(View.INVISIBLE);
                }
                Snail.attach(holder.playButton);
                holder.topLesson = (TextView) convertView
                        .findViewById(R.id.top_lesson);
                holder.bottomLesson = (TextView) convertView
                        .findViewById(R.id.bottom_lesson);
                convertView.setClickable(false);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Bind the data efficiently with the holder.
            holder.topLesson.setTypeface(Utils.getTypeface(context,
                    Utils.getLearingLanguageCode()));
            holder.topLesson.setGravity(Utils.getGravity(context,
                    Utils.getLearingLanguageCode()));
            holder.bottomLesson.setTypeface(Utils.getTypeface(context,
                    Utils.getUserNativeLanguageCode()));
            holder.bottomLesson.setGravity(Utils.getGravity(context,
                    Utils.getUserNativeLanguageCode()));
            holder.topLesson.setText(studyPlanLists.get(position)[0]);
            holder.bottomLesson.setText(studyPlanLists.get(position)[2]);

            // New listeners are created on each bind because a recycled row view now shows a
            // different entry. Each listener holds the very array object from studyPlanLists, and
            // single deletion depends on that.
            holder.delButton.setOnClickListener(new ClickListener(context, 0,
                    studyPlanLists.get(position)));
            holder.playButton.setOnClickListener(new ClickListener(context, 1,
                    studyPlanLists.get(position)));
            // Receives the position and the total count, so the background can depend on where the
            // row sits in the list.
            Utils.initListItemBackground(convertView, position, studyPlanLists.size(), true);
            // Sizes are reapplied on each bind so that notifyDataSetChanged after a font-factor
            // change restyles the rows already visible.
            holder.topLesson.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    sizeLearning);
            holder.bottomLesson.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    sizeNative);

            return convertView;
        }

        public class ViewHolder {
            TextView topLesson;
            TextView bottomLesson;
            Button delButton;
            Button playButton;
        }

        public Filter getFilter() {
            return null;
        }
    }

    /**
     * Row button handler: type 0 asks to delete the entry, and type 1 plays its audio.
     */
    public class ClickListener implements View.OnClickListener {
        private String[] infos;
        private int type;

        public ClickListener(Context context, int type, String[] infos) {
            this.infos = infos;
            this.type = type;
        }

        @Override
        public void onClick(final View v) {
            if (type == 0) {
                deleteConfirmationAlertSingle(infos);
            } else if (this.type == 1) {
                // 20 words per page
                final int wordNo = Integer.parseInt(infos[1]);
                // Groups the word number into pages of 20. For example, wordNo 45 gives page (44 /
                // 20) + 1 = 3.
                int page = ((wordNo - 1) / 20) + 1;
                int lessonNo = getActivity()
                        .getDatabaseAccessor().getLessonNo(page);
                // Turns the lesson number for the page into the clip index used for the file and
                // the URL. If getLessonNo(3) returned 7, wordNo 45 would give (7 - 1) * 20 + (44 %
                // 20) = 124.
                lessonNo = (lessonNo - 1) * 20
                        + ((wordNo - 1) % 20);
                try {
                    Utils.stopPlaying();
                    // Only one play button is kept disabled at a time: the previous one is
                    // re-enabled before this one takes its place.
                    if (playingButton != null) {
                        playingButton.setEnabled(true);
                    }
                    playingButton = v;
                    v.setEnabled(false);
                    // Re-enables this row's button when playback finishes, whichever path started
                    // the playback.
                    MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
                        public void onCompletion(MediaPlayer mp) {
                            try {
                                v.setEnabled(true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    final File file = FileUtils.getLocalFile(getActivity(),
                            lessonNo);
                    // A zero-length file is treated as absent, so an empty leftover download is
                    // fetched again instead of being played.
                    if (file.exists() && file.length() > 0) {
                        Utils.playFile(file, getActivity(), onCompletionListener);

                    } else if (Utils.isDeviceOnline(getActivity())) {
                        DialogUtils.showToast(getActivity(), String.format(
                                getString(R.string.downloading),
                                getString(R.string.audio_file)),
                                Toast.LENGTH_SHORT);
                        // The download writes into the same local file that success() then plays,
                        // so later presses find it and skip the network.
                        String urlString = Constants.getLessonFileURL(lessonNo);

                        DownloadCompleteListener downloadCompleteListener = new DownloadCompleteListener() {
                            public void success() {
                                Utils.playFile(file, getActivity(),
                                        onCompletionListener);
                            }

                            // On download failure the button is re-enabled, and a server-down
                            // message is shown instead of playing.
                            public void exception(Exception e) {
                                v.setEnabled(true);
                                DialogUtils.showToast(getActivity(),
                                        StringUtils.getStringServerDown(),
                                        Toast.LENGTH_LONG);
                            }
                        };
                        FileUtils.downloadFile(getActivity(), file,
                                downloadCompleteListener, urlString);
                    } else {
                        // With no file and no connection nothing plays, so the button is released
                        // right away.
                        v.setEnabled(true);
                        DialogUtils.showToast(getActivity(),
                                getString(R.string.message_go_online),
                                Toast.LENGTH_LONG);
                    }
                } catch (Exception e) {
                    // Every failure path re-enables the button, so a press never leaves it stuck
                    // disabled.
                    v.setEnabled(true);
                    DialogUtils.showToast(getActivity(), e.getMessage(),
                            Toast.LENGTH_LONG);
                }
            }
        }
    }

    /**
     * Asks for confirmation, then deletes the whole study plan for the current language pair; the
     * second button only closes the dialog.
     */
    public void deleteConfirmationAlertAll() {
        DialogUtils.showAlertMessage(getActivity(), getString(
                R.string.delete_all_lessons_from_study_plan),
                new DialogUtils.OnDialogButtonClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        try {
                            dialog.dismiss();
                            // Passes null where the single-entry delete passes a word number.
                            getActivity()
                                    .getDatabaseAccessor().deleteFromStudyPlan(
                                            Utils.getLearingLanguageCode(),
                                            Utils.getUserNativeLanguageCode(),
                                            null);
                            // Clears the shared vector in place, so the adapter's reference stays
                            // valid; manageList then shows the empty child.
                            studyPlanLists.clear();
                            manageList();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new DialogUtils.OnDialogButtonClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Asks for confirmation, then deletes one entry, identified by its word number at infos[1],
     * from the database and from the list.
     */
    public void deleteConfirmationAlertSingle(final String[] infos) {
        DialogUtils.showAlertMessage(getActivity(), getString(
                R.string.delete_single_lesson_from_study_plan),
                new DialogUtils.OnDialogButtonClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        try {
                            dialog.dismiss();
                            getActivity()
                                    .getDatabaseAccessor().deleteFromStudyPlan(
                                            Utils.getLearingLanguageCode(),
                                            Utils.getUserNativeLanguageCode(),
                                            infos[1]);
                            // Vector.remove compares arrays with equals, which for arrays is
                            // identity, so this removes the exact array bound to the pressed row.
                            studyPlanLists.remove(infos);
                            manageList();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new DialogUtils.OnDialogButtonClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only the remove-all button is routed here; row buttons use ClickListener.
        switch (v.getId()) {
        case R.id.remove_all_button:
            deleteConfirmationAlertAll();
            break;
        }
    }

    /**
     * Reapplies layout weights from integer resources, which can differ between orientations. The
     * casts assume both views sit in a LinearLayout; otherwise the exception is only printed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfiguration) {
        try {
            LinearLayout.LayoutParams layParam1 = (LinearLayout.LayoutParams) mainViewContainer
                    .getLayoutParams();
            layParam1.weight = getResources().getInteger(R.integer.list_hori);
            mainViewContainer.setLayoutParams(layParam1);
            LinearLayout.LayoutParams layParam2 = (LinearLayout.LayoutParams) mainViewAnimator
                    .getLayoutParams();
            layParam2.weight = getResources()
                    .getInteger(R.integer.list_verti);
            mainViewAnimator.setLayoutParams(layParam2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads when the study plan data or either language code changes, and otherwise only resizes
     * text when one of the font factors changes.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
            String key) {
        try {
            if (Constants.KEY_STUDY_PLAN_DATA_CHANGED_TIME.equals(key)
                    || Constants.KEY_LEARNING_LANGUAGE_CODE.equals(key)
                    || Constants.KEY_USERS_SELECTED_LANGUAGE_CODE.equals(key)) {
                loadData();
            } else if (Constants.KEY_FONT_FACTOR_OTHETRS.equals(key)) {
                // Recomputes the shared factor and reapplies it to the title, the button and all
                // four message views, using the same bases as the constructor.
                float tva = getActivity()
                        .getOtherTextFontSizeFactor();
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3
                        * tva);
                removeAllButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        textSize1 * tva);
                message1TextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        textSize4 * tva);
                message2TextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        textSize4 * tva);
                message3TextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        textSize4 * tva);
                message4TextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        textSize4 * tva);
            } else if (Constants.KEY_FONT_FACTOR_NATIVE_LANGUAGE.equals(key)) {
                // Only the size field changes here; notifyDataSetChanged makes getView apply it to
                // the rows.
                sizeNative = textSize5
                        * getActivity()
                                .getNativeLangFontSizeFactor();
                adap.notifyDataSetChanged();
            } else if (Constants.KEY_FONT_FACTOR_LEARNING_LANGUAGE.equals(key)) {
                sizeLearning = textSize5
                        * getActivity()
                                .getLearningLangFontSizeFactor();
                adap.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
