/*
 * Signals that a MediaScanner scan finished, without path or URI.
 */
package com.veltarel.utils;

public interface ScanListener {
	void onScanCompleted();
}
