/*
 * Wires an AccountManagerActivity to its layout. The constructor looks up the title text, the more
 * button and the list, and stores them in the activity's fields. It sends clicks on the more
 * button and on the back arrow to the activity's single onClick, which must tell them apart by the
 * view passed in. unbind undoes all of this and may run only once per binding.
 */
package com.allanor.skuaidi.activity.accountmanager;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.common.view.SkuaidiTextView;

public class AccountManagerActivity_ViewBinding<T extends AccountManagerActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a second call.
   */
  protected T target;

  /**
   * Kept only so unbind can detach the click listener; the back arrow below is held the same way.
   */
  private View tvMoreView;

  private View titleBackView;

  public AccountManagerActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mTvTitleDes = finder.findRequiredViewAsType(source, R.id.tv_title_des, "field 'mTvTitleDes'", TextView.class);
    // Fetched untyped first because the view is both a field and a click source; the string names
    // both uses in the error raised if the id is absent.
    View view = finder.findRequiredView(source, R.id.tv_more, "field 'tv_more' and method 'onClick'");
    target.tv_more = finder.castView(view, R.id.tv_more, "field 'tv_more'", SkuaidiTextView.class);
    tvMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recycler_list, "field 'mRecyclerView'", RecyclerView.class);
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
    // A second unbind fails here instead of reaching the already-cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitleDes = null;
    target.tv_more = null;
    target.mRecyclerView = null;

    tvMoreView.setOnClickListener(null);
    tvMoreView = null;
    titleBackView.setOnClickListener(null);
    titleBackView = null;

    this.target = null;
  }
}
