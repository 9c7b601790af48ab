/*
 * Orders SKProduct objects by ascending numeric price for ArraySortComparer sorts, through one
 * lazily created shared instance. Each product's price field must already be set.
 */
package com.belratix.base.pal.IAP;

import com.belratix.base.pal.util.ArraySortComparer;

public class SKProductComparer implements ArraySortComparer {
    static SKProductComparer instance;

    public static SKProductComparer instance(){
        if(instance==null){
            instance = new SKProductComparer();
        }
        return instance;
    }

    public int compare(Object lhs, Object rhs) {
        SKProduct p1 = (SKProduct)lhs;
        SKProduct p2 = (SKProduct)rhs;
        double price1 = p1.price.doubleValue();
        double price2 = p2.price.doubleValue();

        // Prices are compared as doubles: 0.99 against 4.99 gives -1, and equal prices give 0.
        if(price1 < price2){
            return -1;
        }else if(price1 == price2){
            return 0;
        }else{
            return 1;
        }
    }
}
