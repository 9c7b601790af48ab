package com.belratix.base.pal.util;

// marker interface for copyable objects
public interface NSCopying {
}
