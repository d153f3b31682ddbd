/*
 * Order-action dialog from dialog_order_operation with up to three caller-labelled action buttons
 * and a cancel button. The constructor looks up each TextView once and wires cancel to dismiss.
 * Callers then set titles, visibility and listeners on the action buttons before showing it. The
 * second button has no visibility setter, so it keeps whatever visibility the layout gives it.
 */
package com.allanor.skuaidi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.allanor.skuaidi.R;

/**
 * 订单操作弹框
 */
public class OrderOperationDialog extends Dialog {

    private TextView tv_first_button, tv_second_button, tv_third_button, tv_cancel_button;

    public OrderOperationDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_order_operation);
        tv_first_button = (TextView) findViewById(R.id.tv_first_button);
        tv_second_button = (TextView) findViewById(R.id.tv_second_button);
        tv_third_button = (TextView) findViewById(R.id.tv_third_button);
        tv_cancel_button = (TextView) findViewById(R.id.tv_cancel_button);
        // Cancel closes the dialog by itself. setCancelButtonTitle only relabels it, and no setter
        // replaces this listener.
        tv_cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * GONE rather than INVISIBLE, so a hidden button frees its space and the remaining buttons
     * close up.
     */
    public void setFirstButtonVisibility(boolean visible) {
        tv_first_button.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setThirdButtonVisibility(boolean visible) {
        tv_third_button.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setFirstButtonTitle(String title) {
        tv_first_button.setText(title);
    }

    /**
     * Returns the label now shown as a String: the text last passed to setFirstButtonTitle, or the
     * layout's text if it was never set.
     */
    public String getFirstButtonTitle() {
        return tv_first_button.getText().toString();
    }

    public void setSecondButtonTitle(String title) {
        tv_second_button.setText(title);
    }

    public void setThirdButtonTitle(String title) {
        tv_third_button.setText(title);
    }

    public void setCancelButtonTitle(String title) {
        tv_cancel_button.setText(title);
    }

    /**
     * Each setter replaces any earlier listener on that button and does not dismiss the dialog, so
     * a listener that wants the dialog closed must call dismiss itself.
     */
    public void setFirstButtonListener(View.OnClickListener listener) {
        tv_first_button.setOnClickListener(listener);
    }

    public void setSecondButtonListener(View.OnClickListener listener) {
        tv_second_button.setOnClickListener(listener);
    }

    public void setThirdButtonListener(View.OnClickListener listener) {
        tv_third_button.setOnClickListener(listener);
    }
}
