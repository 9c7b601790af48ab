/*
 * Lazily creates one shared object that passes action-tracking calls, with their parameters, on to
 * the shared SimpleApi instance.
 */
package com.belratix.casual.service;

import com.belratix.app.SimpleApi;
import com.belratix.base.pal.IAP.GoogleStoreManager;
import com.belratix.base.pal.util.StormHashMap;

public class StormApi
{
    private static StormApi sharedInstance = null;
    public static StormApi instance(){
        if (sharedInstance == null){
            sharedInstance = new StormApi();
        }        
        return sharedInstance;
    }
    

    /**
     * Adds nothing of its own: the action name and parameter map reach SimpleApi.instance()
     * exactly as given.
     */
    public void trackActionWithParameters(String action, StormHashMap parameters)
    {
        SimpleApi.instance().trackActionWithParameters(action, parameters);
    }

    public void processAndroidMarketTransactionsDataSignatureWithDelegate(String transId, String signedData, String signature, GoogleStoreManager googleStoreManager)
    {
    }
}
