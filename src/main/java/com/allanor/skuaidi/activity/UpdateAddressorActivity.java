package com.allanor.skuaidi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.activity.view.SkuaidiEditText;
import com.allanor.skuaidi.common.view.SkuaidiImageView;
import com.allanor.skuaidi.common.view.SkuaidiTextView;

public class UpdateAddressorActivity extends Activity {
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_addressor);
		ButterKnife.bind(this);
	}

	public void onClick(View v) {
		if (v.getId() == R.id.iv_order_back) finish();
	}
}
