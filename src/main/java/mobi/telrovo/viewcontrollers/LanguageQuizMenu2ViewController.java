/*
 * Builds the second quiz menu from the option picked in the first menu, whose index arrives in the
 * Bundle. It removes that option from the four image-and-label entries and titles the screen with
 * the matching "find" text. It then binds the rest to the list through the inner adapter. A click
 * writes both menu choices into the same Bundle and pushes the continent menu. Label and title
 * sizes are the activity's base text sizes times a font factor, recomputed when that preference
 * changes.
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
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.utils.Constants;
import com.android.utils.StringUtils;
import com.custom.tab.AbstractTabRootManager;
import com.custom.tab.AbstractViewController;

import java.util.Vector;

import mobi.telrovo.fiftylanguages.R;

public class LanguageQuizMenu2ViewController extends AbstractViewController {
	private Vector<ListItem> items = new Vector<ListItem>();
	private int selectedIndexMenu1;
	private View rootView;
	private ListView listView;
	private TextView titleTextView;
	private float textSize3;
	private float textSize5;
	/**
	 * Label text size in pixels for every row; getView applies it on each bind.
	 */
	private float size;
	private EfficientAdapter adapter;
	private Bundle args;

	public LanguageQuizMenu2ViewController(AbstractTabRootManager aTabRootManager, Bundle args) {
		super(aTabRootManager, R.layout.rd_lan_quiz_menu2);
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
			items.add(new ListItem(R.drawable.show_flag, StringUtils.getStringShowFlag()));
			items.add(new ListItem(R.drawable.show_country, StringUtils.getStringShowCountry()));
			items.add(new ListItem(R.drawable.show_capital, StringUtils.getStringShowCapital()));
			items.add(new ListItem(R.drawable.show_language, StringUtils.getStringShowLanguage()));
			// Must be 0 to 3, because it indexes the four-entry list below. Any other value,
			// including the -1 default, makes remove throw, the catch swallows it, and the list
			// gets no adapter.
			selectedIndexMenu1 = this.args.getInt(Constants.KEY_LAN_QUIZ_MENU1_SELECTED_INDEX, -1);
			// Removes by position, not by object. Index 1, for example, leaves flag, capital and
			// language.
			items.remove(selectedIndexMenu1);
			switch (selectedIndexMenu1) {
			case 0:
				titleTextView.setText(StringUtils.getStringFindFlag());
				break;
			case 1:
				titleTextView.setText(StringUtils.getStringFindCountry());
				break;
			case 2:
				titleTextView.setText(StringUtils.getStringFindCapital());
				break;
			case 3:
				titleTextView.setText(StringUtils.getStringFindLanguage());
				// Only this case adds a fifth option, so the list reads flag, country, capital,
				// text. Position 3 then maps to menu 2 index 4 in onListItemClick.
				items.add(new ListItem(R.drawable.show_language, StringUtils.getStringShowText()));
				break;
			}
			listView.setAdapter(adapter = new EfficientAdapter(getActivity()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			// A fresh adapter set on the list drops recycled rows, so every row is inflated again
			// for the new configuration.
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

	public class EfficientAdapter extends BaseAdapter implements Filterable {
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
			// Row ids are not used; every row reports 0.
			return 0;
		}

		/**
		 * Recycled rows keep their ViewHolder in the view tag, so findViewById runs only when a
		 * row is first inflated.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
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
			// The bitmap is decoded from resources again on every bind.
			holder.imageView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), items.elementAt(position).imageId));
			holder.listLable.setText(items.elementAt(position).lable);
			// The listener captures this bind's position and is replaced on every bind, because a
			// recycled row may now show a different entry.
			OnClickListener listen = new OnClickListener() {
				@Override
				public void onClick(View v) {
					onListItemClick(position);
				}
			};
			holder.clickableView.setOnClickListener(listen);

			holder.listLable.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			// Removes any listener from the row itself; clicks go through clickableView only.
			convertView.setOnClickListener(null);
			return convertView;
		}

		public class ViewHolder {
			ImageView imageView;
			TextView listLable;
			View clickableView;
		}

		@Override
		public Filter getFilter() {
			return null;
		}
	}

	public void onListItemClick(int pos) {
		// Dispatch type 0 tells the continent menu to continue to the language quiz.
		args.putInt("CONTINENT_DISPATCH_TYPE", 0);
		// For example, with menu 1 index 1, the list shows flag, capital, language, so positions
		// 0, 1, 2 are stored as 0, 2, 3.
		args.putInt(Constants.KEY_LAN_QUIZ_MENU1_SELECTED_INDEX, selectedIndexMenu1);
		// This list lacks the entry chosen in menu 1, so positions from there on shift by one
		if (pos < selectedIndexMenu1)
			args.putInt(Constants.KEY_LAN_QUIZ_MENU2_SELECTED_INDEX, pos);
		else
			args.putInt(Constants.KEY_LAN_QUIZ_MENU2_SELECTED_INDEX, pos + 1);
		// The same Bundle object, now holding both indices, goes to the next screen.
		pushViewController(new LearnAboutTheWorldMenuViewController(getTabRootManager(), args));
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreference, String key) {
		try {
			// Only the font-factor key matters here; other preference changes are ignored.
			if (Constants.KEY_FONT_FACTOR_OTHETRS.equals(key)) {
				float fontFactor = getActivity().getOtherTextFontSizeFactor();
				titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontFactor * textSize3);
				size = fontFactor * textSize5;
				// Rebinding the rows makes getView apply the new size.
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
