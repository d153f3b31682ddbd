/*
 * Hosts a single ContractOrderMainFragment in fr_container, reusing one restored after recreation.
 * Before the activity is destroyed, it tells the fragment to drop its callback and destroy its own
 * fragments.
 */
package com.allanor.skuaidi.zhongbao;

import android.os.Bundle;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.retrofit.base.RxRetrofitBaseActivity;

public class ContractOrderMainActivity extends RxRetrofitBaseActivity {

    private ContractOrderMainFragment orderFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contractordermainactivity);
        // A recreated activity keeps the fragment restored from its saved state.
        orderFragment = (ContractOrderMainFragment) getSupportFragmentManager().findFragmentById(R.id.fr_container);
        if (orderFragment == null) {
            orderFragment = ContractOrderMainFragment.newInstance();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fr_container, orderFragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onDestroy() {
        // The cleanup runs before super.onDestroy; the null check covers a fragment already
        // cleared.
        if (orderFragment != null) {
            orderFragment.removeOrderFragmentCallBack();
            orderFragment.destroyFragments();
            orderFragment = null;
        }
        super.onDestroy();
    }
}
