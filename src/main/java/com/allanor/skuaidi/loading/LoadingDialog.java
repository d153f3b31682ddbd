/*
 * A plain dialog showing the loading layout with one message line that callers can change.
 */
package com.allanor.skuaidi.loading;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.allanor.skuaidi.R;

/**
 * 加载框
 */
public class LoadingDialog extends Dialog {

    private TextView tv_loading_msg;

    public LoadingDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_loading);
        // Looked up after setContentView, since before it the dialog has no content to search.
        tv_loading_msg = (TextView) findViewById(R.id.tv_loading_msg);
    }

    public void setMessage(String message) {
        tv_loading_msg.setText(message);
    }
}
