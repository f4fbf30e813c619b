/*
 * Throws an IllegalArgumentException of prefix, number and character; 3 and 65 give "prefix3A".
 */
package unnamed;

public final class IllegalArgumentCharThrower {
    public static void raise(String str, int i, int ch) {
        throw new IllegalArgumentException(new StringBuilder(str).append(i).append((char) ch).toString());
    }
}
