/*
 * Listener passed to XyApi calls; its Parcelable form writes no fields, onSuccess does nothing.
 */
package com.veltarel.common;

import android.os.Parcel;
import android.os.Parcelable;

public class ApiListenerInfo implements Parcelable {

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}



	public void onSuccess(Object data) {

	}


}
