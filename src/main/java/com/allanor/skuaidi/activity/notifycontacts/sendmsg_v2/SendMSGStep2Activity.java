/*
 * Final confirmation screen for sending one SMS template to a batch of recipients. initView reads
 * the recipient list and the template from the launching Intent and shows a summary of them. The
 * send-time popup, the cloud-call screen and the password-type screen each set fields that
 * buildSendMsgRequest reads later. On send, a network connection sends the batch to the server
 * through OrderApi; with no connection the user may send from the phone's own SIM through
 * LocalSmsSender. After a successful send, the next number is saved through NoRecordDao unless an
 * existing number was passed in, and the screen finishes with RESULT_OK.
 */
package com.allanor.skuaidi.activity.notifycontacts.sendmsg_v2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.allanor.skuaidi.R;
import com.allanor.skuaidi.activity.notifycontacts.MenuBothSendTypeActivity;
import com.allanor.skuaidi.activity.notifycontacts.NotifyContactsActivity;
import com.allanor.skuaidi.activity.notifycontacts.entity.SendMsgRequestBean;
import com.allanor.skuaidi.activity.notifycontacts.sender.LocalSmsSender;
import com.allanor.skuaidi.activity.notifycontacts.sendmsg.SettingTemplatePasswordTypeActivity;
import com.allanor.skuaidi.activity.notifycontacts.sendmsg_v2.entity.LocalSendContextBean;
import com.allanor.skuaidi.activity.notifycontacts.sendmsg_v2.entity.MsgBean;
import com.allanor.skuaidi.activity.notifycontacts.sendmsg_v2.stats.SendMsgStep2Stats;
import com.allanor.skuaidi.activity.view.customview.CustomItem1;
import com.allanor.skuaidi.activity.view.SendTimePopup;
import com.allanor.skuaidi.cache.ACache;
import com.allanor.skuaidi.db.NoRecordDao;
import com.allanor.skuaidi.dialog.RejectReasonDialog.AlertDialogBuilder;
import com.allanor.skuaidi.entry.MessageEvent;
import com.allanor.skuaidi.entry.ReplyModel;
import com.allanor.skuaidi.entry.SaveNoEntry;
import com.allanor.skuaidi.entry.UserInfo;
import com.allanor.skuaidi.json.entry.SendMSGParameter;
import com.allanor.skuaidi.react.activity.NewReactViewActivity;
import com.allanor.skuaidi.retrofit.RetrofitUtil;
import com.allanor.skuaidi.retrofit.api.OrderApi;
import com.allanor.skuaidi.util.AppPreferences;
import com.allanor.skuaidi.util.ToastUtil;
import com.allanor.skuaidi.util.CommonUtil;
import com.allanor.skuaidi.util.DateUtil;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 发送模板短信
 */
public class SendMSGStep2Activity extends NotifyContactsActivity implements View.OnClickListener {
    @BindView(R.id.tv_title_des)
    TextView mTitle;
    @BindView(R.id.number_text)
    TextView mNumberText;
    @BindView(R.id.template_text)
    TextView mTemplateText;
    @BindView(R.id.count_text)
    TextView mCountText;
    @BindView(R.id.send_time)
    CustomItem1 mSendTime;
    @BindView(R.id.cloud_setting)
    CustomItem1 mCloudSetting;
    @BindView(R.id.password_setting)
    CustomItem1 mPasswordSetting;
    @BindView(R.id.tv_send)
    TextView mSend;

    /**
     * Recipients from the "list" extra. Every builder and the success path skip entries whose
     * phone is empty, or fails CommonUtil.judgeWhetherIsPhone once hyphens are removed.
     */
    private List<MsgBean> msgList;
    /**
     * Template from the "template" extra. Both request builders dereference it, so sending assumes
     * the extra was supplied.
     */
    private ReplyModel replyTemplate;
    /**
     * Set from the "whetherExistNo" extra. When it is non-empty, a successful send does not save
     * the next number through NoRecordDao.
     */
    private String existNo;
    /**
     * Scheduled time sent as send_time. A value of 0 goes with the "立即发送" (send now) state and is
     * restored whenever timing is cancelled.
     */
    private long timeStamp = 0;
    private SendTimePopup sendTimePopup;

    /**
     * Voice template id delivered through onEvent. It is cleared when the cloud-call mode is
     * "close".
     */
    private String voiceIvid = "";
    private String sendType = "";//关闭：close  语音失败：failed   全部语音：all
    /**
     * Mirrors sendType into the request's sms_ivr_sync: "1" for all, "0" for failed and empty for
     * close.
     */
    private String smsIvrSync = "";
    /**
     * Loaded in onCreate before initView, which reads the user id. Later methods dereference it
     * without checking for null.
     */
    private UserInfo loginUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_msgstep2);
        // Registered before any screen opened from here can post a MessageEvent. onDestroy
        // unregisters it so the bus stops holding this activity.
        EventBus.getDefault().register(this);
        loginUser = AppPreferences.getLoginUser();
        SendMsgStep2Stats.newSendMsgStep2(getApplicationContext());
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives the cloud-call choice. Only type 1 with a non-empty message is handled: the message
     * becomes voiceIvid and the mode is re-read from ACache under "sendType". A mode outside all,
     * failed and close keeps the new voiceIvid but leaves smsIvrSync and the subtitle unchanged.
     */
    @Subscribe
    public void onEvent(MessageEvent event) {
        switch (event.type) {
            case 1:
                if (!CommonUtil.isEmpty(event.message)) {
                    voiceIvid = event.message;
                    sendType = ACache.get(getApplicationContext()).getAsString("sendType");
                    if ("all".equals(sendType)) {
                        mCloudSetting.setSubTitle("同时云呼");
                        smsIvrSync = "1";
                    } else if ("failed".equals(sendType)) {
                        mCloudSetting.setSubTitle("失败自动云呼");
                        smsIvrSync = "0";
                    } else if ("close".equals(sendType)) {
                        mCloudSetting.setSubTitle("关闭");
                        smsIvrSync = "";
                        voiceIvid = "";
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Request 1 comes only from the password_setting click. The subtitle is refreshed
                // from preferences whatever the resultCode, and falls back to "随机密码" when nothing
                // is stored.
                if (!TextUtils.isEmpty(AppPreferences.getPickupStatus(loginUser.getUserId()))) {
                    mPasswordSetting.setSubTitle(AppPreferences.getPickupStatus(loginUser.getUserId()));
                } else {
                    mPasswordSetting.setSubTitle("随机密码");
                }
                break;
            default:
                break;
        }
    }

    // 数据的初始化工作
    private void initView() {
        if (getIntent().hasExtra("whetherExistNo")) {
            existNo = getIntent().getStringExtra("whetherExistNo");
        }
        mTitle.setText("发短信");
        // 初始化短信的发送时间
        mSendTime.setSubTitle("立即发送");
        // Unlike onActivityResult, nothing is set when no status is stored, so the layout's
        // default subtitle stays.
        if (!TextUtils.isEmpty(AppPreferences.getPickupStatus(loginUser.getUserId()))) {
            mPasswordSetting.setSubTitle(AppPreferences.getPickupStatus(loginUser.getUserId()));
        }
        // 将相应的控件进行初始化
        if (getIntent().hasExtra("list")) {
            msgList = (List<MsgBean>) getIntent().getSerializableExtra("list");
        }
        if (getIntent().hasExtra("template")) {
            replyTemplate = (ReplyModel) getIntent().getSerializableExtra("template");
        }
        // Shows at most two numbers. The first valid number gets a "、" separator unless it is the
        // only valid one, and the second valid number ends the loop. Example: valid A, B, C gives
        // "A、B等3个号码"; A and B give "A、B"; A alone gives "A".
        if (msgList != null && msgList.size() != 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < msgList.size(); i++) {
                MsgBean bean = msgList.get(i);
                if (!TextUtils.isEmpty(bean.getPhone_no()) && CommonUtil.judgeWhetherIsPhone(bean.getPhone_no().replaceAll("-", ""))) {
                    if (!TextUtils.isEmpty(builder.toString())) {
                        builder.append(bean.getPhone_no().replaceAll("-", ""));
                        break;
                    } else if (countValidPhones(msgList) == 1) {
                        builder.append(bean.getPhone_no().replaceAll("-", ""));
                    } else {
                        builder.append(bean.getPhone_no().replaceAll("-", "") + "、");
                    }
                }
            }
            if (countValidPhones(msgList) > 2) {
                builder.append("等" + countValidPhones(msgList) + "个号码");
            }
            mNumberText.setText(builder);
            mCountText.setText("共" + countValidPhones(msgList) + "条");
        }
        if (replyTemplate != null) {
            mTemplateText.setText(replyTemplate.getModelContent());
        }
        // Clears any stored timed-send state so a schedule saved on an earlier visit does not
        // carry over to this screen.
        AppPreferences.saveTimeSendMsg(getApplicationContext(), false, 0, "");
        // The popup is given this activity, which is a View.OnClickListener. The ll_cancel, ll_ok
        // and llSendTiming cases in onClick are not in the @OnClick list.
        sendTimePopup = new SendTimePopup(SendMSGStep2Activity.this, SendMSGStep2Activity.this, "SendMSGStep2Activity");
    }

    /**
     * One handler serves the bound views and the timing ids. cloud_setting passes the current
     * voiceIvid and sendType so the next screen starts from the present choice; the new choice
     * comes back through onEvent, not onActivityResult.
     */
    @OnClick({R.id.iv_title_back, R.id.send_time, R.id.cloud_setting, R.id.password_setting, R.id.tv_send})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.send_time:
                sendTimePopup.showPopupWindow(mSendTime);
                break;
            case R.id.cloud_setting:
                Intent intent1 = new Intent(this, MenuBothSendTypeActivity.class);
                intent1.putExtra("voice_ivid", voiceIvid);
                intent1.putExtra("sendType", sendType);
                intent1.putExtra("sendfrom", CommonUtil.getLocalClassName(this));
                startActivity(intent1);
                break;
            case R.id.password_setting:
                Intent itn = new Intent(SendMSGStep2Activity.this, SettingTemplatePasswordTypeActivity.class);
                startActivityForResult(itn, 1);
                break;
            case R.id.tv_send:
                KLog.i("SendMSGStep2", "timing send --  timeStamp :  " + timeStamp);
                sendMessage();
                break;
            // Returns to immediate sending: timeStamp goes back to 0 and both labels show "立即发送".
            // The persisted schedule is not touched here.
            case R.id.ll_cancel:
                KLog.i("SendMSGStep2", "timing send cancel --  timeStamp :  " + timeStamp);
                timeStamp = 0l;
                mSendTime.setSubTitle("立即发送");
                mSend.setText("立即发送");
                sendTimePopup.dismiss();
                break;
            case R.id.ll_ok:
                // The time is accepted only when the popup reports it as more than 10 minutes
                // ahead; otherwise nothing changes and the popup stays open. The subtitle is the
                // DateUtil-formatted date followed by the popup string from index 10 onward, and
                // the schedule is also persisted.
                if (sendTimePopup.isMoreThanTheCurrent10Minutes()) {
                    timeStamp = sendTimePopup.getTimeStamp();
                    mSendTime.setSubTitle(DateUtil.formatDateTime(sendTimePopup.getSendTime_ymd_hm()) + sendTimePopup.getSendTime_ymd_hm().substring(10));
                    AppPreferences.saveTimeSendMsg(getApplicationContext(), true, timeStamp, sendTimePopup.getSendTimeStr());
                    sendTimePopup.dismiss();
                    mSend.setText("保存定时发送");
                }
                break;
            // Same reset as ll_cancel, but it also clears the persisted schedule. It leaves
            // mSend's label as it was.
            case R.id.llSendTiming:
                timeStamp = 0l;
                AppPreferences.saveTimeSendMsg(getApplicationContext(), false, 0, "");
                mSendTime.setSubTitle("立即发送");
                sendTimePopup.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Counts entries whose phone is non-empty and passes judgeWhetherIsPhone once hyphens are
     * removed; this is the same filter the builders use. An empty list yields 0. initView calls it
     * several times, and each call rescans the whole list.
     */
    private int countValidPhones(List<MsgBean> lists) {
        int count = 0;
        if (lists.size() > 0) {
            for (int i = 0; i < lists.size(); i++) {
                MsgBean bean = lists.get(i);
                if (!TextUtils.isEmpty(bean.getPhone_no()) && CommonUtil.judgeWhetherIsPhone(bean.getPhone_no().replaceAll("-", ""))) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Online, the batch goes to the server while a progress dialog is shown. Offline, the user is
     * asked before the messages go out through the SIM.
     */
    private void sendMessage() {
        //判断网络情况，发送短信
        if (CommonUtil.isNetworkConnected()) {
            //调用自己的服务器发送短信
            showProgressDialog("正在发送，请稍候...");
            // doOnError only adds side effects. RxJava still passes the error on to the subscriber
            // made by newSubscriber.
            Subscription subscription = new OrderApi().sendMsg(buildSendMsgRequest())
                    .doOnError(throwable -> {
                        if (throwable instanceof RetrofitUtil.APIException) {
                            RetrofitUtil.APIException apiException = (RetrofitUtil.APIException) throwable;
                            // Only APIException code 10000 is handled here. If its data has
                            // "confirm" equal to "recharge", a dialog offers to open the React
                            // "RechargePage". If its data is empty, the server message is shown as
                            // a toast. Other codes and confirm values get nothing here.
                            if (apiException.code == 10000) {
                                if (!CommonUtil.isEmpty(apiException.data)) {
                                    if (apiException.data instanceof Object && ((JSONObject) apiException.data).containsKey("confirm")) {
                                        String confirm = (String) ((JSONObject) apiException.data).get("confirm");
                                        // 余额不足时提示充值
                                        if (!TextUtils.isEmpty(confirm) && "recharge".equals(confirm)) {
                                            AlertDialogBuilder rechargeDialog = new AlertDialogBuilder();
                                            rechargeDialog.setTitle("余额不足");
                                            rechargeDialog.setMessage(apiException.msg);
                                            rechargeDialog.setPositiveButton("充值", (dialog, which) -> {
                                                HashMap<String, Object> params = new HashMap<>();
                                                params.put("fromNative", "fromNative");
                                                Intent intent = new Intent(this, NewReactViewActivity.class);
                                                NewReactViewActivity.putReactParams(intent, "RechargePage", params);
                                                startActivity(intent);
                                                dialog.dismiss();
                                            });
                                            rechargeDialog.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
                                            rechargeDialog.create(this).show();
                                        }
                                    }
                                } else {
                                    ToastUtil.showToast(apiException.msg);
                                }
                            }
                        }
                    })
                    .subscribe(newSubscriber(new Action1<JSONObject>() {
                        @Override
                        public void call(JSONObject jsonObject) {
                            ToastUtil.showToast("发送成功");
                            // Scans the list from the end. The first entry that has a number and a
                            // valid phone saves its first section and its second section + 1; for
                            // example, a last entry of "A"/12 saves "A" and 13. Only one record is
                            // saved.
                            if (TextUtils.isEmpty(existNo)) {
                                for (int i = msgList.size() - 1; i >= 0; i--) {
                                    MsgBean bean = msgList.get(i);
                                    if (bean.getNo() != null && !TextUtils.isEmpty(bean.getPhone_no()) && CommonUtil.judgeWhetherIsPhone(bean.getPhone_no().replaceAll("-", ""))) {
                                        NoRecordDao.saveNo(buildSaveNoEntry(bean.getNo().getNo_first_section(), bean.getNo().getNo_second_section() + 1));
                                        //最后一个添加的东西必须是编号最大的
                                        break;
                                    }
                                }
                            }
                            setResult(RESULT_OK);
                            finish();
                        }
                    }));
            // Adds the request to the parent's mCompositeSubscription, which holds it with the
            // activity's other subscriptions.
            mCompositeSubscription.add(subscription);
        } else {//无网络则弹出提示框，选择是否用自己的SIM卡发送短信
            AlertDialogBuilder builder = new AlertDialogBuilder();
            builder.setTitle("温馨提示");
            builder.setMessage("您没有连接网络，是否使用自己手机发送？");
            builder.setNegativeButton("否", (dialog, which) -> dialog.dismiss());
            // Builds the phone string and the per-number content, then hands both to
            // LocalSmsSender. The confirmation dialog is dismissed right after the send is
            // started.
            builder.setPositiveButton("是", (dialog, which) -> {
                showProgressDialog("正在发送，请稍候...");
                LocalSendContextBean localSendContext = buildLocalSendContext();
                if (localSendContext != null) {
                    new LocalSmsSender(getApplicationContext())
                            .sendSMS(localSendContext.getPhoneStr(), "", localSendContext.getParams());
                }
                dialog.dismiss();
            });
            builder.create(this).show();
        }
    }

    /**
     * Builds the server request from the template id and content, one batch entry per qualifying
     * recipient, the send time, the cloud-call fields and the user's express brand. bh joins the
     * first and second sections, so "A" and 12 give "A12"; entries without a number leave bh
     * unset. batch_data is the Gson JSON array with a leading space, and send_time is timeStamp as
     * text, "0" for immediate.
     */
    private Map<String, String> buildSendMsgRequest() {
        SendMsgRequestBean bean = new SendMsgRequestBean();
        bean.setSms_tid(replyTemplate.getTid());
        bean.setSms_content(replyTemplate.getModelContent());

        List<SendMSGParameter> batch_data = new ArrayList<>();
        for (int i = 0; i < msgList.size(); i++) {
            SendMSGParameter parameter = new SendMSGParameter();
            MsgBean msgBean = msgList.get(i);
            if (msgBean != null && !TextUtils.isEmpty(msgBean.getPhone_no()) && CommonUtil.judgeWhetherIsPhone(msgBean.getPhone_no().replaceAll("-", ""))) {
                if (msgBean.getNo() != null) {
                    parameter.setBh(msgBean.getNo().getNo_first_section() + msgBean.getNo().getNo_second_section());
                }
                parameter.setDh(msgBean.getOrder_no());
                parameter.setUser_phone(msgBean.getPhone_no().replaceAll("-", ""));
                batch_data.add(parameter);
            }
        }
        bean.setBatch_data(" " + new Gson().toJson(batch_data).toString());
        bean.setSend_time(String.valueOf(timeStamp));

        bean.setIvr_tid(voiceIvid);
        bean.setSms_ivr_sync(smsIvrSync);
        bean.setBrand(loginUser.getExpressNo());//设置快递公司
        return bean.requestBean();
    }

    /**
     * Builds the SIM-send context. It maps each hyphen-stripped phone to the same template content
     * and joins the phones with ";", so A and B give "A;B". A repeated phone appears twice in the
     * string but only once in the map. The result is never null.
     */
    final LocalSendContextBean buildLocalSendContext() {
        Map<String, String> infos = new HashMap<>();
        StringBuilder builder = new StringBuilder();
        String tContent = replyTemplate.getModelContent();
        for (int i = 0; i < msgList.size(); i++) {
            MsgBean msgBean = msgList.get(i);
            if (msgBean != null && !TextUtils.isEmpty(msgBean.getPhone_no()) && CommonUtil.judgeWhetherIsPhone(msgBean.getPhone_no().replaceAll("-", ""))) {
                infos.put(msgBean.getPhone_no().replaceAll("-", ""), tContent);
                if (TextUtils.isEmpty(builder)) {
                    builder.append(msgBean.getPhone_no().replaceAll("-", ""));
                } else {
                    builder.append(";" + msgBean.getPhone_no().replaceAll("-", ""));
                }
            }
        }
        LocalSendContextBean bean = new LocalSendContextBean();
        bean.setParams(infos);
        bean.setPhoneStr(builder.toString());
        return bean;
    }

    /**
     * Number record tagged "sms_v2" with the current time and the user's phone. Its letter and
     * number are the values that later numbering continues from.
     */
    private SaveNoEntry buildSaveNoEntry(String letter, int number) {
        SaveNoEntry entry = new SaveNoEntry();
        entry.setSave_from("sms_v2");
        entry.setSaveTime(System.currentTimeMillis());
        entry.setSave_userPhone(loginUser.getPhoneNumber());
        entry.setSave_letter(letter);
        entry.setSave_number(number);
        return entry;
    }

    /**
     * Parent hook for a successful send. It repeats the server path's success steps: dismiss the
     * dialog, save the next number unless existNo is set, and finish with RESULT_OK.
     */
    @Override
    protected void onSendSuccess() {
        dismissProgressDialog();
        ToastUtil.showToast("短信发送成功");
        if (TextUtils.isEmpty(existNo)) {
            for (int i = msgList.size() - 1; i >= 0; i--) {
                MsgBean bean = msgList.get(i);
                if (bean.getNo() != null && !TextUtils.isEmpty(bean.getPhone_no()) && CommonUtil.judgeWhetherIsPhone(bean.getPhone_no().replaceAll("-", ""))) {
                    NoRecordDao.saveNo(buildSaveNoEntry(bean.getNo().getNo_first_section(), bean.getNo().getNo_second_section() + 1));
                    //最后一个添加的东西必须是编号最大的
                    break;
                }
            }
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onSendFailed() {
        // Parent hook for a failed send. The screen stays open, so the user can change settings
        // and try again.
        super.onSendFailed();
        dismissProgressDialog();
        ToastUtil.showToast("短信发送失败");
    }
}
