/*
 * Holds the data for one pack: id, name, type, colour scheme id and two icon strings, filled from
 * a dictionary. The type checks compare packType with fixed strings, and the string setters retain
 * the new value and release the old one through NSObject.
 */
package com.belratix.app;

import com.belratix.base.pal.Deallocable;
import com.belratix.base.pal.NSObject;
import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.util.StormHashMap;

public class Pack implements Deallocable {
	protected int packId;
	protected String packName;
	protected String packType;
	protected String colorSchemeId;
	protected String iconLobbyString;
	protected String iconDetailsString;
	
	public Pack(S8InitType t) {
		super();
	}
	
	public Pack() {
		init();
	}
	
	private boolean initialized = false;
	public Pack init() {
		if (!initialized) {
			initialized = true;
			// Name and type start as empty strings, so a pack that was never assigned reports
			// false for all three type checks.
			if (this != null) {
				setPackName(new String());
				setPackType(new String());
			}
		}
		
		return this;
	}
	
	public boolean isFreePack() {
		String type = packType();
		// A null or unrecognised type makes isFreePack, isQuestPack and isPayPack all return
		// false.
		return type != null && type.equals("free");
	}
	
	public boolean isQuestPack() {
		String type = packType();
		return type != null && type.equals("quest");
	}
	
	public boolean isPayPack() {
		String type = packType();
		return type != null && type.equals("pay");
	}
	
	public boolean assignFromDictionary(StormHashMap dict) {
		// A null dictionary sets the id to 0 and every string to null, overwriting init's empty
		// strings. The method returns true in every case. The key "iconImage" fills
		// iconLobbyString and "iconDetailsImage" fills iconDetailsString.
		setPackId(dict != null ? dict.getInt("packId") : 0);
		setPackName(dict != null ? dict.getString("packName") : null);
		setPackType(dict != null ? dict.getString("packType") : null);
		setColorSchemeId(dict != null ? dict.getString("colorSchemeId") : null);
		setIconLobbyString(dict != null ? dict.getString("iconImage") : null);
		setIconDetailsString(dict != null ? dict.getString("iconDetailsImage") : null);
		return true;
	}
	
	public void dealloc() {
	}
	
	public int packId() { 
		return packId; 
	}
	
	public void setPackId(int v_) {
		packId = v_;
	}
	
	public String packName() {
		return packName;
	}
	
	public void setPackName(String v_) {
		// The old value is released and the new one retained only when the reference differs, so
		// reassigning the same string leaves both counts alone. The other string setters follow
		// the same rule.
		if (packName != v_) {
			NSObject.release(packName);
			NSObject.retain(v_);
		}
		
		packName = v_;
	}
	
	public String packType() {
		return packType;
	}
	
	public void setPackType(String v_) {
		if (packType != v_) {
			NSObject.release(packType);
			NSObject.retain(v_);
		}
		
		packType = v_;
	}
	
	public String colorSchemeId() {
		return colorSchemeId;
	}
	
	public void setColorSchemeId(String v_) {
		if (colorSchemeId != v_) {
			NSObject.release(colorSchemeId);
			NSObject.retain(v_);
		}
		
		colorSchemeId = v_;
	}
	
	public String iconLobbyString() {
		return iconLobbyString;
	}
	
	public void setIconLobbyString(String v_) {
		if (iconLobbyString != v_) {
			NSObject.release(iconLobbyString);
			NSObject.retain(v_);
		}
		
		iconLobbyString = v_;
	}
	
	public String iconDetailsString() {
		return iconDetailsString;
	}
	
	public void setIconDetailsString(String v_) {
		if (iconDetailsString != v_) {
			NSObject.release(iconDetailsString);
			NSObject.retain(v_);
		}
		
		iconDetailsString = v_;
	}
}
