/*
 * Butter Knife binding that finds four views by id, casts each to its field's type and stores it
 * in the activity; unbind clears those fields.
 */
package com.allanor.skuaidi.sto.e3universal.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.common.view.SkuaidiButton;
import com.allanor.skuaidi.common.view.SkuaidiImageView;

public class E3UniversalChooseAccountActivity_ViewBinding implements Unbinder {
  private E3UniversalChooseAccountActivity target;

  @UiThread
  public E3UniversalChooseAccountActivity_ViewBinding(E3UniversalChooseAccountActivity target) {
    // Uses the window's decor view as the root for lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public E3UniversalChooseAccountActivity_ViewBinding(E3UniversalChooseAccountActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, when the id is missing or
    // the view has another type.
    target.mIvTitleBack = Utils.findRequiredViewAsType(source, R.id.iv_title_back, "field 'mIvTitleBack'", SkuaidiImageView.class);
    target.mTvTitleDes = Utils.findRequiredViewAsType(source, R.id.tv_title_des, "field 'mTvTitleDes'", TextView.class);
    target.mBtTitleMore = Utils.findRequiredViewAsType(source, R.id.bt_title_more, "field 'mBtTitleMore'", SkuaidiButton.class);
    target.mRvE3UChooseGrid = Utils.findRequiredViewAsType(source, R.id.rv_e3_u_choose_grid, "field 'mRvE3UChooseGrid'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    E3UniversalChooseAccountActivity target = this.target;
    // Bindings can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvTitleBack = null;
    target.mTvTitleDes = null;
    target.mBtTitleMore = null;
    target.mRvE3UChooseGrid = null;
  }
}
