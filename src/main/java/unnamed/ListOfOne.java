/*
 * Returns an unmodifiable one-element list; a null element throws a NullPointerException.
 */
package unnamed;

import java.util.List;

public abstract class ListOfOne {
    public static List of(Object obj) {
        return ImmutableListFactory.fromArray(new Object[]{obj});
    }
}
