/*
 * Throws a Fragment.InstantiationException whose message joins both objects with no separator,
 * keeping the given exception as its cause.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public final class FragmentInstantiationThrower {
    public static void raise(Object first, Object second, Exception exc) {
        throw new Fragment.InstantiationException("Unable to instantiate fragment " + first + second, exc);
    }
}
