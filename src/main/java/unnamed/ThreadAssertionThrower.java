/*
 * Throws an AssertionError whose message is "Thread " followed by three objects.
 */
package unnamed;

public final class ThreadAssertionThrower {
    public static void raise(Object first, Object second, Object third) {
        throw new AssertionError("Thread " + first + second + third);
    }
}
