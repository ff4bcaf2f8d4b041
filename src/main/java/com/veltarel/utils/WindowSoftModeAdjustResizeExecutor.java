/*
 * Keeps an activity's first content child as tall as the visible window area. assistActivity
 * attaches a global-layout listener to that child. On each layout pass the visible height is
 * recomputed, and only when it differs from the last value is the child's height set to it and a
 * new layout requested.
 */
package com.veltarel.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class WindowSoftModeAdjustResizeExecutor {
	public static void assistActivity(Activity activity) {
		new WindowSoftModeAdjustResizeExecutor(activity);
	}

	private View mChildOfContent;
	private int usableHeightPrevious;
	private FrameLayout.LayoutParams frameLayoutParams;

	private WindowSoftModeAdjustResizeExecutor(Activity activity) {
		FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
		mChildOfContent = content.getChildAt(0);
		mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				possiblyResizeChildOfContent();
			}
		});
		frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
	}

	private void possiblyResizeChildOfContent() {
		int usableHeightNow = computeUsableHeight();
		if (usableHeightNow != usableHeightPrevious) {
			int rootViewHeight = mChildOfContent.getRootView().getHeight();
			int heightDifference = rootViewHeight - (usableHeightNow);
			// The two subtractions cancel out, so the height assigned equals usableHeightNow.
			int usableHeightSansKeyboard = rootViewHeight - heightDifference;
			frameLayoutParams.height = usableHeightSansKeyboard;
			mChildOfContent.requestLayout();
			usableHeightPrevious = usableHeightNow;
		}
	}

	private int computeUsableHeight() {
		Rect r = new Rect();
		mChildOfContent.getWindowVisibleDisplayFrame(r);
		// Below Lollipop the height is bottom minus top; from Lollipop on, bottom alone is used,
		// so the area above the frame counts too.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return (r.bottom - r.top) ;
		}
		return r.bottom;
	}

}
