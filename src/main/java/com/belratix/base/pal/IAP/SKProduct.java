/*
 * Holds one store product's identifier, its display price string and a numeric price as an
 * NSDecimalNumber, all filled through setters. The no-argument constructor runs init(), while the
 * S8InitType one skips it. init() only sets a one-time flag, and toString, getRegularPrice and
 * getSalePrice all return empty strings.
 */
package com.belratix.base.pal.IAP;

import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.util.NSDecimalNumber;

public class SKProduct {
    private  boolean _SKProduct_init = false;

    public NSDecimalNumber price;
    public String priceString;
    public String productIdentifier;

    public SKProduct(S8InitType t) {

    }

    public SKProduct() {
        init();
    }

    public SKProduct init() {
        if(!_SKProduct_init) {
            _SKProduct_init = true;
        }
        return this;
    }

    public void dealloc() {
    }

    public String toString() {
        return "";
    }

    public String getRegularPrice(){
        return "";
    }

    public String getSalePrice(){
        return "";
    }

    public void setPrice(Number p) {
        // Any Number is converted through NSDecimalNumber.decimalValue. SKProductComparer reads
        // this field directly, so it must be set before sorting.
        price = NSDecimalNumber.decimalValue(p);
    }

    public NSDecimalNumber price(){
        return price;
    }

    public void setPriceString(String p){
        priceString = p;
    }

    public String priceString() {
        return priceString;
    }

    public void setProductIdentifier(String pid) {
        productIdentifier = pid;
    }

    public  String productIdentifier() {
        return productIdentifier;
    }
}
