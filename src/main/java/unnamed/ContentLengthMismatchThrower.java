/*
 * Builds a message comparing two lengths and throws it as an IOException that the method does not
 * declare.
 */
package unnamed;

import java.io.IOException;

public final class ContentLengthMismatchThrower {
    public static void raise(long contentLength, int streamLength) {
        StringBuilder sb = new StringBuilder();
        // For example, 10 and 8 give "Content-Length (10) and stream length (8) disagree".
        sb.append("Content-Length (").append(contentLength).append(") and stream length (").append(streamLength).append(") disagree");
        try {
            throw new IOException(sb.toString());
        } catch (IOException e) {
            // The IOException escapes through the generic rethrow, so callers get a checked
            // exception without a throws clause.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable ex) throws T {
        throw (T) ex;
    }
}
