package com.belratix.base.service;

import com.belratix.base.pal.Deallocable;
import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.util.HTTPConnection;

/**
 * Connection delegate for the SimpleAPI system.
 * This class will handle all callbacks and return the result to the SimpleAPI
 */
class SimpleConnnectionDelegate implements HTTPConnection.HTTPConnectionDelegate, Deallocable
{
	protected SimpleApiBase simpleApi;
    
    private boolean _SimpleConnnectionDelegate_init = false;
    public SimpleConnnectionDelegate(S8InitType initType)
    {
    }
    public SimpleConnnectionDelegate()
    {
        this.init();
    }
    
    public SimpleConnnectionDelegate init()
    {
        if (!_SimpleConnnectionDelegate_init)
        {
            _SimpleConnnectionDelegate_init = true;
        }
        return this;
    }
	
	/**
	 * Only a response that reports an error takes the failure path. A null response is handled as
	 * a success. When simpleApi is null, the callback is dropped.
	 */
	public void connectionGetResponse(HTTPConnection connection, HTTPConnection.HTTPResponse response)
	{
		// Check the response first; on error, report the failure
		if (response != null && response.hasError())
		{
			if (this.simpleApi() != null) this.simpleApi().connectionDidFailWithResponse(connection, response);
		}
		else
		{
			if (this.simpleApi() != null) this.simpleApi().connectionGetResponse(connection, response);
		}
	}
	
	public void dealloc()
	{
	}
	
	/**
	 * Reads and writes of simpleApi are synchronized on this delegate.
	 */
	public SimpleApiBase simpleApi()
	{
        synchronized (this)
		{
			return this.simpleApi;
		}
	}
	
	public void setSimpleApi(SimpleApiBase value)
	{
        synchronized (this)
		{
			this.simpleApi = value;
		}
	}
}
