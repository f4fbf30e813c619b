/*
 * Lists the languages that have language-dependent zip files on storage and lets the user delete
 * them, one language at a time or all at once. onCreate parses a JSON array of three-string
 * entries from the launching intent on a background task, shapes some names for their script,
 * indexes them by code, and then calls listFiles to fill the shared languages list that the
 * adapter reads. Tapping a row opens a confirmation dialog, and confirming runs deleteFiles on
 * another background task. When that task ends, listFiles runs again on the UI thread, the list is
 * refreshed, and if no rows remain an alert closes the activity.
 */
package mobi.telrovo.fiftylanguages;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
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

import androidx.preference.PreferenceManager;

import com.android.utils.Constants;
import com.android.utils.DialogUtils;
import com.android.utils.DialogUtils.OnDialogButtonClickListener;
import com.android.utils.DialogUtils.SpinnerProgressDialog;
import com.android.utils.FileUtils;
import com.android.utils.StringUtils;
import com.android.utils.Utils;
import com.android.utils.lang.ArabicHandler;
import com.android.utils.lang.BanglaHandler;
import com.android.utils.lang.HebrewHandler;
import com.android.utils.lang.HindiHandler;
import com.android.utils.lang.MarathiHandler;
import com.android.utils.lang.TeluguHandler;
import com.android.utils.lang.UrduHandler;
import com.bappi.utils.MyAsyncTask;
import com.custom.tab.SystemBarInsets;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;

public class DeleteZipFiles extends Activity{
	/**
	 * Rows shown by the adapter, each holding the display name at index 1 and the code at index 2.
	 * When two or more languages have files, row 0 is the allFiles entry.
	 */
	private List<String[]> languages;
	/**
	 * Every entry parsed from the intent, in input order; listFiles walks it, so rows keep this
	 * order.
	 */
	private List<String[]> allLanguages;
	/**
	 * Maps each code to its entry; if a code appears twice, the later entry replaces the earlier
	 * one.
	 */
	private Map<String,String[]> codeToLanguaegMap;
	private ListView listView;
	private EfficientAdapter adap;
	private TextView titleTextView;
	private SharedPreferences sharedPreference;
	private float textSize1;
	private float textSize3;
	private float textSize5;
	/**
	 * Row text size in pixels, equal to textSize5 times the font factor; for example 30 px × 1.2
	 * gives 36 px.
	 */
	private float size;
	
	public class EfficientAdapter extends BaseAdapter implements Filterable {
		private LayoutInflater mInflater;
		private Context context;

		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			this.context = context;
		}

		public int getCount() {
			if (languages != null)
				return languages.size();
			return 0;
		}

		public Object getItem(int position) {
			if (languages != null)
				return languages.get(position)[1];
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// New row views are inflated once and keep their child views in a ViewHolder tag;
			// recycled views reuse it.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.rd_rect_imaged_list_content, null);
				holder = new ViewHolder();
				holder.clickableView = convertView.findViewById(R.id.clickable_view);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.flag_image);
				holder.languageName = (TextView) convertView
						.findViewById(R.id.language_label);
				convertView.setClickable(true);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The flag image is the raw resource named after the lowercased code; the "All" row
			// looks up "all". When no resource matches, getIdentifier returns 0 and the image is
			// cleared.
			String flag = languages.get(position)[2];
			flag = flag.toLowerCase(Locale.ENGLISH);
			int imageResourceId = context.getResources().getIdentifier(flag,
					"raw", this.getClass().getPackage().getName());
			if (imageResourceId != 0) {
				Bitmap bitmap = BitmapFactory.decodeResource(
						context.getResources(), imageResourceId);
				holder.imageView.setImageBitmap(bitmap);
			} else {
				holder.imageView.setImageDrawable(null);
			}
			// The typeface is chosen from the row's code, so the "All" row asks for "all".
			holder.languageName.setTypeface(Utils.getTypeface(context, languages.get(position)[2]));
			holder.languageName.setText(languages.get(position)[1]);

			// A new listener is bound each time a row is shown, so a recycled view always reports
			// its current position; it is set on both the row and clickable_view so that a tap on
			// either reaches it.
			OnClickListener clickListner = new OnClickListener() {
				public void onClick(View v) {
					onListItemClick(position);
				}
			};
			convertView.setOnClickListener(clickListner);
			holder.clickableView.setOnClickListener(clickListner);
			holder.languageName
					.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

			return convertView;
		}

		public class ViewHolder {
			ImageView imageView;
			TextView languageName;
			View clickableView;
		}

		@Override
		public Filter getFilter() {
			return null;
		}
	}

	public void onListItemClick(int position) {
		buildAlertMessageDelete(position);
	}

	private void buildAlertMessageDelete(final int position) {
		String message = null;
		// Row 0 means "All" only when more than one row exists, because listFiles adds the
		// allFiles entry only in that case; with a single language, row 0 is that language.
		if(position == 0 && languages.size() > 1) {
			message = getString(R.string.message_delete_all_zio_confirmation);
		} else if("BN".equals(languages.get(position)[2])) {
			message = String.format(getString(R.string.message_delete_zip_confirmation),"Bengali");
		} else {
			message = String.format(getString(R.string.message_delete_zip_confirmation),languages.get(position)[1]);
		}
		
		// Only the first button leads to deletion; the second just closes the dialog.
		DialogUtils.showAlertMessage(
				this,
				message,
				new OnDialogButtonClickListener() {

					public void onClick(Dialog dialog) {
						dialog.dismiss();
						deleteFiles(position);
					}
				}, new OnDialogButtonClickListener() {

					public void onClick(Dialog dialog) {
						dialog.dismiss();
					}
				});

	}

	/**
	 * Entry for the "All" row. Index 1 is replaced with the localized label in onCreate, and index
	 * 2 is the key used for the flag and the typeface.
	 */
	private String allFiles[] = { "-100", "All", "all" };

	private void deleteFiles(final int position) {
		try {
			new MyAsyncTask() {

				private SpinnerProgressDialog spinnerProgressDialog;

				@Override
				public void doInBackground() {
					try {
						// The test is the same one the dialog used, so the files deleted match the
						// message the user confirmed.
						if (position == 0 && languages.size() > 1) {
							FileUtils.deleteFiles(new FilenameFilter() {
								public boolean accept(File dir, String filename) {
									boolean isLanguageDependingZipFile = Utils
											.isLanguageDependingZipFile(filename);
									if (isLanguageDependingZipFile) {
										return true;
									} else {
										return false;
									}
								}
							});
						} else {
							// The code is read before the filter is built, so that only file names
							// matching this one language are removed.
							final String code = languages.get(position)[2];
							FileUtils.deleteFiles(new FilenameFilter() {
								public boolean accept(File dir, String filename) {
									boolean isLanguageDependingZipFile = Utils
											.isLanguageDependingZipFile(
													filename, code);
									if (isLanguageDependingZipFile) {
										return true;
									} else {
										return false;
									}
								}
							});
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onPostExecute() {
					try {
						// The row list is rebuilt on the UI thread, where the adapter reads it,
						// and the adapter is refreshed at once.
						listFiles();
						adap.notifyDataSetChanged();
						spinnerProgressDialog.dismiss();
						// If deletion left no files, the alert finishes the activity.
						if (languages.size() == 0) {
							showNoMP3FilesInSDCardAlert();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onPreExecute() {
					try {
						spinnerProgressDialog = DialogUtils
								.getProgressDialog(DeleteZipFiles.this);
						spinnerProgressDialog.setTitle(StringUtils
								.getStringDeleting());
						spinnerProgressDialog.setMessage(StringUtils
								.getStringTakeTime());
						spinnerProgressDialog.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}.start();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle icicle) {
		try {
			super.onCreate(icicle);
			setContentView(R.layout.rd_delete_files);
			SystemBarInsets.apply(this);
			this.sharedPreference = PreferenceManager
					.getDefaultSharedPreferences(this);
			// Dimensions are read in pixels and later set with COMPLEX_UNIT_PX; the saved factor
			// defaults to 1.0.
			textSize1 = getResources().getDimensionPixelSize(R.dimen.text_size_1);
			textSize3 = getResources().getDimensionPixelSize(R.dimen.text_size_3);
			textSize5 = getResources().getDimensionPixelSize(R.dimen.text_size_5);
			float sizeFactor = sharedPreference.getFloat(Constants.KEY_FONT_FACTOR_OTHETRS, 1.0f);
			size = textSize5 * sizeFactor;
			listView = (ListView) findViewById(R.id.list_view);
			titleTextView = (TextView) findViewById(R.id.title_text_view);
			titleTextView.setText(getString(R.string.delete_zip_file_title));
			titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize1 * sizeFactor);

			// The spinner shows before parsing starts. Afterwards the list is attached only when
			// rows exist; otherwise the no-files alert is shown.
			new MyAsyncTask() {
				private SpinnerProgressDialog spinnerProgressDialog;
				
				@Override
				public void onPreExecute() {
					spinnerProgressDialog = DialogUtils.getProgressDialog(DeleteZipFiles.this);
					spinnerProgressDialog.show();
					
				}
				
				@Override
				public void onPostExecute() {
					try {
						spinnerProgressDialog.dismiss();
						if (languages.size() == 0) {
							showNoMP3FilesInSDCardAlert();
						} else {
							listView.setAdapter(adap);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
				
				@Override
				public void doInBackground() {
					try {
						// The adapter is created here but attached only in onPostExecute.
						adap = new EfficientAdapter(DeleteZipFiles.this);
						allFiles[1] = getString(R.string.all);
						// The lists are created before the JSON is parsed, so a parse failure
						// leaves languages empty and onPostExecute shows the alert.
						languages = new Vector<String[]>();
						codeToLanguaegMap = new HashMap<String, String[]>();
						allLanguages = new ArrayList<String[]>();
						String languageInfo = getIntent().getStringExtra(
								Constants.KEY_LANG_INFO);
						JSONArray infoArray = new JSONArray(languageInfo);
						int length = infoArray.length();

						for (int i = 0; i < length; i++) {
							JSONArray val = infoArray.getJSONArray(i);
							String tmp[] = new String[3];
							tmp[0] = val.getString(0);
							tmp[1] = val.getString(1);
							tmp[2] = val.getString(2);
							// Names for these codes go through script-specific formatters before
							// display; names for all other codes are kept as given.
							if ("AR".equals(tmp[2])) {
								tmp[1] = ArabicHandler.formatArabic(tmp[1]);
							} else if("UR".equals(tmp[2])) {
								tmp[1] = UrduHandler.formatUrdu2(tmp[1]);
							} else if("HE".equals(tmp[2])) {
								tmp[1] = HebrewHandler.formatHebrew(tmp[1]);
							} else if("HI".equals(tmp[2])) {
								tmp[1] = HindiHandler.formatHindi(tmp[1]);
							} else if("BN".equals(tmp[2])) {
								tmp[1] = BanglaHandler.formatBangla(tmp[1]);
							} else if("MR".equals(tmp[2])) {
								tmp[1] = MarathiHandler.formatMarathi(tmp[1]);
							} else if("TE".equals(tmp[2])) {
								tmp[1] = TeluguHandler.format(tmp[1]);
							}
							allLanguages.add(tmp);
						}

						int len = allLanguages.size();
						for (int i = 0; i < len; i++) {
							codeToLanguaegMap.put(allLanguages.get(i)[2],
									allLanguages.get(i));
						}

						listFiles();
					} catch (Exception e) {
						Log.i("DREG", "INFO:"+Utils.getException(e));
						e.printStackTrace();
					}
				}
			}.start();
		

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void listFiles() {
		try {
			// Collects, in allLanguages order, each code that has at least one matching zip; the
			// break stops a code from being added twice when it has several files.
			List<String> code1 = new ArrayList<String>();
			String list[] = FileUtils.getFileList(new FilenameFilter() {
				public boolean accept(File _dir, String filename) {
					return Utils.isLanguageDependingZipFile(filename);
				}
			});
			boolean codeFlag = false;
			// A null file list adds no codes, so the rows become empty.
			if (list != null) {
				int len = list.length;
				int len1 = allLanguages.size();
				for (int i = 0; i < len1; i++) {
					String code = allLanguages.get(i)[2];
					for (int j = 0; j < len; j++) {
						codeFlag = Utils
								.isLanguageDependingZipFile(list[j], code);
						if (codeFlag) {
							code1.add(code);
							break;
						}
					}
				}
			}

			// The same list object is cleared and refilled, so the adapter that already holds it
			// sees the new rows after notifyDataSetChanged.
			languages.clear();
			// For example, files for two languages give three rows (All plus both languages), and
			// files for one language give a single row.
			if (code1.size() > 1)
				languages.add(allFiles);

			if (code1.size() > 0) {

				for (int i = 0; i < code1.size(); i++) {
					languages.add(codeToLanguaegMap.get(code1.get(i)));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showNoMP3FilesInSDCardAlert() {
		DialogUtils.showAlertMessage(
				this,
				getString(R.string.no_lesson_files_in_sd_card),
				new OnDialogButtonClickListener() {

					// Dismissing also finishes the activity, because there is nothing left to
					// delete.
					public void onClick(Dialog dialog) {
						dialog.dismiss();
						finish();
					}
				});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		try {
			// A new adapter is built and attached, so rows are inflated again for the new
			// configuration while reading the same languages list.
			adap = new EfficientAdapter(this);
			listView.setAdapter(adap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	 
}
