/*
 * Keeps a process-wide registry from notifications to observer callbacks, and calls those
 * callbacks synchronously on the posting thread. A registration goes into observersForAnySender,
 * keyed by name, or into observersForSpecificSender, keyed by sender and then by name. The empty
 * name is a wildcard bucket that matches every name. Posting walks the any-sender map and then the
 * map of the notification's sender, and in each one calls the wildcard bucket before the named
 * one.
 */
package com.belratix.base.pal.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

// Callback methods are looked up when an observer is registered; an observer whose
// method cannot be found is logged and not registered.

public class NSNotificationCenter {

    /**
     * observersForSpecificSender: Is a set of all observers that are listening for special senders.
     *
     * The structure is:
     * | Sender | Observers
     * | Sender | Observers
     * | Sender | Observers
     *
     */
    private Map<Object, Map<String, Map<Object, MethodInfo>>> observersForSpecificSender = new HashMap<Object, Map<String, Map<Object, MethodInfo>>>();

    /**
     * observersForAnySender: Is a set of all observers that are listening a notification for any
     * sender. The structure is: | Notification Name | Observers | Notification Name | Observers |
     * Notification Name | Observers
     *
     */
    private Map<String, Map<Object, MethodInfo>> observersForAnySender = new HashMap<String, Map<Object, MethodInfo>>();

    /**
     * Created on the first defaultCenter() call and returned by every later one.
     */
    private static NSNotificationCenter instance;

    protected NSNotificationCenter() {
    }

    public static NSNotificationCenter defaultCenter() {
        if (instance == null) {
            instance = new NSNotificationCenter();
        }

        return instance;
    }

    public final void addObserverSelectorNameObject(Object notificationObserver,
                                                    String callbackMethod, String notificationName, Object notificationSender) {
        // A null observer or an empty callback name registers nothing and raises no error.
        if (notificationObserver == null || callbackMethod == null || callbackMethod.length() <= 0) {
            return;
        }

        // A null name is stored under "", the wildcard bucket that dispatchNotificationForName
        // calls for every posted name.
        if (notificationName == null) {
            notificationName = "";
        }

        Map<String, Map<Object, MethodInfo>> notificationNameToObserverMap;
        if (notificationSender == null) {
            notificationNameToObserverMap = observersForAnySender;
        } else {
            // Senders are HashMap keys, so registrations match on the sender's equals and
            // hashCode.
            notificationNameToObserverMap = observersForSpecificSender.get(notificationSender);
            if (notificationNameToObserverMap == null) {
                notificationNameToObserverMap = new HashMap<String, Map<Object, MethodInfo>>();
                observersForSpecificSender.put(notificationSender, notificationNameToObserverMap);
            }
        }

        // The name bucket, and the sender map above it, are created before the method lookup, so a
        // failed lookup leaves them behind empty.
        Map<Object, MethodInfo> observerMap = notificationNameToObserverMap.get(notificationName);
        if (observerMap == null) {
            observerMap = new HashMap<Object, MethodInfo>();
            notificationNameToObserverMap.put(notificationName, observerMap);
        }

        MethodInfo callbackMethodInfo = MethodInfo.lookupMethod(notificationObserver,
                callbackMethod);
        if (callbackMethodInfo != null) {
            // put replaces any earlier callback of the same observer in this bucket, so an
            // observer has at most one callback per name and sender pair.
            observerMap.put(notificationObserver, callbackMethodInfo);
        }
    }

    /**
     * Calls the observers of one bucket in HashMap order, which is unspecified. A failing callback
     * is logged, and the loop goes on to the next observer.
     */
    private void dispatchNotification(NSNotification notification,
                                      Map<Object, MethodInfo> observers) {
        for (Map.Entry<Object, MethodInfo> entry : observers.entrySet()) {
            Object observer = entry.getKey();
            MethodInfo methodInfo = entry.getValue();

            try {
                // numArgs is 1 only for callbacks registered with a trailing colon; those receive
                // the NSNotification.
                if (methodInfo.numArgs > 0) {
                    methodInfo.method.invoke(observer, notification);
                } else {
                    methodInfo.method.invoke(observer);
                }
            } catch (IllegalAccessException e) {
                LogPal.e("Can't call method - " + observer.getClass() + "."
                        + methodInfo.method.toString() + ":" + LogPal.getStackTraceString(e));
            } catch (IllegalArgumentException e) {
                LogPal.e("Can't call method - " + observer.getClass() + "."
                        + methodInfo.method.toString() + ":" + LogPal.getStackTraceString(e));
            } catch (InvocationTargetException e) {
                Throwable targetException = e.getCause();
                LogPal.e("Unable to call method for notification: %s.%s %s - %s",
                        observer.getClass(), methodInfo.method.toString(), e.toString(),
                        LogPal.getStackTraceString(e));
            }
        }
    }

    /**
     * Calls the wildcard bucket first, then the bucket for a non-empty name. An observer
     * registered in both buckets is called twice.
     */
    private void dispatchNotificationForName(
            Map<String, Map<Object, MethodInfo>> notificationNameToObserverMap,
            String notificationName, NSNotification notification) {
        if (notificationName == null) {
            notificationName = "";
        }

        Map<Object, MethodInfo> observers;

        observers = notificationNameToObserverMap.get("");
        if (observers != null) {
            dispatchNotification(notification, observers);
        }

        if (notificationName.length() > 0) {
            observers = notificationNameToObserverMap.get(notificationName);
            if (observers != null) {
                dispatchNotification(notification, observers);
            }
        }
    }

    /**
     * Any-sender observers run before sender-specific ones, and a null sender reaches only the
     * any-sender map. For example, an observer added for "A" with sender S receives
     * postNotificationNameObject("A", S) but not ("A", null).
     */
    public final void postNotification(final NSNotification notification) {
        final Object notificationSender = notification.object();
        final String notificationName = notification.name();

        Map<String, Map<Object, MethodInfo>> observers = observersForAnySender;
        if (observers != null) {
            dispatchNotificationForName(observers, notificationName, notification);
        }

        if (notificationSender != null) {
            observers = observersForSpecificSender.get(notificationSender);
            if (observers != null) {
                dispatchNotificationForName(observers, notificationName, notification);
            }
        }
    }

    /**
     * Wraps the name and sender in an NSNotification and hands it to postNotification.
     */
    public final void postNotificationNameObject(String notificationName,
                                                 Object notificationSender) {
        NSNotification notification = NSNotification.notificationWithNameObject(notificationName,
                notificationSender);
        postNotification(notification);
    }

    public final void postNotificationNameObjectUserInfo(String notificationName,
                                                         Object notificationSender, StormHashMap userInfo) {
        NSNotification notification = NSNotification.notificationWithNameObjectUserInfo(
                notificationName, notificationSender, userInfo);
        postNotification(notification);
    }

    /**
     * Removes the observer from every bucket of both maps. Unlike removeObserverNameObject, it
     * leaves emptied buckets and sender maps in place.
     */
    public final void removeObserver(Object notificationObserver) {
        // remove from 'any sender'
        for (Map.Entry<String, Map<Object, MethodInfo>> mapEntry : observersForAnySender.entrySet()) {
            Map<Object, MethodInfo> observerMap = mapEntry.getValue();
            if (observerMap.containsKey(notificationObserver)) {
                observerMap.remove(notificationObserver);
            }
        }

        // remove from 'specific senders'
        for (Map.Entry<Object, Map<String, Map<Object, MethodInfo>>> mapEntry : observersForSpecificSender.entrySet()) {
            Map<String, Map<Object, MethodInfo>> namesMap = mapEntry.getValue();
            for (Map.Entry<String, Map<Object, MethodInfo>> elementEntry : namesMap.entrySet()) {
                Map<Object, MethodInfo> observerMap = elementEntry.getValue();
                if (observerMap.containsKey(notificationObserver)) {
                    observerMap.remove(notificationObserver);
                }
            }
        }
    }

    /**
     * Removes only the registration for this exact sender and name; a null name means the wildcard
     * bucket, not all names. For example, once the only observer of ("A", S) is removed, bucket
     * "A" is dropped, and then S's map because it is empty.
     */
    public final void removeObserverNameObject(Object notificationObserver, String notificationName,
                                               Object notificationSender) {
        Map<String, Map<Object, MethodInfo>> nameMap;

        if (notificationSender != null) {
            nameMap = observersForSpecificSender.get(notificationSender);
        } else {
            nameMap = observersForAnySender;
        }

        if (nameMap != null) {
            if (notificationName == null) {
                notificationName = "";
            }
            Map<Object, MethodInfo> observerMap = nameMap.get(notificationName);
            if (observerMap != null) {
                if (observerMap.containsKey(notificationObserver)) {
                    observerMap.remove(notificationObserver);
                    if (observerMap.isEmpty()) {
                        nameMap.remove(notificationName);

                        // Only a per-sender map is removed here; the shared any-sender map always
                        // stays.
                        if (nameMap.isEmpty() && notificationSender != null) {
                            observersForSpecificSender.remove(notificationSender);
                        }
                    }
                }
            }
        }
    }

    /**
     * Registers with a null sender, the same as addObserverSelectorName, so the observer hears
     * this name from any sender.
     */
    public final void addObserver(Object notificationObserver, String callbackMethod, String notificationName) {
        addObserverSelectorNameObject(notificationObserver, callbackMethod, notificationName, null);
    }

    /**
     * Posts with a null sender, so only observers in observersForAnySender are called.
     */
    public final void postNotification(String notificationName) {
        postNotificationNameObject(notificationName, null);
    }

    public final void addObserverSelectorName(Object notificationObserver, String callbackMethod, String notificationName) {
        addObserverSelectorNameObject(notificationObserver, callbackMethod, notificationName, null);
    }

    /**
     * Pairs a resolved callback Method with the number of arguments it is called with, 0 or 1.
     */
    static class MethodInfo {
        public Method method;
        public int numArgs;

        public MethodInfo(Method inMethod, int inNumArgs) {
            method = inMethod;
            numArgs = inNumArgs;
        }

        /**
         * Resolves a public method, declared or inherited, on the observer's runtime class. A
         * trailing colon, as in "onUpdate:", looks for onUpdate taking exactly NSNotification;
         * otherwise it looks for a no-argument method of the given name. A missing method is
         * logged and null is returned.
         */
        public static MethodInfo lookupMethod(Object obj, String method) {
            Class objClass = obj.getClass();
            NoSuchMethodException thrownException = null;
            try {
                MethodInfo methodInfo;
                // addObserverSelectorNameObject rejects empty names before calling here, so on
                // that path the charAt index below is at least 0.
                int methodLen = method.length();
                // a trailing ':' selects the variant that takes the notification
                if (method.charAt(methodLen - 1) == ':') {
                    final Method methodC = objClass.getMethod(method.substring(0, methodLen - 1), NSNotification.class);
                    if (methodC == null) {
                        thrownException = new NoSuchMethodException("Class "
                                + objClass.getSimpleName() + " does not contain the given method, '"
                                + method + "'");
                        throw thrownException;
                    } else {
                        methodInfo = new MethodInfo(methodC, 1);
                    }
                } else {
                    final Method methodC = objClass.getMethod(method);
                    if (methodC == null) {
                        thrownException = new NoSuchMethodException("Class "
                                + objClass.getSimpleName() + " does not contain the given method, '"
                                + method + "'");
                        throw thrownException;
                    } else {
                        methodInfo = new MethodInfo(methodC, 0);
                    }
                }
                return methodInfo;
            } catch (NoSuchMethodException e) {
                LogPal.e("Can't find method - " + objClass + "." + method + ":"
                        + LogPal.getStackTraceString(e));
                return null;
            }
        }
    }
}
