/*
 * Builds a grid menu of extra learning features for the current learning and native language pair,
 * and routes each tap to a sub-screen, an external web page, a dialog or a download flow. The
 * constructor decides which tiles appear, using language lists in Constants and database lookups,
 * and appends them in display order to the shared items vector. The inner EfficientAdapter renders
 * that vector and sends taps back to onListItemClick. For the alphabet and vocabulary tiles, the
 * code first works out which zip packages are missing, confirms with the user in a dialog, then
 * downloads and extracts them on a background task with two-level progress before pushing the
 * target screen. A change to the font-factor preference rewrites the shared label size and
 * re-binds the grid. The constructor lets the user's orientation apply, and onDestroy sets
 * portrait again.
 */
package mobi.telrovo.viewcontrollers;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.utils.Canceller;
import com.android.utils.Constants;
import com.android.utils.DialogUtils;
import com.android.utils.DialogUtils.HorizontalProgressDialog;
import com.android.utils.DialogUtils.OnDialogButtonClickListener;
import com.android.utils.DialogUtils.SpinnerProgressDialog;
import com.android.utils.DownloadInfo;
import com.android.utils.FileUtils;
import com.android.utils.StringUtils;
import com.android.utils.Utils;
import com.bappi.utils.MyAsyncTask;
import com.custom.tab.AbstractTabRootManager;
import com.custom.tab.AbstractViewController;

import java.io.File;
import java.io.FilenameFilter;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Vector;
import java.util.regex.Pattern;

import mobi.telrovo.fiftylanguages.DownloadAndUnzipListener;
import mobi.telrovo.fiftylanguages.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen controller hosted by a tab root manager; every navigation goes through
 * pushViewController, so new screens stack on the same tab.
 */
public class ExtrasMenuViewController extends AbstractViewController {

    /**
     * Codes are read once in the constructor and used by tile selection, alphabet lookups and
     * vocabulary-area counts; vocabViewPressed reads them again from Utils instead of using these
     * fields.
     */
    private String learningLanguageCode;
    private String nativeLanguageCode;
    /**
     * True when either the learning or the native code is in Constants.VOCABULARY_BLOCKED; it
     * hides the vocabulary and game tiles and forces the numbers tile to be shown.
     */
    private boolean isVocabularyBlocked;
    private boolean isCrosswordPuzzlesAvailable;
    private Button buttonBuyTheBook;
    private boolean isOppositeAvailable;

    /**
     * Both base sizes are kept unscaled so a later font-factor change can be multiplied in fresh,
     * without compounding on a size that is already scaled.
     */
    private float textSize3;
    private float textSize0;

    private float size; // Text size for Grid Items label text
    /**
     * The position of each entry is the grid position, so the order of the add calls in the
     * constructor is the order the tiles appear in.
     */
    private Vector<ListItem> items = new Vector<ListItem>();

    private GridView gridView;
    private TextView titleTextView;
    /**
     * Stays 0 when the database has no alphabet info for the learning language, which keeps the
     * alphabet tile out of the grid.
     */
    private int alphabetCount;
    private Bundle args;
    /**
     * Images expected per letter; showAlphabets expects alphabetCount * numberOfImages image files
     * on storage.
     */
    private int numberOfImages;
    /**
     * Filled with optString, which yields an empty string rather than null when the key is absent,
     * so callers test both null and length to mean "no package".
     */
    private String alphabetImagesUrl;
    private String alphabetAudiosUrl;
    /**
     * Kept as a field so onSharedPreferenceChanged can call notifyDataSetChanged after a font
     * change.
     */
    private EfficientAdapter adap;

    /**
     * Builds the whole menu up front. Any exception during setup is shown to the user as an alert,
     * and the grid keeps whatever was built before the failure, possibly with no adapter at all.
     */
    @SuppressWarnings("unused")
    public ExtrasMenuViewController(AbstractTabRootManager tabRootManager, Bundle args) {

        super(tabRootManager, R.layout.rd_extras_menu);
        try {
            // let the user's orientation preference apply on this screen.
            getActivity().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_USER);

            this.args = args;

            // textSize3 is the base title size; the label base depends on the column count
            // resource, with a two-column layout using text size 2 and other layouts text size 0.
            textSize3 = getActivity().getTextSize3();

            if (getResources().getInteger(R.integer.number_of_column_main_menu) == 2)
                textSize0 = getActivity().getTextSize2();
            else
                textSize0 = getActivity().getTextSize0();

            // Label size in pixels, e.g. a factor of 1.2 with a base of 30 px gives 36 px; the
            // adapter applies it to every label on each bind.
            size = getActivity().getOtherTextFontSizeFactor()
                    * textSize0;
            final float factor = getActivity().getOtherTextFontSizeFactor();

            // The title uses raw pixel units so the factor-scaled value is not scaled again for
            // display density.
            TextView tv = titleTextView = (TextView) findViewById(R.id.title_text_view);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, factor * textSize3);

            buttonBuyTheBook = (Button) findViewById(R.id.button_buy);

            buttonBuyTheBook.setVisibility(View.VISIBLE);

            gridView = (GridView) findViewById(R.id.gridview);

            // The buy button is always made visible and opens Constants.BUY_BOOK_URL in whatever
            // app handles ACTION_VIEW; if no app is found, the exception is only printed.
            buttonBuyTheBook.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // open website
                        Intent i = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(Constants.BUY_BOOK_URL));

                        getActivity().startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            List<String> vacabBlockedLangaugesList = Arrays
                    .asList(Constants.VOCABULARY_BLOCKED);

            learningLanguageCode = Utils.getLearingLanguageCode();
            nativeLanguageCode = Utils.getUserNativeLanguageCode();

            // A block on either side of the pair is enough to block vocabulary.
            isVocabularyBlocked =
                    vacabBlockedLangaugesList.contains(learningLanguageCode)
                            || vacabBlockedLangaugesList
                                    .contains(nativeLanguageCode);

            // Crossword support depends only on the native language, not on the learning one.
            isCrosswordPuzzlesAvailable =
                    Arrays.asList(Constants.CROSSWORD_PUZZLE_SUPPORTED)
                            .contains(nativeLanguageCode);

            // Opposites availability is read from the database for the learning language only.
            isOppositeAvailable =
                    getActivity().getDatabaseAccessor().hasOpposites(
                            Utils.getLearingLanguageCode());

            items.add(new ListItem(R.drawable.phrasebook, getString(R.string.phrase_book)));

            // The audio download tile is appended, then removed at once if either language lacks
            // an audio package. Removing the last index is valid only because this tile was just
            // added.
            items.add(new ListItem(R.drawable.downloadmp3, getString(R.string.download_bilingual_audios)));

            // Remove download audios if not available
            if (!Utils.isAudioPackageAvailable(learningLanguageCode)
                    || !Utils
                            .isAudioPackageAvailable(Utils.getUserNativeLanguageCode())) {
                items.remove(items.size() - 1);
            }

            // Get the alphabet count
            String languageCode = learningLanguageCode;
            // May return null, which means no alphabet. Otherwise getInt throws if "count" or
            // "images" is missing, and that exception reaches the constructor's alert.
            JSONObject jObject = getActivity().getDatabaseAccessor().getAlphabetInfo(
                    languageCode);

            if (jObject == null)
                alphabetCount = 0;
            else {
                alphabetCount = jObject.getInt("count");
                numberOfImages = jObject.getInt("images");
                alphabetImagesUrl = jObject.optString("imagesUrl");
                alphabetAudiosUrl = jObject.optString("audiosUrl");
            }

            // With count 0 (no info, or a zero count) the alphabet tile is left out.
            if (alphabetCount > 0) {
                items.add(new ListItem(R.drawable.alphabet, getString(R.string.alphabet)));
            }
            

            // The numbers tile appears when vocabulary is blocked or when the database has no
            // vocabulary numbers for the pair, so number practice is still offered by some route.
            if (isVocabularyBlocked
                    || !getActivity().getDatabaseAccessor().hasVocabNumbers(
                            learningLanguageCode, nativeLanguageCode)) {
                items.add(new ListItem(R.drawable.number, getString(R.string.number_1_to_100)));
            }

            // Vocabulary and its game share one condition, so they are always shown or hidden
            // together.
            if (!isVocabularyBlocked) {
                items.add(new ListItem(R.drawable.vocabulary, getString(R.string.vocabulary)));

                items.add(new ListItem(R.drawable.play_game, getString(R.string.play_game)));
            }
            
            items.add(new ListItem(R.drawable.vocabulary_more, getString(R.string.vocabulary_more)));
            
            items.add(new ListItem(R.drawable.tests, getString(R.string.tests)));

            if (isCrosswordPuzzlesAvailable) {
                items.add(new ListItem(R.drawable.crossword_puzzles, getString(R.string.crossword_puzzles)));
            }

            if (isOppositeAvailable) {
                items.add(new ListItem(R.drawable.opposites, getString(R.string.opposites)));
            }

            items.add(new ListItem(R.drawable.languageandgeo, getString(R.string.language_quiz)));

            items.add(new ListItem(R.drawable.translate, getString(R.string.translate)));

            items.add(new ListItem(R.drawable.studyplan, getString(R.string.tab_study_plan)));

            items.add(new ListItem(R.drawable.score, getString(R.string.tab_your_score)));

            items.add(new ListItem(R.drawable.sos, getString(R.string.emergency_numbers)));

            items.add(new ListItem(R.drawable.radiostations, getString(R.string.radio_stations)));

            items.add(new ListItem(R.drawable.other, getString(R.string.tab_others)));

            // configure our list adapter for this program
            gridView.setNumColumns(getResources().getInteger(
                    R.integer.number_of_column_main_menu));
            // Column count comes from a resource integer that can differ by configuration;
            // onConfigurationChanged reapplies it after rotation.
            adap = new EfficientAdapter(getActivity());
            gridView.setAdapter(adap);

        } catch (Exception e) {
            DialogUtils.showAlertMessage(getActivity(), e.getMessage(),
                    Utils.getException(e));
            e.printStackTrace();
        }
    }

    /**
     * imageId also serves as the tile's identity, because onListItemClick dispatches on it; each
     * tile must use a distinct drawable id for the click to reach the right branch.
     */
    public class ListItem {

        int imageId;
        String lable;

        public ListItem(int imageId, String lable) {
            this.imageId = imageId;
            this.lable = lable;
        }
    }

    /**
     * Adapter over the outer items vector. It reads the outer size field on every bind, so it
     * follows font changes without being rebuilt.
     */
    public class EfficientAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private Context context;
        private int imageSize;

        /**
         * Icon size is the dimension resource scaled by 1.5 with integer math, e.g. 64 px gives 96
         * and 65 px gives 97 because 195 / 2 truncates.
         */
        public EfficientAdapter(Context ctx) {
            mInflater = LayoutInflater.from(ctx);
            this.context = ctx;

            imageSize = getResources().getDimensionPixelSize(
                    R.dimen.main_menu_grid_image_dimen);

            imageSize = imageSize * 3 / 2;
        }

        @Override
        public int getCount() {
            // Reports 0 when there is no vector, so the grid then shows nothing.
            if (items != null)
                return items.size();

            return 0;
        }

        /**
         * Returns the tile label rather than the ListItem itself.
         */
        @Override
        public Object getItem(int position) {

            // returns the label of the item
            if (items != null)
                return items.get(position).lable;
            return null;
        }

        /**
         * Every item reports id 0, so nothing here depends on stable ids.
         */
        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        /**
         * Binds one tile. The layout choice, icon size, label, text size and click target are all
         * set again on every call, because a recycled cell may still carry the values of another
         * tile.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A ViewHolder keeps references to children views to avoid
            // unneccessary calls to findViewById() on each row.
            /**
             * This code builds the rows. Obtains their reference, loads the
             * images etc
             */
            final ViewHolder holder;
            // When convert view is not null, we can reuse it directly,
            // there is no
            // need to re-inflate it.
            if (convertView == null) {
                // Utils.isAbove4 picks between two cell layouts; both must contain list_image and
                // list_label, or the holder fields end up null.
                if (Utils.isAbove4()) {
                    convertView = mInflater.inflate(R.layout.rd_gridview_content, null);
                } else {
                    convertView = mInflater.inflate(
                            R.layout.rd_gridview_content_4_4, null);
                }

                holder = new ViewHolder();
                holder.imageView = (ImageView) convertView
                        .findViewById(R.id.list_image);

                holder.listLable = (TextView) convertView
                        .findViewById(R.id.list_label);

                // The cell takes the touch itself, which makes the listener set on it below the
                // one that fires for a tap.
                convertView.setClickable(true);

                convertView.setTag(holder);
            } else {
                // Get the ViewHolder back to get fast access to the
                // TextView
                // and the ImageView.
                holder = (ViewHolder) convertView.getTag();
            }


            // Icon size is reset per bind. The third_party_logo drawable gets a 3:1 box (three
            // icon widths by one icon height), and every other icon gets a square.
            final ListItem listItem = items.get(position);
            if (listItem.imageId == R.drawable.third_party_logo) {
                holder.imageView.getLayoutParams().width = 3 * imageSize;
                holder.imageView.getLayoutParams().height = imageSize;
            } else {
                holder.imageView.getLayoutParams().width = imageSize;
                holder.imageView.getLayoutParams().height = imageSize;
            }

            // Bind the data efficiently with the holder.
            holder.imageView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), listItem.imageId));
            // The icon bitmap is decoded from resources on each bind. The click listener is
            // replaced each time so a recycled cell opens its current item, and the label size is
            // set from the shared size field so a font change takes effect on re-bind.
            holder.listLable.setText(listItem.lable);

            // register on click event
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    onListItemClick(listItem);
                }
            });

            // Set text size
            holder.listLable.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

            return convertView;
        }

        public class ViewHolder {

            ImageView imageView;
            TextView listLable;
        }
    }

    /* Handle click on grid items */
    private void onListItemClick(ListItem item) {
        // Dispatch is by icon id only, tested in the order of the branches below; an id with no
        // matching branch does nothing. Failures, such as no app being available for an
        // ACTION_VIEW intent, are printed and otherwise ignored.
        try {

            // Third Party Logo
            if (item.imageId == R.drawable.third_party_logo) {
                Intent i = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse("https://app.partner.example/index.html"));

                // External pages in this method are all opened through ACTION_VIEW intents, which
                // leave this screen on the stack.
                getActivity().startActivity(i);
            } else if (item.imageId == R.drawable.alphabet) {
                // Show alphabets
                showAlphabets();
            } else if (item.imageId == R.drawable.phrasebook) {
                // Show phrasebook
                pushViewController(new LessonIndexsViewController(
                        getTabRootManager(), args));
            } else if (item.imageId == R.drawable.vocabulary) {
                // Show vocabulary
                showVocabAreas();
            } else if (item.imageId == R.drawable.vocabulary_more) {
                // Show vocabulary more
                Intent i = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse(Constants.MORE_VACABULARY_URL));

                getActivity().startActivity(i);
            } else if (item.imageId == R.drawable.play_game) {
                // Show game
                vocabViewPressed(true);
            } else if (item.imageId == R.drawable.tests) {
                // Show tests
                Intent i = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse(Constants.TESTS_URL));
                getActivity().startActivity(i);
            } else if (item.imageId == R.drawable.crossword_puzzles) {
                // Show crossword puzzles
                Intent i = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse(Constants.CORSSWORD_PUZZLES_URL));

                getActivity().startActivity(i);
            } else if (item.imageId == R.drawable.opposites) {
                // Show opposites
                pushViewController(new OppositesMenuViewController(
                        getTabRootManager(), args));
            } else if (item.imageId == R.drawable.languageandgeo) {
                // Show Language quiz menu
                pushViewController(new LanguageQuizMenu1ViewController(
                        getTabRootManager(), args));

            } else if (item.imageId == R.drawable.downloadmp3) {
                // Show mp3 download menu
                pushViewController(new Mp3MenuViewController(getTabRootManager()));

            } else if (item.imageId == R.drawable.translate) {
                // Show Google translate
                Intent i = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse(Constants.GOOGLE_TRANSLATE_URL));

                getActivity().startActivity(i);

            } else if (item.imageId == R.drawable.radiostations) {
                // Show Radio Stations
                Intent i = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse(Constants.RADIO_STATIONS_URL));

                getActivity().startActivity(i);

            } else if (item.imageId == R.drawable.selectlanguage) {
                // Show Select language
                showResetOptions();

            } else if (item.imageId == R.drawable.studyplan) {
                // Show Study plan
                pushViewController(new StudyPlanViewController(
                        getTabRootManager()));

            } else if (item.imageId == R.drawable.score) {
                // Show Score
                pushViewController(new ScoreViewController(getTabRootManager()));

            } else if (item.imageId == R.drawable.other) {
                // Show Others
                pushViewController(new InfoViewController(getTabRootManager()));

            } else if (item.imageId == R.drawable.number) {
                pushViewController(new NumberQuizMenuViewController(getTabRootManager(), args));

            } else if (item.imageId == R.drawable.sos) {
                pushViewController(new EmergencyNumbersContinentsViewController(
                        getTabRootManager()));
            } else if (item.imageId == R.drawable.icon_remove_ads) {
                // Passes this controller to the activity's purchase dialog together with a false
                // flag.
                getActivity().showPurchaseDialog(this, false);
            } else if (item.imageId == R.drawable.tab_unselected) {
                // Sends the diagnostic preference dump built by printSharedPrefernaces.
                printSharedPrefernaces();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a JSON array of {"k","v"} objects and offers it through an ACTION_SEND chooser, with
     * the app name as subject and Constants.RECIPIENTS as the address list. Any failure is only
     * printed.
     */
    private void printSharedPrefernaces() {
        try {
            Map<String, ?> sharedPreferneces = getSharedPreferences()
                    .getAll();

            JSONArray jArray = new JSONArray();

            // Element 2 of each language row is the value resetLanguages also treats as a language
            // code.
            List<String[]> languageList =
                    getActivity().getDatabaseAccessor().getLanguageList();
            for (int i = 0; i < languageList.size(); i++) {
                String[] string = languageList.get(i);
                JSONObject obj = new JSONObject();
                obj.put("k", string[2]);
                // Each language entry carries the same value, the activity's license state, so the
                // list records which codes exist plus one license flag.
                obj.put("v", getActivity().isLicensed());
                jArray.put(obj);
            }

            // Then every stored preference is added in the map's iteration order, with values
            // turned into strings through toString.
            for (Entry<String, ?> e : sharedPreferneces.entrySet()) {

                JSONObject obj = new JSONObject();
                obj.put("k", e.getKey());
                obj.put("v", e.getValue().toString());

                jArray.put(obj);
            }

            String json = jArray.toString();
            Intent email = new Intent(Intent.ACTION_SEND);

            email.setType("text/plain");

            email.putExtra(Intent.EXTRA_SUBJECT,
                    getString(R.string.app_name));

            // The JSON is sent as plain text in the message body.
            email.putExtra(Intent.EXTRA_TEXT, json);
            email.putExtra(android.content.Intent.EXTRA_EMAIL,
                    Constants.RECIPIENTS);

            getActivity().startActivity(
                    Intent.createChooser(email,
                            getResources().getString(R.string.app_name)));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the chosen native and learning languages and records the reset time under
     * KEY_RESET_LANGUAGES_CODE. With deleteFiles true it first removes downloaded media in the
     * background, behind a spinner; with false the reset happens at once on the calling thread.
     */
    private void resetLanguages(boolean deleteFiles) {
        if (deleteFiles) {
            new MyAsyncTask() {

                SpinnerProgressDialog spinnerProgressDialog;

                @Override
                public void onPreExecute() {
                    spinnerProgressDialog = DialogUtils.getProgressDialog(getActivity(),
                            getString(R.string.reorganizing_sound_files),
                            getString(R.string.message_will_take_some_minutes));

                    spinnerProgressDialog.show();
                }

                @Override
                public void doInBackground() {
                    try {
                        // The codes of all known languages are gathered first because they drive
                        // both the folder deletion and the per-language preference resets below.
                        List<String[]> languageList =
                                getActivity().getDatabaseAccessor().getLanguageList();

                        List<String> languageCodeList = new ArrayList<String>();

                        for (int i = 0, size = languageList.size(); i < size; i++) {
                            String[] string = languageList.get(i);
                            languageCodeList.add(string[2]);
                        }

                        FileUtils.deleteLanguageFolders(languageCodeList);

                        // Deletes files by extension only, so any file ending in one of these five
                        // extensions in the folders FileUtils scans is removed, whatever language
                        // it belongs to.
                        FileUtils.deleteFiles(new FilenameFilter() {

                            @Override
                            public boolean accept(File dir, String filename) {
                                // Lowercasing lets names such as "A.MP3" match as well.
                                String name = filename.toLowerCase();
                                return name.endsWith(".jpg") || name.endsWith(".png")
                                        || name.endsWith(".mp3") || name.endsWith(".mid")
                                        || name.endsWith(".ogg");
                            }
                        });

                        // After the files are gone, the per-language preference marks are cleared
                        // so later checks treat lessons and vocabulary audio as needing download
                        // again.
                        for (int i = 0; i < languageCodeList.size(); i++) {
                            String languageCode = languageCodeList.get(i);

                            Utils.markLessonsNotInSDCard(getSharedPreferences(), languageCode);
                            Utils.markVocabularyAudioNotInSDCard(getSharedPreferences(), languageCode);

                            // commit writes synchronously, which is acceptable here since this
                            // runs on the background thread.
                            getSharedPreferences()
                                    .edit()
                                    .putBoolean(Constants.KEY_VOCAB_AUDIO_FILES_DOWNLOAD + languageCode, false)
                                    .commit();
                        }

                    } catch (Exception e) {
                        // A failure part way through only prints; onPostExecute still clears the
                        // languages afterwards.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPostExecute() {
                    try {
                        spinnerProgressDialog.dismiss();
                        // Languages are cleared on the UI thread only after deletion has ended, so
                        // nothing reads a half-reset state during the work.
                        Utils.setUserNativeLanguageCode(null);
                        Utils.setLearingLanguageCode(null);
                        Utils.putValue(
                                Constants.KEY_RESET_LANGUAGES_CODE,
                                System.currentTimeMillis());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();

        } else {
            try {
                Utils.setUserNativeLanguageCode(null);
                Utils.setLearingLanguageCode(null);
                Utils.putValue(
                        Constants.KEY_RESET_LANGUAGES_CODE,
                        System.currentTimeMillis());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Offers three choices: yes resets and deletes media, no resets without deleting, cancel
     * closes the dialog. Before showing the dialog it calls the activity's downloadAndUnzipFiles
     * with an empty list.
     */
    private void showResetOptions() {

        getActivity().downloadAndUnzipFiles(new ArrayList<DownloadInfo>());

        // The three listeners are matched in order to the labels yes, cancel and no given at the
        // end of the call.
        DialogUtils.showAlertMessage(getActivity(), null,
                getString(R.string.dialog_default_title),
                getString(R.string.delete_unused_mp3_files),
                new OnDialogButtonClickListener() {

                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        resetLanguages(true);
                    }
                }, new OnDialogButtonClickListener() {

                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                }, new OnDialogButtonClickListener() {

                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        resetLanguages(false);
                    }
                }, getString(R.string.yes), getString(R.string.cancel),
                getString(R.string.no));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            // Column count is read again so a resource that varies with orientation or screen size
            // takes effect without rebuilding the adapter.
            gridView.setNumColumns(getResources().getInteger(
                    R.integer.number_of_column_main_menu));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            // Sets portrait again once this screen is gone, undoing the user-orientation setting
            // made in the constructor.
            getActivity().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
            String key) {
        try {
            // Only the font-factor key is handled; other preference changes are ignored.
            if (Constants.KEY_FONT_FACTOR_OTHETRS.equals(key)) {
                final float factor =
                        getActivity().getOtherTextFontSizeFactor();
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        textSize3 * factor);

                // Rescales from the unscaled base, e.g. base 30 px with factor 1.5 gives 45 px
                // whatever the previous factor was.
                size = textSize0 * factor;
                // Re-binding makes getView apply the new size to every visible label.
                adap.notifyDataSetChanged();

            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Checks, on a background task, whether the alphabet audio and image files for the learning
     * language are on storage. If either set is short, it shows the download popup; otherwise it
     * loads the phonetics and opens the alphabet screen.
     */
    private void showAlphabets() {
        try {
            // Prefix is "alphabet_" plus the learning code, e.g. "alphabet_de" for code "de".
            String prefix =
                    String.format(
                            Locale.ENGLISH,
                            "alphabet_%s", learningLanguageCode);

            final List<DownloadInfo> downloadInfos = new ArrayList<DownloadInfo>();

            new MyAsyncTask() {

                private Exception exception;
                private SpinnerProgressDialog spinnerProgressDialog;
                private List<String> phonetics;

                @Override
                public void onPreExecute() {
                    spinnerProgressDialog =
                            DialogUtils.getProgressDialog(getActivity());
                    spinnerProgressDialog.show();
                }

                @Override
                public void doInBackground() {
                    try {
                        if (alphabetAudiosUrl != null
                                && alphabetAudiosUrl.length() > 0) {

                            // Audio names are the prefix, two or three digits, then ".mp3", e.g.
                            // "alphabet_de07.mp3" or "alphabet_de112.mp3"; any other name is not
                            // counted.
                            final Pattern AUDIO_ALPHABET_PATTERN = Pattern
                                    .compile(prefix + "[0-9]{2,3}\\.mp3");

                            FilenameFilter filter = new FilenameFilter() {

                                @Override
                                public boolean accept(File dir, String filename) {
                                    return AUDIO_ALPHABET_PATTERN.matcher(filename).matches();
                                }
                            };

                            String[] audioFileList =
                                    FileUtils.getFileList(learningLanguageCode, filter);

                            // One audio file is expected per letter. With 26 letters and only 25
                            // matching files, the audio package is queued.
                            if (audioFileList.length < alphabetCount) {
                                downloadInfos.add(new DownloadInfo(
                                        alphabetAudiosUrl,
                                        prefix,
                                        null,
                                        learningLanguageCode));
                            }
                        }

                        if (alphabetImagesUrl != null
                                && alphabetImagesUrl.length() > 0) {

                            // Image names carry exactly one lowercase letter after the digits,
                            // e.g. "alphabet_de07a.png".
                            final Pattern IMAGES_ALPHABET_PATTERN = Pattern
                                    .compile(prefix
                                            + "[0-9]{2,3}[a-z]{1,1}\\.png");

                            FilenameFilter filter = new FilenameFilter() {

                                @Override
                                public boolean accept(File dir, String filename) {
                                    return IMAGES_ALPHABET_PATTERN.matcher(filename).matches();
                                }
                            };

                            String[] audioFileList =
                                    FileUtils.getFileList(learningLanguageCode, filter);

                            // Image total expected is letters times images per letter, e.g. 26 * 2
                            // = 52; fewer matches queue the image package.
                            if (audioFileList.length < alphabetCount
                                    * numberOfImages) {
                                // The key slot is null here; forceDownloadAlphabetFiles never
                                // writes a completion key, so completion is judged only by
                                // counting files.
                                downloadInfos.add(new DownloadInfo(
                                        alphabetImagesUrl, prefix, null,
                                        learningLanguageCode));
                            }
                        }
                        
                        // Phonetics are loaded only when nothing needs downloading; otherwise
                        // forceDownloadAlphabetFiles loads them after its downloads.
                        if (downloadInfos.size() <= 0) {
                            phonetics = getActivity().getDatabaseAccessor().getAlphabetPhonetics(
                                    Utils.getLearingLanguageCode());
                        }
                    } catch (Exception e) {
                        exception = e;
                        e.printStackTrace();

                    }
                }

                @Override
                public void onPostExecute() {
                    try {
                        spinnerProgressDialog.dismiss();

                        // An error in the background step stops here with an alert, before any
                        // screen is pushed.
                        if (exception != null) {
                            DialogUtils.showAlertMessage(getActivity(),
                                    Utils.getException(exception));
                            return;
                        }

                        int size = downloadInfos.size();

                        if (size > 0) {
                            showAlphabetFilesDownloadingPopup(getActivity(),
                                    getSharedPreferences(), downloadInfos,
                                    alphabetCount, numberOfImages);
                            return;
                        }

                        // The true or false flag given to the alphabet screen reflects whether an
                        // audio package URL exists for this language.
                        if (alphabetAudiosUrl != null
                                && alphabetAudiosUrl.length() > 0) {

                            pushViewController(new AlphabetMenuViewController(
                                    getTabRootManager(),
                                    alphabetCount,
                                    numberOfImages,
                                    true,
                                    phonetics));
                        } else {
                            pushViewController(new AlphabetMenuViewController(
                                    getTabRootManager(),
                                    alphabetCount,
                                    numberOfImages,
                                    false,
                                    phonetics));
                        }
                    } catch (Exception e) {
                        DialogUtils.showAlertMessage(getActivity(),
                                Utils.getException(e));
                    }
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Show Vocab Areas */
    private void showVocabAreas() {
        // Opens the area list when the pair has more than one vocabulary area, and otherwise goes
        // straight to topics. If the count lookup fails, it falls back to the topics path as well.
        try {
            boolean canProceed = true;

            int vocabArearCount =
                    getActivity().getDatabaseAccessor().getVocabAreaCount(
                            learningLanguageCode,
                            nativeLanguageCode);

            // Show Vocabulary areas if count is greater than one.
            // Remaining show vocabulary topics.
            if (vocabArearCount > 1) {
                canProceed = false;
                // Passes this controller to the area list screen.
                pushViewController(new VocabAreasViewController(
                        getTabRootManager(), 0, null, null, this));
            }
            if (canProceed) {
                vocabViewPressed(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            vocabViewPressed(false);
        }
    }

    /**
     * Collects up to three vocabulary packages that still need fetching: shared images,
     * learning-language audio and native-language audio. If any are missing it shows the download
     * popup; otherwise it pushes the game list (isGame) or the topic list.
     */
    public void vocabViewPressed(final boolean isGame) {

        try {

            final String learingLanguageCode = Utils.getLearingLanguageCode();
            final String userNativeLanguageCode =
                    Utils.getUserNativeLanguageCode();

            // Shared images are checked against KEY_VOCAB_FILES_DOWNLOAD in the "VOCAB" subfolder
            // with the "vocab_" prefix.
            boolean showVocabImgMissingMessage =
                    Utils.isDownloadMissing(
                            getActivity(),
                            getSharedPreferences(),
                            Constants.KEY_VOCAB_FILES_DOWNLOAD,
                            "VOCAB", "vocab_");

            // Audio for a language is wanted only when its files are missing, the language is
            // listed in VOCABULARY_AUDIOS and its audio package exists. The && order means
            // isDownloadMissing is always evaluated first.
            boolean downloadLeaningVocabAudios =
                    Utils.isDownloadMissing(
                            getActivity(),
                            getSharedPreferences(),
                            Constants.KEY_VOCAB_AUDIO_FILES_DOWNLOAD + learingLanguageCode,
                            learingLanguageCode,
                            learingLanguageCode + "vocab_")
                            && Arrays.asList(Constants.VOCABULARY_AUDIOS).contains(learingLanguageCode)
                            && Utils.isAudioPackageAvailable(learingLanguageCode);

            boolean downloadNativeVocabAudios =
                    Utils.isDownloadMissing(
                            getActivity(),
                            getSharedPreferences(),
                            Constants.KEY_VOCAB_AUDIO_FILES_DOWNLOAD + userNativeLanguageCode,
                            userNativeLanguageCode,
                            userNativeLanguageCode + "vocab_")
                            && Arrays.asList(Constants.VOCABULARY_AUDIOS).contains(userNativeLanguageCode)
                            && Utils.isAudioPackageAvailable(userNativeLanguageCode);

            List<DownloadInfo> downloadInfos = new ArrayList<DownloadInfo>();

            if (showVocabImgMissingMessage) {
                // DownloadInfo arguments are URL, file prefix, preference key written on success,
                // and subfolder.
                downloadInfos.add(new DownloadInfo(
                        Constants.getVocabImgUrl(getActivity()), "vocab_",
                        Constants.KEY_VOCAB_FILES_DOWNLOAD, "VOCAB"));
            }

            if (downloadLeaningVocabAudios) {

                // Audio URL comes from formatting VOCABULARY_AUDIO_URL with the language code,
                // using Locale.ENGLISH so the formatting does not follow the device locale.
                downloadInfos.add(new DownloadInfo(
                        String.format(
                                Locale.ENGLISH,
                                Constants.VOCABULARY_AUDIO_URL, learingLanguageCode),
                        learingLanguageCode + "vocab_",
                        Constants.KEY_VOCAB_AUDIO_FILES_DOWNLOAD + learingLanguageCode,
                        learingLanguageCode));

            }

            if (downloadNativeVocabAudios) {
                downloadInfos.add(new DownloadInfo(
                        String.format(
                                Locale.ENGLISH,
                                Constants.VOCABULARY_AUDIO_URL,
                                userNativeLanguageCode),
                        userNativeLanguageCode + "vocab_",
                        Constants.KEY_VOCAB_AUDIO_FILES_DOWNLOAD + userNativeLanguageCode,
                        userNativeLanguageCode));
            }

            if (downloadInfos.size() > 0) {

                showFilesDownloadingPopup(getActivity(),
                        getSharedPreferences(), downloadInfos,
                        isGame);

            } else {
                if (isGame) {
                    pushViewController(new VocabularyTestListViewController(
                            getTabRootManager(), args));
                } else {
                    pushViewController(new VocabularyTopicsViewController(
                            getTabRootManager()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirms a vocabulary download with the user. The message says "extract" when every zip is
     * already stored with a non-zero length, and "download" otherwise.
     */
    private void showFilesDownloadingPopup(final Context context,
            final SharedPreferences sharedPreferences,
            final List<DownloadInfo> downloadInfos,
            final boolean isGame) {

        try {

            boolean downloadableFileFound = false;

            for (int i = 0; i < downloadInfos.size(); i++) {

                String imageUrl = downloadInfos.get(i).getFileUrl();
                // Keeps the last path segment including its leading slash, e.g. "files/vocab.zip"
                // gives "/vocab.zip", which is then resolved through FileUtils.getFiftyLangFile.
                String fileName = imageUrl.substring(imageUrl.lastIndexOf("/"));

                File imgFile = FileUtils.getFiftyLangFile(fileName, context);

                // A missing or zero-length zip counts as needing a download; finding one is
                // enough, so the loop stops there.
                if (!imgFile.exists() || imgFile.length() == 0) {
                    downloadableFileFound = true;
                    break;
                }
            }

            String message =
                    !downloadableFileFound
                            ? getString(R.string.vocabulary_extract_message) :
                            StringUtils.getStringVocabularyDownloadMessage();

            // An unchanging copy of the flag is captured, because the anonymous listener can only
            // use effectively final locals and the original was reassigned in the loop.
            final boolean finalDownloadableFileFound = downloadableFileFound;

            OnDialogButtonClickListener positve = new OnDialogButtonClickListener() {

                // Needing a download while offline closes the dialog and shows an alert. Otherwise
                // the dialog stays open and is handed to forceDownloadFiles as the parent for
                // progress and error messages.
                @Override
                public void onClick(Dialog dialog) {
                    // downloading needs a connection
                    if (finalDownloadableFileFound
                            && !Utils.isDeviceOnline(getActivity())) {

                        dialog.dismiss();

                        DialogUtils.showAlertMessage(getActivity(),
                                getString(R.string.go_online_to_install_vocabulary));

                    } else {
                        forceDownloadFiles(
                                getActivity(), sharedPreferences,
                                dialog, downloadInfos, isGame);
                    }
                }
            };

            OnDialogButtonClickListener negative = new OnDialogButtonClickListener() {

                @Override
                public void onClick(Dialog dialog) {
                    dialog.dismiss();
                }
            };

            DialogUtils.showAlertMessage(context, message, positve, negative);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Alphabet version of the confirm popup. It uses the same missing-zip scan to pick its
     * message, but proceeds without an online check.
     */
    private void showAlphabetFilesDownloadingPopup(final Context context,
            final SharedPreferences sharedPreferences,
            final List<DownloadInfo> downloadInfos,
            final int count,
            final int nOfImages) {

        try {

            boolean downloadableFileFound = false;

            for (int i = 0; i < downloadInfos.size(); i++) {

                String imageUrl = downloadInfos.get(i).getFileUrl();
                String fileName = imageUrl
                        .substring(imageUrl.lastIndexOf("/"));

                File imgFile = FileUtils.getFiftyLangFile(fileName, context);

                if (!imgFile.exists() || imgFile.length() == 0) {
                    downloadableFileFound = true;
                    break;
                }
            }

            String message =
                    downloadableFileFound
                            ? getString(R.string.alphabet_download_message)
                            : getString(R.string.alphabet_extract_message);

            OnDialogButtonClickListener positve = new OnDialogButtonClickListener() {

                @Override
                public void onClick(Dialog dialog) {
                    // The dialog stays open and is passed along; forceDownloadAlphabetFiles
                    // dismisses it only on success.
                    forceDownloadAlphabetFiles(
                            getActivity(),
                            sharedPreferences,
                            dialog, downloadInfos, count, nOfImages);
                }
            };

            OnDialogButtonClickListener negative = new OnDialogButtonClickListener() {

                @Override
                public void onClick(Dialog dialog) {
                    dialog.dismiss();
                }
            };

            DialogUtils.showAlertMessage(context, message, positve, negative);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads and extracts each queued vocabulary zip in turn on a background task. It shows a
     * horizontal progress dialog with a cancel button and keeps the screen on, writes each
     * package's key once it finishes, and on success dismisses the confirm dialog and pushes the
     * game or topic screen.
     */
    private void forceDownloadFiles(final Context context,
            final SharedPreferences sharedPreferences,
            final Dialog dialog,
            final List<DownloadInfo> downloadInfos,
            final boolean isGame) {
        try {
            new MyAsyncTask() {

                // These fields are written by the background loop and the download listener, and
                // read in onProgressUpdate whenever publishProgress is called.
                private int size;
                private HorizontalProgressDialog progressDialog;
                private String message;
                // Set whenever message changes, so onProgressUpdate updates the dialog text only
                // when there is new text.
                private boolean isMessageChanged;
                private String exception;
                // primaryPercent is overall progress across all packages; secondaryPercent is the
                // current package's own percent.
                private int primaryPercent;
                private int secondaryPercent;
                private int currentIndex;
                private boolean isUnzipping;
                // Shared with the cancel button, the loop and the download call so any of them can
                // observe a cancel.
                private Canceller canceller;

                {
                    // Progress starts at 0, and the progress callback ignores a percent equal to
                    // the last one, so an initial report of 0 publishes nothing.
                    secondaryPercent = 0;
                    currentIndex = 0;
                    primaryPercent = 0;
                }

                @Override
                public void onPreExecute() {
                    try {

                        // size is fixed here from the list, so the percent math below divides by
                        // the package count; an empty list runs no iterations and goes straight to
                        // success.
                        size = downloadInfos.size();

                        isMessageChanged = false;

                        isUnzipping = false;

                        canceller = new Canceller();

                        String downloadMessage =
                                getString(R.string.vocab_files);

                        message =
                                String.format(
                                        getString(R.string.downloading),
                                        downloadMessage);

                        progressDialog = DialogUtils.getProgressDialog(
                                context,
                                dialog,
                                message,
                                null,
                                StringUtils.getStringCancel(),
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // Cancelling both flags the canceller and closes the
                                        // progress dialog; the background loop and onPostExecute
                                        // then stop without an error alert.
                                        canceller.cancel();
                                        progressDialog.dismiss();
                                    }
                                });

                        // Keeps the screen on for the length of the download. onPostExecute clears
                        // the flag when the run ends.
                        getActivity().getWindow().addFlags(
                                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void doInBackground() {
                    try {

                        // loop to all download urls
                        for (int i = 0; i < size && !canceller.isCanclled(); i++) {
                            // tell in which it currently downloading zip file
                            currentIndex = i;

                            // Overall progress at the start of package i, e.g. i = 1 of 3 gives
                            // 33.
                            primaryPercent = currentIndex * 100 / size;

                            String downloadMessage =
                                    getString(R.string.vocab_files);

                            message = String.format(
                                    getString(R.string.downloading),
                                    downloadMessage);

                            isMessageChanged = true;

                            publishProgress();

                            // Blocks until this package has downloaded and extracted, reporting
                            // through the listener below.
                            DownloadInfo downloadInfo = downloadInfos.get(i);

                            // downloade and extract
                            FileUtils.downloadAndExtractZippedFiles(
                                    downloadInfo.getFileUrl(),
                                    context,
                                    canceller,
                                    new DownloadAndUnzipListener() {

                                        @Override
                                        public void downloadedCompleted() {
                                            // Switching from download to extraction resets the
                                            // per-file percent and announces the extracting
                                            // message.
                                            secondaryPercent = 0;

                                            String extractMessage =
                                                    getString(R.string.vocab_files);

                                            message = String
                                                    .format(
                                                            getString(R.string.extracting),
                                                            extractMessage);
                                            isMessageChanged = true;
                                            publishProgress();

                                            // Marked after publishing, so progress reports from
                                            // here on are treated as extraction.
                                            isUnzipping = true;

                                        }

                                        @Override
                                        public void unzippingCompleted() {
                                            isUnzipping = false;
                                        }

                                        @Override
                                        public void progress(int percent) {
                                            // Duplicate percents are dropped to limit UI updates.
                                            if (secondaryPercent == percent)
                                                return;

                                            secondaryPercent = percent;

                                            // During extraction the overall value jumps to the end
                                            // of this package, e.g. package 1 of 3 shows 66. While
                                            // downloading it adds the scaled file percent, e.g. 1
                                            // * 100 / 3 + 60 / 3 = 33 + 20 = 53.
                                            if (isUnzipping)
                                                primaryPercent = (currentIndex + 1) * 100
                                                        / size;
                                            else
                                                primaryPercent = currentIndex
                                                        * 100 / size
                                                        + secondaryPercent / size;

                                            publishProgress();
                                        }

                                    }, downloadInfo.getFilePrefix(),
                                    downloadInfo.getSubfolder());

                            // A cancel during the download skips the key write, so the package is
                            // not recorded as done.
                            if (canceller.isCanclled())
                                break;

                            // The key is written only after download and extraction return without
                            // cancel.
                            sharedPreferences
                                    .edit()
                                    .putBoolean(downloadInfo.getKey(), true)
                                    .commit();

                        }
                    } catch (UnknownHostException e) {
                        // A host lookup failure is reported as the go-online message; any other
                        // exception uses its localized message, or toString when that is null.
                        String downloadMessage =
                                StringUtils.getStringGoOnlineToInstallVocabulary();

                        exception = downloadMessage;
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                        exception = e.getLocalizedMessage() != null
                                ? e.getLocalizedMessage() : e.toString();
                    }
                }

                @Override
                public void onPostExecute() {
                    try {
                        // The keep-screen-on flag is cleared first, so it is removed on every
                        // outcome, including cancel and error.
                        getActivity().getWindow().clearFlags(
                                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                        if (canceller.isCanclled()) {
                            return;
                        }

                        // Errors are shown over the confirm dialog, which stays open.
                        if (exception != null) {
                            DialogUtils.showAlertMessage(context, dialog,
                                    exception);
                            return;
                        }

                        if (canceller.isCanclled()) {
                            return;
                        }
                        // Success dismisses the confirm dialog before the chosen vocabulary screen
                        // is pushed.
                        dialog.dismiss();

                        if (isGame) {
                            pushViewController(new VocabularyTestListViewController(
                                    getTabRootManager(), args));
                        } else {
                            pushViewController(new VocabularyTopicsViewController(
                                    getTabRootManager()));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onProgressUpdate(String... values) {
                    // Updates arriving after cancel are ignored, since the dialog has already been
                    // dismissed.
                    if (canceller.isCanclled())
                        return;
                    if (isMessageChanged) {
                        isMessageChanged = false;
                        progressDialog.setMessage(message);
                    }

                    // Main progress is set only when it changes; secondary progress is set on
                    // every update.
                    if (progressDialog.getProgress() != primaryPercent) {
                        progressDialog.setProgress(primaryPercent);
                    }

                    progressDialog.setSecondaryProgress(secondaryPercent);
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Alphabet version of the download task, using the same progress and cancel logic. It writes
     * no completion keys, loads the alphabet phonetics after all packages finish, and on success
     * pushes the alphabet screen.
     */
    private void forceDownloadAlphabetFiles(final Context context,
            final SharedPreferences sharedPreferences,
            final Dialog dialog,
            final List<DownloadInfo> downloadInfos,
            final int count, final int nOfImages) {

        try {
            new MyAsyncTask() {

                private int size;
                private HorizontalProgressDialog progressDialog;
                private String message;
                private boolean isMessageChanged;
                private String exception;
                private int primaryPercent;
                private int secondaryPercent;
                private int currentIndex;
                private boolean isUnzipping;
                private Canceller canceller;
                // Filled in the background once every package is in, and then handed to the
                // alphabet screen.
                private List<String> phonetics;

                {
                    // As in the vocabulary task, progress starts at 0, so a first report of 0
                    // publishes nothing.
                    secondaryPercent = 0;
                    currentIndex = 0;
                    primaryPercent = 0;
                }

                @Override
                public void onPreExecute() {
                    try {

                        size = downloadInfos.size();

                        isMessageChanged = false;

                        isUnzipping = false;

                        canceller = new Canceller();

                        String downloadMessage =
                                getString(R.string.alphabet_files);

                        message =
                                String.format(
                                        getString(R.string.downloading),
                                        downloadMessage);

                        progressDialog = DialogUtils.getProgressDialog(context,
                                dialog, message, null,
                                StringUtils.getStringCancel(),
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        canceller.cancel();
                                        progressDialog.dismiss();
                                    }
                                });

                        getActivity().getWindow().addFlags(
                                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void doInBackground() {
                    try {

                        // loop to all download urls
                        for (int i = 0; i < size; i++) {
                            // Cancel is checked before each package and again after each one
                            // returns.
                            if (canceller.isCanclled())
                                break;

                            // tell in which it currently downloading zip file
                            currentIndex = i;

                            DownloadInfo downloadInfo = downloadInfos.get(i);

                            String downloadMessage =
                                    getString(R.string.alphabet_files);

                            String imageUrl = downloadInfo.getFileUrl();

                            String filePrefix = downloadInfo.getFilePrefix();

                            message = String.format(
                                    getString(R.string.downloading),
                                    downloadMessage);

                            isMessageChanged = true;

                            publishProgress();

                            // Each zip is extracted with its DownloadInfo prefix into the
                            // learning-language subfolder that showAlphabets queued.
                            FileUtils.downloadAndExtractZippedFiles(
                                    imageUrl,
                                    context,
                                    canceller,
                                    new DownloadAndUnzipListener() {

                                        @Override
                                        public void downloadedCompleted() {
                                            secondaryPercent = 0;

                                            String extractMessage =
                                                    getString(R.string.alphabet_files);

                                            message = String
                                                    .format(
                                                            getString(R.string.extracting),
                                                            extractMessage);
                                            isMessageChanged = true;
                                            publishProgress();

                                            isUnzipping = true;

                                        }

                                        @Override
                                        public void unzippingCompleted() {
                                            isUnzipping = false;
                                        }

                                        @Override
                                        public void progress(int percent) {
                                            if (secondaryPercent == percent)
                                                return;

                                            secondaryPercent = percent;

                                            // Same overall-progress formula as the vocabulary
                                            // task: (i + 1) * 100 / size while extracting, and i *
                                            // 100 / size + percent / size while downloading.
                                            if (isUnzipping)
                                                primaryPercent = (currentIndex + 1) * 100
                                                        / size;
                                            else
                                                primaryPercent = currentIndex
                                                        * 100 / size
                                                        + secondaryPercent / size;

                                            publishProgress();

                                        }

                                    }, filePrefix, downloadInfo.getSubfolder());

                            if (canceller.isCanclled())
                                break;
                        }

                        // Phonetics are read only after an uncancelled run, still on the
                        // background thread.
                        if (!canceller.isCanclled()) {
                            phonetics = getActivity().getDatabaseAccessor().getAlphabetPhonetics(Utils.getLearingLanguageCode());
                        }
                    } catch (UnknownHostException e) {
                        // A host lookup failure shows the alphabet-specific go-online message from
                        // resources.
                        exception = getString(R.string.go_online_to_install_alphabet);
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                        exception = e.getLocalizedMessage() != null
                                ? e.getLocalizedMessage() : e.toString();
                    }
                }

                @Override
                public void onPostExecute() {
                    try {
                        // Clearing the screen-on flag comes before every early return below.
                        getActivity().getWindow().clearFlags(
                                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                        if (canceller.isCanclled()) {
                            return;
                        }

                        // On error the confirm dialog stays up beneath the alert.
                        if (exception != null) {
                            DialogUtils.showAlertMessage(context, dialog,
                                    exception);
                            return;
                        }

                        if (canceller.isCanclled()) {
                            return;
                        }
                        dialog.dismiss();

                        // The screen is built from the outer alphabetCount and numberOfImages
                        // fields; the flag again reflects whether an audio URL exists.
                        if (alphabetAudiosUrl != null
                                && alphabetAudiosUrl.length() > 0) {

                            pushViewController(new AlphabetMenuViewController(
                                    getTabRootManager(),
                                    alphabetCount,
                                    numberOfImages,
                                    true,
                                    phonetics));
                        } else {
                            pushViewController(new AlphabetMenuViewController(
                                    getTabRootManager(),
                                    alphabetCount,
                                    numberOfImages,
                                    false,
                                    phonetics));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onProgressUpdate(String... values) {
                    // After cancel, late progress updates are dropped.
                    if (canceller.isCanclled())
                        return;

                    if (isMessageChanged) {
                        isMessageChanged = false;
                        progressDialog.setMessage(message);

                    }

                    // Main progress is written only when it differs; secondary progress is always
                    // written.
                    if (progressDialog.getProgress() != primaryPercent)
                        progressDialog.setProgress(primaryPercent);

                    progressDialog.setSecondaryProgress(secondaryPercent);

                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
