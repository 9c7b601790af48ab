/*
 * Holds one tracked action: its name, optional parameters, a time taken from GameContext.now()
 * when it is created, a version, and a flag that marks it as restored from storage. The
 * constructors hand off to init methods, and each of those is guarded by its own one-shot flag, so
 * only its first call has any effect. encodeWithCoder and initWithCoder use the same keys, which
 * lets SimpleApiBase archive whole lists of events and read them back.
 */
package com.belratix.base.service;

import com.belratix.app.models.GameContext;
import com.belratix.base.pal.Deallocable;
import com.belratix.base.pal.NSCoding;
import com.belratix.base.pal.NSObject;
import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.util.StormHashMap;
import com.belratix.base.pal.view.NSCoder;

class ChangeEvent implements NSCoding, Deallocable
{
	/**
	 * GameContext.now() truncated to int, or 0 when there is no GameContext instance.
	 */
	protected int time;
	/**
	 * Never set by initWithActionParameters, so a new event encodes 0 here; only a decoded event
	 * can carry another value.
	 */
	protected int version;
	protected String action;

    protected StormHashMap parameters;
	/**
	 * False when the event is created; SimpleApiBase.loadChangeEvents sets it to true for every
	 * event read back from storage.
	 */
	protected boolean savedChangeEvent;

    
    private boolean _ChangeEvent_init = false;
	/**
	 * Sets no fields, so the caller must chain an init method, as in new
	 * ChangeEvent(S8InitType.Never).initWithActionParameters(...).
	 */
	public ChangeEvent(S8InitType initType)
	{
	}
	public ChangeEvent()
	{
		init();
	}
	
	public ChangeEvent(NSCoder aDecoder)
	{
		initWithCoder(aDecoder);
	}
	
	public ChangeEvent(String action_, StormHashMap parameters_)
	{
		initWithActionParameters(action_, parameters_);
	}
    
    public ChangeEvent init()
    {
        if (!_ChangeEvent_init)
        {
            _ChangeEvent_init = true;
        }
        return this;
    }
    
    private boolean _ChangeEvent_initWithActionParameters;
    /**
     * A second call returns this unchanged, so an event's time stays the time of its first
     * initialization.
     */
    public ChangeEvent initWithActionParameters(String action_, StormHashMap parameters_)
    {
        if (!_ChangeEvent_initWithActionParameters)
        {
            _ChangeEvent_initWithActionParameters = true;
            if ((this == null)) return null;
            
                this.setSavedChangeEvent( false );
                this.setAction( action_ );
                this.setTime( (GameContext.instance() != null) ? (int)GameContext.instance().now() : 0 );
                this.setParameters( parameters_ );
         }
        return this;
    }
    

	
	/**
	 * Keys must match those read in initWithCoder; when aCoder is null, nothing is written.
	 */
	public void encodeWithCoder (NSCoder aCoder)
	{
			if (aCoder != null) aCoder.encodeIntForKey(this.version(), "version");			
			if (aCoder != null) aCoder.encodeIntForKey(this.time(), "time");			
			if (aCoder != null) aCoder.encodeObjectForKey(this.action(), "action");			
			if (aCoder != null) aCoder.encodeObjectForKey(this.parameters(), "parameters");			
			if (aCoder != null) aCoder.encodeBoolForKey(this.savedChangeEvent(), "savedChangeEvent");			
	}
    
    private boolean _ChangeEvent_initWithCoder;
	public ChangeEvent initWithCoder (NSCoder aDecoder)
    {
        if (!_ChangeEvent_initWithCoder)
        {
            _ChangeEvent_initWithCoder = true;
            
            // With a null decoder every field falls back to 0, null or false instead of throwing.
            this.setTime( (aDecoder != null) ? (int)aDecoder.decodeIntForKey("time") : 0 );
            this.setVersion( (aDecoder != null) ? (int)aDecoder.decodeIntForKey("version") : 0 );
            this.setAction( (aDecoder != null) ? (String)aDecoder.decodeObjectForKey("action") : (String)null );
            this.setParameters( (aDecoder != null) ? (StormHashMap)aDecoder.decodeObjectForKey("parameters") : (StormHashMap)null );
            this.setSavedChangeEvent( (aDecoder != null) ? (boolean)aDecoder.decodeBoolForKey("savedChangeEvent") : false );
        }  
        return this;
    }
	
	public void dealloc()
	{
	}

	public int version()
	{
		return this.version;
	}
	
	public void setVersion(int value)
	{
		this.version = value;
	}

	public int time()
	{
		return this.time;
	}
	
	public void setTime(int value)
	{
		this.time = value;
	}

	public String action()
	{
		return this.action;
	}
	
	public void setAction(String value)
	{
		// Release and retain happen only when the reference changes, so setting the current value
		// again neither releases it nor retains it twice.
		if (this.action != value)
		{
			NSObject.release(this.action);
			NSObject.retain(value);
		}
		
		this.action = value;
	}

    public StormHashMap parameters()
    {
        return this.parameters;
    }
    
    public void setParameters(StormHashMap value)
    {
        if (this.parameters != value)
        {
            NSObject.release(this.parameters);
            NSObject.retain(value);
        }
        
        this.parameters = value;
    }

	public boolean savedChangeEvent()
	{
		return this.savedChangeEvent;
	}
	
	public void setSavedChangeEvent(boolean value)
	{
		this.savedChangeEvent = value;
	}

}
