/*
 * Shows a lesson's option menu as a list of up to four rows (word list, flash cards, test and a
 * "did you know" page), each with an icon, a label and a progress rating read from the database.
 * The constructor sizes and titles the screen, may prefetch lesson audio, and then runs a
 * background task that fills the shared items vector before the adapter is attached. onResume
 * rebuilds the rows off the UI thread and swaps them in, and a font preference change rescales the
 * text. A tap on a row's clickable area maps that row's icon id to the next screen pushed onto the
 * tab stack.
 */
package mobi.telrovo.viewcontrollers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.utils.Constants;
import com.android.utils.DialogUtils;
import com.android.utils.FileUtils;
import com.android.utils.Utils;
import com.bappi.utils.MyAsyncTask;
import com.custom.tab.AbstractTabRootManager;
import com.custom.tab.AbstractViewController;

import java.util.Arrays;
import java.util.Locale;
import java.util.Vector;

import mobi.telrovo.fiftylanguages.R;

public class LessonOptionsViewController extends AbstractViewController {

	private float textSize5;
	/**
	 * Label size in pixels, equal to textSize5 times the font factor; getView applies it to every
	 * row label, and it is recomputed when the font preference changes.
	 */
	private float size;
	private float textSize3;
	/**
	 * Rows shared by the loading tasks, the adapter and onListItemClick; their order is the order
	 * of the add calls, and clicks look rows up by position.
	 */
	private Vector<ListItem> items = new Vector<ListItem>();

	private View v;
	private Bundle args;
	/**
	 * Set once by the constructor's background task and reused by onResume to decide whether the
	 * fourth row is built.
	 */
	private boolean isDidYouKnowEnabled;
	private EfficientAdapter adap;
	private ListView listView;
	private String learningLanguageCode;
	private TextView titleTextView;

	public LessonOptionsViewController(
			final AbstractTabRootManager tabRootManager, Bundle args) {
		
		super(tabRootManager, R.layout.rd_lesson_options);
		try {
			this.textSize3 = getActivity().getTextSize3();
			this.textSize5 = getActivity().getTextSize5();
			final float scale = getActivity().getOtherTextFontSizeFactor();
			// Both base sizes are multiplied by the same factor: textSize3 for the title,
			// textSize5 for the row labels.
			this.size = this.textSize5*scale;
			
			this.args = args;
			
			v = getView();
			listView = (ListView) v.findViewById(R.id.list_view);
			
			titleTextView= ((TextView) v.findViewById(R.id.title_text_view));
			titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize3*scale);
			titleTextView.setTypeface(Utils.getTypeface(), Typeface.BOLD);
			titleTextView.setText(args.getString("KEY_CATEGORY_NAME"));
			
			learningLanguageCode = Utils.getLearingLanguageCode();

			// The prefetch start is LESSON_INDEX*200 + LIST_INDEX*20 with a count of 20; for
			// lesson 1 and list 2 that passes start 240 and count 20.
			if (Utils.isSentenceAudioAvailable()) {
				FileUtils.prefetchLessonFiles(getActivity(), learningLanguageCode, (args.getInt("LESSON_INDEX", 0)*200 + args.getInt("LIST_INDEX", 0)*20), 20);
			}

			new MyAsyncTask() {
				@Override
				public void onPreExecute() {
					try {
						// The adapter is created before the background step, so it already exists
						// when onPostExecute attaches it.
						adap = new EfficientAdapter(getActivity());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void doInBackground() {
					try {
						// The fourth row appears only when the user's native language code is in
						// the configured list.
						isDidYouKnowEnabled = Arrays.asList(Constants.DID_YOU_KONOW_LANGUAGES).contains(Utils.getUserNativeLanguageCode());
						
						// The returned array is read by index in the order word list, flash card,
						// test, did you know.
						int[] progressValues = getActivity().getDatabaseAccessor().getWordListFlashCardTakeTestDidYouKnowProgressValue(learningLanguageCode , args.getString("SORT_NO"));
						
						items.add(new ListItem(R.drawable.word_list,getString(R.string.lesson_home_wordlist), progressValues[0]));
						items.add(new ListItem(R.drawable.flash_card,getString(R.string.lesson_home_flash_card), progressValues[1]));
						items.add(new ListItem(R.drawable.take_test,getString(R.string.lesson_home_take_test), progressValues[2]));
						
						if(isDidYouKnowEnabled){
							
							items.add(new ListItem(R.drawable.did_you_know,getString(R.string.did_you_know), progressValues[3]));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onPostExecute() {
					try {
						
						// The adapter is attached only here, after the rows have been loaded.
						listView.setAdapter(adap);
					} catch (Exception e) {
						DialogUtils.showToast(getActivity(),e.getMessage() , Toast.LENGTH_LONG);
					}
				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			// A fresh adapter built from the current activity, then reattached, makes the list
			// inflate its rows again.
			adap = new EfficientAdapter(getActivity());
			listView.setAdapter(adap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onListItemClick(int clickedPostion) {

		// The action is chosen by the row's drawable id; a row whose id matches none of the four
		// does nothing.
		final int id = items.get(clickedPostion).imageId;
		if (id == R.drawable.word_list) {
			pushViewController(new WordListViewController(getTabRootManager(),args));
		} else if (id == R.drawable.flash_card) {
			pushViewController(new FlashCardViewController(getTabRootManager(),args));
		} else if (id == R.drawable.take_test) {
			pushViewController(new TestListViewController(getTabRootManager(),args));
		}
		else if(id == R.drawable.did_you_know){
			// These keys are written into the shared args bundle itself, so they stay in it for
			// any controller later pushed with the same bundle.
			args.putInt("WEB_VIEW_TYPE",3);
			
			// For lesson 2 and list 3 the index is 2*10 + (3+1) = 24.
			int didYouKnowIndex = args.getInt("LESSON_INDEX", 0) * 10 + (args.getInt("LIST_INDEX", 0)+1);
			
			// Locale.ENGLISH keeps the formatted index in ASCII digits whatever the device locale
			// is.
			args.putString("KEY_TARGET_URL", String.format(Locale.ENGLISH, Constants.DID_YOU_KNOW_URL, Utils.getUserNativeLanguageCode(), didYouKnowIndex));
			
			args.putString("KEY_TITLE " , getString(R.string.did_you_know));
			
			pushViewController(new ShowWebViewController(getTabRootManager(), args));
			
			new MyAsyncTask() {

				@Override
				public void onPreExecute() {
				}

				@Override
				public void doInBackground() {
					try {
						// Runs after the web view has been pushed, so the database write does not
						// hold up navigation.
						getActivity().getDatabaseAccessor().setDidYouKnowValue(Utils.getLearingLanguageCode(), args.getString("SORT_NO"), 20);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onPostExecute() {
					
				}
			}.start();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			new MyAsyncTask() {
				@Override
				public void onPreExecute() {
				}

				// Stays null if the query throws, and onPostExecute then keeps the rows already
				// shown.
				private Vector<ListItem> loadedItems;

				@Override
				public void doInBackground() {
					try {
						int[] progressValues = getActivity().getDatabaseAccessor().getWordListFlashCardTakeTestDidYouKnowProgressValue(learningLanguageCode , args.getString("SORT_NO"));
						// Rows are built into a separate list and swapped in on the UI thread, so
						// each resume does not duplicate rows.
						Vector<ListItem> list = new Vector<ListItem>();

						list.add(new ListItem(R.drawable.word_list,getString(R.string.lesson_home_wordlist), progressValues[0]));
						list.add(new ListItem(R.drawable.flash_card,getString(R.string.lesson_home_flash_card), progressValues[1]));
						list.add(new ListItem(R.drawable.take_test,getString(R.string.lesson_home_take_test), progressValues[2]));
						
						if(isDidYouKnowEnabled){
							list.add(new ListItem(R.drawable.did_you_know,getString(R.string.did_you_know), progressValues[3]));
						}
						loadedItems = list;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onPostExecute() {
					try {
						if (loadedItems != null) {
							// The clear and refill happen together in onPostExecute, right before
							// the adapter is notified.
							items.clear();
							items.addAll(loadedItems);
						}
						adap.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context context;

		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			this.context = context;
		}

		/**
		 * The count reads the shared vector directly, so changing items and then calling
		 * notifyDataSetChanged is enough to refresh the list.
		 */
		public int getCount() {
			if (items != null) {
				return items.size();
			} else {
				return 0;
			}
		}

		/**
		 * Returns the row's label string rather than the ListItem; every row reports item id 0.
		 */
		public Object getItem(int position) {
			if (items != null) {
				return items.get(position).lable;
			} else {
				return null;
			}
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			try {
				// A new row is inflated only when no recycled view is offered; its child views are
				// cached in the tag so later binds skip findViewById.
				if (convertView == null) {
					convertView = mInflater.inflate(
							R.layout.rd_lesson_options_content, null);
					holder = new ViewHolder();
					holder.imageView = (ImageView) convertView
							.findViewById(R.id.list_image);
					holder.ratingBar = (RatingBar) convertView.findViewById(R.id.rating_bar);
					holder.listLable = (TextView) convertView.findViewById(R.id.list_label);
					holder.clickableView = convertView.findViewById(R.id.clickable_view);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				// The icon is decoded from resources again on every bind, recycled views included.
				holder.imageView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),items.get(position).imageId));
				holder.ratingBar.setProgress(items.get(position).progressValue);
				holder.listLable.setText(items.get(position).lable);
				// The listener is replaced on each bind, so a recycled view reports its current
				// position rather than the one it was first bound to.
				holder.clickableView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						onListItemClick(position);
					}
				});
				
				holder.listLable.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
				// Clears any listener on the row root, so only the clickable_view area triggers
				// navigation.
				convertView.setOnClickListener(null);

				return convertView;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

		public class ViewHolder {
			ImageView imageView;
			RatingBar ratingBar;
			TextView listLable;
			View clickableView;
		}

	}

	/**
	 * One menu row; imageId doubles as the action key in onListItemClick, and progressValue sets
	 * the RatingBar progress.
	 */
	public class ListItem {
		int imageId;
		String lable;
		int progressValue;

		public ListItem(int imageId, String lable, int progressValue) {
			this.imageId = imageId;
			this.lable = lable;
			this.progressValue = progressValue;
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		try {
			// Only the other-text font factor key is handled; title and label sizes are recomputed
			// from the unscaled base sizes, so repeated changes do not compound.
			if(Constants.KEY_FONT_FACTOR_OTHETRS.equals(key)) {

				final float scale = getActivity().getOtherTextFontSizeFactor();
				
				titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize3*scale);
				this.size = this.textSize5*scale;
				// Rebinding the rows makes getView apply the new size to every visible label.
				adap.notifyDataSetChanged();
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
