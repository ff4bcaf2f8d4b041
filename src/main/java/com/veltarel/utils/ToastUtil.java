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

	public void styleToastView(TextView toastView, String paramString, boolean hasIcon) {
		toastView.setGravity(17);
		toastView.setTextSize(12);
		toastView.setText(paramString);
		toastView.setTextColor(Color.parseColor("#ffffff"));
		if (hasIcon) {
			toastView.setPadding(50, 10, 50, 10);
		} else {
			toastView.setPadding(50, 0, 50, 0);
		}
		toastView.setBackgroundResource(AppConfig.resourceId(appContext, "veltarel_shape_round_toast", "drawable"));
	}

	public boolean showToast(String paramString) {
		if (toast.getView() != null && toast.getView().getParent() != null) {
			toast.cancel();
		}
		toast = Toast.makeText(appContext, paramString, Toast.LENGTH_SHORT);
		TextView toastView = new TextView(appContext);
		styleToastView(toastView, paramString, false);
		toast.setView(toastView);
		toast.setGravity(Gravity.TOP, 0, 0);
		toast.show();
		return true;
	}

	public boolean showToastWithImg(String paramString, Drawable paramDrawable) {
		if (toast.getView() != null && toast.getView().getParent() != null) {
			toast.cancel();
		}
		toast = Toast.makeText(appContext, paramString, Toast.LENGTH_LONG);
		TextView toastView = new TextView(appContext);
		styleToastView(toastView, paramString, true);
		paramDrawable.setBounds(0, 0, paramDrawable.getMinimumWidth(), paramDrawable.getMinimumHeight());
		toastView.setCompoundDrawables(paramDrawable, null, null, null);
		toast.setView(toastView);
		toast.setGravity(Gravity.TOP, 0, 0);
		toast.show();
		return false;
	}
}
