package com.valneren.shake;

/**
 * Listens for shake gestures.
 */
public interface ShakeListener 
{	
	/* Called when a device shake happens. */
	public abstract void onShake();
}
