/*
 * Shows one country's emergency details: its name as the title, country code, flag, and medical,
 * fire and police numbers, all read from the JSON object given by the country list. Every view is
 * filled once in the constructor, in a fixed order. A button opens
 * Constants.EMERGENCY_TELEPHONE_NUMBER_URL through an ACTION_VIEW intent. On a configuration
 * change, layout weights are reread from integer resources and reapplied to the two panels.
 */
package mobi.telrovo.viewcontrollers;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.utils.Constants;
import com.custom.tab.AbstractTabRootManager;
import com.custom.tab.AbstractViewController;

import mobi.telrovo.fiftylanguages.R;

import org.json.JSONObject;

public class EmergencyNumbersViewController extends AbstractViewController {

	private float textSize3, textSize5, size;
	private TextView titleTextView;
	private View mainViewContainer;
	private View mainView;
	private TextView tvCountryCode;
	private ImageView ivFlag;
	private TextView tvMedical;
	private TextView tvFire;
	private TextView tvPolice;

	/**
	 * targetContinent holds a single country object; getString throws on any missing key, and the
	 * exception is only printed.
	 */
	public EmergencyNumbersViewController(AbstractTabRootManager tabRootManager, JSONObject targetContinent) {
		super(tabRootManager, R.layout.rd_emergency_numbers);

		try {
			textSize3 = getActivity().getTextSize3();
			textSize5 = getActivity().getTextSize5();
			float fontFactor = getActivity().getOtherTextFontSizeFactor();
			size = textSize5 * fontFactor;
			findViewById(R.id.button_wikipedia).setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.EMERGENCY_TELEPHONE_NUMBER_URL));
						getActivity().startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			mainView = findViewById(R.id.main_view);
			mainViewContainer = findViewById(R.id.main_view_container);
			titleTextView = (TextView) findViewById(R.id.title_text_view);
			titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontFactor * textSize3);
			// Because the keys are read in sequence, a missing key stops setup at that point; for
			// example, a missing "fire" leaves both the fire and police views unset.
			titleTextView.setText(targetContinent.getString("country"));
			tvCountryCode = (TextView) findViewById(R.id.tv_country_code);
			tvMedical = (TextView) findViewById(R.id.tv_medical);
			tvFire = (TextView) findViewById(R.id.tv_fire);
			tvPolice = (TextView) findViewById(R.id.tv_police);
			ivFlag = (ImageView) findViewById(R.id.iv_flag);
			tvCountryCode.setText(targetContinent.getString("country_code"));
			// Resolves "f" plus flag_id to a raw resource, so the flag is left empty when no such
			// resource exists.
			ivFlag.setImageBitmap(getBitmapFromResourceID(getResourceID(targetContinent.getString("flag_id"))));
			makeUnderlined(tvMedical,targetContinent.getString("medical"));
			makeUnderlined(tvFire,targetContinent.getString("fire"));
			makeUnderlined(tvPolice,targetContinent.getString("police"));
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Returns null when decoding fails, for example for resource id 0, so callers get an empty
	 * image instead of an exception.
	 */
	private Bitmap getBitmapFromResourceID(int resourceID) {
		Bitmap imageResource = null;
		try {
			imageResource = BitmapFactory.decodeResource(getActivity().getResources(), resourceID);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return imageResource;
	}

	// Flag images are raw resources named "f" followed by the flag id.
	private int getResourceID(String imageName) {
		return getActivity().getResources().getIdentifier("f" + imageName, "raw", getActivity().getClass().getPackage().getName());
	}

	/**
	 * Sets the given text as is; any exception is printed instead of being passed up to the
	 * caller.
	 */
	private void makeUnderlined(TextView textView, String text) {
		try {
			textView.setText(text);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			// The casts require both views to sit in a LinearLayout; otherwise the
			// ClassCastException is caught and the weights stay unchanged.
			LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) mainViewContainer.getLayoutParams();
			// Weights come from integer resources, so qualified resource folders can give the
			// panels a different split in each configuration.
			layoutParams.weight = getResources().getInteger(R.integer.list_hori);
			mainViewContainer.setLayoutParams(layoutParams);
			// mainView gets its weight from a separate resource, so the two panels can be sized
			// independently of each other.
			layoutParams = (android.widget.LinearLayout.LayoutParams) mainView.getLayoutParams();
			layoutParams.weight = getResources().getInteger(R.integer.list_verti);
			mainView.setLayoutParams(layoutParams);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
