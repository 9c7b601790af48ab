/*
 * Callback interface that receives an API call's result as a StormHashMap.
 */
package com.belratix.base.service;

import com.belratix.base.pal.util.StormHashMap;

public interface StormApiRequestDelegate
{
	public void apiCalledWithResult(StormHashMap responseData);	

}
