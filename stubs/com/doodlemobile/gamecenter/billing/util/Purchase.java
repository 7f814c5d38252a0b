// Stand-in for the maker's in-app billing SDK, which no registry serves: a purchase holds only its sku.
package com.doodlemobile.gamecenter.billing.util;

public class Purchase {

	private final String sku;

	public Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}

	@Override
	public String toString() {
		return "Purchase(" + sku + ")";
	}
}
