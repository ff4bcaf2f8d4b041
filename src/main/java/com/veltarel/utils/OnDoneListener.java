/*
 * Single callback signalling that an operation has finished.
 */
package com.veltarel.utils;

public interface OnDoneListener {
	/**
	 * 结束
	 */
	void onDone();
}
