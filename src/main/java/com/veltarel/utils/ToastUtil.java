/*
 * Shows short text toasts at the top of the screen on a rounded background, replacing any toast
 * still on screen. Each show builds a new Toast around a custom TextView styled by styleToastView.
 * The toast made in the constructor only serves as the first one to cancel.
 */
package com.veltarel.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.veltarel.config.AppConfig;

public class ToastUtil {

	private Toast toast;
	private Context appContext;

	public ToastUtil(Context context) {
		appContext = context.getApplicationContext();
		toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
	}

	public void styleToastView(TextView toastView, String text, boolean hasIcon) {
		toastView.setGravity(Gravity.CENTER);
		toastView.setTextSize(12);
		toastView.setText(text);
		toastView.setTextColor(Color.parseColor("#ffffff"));
		if (hasIcon) {
			// Toasts with an icon get 10 pixels of vertical padding; text-only toasts get none.
			toastView.setPadding(50, 10, 50, 10);
		} else {
			toastView.setPadding(50, 0, 50, 0);
		}
		toastView.setBackgroundResource(AppConfig.resourceId(appContext, "veltarel_shape_round_toast", "drawable"));
	}

	public boolean showToast(String text) {
		// A view that still has a parent is attached to the window, so the previous toast is
		// cancelled before the new one takes its place.
		if (toast.getView() != null && toast.getView().getParent() != null) {
			toast.cancel();
		}
		toast = Toast.makeText(appContext, text, Toast.LENGTH_SHORT);
		TextView toastView = new TextView(appContext);
		styleToastView(toastView, text, false);
		toast.setView(toastView);
		toast.setGravity(Gravity.TOP, 0, 0);
		toast.show();
		return true;
	}

	public boolean showToastWithImg(String text, Drawable icon) {
		if (toast.getView() != null && toast.getView().getParent() != null) {
			toast.cancel();
		}
		toast = Toast.makeText(appContext, text, Toast.LENGTH_LONG);
		TextView toastView = new TextView(appContext);
		styleToastView(toastView, text, true);
		// setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
		// first set to the drawable's own minimum size.
		icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
		toastView.setCompoundDrawables(icon, null, null, null);
		toast.setView(toastView);
		toast.setGravity(Gravity.TOP, 0, 0);
		toast.show();
		return false;
	}
}
