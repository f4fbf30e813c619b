/*
 * Shows places of the user's chosen types around a coordinate on a map, and lets the user open
 * details or a route for any of them. onCreate reads the centre point from the intent and asks for
 * the map asynchronously. Once the map is ready, it sets the camera, installs the marker tap
 * handler and starts the search. Search results fill two shared structures: the searchResults list
 * and the marker-to-result map. loadImages later fills icon bitmaps into those same results in the
 * background. A marker tap opens a dialog that leads either to a fetched details screen with
 * phone, website, rating and reviews, or to the route activity.
 */
package mobi.telrovo.fiftylanguages;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.android.utils.Constants;
import com.android.utils.DialogUtils;
import com.android.utils.HttpUtils;
import com.android.utils.Utils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.utils.search.OnFindDetailsListener;
import com.utils.search.OnSearchCompleteListener;
import com.utils.search.SearchResult;
import com.utils.search.SearchUtils;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShowPlacesOnMapActivity extends FragmentActivity {
	private GoogleMap mMap;
	private SupportMapFragment supportMapFragment;
	/**
	 * Zoom for the first camera move only; once results arrive, the camera is reframed to their
	 * bounds.
	 */
	private static final int DEFAULT_ZOOM_LEVEL = 15;
	/**
	 * Centre of the search, taken from the intent extras (0.0 when absent); it is also passed as
	 * the second point to the route activity.
	 */
	private double latitude, longitude;
	/**
	 * Replaced as a whole by each search result; loadImages then sets icon bitmaps on these same
	 * entries in place.
	 */
	private List<SearchResult> searchResults = new ArrayList<SearchResult>();
	private SharedPreferences sharedPreferences;
	private TextView titleTextView;
	/**
	 * size is the base pixel size for review text, scaled by the stored font factor; for example
	 * 20 px times 1.5 gives 30, so review text is drawn at 21 px.
	 */
	private float textSize1, size;
	/**
	 * Lets the marker click handler find the result behind a tapped marker; it is filled in step
	 * with searchResults.
	 */
	private Map<Marker, SearchResult> map = new HashMap<Marker, SearchResult>();

	@Override
	protected void onCreate(Bundle paramBundle) {
		// Any failure during setup is only printed, so the activity stays open with whatever was
		// configured before the failure.
		try {
			super.onCreate(paramBundle);
			setContentView(R.layout.rd_show_places_on_map);
			sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
			textSize1 = getResources().getDimensionPixelSize(R.dimen.text_size_1);
			// The factor defaults to 1.0, so sizes stay unchanged when no font preference was
			// saved.
			float scale = sharedPreferences.getFloat(Constants.KEY_FONT_FACTOR_OTHETRS, 1.0f);
			size = getResources().getDimensionPixelSize(R.dimen.text_size_5)
					* scale;
			titleTextView = (TextView) findViewById(R.id.title_text_view);
			titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize1 * scale);
			latitude = getIntent().getDoubleExtra(Constants.KEY_LATITUDE, 0.0);
			longitude = getIntent().getDoubleExtra(Constants.KEY_LONGITUDE, 0.0);
			supportMapFragment = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map));
			// mMap is null until this callback runs, so everything that draws on the map is
			// started from inside it.
			supportMapFragment.getMapAsync(new OnMapReadyCallback() {
				
				@Override
				public void onMapReady(GoogleMap googleMap) {
					mMap = googleMap;
					// If no map is delivered, no click handler is set and no search runs.
					if (mMap != null) {
						mMap.getUiSettings().setZoomControlsEnabled(true);
						mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), DEFAULT_ZOOM_LEVEL));

						mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

							@Override
							public boolean onMarkerClick(final Marker marker) {
								// A marker with no entry falls through to return false, which
								// leaves the map's default marker behaviour.
								final SearchResult searchResult = map.get(marker);
								if (searchResult != null) {
									// The first button fetches and shows the place details; the
									// second opens the route screen.
									DialogUtils.showPlaceDialog(ShowPlacesOnMapActivity.this, searchResult.getIconBitmap(), searchResult.getName(), searchResult.getVicinity(), new DialogUtils.OnDialogButtonClickListener() {

										@Override
										public void onClick(Dialog dialog) {
											dialog.dismiss();
											try {
												showDetails(searchResult);
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}, new DialogUtils.OnDialogButtonClickListener() {

										@Override
										public void onClick(Dialog dialog) {
											dialog.dismiss();
											try {
												// Launch Map with Direction
												Intent intent = new Intent(ShowPlacesOnMapActivity.this, ShowRouteOnMapActivity.class);
												intent.putExtra(Constants.KEY_LATITUDE, searchResult.getLat());
												intent.putExtra(Constants.KEY_LONGITUDE, searchResult.getLng());
												intent.putExtra(Constants.KEY_LATITUDE_2, latitude);
												intent.putExtra(Constants.KEY_LONGITUDE_2, longitude);
												startActivity(intent);
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									});
									// Returning true consumes the tap, so the map does not also
									// run its default marker handling.
									return true;
								}
								return false;
							}
						});

						// The search starts only here because onResult adds markers through mMap,
						// which must already exist.
						searchRestaurantsResults(latitude, longitude);
					}

					Drawable markerDrawable = getResources().getDrawable(R.drawable.pin);
					markerDrawable.setBounds(0, 0, markerDrawable.getIntrinsicWidth(), markerDrawable.getIntrinsicHeight());

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// The map fragment is removed explicitly; any failure is swallowed so super.onDestroy
		// still runs.
		try {
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.remove(supportMapFragment);
			fragmentTransaction.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	private void searchRestaurantsResults(double lat, double lng) {
		int radius = sharedPreferences.getInt(Constants.KEY_SEARCHING_RADIOUS, 5000);
		String type = null;
		try {
			// Selected place types are stored as a JSON array string, with a built-in list used
			// when nothing is saved.
			JSONArray jSelectedCategories = new JSONArray(sharedPreferences.getString(Constants.KEY_SELECTED_TYPES, "['airport','amusement_park','art_gallery','atm','bar','bus_station','cafe','campground','church','department_store','gas_station','hindu_temple','hospital','lodging','mosque','meal_delivery','meal_takeaway','movie_theater','museum','park','parking','place_of_worship','police','post_office','restaurant','shopping_mall','subway_station','synagogue','train_station','zoo']"));
			int ii = 0, size = jSelectedCategories.length();
			for (ii = 0; ii < size; ii++) {
				// Joins the types with a pipe; for example ['cafe','bar'] becomes "cafe|bar".
				type = (type == null) ? jSelectedCategories.getString(ii) : type + "|" + jSelectedCategories.getString(ii);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// An empty array, or a parse failure before the first element, leaves type null, so an
		// empty filter is sent instead. A failure partway keeps the types joined so far.
		if (type == null) {
			type = "";
		}
		// URLEncoder turns each pipe into %7C before the type list is passed along with the centre
		// and radius.
		SearchUtils.search(URLEncoder.encode(""), this, new OnSearchCompleteListener() {

			@Override
			public void onError(String errorMsg) {
				DialogUtils.showAlertMessage(ShowPlacesOnMapActivity.this, errorMsg);
			}

			@Override
			public void onResult(List<SearchResult> searchResults) {
				try {
					// Earlier results and marker links are dropped before the new set is stored.
					ShowPlacesOnMapActivity.this.searchResults.clear();
					map.clear();
					ShowPlacesOnMapActivity.this.searchResults.addAll(searchResults);

					// Every result position is added so that one camera move can frame them all.
					LatLngBounds.Builder bounds = new LatLngBounds.Builder();

					for (int ii = 0; ii < searchResults.size(); ii++) {
						SearchResult searchResult = searchResults.get(ii);
						LatLng position = new LatLng(searchResult.getLat(), searchResult.getLng());
						bounds.include(position);

						MarkerOptions markerOptions = new MarkerOptions();
						markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pin)));
						markerOptions.position(position);
						Marker marker = mMap.addMarker(markerOptions);
						map.put(marker, searchResult);
					}
					// Empty bounds cannot be built
					if (searchResults.size() > 0) {
						// Frames all markers with 50 pixels of padding.
						mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 50));
					}

					// Icons are fetched only when there is at least one result; an empty search
					// only shows an alert.
					if (searchResults.size() == 0) {
						DialogUtils.showAlertMessage(ShowPlacesOnMapActivity.this, getString(R.string.no_place_found));
					} else {
						loadImages();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, true, lat, lng, radius, URLEncoder.encode(type));
	}

	/**
	 * Downloads each result's icon URL and decodes it into a bitmap stored on that result. The
	 * loop stops early once the activity is finishing. A failed download only skips that one
	 * result, and the later ones are still tried.
	 */
	private void loadImages() {
		new AsyncTask<String, String, String>() {
			@Override
			protected String doInBackground(String... args) {
				for (int i = 0, size = searchResults.size(); i < size && !isFinishing(); i++) {
					try {
						byte[] byteArray = HttpUtils.getHttpResponse(searchResults.get(i).getIcon());
						searchResults.get(i).setIconBitmap(BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return null;
			}
		}.execute();
	}

	/**
	 * Looks up full details by the result's reference; only a found place leads to the details
	 * dialog, and the other outcomes show an alert.
	 */
	private void showDetails(final SearchResult searchResult) {
		try {
			SearchUtils.searchDetails(searchResult.getReference(), this, new OnFindDetailsListener() {

				@Override
				public void onError(String errorMessage) {
					DialogUtils.showAlertMessage(ShowPlacesOnMapActivity.this, errorMessage);
				}

				@Override
				public void onDetailsNotFound() {
					DialogUtils.showAlertMessage(ShowPlacesOnMapActivity.this, getString(R.string.no_place_found));
				}

				@Override
				public void onDetailsFound(JSONObject jPlace) {
					showDetails(searchResult, jPlace);
				}
			}, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a full-screen dialog from the details JSON and fills in the icon, name, address,
	 * phone, rating, website and reviews.
	 */
	private void showDetails(SearchResult searchResult, JSONObject jPlace) {
		try {
			Dialog epicenterDialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar_Fullscreen);

			epicenterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			epicenterDialog.setContentView(LayoutInflater.from(this).inflate(R.layout.place_details_layout, null));

			epicenterDialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			epicenterDialog.getWindow().setBackgroundDrawableResource(android.R.color.white);
			epicenterDialog.setCancelable(true);
			final ViewAnimator viewAnimator = (ViewAnimator) epicenterDialog.findViewById(R.id.vf_dilag);
			TextView tvTitle = (TextView) epicenterDialog.findViewById(R.id.title_text_view);
			tvTitle.setText(searchResult.getName());
			ImageView placeIconImageVew = (ImageView) epicenterDialog.findViewById(R.id.iv_place_icon);
			// The bitmap stays null until loadImages reaches this result, or if its download
			// failed, so a bundled icon is shown instead.
			if (searchResult.getIconBitmap() == null) {
				placeIconImageVew.setImageResource(R.drawable.places_of_interest);
			} else {
				placeIconImageVew.setImageBitmap(searchResult.getIconBitmap());
			}
			TextView tvAddress = (TextView) epicenterDialog.findViewById(R.id.message_text_view);
			tvAddress.setText(searchResult.getVicinity());
			TextView phoneNoTextView = (TextView) epicenterDialog.findViewById(R.id.phone_no_text_view);
			// getJSONObject throws when "result" is missing; the outer catch then prints it and no
			// dialog appears.
			JSONObject jResult = jPlace.getJSONObject("result");
			final String formatted_phone_number = jResult.optString("formatted_phone_number");
			final String international_phone_number = jResult.optString("international_phone_number");
			// The international number is preferred; optString yields an empty string for a
			// missing key, so the length checks cover absent numbers.
			if (international_phone_number.length() > 0) {
				// Wrapping the number in u tags makes fromHtml produce an UnderlineSpan, whose
				// range is then reused for a ClickableSpan.
				Spanned spannedObj = Html.fromHtml("<u>" + international_phone_number + "</u>");
				final SpannableStringBuilder strBuilder = new SpannableStringBuilder(spannedObj);
				UnderlineSpan spans[] = strBuilder.getSpans(0, spannedObj.length(), UnderlineSpan.class);
				for (int jj = 0; jj < spans.length; jj++) {
					final UnderlineSpan sp = spans[jj];
					final int start = strBuilder.getSpanStart(sp);
					final int end = strBuilder.getSpanEnd(sp);
					final int flags = strBuilder.getSpanFlags(sp);
					strBuilder.setSpan(new ClickableSpan() {

						@Override
						public void onClick(View widget) {
							try {
								// The number is read back from the span's range when tapped, and
								// ACTION_DIAL only opens the dialer with it filled in.
								String strPhoneNo = strBuilder.subSequence(start, end).toString();
								Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + strPhoneNo));
								startActivity(call);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, start, end, flags);
				}
				phoneNoTextView.setText(strBuilder);
				// Without LinkMovementMethod the ClickableSpan would not receive taps.
				phoneNoTextView.setMovementMethod(LinkMovementMethod.getInstance());
				phoneNoTextView.setVisibility(View.VISIBLE);
			} else if (formatted_phone_number.length() > 0) {
				Spanned spannedObj = Html.fromHtml("<u>" + formatted_phone_number + "</u>");
				final SpannableStringBuilder strBuilder = new SpannableStringBuilder(spannedObj);
				UnderlineSpan spans[] = strBuilder.getSpans(0, spannedObj.length(), UnderlineSpan.class);
				for (int jj = 0; jj < spans.length; jj++) {
					final UnderlineSpan sp = spans[jj];
					final int start = strBuilder.getSpanStart(sp);
					final int end = strBuilder.getSpanEnd(sp);
					final int flags = strBuilder.getSpanFlags(sp);
					strBuilder.setSpan(new ClickableSpan() {

						@Override
						public void onClick(View widget) {
							try {
								String strPhoneNo = strBuilder.subSequence(start, end).toString();
								Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + strPhoneNo));
								startActivity(call);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, start, end, flags);
				}
				phoneNoTextView.setText(strBuilder);
				phoneNoTextView.setMovementMethod(LinkMovementMethod.getInstance());
				phoneNoTextView.setVisibility(View.VISIBLE);
			} else {
				phoneNoTextView.setVisibility(View.GONE);
			}
			TextView weburlTextView = (TextView) epicenterDialog.findViewById(R.id.website_text_view);
			RatingBar ratingBar = (RatingBar) epicenterDialog.findViewById(R.id.rating_bar);
			// isNull is true both for a missing key and for an explicit JSON null, so the bar is
			// hidden in either case.
			if (jResult.isNull("rating")) {
				ratingBar.setVisibility(View.GONE);
			} else {
				ratingBar.setVisibility(View.VISIBLE);
				ratingBar.setRating((float) jResult.optDouble("rating"));
			}
			if (!jResult.isNull("website")) {
				Spanned spannedObj = Html.fromHtml("<u>" + jResult.optString("website") + "</u>");
				final SpannableStringBuilder strBuilder = new SpannableStringBuilder(spannedObj);
				UnderlineSpan spans[] = strBuilder.getSpans(0, spannedObj.length(), UnderlineSpan.class);
				for (int jj = 0; jj < spans.length; jj++) {
					final UnderlineSpan sp = spans[jj];
					final int start = strBuilder.getSpanStart(sp);
					final int end = strBuilder.getSpanEnd(sp);
					final int flags = strBuilder.getSpanFlags(sp);
					strBuilder.setSpan(new ClickableSpan() {

						@Override
						public void onClick(View widget) {
							try {
								String url = strBuilder.subSequence(start, end).toString();
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.contains("://") ? url : "http://" + url));
								startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, start, end, flags);
				}
				weburlTextView.setText(strBuilder);
				weburlTextView.setMovementMethod(LinkMovementMethod.getInstance());
				weburlTextView.setVisibility(View.VISIBLE);
			} else {
				weburlTextView.setVisibility(View.GONE);
			}
			
			// Places without reviews still get their details shown
			JSONArray jReviews = jResult.optJSONArray("reviews");
			if (jReviews == null) {
				jReviews = new JSONArray();
			}
			ListView listView = (ListView) epicenterDialog.findViewById(R.id.list_view);
			// An empty array gives the adapter zero rows, so the rest of the details still show.
			listView.setAdapter(new PlaceDetailsAdapter(this, jReviews));
			
			// A non-empty result object shows the first child view; an empty one switches to the
			// second child.
			if (jResult.length() > 0){
				viewAnimator.setDisplayedChild(0);
			}
			else{
				viewAnimator.setDisplayedChild(1);
			}
			epicenterDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Feeds the list one row per review object in the JSON array, with text sizes derived from the
	 * activity's scaled size.
	 */
	public class PlaceDetailsAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private Context context;
		private JSONArray jReviews;
		/**
		 * Review times are formatted in the device's default time zone.
		 */
		private SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		public PlaceDetailsAdapter(Context context, JSONArray jReviews) {
			mInflater = LayoutInflater.from(context);
			this.context = context;
			this.jReviews = jReviews;
		}

		@Override
		public int getCount() {
			return jReviews.length();
		}

		@Override
		public Object getItem(int position) {
			// Returns null when the entry is not a JSON object, because the exception is caught
			// here.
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			try {
				// A recycled row already carries its ViewHolder, so its child views are not looked
				// up again.
				if (convertView != null) {
					holder = (ViewHolder) convertView.getTag();
				} else {
					convertView = mInflater.inflate(R.layout.place_details_content, null);
					holder = new ViewHolder();

					holder.tvReview = (TextView) convertView.findViewById(R.id.tv_comments);
					holder.tvAuthor = (TextView) convertView.findViewById(R.id.tv_author);
					holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
					holder.ratingBar = (RatingBar) convertView.findViewById(R.id.rating_bar);
					convertView.setTag(holder);
				}
				JSONObject jReview = jReviews.getJSONObject(position);
				holder.tvReview.setText(jReview.optString("text"));
				holder.tvAuthor.setText(jReview.optString("author_name"));
				// The review time is in seconds and Date needs milliseconds; for example
				// 1,500,000,000 becomes 1,500,000,000,000. A missing time throws, so the date and
				// rating keep whatever values the row had before.
				holder.tvDate.setText(SDF.format(new Date(jReview.getLong("time") * 1000L)));
				holder.ratingBar.setRating((float) jReview.optDouble("rating"));
				// Review, author and date text use 70%, 80% and 60% of the scaled base size.
				holder.tvReview.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * 0.7f);
				holder.tvAuthor.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * 0.8f);
				holder.tvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * 0.6f);
				Utils.initListItemBackground(convertView, position, jReviews.length(), true);
				convertView.setClickable(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

		/**
		 * Caches the row's child views on the row through its tag, so they can be reused when the
		 * row is recycled.
		 */
		class ViewHolder {
			TextView tvReview;
			TextView tvAuthor, tvDate;
			RatingBar ratingBar;
		}
	}
}
