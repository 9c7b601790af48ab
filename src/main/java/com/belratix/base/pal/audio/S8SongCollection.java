/*
 * Wraps a StormArray of song entries. It counts as valid only when the array is non-null and
 * non-empty, and it takes its album art from the first entry.
 */
package com.belratix.base.pal.audio;

import android.graphics.drawable.BitmapDrawable;

import com.belratix.base.pal.util.StormArray;

public class S8SongCollection {
    protected StormArray items;

    S8SongCollection(StormArray items) {
        this.items = items;
    }

    public StormArray items() {
        return this.items;
    }

    public boolean isValid() {
        return items() != null && !items().isEmpty();
    }

    public BitmapDrawable getAlbumArt() {
        // Casts the first item to S8SongInfo, so items must hold S8SongInfo objects.
        return items() != null && !items().isEmpty() ? ((S8SongInfo) items().get(0)).getAlbumArt() : null;
    }

    public static S8SongCollection collectionWithItems(StormArray items) {
        return new S8SongCollection(items);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof S8SongCollection) {
            S8SongCollection s = (S8SongCollection) o;
            // Equality follows the wrapped arrays; two null arrays count as equal.
            return items == null ? s.items == null : items.equals(s.items);
        }
        return false;
    }
}
