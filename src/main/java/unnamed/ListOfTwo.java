/*
 * Returns an unmodifiable two-element list in argument order, rejecting null elements.
 */
package unnamed;

import java.util.List;

public abstract class ListOfTwo {
    public static List of(Object first, Object second) {
        return ImmutableListFactory.fromArray(new Object[]{first, second});
    }
}
