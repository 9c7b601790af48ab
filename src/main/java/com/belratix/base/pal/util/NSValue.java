package com.belratix.base.pal.util;

import com.belratix.base.model.ConfigManager;
import com.belratix.base.pal.Deallocable;
import com.belratix.base.pal.NSObject;
import com.belratix.base.pal.graphics.CGPoint;
import com.belratix.base.pal.graphics.Rect;
import com.belratix.base.pal.graphics.Size;

/**
 *A container for data of scalar and struct types. 
 *
 */
public class NSValue implements Deallocable {

    public static final int NSValue_OF_NULL = 0;
    public static final int NSValue_OF_CGPoint = 1;
    public static final int NSValue_OF_SIZE = 2;
    public static final int NSValue_OF_RECT = 3;

    private Object storedData;
    /**
     * Stays NSValue_OF_NULL when the public constructor is used directly. Every typed accessor
     * then returns null.
     */
    private int valueType = NSValue_OF_NULL;
    
    public NSValue(Object data) {
        // Retained here and released in dealloc. The two must stay paired.
        storedData = NSObject.retain(data);
    }

    public void dealloc() {
        NSObject.release(storedData);
    }

    /**
     * Creates and returns an NSValue object that contains a given point value.
     */
    public static NSValue valueWithCGPoint(CGPoint point) {
        // Stores a copy, so later changes to the caller's point do not reach this value. The type
        // tag is set afterwards because the constructor does not know it.
        NSValue value = new NSValue(new CGPoint(point));
        value.valueType = NSValue_OF_CGPoint;
        // Autoreleased. A caller keeping the value must retain it.
        return (NSValue) NSObject.autorelease(value);
    }

    /**
     * Returns the CGPoint value of an NSValue object.
     */
    public CGPoint CGPointValue() {
        CGPoint point;
        if (valueType == NSValue_OF_CGPoint) {
            // Returns the stored object itself, not a copy. Changes to it alter this value.
            point = (CGPoint) storedData;
        } else {
            // The mismatch is only logged in the QA environment. The caller still receives null.
            if (ConfigManager.instance().C_ENV_QA()) {
                // We should not reach here. 
                LogPal.d("NSValue stored %s, it is not CGPoint.", storedData == null ? null : storedData.getClass());
            }
            point = null;
        }
        return point;
    }

    /**
     * Creates and returns an NSValue object that contains a given size value.
     */
    public static NSValue valueWithCGSize(Size size) {
        NSValue value = new NSValue(new Size(size));
        value.valueType = NSValue_OF_SIZE;
        return (NSValue) NSObject.autorelease(value);
    }

    /**
     * Returns the size value of an NSValue object.
     */
    public Size CGSizeValue() {
        Size size;
        if (valueType == NSValue_OF_SIZE) {
            size = (Size) storedData;
        } else {
            if (ConfigManager.instance().C_ENV_QA()) {
                // We should not reach here. 
                LogPal.d("NSValue stored %s, it is not Size.", storedData == null ? null : storedData.getClass());
            }
            size = null;
        }
        return size;
    }

    /**
     * Creates and returns an NSValue object that contains a given Rect value.
     */
    public static NSValue valueWithCGRect(Rect rect) {
        NSValue value = new NSValue(new Rect(rect));
        value.valueType = NSValue_OF_RECT;
        return (NSValue) NSObject.autorelease(value);
    }

    /**
     * Returns the rectangle value of an NSValue object.
     */
    public Rect CGRectValue() {        
        Rect rect;
        if (valueType == NSValue_OF_RECT) {
            rect = (Rect) storedData;
        } else {
            if (ConfigManager.instance().C_ENV_QA()) {
                // We should not reach here. 
                LogPal.d("NSValue stored %s, it is not Rect.", storedData == null ? null : storedData.getClass());
            }
            rect = null;
        }
        return rect;
    }

    /**
     * Return the value type of the stored data.
     * The type info is stored while creating the NSValue.
     */
    public int valueType() {        
        return valueType;
    }
    
}
