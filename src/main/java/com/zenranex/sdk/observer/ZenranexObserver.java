/*
 * Declares the callback that ZenranexAgent calls on its registered observers.
 */
package com.zenranex.sdk.observer;

public class ZenranexObserver {


	public static interface FinishRechargeActivityObserver{
		public void handle();
	}
	
}
