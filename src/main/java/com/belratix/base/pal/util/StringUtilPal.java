/*
 * Exposes everything NSString_StringUtilPal offers under this class name, adding no members.
 */
package com.belratix.base.pal.util;

public class StringUtilPal extends NSString_StringUtilPal{	

}
