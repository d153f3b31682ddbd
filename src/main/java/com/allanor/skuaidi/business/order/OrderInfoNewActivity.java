/*
 * Shows one courier order in detail, lets the courier act on it, and drives Bluetooth printing of
 * its waybill. onStart loads the order from OrderApi into one shared Order object.
 * refreshOrderView turns that object into visible rows and into the bottom buttons the server
 * names, and onClick picks each action from the button's current label. The freight dialogs post
 * the whole order back through buildFreightJson, and can then carry on into printing. Printing
 * runs enableBluetoothAndPrint, then prepareAndConnectPrinter, then a cached, saved or discovered
 * device, then connectSelectedPrinter, then openPrintPage; device, printer and the discovery
 * receiver are shared across those steps and released in onDestroy.
 */
package com.allanor.skuaidi.business.order;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.allanor.skuaidi.R;
import com.allanor.skuaidi.http.ShortUrlApi;
import com.allanor.skuaidi.activity.MakeCollectionsActivity;
import com.allanor.skuaidi.activity.PrintBillActivity;
import com.allanor.skuaidi.activity.PrintExpressBillActivity;
import com.allanor.skuaidi.activity.UpdateAddressorActivity;
import com.allanor.skuaidi.activity.make.realname.CollectRealnameInfoActivity;
import com.allanor.skuaidi.activity.make.realname.PackagePhotoActivity;
import com.allanor.skuaidi.activity.make.realname.RealNameInputLocalActivity;
import com.allanor.skuaidi.activity.make.realname.RealnameSenderDetailActivity;
import com.allanor.skuaidi.activity.notifycontacts.sendmsg.SendMSGActivity;
import com.allanor.skuaidi.analytics.Analytics;
import com.allanor.skuaidi.business.findexpress.CopyOfFindExpressResultActivity;
import com.allanor.skuaidi.business.nettelephone.crypto.CryptoUtil;
import com.allanor.skuaidi.business.order.entry.Order;
import com.allanor.skuaidi.common.view.SkuaidiTextView;
import com.allanor.skuaidi.dialog.CustomEditDialog;
import com.allanor.skuaidi.dialog.PriceInputDialog;
import com.allanor.skuaidi.entry.MessageEvent;
import com.allanor.skuaidi.entry.UserInfo;
import com.allanor.skuaidi.qrcode.CaptureActivity;
import com.allanor.skuaidi.retrofit.api.OrderApi;
import com.allanor.skuaidi.retrofit.base.RxRetrofitBaseActivity;
import com.allanor.skuaidi.util.AppPreferences;
import com.allanor.skuaidi.util.CommonUtil;
import com.allanor.skuaidi.util.Constants;
import com.allanor.skuaidi.util.PhoneDialogUtil;
import com.allanor.skuaidi.util.StringUtils;
import com.allanor.skuaidi.util.ToastUtil;
import com.micro.kdn.bleprinter.BluetoothPrinter;
import com.micro.kdn.bleprinter.PrinterFactory;
import com.socks.library.KLog;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.yunmai.android.vo.IDCard;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscription;
import rx.functions.Action1;

public class OrderInfoNewActivity extends RxRetrofitBaseActivity {
    @BindView(R.id.tv_title_des)
    TextView tv_title_des;
    @BindView(R.id.tv_order_sender_name)
    TextView tv_order_sender_name;
    @BindView(R.id.tv_order_sender_phone)
    TextView tv_order_sender_phone;
    @BindView(R.id.tv_order_sender_address)
    TextView tv_order_sender_address;
    @BindView(R.id.tv_order_receiver_name)
    TextView tv_order_receiver_name;
    @BindView(R.id.tv_order_receiver_phone)
    TextView tv_order_receiver_phone;
    @BindView(R.id.tv_order_receiver_address)
    TextView tv_order_receiver_address;
    @BindView(R.id.tv_article_type)
    TextView tv_article_type;
    @BindView(R.id.tv_article_weight)
    TextView tv_article_weight;
    @BindView(R.id.tv_article_note_fee)
    TextView tv_article_note_fee;
    @BindView(R.id.tv_article_number)
    TextView tv_article_number;
    @BindView(R.id.tv_order_items0)
    TextView tv_order_items0;
    @BindView(R.id.tv_order_items1)
    TextView tv_order_items1;
    @BindView(R.id.tv_order_items2)
    TextView tv_order_items2;
    @BindView(R.id.tv_pay_fee_tip)
    TextView tv_pay_fee_tip;
    @BindView(R.id.tv_order_items3)
    TextView tv_order_items3;
    @BindView(R.id.tv_order_items4)
    TextView tv_order_items4;
    @BindView(R.id.tv_order_resource)
    TextView tv_order_resource;
    @BindView(R.id.tv_order_brand)
    TextView tv_order_brand;
    @BindView(R.id.tv_order_wayBill)
    TextView tv_order_wayBill;
    @BindView(R.id.tv_order_real_name)
    TextView tv_order_real_name;
    @BindView(R.id.tv_record_order)
    TextView tv_record_order;
    @BindView(R.id.tv_print_order)
    TextView tv_print_order;
    @BindView(R.id.tv_more)
    SkuaidiTextView tv_more;
    @BindView(R.id.tv_order_statu)
    TextView tv_order_statu;
    @BindView(R.id.rl_operation_order)
    RelativeLayout rl_operation_order;
    @BindView(R.id.tv_tip)
    TextView tv_tip;
    @BindView(R.id.tv_invite_tip)
    TextView tv_invite_tip;
    @BindView(R.id.ll_invite_customer)
    LinearLayout ll_invite_customer;
    @BindView(R.id.tv_invite_customer)
    TextView tv_invite_customer;
    @BindView(R.id.rl_order_sender_info)
    RelativeLayout rl_order_sender_info;
    @BindView(R.id.rl_order_receiver_info)
    RelativeLayout rl_order_receiver_info;
    @BindView(R.id.rl_order_article_info)
    RelativeLayout rl_order_article_info;
    @BindView(R.id.ll_order_other_info)
    LinearLayout ll_order_other_info;
    @BindView(R.id.rl_order_trans)
    RelativeLayout rl_order_trans;
    @BindView(R.id.rl_pre_pay_info)
    RelativeLayout rl_pre_pay_info;
    @BindView(R.id.tv_pre_pay_info)
    TextView tv_pre_pay_info;
    @BindView(R.id.rl_pre_pay_fee)
    RelativeLayout rl_pre_pay_fee;
    @BindView(R.id.tv_top_note_info)
    TextView tv_top_note_info;
    @BindView(R.id.tv_pre_pay_fee)
    TextView tv_pre_pay_fee;
    @BindView(R.id.tv_pre_pay_btn)
    TextView tv_pre_pay_btn;

    /**
     * The logged-in courier, read once in onCreate. Its express company code (sto, zt, ane, gt or
     * any other value) selects the validation rules, the printer models allowed and the print
     * screen. Its phone number goes into the invite link and the invite texts.
     */
    private UserInfo loginUser;
    /**
     * The invite link, built in refreshOrderView from WEB_BASE_URL and the courier's phone, plus
     * the order number when the order has an id. The short-URL handler replaces it with the
     * shortened link before the SMS is composed.
     */
    private String shareUrl;
    /**
     * The default adapter, taken when the activity is constructed and fetched again on each
     * enableBluetoothAndPrint call.
     */
    private BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * The printer device in use. It is set from the saved address, or by the discovery receiver
     * for every device it hears about. It is cleared when a model is refused or no printer can be
     * built. openPrintPage hands it to the print screen.
     */
    private BluetoothDevice device;
    /**
     * The connection object from PrinterFactory for device. It is kept between print clicks, so an
     * already connected printer goes straight to openPrintPage. It is disconnected and destroyed
     * when a connect check fails and in onDestroy.
     */
    private BluetoothPrinter printer;
    /**
     * Created once in onCreate but registered only when startDiscovery runs. That is why every
     * unregister call sits in a try block: unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    private BluetoothDiscoveryReceiver discoveryReceiver;
    /**
     * The order number from the launching intent extra "orderno". loadOrderDetail fetches with it
     * on every onStart, and it is also written into order as its id.
     */
    private String orderNo;
    private Order order;
    /**
     * Set after the first successful connect callback, so the toast and openPrintPage run only
     * once even if the callback fires again. onRestart clears it, so printing again after coming
     * back to this screen reopens the print page.
     */
    private boolean printerConnectNotified;
    /**
     * Request code for the system prompt that enables Bluetooth. onActivityResult resumes the
     * connection only for this code together with RESULT_OK.
     */
    private static final int REQUEST_ENABLE_BLUETOOTH = 339;
    /**
     * The waybill number handed to the collect-freight screen. refreshOrderView copies it from
     * order, and an EventBus message of type 41222 can replace it until the next refresh.
     */
    private String deliverNo;
    /**
     * Set when the print button's label is anything other than 打印订单, and forwarded as print_agin
     * to PrintExpressBillActivity. Once set, it stays true for the life of this activity.
     */
    private boolean printAgain;
    private String orderStatus;
    private String resource;
    /**
     * A shared holder reused by the click branches. Each branch assigns a fresh Intent before
     * starting it.
     */
    private Intent intent;

    // 短链接结果回调
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only three codes act here. 21 carries the short-URL response as a string:
            // response.body.result.short_url becomes shareUrl and then the SMS screen opens; a
            // parse failure is only printed, so no SMS screen opens. 22 and 500 open the SMS
            // screen with whatever shareUrl already holds. The same handler is also given to
            // PrinterFactory, and any other code falls to default and is ignored.
            switch (msg.what) {
                case 21:
                    String result = msg.obj.toString();
                    try {
                        JSONObject resultJson = JSONObject.parseObject(result).getJSONObject("response")
                                .getJSONObject("body").getJSONObject("result");
                        shareUrl = resultJson.getString("short_url");
                        sendShareSms();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 22:
                    sendShareSms();
                    break;
                case 500:
                    sendShareSms();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sets up the layout and reads the intent extras but loads nothing; order starts as an empty
     * Order that onStart fills. The EventBus registration here is paired with the unregister call
     * in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_info_new);
        loginUser = AppPreferences.getLoginUser();
        order = new Order();
        tv_title_des.setText("订单详情");
        // tv_more stays hidden until refreshOrderView chooses between 底单 and 编辑.
        tv_more.setVisibility(View.GONE);
        orderNo = getIntent().getStringExtra("orderno");
        resource = getIntent().getStringExtra("resource");
        orderStatus = getIntent().getStringExtra("orderStatus");
        discoveryReceiver = new BluetoothDiscoveryReceiver();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading on every onStart means changes made in the screens opened from here (edit,
        // real name, record, collect freight) show when the user comes back.
        loadOrderDetail(orderNo);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Lets the connect callback show its toast and open the print page again after the user
        // returns from another screen.
        printerConnectNotified = false;
    }

    @OnClick({R.id.iv_title_back,R.id.tv_order_sender_phone,
            R.id.rl_order_trans,
            R.id.tv_more,
            R.id.tv_print_order,
            R.id.tv_record_order,
            R.id.tv_order_real_name,
            R.id.tv_invite_customer,
            R.id.rl_pre_pay_fee,
            R.id.tv_pre_pay_btn})
    public void onClick(View v) {
        // Several buttons change meaning with their label, which refreshOrderView and
        // showActionButton set from the server's button list. So the branches below compare the
        // current text, not just the view id.
        switch (v.getId()) {
            case R.id.iv_title_back://返回
                finish();
                break;
            case R.id.tv_order_real_name:
                Analytics.onEvent(this, "order_realname_send", "order_realInfo", "订单_实名寄递");
                // The order is saved as JSON before the completeness check, so it is stored even
                // when the toast stops the flow.
                AppPreferences.saveRealNameOrder(JSONObject.toJSONString(order));
                if (!isOrderInfoComplete()) {
                    ToastUtil.showToast("请完善收发件人信息！");
                    return;
                }
                // For sto, zt and gt the server is asked whether a real-name sender record exists,
                // and queryRealNameStatus picks the next screen. Other companies go straight to
                // local entry with the waybill number.
                if ("zt".equals(loginUser.getExpressNo()) || "sto".equals(loginUser.getExpressNo())
                ||"gt".equals(loginUser.getExpressNo())) {
                    queryRealNameStatus();
                } else {
                    Intent realNameIntent = new Intent(OrderInfoNewActivity.this, RealNameInputLocalActivity.class);
                    realNameIntent.putExtra("waybillNo", order.getDeliverNo());
                    startActivity(realNameIntent);
                }
                break;
            case R.id.tv_record_order:
                // When withHoldStatus is "1", a freight that is empty or parses to 0 or less (for
                // example "0") stops every record action with a toast asking for the freight
                // amount.
                if ("1".equals(order.getWithHoldStatus()) && (TextUtils.isEmpty(order.getFreight()) || Double.parseDouble(order.getFreight()) <= 0)) {
                    ToastUtil.showToast("请填写运费金额");
                    return;
                }
                // 录单 needs isPrintable "1" and passes the whole order to
                // PrePayOrderRecordActivity. 回填单号 opens the scanner with qrcodetype 7 and the
                // order id. 收运费 opens the collection screen with deliverNo, which may come from
                // the EventBus message rather than from the loaded order.
                if ("录单".equals(tv_record_order.getText().toString())) {
                    Analytics.onEvent(OrderInfoNewActivity.this, "order_detail_recordOrder", "order_recordOrder", "订单-订单详情_录单");
                    if (!"1".equals(order.getIsPrintable())) {
                        ToastUtil.showToast("请先完善收发件人信息后再操作");
                        return;
                    }
                    intent = new Intent(OrderInfoNewActivity.this, PrePayOrderRecordActivity.class);
                    intent.putExtra("recordOrder", order);
                    startActivity(intent);
                } else if ("回填单号".equals(tv_record_order.getText().toString())) {
                    Analytics.onEvent(OrderInfoNewActivity.this, "order_set_waybill_number", "order_set_waybill", "订单-订单详情_回填单号");
                    intent = new Intent(OrderInfoNewActivity.this, CaptureActivity.class);
                    intent.putExtra("orderId", order.getId());
                    intent.putExtra("qrcodetype", 7);
                    intent.putExtra("from","OrderImAdapter");
                    startActivity(intent);
                } else if ("收运费".equals(tv_record_order.getText().toString())) {
                    Analytics.onEvent(OrderInfoNewActivity.this, "order_detailget_fee", "order_detail_getFee", "订单-订单详情_收运费");
                    intent = new Intent(OrderInfoNewActivity.this, MakeCollectionsActivity.class);
                    intent.putExtra("tag", "order");
                    intent.putExtra("orderID", order.getId());
                    intent.putExtra("deliverNo", deliverNo);
                    intent.putExtra("freight", order.getFreight());
                    startActivity(intent);
                }
                break;

            case R.id.tv_print_order://打印
                // Any label other than 打印订单 counts as a reprint. printAgain is set before the
                // checks below, so it stays set even when one of them returns early.
                if ("打印订单".equals(tv_print_order.getText().toString())) {
                    Analytics.onEvent(OrderInfoNewActivity.this, "print_click_qrcode", "print_click", "订单-订单详情_打印订单");
                } else {
                    printAgain = true;
                    Analytics.onEvent(OrderInfoNewActivity.this, "print_click_qrcode", "print_click_twice", "订单-订单详情_再次打印");
                }

                // 非小程序订单在待付状态下必须先填写运费
                if (CommonUtil.isEmpty(order.getWithHoldType()) || !order.getWithHoldType().equals("applet")) {
                    if ("1".equals(order.getWithHoldStatus()) && (TextUtils.isEmpty(order.getFreight()) || Double.parseDouble(order.getFreight()) <= 0)) {
                        ToastUtil.showToast("请填写运费金额");
                        return;
                    }
                }

                // When isPrintable is not "1", the toast names the likely gap. For sto it is a
                // missing goods type, for ane a missing or zero goods number, and otherwise the
                // sender and receiver details.
                final String expressNo = AppPreferences.getLoginUser().getExpressNo();
                if (!"1".equals(order.getIsPrintable())) {//判断订单是否可打印（1可打印）
                    if ("sto".equals(expressNo) && TextUtils.isEmpty(order.getArticleInfo())) {
                        ToastUtil.showToast("订单信息不完整，缺少物品类型，请编辑订单后再操作！");
                    } else if ("ane".equals(expressNo) && (TextUtils.isEmpty(order.getGoodsNum()) || Integer.parseInt(order.getGoodsNum()) == 0)) {
                        ToastUtil.showToast("订单信息不完整，缺少物品排序，请编辑订单后再操作！");
                    } else {
                        ToastUtil.showToast("订单信息不完整，缺少收发件人信息，请编辑订单后再操作！");
                    }
                    return;
                }
                // All three company branches end the same way. Orders whose withHoldType is not
                // applet print at once. Applet orders with no positive freight get the freight
                // dialog with needPrint true, so a successful save goes on into printing. Other
                // applet orders print. sto and zt first require the waybill to match their
                // electronic-waybill pattern.
                if ("sto".equals(expressNo)) { // 判断是否为申通
                    if (!matchesElectronicWaybill(order.getDeliverNo(), "sto")) {
                        CommonUtil.showFailDialog(OrderInfoNewActivity.this, "非电子面单单号不允许作为电子面单打印", rl_operation_order.getRootView());
                        return;
                    }
                    if (CommonUtil.isEmpty(order.getWithHoldType()) || !order.getWithHoldType().equals("applet")) {
                        enableBluetoothAndPrint();
                        return;
                    }
                    if (TextUtils.isEmpty(order.getFreight()) || Double.parseDouble(order.getFreight()) <= 0) {
                        showPrepayDialog(true);
                        return;
                    }
                    enableBluetoothAndPrint();
                } else if ("zt".equals(expressNo)) { // 判断是否为中通
                    KLog.i("tag", AppPreferences.getZTOrderExpressNOreg());
                    // For zt the pattern test runs only when both a stored zt rule and a waybill
                    // number exist. With no stored rule the order goes on without the check.
                    if (!TextUtils.isEmpty(AppPreferences.getZTOrderExpressNOreg()) && !TextUtils.isEmpty(order.getDeliverNo())) {
                        if (CommonUtil.isEmpty(AppPreferences.getZTOrderExpressNOreg()) || !matchesElectronicWaybill(order.getDeliverNo(), "zt")) {
                            CommonUtil.showFailDialog(OrderInfoNewActivity.this, "非电子面单单号不允许作为电子面单打印", rl_operation_order.getRootView());
                            return;
                        }
                    }
                    if (CommonUtil.isEmpty(order.getWithHoldType()) || !order.getWithHoldType().equals("applet")) {
                        enableBluetoothAndPrint();
                        return;
                    }
                    if (TextUtils.isEmpty(order.getFreight()) || Double.parseDouble(order.getFreight()) <= 0) {
                        showPrepayDialog(true);
                        return;
                    }
                    enableBluetoothAndPrint();
                } else {
                    if (CommonUtil.isEmpty(order.getWithHoldType()) || !order.getWithHoldType().equals("applet")) {
                        enableBluetoothAndPrint();
                        return;
                    }
                    if (TextUtils.isEmpty(order.getFreight()) || Double.parseDouble(order.getFreight()) <= 0) {
                        showPrepayDialog(true);
                        return;
                    }
                    enableBluetoothAndPrint();
                }
                break;

            case R.id.tv_invite_customer://邀请用户填写收发件人信息
                // true makes showInviteTip open the share board, but only when it finds receiver
                // details or real-name info missing.
                showInviteTip(true);
                break;
            case R.id.rl_order_trans:
                Analytics.onEvent(OrderInfoNewActivity.this, "order_detail_waybillTracking", "order_detail", "订单详情：运单跟踪");
                intent = new Intent(OrderInfoNewActivity.this, CopyOfFindExpressResultActivity.class);
                intent.putExtra("expressfirmName", loginUser.getExpressFirm());
                intent.putExtra("express_no", loginUser.getExpressNo());
                // The tracking screen takes the courier's own company together with the order's
                // waybill number.
                intent.putExtra("order_number", order.getDeliverNo());
                startActivity(intent);
                break;
            case R.id.tv_order_sender_phone://拨打电话
                if (TextUtils.isEmpty(order.getSenderPhone())) {
                    ToastUtil.showToast("此条订单没有发件人电话号码，无法拨号");
                } else {
                    PhoneDialogUtil.showChooseTeleTypeDialog(OrderInfoNewActivity.this, "", order.getSenderPhone(), 0, "", "");
                }
                break;
            case R.id.rl_pre_pay_fee:
                // The fee row reacts only for applet orders; for any other order a tap does
                // nothing.
                if (!CommonUtil.isEmpty(order.getWithHoldType()) && order.getWithHoldType().equals("applet")) {
                    showPrepayDialog(false);
                }
                break;
            case R.id.tv_pre_pay_btn:
                // Applet orders use the prepaid dialog. Other orders get an edit dialog whose
                // amount is capped at withHoldPrice.
                if (!CommonUtil.isEmpty(order.getWithHoldType()) && order.getWithHoldType().equals("applet")) {
                    showPrepayDialog(false);
                    return;
                }
                final CustomEditDialog dialog = new CustomEditDialog(OrderInfoNewActivity.this);
                dialog.setTitle("运费金额");
                dialog.isUseEditText(true);
                dialog.setPositionButtonTitle("确认");
                dialog.setNegativeButtonTitle("取消");
                dialog.setDonotAutoDismiss(true);
                dialog.setEditTextHint("最高不超过" + order.getWithHoldPrice() + "元");
                // Prefills the current freight. StringUtils.isEmpty returns a String here and is
                // used throughout this class to normalise possibly missing values before display
                // or concatenation.
                dialog.setEditText(StringUtils.isEmpty(order.getFreight()));
                dialog.setEditTextInputTypeStyle(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                dialog.setPositionClickListener(new CustomEditDialog.OnPositionClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String editTextContent = dialog.getEditTextContent();
                        // The checks run in this order: empty, not above 0, more than two
                        // decimals, then the cap. Example with withHoldPrice "20": "12.345" fails
                        // the decimals test because three digits follow the dot. "25" passes that
                        // test but is above 20, so withHoldMsg is shown. "15.5" is saved.
                        if (TextUtils.isEmpty(editTextContent)) {
                            ToastUtil.showToast("输入金额不能为空！");
                        } else if (Double.parseDouble(editTextContent) <= 0) {
                            ToastUtil.showToast("输入金额不能小于0元！");
                        } else if (editTextContent.indexOf(".") > 0
                                && (editTextContent.length() - editTextContent.indexOf(".") - 1) > 2) {
                            ToastUtil.showToast("请输入有效金额（精确到分）！");
                        } else if (Double.parseDouble(editTextContent) <= Double.parseDouble(order.getWithHoldPrice())) {
                            dialog.hideSoftKeyboard();
                            dialog.dismiss();
                            showProgressDialog("保存中...");
                            // Saving posts the whole order through buildFreightJson with the new
                            // freight. Only the result callback updates the fee row and
                            // order.freight, so the shown value changes only after the server
                            // replies.
                            Subscription subscribe = new OrderApi()
                                    .submitMoreOrder(order.getId(), "", buildFreightJson(editTextContent))
                                    .subscribe(newSubscriber(new Action1<JSONObject>() {
                                        @Override
                                        public void call(JSONObject jsonObject) {
                                            tv_pre_pay_fee.setTextColor(ContextCompat.getColor(OrderInfoNewActivity.this, R.color.gray_1));
                                            tv_pre_pay_fee.setText("运费金额：" + editTextContent + "元");
                                            order.setFreight(editTextContent);
                                            dismissProgressDialog();
                                        }
                                    }));
                            mCompositeSubscription.add(subscribe);
                        } else {
                            ToastUtil.showToast(order.getWithHoldMsg());
                        }
                    }
                });
                dialog.setNegativeClickListener(new CustomEditDialog.OnNegativeClickListener() {
                    @Override
                    public void onClick() {
                        dialog.hideSoftKeyboard();
                        dialog.dismiss();
                    }
                });
                dialog.showDialog();
                break;
            case R.id.tv_more:
                // The top-right action reads 底单 when a print record exists and 编辑 when the order
                // may be edited; refreshOrderView decides which.
                if ("编辑".equals(tv_more.getText().toString())) {
                    //编辑订单
                    Analytics.onEvent(OrderInfoNewActivity.this, "order_detail", "order_editOrder", "订单-订单详情_编辑");
                    // 编辑 passes the whole order to the address editor. 底单 passes the print-record
                    // image path and the waybill number.
                    intent = new Intent(this, UpdateAddressorActivity.class);
                    intent.putExtra("update", order);
                    startActivity(intent);
                } else if ("底单".equals(tv_more.getText().toString())) {
                    //底单通知图片
                    intent = new Intent(OrderInfoNewActivity.this, OrderNotifyImgActivity.class);
                    intent.putExtra("image", order.getCertificatePath());
                    intent.putExtra("delivery", order.getDeliverNo());
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Fetches the order by number, copies each response field into the shared order by name, and
     * then calls refreshOrderView. The progress dialog closes when the result arrives.
     */
    private void loadOrderDetail(String orderNumber) {
        showProgressDialog("加载中...");
        Subscription subscribe = new OrderApi()
                .getOrderDetail(orderNumber)
                .subscribe(newSubscriber(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        dismissProgressDialog();
                        // printNote, when present, is shown as a banner above the details.
                        if (TextUtils.isEmpty(jsonObject.getString("printNote"))) {
                            tv_top_note_info.setVisibility(View.GONE);
                        } else {
                            tv_top_note_info.setVisibility(View.VISIBLE);
                            tv_top_note_info.setText(jsonObject.getString("printNote"));
                        }

                        order.setId(jsonObject.getString("orderNumber"));
                        order.setOrder_type(jsonObject.getString("status"));
                        order.setStatusText(jsonObject.getString("statusText"));
                        order.setSenderName(jsonObject.getString("senderName"));
                        order.setSenderPhone(jsonObject.getString(StringUtils.isEmpty("senderPhone")));

                        // Each address part is normalised on its own. The parts are joined without
                        // separators for the display line and are also kept separately for
                        // buildFreightJson and isOrderInfoComplete. Example: parts P, C, A and D
                        // give the line PCAD.
                        String senderProvince = StringUtils.isEmpty(jsonObject.getString("senderProvince"));
                        String senderCity = StringUtils.isEmpty(jsonObject.getString("senderCity"));
                        String areaName = StringUtils.isEmpty(jsonObject.getString("senderArea"));
                        String senderAddress = StringUtils.isEmpty(jsonObject.getString("senderAddress"));

                        order.setSenderProvince(senderProvince);
                        order.setSenderCity(senderCity);
                        order.setSenderCountry(areaName);
                        order.setSenderDetailAddress(senderAddress);
                        order.setSenderAddress(senderProvince + senderCity + areaName + senderAddress);
                        order.setName(jsonObject.getString("receiveName"));
                        order.setPhone(StringUtils.isEmpty(jsonObject.getString("receivePhone")));
                        String receiverProvince = StringUtils.isEmpty(jsonObject.getString("receiveProvince"));
                        String receiverCity = StringUtils.isEmpty(jsonObject.getString("receiveCity"));
                        String receiverArea = StringUtils.isEmpty(jsonObject.getString("receiveArea"));
                        String receiverAddress = StringUtils.isEmpty(jsonObject.getString("receiveAddress"));
                        order.setReceiptProvince(receiverProvince);
                        order.setReceiptCity(receiverCity);
                        order.setReceiptCountry(receiverArea);
                        order.setReceiptDetailAddress(receiverAddress);
                        order.setAddress(receiverProvince + receiverCity + receiverArea + receiverAddress);
                        order.setArticleInfo(jsonObject.getString("goodsType"));// 物品类型
                        order.setReal_pay(jsonObject.getString("realPay"));
                        order.setNeed_pay(jsonObject.getString("receiptsUnderCustody"));
                        order.setPrice(jsonObject.getString("price"));
                        order.setCollection_amount(jsonObject.getString("collectionAmount"));// 收款金额
                        order.setTime(jsonObject.getString("createTime"));
                        order.setDeliverNo(jsonObject.getString("wayBillNo"));
                        order.setPs(jsonObject.getString("remark"));
                        order.setIs_send(jsonObject.getString("isSend"));
                        order.setCharging_weight(jsonObject.getString("chargingWeight"));// 物品重量
                        // The id taken from orderNumber above is replaced here by the number this
                        // screen was opened with.
                        order.setId(orderNo);
                        order.setIsRealName(jsonObject.getString("isRealname"));// 是否填写实名信息
                        order.setCertificatePath(jsonObject.getString("certificatePath"));
                        order.setIsPrint(jsonObject.getString("isPrint"));
                        order.setThirdPartyOrderId(jsonObject.getString("thirdPartyOrderId"));
                        order.setCharacters(jsonObject.getString("characters"));
                        order.setConcentratePackage(jsonObject.getString("concentratePackage"));
                        order.setIsMonthly(jsonObject.getInteger("isMonthly"));//是否月结，1是月结
                        order.setFreight(jsonObject.getString("freight"));
                        order.setIsPrintable(jsonObject.getString("isPrintable"));//是否可打印，1可打印
                        order.setZtShopName(jsonObject.getString("siteName"));
                        order.setWithHoldStatus(jsonObject.getString("withHoldStatus"));
                        order.setWithHoldPrice(jsonObject.getString("withHoldPrice"));
                        order.setWithHoldMsg(jsonObject.getString("withHoldMsg"));
                        order.setWithHoldTitle(jsonObject.getString("withHoldTitle"));
                        // The button array names the bottom actions. refreshOrderView passes each
                        // name to showActionButton, which shows the matching view.
                        order.setButton(jsonObject.getJSONArray("button"));//底部按钮集合
                        order.setRefundToast(jsonObject.getString("refundToast"));
                        order.setIsInspection(jsonObject.getString("isInspection"));// 是否支持开箱验货,1支持
                        order.setIsEditable(jsonObject.getString("isEditable"));
                        order.setGoodsNum(jsonObject.getString("goodsNum"));
                        order.setConcentratePackageId(jsonObject.getString("concentratePackageId"));
                        order.setAppletMsg(jsonObject.getString("appletMsg"));
                        order.setWithHoldType(jsonObject.getString("withHoldType"));
                        order.setWsMonthly(jsonObject.getString("wsMonthly"));
                        order.setOrderCategory(jsonObject.getString("orderCategory"));//订单来源
                        order.setRealNameType(jsonObject.getString("realNameType"));
                        refreshOrderView();
                    }

                }));
        mCompositeSubscription.add(subscribe);
    }

    /**
     * Runs after each load and redraws the screen from order. Most rows set both visibility and
     * text in each branch, because the same views are reused on every reload.
     */
    private void refreshOrderView() {
        // With no order id, the link points at a blank send-express form. With an id it points at
        // that order's update page, for example ...order_info_update?mb=<courier
        // phone>&order_number=<id>.
        if (TextUtils.isEmpty(order.getId())) {
            shareUrl = Constants.WEB_BASE_URL + "wduser/sendexpress?mb=" + loginUser.getPhoneNumber();
        } else {
            shareUrl = Constants.WEB_BASE_URL + "wduser/order_info_update?mb=" + loginUser.getPhoneNumber() + "&order_number=" + order.getId();
        }

        deliverNo = order.getDeliverNo();
        String newOrderCategory = StringUtils.isEmpty(order.getOrderCategory());
        tv_order_resource.setText(newOrderCategory);//订单来源
        // The three action buttons start hidden, and showActionButton reveals only those the
        // server lists. A missing or empty list hides the whole action bar.
        tv_print_order.setVisibility(View.GONE);
        tv_record_order.setVisibility(View.GONE);
        tv_order_real_name.setVisibility(View.GONE);
        JSONArray button = order.getButton();
        if (button != null && button.size() > 0) {//底部按钮
            rl_operation_order.setVisibility(View.VISIBLE);
            for (int i = 0; i < button.size(); i++) {
                showActionButton(button.getString(i));
            }
        } else {
            rl_operation_order.setVisibility(View.GONE);
        }
        // 显示已完成、未完成、已打印、已打回、已退款等状态
        String statusText = StringUtils.isEmpty(order.getStatusText());

        // A print record (isPrint "1") takes priority over editing. For ane, an order whose status
        // text is 未完成 is editable even when isEditable is not "1".
        if ("1".equals(order.getIsPrint())) {//判断是否有底单
            tv_more.setText("底单");
            tv_more.setVisibility(View.VISIBLE);
        } else if ("1".equals(order.getIsEditable()) || ("ane".equals(loginUser.getExpressNo()) && "未完成".equals(statusText))) {//判断订单是否可编辑(1可编辑)
            tv_more.setText("编辑");
            tv_more.setVisibility(View.VISIBLE);
        } else {
            tv_more.setVisibility(View.GONE);
        }

        // Known status texts get a fixed colour: orange for 未完成, green for 已完成 and 已打印, and red
        // for 已打回, 客户取消 and 已退款. Any other text is shown as it is, in red.
        if ("未完成".equals(statusText)) {
            tv_order_statu.setText("未完成");
            tv_order_statu.setTextColor(ContextCompat.getColor(this, R.color.status_orange));
        } else if ("已完成".equals(statusText)) {
            tv_order_statu.setText("已完成");
            tv_order_statu.setTextColor(ContextCompat.getColor(this, R.color.default_green_2));
        } else if ("已打回".equals(statusText)) {
            tv_order_statu.setText("已打回");
            tv_order_statu.setTextColor(ContextCompat.getColor(this, R.color.red_f74739));
        } else if ("客户取消".equals(statusText)) {
            tv_order_statu.setText("客户取消");
            tv_order_statu.setTextColor(ContextCompat.getColor(this, R.color.red_f74739));
        } else if ("已退款".equals(statusText)) {
            tv_order_statu.setText("已退款");
            tv_order_statu.setTextColor(ContextCompat.getColor(this, R.color.red_f74739));
        } else if ("已打印".equals(statusText)) {
            tv_order_statu.setText("已打印");
            tv_order_statu.setTextColor(ContextCompat.getColor(this, R.color.default_green_2));
        } else {
            tv_order_statu.setText(statusText);
            tv_order_statu.setTextColor(ContextCompat.getColor(this, R.color.red_f74739));
        }

        // The tracking row and the applet notice appear only once a waybill number exists.
        if (TextUtils.isEmpty(order.getDeliverNo())) {
            rl_order_trans.setVisibility(View.GONE);
        } else {
            rl_order_trans.setVisibility(View.VISIBLE);
            tv_order_brand.setText(loginUser.getExpressFirm());
            tv_order_wayBill.setText(order.getDeliverNo());
            if (!CommonUtil.isEmpty(order.getAppletMsg())) {//预约下单的提示
                tv_pay_fee_tip.setVisibility(View.VISIBLE);
                tv_pay_fee_tip.setText(order.getAppletMsg());
            }
        }

        tv_order_sender_name.setText(TextUtils.isEmpty(order.getSenderName()) ? "发件人：无" : "发件人：" + order.getSenderName());
        tv_order_sender_phone.setText(StringUtils.isEmpty(order.getSenderPhone()));
        tv_order_sender_address.setText(TextUtils.isEmpty(order.getSenderAddress()) ? "发件地址：无" : "发件地址：" + order.getSenderAddress());
        tv_order_receiver_name.setText(TextUtils.isEmpty(order.getName()) ? "收件人：无" : "收件人：" + order.getName());
        tv_order_receiver_phone.setText(StringUtils.isEmpty(order.getPhone()));
        tv_order_receiver_address.setText(TextUtils.isEmpty(order.getAddress()) ? "收件地址：无" : "收件地址：" + order.getAddress());

        // 收件人信息没有数据时隐藏
        if (TextUtils.isEmpty(order.getName()) && TextUtils.isEmpty(order.getPhone()) && TextUtils.isEmpty(order.getAddress())) {
            rl_order_receiver_info.setVisibility(View.GONE);
        } else {
            rl_order_receiver_info.setVisibility(View.VISIBLE);
        }

        rl_order_article_info.setVisibility(View.VISIBLE);
        tv_article_note_fee.setVisibility(View.VISIBLE);
        // The goods block shows type, weight and one note line. The note is the cash-on-delivery
        // amount for zt when it parses above 0, else the remark, else nothing. With no type, no
        // weight and no note, the whole block hides. The 12dp top padding goes on whichever line
        // is shown first. Example: no type, weight 2 gives a padded line reading 物品重量：2kg.
        if (TextUtils.isEmpty(order.getArticleInfo())) {//物品类型
            tv_article_type.setVisibility(View.GONE);
            //物品重量
            if (TextUtils.isEmpty(order.getCharging_weight())) {
                tv_article_weight.setVisibility(View.GONE);
                if ("zt".equals(loginUser.getExpressNo())
                        && !TextUtils.isEmpty(order.getCollection_amount())
                        && Double.parseDouble(order.getCollection_amount()) > 0.0) {
                    tv_article_note_fee.setPadding(0, CommonUtil.dip2px(this, 12), 0, 0);
                    tv_article_note_fee.setText("代收货款：" + order.getCollection_amount() + "元");
                } else if (!TextUtils.isEmpty(order.getPs())) {
                    tv_article_note_fee.setPadding(0, CommonUtil.dip2px(this, 12), 0, 0);
                    tv_article_note_fee.setText("备注：" + order.getPs());
                } else {
                    rl_order_article_info.setVisibility(View.GONE);
                }
            } else {
                tv_article_weight.setPadding(0, CommonUtil.dip2px(this, 12), 0, 0);
                tv_article_weight.setText("物品重量：" + order.getCharging_weight() + "kg");
                tv_article_weight.setVisibility(View.VISIBLE);
                if ("zt".equals(loginUser.getExpressNo())
                        && !TextUtils.isEmpty(order.getCollection_amount())
                        && Double.parseDouble(order.getCollection_amount()) > 0.0) {
                    tv_article_note_fee.setText("代收货款：" + order.getCollection_amount() + "元");
                } else if (!TextUtils.isEmpty(order.getPs())) {
                    tv_article_note_fee.setText("备注：" + order.getPs());
                } else {
                    tv_article_note_fee.setVisibility(View.GONE);
                }
            }
        } else {
            tv_article_type.setText("物品类型：" + order.getArticleInfo());
            tv_article_type.setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(order.getCharging_weight())) {
                tv_article_weight.setVisibility(View.GONE);
            } else {
                tv_article_weight.setText("物品重量：" + order.getCharging_weight() + "kg");
                tv_article_weight.setVisibility(View.VISIBLE);
            }

            if ("zt".equals(loginUser.getExpressNo())
                    && !TextUtils.isEmpty(order.getCollection_amount())
                    && Double.parseDouble(order.getCollection_amount()) > 0) {
                tv_article_note_fee.setText("代收货款：" + order.getCollection_amount() + "元");
            } else if (!TextUtils.isEmpty(order.getPs())) {
                tv_article_note_fee.setText("备注：" + order.getPs());
            } else {
                tv_article_note_fee.setVisibility(View.GONE);
            }
        }

        // 如果是安能，显示物品序号
        if ("ane".equals(loginUser.getExpressNo()) && !TextUtils.isEmpty(order.getGoodsNum())) {
            rl_order_article_info.setVisibility(View.VISIBLE);
            tv_article_number.setText("物品序号：" + order.getGoodsNum());
            tv_article_number.setVisibility(View.VISIBLE);
        } else {
            tv_article_number.setVisibility(View.GONE);
        }

        // 支持开箱验货时显示该项
        boolean isInspection = "1".equals(order.getIsInspection());
        tv_order_items0.setVisibility(isInspection ? View.VISIBLE : View.GONE);
        if ("zt".equals(loginUser.getExpressNo())) {//中通
            tv_order_items1.setPadding(0, isInspection ? CommonUtil.dip2px(this, 12) : 0, 0, 0);
            // For zt, a 微商订单 shows the wsMonthly text. Otherwise isMonthly 1 reads as monthly and
            // any other value as pay now. The freight line shows withHoldPrice instead of freight
            // whenever appletMsg is present.
            if ("微商订单".equals(newOrderCategory)) {
                if (CommonUtil.isEmpty(order.getWsMonthly())) {
                    tv_order_items1.setVisibility(View.GONE);
                } else {
                    tv_order_items1.setText("付款方式：" + order.getWsMonthly() + "运费");
                }
            } else {
                tv_order_items1.setText(order.getIsMonthly() == 1 ? "付款方式：月结运费" : "付款方式：现付运费");
            }

            if (TextUtils.isEmpty(order.getFreight())) {
                tv_order_items2.setVisibility(View.GONE);
            } else {
                tv_order_items2.setVisibility(View.VISIBLE);
                if (CommonUtil.isEmpty(order.getAppletMsg())) {
                    tv_order_items2.setText("运费金额：" + order.getFreight() + "元");
                } else {
                    tv_order_items2.setText("运费金额：" + order.getWithHoldPrice() + "元");
                }
            }
        } else {
            // Other companies show the payment line only for 微商订单. When there is no freight, the
            // real-name line gets top padding only if a line above it is visible.
            tv_order_items1.setPadding(0, isInspection ? CommonUtil.dip2px(this, 12) : 0, 0, 0);
            if ("微商订单".equals(newOrderCategory)) {
                if (CommonUtil.isEmpty(order.getWsMonthly())) {
                    tv_order_items1.setVisibility(View.GONE);
                } else {
                    tv_order_items1.setText("付款方式：" + order.getWsMonthly() + "运费");
                }
            } else {
                tv_order_items1.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(order.getFreight())) {
                tv_order_items2.setVisibility(View.GONE);
                if (isInspection || tv_order_items1.getVisibility() == View.VISIBLE) {
                    tv_order_items3.setPadding(0, CommonUtil.dip2px(this, 12), 0, 0);
                } else {
                    tv_order_items3.setPadding(0, 0, 0, 0);
                }
            } else {
                // With freight present, the freight line follows the inspection padding and the
                // real-name line always gets 12dp.
                tv_order_items2.setVisibility(View.VISIBLE);
                tv_order_items2.setPadding(0, isInspection ? CommonUtil.dip2px(this, 12) : 0, 0, 0);
                tv_order_items3.setPadding(0, CommonUtil.dip2px(this, 12), 0, 0);
                if (CommonUtil.isEmpty(order.getAppletMsg())) {
                    tv_order_items2.setText("运费金额：" + order.getFreight() + "元");
                } else {
                    tv_order_items2.setText("运费金额：" + order.getWithHoldPrice() + "元");
                    tv_pay_fee_tip.setPadding(0, isInspection ? CommonUtil.dip2px(this, 12) : 0, 0, 0);
                }
            }
        }

        // A 微商订单 shows the server's realNameType text. Other orders show done or not done.
        // isRealName "0" also runs showInviteTip without sharing, to show what is missing.
        if ("微商订单".equals(newOrderCategory)) {
            tv_order_items3.setText("实名寄递：" + order.getRealNameType());
        } else {
            tv_order_items3.setText("1".equals(order.getIsRealName()) ? "实名寄递：已完成" : "实名寄递：未完成");
            if ("0".equals(order.getIsRealName())) {
                showInviteTip(false);
            } else {
                ll_invite_customer.setVisibility(View.GONE);
            }
        }

        tv_order_items4.setText("创建时间：" + order.getTime());

        // A status-6 order with refund text shows that text in the pre-pay banner. Otherwise
        // withHoldStatus "1" switches on the pre-pay area. Its goods block, banner, fee row and
        // fill-in button all show only while the status is "1".
        if ("6".equals(order.getOrder_type()) && !TextUtils.isEmpty(order.getRefundToast())) {
            tv_pre_pay_info.setText(order.getRefundToast());
            rl_pre_pay_info.setVisibility(View.VISIBLE);
        } else if ("1".equals(order.getWithHoldStatus())) {
            rl_order_article_info.setVisibility("1".equals(order.getOrder_type()) ? View.VISIBLE : View.GONE);
            tv_pre_pay_info.setText(order.getWithHoldTitle());
            rl_pre_pay_info.setVisibility(!TextUtils.isEmpty(order.getWithHoldTitle()) && "1".equals(order.getOrder_type()) ? View.VISIBLE : View.GONE);
            rl_pre_pay_fee.setVisibility("1".equals(order.getOrder_type()) ? View.VISIBLE : View.GONE);
            if (TextUtils.isEmpty(order.getFreight())) {
                tv_pre_pay_fee.setTextColor(ContextCompat.getColor(this, R.color.gray_3));
                tv_pre_pay_fee.setText("运费金额：无（必填项）");
            } else {
                tv_pre_pay_fee.setTextColor(ContextCompat.getColor(this, R.color.gray_1));
                tv_pre_pay_fee.setText("运费金额：" + order.getFreight() + "元");
            }
            tv_pre_pay_btn.setVisibility("1".equals(order.getOrder_type()) ? View.VISIBLE : View.GONE);//订单状态为1时展示填写金额按钮
            tv_order_items2.setVisibility("1".equals(order.getOrder_type())||TextUtils.isEmpty(order.getFreight())?View.GONE:View.VISIBLE);//订单状态为1时隐藏运费金额行
        }

        ll_order_other_info.setVisibility(View.VISIBLE);
    }

    /**
     * Checks the shown receiver texts and the real-name flag. When any is missing, it opens the
     * invite area and names the first gap, checked in the order name, phone, address, real name.
     * With needShare true it also opens the share board. When nothing is missing, the invite area
     * is left as it was.
     */
    private void showInviteTip(boolean needShare) {
        if (CommonUtil.isEmpty(tv_order_receiver_name.getText().toString())
                || CommonUtil.isEmpty(tv_order_receiver_phone.getText().toString())
                || CommonUtil.isEmpty(tv_order_receiver_address.getText().toString())
                || !"1".equals(order.getIsRealName())) {
            if (needShare) {
                shareInviteLink();
            }
            ll_invite_customer.setVisibility(View.VISIBLE);
            if (CommonUtil.isEmpty(tv_order_receiver_name.getText().toString())) {
                tv_tip.setText("收件人姓名不能为空");
            } else if (CommonUtil.isEmpty(tv_order_receiver_phone.getText().toString())) {
                tv_tip.setText("收件人联系方式不能为空");
            } else if (CommonUtil.isEmpty(tv_order_receiver_address.getText().toString())) {
                tv_tip.setText("收件人地址不能为空");
            } else if (!"1".equals(order.getIsRealName())) {
                tv_tip.setText("实名制信息不能为空");
            }
        }
    }

    /**
     * 邀请客户填写收发信息
     */
    private void shareInviteLink() {
        // WeChat and QQ get the full invite text as the card description. The SMS entry holds only
        // the link, because that path shortens it and sendShareSms composes the text.
        String content = "我是快递员" + loginUser.getPhoneNumber() + "，即将上门收件，请点击填写完善收发信息，免手写快捷寄件";
        Map<String, String> texts = new HashMap<>();
        texts.put("WEIXIN", content);
        texts.put("QQ", content);
        texts.put("SMS", shareUrl);
        shareToPlatforms(OrderInfoNewActivity.this, "完善收发信息", texts, shareUrl, R.drawable.share_order);
    }

    private void shareToPlatforms(final Activity activity, String title, final Map<String, String> texts, String url, int resId) {
        // The board lists QQ, WeChat and SMS. Picking one does not share the board's own action.
        // The click callback sets that platform's description on the shared UMWeb and starts a new
        // ShareAction for that platform; for SMS it asks for a short URL instead.
        final SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.SMS};
        UMImage image = new UMImage(activity, resId);

        final UMWeb umweb = new UMWeb(url);
        umweb.setTitle(title);
        umweb.setThumb(image);

        ShareBoardConfig config = new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_ROUNDED_SQUARE);
        config.setCancelButtonText("取消");
        config.setTitleText("邀请客户完善信息");
        config.setCancelButtonVisibility(true);
        config.setIndicatorVisibility(false);
        // Config.isJumptoAppStore is a static UMeng setting, so it stays on for later shares made
        // elsewhere in the app.
        Config.isJumptoAppStore = true;
        new ShareAction(activity).setDisplayList(displaylist)
                .withMedia(umweb)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        switch (share_media.name()) {
                            case "QQ":
                                umweb.setDescription(texts.get("QQ"));
                                new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ)
                                        .setCallback(umShareListener)
                                        .withMedia(umweb)
                                        .share();
                                break;
                            case "WEIXIN":
                                umweb.setDescription(texts.get("WEIXIN"));
                                new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)
                                        .setCallback(umShareListener)
                                        .withMedia(umweb)
                                        .share();
                                break;
                            case "SMS":
                                try {
                                    // The link is GBK-encoded before the short-URL request, and
                                    // the reply comes back through handler, which opens the SMS
                                    // screen. If encoding fails, the SMS goes out with the long
                                    // link.
                                    ShortUrlApi.getshorturl(activity, handler,
                                            URLEncoder.encode(texts.get("SMS"), "GBK"));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                    sendShareSms();
                                }
                                break;
                        }
                    }
                })
                .open(config);

    }

    /**
     * 短信分享
     */
    private void sendShareSms() {
        // shareUrl is whatever the handler left: the short link after a successful reply,
        // otherwise the long one.
        String content = "我是快递员" + loginUser.getPhoneNumber()
                + "，即将上门收件，请点击" + shareUrl + " ，填写收发信息，免手写快捷寄件";
        Intent intent = new Intent(this, SendMSGActivity.class);
        intent.putExtra("SMS_CONTENT", content);
        ArrayList<String> phoneList = new ArrayList<>();
        phoneList.add("");
        intent.putStringArrayListExtra("SMS_PHONE_LIST", phoneList);
        startActivity(intent);
    }

    /**
     * Asks for the actual freight of an applet order. needPrint is true when called from the print
     * flow, so a successful save, here or through showDifferenceDialog, continues into
     * enableBluetoothAndPrint. With false it only saves.
     */
    private void showPrepayDialog(final boolean needPrint) {
        final PriceInputDialog dialog=new PriceInputDialog(OrderInfoNewActivity.this);
        dialog.setTitle("运费金额");
        dialog.isUseEditText(true);
        dialog.setPositionButtonTitle("确认");
        dialog.setNegativeButtonTitle("取消");
        dialog.setDonotAutoDismiss(true);
        dialog.setEditTextHint("请输入实际的运费金额");
        // The subtitle reads 客户成功预付N元 only when withHoldPrice is present.
        dialog.setSubTitleText(CommonUtil.isEmpty(order.getWithHoldPrice())?order.getWithHoldPrice():"客户成功预付"+order.getWithHoldPrice()+"元");
        dialog.setEditTextInputTypeStyle(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        dialog.setPositionClickListener(new PriceInputDialog.OnPositiveClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order: empty, not above 0, more than two decimals, a
                // leading or trailing dot, then comparison with the prepaid amount. Examples: ".5"
                // and "5." are rejected as invalid, and "12.345" for its three decimals. With 10
                // prepaid, "12.5" goes to the difference dialog and "8" is saved directly.
                final String editTextContent = dialog.getEditTextContent().trim();
                if (TextUtils.isEmpty(editTextContent)) {
                    ToastUtil.showToast("输入金额不能为空！");
                } else if (Double.parseDouble(editTextContent) <= 0) {
                    ToastUtil.showToast("输入金额不能小于0元！");
                } else if (editTextContent.indexOf(".") > 0
                        && (editTextContent.length() - editTextContent.indexOf(".") - 1) > 2) {
                    ToastUtil.showToast("请输入有效金额（精确到分）！");
                } else if (editTextContent.indexOf(".") == 0 || editTextContent.lastIndexOf(".") == editTextContent.length() - 1) {
                    ToastUtil.showToast("请输入有效金额！");
                } else if (Double.parseDouble(editTextContent) > Double.parseDouble(order.getWithHoldPrice())) {//实际的运费超过预付金额需要二次确认
                    dialog.hideSoftKeyboard();
                    dialog.dismiss();
                    showDifferenceDialog(editTextContent, order.getWithHoldPrice(), needPrint);
                } else {
                    dialog.hideSoftKeyboard();
                    dialog.dismiss();
                    showProgressDialog("保存中...");
                    Subscription subscribe = new OrderApi()
                            .submitMoreOrder(order.getId(), "", buildFreightJson(editTextContent))
                            .subscribe(newSubscriber(new Action1<JSONObject>() {
                                @Override
                                public void call(JSONObject jsonObject) {
                                    tv_pre_pay_fee.setTextColor(ContextCompat.getColor(OrderInfoNewActivity.this, R.color.gray_1));
                                    tv_pre_pay_fee.setText("运费金额：" + editTextContent + "元");
                                    order.setFreight(editTextContent);

                                    dismissProgressDialog();

                                    if (needPrint) {
                                        enableBluetoothAndPrint();
                                    }
                                }
                            }));
                    mCompositeSubscription.add(subscribe);
                }
            }
        });
        dialog.setNegativeClickListener(new PriceInputDialog.OnNegativeClickListener() {
            @Override
            public void onClick() {
                dialog.hideSoftKeyboard();
                dialog.dismiss();
            }
        });
        dialog.showDialog();
    }

    /**
     * Confirms a freight above the prepaid amount before saving. Confirming saves the higher
     * figure the same way showPrepayDialog saves a lower one; cancelling closes the dialog without
     * saving.
     */
    private void showDifferenceDialog(final String freight, String prepayFee, final boolean needPrint) {
        // The difference is actual minus prepaid, computed in BigDecimal so the cents stay exact
        // before doubleValue(). This dialog opens only when the actual freight is above the
        // prepaid amount, so the figure is the amount still to collect: prepaid 10 and actual
        // 12.5 give 2.5.
        String content = "该订单实际金额为" + freight + "元，客户成功预付" + prepayFee
                + "元，差额为" + new BigDecimal(freight).subtract(new BigDecimal(prepayFee)).doubleValue()
                + "元，是否通过线下进行收取";
        final PriceInputDialog dialog = new PriceInputDialog(OrderInfoNewActivity.this);
        dialog.setTitle("运费金额");
        // There is no input field here; the dialog only shows the difference text and asks for
        // confirmation.
        dialog.isUseEditText(false);
        dialog.setPositionButtonTitle("确认");
        dialog.setNegativeButtonTitle("取消");
        dialog.setDonotAutoDismiss(true);
        dialog.setSubTitleText(CommonUtil.isEmpty(order.getWithHoldPrice())?order.getWithHoldPrice():"客户成功预付"+order.getWithHoldPrice()+"元");
        dialog.showTip(content);
        dialog.setEditTextInputTypeStyle(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        dialog.setPositionClickListener(new PriceInputDialog.OnPositiveClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showProgressDialog("保存中...");
                Subscription subscribe = new OrderApi()
                        .submitMoreOrder(order.getId(), "", buildFreightJson(freight))
                        .subscribe(newSubscriber(new Action1<JSONObject>() {
                            @Override
                            public void call(JSONObject jsonObject) {
                                tv_pre_pay_fee.setTextColor(ContextCompat.getColor(OrderInfoNewActivity.this, R.color.gray_1));
                                tv_pre_pay_fee.setText("运费金额：" + freight + "元");
                                order.setFreight(freight);

                                dismissProgressDialog();

                                if (needPrint) {
                                    enableBluetoothAndPrint();
                                }
                            }
                        }));
                mCompositeSubscription.add(subscribe);
            }
        });
        dialog.setNegativeClickListener(new PriceInputDialog.OnNegativeClickListener() {
            @Override
            public void onClick() {
                dialog.hideSoftKeyboard();
                dialog.dismiss();
            }
        });
        dialog.showDialog();
    }

    /**
     * Maps one server button name to a view. Any name containing 打印 relabels the print button. The
     * three exact names 录单, 回填单号 and 收运费 share the record button. Any name containing 实名 relabels
     * the real-name button, and other names are ignored. When several names map to one view, the
     * last one processed decides.
     */
    private void showActionButton(String actionText) {
        if (actionText.contains("打印")) {
            tv_print_order.setText(actionText);
            tv_print_order.setVisibility(View.VISIBLE);
        } else if ("录单".equals(actionText)||"回填单号".equals(actionText)||"收运费".equals(actionText)) {
            // 收运费 is hidden for monthly 微商订单 orders. Because this hides the record button itself,
            // it also hides an earlier 录单 or 回填单号 from the same list.
            if("收运费".equals(actionText)&&order.getIsMonthly() ==1&&"微商订单".equals(order.getOrderCategory())){
                //如果是月结并且来源是微商订单，就不显示收运费
                tv_record_order.setVisibility(View.GONE);
            }else{
                tv_record_order.setText(actionText);
                tv_record_order.setVisibility(View.VISIBLE);
            }
        } else if (actionText.contains("实名")) {
            tv_order_real_name.setText(actionText);
            tv_order_real_name.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty waybill number counts as a match, so only numbers that are present get tested. sto
     * uses the stored rule, or the built-in pattern when none is stored; zt uses only the stored
     * rule. find() accepts a match anywhere in the number, not only across the whole string.
     */
    private boolean matchesElectronicWaybill(String deliverNo, String expressNo) {
        if (CommonUtil.isEmpty(deliverNo)) return true;

        String reg = "";
        if ("sto".equals(expressNo)) {
            reg = AppPreferences.getSTOrderExpressNOreg();// 获取申通快递单号规则
            if (TextUtils.isEmpty(reg)) {
                reg = "^(22[^79]\\w{9})|(118\\w{9,10})|((33|55|77)\\w{11})$";
            }
        } else if ("zt".equals(expressNo)) {
            reg = AppPreferences.getZTOrderExpressNOreg();// 获取中通快递单号规则
        }
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(deliverNo);
        return m.find();
    }

    /**
     * Looks up a real-name sender record for this order, sending the order id through
     * CryptoUtil.encrypt. Only code "0" with a data object counts as found; its fields fill an
     * IDCard that is passed on with idcardId. Every other reply opens the flow with nulls.
     */
    private void queryRealNameStatus() {
        showProgressDialog("加载中...");
        Subscription subscribe = new OrderApi()
                .userIsRN(CryptoUtil.encrypt(order.getId()))
                .subscribe(newSubscriber(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        dismissProgressDialog();
                        if (jsonObject == null) {
                            //没有实名
                            openRealNameActivity(null, null);
                        } else if (!TextUtils.isEmpty(jsonObject.getString("code")) && Integer.parseInt(jsonObject.getString("code")) == 0) {
                            JSONObject jo = jsonObject.getJSONObject("data");
                            if (jo == null) {
                                openRealNameActivity(null, null);
                            } else {// 有实名的发件人，就将发件人信息传输过去
                                IDCard idcard = new IDCard();
                                idcard.setName(jo.getString("name"));//姓名
                                idcard.setSex(jo.getString("sex"));//性别
                                idcard.setEthnicity(jo.getString("nation"));//民族
                                idcard.setCardNo(jo.getString("no"));//身份证号码
                                idcard.setAddress(jo.getString("address"));//身份证地址
                                openRealNameActivity(jo.getString("idcardId"), idcard);
                            }
                        } else {//没有实名
                            openRealNameActivity(null, null);
                        }
                    }
                }));
        mCompositeSubscription.add(subscribe);
    }

    /**
     * Couriers whose area contains 浙江 go to the package-photo screen, along with any record found.
     * Others go to the collection screen when idcardId is empty, or to the sender-detail screen
     * with the record and the order.
     */
    private void openRealNameActivity(String idcardId, IDCard idcard) {
        Intent intent;
        if (!TextUtils.isEmpty(loginUser.getArea()) && loginUser.getArea().contains("浙江")) {
            intent = new Intent(OrderInfoNewActivity.this, PackagePhotoActivity.class);
            intent.putExtra("orderId", order.getId());
            intent.putExtra("diliverNo", order.getDeliverNo());
            intent.putExtra("idcardId", idcardId);
            intent.putExtra("idCard", idcard);
        } else {
            if (TextUtils.isEmpty(idcardId)) {// 没有实名
                intent = new Intent(OrderInfoNewActivity.this, CollectRealnameInfoActivity.class);
                intent.putExtra("orderId", order.getId());
            } else {
                intent = new Intent(OrderInfoNewActivity.this, RealnameSenderDetailActivity.class);
                intent.putExtra("order", order);
                intent.putExtra("orderId", order.getId());
                intent.putExtra("idcardId", idcardId);
                intent.putExtra("idCard", idcard);
            }
        }
        startActivity(intent);
    }

    /**
     * enable() is asked for first. If the adapter still reports disabled right after, the system
     * prompt is shown, and onActivityResult resumes with prepareAndConnectPrinter only on
     * RESULT_OK.
     */
    private void enableBluetoothAndPrint() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        bluetoothAdapter.enable();
        if (!bluetoothAdapter.isEnabled()) {
            // 弹出系统提示框，提示用户打开蓝牙
            Intent enable = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enable, REQUEST_ENABLE_BLUETOOTH);
        } else {
            prepareAndConnectPrinter();
        }
    }

    /**
     * Picks a connection path in this order. A known device with no printer gets one built. An
     * existing printer is reused, and connects only if it is not already connected. Otherwise the
     * last saved device address is tried, and with none saved, discovery starts.
     */
    private void prepareAndConnectPrinter() {
        showProgressDialog("连接中");
        // This printer is built with the activity and the handler. The scanned-printer paths pass
        // nulls instead, except for L3.
        if (!CommonUtil.isEmpty(device) && CommonUtil.isEmpty(printer)) {
            printer = PrinterFactory.getPrinter(device, this, handler);
        }

        if (!CommonUtil.isEmpty(printer)) {// 已有打印机实例
            if (!printer.isConnected()) {// 判断当前缓存的printer是否已经连接
                connectSelectedPrinter();
            } else {
                openPrintPage();
            }
        } else {// 自动连接缓存中的蓝牙打印机
            // The saved address must belong to a supported model. ane accepts only names starting
            // HDT3. Other companies accept the listed prefixes and leave the per-model rules to
            // connectScannedPrinter. A refused name clears the saved address, so the next attempt
            // scans instead.
            if(!CommonUtil.isEmpty(AppPreferences.getConnectDevice())){
                device = bluetoothAdapter.getRemoteDevice(AppPreferences.getConnectDevice());
                KLog.i("tag", "上一次连接打印机信息:" + device.getName() + "---" + device.getAddress());
                String deviceName = device.getName();//获取蓝牙设备名称

                if ("ane".equals(loginUser.getExpressNo())) {
                    if (device != null && !TextUtils.isEmpty(device.getName()) && device.getName().startsWith("HDT3")) {
                        bluetoothAdapter.cancelDiscovery();
                        printer = PrinterFactory.getPrinter(device, null, null);
                        connectSelectedPrinter();
                    } else {
                        dismissProgressDialog();
                        ToastUtil.showToast("打印机连接失败，请重试！");
                        AppPreferences.saveConnectDevice("");
                    }
                } else if (!TextUtils.isEmpty(deviceName) && (deviceName.startsWith("QR") || deviceName.startsWith("XT")
                        || deviceName.startsWith("ZTO") || deviceName.startsWith("KDH6") || deviceName.startsWith("KM")
                        || deviceName.startsWith("L3")|| deviceName.startsWith("JLP")
                        || deviceName.startsWith("HM") || deviceName.startsWith("BTP"))){
                    connectScannedPrinter();
                } else {
                    dismissProgressDialog();
                    ToastUtil.showToast("打印机连接失败，请重试！");
                    AppPreferences.saveConnectDevice("");
                }
            }else{
                startDiscovery();
            }
        }
    }

    /**
     * Starts a scan and listens for found devices and for the end of the scan; the receiver picks
     * the printer from what it hears. A failed connect check also comes back here.
     */
    private void startDiscovery() {
        bluetoothAdapter.startDiscovery();
        ToastUtil.showToast("蓝牙打印机连接中...\n连接成功将跳转到打印页面");
        // 注册蓝牙搜索广播接收器
        IntentFilter discoveryFilter = new IntentFilter();
        discoveryFilter.addAction(BluetoothDevice.ACTION_FOUND);
        discoveryFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(discoveryReceiver, discoveryFilter);
    }


    /**
     * Applies per-model rules to device, by name prefix. QR, XT, ZTO, KDH6 and KM connect for any
     * company. L3 and JLP connect only for zt, while HM and BTP connect only for companies other
     * than zt. A refused model clears the saved address and device, closes the progress dialog and
     * stops listening for scan results. A name with no known prefix does nothing.
     */
    private void connectScannedPrinter() {
        String expressNumber = loginUser.getExpressNo();
        if (device != null && !TextUtils.isEmpty(device.getName())) {
            if (device.getName().startsWith("QR")) {
                bluetoothAdapter.cancelDiscovery();
                printer = PrinterFactory.getPrinter(device, null, null);
                connectSelectedPrinter();
            } else if (device.getName().startsWith("XT") || device.getName().startsWith("ZTO") || device.getName().startsWith("KDH6")) {
                bluetoothAdapter.cancelDiscovery();
                printer = PrinterFactory.getPrinter(device, null, null);
                connectSelectedPrinter();
            } else if (device.getName().startsWith("KM")) {
                bluetoothAdapter.cancelDiscovery();
                printer = PrinterFactory.getPrinter(device, null, null);
                connectSelectedPrinter();
            } else if (device.getName().startsWith("L3")) {
                if (!"zt".equals(expressNumber)) {
                    ToastUtil.showToast("暂不支持万印和打印机");
                    AppPreferences.saveConnectDevice("");
                    device = null;
                    dismissProgressDialog();
                    try {
                        unregisterReceiver(discoveryReceiver);
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                } else {
                    printer = PrinterFactory.getPrinter(device, this, handler);
                    connectSelectedPrinter();
                }
            } else if (device.getName().startsWith("JLP")){
                bluetoothAdapter.cancelDiscovery();
                if (!"zt".equals(expressNumber)) {
                    ToastUtil.showToast("暂不支持济强打印机");
                    AppPreferences.saveConnectDevice("");
                    device = null;
                    dismissProgressDialog();
                    try {
                        unregisterReceiver(discoveryReceiver);
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                } else {
                    printer = PrinterFactory.getPrinter(device, null, null);
                    connectSelectedPrinter();
                }
            }else if (device.getName().startsWith("HM")) {
                bluetoothAdapter.cancelDiscovery();
                if ("zt".equals(expressNumber)) {
                    ToastUtil.showToast("中通暂不支持汉印打印机");
                    AppPreferences.saveConnectDevice("");
                    device = null;
                    dismissProgressDialog();
                    try {
                        unregisterReceiver(discoveryReceiver);
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                } else {
                    printer = PrinterFactory.getPrinter(device, null, null);
                    connectSelectedPrinter();
                }
            } else if (device.getName().startsWith("BTP")) {
                bluetoothAdapter.cancelDiscovery();
                if ("zt".equals(expressNumber)) {
                    ToastUtil.showToast("中通暂不支持新北洋打印机");
                    AppPreferences.saveConnectDevice("");
                    device = null;
                    dismissProgressDialog();
                    try {
                        unregisterReceiver(discoveryReceiver);
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                } else {
                    printer = PrinterFactory.getPrinter(device, null, null);
                    connectSelectedPrinter();
                }
            }
        }
    }

    /**
     * When the factory returned no printer, the attempt ends with a failure toast. Otherwise the
     * connect callback re-checks the adapter, device, printer and live connection before relying
     * on them.
     */
    private void connectSelectedPrinter() {
        if (printer == null) {
            device = null;
            dismissProgressDialog();
            ToastUtil.showToast("打印机连接失败，请重试！");
        } else {
            printer.connect(device, new BluetoothPrinter.ConnectCallback() {
                           @Override
                           public void connectedCallback() {
                               // Scanning stops as soon as a connect result comes back, whatever
                               // the outcome.
                               bluetoothAdapter.cancelDiscovery();
                               if (bluetoothAdapter.isEnabled()
                                       && !CommonUtil.isEmpty(device)
                                       && !CommonUtil.isEmpty(printer)
                                       && printer.isConnected()) {
                                   // Saving the address lets the next print try this printer
                                   // directly, before any scan.
                                   AppPreferences.saveConnectDevice(device.getAddress());

                                   if (!printerConnectNotified) {
                                       ToastUtil.showToast("已成功连接打印机:" + device.getName());

                                       printerConnectNotified = true;
                                       openPrintPage();
                                   }
                               } else {
                                   // A failed check discards the printer and scans again, so the
                                   // receiver can find another device.
                                   if (!CommonUtil.isEmpty(printer)) {
                                       printer.disConnect();
                                       printer.destroyInstance();
                                   }
                                   printer = null;
                                   startDiscovery();
                               }
                           }
                       }
            );
        }
    }

    /**
     * Chooses the print screen by company. sto and ane use PrintBillActivity. zt uses
     * PrintExpressBillActivity when the courier's self-input setting is on and PrintBillActivity
     * otherwise. All other companies use PrintExpressBillActivity. Each path passes order and
     * device.
     */
    private void openPrintPage() {
        if ("sto".equals(loginUser.getExpressNo())) {
            dismissProgressDialog();
            // sto needs the order's characters and concentratePackage. If either is missing, both
            // are fetched with getMark for the stored paper type before the print screen opens.
            if (TextUtils.isEmpty(order.getCharacters()) || TextUtils.isEmpty(order.getConcentratePackage())) {
                Subscription subscribe = new OrderApi()
                        .getMark(order.getId(), "" + AppPreferences.getPrintPaperType(""))
                        .subscribe(newSubscriber(new Action1<JSONObject>() {
                            @Override
                            public void call(JSONObject jsonObject) {
                                order.setCharacters(jsonObject.getString("mark"));
                                order.setConcentratePackage(jsonObject.getString("concentratePackage"));
                                Intent intent = new Intent(OrderInfoNewActivity.this, PrintBillActivity.class);
                                intent.putExtra("order", order);
                                intent.putExtra("device", device);
                                startActivity(intent);
                            }
                        }));
                mCompositeSubscription.add(subscribe);
            } else {
                Intent intent = new Intent(this, PrintBillActivity.class);
                intent.putExtra("order", order);
                intent.putExtra("device", device);
                startActivity(intent);
            }
        } else if ("zt".equals(loginUser.getExpressNo())) {
            dismissProgressDialog();
            try {
                unregisterReceiver(discoveryReceiver);
            } catch (Exception e) {
                e.getStackTrace();
            }
            Intent intent;
            // The self-input setting is stored per courier id.
            if (AppPreferences.getUseSelfInput(loginUser.getUserId())) {
                // On the PrintExpressBillActivity path, characters is overwritten with the
                // receiver's province, city and area joined together; for example P, C and A give
                // PCA.
                if (order != null) {
                    order.setCharacters(order.getReceiptProvince() + order.getReceiptCity() + order.getReceiptCountry());
                }
                intent = new Intent(this, PrintExpressBillActivity.class);
                intent.putExtra("print_agin", printAgain);
            } else {
                intent = new Intent(this, PrintBillActivity.class);
            }
            intent.putExtra("order", order);
            intent.putExtra("device", device);
            startActivity(intent);
        } else if ("ane".equals(loginUser.getExpressNo())) {
            dismissProgressDialog();
            try {
                unregisterReceiver(discoveryReceiver);
            } catch (Exception e) {
                e.getStackTrace();
            }
            Intent intent = new Intent(this, PrintBillActivity.class);
            intent.putExtra("order", order);
            intent.putExtra("device", device);
            startActivity(intent);
        } else {
            dismissProgressDialog();
            try {
                unregisterReceiver(discoveryReceiver);
            } catch (Exception e) {
                e.getStackTrace();
            }
            if (order != null) {
                order.setCharacters(order.getReceiptProvince() + order.getReceiptCity() + order.getReceiptCountry());
            }
            Intent intent = new Intent(this, PrintExpressBillActivity.class);
            intent.putExtra("order", order);
            intent.putExtra("device", device);
            intent.putExtra("print_agin", printAgain);
            startActivity(intent);
        }
    }

    /**
     * Builds the one-element JSON array that submitMoreOrder takes: the order's sender, receiver,
     * weight and goods type, plus the given freight. zt adds collectionAmount and isMonthly and
     * sends an empty remark; other companies send the remark from ps. Example result:
     * [{"senderName":…,"freight":"12.5","goodsType":…}].
     */
    private String buildFreightJson(String price) {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("senderName", order.getSenderName());
        jsonObject.put("senderMobile", order.getSenderPhone());
        jsonObject.put("senderProvince", order.getSenderProvince());
        jsonObject.put("senderCity", order.getSenderCity());
        jsonObject.put("senderArea", order.getSenderCountry());
        jsonObject.put("senderAddress", order.getSenderDetailAddress());
        jsonObject.put("receiveName", order.getName());
        jsonObject.put("receiveMobile", order.getPhone());
        jsonObject.put("receiveProvince", order.getReceiptProvince());
        jsonObject.put("receiveCity", order.getReceiptCity());
        jsonObject.put("receiveArea", order.getReceiptCountry());
        jsonObject.put("receiveAddress", order.getReceiptDetailAddress());
        jsonObject.put("chargingWeight", order.getCharging_weight());
        if ("zt".equals(loginUser.getExpressNo())) {
            jsonObject.put("collectionAmount", order.getCollection_amount());
            jsonObject.put("remark", "");
            jsonObject.put("isMonthly", order.getIsMonthly());
        } else {
            jsonObject.put("remark", order.getPs());
        }
        jsonObject.put("freight", price);
        jsonObject.put("goodsType", order.getArticleInfo());
        jsonArray.add(0, jsonObject);
        return jsonArray.toJSONString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ENABLE_BLUETOOTH && resultCode == RESULT_OK) {
            // Declining the prompt starts no connection attempt.
            prepareAndConnectPrinter();
        }
    }

    /**
     * Requires all twelve sender and receiver fields to be non-empty: name, phone, province, city,
     * area and detail address for each side. A single empty field blocks the real-name action.
     */
    private boolean isOrderInfoComplete() {
        return !TextUtils.isEmpty(order.getSenderName()) && !TextUtils.isEmpty(order.getSenderPhone())
                && !TextUtils.isEmpty(order.getSenderProvince()) && !TextUtils.isEmpty(order.getSenderCity())
                && !TextUtils.isEmpty(order.getSenderCountry()) && !TextUtils.isEmpty(order.getSenderDetailAddress())
                && !TextUtils.isEmpty(order.getName()) && !TextUtils.isEmpty(order.getPhone())
                && !TextUtils.isEmpty(order.getReceiptProvince()) && !TextUtils.isEmpty(order.getReceiptCity())
                && !TextUtils.isEmpty(order.getReceiptCountry()) && !TextUtils.isEmpty(order.getReceiptDetailAddress());
    }

    /**
     * Only type 41222 is handled. Its message replaces deliverNo, which the 收运费 action sends,
     * until the next refreshOrderView copies the order's waybill number back.
     */
    @Subscribe
    public void onEvent(MessageEvent event) {
        if (event.type == 41222) {
            deliverNo = event.message;
        }
    }

    /**
     * Releases what the print flow may have created, the printer connection and the discovery
     * receiver, and undoes the EventBus registration made in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!CommonUtil.isEmpty(printer)) {
            printer.disConnect();
            printer.destroyInstance();
        }
        printer = null;
        try {
            unregisterReceiver(discoveryReceiver);
        } catch (Exception e) {
            KLog.i("tag", "广播已经注销");
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reacts to scan results. Each found device is stored in device before its class is checked,
     * so device ends up holding the last device heard about. Only devices whose major class is
     * IMAGING are tried: ane requires a name starting HDT3, and other companies go through
     * connectScannedPrinter.
     */
    private class BluetoothDiscoveryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BluetoothDevice.ACTION_FOUND)) { // 发现了一个设备
                BluetoothDevice found = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);// 获取BluetoothDevice对象
                device = found;
                KLog.i("tag", "**************" + device.getBluetoothClass().getMajorDeviceClass() + "**********");
                if (device.getBluetoothClass().getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING) {
                    if ("ane".equals(loginUser.getExpressNo())) {
                        if (device != null && !TextUtils.isEmpty(device.getName()) && device.getName().startsWith("HDT3")) {
                            bluetoothAdapter.cancelDiscovery();
                            printer = PrinterFactory.getPrinter(device, null, null);
                            connectSelectedPrinter();
                        }
                    } else {
                        connectScannedPrinter();
                    }
                }
            } else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
                // At the end of the scan, if device or printer is still empty, the waiting dialog
                // is closed with a toast saying no printer was found.
                if (CommonUtil.isEmpty(device) || CommonUtil.isEmpty(printer)) {
                    ToastUtil.showToast("没有发现蓝牙打印机设备");
                    dismissProgressDialog();
                }
            }
        }
    }
}
