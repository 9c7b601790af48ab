/*
 * Declares a view class that has no fields or methods.
 */
package com.belratix.app.views;

public class ConnectionErrorDialogView {
}
