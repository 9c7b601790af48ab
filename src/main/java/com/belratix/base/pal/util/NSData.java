/*
 * Holds a byte array that callers read raw or as UTF-8 text, write to a file or load from one;
 * errors are logged only when ConfigManager reports QA mode and otherwise become false or unfilled
 * results.
 */
package com.belratix.base.pal.util;

import android.util.Log;

import com.belratix.base.model.ConfigManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class NSData {
    private byte[] data;

	public NSData() {
		data = new byte[0];
	}

	/**
	 * Keeps the given array itself, so later changes to it, or to what bytes returns, show in this
	 * object.
	 */
	public NSData(byte[] bytes) {
		data = bytes;
	}

	/**
	 * A null string throws inside the try, is caught, and leaves data null.
	 */
	public NSData(String string) {
		try {
			data = string.getBytes("UTF-8"); // convert string with UTF8 encode
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    public byte[] bytes(){
    	return data;
    }
    
    public int length(){
    	return data.length;
    }

    public boolean writeToFileAtomically(String path, boolean useAuxiliaryFile) {

    	File finalFile = new File(path);
    	File actualFile = finalFile;
    	// The data first goes to a temp file created in the target's parent directory and is
    	// renamed onto the target only after a full write; a failed write deletes the temp file
    	// and leaves the target untouched.
    	if (useAuxiliaryFile) {
    		try {
    			actualFile = File.createTempFile("tmp", ".tmp", finalFile.getParentFile());
    		} catch (IOException e) {    			
    			if (ConfigManager.instance().IS_QA())
    				Log.e(ConfigManager.instance().LOG_TAG(), "NSData.writeToFileAtomically: cannot create tmporary file", e);    			
    			return false;
    		}
    	}
    	
    	try (OutputStream os = new BufferedOutputStream(new FileOutputStream(actualFile))) {
    		os.write(data);
    		os.flush();
    		os.close();
    	} catch (Exception e) {
    		if (ConfigManager.instance().IS_QA())
    			Log.e(ConfigManager.instance().LOG_TAG(), "NSData.writeToFileAtomically: cannot write to file", e);
			if (useAuxiliaryFile) actualFile.delete();
			return false;
		}
		
		if (useAuxiliaryFile) {
			actualFile.renameTo(finalFile);		
		}
    	return true;
    }
    
    /**
     * Never returns null: when the file is missing, empty or unreadable, the NSMutableData comes
     * back without setData having been called.
     */
    public static NSMutableData dataWithContentsOfFile(String file) {
    	
    	File f = new File (file);
		NSMutableData nsData = new NSMutableData();

		if (f.exists() && f.length() != 0)
		{   
			int fLen = (int)f.length();
			if (fLen > Integer.MAX_VALUE)
			{
		    	if (ConfigManager.instance().IS_QA())
		    		Log.e(ConfigManager.instance().LOG_TAG(), "NSData.dataWithContentsOfFile: file is too large(" + fLen + ") to read to byte arrat");				
		    	return nsData;
			}
			
			byte[] data = new byte[fLen];

			try (InputStream inputStream = new BufferedInputStream(new FileInputStream(f))) {
	    		int offset = 0;
	    		int charRead = 0;

	    		// read may return fewer bytes than asked, so the loop advances offset until the
	    		// array is full or the stream ends with -1.
	    		while (offset < data.length && (charRead = inputStream.read(data, offset, data.length - offset)) >= 0) {
	    			offset += charRead;
	    		}
	    		
				inputStream.close();
			}
			catch (Exception ex)
			{
		    	if (ConfigManager.instance().IS_QA()) {
		    		Log.e(ConfigManager.instance().LOG_TAG(), "NSData.dataWithContentsOfFile: unable to load file", ex);
		    		ex.printStackTrace();
		    	}
		    	return nsData;
			}
			nsData.setData(data);
		}
		return nsData;
    }
    
    protected void setData(byte[] b) {
    	data = b;
    }

	@Override
	public String toString() {
		String str = null;
		try {
			str = new String(data, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}
	
}
