/*
 * Abstract in-app purchase front end whose single, lazily created instance is a
 * GoogleStoreManager. A caller starts a purchase with buyItemQuantityWithDelegate, which stores a
 * one-shot delegate. When the store reports back through processTransactionResponse, the result
 * goes to that delegate, which is then cleared. The constructor subscribes to the game-context
 * notification, so each update makes the subclass run refreshWithNewGameData. The products map,
 * shared with subclasses, decides whether a transaction may start.
 */
package com.belratix.base.pal.IAP;

import android.content.Context;

import com.belratix.base.pal.util.NSNotification;
import com.belratix.base.pal.util.NSNotificationCenter;
import com.belratix.base.pal.util.StormHashMap;

import java.util.ArrayList;

public abstract class StoreManager {
    /**
     * Holds the object that instance() hands out; it is created only on the first call.
     */
    protected static StoreManager instance;
    public static boolean IAP_DEBUG_BLOCKING_OUR_SERVER = false;
    public static boolean IAP_DEBUG_BLOCKING_CONFIRMATION = false;
    public static boolean IAP_DEBUG_BLOCKING_ONSTART_PING = false;

    protected boolean hasProductsOnSale;
    protected StormHashMap products;
    protected StoreManagerDelegate delegate;

    public StoreManager() {
        this.hasProductsOnSale = false;
        this.products = new StormHashMap();
        // Registered in the constructor, so every instance, subclasses included, receives
        // game-context updates from creation on.
        NSNotificationCenter.defaultCenter().addObserverSelectorName(this, "onGameContextUpdatedNotification:", "gameContextUpdatedNotification");
    }

    public static StoreManager instance() {
        if (StoreManager.instance == null) {
            StoreManager.instance = new GoogleStoreManager();
        }
        return StoreManager.instance;
    }

    public Object delegate() {
        return this.delegate;
    }

    public void setDelegate(final StoreManagerDelegate newDelegate) {
        this.delegate = newDelegate;
    }

    private void setDefaultDelegate() {
        if (this.delegate == null) {
            this.setDelegate(new StoreManagerDelegate() {
                @Override
                public void processTransactionResponse(final StormHashMap callResult) {
                }
            });
        }
    }

    /**
     * Hands the result to the delegate stored by the last buy call and then drops it, so that
     * delegate hears one response only. A later response with no new buy goes to a fresh no-op
     * delegate installed by setDefaultDelegate.
     */
    public void processTransactionResponse(final StormHashMap callResult) {
        this.setDefaultDelegate();
        if (this.delegate != null) {
            this.delegate.processTransactionResponse(callResult);
            this.delegate = null;
        }
    }

    public abstract boolean isIAPSupported();

    public abstract void restorePreviousTransactionsWithDelegate(final StoreManagerDelegate p0);

    /**
     * The delegate is stored before buyItem runs, so a response that arrives during or after the
     * purchase finds it; the return value is buyItem's own.
     */
    public boolean buyItemQuantityWithDelegate(final String productId, final int quantity, final StoreManagerDelegate delegate) {
        this.delegate = delegate;
        return this.buyItem(productId, quantity);
    }

    protected abstract boolean buyItem(final String productId, final int quantity);

    public abstract void requestProductIds(final ArrayList<Object> p0);

    public abstract void ping(final Context context);

    public void setHasProductsOnSale(final boolean hasProductsOnSale) {
        this.hasProductsOnSale = hasProductsOnSale;
    }

    public boolean hasProductsOnSale() {
        return this.hasProductsOnSale;
    }

    /**
     * True only once a non-null, non-empty product map is present; an empty map passed to
     * setProducts keeps purchases blocked.
     */
    public boolean readyForTransaction() {
        return this.products != null && this.products.size() > 0;
    }

    public void close() {
    }

    public abstract void resetIAPSupported();

    public void onGameContextUpdatedNotification(final NSNotification notification) {
        this.refreshWithNewGameData();
    }

    public abstract void refreshWithNewGameData();

    /**
     * Always prefixes a literal dollar sign, whatever the locale: a price of 0.99 gives "$0.99".
     */
    public String localizedPrice(final SKProduct product) {
        return "$" + product.price;
    }

    public StormHashMap products() {
        return this.products;
    }

    public void setProducts(final StormHashMap products) {
        this.products = products;
    }

    public void setManagedProductIds(final ArrayList<Object> array) {
    }
}
