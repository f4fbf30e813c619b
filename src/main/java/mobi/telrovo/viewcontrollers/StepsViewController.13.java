package mobi.telrovo.viewcontrollers;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.utils.Constants;
import com.android.utils.FileUtils;
import com.android.utils.StringUtils;
import com.android.utils.Utils;
import com.custom.tab.AbstractViewController;
import java.util.Locale;

import mobi.telrovo.fiftylanguages.AudioListener;
import mobi.telrovo.fiftylanguages.R;

public class StepsViewController extends AbstractViewController implements AudioListener {

	/**
	 * Holds a button with its width and margins. Only marginLeft can change after construction.
	 */
	public class ButtonInfo {
		private Button button;
		private float viewWidth, marginLeft, marginTop;

		public ButtonInfo(Button button, float viewWidth, float marginLeft,
				float marginTop) {
			super();
			this.button = button;
			this.viewWidth = viewWidth;
			this.marginLeft = marginLeft;
			this.marginTop = marginTop;
		}

		public static Button getButton(ButtonInfo info) {
			return info.button;
		}

		public static float getMarginLeft(ButtonInfo info) {
			return info.marginLeft;
		}

		public static float getMarginTop(ButtonInfo info) {
			return info.marginTop;
		}

		public static float getViewWidth(ButtonInfo info) {
			return info.viewWidth;
		}

		public static void setMarginLeft(ButtonInfo info, float marginLeft) {
			info.marginLeft = marginLeft;
		}
	}

	/**
	 * A vocabulary entry for the V4 list. data is indexed by position: [0] file number, [1] target
	 * text, [3] native text, [4] transliteration or null. isRed and isGreen record wrong and right
	 * picks.
	 */
	public class ListItemV {
		private String[] data;
		private boolean isGreen;
		private boolean isRed;
		private int index;
		private boolean isChecked;

		public ListItemV(int index, String[] data, boolean isChecked,
				boolean isRed, boolean isGreen) {
			super();
			this.index = index;
			this.data = data;
			this.isChecked = isChecked;
			this.isRed = isRed;
			this.isGreen = isGreen;
		}

		public static String[] getData(ListItemV item) {
			return item.data;
		}

		public static int getIndex(ListItemV item) {
			return item.index;
		}

		public static boolean isChecked(ListItemV item) {
			return item.isChecked;
		}

		public static boolean isGreen(ListItemV item) {
			return item.isGreen;
		}

		public static boolean isRed(ListItemV item) {
			return item.isRed;
		}

		public static void setChecked(ListItemV item, boolean isChecked) {
			item.isChecked = isChecked;
		}

		public static void setGreen(ListItemV item, boolean isGreen) {
			item.isGreen = isGreen;
		}

		public static void setRed(ListItemV item, boolean isRed) {
			item.isRed = isRed;
		}
	}

	/**
	 * Adapter for the S1 list. Each row plays its audio when tapped and gets a tick, and Continue
	 * is enabled once every row has been tapped.
	 */
	public class EfficientAdapterS1 extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context context;

		public EfficientAdapterS1(Context context) {
			mInflater = LayoutInflater.from(context);
			this.context = context;
		}

		/**
		 * Returns 0 when the list is null, so ListView never calls getView for a list that does
		 * not exist. getView itself does not check for null.
		 */
		public int getCount() {
			if (getItemsStepS1(StepsViewController.this) != null)
				return getItemsStepS1(StepsViewController.this).size();
			else
				return 0;
		}

		@Override
		public Object getItem(int position) {
			if (getItemsStepS1(StepsViewController.this) != null)
				return getItemsStepS1(StepsViewController.this).get(position);
			else
				return null;
		}

		@Override
		public long getItemId(int position) {
			// Rows have no stable ids. Every position reports 0.
			return 0;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// When convertView is not null, we can reuse it directly, there is
			// no need
			// to re-inflate it. We only inflate a new View when the
			// convertView supplied
			// by ListView is null
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.rd_listview_content_steps_s1, null);

				// Creates a ViewHolder and store references to the children
				// views
				holder = new ViewHolder();

				holder.lTick = (View) convertView.findViewById(R.id.ll_tick);
				holder.tvLable1 = (TextView) convertView
						.findViewById(R.id.list_label_1);
				holder.tvLable2 = (TextView) convertView
						.findViewById(R.id.list_label_2);
				holder.tvLableTr = (TextView) convertView
						.findViewById(R.id.list_label_tr);
				holder.clickableView = convertView
						.findViewById(R.id.clickable_view);

				// The typeface is applied only when the view is inflated. A recycled view keeps
				// the language codes that were current at that time.
				holder.tvLable1.setTypeface(Utils.getTypeface(context,
						getTargetLanguageCode(StepsViewController.this)));
				holder.tvLable2.setTypeface(Utils.getTypeface(context,
						getNativeLanguageCode(StepsViewController.this)));

				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the child
				// views.
				holder = (ViewHolder) convertView.getTag();
			}

			// Bind the data efficiently with the holder.
			final ListItemS item = (ListItemS) getItemsStepS1(StepsViewController.this).get(position);
			holder.tvLable1.setText(StringUtils.getFormattedString(ListItemS
					.getLabel1(item), getTargetLanguageCode(StepsViewController.this)));
			holder.tvLable2.setText(StringUtils.getFormattedString(ListItemS
					.getLabel2(item), getNativeLanguageCode(StepsViewController.this)));
			// The transliteration line is hidden when it is null or empty, so the row does not
			// reserve space for it.
			if (ListItemS.getLabelTr(item) != null && ListItemS.getLabelTr(item).length() > 0) {
				holder.tvLableTr.setText(ListItemS.getLabelTr(item));
				holder.tvLableTr.setVisibility(View.VISIBLE);
			} else
				holder.tvLableTr.setVisibility(View.GONE);
			holder.lTick.setVisibility(ListItemS.isChecked(item) ? View.VISIBLE
					: View.INVISIBLE);
			// A new listener is attached on every bind so that it captures the item now shown. A
			// recycled view would otherwise act on its previous item.
			View.OnClickListener lTickClickLister = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						setIsActionPerformend(StepsViewController.this, true);
						invokePlayfile(StepsViewController.this, ListItemS.getIndex(item));
						// Items are marked and counted only while Continue is still disabled. Once
						// every item is checked, later taps just replay the audio.
						if (!getButtonContinue(StepsViewController.this).isEnabled()) {
							if (!ListItemS.isChecked(item)) {
								ListItemS.setChecked(item, true);
								notifyDataSetChanged();
							}
							// Continue is enabled only when the number of checked items equals the
							// list size. The whole list is rescanned on every tap, so the order of
							// taps does not matter.
							int allChecked = 0;
							for (int i = 0; i < getItemsStepS1(getController()).size(); i++) {
								if (ListItemS.isChecked((ListItemS) getItemsStepS1(getController()).get(i)))
									allChecked++;
							}
							if (allChecked == getItemsStepS1(getController()).size())
								invokeEnableContinueButton(StepsViewController.this);
						}
					} catch (Exception e) {
					}
				}
			};
			holder.clickableView.setOnClickListener(lTickClickLister);
			// Sizes are in raw pixels, so getTextSizeX and getTextSize03 must return pixel values,
			// not sp.
			holder.tvLable1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getTextSizeX(StepsViewController.this));
			holder.tvLable2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getTextSizeX(StepsViewController.this));
			holder.tvLableTr.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getTextSize03(StepsViewController.this));
			// disable click event for row
			convertView.setOnClickListener(null);
			return convertView;
		}

		public class ViewHolder {
			View lTick;
			TextView tvLable1;
			TextView tvLable2;
			TextView tvLableTr;
			View clickableView;
		}

		final StepsViewController getController() {
			return StepsViewController.this;
		}
	}

	/**
	 * Adapter for the S4 quiz: a header row followed by choices marked right or wrong against
	 * getStepsS4listIndex.
	 */
	public class EfficientAdapterS4 extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context context;

		public EfficientAdapterS4(Context context) {
			mInflater = LayoutInflater.from(context);
			this.context = context;
		}

		public int getCount() {
			if (getItemsStepS4(StepsViewController.this) != null)
				return getItemsStepS4(StepsViewController.this).size();
			else
				return 0;
		}

		@Override
		public Object getItem(int position) {
			if (getItemsStepS4(StepsViewController.this) != null)
				return getItemsStepS4(StepsViewController.this).get(position);
			else
				return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// When convertView is not null, we can reuse it directly, there is
			// no need
			// to re-inflate it. We only inflate a new View when the
			// convertView supplied
			// by ListView is null
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.rd_listview_content_steps_s4, null);

				// Creates a ViewHolder and store references to the children
				// views
				holder = new ViewHolder();

				holder.lTick = (ImageView) convertView
						.findViewById(R.id.ll_tick);
				holder.ivFlag = (ImageView) convertView
						.findViewById(R.id.iv_flag);
				holder.tvLable = (TextView) convertView
						.findViewById(R.id.list_label);
				holder.tvTrLable = (TextView) convertView
						.findViewById(R.id.list_tr_label);
				holder.clickableView = convertView
						.findViewById(R.id.clickable_view);

				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the TextView
				// and the ImageView.
				holder = (ViewHolder) convertView.getTag();
			}

			// Bind the data efficiently with the holder.
			final ListItemS item = (ListItemS) getItemsStepS4(StepsViewController.this).get(position);
			// Once an item is marked red, the next rebind disables its row, so a wrong answer
			// cannot be tapped again. The header row below overrides this with false.
			holder.clickableView.setEnabled(!ListItemS.isRed(item));
			// Position 0 is the header row: native text, first flag, white on the bar background,
			// not clickable. Every property is reset in both branches because a recycled view can
			// move between the header and a body row.
			if (position == 0) {

				// Unlike S1 and S6, the typeface is set on every bind here, because header and
				// body rows use different languages and share recycled views.
				holder.tvLable.setTypeface(Utils
						.getTypeface(context, getNativeLanguageCode(StepsViewController.this)));
				holder.tvLable.setText(StringUtils.getFormattedString(ListItemS
						.getLabel2(item), getNativeLanguageCode(StepsViewController.this)));
				holder.tvTrLable.setVisibility(View.GONE);
				holder.ivFlag.setImageBitmap(getBmFlag1(StepsViewController.this));
				holder.clickableView.setEnabled(false);
				holder.tvLable.setTextColor(Color.WHITE);
				holder.clickableView.setBackgroundResource(R.drawable.ui55_bar);
				convertView.setPadding(0, 0, 0, getResources()
						.getDimensionPixelSize(R.dimen.button_padding_3x));
			} else {

				holder.tvLable.setTypeface(Utils
						.getTypeface(context, getTargetLanguageCode(StepsViewController.this)));
				holder.tvLable.setText(StringUtils.getFormattedString(ListItemS
						.getLabel1(item), getTargetLanguageCode(StepsViewController.this)));
				holder.ivFlag.setImageBitmap(getBmFlag2(StepsViewController.this));
				holder.tvLable.setTextColor(Color.BLACK);
				if (ListItemS.getLabelTr(item) != null && ListItemS.getLabelTr(item).length() > 0) {

					holder.tvTrLable.setText(ListItemS.getLabelTr(item));
					holder.tvTrLable.setVisibility(View.VISIBLE);
				} else
					holder.tvTrLable.setVisibility(View.GONE);
				holder.clickableView
						.setBackgroundResource(R.drawable.steps_item_background);
				convertView.setPadding(0, 0, 0, 0);

				if (ListItemS.isRed(item)) {
					holder.lTick.setImageResource(R.drawable.icon_cross);
					holder.lTick.setVisibility(View.VISIBLE);
				} else {
					if (ListItemS.isGreen(item)) {
						holder.lTick.setImageResource(R.drawable.icon_tick);
						holder.lTick.setVisibility(View.VISIBLE);
					} else
						holder.lTick.setVisibility(View.INVISIBLE);
				}
			}

			View.OnClickListener lTickClickLister = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						setIsActionPerformend(StepsViewController.this, true);
						// The action flag is set before this check, so tapping the header still
						// counts as an action even though nothing is played or marked.
						if (position == 0)
							return;
						invokePlayfile(StepsViewController.this, ListItemS.getIndex(item));
						// The row matching getStepsS4listIndex turns green and enables Continue.
						// Any other row turns red and stays red.
						if (getStepsS4listIndex(StepsViewController.this) == position) {
							if (!ListItemS.isGreen(item)) {
								ListItemS.setGreen(item, true);
								notifyDataSetChanged();
							}
							invokeEnableContinueButton(StepsViewController.this);
						} else {
							if (!ListItemS.isRed(item)) {
								ListItemS.setRed(item, true);
								notifyDataSetChanged();
							}
						}
					} catch (Exception e) {
					}
				}
			};
			holder.clickableView.setOnClickListener(lTickClickLister);
			holder.tvLable.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getTextSizeX(StepsViewController.this));
			holder.tvTrLable.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getTextSize03(StepsViewController.this));
			// disable click event for row
			convertView.setOnClickListener(null);
			return convertView;
		}

		public class ViewHolder {
			ImageView lTick;
			TextView tvLable;
			TextView tvTrLable;
			ImageView ivFlag;
			View clickableView;
		}
	}

	/**
	 * Adapter for the S6 list. Each tap plays the audio, marks the row, and opens a pronunciation
	 * check.
	 */
	public class EfficientAdapterS6 extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context context;

		public EfficientAdapterS6(Context context) {
			mInflater = LayoutInflater.from(context);
			this.context = context;
		}

		public int getCount() {
			if (getItemsStepS6(StepsViewController.this) != null)
				return getItemsStepS6(StepsViewController.this).size();
			else
				return 0;
		}

		@Override
		public Object getItem(int position) {
			if (getItemsStepS6(StepsViewController.this) != null)
				return getItemsStepS6(StepsViewController.this).get(position);
			else
				return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// When convertView is not null, we can reuse it directly, there is
			// no need
			// to re-inflate it. We only inflate a new View when the
			// convertView supplied
			// by ListView is null
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.rd_listview_content_steps_s6, null);

				// Creates a ViewHolder and store references to the children
				// views
				holder = new ViewHolder();

				holder.lTick = (View) convertView.findViewById(R.id.ll_tick);
				holder.tvLable = (TextView) convertView
						.findViewById(R.id.list_label);
				holder.clickableView = convertView
						.findViewById(R.id.clickable_view);
				// The typeface is applied only at inflation, as in S1.
				holder.tvLable.setTypeface(Utils.getTypeface(context,
						getNativeLanguageCode(StepsViewController.this)));
				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the child
				// views.
				holder = (ViewHolder) convertView.getTag();
			}

			// Bind the data efficiently with the holder.
			final ListItemS item = (ListItemS) getItemsStepS6(StepsViewController.this).get(position);
			holder.tvLable.setText(StringUtils.getFormattedString(ListItemS
					.getLabel2(item), getNativeLanguageCode(StepsViewController.this)));

			holder.lTick.setVisibility(ListItemS.isRed(item) ? View.VISIBLE : View.INVISIBLE);
			View.OnClickListener lTickClickLister = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						setIsActionPerformend(StepsViewController.this, true);
						invokePlayfile(StepsViewController.this, ListItemS.getIndex(item));
						// Here isRed serves as the "heard" mark. When every item carries it,
						// Continue is enabled.
						if (!getButtonContinue(StepsViewController.this).isEnabled()) {
							if (!ListItemS.isRed(item)) {
								ListItemS.setRed(item, true);
								notifyDataSetChanged();
							}
							// Counts items marked red, not checked ones, despite the name.
							int allChecked = 0;
							for (int i = 0; i < getItemsStepS6(getController()).size(); i++) {
								if (ListItemS.isRed((ListItemS) getItemsStepS6(getController()).get(i)))
									allChecked++;
							}
							if (allChecked == getItemsStepS6(getController()).size())
								invokeEnableContinueButton(StepsViewController.this);
						}
					} catch (Exception e) {
						return;
					}
					// The dialog opens on every tap, even after Continue is enabled, but only if
					// the marking step above did not throw.
					try {
						// The same step-adjusted index chooses both the local file and the lesson
						// URL, so the two always refer to the same recording.
						int itemIndex = invokeGetFileIndexConsideringStep(
								StepsViewController.this, ListItemS.getIndex(item));
						CheckPronunciationDialog dialog = new CheckPronunciationDialog(
								getTabRootManager(),
								StepsViewController.this,
								FileUtils.getLocalFile(getActivity(), itemIndex),
								Constants.getLessonFileURL(itemIndex),
								ListItemS.getLabel1(item), ListItemS.getLabelTr(item),
								ListItemS.getLabel2(item), null);
						dialog
								.show();
					} catch (Exception e) {
					}
				}
			};
			holder.clickableView.setOnClickListener(lTickClickLister);
			holder.tvLable.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getTextSizeX(StepsViewController.this));
			// disable click event for row
			convertView.setOnClickListener(null);
			return convertView;
		}

		public class ViewHolder {
			View lTick;
			TextView tvLable;
			View clickableView;
		}

		final StepsViewController getController() {
			return StepsViewController.this;
		}
	}

	/**
	 * Like S4, but it reads ListItemV data arrays and grades against getStepsV4listIndex.
	 */
	public class EfficientAdapterV4 extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context context;

		public EfficientAdapterV4(Context context) {
			mInflater = LayoutInflater.from(context);
			this.context = context;
		}

		public int getCount() {
			if (getItemsStepV4(StepsViewController.this) != null)
				return getItemsStepV4(StepsViewController.this).size();
			else
				return 0;
		}

		@Override
		public Object getItem(int position) {
			if (getItemsStepV4(StepsViewController.this) != null)
				return getItemsStepV4(StepsViewController.this).get(position);
			else
				return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// When convertView is not null, we can reuse it directly, there is
			// no need
			// to re-inflate it. We only inflate a new View when the
			// convertView supplied
			// by ListView is null
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.rd_listview_content_steps_s4, null);

				// Creates a ViewHolder and store references to the children
				// views
				holder = new ViewHolder();

				holder.lTick = (ImageView) convertView
						.findViewById(R.id.ll_tick);
				holder.ivFlag = (ImageView) convertView
						.findViewById(R.id.iv_flag);
				holder.tvLable = (TextView) convertView
						.findViewById(R.id.list_label);
				holder.tvTrLable = (TextView) convertView
						.findViewById(R.id.list_tr_label);
				holder.clickableView = convertView
						.findViewById(R.id.clickable_view);

				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the TextView
				// and the ImageView.
				holder = (ViewHolder) convertView.getTag();
			}

			// Bind the data efficiently with the holder.
			final ListItemV item = (ListItemV) getItemsStepV4(StepsViewController.this).get(position);
			holder.clickableView.setEnabled(!ListItemV.isRed(item));
			if (position == 0) {

				holder.tvLable.setTypeface(getNativeTypeface(StepsViewController.this));
				// The header shows data[3] in the native typeface, and body rows show data[1] in
				// the target typeface. data[0] is a file number and data[4] is an optional
				// transliteration.
				holder.tvLable.setText(ListItemV.getData(item)[3]);
				holder.tvTrLable.setVisibility(View.GONE);
				holder.ivFlag.setImageBitmap(getBmFlag1(StepsViewController.this));
				holder.clickableView.setEnabled(false);
				holder.tvLable.setTextColor(Color.WHITE);
				holder.clickableView.setBackgroundResource(R.drawable.ui55_bar);
				convertView.setPadding(0, 0, 0, getResources()
						.getDimensionPixelSize(R.dimen.button_padding_3x));
			} else {

				holder.tvLable.setTypeface(getTargetTypeface(StepsViewController.this));
				holder.tvLable.setText(ListItemV.getData(item)[1]);
				String trLable = ListItemV.getData(item)[4];
				// Only null hides the transliteration here. An empty string still shows an empty
				// line.
				if (trLable != null) {
					holder.tvTrLable.setText(ListItemV.getData(item)[4]);
					holder.tvTrLable.setVisibility(View.VISIBLE);
				} else
					holder.tvTrLable.setVisibility(View.GONE);
				holder.ivFlag.setImageBitmap(getBmFlag2(StepsViewController.this));
				holder.tvLable.setTextColor(Color.BLACK);
				// This overrides the isRed-based state set above, so every non-header row accepts
				// clicks, including ones already marked red.
				holder.clickableView.setEnabled(true);
				holder.clickableView
						.setBackgroundResource(R.drawable.steps_item_background);
				convertView.setPadding(0, 0, 0, 0);

				if (ListItemV.isRed(item)) {
					holder.lTick.setImageResource(R.drawable.icon_cross);
					holder.lTick.setVisibility(View.VISIBLE);
				} else {
					if (ListItemV.isGreen(item)) {
						holder.lTick.setImageResource(R.drawable.icon_tick);
						holder.lTick.setVisibility(View.VISIBLE);
					} else
						holder.lTick.setVisibility(View.INVISIBLE);
				}
			}

			View.OnClickListener lTickClickLister = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// Unlike S4, a header tap returns before the action flag is set.
						if (position == 0)
							return;
						setIsActionPerformend(StepsViewController.this, true);
						// Without audio the row is still graded. Only playback is skipped.
						if (isAudioAvailable(StepsViewController.this)) {
							// Locale.ENGLISH keeps the number formatted into the file name in
							// ASCII digits whatever the device locale is. If data[0] is not an
							// integer, parseInt throws, the outer catch swallows it, and the row
							// is not marked.
							Utils.playFile(FileUtils.getFiftyLangFile(
									getActivity(), getTargetLanguageCode(StepsViewController.this),
									String.format(Locale.ENGLISH,
											getTargetSoundFileFormat(StepsViewController.this),
											Integer.parseInt(ListItemV.getData(item)[0]))),
									getActivity(),
									new MediaPlayer.OnCompletionListener() {

										@Override
										public void onCompletion(MediaPlayer mp) {
										}
									});
						}
						// A tap counts as correct when it is the expected row or when its target
						// text in data[1] matches the expected row's text, so duplicate words are
						// all accepted. For example, if rows 2 and 5 both read the same and the
						// expected index is 2, tapping row 5 also turns green.
						if (getStepsV4listIndex(StepsViewController.this) == position
								|| ListItemV.getData((ListItemV) getItemsStepV4(StepsViewController.this)
										.get(getStepsV4listIndex(StepsViewController.this)))[1]
										.equals(ListItemV.getData(item)[1])) {
							if (!ListItemV.isGreen(item)) {
								ListItemV.setGreen(item, true);
								notifyDataSetChanged();
							}
							invokeEnableContinueButton(StepsViewController.this);
						} else {
							if (!ListItemV.isRed(item)) {
								ListItemV.setRed(item, true);
								notifyDataSetChanged();
							}
						}
					} catch (Exception e) {
					}
				}
			};
			holder.clickableView.setOnClickListener(lTickClickLister);
			holder.tvLable.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getTextSizeX(StepsViewController.this));
			holder.tvTrLable.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getTextSize03(StepsViewController.this));
			// disable click event for row
			convertView.setOnClickListener(null);
			return convertView;
		}

		public class ViewHolder {
			ImageView lTick;
			TextView tvLable;
			TextView tvTrLable;
			ImageView ivFlag;
			View clickableView;
		}
	}

}
