/*
 * Screen for turning the receive-order switch on or off. It first draws itself from the locally
 * stored switch value. Opening needs the agreement tick and sends "1" at once; closing asks for
 * confirmation, then sends "0". A successful reply stores the new value, redraws the buttons,
 * shows the server's status text and marks the page as changed. Leaving through the title back
 * button or the back key then posts an event, updates the stored account and returns to
 * MainActivity after 500 ms; an unchanged page just finishes.
 */
package com.allanor.skuaidi.zhongbao;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.allanor.skuaidi.R;
import com.allanor.skuaidi.common.view.SkuaidiTextView;
import com.allanor.skuaidi.dialog.ConfirmDialog;
import com.allanor.skuaidi.entry.MessageEvent;
import com.allanor.skuaidi.activity.MainActivity;
import com.allanor.skuaidi.personal.setting.accountmanager.AccountManager;
import com.allanor.skuaidi.retrofit.api.ReceiveOrderApi;
import com.allanor.skuaidi.retrofit.base.RxRetrofitBaseActivity;
import com.allanor.skuaidi.util.Constants;
import com.allanor.skuaidi.util.UserPrefs;
import com.allanor.skuaidi.util.ToastUtil;
import com.allanor.skuaidi.web.view.WebLoadView;
import com.allanor.skuaidi.zhongbao.onlinelearn.activity.OnlineLearningActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.functions.Action1;

public class AboutReceiverOrderActivity extends RxRetrofitBaseActivity {

    @BindView(R.id.tv_title_des)
    TextView tv_title_des;
    @BindView(R.id.tv_more)
    SkuaidiTextView tv_more;
    @BindView(R.id.ll_agree_note)
    LinearLayout ll_agree_note;
    @BindView(R.id.tv_open_switch)
    TextView tv_open_switch;
    @BindView(R.id.tv_close_switch)
    TextView tv_close_switch;
    @BindView(R.id.iv_agree_note)
    ImageView iv_agree_note;
    @BindView(R.id.tv_agree_note)
    TextView tv_agree_note;

    /**
     * Parity tracks the agreement tick. It starts at 1 (odd means agreed), which matches the
     * enabled green open button refreshSwitchView shows while the switch is off. Each tap adds
     * one, so the first tap makes 2 and unticks.
     */
    private int agreeClickCount = 1;
    /**
     * Set only inside the success callback of updateSwitchStatus; exitPage reads it to choose
     * between a plain finish and a return to the home screen.
     */
    private boolean switchChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_receiver_order);
        tv_title_des.setText("接镖功能");
        tv_more.setText("在线学习");
        tv_more.setVisibility(View.GONE);
        //高亮协议名称
        SpannableStringBuilder span = new SpannableStringBuilder("我已阅读并同意《接单快递员协议》");
        // Offsets 7 to 16 cover 《接单快递员协议》 with its brackets. 16 is the length of the whole text,
        // so editing the text means moving both offsets.
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,R.color.default_green_2)),7,16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_agree_note.setText(span);
        //刷新状态
        refreshSwitchView(UserPrefs.getReceiveOrderSwitch());
    }

    @OnClick({R.id.iv_agree_note, R.id.tv_agree_note, R.id.tv_open_switch,R.id.tv_close_switch,R.id.iv_title_back,  R.id.tv_more})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_agree_note:
                agreeClickCount++;
                // Odd counts mean agreed: show the ticked icon and let the open button be pressed.
                // Even counts grey it out and disable it.
                if (agreeClickCount % 2 == 1) {
                    iv_agree_note.setImageResource(R.drawable.batch_add_checked);
                    tv_open_switch.setBackground(getResources().getDrawable(R.drawable.selector_base_green_qianse1));
                    tv_open_switch.setEnabled(true);
                }else{
                    iv_agree_note.setImageResource(R.drawable.select_edit_identity);
                    tv_open_switch.setBackground(getResources().getDrawable(R.drawable.shape_btn_gray1));
                    tv_open_switch.setEnabled(false);
                }
                break;
            case R.id.tv_agree_note:
                // WebLoadView receives the page URL and the page title as the first and second
                // entries of the "parameters" list.
                Intent intent = new Intent(this, WebLoadView.class);
                ArrayList<String> parameters = new ArrayList<>();
                parameters.add(Constants.WEB_BASE_URL + "help/zb_protocol");
                parameters.add("接单快递员协议");
                intent.putStringArrayListExtra("parameters", parameters);
                startActivity(intent);
                break;
            case R.id.tv_open_switch: //开启
                // Needs no confirmation; the button is enabled only while the switch is off and
                // the agreement is ticked.
                updateSwitchStatus("1");
                break;
            case R.id.tv_close_switch: //关闭
                // Closing goes through a confirmation dialog; only its positive button sends "0",
                // so dismissing it leaves the switch as it was.
                ConfirmDialog confirmDialog = new ConfirmDialog(this);
                confirmDialog.setTitleGray("温馨提示");
                confirmDialog.setTitleColor(R.color.title_bg);
                confirmDialog.setContentGray("关闭后将不能再接单" + "\n确定要关闭该功能");
                confirmDialog.setPositionButtonTextGray("确认");
                confirmDialog.setPositionButtonClickListenerGray(new ConfirmDialog.PositionClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateSwitchStatus("0");
                    }
                });
                confirmDialog.showDialogGray(ll_agree_note.getRootView());
                break;
            case R.id.iv_title_back:
                exitPage();
                break;
            case R.id.tv_more:
                intent = new Intent(this,OnlineLearningActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 更新接镖开关状态
     *
     * @param status 0:关闭 1：开启
     */
    private void updateSwitchStatus(final String status) {
        // Sends the logged-in user's phone number with the new status. Local state changes only in
        // the success callback that newSubscriber wraps.
        Subscription s = new ReceiveOrderApi().updateStatus(UserPrefs.getLoginUser().getPhoneNumber(), status)
                .subscribe(newSubscriber(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject response) {
                        switchChanged = true;
                        // The stored value is written before the redraw, so a later onCreate shows
                        // the same state the server accepted.
                        UserPrefs.setReceiveOrderSwitch(status);
                        refreshSwitchView(status);
                        // The toast text is the "status" field of the returned JSON object.
                        ToastUtil.showToast(response.getString("status"));
                    }
                }));
        // The subscription is added to the activity's composite together with its other requests.
        mCompositeSubscription.add(s);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same path as the title back button; returning true stops the
        // default finish from running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitPage() {
        if (switchChanged) {
            // The event carries code 12545 and an empty string for other listeners to react to the
            // switch change.
            EventBus.getDefault().post(new MessageEvent(12545, ""));
            AccountManager.insertOrUpdateLoginAccount();
            // The 500 ms delay is posted through a view of this page, which stays on screen until
            // MainActivity starts and finish runs.
            tv_title_des.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //回到首页
                    Intent intent = new Intent(AboutReceiverOrderActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }, 500);
        }else {
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 刷新控件显示状态
     */
    private void refreshSwitchView(String status) {
        // Only the exact string "1" means on; any other value, null included, draws the off state
        // with the agreement row and the enabled open button.
        ll_agree_note.setVisibility("1".equals(status) ? View.GONE : View.VISIBLE);
        tv_open_switch.setText("1".equals(status) ? "已开启" : "立即开启");
        tv_open_switch.setBackground(ContextCompat.getDrawable(this, "1".equals(status) ? R.drawable.shape_btn_gray1 : R.drawable.selector_base_green_qianse1));
        tv_open_switch.setEnabled(!"1".equals(status));
        tv_close_switch.setVisibility("1".equals(status) ? View.VISIBLE : View.GONE);
    }
}
