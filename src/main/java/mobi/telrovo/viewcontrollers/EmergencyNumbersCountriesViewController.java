/*
 * Shows the countries of one continent as a tappable list and opens a detail screen for the chosen
 * country. The constructor reads the EmergencyNumbers.json asset as a JSON array and keeps only
 * the element at the given continent index. It then sizes the title and rows from the activity's
 * text sizes times the font factor and installs an adapter that shows each country's flag and
 * name. Tapping a row's clickable area builds an EmergencyNumbersViewController from that
 * country's JSON object and pushes it onto the tab stack. A font-factor preference change rescales
 * the title and rows in place, and a configuration change rebuilds the adapter.
 */
package mobi.telrovo.viewcontrollers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.utils.Constants;
import com.android.utils.Utils;
import com.custom.tab.AbstractTabRootManager;
import com.custom.tab.AbstractViewController;

import mobi.telrovo.fiftylanguages.R;

import org.json.JSONArray;

public class EmergencyNumbersCountriesViewController extends AbstractViewController {

	private ListView listView;
	private View view;
	/**
	 * textSize3 and textSize5 are the activity's base pixel sizes; size is textSize5 times the
	 * font factor and is read by the adapter on every bind.
	 */
	private float textSize3, textSize5, size;
	private EfficientAdapter efficientAdapter;
	private TextView titleTextView;
	private JSONArray targetContinent;

	public EmergencyNumbersCountriesViewController(AbstractTabRootManager tabRootManager, int continent, String continentName) {
		super(tabRootManager, R.layout.rd_emergency_numbers_countries);

		// Any failure here, such as a missing asset, bad JSON or an out-of-range continent index,
		// is only printed, and every field assigned after the failing step stays null.
		try {
			// continent is a zero-based index into the top-level array, and each element is an
			// array of country objects with keys like "country" and "flag_id".
			targetContinent = new JSONArray(new String(Utils.getAssetsFileData(getActivity(), "json/EmergencyNumbers.json")))
					.getJSONArray(continent);
			textSize3 = getActivity().getTextSize3();
			textSize5 = getActivity().getTextSize5();
			float fontFactor = getActivity().getOtherTextFontSizeFactor();
			// For example, textSize5 of 30 px with a factor of 1.2 gives 36 px row labels.
			size = textSize5 * fontFactor;
			view = getView();
			view.findViewById(R.id.button_wikipedia).setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.EMERGENCY_TELEPHONE_NUMBER_URL));
						getActivity().startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			listView = (ListView) view.findViewById(R.id.list_view);
			titleTextView = (TextView) view.findViewById(R.id.title_text_view);
			titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontFactor * textSize3);
			titleTextView.setText(continentName);
			efficientAdapter = new EfficientAdapter(getActivity());
			listView.setAdapter(efficientAdapter);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Reads the enclosing controller's targetContinent and size on each call, so
	 * notifyDataSetChanged is enough to apply a new size.
	 */
	public class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context context;

		public EfficientAdapter(Context c) {
			mInflater = LayoutInflater.from(c);
			context = c;
		}

		public int getCount() {
			return targetContinent.length();
		}

		public Object getItem(int position) {
			try {
				return targetContinent.get(position);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			try {
				ViewHolder holder;
				// Recycled rows keep their child views in a ViewHolder stored as the tag, so
				// findViewById runs only when a row is first inflated.
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.rd_listview_content, null);
					holder = new ViewHolder();
					holder.imageView = (ImageView) convertView.findViewById(R.id.list_image);
					holder.listLable = (TextView) convertView.findViewById(R.id.list_label);
					holder.clickableView = convertView.findViewById(R.id.clickable_view);
					convertView.setTag(holder);

				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				// A flag_id of "12" looks up the raw resource "f12"; if it is absent,
				// getIdentifier returns 0, decoding fails and returns null, and the image is
				// cleared.
				holder.imageView.setImageBitmap(getBitmapFromResourceID(getResourceID(targetContinent.getJSONObject(position).getString("flag_id"))));
				holder.listLable.setText(targetContinent.getJSONObject(position).getString("country"));

				// A new listener is made on every bind so it captures the current position, and a
				// recycled row opens the country it now shows, not the one it showed before.
				OnClickListener onClickListener = new OnClickListener() {
					public void onClick(View v) {
						onListItemClick(position);
					}
				};
				holder.clickableView.setOnClickListener(onClickListener);

				holder.listLable.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
				// Clears any listener on the row itself, so only clickableView reacts to taps.
				convertView.setOnClickListener(null);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			return convertView;
		}

		public class ViewHolder {
			ImageView imageView;
			TextView listLable;
			View clickableView;
		}
	}

	private Bitmap getBitmapFromResourceID(int resourceID) {
		Bitmap imageResource = null;
		try {
			imageResource = BitmapFactory.decodeResource(getActivity().getResources(), resourceID);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return imageResource;
	}

	// Flag images are raw resources named "f" followed by the flag id.
	private int getResourceID(String imageName) {
		// The Java package of the activity's class is passed as the resource package for the
		// lookup.
		return getActivity().getResources().getIdentifier("f" + imageName, "raw", getActivity().getClass().getPackage().getName());
	}

	public void onConfigurationChanged(Configuration newConfig) {
		try {
			// Setting a fresh adapter over the same data makes the list rebind all its rows.
			efficientAdapter = new EfficientAdapter(getActivity());
			listView.setAdapter(efficientAdapter);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	public void onListItemClick(int position) {
		try {
			// The chosen country's JSON object is passed as is, and the detail screen reads its
			// keys directly.
			EmergencyNumbersViewController continentCountriesViewController = new EmergencyNumbersViewController(getTabRootManager(),
					targetContinent.getJSONObject(position));
			pushViewController(continentCountriesViewController);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		try {
			// Only the font-factor key is handled; the title is resized at once and the rows pick
			// up the new size when the list rebinds.
			if (Constants.KEY_FONT_FACTOR_OTHETRS.equals(key)) {
				float fontFactor = getActivity().getOtherTextFontSizeFactor();
				titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontFactor * textSize3);
				size = textSize5 * fontFactor;
				efficientAdapter.notifyDataSetChanged();
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
