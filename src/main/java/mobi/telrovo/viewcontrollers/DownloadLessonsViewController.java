/*
 * Lists lesson audio downloads for the user's native and target language pair and starts the
 * chosen one. The constructor runs a background task that reads lesson file info from the
 * database. It derives one zip URL per block of ten lessons from the "-all.zip" URL and keeps only
 * blocks that still lack an mp3 in the target language folder. The adapter and click handler both
 * read the shared `files` vector, and the first entry's download begins as soon as loading
 * finishes. LessonDownloadTask performs the download with a progress dialog, which
 * CancelClickListener and DownloadProgressListener drive through its static accessors.
 */
package mobi.telrovo.viewcontrollers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.utils.Canceller;
import com.android.utils.Constants;
import com.android.utils.DialogUtils;
import com.android.utils.FileUtils;
import com.android.utils.StringUtils;
import com.android.utils.Utils;
import com.bappi.utils.MyAsyncTask;
import com.custom.tab.AbstractTabRootManager;
import com.custom.tab.AbstractViewController;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import mobi.telrovo.fiftylanguages.DownloadAndUnzipListener;
import mobi.telrovo.fiftylanguages.R;

public class DownloadLessonsViewController extends AbstractViewController {
	
	private String nativeLanguageCode, targetLanguageCode;
	private ListView listView;
	private EfficientAdapter adap;
	/**
	 * Each entry is {download URL, display title}. The background task fills it, the adapter and
	 * onListItemClick read it, and a successful download removes its entry.
	 */
	private Vector<String []> files;
	private TextView titleTextView;
	private Bitmap bitmap;
	/**
	 * Only element 2 is used here: the full URL of the zip holding all lessons, which must contain
	 * "-all.zip" for any block entries to be built.
	 */
	private String[] lessonInfo;
	private float textSizeTextViewDefault;
	private View v;
	/**
	 * size is the pixel text size for list labels, textSize5 times the font factor. textSize3 and
	 * textSize5 are kept so both sizes can be recomputed when the factor preference changes.
	 */
	private float size, textSize3, textSize5;
	
	public DownloadLessonsViewController(AbstractTabRootManager tabRootManager) {
		super(tabRootManager, R.layout.rd_download_lessons);
		try {
			this.textSize3 = getActivity().getTextSize3();
			this.textSize5 = getActivity().getTextSize5();
			this.textSizeTextViewDefault = getActivity().getTextSizeTextViewDefault();
			float otherTextFontSizeFactor = getActivity().getOtherTextFontSizeFactor();
			this.size = textSize5 * otherTextFontSizeFactor;
			this.targetLanguageCode = Utils.getLearingLanguageCode();
			this.nativeLanguageCode = Utils.getUserNativeLanguageCode();
			this.v = getView();
			this.listView = (ListView) v.findViewById(R.id.list_view);
			this.listView.setVisibility(View.GONE);
			this.titleTextView = (TextView) v.findViewById(R.id.title_text_view);
			this.titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, otherTextFontSizeFactor * textSize3);
			// Without both language codes there is nothing to list, so an alert is shown and
			// dismissing it finishes this controller.
			if(targetLanguageCode != null && nativeLanguageCode != null){
				new MyAsyncTask() {
					
					private DialogUtils.SpinnerProgressDialog spinnerProgressDialog;

					@Override
					public void doInBackground() {
						try {
							String title = nativeLanguageCode + " > " + targetLanguageCode;
							lessonInfo = getActivity().getDatabaseAccessor().getLessonFileInfo(getActivity(), targetLanguageCode, nativeLanguageCode);
							if(lessonInfo != null){
								files = new Vector<String []>();
								// index must be above 0, so "-all.zip" has to follow some prefix.
								// Otherwise files stays empty and only the icon is loaded.
								int index = lessonInfo[2].indexOf("-all.zip");
								if(index > 0){
									String baseInternetURL = lessonInfo[2].substring(0, index);
									// With a base ending in "/pair", block i=3 gives
									// "/pair-030.zip" and block i=10 gives "/pair-100.zip".
									String internetURLFormat = baseInternetURL + "-%02d0.zip";
									String titleFormat = title + "  %03d - %03d";
									// The local prefix is "LESSONS_" plus the base URL's last path
									// segment. For example, "/pair" gives "LESSONS_pair", and
									// lesson 7 is expected as "LESSONS_pair007.mp3". The filter
									// lists only files with that prefix in the target language
									// folder.
									final String fileOnSDCardFromat = "LESSONS_" + baseInternetURL.substring(baseInternetURL.lastIndexOf("/") + 1);
									String fileOnSDCardFormat = fileOnSDCardFromat + "%03d.mp3";
									List<String> fileList = Arrays.asList(FileUtils.getFileList(targetLanguageCode, new FilenameFilter() {
										public boolean accept(File dir, String filename) {
											return filename.startsWith(fileOnSDCardFromat);
										}
									}));
									// one entry per block of ten lessons that still misses a file
									for(int i=1; i<=10; i++){
										// Block i covers lessons (i-1)*10+1 to i*10. For example,
										// i=3 spans 21 to 30, with title "... 021 - 030" and URL
										// suffix "-030.zip".
										int startOffset = 1 + (i-1)*10;
										int endOffset = i*10;
										for(int j=startOffset; j<=endOffset; j++){
											// File names are formatted with Locale.ENGLISH so the
											// digits match names on disk. The break adds each
											// block at most once, at its first missing lesson.
											if(!fileList.contains(String.format(Locale.ENGLISH, fileOnSDCardFormat, j))){
												files.add(new String [] {String.format(Locale.ENGLISH, internetURLFormat, i) , String.format(titleFormat, startOffset, endOffset)});
												break;
											}
										}
									}
									// The full-archive entry is put first only when two or more
									// blocks are missing. With a single missing block, only that
									// block is offered.
									if(files.size() > 1){
										files.insertElementAt(new String [] {lessonInfo[2] , title + "  all 100 audios"}, 0);
									}
								}
								// Decoded once and shared by every row.
								bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.icon);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
					
					@Override
					public void onPreExecute() {
						try {
							spinnerProgressDialog = DialogUtils.getProgressDialog(getActivity());
							spinnerProgressDialog.show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onPostExecute() {
						try {
							if(lessonInfo != null){
								adap = new EfficientAdapter(getActivity());
								listView.setAdapter(adap);
							}
							// Dismisses the spinner, then immediately starts the download for
							// entry 0. If files is null or empty, the lookup throws and the
							// exception is caught and printed.
							spinnerProgressDialog.dismiss();
							DownloadLessonsViewController.this.onListItemClick(0);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}.start();
			} else {
				showLanguageNotSelectedAlert();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// accessors used by the download task
	public static EfficientAdapter getAdapter(DownloadLessonsViewController controller) {
		return controller.adap;
	}
	
	public static Vector<String []> getFiles(DownloadLessonsViewController controller) {
		return controller.files;
	}
	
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

		/**
		 * Returns 0 until the background task has assigned files.
		 */
		public int getCount() {
			if(files != null)
				return files.size();
			else
				return 0;
		}

		public Object getItem(int position) {
			if(files != null)
				return files.get(position)[1];
			else
				return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Rows are recycled through a ViewHolder stored in the view tag. The click listener is
		 * rebuilt on each call so it captures the current position.
		 */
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
			holder.imageView.setImageBitmap(bitmap);
			holder.listLable.setText(files.get(position)[1]);
			View.OnClickListener clickListener = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onListItemClick(position);
				}
			};
			holder.clickableView.setOnClickListener(clickListener);
			holder.listLable.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			// Only clickableView reacts to taps.
			convertView.setOnClickListener(null);//to disable default parent click
			return convertView;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	private void showLanguageNotSelectedAlert(){
		try {
			DialogUtils.showAlertMessage(getActivity(), StringUtils.getStringLanguageNotChosen() , new DialogUtils.OnDialogButtonClickListener() {
				
				@Override
				public void onClick(Dialog dialog) {
					dialog.dismiss();
					finish();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * position indexes files directly, so removing an entry shifts the positions of those after
	 * it.
	 */
	public void onListItemClick(int position) {
		try {
			manageDownloading(getActivity(), position, files.get(position)[0] , files.get(position)[1]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void manageDownloading(final Activity activity, final int position, final String url, final String what) {
		try {
			// Only one lesson download or extraction may run at a time. Both refusal paths show an
			// alert and step back one controller.
			if(FileUtils.isDownloadingLessons() || FileUtils.isExtractingLessons()){
				DialogUtils.showAlertMessage(activity, getString(R.string.message_multiple_downloading_error));
				back(1);
				return;
			} 
			else if(!Utils.isDeviceOnline(activity)) {
				DialogUtils.showAlertMessage(activity, StringUtils.getStringNoConnection());
				back(1);
				return;
			} 
			else {
				new LessonDownloadTask(this, what, url, activity, position).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			adap = new EfficientAdapter(getActivity());
			listView.setAdapter(adap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		try {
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

	/**
	 * Lifecycle order: onPreExecute creates the canceller and progress dialog and keeps the screen
	 * on. doInBackground then downloads and extracts using that canceller, progress updates
	 * refresh the dialog, and onPostExecute reports the outcome and navigates.
	 */
	static class LessonDownloadTask extends MyAsyncTask
	{

		private Exception exception;
		private Canceller canceller;
		private DialogUtils.HorizontalProgressDialog hDialog;
		private int percent;
		final DownloadLessonsViewController controller;
		final String url;
		final String what;
		final Activity activity;
		final int position;
	
		public static Canceller getCanceller(LessonDownloadTask their)
		{
			return their.canceller;
		}

		public static DialogUtils.HorizontalProgressDialog getProgressDialog(LessonDownloadTask their)
		{
			return their.hDialog;
		}

		public static void setPercent(LessonDownloadTask their, int i)
		{
			their.percent = i;
		}

		public LessonDownloadTask(DownloadLessonsViewController controller, String what, String url, Activity activity, int position)
		{
			super();
			this.controller = controller;
			this.what = what;
			this.url = url;
			this.activity = activity;
			this.position = position;
		}

		public void doInBackground()
		{
			try
			{
				// Any exception is stored so onPostExecute can show its message on the UI side.
				FileUtils.downloadAndExtractZippedMp3File(url, what, activity, new DownloadProgressListener(this), canceller);
			}
			catch(Exception exception1)
			{
				exception1.printStackTrace();
				exception = exception1;
			}
		}

		public void onPostExecute()
		{
			try
			{
				controller.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				percent = 0;
				hDialog.dismiss();
				// When cancelled, nothing is reported or removed. Only a successful run removes
				// the entry at position and refreshes the list.
				if(!canceller.isCanclled())
					if(exception != null)
					{
						DialogUtils.showAlertMessage(activity, exception.getLocalizedMessage());
					} else
					{
						DownloadLessonsViewController.getFiles(controller).remove(position);
						DownloadLessonsViewController.getAdapter(controller).notifyDataSetChanged();
						DialogUtils.showAlertMessage(activity, StringUtils.getStringExtracted());
					}
				// This navigation runs for success, failure and cancel alike: back two
				// controllers, then open Mp3MenuViewController.
				controller.back(2);
				controller.pushViewController(new Mp3MenuViewController(controller.getTabRootManager()));
			}
			catch(Exception exception1)
			{
				exception1.printStackTrace();
			}
		}

		public void onPreExecute()
		{
			try
			{
				canceller = new Canceller();
				hDialog = DialogUtils.getProgressDialog(controller.getActivity(), String.format(controller.getString(R.string.downloading), new Object[] {
					what
				}), null, controller.getString(R.string.cancel), new CancelClickListener(this));
				hDialog.show();
				controller.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				percent = 0;
			}
			catch(Exception exception1)
			{
				exception1.printStackTrace();
			}
		}

		/**
		 * percent is written by DownloadProgressListener and read here. Once it reaches 100, the
		 * message switches to the extracting text.
		 */
		public void onProgressUpdate(String as[])
		{
			try
			{
				hDialog.setProgress(percent);
				if(percent >= 100)
					hDialog.setMessage(String.format(controller.getString(R.string.extracting), new Object[] {
						what
					}));
			}
			catch(Exception exception1) { }
		}
	}

	/**
	 * Cancel closes the dialog and sets the Canceller that doInBackground passed to
	 * downloadAndExtractZippedMp3File.
	 */
	static class CancelClickListener implements View.OnClickListener {

		final LessonDownloadTask task;

		public CancelClickListener(LessonDownloadTask task)
		{
			this.task = task;
		}

		public void onClick(View view)
		{
			LessonDownloadTask.getProgressDialog(task).dismiss();
			LessonDownloadTask.getCanceller(task).cancel();
		}
	}

	static class DownloadProgressListener
		implements DownloadAndUnzipListener
	{

		final LessonDownloadTask task;

		public DownloadProgressListener(LessonDownloadTask task)
		{
			this.task = task;
		}

		public void downloadedCompleted()
		{
		}

		/**
		 * The value travels through the task's percent field, so the published array is empty.
		 */
		public void progress(int i)
		{
			LessonDownloadTask.setPercent(task, i);
			task.publishProgress(new String[0]);
		}

		public void unzippingCompleted()
		{
		}
	}
}
