/*
 * Writes the display cutout mode straight into the window layout parameters, with no check on the
 * value.
 */
package unnamed;

import android.view.WindowManager;

public abstract class LayoutParamsCutoutSetter {
    public static void setCutoutMode(WindowManager.LayoutParams layoutParams, int mode) {
        layoutParams.layoutInDisplayCutoutMode = mode;
    }
}
