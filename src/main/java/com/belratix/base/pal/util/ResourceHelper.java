package com.belratix.base.pal.util;

/**
 * Provides ID of resource in project based on string id.
 */
public class ResourceHelper {
    /**
     * Path of the application's APK, whose entries S8Bitmap reads the drawables from.
     */
    private static String apkFile;

    public static int getId(String stringId) {
        return getResource(com.belratix.app.R.id.class, stringId);
    }

    public static int getDrawable(String stringDrawable) {
        return getResource(com.belratix.app.R.drawable.class, stringDrawable);
    }

    public static int getLayout(String stringLayout) {
        return getResource(com.belratix.app.R.layout.class, stringLayout);
    }

    public static int getString(String stringString) {
        return getResource(com.belratix.app.R.string.class, stringString);
    }

    public static int getAnim(String stringAnim) {
        return getResource(com.belratix.app.R.anim.class, stringAnim);
    }

    public static int getRaw(String stringRaw) {
        return getResource(com.belratix.app.R.raw.class, stringRaw);
    }

    // readResource and readFile have no body: nothing calls them.
    public static native byte[] readResource(String stringRaw);

    public static native byte[] readFile(String filePath);

    public static void setApkFile(String apkFile) {
        ResourceHelper.apkFile = apkFile;
    }

    public static String getApkFile() {
        return apkFile;
    }

    /*
     * Private Helper function. Should not be used externally.
     */
    protected static int getResource(Class<?> resourceClass, String resourceName) {
        int resourceId = 0;
        try {
            // Reads a public static int field of the given R class by name. Any failure, such as
            // no such field or a non-int field, leaves 0, so callers must treat 0 as "not found".
            resourceId = resourceClass.getField(resourceName).getInt(null);
        } catch (Exception exception) {
            // missing resource: fall back to 0
        }
        return resourceId;
    }

}
