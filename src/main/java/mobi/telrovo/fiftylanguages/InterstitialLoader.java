package mobi.telrovo.fiftylanguages;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Loads the interstitial ad for the activity. A loaded ad is kept in the activity's interstitial
 * field; InterstitialAdCallback clears it again once it has been shown.
 */
public class InterstitialLoader extends InterstitialAdLoadCallback {
	public final FiftyLanguagesActivity activity;

	public InterstitialLoader(FiftyLanguagesActivity activity) {
		this.activity = activity;
	}

	public void load() {
		InterstitialAd.load(activity, activity.getString(R.string.interstitial_ad_unit_id), new AdRequest.Builder().build(), this);
	}

	@Override
	public void onAdLoaded(InterstitialAd interstitialAd) {
		interstitialAd.setFullScreenContentCallback(new InterstitialAdCallback(this));
		activity.interstitial = interstitialAd;
		activity.isAdLoaded = true;
	}

	@Override
	public void onAdFailedToLoad(LoadAdError loadAdError) {
		activity.interstitial = null;
		activity.isAdLoaded = false;
	}
}
