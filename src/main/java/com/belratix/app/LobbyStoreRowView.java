/*
 * Store variant of the lobby list row, adding a price label and an action button outlet on top of
 * the shared name, description and icon outlets. Its init changes the price label's font to the
 * Titillium Web face at the label's existing point size.
 */
package com.belratix.app;

import android.view.ViewGroup;

import com.belratix.base.pal.NSObject;
import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.graphics.Rect;
import com.belratix.base.pal.view.UIButton;
import com.belratix.base.pal.view.UIFont;
import com.belratix.base.pal.view.UIImageView;
import com.belratix.base.pal.view.UILabel;

public class LobbyStoreRowView extends LobbyListRowView
{
	// Outlets
	protected UILabel priceLabel;

	// Given a ViewGroup, link the state variables to include the outlets
	protected void linkOutlets(ViewGroup viewGroup)
	{
		// Binds each outlet by id from the inflated store row layout.
		actionButton = (UIButton)viewGroup.findViewById(R.id.action_button);
		itemDescLabel = (UILabel)viewGroup.findViewById(R.id.item_desc_label);
		itemNameLabel = (UILabel)viewGroup.findViewById(R.id.item_name_label);
		packIconImage = (UIImageView)viewGroup.findViewById(R.id.pack_icon_image);
		priceLabel = (UILabel)viewGroup.findViewById(R.id.price_label);
	}
	
	public String getLayout()
	{
		return "lobby_store_row_view";
	}
	public static String cellIdentifier()
	{
		return "LobbyStoreRowView";
	}
	/**
	 * Once-only guards for initWithFrame and init, each tracked separately.
	 */
	private boolean _LobbyStoreRowView_initWithFrame;
	private boolean _LobbyStoreRowView_init;
	
	
	public LobbyStoreRowView(S8InitType initType)
	{
		super(initType);
	}
	
	/**
	 * Passes S8InitType.Never to the superclass and then runs this class's initWithFrame; the
	 * no-argument constructor does the same with init.
	 */
	public LobbyStoreRowView(Rect aFrame) { super(S8InitType.Never); initWithFrame(aFrame); }
	public LobbyStoreRowView initWithFrame(Rect aFrame)
	{
		
		if (!_LobbyStoreRowView_initWithFrame) {
			_LobbyStoreRowView_initWithFrame = true;
	     
		super.initWithFrame(new Rect(aFrame));
	     
	}
	return this;
	}
		
		



	public LobbyStoreRowView() { super(S8InitType.Never);  init(); }
	
	public LobbyStoreRowView init()
	{
		
		if (!_LobbyStoreRowView_init) {
			_LobbyStoreRowView_init = true;
	
		super.init();
		if (this != null)
		{
			// Switch the price label to Titillium Web, keeping its point size
			UIFont oldFont = (UIFont)(priceLabel()!=null ? priceLabel().font() : null);
			if(priceLabel()!=null) { priceLabel().setFont(UIFont.fontWithNameSize("Titillium Web", (oldFont!=null ? oldFont.pointSize() : 0.0f)*1.0f)); }
		}
	}
		
		
	
	
	
	
	
	
	
	
	return this;
	}
		
		
	
	
	
	
	
	
	
	public UILabel priceLabel()
	{
		return priceLabel;
	}
	/**
	 * Retains the new label and releases the old one only when they differ.
	 */
	public void setPriceLabel(UILabel aPriceLabel)
	{
		if (priceLabel != aPriceLabel)
		{
			NSObject.release(priceLabel);
			NSObject.retain(aPriceLabel);
		}
		priceLabel = aPriceLabel;
	}

}
