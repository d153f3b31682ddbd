/*
 * Binds a list of delivery-number notice records, one freshly inflated row per call, showing the
 * number, mobile, a relative time, a coloured send status and a sign-state icon. Rows with a
 * non-zero tip instead show a tip icon that opens DisclaimerActivity, store a show flag through
 * SkuaidiSpf, may ask the callback to show its tip prompt, and fade their description block out
 * over ten seconds. Other rows send a sign-in status request through KuaidiApi, with the given
 * handler and the row position, when the icon is tapped. setNotifyData swaps the list and
 * refreshes.
 */
package com.allanor.skuaidi.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.activity.DisclaimerActivity;
import com.allanor.skuaidi.api.KuaidiApi;
import com.allanor.skuaidi.entry.DeliverNoHistory;
import com.allanor.skuaidi.manager.SkuaidiSkinManager;
import com.allanor.skuaidi.service.NetWorkService;
import com.allanor.skuaidi.util.SkuaidiSpf;
import com.allanor.skuaidi.util.UtilToolkit;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class DeliverNoHistoryAdapter extends BaseAdapter {
	private List<DeliverNoHistory> deliverNoHistories;
	private LayoutInflater inflater;
	private Context context;
	TextView tv_deliver_no;
	TextView tv_time;
	TextView tv_mobile;
	RelativeLayout fl_des;
	ImageView iv_status;
	ImageView imv_service_icon;
	RelativeLayout rl_pai_xiaofei;
	TextView tv_status;
	Handler handler;
	/**
	 * Asked to show the tip prompt while a tipped row is bound, unless the saved tip setting
	 * equals "xiaofei".
	 */
	DeliverNoHistoryAdapterCallback callback;

	public interface DeliverNoHistoryAdapterCallback {
		void showXiaoFei();
	}
	
	public DeliverNoHistoryAdapter(Context context,Handler handler,DeliverNoHistoryAdapterCallback callback,List<DeliverNoHistory> deliverNoHistories) {
		this.deliverNoHistories = deliverNoHistories;
		this.context = context;
		this.handler=handler;
		this.callback=callback;
		inflater = LayoutInflater.from(context);
		
	}

	public int getCount() {
		return deliverNoHistories.size();
	}

	public Object getItem(int position) {
		return deliverNoHistories.get(position);
	}

	public long getItemId(int position) {
		return position;

	}
	
	/**
	 * Replaces the list reference and redraws every visible row.
	 */
	public void setNotifyData(List<DeliverNoHistory> deliverNoHistories){
		this.deliverNoHistories=deliverNoHistories;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call and convertView is ignored, so the widget fields
		// only ever point at the row being bound; the listeners capture the final record and
		// position instead.
		View view = inflater.inflate(R.layout.listitem_deliverno_history, null);
		imv_service_icon = (ImageView) view.findViewById(R.id.imv_service_icon);
		tv_deliver_no = (TextView) view.findViewById(R.id.tv_deliver_no);
		tv_time = (TextView) view.findViewById(R.id.tv_time);
		tv_mobile = (TextView) view.findViewById(R.id.tv_mobile);
		fl_des= (RelativeLayout) view.findViewById(R.id.fl_des);
		iv_status = (ImageView) view.findViewById(R.id.iv_status);
		tv_status = (TextView) view.findViewById(R.id.tv_status);
		final DeliverNoHistory deliverNoHistory=(DeliverNoHistory) getItem(position);
		imv_service_icon.setImageResource(R.drawable.icon_yonghu);
		// Numbers of 1 to 4 characters are labelled 编号; longer numbers and an empty one are
		// labelled 运单号.
		if(deliverNoHistory.getDeliverNo().length()<5&&deliverNoHistory.getDeliverNo().length()>0){
			tv_deliver_no.setText("编号: "+deliverNoHistory.getDeliverNo());
		}else{
			tv_deliver_no.setText("运单号: "+deliverNoHistory.getDeliverNo());
		}
		
		if(deliverNoHistory.getMobile()==null||deliverNoHistory.getMobile().equals("")){
			tv_mobile.setText("");
		}else{
			tv_mobile.setText("手机号："+deliverNoHistory.getMobile());
		}
		// Record times are compared as text and must be at least 16 characters in the yyyy-MM-dd
		// HH:mm:ss layout, or substring throws.
		Date date=new Date(System.currentTimeMillis());
		SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String currentTime=simpleDateFormat.format(date);
		// The same date shows 今天 plus characters 10 to 16, which are the space and HH:mm. The same
		// year and month with a day one lower shows 昨天. Anything else shows MM-dd HH:mm, so a day
		// in the previous month falls to the last case.
		if(currentTime.substring(0, 10).equals(deliverNoHistory.getTime().substring(0, 10))){
			tv_time.setText("今天 "+deliverNoHistory.getTime().substring(10, 16));
		}else if(currentTime.substring(0, 8).equals(deliverNoHistory.getTime().substring(0, 8)) && Integer.parseInt(currentTime.substring(8, 10))-Integer.parseInt(deliverNoHistory.getTime().substring(8, 10))==1){
			tv_time.setText("昨天"+deliverNoHistory.getTime().substring(10, 16));
		}else{
			tv_time.setText(deliverNoHistory.getTime().substring(5, 16));
		}
		
		// receive and readed both show as received; a status matching none of these leaves the
		// text, colour and icon from the layout.
		if (deliverNoHistory.getStatus().equals("send")) {
			tv_status.setText("已发送");
			tv_status.setTextColor(Color.rgb(255, 129, 29));
			iv_status.setBackgroundResource(R.drawable.select_deliver_send_cu);
		} else if (deliverNoHistory.getStatus().equals("receive")) {
			tv_status.setText("已收到");
			tv_status.setTextColor(Color.rgb(12, 186, 160));
			iv_status.setBackgroundResource(R.drawable.select_deliver_gou_cu);
		} else if (deliverNoHistory.getStatus().equals("readed")) {
			tv_status.setText("已收到");
			tv_status.setTextColor(Color.rgb(12, 186, 160));
			iv_status.setBackgroundResource(R.drawable.select_deliver_gou_cu);
		} else if (deliverNoHistory.getStatus().equals("return")) {
			tv_status.setText("已回复");
			tv_status.setTextColor(Color.rgb(255, 12, 0));
			iv_status.setBackgroundResource(R.drawable.select_deliver_replied_cu);
		}else if (deliverNoHistory.getStatus().equals("faild")) {
			tv_status.setText("失败");
			tv_status.setTextColor(Color.rgb(247, 47, 95));
			iv_status.setBackgroundResource(R.drawable.select_deliver_warning_cu);
		}
		// Signed "0" and "1" pick skin icons; any other value keeps the default user icon set
		// above.
		if (deliverNoHistory.getSigned().equals("0")) {
			imv_service_icon.setImageResource(SkuaidiSkinManager.getSkinResId("message_notsign_icon")); 
		} else if (deliverNoHistory.getSigned().equals("1")) {
			imv_service_icon.setImageResource(SkuaidiSkinManager.getSkinResId("message_signed_icon")); 
		}
		
		// A non-zero tip replaces the sign icon and raises the saved show flag that the fade below
		// checks; the tip guide shows until it has been tapped once.
		if (deliverNoHistory.getTip()!=null&&!deliverNoHistory.getTip().equals("0")) {
			SkuaidiSpf.saveShow(context, true);
			if (!"xiaofei".equals(SkuaidiSpf.getXiaoFei(context))) callback.showXiaoFei();
			imv_service_icon.setImageResource(R.drawable.pai_jia_icon);
			imv_service_icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context,DisclaimerActivity.class);
					context.startActivity(intent);
				}
			});
		}
		
		// Only tipped rows fade, and only while the saved show flag is true; a visible description
		// block clears the flag before its 10-second fade to transparent starts.
		if(deliverNoHistory.getTip()!=null&&!deliverNoHistory.getTip().equals("0")&&SkuaidiSpf.getShow(context)){
			if(fl_des.getVisibility()==View.VISIBLE){
				SkuaidiSpf.saveShow(context, false);
			}
			AnimationSet as = new AnimationSet(true);
			AlphaAnimation al = new AlphaAnimation(1.0f, 0.0f); 
			al.setDuration(10000);
			as.addAnimation(al);
			fl_des.startAnimation(as);
			as.setFillBefore(false);// 动画执行完后的状态是否回到执行前的状态
			as.setFillAfter(true);  // 动画执行完后的状态是否停在执行完的状态
		}
		
		// Rows without a tip toggle the signed state; tipped rows keep the disclaimer listener.
		if (deliverNoHistory.getTip()==null||deliverNoHistory.getTip().equals("0"))
		imv_service_icon.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Without a network a toast asks the user to set one up and nothing is sent;
				// otherwise the record's inform id and the row position go to KuaidiApi together
				// with the handler.
				if(!NetWorkService.getNetWorkState()){
					UtilToolkit.showToast("请设置网络");
				}else{
					//请求后台，设置已签收
					KuaidiApi.setSignInStatus(context, handler, deliverNoHistory.getInform_id(),position);	
				}

			}
		});
		
		return view;
	}

}
