/*
 * Lists places found near a coordinate passed in the extras and lets the user open a place's
 * details or a route to it. The constructor reads font scaling and the origin, attaches the list
 * adapter, and then starts the search. When the search returns, its callback refills the shared
 * searchResults list and refreshes the adapter. A background task then downloads each icon and
 * refreshes the list after every one. The details button fetches more data and builds a
 * full-screen dialog with tappable phone and website links and a second adapter over the reviews,
 * and both adapters size their text from the shared size field.
 */
package mobi.telrovo.viewcontrollers;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.android.utils.Constants;
import com.android.utils.DialogUtils;
import com.android.utils.HttpUtils;
import com.android.utils.Utils;
import com.custom.tab.AbstractTabRootManager;
import com.custom.tab.AbstractViewController;
import com.utils.search.OnFindDetailsListener;
import com.utils.search.OnSearchCompleteListener;
import com.utils.search.SearchResult;
import com.utils.search.SearchUtils;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mobi.telrovo.fiftylanguages.R;
import mobi.telrovo.fiftylanguages.ShowRouteOnMapActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShowPlacesAsListViewController extends AbstractViewController {
    private TextView titleTextView;
    /**
     * Title text size in pixels before the user's font factor is applied; the constructor
     * multiplies it by that factor.
     */
    private float textSize1;
    /**
     * Base pixel size for list and review text, already multiplied by the font factor; rows and
     * reviews use fixed fractions of it.
     */
    private float size;
    /**
     * Origin of the search; the route button also sends it as the second point.
     */
    private double latitude;
    private double longitude;
    private ListView listView;
    /**
     * Backing list for EfficientAdapter. It is cleared and refilled in place rather than replaced,
     * so the adapter and the icon task keep reading the same object.
     */
    private List<SearchResult> searchResults = new ArrayList<SearchResult>();
    private EfficientAdapter eAdapter;
    private SharedPreferences sharedPreferences;

    /**
     * Any exception here is only printed, which can leave the screen partly set up with no search
     * started.
     */
    public ShowPlacesAsListViewController(AbstractTabRootManager manager, Bundle extras) {
        super(manager, R.layout.rd_show_places_as_list);
        try {
            sharedPreferences = getSharedPreferences();
            textSize1 = getResources().getDimensionPixelSize(R.dimen.text_size_1);
            // A factor of 1.0 is used when none is stored. For example, if text_size_5 is 20 px
            // and the factor is 1.5, size is 30, so names use 30 px and vicinities 24 px.
            float fontFactor = sharedPreferences.getFloat(Constants.KEY_FONT_FACTOR_OTHETRS, 1.0f);
            size = getResources().getDimensionPixelSize(R.dimen.text_size_5) * fontFactor;
            titleTextView = (TextView) findViewById(R.id.title_text_view);
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontFactor * textSize1);
            // Both coordinates fall back to 0 when the extras lack them, and the search still runs
            // with those values.
            latitude = extras.getDouble(Constants.KEY_LATITUDE, 0);
            longitude = extras.getDouble(Constants.KEY_LONGITUDE, 0);
            listView = (ListView) findViewById(R.id.list_view);
            eAdapter = new EfficientAdapter(getActivity());
            listView.setAdapter(eAdapter);
            // This runs last because the search callback calls eAdapter.notifyDataSetChanged, so
            // the adapter must already exist and be attached.
            searchRestaurantsResults(latitude, longitude);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the stored place types into one pipe-separated filter and starts a search around the
     * given point with the stored radius.
     */
    private void searchRestaurantsResults(double lat, double lng) {
        // The radius comes from preferences and defaults to 5000 when unset.
        int searchRadius = sharedPreferences.getInt(Constants.KEY_SEARCHING_RADIOUS, 5000);
        String types = null;
        try {
            // Preferences hold the selected types as a JSON array string; the literal array is
            // used only when nothing has been saved.
            JSONArray jTypes = new JSONArray(sharedPreferences.getString(Constants.KEY_SELECTED_TYPES, "['airport','amusement_park','art_gallery','atm','bar','bus_station','cafe','campground','church','department_store','gas_station','hindu_temple','hospital','lodging','mosque','meal_delivery','meal_takeaway','movie_theater','museum','park','parking','place_of_worship','police','post_office','restaurant','shopping_mall','subway_station','synagogue','train_station','zoo']"));
            int len = jTypes.length();
            for (int i = 0; i < len; i++) {
                // The first type goes in without a separator, so ['bar','cafe'] becomes "bar|cafe"
                // with no leading pipe.
                if (types == null) {
                    types = jTypes.getString(i);
                } else {
                    types += ("|" + jTypes.getString(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Covers an empty array or a parse failure on the first element, so the value passed to
        // URLEncoder.encode is never null.
        if (types == null) {
            types = "";
        }
        // The filter is URL-encoded here, so the pipes reach SearchUtils as encoded characters.
        SearchUtils.search(URLEncoder.encode(""), getActivity(), new OnSearchCompleteListener() {

            @Override
            public void onResult(List<SearchResult> list) {
                try {
                    // The old results are replaced, not merged, so a repeated search does not
                    // duplicate rows.
                    searchResults.clear();
                    searchResults.addAll(list);
                    eAdapter.notifyDataSetChanged();
                    // With no results the user gets an alert and no icon download starts.
                    if (searchResults.size() == 0) {
                        DialogUtils.showAlertMessage(getActivity(), getString(R.string.no_place_found));
                    } else {
                        // Icons are fetched only after the list holds the new results, because the
                        // task indexes into searchResults.
                        loadImages();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {
                DialogUtils.showAlertMessage(getActivity(), msg);
            }
        }, true, lat, lng, searchRadius, URLEncoder.encode(types));
    }

    /**
     * Downloads each result's icon in the background and redraws the list after every one, so
     * icons appear row by row while the rest are still loading.
     */
    private void loadImages() {
        new AsyncTask<String, String, String>() {

            // AsyncTask runs this on the UI thread, which makes it the place to touch the adapter;
            // doInBackground cannot.
            protected void onProgressUpdate(String... values) {
                try {
                    eAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected String doInBackground(String... params) {
                try {
                    byte[] buffer;
                    // The count is read once when the loop starts.
                    int len = searchResults.size();
                    for (int i = 0; i < len; i++) {
                        // Stops early when the activity is finishing, so no more icons are
                        // downloaded for a closing screen.
                        if (getActivity().isFinishing()) {
                            break;
                        }
                        // Fetches the raw bytes at the result's icon URL and decodes them into a
                        // bitmap that getView and the details dialog read later.
                        buffer = HttpUtils.getHttpResponse(searchResults.get(i).getIcon());
                        searchResults.get(i).setIconBitmap(BitmapFactory.decodeByteArray(buffer, 0, buffer.length));
                        // Triggers onProgressUpdate, which redraws the list so the newly decoded
                        // icon appears.
                        publishProgress();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.execute();
    }

    /**
     * Builds a row for each SearchResult and reuses recycled row views through a cached
     * ViewHolder.
     */
    public class EfficientAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context context;

        public EfficientAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
            this.context = context;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when there is no recycled view; its child views are looked up
            // once and stored in the tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.places_list_content, null);
                holder = new ViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.list_image);
                holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                holder.tvVicinity = (TextView) convertView.findViewById(R.id.tvVicinity);
                holder.buttonDetails = (Button) convertView.findViewById(R.id.button_details);
                holder.buttonShowRoute = (Button) convertView.findViewById(R.id.button_show_route);
                convertView.setClickable(true);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final SearchResult searchResult = searchResults.get(position);
            // A recycled row still shows the previous item's image, so the placeholder is set
            // whenever this item has no bitmap yet.
            if (searchResults.get(position).getIconBitmap() != null) {
                holder.imageView.setImageBitmap(searchResult.getIconBitmap());
            } else {
                holder.imageView.setImageResource(R.drawable.icon);
            }
            holder.tvName.setText(searchResult.getName());
            holder.tvVicinity.setText(searchResult.getVicinity());
            // Styles the row background from its position and the total count, so it is reapplied
            // on every bind.
            Utils.initListItemBackground(convertView, position, searchResults.size(), true);
            holder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            holder.tvVicinity.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.8f * size);
            // The listeners are replaced on each bind so a recycled row acts on the result it now
            // shows, not an earlier one.
            holder.buttonDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDetails(searchResult);
                }
            });
            holder.buttonShowRoute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The route screen gets the place as the first point and the search origin
                    // under the second-point keys.
                    Intent intent = new Intent(getActivity(), ShowRouteOnMapActivity.class);
                    intent.putExtra(Constants.KEY_LATITUDE, searchResult.getLat());
                    intent.putExtra(Constants.KEY_LONGITUDE, searchResult.getLng());
                    intent.putExtra(Constants.KEY_LATITUDE_2, latitude);
                    intent.putExtra(Constants.KEY_LONGITUDE_2, longitude);
                    getActivity().startActivity(intent);
                }
            });
            return convertView;
        }

        @Override
        public int getCount() {
            return searchResults.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the place name, not the SearchResult itself.
            return searchResults.get(position).getName();
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        class ViewHolder {
            TextView tvName;
            TextView tvVicinity;
            ImageView imageView;
            Button buttonDetails;
            Button buttonShowRoute;
        }
    }

    /**
     * Looks up a place by its reference and opens the details dialog only when details come back;
     * otherwise it shows an alert.
     */
    private void showDetails(final SearchResult searchResult) {
        try {
            SearchUtils.searchDetails(searchResult.getReference(), getActivity(), new OnFindDetailsListener() {
                @Override
                public void onDetailsNotFound() {
                    DialogUtils.showAlertMessage(getActivity(), getString(R.string.no_place_found));
                }

                @Override
                public void onDetailsFound(JSONObject jObject) {
                    showDetails(searchResult, jObject);
                }

                @Override
                public void onError(String msg) {
                    DialogUtils.showAlertMessage(getActivity(), msg);
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills a full-screen dialog from the details JSON: name, icon, vicinity, phone, rating,
     * website and reviews. Any exception, such as a missing "result" object, is printed and no
     * dialog is shown.
     */
    private void showDetails(SearchResult searchResult, JSONObject jObject) {
        try {
            Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Light_NoTitleBar_Fullscreen);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// must be called before create view
            LayoutInflater inf = LayoutInflater.from(getActivity());
            View main = inf.inflate(R.layout.place_details_layout, null);
            dialog.setContentView(main);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.white);
            dialog.setCancelable(true);
            ViewAnimator animator = (ViewAnimator) dialog.findViewById(R.id.vf_dilag);
            ((TextView) dialog.findViewById(R.id.title_text_view)).setText(searchResult.getName());
            // Falls back to a generic drawable when the icon has not been downloaded yet.
            ImageView imageView = (ImageView) dialog.findViewById(R.id.iv_place_icon);
            if (searchResult.getIconBitmap() == null) {
                imageView.setImageResource(R.drawable.places_of_interest);
            } else {
                imageView.setImageBitmap(searchResult.getIconBitmap());
            }
            ((TextView) dialog.findViewById(R.id.message_text_view)).setText(searchResult.getVicinity());
            TextView phoneNoTextView = (TextView) dialog.findViewById(R.id.phone_no_text_view);
            // getJSONObject throws when "result" is missing, which goes to the catch below; the
            // other fields use opt* reads that do not throw.
            JSONObject jResult = jObject.getJSONObject("result");
            // optString returns an empty string for an absent key, so the length checks below
            // choose which number to show.
            String formatedPhoneNumber = jResult.optString("formatted_phone_number");
            String internationalPhoneNumber = jResult.optString("international_phone_number");
            // The international number wins over the formatted one; the phone view is hidden only
            // when both are empty.
            if (internationalPhoneNumber.length() > 0) {
                // The <u> wrapper makes Html.fromHtml attach an UnderlineSpan across the number.
                // The loop then finds that span and lays a ClickableSpan over the same range with
                // the same flags.
                Spanned text = Html.fromHtml("<u>" + internationalPhoneNumber + "</u>");
                final SpannableStringBuilder strBuilder = new SpannableStringBuilder(text);
                UnderlineSpan[] underlines = strBuilder.getSpans(0, text.length(), UnderlineSpan.class);
                for (UnderlineSpan span : underlines) {
                    final int start = strBuilder.getSpanStart(span);
                    final int end = strBuilder.getSpanEnd(span);
                    int flags = strBuilder.getSpanFlags(span);
                    ClickableSpan myActivityLauncher = new ClickableSpan() {
                        public void onClick(View view) {
                            try {
                                String sequence = strBuilder.subSequence(start, end).toString();
                                // ACTION_DIAL opens the dialer with the number filled in rather
                                // than placing the call.
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + sequence));
                                getActivity().startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    strBuilder.setSpan(myActivityLauncher, start, end, flags);
                }
                phoneNoTextView.setText(strBuilder);
                // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
                phoneNoTextView.setMovementMethod(LinkMovementMethod.getInstance());
                phoneNoTextView.setVisibility(View.VISIBLE);
            } else if (formatedPhoneNumber.length() > 0) {
                // Same underline-and-clickable construction as above, applied to the formatted
                // number.
                Spanned text = Html.fromHtml("<u>" + formatedPhoneNumber + "</u>");
                final SpannableStringBuilder strBuilder = new SpannableStringBuilder(text);
                UnderlineSpan[] underlines = strBuilder.getSpans(0, text.length(), UnderlineSpan.class);
                for (UnderlineSpan span : underlines) {
                    final int start = strBuilder.getSpanStart(span);
                    final int end = strBuilder.getSpanEnd(span);
                    int flags = strBuilder.getSpanFlags(span);
                    ClickableSpan myActivityLauncher = new ClickableSpan() {
                        public void onClick(View view) {
                            try {
                                String sequence = strBuilder.subSequence(start, end).toString();
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + sequence));
                                getActivity().startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    strBuilder.setSpan(myActivityLauncher, start, end, flags);
                }
                phoneNoTextView.setText(strBuilder);
                phoneNoTextView.setMovementMethod(LinkMovementMethod.getInstance());
                phoneNoTextView.setVisibility(View.VISIBLE);
            } else {
                phoneNoTextView.setVisibility(View.GONE);
            }
            TextView urlTextView = (TextView) dialog.findViewById(R.id.website_text_view);
            RatingBar ratingBar = (RatingBar) dialog.findViewById(R.id.rating_bar);
            // isNull is true both when "rating" is absent and when it is JSON null, and the bar is
            // hidden in either case.
            if (jResult.isNull("rating")) {
                ratingBar.setVisibility(View.GONE);
            } else {
                ratingBar.setVisibility(View.VISIBLE);
                ratingBar.setRating((float) jResult.optDouble("rating"));
            }

            if (jResult.isNull("website")) {
                urlTextView.setVisibility(View.GONE);
            } else {
                // The website text gets the same underline-to-clickable treatment as the phone
                // number.
                Spanned text = Html.fromHtml("<u>" + jResult.optString("website") + "</u>");
                final SpannableStringBuilder strBuilder = new SpannableStringBuilder(text);
                UnderlineSpan[] underlines = strBuilder.getSpans(0, text.length(), UnderlineSpan.class);
                for (UnderlineSpan span : underlines) {
                    final int start = strBuilder.getSpanStart(span);
                    final int end = strBuilder.getSpanEnd(span);
                    final int flags = strBuilder.getSpanFlags(span);
                    ClickableSpan myActivityLauncher = new ClickableSpan() {
                        public void onClick(View view) {
                            try {
                                String sequence = strBuilder.subSequence(start, end).toString();
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sequence.contains("://") ? sequence : "http://" + sequence));
                                getActivity().startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    strBuilder.setSpan(myActivityLauncher, start, end, flags);
                }
                urlTextView.setText(strBuilder);
                urlTextView.setMovementMethod(LinkMovementMethod.getInstance());
                urlTextView.setVisibility(View.VISIBLE);
            }
            // places without reviews have no "reviews" entry
            JSONArray jReviews = jResult.optJSONArray("reviews");
            if (jReviews == null) {
                // With an empty array the adapter reports zero rows instead of failing on null.
                jReviews = new JSONArray();
            }
            ListView dialoglistView = (ListView) dialog.findViewById(R.id.list_view);
            PlaceDetailsAdapter placeDetailsAdapter = new PlaceDetailsAdapter(getActivity(), jReviews);
            dialoglistView.setAdapter(placeDetailsAdapter);
            // Shows the animator's first child when the result has any fields and the second child
            // when it is empty.
            if (jResult.length() > 0) {
                animator.setDisplayedChild(0);
            } else {
                animator.setDisplayedChild(1);
            }
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows one row per review object in the given array, reusing recycled rows through a
     * ViewHolder.
     */
    public class PlaceDetailsAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context context;
        private JSONArray jReviews;
        /**
         * Formats review times to the minute in the device's default time zone.
         */
        private SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        public PlaceDetailsAdapter(Context context, JSONArray jReviews) {
            this.inflater = LayoutInflater.from(context);
            this.context = context;
            this.jReviews = jReviews;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            try {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.place_details_content, null);
                    holder = new ViewHolder();
                    holder.tvReview = (TextView) convertView.findViewById(R.id.tv_comments);
                    holder.tvAuthor = (TextView) convertView.findViewById(R.id.tv_author);
                    holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
                    holder.ratingBar = (RatingBar) convertView.findViewById(R.id.rating_bar);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // getJSONObject and getLong throw on a bad entry; the catch then returns the row
                // partly filled.
                JSONObject jReview = jReviews.getJSONObject(position);
                holder.tvReview.setText(jReview.optString("text"));
                holder.tvAuthor.setText(jReview.optString("author_name"));
                // The review time is in seconds and Date expects milliseconds, so 86400 becomes
                // 86,400,000 ms, one day after the epoch.
                holder.tvDate.setText(SDF.format(new Date(jReview.getLong("time") * 1000)));
                holder.ratingBar.setRating((float) jReview.optDouble("rating"));
                // Review text, author and date use 0.7, 0.8 and 0.6 of the shared base size, so
                // all three follow the user's font factor.
                holder.tvReview.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * 0.7f);
                holder.tvAuthor.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.8f * size);
                holder.tvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * 0.6f);
                Utils.initListItemBackground(convertView, position, jReviews.length(), true);
                convertView.setClickable(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        @Override
        public int getCount() {
            return jReviews.length();
        }

        @Override
        public Object getItem(int position) {
            // Returns null when the entry at this position cannot be read as an object.
            JSONObject jObj = null;
            try {
                jObj = jReviews.getJSONObject(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jObj;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        class ViewHolder {
            TextView tvReview;
            TextView tvDate;
            TextView tvAuthor;
            RatingBar ratingBar;
        }
    }

}
