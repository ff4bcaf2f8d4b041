/*
 * Base user listener; XyApi calls onLogout on account switch; both hooks are empty.
 */
package com.veltarel.common;

public class UserApiListenerInfo{
	public void onLogout(Object arg) {

	}




	public void onRealName(Object arg) {


	}



}
