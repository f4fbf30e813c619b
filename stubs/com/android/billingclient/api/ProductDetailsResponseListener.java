// Stands in for Play Billing's ProductDetailsResponseListener (Billing Library 8 shape).
package com.android.billingclient.api;

public interface ProductDetailsResponseListener {

	public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult productDetailsResult);
}
