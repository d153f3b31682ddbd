/*
 * Order centre screen that inflates its layout and binds twelve views, among them a
 * pull-to-refresh container, a list and several title and tab labels. It does nothing further.
 */
package com.allanor.skuaidi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.activity.view.PullToRefreshView;
import com.allanor.skuaidi.common.view.SkuaidiImageView;

public class OrderCenterActivity extends Activity {
	@BindView(R.id.pull_refresh_view) PullToRefreshView pull;
	@BindView(R.id.rlSearch) RelativeLayout rlSearch;
	@BindView(R.id.lv_order) ListView lv_order;
	@BindView(R.id.click_back) ImageView iv_clickBack;
	@BindView(R.id.iv_selete) SkuaidiImageView iv_selete;
	@BindView(R.id.rl_common_title) RelativeLayout rl_common_title;
	@BindView(R.id.tv_today_order) TextView tv_today_order;
	@BindView(R.id.tv_histroy_order) TextView tv_history_order;
	@BindView(R.id.tv_order_state) TextView tv_order_state;
	@BindView(R.id.tv_order_tag) TextView tv_order_tag;
	@BindView(R.id.tv_order_num) TextView tv_order_num;
	@BindView(R.id.rl_create_order) RelativeLayout rl_create_order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_center);
		// Binding must come after setContentView, because every @BindView id is looked up in the
		// inflated layout and a missing one makes binding fail.
		ButterKnife.bind(this);
	}
}
