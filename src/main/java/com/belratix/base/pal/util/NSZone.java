package com.belratix.base.pal.util;

/**
 * An empty class, we did not implement the NSZone functionality.
 *
 */
public class NSZone {

}
