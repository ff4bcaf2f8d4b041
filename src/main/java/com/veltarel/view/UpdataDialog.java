/*
 * Shows the update text from the xysdkupdatedialog layout with an update button and a later
 * button. Every click goes to one listener, which has to tell the buttons apart by view id.
 */
package com.veltarel.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veltarel.config.AppConfig;

/**
 * 版本更新对话框，coerce 为 true 时为强制更新，不显示“下次再说”
 */
public class UpdataDialog extends Dialog implements android.view.View.OnClickListener {
	private Context mContext;
	private String mContent;
	private boolean mCoerce;
	private UpdataListener mListener;
	private Button button, button_next;
	private TextView contentText;

	public UpdataDialog(Context context, int theme, String content, boolean coerce, UpdataListener listener) {
		super(context, theme);
		this.mContext = context;
		this.mContent = content;
		this.mCoerce = coerce;
		this.mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(mContext).inflate(
				AppConfig.resourceId(mContext, "xysdkupdatedialog", "layout"), null);
		setContentView(view);
		contentText = (TextView) findViewById(AppConfig.resourceId(mContext, "result_updata", "id"));
		// The text is set once in onCreate from the value given at construction.
		contentText.setText(mContent);
		button = (Button) findViewById(AppConfig.resourceId(mContext, "button_updata", "id"));
		button.setOnClickListener(this);
		button_next = (Button) findViewById(AppConfig.resourceId(mContext, "next_button_updata", "id"));
		button_next.setOnClickListener(this);
		// Hiding the later button leaves the update button as the only button shown. Whether the
		// dialog can still be cancelled depends on setCancelable, which this class does not call.
		if (mCoerce) {
			button_next.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		mListener.onClick(v);
	}

	public interface UpdataListener {
		public void onClick(View v);
	}
}
