/*
 * Copies an array into a new list and returns it as an unmodifiable view, keeping element order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public abstract class ImmutableListFactory {
    public static List fromArray(Object[] values) {
        ArrayList list = new ArrayList(values.length);
        for (Object obj : values) {
            // A null element makes requireNonNull throw a NullPointerException, so no list is
            // returned if any element is null.
            list.add(Objects.requireNonNull(obj));
        }
        return Collections.unmodifiableList(list);
    }
}
