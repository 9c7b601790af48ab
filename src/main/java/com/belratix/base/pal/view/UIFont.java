/*
 * Builds font descriptors that carry a name, a point size, bold and italic flags and an Android
 * Typeface resolved when the font is constructed. Resolution goes through a static map shared by
 * every instance. The name "DEFAULT" selects the built-in typefaces. Any other name is mapped to
 * an asset file and loaded from the app's assets, and any failure falls back to the plain default
 * typeface. The shorter constructors and factories all end in the four-argument constructor; some
 * infer bold and italic from the font name.
 */
package com.belratix.base.pal.view;

import android.graphics.Typeface;
import android.hardware.Camera;
import android.util.Log;

import com.belratix.base.model.ConfigManager;
import com.belratix.base.pal.AppDelegatePal;

import java.util.HashMap;
import java.util.Map;

import junit.framework.Assert;

public class UIFont {
   //------------------------------------------------------------------------------------------------
   private static final float defaultTextSize = 14.0f;

   // Font name that selects Android's built-in default typeface
   private static final String defaultFontName = "DEFAULT";
   
   //------------------------------------------------------------------------------------------------
   private String fontName;
   private String familyName;
   private float pointSize;
   private boolean bold = false;
   private boolean italic = false;
   private Typeface typeface;
   
   //------------------------------------------------------------------------------------------------
   private static Map<String, Typeface> typefaceMap = new HashMap<String, Typeface>();
   
   //------------------------------------------------------------------------------------------------
   public UIFont(String inputFontName, float inputPointSize, boolean inputIsBold, boolean inputIsItalic) {
      fontName = inputFontName;
      pointSize = inputPointSize;
      bold = inputIsBold;
      italic = inputIsItalic;
      // bold and regular variants of the same name resolve to different typefaces
      String cacheKey = bold ? fontName + "#bold" : fontName;
      // The map is checked first so each key is resolved once; for example "Comfortaa" with bold
      // set looks up "Comfortaa#bold". The italic flag is not part of the key, so italic and
      // upright fonts of one name share a typeface.
      if (typefaceMap.containsKey(cacheKey)) {
         typeface = typefaceMap.get(cacheKey);
      } else {
         // Only the exact name "DEFAULT" reaches the built-in typefaces: bold selects
         // DEFAULT_BOLD, otherwise DEFAULT, whatever the italic flag says.
         if (fontName.equals(defaultFontName) && bold) {
            typeface = Typeface.DEFAULT_BOLD;
         } else if (fontName.equals(defaultFontName)) {
            typeface = Typeface.DEFAULT;
         } else {
            try {
               // Loads from the app's AssetManager through AppDelegatePal, after translating the
               // font name to a file name.
               typeface = Typeface.createFromAsset(AppDelegatePal.instance().getAssets(),
                                                   fontAssetNameFromFontName(fontName));
            } catch (Exception e) {
               // The missing-font message is logged only when both the QA and info-logging
               // switches are on.
               if (ConfigManager.instance().IS_QA() && ConfigManager.instance().C_INFO_LOGGING()) {
                  Log.d(ConfigManager.instance().LOG_TAG(),
                        "cannot find font name " + fontAssetNameFromFontName(fontName));
               }
               // Any exception falls back to the plain default. Because that result is cached
               // below, later fonts with the same key reuse the fallback without trying the asset
               // again.
               typeface = Typeface.DEFAULT;
            }
         }
         typefaceMap.put(cacheKey, typeface);
      }
   }

   public UIFont(String fontName_) {
      // Uses the default size of 14 points.
      this(fontName_, defaultTextSize);
   }

   public UIFont(float fontSize) {
      // "DEFAULT" contains neither "bold" nor "italic", so this always gives the plain built-in
      // font at the given size.
      this(defaultFontName, fontSize);
   }

   public UIFont(String fontName_, float fontSize) {
      // Style comes from case-insensitive substrings of the name; for example "Comfortaa-Bold"
      // sets bold, giving key "Comfortaa-Bold#bold" and asset "Comfortaa-Bold.ttf". A null name
      // throws NullPointerException here.
      this(fontName_, fontSize,
            fontName_.toLowerCase().contains("bold"),
            fontName_.toLowerCase().contains("italic"));
   }

   //------------------------------------------------------------------------------------------------
   private static String fontAssetNameFromFontName(String inputFontName) {
      // Matches are exact and case-sensitive; any other spelling falls through to the raw name.
      if (inputFontName.equals("MEgalopolis Extra")) {
         return "MegalopolisExtra.otf";
      } else if (inputFontName.equals("Comfortaa-Bold")) {
         return "Comfortaa-Bold.ttf";
      }  else if (inputFontName.equals("Comfortaa")) {
         return "Comfortaa-Regular.ttf";
      } else if (inputFontName.equals("Materhorn")) {
         return "MATERHOR.ttf";
      } else if (inputFontName.equals("Titillium Web")) {
         return "TitilliumWeb-Regular.ttf";
      } else if (inputFontName.equals("Montserrat")) {
         return "Montserrat.ttf";
      } else {
         // Unmapped names are used directly as asset names.
         return inputFontName;
      }
   }
   
   //------------------------------------------------------------------------------------------------
   public static UIFont fontWithNameSize(String inputFontName, float inputPointSize) {
      return new UIFont(inputFontName, inputPointSize);
   }
   
   public UIFont fontWithSize(float fontSize) {
      // The new font keeps this font's name and style and uses the given size.
      return new UIFont(fontName, fontSize, bold, italic);
   }

   public static UIFont systemFontOfSize(float fontSize) {
      // Passes the same "DEFAULT" name the constructor compares against, so no asset lookup
      // happens.
      return new UIFont("DEFAULT", fontSize, false, false);
   }

   public static UIFont boldSystemFontOfSize(float fontSize) {
      return new UIFont("DEFAULT", fontSize, true, false);
   }

   public static UIFont italicSystemFontOfSize(float fontSize) {
      // The italic flag is recorded, but the typeface resolves to plain DEFAULT because only bold
      // changes the built-in choice.
      return new UIFont("DEFAULT", fontSize, false, true);
   }

   //------------------------------------------------------------------------------------------------
   public Camera.Size sizeWithString(String text) {
      Assert.assertTrue(
            "Implement this",
            false);
      return null;
   }
   
   //------------------------------------------------------------------------------------------------
   public String fontName() {
      return fontName;
   }
   
   public String familyName() {
      return familyName;
   }
   
   public float pointSize() {
      return pointSize;
   }

   public boolean bold() {
      return bold;
   }
   
   public boolean italic() {
      return italic;
   }
   
   public Typeface typeface() {
      return typeface;
   }
}
