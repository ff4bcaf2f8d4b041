/*
 * Shows a themed dialog built from the "xysdklogindialog" layout and passes clicks on its cancel
 * button to the CancelListener given at construction. The layout is inflated in the constructor.
 * The button is looked up and wired only in onCreate, after setContentView has attached the view.
 */
package com.veltarel.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.veltarel.config.AppConfig;

public class AutiLoginDialog extends Dialog implements android.view.View.OnClickListener {
	private Context mContext;
	private CancelListener mListener;
	private View mView;
	private Button button;
	
	public AutiLoginDialog(Context context, int theme,CancelListener listener) {
		super(context, theme);
		this.mContext = context;
		this.mListener = listener;
		mView =LayoutInflater.from(mContext).inflate(
				AppConfig.resourceId(mContext, "xysdklogindialog", "layout"), null);
	}

	@Override
	public void onClick(View v) {
		// Hands the clicked view on unchanged; this method does not dismiss the dialog itself.
		mListener.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mView);
		button =(Button)findViewById(AppConfig.resourceId(mContext,"button_cancel", "id"));
		button.setOnClickListener(this);
	}
	
	public interface CancelListener {
		public void onClick(View v);
	}
	
}
