/*
 * Shows a grid of the lessons numbered lessonIndex*10+1 through lessonIndex*10+10, each cell with
 * an asset image, a title, a running number and a rating bar. The constructor sizes the header
 * text, bumps a stored counter that can trigger an in-app review prompt, then loads lesson rows
 * and their progress in a MyAsyncTask before attaching the adapter and column count. The map built
 * there holds the same String[] objects as the lessons vector, so progress written into them
 * through the map shows up in the adapter. onResume reloads progress and redraws, a cell tap
 * copies that lesson's fields into the shared Bundle and pushes LessonOptionsViewController, and
 * font-factor preference changes resize the text.
 */
package mobi.telrovo.viewcontrollers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.utils.Constants;
import com.android.utils.DialogUtils;
import com.android.utils.ImageUtils;
import com.android.utils.Utils;
import com.bappi.utils.MyAsyncTask;
import com.custom.tab.AbstractTabRootManager;
import com.custom.tab.AbstractViewController;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import mobi.telrovo.fiftylanguages.R;

public class LessonListViewController extends AbstractViewController {

    /**
     * size is the text size for cell titles, textSize1 times the font factor; it is recomputed
     * when that preference changes, and the lesson number uses 80% of it.
     */
    private float size, textSize1, textSize2, textSize3, textSizeButtonDefault;
    /**
     * Each row is a String[]; index 0 is passed on as LESSON_ID, 1 is returned by getItem, 2 is
     * the title, 3 is the map key and SORT_NO, and 5 is parsed as rating progress. It starts
     * empty, so getCount returns 0 until the load replaces it.
     */
    private Vector<String[]> lessons = new Vector<String[]>();
    private EfficientAdapter adap;
    /**
     * Keyed by row[3] and filled by the constructor's background load; onResume passes it to
     * loadAllProgressValue again.
     */
    private Map<String, String[]> map;
    private GridView gridView;
    private Button lessonIndexButton;
    /**
     * The caller's Bundle is kept and later written to by onListItemClick, then handed to the next
     * controller, so both screens share this object.
     */
    private Bundle args;
    private TextView titleTextView, tvChooseACategory;
    private View rootView;

    private String learningLanguageCode;
    private String learningLanguageId;
    private String userNativeLanguageCode;
    /**
     * Zero-based block index: block 2 covers lessons 21 to 30.
     */
    private int lessonIndex;

    /**
     * Every header text size is its base size times the activity's font factor, so the same
     * products are rebuilt in onSharedPreferenceChanged.
     */
    @SuppressWarnings("unchecked")
    public LessonListViewController(AbstractTabRootManager tabRootManager, Bundle args) {
        super(tabRootManager, R.layout.rd_lesson_list);
        try {
            textSize2 = getActivity().getTextSize2();
            textSize3 = getActivity().getTextSize3();
            textSize1 = getActivity().getTextSize1();
            textSizeButtonDefault=getActivity().getTextSizeButtonDefault();

            float textFontSizeFactor = getActivity().getOtherTextFontSizeFactor();
            size = textSize1 * textFontSizeFactor;

            rootView = this.getView();
            this.args = args;

            gridView = (GridView) findViewById(R.id.gridview);

            lessonIndexButton = (Button) rootView.findViewById(R.id.button_go_to_lseeon_index);

            lessonIndex = args.getInt("LESSON_INDEX");

            learningLanguageId = args.getString(Constants.KEY_USERS_SELECTED_LANGUAGE_ID);

            learningLanguageCode = Utils.getLearingLanguageCode();
            userNativeLanguageCode = Utils.getUserNativeLanguageCode();

            // The counter goes up each time this controller is built and is stored back right
            // away, so the prompt check below sees the new value.
            int appStartCounter = Utils.getValue(Constants.KEY_APP_START_COUNTER, 0);
            appStartCounter++;
            Utils.putValue(Constants.KEY_APP_START_COUNTER, appStartCounter);

            titleTextView = (TextView) rootView.findViewById(R.id.title_text_view);
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * textFontSizeFactor);
            titleTextView.setText(String.format(getString(R.string.lesson_n), args.getString("LESSON_STRING_KEY")));

            tvChooseACategory = (TextView) rootView.findViewById(R.id.tv_choose_a_category);
            tvChooseACategory.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2 * textFontSizeFactor);

            lessonIndexButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeButtonDefault * textFontSizeFactor);

            // Only the first entry equal to the counter matters; the review flow opens only if the
            // rating setting is on (default true), and break stops the scan either way.
            for (int i = 0; i < Constants.RATING_PROMPT_INDEXES.length; i++) {
                if (Constants.RATING_PROMPT_INDEXES[i] == appStartCounter) {
                    if (Utils.getValue(Constants.KEY_RATING_ENABLED, true))
                        openMarket();
                    break;
                }
            }

            lessonIndexButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    back(1);
                }
            });

            // The adapter is created now but attached only in onPostExecute, after the rows exist.
            adap = new EfficientAdapter(getActivity());

            // onPreExecute shows the spinner, doInBackground fills lessons and map, and
            // onPostExecute sets columns, attaches the adapter and dismisses the spinner, in that
            // order.
            new MyAsyncTask() {
                private DialogUtils.SpinnerProgressDialog spinnerProgressDialog;

                @Override
                public void onPreExecute() {
                    spinnerProgressDialog = DialogUtils.getProgressDialog(getActivity());
                    spinnerProgressDialog.show();
                }

                @Override
                public void doInBackground() {

                    try {
                        // Fetches the block's ten-number range, e.g. lessonIndex 2 gives 21 to 30,
                        // and replaces the empty vector.
                        lessons = getActivity().getDatabaseAccessor().getLessonInfos(learningLanguageId, userNativeLanguageCode, lessonIndex * 10 + 1, lessonIndex * 10 + 10);

                        // Rows sharing a row[3] value overwrite each other here, but both stay in
                        // lessons and in the grid.
                        map = new HashMap<String, String[]>();

                        for (int i = 0, lessonCount = lessons.size(); i < lessonCount; i++) {
                            String[] temp = lessons.get(i);
                            String lessonId = temp[3];
                            map.put(lessonId, temp);
                        }

                        // Given the map and the same range, this fills progress into the rows
                        // reached through the map.
                        getActivity().getDatabaseAccessor().loadAllProgressValue(map, learningLanguageCode, lessonIndex * 10 + 1, lessonIndex * 10 + 10);

                    } catch (Exception e) {
                        // On failure lessons keeps whatever it held, so the grid may show no
                        // cells.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPostExecute() {
                    try {
                        // With a resource value of 5, landscape gives max(3,3)=3 columns and
                        // portrait max(2,4)=4; the max calls keep at least 3 and 2.
                        if (isLandscape())
                            gridView.setNumColumns(Math.max(3, getResources().getInteger(R.integer.number_of_column_main_menu) - 2));
                        else
                            gridView.setNumColumns(Math.max(2, getResources().getInteger(R.integer.number_of_column_main_menu) - 1));
                        gridView.setAdapter(adap);

                        // A percent of 0 or less skips the arrow icon on the button.
                        final int percent = getActivity().getResources().getInteger(R.integer.button_drawable_precent);
                        spinnerProgressDialog.dismiss();
                        if (percent > 0) {
                            // Posting defers the work until the button has been laid out, so
                            // getHeight returns its real height.
                            lessonIndexButton.post(new Runnable() {

                                @Override
                                public void run() {

                                    // Square icon side: a 120-pixel button at 50 percent gives a
                                    // 60 by 60 arrow.
                                    int h = lessonIndexButton.getHeight() * percent / 100;

                                    Drawable img = new BitmapDrawable(getResources(), ImageUtils.getResizeImage(BitmapFactory.decodeResource(getActivity()
                                            .getResources(), R.drawable.curved_arrow), h, h));
                                    lessonIndexButton.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {

            // Applies the same column rule as the initial load, so rotating gives the same counts.
            boolean isLandscape = isLandscape();

            if (isLandscape)
                gridView.setNumColumns(Math.max(3, getResources().getInteger(R.integer.number_of_column_main_menu) - 2));
            else
                gridView.setNumColumns(Math.max(2, getResources().getInteger(R.integer.number_of_column_main_menu) - 1));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The position is the adapter position; an index past the rows throws and is caught, so
     * nothing is pushed.
     */
    public void onListItemClick(int index) {
        try {
            args.putInt("LIST_INDEX", index);
            args.putString("LESSON_ID", lessons.get(index)[0]);
            // LESSON_WORD and KEY_CATEGORY_NAME both take the title at index 2.
            args.putString("LESSON_WORD", lessons.get(index)[2]);
            args.putString("SORT_NO", lessons.get(index)[3]);
            args.putString("KEY_CATEGORY_NAME", lessons.get(index)[2]);
            this.pushViewController(new LessonOptionsViewController(this.getTabRootManager(), args));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Runs on every resume so progress changed on a deeper screen reaches the rating bars.
            new MyAsyncTask() {

                @Override
                public void onPreExecute() {

                }

                @Override
                public void doInBackground() {
                    try {
                        getActivity().getDatabaseAccessor().loadAllProgressValue(map, learningLanguageCode, lessonIndex * 10 + 1, lessonIndex * 10 + 10);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPostExecute() {
                    try {
                        // Redrawing rebinds every visible cell, which rereads row[5].
                        adap.notifyDataSetChanged();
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
     * Binds each cell from the outer lessons vector and reads the outer size field, so changes to
     * either show on the next notifyDataSetChanged.
     */
    public class EfficientAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public EfficientAdapter(Context context) {

            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Reads the vector on each call, so the count follows the replacement made by the
            // background load.
            return lessons.size();
        }

        @Override
        public Object getItem(int position) {
            return lessons.get(position)[1];
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            // A new view gets its child lookups cached in a ViewHolder tag; a recycled view reuses
            // them.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.rd_lesson_list_content, null);

                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.lesson_image);
                holder.lessontitle = (TextView) convertView.findViewById(R.id.lesson_label);
                holder.ratingBar = (RatingBar) convertView.findViewById(R.id.rating_bar);
                holder.lessonNumber = (TextView) convertView.findViewById(R.id.lesson_number);

                convertView.setTag(holder);
                convertView.setClickable(true);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            try {
                // Builds the global lesson number, e.g. lessonIndex 0 and position 4 give "5",
                // padded below to "005.jpg"; three or more digits, like 123, stay as they are.
                String valueString = Integer.toString(lessonIndex * 10 + position + 1);

                // Asset file names are zero-padded to three digits
                if (valueString.length() == 1) {
                    valueString = "00" + valueString;
                } else if (valueString.length() == 2) {
                    valueString = "0" + valueString;
                }

                String name = valueString + ".jpg";

                // Loads the cell picture from the assets folder, e.g. lesson/005.jpg.
                Bitmap bitmap = Utils.getBitmapFromAsset(getActivity(), "lesson/" + name);

                holder.image.setImageBitmap(bitmap);
                holder.image.setScaleType(ScaleType.FIT_XY);

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                holder.lessontitle.setTypeface(Utils.getTypeface());
                holder.lessontitle.setText(lessons.get(position)[2]);

                // The listener is replaced on every bind, so a recycled view always opens its
                // current position.
                convertView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        onListItemClick(position);
                    }
                });

                holder.lessontitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

                // Some layout variants may lack the number view, so it is set only when found.
                if (holder.lessonNumber != null) {
                    holder.lessonNumber.setText(Integer.toString(lessonIndex * 10 + position + 1));
                    holder.lessonNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * 0.8F);
                }

                // A non-numeric row[5] throws and is caught, leaving the bar at whatever a
                // recycled view last showed.
                holder.ratingBar.setProgress(Integer.parseInt(lessons.get(position)[5]));
            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }

        /**
         * Caches the four child views of one cell so rebinding skips findViewById.
         */
        public class ViewHolder {
            ImageView image;
            TextView lessontitle;
            RatingBar ratingBar;
            TextView lessonNumber;
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        try {
            // Only the font-factor key is handled; any other key leaves the screen unchanged.
            if (Constants.KEY_FONT_FACTOR_OTHETRS.equals(key)) {
                float textFontSizeFactor = getActivity().getOtherTextFontSizeFactor();

                lessonIndexButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeButtonDefault * textFontSizeFactor);
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * textFontSizeFactor);
                tvChooseACategory.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2 * textFontSizeFactor);

                size = textSize1 * textFontSizeFactor;
                // size is updated before this call so rebound cells pick up the new title and
                // number sizes.
                adap.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from the constructor when the start counter matches a prompt index; it asks for
     * review info and, only on success, launches the review flow.
     */
    private void openMarket() {
        try {
            final ReviewManager manager = ReviewManagerFactory.create(getActivity());
            final Task<ReviewInfo> request = manager.requestReviewFlow();
            request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                @Override
                public void onComplete(Task<ReviewInfo> task) {
                    // Whether the request succeeded or failed, the outcome is only logged, and the
                    // screen carries on either way.
                    if (task.isSuccessful()) {
                        // We can get the ReviewInfo object
                        ReviewInfo reviewInfo = task.getResult();
                        // Launches with the info the request returned; the listener on the flow
                        // only logs completion.
                        Task<Void> flow = manager.launchReviewFlow(getActivity(), reviewInfo);
                        flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                                // The flow has finished.
                                Log.i("DREG", "COMPLETED.");
                            }
                        });
                        Log.i("DREG", reviewInfo.toString());
                    } else {
                        // There was some problem, continue regardless of the result.
                        Log.i("DREG", "There was some problem, continue regardless of the result.");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
