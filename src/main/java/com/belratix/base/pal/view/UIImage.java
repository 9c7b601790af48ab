/*
 * Turns image names and raw bytes into BitmapDrawables bound to the app's resources. imageNamed
 * rewrites the name into Android resource-name form with getAndroidNameFormat, resolves it to a
 * drawable through ResourceHelper and loads the bitmap through S8Bitmap. Any failure along that
 * path yields null instead of an exception. imageWithData decodes encoded bytes directly, and
 * size() reports the wrapped bitmap's pixel dimensions.
 */
package com.belratix.base.pal.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.belratix.base.model.ConfigManager;
import com.belratix.base.pal.AppDelegatePal;
import com.belratix.base.pal.graphics.Size;
import com.belratix.base.pal.util.NSData;
import com.belratix.base.pal.util.ResourceHelper;

import junit.framework.Assert;

public class UIImage extends BitmapDrawable {
   /**
    * Holds the name exactly as given to imageNamed, not the converted form; it stays null for
    * images made any other way.
    */
   private String imageName;

   public UIImage(Bitmap bm) {
      super(AppDelegatePal.instance().getResources(), bm);
   }
   
   //------------------------------------------------------------------------------------------------

   public String imageName() {
      return imageName;
   }

   public static String getAndroidNameFormat(String name) {
      if (name != null) {
         // Everything from the last '.' onward is dropped; a name without a dot is converted
         // whole.
         int pos = name.lastIndexOf('.');
         if (pos < 0) {
            pos = name.length();
         }
         int i = 0;
         // Fixed output buffer: a converted name longer than 128 characters throws
         // ArrayIndexOutOfBoundsException.
         char[] androidFormatName = new char[128];
         int length = 0;
         while (i < pos) {
            char c = name.charAt(i);
            // These four characters become '_'; digits, lowercase letters and any other characters
            // are copied unchanged.
            if (c == '-' || c == '~' || c == '$' || c == '@') {
               c = '_';
            }
            else if ('A' <= c && c <= 'Z') {
               if (i > 0) {
                  androidFormatName[length++] = '_';
               }
               c = (char)(c - 'A' + 'a');
            }
            androidFormatName[length++] = c;
            i++;
         }
         return (String.valueOf(androidFormatName, 0, length));
      } else
         return null;
   }
   
   //------------------------------------------------------------------------------------------------
   public static UIImage imageNamed(String inputImageName) {
      // Conversion happens before the lookup, so callers can pass iOS-style names with capitals
      // and extensions.
      String imageName = getAndroidNameFormat(inputImageName);
      UIImage image = null;
      try {
         // The resource lookup and bitmap load share one try block, so a missing resource and a
         // failed decode both end in the catch.
         Bitmap bm = S8Bitmap.getBitmap(AppDelegatePal.instance().activity(),
                                        ResourceHelper.getDrawable(imageName));
         image = new UIImage(bm);
         image.imageName = inputImageName;
      } catch (Exception e) {
         if (ConfigManager.instance().IS_QA() && ConfigManager.instance().C_INFO_LOGGING()) {
            Log.d(ConfigManager.instance().LOG_TAG(), "UIImage image cannot be loaded. ImageName=" + imageName);
         }
      }
      // Null when loading failed for any reason; callers must check.
      return image;
   }

   public static UIImage imageWithData(NSData imageData) {
      byte[] data = imageData.bytes();
      // decodeByteArray returns null for bytes it cannot decode, and that null is passed on. A
      // null imageData throws before decoding.
      Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
      if (bitmap == null)
         return null;
      else
         return new UIImage(bitmap);
   }

   public static UIImage nonCachedPngImageNamed(String inputImageName) {
      return imageNamed(inputImageName);
   }
   
   public static UIImage nonCachedPngImageNamed2(String inputImageName) {
      int length = inputImageName.length();
      if (length == 0) {
         
      }
      return null;
   }
   
   public static UIImage nonCachedJpgImageNamed(String inputImageName) {
      //TODO:Enable when needed.
      return null;
   }

   public static long byteSize(UIImage self) {
      return 0;
   }

   public Size size() {
      // Width and height are the bitmap's pixel dimensions, not a view or point size.
      Bitmap bm = getBitmap();
      return new Size(bm.getWidth(), bm.getHeight());
   }

   public UIImage stretchableImageWithLeftCapWidthTopCapHeight(int leftCapWidth, int topCapHeight) {
      return null;
   }

   public static UIImage imageWithContentsOfFile(String path) {
      Assert.assertTrue(
            "UIImage imageWithContentsOfFile(String path): Not implemented!",
            false);
      return null;
   }

}
