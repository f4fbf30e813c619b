// Stands in for Play Billing's BillingClient: there is no Play Store here, so billing is unavailable, nothing is offered and nothing is owned.
package com.android.billingclient.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class BillingClient {

	public @interface BillingResponseCode {

		int OK = 0;

		int BILLING_UNAVAILABLE = 3;
	}

	public @interface ProductType {

		String INAPP = "inapp";
	}

	private static final Set<BillingClient> clients = Collections.newSetFromMap(new WeakHashMap<BillingClient, Boolean>());

	private final PurchasesUpdatedListener listener;

	private BillingClient(PurchasesUpdatedListener listener) {
		this.listener = listener;
		clients.add(this);
	}

	public static Builder newBuilder(Context context) {
		return new Builder();
	}

	public void startConnection(BillingClientStateListener listener) {
		listener.onBillingSetupFinished(unavailable());
	}

	public boolean isReady() {
		return false;
	}

	public void endConnection() {
		clients.remove(this);
	}

	public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
		listener.onProductDetailsResponse(unavailable(), new QueryProductDetailsResult(new ArrayList<ProductDetails>()));
	}

	private static BillingResult unavailable() {
		return BillingResult.newBuilder().setResponseCode(BillingResponseCode.BILLING_UNAVAILABLE).build();
	}

	/** For tests only: reports a completed purchase of productId to the listener of every client built. */
	public static void deliverPurchaseForTests(String productId) {
		for (BillingClient client : new ArrayList<BillingClient>(clients)) {
			client.listener.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build(),
					Collections.singletonList(new Purchase(productId)));
		}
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
