/*
 * Screen with title texts, a template text and a switch icon. onCreate inflates the layout and
 * then binds the annotated views. The only click it handles is the back arrow, which closes the
 * screen.
 */
package com.allanor.skuaidi.sto.etrhee.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.internal.Finder;

import com.allanor.skuaidi.R;

public class SMSNotifySwitchActivity extends Activity {
    @BindView(R.id.tv_title_des) TextView tvTitleDes;
    @BindView(R.id.tv_title_fc) TextView tvTitleFc;
    @BindView(R.id.tv_template) TextView tvTemplate;
    @BindView(R.id.functional_switch) ImageView functionalSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_notify_switch);
        // Binding has to follow setContentView, because the annotated ids must already exist in
        // the inflated view hierarchy to be found.
        new SMSNotifySwitchActivity_ViewBinder().bind(Finder.ACTIVITY, this, this);
    }

    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_back) finish();
    }
}
