/*
 * Fills the delete activity's five view fields from the source through the finder, which fails
 * when a view is missing or of the wrong type. It keeps the target so that unbind can null those
 * fields again. The constructor has to run before the activity touches any of these views.
 */
package com.allanor.skuaidi.activity.calllog;

import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.common.view.SkuaidiImageView;

public class SKuaidiDeleteNetCallLogActivity_ViewBinding<T extends SKuaidiDeleteNetCallLogActivity> implements Unbinder {
    protected T target;

    public SKuaidiDeleteNetCallLogActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.iv_title_back = finder.findRequiredViewAsType(source, R.id.iv_title_back, "field 'iv_title_back'", SkuaidiImageView.class);
        target.lv = finder.findRequiredViewAsType(source, R.id.call_logs, "field 'lv'", ListView.class);
        target.tv_title = finder.findRequiredViewAsType(source, R.id.tv_title_des, "field 'tv_title'", TextView.class);
        target.log_btn_ok = finder.findRequiredViewAsType(source, R.id.log_btn_ok, "field 'log_btn_ok'", TextView.class);
        target.select_all = finder.findRequiredViewAsType(source, R.id.select_all, "field 'select_all'", CheckBox.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws, so unbind can succeed only once
        // per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.iv_title_back = null;
        target.lv = null;
        target.tv_title = null;
        target.log_btn_ok = null;
        target.select_all = null;

        this.target = null;
    }
}
