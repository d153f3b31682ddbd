package com.allanor.skuaidi.activity.calllog;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.internal.Finder;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.activity.calllog.ui.AndroidSegmentedControlView;
import com.allanor.skuaidi.common.view.SkuaidiImageView;

public class SKuaidiNetCallLogActivity extends FragmentActivity {
    @BindView(R.id.iv_title_back) ImageView ivBack;
    @BindView(R.id.segment_control) AndroidSegmentedControlView segmentControl;
    @BindView(R.id.bt_title_more_iv) SkuaidiImageView more;
    @BindView(R.id.tv_go_call) TextView tv_go_call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skuaidi_net_call_log);
        new SKuaidiNetCallLogActivity_ViewBinder().bind(Finder.ACTIVITY, this, this);
    }

    void finishActivity() {
        finish();
    }

    void openPop(View v) {
    }

    void goToCall() {
    }

    void operateCallLog() {
    }

    public void restartCall(String name, String phone) {
    }
}
