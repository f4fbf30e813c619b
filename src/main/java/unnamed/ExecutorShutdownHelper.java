/*
 * Shuts an executor down and blocks until it terminates, leaving the common ForkJoinPool alone. If
 * the waiting thread is interrupted, it forces termination once and restores the interrupt flag at
 * the end.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public abstract class ExecutorShutdownHelper {
    public static void shutdownAndAwait(ExecutorService executorService) {
        // The shared common pool is returned from at once and is never shut down.
        if (executorService == ForkJoinPool.commonPool()) {
            return;
        }
        boolean isTerminated = executorService.isTerminated();
        if (!isTerminated) {
            executorService.shutdown();
            boolean interrupted = false;
            while (!isTerminated) {
                try {
                    // Waits in one-day steps and keeps waiting after interruptions, so the method
                    // returns only once the executor has terminated.
                    isTerminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                } catch (InterruptedException interruptedException) {
                    if (!interrupted) {
                        // Only the first interruption escalates to shutdownNow; later ones just go
                        // on waiting.
                        executorService.shutdownNow();
                        interrupted = true;
                    }
                }
            }
            if (interrupted) {
                // The interrupt is restored so the caller can still see it.
                Thread.currentThread().interrupt();
            }
        }
    }
}
