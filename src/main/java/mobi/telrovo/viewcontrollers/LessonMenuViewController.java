/*
 * Builds a screen that lists the lesson sets found for the current learning language and opens the
 * lesson player for the chosen one. The constructor sets font sizes, then runs a background task.
 * The task lists files whose names start with "LESSONS_", reduces them to distinct 12-character
 * prefixes and stores one row per prefix in items. When the task finishes, it attaches the adapter
 * or, if no files were found, shows an alert that closes the screen. Changes to the font
 * preference or the configuration redraw the rows from the same items.
 */
package mobi.telrovo.viewcontrollers;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import mobi.telrovo.fiftylanguages.R;

public class LessonMenuViewController extends AbstractViewController {

	private float textSize3;
	private float textSize5;
	/**
	 * Pixel size of each row label: textSize5 times the other-text font factor. It is recomputed
	 * when that preference changes and read on every getView call.
	 */
	private float size;

	private View rootView;
	private ListView listView;
	private TextView titleTextView;

	private EfficientAdapter adap;

	/**
	 * Each entry is {prefix, label, firstLanguageName}. It stays null until the task finds files,
	 * and getCount then reports zero rows.
	 */
	private Vector<String[]> items;

	public LessonMenuViewController(AbstractTabRootManager tabRootManager) {
		super(tabRootManager, R.layout.rd_lessons_menu);
		try {

			textSize3 = getActivity().getTextSize3();
			textSize5 = getActivity().getTextSize5();
			float otherTextFontSizeFactor = getActivity().getOtherTextFontSizeFactor();
			size = textSize5 * otherTextFontSizeFactor;

			rootView = getView();
			listView = (ListView) rootView.findViewById(R.id.list_view);
			titleTextView = (TextView) rootView
					.findViewById(R.id.title_text_view);
			titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					textSize3 * otherTextFontSizeFactor);

			new MyAsyncTask() {

				private DialogUtils.SpinnerProgressDialog spinnerProgressDialog;
				private String[] lessonFiles;

				@Override
				public void onPreExecute() {
					try {
						spinnerProgressDialog = DialogUtils
								.getProgressDialog(getActivity());
						spinnerProgressDialog.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void doInBackground() {
					try {

						lessonFiles = FileUtils.getFileList(
								Utils.getLearingLanguageCode(),
								new FilenameFilter() {

									@Override
									public boolean accept(File dir,
											String filename) {
										return filename.startsWith("LESSONS_");
									}
								});

						// The check covers both null and an empty list, so items stays null and
						// the post-execute step shows the alert instead.
						if (lessonFiles != null && lessonFiles.length > 0) {
							List<String> temp = new ArrayList<String>();

							items = new Vector<String[]>();
							for (int i = 0; i < lessonFiles.length; i++) {
								// Every matching name must have at least 12 characters. A shorter
								// one throws, the exception is caught below, and items is left
								// partly filled. For example, "LESSONS_abcdXYZ.zip" gives the
								// prefix "LESSONS_abcd".
								String lessonPrefix = lessonFiles[i].substring(
										0, 12);
								// Several files that share a prefix collapse into one row, in the
								// order the prefixes first appear.
								if (!temp.contains(lessonPrefix))
									temp.add(lessonPrefix);
							}

							for (int i = 0; i < temp.size(); i++) {
								// For the prefix "LESSONS_abcd", tempString is "abcd",
								// firstLanguageName is "cd" and the label is "ab > cd".
								String tempString = temp.get(i).substring(8);
								String firstLanguageName = tempString
										.substring(2);
								String label = tempString.substring(0, 2)
										+ " > " + firstLanguageName;
								items.add(new String[] { temp.get(i), label,
										firstLanguageName });
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onPostExecute() {
					try {
						// The branch is chosen by lessonFiles, as in the background step. The
						// spinner is dismissed after either branch.
						if (lessonFiles != null && lessonFiles.length > 0) {
							adap = new EfficientAdapter(getActivity());
							listView.setAdapter(adap);
						} else {
							showNoSoundfileDownloadedAlert();
						}
						spinnerProgressDialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// -------- ListView with Images and customized text ----------------//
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
			if (items != null) {
				return items.get(position)[1];
			} else {
				return null;
			}

		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Rows are recycled through the ViewHolder stored in the view tag, so findViewById runs
		 * only when a view is first inflated.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder holder;

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.rd_listview_content,
						null);
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.list_image);
				holder.listLable = (TextView) convertView
						.findViewById(R.id.list_label);
				holder.clickableView = convertView
						.findViewById(R.id.clickable_view);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Locale.ROOT makes the lowercase resource name independent of the device's default
			// locale.
			String imgName = items.get(position)[2].toLowerCase(Locale.ROOT);
			int res = context.getResources().getIdentifier(imgName,
					"raw", getActivity().getClass().getPackage().getName());
			// getIdentifier returns 0 when no raw resource has that name. Clearing the image stops
			// a recycled view from showing the previous row's picture.
			if (res != 0) {
				holder.imageView.setImageResource(res);
			} else {
				holder.imageView.setImageDrawable(null);
			}
			holder.listLable.setTypeface(Utils.getTypeface(context,
					items.get(position)[2]));
			holder.listLable.setText(items.get(position)[1]);
			// A new listener is set on every bind, so a recycled view opens the row it currently
			// shows rather than the position it was built for.
			holder.clickableView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onListItemClick(position);
				}
			});
			
			holder.listLable.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			// Only clickableView reacts to taps; the row's own click listener is cleared.
			convertView.setOnClickListener(null);
			return convertView;
		}

		public class ViewHolder {
			ImageView imageView;
			TextView listLable;
			View clickableView;
		}
	}

	// -------- ListView with Images and customized text----------------//

	private void showNoSoundfileDownloadedAlert() {
		try {
			DialogUtils.showAlertMessage(getActivity(),
					StringUtils.getStringLessonsNotDownloaded(),
					new DialogUtils.OnDialogButtonClickListener() {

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

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			// Setting a fresh adapter makes the ListView drop its recycled views and rebuild every
			// visible row.
			adap = new EfficientAdapter(getActivity());
			listView.setAdapter(adap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onListItemClick(int position) {
		try {
			Bundle bundle = new Bundle();
			// Index 0 is the file-name prefix, which the player screen receives under
			// KEY_LESSON_PREFIX.
			bundle.putString(Constants.KEY_LESSON_PREFIX, items.get(position)[0]);
			pushViewController(new PlayLessonsViewController(getTabRootManager(), bundle));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		try {
			if (Constants.KEY_FONT_FACTOR_OTHETRS.equals(key)) {
				float otherTextFontSizeFactor = getActivity()
						.getOtherTextFontSizeFactor();
				titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						textSize3 * otherTextFontSizeFactor);
				// size is updated before the refresh so rebound rows use the new factor. If the
				// task has not yet created adap, the call throws and is caught, and rows created
				// later still read the new size.
				size = (textSize5 * otherTextFontSizeFactor);
				adap.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
