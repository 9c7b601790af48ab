/*
 * Collects Runnables and, when main runs, calls each in the order added on the calling thread; an
 * exception from one block stops the ones after it.
 */
package com.belratix.base.pal.util;

import java.util.ArrayList;
import java.util.List;

public class NSBlockOperation extends NSOperation{
	List<Runnable> blocks = new ArrayList<Runnable>();
	
	public static NSBlockOperation blockOperationWithBlock(Runnable operation){
		NSBlockOperation op = new NSBlockOperation();
		op.addExecutionBlock(operation);
		return op;
	}
	
	public void addExecutionBlock(Runnable operation){
		blocks.add(operation);
	}
	
	public StormArray executionBlocks (){
		return new StormArray(blocks);
	}
	public void main(){
		for(Runnable b : blocks){
			b.run();
		}
	}
}
