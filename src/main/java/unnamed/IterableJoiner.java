/*
 * Joins an iterable of character sequences into one string, putting the delimiter only between
 * elements.
 */
package unnamed;

import java.util.Iterator;

public abstract class IterableJoiner {
    public static String join(CharSequence delimiter, Iterable iterable) {
        // A null delimiter goes to NullPointerThrower before the iterable is touched.
        if (delimiter == null) {
            NullPointerThrower.raise("delimiter");
            return null;
        }
        StringBuilder sb = new StringBuilder();
        Iterator it = iterable.iterator();
        if (it.hasNext()) {
            while (true) {
                // Each element is cast to CharSequence, so any other element type throws
                // ClassCastException; an empty iterable yields "".
                sb.append((CharSequence) it.next());
                if (!it.hasNext()) {
                    break;
                }
                // The delimiter is appended only after checking that another element follows, so
                // none trails the last one.
                sb.append(delimiter);
            }
        }
        return sb.toString();
    }
}
