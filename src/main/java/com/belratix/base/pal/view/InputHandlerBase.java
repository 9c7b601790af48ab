/*
 * Contract for touch handlers: four phase callbacks, each given the touch set and the event, plus
 * a query for whether a touch was detected.
 */
package com.belratix.base.pal.view;

import com.belratix.base.pal.util.NSSet;
import com.belratix.base.pal.util.UIEvent;

public interface InputHandlerBase {
	void touchesBeganWithEvent(NSSet touches, UIEvent event);

	void touchesMovedWithEvent(NSSet touches, UIEvent event);

	void touchesEndedWithEvent(NSSet touches, UIEvent event);

	void touchesCancelledWithEvent(NSSet touches, UIEvent event);

	boolean getTouchDetected();
}
