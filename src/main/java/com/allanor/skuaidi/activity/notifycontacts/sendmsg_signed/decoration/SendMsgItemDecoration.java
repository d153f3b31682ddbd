/*
 * Gives every RecyclerView item the same inset on all four sides, converted from 5 dp to pixels
 * once in the constructor.
 */
package com.allanor.skuaidi.activity.notifycontacts.sendmsg_signed.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.allanor.skuaidi.util.CommonUtil;

/**
 * 列表项四周留出间距
 */
public class SendMsgItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public SendMsgItemDecoration(Context context) {
        space = CommonUtil.dip2px(context, 5);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbouring insets add up, so two adjacent items end up 10 dp apart while the outer
        // edges get 5 dp.
        outRect.set(space, space, space, space);
    }
}
