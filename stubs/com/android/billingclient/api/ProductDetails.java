// Stands in for Play Billing's ProductDetails (none is ever offered here).
package com.android.billingclient.api;

public final class ProductDetails {

	private final String productId;

	ProductDetails(String productId) {
		this.productId = productId;
	}

	public String getProductId() {
		return productId;
	}
}
