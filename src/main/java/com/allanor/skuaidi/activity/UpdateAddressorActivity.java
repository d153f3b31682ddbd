/*
 * Order form that prefills its fields from the Order passed as "update", or from an empty Order,
 * and lets the user toggle the payment mode. On submit it sends one JSON order through
 * OrderApi.submitMoreOrder. Province, city and area are read from the Order object, not from any
 * input, so only the text fields and the payment mode change what is sent. The request is added to
 * mCompositeSubscription, and on success the screen closes with result 224.
 */
package com.allanor.skuaidi.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.allanor.skuaidi.R;
import com.allanor.skuaidi.activity.view.SkuaidiEditText;
import com.allanor.skuaidi.business.order.entry.Order;
import com.allanor.skuaidi.common.view.SkuaidiImageView;
import com.allanor.skuaidi.common.view.SkuaidiTextView;
import com.allanor.skuaidi.retrofit.api.OrderApi;
import com.allanor.skuaidi.retrofit.base.RxRetrofitBaseActivity;

import rx.functions.Action1;

/**
 * 手填订单、再来一单（type 为 copyOrder）和编辑订单（update 为要修改的订单）
 */
public class UpdateAddressorActivity extends RxRetrofitBaseActivity {
	@BindView(R.id.rl_layout_update) RelativeLayout rl_layout_update;
	@BindView(R.id.tv_order_title_des) TextView tv_order_title_des;
	@BindView(R.id.tv_order_more) SkuaidiImageView tv_order_more;
	@BindView(R.id.tv_order_share) SkuaidiTextView tv_order_share;
	@BindView(R.id.tv_addressor_address) SkuaidiEditText tv_addressor_address;
	@BindView(R.id.tv_addressor_name) SkuaidiEditText tv_addressor_name;
	@BindView(R.id.rl_custom_list) RelativeLayout rl_custom_list;
	@BindView(R.id.rv_custom_list) RecyclerView rv_custom_list;
	@BindView(R.id.tv_addressor_choose_address) TextView tv_addressor_choose_address;
	@BindView(R.id.tv_recipient_addressor_address) SkuaidiEditText et_recipient_addressor_address;
	@BindView(R.id.tv_recipient_addressor_name) SkuaidiEditText et_recipient_addressor_name;
	@BindView(R.id.et_recipient_phone) SkuaidiEditText et_recipient_phone;
	@BindView(R.id.tv_recipient_choose_address) TextView tv_recipient_choose_address;
	@BindView(R.id.et_sender_phone) SkuaidiEditText et_sender_phone;
	@BindView(R.id.tv_item_info) TextView tv_item_info;
	@BindView(R.id.rl_thing_number) RelativeLayout rl_thing_number;
	@BindView(R.id.et_thing_number) SkuaidiEditText et_thing_number;
	@BindView(R.id.et_item_weight) SkuaidiEditText et_item_weight;
	@BindView(R.id.et_amount_money) SkuaidiEditText et_amount_money;
	@BindView(R.id.rl_addressor_address) RelativeLayout rl_addressor_address;
	@BindView(R.id.rl_recipient_addressor_address) RelativeLayout rl_recipient_addressor_address;
	@BindView(R.id.tv_amount_tag) TextView tv_amount_tag;
	@BindView(R.id.tv_account_money) TextView tv_account_money;
	@BindView(R.id.rl_amount_money) RelativeLayout rl_amount_money;
	@BindView(R.id.rl_fee_zt) RelativeLayout rl_fee_zt;
	@BindView(R.id.tv_pay_current) TextView tv_pay_current;
	@BindView(R.id.tv_pay_month) TextView tv_pay_month;
	@BindView(R.id.et_fee_amount_money) SkuaidiEditText et_fee_amount_money;
	@BindView(R.id.tv_submit_info) TextView tv_submit_info;
	@BindView(R.id.viMasker) View viMasker;

	/**
	 * Holds either the order being edited or a fresh one. Its id and region fields go into the
	 * submit request unchanged.
	 */
	private Order order;
	/**
	 * Payment mode sent as isMonthly: 0 selects tv_pay_current and 1 selects tv_pay_month.
	 * setMonthly is the only writer.
	 */
	private int isMonthly;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_addressor);
		// hasExtra picks the mode. Without "update", a new Order supplies every field, so the form
		// starts from whatever its getters return for an empty order.
		order = getIntent().hasExtra("update") ? (Order) getIntent().getSerializableExtra("update") : new Order();
		tv_addressor_name.setText(order.getSenderName());
		et_sender_phone.setText(order.getSenderPhone());
		tv_addressor_address.setText(order.getSenderDetailAddress());
		et_recipient_addressor_name.setText(order.getName());
		et_recipient_phone.setText(order.getPhone());
		et_recipient_addressor_address.setText(order.getReceiptDetailAddress());
		// The region line is filled only when the province is set. City and county follow without
		// separators, so province P, city C and county D show as PCD.
		if (order.getSenderProvince() != null) {
			tv_addressor_choose_address.setText(order.getSenderProvince() + order.getSenderCity() + order.getSenderCountry());
		}
		if (order.getReceiptProvince() != null) {
			tv_recipient_choose_address.setText(order.getReceiptProvince() + order.getReceiptCity() + order.getReceiptCountry());
		}
		tv_item_info.setText(order.getArticleInfo());
		et_thing_number.setText(order.getGoodsNum());
		et_item_weight.setText(order.getCharging_weight());
		et_amount_money.setText(order.getCollection_amount());
		setMonthly(order.getIsMonthly());
	}

	private void setMonthly(int monthly) {
		isMonthly = monthly;
		// Exactly one button is selected for 0 or 1. Any other value selects neither, yet it is
		// still stored and sent.
		tv_pay_current.setSelected(monthly == 0);
		tv_pay_month.setSelected(monthly == 1);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// Both the back icon and the close area finish without setting a result, so the caller
		// gets the default canceled result.
		case R.id.iv_order_back:
		case R.id.rl_click_close:
			finish();
			break;
		case R.id.tv_pay_current:
			setMonthly(0);
			break;
		case R.id.tv_pay_month:
			setMonthly(1);
			break;
		case R.id.tv_submit_info:
			// 新单和再来一单没有订单号，由服务器新建订单；编辑时保存原订单
			JSONObject json = new JSONObject();
			// Region values come from order, not from tv_addressor_choose_address or
			// tv_recipient_choose_address, which only display them.
			json.put("senderName", tv_addressor_name.getText().toString());
			json.put("senderMobile", et_sender_phone.getText().toString());
			json.put("senderProvince", order.getSenderProvince());
			json.put("senderCity", order.getSenderCity());
			json.put("senderArea", order.getSenderCountry());
			json.put("senderAddress", tv_addressor_address.getText().toString());
			json.put("receiveName", et_recipient_addressor_name.getText().toString());
			json.put("receiveMobile", et_recipient_phone.getText().toString());
			json.put("receiveProvince", order.getReceiptProvince());
			json.put("receiveCity", order.getReceiptCity());
			json.put("receiveArea", order.getReceiptCountry());
			json.put("receiveAddress", et_recipient_addressor_address.getText().toString());
			json.put("goodsType", tv_item_info.getText().toString());
			json.put("goodsNum", et_thing_number.getText().toString());
			json.put("chargingWeight", et_item_weight.getText().toString());
			json.put("collectionAmount", et_amount_money.getText().toString());
			json.put("isMonthly", isMonthly);
			// The single order is wrapped in a one-element array because submitMoreOrder takes a
			// JSON array string.
			JSONArray data = new JSONArray();
			data.add(json);
			showProgressDialog("提交中...");
			mCompositeSubscription.add(new OrderApi().submitMoreOrder(order.getId(), "", data.toJSONString())
					.subscribe(newSubscriber(new Action1<JSONObject>() {
						@Override
						public void call(JSONObject result) {
							// Result 224 is set only once the request delivers a result, so the
							// caller can tell a saved order from a plain close.
							setResult(224);
							finish();
						}
					})));
			break;
		}
	}
}
