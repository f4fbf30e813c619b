/*
 * Shows the numbers quiz menu: learn numbers, reading comprehension, and listening comprehension
 * when sentence audio is available. Each entry opens a controller that receives the Bundle given
 * to this one. The constructor fills items and attaches the adapter, which reads items and the
 * size field on every bind. When the other-text font factor preference changes, size and the title
 * are updated and the rows are refreshed.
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
import com.android.utils.Utils;
import com.custom.tab.AbstractTabRootManager;
import com.custom.tab.AbstractViewController;

import java.util.Vector;

import mobi.telrovo.fiftylanguages.R;

public class NumberQuizMenuViewController extends AbstractViewController {

	private ListView listView;

	private EfficientAdapter adap;
	private Vector<ListItem> items = new Vector<ListItem>();

	private View rootView;

	private TextView titleTextView;
	
	/**
	 * The same Bundle object is handed to whichever controller a tap opens.
	 */
	private Bundle args;
	
	private float textSize3;
	private float textSize5;
	private float size;

	public NumberQuizMenuViewController(AbstractTabRootManager tabRootManager, Bundle args) {
		super(tabRootManager, R.layout.rd_number_quiz_menu);
		try {
			
			textSize3 = getActivity().getTextSize3();
			textSize5 = getActivity().getTextSize5();
			float factor = getActivity().getOtherTextFontSizeFactor();
			size = textSize5 * factor;
			
			this.args = args;

			
			rootView = getView();
			listView = (ListView) rootView.findViewById(R.id.listview);
			titleTextView = (TextView) rootView.findViewById(R.id.title_text_view);
			titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * factor);

			// The adapter is created before the items are added but attached only after they are
			// all in place.
			adap = new EfficientAdapter(getActivity());
			
			String unicodeCoded = StringUtils.getStringLearnNumbers();
			
			items.add(new ListItem(R.drawable.vocab_wordlist, unicodeCoded));
			
			unicodeCoded = StringUtils.getStringReadingComprehension();				
			
			items.add(new ListItem(R.drawable.vocab_reading_com, unicodeCoded));

			// only if sentence ready
			if (Utils.isSentenceAudioAvailable()){
				// If the audio check fails, the menu has two rows, so position 2 never reaches
				// onListItemClick.
				unicodeCoded = StringUtils.getStringListeningComprehension();				
			
				items.add(new ListItem(R.drawable.vocab_listening_com, unicodeCoded));								
			}			
			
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
				titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * newSize);
				size = textSize5 * newSize;
				adap.notifyDataSetChanged();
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

			if (items != null){
				return items.get(position).lable;
			}
			else{
				return null;
			}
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

			final ListItem item = items.get(position); 
			holder.imageView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), item.imageId));

			holder.listLable.setText(item.lable);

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
			
			// Only clickable_view reacts to taps; the row itself has no listener.
			convertView.setOnClickListener(null);
			return convertView;
		}

		public class ViewHolder {
			ImageView imageView;
			TextView listLable;
			View clickableView;
		}
	}

	/**
	 * Dispatches by position, which matches the order the constructor adds items: 0 opens learn
	 * numbers, 1 opens reading, 2 opens listening. Any other position does nothing.
	 */
	public void onListItemClick(final int position) {
		
		switch (position){
		case 0:
			pushViewController(new LearnNumberViewController(getTabRootManager(), args));
			
			break;
		case 1:
			pushViewController(new ReadingComprehensionViewController(getTabRootManager(), args));

			break;
		case 2:
			pushViewController(new ListeningComprehensionViewController(getTabRootManager(), args));
			break;
		}
	}	
}
