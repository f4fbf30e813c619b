/*
 * Creates an empty platform PlaybackStateEvent builder for the caller to fill in.
 */
package unnamed;

import android.media.metrics.PlaybackStateEvent;

public abstract class PlaybackStateBuilderFactory {
    public static PlaybackStateEvent.Builder create() {
        return new PlaybackStateEvent.Builder();
    }
}
