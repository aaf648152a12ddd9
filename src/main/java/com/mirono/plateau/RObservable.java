/*
 * Wraps Observable so one call marks it changed and notifies observers.
 */
package com.mirono.plateau;

import java.util.Observable;

class RObservable extends Observable{

	public RObservable(){
	}

	public final void changeIt(){
		this.setChanged();
		this.notifyObservers();
	}
}
