/*
 * Lazily created shared instance that answers resource lookups without any table: localized
 * strings come back as their key, and the types caf, m4a and mp3 all map to ".mp3", so ("click",
 * "caf") gives "click.mp3".
 */
package com.belratix.base.pal.util;

public class NSBundle {

	private static NSBundle instance = null;
	
	public static NSBundle mainBundle(){
		if(instance == null){
			instance = new NSBundle();
		}
		
		return instance;
	}
	
	public String localizedStringForKeyValueTable(String key, String value, String tableName){
		return key;
	}
	
	public String pathForResourceOfType(String filename, String type){
		String extension = type;
		
		if("caf".equals(type) || "m4a".equals(type) || "mp3".equals(type)){
			extension = "mp3";
		}
		
		return filename + "." + extension;
	}
	
	public String resourcePath(){
		return "android_asset";
	}
}
