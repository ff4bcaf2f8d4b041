/*
 * assist hooks the first child of the activity's content frame. From then on, on every layout
 * pass, that child's height is set to the window's visible height, so it shrinks when the soft
 * keyboard covers part of the window. The listener registration is the only thing holding the
 * instance.
 */
package com.veltarel.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;

public class SoftKeyboardWorkaround {

    private View contentView;

    private int visibleHeight;

    private FrameLayout.LayoutParams contentParams;

    private SoftKeyboardWorkaround(Activity act) {
        // Requires the content view to be set already; otherwise getChildAt(0) is null.
        contentView = ((FrameLayout) act.findViewById(android.R.id.content)).getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new LayoutChangeListener(this));
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    // 可见区域高度变化时（如软键盘弹出）调整内容视图高度
    final void onLayoutChanged() {
        int usableHeight = computeVisibleHeight();

        if (usableHeight != visibleHeight) {

            // The difference cancels out, so the height ends up equal to usableHeight. For
            // example, root 1920 and visible 1200 give 720 and then 1200. visibleHeight starts at
            // 0, so the first pass always applies.
            int heightDifference = contentView.getRootView()
                    .getHeight() - usableHeight;
            contentParams.height = contentView.getRootView()
                    .getHeight() -heightDifference;
            contentView.requestLayout();
            visibleHeight = usableHeight;
        }
    }

    public static void assist(Activity act) {
        new SoftKeyboardWorkaround(act);

    }

    private int computeVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        // Below Lollipop the frame's height is used; from Lollipop on its bottom edge, which also
        // counts the area above the frame's top.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){

            return r.bottom - r.top;
        }else{

            return r.bottom ;
        }
    }
}
