// Stands in for Play Billing's BillingClient: there is no Play Store here, so billing is unavailable, nothing is offered and nothing is owned.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

public class BillingClient {

	public @interface BillingResponseCode {

		int OK = 0;

		int BILLING_UNAVAILABLE = 3;
	}

	public @interface ProductType {

		String INAPP = "inapp";
	}

	private final PurchasesUpdatedListener listener;

	private BillingClient(PurchasesUpdatedListener listener) {
		this.listener = listener;
	}

	public static Builder newBuilder(Context context) {
		return new Builder();
	}

	/**
	 * Reports BILLING_UNAVAILABLE at once on the calling thread; Play Billing reports setup later,
	 * asynchronously.
	 */
	public void startConnection(BillingClientStateListener listener) {
		listener.onBillingSetupFinished(unavailable());
	}

	public boolean isReady() {
		return false;
	}

	public void endConnection() {
	}

	public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
		listener.onProductDetailsResponse(unavailable(), new QueryProductDetailsResult(new ArrayList<ProductDetails>()));
	}

	/**
	 * Never opens a purchase screen, so the updated-purchases listener is never called.
	 */
	public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
		return unavailable();
	}

	public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
		listener.onQueryPurchasesResponse(unavailable(), new ArrayList<Purchase>());
	}

	private static BillingResult unavailable() {
		return BillingResult.newBuilder().setResponseCode(BillingResponseCode.BILLING_UNAVAILABLE).build();
	}

	public static final class Builder {

		private PurchasesUpdatedListener listener;

		public Builder setListener(PurchasesUpdatedListener listener) {
			this.listener = listener;
			return this;
		}

		public Builder enablePendingPurchases() {
			return this;
		}

		public BillingClient build() {
			return new BillingClient(listener);
		}
	}
}
