/*
 * Shows a checkbox that turns transliteration on or off and stores it under the boolean preference
 * "KEY_SHOW_TRANSLITERATION", which defaults to true. Each toggle is written at once and then
 * manageDisplay updates the sample text. While open, the tab widget is hidden and orientation is
 * locked to portrait, and onDestroy restores both.
 */
package mobi.telrovo.viewcontrollers;

import android.content.pm.ActivityInfo;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.custom.tab.AbstractTabRootManager;
import com.custom.tab.AbstractViewController;

import mobi.telrovo.fiftylanguages.R;

public class TransliterationSettingsViewController extends AbstractViewController
{
	private TextView titleTextView;
	private TextView tvTransliterationExample;
	private TextView tvTransliteration;
	private View v;
	private CheckBox checkBoxTransliteration;

	public TransliterationSettingsViewController(AbstractTabRootManager tabRootManager)
	{
		super(tabRootManager, R.layout.transliteration_settings);
		try
		{
			getActivity().hideTabWidget();
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			v = getView();

			titleTextView = (TextView) v.findViewById(R.id.title_text_view);
			tvTransliterationExample = (TextView) v.findViewById(R.id.tv_transliteration_example);
			tvTransliteration = (TextView) v.findViewById(R.id.tv_transliteration);
			titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getOtherTextFontSizeFactor()
					* getActivity().getTextSize3());

			checkBoxTransliteration = (CheckBox) v.findViewById(R.id.checkbox_transliteration);
			// The saved state is set before the listener is attached, so loading it does not
			// trigger a write.
			checkBoxTransliteration.setChecked(getSharedPreferences().getBoolean("KEY_SHOW_TRANSLITERATION", true));
			checkBoxTransliteration.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					try
					{
						getSharedPreferences().edit().putBoolean("KEY_SHOW_TRANSLITERATION", isChecked).commit();
						manageDisplay();
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}

				}
			});

			// Needed for the first display, since setChecked ran before any listener existed.
			manageDisplay();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy()
	{
		try
		{
			getActivity().showTabWidget();
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * Reads the checkbox rather than the preference. INVISIBLE keeps the view's layout space, and
	 * the example string resource is parsed as HTML.
	 */
	private void manageDisplay()
	{
		try
		{
			boolean showTransliteration = checkBoxTransliteration.isChecked();
			tvTransliteration.setVisibility(showTransliteration ? View.VISIBLE : View.INVISIBLE);
			tvTransliterationExample.setText(Html.fromHtml(getString(showTransliteration ? R.string.transliteration_on
					: R.string.transliteration_off)));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}
}
