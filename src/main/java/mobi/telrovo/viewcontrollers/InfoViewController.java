/*
 * Builds a settings and info tab as a list of rows, each an icon and a label, where the icon's
 * drawable id also serves as the row's action key. loadListData fills the shared items vector, and
 * the inner adapter reads that vector directly by position to draw each row. A tap on a row calls
 * onListItemClick with that row's drawable id, which opens a web page, a system settings screen or
 * another activity, or pushes a view controller. Preference changes feed back in: a change of
 * either language code rebuilds the list, and a change of the font factor recomputes the label
 * size and redraws the rows.
 */
package mobi.telrovo.viewcontrollers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.utils.Constants;
import com.android.utils.DialogUtils;
import com.android.utils.StudyFeatures;
import com.android.utils.Utils;
import com.bappi.utils.MyAsyncTask;
import com.custom.tab.AbstractTabRootManager;
import com.custom.tab.AbstractViewController;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import mobi.telrovo.fiftylanguages.DeleteAudioFiles;
import mobi.telrovo.fiftylanguages.DeleteZipFiles;
import mobi.telrovo.fiftylanguages.R;
import mobi.telrovo.fiftylanguages.VolumePreferencesActivity2;

public class InfoViewController extends AbstractViewController{

	private TextView titleTextView;
	private ListView listView;
	private EfficientAdapter adap;

	/**
	 * Reset to false at the start of each loadListData and set true only when the grammar or
	 * pronunciation row is actually added.
	 */
	private boolean isGrammarShowing;
	private boolean isPronunciataionShowing;
	/**
	 * Shared with EfficientAdapter: insertion order is display order, and the adapter's row
	 * position indexes straight into this vector.
	 */
	private Vector<ListItem> items = new Vector<ListItem>();
	private String grammarUrl;
	private String grammarTitle;
	private float textSize3;
	private float textSize5;
	/**
	 * Pixel text size for row labels, textSize5 times the font factor; for example 20 px times 1.5
	 * gives 30 px.
	 */
	private float size;
	private View v;

	public InfoViewController(AbstractTabRootManager tabRootManager) {
		super(tabRootManager, R.layout.rd_info);
		// Any failure during setup is only printed, so fields assigned after the failing step stay
		// null.
		try {

			textSize3 = getActivity().getTextSize3();
			textSize5= getActivity().getTextSize5();
			float factor= getActivity().getOtherTextFontSizeFactor();
			size=textSize5*factor;

			v = getView();
			listView= (ListView) v.findViewById(R.id.list_view);
			titleTextView= (TextView) v.findViewById(R.id.title_text_view);

			// Sizes are applied as raw pixels, so the factor scales the activity's sizes directly.
			titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3*factor );

			//load items

			adap = new EfficientAdapter(getActivity());
			// The adapter must exist before loadListData runs, because loadListData ends with
			// adap.notifyDataSetChanged().
			listView.setAdapter(adap);


			loadListData();
		}

		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the rows from scratch; clearing first keeps repeated calls from preference changes
	 * from duplicating rows.
	 */
	private void loadListData(){
		try {
			items.clear();
			String userNativeLanguageCode = Utils.getUserNativeLanguageCode();
			String lear=Utils.getLearingLanguageCode();
			isGrammarShowing=false;
			isPronunciataionShowing=false;
			// Both codes are needed for the grammar lookup and the asset check; if either is null,
			// only the fixed rows are listed.
			if(userNativeLanguageCode != null && lear != null ){
				Map<String, String> data=getActivity().getDatabaseAccessor().getGrammarData(lear, userNativeLanguageCode);
				grammarUrl=data.get(Constants.KEY_GRAMMAR_URL);
				grammarTitle=data.get(Constants.KEY_GRAMMAR_TITLE);
				// The grammar row appears only when both title and URL are present, and its label
				// is the grammar title itself rather than a fixed string.
				if(grammarTitle!=null && grammarUrl!=null){
					items.add(new ListItem(R.drawable.grammar, data.get(Constants.KEY_GRAMMAR_TITLE)));

					isGrammarShowing=true;
				}

				//getting all htm file names

				List<String> pronuFile= Arrays.asList(getActivity().getResources().getAssets().list("pronunciataion"));
				if(pronuFile.contains(lear+".htm")){

					items.add(new ListItem(R.drawable.pronunciation, getString(R.string.pronunciation)));	
					isPronunciataionShowing=true;
				}
			}

			items.add(new ListItem(R.drawable.mp3, getString(R.string.delete_file_menu_title)));
			items.add(new ListItem(R.drawable.zip, getString(R.string.delete_zip_file_menu_title)));
			items.add(new ListItem(R.drawable.loudness, getString(R.string.volume_setting_menu_title)));
			items.add(new ListItem(R.drawable.transliteration, getString(R.string.transliteration_setting_menu_title)));

			items.add(new ListItem(R.drawable.text_size, getString(R.string.text_size_settings)));

			items.add(new ListItem(R.drawable.speaker, getString(R.string.db50_playback_settings)));
			// Shown only on API 33 and above, the same condition under which
			// openAppLanguageSettings does anything.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				items.add(new ListItem(R.drawable.app_language, getString(R.string.app_language_menu_title)));
			}
			items.add(new ListItem(R.drawable.book, getString(R.string.buy_book)));
			items.add(new ListItem(R.drawable.imprint, getString(R.string.impressum)));
			items.add(new ListItem(R.drawable.disclaimer, getString(R.string.disclaimer)));
			items.add(new ListItem(R.drawable.ui56_ic_credits, getString(R.string.credits)));


			// Tells the list to redraw from the rebuilt vector.
			adap.notifyDataSetChanged();
		}

		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the per-app language screen, falls back to the app details screen if no activity
	 * handles that, and silently gives up if neither exists; below API 33 it does nothing.
	 */
	private void openAppLanguageSettings() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			Uri packageUri = Uri.fromParts("package", getActivity().getPackageName(), null);
			try {
				Intent appLocaleIntent = new Intent(Settings.ACTION_APP_LOCALE_SETTINGS, packageUri);
				getActivity().startActivity(appLocaleIntent);
			} catch (ActivityNotFoundException e) {
				try {
					Intent appDetailsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
					getActivity().startActivity(appDetailsIntent);
				} catch (ActivityNotFoundException fallbackError) {
					// No settings screen available; nothing to open
				}
			}
		}
	}

	/**
	 * One row: imageId is both the icon shown and the key onListItemClick dispatches on.
	 */
	public class ListItem{
		int imageId;
		String lable;

		public ListItem(int imageId, String lable) {
			super();
			this.imageId = imageId;
			this.lable = lable;
		}
	}

	public class EfficientAdapter extends BaseAdapter{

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
		 * Rebinds every row on each call, so label size and click target always reflect the
		 * current size field and position.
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
			holder.imageView.setImageResource(items.get(position).imageId);
			holder.listLable.setText(items.get(position).lable);

			View.OnClickListener listener= new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Passes the drawable id, so dispatch depends on which row this is, not on
					// where it sits in the list.
					onListItemClick (position , items.get(position).imageId);
				}
			};

			// A new listener is attached on every bind because recycled rows move to different
			// positions.
			holder.clickableView.setOnClickListener(listener);
			holder.listLable.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

			// Clears any listener on the row root, so taps are handled only through the clickable
			// child view.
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
				// Returns the label string rather than the ListItem.
				return items.get(index).lable;
			}
			return null;
		}

		public long getItemId(int index) {
			// All rows report id 0.
			return 0;
		}

	}


	/**
	 * Replaces the adapter so rows are inflated afresh under the new configuration; the items
	 * vector is kept as is.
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
	 * Branches on the drawable id; an id with no matching branch does nothing, and any exception
	 * is only printed.
	 */
	public void onListItemClick(int position, int id) {
		try {

			if(id==R.drawable.grammar){

				// Uses the URL stored by the last loadListData.
				Intent intent= new Intent(Intent.ACTION_VIEW, Uri.parse("https://"+ grammarUrl));
				getActivity().startActivity(intent);
			}
			else if(id==R.drawable.pronunciation){
				Bundle bundle= new Bundle();
				bundle.putInt("WEB_VIEW_TYPE", 2);
				pushViewController(new ShowWebViewController(getTabRootManager(), bundle));

			}
			else if(id==R.drawable.zip){
				// true opens DeleteZipFiles, false opens DeleteAudioFiles.
				showDeleteFileOption(true);
			}
			else if(id==R.drawable.mp3){
				showDeleteFileOption(false);

			}
			else if(id==R.drawable.loudness){
				Intent intent= new Intent(getActivity(),  VolumePreferencesActivity2.class);
				getActivity().startActivity(intent);
			}
			else if(id==R.drawable.app_language){
				openAppLanguageSettings();
			}
			else if(id==R.drawable.transliteration){

				pushViewController(new TransliterationSettingsViewController(getTabRootManager()));

			}
			else if(id==R.drawable.text_size){

				pushViewController(new TextSizeSettingsViewController(getTabRootManager()));
			}

			else if(id==R.drawable.speaker){
				StudyFeatures.showSettings(getActivity());
			}
			else if(id==R.drawable.help){
				Bundle bundle= new Bundle();
				bundle.putInt("WEB_VIEW_TYPE", 3);
				bundle.putString("KEY_TARGET_URL", com.android.utils.Utils.getHelpURL());
				bundle.putString("KEY_TITLE ", getString(R.string.help));
				pushViewController(new ShowWebViewController(getTabRootManager(), bundle));
			}

			else if(id==R.drawable.book){

				Intent intent= new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.BUY_BOOK_URL));
				getActivity().startActivity(intent);
			}

			else if(id==R.drawable.imprint){

				Bundle bundle= new Bundle();
				bundle.putInt("WEB_VIEW_TYPE", 1);
				pushViewController(new ShowWebViewController(getTabRootManager(), bundle));
			}

			else if(id==R.drawable.disclaimer){

				Intent intent= new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.DISCLAIMER_URL));
				getActivity().startActivity(intent);
			}
			else if(id==R.drawable.ui56_ic_credits){

				Intent intent= new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.CREDITS_URL));
				getActivity().startActivity(intent);
			}

		}

		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * onPreExecute shows a spinner, doInBackground reads the language info from the database, and
	 * onPostExecute starts the delete activity with that info as an extra and dismisses the
	 * spinner, so it depends on onPreExecute having run first.
	 */
	private void showDeleteFileOption(final boolean isShowDeleteZipFileOption){
		new MyAsyncTask(){

			private String fileInfo;
			private DialogUtils.SpinnerProgressDialog spinnerProgressDialog;

			@Override
			public void doInBackground() {

				try {
					// If this read fails, fileInfo stays null and the activity is still started
					// with a null extra.
					fileInfo=getActivity().getDatabaseAccessor().getLanguageInfo();
				}

				catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onPostExecute() {
				try {

					Intent intent= new Intent(getActivity(), isShowDeleteZipFileOption ? DeleteZipFiles.class: DeleteAudioFiles.class);
					intent.putExtra(Constants.KEY_LANG_INFO, fileInfo);
					getActivity().startActivity(intent);
					spinnerProgressDialog.dismiss();
				}

				catch (Exception e) {

					// An exception while starting the activity is shown to the user as a long
					// toast.
					DialogUtils.showToast(getActivity(), e.getMessage(), Toast.LENGTH_LONG);
				}
			}

			@Override
			public void onPreExecute() {
				spinnerProgressDialog= DialogUtils.getProgressDialog(getActivity());
				spinnerProgressDialog.show();
			}

		}.start();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs,
			String key) {

		try {

			// The grammar and pronunciation rows depend on both language codes, so a change to
			// either rebuilds the whole list.
			if((Constants.KEY_USERS_SELECTED_LANGUAGE_CODE.equals(key)) || Constants.KEY_LEARNING_LANGUAGE_CODE.equals(key)){

				loadListData();
			}
			else if(Constants.KEY_FONT_FACTOR_OTHETRS.equals(key)){

				// Recomputes both sizes from the new factor; notifyDataSetChanged makes getView
				// apply the new label size to every visible row.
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
