/*
 * Connects the Google Play billing helper (IabHelper) to the shared StoreManager interface.
 * refreshWithNewGameData picks the product ids to query and requestProductIds stores them in
 * mStoreProductIds; the async inventory callback then builds an SKProduct for each SKU, caches the
 * Inventory and re-submits owned purchases that are not managed. buyItem starts the purchase flow,
 * and its listener either reports failure, settles the purchase locally for the "SuperCasual" code
 * base, or sends it to the server. The server reply comes back through apiCalledWithResult, which
 * consumes the purchase and forwards the result to the delegate. Restore and transaction handling
 * read mStoreProductIds and mInventory, so the product query must have finished first.
 */
package com.belratix.base.pal.IAP;

import android.content.Context;
import android.util.Log;

import com.belratix.app.models.GameContext;
import com.belratix.base.model.ConfigManager;
import com.belratix.base.pal.AppDelegatePal;
import com.belratix.base.pal.util.StormHashMap;
import com.belratix.base.service.StormApiRequestDelegate;
import com.belratix.casual.service.StormApi;

import java.util.ArrayList;

public class GoogleStoreManager extends StoreManager implements StormApiRequestDelegate {

    static final int RC_REQUEST = 10001; // request code for the purchase flow
    /**
     * SKUs from the latest requestProductIds call. Each call replaces the list, and both inventory
     * listeners iterate it. It stays null until the first request and can hold null entries where
     * the input did.
     */
    private ArrayList<String> mStoreProductIds;
    /**
     * SKUs that are never consumed and never re-submitted at inventory time. Null means every
     * product counts as unmanaged.
     */
    private ArrayList<String> mManagedProductIds;

    /**
     * Inventory cached by the product-query callback. Server replies are matched against it, and
     * sendProcessTransactionRequest adds purchases to it.
     */
    private Inventory mInventory;

    public static StoreManager instance() {
        return (StoreManager)GoogleStoreManager.instance_2();
    }

    /**
     * Returns the shared StoreManager cast to this type, or null when the shared instance is some
     * other StoreManager subclass.
     */
    public static GoogleStoreManager instance_2()
    {
        StoreManager instance = StoreManager.instance();
        if (instance instanceof GoogleStoreManager) {
            instance = (GoogleStoreManager)instance;
        } else {
            instance = null;
        }

        return (GoogleStoreManager)instance;
    }

    @Override
    public void resetIAPSupported() {
    }

    @Override
    public boolean isIAPSupported() {
        // Support depends only on the config flag. Because nothing is cached, resetIAPSupported
        // has nothing to clear.
        if (!ConfigManager.instance().C_IAP_ENABLED()) {
            return false;
        }

        return true;
    }

    public final String TAG = "GoogleStoreManager";


    @Override
    public void refreshWithNewGameData() {
        ArrayList<Object> rows = new ArrayList<Object>();
        for(Object productId : GameContext.instance().allAppleStoreProductIds()) {
            // The match is a substring test anywhere in the id: "jewel.small" and "pack.jewel.x"
            // are kept, while "coins.100" is dropped.
            if(((String)productId).contains("jewel.")) {
                rows.add(productId);
            }
        }
        requestProductIds(rows);
    }

    /**
     * The setup result is only logged. Nothing in this class records success, so later queries and
     * purchases are attempted either way.
     */
    public GoogleStoreManager() {
        if(ConfigManager.instance().C_IAP_LOGGING()) {
            IabHelper.instance().enableDebugLogging(true);
        }

            // Start setup. This is asynchronous and the specified listener will be called once setup completes.

            IabHelper.instance().startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {

                    if (!result.isSuccess()) {
                        // Oh noes, there was a problem.
                        Log.e(TAG, "IAB connection error! Response: " + result.getResponse());
                        return;
                    }

                    // Hooray, IAB is fully set up.
                }
            });
        }

    public void requestProductIds(ArrayList<Object> productIds) {

        mStoreProductIds = new ArrayList<String>();
        for(Object obj: productIds) {
            // Entries are converted with toString, and a null entry stays null in the SKU list.
            mStoreProductIds.add(obj!=null? obj.toString() : null);
        }

        try {
            // The true flag asks for SKU details as well as purchases, which the price-filling
            // step needs. An exception thrown while starting the query is only logged here.
            IabHelper.instance().queryInventoryAsync(true, mStoreProductIds, mRequestProductIds);
        }
        catch(Exception e) {
            Log.e(TAG, "Failed to query inventory: " + e);
        }
    }
    IabHelper.QueryInventoryFinishedListener mRequestProductIds = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

            // Is it a failure?
            Log.d(TAG, "Query inventory finished.");
            if (result.isFailure()) {
                Log.e(TAG, "Failed to query inventory: " + result);
            } else {
                // query succeeded, fill in the product prices

                for(int i=0; i<mStoreProductIds.size(); i++){
                    String storeProductKey = (String)mStoreProductIds.get(i);
                    // SKUs the store does not return details for get no SKProduct at all.
                    SkuDetails skuDetails = inventory.getSkuDetails(storeProductKey);
                    if(skuDetails != null) {
                        SKProduct skProduct = new SKProduct();
                        skProduct.setProductIdentifier(storeProductKey);
                        skProduct.setPriceString(skuDetails.getPrice());
                        // The first pattern keeps the first number with at most one decimal point.
                        // The second strips everything but digits and dots.
                        String inputRegex = "[^\\d]*([\\d]+[\\.]?[\\d]*).*";
                        String inputRegex2 = "[^\\d\\.]*";
                        try{
                            // Traced example: "$4.99" loses "$" in the first pass to become
                            // "4.99", the capture keeps "4.99", and the price is 4.99. For "1.2.3"
                            // the capture keeps only "1.2".
                            Float f = Float.valueOf(skProduct.priceString().replaceAll(inputRegex2,"").replaceAll(inputRegex, "$1"));
                            skProduct.setPrice(f);
                        } catch(Exception e) {
                            // A price with no digits leaves an empty string, which Float.valueOf
                            // rejects, so the product is priced at 0.
                            skProduct.setPrice(0.0f);
                        }
                        // Products are keyed by SKU in the inherited products map.
                        products.setValueForKey(skProduct, storeProductKey);
                    }
                }

                // The inventory is cached before the loop because sendProcessTransactionRequest
                // reads mInventory.
                mInventory = inventory;
                for(int i=0; i<mStoreProductIds.size(); i++){
                    String productId = (String)mStoreProductIds.get(i);
                    Log.d(TAG, "checking for " + productId);

                    Purchase premiumPurchase = inventory.getPurchase(productId);
                    if (premiumPurchase != null) {
                        // Owned purchases of managed SKUs are skipped. Unmanaged ones, such as
                        // consumables left unconsumed, are re-submitted.
                        if (mManagedProductIds == null || !mManagedProductIds.contains(productId)) {
                            Log.d(TAG, productId + " purchased found, processing...");

                            sendProcessTransactionRequest(premiumPurchase);
                        }
                    }
                }
            }
        }
    };

    @Override
    public void setManagedProductIds(ArrayList<Object> productIds) {
        mManagedProductIds = new ArrayList<String>();
        for(Object obj: productIds) {
            mManagedProductIds.add(obj!=null? obj.toString() : null);
        }
    }

    @Override
    public boolean buyItem(String productId, int quantity) {
        if(ConfigManager.instance().C_IAP_LOGGING()) {
            Log.d(ConfigManager.instance().LOG_TAG(), "GoogleStoreManager.buyItem("+productId+", " + quantity + ")");
        }
        // The method returns true as soon as the flow is launched. The real outcome arrives later
        // in mPurchaseFinishedListener.
        IabHelper.instance().launchPurchaseFlow(AppDelegatePal.instance().activity(),
                productId, RC_REQUEST,
                mPurchaseFinishedListener);
        return true;
    }

    @Override
    public void ping(Context context) {
    }

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if(ConfigManager.instance().C_IAP_LOGGING()) {
                Log.d(ConfigManager.instance().LOG_TAG(), "GoogleStoreManager.mPurchaseFinishedListener purchase" + purchase);
            }

            ConfigManager config = ConfigManager.instance();
            if (result.isFailure()) {
                // Handle error
                StormHashMap ret = new StormHashMap();
                // On failure the delegate receives success 0 and a null processedIds.
                ret.setValueForKey(0, "success");
                ret.setValueForKey(null, "processedIds");

                if(delegate != null) {
                    delegate.processTransactionResponse(ret);
                }
            }
            else if (config.valueForConfigKey("CODE_BASE") != null && config.valueForConfigKey("CODE_BASE").toString().equals("SuperCasual")) {
                consumeUnmanagedPurchase(purchase);

                StormHashMap ret = new StormHashMap();
                ret.setValueForKey(1, "success");
                ret.setValueForKey(purchase.getSku(), "processedIds");

                StormHashMap params = new StormHashMap();
                params.setValueForKey(purchase.getSku(), "productId");
                params.setValueForKey(1, "amount");

                StormApi.instance().trackActionWithParameters("iap", params);

                if(delegate != null) {
                    delegate.processTransactionResponse(ret);
                }
            }
            else {
                // Every other code base sends the purchase to the server for verification, and the
                // reply arrives in apiCalledWithResult.
                sendProcessTransactionRequest(purchase);
            }
        }
    };

    public void close() {
        if (IabHelper.instance() != null) {
            IabHelper.instance().dispose();
        }
        // Clearing the shared StoreManager.instance field makes instance_2 return null until a new
        // manager is installed.
        StoreManager.instance = null;
        IabHelper.instance().close();
    }

    public String localizedPrice(SKProduct product_) {

        return product_.priceString();
    }

    public void restorePreviousTransactionsWithDelegate(StoreManagerDelegate delegate_) {
        // The delegate is stored on the object, so later purchase results also go to it.
        delegate = delegate_;

        try {
            // This query is made without SKU details, because only the owned purchases are needed.
            IabHelper.instance().queryInventoryAsync(mRestorePurchaseListener);
        }
        catch(Exception e) {
            Log.d(TAG, "restorePreviousTransactionsWithDelegate exception " + e);
        }
    }

    IabHelper.QueryInventoryFinishedListener mRestorePurchaseListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "mRestorePurchaseListener Query inventory finished. " + inventory);
            if (result.isFailure()) {
                Log.e(TAG, "Failed to query inventory: " + result);
            } else {
                // Only SKUs from the last requestProductIds call are checked, so that call must
                // have run first.
                for(int i=0; i<mStoreProductIds.size(); i++){
                    String productId = (String)mStoreProductIds.get(i);
                    Log.d(TAG, "checking for " + productId);

                    Purchase premiumPurchase = inventory.getPurchase(productId);
                    if (premiumPurchase != null) {
                        Log.d(TAG, productId + " purchased");

                        StormHashMap params = new StormHashMap();
                        params.setValueForKey(productId, "processedIds");
                        StormApi.instance().trackActionWithParameters("restorePurchase", params);

                        // success and newPurchase are added to the same map after the tracking
                        // call. The delegate receives processedIds, success 1 and newPurchase 0.
                        params.setValueForKey(1, "success");
                        params.setValueForKey(0, "newPurchase");

                        if(delegate != null) {
                            delegate.processTransactionResponse(params);
                        }
                    }
                }
            }
        }
    };

    public void consumeUnmanagedPurchase(Purchase purchase)
    {
        // Managed SKUs are never consumed. An exception during consume is only logged, and "done
        // consume" is logged either way.
        if(mManagedProductIds == null || !mManagedProductIds.contains(purchase.getSku())) {
            try {
                Log.d(TAG, "try consume " + purchase.getSku());
                IabHelper.instance().consume(purchase);
            }
            catch (Exception e) {
                Log.d(TAG, purchase + " consume exception " + e);
            }
            Log.d(TAG, "done consume " + purchase.getSku());
        }
    }

    public  void sendProcessTransactionRequest(Purchase purchase) {
        // The purchase is recorded in the cached inventory so that apiCalledWithResult can find it
        // by SKU once the server answers.
        if(!mInventory.hasPurchase(purchase.getSku())) {
            mInventory.addPurchase(purchase);
        }

        Log.d(TAG, "sendProcessTransactionRequest " + purchase.getSku());

        ConfigManager config = ConfigManager.instance();
        if (config.valueForConfigKey("CODE_BASE") != null && config.valueForConfigKey("CODE_BASE").toString().equals("SuperCasual")) {
            consumeUnmanagedPurchase(purchase);
        }
        else {
            String signedData = purchase.getOriginalJson();
            String signature = purchase.getSignature();
            String transId = purchase.getOrderId();

            StormApi api = StormApi.instance();
            // The original JSON, its signature and the order id go to the server, with this object
            // as the callback delegate.
            api.processAndroidMarketTransactionsDataSignatureWithDelegate(transId, signedData, signature, this);
        }
    }

    public void apiCalledWithResult(StormHashMap result) {
        Log.d(TAG, "apiCalledWithResult " + result);

        // This takes the first entry of the "purchasedProductIds" list and uses it as a purchase
        // key in the cached inventory. The list must be present and non-empty.
        String orderId = (String)((ArrayList)result.get("purchasedProductIds")).get(0);
        Log.d(TAG, "orderId " + orderId);
        if(mInventory.hasPurchase(orderId)){
            Purchase purchase = mInventory.getPurchase(orderId);
            consumeUnmanagedPurchase(purchase);
        }
        // The full server result is forwarded whether or not a matching purchase was found and
        // consumed.
        if(delegate != null) {
            delegate.processTransactionResponse(result);
        }

    }

}
