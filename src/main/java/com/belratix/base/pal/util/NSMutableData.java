/*
 * Extends NSData with byte-range replacement that overwrites bytes in place, or rebuilds the array
 * through setData when the size changes.
 */
package com.belratix.base.pal.util;

public class NSMutableData extends NSData {
	public static NSMutableData data() {
		return new NSMutableData();
	}
	
	public NSMutableData() {
		super();
	}

	public NSMutableData(final byte[] aData) {
		super(aData);
	}
	
	public NSMutableData(final String str) {
		super();
	}

	public NSMutableData(final NSData other) {
		this(other.bytes());
	}

	public void appendData(NSData aData){}
	
	 public static NSMutableData dataWithContentsOfFile(String path) {
		 final NSData fileData = NSData.dataWithContentsOfFile(path);
		 return new NSMutableData(fileData.bytes());
	 }
	
	public final void replaceBytesInRangeWithBytes(final NSRange aRange, final byte[] bytes){
		this.replaceBytesInRangeWithBytes(aRange.location, aRange.length, bytes);
	}
	
	/**
	 * Requires location + len to be at most the current length, else System.arraycopy throws.
	 * Equal lengths write into the array from bytes(). Otherwise the result is prefix + bytes +
	 * tail: e.g. 10 bytes, location 2, len 3 and 5 new bytes give 12, laid out as src[0..1],
	 * new[0..4], then src[5..9] from index 7.
	 */
	public final void replaceBytesInRangeWithBytes(final int location, final int len, final byte[] bytes){
		if(len == bytes.length){
			System.arraycopy(bytes, 0, bytes(), location, len);
		}
		else{
			byte[] src = bytes();
			byte[] out = new byte[src.length - len + bytes.length];
			System.arraycopy(src, 0, out, 0, location);
			System.arraycopy(bytes, 0, out, location, bytes.length);
			// Skips the tail copy when the replaced range reaches the end of the data.
			if((location + len) < src.length){
				System.arraycopy(src, location + len, out, bytes.length + location, src.length - location - len);
			}
			setData(out);
		}
	}
}
