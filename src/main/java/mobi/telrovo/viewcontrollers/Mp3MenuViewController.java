/*
 * Builds the MP3 menu: a list with an optional download entry and a fixed listen entry, each
 * opening another controller when tapped. The constructor calls shouldShowDownloadMenu, which
 * looks for the expected lesson MP3 files on local storage, then fills items and attaches the
 * inner adapter. The adapter reads items and the shared size field on every bind, so a font
 * preference change only has to update size and notify the adapter. Taps go from each row's
 * clickable view to onListItemClick, which picks the next controller by the row's icon.
 */
package mobi.telrovo.viewcontrollers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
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
import com.android.utils.FileUtils;
import com.android.utils.Utils;
import com.custom.tab.AbstractTabRootManager;
import com.custom.tab.AbstractViewController;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import mobi.telrovo.fiftylanguages.R;

public class Mp3MenuViewController extends AbstractViewController {

	private ListView listView;

	private EfficientAdapter adap;
	private Vector<ListItem> items = new Vector<ListItem>();

	private View rootView;

	private TextView titleTextView;
	
	private float textSize3;
	private float textSize5;
	/**
	 * Pixel size for row labels: textSize5 times the other-text font factor, read by getView on
	 * every bind.
	 */
	private float size;

	public Mp3MenuViewController(AbstractTabRootManager tabRootManager) {
		super(tabRootManager, R.layout.rd_mp3_menu);
		try {
			textSize3 = getActivity().getTextSize3();
			textSize5 = getActivity().getTextSize5();
			size = textSize5 * getActivity().getOtherTextFontSizeFactor();

			
			rootView = getView();
			listView = (ListView) rootView.findViewById(R.id.list_view);
			titleTextView = (TextView) rootView.findViewById(R.id.title_text_view);
			titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * getActivity().getOtherTextFontSizeFactor());

			// When the download entry is present it comes first, so positions differ between the
			// one-row and two-row menus.
			if (shouldShowDownloadMenu()) {
				items.add(new ListItem(R.drawable.icon_download, getString(R.string.download)));
			}
			items.add(new ListItem(R.drawable.icon_hearing, getString(R.string.listen)));
			adap = new EfficientAdapter(getActivity());
			listView.setAdapter(adap);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only when lesson info exists, its third field contains "-all.zip" after at
	 * least one character, and at least one of the numbered files 001 to 100 is missing. Any
	 * exception is printed, and the method then returns ret as it stands, which is false unless a
	 * missing file was already found.
	 */
	private boolean shouldShowDownloadMenu() {

		//check in db that there is a file in zip format for this language and if not all the mp3
		//already exists in sd then show the download menu, else show only the listen item
		boolean ret = false;

		try {
			
			String learingLangugaeCode = Utils.getLearingLanguageCode();
			String userNativeLanguageCod = Utils.getUserNativeLanguageCode();
			String[] lessonFileInfo = getActivity().getDatabaseAccessor().
							getLessonFileInfo(getActivity(), learingLangugaeCode, userNativeLanguageCod);
						
			if (lessonFileInfo!=null){
			
				String fileAllName = lessonFileInfo[2];
				int indexToFind = fileAllName.indexOf("-all.zip");
				if (indexToFind > 0){
					// For "a/b/pack-all.zip" the prefix is "a/b/pack" and the local name becomes
					// "LESSONS_pack"; with no slash, lastIndexOf gives -1 and the whole prefix is
					// kept.
					String fullPrefix = fileAllName.substring(0, indexToFind);
					// remove path from name
					String fileOnSDCardFromat = "LESSONS_" + fullPrefix.substring(fullPrefix.lastIndexOf("/") + 1);
					final String prefixForNewFile = fileOnSDCardFromat;
					// %03d pads the number to three digits, so lesson 7 is checked as
					// "LESSONS_pack007.mp3".
					String fileFormat = fileOnSDCardFromat + "%03d.mp3";
					FilenameFilter filter = new FilenameFilter() {
						public boolean accept(File dir, String name) {
							return name.startsWith(prefixForNewFile);
						}
					};
					String[] fileFound = FileUtils.getFileList(learingLangugaeCode, filter);
					
					List<String> fileFoundList = Arrays.asList(fileFound);
					
					int startIndex = 1;
					// The outer loop walks ten blocks of ten (1-10, 11-20, up to 91-100), so both
					// loops together check 1 to 100 in order. The inner break only leaves the
					// current block, which is why ret is checked again to stop the outer loop.
					for (int i = 1; i <= 10; ++i){
						int endIndex = i * 10;
						for (int j = startIndex; j <= endIndex; ++j){
							String fileToCheck = String.format(fileFormat, j);
							if (!fileFoundList.contains(fileToCheck)){
								ret = true;
								break;
							}								
						}
						if (ret){
							break;
						}
						startIndex = endIndex + 1;
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return ret; 
	}

	/**
	 * A new adapter makes every row inflate again for the new configuration instead of reusing old
	 * row views.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			adap  = new EfficientAdapter(getActivity());
			listView.setAdapter(adap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		try {
			// The title is resized directly, and notifyDataSetChanged makes getView apply the new
			// size to the rows.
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

	/**
	 * One menu row; imageId also selects the action in onListItemClick.
	 */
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
			// Rows are inflated once and then recycled, and the ViewHolder kept as the tag avoids
			// repeated findViewById calls.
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

			holder.listLable.setText(items.get(position).lable);
			
			// The listener is replaced on each bind, so a recycled row reports its current
			// position.
			OnClickListener clickListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					onListItemClick(position);
				}
			};
			
			holder.clickableView.setOnClickListener(clickListener);

			holder.listLable.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

			
			// The row gets no listener of its own, leaving clickable_view as the only tap target.
			convertView.setOnClickListener(null);
			
			return convertView;
		}

		public class ViewHolder {
			ImageView imageView;
			TextView listLable;
			View clickableView;
		}
	}

	public void onListItemClick(int position) {
		
		// Matching on the icon picks the right target whether or not the download entry was added.
		int imageId = items.get(position).imageId;
		if (imageId == R.drawable.icon_download){
			pushViewController(new DownloadLessonsViewController(getTabRootManager()));
		}
		else if (imageId == R.drawable.icon_hearing){
			pushViewController(new LessonMenuViewController(getTabRootManager()));			
		}
	}
}
