/*
 * Shows a result message in a themed dialog and asks its ResultListener to close it after three
 * seconds. The countdown starts in the constructor rather than when the dialog is shown, so the
 * three seconds run from creation. The message text is set in onCreate, once the layout is
 * attached.
 */
package com.veltarel.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veltarel.config.AppConfig;

public class ResultDialog extends Dialog implements android.view.View.OnClickListener {
	private Context mContext;
	private String mText;
	ResultListener mListener;
	private View mView;
	private Button button,button_e;
	private TextView contentText;
	private TimeCount time;
	private boolean flag;

	public ResultDialog(Context context, int theme, String text, ResultListener listener) {
		super(context, theme);
		this.mContext = context;
		this.mText = text;
		this.mListener = listener;
		this.flag = flag;
		mView = LayoutInflater.from(mContext).inflate(
				AppConfig.resourceId(mContext, "xysdkrecharge_result", "layout"), null);
		
		// 3000 ms in total with 1000 ms ticks. onFinish fires once, three seconds later, and the
		// three ticks do nothing.
		time = new TimeCount(3000,1000);
	        time.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mView);
		button = (Button)findViewById(AppConfig.resourceId(mContext, "resultbutton", "id"));
		contentText = (TextView)findViewById(AppConfig.resourceId(mContext, "result", "id"));
		// The text given to the constructor is shown exactly as passed.
		contentText.setText(mText);
		button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
	}
	
	public interface ResultListener {
		public void onClick(String Text);
	}
	 class TimeCount extends CountDownTimer {  
	        public TimeCount(long millisInFuture, long countDownInterval) {  
	            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔  
	        }  
	        @Override  
	        public void onFinish() {//计时完毕时触发  
	        	// Only informs the listener. The dialog does not dismiss itself, so closing it is
	        	// up to the ResultListener.
	        	mListener.onClick("close");
	        }  
	        @Override  
	        public void onTick( long millisUntilFinished) {
	        }  
	        
	    }  
}
