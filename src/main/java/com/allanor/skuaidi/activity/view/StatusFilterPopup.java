/*
 * A MorePopup that spans the full screen width, left-aligned, and drops down from the anchor view
 * saved at construction.
 */
package com.allanor.skuaidi.activity.view;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * 状态筛选, 铺满屏宽显示在标题栏下方
 */
public class StatusFilterPopup extends MorePopup {

    private View anchor;

    public StatusFilterPopup(Context context, View anchor, List<String> items) {
        // A widthScale of 1 with alignRight false makes the item column fill the screen width from
        // the start edge.
        super(context, items, 1f, false, 0);
        this.anchor = anchor;
    }

    public void setLayoutDismissListener(DismissListener listener) {
        setPopDismissClickListener(listener);
    }

    public void showPop() {
        showAsDropDown(anchor);
    }
}
