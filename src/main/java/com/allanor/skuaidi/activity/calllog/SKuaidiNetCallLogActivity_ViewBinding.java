/*
 * Wires the call log activity's views. The constructor stores four views into the activity's
 * fields and attaches debouncing click listeners that call finishActivity, openPop, goToCall and
 * operateCallLog. Each clicked view is also kept in a private field, so unbind can detach its
 * listener and drop the reference while clearing the activity's fields. bt_title_more gets only a
 * listener and no activity field.
 */
package com.allanor.skuaidi.activity.calllog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.activity.calllog.ui.AndroidSegmentedControlView;
import com.allanor.skuaidi.common.view.SkuaidiImageView;

public class SKuaidiNetCallLogActivity_ViewBinding<T extends SKuaidiNetCallLogActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only for unbind; bt_title_more has no activity field, so this is its only reference
     * here.
     */
    private View ivTitleBackView;
    private View btTitleMoreIvView;
    private View tvGoCallView;
    private View btTitleMoreView;

    public SKuaidiNetCallLogActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        view = finder.findRequiredView(source, R.id.iv_title_back, "field 'ivBack' and method 'finishActivity'");
        target.ivBack = finder.castView(view, R.id.iv_title_back, "field 'ivBack'", ImageView.class);
        ivTitleBackView = view;
        // The debouncing listener drops clicks that arrive in quick succession, so a double tap
        // runs finishActivity once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.finishActivity();
            }
        });
        target.segmentControl = finder.findRequiredViewAsType(source, R.id.segment_control, "field 'segmentControl'", AndroidSegmentedControlView.class);
        view = finder.findRequiredView(source, R.id.bt_title_more_iv, "field 'more' and method 'openPop'");
        target.more = finder.castView(view, R.id.bt_title_more_iv, "field 'more'", SkuaidiImageView.class);
        btTitleMoreIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // openPop is the one handler that receives the clicked view; the other three take
                // no arguments.
                target.openPop(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_go_call, "field 'tv_go_call' and method 'goToCall'");
        target.tv_go_call = finder.castView(view, R.id.tv_go_call, "field 'tv_go_call'", TextView.class);
        tvGoCallView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goToCall();
            }
        });
        // The view is required, so a layout without it fails here even though the activity stores
        // no field for it.
        view = finder.findRequiredView(source, R.id.bt_title_more, "method 'operateCallLog'");
        btTitleMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.operateCallLog();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.ivBack = null;
        target.segmentControl = null;
        target.more = null;
        target.tv_go_call = null;

        // Listeners are removed before the references are nulled, because after that the views can
        // no longer be reached.
        ivTitleBackView.setOnClickListener(null);
        ivTitleBackView = null;
        btTitleMoreIvView.setOnClickListener(null);
        btTitleMoreIvView = null;
        tvGoCallView.setOnClickListener(null);
        tvGoCallView = null;
        btTitleMoreView.setOnClickListener(null);
        btTitleMoreView = null;

        this.target = null;
    }
}
