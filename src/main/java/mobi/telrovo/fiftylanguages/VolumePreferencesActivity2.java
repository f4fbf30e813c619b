/*
 * Preference screen that opens straight into the "volumePreference" entry and marks itself as open
 * in the default shared preferences. onCreate loads the preference XML and sets a custom layout.
 * It then opens that entry's sub-screen by simulating a click inside "pref_key" and sets
 * KEY_IS_VOLUME_PRE_ON to true; onDestroy sets it back to false. onConfigurationChanged applies
 * layout weights again from resources for the new configuration.
 */
package mobi.telrovo.fiftylanguages;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.LinearLayout;

import androidx.preference.PreferenceManager;

import com.custom.tab.SystemBarInsets;

public final class VolumePreferencesActivity2 extends PreferenceActivity {

    private View mainViewContainer;
    private View mainView;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {

            LinearLayout.LayoutParams paramsContainer = (LinearLayout.LayoutParams) mainViewContainer
                    .getLayoutParams();
            // The weights come from integer resources, which can differ between configurations, so
            // reading them again after a change gives the container and main view the right ratio.
            paramsContainer.weight = getResources().getInteger(
                    R.integer.choose_language_hori);
            mainViewContainer.setLayoutParams(paramsContainer);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mainView
                    .getLayoutParams();
            params.weight = getResources().getInteger(
                    R.integer.choose_language_verti);
            mainView.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);
            setContentView(R.layout.custom_preferances);
            
        	SystemBarInsets.apply(this);

            mainViewContainer = findViewById(R.id.main_view_container);
            mainView = findViewById(R.id.main_view);

            PreferenceScreen ps = (PreferenceScreen) findPreference("pref_key");
            // The click passes a null list and view and uses the preference's order as the list
            // position, so it opens the right item only when that order matches the item's place
            // in the root screen.
            ps.onItemClick(null, null, findPreference("volumePreference")
                    .getOrder(), 0);

            // commit writes synchronously, so code that reads the flag sees true once onCreate
            // returns.
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putBoolean("KEY_IS_VOLUME_PRE_ON", true).commit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        try {
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putBoolean("KEY_IS_VOLUME_PRE_ON", false).commit();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs outside the try block, so it is reached even if clearing the flag throws.
        super.onDestroy();
    }
}
