/*
 * Exposes OpenUDID-style static calls and a Deallocable instance. value() passes a null error to
 * valueWithError, which returns null, as do the pasteboard reader and the fresh-ID generator,
 * while the setter-style calls have empty bodies. The no-argument constructor runs init, which
 * sets a flag once and returns the same object.
 */
package com.belratix.base.pal.util;

import com.belratix.base.pal.Deallocable;
import com.belratix.base.pal.NSError;
import com.belratix.base.pal.S8InitType;

public class OpenUDID implements Deallocable
{
    static String _global_kOpenUDIDSessionCache             = null;
    static String _global_kOpenUDIDDescription              = "OpenUDID_with_iOS6_Support";
    static String _global_kOpenUDIDKey                      = "OpenUDID";
    static String _global_kOpenUDIDSlotKey                  = "OpenUDID_slot";
    static String _global_kOpenUDIDAppUIDKey                = "OpenUDID_appUID";
    static String _global_kOpenUDIDTSKey                    = "OpenUDID_createdTS";
    static String _global_kOpenUDIDOOTSKey                  = "OpenUDID_optOutTS";
    static String _global_kOpenUDIDDomain                   = "org.OpenUDID";
    static String _global_kOpenUDIDSlotPBPrefix             = "org.OpenUDID.slot.";
    static int    _global_kOpenUDIDRedundancySlots          = 100;

    public static void _setDictForPasteboard(Object dict, Object pboard)
    {
    }

    public static StormHashMap _getDictFromPasteboard(Object pboard)
    {
        return null;
    }

    public static String _generateFreshOpenUDID()
    {
        return null;
    }

    public static String value()
    {
        return valueWithError(null);
    }

    // Not implemented; always returns null.
    public static String valueWithError(NSError error)
    {
        return null;
    }

    public static void setOptOut(boolean optOutValue)
    {
    }

    public OpenUDID(S8InitType theInitType)
    {

    }

    /**
     * Set by init; the S8InitType constructor does not call init, so the flag stays false for
     * objects built that way.
     */
    private boolean _OpenUDID_init = false;
    public OpenUDID()
    {
        init();
    }

    public OpenUDID init()
    {
        if (!_OpenUDID_init)
        {
            _OpenUDID_init = true;
        }
        return this;
    }

    @Override
    public void dealloc()
    {
    }

    public String description()
    {
        // The class does not override toString, so this returns Object's default class-and-hash
        // text.
        return toString();
    }
}
