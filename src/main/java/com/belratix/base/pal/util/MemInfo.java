/*
 * Mutable holder for three int memory figures, each readable through its public field or a
 * same-named getter and written through its setter; nothing checks that the three agree.
 */
package com.belratix.base.pal.util;

public class MemInfo {
	public int usedMemory;
	public int freeMemory;
	public int totalMemory;
	public void setUsedMemory(int _usedMemory){
		usedMemory = _usedMemory;
	}
	public void setFreeMemory(int _freeMemory){
		freeMemory = _freeMemory;
	}
	public void setTotalMemory(int _totalMemory){
		totalMemory = _totalMemory;
	}
	
	public int usedMemory(){
		return usedMemory;
	}
	public int freeMemory(){
		return freeMemory;
	}
	public int totalMemory(){
		return totalMemory;
	}
}
