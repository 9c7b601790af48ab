/*
 * Callback interface that receives the result map of an API call.
 */
package com.belratix.app;

import com.belratix.base.pal.util.StormHashMap;

public interface SimpleApiRequestDelegate {
    public void apiCalledWithResult(StormHashMap result);
}
