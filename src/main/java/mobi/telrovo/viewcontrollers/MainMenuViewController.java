/*
 * Builds the app's main menu screen: a portrait-locked controller that shows a banner, flag images
 * for the native and learning languages, a lesson-progress label and a six-row list whose taps
 * push other view controllers or open dialogs. The row labels live in the shared items vector, the
 * inner EfficientAdapter draws them, and onListItemClick dispatches taps by position, so the order
 * used in the constructor must match both the icon switch and the click switch. onResume and
 * onSharedPreferenceChanged rebuild the tail of that vector when the ad-removal state changes the
 * fourth label. Choosing Start checks for missing vocabulary and audio packages and either
 * navigates directly or runs a background download-and-extract task behind a progress dialog,
 * while the reset and delete-progress dialogs rewrite progress counters in SharedPreferences.
 */
package mobi.telrovo.viewcontrollers;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLayoutChangeListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.utils.Canceller;
import com.android.utils.Constants;
import com.android.utils.DialogUtils;
import com.android.utils.DialogUtils.HorizontalProgressDialog;
import com.android.utils.DialogUtils.OnDialogButtonClickListener;
import com.android.utils.DialogUtils.SpinnerProgressDialog;
import com.android.utils.DownloadInfo;
import com.android.utils.FileUtils;
import com.android.utils.StringUtils;
import com.android.utils.StudyFeatures;
import com.android.utils.Utils;
import com.bappi.utils.MyAsyncTask;
import com.custom.tab.AbstractTabRootManager;
import com.custom.tab.AbstractViewController;

import java.io.File;
import java.io.FilenameFilter;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import mobi.telrovo.fiftylanguages.DownloadAndUnzipListener;
import mobi.telrovo.fiftylanguages.R;

/**
 * Holds view references and menu state that the constructor sets up and that the lifecycle
 * callbacks, the adapter and the dialog handlers later read and change.
 */
public class MainMenuViewController extends AbstractViewController {

	private EfficientAdapter adap;
	/**
	 * Menu labels in display order; index 0 to 5 is the same index onListItemClick and ui20Icon
	 * switch on, so any edit must keep removeAd, others and help at positions 3, 4 and 5.
	 */
	private Vector<String> items = new Vector<String>();
	private TextView titleTextView;
	private ListView listView;
	private ImageView ivBannerLogo;
	private View mainViewContainer;
	private View mainView;
	private String learningLanguageCode;
	/**
	 * size is the row label size in pixels (textSizeX times the font factor) that the adapter
	 * applies on each bind; textSize3 and textSizeX both come from getTextSize3.
	 */
	private float textSize3, size, textSizeX;
	private float textSizeButtonDefault;
	private Button buttonBuyTheBook;
	private TextView tvProgressIndicator;
	/**
	 * help, others and removeAd keep the exact strings placed in items, so Vector.remove(Object)
	 * can later find them by equality and take them out.
	 */
	private String help;
	private String others;
	private String removeAd;
	private ImageView ivFlag1, ivFlag2;
	private Bundle args;
	/**
	 * Set on the first fitBanner call so the layout-change listener is attached only once, even
	 * though fitBanner runs from the constructor, from configuration changes and from the listener
	 * itself.
	 */
	private boolean isBannerWatched;

	/**
	 * Refits the banner, then re-reads both layout weights from integer resources, which resolve
	 * against the current configuration, and applies them to the container and the main view; the
	 * casts assume a LinearLayout parent, and any failure is only printed.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		fitBanner();
		try {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mainViewContainer
					.getLayoutParams();

			layoutParams.weight = getResources().getInteger(R.integer.choose_language_hori);
			mainViewContainer.setLayoutParams(layoutParams);

			layoutParams = (LinearLayout.LayoutParams) mainView.getLayoutParams();
			layoutParams.weight = getResources().getInteger(R.integer.choose_language_verti);
			mainView.setLayoutParams(layoutParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inflates rd_main_menu through the superclass and wires every view; the whole body sits in
	 * one try, so a failure part-way leaves later views unset and shows the exception text in an
	 * alert.
	 */
	public MainMenuViewController(AbstractTabRootManager inTabRootManager, Bundle args) {
		super(inTabRootManager, R.layout.rd_main_menu);

		try {
			this.args = args;
			getActivity().setRequestedOrientation(
					android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			// Cached for the reset and delete-progress handlers, which use it as the suffix of
			// per-language preference keys.
			learningLanguageCode = Utils.getLearingLanguageCode();
			((ImageView) findViewById(R.id.iv_banner_logo)).setImageResource(Utils
					.getBannerResourceID(learningLanguageCode));
			textSize3 = getActivity().getTextSize3();
			textSizeX = getActivity().getTextSize3();
			textSizeButtonDefault = getActivity().getTextSizeButtonDefault();
			float otherTextFontSizeFactor = getActivity().getOtherTextFontSizeFactor();
			size = textSizeX * otherTextFontSizeFactor;
			mainView = findViewById(R.id.main_view);
			listView = (ListView) findViewById(R.id.list_view);
			mainViewContainer = findViewById(R.id.main_view_container);
			ivBannerLogo = (ImageView) findViewById(R.id.iv_banner_logo);
			ivFlag1 = (ImageView) findViewById(R.id.iv_flag_1);
			ivFlag2 = (ImageView) findViewById(R.id.iv_flag_2);
			buttonBuyTheBook = (Button) findViewById(R.id.button_buy);
			buttonBuyTheBook.setVisibility(View.VISIBLE);
			// This local shadows the size field and is the flag height in pixels.
			int size = this.getResources().getDimensionPixelSize(R.dimen.text_size_2);

			// The flag is a raw resource named after the lowercased language code; when no such
			// resource exists, the bitmap comes back null and the flag view is left unchanged.
			Bitmap bitmap = getBitmapFromResourceID(getResourceID(Utils
					.getUserNativeLanguageCode().toLowerCase(Locale.ENGLISH)));
			if (bitmap != null) {
				// Scales to the target height while keeping the aspect ratio in integer math, e.g.
				// a 120x80 bitmap with size 40 becomes 120*40/80 = 60 pixels wide by 40 high.
				ivFlag1.setImageBitmap(Bitmap.createScaledBitmap(bitmap, bitmap.getWidth()
						* size / bitmap.getHeight(), size, false));
			}

			bitmap = getBitmapFromResourceID(getResourceID(Utils.getLearingLanguageCode()
					.toLowerCase(Locale.ENGLISH)));
			if (bitmap != null) {
				ivFlag2.setImageBitmap(Bitmap.createScaledBitmap(bitmap, bitmap.getWidth()
						* size / bitmap.getHeight(), size, false));
			}

			// First call attaches the size-change listener and posts the initial banner fit.
			fitBanner();

			titleTextView = (TextView) findViewById(R.id.title_text_view);
			titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3
					* otherTextFontSizeFactor);

			tvProgressIndicator = (TextView) findViewById(R.id.tv_progress_indicator);
			tvProgressIndicator.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3
					* otherTextFontSizeFactor);
			// The label is built from the stored lesson progress, 0 when the key is absent;
			// onResume and the delete-progress handler refresh it the same way.
			tvProgressIndicator.setText(StudyFeatures.getProgressLabel(
					getActivity(),
					getSharedPreferences().getInt(Constants.KEY_LESSON_PROGRESS,
							0)));

			buttonBuyTheBook.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					try {
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.BUY_BOOK_URL));
						getActivity().startActivity(i);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// The same isAdRemoved check picks the row-3 icon in ui20Icon, so label and icon stay
			// consistent.
			removeAd = getString(getActivity().isAdRemoved() ? R.string.account_settings : R.string.remove_ads);
			help = getString(R.string.help);
			others = getString(R.string.tab_others);
			// Adding in this order gives positions 0 to 5 their meaning in onListItemClick.
			items.add(getString(R.string.start));
			items.add(getString(R.string.extras));
			items.add(getString(R.string.reset_language_preferance));
			items.add(removeAd);
			items.add(others);
			items.add(help);
			adap = new EfficientAdapter(getActivity());
			listView.setAdapter(adap);

			// The popup is a full-screen, transparent, title-less dialog; tapping outside the
			// visible container dismisses it, and only the delete-progress and cancel buttons get
			// click actions.
			findViewById(R.id.button_menu).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View menuButton) {
					try {
						final Dialog dialog = new Dialog(getActivity());
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(LayoutInflater.from(getActivity()).inflate(
								R.layout.rd_popup_main_menu, null));
						dialog.getWindow().setLayout(
								WindowManager.LayoutParams.MATCH_PARENT,
								WindowManager.LayoutParams.MATCH_PARENT);
						dialog.getWindow().setBackgroundDrawableResource(
								android.R.color.transparent);
						dialog.setCancelable(true);

						View mainView = dialog.findViewById(R.id.main_container);
						View subView = dialog.findViewById(R.id.visible_container);
						Button buttonDelete = (Button) dialog.findViewById(R.id.button_ref);
						Button buttonPrev = (Button) dialog
								.findViewById(R.id.button_delete_progress);
						Button buttonNext = (Button) dialog.findViewById(R.id.button_cancel);
						dialog.findViewById(R.id.button_go_to_lesson_no).setVisibility(
								View.GONE);
						dialog.findViewById(R.id.button_show_instruction).setVisibility(
								View.GONE);
						dialog.findViewById(R.id.button_next).setVisibility(View.GONE);
						buttonNext.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});

						// Opens the confirmation dialog first, then closes this popup.
						buttonPrev.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								showDeleteProgressOptions();
								dialog.dismiss();
							}
						});
						buttonDelete.setText(R.string.delete_progress);
						buttonDelete
								.setTextSize(TypedValue.COMPLEX_UNIT_PX, otherTextFontSizeFactor
										* textSizeButtonDefault);
						buttonNext
								.setTextSize(TypedValue.COMPLEX_UNIT_PX, otherTextFontSizeFactor
										* textSizeButtonDefault);
						buttonPrev
								.setTextSize(TypedValue.COMPLEX_UNIT_PX, otherTextFontSizeFactor
										* textSizeButtonDefault);
						// place the popup right below the menu button, with the arrow centered on it
						((LinearLayout.LayoutParams) subView.getLayoutParams()).topMargin = menuButton
								.getTop() + menuButton.getHeight();
						((LinearLayout.LayoutParams) dialog.findViewById(R.id.iv_arrow)
								.getLayoutParams()).rightMargin = (menuButton.getWidth() - getActivity()
								.getResources().getDimensionPixelSize(R.dimen.popupmenu_arrow_size)) / 2;
						mainView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});

						dialog.show();
					} catch (Exception e) {
						Log.i("DREG", Utils.getException(e));
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			DialogUtils.showAlertMessage(getActivity(), Utils.getException(e));
		}
	}

	/**
	 * Sizes the banner from the aspect ratio it would have at the view's current width; the work
	 * is posted so it runs after a layout pass has given the views real sizes.
	 */
	private void fitBanner() {
		if (!isBannerWatched) {
			isBannerWatched = true;
			mainView.addOnLayoutChangeListener(new OnLayoutChangeListener() {

				@Override
				public void onLayoutChange(View v, int left, int top, int right, int bottom,
						int oldLeft, int oldTop, int oldRight, int oldBottom) {
					// Refits only when the width or height actually changed, so plain re-layouts
					// at the same size do not queue more work.
					if (((right - left) != (oldRight - oldLeft))
							|| ((bottom - top) != (oldBottom - oldTop))) {
						fitBanner();
					}
				}
			});
		}
		mainView.post(new Runnable() {
			@Override
			public void run() {
				try {
					boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
					Drawable drawable = ivBannerLogo.getDrawable();
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivBannerLogo
							.getLayoutParams();
					int imageHeight = 0;
					if (drawable != null && drawable.getIntrinsicWidth() > 0) {
						// For example, a 1000-pixel-wide view showing an 800x200 drawable gives
						// 1000*200/800 = 250 pixels.
						imageHeight = Math.round((float) ivBannerLogo.getWidth()
								* drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
					}
					// in landscape the banner may take at most a quarter of the main view's height
					int maxHeight = Math.round(0.25f * mainView.getHeight());
					// maxHeight is 0 before the main view is laid out, so no cap applies then;
					// with a main view 800 high the cap is 200, and a 250-pixel banner is cropped
					// to 200 in landscape.
					if (isLandscape && maxHeight > 0 && imageHeight > maxHeight) {
						params.height = maxHeight;
						ivBannerLogo.setAdjustViewBounds(false);
						ivBannerLogo.setScaleType(ImageView.ScaleType.CENTER_CROP);
					} else {
						// Otherwise the image keeps its natural height by wrapping content with
						// adjusted bounds.
						params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
						ivBannerLogo.setAdjustViewBounds(true);
						ivBannerLogo.setScaleType(ImageView.ScaleType.FIT_CENTER);
					}
					ivBannerLogo.setLayoutParams(params);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Refreshes the progress label, swaps the fourth menu label if the ad-removal state changed
	 * while this screen was hidden, and locks portrait again.
	 */
	@Override
	public void onResume() {
		super.onResume();
		try {
			tvProgressIndicator.setText(StudyFeatures.getProgressLabel(
					getActivity(),
					getSharedPreferences().getInt(Constants.KEY_LESSON_PROGRESS,
							0)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			String removeAd = getString(getActivity().isAdRemoved() ? R.string.account_settings : R.string.remove_ads);

			// Help and others are taken out before the old label and appended after the new one,
			// so the new label returns to position 3 and the click and icon switches still line
			// up.
			if (!removeAd.equals(this.removeAd)) {
				items.remove(help);
				items.remove(others);
				items.remove(this.removeAd);
				this.removeAd = removeAd;
				items.add(removeAd);
				items.add(others);
				items.add(help);
				adap.notifyDataSetChanged();
			}
			getActivity().setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles two keys: a font-factor change resizes the title and updates size for rows bound
	 * afterwards (no adapter refresh is requested here), and KEY_REGISTERING_TIME repeats the
	 * label swap from onResume and also pushes InfoViewController.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		try {
			if (Constants.KEY_FONT_FACTOR_OTHETRS.equals(key)) {
				float otherTextFontSizeFactor = getActivity().getOtherTextFontSizeFactor();

				titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3
						* otherTextFontSizeFactor);
				size = textSizeX * otherTextFontSizeFactor;
			} else if ("KEY_REGISTERING_TIME".equals(key)) {
				String removeAd = getString(getActivity().isAdRemoved() ? R.string.account_settings : R.string.remove_ads);

				if (!removeAd.equals(this.removeAd)) {
					items.remove(help);
					items.remove(others);
					pushViewController(new InfoViewController(getTabRootManager()));
					items.remove(this.removeAd);
					this.removeAd = removeAd;
					items.add(removeAd);
					items.add(others);
					items.add(help);
					adap.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * On Yes, zeroes the per-language lesson and step keys (base key plus learningLanguageCode)
	 * and the current and maximum counters, committing each write separately, then redraws the
	 * label for progress 0; errors in that handler are discarded.
	 */
	private void showDeleteProgressOptions() {
		getActivity().downloadAndUnzipFiles(new ArrayList<DownloadInfo>());
		DialogUtils.showAlertMessage(getActivity(), null, getString(R.string.dialog_default_title),
				getString(R.string.delete_progress_confirmation),
				new OnDialogButtonClickListener() {

					@Override
					public void onClick(Dialog dialog) {
						try {
							dialog.dismiss();
							getSharedPreferences()
									.edit()
									.putInt(Constants.KEY_LESSON_PROGRESS_LW
											.concat(learningLanguageCode), 0)
									.commit();
							getSharedPreferences()
									.edit()
									.putInt(Constants.KEY_STEPS_PROGRESS_LW
											.concat(learningLanguageCode), 0)
									.commit();

							getSharedPreferences().edit()
									.putInt(Constants.KEY_LESSON_PROGRESS, 0)
									.commit();
							getSharedPreferences().edit()
									.putInt(Constants.KEY_STEPS_PROGRESS, 0)
									.commit();
							getSharedPreferences()
									.edit()
									.putInt(Constants.KEY_LESSON_PROGRESS_MAX, 0)
									.commit();

							getSharedPreferences()
									.edit()
									.putInt(Constants.KEY_STEPS_PROGRESS_MAX, 0)
									.commit();
							tvProgressIndicator.setText(StudyFeatures
									.getProgressLabel(
											getActivity(),
											getSharedPreferences().getInt(
													Constants.KEY_LESSON_PROGRESS,
													0)));
						} catch (Exception e) {
						}
					}
				}, new OnDialogButtonClickListener() {

					@Override
					public void onClick(Dialog dialog) {
						dialog.dismiss();
					}
				}, getString(R.string.yes), getString(R.string.no));
	}

	/**
	 * Three-button dialog; the listeners are passed in the same order as the labels yes, cancel
	 * and no, so Yes resets and deletes media files, Cancel only closes, and No resets without
	 * deleting.
	 */
	private void showResetOptions() {
		getActivity().downloadAndUnzipFiles(new ArrayList<DownloadInfo>());
		DialogUtils.showAlertMessage(getActivity(), null, getString(R.string.dialog_default_title),
				getString(R.string.delete_unused_mp3_files),
				new OnDialogButtonClickListener() {

					@Override
					public void onClick(Dialog dialog) {
						dialog.dismiss();
						resetLanguages(true);
					}
				}, new OnDialogButtonClickListener() {

					@Override
					public void onClick(Dialog dialog) {
						dialog.dismiss();
					}
				}, new OnDialogButtonClickListener() {

					@Override
					public void onClick(Dialog dialog) {
						dialog.dismiss();
						resetLanguages(false);
					}
				}, getString(R.string.yes), getString(R.string.cancel),
				getString(R.string.no));
	}

	/**
	 * List adapter over the outer items vector; rows are recycled through a ViewHolder stored in
	 * the view's tag, and taps are routed by position to onListItemClick.
	 */
	public class EfficientAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private Context context;

		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			this.context = context;
		}

		@Override
		public int getCount() {
			return (items != null ? items.size() : 0);
		}

		@Override
		public Object getItem(int position) {
			return (items != null ? items.get(position) : null);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// New rows only: inflate, find the child views, and adjust layout for right-to-left
			// locales once; recycled rows keep that arrangement.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.ui20_main_menu_item, null);
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView.findViewById(R.id.list_image);
				// in right-to-left layouts move the icon to the other end of the row
				if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
					ViewGroup vg = (ViewGroup) holder.icon.getParent();
					MarginLayoutParams lp = (MarginLayoutParams) holder.icon.getLayoutParams();

					// Moves the icon's margin to its other side and re-adds it as the last child,
					// which places it at the opposite end of the row.
					lp.leftMargin = lp.rightMargin;
					lp.rightMargin = 0;
					vg.removeView(holder.icon);
					vg.addView(holder.icon);
				}
				holder.listLable = (TextView) convertView.findViewById(R.id.list_label);
				holder.clickableView = convertView.findViewById(R.id.clickable_view);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.listLable.setText(items.get(position));
			holder.icon.setImageResource(ui20Icon(position));
			// Only the first icon is mirrored in right-to-left locales; every other position is
			// set back to 1 because a recycled view may have been row 0 before.
			holder.icon.setScaleX((position == 0 && TextUtils
					.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) ? -1f
					: 1f);
			// Row 0 gets the primary background with white text; the else branches reset recycled
			// rows to the normal look.
			holder.clickableView.setBackgroundResource(position == 0 ? R.drawable.ui20_primary_row_background
					: R.drawable.grid_item_background);
			holder.listLable.setTextColor(position == 0 ? Color.WHITE : Color.BLACK);

			// A new listener is attached on each bind so it carries the current position; the row
			// view's own listener is cleared so taps are handled only by clickableView.
			OnClickListener listener = new OnClickListener() {

				@Override
				public void onClick(View v) {
					onListItemClick(position);
				}
			};
			holder.clickableView.setOnClickListener(listener);
			holder.listLable.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			convertView.setOnClickListener(null);
			return convertView;
		}

		/**
		 * Must follow the items order; the default branch covers position 5.
		 */
		private int ui20Icon(int position) {
			switch (position) {
			case 0:
				return R.drawable.ui20_ic_start;
			case 1:
				return R.drawable.ui20_ic_practice;
			case 2:
				return R.drawable.app_language;
			case 3:
				return getActivity().isAdRemoved() ? R.drawable.ui20_ic_account
						: R.drawable.ui20_ic_remove_ads;
			case 4:
				return R.drawable.ui20_ic_other;
			default:
				return R.drawable.ui20_ic_help;
			}
		}

		public class ViewHolder {
			ImageView icon;
			TextView listLable;
			View clickableView;
		}
	}

	/**
	 * Each case has its own try, so a failure to build or push one screen is printed and the menu
	 * stays as it is.
	 */
	private void onListItemClick(int pos) {
		switch (pos) {
		case 0:
			try {
				stepsPressed();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1:
			try {
				pushViewController(new ExtrasMenuViewController(
						getTabRootManager(), args));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2:
			try {
				showResetOptions();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 3:
			try {
				pushViewController(new AccountSettingsViewController(
						getTabRootManager()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 4:
			try {
				pushViewController(new InfoViewController(getTabRootManager()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 5:
			try {
				// Writes the help page arguments into the same Bundle that was given to the
				// constructor and also passed to ExtrasMenuViewController, so these keys remain in
				// it afterwards.
				args.putInt("WEB_VIEW_TYPE", 3);
				args.putString("KEY_TARGET_URL", Utils.getHelpURL());
				args.putString("KEY_TITLE ", getString(R.string.help));
				pushViewController(new ShowWebViewController(getTabRootManager(), args));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * Saves the current lesson and step progress under keys suffixed with the learning language
	 * code, then zeroes the current and maximum counters; the language codes are cleared and the
	 * reset time stored either right away or, when deleting files, only after the background
	 * deletion finishes.
	 */
	private void resetLanguages(boolean deleteFiles) {
		try {
			// The read of the current value happens before any zeroing below, so the saved
			// per-language value is the pre-reset progress.
			getSharedPreferences()
					.edit()
					.putInt(Constants.KEY_LESSON_PROGRESS_LW
							.concat(learningLanguageCode),
							getSharedPreferences().getInt(
									Constants.KEY_LESSON_PROGRESS, 0))
					.commit();
			getSharedPreferences()
					.edit()
					.putInt(Constants.KEY_STEPS_PROGRESS_LW
							.concat(learningLanguageCode),
							getSharedPreferences().getInt(
									Constants.KEY_STEPS_PROGRESS, 0))
					.commit();

			getSharedPreferences().edit()
					.putInt(Constants.KEY_STEPS_PROGRESS, 0).commit();
			getSharedPreferences().edit()
					.putInt(Constants.KEY_LESSON_PROGRESS, 0).commit();
			getSharedPreferences().edit()
					.putInt(Constants.KEY_STEPS_PROGRESS_MAX, 0).commit();

			getSharedPreferences().edit()
					.putInt(Constants.KEY_LESSON_PROGRESS_MAX, 0).commit();
			if (deleteFiles) {
				new MyAsyncTask() {

					private SpinnerProgressDialog spinnerProgressDialog;

					@Override
					public void onPreExecute() {
						spinnerProgressDialog = DialogUtils.getProgressDialog(
								getActivity(),
								getString(R.string.reorganizing_sound_files),
								getString(R.string.message_will_take_some_minutes));
						spinnerProgressDialog.show();
					}

					@Override
					public void onPostExecute() {
						// Runs whether or not the deletion succeeded, because doInBackground
						// catches every exception itself.
						try {
							spinnerProgressDialog.dismiss();
							Utils.setUserNativeLanguageCode(null);
							Utils.setLearingLanguageCode(null);
							Utils.putValue(
									Constants.KEY_RESET_LANGUAGES_CODE,
									System.currentTimeMillis());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void doInBackground() {
						try {
							// Column 2 of each language row serves both as a folder name to delete
							// and as the suffix of the audio-download key cleared below.
							List<String[]> languageList = getActivity()
									.getDatabaseAccessor().getLanguageList();
							List<String> fileNames = new ArrayList<String>();

							for (int i = 0, size = languageList.size(); i < size; i++) {
								fileNames.add(languageList.get(i)[2]);
							}
							FileUtils.deleteLanguageFolders(fileNames);
							FileUtils.deleteFiles(new FilenameFilter() {

								@Override
								public boolean accept(File dir, String filename) {
									// Matching is case-insensitive, so a name such as CLIP.MP3 is
									// deleted too.
									String nameLower = filename.toLowerCase();

									return nameLower.endsWith(".jpg")
											|| nameLower.endsWith(".png")
											|| nameLower.endsWith(".mp3")
											|| nameLower.endsWith(".mid")
											|| nameLower.endsWith(".ogg");
								}
							});
							for (int i = 0, size = fileNames.size(); i < size; i++) {
								String lanugageCode = fileNames.get(i);

								Utils.markLessonsNotInSDCard(
										getSharedPreferences(), lanugageCode);
								Utils.markVocabularyAudioNotInSDCard(
										getSharedPreferences(), lanugageCode);
								// Clearing this flag makes the audio package count as not
								// downloaded under the same key stepsPressed builds.
								getSharedPreferences()
										.edit()
										.putBoolean(
												Constants.KEY_VOCAB_AUDIO_FILES_DOWNLOAD
														+ lanugageCode, false)
										.commit();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}.start();
			} else {
				Utils.setUserNativeLanguageCode(null);
				Utils.setLearingLanguageCode(null);
				Utils.putValue(Constants.KEY_RESET_LANGUAGES_CODE,
						System.currentTimeMillis());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Decodes a drawable or raw resource into a bitmap, returning null when decoding throws.
	 */
	private Bitmap getBitmapFromResourceID(int imageResourceID) {
		Bitmap bitmap;

		try {
			bitmap = BitmapFactory.decodeResource(getActivity().getResources(),
					imageResourceID);
		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * Resolves a raw resource by name in the Java package of the activity class; the platform
	 * returns 0 when nothing matches.
	 */
	private int getResourceID(String imageName) {
		return getActivity().getResources().getIdentifier(imageName, "raw",
				getActivity().getClass().getPackage().getName());
	}

	/**
	 * Counts three possible gaps: the vocabulary image package, and an audio package for the
	 * learning and native languages, each counted only when the language appears in
	 * VOCABULARY_AUDIOS and its package is available.
	 */
	private void stepsPressed() {
		try {
			String learningLanguageCode = Utils.getLearingLanguageCode();
			String nativeLanguageCode = Utils.getUserNativeLanguageCode();
			boolean mp3Download = Utils.isDownloadMissing(getActivity(),
					getSharedPreferences(),
					Constants.KEY_VOCAB_FILES_DOWNLOAD,
					"VOCAB", "vocab_");
			boolean audioDownloadLesson = Utils
					.isDownloadMissing(
							getActivity(),
							getSharedPreferences(),
							Constants.KEY_VOCAB_AUDIO_FILES_DOWNLOAD
									+ learningLanguageCode,
							learningLanguageCode, learningLanguageCode
									+ "vocab_")
					&& Arrays.asList(Constants.VOCABULARY_AUDIOS).contains(
							learningLanguageCode)
					&& Utils.isAudioPackageAvailable(learningLanguageCode);
			boolean audioDownloadUser = Utils
					.isDownloadMissing(
							getActivity(),
							getSharedPreferences(),
							Constants.KEY_VOCAB_AUDIO_FILES_DOWNLOAD
									+ nativeLanguageCode,
							nativeLanguageCode, nativeLanguageCode
									+ "vocab_")
					&& Arrays.asList(Constants.VOCABULARY_AUDIOS).contains(
							nativeLanguageCode)
					&& Utils.isAudioPackageAvailable(nativeLanguageCode);

			// With nothing missing and both progress counters at 0, the user goes straight to the
			// steps menu; with nothing missing but some progress, the empty list below leads to
			// StepsViewController instead.
			if (!mp3Download
					&& !audioDownloadLesson
					&& !audioDownloadUser
					&& getSharedPreferences().getInt(
							Constants.KEY_LESSON_PROGRESS, 0) == 0
					&& getSharedPreferences().getInt(
							Constants.KEY_STEPS_PROGRESS, 0) == 0) {
				pushViewController(new StepsMenuViewController(
						getTabRootManager()));
			} else {
				List<DownloadInfo> downloadInfos = new ArrayList<DownloadInfo>();

				if (mp3Download) {
					downloadInfos.add(new DownloadInfo(Constants.getVocabImgUrl(getActivity()), "vocab_",
							Constants.KEY_VOCAB_FILES_DOWNLOAD, "VOCAB"));
				}
				if (audioDownloadLesson) {
					downloadInfos.add(new DownloadInfo(String.format(
							Locale.ENGLISH, Constants.VOCABULARY_AUDIO_URL,
							learningLanguageCode), learningLanguageCode
							+ "vocab_",
							Constants.KEY_VOCAB_AUDIO_FILES_DOWNLOAD
									+ learningLanguageCode, learningLanguageCode));
				}
				if (audioDownloadUser) {
					downloadInfos.add(new DownloadInfo(String.format(
							Locale.ENGLISH, Constants.VOCABULARY_AUDIO_URL,
							nativeLanguageCode), nativeLanguageCode
							+ "vocab_",
							Constants.KEY_VOCAB_AUDIO_FILES_DOWNLOAD
									+ nativeLanguageCode, nativeLanguageCode));
				}
				// Any missing package sends the user through the download popup instead of
				// navigating.
				if (downloadInfos.size() > 0) {
					showFilesDownloadingPopup(getActivity(),
							getSharedPreferences(), downloadInfos);
				} else {
					pushViewController(new StepsViewController(
							getTabRootManager()));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Picks the dialog text by checking whether each package's zip is already on disk and
	 * non-empty, then on confirmation checks connectivity before starting forceDownloadFiles with
	 * the same dialog.
	 */
	private void showFilesDownloadingPopup(Context context,
			final SharedPreferences sharedPreferences,
			final List<DownloadInfo> downloadInfos) {
		try {
			boolean showVocabulary = false;

			for (int i = 0; i < downloadInfos.size(); i++) {
				String fileUrl = downloadInfos.get(i).getFileUrl();
				// The substring keeps the leading slash, e.g. a/b/c.zip gives /c.zip as the local
				// file name.
				File file = FileUtils.getFiftyLangFile(fileUrl.substring(fileUrl
						.lastIndexOf("/")), context);

				// A single absent or empty file is enough to show the download message instead of
				// the extract-only message.
				if (!(file.exists() && file.length() != 0)) {
					showVocabulary = true;
					break;
				}
			}

			String message = showVocabulary ? StringUtils.getStringVocabularyDownloadMessage()
					: getString(R.string.vocabulary_extract_message);

			// A final copy is needed so the anonymous listener below can read the flag.
			final boolean downloadableFileFound = showVocabulary;

			DialogUtils.showAlertMessage(context, message,
					new OnDialogButtonClickListener() {

						@Override
						public void onClick(Dialog dialog) {
							// Being offline blocks only when something must actually be
							// downloaded; extracting files already on disk proceeds without a
							// connection.
							if (downloadableFileFound
									&& !Utils
											.isDeviceOnline(getActivity())) {
								dialog.dismiss();
								DialogUtils
										.showAlertMessage(
												getActivity(),
												getString(R.string.go_online_to_install_vocabulary));
							} else {
								forceDownloadFiles(
										getActivity(),
										sharedPreferences, dialog, downloadInfos);
							}
						}
					}, new OnDialogButtonClickListener() {

						@Override
						public void onClick(Dialog dialog) {
							dialog.dismiss();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Downloads and extracts each package on a background task whose fields are shared with the
	 * UI-thread callbacks; a cancel button stops the loop, success marks each package's preference
	 * key and opens the steps menu, and a failure shows its message over the original dialog.
	 */
	private void forceDownloadFiles(
			final Context context,
			final SharedPreferences sharedPreferences, final Dialog dialog,
			final List<DownloadInfo> downloadInfos) {
		try {
			MyAsyncTask asyncTask = new MyAsyncTask() {
				private int primaryPercent;
				private int secondaryPercent;
				private String message;
				private HorizontalProgressDialog progressDialog;
				private boolean isMessageChanged;
				private Canceller canceller;
				private String exception;
				private int currentIndex;
				private boolean isUnzipping;
				private int size;

				@Override
				public void doInBackground() {
					try {
						// The loop stops before the next file once cancel is pressed; the same
						// canceller is handed to the download call so it can stop mid-file.
						for (int i = 0; i < size && !canceller.isCanclled(); i++) {
							currentIndex = i;
							// For three files, the second one starts at 1*100/3 = 33 percent.
							primaryPercent = (i * 100 / size);
							message = String.format(
									getString(R.string.downloading),
									getString(R.string.vocab_files));
							isMessageChanged = true;
							publishProgress();
							DownloadInfo downloadInfo = downloadInfos.get(i);
							FileUtils.downloadAndExtractZippedFiles(
									downloadInfo.getFileUrl(),
									context, canceller,
									new DownloadAndUnzipListener() {

										@Override
										public void progress(int percent) {
											// Publishes only when the per-file percentage changes,
											// which limits UI updates.
											if (secondaryPercent != percent) {
												secondaryPercent = percent;
												// overall progress: finished files plus this file's share
												if (isUnzipping) {
													// While extracting, overall progress is pinned to
													// the end of this file, e.g. file 0 of 2 gives 100/2
													// = 50.
													primaryPercent = (currentIndex + 1) * 100
															/ size;
												} else {
													// While downloading, file 0 of 2 at 50 percent gives
													// 0 + 50/2 = 25; both terms use integer division.
													primaryPercent = (currentIndex) * 100
															/ size
															+ (secondaryPercent)
															/ size;
												}
												publishProgress();
											}
										}

										@Override
										public void downloadedCompleted() {
											// The per-file bar restarts for extraction, and
											// isUnzipping is set after publishing so later
											// progress calls use the pinned value.
											secondaryPercent = 0;
											message = String.format(
													getString(R.string.extracting),
													getString(R.string.vocab_files));
											isMessageChanged = true;
											publishProgress();
											isUnzipping = true;
										}

										@Override
										public void unzippingCompleted() {
											isUnzipping = false;
										}
									}, downloadInfo.getFilePrefix(),
									downloadInfo.getSubfolder());
							// The key is set only for a package that finished without cancel, so a
							// cancelled package is still counted as missing by stepsPressed.
							if (!canceller.isCanclled()) {
								sharedPreferences
										.edit()
										.putBoolean(downloadInfo.getKey(), true)
										.commit();
							} else {
								break;
							}
						}
					} catch (UnknownHostException e) {
						// A failed host lookup is reported with the go-online message instead of
						// the raw exception text.
						exception = StringUtils.getStringGoOnlineToInstallVocabulary();
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
						exception = e.getLocalizedMessage() != null
								? e.getLocalizedMessage() : e.toString();
					}
				}

				@Override
				public void onPostExecute() {
					try {
						// The screen-on flag set in onPreExecute is cleared here once the task ends.
						getActivity().getWindow()
								.clearFlags(
										WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
						// After a cancel nothing further is shown, because the cancel button has
						// already closed the progress dialog.
						if (!canceller.isCanclled()) {
							if (exception != null) {
								DialogUtils.showAlertMessage(context, dialog, exception);
							} else if (!canceller.isCanclled()) {
								dialog.dismiss();
								pushViewController(new StepsMenuViewController(
										getTabRootManager()));
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onPreExecute() {
					try {
						// State is reset on each start, and size is fixed from the list length
						// here so the loop and all percentages use the same count.
						secondaryPercent = currentIndex = primaryPercent = 0;
						size = downloadInfos.size();
						isMessageChanged = isUnzipping = false;
						canceller = new Canceller();
						message = String.format(getString(R.string.downloading),
								getString(R.string.vocab_files));
						progressDialog = DialogUtils.getProgressDialog(context,
								dialog, message, null,
								StringUtils.getStringCancel(),
								new OnClickListener() {

									@Override
									public void onClick(View v) {
										// Marks the task cancelled before closing the dialog, so
										// later progress updates and the post-execute step see the
										// flag.
										canceller.cancel();
										progressDialog.dismiss();
									}
								});
						getActivity()
								.getWindow()
								.addFlags(
										WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onProgressUpdate(String... values) {
					// The message text is redrawn only when flagged, and the primary bar only when
					// its value changed; the secondary bar is always set.
					if (!canceller.isCanclled()) {
						if (isMessageChanged) {
							isMessageChanged = false;
							progressDialog.setMessage(message);
						}
						if (progressDialog.getProgress() != primaryPercent) {
							progressDialog.setProgress(primaryPercent);
						}
						progressDialog.setSecondaryProgress(secondaryPercent);
					}
				}
			};

			asyncTask.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
