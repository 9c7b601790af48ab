/*
 * Empty window type with no state or behaviour of its own.
 */
package com.belratix.base.pal.util;

public class UIWindow {
}
