package com.allanor.skuaidi.activity.accountmanager;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.internal.Finder;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.common.view.SkuaidiTextView;

public class AccountManagerActivity extends Activity {
  @BindView(R.id.tv_title_des) TextView mTvTitleDes;
  @BindView(R.id.tv_more) SkuaidiTextView tv_more;
  @BindView(R.id.recycler_list) RecyclerView mRecyclerView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_account_manager);
    new AccountManagerActivity_ViewBinder().bind(Finder.ACTIVITY, this, this);
  }

  public void onClick(View v) {
    if (v.getId() == R.id.iv_title_back) finish();
  }
}
