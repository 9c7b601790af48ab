/*
 * Member-less interface that UIScrollView.setDelegate accepts and stores.
 */
package com.belratix.base.pal.view;

public interface UIScrollViewDelegate {
}
