/*
 * A fragment with a plain factory and two methods that do nothing; it adds no views or state.
 */
package com.allanor.skuaidi.zhongbao;

import android.support.v4.app.Fragment;

/**
 * 众包订单首页
 */
public class ContractOrderMainFragment extends Fragment {

    public static ContractOrderMainFragment newInstance() {
        return new ContractOrderMainFragment();
    }

    public void removeOrderFragmentCallBack() {
    }

    public void destroyFragments() {
    }
}
