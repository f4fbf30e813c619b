/*
 * Shows the opposites menu with noun, verb and adjective entries. A tap either shows a purchase
 * dialog or opens the opposites screen for the chosen word type. Labels are drawn black or grey
 * depending on licence, activation and FREE_INDEXES, and the cached isLicensed flag is refreshed
 * when the purchase-time preference changes. The static purchasePopupShownThisStart flag is shared
 * by every instance, so once the dialog has been shown from this class it is not shown again while
 * the class stays loaded.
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
import com.android.utils.Utils;
import com.custom.tab.AbstractTabRootManager;
import com.custom.tab.AbstractViewController;

import java.util.Vector;

import mobi.telrovo.fiftylanguages.R;

public class OppositesMenuViewController extends AbstractViewController {

	/**
	 * Indexed by list position, so it needs an entry for each item added in the constructor:
	 * positions 0 and 1 are free and position 2 is not.
	 */
	private static final boolean[] FREE_INDEXES = {true, true, false};
	private static boolean purchasePopupShownThisStart = false;
	
	private ListView listView;

	private EfficientAdapter adap;
	private Vector<ListItem> items = new Vector<ListItem>();

	private View rootView;

	private TextView titleTextView;
	
	private float textSize3;
	private float textSize5;
	private float size;

	private String learningLangugaeCode;
	private String learningLangugaeName;
	
	private Bundle args;
	
	private boolean isLicensed;
	private boolean isActivated;
	
	public OppositesMenuViewController(AbstractTabRootManager tabRootManager, Bundle args) {
		super(tabRootManager, R.layout.rd_opposites_menu);
		try {
			textSize3 = getActivity().getTextSize3();
			textSize5 = getActivity().getTextSize5();
			size = textSize5 * getActivity().getOtherTextFontSizeFactor();
			
			learningLangugaeCode = Utils.getLearingLanguageCode();
			learningLangugaeName = Utils.getLearingLanguageName();
			
			isLicensed = getActivity().isLicensed();
			isActivated = true;
			
			this.args = args;

			
			rootView = getView();
			listView = (ListView) rootView.findViewById(R.id.list_view);
			titleTextView = (TextView) rootView.findViewById(R.id.title_text_view);
			titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * getActivity().getNativeLangFontSizeFactor());

			items.add(new ListItem(R.drawable.opposite_noun, getString(R.string.nouns)));
			items.add(new ListItem(R.drawable.opposite_verb, getString(R.string.verbs)));
			items.add(new ListItem(R.drawable.opposite_adjective, getString(R.string.adjectives)));
			adap = new EfficientAdapter(getActivity());
			listView.setAdapter(adap);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			// A new adapter makes every row inflate again after the configuration change.
			adap  = new EfficientAdapter(getActivity());
			listView.setAdapter(adap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		try {
			if (Constants.KEY_FONT_FACTOR_OTHETRS.equals(key)){
				float newSize = getActivity().getOtherTextFontSizeFactor();
				size = textSize5 * newSize;
				titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * newSize);
				adap.notifyDataSetChanged();
			}
			else if ("IN_APP_PURCHASED_ITEM_CHANGED_TIME".equals(key)){
				boolean nowLicensed = getActivity().isLicensed();
				if (nowLicensed != isLicensed) {
					isLicensed = nowLicensed;
					if (isLicensed) {
						adap.notifyDataSetChanged();
					}
				}
			}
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
			else
				return 0;
		}

		public Object getItem(int position) {

			if (items != null)
				return items.get(position).lable;
			else
				return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {

			final ViewHolder holder;
			// Rows are inflated once and then recycled through the ViewHolder kept in the tag.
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

			holder.imageView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), items.get(position).imageId));

			// The colour is set on every bind because a recycled row would otherwise keep the
			// colour of its previous position.
			if (isLicensed || isActivated || FREE_INDEXES[position]) {
				holder.listLable.setTextColor(0xff000000);							
			}
			else {
				holder.listLable.setTextColor(0xff999999);				
			}
			holder.listLable.setText(items.get(position).lable);
			
			// The listener is rebound on each bind, so a recycled row reports its current
			// position.
			OnClickListener clickListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					onListItemClick(position);
				}
			};
			
			holder.clickableView.setOnClickListener(clickListener);

			holder.listLable.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

			return convertView;
		}

		public class ViewHolder {
			ImageView imageView;
			TextView listLable;
			View clickableView;
		}
	}

	public void onListItemClick(int position) {
		
		// The dialog appears only when the app is unlicensed and online, the dialog has not been
		// shown yet, and getStartCount() plus updateCounter() is even. For example, 3 + 1 = 4
		// shows it, while 3 + 2 = 5 opens the entry instead. Because && short-circuits,
		// updateCounter() is called only after the first three tests pass.
		if (!getActivity().isLicensed() && Utils.isDeviceOnline(getActivity())
				&& (!purchasePopupShownThisStart) &&
				((getActivity().getStartCount() + getActivity().updateCounter()) % 2) == 0) {
			purchasePopupShownThisStart = true;
			getActivity().showPurchaseDialog(this, true);
		} else {
			// Word type is 1-based: position 0 gives 1 (nouns), 1 gives 2 (verbs) and 2 gives 3
			// (adjectives). The value is written into the shared args Bundle itself before it is
			// passed on.
			args.putInt(Constants.KEY_WORD_TYPE, position+1);
			pushViewController(new OppositesViewController(getTabRootManager(), args));
		}
	}
}
