/*
 * Reads and writes text files in the app's cache directory, and reads text assets bundled with the
 * app. Cache paths are built by appending the given name to the absolute cache directory path from
 * AppDelegatePal. I/O failures print a stack trace instead of propagating.
 */
package com.belratix.base.pal.util;

import android.content.res.AssetManager;

import com.belratix.base.pal.AppDelegatePal;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class FileUtilPal
{
    public static void writeCachedFileFilePath(String data, String filePath)
    {
    	try
    	{
	    	// The name is joined with "/" as is, so a name with subdirectories needs them to exist
	    	// already; otherwise FileOutputStream throws and nothing is written.
	    	String file = AppDelegatePal.instance().getCacheDir().getAbsolutePath() + "/" + filePath;
	    	try (OutputStream ostream = new FileOutputStream(file))
	    	{
	        // getBytes() uses the platform default charset, and the readers below use
	        // InputStreamReader's default, so both sides agree on one device.
	        byte buffer[] = data.getBytes();
	        ostream.write(buffer);
	        ostream.close();
	    	}
    	}
    	
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    }
    
    public static String readCachedFile(String file)
    {
    	StringBuffer buffer = new StringBuffer();
    	
    	try
    	{
    		String input;
    		
	    	String filePath = AppDelegatePal.instance().getCacheDir().getAbsolutePath() + "/" + file;
	    	try (InputStream istream = new FileInputStream(filePath))
	    	{
	    	BufferedReader reader = new BufferedReader(new InputStreamReader(istream), 8192);
	    	
	    	// Every line, the last included, gets "\n" appended. A file without a trailing newline
	    	// comes back with one, and "\r\n" endings come back as "\n".
	    	while ((input = reader.readLine()) != null){buffer.append(input).append("\n");}
	    	
	    	istream.close();
	    	}
    	}
    	
    	catch(Exception e)
    	{
    		e.printStackTrace();
    		// A missing or unreadable cache file gives null. readBundledFileType instead returns
    		// whatever text it read before the failure, possibly empty.
    		return null;
    	}
    	
    	return buffer.toString();
    }
    
    // Reads the asset "<fileName>.<fileType>" from the application bundle
    public static String readBundledFileType(String fileName, String fileType)
    {
    	StringBuffer buffer = new StringBuffer();
    	
    	try
    	{
    		AssetManager assetManager = AppDelegatePal.instance().getAssets();
    		
    		String input;
    		try (InputStream istream = assetManager.open(fileName + "." + fileType))
    		{
	    	BufferedReader reader = new BufferedReader(new InputStreamReader(istream), 8192);
	    	
	    	while ((input = reader.readLine()) != null){buffer.append(input).append("\n");}
	    	
	    	istream.close();
    		}
    	}
    	
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    	
    	return buffer.toString();
    }
    
    public static String cachePathForFile(String string)
    {
        // The argument comes back unchanged; no cache directory is prepended.
        return string;
    }
}
