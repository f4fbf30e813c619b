/*
 * Lets the user choose a pause duration from 0 to 4 seconds in half-second steps and save it to
 * shared preferences under PAUSE_DURATION_KEY. The stored value, defaulting to 1.0, is read once
 * to place the seek bar and label. While dragging, the label shows the value snapped to the
 * nearest step, and on release the thumb is moved to that snapped position. Save parses the label
 * text back into a float and stores it.
 */
package mobi.telrovo.viewcontrollers;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.utils.DialogUtils;
import com.android.utils.Utils;
import com.custom.tab.AbstractTabRootManager;
import com.custom.tab.AbstractViewController;

import java.text.NumberFormat;
import java.util.Locale;

import mobi.telrovo.fiftylanguages.R;

public class WordlistPreferencesViewController extends AbstractViewController {

    private View rootView;
    private SeekBar seekBarPauseDuration;
    private TextView currentValuePauseDuration;
    private TextView minValuePauseDuration;
    private TextView maxValuePauseDuration;
    /**
     * In progress units one step is 0.5 times 100, so 50.
     */
    private float pauseDurationStepSize = 0.5f;
    private float pauseDuration;

    public WordlistPreferencesViewController(final AbstractTabRootManager tabRootManager) {
        super(tabRootManager, R.layout.wordlist_settings);
        try {
            rootView = this.getView();

            seekBarPauseDuration = (SeekBar) rootView.findViewById(R.id.seek_bar_pause_duration);
            currentValuePauseDuration = (TextView) rootView.findViewById(R.id.current_value_pause_duration);
            minValuePauseDuration = (TextView) rootView.findViewById(R.id.min_value_pause_duration);
            maxValuePauseDuration = (TextView) rootView.findViewById(R.id.max_value_pause_duration);

            // Falls back to 1.0 seconds when nothing has been saved yet.
            pauseDuration = getSharedPreferences().getFloat("PAUSE_DURATION_KEY", 1.0F);

            // Formatted with the default locale, so the decimal separator may be a comma; the save
            // handler parses with the same locale.
            minValuePauseDuration.setText(String.format(Locale.getDefault(), "%.1f", 0f));
            maxValuePauseDuration.setText(String.format(Locale.getDefault(), "%.1f", 4f));
            currentValuePauseDuration.setText(String.format(Locale.getDefault(), "%.1f", pauseDuration));
            // The seek bar works in hundredths of a second
            seekBarPauseDuration.setMax(Math.round((4f - 0f) * 100f));
            // Example: a stored 1.0 puts the thumb at progress 100 of 400.
            seekBarPauseDuration.setProgress(Math.round((pauseDuration - 0f) * 100f));
            seekBarPauseDuration.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    // Snaps to the nearest half second. Example: i = 130 gives 130 / 50 = 2.6,
                    // which rounds to 3, times 0.5 gives 1.5.
                    float value = pauseDurationStepSize * Math.round(i / (pauseDurationStepSize * 100f)) + 0f;
                    currentValuePauseDuration.setText(String.format(Locale.getDefault(), "%.1f", value + 0f));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Moves the thumb to the snapped step, e.g. 130 becomes 0.5 × 3 × 100 = 150.
                    // That triggers onProgressChanged again, which shows the same 1.5.
                    seekBar.setProgress((int) (pauseDurationStepSize
                            * Math.round(seekBar.getProgress() / (pauseDurationStepSize * 100f)) * 100f));
                }
            });
            rootView.findViewById(R.id.button_save_pause_duration).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        NumberFormat format = NumberFormat.getInstance(Locale.getDefault());
                        // The saved value comes from the displayed text, not from the progress, so
                        // it is always the snapped value the user saw. Parsing with the same
                        // locale as the format lets a label such as "1,5" read back correctly.
                        Number number = format.parse(currentValuePauseDuration.getText().toString());
                        // commit writes synchronously before the toast is shown.
                        getSharedPreferences().edit().putFloat("PAUSE_DURATION_KEY", number.floatValue()).commit();
                        DialogUtils.showToast(getActivity(), getString(R.string.saved), Toast.LENGTH_LONG);
                    } catch (Exception ex) {
                        // A parse failure or any other exception while saving is shown to the user
                        // in an alert and then printed.
                        DialogUtils.showAlertMessage(getActivity(), Utils.getException(ex));
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
