package com.belratix.app;

import com.belratix.base.pal.S8InitType;

/**
 * A store product: the billing product id of a puzzle pack and the pack's name.
 */
public class AppleStoreProduct {
	protected String productId;
	protected String puzzlePackName;

	public AppleStoreProduct(S8InitType t) {
		super();
	}

	public AppleStoreProduct init() {
		return this;
	}

	public String productId() {
		return productId;
	}

	public void setProductId(String v_) {
		productId = v_;
	}

	public String puzzlePackName() {
		return puzzlePackName;
	}

	public void setPuzzlePackName(String v_) {
		puzzlePackName = v_;
	}
}
