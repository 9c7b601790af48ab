/*
 * Marker interface: a Comparator over plain Objects that adds no methods.
 */
package com.belratix.base.pal.util;

import java.util.Comparator;

public interface ArraySortComparer extends Comparator<Object> {

}
