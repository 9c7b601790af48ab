/*
 * Callback that receives the result map of one store transaction from StoreManager.
 */
package com.belratix.base.pal.IAP;

import com.belratix.base.pal.util.StormHashMap;

public interface StoreManagerDelegate
{
    void processTransactionResponse(final StormHashMap p0);
}
