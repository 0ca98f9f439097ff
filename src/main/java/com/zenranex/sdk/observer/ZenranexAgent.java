/*
 * Keeps a process-wide list of recharge-finish observers behind a lazily created singleton and
 * calls handle on each one when notified. Observers register and unregister themselves, and notify
 * walks the list in insertion order.
 */
package com.zenranex.sdk.observer;

import java.util.ArrayList;
import java.util.List;

public class ZenranexAgent {
	private static ZenranexAgent agent;
	
	private static List<ZenranexObserver.FinishRechargeActivityObserver> finishRechargeActivityObservers;
	
	private ZenranexAgent(){
		finishRechargeActivityObservers=new ArrayList<ZenranexObserver.FinishRechargeActivityObserver>();
	}
	
	public static ZenranexAgent getWecashAgent(){
		if(agent==null){
			agent=new ZenranexAgent();
			
		}
		return agent;
	}
	
	public void addFinishRechargeActivityObserver(ZenranexObserver.FinishRechargeActivityObserver observer){
		// Duplicates are not checked, so an observer added twice is called twice.
		finishRechargeActivityObservers.add(observer);			
	}
	
	public void removeFinishRechargeActivityObserver(ZenranexObserver.FinishRechargeActivityObserver observer){
		if(finishRechargeActivityObservers!=null){
			finishRechargeActivityObservers.remove(observer);
		}
	}
	
	public void notifyFinishRechargeActivityObserver(){
		if(finishRechargeActivityObservers!=null){
			for(int i=0;i<finishRechargeActivityObservers.size();i++){
				finishRechargeActivityObservers.get(i).handle();
			}
		}
	}
	
}
