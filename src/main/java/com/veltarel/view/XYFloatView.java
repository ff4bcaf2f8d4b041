/*
 * Shows a draggable floating logo in the host Activity's window layer, with a menu of entries that
 * open web pages, start a share call or tear the float down. Touches go through onTouch, which
 * moves the window while dragging, snaps it to the nearer screen edge on release and starts a
 * repeating timer. The timer posts HANDLER_TYPE_HIDE_LOGO to a main-thread handler, which slides
 * the logo half off the edge and dims it. mIsRight, mCanHide and mDraging are shared by the touch
 * code, the click listener and the handler, so edge placement, menu margins and the hide step
 * agree. The constructor's Context must be an Activity, since it is cast for its WindowManager and
 * UI thread.
 */
package com.veltarel.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltarel.activity.XyNoticePicActivity;
import com.veltarel.activity.XyUserinfoActivity;
import com.veltarel.common.ApiListenerInfo;
import com.veltarel.common.XyApi;
import com.veltarel.config.AppConfig;
import com.veltarel.model.Msg;
import com.veltarel.utils.FloatManager;
import com.veltarel.utils.Seference;
import com.veltarel.utils.ToastUtil;
import com.veltarel.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

import static com.veltarel.config.AppConfig.resourceId;

/**
 * Is itself the content added to the WindowManager, and also serves as the touch listener for the
 * inflated layout root.
 */
public class XYFloatView extends FrameLayout implements View.OnTouchListener {

    /**
     * The one message code that mTimerHandler acts on. It is posted by the timer task, by hide()
     * and by sendData().
     */
    static final int HANDLER_TYPE_HIDE_LOGO = 100;

    /**
     * Screen size in pixels, re-read on every configuration change. The width is both the snap
     * target and the midpoint used for edge docking.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Holds the window position and alpha. Because gravity is LEFT|TOP, x and y are the float's
     * top-left corner in screen pixels.
     */
    WindowManager.LayoutParams mWmParams;
    WindowManager mWindowManager;
    Context mContext;
    /**
     * Touch-down point relative to this view. It is subtracted from raw screen coordinates while
     * dragging, so the logo stays under the finger at the same offset.
     */
    private float mTouchStartX;
    private float mTouchStartY;
    /**
     * True when the float last snapped to the right edge. It decides which margin
     * setFloatLogoMargin uses and which layout refreshFloatMenu applies.
     */
    boolean mIsRight;
    ImageView mIvFloatLogo;
    LinearLayout mLlFloatMenu;
    private TextView mTvAccount;
    private TextView mTvKefu;
    private TextView mTvLibao;
    private TextView mTvTuijian;
    private TextView mTvFudian;
    private TextView mTvActivity;
    private TextView mTvShare;
    private FrameLayout mFlFloatLogo;
    /**
     * Limits show() so it does its icon, alpha and timer setup only on the first call that finds
     * the view not visible.
     */
    boolean mShowLoader = true;
    /**
     * Set by timerForHide and cleared by the handler after one hide. The repeating timer task
     * therefore hides the logo once, and later ticks do nothing until the next release or first
     * show.
     */
    boolean mCanHide;
    private Seference mSeference;
    
    /**
     * Logo frame width in pixels, filled by getViewWH after the first layout pass. Before that it
     * is 0, so the hide step's margin of -width/2 is also 0 and the logo does not slide.
     */
    public int mFlFloatLogoWidth;

    public int mFlFloatLogoHigh;

    /**
     * 定时器，在一段时间不动后，需要执行的事情
     */
    private TimerTask mTimerTask;
    /**
     * Runs mTimerTask on its own thread. timerForHide recreates it if destroy has nulled it.
     */
    private Timer mTimer;

    /**
     * Set once a move passes the 3-pixel threshold and cleared on the next down, so the click
     * listener can tell a drag from a tap.
     */
    private boolean mDraging;

    public XYFloatView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Bound to the main looper, so ticks from the Timer thread touch the view hierarchy and
     * WindowManager only on the UI thread. For a hide, a 120-pixel-wide logo gets a margin of -60,
     * which pushes half of it past the docked edge, and the window is dimmed to 0.7 alpha.
     */
    final Handler mTimerHandler = new Handler(Looper.getMainLooper()) {

        public void handleMessage(android.os.Message msg) {
            if (msg.what == HANDLER_TYPE_HIDE_LOGO) {
                // 隐藏所有的列表
                if (null == mContext || ((Activity) mContext).isFinishing()) {
                    return;
                }
                if (mCanHide) {
                    mCanHide = false;
                    // 隐藏到边框
                    setFloatLogoMargin(-mFlFloatLogoWidth/2);
                    mWmParams.alpha = 0.7F;
                    XYFloatView.this.mWindowManager.updateViewLayout(
                            XYFloatView.this, mWmParams);
                    // Re-applies the side-specific logo gravity and menu margins after the margin
                    // change.
                    refreshFloatMenu(mIsRight);
                    mLlFloatMenu.setVisibility(GONE);
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * The cast needs an Activity, which supplies the WindowManager. The float starts at the left
     * edge, halfway down the screen. Failures while inflating or adding the window are swallowed,
     * which leaves the view unattached. getViewWH runs last so the logo size is recorded once
     * layout has happened.
     */
    private void init(Context context) {
        mContext = context;
        mSeference = new Seference(context);
        mWindowManager = ((Activity) context).getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        mWmParams = new WindowManager.LayoutParams();
        // 设置window type
        mWmParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
        // 设置图片格式，效果为背景透明
        mWmParams.format = PixelFormat.RGBA_8888;
        // 设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
        mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // 调整悬浮窗显示的停靠位置为左侧置顶
        mWmParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Replaces the height just read from DisplayMetrics with Display.getHeight(); this value
        // sets the starting y.
        mScreenHeight = mWindowManager.getDefaultDisplay().getHeight();
        mWmParams.x = 0;
        // Example: on a 1920-pixel-high display the float starts with its top at y = 960.
        mWmParams.y = mScreenHeight / 2;
        mWmParams.width = LayoutParams.WRAP_CONTENT;
        mWmParams.height = LayoutParams.WRAP_CONTENT;
        try {
            // createView fills every member view before the window is added. If it throws, addView
            // is skipped as well.
            addView(createView(context));
            mWindowManager.addView(this, mWmParams);
        } catch (Exception e) {
        }
        mTimer = new Timer();
        getViewWH(mFlFloatLogo);
    }

    /**
     * 当屏幕方向改变时会调用
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Width and height are re-read because they swap on rotation. Both orientation cases apply
        // the same rule: a right-docked float is moved to the new width so it stays on the right
        // edge, a left-docked one keeps its x, and y is kept in both. Example: a float docked
        // right at x 1080 in portrait moves to x 2340 on a 2340-wide landscape screen.
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        int oldX = mWmParams.x;
        int oldY = mWmParams.y;
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                if (mIsRight) {
                    mWmParams.x = mScreenWidth;
                    mWmParams.y = oldY;
                } else {
                    mWmParams.x = oldX;
                    mWmParams.y = oldY;
                }
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                if (mIsRight) {
                    mWmParams.x = mScreenWidth;
                    mWmParams.y = oldY;
                } else {
                    mWmParams.x = oldX;
                    mWmParams.y = oldY;
                }
                break;
            default:
                break;
        }
        mWindowManager.updateViewLayout(this, mWmParams);
    }

    /**
     * 创建FloatView
     */
    private View createView(final Context context) {
        // Inflates the layout by resource name through resourceId and wires each menu entry. It
        // then hides entries whose AppConfig switch is not "1" and picks each entry's starting
        // background from its AppConfig flag.
        View view = LayoutInflater.from(context).inflate(
                resourceId(context, "veltarel_float_view", "layout"), null);
        mFlFloatLogo = (FrameLayout) view.findViewById(
                resourceId(context, "float_view", "id"));
        mIvFloatLogo = (ImageView) view
                .findViewById(resourceId(context, "float_view_icon_imageView", "id"));
        mLlFloatMenu = (LinearLayout) view.findViewById(resourceId(context, "ll_menu", "id"));
        mTvAccount = (TextView) view.findViewById(resourceId(context, "tv_account", "id"));
        // Entry clicks follow one pattern: reset the entry's AppConfig flag to "0", switch to the
        // matching background, open the entry's URL through turnToIntent and collapse the menu.
        mTvAccount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared so the logo click below picks veltarel_user from now on.
                AppConfig.CASHNEW = "0";
                mTvAccount.setBackgroundResource(resourceId(mContext, "veltarel_user","drawable"));
                mLlFloatMenu.setVisibility(GONE);
                turnToIntent(AppConfig.USERURL, "");
            }
        });
        mTvKefu = (TextView) view.findViewById(resourceId(context, "tv_kefu", "id"));
        mTvKefu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.SERVICENEW = "0";
                mTvKefu.setBackgroundResource(resourceId(mContext, "veltarel_kefut","drawable"));
                turnToIntent(AppConfig.SERVICEURL, "");
                mLlFloatMenu.setVisibility(GONE);
            }
        });
        // The root gets both a touch and a click listener. onTouch returns false, so the click
        // listener still fires after ACTION_UP.
        view.setOnTouchListener(this);
        // A tap clears the logo margin so the whole logo shows, then toggles the menu. After a
        // drag the click still arrives, but mDraging makes it skip the toggle. The account
        // background is refreshed on every click, drags included.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mDraging) {
                    setFloatLogoMargin(0);
                    if (mLlFloatMenu.getVisibility() == VISIBLE) {
                        mLlFloatMenu.setVisibility(GONE);
                    } else {
                        mLlFloatMenu.setVisibility(VISIBLE);
                        // Called only when the menu is being opened, not when it closes.
                        Utils.getSeferencegameuser(mContext);
                    }
                }
                if (AppConfig.CASHNEW.equals("1")) {
                    mTvAccount.setBackgroundResource(resourceId(mContext, "veltarel_userr","drawable"));

                }else {
                    mTvAccount.setBackgroundResource(resourceId(mContext, "veltarel_user","drawable"));
                }
            }
        });
        mTvLibao = (TextView) view.findViewById(resourceId(context, "tv_libao", "id"));
        mTvLibao.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.LIBAONEW = "0";
                mTvLibao.setBackgroundResource(resourceId(mContext, "veltarel_libaot","drawable"));
                turnToIntent(AppConfig.LIBAOURL, "");
                mLlFloatMenu.setVisibility(GONE);
            }
        });
        view.measure(MeasureSpec.makeMeasureSpec(0,	MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,	MeasureSpec.UNSPECIFIED));

        mTvTuijian = (TextView) view.findViewById(resourceId(context, "tv_tuijian", "id"));
        mTvTuijian.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other entries, this one has no AppConfig flag to reset and always
                // sets the same background.
                mTvTuijian.setBackgroundResource(resourceId(mContext, "veltarel_tuijian","drawable"));
                turnToIntent(AppConfig.TUIJIANURL, "");
                mLlFloatMenu.setVisibility(GONE);
            }
        });
        mTvShare = (TextView) view.findViewById(resourceId(context, "tv_share", "id"));
        mTvShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.SHARENEW = "0";
                mTvShare.setBackgroundResource(resourceId(mContext, "veltarel_sharet","drawable"));

                // Recreates the preference helper if it is missing, before the stored uid is read
                // from it.
                if (mSeference == null) {
                    mSeference = new Seference(mContext);
                }
                // Sends the stored uid with fixed arguments. On success, a non-null result is cast
                // to Msg and its text is shown as a toast.
                XyApi.shareToWX(mContext, mSeference.getPreferenceData("xyaccount_file_name", "xyuid_1"), "", "1", "", new ApiListenerInfo(){
                    @Override
                    public void onSuccess(Object obj) {
                        super.onSuccess(obj);
                        if (obj != null) {
                            Msg msg = (Msg) obj;
                            new ToastUtil(mContext).showToast(msg.getMsg());
                        }
                    }
                });
                mLlFloatMenu.setVisibility(GONE);
                // Posts the hide message at once. It only takes effect while mCanHide is true.
                sendData();
            }
        });
        mTvActivity = (TextView) view.findViewById(resourceId(context, "tv_activity", "id"));
        mTvActivity.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.ANNOUNCEMENTNEW = "0";
                mTvActivity.setBackgroundResource(resourceId(mContext, "veltarel_noticet","drawable"));
                // Only this entry passes a type label ("ANNOUNCEMENTURL"); the others pass an
                // empty string.
                turnToIntent(AppConfig.ANNOUNCEMENTURL, "ANNOUNCEMENTURL");
                mLlFloatMenu.setVisibility(GONE);
            }
        });
        mTvFudian = (TextView) view.findViewById(resourceId(context, "tv_fudian", "id"));
        mTvFudian.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands teardown to FloatManager instead of calling destroy directly.
                FloatManager.destroyFloat();
            }
        });

        // Each switch must equal "1" for its entry to stay visible; any other value hides the
        // entry.
        if (!AppConfig.USERFLOAT.equals("1")) {
            mTvAccount.setVisibility(View.GONE);
        }
        if (!AppConfig.LIBAOFLOAT.equals("1")){
            mTvLibao.setVisibility(View.GONE);
        }
        if (!AppConfig.SERVICEFLOAT.equals("1")){
            mTvKefu.setVisibility(View.GONE);
        }
        if (!AppConfig.TUIJIANFLOAT.equals("1")){
            mTvTuijian.setVisibility(View.GONE);
        }
        // The share entry needs both its switch and a non-empty WXSHARE_ID value.
        String wxid = Utils.getWxShareAppid(context, "WXSHARE_ID");
        if (!AppConfig.SHAREFLOAT.equals("1") || TextUtils.isEmpty(wxid)) {
            mTvShare.setVisibility(View.GONE);
        }
        if (!AppConfig.ANNOUNCEMENTFLOAT.equals("1")){
            mTvActivity.setVisibility(View.GONE);
        }

        // A flag of "1" selects the background whose name ends in r, and anything else the one
        // ending in t. The click handlers above set the flag to "0" together with the t variant.
        // The account entry is absent here; its background is chosen on each logo click.
        if (AppConfig.LIBAONEW.equals("1")) {
            mTvLibao.setBackgroundResource(resourceId(mContext, "veltarel_libaor", "drawable"));
        }else {
            mTvLibao.setBackgroundResource(resourceId(mContext, "veltarel_libaot","drawable"));
        }
        if (AppConfig.SERVICENEW.equals("1")) {
            mTvKefu.setBackgroundResource(resourceId(mContext, "veltarel_kefur", "drawable"));
        }else {
            mTvKefu.setBackgroundResource(resourceId(mContext, "veltarel_kefut","drawable"));
        }
        if (AppConfig.ANNOUNCEMENTNEW.equals("1")) {
            mTvActivity.setBackgroundResource(resourceId(mContext, "veltarel_noticer", "drawable"));
        }else {
            mTvActivity.setBackgroundResource(resourceId(mContext, "veltarel_noticet","drawable"));
        }
        if (AppConfig.SHARENEW.equals("1")) {
            mTvShare.setBackgroundResource(resourceId(mContext, "veltarel_sharer", "drawable"));
        }else {
            mTvShare.setBackgroundResource(resourceId(mContext, "veltarel_sharet","drawable"));
        }
        return view;
    }

    /**
     * Every event first clears the logo margin and cancels the pending hide task. So touching a
     * half-hidden logo brings it fully back, and a fresh timer starts only on release.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        setFloatLogoMargin(0);
        removeTimerTask();
        // 获取相对屏幕的坐标，即以屏幕左上角为原点
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 获取相对View的坐标，即以此View左上角为原点
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                // The round icon is rebuilt on each press, and the window goes from the dimmed 0.7
                // back to full opacity.
                mIvFloatLogo.setImageBitmap(toRoundBitmap(getBitmap(mContext)));
                mWmParams.alpha = 1.0F;
                XYFloatView.this.mWindowManager.updateViewLayout(
                        XYFloatView.this, mWmParams);
                mDraging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Compares view-relative positions with the down point. More than 3 pixels on
                // either axis turns the touch into a drag.
                float moveX = event.getX();
                float moveY = event.getY();
                // 如果移动量大于3才移动
                if (Math.abs(mTouchStartX - moveX) > 3
                    || Math.abs(mTouchStartY - moveY) > 3) {
                    // Example: raw position (500, 900) with a down offset of (20, 30) places the
                    // window at (480, 870), keeping the finger on the same spot of the logo.
                    mDraging = true;
                    // 更新浮动窗口位置参数
                    mWmParams.x = (int) (x - mTouchStartX);
                    mWmParams.y = (int) (y - mTouchStartY);
                    // 刷新
                    XYFloatView.this.mWindowManager.updateViewLayout(this,
                            mWmParams);
                    mLlFloatMenu.setVisibility(GONE);
                    return false;  // 此处必须返回false，否则OnClickListener获取不到监听
                }
                break;
            // Release snaps the window to the nearer side by comparing its left x with half the
            // screen width. Example: with width 1080, x 600 is at least 540, so x becomes 1080 and
            // mIsRight is set; x 300 goes to 0. The menu layout is then switched to match, and the
            // hide timer restarts.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 靠边
                if (mWmParams.x >= mScreenWidth / 2) {
                    mWmParams.x = mScreenWidth;
                    mIsRight = true;
                } else if (mWmParams.x < mScreenWidth / 2) {
                    mIsRight = false;
                    mWmParams.x = 0;
                }
                mIvFloatLogo.setImageBitmap(toRoundBitmap(getBitmap(mContext)));
                refreshFloatMenu(mIsRight);
                timerForHide();
                XYFloatView.this.mWindowManager.updateViewLayout(this,
                        mWmParams);
                mTouchStartY = mTouchStartX = 0;
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Cancels only the pending task. The Timer itself stays usable for later schedules.
     */
    final void removeTimerTask() {
        if (null != mTimerTask) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * Detaches from the WindowManager. If the view is not attached, the thrown exception is
     * printed and ignored.
     */
    private void removeFloatView() {
        try {
            mWindowManager.removeView(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏FloatView
     */
    public void hide() {
        // Runs on the UI thread. After making the view gone, it posts the hide message, so the
        // logo is also docked half off the edge if mCanHide is still set.
        if (null != mContext) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    XYFloatView.this.setVisibility(View.GONE);
                    Message msg = mTimerHandler.obtainMessage();
                    msg.what = HANDLER_TYPE_HIDE_LOGO;
                    mTimerHandler.sendMessage(msg);
                    removeTimerTask();  //隐藏时，计时器也要销毁。否者会不停隐藏
                }
            });
        }
    }

    /**
     * 显示FloatView
     */
    public void show() {
        // Does nothing if the view is already visible. Only on the first such call (mShowLoader)
        // does it also load the round icon, set full opacity and start the hide timer; later calls
        // just make the view visible. Exceptions inside are swallowed.
        if (null != mContext) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (XYFloatView.this.getVisibility() != View.VISIBLE) {
                            setVisibility(View.VISIBLE);
                            if (mShowLoader) {
                                mIvFloatLogo.setImageBitmap(toRoundBitmap(getBitmap(mContext)));
                                mWmParams.alpha = 1.0F;
                                XYFloatView.this.mWindowManager
                                                .updateViewLayout(XYFloatView.this, mWmParams);
                                timerForHide();
                                mShowLoader = false;
                            }
                        }
                    }catch (Exception e){

                    }

                }
            });
        }
    }

    /**
     * Lays out the logo and menu for the docked side. Entries are spaced 4dp apart, with 55dp on
     * one outer end and 16dp (dp4 * 4) on the other. When right-docked, the fudian entry gets a
     * 55dp right margin and account a 16dp left margin. When left-docked, account gets 55dp on the
     * left and fudian 16dp on the right.
     */
    final void refreshFloatMenu(boolean isRight) {
        if (isRight) {
            FrameLayout.LayoutParams layoutParamsLogo= (FrameLayout.LayoutParams) mIvFloatLogo.getLayoutParams();
            layoutParamsLogo.gravity = Gravity.RIGHT;
            mIvFloatLogo.setLayoutParams(layoutParamsLogo);


            FrameLayout.LayoutParams flLogoLayoutParams = (FrameLayout.LayoutParams) mFlFloatLogo.getLayoutParams();
            flLogoLayoutParams.gravity = Gravity.RIGHT;
            mFlFloatLogo.setLayoutParams(flLogoLayoutParams);

            // Example: at density 2.75, 4dp is 11 pixels, and 55dp is 151.25, which the int cast
            // truncates to 151.
            int dp4 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, mContext.getResources().getDisplayMetrics());
            int dp55 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, mContext.getResources().getDisplayMetrics());
            LinearLayout.LayoutParams tvAccountLayoutParams = (LinearLayout.LayoutParams) mTvAccount.getLayoutParams();
            tvAccountLayoutParams.rightMargin = dp4;
            tvAccountLayoutParams.leftMargin = dp4 * 4;
            mTvAccount.setLayoutParams(tvAccountLayoutParams);
            LinearLayout.LayoutParams tvKefuLayoutParams = (LinearLayout.LayoutParams) mTvKefu.getLayoutParams();
            tvKefuLayoutParams.rightMargin = dp4;
            tvKefuLayoutParams.leftMargin = dp4;
            mTvKefu.setLayoutParams(tvKefuLayoutParams);
            LinearLayout.LayoutParams tvLibaoLayoutParams = (LinearLayout.LayoutParams) mTvLibao.getLayoutParams();
            tvLibaoLayoutParams.rightMargin = dp4;
            tvLibaoLayoutParams.leftMargin = dp4;
            mTvLibao.setLayoutParams(tvLibaoLayoutParams);
            LinearLayout.LayoutParams tvTuijianLayoutParams = (LinearLayout.LayoutParams) mTvTuijian.getLayoutParams();
            tvTuijianLayoutParams.rightMargin = dp4;
            tvTuijianLayoutParams.leftMargin = dp4;
            mTvTuijian.setLayoutParams(tvTuijianLayoutParams);
            LinearLayout.LayoutParams tvFuDianLayoutParams = (LinearLayout.LayoutParams) mTvFudian.getLayoutParams();
            tvFuDianLayoutParams.rightMargin = dp55;
            tvFuDianLayoutParams.leftMargin = dp4;
            mTvFudian.setLayoutParams(tvFuDianLayoutParams);
            LinearLayout.LayoutParams tvShareLayoutParams = (LinearLayout.LayoutParams) mTvShare.getLayoutParams();
            tvShareLayoutParams.rightMargin = dp4;
            tvShareLayoutParams.leftMargin = dp4;
            mTvShare.setLayoutParams(tvShareLayoutParams);
            LinearLayout.LayoutParams tvActivityLayoutParams = (LinearLayout.LayoutParams) mTvActivity.getLayoutParams();
            tvActivityLayoutParams.rightMargin = dp4;
            tvActivityLayoutParams.leftMargin = dp4;
            mTvActivity.setLayoutParams(tvActivityLayoutParams);
        } else {
            FrameLayout.LayoutParams layoutParamsLogo= (FrameLayout.LayoutParams) mIvFloatLogo.getLayoutParams();
            layoutParamsLogo.setMargins(0, 0, 0, 0);
            mIvFloatLogo.setLayoutParams(layoutParamsLogo);

            FrameLayout.LayoutParams flLogoLayoutParams = (FrameLayout.LayoutParams) mFlFloatLogo.getLayoutParams();
            flLogoLayoutParams.gravity = Gravity.LEFT;
            mFlFloatLogo.setLayoutParams(flLogoLayoutParams);

            int dp4 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, mContext.getResources().getDisplayMetrics());
            int dp55 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, mContext.getResources().getDisplayMetrics());
            LinearLayout.LayoutParams tvAccountLayoutParams = (LinearLayout.LayoutParams) mTvAccount.getLayoutParams();
            tvAccountLayoutParams.rightMargin = dp4;
            tvAccountLayoutParams.leftMargin = dp55;
            mTvAccount.setLayoutParams(tvAccountLayoutParams);
            LinearLayout.LayoutParams tvKefuLayoutParams = (LinearLayout.LayoutParams) mTvKefu.getLayoutParams();
            tvKefuLayoutParams.rightMargin = dp4;
            tvKefuLayoutParams.leftMargin = dp4;
            mTvKefu.setLayoutParams(tvKefuLayoutParams);
            LinearLayout.LayoutParams tvLibaoLayoutParams = (LinearLayout.LayoutParams) mTvLibao.getLayoutParams();
            tvLibaoLayoutParams.rightMargin = dp4;
            tvLibaoLayoutParams.leftMargin = dp4;
            mTvLibao.setLayoutParams(tvLibaoLayoutParams);
            LinearLayout.LayoutParams tvTuijianLayoutParams = (LinearLayout.LayoutParams) mTvTuijian.getLayoutParams();
            tvTuijianLayoutParams.rightMargin = dp4;
            tvTuijianLayoutParams.leftMargin = dp4;
            mTvTuijian.setLayoutParams(tvTuijianLayoutParams);
            LinearLayout.LayoutParams tvFuDianLayoutParams = (LinearLayout.LayoutParams) mTvFudian.getLayoutParams();
            tvFuDianLayoutParams.rightMargin = dp4 * 4;
            tvFuDianLayoutParams.leftMargin = dp4;
            mTvFudian.setLayoutParams(tvFuDianLayoutParams);
            LinearLayout.LayoutParams tvShareLayoutParams = (LinearLayout.LayoutParams) mTvShare.getLayoutParams();
            tvShareLayoutParams.rightMargin = dp4;
            tvShareLayoutParams.leftMargin = dp4;
            mTvShare.setLayoutParams(tvShareLayoutParams);
            LinearLayout.LayoutParams tvActivityLayoutParams = (LinearLayout.LayoutParams) mTvActivity.getLayoutParams();
            tvActivityLayoutParams.rightMargin = dp4;
            tvActivityLayoutParams.leftMargin = dp4;
            mTvActivity.setLayoutParams(tvActivityLayoutParams);
        }
    }

    /**
     * 开始计时，让logo渐渐隐藏，仅留一个边角
     */
    final void timerForHide() {
        // Arms the hide. mCanHide is set, any earlier task is cancelled, and a new task is
        // scheduled to post the hide message after 6 seconds and then every 3 seconds. Only the
        // first delivery hides the logo, because the handler clears mCanHide.
        mCanHide = true;
        if (mTimerTask != null) {
            try {
                mTimerTask.cancel();
                mTimerTask = null;
            } catch (Exception e) {
            }
        }
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (null != mTimerHandler) {
                    Message msg = mTimerHandler.obtainMessage();
                    msg.what = HANDLER_TYPE_HIDE_LOGO;
                    mTimerHandler.sendMessage(msg);
                }
            }
        };
        if (mCanHide) {
            // destroy cancels the Timer and nulls it, so a new one is created here for later
            // schedules.
            if (null == mTimer) {
                mTimer = new Timer();
            }
            if (null != mTimer) {
                mTimer.schedule(mTimerTask, 6000L, 3000L);
            }
        }
    }

    /**
     * Posts the hide message immediately instead of waiting for the timer.
     */
    private void sendData() {
        Message msg = mTimerHandler.obtainMessage();
        msg.what = HANDLER_TYPE_HIDE_LOGO;
        mTimerHandler.sendMessage(msg);
    }

    /**
     * 销毁FloatView
     */
    public void destroy() {
        // Order: hide, detach from the window manager, cancel the task and the Timer, then drop
        // queued hide messages. When called on the UI thread, runOnUiThread runs hide's body at
        // once, so the message it posts is removed by the last step.
        hide();
        removeFloatView();
        removeTimerTask();
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
        try {
            mTimerHandler.removeMessages(HANDLER_TYPE_HIDE_LOGO);
        } catch (Exception e) {
        }
    }

    /**
     * A null or empty URL shows a not-available toast and opens nothing. Otherwise
     * XyUserinfoActivity is started with the URL and the type label as extras, with NEW_TASK and
     * SINGLE_TOP added.
     */
    private void turnToIntent(String baseUrl,String type) {
        if (TextUtils.isEmpty(baseUrl)){
            new ToastUtil(mContext).showToast("此功能暂未开通");
            return;
        }

        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("url", baseUrl);
        intent.putExtra("type", type);
        intent.setClass(mContext, XyUserinfoActivity.class);
        mContext.startActivity(intent);
    }
    private void turnToNoticeIntent(String baseUrl) {
        if (TextUtils.isEmpty(AppConfig.ANNOUNCEMENTURL)){
            new ToastUtil(mContext).showToast("此功能暂未开通");
            return;
        }

        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("url", AppConfig.ANNOUNCEMENTURL);
        intent.putExtra("JumpType", "2");
        intent.setClass(mContext, XyNoticePicActivity.class);
        mContext.startActivity(intent);
        mLlFloatMenu.setVisibility(GONE);
    }


    /**
     * 获取渠道icon
     */
    public static synchronized Bitmap getBitmap(Context context) {
        // Returns the application icon of this Context's package as a Bitmap. A BitmapDrawable's
        // own bitmap is returned directly. Any other drawable is rendered into a new ARGB_8888
        // bitmap at its intrinsic size.
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getApplicationContext()
                    .getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        Drawable d = packageManager.getApplicationIcon(applicationInfo);
        if (!(d instanceof BitmapDrawable)) {
            // 自适应图标等非位图图标，画到位图上
            Bitmap bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            d.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            d.draw(canvas);
            return bitmap;
        }
        BitmapDrawable bd = (BitmapDrawable) d;
        return bd.getBitmap();
    }

    /**
     * 把bitmap转角
     *
     * @param source 源初bitmap
     */
    public static Bitmap toRoundBitmap(Bitmap source) {

        // Scales the source to 600x600 whatever its aspect, so a 200x100 icon is stretched. A
        // circle of radius 280 centred at (300, 300) is drawn first. SRC_IN then keeps icon pixels
        // only where the circle was drawn, leaving at least a 20-pixel transparent margin at the
        // edges.
        Bitmap bitmap = Bitmap.createScaledBitmap(source, 600, 600, true);
        Bitmap output = Bitmap.createBitmap(600,
                                            600, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        canvas.drawCircle(300, 300, 280, paint);

        // reset drops the anti-alias flag, which only mattered for the circle. Under SRC_IN, the
        // icon's edge takes on the circle's anti-aliased alpha.
        paint.reset();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }

    /**
     * 获取指定view的宽高
     */
    private void getViewWH(final View v) {
        // The listener removes itself on the first global layout. The size is therefore captured
        // once and not updated by later layouts.
        ViewTreeObserver observer = v.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                v.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mFlFloatLogoWidth = v.getWidth();
                mFlFloatLogoHigh = v.getHeight();
            }
        });
    }

    /**
     * 设置flFloatlogo左右边距
     */
    final void setFloatLogoMargin(int logoMargin) {
        // Puts the margin on the docked side: the right margin when right-docked, the left margin
        // otherwise, with gravity set to match. Zero shows the whole logo; a negative value, as in
        // the hide step, pushes it past the edge.
        if (mIsRight) {
            FrameLayout.LayoutParams layoutParamsLogo= (FrameLayout.LayoutParams) mFlFloatLogo.getLayoutParams();
            layoutParamsLogo.gravity = Gravity.RIGHT;
            layoutParamsLogo.setMargins(0, 0, logoMargin, 0);
            mFlFloatLogo.setLayoutParams(layoutParamsLogo);

        }else{
            FrameLayout.LayoutParams layoutParamsLogo= (FrameLayout.LayoutParams) mFlFloatLogo.getLayoutParams();
            layoutParamsLogo.gravity = Gravity.LEFT;
            layoutParamsLogo.setMargins(logoMargin, 0, 0, 0);
            mFlFloatLogo.setLayoutParams(layoutParamsLogo);
        }

    }


}
