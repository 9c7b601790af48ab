/*
 * Saves and restores objects with standard Java serialization, either to streams the caller
 * supplies or to files under the app's cache directory in savedObjs, then type, then key.
 * saveObject and loadObject build that path and pass it to the file methods. Those methods open
 * buffered streams and hand them to serializeObject and deserializeObject. Write failures return
 * false and read failures return null. Errors are logged only when ConfigManager's QA and
 * info-logging flags are both on.
 */
package com.belratix.base.pal.util;

import android.util.Log;

import com.belratix.base.model.ConfigManager;
import com.belratix.base.pal.AppDelegatePal;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/** 
 * SerializationHelper Util 
 */
public class SerializationHelper {

    /**
     * Built lazily on first use because it needs the app instance's cache directory.
     */
    private static String SAVED_OBJECTS_ABSOLUTE_PATH = null;
    private static final String SAVED_OBJECTS_DIR     = "savedObjs";

    private static String savedObjectsAbsolutePath() {
        if (SAVED_OBJECTS_ABSOLUTE_PATH == null) {
            SAVED_OBJECTS_ABSOLUTE_PATH = AppDelegatePal.instance().getCacheDir().getAbsolutePath() + File.separator + SAVED_OBJECTS_DIR + File.separator;
        }
        return SAVED_OBJECTS_ABSOLUTE_PATH;
    }

    /**
     * type becomes a subdirectory and key becomes the file name inside the saved-objects
     * directory.
     */
    private static String cacheFilePath(String type, String key) {
    	return savedObjectsAbsolutePath() + File.separator + type + File.separator + key;
    }
    
    public  static boolean saveObject(Object o, String type, String key) {
        return serializeObjectToFile(o, cacheFilePath(type, key));
    }
    
    public  static Object  loadObject(String type, String key) {
        return deserializeObjectFromFile(cacheFilePath(type, key));
    }

    /**
     * Closing the ObjectOutputStream also closes ostream, so the caller cannot write to it
     * afterwards. Only IOException, which includes NotSerializableException, is turned into a
     * false result.
     */
    public static boolean serializeObject(Object o, OutputStream ostream) {
    	try {
            ObjectOutput out = new ObjectOutputStream(ostream);
            out.writeObject(o);
            out.close();
            return true;
        } catch (IOException ioe) {
			// OutputStream had an error.
			if (ConfigManager.instance().IS_QA() && ConfigManager.instance().C_INFO_LOGGING()) {
				Log.e(ConfigManager.instance().LOG_TAG(), "serializeObject: error", ioe);
			}
		}
		return false;
    }
    
    /**
     * A null result can mean either a failed read or a stored null, and the two cannot be told
     * apart. Closing the ObjectInputStream also closes istream.
     */
    public static Object deserializeObject(InputStream istream) {
    	Object ret = null;
    	
    	try {
	    	ObjectInputStream in = new ObjectInputStream(istream);
	    	ret = in.readObject();
	    	in.close();
    	} catch (ClassNotFoundException cnfe) {
			if (ConfigManager.instance().IS_QA() && ConfigManager.instance().C_INFO_LOGGING()) {
				Log.e(ConfigManager.instance().LOG_TAG(), "deserializeObject: class not found error", cnfe);
			}
    	} catch (IOException ioe) {
			if (ConfigManager.instance().IS_QA() && ConfigManager.instance().C_INFO_LOGGING()) {
				Log.e(ConfigManager.instance().LOG_TAG(), "deserializeObject: io error", ioe);
			}
    	}

    	return ret;
    }

	public static boolean serializeObjectToFile(Object o, String filename) {

		boolean retval = false;

		OutputStream out = null;
		try {
			// Create directory structure if needed.
			File f = new File(filename);
			// Parent directories are created only for a new file, and an existing file is
			// overwritten by the FileOutputStream.
			if (!f.exists()) {
				File p = f.getParentFile();
				if (!p.exists()) {
					p.mkdirs();
				}
			}

			out = new BufferedOutputStream(new FileOutputStream(filename));
			retval = serializeObject(o, out);
		} catch (Exception e) {
			if (ConfigManager.instance().IS_QA() && ConfigManager.instance().C_INFO_LOGGING()) {
				Log.d(ConfigManager.instance().LOG_TAG(), "exception when opening " + filename, e);
			}
		} finally {
			// This runs even when serializeObject failed before closing the stream, so the file
			// handle is still released.
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					if (ConfigManager.instance().IS_QA() && ConfigManager.instance().C_INFO_LOGGING()) {
						Log.d(ConfigManager.instance().LOG_TAG(), "exception when closing " + filename, e);
					}
				}
			}
		}

		return retval;
	}
	
	/**
	 * A missing file makes the FileInputStream constructor throw; that exception is caught here
	 * and the method returns null.
	 */
	public static Object deserializeObjectFromFile(String filename) {
		
		Object obj = null;

		InputStream in = null;
		try {
			in = new BufferedInputStream(new FileInputStream(filename));
			obj = deserializeObject(in);
		} catch (Exception e) {
			if (ConfigManager.instance().IS_QA() && ConfigManager.instance().C_INFO_LOGGING()) {
				Log.d(ConfigManager.instance().LOG_TAG(), "exception when opening " + filename, e);
			}
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					if (ConfigManager.instance().IS_QA() && ConfigManager.instance().C_INFO_LOGGING()) {
						Log.d(ConfigManager.instance().LOG_TAG(), "exception when closing " + filename, e);
					}
				}
			}
		}

		return obj;
	}

}
