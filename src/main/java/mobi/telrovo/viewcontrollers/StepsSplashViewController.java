/*
 * Builds a splash screen that comes before the placement test: it requests portrait, shows a
 * banner, two language flags, a buy button and a continue button with a save icon. The constructor
 * finds the views, sizes the title and instruction text by the other-text font factor and wires
 * the buttons, and continue pushes a new PlacementTestViewController onto the tab root manager.
 * Orientation changes re-weight the banner, container and main view, and a font-factor preference
 * change resizes only the title, both through fields set in the constructor.
 */
package mobi.telrovo.viewcontrollers;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.utils.Constants;
import com.android.utils.DialogUtils;
import com.android.utils.ImageUtils;
import com.android.utils.Utils;
import com.custom.tab.AbstractTabRootManager;
import com.custom.tab.AbstractViewController;

import mobi.telrovo.fiftylanguages.R;
import java.util.Locale;

public class StepsSplashViewController extends AbstractViewController {
	private TextView titleTextView, tvStepsInst1;
	private ImageView ivBannerLogo, ivFlag1, ivFlag2;
	private float textSize1, textSize2, textSize3;
	private View mainView, mainViewContainer;

	private Button buttonBuyTheBook, buttonContinue;

	public StepsSplashViewController(AbstractTabRootManager tabRootManager) {
		super(tabRootManager, R.layout.rd_steps_splash);
		try {
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			textSize1 = getActivity().getTextSize1();
			textSize2 = getActivity().getTextSize1();
			textSize3 = getActivity().getTextSize3();

			
			ImageView iv = (ImageView) findViewById(R.id.iv_banner_logo);
			// The banner code here comes from shared preferences under KEY_LEARNING_LANGUAGE_CODE,
			// with null passed on when that key is unset.
			iv.setImageResource(Utils.getBannerResourceID(getSharedPreferences().getString(Constants.KEY_LEARNING_LANGUAGE_CODE, null)));

			float factor = getActivity().getOtherTextFontSizeFactor();

			mainView = findViewById(R.id.main_view);
			mainViewContainer = findViewById(R.id.main_view_container);
			// Same view as iv above, kept in a field because onConfigurationChanged needs it.
			ivBannerLogo = (ImageView) findViewById(R.id.iv_banner_logo);
			ivFlag1 = (ImageView) findViewById(R.id.iv_flag_1);
			ivFlag2 = (ImageView) findViewById(R.id.iv_flag_2);
			buttonBuyTheBook = (Button) findViewById(R.id.button_buy);

			buttonBuyTheBook.setVisibility(View.VISIBLE);

			buttonContinue = (Button) findViewById(R.id.button_continue);

			
			/**
			 * Add icons for Button continue
			 */
			float ratio = 1.5f;
			// Icon side is text_size_2 in pixels times 1.5, truncated, so a 24 px dimension yields
			// a 36 by 36 px icon.
			int sizeIndex = (int) (getActivity().getResources().getDimensionPixelSize(R.dimen.text_size_2) * ratio);
			Bitmap saveIcon = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.icon_save_language);
			Drawable d = new BitmapDrawable(getResources(), ImageUtils.getResizeImage(saveIcon, sizeIndex, sizeIndex));
			// The save icon sits left of the continue text at the resized bitmap's own bounds.
			buttonContinue.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);

			int tvHeight = getResources().getDimensionPixelSize(R.dimen.text_size_2);

			// Add flag native language
			String nativeLang = Utils.getUserNativeLanguageCode().toLowerCase(Locale.ENGLISH);
			Bitmap bm = getBitmapFromResourceID(getResourceID(nativeLang));
			// Scales to tvHeight while keeping the aspect ratio with integer division, so an 80x50
			// flag at height 20 becomes 32 px wide. A missing raw resource yields null and an
			// exception that skips the rest of the constructor, listeners included.
			bm = Bitmap.createScaledBitmap(bm, bm.getWidth() * tvHeight / bm.getHeight(), tvHeight, false);
			ivFlag1.setImageBitmap(bm);
			// Add flag learning language
			String learningLang = Utils.getLearingLanguageCode().toLowerCase(Locale.ENGLISH);
			bm = getBitmapFromResourceID(getResourceID(learningLang));
			bm = Bitmap.createScaledBitmap(bm, bm.getWidth() * tvHeight / bm.getHeight(), tvHeight, false);
			ivFlag2.setImageBitmap(bm);

			// Failures in this block are swallowed so the rest of setup still runs; weight 35
			// applies in landscape and 70 in portrait.
			try {
				Configuration config = getActivity().getResources().getConfiguration();
				LinearLayout.LayoutParams paramBanner = (LinearLayout.LayoutParams) ivBannerLogo.getLayoutParams();
				if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
					paramBanner.weight = 35;
					ivBannerLogo.setLayoutParams(paramBanner);
				} else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
					paramBanner.weight = 70;
					ivBannerLogo.setLayoutParams(paramBanner);
				}
			} catch (Exception e) {
			}

			titleTextView = (TextView) findViewById(R.id.title_text_view);
			// The title is sized from textSize1 here and again when the font factor changes.
			titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize1 * factor);
			tvStepsInst1 = (TextView) findViewById(R.id.tv_setp_instruction_1);
			// The instruction text is scaled by the same factor as the title.
			tvStepsInst1.setTextSize(TypedValue.COMPLEX_UNIT_PX, factor * textSize2);

			buttonBuyTheBook.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					try {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.BUY_BOOK_URL));
						// An exception from starting the browser is only printed.
						getActivity().startActivity(browserIntent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			buttonContinue.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// A fresh placement test controller is created for each tap.
					pushViewController(new PlacementTestViewController(getTabRootManager()));
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			// Setup errors are printed and also reported in an alert dialog.
			DialogUtils.showAlertMessage(getActivity(), Utils.getException(e));
		}
	}

	/**
	 * Re-applies the orientation-based banner weight, then sets the container and main view
	 * weights from the choose_language_hori and choose_language_verti integer resources.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			/**
			 * Change params layout
			 */
			LinearLayout.LayoutParams paramBanner = (LinearLayout.LayoutParams) ivBannerLogo.getLayoutParams();
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				paramBanner.weight = 35;
				ivBannerLogo.setLayoutParams(paramBanner);
			} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				paramBanner.weight = 70;
				ivBannerLogo.setLayoutParams(paramBanner);
			}

			LinearLayout.LayoutParams paramMainContainer = (LinearLayout.LayoutParams) mainViewContainer.getLayoutParams();
			paramMainContainer.weight = getResources().getInteger(R.integer.choose_language_hori);
			mainViewContainer.setLayoutParams(paramMainContainer);

			LinearLayout.LayoutParams paramMainView = (LinearLayout.LayoutParams) mainView.getLayoutParams();
			paramMainView.weight = getResources().getInteger(R.integer.choose_language_verti);
			mainView.setLayoutParams(paramMainView);
		} catch (Exception e) {
			// Errors, including views never assigned by the constructor, are printed only.
			e.printStackTrace();
		}
	}

	/**
	 * GET BITMAP FROM RESOURCE ID
	 */
	private Bitmap getBitmapFromResourceID(int id) {
		try {
			return BitmapFactory.decodeResource(getActivity().getResources(), id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private int getResourceID(String key) {
		// The raw resource is found by name in the activity class's Java package, and 0 means no
		// match.
		return getActivity().getResources().getIdentifier(key, "raw", getActivity().getClass().getPackage().getName());
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		try {
			// Other preference keys are ignored, and only the title is updated here.
			if (Constants.KEY_FONT_FACTOR_OTHETRS.equals(key)) {
				float factor = getActivity().getOtherTextFontSizeFactor();
				titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize1 * factor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
