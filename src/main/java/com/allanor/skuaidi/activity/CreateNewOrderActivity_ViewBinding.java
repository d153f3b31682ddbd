/*
 * Connects a CreateNewOrderActivity to its layout with ButterKnife. The constructor looks up
 * eleven views by resource id and stores them in the activity's fields. It also attaches a
 * debounced click listener to five of them, and each listener forwards to the activity's single
 * onClick(View). Those five views are kept in this binding's own fields so unbind can detach their
 * listeners. unbind may run only once; it clears the activity's fields and the listeners, and a
 * second call throws.
 */
package com.allanor.skuaidi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allanor.skuaidi.R;

public class CreateNewOrderActivity_ViewBinding implements Unbinder {
	/**
	 * Set to null by unbind, and that null is how a repeated unbind is detected.
	 */
	private CreateNewOrderActivity target;

	/**
	 * Clickable views kept only so unbind can remove their listeners; non-null from construction
	 * until unbind.
	 */
	private View infoWeixinView;
	private View infoQqView;
	private View infoMessageView;
	private View infoCreateOneView;
	private View infoCreateMoreView;

	/**
	 * Searches the window's decor view, so the activity's content view must already be set, or the
	 * required lookups fail and throw.
	 */
	@UiThread
	public CreateNewOrderActivity_ViewBinding(CreateNewOrderActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	/**
	 * Each required lookup throws if the id is absent under source or the view has a different
	 * class, so a layout change that drops or retypes one of these views fails here. target is
	 * final because the anonymous listeners capture it.
	 */
	@UiThread
	public CreateNewOrderActivity_ViewBinding(final CreateNewOrderActivity target, View source) {
		this.target = target;

		View view;
		target.tv_title_des = Utils.findRequiredViewAsType(source, R.id.tv_title_des, "field 'tv_title_des'", TextView.class);
		target.tv_info_tag1 = Utils.findRequiredViewAsType(source, R.id.tv_info_tag1, "field 'tv_info_tag1'", TextView.class);
		target.tv_info_tag2 = Utils.findRequiredViewAsType(source, R.id.tv_info_tag2, "field 'tv_info_tag2'", TextView.class);
		target.tv_info_tag3 = Utils.findRequiredViewAsType(source, R.id.tv_info_tag3, "field 'tv_info_tag3'", TextView.class);
		// findRequiredView followed by castView keeps the untyped View so a listener can go on it
		// and it can be stored for unbind; the description string names both field and method for
		// the exception message.
		view = Utils.findRequiredView(source, R.id.tv_info_createmore, "field 'tv_info_createmore' and method 'onClick'");
		target.tv_info_createmore = Utils.castView(view, R.id.tv_info_createmore, "field 'tv_info_createmore'", TextView.class);
		infoCreateMoreView = view;
		// Ignores repeat clicks until the main thread has processed the last accepted one, so a
		// quick double tap reaches onClick once; all five handlers share one method, which must
		// tell views apart by v's id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_info_createone, "field 'tv_info_createone' and method 'onClick'");
		target.tv_info_createone = Utils.castView(view, R.id.tv_info_createone, "field 'tv_info_createone'", TextView.class);
		infoCreateOneView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_info_weixin, "field 'tv_info_weixin' and method 'onClick'");
		target.tv_info_weixin = Utils.castView(view, R.id.tv_info_weixin, "field 'tv_info_weixin'", TextView.class);
		infoWeixinView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_info_qq, "field 'tv_info_qq' and method 'onClick'");
		target.tv_info_qq = Utils.castView(view, R.id.tv_info_qq, "field 'tv_info_qq'", TextView.class);
		infoQqView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_info_message, "field 'tv_info_message' and method 'onClick'");
		target.tv_info_message = Utils.castView(view, R.id.tv_info_message, "field 'tv_info_message'", TextView.class);
		infoMessageView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.iv_qrcode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'iv_qrcode'", ImageView.class);
		target.tv_qrcode_desc = Utils.findRequiredViewAsType(source, R.id.tv_qrcode_desc, "field 'tv_qrcode_desc'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		CreateNewOrderActivity target = this.target;
		// target is nulled right after this check, so a second unbind lands here and throws
		// instead of dereferencing cleared fields.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tv_title_des = null;
		target.tv_info_tag1 = null;
		target.tv_info_tag2 = null;
		target.tv_info_tag3 = null;
		target.tv_info_createmore = null;
		target.tv_info_createone = null;
		target.tv_info_weixin = null;
		target.tv_info_qq = null;
		target.tv_info_message = null;
		target.iv_qrcode = null;
		target.tv_qrcode_desc = null;

		// Removing the listeners drops their captured reference to the activity.
		infoCreateMoreView.setOnClickListener(null);
		infoCreateMoreView = null;
		infoCreateOneView.setOnClickListener(null);
		infoCreateOneView = null;
		infoWeixinView.setOnClickListener(null);
		infoWeixinView = null;
		infoQqView.setOnClickListener(null);
		infoQqView = null;
		infoMessageView.setOnClickListener(null);
		infoMessageView = null;
	}
}
