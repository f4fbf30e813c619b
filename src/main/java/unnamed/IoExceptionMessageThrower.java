/*
 * Throws a declared IOException whose message is the prefix directly followed by the decimal
 * integer.
 */
package unnamed;

import java.io.IOException;

public final class IoExceptionMessageThrower {
    public static void raise(String str, int i) throws IOException {
        StringBuilder sb = new StringBuilder(str);
        sb.append(i);
        throw new IOException(sb.toString());
    }
}
