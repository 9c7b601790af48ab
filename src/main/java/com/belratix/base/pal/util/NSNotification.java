/*
 * Immutable notification value that can be built only through the static factories. These set the
 * name, the sender and an optional userInfo, and return null instead of a notification when the
 * name is null or empty.
 */
package com.belratix.base.pal.util;

public class NSNotification {

    private String name;
    private Object object;
    private StormHashMap userInfo;

    private NSNotification() {
    }

    public static NSNotification notificationWithNameObject(final String notificationName, final Object notificationSender) {
        return notificationWithNameObjectUserInfo(notificationName, notificationSender, null);
    }

    public static NSNotification notificationWithNameObjectUserInfo(final String notificationName, final Object notificationSender,
                                                                    final StormHashMap notificationInfo) {
        NSNotification notification = null;

        // notificationWithNameObject("", sender) returns null; the sender and userInfo may be
        // null.
        if (notificationName != null && notificationName.length() > 0) {
            notification = new NSNotification();
            notification.name = notificationName;
            notification.object = notificationSender;
            notification.userInfo = notificationInfo;
        }

        return notification;
    }

    public String name() {
        return name;
    }

    public Object object() {
        return object;
    }

    public StormHashMap userInfo() {
        return userInfo;
    }

}
