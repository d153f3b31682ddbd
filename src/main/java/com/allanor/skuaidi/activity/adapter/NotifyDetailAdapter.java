/*
 * Builds a block of 100 notification rows, each numbered from a saved counter, and binds them to a
 * list row showing a number, a package number and a phone. The constructor and notifyFinalDBofNo
 * both read the cached record with id 1. If there is no such record, rows are numbered 1 to 100;
 * otherwise they are numbered lastNo+1 to lastNo+100. Tapping a package number opens the scanner
 * for a result and marks the row in clickIndex and clickIndex2, so that notifyData or
 * notifyReceiverPhone can fill rows from there downward, clear the mark and refresh. Tapping a
 * phone posts the whole list to the application and opens the phone search screen for that row.
 */
package com.allanor.skuaidi.activity.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.activity.notifycontacts.searchphone.NotifySearchPhoneActivity;
import com.allanor.skuaidi.activity.model.SendSMSPhoneAboutExpressNoCache;
import com.allanor.skuaidi.activity.view.ShowTextPop;
import com.allanor.skuaidi.application.SKuaidiApplication;
import com.allanor.skuaidi.entry.NotifyInfo2;
import com.allanor.skuaidi.entry.ReceiverInfo;
import com.allanor.skuaidi.qrcode.CaptureActivity;
import com.allanor.skuaidi.util.Utility;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class NotifyDetailAdapter extends BaseAdapter {
	/**
	 * The number just before the first row, so row i shows lastNo+i+1.
	 */
	private int lastNo = 0;
	/**
	 * Counts messages read in the cached-counter branch; it starts at 0 because only the
	 * constructor advances it.
	 */
	private int index = 0;
	private LayoutInflater inflater;
	private List<NotifyInfo2> notify_info;
	
	//记录点击包裹单号所在listview第一个位置的position
	private int clickIndex = -1;
	/**
	 * A second copy of the clicked row, cleared on its own, so notifyData and notifyReceiverPhone
	 * each consume their own mark.
	 */
	private int clickIndex2 = -1;
	private Activity context;
	/**
	 * Overwritten on every getView call; the listeners use the captured position, not this field.
	 */
	private Holder holder;
	private ShowTextPop showTextPop;
	private FinalDb finalDb;
	private List<SendSMSPhoneAboutExpressNoCache> sendSMSPhoneAboutExpressNoCaches;
	private NotifyInfo2 notifyInfo2;
	public NotifyDetailAdapter(Activity context,List<NotifyInfo2> messages) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		notify_info = new ArrayList<NotifyInfo2>();
		finalDb = SKuaidiApplication.getInstance().getFinalDbCache();
		// A null or empty result means no counter has been saved, so numbering starts at 1.
		if(finalDb.findAllByWhere(SendSMSPhoneAboutExpressNoCache.class,
				"id = 1") == null
				|| finalDb.findAllByWhere(SendSMSPhoneAboutExpressNoCache.class,
				"id = 1").size() == 0){
			for (int i = 0; i < 100; i++) {
				notifyInfo2 = new NotifyInfo2();
				notifyInfo2.setExpressNo("" + (i + 1));
				// Message i fills row i; rows past the end of messages stay empty.
				if(messages!=null&&messages.size()>i){
					notifyInfo2.setSender_mobile(messages.get(i).getSender_mobile());
					notifyInfo2.setExpress_number(messages.get(i).getExpress_number());
					notifyInfo2.setSender_name(messages.get(i).getSender_name());
				}
				notify_info.add(notifyInfo2);
			}
		}else{
			sendSMSPhoneAboutExpressNoCaches = new ArrayList<SendSMSPhoneAboutExpressNoCache>();
			sendSMSPhoneAboutExpressNoCaches.clear();
			sendSMSPhoneAboutExpressNoCaches.addAll(finalDb
					.findAllByWhere(SendSMSPhoneAboutExpressNoCache.class,
							"id = 1"));
			// Example: with lastNo 250, the rows are numbered 251 to 350.
			lastNo = sendSMSPhoneAboutExpressNoCaches.get(0).getLastNo();
			for (int i = lastNo; i < lastNo+100; i++) {
				notifyInfo2 = new NotifyInfo2();
				notifyInfo2.setExpressNo("" + (i + 1));
				// Here index always equals i - lastNo, so message k still fills row k, as in the
				// first branch.
				if(messages!=null&&messages.size()>index){
					notifyInfo2.setSender_mobile(messages.get(index).getSender_mobile());
					notifyInfo2.setExpress_number(messages.get(index).getExpress_number());
					notifyInfo2.setSender_name(messages.get(index).getSender_name());
				}
				index++;
				notify_info.add(notifyInfo2);
			}
		}

	}
	public List<NotifyInfo2> getAllItem(){
		return notify_info;
	}
	/**
	 * Keeps only rows whose sender mobile is non-empty and returns the same row objects, in order.
	 */
	public List<NotifyInfo2> getnotifyinfolist(){
		List<NotifyInfo2> notifyinfos=new ArrayList<NotifyInfo2>();
		for (int i = 0; i < notify_info.size(); i++) {
			if(!TextUtils.isEmpty(notify_info.get(i).getSender_mobile())){
				notifyinfos.add(notify_info.get(i));
			}
		}
		return notifyinfos;
	}
	@Override
	public int getCount() {
		return notify_info.size();
	}

	@Override
	public NotifyInfo2 getItem(int position) {
		return notify_info.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parentView) {
		// A recycled view keeps its TextViews through the tag; the listeners are set again on
		// every bind so they refer to the current position.
		holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.list_notify, null);
			holder.tv_notify_num = (TextView) convertView.findViewById(R.id.tv_notify_num);
			holder.tv_notify_order = (TextView) convertView.findViewById(R.id.tv_notify_order);
			holder.tv_notify_phone = (TextView) convertView.findViewById(R.id.tv_notify_phone);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		holder.tv_notify_num.setText("" + notify_info.get(position).getExpressNo());
		holder.tv_notify_phone.setText(notify_info.get(position).getSender_mobile());
		holder.tv_notify_order.setText(notify_info.get(position).getExpress_number());
		//点电话部分，就跳到搜索该省某快递账号的查单电话界面
		holder.tv_notify_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SKuaidiApplication.getInstance().postMsg("NotifyDetailActivity", "messages",notify_info);
				Intent intent = new Intent(context,NotifySearchPhoneActivity.class);
				intent.putExtra("listposition", position);
				context.startActivity(intent);
			}
		});
		//长按包裹单号 弹出显示单号
		holder.tv_notify_order.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View view) {
				// The popup opens only for a non-empty package number; returning false leaves the
				// long press unconsumed.
				if (!getItem(position).getExpress_number().toString().equals("")) {
					showTextPop = new ShowTextPop(context , getItem(position).getExpress_number());
					showTextPop.showAsDropDown(view, 0, -view.getHeight()*2);
				}
				return false;
			}
		});
		//点击包裹单号 调用扫码界面
		holder.tv_notify_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CaptureActivity.class);
				intent.putExtra("qrcodetype", 2);
				intent.putExtra("isContinuous", true);
				intent.putExtra("inType", "notify_detail_adapter");
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				// The scanner gets the displayed row number, for example 251, not the list
				// position; request code 524 identifies the returned result.
				intent.putExtra("listposition",Integer.parseInt(getItem(position).getExpressNo()));
				context.startActivityForResult(intent, 524);
				// Both marks are set so that whichever result method runs next fills from this
				// row.
				clickIndex = position;
				clickIndex2 = position;
			}
		});
		return convertView;
	}
	
	public void notifyData(List<NotifyInfo2> infos){
	
		// Example: with clickIndex 97 and four results, rows 97, 98 and 99 are written and the
		// fourth is skipped. With no mark, result i sets the phone of row i.
		for(int i=0;i<infos.size();i++){
			if(-1 != clickIndex){//如果是点包裹单号调用该方法
				if(100>clickIndex+i){//超过100界面条目，则停止刷新
					notify_info.get(clickIndex+i).setExpress_number(infos.get(i).getExpress_number());
				}
			}else{
				notify_info.get(i).setSender_mobile(infos.get(i).getSender_mobile());
			}
		}
		// Clearing the mark means the next call made without a tap fills from row 0 again.
		removeClickIndex();
		notifyDataSetChanged();
	}
	/**
	 * Phones fill from the clicked row, or from row 0 when none is marked, and stop at row 100; an
	 * empty mobile is stored as "".
	 */
	public void notifyReceiverPhone(List<ReceiverInfo> receiverInfos){
		// The limit uses 0 when no row is marked. Example: with clickIndex2 98 and five receivers,
		// only i = 0 and 1 run, because 98+2 reaches 100.
		for(int i=0;i<receiverInfos.size()&&100>Math.max(clickIndex2,0)+i;i++){
			String rec_mobile = receiverInfos.get(i).getRec_mobile();
			if(clickIndex2!=-1){
				if(!Utility.isEmpty(rec_mobile)){
					notify_info.get(clickIndex2+i).setSender_mobile(receiverInfos.get(i).getRec_mobile());
				}else{
					notify_info.get(clickIndex2+i).setSender_mobile("");
				}
			}else{
				if(!Utility.isEmpty(rec_mobile)){
					notify_info.get(i).setSender_mobile(receiverInfos.get(i).getRec_mobile());
				}else{
					notify_info.get(i).setSender_mobile("");
				}
			}
		}
		removeClickIndex2();
		notifyDataSetChanged();
	}
	public void removeClickIndex(){
		clickIndex = -1;
	}
	public void removeClickIndex2(){
		clickIndex2 = -1;
	}
	/**
	 * Renumbers the existing rows in place from the saved counter; package numbers and phones are
	 * left untouched.
	 */
	public void notifyFinalDBofNo() {
		finalDb = SKuaidiApplication.getInstance().getFinalDbCache();
		if(finalDb.findAllByWhere(SendSMSPhoneAboutExpressNoCache.class,
				"id = 1") == null
				|| finalDb.findAllByWhere(SendSMSPhoneAboutExpressNoCache.class,
				"id = 1").size() == 0){
			for (int i = 0; i < 100; i++) {
				notifyInfo2 = notify_info.get(i);
				notifyInfo2.setExpressNo("" + (i + 1));
			}
		}else{
			sendSMSPhoneAboutExpressNoCaches = new ArrayList<SendSMSPhoneAboutExpressNoCache>();
			sendSMSPhoneAboutExpressNoCaches.clear();
			sendSMSPhoneAboutExpressNoCaches.addAll(finalDb
					.findAllByWhere(SendSMSPhoneAboutExpressNoCache.class,
							"id = 1"));
			lastNo = sendSMSPhoneAboutExpressNoCaches.get(0).getLastNo();
			// j walks the list from row 0 while i runs over the new numbers.
			int j = 0;
			for (int i = lastNo; i < lastNo+100; i++) {
				if(notify_info.size()>j)
					notifyInfo2 = notify_info.get(j);
				else
					notifyInfo2 = new NotifyInfo2();
				notifyInfo2.setExpressNo("" + (i + 1));
				j++;
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Caches the three TextViews of an inflated row so that recycled rows skip findViewById.
	 */
	class Holder {
		TextView tv_notify_num;
		TextView tv_notify_order;
		TextView tv_notify_phone;
	}
}
