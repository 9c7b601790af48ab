/*
 * Receives results from PromoManager: the pop-up icon image and the menu notification count.
 */
package com.belratix.supercasual.xpromo;

import com.belratix.base.pal.view.UIImage;

public interface PromoManagerDelegate {

	public void iconFinishedLoading(UIImage image);

	public void notificationsFinishedLoading(int notificationCount);

}
