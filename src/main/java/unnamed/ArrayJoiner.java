/*
 * Joins an array of character sequences into one string, putting the delimiter only between
 * neighbours, so ["a","b","c"] with "," gives "a,b,c".
 */
package unnamed;

public abstract class ArrayJoiner {
    public static String join(CharSequence delimiter, CharSequence[] elements) {
        // A null delimiter goes to NullPointerThrower before anything is built; an empty array
        // yields "".
        if (delimiter == null) {
            NullPointerThrower.raise("delimiter");
            return null;
        }
        StringBuilder sb = new StringBuilder();
        if (elements.length > 0) {
            sb.append(elements[0]);
            for (int i = 1; i < elements.length; i++) {
                sb.append(delimiter);
                sb.append(elements[i]);
            }
        }
        return sb.toString();
    }
}
