/*
 * Callback through which a component reports a view change as an int.
 */
package com.prilalix.keaiduo.regisgerstartanim;

public  interface OnViewChangeListener { 

	public void OnViewChange(int view); 

}
