/*
 * Shows an anti-addiction or test notice chosen by a type string, and on confirm either closes or
 * logs out and ends the process. Type "1" warns that five minutes of today's online time remain,
 * and type "2" says login is currently restricted. Type "3" announces a non-paying test. Any other
 * type leaves the layout's own text. Only the type "2" case for a restricted minor logs out; every
 * other confirm dismisses.
 */
package com.veltarel.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veltarel.common.ExitListener;
import com.veltarel.common.XyApi;
import com.veltarel.config.AppConfig;
import com.veltarel.sdk.Loginout;
import com.veltarel.utils.Utils;

public class TimeLimitDialog extends Dialog implements android.view.View.OnClickListener {
	private Context mContext;
	private View mView;
	private String type;
	private TextView tv_text;
	private String description;
	private Button bt_determine;

	public TimeLimitDialog(Context context, String type) {
		// The theme is looked up by name and type through AppConfig.resourceId, like the layout
		// and views.
		super(context, AppConfig.resourceId(context, "veltarel_MyDialog", "style"));
		this.mContext = context;
		this.type = type;
		mView =LayoutInflater.from(mContext).inflate(
				AppConfig.resourceId(mContext, "xysdktimelimit", "layout"), null);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mView);
		tv_text = (TextView)findViewById(AppConfig.resourceId(mContext, "tv_text", "id"));
		bt_determine = (Button)findViewById(AppConfig.resourceId(mContext, "bt_determine", "id"));
		bt_determine.setOnClickListener(this);
		if (TextUtils.equals(type,"1")) {
			description = "您当前处于防沉迷保护中，本日在线时长还有5分钟到达登录限制，建议您安排好自己的游戏时间，以防造成不必要的损失。";
			ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#ff0000"));
			SpannableStringBuilder spanbuilder = new SpannableStringBuilder(description);
			// Characters 20 up to 23 (end exclusive) are "5分钟" in the type "1" text, which is
			// drawn red. These indexes must move if the sentence changes.
			spanbuilder.setSpan(span, 20, 23, spanbuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_text.setText(spanbuilder);
		}else if (TextUtils.equals(type,"2")) {
			description = "您当前处于防沉迷保护中，因本日在线时长/当前时段为未成年登录限制时段，您暂时将无法登录游戏。";
			tv_text.setText("您当前处于防沉迷保护中，因本日在线时长/当前时段为未成年登录限制时段，您暂时将无法登录游戏。");
		}else if (TextUtils.equals(type,"3")) {
			description = "本次为不付费领航测试，请添加Q群：123456789，免费领取抽卡资源。也可以点击屏幕边悬浮小窗快捷加入Q群。感谢您的支持和配合！";
			tv_text.setText("本次为不付费领航测试，请添加Q群：123456789，免费领取抽卡资源。也可以点击屏幕边悬浮小窗快捷加入Q群。感谢您的支持和配合！");
		}
	}

	@Override
	public void onClick(View v) {
		// Only the confirm button has this listener, so the ID check matches every click from it.
		if (v.getId() == AppConfig.resourceId(mContext, "bt_determine", "id")) {
			//登录受限且为未成年用户时直接退出游戏
			if (TextUtils.equals(type,"2")) {
				// The process exits only when auth_limit is "1", a birthday is stored and
				// Utils.checkAdult returns false. If any condition fails, the click falls through
				// to dismiss.
				if (TextUtils.equals(AppConfig.auth_limit,"1")) {
					if (!TextUtils.isEmpty(AppConfig.BIRTHDAY)) {
						if (!(Utils.checkAdult(AppConfig.BIRTHDAY))) {
							// Installed only if no listener is set, so an existing exit listener
							// is kept. The new one ends the process on success and ignores
							// failure.
							if (XyApi.mExitListener == null) {
								XyApi.mExitListener = new ExitListener() {
										@Override
										public void fail(String msg) {

										}
										@Override
										public void ExitSuccess(String msg) {
											System.exit(0);
										}
								};
							}
							// The dialog stays open on this path; ending the process is left to
							// the exit listener.
							Loginout.ExitLoginout(mContext,XyApi.handler);
						}else{
							dismiss();
						}
					}else{
						dismiss();
					}
				}else{
					dismiss();
				}
			}else {
				dismiss();
			}
		}
	}
	
}
