package com.belratix.base.pal.IAP;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

/**
 * Test-only billing helper that answers paid, the way the real helper does: it knows every
 * queried product with a price, its inventory holds what was bought, and a purchase flow starts
 * an activity whose result, handed back through handleActivityResult, completes the purchase
 * with success.
 * install() puts it in place of the unpaid stand-in; uninstall() puts the stand-in back.
 */
public class PaidIabHelper extends IabHelper {
	private static final IabHelper UNPAID = IabHelper.instance;

	private final Inventory owned = new Inventory();
	private String pendingSku;
	private int pendingRequestCode;
	private OnIabPurchaseFinishedListener pendingListener;

	public static PaidIabHelper install(String... ownedSkus) {
		PaidIabHelper helper = new PaidIabHelper();
		for (String sku : ownedSkus) {
			helper.owned.addPurchase(new Purchase("order-" + sku, sku, "{}", "signature"));
		}
		IabHelper.instance = helper;
		return helper;
	}

	public static void uninstall() {
		IabHelper.instance = UNPAID;
	}

	@Override
	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, QueryInventoryFinishedListener listener) {
		Inventory inventory = new Inventory();
		if (moreSkus != null) {
			for (String sku : moreSkus) {
				inventory.skuMap.put(sku, new SkuDetails("$0.99"));
			}
		}
		inventory.purchaseMap.putAll(owned.purchaseMap);
		listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
	}

	@Override
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		pendingSku = sku;
		pendingRequestCode = requestCode;
		pendingListener = listener;
		activity.startActivityForResult(new Intent("test.BUY").putExtra("sku", sku), requestCode);
	}

	@Override
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (pendingListener == null || requestCode != pendingRequestCode) {
			return false;
		}
		Purchase purchase = new Purchase("order-" + pendingSku, pendingSku, "{}", "signature");
		owned.addPurchase(purchase);
		OnIabPurchaseFinishedListener listener = pendingListener;
		pendingListener = null;
		listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Purchase successful."), purchase);
		return true;
	}
}
