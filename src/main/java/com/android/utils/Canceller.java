package com.android.utils;

/**
 * Allows a long-lasting process to be cancelled.
 */
public class Canceller {
    /**
     * This is volatile, so a cancel() from another thread is seen by the polling thread.
     */
    private volatile boolean cancelled = false;

    public void cancel() {
        this.cancelled = true;
    }

    public boolean isCanclled() {
        return cancelled;
    }
}
