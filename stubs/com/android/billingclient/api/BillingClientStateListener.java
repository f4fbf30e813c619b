// Stands in for Play Billing's BillingClientStateListener.
package com.android.billingclient.api;

public interface BillingClientStateListener {

	public void onBillingSetupFinished(BillingResult billingResult);

	public void onBillingServiceDisconnected();
}
