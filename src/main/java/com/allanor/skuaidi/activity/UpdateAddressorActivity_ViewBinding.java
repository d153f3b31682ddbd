/*
 * Binds an UpdateAddressorActivity to its layout with ButterKnife. The constructor stores thirty
 * views in the activity's fields and installs debounced click listeners on thirteen views, all
 * forwarding to the activity's onClick(View). Seven of the clickable views are also activity
 * fields. Six others, such as iv_order_back and rl_click_close, get only a listener, so this
 * binding keeps every clickable view in a field of its own for unbind to detach. unbind may run
 * once and clears both the activity's fields and the listeners.
 */
package com.allanor.skuaidi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.activity.view.SkuaidiEditText;
import com.allanor.skuaidi.common.view.SkuaidiImageView;
import com.allanor.skuaidi.common.view.SkuaidiTextView;

public class UpdateAddressorActivity_ViewBinding implements Unbinder {
	/**
	 * Cleared by unbind; null here means the bindings are already gone.
	 */
	private UpdateAddressorActivity target;

	/**
	 * The thirteen clickable views. unbind calls setOnClickListener(null) on each without a null
	 * check, so the constructor must assign every one of them.
	 */
	private View addressorAddressView;
	private View recipientAddressView;
	private View orderMoreView;
	private View itemInfoTagView;
	private View orderShareView;
	private View payCurrentView;
	private View payMonthView;
	private View submitInfoView;
	private View orderBackView;
	private View clickCloseView;
	private View refreshLocationView;
	private View writeAutoSenderView;
	private View writeAutoReceiverView;

	/**
	 * The decor view is the search root, so the content view must be set before this runs or the
	 * required lookups throw.
	 */
	@UiThread
	public UpdateAddressorActivity_ViewBinding(UpdateAddressorActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	/**
	 * Lookups run top to bottom and the first missing or mistyped view throws, so the error
	 * reports the earliest failing id. target is final because every anonymous listener below
	 * captures it.
	 */
	@UiThread
	public UpdateAddressorActivity_ViewBinding(final UpdateAddressorActivity target, View source) {
		this.target = target;

		View view;
		target.rl_layout_update = Utils.findRequiredViewAsType(source, R.id.rl_layout_update, "field 'rl_layout_update'", RelativeLayout.class);
		target.tv_order_title_des = Utils.findRequiredViewAsType(source, R.id.tv_order_title_des, "field 'tv_order_title_des'", TextView.class);
		// The description string names the field and the method, so a failure message shows both
		// what expected the view and why it must be clickable.
		view = Utils.findRequiredView(source, R.id.tv_order_more, "field 'tv_order_more' and method 'onClick'");
		target.tv_order_more = Utils.castView(view, R.id.tv_order_more, "field 'tv_order_more'", SkuaidiImageView.class);
		orderMoreView = view;
		// Each debounced listener ignores repeat taps until the main thread has handled the
		// accepted one, then passes the tapped view to onClick, which branches on its id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_order_share, "field 'tv_order_share' and method 'onClick'");
		target.tv_order_share = Utils.castView(view, R.id.tv_order_share, "field 'tv_order_share'", SkuaidiTextView.class);
		orderShareView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		// These fields are bound as SkuaidiEditText; the class passed to the lookup decides the
		// cast, not the tv_ prefix.
		target.tv_addressor_address = Utils.findRequiredViewAsType(source, R.id.tv_addressor_address, "field 'tv_addressor_address'", SkuaidiEditText.class);
		target.tv_addressor_name = Utils.findRequiredViewAsType(source, R.id.tv_addressor_name, "field 'tv_addressor_name'", SkuaidiEditText.class);
		target.rl_custom_list = Utils.findRequiredViewAsType(source, R.id.rl_custom_list, "field 'rl_custom_list'", RelativeLayout.class);
		target.rv_custom_list = Utils.findRequiredViewAsType(source, R.id.rv_custom_list, "field 'rv_custom_list'", RecyclerView.class);
		target.tv_addressor_choose_address = Utils.findRequiredViewAsType(source, R.id.tv_addressor_choose_address, "field 'tv_addressor_choose_address'", TextView.class);
		// Fields prefixed et_ here come from ids prefixed tv_, e.g.
		// R.id.tv_recipient_addressor_address, so renaming either side must keep the pair in step.
		target.et_recipient_addressor_address = Utils.findRequiredViewAsType(source, R.id.tv_recipient_addressor_address, "field 'et_recipient_addressor_address'", SkuaidiEditText.class);
		target.et_recipient_addressor_name = Utils.findRequiredViewAsType(source, R.id.tv_recipient_addressor_name, "field 'et_recipient_addressor_name'", SkuaidiEditText.class);
		target.et_recipient_phone = Utils.findRequiredViewAsType(source, R.id.et_recipient_phone, "field 'et_recipient_phone'", SkuaidiEditText.class);
		target.tv_recipient_choose_address = Utils.findRequiredViewAsType(source, R.id.tv_recipient_choose_address, "field 'tv_recipient_choose_address'", TextView.class);
		target.et_sender_phone = Utils.findRequiredViewAsType(source, R.id.et_sender_phone, "field 'et_sender_phone'", SkuaidiEditText.class);
		target.tv_item_info = Utils.findRequiredViewAsType(source, R.id.tv_item_info, "field 'tv_item_info'", TextView.class);
		target.rl_thing_number = Utils.findRequiredViewAsType(source, R.id.rl_thing_number, "field 'rl_thing_number'", RelativeLayout.class);
		target.et_thing_number = Utils.findRequiredViewAsType(source, R.id.et_thing_number, "field 'et_thing_number'", SkuaidiEditText.class);
		target.et_item_weight = Utils.findRequiredViewAsType(source, R.id.et_item_weight, "field 'et_item_weight'", SkuaidiEditText.class);
		target.et_amount_money = Utils.findRequiredViewAsType(source, R.id.et_amount_money, "field 'et_amount_money'", SkuaidiEditText.class);
		// The whole sender address row is clickable and also stored on the activity, so it needs
		// both a field assignment and a retained listener view.
		view = Utils.findRequiredView(source, R.id.rl_addressor_address, "field 'rl_addressor_address' and method 'onClick'");
		target.rl_addressor_address = Utils.castView(view, R.id.rl_addressor_address, "field 'rl_addressor_address'", RelativeLayout.class);
		addressorAddressView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.rl_recipient_addressor_address, "field 'rl_recipient_addressor_address' and method 'onClick'");
		target.rl_recipient_addressor_address = Utils.castView(view, R.id.rl_recipient_addressor_address, "field 'rl_recipient_addressor_address'", RelativeLayout.class);
		recipientAddressView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.tv_amount_tag = Utils.findRequiredViewAsType(source, R.id.tv_amount_tag, "field 'tv_amount_tag'", TextView.class);
		target.tv_account_money = Utils.findRequiredViewAsType(source, R.id.tv_account_money, "field 'tv_account_money'", TextView.class);
		target.rl_amount_money = Utils.findRequiredViewAsType(source, R.id.rl_amount_money, "field 'rl_amount_money'", RelativeLayout.class);
		target.rl_fee_zt = Utils.findRequiredViewAsType(source, R.id.rl_fee_zt, "field 'rl_fee_zt'", RelativeLayout.class);
		// The two payment views get separate listeners but the same handler; the activity tells
		// them apart only by view id.
		view = Utils.findRequiredView(source, R.id.tv_pay_current, "field 'tv_pay_current' and method 'onClick'");
		target.tv_pay_current = Utils.castView(view, R.id.tv_pay_current, "field 'tv_pay_current'", TextView.class);
		payCurrentView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_pay_month, "field 'tv_pay_month' and method 'onClick'");
		target.tv_pay_month = Utils.castView(view, R.id.tv_pay_month, "field 'tv_pay_month'", TextView.class);
		payMonthView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		// et_fee_amount_money is bound without a listener; only the views passed through
		// findRequiredView and setOnClickListener react to taps.
		target.et_fee_amount_money = Utils.findRequiredViewAsType(source, R.id.et_fee_amount_money, "field 'et_fee_amount_money'", SkuaidiEditText.class);
		view = Utils.findRequiredView(source, R.id.tv_submit_info, "field 'tv_submit_info' and method 'onClick'");
		target.tv_submit_info = Utils.castView(view, R.id.tv_submit_info, "field 'tv_submit_info'", TextView.class);
		submitInfoView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		// Bound as a plain View with no cast, so any view class under R.id.viMasker is accepted,
		// but the id is still required.
		target.viMasker = Utils.findRequiredView(source, R.id.viMasker, "field 'viMasker'");
		// These six views are listener-only: the description mentions just the method, nothing is
		// stored on the activity, and the local field is the only handle unbind has to them.
		view = Utils.findRequiredView(source, R.id.iv_order_back, "method 'onClick'");
		orderBackView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.rl_click_close, "method 'onClick'");
		clickCloseView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_refresh_location, "method 'onClick'");
		refreshLocationView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_write_auto_sender, "method 'onClick'");
		writeAutoSenderView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_write_auto_receiver, "method 'onClick'");
		writeAutoReceiverView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.rl_item_info_tag, "method 'onClick'");
		itemInfoTagView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		UpdateAddressorActivity target = this.target;
		// this.target is nulled right after this check, so calling unbind twice throws here
		// instead of reaching the already-null listener views.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// All thirty activity view fields are cleared, including those that also carry listeners.
		target.rl_layout_update = null;
		target.tv_order_title_des = null;
		target.tv_order_more = null;
		target.tv_order_share = null;
		target.tv_addressor_address = null;
		target.tv_addressor_name = null;
		target.rl_custom_list = null;
		target.rv_custom_list = null;
		target.tv_addressor_choose_address = null;
		target.et_recipient_addressor_address = null;
		target.et_recipient_addressor_name = null;
		target.et_recipient_phone = null;
		target.tv_recipient_choose_address = null;
		target.et_sender_phone = null;
		target.tv_item_info = null;
		target.rl_thing_number = null;
		target.et_thing_number = null;
		target.et_item_weight = null;
		target.et_amount_money = null;
		target.rl_addressor_address = null;
		target.rl_recipient_addressor_address = null;
		target.tv_amount_tag = null;
		target.tv_account_money = null;
		target.rl_amount_money = null;
		target.rl_fee_zt = null;
		target.tv_pay_current = null;
		target.tv_pay_month = null;
		target.et_fee_amount_money = null;
		target.tv_submit_info = null;
		target.viMasker = null;

		// Detaches all thirteen listeners, including the six views the activity never held, which
		// is why the binding retains them.
		orderMoreView.setOnClickListener(null);
		orderMoreView = null;
		orderShareView.setOnClickListener(null);
		orderShareView = null;
		addressorAddressView.setOnClickListener(null);
		addressorAddressView = null;
		recipientAddressView.setOnClickListener(null);
		recipientAddressView = null;
		payCurrentView.setOnClickListener(null);
		payCurrentView = null;
		payMonthView.setOnClickListener(null);
		payMonthView = null;
		submitInfoView.setOnClickListener(null);
		submitInfoView = null;
		orderBackView.setOnClickListener(null);
		orderBackView = null;
		clickCloseView.setOnClickListener(null);
		clickCloseView = null;
		refreshLocationView.setOnClickListener(null);
		refreshLocationView = null;
		writeAutoSenderView.setOnClickListener(null);
		writeAutoSenderView = null;
		writeAutoReceiverView.setOnClickListener(null);
		writeAutoReceiverView = null;
		itemInfoTagView.setOnClickListener(null);
		itemInfoTagView = null;
	}
}
