/*
 * Inflates the new-order layout and binds eleven text and image views from it through ButterKnife.
 * It does nothing further.
 */
package com.allanor.skuaidi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allanor.skuaidi.R;

public class CreateNewOrderActivity extends Activity {
	@BindView(R.id.tv_title_des) TextView tv_title_des;
	@BindView(R.id.tv_info_tag1) TextView tv_info_tag1;
	@BindView(R.id.tv_info_tag2) TextView tv_info_tag2;
	@BindView(R.id.tv_info_tag3) TextView tv_info_tag3;
	@BindView(R.id.tv_info_createmore) TextView tv_info_createmore;
	@BindView(R.id.tv_info_createone) TextView tv_info_createone;
	@BindView(R.id.tv_info_weixin) TextView tv_info_weixin;
	@BindView(R.id.tv_info_qq) TextView tv_info_qq;
	@BindView(R.id.tv_info_message) TextView tv_info_message;
	@BindView(R.id.iv_qrcode) ImageView iv_qrcode;
	@BindView(R.id.tv_qrcode_desc) TextView tv_qrcode_desc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_new_order);
		// bind must follow setContentView, because the @BindView ids are looked up in the inflated
		// layout. Called earlier, the required views would not be found.
		ButterKnife.bind(this);
	}

	/**
	 * The body is empty, so any click routed here does nothing.
	 */
	public void onClick(View v) {
	}
}
