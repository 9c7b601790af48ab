/*
 * Objects that NSObject.release calls dealloc on once their extra count is gone.
 */
package com.belratix.base.pal;

public interface Deallocable {
	void dealloc();
}
