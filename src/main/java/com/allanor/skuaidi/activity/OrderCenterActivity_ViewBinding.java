/*
 * Fills twelve view fields of an OrderCenterActivity from its layout with ButterKnife and clears
 * them again on unbind; no click listeners are installed. The constructor binds once and unbind
 * may be called once, after which the activity's view fields are null and must not be read.
 */
package com.allanor.skuaidi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.activity.view.PullToRefreshView;
import com.allanor.skuaidi.common.view.SkuaidiImageView;

public class OrderCenterActivity_ViewBinding implements Unbinder {
	private OrderCenterActivity target;

	/**
	 * Uses the decor view as the search root, so setContentView must already have run or every
	 * lookup throws.
	 */
	@UiThread
	public OrderCenterActivity_ViewBinding(OrderCenterActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	/**
	 * Each lookup throws if the id is missing under source or the found view is of another class.
	 * Several fields are bound from differently named ids, such as pull from
	 * R.id.pull_refresh_view, iv_clickBack from R.id.click_back and tv_history_order from
	 * R.id.tv_histroy_order, so search the layout by id, not by field name.
	 */
	@UiThread
	public OrderCenterActivity_ViewBinding(OrderCenterActivity target, View source) {
		this.target = target;

		target.pull = Utils.findRequiredViewAsType(source, R.id.pull_refresh_view, "field 'pull'", PullToRefreshView.class);
		target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rlSearch, "field 'rlSearch'", RelativeLayout.class);
		target.lv_order = Utils.findRequiredViewAsType(source, R.id.lv_order, "field 'lv_order'", ListView.class);
		target.iv_clickBack = Utils.findRequiredViewAsType(source, R.id.click_back, "field 'iv_clickBack'", ImageView.class);
		target.iv_selete = Utils.findRequiredViewAsType(source, R.id.iv_selete, "field 'iv_selete'", SkuaidiImageView.class);
		target.rl_common_title = Utils.findRequiredViewAsType(source, R.id.rl_common_title, "field 'rl_common_title'", RelativeLayout.class);
		target.tv_today_order = Utils.findRequiredViewAsType(source, R.id.tv_today_order, "field 'tv_today_order'", TextView.class);
		target.tv_history_order = Utils.findRequiredViewAsType(source, R.id.tv_histroy_order, "field 'tv_history_order'", TextView.class);
		target.tv_order_state = Utils.findRequiredViewAsType(source, R.id.tv_order_state, "field 'tv_order_state'", TextView.class);
		target.tv_order_tag = Utils.findRequiredViewAsType(source, R.id.tv_order_tag, "field 'tv_order_tag'", TextView.class);
		target.tv_order_num = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tv_order_num'", TextView.class);
		target.rl_create_order = Utils.findRequiredViewAsType(source, R.id.rl_create_order, "field 'rl_create_order'", RelativeLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		OrderCenterActivity target = this.target;
		// Because this.target is cleared before the activity's fields, any second unbind finds
		// null here and throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Only the activity's references are dropped; the views stay in the layout.
		target.pull = null;
		target.rlSearch = null;
		target.lv_order = null;
		target.iv_clickBack = null;
		target.iv_selete = null;
		target.rl_common_title = null;
		target.tv_today_order = null;
		target.tv_history_order = null;
		target.tv_order_state = null;
		target.tv_order_tag = null;
		target.tv_order_num = null;
		target.rl_create_order = null;
	}
}
