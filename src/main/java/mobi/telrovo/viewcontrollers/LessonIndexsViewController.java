/*
 * Shows a screen that lists ten lesson ranges for the current learning language, each with a
 * progress rating, and opens the lesson list of the range that is tapped. The constructor sizes
 * the text from the activity's font factors and reads the language. It then starts a background
 * task that loads progress into the static PROGRESS array and, once it finishes, may offer a
 * purchase and attaches the adapter. onResume reloads progress and redraws the rows, and
 * preference changes update the licence flag and text sizes. When unifiedNativeAd is set, the
 * adapter puts the ad in row 0 and moves every lesson row down by one.
 */
package mobi.telrovo.viewcontrollers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.utils.Constants;
import com.android.utils.Utils;
import com.bappi.utils.MyAsyncTask;
import com.custom.tab.AbstractTabRootManager;
import com.custom.tab.AbstractViewController;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import mobi.telrovo.fiftylanguages.R;

public class LessonIndexsViewController extends AbstractViewController {
    /**
     * Marks which ranges are open without a licence; only ranges 0, 3 and 6 ("001-010", "031-040",
     * "061-070") are true.
     */
    private static final boolean[] FREE_INDEXES = {
        true, false, false, true, false,
        false, true, false, false, false
    };
    /**
     * Static, so every instance shares it; each row reads its rating from the slot with its lesson
     * position, and both background tasks pass it to getAllProgressValue before the list is drawn
     * or redrawn.
     */
    private static final int[] PROGRESS = {
        0, 0, 0, 0, 0,
        0, 0, 0, 0, 0
    };
    /**
     * Row labels; a label's position is also the lesson index handed to the next screen.
     */
    private static final String LESSON_INDEXES[] = {
        "001-010", "011-020", "021-030", "031-040", "041-050",
        "051-060", "061-070", "071-080", "081-090", "091-100"
    };
    private ListView listView;
    private String learningLangugaeCode;
    private TextView titleTextView;
    private Bundle args;
    private TextView tvChooseALesson;

    private float textSize2;
    private float textSize3;

    private float size;
    private EfficientAdapter adap;

    /**
     * True if the app is licensed.
     */
    private boolean isLicensed;
    private boolean isActivated;
            
    private NativeAd unifiedNativeAd;	// Ads
    private View mainViewContainer;
    private View mainView;
    private String learningLangugaeName;
	
    public LessonIndexsViewController(AbstractTabRootManager tabRootManager, Bundle
        args) {
        super(tabRootManager, R.layout.rd_lesson_indexs);
        try {
            this.args = args;
            textSize2 = getActivity().getTextSize2();
            textSize3 = getActivity().getTextSize3();
            float factor = getActivity().getOtherTextFontSizeFactor();
            // Row text size, also recomputed when the font factor changes; e.g. textSize3 of 40 px
            // with factor 1.5 gives 60 px.
            size = textSize3 * factor;

            mainView = findViewById(R.id.main_view);
            mainViewContainer = findViewById(R.id.main_view_container);
            listView = (ListView) findViewById(R.id.list_view);

            titleTextView = (TextView) findViewById(R.id.title_text_view);
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, factor
                * textSize3);

            tvChooseALesson = (TextView) findViewById(R.id.tv_choose_a_lesson);
            tvChooseALesson.setTextSize(TypedValue.COMPLEX_UNIT_PX, factor *
                textSize2);

            learningLangugaeCode = Utils.getLearingLanguageCode();
			learningLangugaeName = Utils.getLearingLanguageName();
            isLicensed = getActivity().isLicensed();
            // Fixed to true here and not changed anywhere in this class, so the locked branch in
            // getView needs it false and is not reached.
            isActivated = true;
			
            adap = new EfficientAdapter(getActivity());
            
            // The adapter is attached only in onPostExecute, so the list stays empty until the
            // progress load has run.
            new MyAsyncTask() {
                @Override
                public void onPreExecute() {

                }

                @Override
                public void doInBackground() {
                    try {
                        getActivity().getDatabaseAccessor().getAllProgressValue
                            (learningLangugaeCode, PROGRESS);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPostExecute() {
                    try {
                        if (!getActivity().isLicensed()) {
                            // The dialog is offered only when the start count plus the value
                            // returned by updateCounter is even; e.g. 3 + 5 = 8 shows it and 3 + 4
                            // = 7 does not.
                            if (((getActivity().getStartCount() + getActivity
                                ().updateCounter()) % 2) == 0) {
                                getActivity().showPurchaseDialog(
                                    LessonIndexsViewController.this,
                                    true);
                            }
                        }
						
                        // Set even when loading progress threw, since that exception is caught
                        // inside doInBackground.
                        listView.setAdapter(adap);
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
            // The casts assume both views sit in a LinearLayout; a mismatch throws
            // ClassCastException, which the catch only prints.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                mainViewContainer.getLayoutParams();
            // The weights are read again from integer resources so that values chosen for the new
            // configuration take effect.
            layoutParams.weight = getResources().getInteger(R.integer.list_hori);
            mainViewContainer.setLayoutParams(layoutParams);
            layoutParams = (LinearLayout.LayoutParams)mainView.getLayoutParams();
            layoutParams.weight = getResources().getInteger(R.integer.list_verti);
            mainView.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onListItemClick(int i) {
        // Writes into the Bundle passed to the constructor, so each tap overwrites the keys from
        // the previous tap; i must be 0 to 9 to index LESSON_INDEXES.
        args.putInt("LESSON_INDEX", i);
        args.putString("LESSON_STRING_KEY", LESSON_INDEXES[i]);
        pushViewController(new LessonListViewController(getTabRootManager(),
                    args));
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Loads progress again each time the screen resumes, then redraws the rows so their
            // ratings follow the refreshed array.
            new MyAsyncTask() {
                @Override
                public void onPreExecute() {

                }

                @Override
                public void doInBackground() {
                    try {
                        getActivity().getDatabaseAccessor().getAllProgressValue
                            (learningLangugaeCode, PROGRESS);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPostExecute() {
                    try {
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

    public class EfficientAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public EfficientAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Ten lesson rows, plus one extra row for the ad when one is loaded.
            if (unifiedNativeAd == null) {
                return LESSON_INDEXES.length;
            }
            else {
                return LESSON_INDEXES.length + 1;
            }
			
        }

        @Override
        public Object getItem(int i) {
			// With an ad present, positions no longer match LESSON_INDEXES, so null is returned
			// rather than a shifted label.
			if (unifiedNativeAd == null) {
				return LESSON_INDEXES[i];
			}
            return null;
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(final int index, View convertView, ViewGroup parent) 
		{
			// Is Native Ads
			if (unifiedNativeAd != null && index == 0) 
			{
				// Inflate the native ad layout.
				NativeAdView adView = (NativeAdView) LayoutInflater.from(parent.getContext())
					.inflate(R.layout.ad_native_light, parent, false);

				// Populate the ad view with the ad data.
				Utils.populateNativeAdView(unifiedNativeAd, adView);
				return adView;
			}

			// Converts a list position into a lesson position; with an ad, position 4 becomes 3
			// and shows "031-040".
			int index_child = index;
			
            ViewHolder holder;
            // A new row is inflated on every call and convertView is ignored, so the ViewHolder is
            // never reused across rows.
            View result = mInflater.inflate(R.layout.rd_lesson_index_content, null);
            result.setClickable(true);

            holder = new ViewHolder();
            holder.lessonIndex = (TextView) result.findViewById(R.id.lesson_index);
            holder.ratingBar = (RatingBar) result.findViewById(R.id.rating_bar);
			holder.viewFlipper = (ViewFlipper) result.findViewById(R.id.view_flipper);

			if (unifiedNativeAd != null) {
				index_child -= 1;
			}
			
            holder.lessonIndex.setText(LESSON_INDEXES[index_child]);
            holder.ratingBar.setProgress(PROGRESS[index_child]);

            // A range is greyed out and shows flipper child 0 only when the app is unlicensed, not
            // activated, and the range is not free; otherwise child 1 and black text are shown.
            if (!isLicensed && !isActivated && !FREE_INDEXES[index_child]) {
                holder.viewFlipper.setDisplayedChild(0);
                holder.lessonIndex.setTextColor(0xff999999);
            }
            else {
                holder.viewFlipper.setDisplayedChild(1);
                holder.lessonIndex.setTextColor(Color.BLACK);
            }

            // The listener keeps the shifted lesson position, so a tap opens the lesson shown in
            // the row and never the ad offset.
            final int lessonPosition = index_child;
            result.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onListItemClick(lessonPosition);
                    }
                });

            holder.lessonIndex.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            return result;
        }

        public class ViewHolder {
            TextView lessonIndex;
            ViewFlipper viewFlipper;
            RatingBar ratingBar;
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        try {
            // The licence is re-read when the purchase timestamp changes, but rows are redrawn
            // only when it turns on, not when it turns off.
            if ("IN_APP_PURCHASED_ITEM_CHANGED_TIME".equals(key)) {
                boolean isLicensed2 = getActivity().isLicensed();
                if (isLicensed != isLicensed2) {
                    isLicensed = isLicensed2;
                    if (isLicensed) {
                        adap.notifyDataSetChanged();
                    }
                }
            }
            else if (Constants.KEY_FONT_FACTOR_OTHETRS.equals(key)) {
                // The same factor multiplies both base sizes, matching the constructor, so titles
                // and rows stay in proportion after a font change.
                float factor = getActivity().getOtherTextFontSizeFactor();
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, factor *
                    textSize3);
                tvChooseALesson.setTextSize(TypedValue.COMPLEX_UNIT_PX, factor *
                    textSize2);
                size = factor * textSize3;
                adap.notifyDataSetChanged();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

}
