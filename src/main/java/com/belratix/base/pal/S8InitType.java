/*
 * Its one constant picks constructors that leave init() for later.
 */
package com.belratix.base.pal;

public enum S8InitType {
	Never
}
