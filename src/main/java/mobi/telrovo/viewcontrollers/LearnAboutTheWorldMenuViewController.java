/*
 * Lists six continents and a final "all" entry, each with an image, in a scrollable menu. The
 * click result depends on an integer dispatch type in the received Bundle. Type 0 writes the
 * continent index and label into that Bundle and opens the language quiz. Type 1 asks for location
 * once per stored preferences, copies the Bundle, and opens the world view. Text sizing and the
 * font-preference refresh work as in the quiz menu.
 */
package mobi.telrovo.viewcontrollers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Bundle;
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
import com.android.utils.StringUtils;
import com.custom.tab.AbstractTabRootManager;
import com.custom.tab.AbstractViewController;

import java.util.Vector;

import mobi.telrovo.fiftylanguages.R;

public class LearnAboutTheWorldMenuViewController extends AbstractViewController {
	private Vector<ListItem> items = new Vector<ListItem>();
	private View rootView;
	private ListView listView;
	private TextView titleTextView;
	private float textSize3;
	private float textSize5;
	private float size;
	private Bundle args;
	private EfficientAdapter adapter;

	public LearnAboutTheWorldMenuViewController(AbstractTabRootManager aTabRootManager, Bundle args) {
		super(aTabRootManager, R.layout.rd_learn_about_the_world_menu);
		try {
			textSize3 = getActivity().getTextSize3();
			textSize5 = getActivity().getTextSize5();
			float fontFactor = getActivity().getOtherTextFontSizeFactor();
			size = fontFactor * textSize5;
			this.args = args;
			rootView = getView();
			listView = (ListView) rootView.findViewById(R.id.list_view);
			titleTextView = (TextView) rootView.findViewById(R.id.title_text_view);
			titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontFactor * textSize3);
			items.add(new ListItem(R.drawable.continent_africa, StringUtils.getStringAfrica()));
			items.add(new ListItem(R.drawable.continent_asia, StringUtils.getStringAsia()));
			items.add(new ListItem(R.drawable.continent_australia, StringUtils.getStringAustralia()));
			items.add(new ListItem(R.drawable.continent_europe, StringUtils.getStringEurope()));
			items.add(new ListItem(R.drawable.continent_north_america, StringUtils.getStringNorthAmerica()));
			items.add(new ListItem(R.drawable.continent_south_america, StringUtils.getStringSouthAmerica()));
			// The "all" entry is last, so it is passed on as continent index 6.
			items.add(new ListItem(R.drawable.continent_all, getString(R.string.all)));
			listView.setAdapter(adapter = new EfficientAdapter(getActivity()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			adapter = new EfficientAdapter(getActivity());
			listView.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public class ListItem {
		int imageId;
		String lable;

		public ListItem(int imageId, String lable) {
			this.imageId = imageId;
			this.lable = lable;
		}
	}

	public class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context context;

		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			this.context = context;
		}

		public int getCount() {
			if (items != null)
				return items.size();
			return 0;
		}

		public Object getItem(int position) {
			if (items != null)
				return items.elementAt(position).lable;
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				// Uses its own row layout, but it must still contain list_image, list_label and
				// clickable_view.
				convertView = mInflater.inflate(R.layout.rd_learn_about_the_world_menu_list_content, null);
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView.findViewById(R.id.list_image);
				holder.listLable = (TextView) convertView.findViewById(R.id.list_label);
				holder.clickableView = convertView.findViewById(R.id.clickable_view);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The bitmap is decoded again on every bind, including for recycled rows.
			holder.imageView.setImageBitmap(BitmapFactory
					.decodeResource(context.getResources(), items.elementAt(position).imageId));
			holder.listLable.setText(items.elementAt(position).lable);
			// The listener captures this bind's position and is set again on each bind, because a
			// recycled row may now show another continent.
			OnClickListener listen = new OnClickListener() {
				@Override
				public void onClick(View v) {
					onListItemClick(position);
				}
			};
			holder.clickableView.setOnClickListener(listen);
			holder.listLable.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			return convertView;
		}

		public class ViewHolder {
			ImageView imageView;
			TextView listLable;
			View clickableView;
		}
	}

	/**
	 * The position is the list position, which equals the order the items were added in the
	 * constructor.
	 */
	public void onListItemClick(int pos) {
		// 0: continue to the language quiz, 1: open the world view for the continent
		int dispatchType = args.getInt("CONTINENT_DISPATCH_TYPE", 0);
		// Dispatch values other than 0 and 1 do nothing.
		if (dispatchType == 0) {
			// Writes straight into the received Bundle, which is the same object the quiz menu
			// filled.
			args.putInt(Constants.KEY_CONTINENT_INDEX, pos);
			args.putString(Constants.KEY_CONTINENT_NAME, items.get(pos).lable);
			pushViewController(new LanguageQuizViewController(getTabRootManager(), args));
		} else if (dispatchType == 1) {
			SharedPreferences sharedPreference = getSharedPreferences();
			// The stored flag limits the location request to the first time this path is taken.
			if (!sharedPreference.getBoolean("fix57_location_asked", false)) {
				// The flag is set before the request, so it stays set even if the request is
				// declined. apply writes it asynchronously.
				sharedPreference.edit().putBoolean("fix57_location_asked", true).apply();
				getActivity().isPermissionRequiredAndRequestLocation();
			}
			// The local copy shadows the field, so the continent keys stay out of this
			// controller's Bundle and a later click starts from clean arguments.
			Bundle args = new Bundle(this.args);
			args.putInt(Constants.KEY_CONTINENT_INDEX, pos);
			args.putString(Constants.KEY_CONTINENT_NAME, items.get(pos).lable);
			pushViewController(new LearnAboutTheWorldViewController(getTabRootManager(), args));
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreference, String key) {
		try {
			// Other keys are ignored.
			if (Constants.KEY_FONT_FACTOR_OTHETRS.equals(key)) {
				float fontFactor = getActivity().getOtherTextFontSizeFactor();
				titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontFactor * textSize3);
				size = fontFactor * textSize5;
				// Rebinds the visible rows so getView applies the new label size.
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
