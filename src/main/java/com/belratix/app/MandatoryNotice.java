package com.belratix.app;

import com.belratix.base.model.ModelObject;
import com.belratix.base.model.ModelObjectManager;
import com.belratix.base.pal.NSObject;
import com.belratix.base.pal.S8InitType;

import java.io.Serializable;

/**
 * Model of a notice holding a URL, optional HTML and a flag saying whether the dialog shows a
 * button. Loading the class runs the static block, which registers it with ModelObjectManager when
 * an instance is available.
 */
public class MandatoryNotice extends ModelObject implements Serializable 
{

	public static void load()
	{
		ModelObjectManager manager = ModelObjectManager.instance();
		if (manager != null)
			manager.registerClass(MandatoryNotice.class);
	}
	static { load(); }

	
	protected String url;
	protected boolean hasButton;
	protected String html;
	private boolean _MandatoryNotice_init;
	
	
	public MandatoryNotice(S8InitType initType)
	{
		super(initType);
	}
	
	public MandatoryNotice() { super(S8InitType.Never); init(); }
	
	

	
	
	
	
	
	
	
	public MandatoryNotice init()
	{
		
		if (!_MandatoryNotice_init) {
			_MandatoryNotice_init = true;
	
		super.init();
		if (this != null)
		{
			// A new notice starts without a button until setHasButton changes it.
			hasButton = false;
		}
	}
		
		
	
	return this;
	}
		
		

	
	
	
	
	
	
	
	
	
	
	
	
	
	/**
	 * Releases both strings and clears the fields before the superclass teardown runs.
	 */
	public void dealloc()
	{
		NSObject.release(url);
		url = null;
		NSObject.release(html);
		html = null;
		super.dealloc();
	}
	
	
	
	
	public String url()
	{
		return url;
	}
	/**
	 * Retains the new string and releases the old one only when they differ; setHtml does the
	 * same.
	 */
	public void setUrl(String aUrl)
	{
		if (url != aUrl)
		{
			NSObject.release(url);
			NSObject.retain(aUrl);
		}
		url = aUrl;
	}
	
	
	public boolean hasButton()
	{
		return hasButton;
	}
	public void setHasButton(boolean aHasButton)
	{
		hasButton = aHasButton;
	}
	
	
	public String html()
	{
		return html;
	}
	public void setHtml(String aHtml)
	{
		if (html != aHtml)
		{
			NSObject.release(html);
			NSObject.retain(aHtml);
		}
		html = aHtml;
	}
	
	

}
