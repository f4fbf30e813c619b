/*
 * Creates a WindowInsetsAnimation.Bounds from a lower and an upper insets value, passing both to
 * the platform constructor unchanged.
 */
package unnamed;

import android.graphics.Insets;
import android.view.WindowInsetsAnimation;

public abstract class InsetsBoundsFactory {
    public static WindowInsetsAnimation.Bounds create(Insets lowerBound, Insets upperBound) {
        return new WindowInsetsAnimation.Bounds(lowerBound, upperBound);
    }
}
