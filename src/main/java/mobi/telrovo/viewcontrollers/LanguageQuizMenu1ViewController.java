/*
 * Shows four fixed quiz choices (flag, country, capital, language) as icon-and-label rows drawn by
 * an inner adapter from the shared items vector. Tapping a row stores its index in the caller's
 * argument bundle and pushes LanguageQuizMenu2ViewController with that same bundle. Title and
 * label sizes are the activity's pixel sizes scaled by the font factor, and they are recomputed
 * when that preference changes.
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

public class LanguageQuizMenu1ViewController extends AbstractViewController  {

	private TextView titleTextView;
	private ListView listView;
	private EfficientAdapter adap;
	private Vector<ListItem> items = new Vector<ListItem>();
	private float textSize3;
	private float textSize5;
	private float size;
	/**
	 * The caller's bundle, changed in place and forwarded to the next controller.
	 */
	private Bundle args;
	private View v;


	public LanguageQuizMenu1ViewController(AbstractTabRootManager tabRootManager, Bundle args) {
		super(tabRootManager, R.layout.rd_lan_quiz_menu1);
		try {

			textSize3 = getActivity().getTextSize3();
			textSize5= getActivity().getTextSize5();
			float factor= getActivity().getOtherTextFontSizeFactor();
			// Label size in pixels, e.g. 20 px times a factor of 1.2 gives 24 px.
			size=textSize5*factor;
			this.args=args;
			v = getView();
			listView= (ListView) v.findViewById(R.id.list_view);
			titleTextView= (TextView) v.findViewById(R.id.title_text_view);

			titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3*factor );

			//load items

			items.add(new ListItem(R.drawable.find_flag, StringUtils.getStringFindFlag()));
			items.add(new ListItem(R.drawable.find_country, StringUtils.getStringFindCountry()));
			items.add(new ListItem(R.drawable.find_capital, StringUtils.getStringFindCapital()));
			items.add(new ListItem(R.drawable.find_language, StringUtils.getStringFindLanguage()));


			adap = new EfficientAdapter(getActivity());
			listView.setAdapter(adap);

		}

		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public class ListItem{
		int imageId;
		String lable;

		public ListItem(int imageId, String lable) {
			super();
			this.imageId = imageId;
			this.lable = lable;
		}
	}



	public class EfficientAdapter extends BaseAdapter implements Filterable{

		private Context context;
		private LayoutInflater mInflater;

		public EfficientAdapter(Context context){
			mInflater = LayoutInflater.from(context);
			this.context=context;
		}

		public int getCount() {
			if(items != null){
				return items.size();
			}
			return 0;
		}

		/**
		 * Rebinds each row on every call; the icon is decoded into a Bitmap from its resource id
		 * each time.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {

			// A ViewHolder keeps references to children views to avoid unneccessary calls
			// to findViewById() on each row.
			ViewHolder holder;

			// When convertView is not null, we can reuse it directly, there is no need
			// to re-inflate it. We only inflate a new View when the convertView supplied
			// by ListView is null.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.rd_listview_content, null);

				// Creates a ViewHolder and store references to the two children views
				// we want to bind data to.
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView.findViewById(R.id.list_image);
				holder.listLable= (TextView) convertView.findViewById(R.id.list_label);
				holder.clickableView = convertView.findViewById(R.id.clickable_view);
				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the TextViews.
				holder = (ViewHolder) convertView.getTag();
			}

			// Bind the data efficiently with the holder.
			holder.imageView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), items.get(position).imageId));
			holder.listLable.setText(items.get(position).lable);

			View.OnClickListener listener= new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Passes the row position, the index into items.
					onListItemClick (position);
				}
			};

			holder.clickableView.setOnClickListener(listener);
			holder.listLable.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

			// Clears any listener on the row root, so only the clickable child view responds.
			convertView.setOnClickListener(null);

			return convertView;
		}


		public class ViewHolder {
			ImageView imageView;
			TextView listLable;
			View clickableView;
		}


		public Object getItem(int index) {
			if(items != null){
				return items.get(index).lable;
			}
			return null;
		}

		public long getItemId(int index) {
			return 0;
		}

		/**
		 * Returns null, so no filter is available to callers.
		 */
		public Filter getFilter() {
			return null;
		}
	}


	/**
	 * Replaces the adapter so rows are inflated again under the new configuration; items are
	 * unchanged.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {


			adap = new EfficientAdapter(getActivity());
			listView.setAdapter(adap);
		}

		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the index into the shared bundle, so the pushed controller receives it; a later tap
	 * overwrites the previous value.
	 */
	public void onListItemClick(int position) {
		args.putInt(Constants.KEY_LAN_QUIZ_MENU1_SELECTED_INDEX, position);
		pushViewController(new LanguageQuizMenu2ViewController(getTabRootManager(), args));
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs,
			String key) {

		try {

			// Only the font factor key is handled; the title and label sizes are recomputed and
			// visible rows redrawn.
			if(Constants.KEY_FONT_FACTOR_OTHETRS.equals(key)){

				float factor= getActivity().getOtherTextFontSizeFactor();
				titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3*factor);

				size=textSize5*factor;
				adap.notifyDataSetChanged();
			}

		}

		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
