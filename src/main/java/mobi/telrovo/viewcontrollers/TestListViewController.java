/*
 * Shows a list of test types for one lesson, each row with an icon, a label and a rating-bar
 * progress value, and opens the matching test screen when a row is tapped. The constructor and
 * onResume each start a background task. The task reads progress values from the database for the
 * learning language and the "SORT_NO" argument, builds a fresh list of entries, and swaps it into
 * the shared items vector on the UI thread. EfficientAdapter reads that vector directly, and
 * onListItemClick dispatches on each entry's drawable id, so the icon id doubles as the entry's
 * type key. Row and title text sizes follow the "other text" font factor and are recomputed when
 * that preference changes.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.utils.Constants;
import com.android.utils.DialogUtils;
import com.android.utils.StringUtils;
import com.android.utils.Utils;
import com.bappi.utils.MyAsyncTask;
import com.custom.tab.AbstractTabRootManager;
import com.custom.tab.AbstractViewController;

import java.util.Vector;

import mobi.telrovo.fiftylanguages.R;

public class TestListViewController extends AbstractViewController
{
	private TextView titleTextView;
	private ListView listView;
	private EfficientAdapter adap;
	/**
	 * Shared by the adapter and the click handler; its contents are replaced only in onPostExecute
	 * on the UI thread, never while a background task is still building entries.
	 */
	private Vector<ListItem> items = new Vector<ListItem>();
	private Bundle args;
	private View v;
	private float textSize3, textSize5;
	/**
	 * Pixel size for row labels: textSize5 times the other-text factor, e.g. 20px × 1.2 = 24px;
	 * read by getView on every bind.
	 */
	private float size;
	private String learningLanguageCode;

	public TestListViewController(AbstractTabRootManager tabRootManager, Bundle args)
	{
		super(tabRootManager, R.layout.rd_test_list);

		try
		{
			textSize3 = getActivity().getTextSize3();
			textSize5 = getActivity().getTextSize5();

			// The same factor scales both the title and the row labels, so a factor of 1.0 leaves
			// the base sizes unchanged.
			float f = getActivity().getOtherTextFontSizeFactor();
			size = textSize5 * f;

			this.args = args;

			v = getView();

			listView = (ListView) v.findViewById(R.id.list_view);

			titleTextView = (TextView) v.findViewById(R.id.title_text_view);

			titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * f);

			learningLanguageCode = Utils.getLearingLanguageCode();

			new MyAsyncTask()
			{
				int[] multipleOrderBubbleFillProgressValue;
				Vector<ListItem> newItems = new Vector<ListItem>();

				@Override
				public void onPreExecute()
				{

				}

				@Override
				public void doInBackground()
				{
					try
					{
						// The adapter is created here but attached only in onPostExecute, after
						// items has been filled, so the list never binds against a half-built
						// vector.
						adap = new EfficientAdapter(getActivity());

						// Only indexes 0, 2 and 4 of the returned array are read below, so it
						// needs at least five entries; a shorter array throws here, the exception
						// is printed, and newItems keeps whatever was added before the failure.
						multipleOrderBubbleFillProgressValue = getActivity().getDatabaseAccessor()
								.getWrittenMultipleOrderBubbleFillProgressValue(learningLanguageCode,
										TestListViewController.this.args.getString("SORT_NO"));

						// For learning language code "bn" (any case) neither the written test nor
						// dictation is listed, leaving only word order and fill-in-the-blank;
						// otherwise dictation is added only when sentence audio is available, with
						// a fixed progress of 0.
						if(!"bn".equalsIgnoreCase(Utils.getLearingLanguageCode()))
						{
							newItems.add(new ListItem(R.drawable.written_test, getString(R.string.written_test),
									multipleOrderBubbleFillProgressValue[0]));
							if(Utils.isSentenceAudioAvailable())
							{
								newItems.add(new ListItem(R.drawable.speaker, getString(R.string.db50_dictation), 0));
							}
						}
						newItems.add(new ListItem(R.drawable.wordorder, StringUtils.getStringWordOrder(),
								multipleOrderBubbleFillProgressValue[2]));
						newItems.add(new ListItem(R.drawable.fillintheblank, StringUtils.getStringFillInTheBlank(),
								multipleOrderBubbleFillProgressValue[4]));
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}

				@Override
				public void onPostExecute()
				{
					try
					{
						items.clear();
						items.addAll(newItems);
						// setAdapter is used here because this is the first attach; later
						// refreshes in onResume only notify the existing adapter.
						listView.setAdapter(adap);
					}
					catch(Exception e)
					{
						// Failures at this step surface to the user as a toast, while the other
						// handlers only print the stack trace.
						DialogUtils.showToast(getActivity(), e.getMessage(), Toast.LENGTH_LONG);
					}
				}
			}.start();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * A new adapter forces every row to be re-inflated for the new configuration; the items vector
	 * itself is kept.
	 */
	@Override
	public void onConfigurationChanged(Configuration arg0)
	{
		try
		{
			adap = new EfficientAdapter(getActivity());
			listView.setAdapter(adap);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public class EfficientAdapter extends BaseAdapter
	{
		private Context context;
		private LayoutInflater mInflater;

		public EfficientAdapter(Context context)
		{
			mInflater = LayoutInflater.from(context);
			this.context = context;
		}

		@Override
		public int getCount()
		{

			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int position)
		{

			// Returns the label string rather than the ListItem, so callers of getItem cannot
			// reach the image id or progress.
			return items != null ? items.get(position).lable : null;
		}

		@Override
		public long getItemId(int position)
		{

			// Every row reports id 0, so rows are identified only by position.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2)
		{
			try
			{
				ViewHolder holder;
				// Inflates and caches child views once per recycled row; reused rows get their
				// holder back from the tag.
				if(convertView == null)
				{
					convertView = mInflater.inflate(R.layout.rd_lesson_options_content, null);

					holder = new ViewHolder();
					holder.imageView = (ImageView) convertView.findViewById(R.id.list_image);
					holder.ratingBar = (RatingBar) convertView.findViewById(R.id.rating_bar);
					holder.listLable = (TextView) convertView.findViewById(R.id.list_label);
					holder.clickableView = convertView.findViewById(R.id.clickable_view);

					convertView.setTag(holder);
				}
				else
				{
					holder = (ViewHolder) convertView.getTag();
				}

				// A fresh bitmap is decoded from the drawable resource on every bind, including
				// rebinds of recycled rows.
				holder.imageView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
						items.get(position).imageId));
				holder.ratingBar.setProgress(items.get(position).progressValue);
				holder.listLable.setText(items.get(position).lable);

				// The listener captures this bind's position and is set again on every bind,
				// because a recycled row may now show a different entry.
				View.OnClickListener li = new View.OnClickListener()
				{

					@Override
					public void onClick(View arg0)
					{
						onListItemClick(position);
					}
				};
				holder.clickableView.setOnClickListener(li);

				// Size is read at bind time, so notifyDataSetChanged after a font change is enough
				// to resize existing rows.
				holder.listLable.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

				// Removes any row-level listener, leaving taps to be handled through
				// clickableView's listener.
				convertView.setOnClickListener(null);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			return convertView;
		}

		public class ViewHolder
		{
			ImageView imageView;
			RatingBar ratingBar;
			TextView listLable;
			View clickableView;
		}
	}

	/**
	 * imageId is both the drawable shown and the key onListItemClick switches on, so two entries
	 * sharing a drawable would open the same screen.
	 */
	public class ListItem
	{
		int imageId;
		String lable;
		int progressValue;

		public ListItem(int imageId, String lable, int pValue)
		{
			this.imageId = imageId;
			this.lable = lable;
			progressValue = pValue;
		}
	}

	/**
	 * Dispatches on the tapped entry's drawable id through a chain of comparisons; an id matching
	 * no branch does nothing. All branches except dictation pass the same args bundle on.
	 */
	public void onListItemClick(int position)
	{

		int id = items.get(position).imageId;

		if(id == R.drawable.written_test)
		{
			pushViewController(new WrittenTestViewController(getTabRootManager(), args));
		}
		else if(id == R.drawable.speaker)
		{
			// Copies args so the "db50_dictation" flag reaches only this screen and is not left in
			// the bundle later screens receive.
			Bundle b = new Bundle(args);
			b.putBoolean("db50_dictation", true);
			pushViewController(new WrittenTestViewController(getTabRootManager(), b));
		}
		else if(id == R.drawable.mcq)
		{
			pushViewController(new McqViewController(getTabRootManager(), args));
		}
		else if(id == R.drawable.wordorder)
		{
			pushViewController(new WordOrderingViewController(getTabRootManager(), args));
		}
		else if(id == R.drawable.fillintheblank)
		{
			pushViewController(new FillInTheBlankViewController(getTabRootManager(), args));
		}

	}

	/**
	 * Rebuilds entries each time the screen resumes, so progress values reflect a test that has
	 * just been finished.
	 */
	@Override
	public void onResume()
	{
		super.onResume();

		try
		{
			new MyAsyncTask()
			{

				int[] multipleOrderBubbleFillProgressValue;
				Vector<ListItem> newItems = new Vector<ListItem>();

				@Override
				public void onPreExecute()
				{

				}

				@Override
				public void doInBackground()
				{
					try
					{
						multipleOrderBubbleFillProgressValue = getActivity().getDatabaseAccessor()
								.getWrittenMultipleOrderBubbleFillProgressValue(learningLanguageCode,
										TestListViewController.this.args.getString("SORT_NO"));

						// Entries are built into a separate list and swapped in on the UI thread,
						// which keeps them from doubling. The same order as the
						// constructor keeps positions and drawables matched.

						if(!"bn".equalsIgnoreCase(Utils.getLearingLanguageCode()))
						{
							newItems.add(new ListItem(R.drawable.written_test, getString(R.string.written_test),
									multipleOrderBubbleFillProgressValue[0]));
							if(Utils.isSentenceAudioAvailable())
							{
								newItems.add(new ListItem(R.drawable.speaker, getString(R.string.db50_dictation), 0));
							}
						}
						newItems.add(new ListItem(R.drawable.wordorder, StringUtils.getStringWordOrder(),
								multipleOrderBubbleFillProgressValue[2]));
						newItems.add(new ListItem(R.drawable.fillintheblank, StringUtils.getStringFillInTheBlank(),
								multipleOrderBubbleFillProgressValue[4]));
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}

				}

				@Override
				public void onPostExecute()
				{
					try
					{
						items.clear();
						items.addAll(newItems);
						// Relies on adap having been created by the constructor's task; if it is
						// still null the exception is caught and printed and the list is left
						// unchanged on screen.
						adap.notifyDataSetChanged();
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			}.start();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Reacts only to the other-text font factor key: it resizes the title now and updates size,
	 * which rows pick up when notifyDataSetChanged rebinds them.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences arg0, String arg1)
	{
		try
		{
			if(Constants.KEY_FONT_FACTOR_OTHETRS.equals(arg1))
			{
				float f = getActivity().getOtherTextFontSizeFactor();

				titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * f);

				size = textSize5 * f;

				adap.notifyDataSetChanged();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

}
