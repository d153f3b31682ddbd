/*
 * ButterKnife binding for OrderSearchActivity. The constructor finds each annotated view by ID
 * under the given root and assigns it to the activity's field, then routes clicks on select, back
 * and tvSearch to the activity's onclick. The three click views are kept so that unbind can detach
 * their listeners and null every bound field.
 */
package com.allanor.skuaidi.business.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.activity.view.PullToRefreshView;

public class OrderSearchActivity_ViewBinding implements Unbinder {
	private OrderSearchActivity target;

	private View selectView;
	private View backView;
	private View searchView;

	@UiThread
	public OrderSearchActivity_ViewBinding(OrderSearchActivity target) {
		// Uses the window's decor view as the root, so the content view must be set before
		// binding.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public OrderSearchActivity_ViewBinding(final OrderSearchActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws if the ID is missing, and the message names this field and
		// method.
		view = Utils.findRequiredView(source, R.id.select, "field 'select' and method 'onclick'");
		target.select = Utils.castView(view, R.id.select, "field 'select'", RelativeLayout.class);
		selectView = view;
		// The debouncing listener drops a repeat click that arrives before the previous one has
		// been handled.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onclick(v);
			}
		});
		target.selectConditions = Utils.findRequiredViewAsType(source, R.id.selectConditions, "field 'selectConditions'", TextView.class);
		target.etInputNo = Utils.findRequiredViewAsType(source, R.id.etInputNo, "field 'etInputNo'", EditText.class);
		target.ll_orders_list = Utils.findRequiredViewAsType(source, R.id.ll_orders_list, "field 'll_orders_list'", LinearLayout.class);
		target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", TextView.class);
		target.pull_refresh_view = Utils.findRequiredViewAsType(source, R.id.pull_refresh_view, "field 'pull_refresh_view'", PullToRefreshView.class);
		target.lv_orders_list = Utils.findRequiredViewAsType(source, R.id.lv_orders_list, "field 'lv_orders_list'", ListView.class);
		view = Utils.findRequiredView(source, R.id.back, "method 'onclick'");
		backView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onclick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tvSearch, "method 'onclick'");
		searchView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onclick(v);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		OrderSearchActivity target = this.target;
		// A second unbind throws, because target is nulled on the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.select = null;
		target.selectConditions = null;
		target.etInputNo = null;
		target.ll_orders_list = null;
		target.ll_no_data = null;
		target.pull_refresh_view = null;
		target.lv_orders_list = null;

		// Removing the listeners drops their references to the activity held by the bound views.
		selectView.setOnClickListener(null);
		selectView = null;
		backView.setOnClickListener(null);
		backView = null;
		searchView.setOnClickListener(null);
		searchView = null;
	}
}
