/*
 * Shows a lesson's number words as a list, and plays a row's audio when the row or its button is
 * tapped. Each row gives the learning-language word, an optional transliteration and the
 * native-language word. The constructor reads font sizes and the pause preference, wires an
 * options popup, and loads the rows in a background task before attaching the adapter. playfile
 * plays a local audio file, or downloads it first, and in play-all mode its completion listener
 * moves on to the next index after a pause. The isAllPlaying flag is shared by the popup, playfile
 * and startStopPlayAll, and clearing it is what halts the chain.
 */
package mobi.telrovo.viewcontrollers;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.utils.Constants;
import com.android.utils.DialogUtils;
import com.android.utils.DownloadCompleteListener;
import com.android.utils.FileUtils;
import com.android.utils.ImageUtils;
import com.android.utils.Snail;
import com.android.utils.StringUtils;
import com.android.utils.Utils;
import com.bappi.utils.MyAsyncTask;
import com.custom.tab.AbstractTabRootManager;
import com.custom.tab.AbstractViewController;

import java.io.File;
import java.util.Vector;

import mobi.telrovo.fiftylanguages.R;

public class LearnNumberViewController extends AbstractViewController {

    private ListView listView;
    private TextView titleTextView;

    private Bundle args;
    /**
     * True while play-all runs; each completion listener and each delayed step reads it, so
     * clearing it stops the chain at the next check.
     */
    private boolean isAllPlaying;

    private EfficientAdapter adap;
    /**
     * One String[] per row: [0] is parsed as the row's audio index, [1] is the learning-language
     * word, [2] the native word and [3] the transliteration, which may be null or empty. It starts
     * empty, so the list shows no rows if loading throws.
     */
    private Vector<String[]> wordlists = new Vector<String[]>();
    private View view;
    /**
     * Pixel sizes; sizeNative and sizeLearning are textSize5 scaled by the per-language factors,
     * and they are recomputed in onSharedPreferenceChanged.
     */
    private float textSize3, textSize5, sizeLearning, sizeNative, textSizeButtonDefault;
    /**
     * Pause between play-all items, in milliseconds.
     */
    private long pauseDuratio;

    private Drawable playAllDrawable, stopPlayingDrawable;

    public LearnNumberViewController(AbstractTabRootManager manager, Bundle args) {
        super(manager, R.layout.rd_learn_numbers);
        // A failure anywhere in setup is only printed, which can leave later fields such as
        // listView or adap null.
        try {
            textSize3 = getActivity().getTextSize3();
            textSize5 = getActivity().getTextSize5();
            textSizeButtonDefault = getActivity().getTextSizeButtonDefault();
            
            final float factor = getActivity().getOtherTextFontSizeFactor();

            sizeNative = textSize5 * getActivity().getNativeLangFontSizeFactor();
            sizeLearning = textSize5 * getActivity().getLearningLangFontSizeFactor();

            // The preference holds seconds as a float, default 1; for example 1.5 becomes 1500 ms,
            // and the cast drops any fractional millisecond.
            pauseDuratio = (long) (getSharedPreferences().getFloat("PAUSE_DURATION_KEY", 1) * 1000);

            this.args = args;
            view = getView();
            
            listView = (ListView) view.findViewById(R.id.list_view);
            titleTextView = (TextView) view.findViewById(R.id.title_text_view);
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * factor);

            // Created before the data loads; it reads wordlists on every call, so it sees the
            // loaded rows once the task has replaced the vector and attached the adapter.
            adap = new EfficientAdapter(getActivity());

            //Button for option menu 
            final View optionMenuButton = findViewById(R.id.button_menu);
            optionMenuButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view){
                    // Each tap on the menu button builds a new dialog and new icon bitmaps.
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    
                    //Associate the content view
                    View rView = LayoutInflater.from(getActivity()).inflate(R.layout.rd_number_option_menu, null);
                    dialog.setContentView(rView);
                    // The dialog fills the screen with a transparent background, so taps outside
                    // the visible popup land on the main container and dismiss it.
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                    dialog.setCancelable(true);

                    //Comes from XML
                    final View top = dialog.findViewById(R.id.main_container);
                    final View left = dialog.findViewById(R.id.visible_container);
                    
                    //Find the elements present in the view
                    final Button referenceButton = (Button) dialog.findViewById(R.id.button_ref);
                    final Button button1 = (Button) dialog.findViewById(R.id.button_play_all);

                  
                    //Hide the play all button if sentence audio is not available
                    if (!Utils.isSentenceAudioAvailable()) {
                        button1.setVisibility(View.GONE);
                    }
                    
                    //Add listener to the play all button
                    button1.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v){
                            // The popup closes first, then play-all toggles between starting and
                            // stopping.
                            dialog.dismiss();
                            startStopPlayAll();
                        }
                    });
                    
                    //Setting text size and label of the play all button
                    button1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeButtonDefault*factor);
                    
                    
                    // Label and icon show the state at the moment the popup opens; they are not
                    // refreshed while it stays open.
                    if(isAllPlaying) button1.setText(LearnNumberViewController.this.getString(R.string.stop));
                    else button1.setText(LearnNumberViewController.this.getString(R.string.play_all));
                    
                    //Defining the image sizes
                    int sizeImage = getActivity().getResources().getDimensionPixelSize(R.dimen.text_size_button_default)*2;

                    //Custom play and stop icons
                    playAllDrawable = new BitmapDrawable(ImageUtils.getResizeImage(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.icon_playall), sizeImage, sizeImage));
                    stopPlayingDrawable = new BitmapDrawable(ImageUtils.getResizeImage(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.icon_stop), sizeImage, sizeImage));
                    
                    //Setting image drawable
                    if (isAllPlaying) {
                        Drawable d = stopPlayingDrawable;
                        button1.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
                    } else {
                        Drawable d = playAllDrawable;
                        button1.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
                    }
                    
                    //Setting properties for referenceButton
                    Drawable d = playAllDrawable;
                    referenceButton.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
        
                    //Positioning the arrow and popmenu
                    ((LinearLayout.LayoutParams)left.getLayoutParams()).topMargin = view.getTop() + view.getHeight(); //Gap on top
                    ((LinearLayout.LayoutParams)left.getLayoutParams()).leftMargin = view.getLeft(); //Gap on left
                    View iv_arrow = dialog.findViewById(R.id.iv_arrow);
                    ((LinearLayout.LayoutParams)iv_arrow.getLayoutParams()).leftMargin = (view.getWidth() - getActivity().getResources().getDimensionPixelSize(R.dimen.popupmenu_arrow_size)) / 2; //Gap on left for arrow
                    
                    //Listener for the dialog, that is assigned to the entire popmenu
                    top.setOnClickListener(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    
                    //Showing the dialog
                    dialog.show();
                }
            });

            // Loads the rows off the UI thread; the spinner is created in onPreExecute and
            // dismissed in onPostExecute, so the dismiss depends on onPreExecute having run first.
            MyAsyncTask task = new MyAsyncTask() {
                private DialogUtils.SpinnerProgressDialog spinnerProgressDialog;

                @Override
                public void doInBackground() {
                    try {
                        // The query uses the selected language id from args, the learning
                        // language's id and code, the native code, and whether transliteration is
                        // wanted (default true). If it throws, wordlists keeps its previous
                        // contents.
                        wordlists = getActivity().getDatabaseAccessor().getNumberLessonData(LearnNumberViewController.this.args.getString(Constants.KEY_USERS_SELECTED_LANGUAGE_ID),
                                getActivity().getDatabaseAccessor().getLanguageId(Utils.getLearingLanguageCode()),
                                Utils.getUserNativeLanguageCode(),
                                Utils.getLearingLanguageCode(),
                                getSharedPreferences().getBoolean("KEY_SHOW_TRANSLITERATION", true));
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPostExecute() {
                    try {
                        // Attaching the adapter here makes the list read the freshly loaded rows.
                        listView.setAdapter(adap);
                        spinnerProgressDialog.dismiss();
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPreExecute() {
                    spinnerProgressDialog = DialogUtils.getProgressDialog(getActivity());
                    spinnerProgressDialog.show();
                }
            };

            task.start();

        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays one row's audio. The index text is parsed once, when the listener is built, so a
     * non-numeric value throws inside getView and its catch leaves the rest of that row unset.
     */
    public class PlayClickListener implements View.OnClickListener {
        private int fIndex;

        public PlayClickListener(String string) {
            fIndex = Integer.parseInt(string);
        }

        @Override
        public void onClick(View view) {
            playfile(fIndex);
        }
    }

    public class EfficientAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context context;

        private int selectedIndex;

        public EfficientAdapter(Context c) {
            mInflater = LayoutInflater.from(c);
            context = c;
            selectedIndex = 0;
        }

        @Override
        public int getCount() {
            // The row count follows whatever vector wordlists currently holds.
            return wordlists.size();
        }

        @Override
        public Object getItem(int position) {
            return (wordlists.get(position - 1))[1];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public void setSelectedIndex(int i) {
            selectedIndex = i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            try {

                // Rows are inflated once and then reused, with the holder caching the child views.
                // Everything below is therefore set again on each call, overwriting the recycled
                // content.
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.rd_learn_numbers_content, null);

                    holder = new ViewHolder();

                    holder.buttonsLayout = (LinearLayout) convertView.findViewById(R.id.buttons_layout);
                    holder.playSoundButton = (Button) convertView.findViewById(R.id.play_sound_button);
                    // INVISIBLE rather than GONE, so the button still takes its space and rows
                    // keep the same layout.
                    if (!Utils.isSentenceAudioAvailable()) {
                        holder.playSoundButton.setVisibility(View.INVISIBLE);
                    }

                    Snail.attach(holder.playSoundButton);
                    
                    holder.topWord = (TextView) convertView.findViewById(R.id.top_word_text);
                    holder.middleWord = (TextView) convertView.findViewById(R.id.middle_word_text);
                    holder.bottomWord = (TextView) convertView.findViewById(R.id.bottom_word_text);

                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                holder.topWord.setText((wordlists.get(position))[1]);
                holder.topWord.setTypeface(Utils.getTypeface(context, Utils.getLearingLanguageCode()));
                holder.topWord.setGravity(Utils.getGravity(context, Utils.getLearingLanguageCode()));
                holder.bottomWord.setText((wordlists.get(position))[2]);
                holder.bottomWord.setTypeface(Utils.getTypeface(context, Utils.getUserNativeLanguageCode()));
                holder.bottomWord.setGravity(Utils.getGravity(context, Utils.getUserNativeLanguageCode()));

                // The whole row and its button share one listener, so tapping either plays the
                // same index.
                final PlayClickListener playClickListener = new PlayClickListener(wordlists.get(position)[0]);
                convertView.setOnClickListener(playClickListener);
                holder.playSoundButton.setOnClickListener(playClickListener);

                holder.topWord.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeLearning);
                // Transliteration is two-thirds of the learning size; for example 30 px becomes 20
                // px.
                holder.middleWord.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeLearning * 2 / 3);
                holder.bottomWord.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeNative);

                String transliteration;
                // Both branches set visibility because a recycled row may carry the previous row's
                // state; a null or empty value hides the line entirely.
                if ((transliteration = wordlists.get(position)[3]) != null && transliteration.length() > 0) {
                    holder.middleWord.setText(transliteration);
                    holder.middleWord.setVisibility(View.VISIBLE);
                } else {
                    holder.middleWord.setVisibility(View.GONE);
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }

        public class ViewHolder {
            LinearLayout buttonsLayout;
            Button playSoundButton;
            TextView topWord;
            TextView middleWord;
            TextView bottomWord;
        }

    }

    /**
     * Plays the audio for one list position and, in play-all mode, moves on to index + 1 after the
     * pause through the completion listener. Prior playback is stopped and the list is scrolled to
     * the row before anything else.
     */
    private void playfile(final int index) {
        try {
            Utils.stopPlaying();

            listView.setSelection(index);

            final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    try {
                        // A single play only refreshes the list and ends here.
                        if (!isAllPlaying) {
                            adap.notifyDataSetChanged();
                            return;
                        }
                        // The chain continues while the finished index is below 100; once index
                        // 100 has played, play-all ends and the list returns to the top.
                        if (index < 100) {
                            if (isAllPlaying) {
                                // The pause waits on the UI thread's queue, so stop still works
                                // during it; play-all is rechecked once it is over.
                                listView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isAllPlaying) {
                                            playfile(index + 1);
                                        }
                                    }
                                }, pauseDuratio);
                            } else {
                                listView.setSelection(0);
                                adap.notifyDataSetChanged();
                            }
                        } else {
                            isAllPlaying = false;
                            adap.setSelectedIndex(0);
                            listView.setSelection(0);
                            adap.notifyDataSetChanged();
                        }
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            // Audio files of numbers are stored at a step of 20
            final int fileIndex = index * 20;

            final File file = FileUtils.getLocalFile(getActivity(), fileIndex);

            // A missing or zero-length file counts as absent and is fetched again.
            if (file.exists() && file.length() > 0) {
                Utils.playFile(file, getActivity(), completionListener);
            } else {
                if (Utils.isDeviceOnline(getActivity())) {
                    DialogUtils.showToast(getActivity(), String.format(getString(R.string.downloading), getString(R.string.audio_file)), Toast.LENGTH_LONG);
                    
                    final String urlString = Constants.getLessonFileURL(fileIndex);

                    // On success the downloaded file plays with the same completion listener, so
                    // play-all carries on after a download. On failure only a toast is shown and
                    // the chain does not advance.
                    final DownloadCompleteListener listener = new DownloadCompleteListener() {
                        @Override
                        public void success() {
                            Utils.playFile(file, getActivity(), completionListener);
                        }

                        @Override
                        public void exception(Exception e) {
                            DialogUtils.showToast(LearnNumberViewController.this.getActivity(), StringUtils.getStringServerDown(), Toast.LENGTH_LONG);
                        }
                    };

                    FileUtils.downloadFile(getActivity(), file, listener, urlString);

                } else {
                    // When offline with no local file, the clip is skipped and play-all does not
                    // advance.
                    DialogUtils.showToast(getActivity(), getString(R.string.message_go_online), Toast.LENGTH_LONG);
                }
            }
        } catch (final Exception e) {
            // Any exception is shown to the user as a toast of its message.
            DialogUtils.showToast(getActivity(), e.getMessage(), Toast.LENGTH_LONG);
        }
    }

    /**
     * Toggles play-all. Stopping clears the flag before stopping playback, so a completion
     * callback or a pending delayed step sees it as false and does not continue.
     */
    private void startStopPlayAll() {
        if (isAllPlaying) {
            isAllPlaying = false;
            adap.setSelectedIndex(0);
            listView.setSelection(0);
            adap.notifyDataSetChanged();
            Utils.stopPlaying();
        } else {
            // The flag is set before playfile(0) so that the first completion moves on to the next
            // index.
            isAllPlaying = true;
            adap.setSelectedIndex(0);
            adap.notifyDataSetChanged();
            playfile(0);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            // A fresh adapter makes every row inflate again for the new configuration, and
            // selectedIndex goes back to 0.
            adap = new EfficientAdapter(getActivity());
            listView.setAdapter(adap);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Stops playback so audio does not continue after the controller is destroyed.
        Utils.stopPlaying();
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        try {
            // Only the three font-factor keys are handled; any other key is ignored. Row sizes are
            // read in getView, so notifyDataSetChanged is enough to apply them, while the title is
            // resized directly.
            if (Constants.KEY_FONT_FACTOR_OTHETRS.equals(key)) {
                final float factor = getActivity().getOtherTextFontSizeFactor();
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * factor);
            } else if (Constants.KEY_FONT_FACTOR_NATIVE_LANGUAGE.equals(key)) {
                sizeNative = textSize5 * getActivity().getNativeLangFontSizeFactor();
                adap.notifyDataSetChanged();
            } else if (Constants.KEY_FONT_FACTOR_LEARNING_LANGUAGE.equals(key)) {
                sizeLearning = textSize5 * getActivity().getLearningLangFontSizeFactor();
                adap.notifyDataSetChanged();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
