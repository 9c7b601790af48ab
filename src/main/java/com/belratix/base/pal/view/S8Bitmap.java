/*
 * Sets view backgrounds and images from resource ids, and checks three sources in a fixed order.
 * An XML resource whose root is a selector is inflated into an S8StateListDrawable. A png path is
 * read raw from the APK, decoded, tagged with a density and stored in a static map keyed by file
 * name. Anything else goes to the platform's getDrawable. The static block must create the map
 * before any lookup. The map and the APK reads share the class lock.
 */
package com.belratix.base.pal.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.util.Xml;
import android.view.View;
import android.widget.ImageView;

import com.belratix.base.pal.AppDelegatePal;
import com.belratix.base.pal.util.ResourceHelper;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 
 * S8Bitmap
 * 
 * Loads bitmaps and drawables from resources and cache files,
 * keeping decoded bitmaps in an in-memory bitmap cache.
 *
 */
public class S8Bitmap {

	/**
	 * Decode options shared by every decode in this class; inPurgeable is set in the static block.
	 */
	private static BitmapFactory.Options bfo = new BitmapFactory.Options();

    /**
     * The display's densityDpi; BitmapDrawables drawn with it scale from the bitmap's density, so
     * a 240 dpi bitmap on a 480 dpi screen draws at twice its pixel size.
     */
    public static int targetDensity;
	
	static {
		// The cache is initialised before targetDensity is read and before any lookup can run.
		init();
        // AppDelegatePal.instance() must already return a ready instance the first time this class
        // is used.
        targetDensity = AppDelegatePal.instance().getResources().getDisplayMetrics().densityDpi;
        bfo.inPurgeable = true;
	}
	
	private static final boolean logging = false;

	/**
	 * For example, "res/drawable-hdpi/icon.png" gives "icon.png"; a name with no slash comes back
	 * unchanged.
	 */
	private static String getImageNameFromFileName(String fileName) {
		String assetName = fileName;
		int lastSlash = assetName.lastIndexOf('/');
		if (lastSlash >= 0) {
			assetName = assetName.substring(lastSlash + 1);
		}
		return assetName;
	}

	private static void cacheBitmap(String assetName, Bitmap bitmap) {
		long maxHeap = Long.MAX_VALUE;

		if (maxHeap < 0) {
			maxHeap = -maxHeap;
			long freed = trim(maxHeap);
			if (freed >= maxHeap) {
				addBitmap(assetName, bitmap);
			}
		} else {
			addBitmap(assetName, bitmap);
		}
	}

    /**
     * Only resources whose path ends in "png" are handled. Zero ids, non-file values, and decode
     * or read failures all return null. The cache key is the file name after the last slash, so
     * same-named files in different resource folders share one entry.
     */
    public static Bitmap getBitmap(Context context, int resid) {
        Bitmap bitmap = null;
        if ( resid==0 ) {
            return null;
        }

        TypedValue value = new TypedValue();
        // resolveRefs true follows resource aliases, so value.string holds the final APK path,
        // such as res/drawable-mdpi/x.png.
        context.getResources().getValue(resid, value, true);
        if ( value.string==null ) {
            return null;
        }
        String filename = value.string.toString();
        if ( !filename.endsWith("png") ) {
            return null;
        }

        String assetName = S8Bitmap.getImageNameFromFileName(filename);
        bitmap = (Bitmap) S8Bitmap.getBitmap(assetName);

        if (bitmap == null) {
            try {
                // The full path locates the APK entry, while the short name is only the cache key.
                byte[] data = S8Bitmap.getResourceData(filename, assetName);
                if (data == null) {
                    return null;
                }
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, bfo);
                if ( bitmap==null ) {
                    return null;
                }
                // value.density is the density of the resource's folder; 0 means the default
                // bucket, so 160 is used.
                int dpi = value.density;
                if ( dpi==0 ) {
                    dpi = 160;
                }
                bitmap.setDensity(dpi);

                // Caching happens after the density is set, so later cache hits carry it too.
                S8Bitmap.cacheBitmap(assetName, bitmap);

            } catch ( Exception e ) {
                bitmap = null;
            }

        }

        return bitmap;
    }

	public static Bitmap getBitmap(String cachedFileName, String imgName) {

		// A null file name returns null even when imgName is already cached.
		if (cachedFileName == null)
			return null;

		Bitmap bitmap = (Bitmap) S8Bitmap.getBitmap(imgName);

		if (bitmap == null) {
			try {
				byte[] data = S8Bitmap.getCacheData(cachedFileName, imgName);
				if (data == null) {
					return null;
				}
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, bfo);
				// Bitmaps from this source are always tagged 160 dpi.
				bitmap.setDensity(160);	// default dpi

				S8Bitmap.cacheBitmap(imgName, bitmap);

			} catch (Exception e) {
				bitmap = null;
			} catch (Error e) {
				bitmap = null;
			}
		}

		return bitmap;
	}

    public static Drawable getStateListDrawable(Context context, int resourceId) {
        if ( resourceId==0 ) {
            return null;
        }

        TypedValue value = new TypedValue();
        context.getResources().getValue(resourceId, value, true);
        if ( value.string==null ) {
            return null;
        }
        String filename = value.string.toString();
        if ( !filename.endsWith(".xml") ) {
            return null;
        }

        Drawable dr = null;
        XmlResourceParser xrp = null;
        try {
            xrp = context.getResources().getXml(resourceId);
            AttributeSet attrs = Xml.asAttributeSet(xrp);
            int type;
            // Skips prolog and whitespace events up to the root element.
            while ((type=xrp.next()) != XmlPullParser.START_TAG &&
                    type != XmlPullParser.END_DOCUMENT) {
                // Empty loop
            }
            if (type != XmlPullParser.START_TAG) {
                throw new XmlPullParserException("No start tag found");
            }
            String name = xrp.getName();
            // Only a selector root yields a drawable; any other root returns null so callers fall
            // back to the bitmap path.
            if ( name.equals("selector") ) {
                dr = new S8StateListDrawable();
                dr.inflate(context.getResources(), xrp, attrs);
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            dr = null;
        } catch (Exception e) {
            dr = null;
        } finally {
            // The parser is closed on every exit, including the exception paths.
            if ( xrp!=null ) {
                xrp.close();
            }
        }
        return dr;
    }

    public static void setBackgroundResource(View view, int resId) {
        // A zero id clears the background.
        if ( resId==0 ) {
            view.setBackgroundDrawable(null);
            return;
        }
        Drawable dr = getStateListDrawable(view.getContext(), resId);
        if ( dr!=null ) {
            view.setBackgroundDrawable(dr);
            return;
        }
        Bitmap b = getBitmap(view.getContext(), resId);
        if ( b!=null ) {
            BitmapDrawable d = new BitmapDrawable(b);
            d.setTargetDensity(targetDensity);
            view.setBackgroundDrawable(d);
        }
        else {
            // Both Error and Exception from the platform load clear the background.
            try {
                view.setBackgroundDrawable(view.getContext().getResources().getDrawable(resId));
            }
            catch ( Error e ) {
                view.setBackgroundDrawable(null);
            }
            catch ( Exception e ) {
                view.setBackgroundDrawable(null);
            }
        }
    }

    public static void setImageResource(ImageView view, int resId) {
        if ( resId==0 ) {
            view.setImageDrawable(null);
            return;
        }
        Drawable dr = getStateListDrawable(view.getContext(), resId);
        if ( dr!=null ) {
            view.setImageDrawable(dr);
            return;
        }
        Bitmap b = getBitmap(view.getContext(), resId);
        if ( b!=null ) {
            BitmapDrawable d = new BitmapDrawable(b);
            d.setTargetDensity(targetDensity);
            view.setImageDrawable(d);
        }
        else {
            // Only NotFoundException is caught here; other failures from getDrawable propagate to
            // the caller.
            try {
                view.setImageDrawable(view.getContext().getResources().getDrawable(resId));
            }
            catch ( Resources.NotFoundException e ) {
                view.setImageDrawable(null);
            }
        }
    }

	//
	// bitmap cache; the natives left have no body and are never reached
	//
	private static HashMap<String, Bitmap> bitmaps;
	/**
	 * The application's APK, opened on first use and kept open.
	 */
	private static ZipFile apk;
	private static void init() {
		bitmaps = new HashMap<String, Bitmap>();
	}
	private static native void addData(String assetName, byte [] data);
	/**
	 * Reads and writes of the map are static synchronized, so they share the class lock with
	 * getResourceData.
	 */
	private static synchronized void addBitmap(String assetName, Bitmap bitmap) {
		bitmaps.put(assetName, bitmap);
	}
	private static native boolean isBitmapCacheEmpty();
	private static native boolean isDataCacheEmpty();
	private static synchronized Object getBitmap(String assetName) {
		return bitmaps.get(assetName);
	}
	private static native byte[] getCacheData(String assetName, String imgKey);
	private static native byte[] getData(String assetName);
	/**
	 * Returns the bytes of the APK entry resName, such as res/drawable-hdpi/icon.png, or null if
	 * there is no such entry. imgKey is not used.
	 */
	private static synchronized byte[] getResourceData(String resName, String imgKey) throws IOException {
		// The APK is opened lazily on the first resource read.
		if (apk == null) {
			apk = new ZipFile(ResourceHelper.getApkFile());
		}
		ZipEntry entry = apk.getEntry(resName);
		if (entry == null) {
			return null;
		}
		// The array is sized from the entry's uncompressed size, and readFully fills it exactly;
		// try-with-resources closes the entry stream, not the zip.
		byte[] data = new byte[(int) entry.getSize()];
		try (DataInputStream in = new DataInputStream(apk.getInputStream(entry))) {
			in.readFully(data);
		}
		return data;
	}
	public static native void clearBitmapCache();
	public static native void clearDataCache();
	public static native long memUsage();
	public static native long trim(long minHeap);
}
