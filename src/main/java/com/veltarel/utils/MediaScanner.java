/*
 * Scans one file with MediaScannerConnection. The constructor connects at once, the connected
 * callback requests the scan with a null MIME type so it is inferred from the extension, and
 * completion disconnects before notifying the listener.
 */
package com.veltarel.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
	private File file;
	private MediaScannerConnection scanner;
	private ScanListener listener;

	public MediaScanner(Context context, File file, ScanListener listener) {
		this.listener = listener;
		this.file = file;
		this.scanner = new MediaScannerConnection(context, this);
		this.scanner.connect();
	}

	@Override
	public void onMediaScannerConnected() {
		scanner.scanFile(file.getAbsolutePath(), null);
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		scanner.disconnect();
		listener.onScanCompleted();
	}
}
