/*
 * Hosts two call log lists in one container. The local list is added at creation; the network call
 * list is created and added the first time the segment control changes, and after that switching
 * only hides one list and shows the other. The delete action follows whichever segment is checked
 * and opens the matching screen for a result, and onActivityResult tells the matching fragment to
 * reload. Dialing hands off to the system dialer, and redialing to PhoneDialogUtil.
 */
package com.allanor.skuaidi.activity.calllog;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.internal.Finder;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.activity.DeleteCallLogsActivity;
import com.allanor.skuaidi.activity.calllog.fragment.LocalCallLogFragment;
import com.allanor.skuaidi.activity.calllog.fragment2.NetCallLogFragment;
import com.allanor.skuaidi.activity.calllog.ui.AndroidSegmentedControlView;
import com.allanor.skuaidi.common.view.SkuaidiImageView;
import com.allanor.skuaidi.util.PhoneDialogUtil;

/**
 * 通话记录：本地通话与网络电话两个列表，由 segment_control 切换
 */
public class SKuaidiNetCallLogActivity extends FragmentActivity {
    private static final int REQUEST_DELETE_LOCAL = 1; // 与本地列表菜单“删除记录”相同
    /**
     * Request code for the network call delete screen; an OK result reloads the network list.
     */
    private static final int REQUEST_DELETE_NET = 2;
    @BindView(R.id.iv_title_back) ImageView ivBack;
    @BindView(R.id.segment_control) AndroidSegmentedControlView segmentControl;
    @BindView(R.id.bt_title_more_iv) SkuaidiImageView more;
    @BindView(R.id.tv_go_call) TextView tv_go_call;
    private LocalCallLogFragment localCallLogFragment;
    private NetCallLogFragment netCallLogFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skuaidi_net_call_log);
        // The @BindView fields are filled here, so nothing may read them before this call.
        new SKuaidiNetCallLogActivity_ViewBinder().bind(Finder.ACTIVITY, this, this);
        localCallLogFragment = LocalCallLogFragment.newInstance();
        // Added without a back stack entry, so Back leaves the screen instead of removing the
        // list.
        getSupportFragmentManager().beginTransaction().add(R.id.call_log_content, localCallLogFragment).commit();
        segmentControl.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // 网络电话列表第一次选中时才加载
                if (netCallLogFragment == null) {
                    netCallLogFragment = NetCallLogFragment.newInstance();
                    // Added in the same transaction as the hide and show below, so the new
                    // fragment appears already in the right state.
                    transaction.add(R.id.call_log_content, netCallLogFragment);
                }
                if (isNetCallLogShown()) {
                    transaction.hide(localCallLogFragment).show(netCallLogFragment);
                } else {
                    transaction.hide(netCallLogFragment).show(localCallLogFragment);
                }
                transaction.commit();
            }
        });
    }

    private boolean isNetCallLogShown() {
        return segmentControl.getCheckedRadioButtonId() == R.id.rb_net_call_log;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed delete leaves both lists as they were.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_DELETE_NET) {
            netCallLogFragment.notifyNetCallLogChange();
        } else {
            localCallLogFragment.notifyCallLogChange();
        }
    }

    void finishActivity() {
        finish();
    }

    void openPop(View v) {
        // Always handled by the local list fragment, whichever segment is showing.
        localCallLogFragment.onPopClick(v);
    }

    void goToCall() {
        // ACTION_DIAL with no number opens an empty dialer and does not place a call by itself.
        startActivity(new Intent(Intent.ACTION_DIAL));
    }

    void operateCallLog() {
        // Chooses the delete screen and request code from the segment that is checked now, so the
        // result can be routed back to the same list.
        if (isNetCallLogShown()) {
            startActivityForResult(new Intent(this, SKuaidiDeleteNetCallLogActivity.class), REQUEST_DELETE_NET);
        } else {
            startActivityForResult(new Intent(this, DeleteCallLogsActivity.class).putExtra("type", "delete"), REQUEST_DELETE_LOCAL);
        }
    }

    public void restartCall(String name, String phone) {
        // Forwards the name and phone, with the fixed extra arguments 0, "" and "", to
        // PhoneDialogUtil's dialog.
        PhoneDialogUtil.showChooseTeleTypeDialog(this, name, phone, 0, "", "");
    }
}
