/*
 * Resolves and manipulates file paths for the app. The static block reads the package name and the
 * top-level asset list from the current activity when the class loads. fileExistsAtPath checks the
 * file system, then that asset list, then raw and drawable resource ids. The other helpers wrap
 * java.io.File and turn exceptions into false results.
 */
package com.belratix.base.pal.util;

import android.app.Activity;

import com.belratix.base.model.ConfigManager;
import com.belratix.base.pal.AppDelegatePal;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class FileManager {
	static Set<String> bundledFiles;
	static String SD_PATH;
	
	static {
		// The class loads only once AppDelegatePal has an activity; the first use before then
		// fails.
		final Activity activity = AppDelegatePal.instance().activity();
		SD_PATH = activity.getPackageName();
		try {
			String [] files = activity.getResources().getAssets().list("");
			// Holds only names at the asset root. A listing failure leaves the set empty.
			bundledFiles = new HashSet<String>(Arrays.asList(files));
		}
		catch (Exception ex) {
			bundledFiles = new HashSet<String>();
		}
	}

	public static String cachePathForVersionedSystemData() {
		// These four return "", so the resulting paths are relative.
		return "";
	}
	public static String cachePathForNonVersionedSystemData() {
		return "";
	}
	public static String bundlePathForVersionedSystemData() {
		return "";
	}
	public static String bundlePathForNonVersionedSystemData() {
		return "";
	}

	public static String bundlePathForDataOfType(String name, String type) {
	    // ("click", "caf") resolves to "click.mp3".
	    if(type.equals("caf"))
	      type = "mp3";
		String value = name + "." + type;
		// outside production, fall back to a copy on the SD card
		if(!ConfigManager.instance().C_ENV_PROD() && !fileExistsAtPath(value)) {
			// Outside production, a missing "click.mp3" is tried as
			// /mnt/sdcard/<package>/click.mp3 and used only if that file exists.
			String url = "/mnt/sdcard/"+ SD_PATH +"/"+ value;
			File sdFile = new File(url);
		    if(sdFile!=null && sdFile.exists()) {
		    	value = url;
		    }
		}
		return value;
	}
	
	public static boolean moveFileAtPathToPath(String fromPath, String toPath) {
		File file = new File(fromPath);
		// renameTo returns false on failure rather than throwing.
		return file.renameTo(new File(toPath));
	}
	
    public static boolean removeFileAtPath(String path) {
    	boolean res = false;
        try {
            File file = new File(path);
            // A directory is removed only if empty.
            res = file.delete();
        } catch (Exception ex) {
       }
        return res;
    }
    
    public static ArrayList<Object> contentsOfDirectoryAtPath(String path)
    {
    	File dir = new File(path);
    	ArrayList<Object> items = new ArrayList<Object>();
    	// Yields absolute paths in listFiles order, or an empty list when the path is not a
    	// directory or cannot be read.
    	File[] files = dir.isDirectory() ? dir.listFiles() : null;
    	if (files != null) {
    		for (File file : files) {
    			items.add(file.getAbsolutePath());
    		}
    	}
    	return items;
    }
    
    public static boolean fileExistsAtPath(String path) {
    	boolean res = false;
        try {
            File file = new File(path);
            res = file.exists();
        } catch (Exception ex) {
       }
        if (!res) {
        	res = isBundled(path);
        }
        if (!res) {
        	String ext = "";
        	// "Sounds/Click.MP3" is looked up as raw resource "sounds/click". A positive id counts
        	// as found.
        	String name = path.toLowerCase();
    		int index = name.lastIndexOf('.');
			if (index >= 0) {
				ext = name.substring(index + 1);
				name = name.substring(0, index);
			}
    		if (ext.equals("m4a") || ext.equals("caf") || ext.equals("mp3")) {
            	res = ResourceHelper.getRaw(name) > 0;
    		}
    		else if (ext.equals("png")) {
    			res = ResourceHelper.getDrawable(name) > 0;
    		}
        }
        return res;
    }
    
    public static boolean isDirectory(String path)
    {
    	boolean res = false;
        try {
            File file = new File(path);
            res = file.isDirectory();
        } catch (Exception ex) {
       }
        return res;
    }

	public static boolean isBundled(String path) {
		// Exact match against root asset names only.
		return bundledFiles.contains(path);
	}
	
	public static boolean createDirectoryAtPath(String path)
	{
		boolean res = true;
        try {
            File file = new File(path);
            // A plain file at the path is deleted and replaced by a directory. mkdir creates only
            // the last level.
            if (!file.isDirectory()) {
            	if (file.exists()) {
            		file.delete();
            	}
            	file.mkdir();
	        }
        } catch (Exception ex) {
	       // Only an exception gives false. The outcome of delete and mkdir does not change the
	       // result.
	       res = false;
       }
        return res;
	}
	
	public static String getCacheDirectory() {
		return AppDelegatePal.instance().getCacheDir().getAbsolutePath();
	}
}
