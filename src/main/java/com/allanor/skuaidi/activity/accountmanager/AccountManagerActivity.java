/*
 * Lists every KBAccount stored through the DAO in a RecyclerView, marking the one flagged as
 * current. Tapping a row logs in with that entry's saved phone and password. Success is detected
 * by listening to the config SharedPreferences: a write to the session id key closes the screen
 * with RESULT_OK. The listener is registered at the end of onCreate and removed in onDestroy.
 */
package com.allanor.skuaidi.activity.accountmanager;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.internal.Finder;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.application.SKuaidiApplication;
import com.allanor.skuaidi.common.view.SkuaidiTextView;
import com.allanor.skuaidi.greendao.bean.KBAccount;
import com.allanor.skuaidi.manager.SkuaidiUserManager;
import com.allanor.skuaidi.util.SkuaidiSpf;

import java.util.List;

/**
 * 本机登录过的账号，点击其它账号即用它保存的密码登录
 */
public class AccountManagerActivity extends Activity implements SharedPreferences.OnSharedPreferenceChangeListener {
  @BindView(R.id.tv_title_des) TextView mTvTitleDes;
  @BindView(R.id.tv_more) SkuaidiTextView tv_more;
  @BindView(R.id.recycler_list) RecyclerView mRecyclerView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_account_manager);
    new AccountManagerActivity_ViewBinder().bind(Finder.ACTIVITY, this, this);
    // Accounts are loaded once into a final list and never reloaded while the screen is open, so
    // the adapter's positions stay valid.
    final List<KBAccount> accounts = SKuaidiApplication.getInstance().getDaoSession().getKBAccountDao().loadAll();
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    mRecyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
      @Override
      public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The anonymous subclass exists because RecyclerView.ViewHolder is abstract. The inflated
        // item's root is a TextView, which onBindViewHolder casts to.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
            .inflate(android.R.layout.simple_list_item_1, parent, false)) {};
      }

      @Override
      public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getCurrentUser is compared with Boolean.TRUE, so a null flag counts as not current.
        final KBAccount account = accounts.get(position);
        ((TextView) holder.itemView).setText(account.getNickName() + " " + account.getPhoneNumber()
            + (Boolean.TRUE.equals(account.getCurrentUser()) ? " (当前账号)" : ""));
        // The listener is set again on every bind, so a recycled row always logs in with the
        // account at its current position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            SkuaidiUserManager.getInstance().userLogin(AccountManagerActivity.this, account.getPhoneNumber(), account.getPassword());
          }
        });
      }

      @Override
      public int getItemCount() {
        return accounts.size();
      }
    });
    getSharedPreferences(SkuaidiSpf.CONFIG, MODE_PRIVATE).registerOnSharedPreferenceChangeListener(this);
  }

  /** 切换的账号登录成功时保存了新的 session_id */
  @Override
  public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
    // Any write to the session id closes the screen, including one not caused by a tap here.
    if (SkuaidiSpf.SESSION_ID.equals(key)) {
      setResult(RESULT_OK);
      finish();
    }
  }

  public void onClick(View v) {
    if (v.getId() == R.id.iv_title_back) finish();
  }

  @Override
  protected void onDestroy() {
    getSharedPreferences(SkuaidiSpf.CONFIG, MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this);
    super.onDestroy();
  }
}
