/*
 * Binds SMSNotifySwitchActivity's views and click handlers. The constructor looks up three text
 * views and a switch image, stores them in the target's fields, and routes clicks on the switch
 * and on the title back button to target.onClick through debouncing listeners. unbind reverses
 * this by clearing the fields and listeners, and it works only once.
 */
package com.allanor.skuaidi.sto.etrhee.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.allanor.skuaidi.R;

/**
 * 短信通知开关 ViewBinding 模板
 *
 */
public class SMSNotifySwitchActivity_ViewBinding<T extends SMSNotifySwitchActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can remove this view's listener, since the target field holds only the
     * cast ImageView.
     */
    private View functionalSwitchView;
    private View titleBackView;

    public SMSNotifySwitchActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.tvTitleDes = finder.findRequiredViewAsType(source, R.id.tv_title_des, "field 'tvTitleDes'", TextView.class);
        target.tvTitleFc = finder.findRequiredViewAsType(source, R.id.tv_title_fc, "field 'tvTitleFc'", TextView.class);
        target.tvTemplate = finder.findRequiredViewAsType(source, R.id.tv_template, "field 'tvTemplate'", TextView.class);
        View view;
        // findRequiredView fails if the id is absent, and the message names the field and method
        // for that error.
        view = finder.findRequiredView(source, R.id.functional_switch, "field 'functionalSwitch' and method 'onClick'");
        target.functionalSwitch = finder.castView(view, R.id.functional_switch, "field 'functionalSwitch'", ImageView.class);
        functionalSwitchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // The back button has no target field; only its click is bound, so it is kept only in
        // titleBackView.
        view = finder.findRequiredView(source, R.id.iv_title_back, "method 'onClick'");
        titleBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is set to null at the end, so a second unbind throws here instead of touching
        // views that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvTitleDes = null;
        target.tvTitleFc = null;
        target.tvTemplate = null;
        target.functionalSwitch = null;

        functionalSwitchView.setOnClickListener(null);
        functionalSwitchView = null;
        titleBackView.setOnClickListener(null);
        titleBackView = null;

        this.target = null;
    }
}
