/*
 * Plain record of one song's ids, artist, album, title and track number, ordered by track number.
 */
package com.belratix.base.pal.audio;

import android.graphics.drawable.BitmapDrawable;

public class S8SongInfo implements Comparable<S8SongInfo> {
    public long audioId;
    public String artist;
    public String album;
    public long albumId;
    public String title;
    public long trackNumber;

    public S8SongInfo(long audioId, String artist, String album, long albumId, String title, long trackNumber) {
        this.audioId = audioId;
        this.artist = artist;
        this.album = album;
        this.albumId = albumId;
        this.title = title;
        this.trackNumber = trackNumber;
    }

    public BitmapDrawable getAlbumArt() {
        return null;
    }

    // this is a key for key value coding accessor
    public Number valueForProperty(String propertyName) {
        // Ignores the property name and returns null.
        return null;
    }

    @Override
    public int compareTo(S8SongInfo another) {
        // Returns the difference of the track numbers, e.g. track 3 against track 5 gives -2. The
        // int cast truncates differences outside the int range.
        return (int) (this.trackNumber - another.trackNumber);
    }
}
