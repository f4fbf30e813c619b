/*
 * Shows the stored scores for the current learning language in a list, loaded from the database in
 * a background task, with share and delete on each row and a remove-all button. loadData replaces
 * scoreLists when the task finishes, and manageList then picks the ViewAnimator child and sets
 * whether remove-all is visible. The adapter reads scoreLists directly, so rows change only when
 * that field is replaced or edited and notifyDataSetChanged runs. Preference changes to score
 * data, learning language or selected language trigger a reload, and a font-factor change rescales
 * the text. Deletes go through confirmation dialogs that remove the entry from the database first
 * and then from scoreLists.
 */
package mobi.telrovo.viewcontrollers;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.android.utils.Constants;
import com.android.utils.DialogUtils;
import com.android.utils.Utils;
import com.bappi.utils.MyAsyncTask;
import com.custom.tab.AbstractTabRootManager;
import com.custom.tab.AbstractViewController;

import java.util.Vector;

import mobi.telrovo.fiftylanguages.R;

public class ScoreViewController extends AbstractViewController implements View.OnClickListener
{
	// data
	private Vector<String[]> scoreLists = new Vector<String[]>();

	// views
	private ViewAnimator mainViewAnimator;
	/**
	 * Its layout weight is reset from resources in onConfigurationChanged.
	 */
	private View mainViewContainer;
	private ListView listView;
	private EfficientAdapter adap;
	private Button removeAllButton = null;
	private TextView titleTextView;
	private TextView message1TextView;
	private TextView message2TextView;
	private TextView message3TextView;
	private TextView message4TextView;

	// others
	private float textSize1;
	private float textSize3;
	private float textSize4;
	private float textSize5;
	private float textSizeTextViewDefault;
	/**
	 * Score and name text size for rows: textSize5 times the font factor; getView applies it each
	 * time a row is bound.
	 */
	private float size;
	/**
	 * Date and lesson text size for rows, derived the same way from the default text view size.
	 */
	private float sizeTextViewDefault;

	public ScoreViewController(AbstractTabRootManager tabRootManager)
	{
		super(tabRootManager, R.layout.rd_score);

		try
		{
			textSize1 = getActivity().getTextSize1();
			textSize3 = getActivity().getTextSize3();
			textSize4 = getActivity().getTextSize4();
			textSize5 = getActivity().getTextSize5();
			textSizeTextViewDefault = getActivity().getTextSizeTextViewDefault();

			float sizeFactor = getActivity().getOtherTextFontSizeFactor();
			// For example, textSize5 = 20 px with a factor of 1.5 gives rows 30 px score and name
			// text.
			size = textSize5 * sizeFactor;
			sizeTextViewDefault = textSizeTextViewDefault * sizeFactor;

			mainViewAnimator = (ViewAnimator) findViewById(R.id.main_view_flipper);
			mainViewContainer = findViewById(R.id.main_view_container);

			listView = (ListView) findViewById(R.id.list_view);

			removeAllButton = (Button) findViewById(R.id.remove_all_button);
			removeAllButton.setOnClickListener(this);
			removeAllButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeFactor * textSize1);

			titleTextView = (TextView) findViewById(R.id.title_text_view);
			titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeFactor * textSize3);

			message1TextView = (TextView) findViewById(R.id.message1_text_view);
			message1TextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeFactor * textSize4);
			message2TextView = (TextView) findViewById(R.id.message2_text_view);
			message2TextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeFactor * textSize4);
			message3TextView = (TextView) findViewById(R.id.message3_text_view);
			message3TextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeFactor * textSize4);
			message4TextView = (TextView) findViewById(R.id.message4_text_view);
			message4TextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeFactor * textSize4);

			adap = new EfficientAdapter(getActivity());
			listView.setAdapter(adap);

			// Called last, because the task's callbacks use the animator, the button and the
			// adapter set up above.
			loadData();
		}
		catch(final Exception e)
		{
			e.printStackTrace();
		}
	}

	private void loadData()
	{
		new MyAsyncTask()
		{
			private DialogUtils.SpinnerProgressDialog spinnerProgressDialog;
			// Starts as the current list, so a failed query leaves the old rows in place.
			private Vector<String[]> loadedLists = scoreLists;

			@Override
			public void doInBackground()
			{
				try
				{
					loadedLists = getActivity().getDatabaseAccessor().getScore(Utils.getLearingLanguageCode());
				}
				catch(final Exception e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void onPreExecute()
			{
				// Shows child 1 while loading; manageList switches to child 0 if nothing is found.
				mainViewAnimator.setDisplayedChild(1);

				spinnerProgressDialog = DialogUtils.getProgressDialog(getActivity());
				spinnerProgressDialog.show();
			}

			@Override
			public void onPostExecute()
			{
				try
				{
					// The list is swapped only here in the completion callback, and manageList
					// then refreshes the adapter.
					scoreLists = loadedLists;
					manageList();
					spinnerProgressDialog.dismiss();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}.start();
	}

	private void manageList()
	{
		// A null or empty list shows child 0 and hides remove-all.
		if(scoreLists != null && scoreLists.size() > 0)
		{
			adap.notifyDataSetChanged();
			mainViewAnimator.setDisplayedChild(1);

			// Remove-all appears only for two or more rows; a single row is deleted with its own
			// button.
			if(scoreLists.size() > 1)
			{
				removeAllButton.setVisibility(View.VISIBLE);
			}
			else
			{
				removeAllButton.setVisibility(View.GONE);
			}
		}
		else
		{
			mainViewAnimator.setDisplayedChild(0);
			removeAllButton.setVisibility(View.GONE);
		}
	}

	public void onSharedPreferenceChanged(SharedPreferences sp, String key)
	{
		try
		{
			// Changes to score data, learning language or selected language all reload the whole
			// list.
			if(Constants.KEY_SCORE_DATA_CHANGED_TIME.equals(key))
			{
				loadData();
			}
			else if(Constants.KEY_LEARNING_LANGUAGE_CODE.equals(key))
			{
				loadData();
			}
			else if(Constants.KEY_USERS_SELECTED_LANGUAGE_CODE.equals(key))
			{
				loadData();
			}
			else if(Constants.KEY_FONT_FACTOR_OTHETRS.equals(key))
			{
				// Recomputed so that rows bound later in getView use the new factor.
				float sizeFactor = getActivity().getOtherTextFontSizeFactor();
				size = textSize5 * sizeFactor;
				sizeTextViewDefault = textSizeTextViewDefault * sizeFactor;

				titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeFactor * textSize3);
				removeAllButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeFactor * textSize1);
				message1TextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeFactor * textSize4);
				message2TextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeFactor * textSize4);
				message3TextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeFactor * textSize4);
				message4TextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeFactor * textSize4);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public void deleteConfirmationAlertAll()
	{
		DialogUtils.showAlertMessage(getActivity(), getString(R.string.delete_all_scores), new DialogUtils.OnDialogButtonClickListener()
			{
				public void onClick(Dialog dialog)
				{
					try
					{
						dialog.dismiss();
						// Passes null instead of a row key, then clears the local list so the view
						// empties without a reload.
						getActivity().getDatabaseAccessor().deleteScore(null);
						scoreLists.clear();
						manageList();
					}
					catch(final Exception e)
					{
						e.printStackTrace();
					}
				}
			}, new DialogUtils.OnDialogButtonClickListener()
			{
				public void onClick(Dialog dialog)
				{
					dialog.dismiss();
				}
			});
	}

	public void deleteConfirmationAlertSingle(final int index)
	{
		DialogUtils.showAlertMessage(getActivity(), getString(R.string.delete_single_score), new DialogUtils.OnDialogButtonClickListener()
			{
				public void onClick(Dialog dialog)
				{
					try
					{
						dialog.dismiss();
						// Element 0 of the row is the key passed to the database, and the database
						// delete happens before the row is removed from the list.
						getActivity().getDatabaseAccessor().deleteScore(scoreLists.get(index)[0]);
						// The index was fixed when the row was bound; manageList's
						// notifyDataSetChanged rebinds rows with their new positions.
						scoreLists.remove(index);
						manageList();
					}
					catch(final Exception e)
					{
						e.printStackTrace();
					}
				}
			}, new DialogUtils.OnDialogButtonClickListener()
			{
				public void onClick(Dialog dialog)
				{
					dialog.dismiss();
				}
			});
	}

	//
	// Listener
	//
	public void onClick(View v)
	{
		// Delete all button
		if(v.getId() == R.id.remove_all_button)
		{
			deleteConfirmationAlertAll();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		try
		{
			// main_view_container
			LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) mainViewContainer.getLayoutParams();
			// Weights come from integer resources that can differ by configuration, so they are
			// read again on each change.
			llp.weight = getResources().getInteger(R.integer.list_hori);
			mainViewContainer.setLayoutParams(llp);

			// main_view_flipper
			llp = (LinearLayout.LayoutParams) mainViewAnimator.getLayoutParams();
			llp.weight = getResources().getInteger(R.integer.list_verti);
			mainViewAnimator.setLayoutParams(llp);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public class EfficientAdapter extends BaseAdapter implements Filterable
	{
		private LayoutInflater mInflater;

		public EfficientAdapter(Context context)
		{
			mInflater = LayoutInflater.from(context);
		}

		public int getCount()
		{
			return scoreLists.size();
		}

		public Object getItem(int position)
		{
			// Returns the date column (element 3) of the row.
			return scoreLists.get(position)[3];
		}

		public long getItemId(int position)
		{
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			if(convertView == null)
			{
				// A new row is inflated only when no recycled view is given; otherwise the stored
				// holder is reused.
				convertView = mInflater.inflate(R.layout.score_list_content, null);

				holder = new ViewHolder();
				holder.deleteButton = (Button) convertView.findViewById(R.id.button_delete);
				holder.shareButton = (Button) convertView.findViewById(R.id.share_button);
				holder.scoreText = (TextView) convertView.findViewById(R.id.score_text);
				holder.nameText = (TextView) convertView.findViewById(R.id.name_text);
				holder.dateText = (TextView) convertView.findViewById(R.id.date_text);
				holder.lessonText = (TextView) convertView.findViewById(R.id.lesson_index);
				convertView.setClickable(false);

				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			// lesson range, e.g. "001-010"
			String lessonIndex = "";
			try
			{
				// Element 5 is a group number shown as a ten-lesson range: "0" gives 001-010, "1"
				// gives 011-020, "2" gives 021-030; negative values act like 0, and text that is
				// not a number leaves the label empty.
				int index = Integer.parseInt(scoreLists.get(position)[5]);

				int sIndex = (index > 0) ? index * 10 : 0;
				index = (index > 0) ? index + 1 : 1;

				lessonIndex = String.format("%03d-%03d", sIndex + 1, index * 10);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

			holder.scoreText.setText(scoreLists.get(position)[2]);
			holder.nameText.setText(scoreLists.get(position)[1]);
			holder.dateText.setText(scoreLists.get(position)[3]);
			holder.lessonText.setText(lessonIndex);

			// for share it
			String shareABleText = "In '" + getString(R.string.app_name) + "' ( https://play.google.com/store/apps/details?id=mobi.telrovo.fiftylanguages ) \n"
					+ scoreLists.get(position)[1] + " scored " + scoreLists.get(position)[2] + " at " + scoreLists.get(position)[3];
			// New listeners are set on every bind, because a recycled view may have shown a
			// different position.
			holder.deleteButton.setOnClickListener(new DeleteButtonListener(position));
			holder.shareButton.setOnClickListener(new ShareButtonListener(shareABleText));

			// The background depends on both the position and the total row count.
			Utils.initListItemBackground(convertView, position, scoreLists.size(), true);

			holder.scoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			holder.dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeTextViewDefault);
			holder.lessonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeTextViewDefault);

			return convertView;
		}

		public class ViewHolder
		{
			TextView scoreText;
			TextView nameText;
			TextView dateText;
			Button deleteButton;
			Button shareButton;

			TextView lessonText;
		}

		public Filter getFilter()
		{
			return null;
		}
	}

	/**
	 * Sends the row's text as plain text through a chooser.
	 */
	public class ShareButtonListener implements View.OnClickListener
	{
		private String text;

		public ShareButtonListener(String text)
		{
			this.text = text;
		}

		public void onClick(View v)
		{
			final Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, text);
			getActivity().startActivity(Intent.createChooser(intent, getString(R.string.share)));
		}
	}

	/**
	 * Holds the position the row had when bound and asks for confirmation before deleting it.
	 */
	public class DeleteButtonListener implements View.OnClickListener
	{
		private int index;

		public DeleteButtonListener(int index)
		{
			this.index = index;
		}

		public void onClick(View v)
		{
			deleteConfirmationAlertSingle(index);
		}
	}
}
