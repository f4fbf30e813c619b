/*
 * Shows a fixed list of seven continent regions, each with an image. Tapping a row opens
 * EmergencyNumbersCountriesViewController with that row's index and label. A separate button opens
 * the emergency telephone number URL in a browser. Changes to the other-text font factor
 * preference rescale the title and the row labels.
 */
package mobi.telrovo.viewcontrollers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.utils.Constants;
import com.android.utils.StringUtils;
import com.custom.tab.AbstractTabRootManager;
import com.custom.tab.AbstractViewController;

import java.util.Vector;

import mobi.telrovo.fiftylanguages.R;

public class EmergencyNumbersContinentsViewController extends
		AbstractViewController {
	
	private TextView titleTextView;
	private ListView listView;
	/**
	 * The order of the adds defines the index passed to the countries controller. For example,
	 * Africa is 0 and Europe is 4.
	 */
	private Vector<ListItem> items = new Vector<ListItem>();
	private float size, textSize3, textSize5;
	private EfficientAdapter adap;
	private View v;
	
	public class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		public class ViewHolder {
			View clickableView;
			ImageView imageView;
			TextView listLable;
		}

		private Context context;
		
		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			this.context = context;
		}

		public int getCount() {
			if(items != null)
				return items.size();
			else
				return 0;
		}

		public Object getItem(int position) {
			if(items != null)
				return items.get(position).lable;
			else
				return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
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
			// The image is decoded from its resource on every bind, with no caching.
			holder.imageView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), items.get(position).imageId));
			holder.listLable.setText(items.get(position).lable);
			View.OnClickListener clickListener = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onListItemClick(position);
				}
			};
			holder.clickableView.setOnClickListener(clickListener);
			// Applying size on every bind lets a font-factor change reach existing rows through
			// notifyDataSetChanged.
			holder.listLable.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			convertView.setOnClickListener(null);//to disable default parent click
			return convertView;
		}
	}
	
	public class ListItem {
		String lable;
		int imageId;
		
		public ListItem(int imageId, String lable) {
			this.imageId = imageId;
			this.lable = lable;
		}
	}

	public EmergencyNumbersContinentsViewController(
			AbstractTabRootManager tabRootManager) {
		super(tabRootManager, R.layout.rd_emergency_numbers_continents);
		try {
			this.textSize3 = getActivity().getTextSize3();
			this.textSize5 = getActivity().getTextSize5();
			float otherTextFontSizeFactor = getActivity().getOtherTextFontSizeFactor();
			this.size = textSize5 * otherTextFontSizeFactor;
			this.v = getView();
			View button = v.findViewById(R.id.button_wikipedia);
			View.OnClickListener clickListener = new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					try {
						// "android.intent.action.VIEW" is the standard view action. If no app can
						// handle the URL, the exception is caught and printed.
						Intent browserIntent = new Intent("android.intent.action.VIEW" , Uri.parse(Constants.EMERGENCY_TELEPHONE_NUMBER_URL));  
						getActivity().startActivity(browserIntent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			button.setOnClickListener(clickListener);
			this.listView = (ListView) v.findViewById(R.id.list_view);
			this.titleTextView = (TextView) v.findViewById(R.id.title_text_view);
			this.titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, otherTextFontSizeFactor * textSize3);
			
			items.add(new ListItem(R.drawable.continent_africa, StringUtils.getStringAfrica()));
			items.add(new ListItem(R.drawable.continent_asia, StringUtils.getStringAsia()));
			items.add(new ListItem(R.drawable.continent_australia, StringUtils.getStringAustralia()));
			// This entry has no continent-specific image or StringUtils text, so it uses the
			// generic continent_all drawable and a string resource.
			items.add(new ListItem(R.drawable.continent_all, getString(R.string.central_america_and_the_caribbean)));
			items.add(new ListItem(R.drawable.continent_europe, StringUtils.getStringEurope()));
			items.add(new ListItem(R.drawable.continent_north_america, StringUtils.getStringNorthAmerica()));
			items.add(new ListItem(R.drawable.continent_south_america, StringUtils.getStringSouthAmerica()));
			
			adap = new EfficientAdapter(getActivity());
			listView.setAdapter(adap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onListItemClick(int position) {
		// position indexes items, so it matches the order in which the constructor added the
		// entries.
		EmergencyNumbersCountriesViewController viewController = new EmergencyNumbersCountriesViewController(getTabRootManager(), position, items.get(position).lable);
		pushViewController(viewController);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			// A new adapter is set so the list rebuilds its rows after a configuration change.
			adap = new EfficientAdapter(getActivity());
			listView.setAdapter(adap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		try {
			// Only the other-text font factor key is handled. size is updated before
			// notifyDataSetChanged so rebound rows pick up the new size.
			if(Constants.KEY_FONT_FACTOR_OTHETRS.equals(key)){
				float otherTextFontSizeFactor = getActivity().getOtherTextFontSizeFactor();
				titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * otherTextFontSizeFactor);
				this.size = textSize5 * otherTextFontSizeFactor;
				adap.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
