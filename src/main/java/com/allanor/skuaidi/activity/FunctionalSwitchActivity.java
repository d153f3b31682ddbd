/*
 * Shows two on/off switches for incoming-call recognition, each backed by a boolean in SkuaidiSpf:
 * automatic recording and the incoming-call information window. onCreate binds the views, then
 * setData draws each switch icon from its stored flag. The public click handlers flip a flag and
 * swap its icon together, so the picture and the stored value stay matched. A stored true is drawn
 * with icon_push_close and a stored false with icon_push_open. Setting the window flag back to
 * false when SkuaidiSpf.getIsMIUI() is true goes through a confirmation popup first.
 */
package com.allanor.skuaidi.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.feng.skin.manager.base.BaseActivity;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.common.view.SkuaidiImageView;
import com.allanor.skuaidi.manager.UMShareManager;
import com.allanor.skuaidi.util.SkuaidiSpf;
import com.allanor.skuaidi.util.UtilToolkit;
import com.umeng.analytics.MobclickAgent;

/**
 * 功能开关界面
 */
public class FunctionalSwitchActivity extends BaseActivity  {

	/**
	 * Holds the activity itself, so the click handlers and the popup listeners can use it.
	 */
	private Context context = this;
    private SkuaidiImageView iv_title_back;
	
	private TextView title;
	
	private ImageView iv_isShowWindow;
	
	private ImageView iv_functional_switch_recording;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before getViewInParent runs, or findViewById returns null and
		// setData fails on the first icon.
		setContentView(R.layout.functional_switch_activity_layout);
		getViewInParent();
		setData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking; the onResume and onPause calls are kept in pairs.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	private void getViewInParent() {
		iv_title_back = (SkuaidiImageView) findViewById(R.id.iv_title_back);
		iv_title_back.setOnClickListener(onClickListener);
		title = (TextView) findViewById(R.id.tv_title_des);
		iv_isShowWindow = (ImageView) findViewById(R.id.is_show_window);
		iv_functional_switch_recording = (ImageView) findViewById(R.id.functional_switch_recording);
	}
	private void setData(){
		title.setText("来电智能识别设置");
		// Each flag is read and then written back with the same value, so only the icon changes
		// here. For example, a stored false shows icon_push_open and stores false again.
		if (SkuaidiSpf.getIsRecordingOpen(context)) {
			iv_functional_switch_recording.setImageResource(R.drawable.icon_push_close);
			SkuaidiSpf.setIsRecordingOpen(context, true);
		}else{
			iv_functional_switch_recording.setImageResource(R.drawable.icon_push_open);
			SkuaidiSpf.setIsRecordingOpen(context, false);
		}
		if (SkuaidiSpf.getIsShowWindow(context)) {
			iv_isShowWindow.setImageResource(R.drawable.icon_push_close);
			SkuaidiSpf.setIsShowWindow(context, true);
		}else{
			iv_isShowWindow.setImageResource(R.drawable.icon_push_open);
			SkuaidiSpf.setIsShowWindow(context, false);
		}
	}
	/**
	 * 标题栏点击事件
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Only the back icon uses this listener; any other id falls through with no action.
			switch (v.getId()) {
				case R.id.iv_title_back:				// 返回
					finish();
					break;
			}
		}
	};
	// 返回
	public void back(View v){
		finish();
	}
	/**
	 * A stored false becomes true with the close icon, and a stored true becomes false with the
	 * open icon. The event name that is logged describes the new state. The view is cast to
	 * ImageView, so this handler must be attached to one.
	 */
	public void functionalSwitchAboutRecording(View v){ // 来电智能识别的开关
		if (!SkuaidiSpf.getIsRecordingOpen(context)) {
			UMShareManager.onEvent(context, "functionSwitch_callRecording_close", "functionSwitch", "来电智能识别开关：关闭自动录音");
			((ImageView)v).setImageResource(R.drawable.icon_push_close);
			SkuaidiSpf.setIsRecordingOpen(context, true);
		}else{
			UMShareManager.onEvent(context, "functionSwitch_callRecording_open", "functionSwitch", "来电智能识别开关：开启自动录音");
			((ImageView)v).setImageResource(R.drawable.icon_push_open);
			SkuaidiSpf.setIsRecordingOpen(context, false);
		}
	}
	
	public void isShowWindow(final View v){
		// Going from false to true needs no confirmation and takes effect at once.
		if (!SkuaidiSpf.getIsShowWindow(context)) { // 为true表示关闭窗口
			UMShareManager.onEvent(context, "functionSwitch_callInformation_close", "functionSwitch", "来电智能识别开关：关闭来电信息提示");
			((ImageView)v).setImageResource(R.drawable.icon_push_close);
			SkuaidiSpf.setIsShowWindow(context, true);
		}else{	// 为false表示打开窗口
			UMShareManager.onEvent(context, "functionSwitch_callInformation_open", "functionSwitch", "来电智能识别开关：开启来电信息提示");
			// The flag is not changed on this branch. It becomes false only when the popup's
			// confirm button is pressed, so cancelling leaves it true and keeps the close icon.
			if(SkuaidiSpf.getIsMIUI()){
				//弹出提示
				final PopupWindow popupWindow = new PopupWindow(this);
				View view = LayoutInflater.from(context).inflate(R.layout.miui_setting_layout, null);
				// One transparent drawable serves as the background of both the view and the
				// popup, so only the layout's own content shows.
				ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
				view.setBackgroundDrawable(dw);
				view.findViewById(R.id.btn_pop_cancle).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						popupWindow.dismiss();
					}
				});
				view.findViewById(R.id.btn_pop_sure).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// v is final so this callback can still reach the switch icon after
						// isShowWindow has returned.
						UtilToolkit.showInstalledAppDetails(context,UtilToolkit.getPkgName());
						((ImageView) v).setImageResource(R.drawable.icon_push_open);
						SkuaidiSpf.setIsShowWindow(context, false);
						popupWindow.dismiss();
					}
				});
				popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
				popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
				popupWindow.setContentView(view);
				popupWindow.setBackgroundDrawable(dw);
				// The clicked view is used only to find the window; the popup is centred on screen
				// with no offset.
				popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
				
			}else {
				((ImageView)v).setImageResource(R.drawable.icon_push_open);
				SkuaidiSpf.setIsShowWindow(context, false);
			}
		}
	}
}
