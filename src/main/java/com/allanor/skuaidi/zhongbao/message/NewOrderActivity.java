/*
 * Shows a new order from the message centre and lets the courier accept it. onCreate binds the
 * views, then reads the order id, source and list position from intent extras. If the device is
 * online, it fetches the order detail. The detail fills the sender and receiver fields, enables
 * the accept button and is stored in orderDetail, which the call and accept handlers need before
 * they act. A successful accept posts an EventBus event with the list position, opens the order
 * info screen and closes this one; each request subscription goes into mCompositeSubscription.
 */
package com.allanor.skuaidi.zhongbao.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.allanor.skuaidi.R;
import com.allanor.skuaidi.business.order.OrderInfoNewActivity;
import com.allanor.skuaidi.common.view.SkuaidiButton;
import com.allanor.skuaidi.common.view.SkuaidiTextView;
import com.allanor.skuaidi.entry.MessageEvent;
import com.allanor.skuaidi.retrofit.RetrofitUtil;
import com.allanor.skuaidi.retrofit.api.OrderApi;
import com.allanor.skuaidi.retrofit.base.RxRetrofitBaseActivity;
import com.allanor.skuaidi.util.CommonUtil;
import com.allanor.skuaidi.util.PhoneDialogUtil;
import com.allanor.skuaidi.util.ToastUtil;
import com.allanor.skuaidi.zhongbao.message.bean.OrderDetail;
import com.socks.library.KLog;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;

/**
 * 消息中心新订单
 */

public class NewOrderActivity extends RxRetrofitBaseActivity {

    @BindView(R.id.tv_title_des)
    TextView tv_title_des;
    @BindView(R.id.tv_more)
    SkuaidiTextView tv_more;
    @BindView(R.id.tv_sender_name)
    TextView tv_sender_name;
    @BindView(R.id.tv_sender_address)
    TextView tv_sender_address;
    @BindView(R.id.tv_sender_phone)
    TextView tv_sender_phone;
    @BindView(R.id.tv_shou_name)
    TextView tv_shou_name;
    @BindView(R.id.tv_shou_address)
    TextView tv_shou_address;
    @BindView(R.id.tv_shou_phone)
    TextView tv_shou_phone;
    @BindView(R.id.tv_fajian_date)
    TextView tv_fajian_date;
    @BindView(R.id.tv_thing)
    TextView tv_thing;
    @BindView(R.id.iv_sender_call)
    ImageView iv_sender_call;
    @BindView(R.id.iv_shou_call)
    ImageView iv_shou_call;
    @BindView(R.id.bt_overarea_query)
    SkuaidiButton bt_overarea_query; //接单按钮

    /**
     * Comes from the MESSAGE_TYPE_ORDERID extra; if that extra is absent it stays null and is sent
     * as null to both requests.
     */
    String orderId;
    /**
     * Kept as the raw string from the extra and used only in the MessageEvent posted after a
     * successful accept.
     */
    String orderPosition;
    /**
     * Set from the intent extra, but acceptOrder overwrites it with the detail's channel before
     * sending, so the extra value never reaches the request.
     */
    private String orderSource;
    /**
     * Null until loadOrderDetail succeeds; callPhone and the accept button both check it.
     */
    OrderDetail orderDetail;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newstab_neworder_layout);
        ButterKnife.bind(this);
        initView();
        // Runs after ButterKnife.bind because, when offline, it hides the call icons, which must
        // already be bound.
        readIntentExtras();
    }

    private void initView() {
        tv_title_des.setText("新订单");
        tv_more.setVisibility(View.INVISIBLE);
    }

    /**
     * One handler serves four views; the two call icons share callPhone, which tells them apart by
     * view id.
     */
    @OnClick({R.id.iv_title_back,R.id.iv_shou_call,R.id.iv_sender_call,R.id.bt_overarea_query})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.iv_sender_call:
            case R.id.iv_shou_call:
                callPhone(v.getId());
                break;
            case R.id.bt_overarea_query:
                // Connectivity is checked on every tap. Offline taps, or taps before the detail
                // has loaded, only show a toast.
                if (CommonUtil.isNetworkConnected() && orderDetail != null) {
                    acceptOrder();
                } else {
                    showToast("请检查您的网络！网络无连接");
                }
                break;
            default:
                break;

        }
    }


    /**
     * The doOnError step adds a toast with the server message only for error code 1308; every
     * other error is left to the subscriber built by newSubscriber.
     */
    private void acceptOrder() {
        showProgressDialog("网络加载中...");
        orderSource = orderDetail.getChannel();
        Subscription subscription = new OrderApi().accpetOrder(orderId,orderSource)
                .doOnError((throwable) -> {
                    if (throwable instanceof RetrofitUtil.APIException) {
                        RetrofitUtil.APIException apiException = (RetrofitUtil.APIException) throwable;
                        if (apiException.code == 1308) {
                            showToast(apiException.msg);
                        }
                    }
                })
                .subscribe(newSubscriber((JSONObject data) -> {
                    dismissProgressDialog();
                    // Only a body whose "return" field equals "success" counts as accepted; any
                    // other body just dismisses the dialog and leaves this screen open.
                    if (data != null && "success".equals(data.getString("return"))) {
                        //接单成功
                        EventBus.getDefault().post(new MessageEvent(34884, orderPosition));
                        showToast("接单成功");
                        // The next screen gets the order id plus the category and status text from
                        // orderDetail, which the click check guarantees is non-null here.
                        Intent intent = new Intent(this, OrderInfoNewActivity.class);
                        intent.putExtra("orderno", orderId);
                        intent.putExtra("resource", orderDetail.getOrderCategory());
                        intent.putExtra("orderStatus", orderDetail.getStatusText());
                        startActivity(intent);
                        finish();
                    }
                }));
        mCompositeSubscription.add(subscription);
    }



    /**
     * With no detail loaded it shows one toast. Otherwise it picks the sender or receiver number
     * by view id and opens a dial chooser dialog, or shows a toast if TextUtils.isEmpty finds the
     * number null or "".
     */
    private void callPhone(int viewid) {
        if (orderDetail == null) {
            showToast("网络正在开小差,没有获取到用户号码");
        } else {
            //发件人电话
            if (viewid == R.id.iv_sender_call) {
                if (TextUtils.isEmpty(orderDetail.getSenderPhone())) {
                    ToastUtil.showToast("此条订单没有发件人电话号码，无法拨号");
                } else {
                    PhoneDialogUtil.showChooseTeleTypeDialog(this, "", orderDetail.getSenderPhone(), 0, "", "");
                }
                //收件人电话
            } else if (viewid == R.id.iv_shou_call) {
                if (TextUtils.isEmpty(orderDetail.getReceivePhone())) {
                    ToastUtil.showToast("此条订单没有收件人电话号码，无法拨号");
                } else {
                    PhoneDialogUtil.showChooseTeleTypeDialog(this, "", orderDetail.getReceivePhone(), 0, "", "");
                }
            }
        }
    }


    /**
     * Each extra is read only if present, so a missing one leaves its field null; the key strings
     * must match the caller's exactly, spelling included.
     */
    private void readIntentExtras() {
        if (getIntent().hasExtra("MESSAGE_TYPE_ORDERID")) {
            orderId = getIntent().getStringExtra("MESSAGE_TYPE_ORDERID");
        }
        if (getIntent().hasExtra("MESSAGE_TYPE_ORDER_SOURCE")) {
            orderSource = getIntent().getStringExtra("MESSAGE_TYPE_ORDER_SOURCE");
        }
        if (getIntent().hasExtra("MESSAGE_TYPE_ORDER_POSTITON")) {
            orderPosition = getIntent().getStringExtra("MESSAGE_TYPE_ORDER_POSTITON");
        }
        //请求订单详细信息
        if (CommonUtil.isNetworkConnected()) {
            loadOrderDetail(orderId);
        } else {
            iv_sender_call.setVisibility(View.INVISIBLE);
            iv_shou_call.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Errors are only logged here, so on failure the text views keep their layout contents and
     * orderDetail stays null.
     */
    private void loadOrderDetail(String orderId) {
        showProgressDialog("网络加载中...");
        Subscription subscription = new OrderApi().getorderinfodetail(orderId)
                .doOnError((throwable) -> {
                    KLog.e("请求失败", throwable.getMessage());
                })
                .subscribe(newSubscriber((OrderDetail detail) -> {
                    dismissProgressDialog();
                    if (detail != null) {
                        tv_sender_name.setText(detail.getSenderName());
                        // Parts are joined with no separator, so a null part shows up as the text
                        // "null"; for example, a null area turns "A" + "B" + null + "C" into
                        // "ABnullC".
                        tv_sender_address.setText(detail.getSenderProvince() + detail.getSenderCity()
                                + detail.getSenderArea() + detail.getSenderAddress());
                        tv_sender_phone.setText(detail.getSenderPhone());
                        tv_shou_name.setText(detail.getReceiveName());
                        tv_shou_address.setText(detail.getReceiveProvince() + detail.getReceiveCity()
                                + detail.getReceiveArea() + detail.getReceiveAddress());
                        tv_shou_phone.setText(detail.getReceivePhone());
                        tv_fajian_date.setText(detail.getCreateTime());
                        tv_thing.setText(detail.getGoodsType());
                        // Assigned only after every field is filled, so the handlers that check it
                        // see a fully shown order.
                        orderDetail = detail;
                        //详情加载后才可接单
                        bt_overarea_query.setFocusable(true);
                        bt_overarea_query.setClickable(true);
                        bt_overarea_query.setBackgroundResource(R.drawable.selector_base_green_qianse1);
                    }
                }));
        mCompositeSubscription.add(subscription);

    }
}
