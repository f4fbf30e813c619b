package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * For tests: a store that is there, as a Robolectric shadow of the billing stand-in (a test names it with
 * {@code @Config(shadows = TestStore.class, instrumentedPackages = "com.android.billingclient.api")}). It connects,
 * offers the three plans, answers a purchase flow with {@link #launchResponse} (on OK the purchase follows through
 * the app's listener) and reports the plans in {@link #owned}; answers arrive later on the main thread, as a store's do.
 * {@link #deliver} hands a purchase to the app's listener in any test.
 */
@Implements(BillingClient.class)
public class TestStore {

	public static int launchResponse = BillingClient.BillingResponseCode.OK;
	public static final List<String> owned = new ArrayList<String>();
	public static final List<String> launched = new ArrayList<String>();

	@RealObject
	private BillingClient client;

	@Implementation
	protected void startConnection(BillingClientStateListener listener) {
		post(() -> listener.onBillingSetupFinished(ok()));
	}

	@Implementation
	protected boolean isReady() {
		return true;
	}

	@Implementation
	protected void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
		List<ProductDetails> plans = new ArrayList<ProductDetails>();
		for (String productId : new String[] { "steps_bronze", "steps_silver", "steps_gold" }) {
			plans.add(new ProductDetails(productId));
		}
		post(() -> listener.onProductDetailsResponse(ok(), new QueryProductDetailsResult(plans)));
	}

	@Implementation
	protected BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
		String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
		launched.add(productId);
		if (launchResponse == BillingClient.BillingResponseCode.OK) {
			post(() -> deliver(client, productId));
		}
		return BillingResult.newBuilder().setResponseCode(launchResponse).build();
	}

	@Implementation
	protected void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
		List<Purchase> purchases = new ArrayList<Purchase>();
		for (String productId : owned) {
			purchases.add(new Purchase(productId));
		}
		post(() -> listener.onQueryPurchasesResponse(ok(), purchases));
	}

	/** Hands a completed purchase of productId to the listener that the activity gave its billing client. */
	public static void deliver(Activity activity, String productId) {
		deliver((BillingClient) ReflectionHelpers.getField(activity, "billingClient"), productId);
	}

	private static void deliver(BillingClient client, String productId) {
		PurchasesUpdatedListener listener = ReflectionHelpers.getField(client, "listener");
		listener.onPurchasesUpdated(ok(), Collections.singletonList(new Purchase(productId)));
	}

	private static BillingResult ok() {
		return BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
	}

	private static void post(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}
}
