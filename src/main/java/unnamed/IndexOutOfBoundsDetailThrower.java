/*
 * Throws an IndexOutOfBoundsException whose message is the prefix, the index and then the object.
 */
package unnamed;

public final class IndexOutOfBoundsDetailThrower {
    public static void raise(String str, int i, Object obj) {
        throw new IndexOutOfBoundsException(new StringBuilder(str).append(i).append(obj).toString());
    }
}
