/*
 * Builds a settings screen for place search. The constructor reads a list of place types and a
 * list of radius choices from JSON asset files, matches them against values stored in shared
 * preferences, and attaches a dialog to each of two buttons. The radius dialog is single-choice
 * and stores the chosen entry's numeric value. The types dialog is multi-choice and rewrites the
 * whole stored array of type strings on every tick. Both dialogs share the arrays built in the
 * constructor, so each asset file's entry order is the index used throughout.
 */
package mobi.telrovo.viewcontrollers;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.utils.Constants;
import com.android.utils.Utils;
import com.custom.tab.AbstractTabRootManager;
import com.custom.tab.AbstractViewController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mobi.telrovo.fiftylanguages.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlacesSettingsViewController extends AbstractViewController {

	/**
	 * Index of the current radius option. It stays -1 when the stored radius equals no entry's
	 * value, and -1 leaves the single-choice dialog with nothing checked.
	 */
	private int selectedRadious = -1;

	/**
	 * Maps each type label back to its asset object, so a checked label can be turned into its
	 * "type" string when saving. A later entry with the same label replaces an earlier one.
	 */
	private HashMap<String, JSONObject> typesMap = new HashMap<String, JSONObject>();

	/**
	 * Maps each radius label to its asset object, so the chosen label can be turned into its
	 * "value" when saving.
	 */
	private HashMap<String, JSONObject> radiusMap = new HashMap<String, JSONObject>();

	private AlertDialog selectRadiousDialog;

	private AlertDialog selectTypesDialog;

	private View mainView;

	private View mainViewContainer;

	private TextView titleTextView;

	private TextView tvSearchingRadius;

	private TextView tvSearchingTypes;

	private float textSize3;

	private float textSize2;

	public PlacesSettingsViewController(AbstractTabRootManager parent) {
		super(parent, R.layout.rd_places_settings);
		// Any exception during setup is printed and ends the constructor, so steps after the
		// failing one, such as the button handlers, are not installed.
		try {
			(getActivity()).hideTabWidget();
			mainView = findViewById(R.id.main_view);
			mainViewContainer = findViewById(R.id.main_view_container);
			titleTextView = (TextView) findViewById(R.id.title_text_view);
			tvSearchingRadius = (TextView) findViewById(R.id.tv_searching_radius);
			tvSearchingTypes = (TextView) findViewById(R.id.tv_searching_tags);
			final Button buttonRadious = (Button) findViewById(R.id.button_radioius);
			JSONArray jArray = new JSONArray(new String(Utils.getAssetsFileData(getActivity(), "json/PlaceSeachTypes.json")));
			// Parallel to searchTagsOptions: index i refers to asset entry i in both. This array
			// is also handed to the types dialog as its checked state.
			final boolean[] bSelectTypes = new boolean[jArray.length()];
			final String[] searchTagsOptions = new String[jArray.length()];
			// The stored value is a JSON array of type strings, and the default list applies only
			// when nothing is stored yet.
			JSONArray jSelectedTypes = new JSONArray(getSharedPreferences().getString(Constants.KEY_SELECTED_TYPES, "['airport','amusement_park','art_gallery','atm','bar','bus_station','cafe','campground','church','department_store','gas_station','hindu_temple','hospital','lodging','mosque','meal_delivery','meal_takeaway','movie_theater','museum','park','parking','place_of_worship','police','post_office','restaurant','shopping_mall','subway_station','synagogue','train_station','zoo']"));
			List<String> selectedTypes = new ArrayList<String>();
			for (int i = 0, size = jSelectedTypes.length(); i < size; i++) {
				selectedTypes.add(jSelectedTypes.getString(i));
			}
			String selectedCategoryString = null;
			for (int i = 0, size = jArray.length(); i < size; i++) {
				JSONObject jObject = jArray.getJSONObject(i);
				String label = jObject.getString("label");
				String type = jObject.getString("type");
				typesMap.put(label, jObject);
				searchTagsOptions[i] = label;
				// An entry starts checked when its "type" is in the stored list. Checked labels
				// are joined in asset order, for example "Bar" and "Cafe" become "Bar, Cafe".
				bSelectTypes[i] = selectedTypes.contains(type);
				if (bSelectTypes[i]) {
					if (selectedCategoryString == null) {
						selectedCategoryString = label;
					} else {
						selectedCategoryString += ", " + label;
					}
				}
			}
			// The joined labels are wrapped in parentheses, and an empty string is used when
			// nothing is checked, so the formatted text then adds nothing.
			if (selectedCategoryString != null) {
				selectedCategoryString = "(" + selectedCategoryString + ")";
			} else {
				selectedCategoryString = "";
			}
			tvSearchingTypes.setText(String.format(getString(R.string.searching_tags), selectedCategoryString));
			jArray = new JSONArray(new String(Utils.getAssetsFileData(getActivity(), "json/Radius.json")));
			// 5000 is used when no radius has been stored.
			int radius = getSharedPreferences().getInt(Constants.KEY_SEARCHING_RADIOUS, 5000);
			final String[] radiusOptions = new String[jArray.length()];
			// The raw number is shown first and replaced by an entry's label only if that entry's
			// value equals it. For example, a stored 5000 with an entry whose value is 5000 shows
			// that label and sets selectedRadious to its index. optInt gives 0 for an entry with
			// no value.
			buttonRadious.setText(Integer.toString(radius));
			for (int i = 0, size = jArray.length(); i < size; i++) {
				JSONObject jObject = jArray.getJSONObject(i);
				String label = jObject.getString("label");
				int value = jObject.optInt("value");
				radiusMap.put(label, jObject);
				radiusOptions[i] = label;
				if (value == radius) {
					buttonRadious.setText(label);
					selectedRadious = i;
				}
			}
			textSize3 = getActivity().getTextSize3();
			textSize2 = getActivity().getTextSize2();
			float f = getActivity().getOtherTextFontSizeFactor();
			// Sizes are in pixels, scaled by the activity's font factor.
			titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * f);
			tvSearchingRadius.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2 * f);
			tvSearchingTypes.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2 * f);
			// Tapping an option updates the button, dismisses the dialog and saves right away,
			// with no confirm step.
			selectRadiousDialog = new AlertDialog.Builder(getActivity()).setSingleChoiceItems(radiusOptions, selectedRadious, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					buttonRadious.setText(radiusOptions[which]);
					selectedRadious = which;
					selectRadiousDialog.dismiss();
					JSONObject jObject = radiusMap.get(radiusOptions[selectedRadious]);
					if (jObject != null) {
						getSharedPreferences().edit().putInt(Constants.KEY_SEARCHING_RADIOUS, jObject.optInt("value")).commit();
					}
				}
			}).setTitle(R.string.searching_radius).create();
			selectRadiousDialog.getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			buttonRadious.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try {
						selectRadiousDialog.getListView().setSelection(selectedRadious);
						selectRadiousDialog.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			final Button tagsButton = (Button) findViewById(R.id.button_searching_tags);
			// The same bSelectTypes array supplies the initial checks and is kept in step by this
			// listener.
			selectTypesDialog = new AlertDialog.Builder(getActivity()).setMultiChoiceItems(searchTagsOptions, bSelectTypes, new DialogInterface.OnMultiChoiceClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which, boolean isChecked) {
					try {
						String selectedCategoryString = null;
						JSONArray jSelectedTypes = new JSONArray();
						// The saved list and summary are rebuilt from every checked entry rather
						// than from just the toggled one, so both always match the full checked
						// state in asset order.
						bSelectTypes[which] = isChecked;
						for (int i = 0; i < bSelectTypes.length; i++) {
							if (bSelectTypes[i]) {
								if (selectedCategoryString == null) {
									selectedCategoryString = searchTagsOptions[i];
								} else {
									selectedCategoryString += ", " + searchTagsOptions[i];
								}
								JSONObject jObject = typesMap.get(searchTagsOptions[i]);
								String type = jObject.getString("type");
								jSelectedTypes.put(type);
							}
						}
						// Unchecking everything saves "[]", which is a stored value, so the
						// default list is not brought back on the next visit.
						getSharedPreferences().edit().putString(Constants.KEY_SELECTED_TYPES, jSelectedTypes.toString()).commit();
						if (selectedCategoryString != null) {
							selectedCategoryString = "(" + selectedCategoryString + ")";
						} else {
							selectedCategoryString = "";
						}
						tvSearchingTypes.setText(String.format(getString(R.string.searching_tags), selectedCategoryString));
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
			}).setTitle(String.format(getString(R.string.searching_tags), "")).create();
			selectTypesDialog.getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			tagsButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try {
						// Scrolls the list to the first checked entry, or to the top when none is
						// checked.
						int firstSelectedType = 0;
						while (firstSelectedType < bSelectTypes.length && !bSelectTypes[firstSelectedType]) {
							firstSelectedType++;
						}
						selectTypesDialog.getListView().setSelection(firstSelectedType < bSelectTypes.length ? firstSelectedType : 0);
						selectTypesDialog.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		try {
			(getActivity()).showTabWidget();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The tab widget hidden by the constructor is shown again before the base cleanup runs.
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			// Re-reads the layout weights from integer resources, which can differ per
			// configuration, and applies them to the container and the main view. Both views must
			// have LinearLayout parameters, or the cast throws and is only printed.
			LinearLayout.LayoutParams layoutParams =  (LinearLayout.LayoutParams) mainViewContainer.getLayoutParams();
			layoutParams.weight = getResources().getInteger(R.integer.list_hori);
			mainViewContainer.setLayoutParams(layoutParams);
			layoutParams =  (LinearLayout.LayoutParams) mainView.getLayoutParams();
			layoutParams.weight = getResources().getInteger(R.integer.list_verti);
			mainView.setLayoutParams(layoutParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
