/*
 * Builds a steps menu screen that requests portrait orientation, loads a banner for the learning
 * language, shows scaled flags for the native and learning languages and sizes its text by the
 * activity's other-text font factor. The constructor finds every view, stores the ones the
 * callbacks need in fields and wires three buttons. Buy opens a browser, Start pushes a
 * StepsViewController and the placement-test button pushes a StepsSplashViewController onto the
 * tab root manager. Later, onConfigurationChanged re-weights the banner and containers and
 * onSharedPreferenceChanged resizes the title, both through fields the constructor assigns.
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

public class StepsMenuViewController extends AbstractViewController {
	private TextView titleTextView, tvStepsInst1;
	private ImageView ivBannerLogo, ivFlag1, ivFlag2;
	/**
	 * Base sizes copied once from the activity; each shown size is a base times the current font
	 * factor, set in pixels, so base 20 with factor 1.2 gives 24 px.
	 */
	private float textSize1, textSize2, textSize3, textSize4, textSize5, size;
	private View mainView, mainViewContainer;

	private Button buttonBuyTheBook, buttonStart, buttonTakeAPlacementTest;

	public StepsMenuViewController(AbstractTabRootManager tabRootManager) {
		super(tabRootManager, R.layout.rd_steps_menu);
		try {
			// The orientation branches further down still act on whatever orientation the
			// configuration reports at the time.
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			textSize1 = getActivity().getTextSize1();
			textSize2 = getActivity().getTextSize2();
			textSize3 = getActivity().getTextSize3();
			textSize4 = getActivity().getTextSize4();
			textSize5 = getActivity().getTextSize5();
			float factor = getActivity().getOtherTextFontSizeFactor();
			size = textSize5 * factor;

			mainView = findViewById(R.id.main_view);
			mainViewContainer = findViewById(R.id.main_view_container);
			ivBannerLogo = (ImageView) findViewById(R.id.iv_banner_logo);
			// The banner drawable is chosen from the learning language code that Utils returns.
			ivBannerLogo.setImageResource(Utils.getBannerResourceID(Utils.getLearingLanguageCode()));
			ivFlag1 = (ImageView) findViewById(R.id.iv_flag_1);
			ivFlag2 = (ImageView) findViewById(R.id.iv_flag_2);
			buttonBuyTheBook = (Button) findViewById(R.id.button_buy);

			buttonBuyTheBook.setVisibility(View.VISIBLE);

			buttonStart = (Button) findViewById(R.id.button_start);
			buttonTakeAPlacementTest = (Button) findViewById(R.id.button_take_a_placement_test);

			/**
			 * Add icons for two buttons: START and TAKE A PLACEMENT TEST
			 */
			float ratio = 1.5f;
			// The icon edge is the text_size_2 dimension in pixels times 1.5, truncated to int: 25
			// px gives 37.5 and then 37, so both icons become 37 by 37 px squares.
			int sizeIndex = (int) (getActivity().getResources().getDimensionPixelSize(R.dimen.text_size_2) * ratio);
			Bitmap bitmapNill = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.icon_progress_nill);
			Drawable d = new BitmapDrawable(getResources(), ImageUtils.getResizeImage(bitmapNill, sizeIndex, sizeIndex));
			// The drawable goes to the left of the button text, bounded by the resized bitmap's
			// own size.
			buttonStart.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);

			Bitmap bitmapMedium = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.icon_progress_medium);
			d = new BitmapDrawable(getResources(), ImageUtils.getResizeImage(bitmapMedium, sizeIndex, sizeIndex));
			buttonTakeAPlacementTest.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);

			// Both flags are scaled to this pixel height.
			int tvHeight = getResources().getDimensionPixelSize(R.dimen.text_size_2);

			// Add flag native language
			String nativeLang = Utils.getUserNativeLanguageCode().toLowerCase(Locale.ENGLISH);
			// Lowercasing with Locale.ENGLISH keeps the resource-name lookup independent of the
			// device locale.
			Bitmap bm = getBitmapFromResourceID(getResourceID(nativeLang));
			// Width keeps the aspect ratio in integer math: a 60x40 flag with tvHeight 20 gives
			// 60*20/40 = 30 px. If no raw resource matches the code, bm is null and the exception
			// goes to the outer catch, so the later steps, including the click listeners, are not
			// run.
			bm = Bitmap.createScaledBitmap(bm, bm.getWidth() * tvHeight / bm.getHeight(), tvHeight, false);
			ivFlag1.setImageBitmap(bm);
			// Add flag learning language
			String learningLang = Utils.getLearingLanguageCode().toLowerCase(Locale.ENGLISH);
			bm = getBitmapFromResourceID(getResourceID(learningLang));
			bm = Bitmap.createScaledBitmap(bm, bm.getWidth() * tvHeight / bm.getHeight(), tvHeight, false);
			ivFlag2.setImageBitmap(bm);

			// The empty inner catch keeps a layout-param failure from stopping the constructor.
			// Landscape gets weight 35, portrait 70, and any other orientation keeps the layout's
			// own weight.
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
			// Title uses textSize3 and the instruction uses textSize2, each times the same factor.
			titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * factor);
			tvStepsInst1 = (TextView) findViewById(R.id.tv_setp_instruction_1);
			tvStepsInst1.setTextSize(TypedValue.COMPLEX_UNIT_PX, factor * textSize2);

			buttonBuyTheBook.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					try {
						// If no activity can handle the intent, the exception is only printed, so
						// the tap has no visible effect.
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.BUY_BOOK_URL));
						getActivity().startActivity(browserIntent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			buttonStart.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Each tap builds a new controller and pushes it.
					pushViewController(new StepsViewController(getTabRootManager()));
				}
			});

			buttonTakeAPlacementTest.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					pushViewController(new StepsSplashViewController(getTabRootManager()));
				}
			});
		} catch (Exception e) {
			// Any setup failure is printed and also shown to the user in an alert built from
			// Utils.getException.
			e.printStackTrace();
			DialogUtils.showAlertMessage(getActivity(), Utils.getException(e));
		}
	}

	/**
	 * Runs the same banner weighting as the constructor for the new orientation, then reads the
	 * container and main view weights from integer resources under the current configuration.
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
			// Failures here, such as a field left null when the constructor stopped early, are
			// only printed.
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

	/**
	 * Looks up a raw resource by name in the Java package of the activity class; getIdentifier
	 * returns 0 when nothing matches.
	 */
	private int getResourceID(String key) {
		return getActivity().getResources().getIdentifier(key, "raw", getActivity().getClass().getPackage().getName());
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		try {
			// Only the other-text font factor key causes work: the title is resized from textSize3
			// and size is recomputed, while the instruction text keeps its constructor size.
			if (Constants.KEY_FONT_FACTOR_OTHETRS.equals(key)) {
				float factor = getActivity().getOtherTextFontSizeFactor();
				titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * factor);

				size = textSize5 * factor;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
