/*
 * Reacts to full-screen ad events by writing ad state onto the activity reached through the given
 * loader, so that activity must be set before any event arrives.
 */
package mobi.telrovo.fiftylanguages;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAdCallback extends FullScreenContentCallback {
    public final InterstitialLoader loader;

    public InterstitialAdCallback(InterstitialLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onAdClicked() {
        loader.activity.isAdClicked = true;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Dismissal and failure to show both clear the loaded flag and drop the ad reference,
        // leaving no ad ready until another is loaded.
        loader.activity.isAdLoaded = false;
        loader.activity.interstitial = null;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        loader.activity.isAdLoaded = false;
        loader.activity.interstitial = null;
    }

    @Override
    public void onAdShowedFullScreenContent() {
    }

    @Override
    public void onAdImpression() {

    }
}
