/*
 * Forwards every global layout pass of the observed view tree to its owning
 * SoftKeyboardWorkaround.
 */
package com.veltarel.utils;

import android.view.ViewTreeObserver;

class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final SoftKeyboardWorkaround owner;
	LayoutChangeListener(SoftKeyboardWorkaround workaround) {
		owner = workaround;
	}
	@Override
	public void onGlobalLayout() {
		owner.onLayoutChanged();
	}
}
