/*
 * Builds a draggable overlay panel that lives in a WindowManager window, fills it with the
 * customer held by CallManager, and shows how many stored messages and orders match that
 * customer's phone. The constructor inflates the layout, looks up the child views, writes the name
 * and address, wires the dismiss button, and then queries SkuaidiNewDB. It hands the counts to a
 * Handler that formats the status line. Touch events move the window by rewriting the LayoutParams
 * passed to setParams, so setParams must be called before the first drag. Each drag also saves the
 * window's Y offset through SkuaidiSpf.
 */
package com.allanor.skuaidi.activity.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.application.SKuaidiApplication;
import com.allanor.skuaidi.db.SkuaidiNewDB;
import com.allanor.skuaidi.entry.MyCustom;
import com.allanor.skuaidi.manager.PhoneOperationWindowManager;
import com.allanor.skuaidi.recorder.CallManager;
import com.allanor.skuaidi.util.AllaNorStringUtilToolkit;
import com.allanor.skuaidi.util.SkuaidiSpf;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;

@SuppressLint("SimpleDateFormat")
public class PhoneOperationView extends LinearLayout implements View.OnClickListener {

	/**
	 * Set only by handler messages 1 and 2, which also replace the status line text.
	 */
	private boolean isOrderAdded = false;
	private boolean isLiuyanAdded = false;
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	private WindowManager windowManager;
	/**
	 * 记录当前手指位置在屏幕上的横坐标值
	 */
	private float xInScreen;

	/**
	 * 记录当前手指位置在屏幕上的纵坐标值
	 */
	private float yInScreen;

	/**
	 * 记录手指按下时在屏幕上的横坐标的值
	 */
	private float xDownInScreen;

	/**
	 * 记录手指按下时在屏幕上的纵坐标的值
	 */
	private float yDownInScreen;

	/**
	 * 记录手指按下时在小悬浮窗的View上的横坐标的值
	 */
	private float xInView;

	/**
	 * 记录手指按下时在小悬浮窗的View上的纵坐标的值
	 */
	private float yInView;

	/**
	 * 用于更新小悬浮窗的位置
	 */
	private WindowManager.LayoutParams mParams;

	/**
	 * Cached across all instances; 0 means not yet resolved, so a failed lookup is retried on the
	 * next call.
	 */
	private static int statusBarHeight;

	// 宽度
	public static int viewWidth;
	// 高度
	public static int viewHeight;

	// 当前来电的inflate出来的view
	private View close, addOrder, addMessage, center_view;

	private TextView callNumber, callAddr, callName, orderCount, msgCount;
	private MyCustom cus;

	private View fl_msg, fl_order;
	private SpannableStringBuilder style;

	private Context context;

	/**
	 * The steps run in this order because setData and getHistoryCount write into views that
	 * getViewInWindow finds, and getHistoryCount needs the customer that setData loads.
	 */
	public PhoneOperationView(Context context) {
		super(context);
		this.context = context;
		MobclickAgent.onPageStart("PhoneOperationView");
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		LayoutInflater.from(context).inflate(R.layout.phone_operation_pop_layout, this);
		getViewInWindow();
		setData();
		setWindowViewOnclickListener();
		getHistoryCount();
		SKuaidiApplication.flag = 0;
	}

	
	/**
	 * Only calls the superclass, so no layout is inflated and every view field stays null.
	 */
	public PhoneOperationView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xInView = event.getX();
			yInView = event.getY();
			xDownInScreen = event.getRawX();
			// Raw Y includes the status bar, so it is subtracted to measure positions from below
			// it.
			yDownInScreen = event.getRawY() - getStatusBarHeight();
			xInScreen = event.getRawX();
			yInScreen = event.getRawY() - getStatusBarHeight();
			break;
		case MotionEvent.ACTION_MOVE:
			xInScreen = event.getRawX();
			yInScreen = event.getRawY() - getStatusBarHeight();
			// 手指移动的时候更新小悬浮窗的位置
			updateViewPosition();
			break;
		default:
			break;
		}
		// Returning true for every action, including DOWN, keeps the following MOVE events coming
		// to this view.
		return true;
	}

	/**
	 * 用于获取状态栏的高度。
	 * 
	 * @return 返回状态栏高度的像素值。
	 */
	private int getStatusBarHeight() {
		// Reads a platform dimension by reflection; if any step throws, the exception is printed
		// and 0 is returned.
		if (statusBarHeight == 0) {
			try {
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object o = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = (Integer) field.get(o);
				statusBarHeight = getResources().getDimensionPixelSize(x);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}

	/**
	 * 更新小悬浮窗在屏幕中的位置。
	 */
	private void updateViewPosition() {
		// Keeps the finger at the same spot inside the panel. A raw touch at (300, 500) with a 50
		// px status bar gives yInScreen 450; with a press at (40, 20) inside the view, the window
		// goes to x 260, y 430.
		mParams.x = (int) (xInScreen - xInView);
		mParams.y = (int) (yInScreen - yInView);
		try {
			// An IllegalArgumentException here is printed and ignored, and the Y offset is still
			// saved below.
			windowManager.updateViewLayout(this, mParams);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		SkuaidiSpf.setPhoneWindowY((int) (yInScreen - yInView));
	}

	/**
	 * 设置WindowManager各种属性
	 */
	public void setParams(WindowManager.LayoutParams params) {
		mParams = params;
	}

	/**
	 * 获取页面view
	 */
	private void getViewInWindow() {
		close = findViewById(R.id.click_dismiss);
		addOrder = findViewById(R.id.add_order_from_window);
		addMessage = findViewById(R.id.add_message_from_window);
		callName = (TextView) findViewById(R.id.incomming_call_name);
		callNumber = (TextView) findViewById(R.id.incomming_call_number);
		callAddr = (TextView) findViewById(R.id.incomming_call_address);
		// These are static, so each new instance overwrites the same shared values with the
		// layout's declared size.
		viewWidth = findViewById(R.id.phone_operation_pop).getLayoutParams().width;
		viewHeight = findViewById(R.id.phone_operation_pop).getLayoutParams().height;
		orderCount = (TextView) findViewById(R.id.window_order_count);
		msgCount = (TextView) findViewById(R.id.window_msg_count);
		fl_msg = findViewById(R.id.msg_count_fl);
		fl_order = findViewById(R.id.order_count_fl);
		center_view = findViewById(R.id.phone_window_center_view);
	}

	/**
	 * 按钮监听
	 */
	private void setWindowViewOnclickListener() {
		close.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The dismiss view is the only one given this listener.
		if (v.getId() == R.id.click_dismiss) {
			PhoneOperationWindowManager.removeWindow();
		}
	}

	private void setData() {
		cus = CallManager.getInstance().getCustomer();
		// A null or empty name or address falls back to fixed placeholder text; the address goes
		// into callNumber.
		if (!TextUtils.isEmpty(cus.getName())) {
			callName.setText(cus.getName());
		} else {
			callName.setText("新客户");
		}
		if (!TextUtils.isEmpty(cus.getAddress())) {
			callNumber.setText(cus.getAddress());
		} else {
			callNumber.setText("暂无地址");
		}
	}

	/**
	 * Field initialisers run before the constructor body, so the database and handler exist when
	 * getHistoryCount is called from it.
	 */
	private SkuaidiNewDB newDB = SkuaidiNewDB.getInstance();
	private int historyOrderCount = 0, historyLiuyanCount = 0;

	private void getHistoryCount() {
		// The message lookup strips the area code from the phone first, while the order lookup
		// uses the phone unchanged.
		historyLiuyanCount = newDB.selectMessageCountByUserPhone(AllaNorStringUtilToolkit
				.clearPhoneAreaCode(cus.getPhone()));
		historyOrderCount = newDB.selectOrderCountByUserPhone(cus.getPhone());
		// Formatting is deferred through the handler with code 3, so the text is set when the
		// looper processes the message, after the constructor returns.
		Message msg = new Message();
		msg.what = 3;
		handler.sendMessage(msg);
	}

	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that builds
	 * the view.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				isLiuyanAdded = true;
				callAddr.setText("您已记录客户留言");
				break;
			case 2:
				isOrderAdded = true;
				callAddr.setText("您已记录客户叫件");
				break;
			case 3:
				// Each count is drawn in red. With 12 orders and 3 messages the text is
				// "12个历史订单，3个历史留言": the first span covers 0 to 2 and the second covers 2 + 6 = 8
				// to 9.
				if (historyLiuyanCount > 0 && historyOrderCount > 0) {
					style = new SpannableStringBuilder(historyOrderCount + "个历史订单，" + historyLiuyanCount + "个历史留言");
					style.setSpan(new ForegroundColorSpan(Color.RED), 0, ("" + historyOrderCount).length(),
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					// 6 为 "个历史订单，" 的长度
					style.setSpan(new ForegroundColorSpan(Color.RED), ("" + historyOrderCount).length() + 6,
							("" + historyOrderCount).length() + 6 + ("" + historyLiuyanCount).length(),
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					callAddr.setText(style);
				} else if (historyLiuyanCount > 0 && historyOrderCount < 1) {
					style = new SpannableStringBuilder(historyLiuyanCount + "个历史留言");
					style.setSpan(new ForegroundColorSpan(Color.RED), 0, ("" + historyLiuyanCount).length(),
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					callAddr.setText(style);
				} else if (historyLiuyanCount < 1 && historyOrderCount > 0) {
					style = new SpannableStringBuilder(historyOrderCount + "个历史订单");
					style.setSpan(new ForegroundColorSpan(Color.RED), 0, ("" + historyOrderCount).length(),
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					callAddr.setText(style);
				} else {
					callAddr.setText("该客户暂无历史信息");
				}
				invalidate();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Holds the value from the getHistoryCount call made in the constructor, or 0 if that never
	 * ran.
	 */
	public int getHistoryOrderCount() {
		return historyOrderCount;
	}

	public int getHistoryLiuyanCount() {
		return historyLiuyanCount;
	}
}
