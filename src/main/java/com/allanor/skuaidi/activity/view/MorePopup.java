/*
 * A full-screen popup whose content is the pop_more layout. A column of text items in that layout
 * is sized to a fraction of the screen width and pushed to the start or end edge. Item taps report
 * their position to the ItemClickListener. A tap anywhere else on the full-screen root reports to
 * the DismissListener. The popup never closes on its own, so a listener must call dismissPop.
 */
package com.allanor.skuaidi.activity.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.allanor.skuaidi.R;

import java.util.List;

/**
 * 下拉菜单, 点击菜单外的阴影区域回调 DismissListener
 */
public class MorePopup extends PopupWindow {

    private ItemClickListener itemClickListener;
    private DismissListener dismissListener;

    public MorePopup(Context context, List<String> items, float widthScale, boolean alignRight, int type) {
        // MATCH_PARENT in both directions makes the content root cover the whole window. Taps
        // outside the item column therefore land on the root.
        super(LayoutInflater.from(context).inflate(R.layout.pop_more, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View root = getContentView();
        // Only notifies the caller and does not dismiss. Without a DismissListener, tapping the
        // shaded area does nothing.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
        LinearLayout ll_pop_items = (LinearLayout) root.findViewById(R.id.ll_pop_items);
        // The cast requires ll_pop_items to sit in a FrameLayout in pop_more. Its width is the
        // screen width times widthScale, so 1080 px at 0.4 gives 432 px.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ll_pop_items.getLayoutParams();
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * widthScale);
        params.gravity = alignRight ? Gravity.END : Gravity.START;
        for (int i = 0; i < items.size(); i++) {
            // Inflating against ll_pop_items without attaching keeps the item layout's own layout
            // params. Each item is then added once below.
            TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.item_pop_more, ll_pop_items, false);
            item.setText(items.get(i));
            final int position = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // position is the index into the items list given to the constructor.
                        itemClickListener.itemOnClick(position);
                    }
                }
            });
            ll_pop_items.addView(item);
        }
    }

    public void setItemOnclickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setPopDismissClickListener(DismissListener listener) {
        dismissListener = listener;
    }

    public void dismissPop() {
        dismiss();
    }

    public interface ItemClickListener {
        void itemOnClick(int position);
    }

    public interface DismissListener {
        void onDismiss();
    }
}
