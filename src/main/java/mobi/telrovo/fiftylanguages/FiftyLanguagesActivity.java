package mobi.telrovo.fiftylanguages;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ViewAnimator;

import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.utils.A11yLabels;
import com.android.utils.Canceller;
import com.android.utils.Constants;
import com.android.utils.DialogUtils;
import com.android.utils.DownloadInfo;
import com.android.utils.FileUtils;
import com.android.utils.HttpUtils;
import com.android.utils.StringUtils;
import com.android.utils.Utils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bappi.db.DatabaseAccessor;
import com.custom.tab.AbstractTabRootManager;
import com.custom.tab.AbstractViewController;
import com.custom.tab.SystemBarInsets;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * The launcher activity. It hosts the tabs (only the first one is built; FiftyLangTRM picks its
 * first screen), owns the database accessor, gives the screens their text sizes and font factors,
 * runs the background downloads, and makes the account, purchase and permission calls for them.
 */
public class FiftyLanguagesActivity extends FragmentActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	private static final int REQUEST_GOOGLE_SIGN_IN = 1001;
	private static final int REQUEST_RECORD_AUDIO = 1002;
	private static final int REQUEST_LOCATION = 1003;

	// number of starts of this activity
	private static final String KEY_START_COUNT = "KEY_START_COUNT";

	private static final String[] PRODUCT_IDS = { "steps_bronze", "steps_silver", "steps_gold" };

	// Ad state, kept up to date by InterstitialLoader and InterstitialAdCallback
	public boolean isAdClicked;
	public boolean isAdLoaded;
	public InterstitialAd interstitial;

	private SharedPreferences sharedPreferences;
	private DatabaseAccessor databaseAccessor;
	private ViewAnimator tabContent;
	private View tabWidget;
	private final List<AbstractTabRootManager> tabRootManagers = new ArrayList<AbstractTabRootManager>();
	private int currentTabIndex;

	private BillingClient billingClient;
	private final Map<String, ProductDetails> productDetailsPriceMap = new HashMap<String, ProductDetails>();
	private final Set<String> purchasedProducts = Collections.synchronizedSet(new HashSet<String>());

	private Canceller downloadCanceller;
	private PhoneListener phoneListener;

	private int startCount;
	private int counter;
	private boolean skipMessageShown;
	private boolean inPlacementTest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fifty_languages_activity);
		SystemBarInsets.apply(this);
		readUrlSetting();
		StringUtils.init(getResources());
		Utils.init(this);
		A11yLabels.install(this);

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		startCount = sharedPreferences.getInt(KEY_START_COUNT, 0) + 1;
		sharedPreferences.edit().putInt(KEY_START_COUNT, startCount).commit();
		sharedPreferences.registerOnSharedPreferenceChangeListener(this);

		try {
			phoneListener = new PhoneListener();
			((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
		} catch (Exception e) {
			e.printStackTrace();
		}

		final PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
			@Override
			public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
					for (Purchase purchase : purchases) {
						purchasedProducts.addAll(purchase.getProducts());
					}
					sharedPreferences.edit().putLong("IN_APP_PURCHASED_ITEM_CHANGED_TIME", System.currentTimeMillis()).commit();
				}
			}
		};
		billingClient = BillingClient.newBuilder(this).setListener(purchasesUpdatedListener).enablePendingPurchases().build();
		billingClient.startConnection(new BillingClientStateListener() {
			// The plans owned are asked for at every start and recorded as new purchases are.
			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), new PurchasesResponseListener() {
						@Override
						public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
							purchasesUpdatedListener.onPurchasesUpdated(result, purchases);
						}
					});
				}
			}

			@Override
			public void onBillingServiceDisconnected() {
			}
		});

		if (!isAdRemoved()) {
			new InterstitialLoader(this).load();
		}

		databaseAccessor = new DatabaseAccessor(this);

		tabWidget = findViewById(R.id.tab_widget);
		tabContent = (ViewAnimator) findViewById(R.id.tab_content);
		tabRootManagers.add(new FiftyLangTRM(this, getLayoutInflater(), tabContent, 0));
	}

	/**
	 * A URL setting "urls.json" in the app's external files folder repoints the server URLs
	 * (Constants.setURLS); without it the built-in URLs stay.
	 */
	private void readUrlSetting() {
		try {
			File file = new File(getExternalFilesDir(null), "urls.json");
			if (file.exists()) {
				byte[] data = new byte[(int) file.length()];
				FileInputStream in = new FileInputStream(file);
				try {
					int read = 0;
					while (read < data.length) {
						read += in.read(data, read, data.length - read);
					}
				} finally {
					in.close();
				}
				Constants.setURLS(new JSONObject(new String(data, "UTF-8")), new HashMap<String, String>());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		getCurrentTabRootManager().onResume();
	}

	@Override
	protected void onDestroy() {
		sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
		for (AbstractTabRootManager tabRootManager : tabRootManagers) {
			tabRootManager.onDestroy();
		}
		if (downloadCanceller != null) {
			downloadCanceller.cancel();
		}
		try {
			((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		billingClient.endConnection();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		if (!getCurrentTabRootManager().onBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		for (AbstractTabRootManager tabRootManager : tabRootManagers) {
			tabRootManager.onConfigurationChanged(newConfig);
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		for (AbstractTabRootManager tabRootManager : new ArrayList<AbstractTabRootManager>(tabRootManagers)) {
			tabRootManager.onSharedPreferenceChanged(sharedPreferences, key);
		}
	}

	public DatabaseAccessor getDatabaseAccessor() {
		return databaseAccessor;
	}

	// ---- tabs

	private AbstractTabRootManager getCurrentTabRootManager() {
		return tabRootManagers.get(currentTabIndex);
	}

	public void hideTabWidget() {
		tabWidget.setVisibility(View.GONE);
	}

	public void showTabWidget() {
		tabWidget.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the tab with the given index; an index without a tab is ignored.
	 */
	public void setCurrentTabIndex(int index) {
		if (index >= 0 && index < tabRootManagers.size()) {
			currentTabIndex = index;
		}
	}

	public int getTabContentWidth() {
		return tabContent.getWidth() > 0 ? tabContent.getWidth() : getResources().getDisplayMetrics().widthPixels;
	}

	public int getTabContentHeight() {
		return tabContent.getHeight() > 0 ? tabContent.getHeight() : getResources().getDisplayMetrics().heightPixels;
	}

	// ---- text sizes (px) and font factors

	public float getTextSize0() {
		return getResources().getDimension(R.dimen.text_size_0);
	}

	public float getTextSize1() {
		return getResources().getDimension(R.dimen.text_size_1);
	}

	public float getTextSize2() {
		return getResources().getDimension(R.dimen.text_size_2);
	}

	public float getTextSize3() {
		return getResources().getDimension(R.dimen.text_size_3);
	}

	public float getTextSize4() {
		return getResources().getDimension(R.dimen.text_size_4);
	}

	public float getTextSize5() {
		return getResources().getDimension(R.dimen.text_size_5);
	}

	public float getTextSize6() {
		return getResources().getDimension(R.dimen.text_size_6);
	}

	public float getTextSizeButtonDefault() {
		return getResources().getDimension(R.dimen.text_size_button_default);
	}

	public float getTextSizeTextViewDefault() {
		return getResources().getDimension(R.dimen.text_size_text_view_default);
	}

	public float getNativeLangFontSizeFactor() {
		return sharedPreferences.getFloat(Constants.KEY_FONT_FACTOR_NATIVE_LANGUAGE, 1);
	}

	public float getLearningLangFontSizeFactor() {
		return sharedPreferences.getFloat(Constants.KEY_FONT_FACTOR_LEARNING_LANGUAGE, 1);
	}

	public float getOtherTextFontSizeFactor() {
		return sharedPreferences.getFloat(Constants.KEY_FONT_FACTOR_OTHETRS, 1);
	}

	/**
	 * The screen density's resource qualifier name, e.g. "xhdpi"; it picks the vocabulary image zip.
	 */
	public String getDensityName() {
		int densityDpi = getResources().getDisplayMetrics().densityDpi;
		if (densityDpi <= DisplayMetrics.DENSITY_LOW) {
			return "ldpi";
		} else if (densityDpi <= DisplayMetrics.DENSITY_MEDIUM) {
			return "mdpi";
		} else if (densityDpi <= DisplayMetrics.DENSITY_HIGH) {
			return "hdpi";
		} else if (densityDpi <= DisplayMetrics.DENSITY_XHIGH) {
			return "xhdpi";
		} else if (densityDpi <= DisplayMetrics.DENSITY_XXHIGH) {
			return "xxhdpi";
		}
		return "xxxhdpi";
	}

	/**
	 * The id of the resource of the given type and name, or defaultId when there is none.
	 */
	public int getResourceID(String type, String name, int defaultId) {
		int id = getResources().getIdentifier(name, type, getPackageName());
		return id != 0 ? id : defaultId;
	}

	// ---- downloads

	/**
	 * Downloads and extracts the given zips one after the other in the background. An item whose
	 * preference key is set and whose files are present is skipped; the key is set true once its
	 * download and extraction are complete. A new call stops the running queue, so an empty list
	 * only stops it.
	 */
	public synchronized void downloadAndUnzipFiles(List<DownloadInfo> downloadInfos) {
		if (downloadCanceller != null) {
			downloadCanceller.cancel();
		}
		final Canceller canceller = new Canceller();
		downloadCanceller = canceller;
		final List<DownloadInfo> queue = new ArrayList<DownloadInfo>(downloadInfos);
		if (queue.isEmpty()) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				DownloadAndUnzipListener listener = new DownloadAndUnzipListener() {
					@Override
					public void progress(int percent) {
					}

					@Override
					public void downloadedCompleted() {
					}

					@Override
					public void unzippingCompleted() {
					}
				};
				for (DownloadInfo downloadInfo : queue) {
					if (canceller.isCanclled()) {
						return;
					}
					String key = downloadInfo.getKey();
					if (key != null && !Utils.isDownloadMissing(FiftyLanguagesActivity.this, sharedPreferences, key, downloadInfo.getSubfolder(), downloadInfo.getFilePrefix())) {
						continue;
					}
					try {
						FileUtils.downloadAndExtractZippedFiles(downloadInfo.getFileUrl(), FiftyLanguagesActivity.this, canceller, listener,
								downloadInfo.getFilePrefix(), downloadInfo.getSubfolder());
						if (key != null && !canceller.isCanclled()) {
							sharedPreferences.edit().putBoolean(key, true).commit();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	/**
	 * Queues the lesson sound zips (numbered 1 to 10) of a newly chosen learning language.
	 */
	public void downloadAndUnzipRequiredLessonFiles(String learningLanguageCode) {
		List<DownloadInfo> downloadInfos = new ArrayList<DownloadInfo>();
		if (learningLanguageCode != null) {
			for (int i = 0; i < 10; i++) {
				downloadInfos.add(new DownloadInfo(String.format(Locale.ENGLISH, Constants.SOUND_ZIP_URL, learningLanguageCode, i + 1), "", null, learningLanguageCode));
			}
		}
		downloadAndUnzipFiles(downloadInfos);
	}

	// ---- purchases and ads

	/**
	 * Licensed means one of the plans (bronze, silver or gold) is owned.
	 */
	public boolean isLicensed() {
		for (String productId : PRODUCT_IDS) {
			if (isPurchased(productId)) {
				return true;
			}
		}
		return false;
	}

	public boolean isPurchased(String productId) {
		return purchasedProducts.contains(productId);
	}

	/**
	 * Ads are removed by buying a plan or by registering.
	 */
	public boolean isAdRemoved() {
		return isLicensed() || sharedPreferences.getBoolean("KEY_EVER_REGISTER", false);
	}

	/**
	 * Asks the billing client for the plans; ProductDetailsListener shows the purchase dialog with
	 * their prices, or, for a request the user made (not automatic), says that purchases are
	 * unavailable.
	 */
	public void showPurchaseDialog(AbstractViewController viewController, boolean isAutomatic) {
		List<QueryProductDetailsParams.Product> products = new ArrayList<QueryProductDetailsParams.Product>();
		for (String productId : PRODUCT_IDS) {
			products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(BillingClient.ProductType.INAPP).build());
		}
		billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(),
				new ProductDetailsListener(this, productDetailsPriceMap, Utils.getLearingLanguageCode(), Utils.getLearingLanguageName(), isAutomatic));
	}

	/**
	 * Called by the plan buttons of the purchase dialog: starts the store's purchase flow for the
	 * plan, whose purchase then arrives through the PurchasesUpdatedListener. Without the plan's
	 * details (the store did not offer it), without a connected billing client or when the store
	 * does not start the flow, the purchase is unavailable.
	 */
	public static void runPurchase(FiftyLanguagesActivity activity, ProductDetails productDetails) {
		if (productDetails == null || !activity.billingClient.isReady() || activity.billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder()
				.setProductDetailsParamsList(Collections.singletonList(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build()))
				.build()).getResponseCode() != BillingClient.BillingResponseCode.OK) {
			DialogUtils.showAlertMessage(activity, activity.getString(R.string.message_purchases_unavailable));
		}
	}

	public int getStartCount() {
		return startCount;
	}

	/**
	 * Counts the calls during this start and returns the new count.
	 */
	public int updateCounter() {
		return ++counter;
	}

	// ---- account

	private GoogleSignInClient getGoogleSignInClient() {
		return GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build());
	}

	public void signInGoogle() {
		try {
			startActivityForResult(getGoogleSignInClient().getSignInIntent(), REQUEST_GOOGLE_SIGN_IN);
		} catch (ActivityNotFoundException e) {
			DialogUtils.showAlertMessage(this, getString(R.string.google_signin_unavailable));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_GOOGLE_SIGN_IN) {
			Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
			if (task.isSuccessful()) {
				GoogleSignInAccount account = task.getResult();
				Map<String, String> params = new HashMap<String, String>();
				params.put("action", "google_signin");
				params.put("email", account.getEmail());
				params.put("first_name", String.valueOf(account.getGivenName()));
				params.put("last_name", String.valueOf(account.getFamilyName()));
				postToServer(params, new AccountListener(0));
			} else {
				DialogUtils.showAlertMessage(this, getString(R.string.google_signin_unavailable));
			}
		}
	}

	public void signOutGoogle() {
		getGoogleSignInClient().signOut();
		signOut(false);
	}

	public void sigiInCustom(String email, String password) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "signin");
		params.put("email", email);
		params.put("password", password);
		postToServer(params, new AccountListener(2));
	}

	public void registerCustom(String email, String password, String firstName, String lastName) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "register");
		params.put("email", email);
		params.put("password", password);
		params.put("first_name", firstName);
		params.put("last_name", lastName);
		postToServer(params, new AccountListener(2));
	}

	public void signOutCustom() {
		signOut(false);
	}

	public void deleteDataFromServer() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "delete");
		params.put("id", sharedPreferences.getString("KEY_SIGNIN_ID", ""));
		postToServer(params, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				signOut(true);
			}
		});
	}

	public boolean isSignedIn() {
		return sharedPreferences.getInt("KEY_SIGNIN_TYPE", 3) != 3;
	}

	/**
	 * Asks the server to e-mail the certificate for the last finished course part (lesson 100,
	 * else lesson 50) whose certificate has not been sent yet.
	 */
	public void requestCertificate() {
		final String sentKey;
		final String level;
		if (sharedPreferences.getString(Constants.KEY_STEP_100_COMPLATION_TIME, null) != null && !sharedPreferences.getBoolean(Constants.KEY_IS_100_CERTIFICATE_SENT, false)) {
			sentKey = Constants.KEY_IS_100_CERTIFICATE_SENT;
			level = "100";
		} else if (sharedPreferences.getString(Constants.KEY_STEP_50_COMPLATION_TIME, null) != null && !sharedPreferences.getBoolean(Constants.KEY_IS_50_CERTIFICATE_SENT, false)) {
			sentKey = Constants.KEY_IS_50_CERTIFICATE_SENT;
			level = "50";
		} else {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "certificate");
		params.put("id", sharedPreferences.getString("KEY_SIGNIN_ID", ""));
		params.put("email", sharedPreferences.getString("KEY_SIGNIN_EMAIL_ID", ""));
		params.put("learning", String.valueOf(Utils.getLearingLanguageCode()));
		params.put("native", String.valueOf(Utils.getUserNativeLanguageCode()));
		params.put("level", level);
		postToServer(params, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				sharedPreferences.edit().putBoolean(sentKey, true).commit();
				DialogUtils.showAlertMessage(FiftyLanguagesActivity.this, getString(R.string.certifcate_is_sent_by_email));
			}
		});
	}

	/**
	 * Stores the account the server answered with and announces the new sign-in status; then
	 * records the registration, which removes the ads, and asks for a certificate not sent yet.
	 */
	private class AccountListener implements Response.Listener<JSONObject> {
		private final int signinType;

		AccountListener(int signinType) {
			this.signinType = signinType;
		}

		@Override
		public void onResponse(JSONObject response) {
			long now = System.currentTimeMillis();
			sharedPreferences.edit()
					.putInt("KEY_SIGNIN_TYPE", signinType)
					.putString("KEY_SIGNIN_ID", response.optString("id"))
					.putString("KEY_SIGNIN_EMAIL_ID", response.optString("email"))
					.putString("KEY_SIGNIN_FIRST_NAME", response.optString("first_name"))
					.putString("KEY_SIGNIN_LAST_NAME", response.optString("last_name"))
					.putLong("KEY_SIGININ_STATUS_UPDATE", now)
					.commit();
			sharedPreferences.edit()
					.putBoolean("KEY_EVER_REGISTER", true)
					.putLong("KEY_REGISTERING_TIME", now)
					.commit();
			requestCertificate();
		}
	}

	/**
	 * Marks the user as not signed in. After deleting the account its details are forgotten too.
	 */
	private void signOut(boolean forgetAccount) {
		SharedPreferences.Editor editor = sharedPreferences.edit().putInt("KEY_SIGNIN_TYPE", 3).remove("KEY_SIGNIN_ID");
		if (forgetAccount) {
			editor.remove("KEY_SIGNIN_EMAIL_ID").remove("KEY_SIGNIN_FIRST_NAME").remove("KEY_SIGNIN_LAST_NAME");
		}
		editor.putLong("KEY_SIGININ_STATUS_UPDATE", System.currentTimeMillis()).commit();
	}

	/**
	 * POSTs the form to the account server off the UI thread. An answer with status "ok" goes to
	 * okListener on the UI thread; an error answer or a failed request is shown to the user.
	 */
	private void postToServer(Map<String, String> params, final Response.Listener<JSONObject> okListener) {
		final DialogUtils.SpinnerProgressDialog progressDialog = DialogUtils.getProgressDialog(this);
		progressDialog.show();
		HttpUtils.addToRequestQueue(this, Request.Method.POST, Constants.REG_SERVER_URL, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				progressDialog.dismiss();
				try {
					JSONObject json = new JSONObject(response);
					if ("ok".equals(json.optString("status"))) {
						okListener.onResponse(json);
					} else {
						DialogUtils.showAlertMessage(FiftyLanguagesActivity.this, json.optString("message"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					DialogUtils.showAlertMessage(FiftyLanguagesActivity.this, getString(R.string.message_server_down));
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				progressDialog.dismiss();
				DialogUtils.showAlertMessage(FiftyLanguagesActivity.this,
						getString(Utils.isDeviceOnline(FiftyLanguagesActivity.this) ? R.string.message_server_down : R.string.message_go_online));
			}
		}, params);
	}

	// ---- permissions

	/**
	 * Returns true when the microphone permission is missing; the request has then been started
	 * and the caller stops.
	 */
	public boolean isPermissionRequiredAndRequestRecordAudio() {
		return isPermissionRequiredAndRequest(new String[] { Manifest.permission.RECORD_AUDIO }, REQUEST_RECORD_AUDIO);
	}

	public void isPermissionRequiredAndRequestLocation() {
		isPermissionRequiredAndRequest(new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION }, REQUEST_LOCATION);
	}

	private boolean isPermissionRequiredAndRequest(String[] permissions, int requestCode) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(permissions[0]) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(permissions, requestCode);
			return true;
		}
		return false;
	}

	// ---- steps and placement test state

	public boolean isSkipMessageShown() {
		return skipMessageShown;
	}

	public void setSkipMessageShown(boolean skipMessageShown) {
		this.skipMessageShown = skipMessageShown;
	}

	public void setInPlacementTest(boolean inPlacementTest) {
		this.inPlacementTest = inPlacementTest;
	}
}
