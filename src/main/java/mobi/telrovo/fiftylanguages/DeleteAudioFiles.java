/*
 * Lists the languages whose audio folders exist on storage and deletes one of them, or all of
 * them, after confirmation. onCreate reads the language list from a JSON intent extra in a
 * background task, reshapes some scripts' names and builds a code-to-entry map. It then calls
 * listFiles, which fills the shared languages list and adds a leading "All" row when there is more
 * than one folder. A row tap shows a confirmation dialog; confirming runs deleteFiles, which
 * clears the stored download flags, deletes the folders, reruns listFiles and refreshes the
 * adapter. Each row is a String[3] of index, display name and code, and the adapter reads the
 * languages list directly.
 */
package mobi.telrovo.fiftylanguages;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.android.utils.Constants;
import com.android.utils.DialogUtils;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;

public class DeleteAudioFiles extends Activity {

	private ListView listView;
	/**
	 * Rows currently shown; row 0 is the "All" row only when the list has more than one entry.
	 */
	private List<String[]> languages;
	private List<String[]> allLanguages;
	private Map<String, String[]> codeToLanguaegMap;

	private EfficientAdapter adap;

	/**
	 * Synthetic "All" row in the same index, name, code layout; its name is replaced by the
	 * localized string in onCreate.
	 */
	private String[] allFiles = new String[] { "-100", "All", "all" };

	private float textSize5;
	private float textSize3;
	private float textSize1;
	private SharedPreferences sharedPreference;
	private TextView titleTextView;
	/**
	 * Row text size, textSize5 times the stored font factor.
	 */
	private float size;

	private void buildAlertMessageDelete(final int position) {
		// size > 1 only when the "All" row is present, since one folder gives one row and two
		// folders give three; for a single folder, position 0 is that language. The BN code is
		// named "Bengali" rather than by its formatted name.
		final String message = position == 0 && languages.size() > 1 ? getString(R.string.message_delete_all_zio_confirmation)
				: "BN".equals(languages.get(position)[2]) ?
						String.format(getString(R.string.message_delete_zip_confirmation), "Bengali")
						: String.format(getString(R.string.message_delete_zip_confirmation), languages.get(position)[1]);
				DialogUtils.showAlertMessage(this, message,
						new DialogUtils.OnDialogButtonClickListener() {

					@Override
					public void onClick(final Dialog dialog) {
						dialog.dismiss();
						deleteFiles(position);
					}
				}, new DialogUtils.OnDialogButtonClickListener() {

					@Override
					public void onClick(final Dialog dialog) {
						dialog.dismiss();
					}
				});
	}

	/**
	 * For "All" this resets flags and deletes folders for every parsed language, not only the
	 * listed ones.
	 */
	private void deleteFiles(final int position) {
		try {
			new MyAsyncTask() {
				private DialogUtils.SpinnerProgressDialog spinnerProgressDialog;

				@Override
				public void doInBackground() {
					try {
						final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(DeleteAudioFiles.this);
						if (position == 0 && languages.size() > 1) {
							final List<String> allLangCodes = new ArrayList<String>();
							for (int k = 0, size = allLanguages.size(); k < size; k++) {
								final String langCode = allLanguages.get(k)[2];
								allLangCodes.add(langCode);
								Utils.markLessonsNotInSDCard(sharedPref,
										langCode);
								Utils.markVocabularyAudioNotInSDCard(sharedPref, langCode);
								// commit writes synchronously, which is acceptable because this
								// runs on the background thread.
								sharedPref.edit().putBoolean(Constants.KEY_VOCAB_AUDIO_FILES_DOWNLOAD + langCode, false).commit();
							}
							FileUtils.deleteLanguageFolders(allLangCodes);
						} else {
							final String langCode = languages.get(position)[2];
							Utils.markLessonsNotInSDCard(sharedPref, langCode);
							Utils.markVocabularyAudioNotInSDCard(sharedPref, langCode);
							sharedPref.edit().putBoolean(Constants.KEY_VOCAB_AUDIO_FILES_DOWNLOAD + langCode, false).commit();
							FileUtils.deleteFolder(langCode);
						}
						// The rows are rebuilt and the adapter is told about the change in
						// onPostExecute on the UI thread.
					} catch (final Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onPostExecute() {
					try {
						listFiles();
						adap.notifyDataSetChanged();
						// Unlike onCreate, an emptied list does not show the no-files alert here.
						spinnerProgressDialog.dismiss();
					} catch (final Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onPreExecute() {
					try {
						spinnerProgressDialog = DialogUtils.getProgressDialog(DeleteAudioFiles.this);
						spinnerProgressDialog
								.setTitle(StringUtils.getStringDeleting());
						spinnerProgressDialog
								.setMessage(StringUtils.getStringTakeTime());
						spinnerProgressDialog.show();
					} catch (final Exception e) {
						e.printStackTrace();
					}
				}

			}.start();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds languages in place, so the attached adapter sees the new rows. Each name returned
	 * by FileUtils is looked up as a language code: folders [ES, FR] give [All, ES, FR], and [ES]
	 * gives [ES].
	 */
	private void listFiles() {
		try {
			final List<String> langCodes = new ArrayList<String>();
			final int size = allLanguages.size();
			for (int k = 0; k < size; k++) {
				langCodes.add(allLanguages.get(k)[2]);
			}

			final List<String> folders = FileUtils.listLanguageFolders(langCodes);
			languages.clear();
			if (folders.size() > 1)
				languages.add(allFiles);

			if (folders.size() > 0) {
				for (int k = 0; k < folders.size(); k++) {
					languages.add(codeToLanguaegMap.get(folders.get(k)));
				}
			}

		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Nothing is left to delete, so OK both dismisses the dialog and closes the screen.
	 */
	private void showNoMP3FilesInSDCardAlert() {
		final String message = getString(R.string.no_lesson_files_in_sd_card);
		DialogUtils.showAlertMessage(this, message,
				new DialogUtils.OnDialogButtonClickListener() {
					@Override
					public void onClick(final Dialog dialog) {
						dialog.dismiss();
						DeleteAudioFiles.this.finish();
					}
				});
	}

	/**
	 * A new adapter makes the list re-inflate its rows with the resources for the new
	 * configuration.
	 */
	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		try {
			adap = new EfficientAdapter(DeleteAudioFiles.this);
			listView.setAdapter(adap);
		} catch (final Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.rd_delete_files);
			SystemBarInsets.apply(this);
			sharedPreference = PreferenceManager.getDefaultSharedPreferences(this);

			textSize1 = getResources().getDimensionPixelSize(R.dimen.text_size_1);
			textSize3 = getResources().getDimensionPixelSize(R.dimen.text_size_3);
			textSize5 = getResources().getDimensionPixelSize(R.dimen.text_size_5);
			// Defaults to 1 when no factor is stored.
			final float fontSizeFactor = sharedPreference.getFloat(Constants.KEY_FONT_FACTOR_OTHETRS, 1);
			size = textSize5 * fontSizeFactor;
			listView = (ListView) findViewById(R.id.list_view);
			titleTextView = (TextView) findViewById(R.id.title_text_view);
			titleTextView.setText(getString(R.string.delete_file_title));
			titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize1
					* fontSizeFactor);
			new MyAsyncTask() {
				private DialogUtils.SpinnerProgressDialog spinnerProgressDialog;

				@Override
				public void doInBackground() {
					try {
						// Built off the UI thread but attached only in onPostExecute, after the
						// rows exist.
						adap = new EfficientAdapter(DeleteAudioFiles.this);

						allFiles[1] = getString(R.string.all);

						// languages is assigned before the extra is parsed, so a missing or
						// invalid extra leaves it empty and onPostExecute shows the no-files
						// alert.
						languages = new Vector<String[]>();
						codeToLanguaegMap = new HashMap<String, String[]>();
						allLanguages = new ArrayList<String[]>();

						final String extra = getIntent().getStringExtra(Constants.KEY_LANG_INFO);
						JSONArray langArray = new JSONArray(extra);
						final int length = langArray.length();
						for (int k = 0; k < length; k++) {
							final JSONArray curArray = langArray.getJSONArray(k);
							final String[] lang = new String[3];
							lang[0] = curArray.getString(0);// idx
							lang[1] = curArray.getString(1);// textname
							lang[2] = curArray.getString(2);// langId
							// Only these codes get script-specific formatting of the display name;
							// all others keep the text as parsed.
							if ("AR".equals(lang[2])) {
								lang[1] = ArabicHandler.formatArabic(lang[1]);
							} else if ("UR".equals(lang[2])) {
								lang[1] = UrduHandler.formatUrdu2(lang[1]);
							} else if ("HE".equals(lang[2])) {
								lang[1] = HebrewHandler.formatHebrew(lang[1]);
							} else if ("HI".equals(lang[2])) {
								lang[1] = HindiHandler.formatHindi(lang[1]);
							} else if ("BN".equals(lang[2])) {
								lang[1] = BanglaHandler.formatBangla(lang[1]);
							} else if ("MR".equals(lang[2])) {
								lang[1] = MarathiHandler.formatMarathi(lang[1]);
							} else if ("TE".equals(lang[2])) {
								lang[1] = TeluguHandler.format(lang[1]);
							}
							allLanguages.add(lang);
						}

						// Filled after parsing, so when a code appears twice the later entry wins.
						for (int k = 0, size = allLanguages.size(); k < size; k++) {
							codeToLanguaegMap.put(allLanguages.get(k)[2], allLanguages.get(k));
						}
						listFiles();
					} catch (final Exception e) {
						Log.i("DREG", "INFO:"+Utils.getException(e));
						e.printStackTrace();
					}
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
					} catch (final Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onPreExecute() {
					spinnerProgressDialog = DialogUtils.getProgressDialog(DeleteAudioFiles.this);
					spinnerProgressDialog.show();
				}

			}.start();
		} catch (final Exception e) {
			e.printStackTrace();
		}

	}

	public void onListItemClick(final int position) {
		buildAlertMessageDelete(position);
	}

	public class EfficientAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater mInflater;

		public EfficientAdapter(final Context context) {
			mInflater = LayoutInflater.from(context);
			this.context = context;
		}

		/**
		 * Reports 0 until the background task has created the list.
		 */
		public int getCount() {
			if (languages != null)
				return languages.size();
			return 0;
		}

		public Object getItem(final int position) {
			if (languages != null)
				return languages.get(position)[1];
			return null;

		}

		public long getItemId(final int position) {
			return 0;
		}

		public View getView(final int position, View convertView, final ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.rd_rect_imaged_list_content, null);
				holder = new ViewHolder();
				holder.clickableView = convertView.findViewById(R.id.clickable_view);

				holder.imageView = (ImageView) convertView.findViewById(R.id.flag_image);
				holder.languageName = (TextView) convertView.findViewById(R.id.language_label);

				convertView.setClickable(true);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The flag is a raw resource named by the lowercase code, so "ES" looks up "es". An id
			// of 0 clears the image so a recycled row does not keep the previous flag.
			final String languageCode = languages.get(position)[2].toLowerCase(Locale.ENGLISH);
			final int image = context.getResources().getIdentifier(
					languageCode,
					"raw", getClass().getPackage().getName());
			if (image != 0) {
				holder.imageView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), image));
			} else {
				holder.imageView.setImageDrawable(null);
			}
			holder.languageName.setTypeface(Utils.getTypeface(context, languages.get(position)[2]));
			holder.languageName.setText(languages.get(position)[1]);

			// Rebuilt on each bind so a recycled view reports its current position; the whole row
			// and its inner clickable view share it.
			final View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					onListItemClick(position);
				}
			};

			convertView.setOnClickListener(listener);
			holder.clickableView.setOnClickListener(listener);

			holder.languageName.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			return convertView;
		}

		/**
		 * Kept in the row's tag so recycled rows skip repeated findViewById lookups.
		 */
		public class ViewHolder {
			View clickableView;
			TextView languageName;
			ImageView imageView;
		}

	}
}
