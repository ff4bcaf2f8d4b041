/*
 * Shows the exit dialog from the xysdkexitdialog layout and passes clicks on both buttons to one
 * listener, which has to check the clicked view's id to know which button was pressed.
 */
package com.veltarel.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.veltarel.config.AppConfig;

/**
 * 退出游戏对话框
 */
public class Exitdialog extends Dialog implements android.view.View.OnClickListener {
	private Context mContext;
	private Exitdialoglistener mListener;
	private Button button_exit, button_cancel;

	public Exitdialog(Context context, int theme, Exitdialoglistener listener) {
		super(context, theme);
		this.mContext = context;
		this.mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(mContext).inflate(
				AppConfig.resourceId(mContext, "xysdkexitdialog", "layout"), null);
		setContentView(view);
		// Resource ids are looked up by name at runtime, so if the layout lacks dialog_exit or
		// dialog_cancel, findViewById returns null and the next line throws.
		button_exit = (Button) findViewById(AppConfig.resourceId(mContext, "dialog_exit", "id"));
		button_exit.setOnClickListener(this);
		button_cancel = (Button) findViewById(AppConfig.resourceId(mContext, "dialog_cancel", "id"));
		button_cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The listener is not checked for null; a null passed to the constructor makes any click
		// throw.
		mListener.onClick(v);
	}

	public interface Exitdialoglistener {
		public void onClick(View v);
	}
}
