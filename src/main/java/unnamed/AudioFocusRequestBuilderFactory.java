/*
 * Creates a platform audio focus request builder for the given focus-gain value, passing it on
 * unchanged.
 */
package unnamed;

import android.media.AudioFocusRequest;

public abstract class AudioFocusRequestBuilderFactory {
    public static AudioFocusRequest.Builder create(int focusGain) {
        return new AudioFocusRequest.Builder(focusGain);
    }
}
