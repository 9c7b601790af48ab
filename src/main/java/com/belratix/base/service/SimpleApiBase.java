/*
 * Batches tracked actions as ChangeEvents and syncs them to a server. trackAction appends to
 * changeEvents and writes both lists to NSUserDefaults. send moves every changeEvent into
 * pendingChangeEvents, then posts device parameters plus the flattened events asynchronously. The
 * SimpleConnnectionDelegate routes the reply to connectionGetResponse, which clears the pending
 * list and the stored copies, or to connectionDidFailWithResponse, which keeps the pending list
 * and saves it. isBusy stops a second send until one of those callbacks runs, and init reloads any
 * stored lists.
 */
package com.belratix.base.service;

import com.belratix.app.MandatoryNoticeManager;
import com.belratix.app.models.GameContext;
import com.belratix.base.model.ConfigManager;
import com.belratix.base.pal.Deallocable;
import com.belratix.base.pal.NSObject;
import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.util.Device;
import com.belratix.base.pal.util.HTTPConnection;
import com.belratix.base.pal.util.JsonParser;
import com.belratix.base.pal.util.MutableStringPal;
import com.belratix.base.pal.util.NSData;
import com.belratix.base.pal.util.NSKeyedArchiver;
import com.belratix.base.pal.util.NSKeyedUnarchiver;
import com.belratix.base.pal.util.NSString_StringUtilPal;
import com.belratix.base.pal.util.NSUserDefaults;
import com.belratix.base.pal.util.ScreenMetrics;
import com.belratix.base.pal.util.StormHashMap;
import com.belratix.base.pal.util.UIPasteboard;
import com.belratix.supercasual.xpromo.PromoManager;

import java.util.ArrayList;

public class SimpleApiBase implements Deallocable
{
    protected SimpleConnnectionDelegate connectionDelegate;
	/**
	 * Events tracked since the last send began; send empties it into pendingChangeEvents.
	 */
	protected ArrayList<Object> changeEvents;
	/**
	 * Events in the request now in flight, or in a request that failed; they are sent again with
	 * the next batch.
	 */
	protected ArrayList<Object> pendingChangeEvents;
	/**
	 * Set true by send and cleared by either response callback; while it is true, send returns
	 * without doing anything.
	 */
	protected boolean isBusy;
	protected double apiCallStartTime;
	protected double apiCallEndTime;
	protected double lastServerReceiveTime;
	/**
	 * Lets the first successful response call PromoManager.updateURL once for this instance.
	 */
	protected boolean serverResponded;
	
    private boolean _SimpleApiBase_init = false;
	public SimpleApiBase(S8InitType initType)
	{
	}
	public SimpleApiBase()
	{
        this.init();
	}
	
	/**
	 * The lists must exist before loadChangeEvents runs, since it replaces them only when a stored
	 * copy is found and then iterates over both.
	 */
	public SimpleApiBase init()
	{
		SimpleApiBase _ret = this;
        if (!_SimpleApiBase_init)
        {
            _SimpleApiBase_init = true;
            
            if ((this == null)) 
            {
                _ret = null;
            }
            else
            {
                this.setApiCallStartTime( 0 );
                this.setApiCallEndTime( 0 );
                // 1000 is only the initial capacity; the list grows past it.
                this.setChangeEvents( new ArrayList<Object>(1000) );
                this.setPendingChangeEvents( new ArrayList<Object>(1000) );
                this.setConnectionDelegate( (SimpleConnnectionDelegate)new SimpleConnnectionDelegate(S8InitType.Never).init() );
                SimpleConnnectionDelegate delegate = this.connectionDelegate();
                // The delegate needs this back reference to forward HTTP results to the two
                // callbacks below.
                if (delegate != null) delegate.setSimpleApi( this );	
                this.setServerResponded( false );
                this.loadChangeEvents();
                this.isBusy = false;
            }
        }
		return _ret;
	}
    
	public void trackAction( String action )
	{
		this.trackActionWithParameters( action, null );
	}
	
	/**
	 * Each call archives both lists again, so three tracked actions mean three writes to the
	 * store.
	 */
	public void trackActionWithParameters( String action, StormHashMap parameters )
	{
		// Create the change event and append it to our _changeEvents array
		ChangeEvent ce = new ChangeEvent(S8InitType.Never).initWithActionParameters( action, parameters );
        if (this.changeEvents() != null) this.changeEvents().add( ce );
		
		// Persist the in-memory events to disk
		this.saveChangeEvents();
	}
	
	public void addLoginParameters( StormHashMap parameters )
	{
        // Identifier entries are merged first, so a key such as "model" set below overrides the
        // same key from Device.identifier().
        if (parameters != null) parameters.addEntriesFromDictionary( Device.identifier() );
		if (parameters != null) parameters.setObjectForKey( Device.model(), "model" );
		if (parameters != null) parameters.setObjectForKey( Device.systemName(), "osName" );
		if (parameters != null) parameters.setObjectForKey( Device.systemVersion(), "osVersion" );
		if (parameters != null) parameters.setObjectForKey( ScreenMetrics.platform(), "hw" );
		if (parameters != null) parameters.setObjectForKey( Device.localeIdentifier(), "loc" );
		if (parameters != null) parameters.setObjectForKey( Device.language(), "lang" );
		
        // Add Facebook attribution pasteboard id
        UIPasteboard pb = UIPasteboard.pasteboardWithNameCreate("fb_app_attribution", false);
        boolean hasAttribution = (pb != null);
        if (hasAttribution)
        {
            // The id is added only when the pasteboard exists and holds a non-empty string.
            hasAttribution = (((pb != null) ? (String)pb.string() : (String)null) != null &&
            					((pb != null) ? (String)pb.string() : (String)null).length() > 0);
        }
        if (hasAttribution && parameters != null)
        {
            parameters.setObjectForKey( (pb != null) ? (String)pb.string() : (String)null, "fbAttributionId" );
        }
	}

	
	/**
	 * Subclass hook, called after addLoginParameters, so keys set here replace login keys of the
	 * same name.
	 */
	public void addAdditionalParameters( StormHashMap parameters )
	{
	}
	
	/**
	 * Resends the request through the same delegate without touching isBusy or the event lists.
	 */
	public void retryRequest( HTTPConnection.HTTPRequest request )
	{
        HTTPConnection connection = HTTPConnection.connectionWithRequestDelegate(request, this.connectionDelegate());
		if (connection != null) connection.sendAsynchronously();
	}
	
	/**
	 * Override to hold back attemptSend; send itself does not check it.
	 */
	public boolean readyToSend()
	{
		return true; // For derived classes
	}
	
	public void attemptSend()
	{
		if (this.readyToSend())
		{
			this.send();
		}
	}
	
	public void send()
	{
		// Do we have changeEvents to send?
		if (this.isBusy() ||
			this.hasChangeEventsToSend() == false) return;
		
		// Set before any work, so a send call made while this request is in flight returns at the
		// check above.
		this.setIsBusy( true );
		
		// Create a pendingChangeEvents array
		this.populatePendingChangeEvents();
		
		StormHashMap info = new StormHashMap();
		this.addLoginParameters( info );
		this.addAdditionalParameters( info );
		
		String urlString = NSString_StringUtilPal.format("https://%s/simple_api.php?cv=%s&method=%s",
            ConfigManager.instance().C_BASE_HOST(),
            ConfigManager.instance().C_CLIENT_VERSION(),
            "sync" );
		
        MutableStringPal p = MutableStringPal.stringWithCapacity(1000);
		// Events become one string, joined by ";", each a comma list of the action,
		// "savedChangeEvent", its flag, "time", its time, then each parameter key and value; for
		// example action "open" at time 100 with level=3 gives
		// "open,savedChangeEvent,<flag>,time,100,level,3".
		for (int i = 0; i < this.pendingChangeEvents().size(); ++i)
		{
			ChangeEvent ce = (ChangeEvent)this.pendingChangeEvents().get(i);
			if (i != 0) if (p != null) p.appendString(";");
			if (p != null) p.appendString((ce != null) ? (String)ce.action() : (String)null);
			if (p != null) p.appendString(",");
			if (p != null) p.appendString("savedChangeEvent");
			if (p != null) p.appendString(",");
			if (p != null) p.appendFormat("%d", (ce != null) ? (boolean)ce.savedChangeEvent() : false);
			if (p != null) p.appendString(",");
			if (p != null) p.appendString("time");
			if (p != null) p.appendString(",");
			if (p != null) p.appendFormat("%d", (ce != null) ? (int)ce.time() : 0);
			
			if (((ce != null) ? (StormHashMap)ce.parameters() : (StormHashMap)null) != null)
			{
                for (String key : ((ce != null) ? (StormHashMap)ce.parameters() : StormHashMap.EMPTY_MAP).keySet())
				{
					if (p != null) p.appendString(",");
					if (p != null) p.appendString(key);
					if (p != null) p.appendString(",");
					if (p != null) p.appendString(((ce != null) ? (StormHashMap)ce.parameters() : (StormHashMap)null).getString(key));
				}
			}
		}

		// The whole flattened string goes in the single form field "p", next to the login
		// parameters.
		if (info != null) info.setObjectForKey((p != null) ? (String)p.toString() : (String)null, "p");	

		HTTPConnection.HTTPRequest request = HTTPConnection.HTTPRequest.requestForPostWithURL(urlString);
        if (request != null) request.setHeaderValue("Content-Type", "application/x-www-form-urlencoded");
        if (request != null) request.setHeaderValue("User-Agent", "Storm8/iPhone");
        if (request != null) request.setBodyForm( info );
        
		if (request != null) request.setTimeoutInterval( 15 );
		
		// Paired with apiCallEndTime, which is set on success; a failure resets both to 0.
		this.setApiCallStartTime( (GameContext.instance() != null) ? (int)GameContext.instance().now() : 0 );
		
        HTTPConnection connection = HTTPConnection.connectionWithRequestDelegate(request, this.connectionDelegate());
        if (connection != null) connection.sendAsynchronously();
	}
	
	/**
	 * Pending events stay in memory and are saved, so the next send, or a restart, sends them
	 * again; clearing isBusy allows that send.
	 */
	public void connectionDidFailWithResponse(HTTPConnection connection, HTTPConnection.HTTPResponse response)
	{
		this.setIsBusy( false );
		this.saveChangeEvents();
		this.setApiCallStartTime( 0 );
		this.setApiCallEndTime( 0 );
	}
	
	public void connectionGetResponse(HTTPConnection connection, HTTPConnection.HTTPResponse response)
	{
		// Events tracked while the request was in flight stay in changeEvents and go out with the
		// next send.
		this.clearSavedChangeEvents();
		this.clearPendingChangeEvents();
		this.setApiCallEndTime( (GameContext.instance() != null) ? (int)GameContext.instance().now() : 0 );
		this.setLastServerReceiveTime( (GameContext.instance() != null) ? (int)GameContext.instance().now() : 0 );
		this.setIsBusy( false );

		if (this.serverResponded() == false)
		{
			if (PromoManager.instance() != null) PromoManager.instance().updateURL();
			this.setServerResponded( true );
		}

		// Update our stuff
        StormHashMap returnDictionary = (StormHashMap)JsonParser.parseWithContent(
                                    (response != null) ? (NSData)response.responseData() : (NSData)null);
        
        // A missing or empty "mandatoryNotices" array clears the manager's notices instead of
        // leaving the old ones in place.
        ArrayList<Object> mandatoryNotices = (returnDictionary != null) ? (ArrayList<Object>)returnDictionary.getArray("mandatoryNotices") : (ArrayList<Object>)null;
        if (mandatoryNotices != null &&
            (mandatoryNotices != null ? mandatoryNotices.size() : 0) > 0) {
            if (MandatoryNoticeManager.instance() != null) MandatoryNoticeManager.instance().updateMandatoryNotices(mandatoryNotices);
        }
        else {
            if (MandatoryNoticeManager.instance() != null) MandatoryNoticeManager.instance().clearMandatoryNotices();
        }
        
        StormHashMap callResult = (returnDictionary != null) ? (StormHashMap)returnDictionary.getDictionary("callResult") : (StormHashMap)null;
        // A session token found at callResult.st is passed to PromoManager; without one, nothing
        // changes.
        String sessionToken = (callResult != null) ? (String)callResult.getString("st") : (String)null;
        if (sessionToken != null) {
            if (PromoManager.instance() != null) PromoManager.instance().updateSessionToken(sessionToken);
        }
	}
	
	public void loadChangeEvents()
	{
		NSUserDefaults store = NSUserDefaults.standardUserDefaults();
		// A list is replaced only when its key exists and unarchiving gives a non-null result;
		// otherwise the list from init is kept.
		if ((store != null) && (store != null ? store.contains("pendingChangeEvents") : false))
		{
			ArrayList<Object> savedPendingChangeEvents =
                (ArrayList<Object>)NSKeyedUnarchiver.unarchiveObjectWithData((store != null) ? store.objectForKey("pendingChangeEvents") : (NSData)null);
			if (savedPendingChangeEvents != null) this.setPendingChangeEvents(savedPendingChangeEvents);
		}
		
		if ((store != null) && (store != null ? store.contains("changeEvents") : false))
		{
			ArrayList<Object> savedChangeEvents =
                (ArrayList<Object>)NSKeyedUnarchiver.unarchiveObjectWithData((store != null) ? store.objectForKey("changeEvents") : (NSData)null);
			if (savedChangeEvents != null) this.setChangeEvents(savedChangeEvents);
		}
		
		// Every reloaded event, in either list, is flagged so that its savedChangeEvent field is
		// sent as true.
		for (Object object : this.pendingChangeEvents())
		{
            ChangeEvent ce_object = (ChangeEvent)object;
			if (ce_object != null) ce_object.setSavedChangeEvent( true );
		}
		
		for (Object object : this.changeEvents())
		{
            ChangeEvent ce_object = (ChangeEvent)object;
			if (ce_object != null) ce_object.setSavedChangeEvent( true );
		}
	}
	
	/**
	 * Empty lists are written too, so a stored copy of events since moved to the other list does
	 * not come back on the next load.
	 */
	public void saveChangeEvents()
	{
		NSUserDefaults store = NSUserDefaults.standardUserDefaults();
		
		if (this.pendingChangeEvents() != null)
		{
			NSData data = (NSData)NSKeyedArchiver.archivedDataWithRootObject(this.pendingChangeEvents());
			if (store != null) store.setObjectForKey(data, "pendingChangeEvents");
		}
		
		if (this.changeEvents() != null)
		{
			NSData data = (NSData)NSKeyedArchiver.archivedDataWithRootObject(this.changeEvents());
			if (store != null) store.setObjectForKey(data, "changeEvents");
		}
		
		if (store != null) NSUserDefaults.synchronize();
	}
    
	/**
	 * Removes both stored keys. The in-memory lists are unchanged.
	 */
	public void clearSavedChangeEvents()
	{
		NSUserDefaults store = NSUserDefaults.standardUserDefaults();
        if (store != null) store.removeObjectForKey("pendingChangeEvents");
        if (store != null) store.removeObjectForKey("changeEvents");
        if (store != null) NSUserDefaults.synchronize();
	}
	
	public boolean hasChangeEventsToSend()
	{
		// True when either list has an entry; pending 0 and changeEvents 2 gives true.
		boolean valid = (this.pendingChangeEvents() != null ? this.pendingChangeEvents().size() : 0) > 0 ||
               			(this.changeEvents() != null ? this.changeEvents().size() : 0) > 0;
        return (valid == true);
	}
	
	public void populatePendingChangeEvents()
	{
		// Order is kept, with older pending events first and then new ones in tracking order.
		for (Object object : this.changeEvents())
		{
            ChangeEvent e = (ChangeEvent)object;
			if (this.pendingChangeEvents() != null) this.pendingChangeEvents().add(e);
		}
		if (this.changeEvents() != null) this.changeEvents().clear();
        this.pendingChangeEvents();
	}
	
	public void clearPendingChangeEvents()
	{
		if (this.pendingChangeEvents() != null) this.pendingChangeEvents().clear();
	}
    
	public int numberOfChangeEvents()
	{
		// Counts events still to be confirmed: those not yet sent plus those in flight or failed.
		return (this.changeEvents() != null ? this.changeEvents().size() : 0) + 
			(this.pendingChangeEvents() != null ? this.pendingChangeEvents().size() : 0);
	}
	
	public void dealloc()
	{
	}

    
	public ArrayList<Object> changeEvents()
	{
		return this.changeEvents;
	}
	
	public void setChangeEvents(ArrayList<Object> value)
	{
		// Same pattern as the ChangeEvent setters: release and retain only when the list reference
		// changes.
		if (this.changeEvents != value)
		{
			NSObject.release(this.changeEvents);
			NSObject.retain(value);
		}
		
		this.changeEvents = value;
	}

	public ArrayList<Object> pendingChangeEvents()
	{
		return this.pendingChangeEvents;
	}
	
	public void setPendingChangeEvents(ArrayList<Object> value)
	{
		if (this.pendingChangeEvents != value)
		{
			NSObject.release(this.pendingChangeEvents);
			NSObject.retain(value);
		}
		
		this.pendingChangeEvents = value;
	}

	public boolean isBusy()
	{
		return this.isBusy;
	}
	
	public void setIsBusy(boolean value)
	{
		this.isBusy = value;
	}

	public SimpleConnnectionDelegate connectionDelegate()
	{
		return this.connectionDelegate;
	}
	
	public void setConnectionDelegate(SimpleConnnectionDelegate value)
	{
		if (this.connectionDelegate != value)
		{
			NSObject.release(this.connectionDelegate);
			NSObject.retain(value);
		}
		
		this.connectionDelegate = value;
	}
	
	public double apiCallStartTime()
	{
		return this.apiCallStartTime;
	}
	
	public void setApiCallStartTime(double value)
	{
		this.apiCallStartTime = value;
	}
	
	public double apiCallEndTime()
	{
		return this.apiCallEndTime;
	}
	
	public void setApiCallEndTime(double value)
	{
		this.apiCallEndTime = value;
	}
	
	public double lastServerReceiveTime()
	{
		return this.lastServerReceiveTime;
	}
	
	public void setLastServerReceiveTime(double value)
	{
		this.lastServerReceiveTime = value;
	}
	
	public boolean serverResponded()
	{
		return this.serverResponded;
	}
	
	public void setServerResponded(boolean value)
	{
		this.serverResponded = value;
	}
	
}
