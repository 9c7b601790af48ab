// Stand-in for the Google Play billing helper's product details: the price text.
package com.belratix.base.pal.IAP;

public class SkuDetails {
	private final String price;

	public SkuDetails(String price) {
		this.price = price;
	}

	public String getPrice() {
		return price;
	}
}
