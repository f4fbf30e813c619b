/*
 * Shows an account settings screen with a banner, two flag images scaled to one height and a list
 * of action labels that depends on sign-in type and purchase state. The constructor builds the
 * views, attaches the adapter and then calls updateUI, which rebuilds the shared items vector and
 * notifies the adapter. onSharedPreferenceChanged calls updateUI again when the sign-in status key
 * or the purchase-time key changes. A row tap reaches onListItemClick through the adapter. That
 * method compares the tapped label with string resources to pick an action: push a register or
 * sign-in controller, sign out, confirm account deletion, open the purchase dialog, or finish.
 */
package mobi.telrovo.viewcontrollers;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.utils.DialogUtils;
import com.android.utils.Utils;
import com.custom.tab.AbstractTabRootManager;
import com.custom.tab.AbstractViewController;

import java.util.Locale;
import java.util.Vector;

import mobi.telrovo.fiftylanguages.FiftyLanguagesActivity;
import mobi.telrovo.fiftylanguages.R;

public class AccountSettingsViewController extends AbstractViewController {
	
	/**
	 * Read from preferences on every updateUI, where 3 is the default. Log out acts only for 0
	 * (Google sign-out) and 2 (custom sign-out); any other value does nothing.
	 */
	private int signinType;

	/**
	 * Reads the outer items vector and size field, so rows always show the latest list once
	 * notifyDataSetChanged runs.
	 */
	public class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context context;

		public EfficientAdapter(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
			this.context = context;
		}

		/**
		 * The number of items in the list is determined by the number of items in our array.
		 * 
		 * @see android.widget.ListAdapter#getCount()
		 */
		public int getCount() {
			if (items != null) {
				return items.size();
			} else
				return 0;
		}

		/**
		 * Returns the label at the given position, or null when there are no items.
		 */
		public Object getItem(int position) {
			if (items != null) {
				return items.get(position);
			} else
				return null;
		}

		/**
		 * Every row uses the same id.
		 * 
		 * @see android.widget.ListAdapter#getItemId(int)
		 */
		public long getItemId(int position) {
			// Ids are never used to dispatch, because clicks are resolved by position in
			// onListItemClick.
			return 0;
		}

		/**
		 * Make a view to hold each row.
		 * 
		 * @see android.widget.ListAdapter#getView(int, android.view.View, android.view.ViewGroup)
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
				// The image child is hidden only when a row is inflated; recycled rows keep that
				// state.
				convertView.findViewById(R.id.list_image).setVisibility(View.GONE);
				holder.listLable = (TextView) convertView.findViewById(R.id.list_label);
				holder.clickableView = convertView.findViewById(R.id.clickable_view);
				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the TextView
				// and the clickable view.
				holder = (ViewHolder) convertView.getTag();
			}

			// Bind the data efficiently with the holder.
			holder.listLable.setText(items.get(position));
			
			// A new listener is bound on every getView call and captures the current position, so
			// a recycled row reports the position it now shows, not the one it was created for.
			View.OnClickListener l = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onListItemClick(position);
				}
			};
			
			holder.clickableView.setOnClickListener(l);
			// size is computed once in the constructor; it is reapplied on every bind.
			holder.listLable.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			// Removes any row-level listener so that taps are handled only through clickableView.
			convertView.setOnClickListener(null);
			return convertView;
		}

		public class ViewHolder {
			TextView listLable;
			View clickableView;
		}

	}

	private String targetLanguageCode;
	private String nativeLanguageCode;
	private FiftyLanguagesActivity fiftyLanguagesActivity;

	private Bitmap bmFlag2;

	private Bitmap bmFlag1;

	private ImageView ivFlag2;

	private ImageView ivFlag1;

	private ListView listView;

	private TextView titleTextView;

	private EfficientAdapter adap;

	private float size;

	/**
	 * Labels in display order. They also act as action keys, because onListItemClick matches on
	 * their text, so two actions must never share the same label string.
	 */
	private Vector<String> items = new Vector<String>();
	
	public AccountSettingsViewController(AbstractTabRootManager tabRootManager) {
		super(tabRootManager, R.layout.rd_account_settings);
		// Any exception stops the remaining setup and is only printed; for example, a missing flag
		// resource leaves the adapter unset and the list empty.
		try {
			fiftyLanguagesActivity = getActivity();
			targetLanguageCode = Utils.getLearingLanguageCode();
			nativeLanguageCode = Utils.getUserNativeLanguageCode();

			ImageView ivBannerLogo = (ImageView) this.findViewById(R.id.iv_banner_logo);
			ivBannerLogo.setImageResource(Utils.getBannerResourceID(targetLanguageCode));

			float fontFactor = getActivity().getOtherTextFontSizeFactor();
			this.size = getActivity().getTextSize5() * fontFactor;

			this.titleTextView = (TextView) this.findViewById(R.id.title_text_view);
			this.titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getTextSize3() * fontFactor);
			this.listView = (ListView) this.findViewById(R.id.list_view);

			this.ivFlag1 = (ImageView) this.findViewById(R.id.iv_flag_1);
			this.ivFlag2 = (ImageView) this.findViewById(R.id.iv_flag_2);

			int flagHeight = getResources().getDimensionPixelSize(R.dimen.text_size_1);

			this.bmFlag1 = getBitmapFromResourceID(getResourceID(nativeLanguageCode.toLowerCase(Locale.ENGLISH)));
			// Keeps the aspect ratio at the fixed height. For example, a 300x200 bitmap at height
			// 40 gives 300*40/200 = 60. Multiplying before dividing limits integer truncation to
			// the final step.
			int flagWidth = bmFlag1.getWidth() * flagHeight / bmFlag1.getHeight();
			this.bmFlag1 = Bitmap.createScaledBitmap(bmFlag1, flagWidth, flagHeight, false);

			this.bmFlag2 = getBitmapFromResourceID(getResourceID(targetLanguageCode.toLowerCase(Locale.ENGLISH)));
			flagWidth = bmFlag2.getWidth() * flagHeight / bmFlag2.getHeight();
			this.bmFlag2 = Bitmap.createScaledBitmap(bmFlag2, flagWidth, flagHeight, false);

			this.ivFlag1.setImageBitmap(this.bmFlag1);

			this.ivFlag2.setImageBitmap(this.bmFlag2);

			// Must happen before updateUI, which calls adap.notifyDataSetChanged.
			adap = new EfficientAdapter(fiftyLanguagesActivity);
			listView.setAdapter(adap);

			updateUI();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null when decoding throws; the caller's getWidth then fails inside the constructor's
	 * catch.
	 */
	private Bitmap getBitmapFromResourceID(int resourceID) {
		Bitmap result = null;
		try {
			result = BitmapFactory.decodeResource(getActivity().getResources(), resourceID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Looks up a raw resource named after the lowercased language code in the activity's package;
	 * getIdentifier returns 0 when no such resource exists.
	 */
	private int getResourceID(String language) {
		return getActivity().getResources().getIdentifier(language, "raw", getActivity().getClass().getPackage().getName());
	}
	
	private void onListItemClick(int position) {
		try {
			String clickedItem = items.get(position);
			// Both register labels lead to the same controller.
			if (getString(R.string.register).equals(clickedItem) || getString(R.string.register_to_remove_ads).equals(clickedItem)) {
				this.pushViewController(new RegisterViewController(getTabRootManager(), true));
			} else if (getString(R.string.login).equals(clickedItem)) {
				this.pushViewController(new SigninViewController(getTabRootManager(), true));
			} else if (getString(R.string.log_out).equals(clickedItem)) {
				if (signinType == 0) {
					getActivity().signOutGoogle();
				} else if (signinType == 2) {
					getActivity().signOutCustom();
				}
			} else if (getString(R.string.delete_account).equals(clickedItem)) {
				DialogUtils.OnDialogButtonClickListener positiveLis = new DialogUtils.OnDialogButtonClickListener() {
					
					@Override
					public void onClick(Dialog d) {
						d.dismiss();
						getActivity().deleteDataFromServer();
					}
				};
				
				DialogUtils.OnDialogButtonClickListener negativeLis = new DialogUtils.OnDialogButtonClickListener() {
					
					@Override
					public void onClick(Dialog d) {
						d.dismiss();
					}
				};
				
				// Server data is deleted only from the positive button; both buttons dismiss the
				// dialog.
				DialogUtils.showAlertMessage(getActivity(), getString(R.string.do_you_really_want_to_delete_account), positiveLis, negativeLis, getString(R.string.yes), getString(R.string.no));
			} else if (getString(R.string.buy_to_remove_ads).equals(clickedItem) || getString(R.string.buy_gold_plan).equals(clickedItem) || getString(R.string.buy_silver_or_gold_plan).equals(clickedItem)) {
				getActivity().showPurchaseDialog(this, false);
			} else if (getString(R.string.cancel).equals(clickedItem)) {
				this.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void updateUI() {
		try {
			// The list is rebuilt from scratch, so repeated calls never duplicate entries.
			items.clear();
			
			boolean purchasedGold = getActivity().isPurchased("steps_gold");
			boolean purchasedSilver = getActivity().isPurchased("steps_silver");
			boolean purchasedBronze = getActivity().isPurchased("steps_bronze");
			boolean registered = getSharedPreferences().getBoolean("KEY_EVER_REGISTER", false);
			
			// 3 means not signed in
			signinType = getSharedPreferences().getInt("KEY_SIGNIN_TYPE", 3);
			if (signinType == 3) {
				// Any purchase tier or an earlier registration shows the plain register label;
				// otherwise the label also offers ad removal.
				if (purchasedGold || purchasedSilver || purchasedBronze || registered) {
					items.add(getString(R.string.register));
				} else {
					items.add(getString(R.string.register_to_remove_ads));
				}
				
				items.add(getString(R.string.login));
			} else {
				items.add(getString(R.string.log_out));
				items.add(getString(R.string.delete_account));
			}
			
			// Gold adds no purchase entry. Each lower tier offers the next upgrade. For example,
			// signed out with bronze gives register, login, buy_silver_or_gold_plan, cancel.
			if (purchasedGold) {
				
			} else if (purchasedSilver) {
				items.add(getString(R.string.buy_gold_plan));
			} else if (purchasedBronze) {
				items.add(getString(R.string.buy_silver_or_gold_plan));
			} else {
				items.add(getString(R.string.buy_to_remove_ads));
			}
			items.add(getString(R.string.cancel));
			
			adap.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
		try {
			// Only these two keys trigger a rebuild; other preference changes leave the list as it
			// is.
			if ("KEY_SIGININ_STATUS_UPDATE".equals(key) || "IN_APP_PURCHASED_ITEM_CHANGED_TIME".equals(key)) {
				updateUI();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
