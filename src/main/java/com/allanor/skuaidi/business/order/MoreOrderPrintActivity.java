/*
 * Lets the user pick orders from a paged list and print them one after another on a Bluetooth
 * label printer, then upload an image of each printed sheet to the server. Loaded rows build up in
 * orders, and taps and select-all keep each Order's check flag and selectedOrders in step; the
 * confirm button reflects that selection. Confirming resets the batch counters, turns Bluetooth
 * on, and then reuses, reconnects or discovers a printer. printNextOrder then walks selectedOrders
 * by printIndex: it gets a waybill number from the server, sends the sheet to the printer, and
 * printStatusChecker polls the printer until it reports a state. A success starts uploadCopySheet,
 * and checkPrintFinished either prints the next order or, once every order is handled and the
 * uploads have caught up, opens the result screen and closes this one.
 */
package com.allanor.skuaidi.business.order;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.allanor.skuaidi.R;
import com.allanor.skuaidi.activity.view.PullToRefreshView;
import com.allanor.skuaidi.analytics.Analytics;
import com.allanor.skuaidi.business.order.adapter.OrderAdapter;
import com.allanor.skuaidi.business.order.entry.Order;
import com.allanor.skuaidi.common.view.SkuaidiImageView;
import com.allanor.skuaidi.dialog.CommonDialog;
import com.allanor.skuaidi.loading.LoadingDialog;
import com.allanor.skuaidi.retrofit.api.OrderApi;
import com.allanor.skuaidi.retrofit.base.RxRetrofitBaseActivity;
import com.allanor.skuaidi.util.AppPreferences;
import com.allanor.skuaidi.util.CommonUtil;
import com.allanor.skuaidi.util.Constants;
import com.allanor.skuaidi.util.StringUtils;
import com.allanor.skuaidi.util.ToastUtil;
import com.micro.kdn.bleprinter.BluetoothPrinter;
import com.micro.kdn.bleprinter.PrinterFactory;
import com.micro.kdn.bleprinter.entity.PrintInfos;
import com.socks.library.KLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 批量打印
 */
public class MoreOrderPrintActivity extends RxRetrofitBaseActivity {
    @BindView(R.id.pull_refresh_view)
    PullToRefreshView pull_refresh_view;
    @BindView(R.id.lv_order_list)
    ListView lv_order_list;
    @BindView(R.id.iv_select_all)
    ImageView iv_select_all;
    @BindView(R.id.tv_confirm)
    TextView tv_confirm;
    @BindView(R.id.tv_title_des)
    TextView tv_title_des;
    /**
     * Hidden in initViews, so this screen shows no extra title action.
     */
    @BindView(R.id.tv_more)
    SkuaidiImageView tv_more;
    /**
     * Holds this activity; it is used for the adapter, dialogs, preferences and the result-screen
     * intent.
     */
    private Context context;
    /**
     * Built over the orders list itself, so adding to orders and calling notifyDataSetChanged is
     * how new rows appear.
     */
    private OrderAdapter orderAdapter;

    /**
     * Holds the rows of every page loaded since the last header refresh; the footer load appends
     * to it.
     */
    private List<Order> orders = new ArrayList<>();// 所有的订单
    /**
     * Holds the same Order objects as orders, in the order they were picked; printNextOrder prints
     * them in this order by printIndex.
     */
    private List<Order> selectedOrders = new ArrayList<>();// 所有被选中的订单
    /**
     * Compared against "sto", "zt" and "ane" to choose where waybill numbers come from, which
     * print layout is used and which printers are refused.
     */
    private String companyCode;// 公司编码
    private String userId;
    /**
     * Set by printNextOrder and read by the server callbacks, printStatusChecker and
     * uploadCopySheet, so only one order is in flight at a time.
     */
    private Order currentOrder;// 当前要打印的订单

    /**
     * Overwritten by the server's page_num after each successful load.
     */
    private int pageNumber = 1;// 页码
    private int pageSize = 15;
    /**
     * Taken from the server's total_page; the footer refresh will not move past it.
     */
    private int totalPages = 1;// 总页数

    /**
     * Tracks whether the select-all icon shows its checked state; item taps can switch it either
     * way.
     */
    private boolean allSelected = false;

    /**
     * Separate from the dialog that loadOrders shows through showProgressDialog; it is created
     * lazily in showProgressDialog2.
     */
    private LoadingDialog progressDialog;// 打印过程中的加载框

    /**
     * Checked in onActivityResult to recognise the answer to the Bluetooth enable request.
     */
    private static final int REQUEST_ENABLE_BLUETOOTH = 339;// 打开蓝牙的请求码
    /**
     * Can be null on a device without Bluetooth; startPrint asks for the default adapter again
     * before using it.
     */
    private BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();// 默认的蓝牙适配器
    /**
     * Stays null until a connection attempt builds one; onDestroy disconnects and releases it.
     */
    private BluetoothPrinter printer;// 打印机实例
    private BluetoothDevice bluetoothDevice;// 连接的蓝牙打印机设备
    private BluetoothDiscoveryReceiver discoveryReceiver;

    /**
     * printNextOrder advances this before sending anything, so while an order is printing the
     * current order sits at printIndex - 1. For example, the first order turns 0 into 1 and the
     * progress text reads 第1个.
     */
    private int printIndex = 0;// 每次打印当前的下标(默认从0开始)
    /**
     * Counts uploads that finished either way, successes and errors alike.
     */
    private int copySheetCount = 0;// 上传电子面单的数量
    /**
     * The wait in milliseconds before each printer status poll. connectPrinterByName sets 1000 for
     * QR and HM names and 5000 for BTP names, and nothing sets it back for later batches in this
     * activity.
     */
    private int printDelay = 3000;// 打印机延迟
    /**
     * Created on the main thread; it runs printStatusChecker and is handed to some printer
     * instances.
     */
    private Handler printHandler = new Handler();
    private int printSuccessCount = 0;// 打印成功的订单个数
    private int printFailCount = 0;// 打印失败的订单个数
    /**
     * Set once the result screen is opened and cleared again in onRestart.
     */
    private boolean printFinished = false;// 打印完成
    /**
     * Filled from the server's mark, or from the receiver's region for companies other than sto,
     * zt and ane; it is drawn into the uploaded sheet image.
     */
    private String printMark = "";//订单打印的标记，单个在用
    /**
     * Filled in printStatusChecker and handed to the result screen.
     */
    private ArrayList<String> printedWaybillNos = new ArrayList<>();// 已打印的打印面单号
    /**
     * Kept as the server's "notUsed" string and parsed with Double.valueOf in printNextOrder.
     * While it is still null, printNextOrder treats the stock as too small.
     */
    private String unusedWaybillCount;// 未使用的面单号数量

    /**
     * Holds orders whose upload response had printReward "1"; they go to the result screen only if
     * there is at least one.
     */
    private List<Order> rewardOrders = new ArrayList<>();// 打印奖励的订单

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_order_print);
        context = this;

        // The company code and user id are read once here; later the user id selects per-user
        // preferences.
        companyCode = AppPreferences.getLoginUser().getExpressNo();
        userId = AppPreferences.getLoginUser().getUserId();

        // The receiver has to exist before any discovery registers it. The first page is requested
        // inside initViews, before the listeners are attached.
        initData();
        initViews();
        bindListeners();

        // 查询未使用的面单号数量
        if ((!"sto".equals(companyCode) && !"ane".equals(companyCode)) || ("zt".equals(companyCode) && AppPreferences.getUseSelfInput(userId))) {
            // Runs whenever the company code is neither sto nor ane; the count feeds the stock
            // check in printNextOrder.
            queryUnusedWaybillCount();
        }
    }

    @OnClick({R.id.iv_title_back, R.id.iv_select_all, R.id.tv_confirm})
    public void onClick(View view) {
        // Handles the back arrow, the select-all toggle and the print confirmation.
        switch (view.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.iv_select_all:// 全选
                // Selecting all clears the selection and then adds every loaded row, so the
                // selection ends up as exactly the loaded rows, in list order and without
                // duplicates; rows on pages not yet loaded are not included.
                if (!allSelected) {
                    selectedOrders.clear();// 先清空之前选中的订单
                    for (int i = 0; i < orders.size(); i++) {
                        orderAdapter.getItem(i).setIscheck(true);
                        selectedOrders.add(orders.get(i));
                    }
                    iv_select_all.setImageResource(R.drawable.batch_add_checked);
                    allSelected = true;
                } else {
                    // Deselecting clears the flag on every loaded row and empties the selection.
                    for (int i = 0; i < orders.size(); i++) {
                        orders.get(i).setIscheck(false);
                    }
                    selectedOrders.clear();
                    iv_select_all.setImageResource(R.drawable.select_edit_identity);
                    allSelected = false;
                }
                // The button text and its clickability are recomputed after every change to the
                // selection.
                refreshConfirmButton();
                orderAdapter.notifyDataSetChanged();
                break;
            // updateConfirmState makes this button unclickable while nothing is selected.
            case R.id.tv_confirm:
                Analytics.onEvent(getApplicationContext(),"order_more_print_button", "more_print_button", "业务-订单-批量打印-打印");
                CommonDialog dialog = new CommonDialog(context);
                dialog.setTitleGray("温馨提示");
                dialog.setTitleColor(R.color.title_bg);
                dialog.setContentGray("确认要打印选中的订单？");
                dialog.setPositionButtonTextGray("确认打印");
                dialog.setNegativeButtonTextGray("点错了");
                dialog.setPositionButtonClickListenerGray(new CommonDialog.OnPositionClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.onEvent(getApplicationContext(),"order_more_print_confirm", "more_print_confirm", "业务-订单-批量打印-打印-弹窗确认");
                        // The counters are reset before every batch, so printIndex starts at the
                        // first selected order and the finish checks compare against this batch
                        // only.
                        printSuccessCount = 0;
                        printFailCount = 0;
                        printIndex = 0;
                        copySheetCount = 0;
                        startPrint();
                    }
                });
                dialog.showDialogGray(lv_order_list.getRootView());
                break;
        }
    }

    /**
     * 创建蓝牙搜索的广播接收器
     */
    private void initData() {
        // A single receiver is created here and registered again on each discovery.
        discoveryReceiver = new BluetoothDiscoveryReceiver();
    }

    private void initViews() {
        tv_title_des.setText("选择订单");
        tv_more.setVisibility(View.GONE);
        // The adapter shares the orders list instead of holding its own copy.
        orderAdapter = new OrderAdapter(context, orders);
        lv_order_list.setAdapter(orderAdapter);
        // Before any selection this shows "打印(0)" with a grey, unclickable button.
        refreshConfirmButton();
        loadOrders();
    }

    private void queryUnusedWaybillCount() {
        // The count arrives asynchronously; until then unusedWaybillCount keeps its earlier value,
        // which starts as null.
        Subscription subscription = new OrderApi().getUsedWaybillNoCount()
                .subscribe(newSubscriber(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        try {
                            unusedWaybillCount = jsonObject.getString("notUsed");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }));
        // The subscription is added to the base class's composite subscription.
        mCompositeSubscription.add(subscription);
    }

    @Override
    protected void onRestart() {
        // Runs when the activity returns to the foreground, for example after the user enters
        // waybill numbers in ElectronicSheetInputActivity. The batch counters are reset and the
        // stock is queried again, so the next confirmation starts fresh with the updated count,
        // while the current selection is kept.
        super.onRestart();
        printFinished = false;
        printSuccessCount = 0;
        printFailCount = 0;
        printIndex = 0;
        copySheetCount = 0;
        rewardOrders.clear();

        // 查询未使用的面单号数量
        if ((!"sto".equals(companyCode) && !"ane".equals(companyCode)) || ("zt".equals(companyCode) && AppPreferences.getUseSelfInput(userId))) {
            queryUnusedWaybillCount();
        }
    }

    private void bindListeners() {
        // 下拉刷新的回调
        pull_refresh_view.setOnHeaderRefreshListener(new PullToRefreshView.HeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Header refresh steps back one page; on page 1 it reloads page 1.
                pageNumber = Math.max(pageNumber - 1, 1);
                // For example, when page 3 is showing, a pull-down sets pageNumber to 2, and
                // afterwards the list holds only the rows of page 2.
                if (pageNumber > 0) {
                    // The page replaces the rows, and the selection starts again.
                    orders.clear();
                    selectedOrders.clear();
                    refreshConfirmButton();
                    loadOrders();
                } else {
                    pull_refresh_view.onHeaderRefreshComplete();
                    pull_refresh_view.onFooterRefreshComplete();
                }
            }
        });
        // 加载更多回调
        pull_refresh_view.setOnFooterRefreshListener(new PullToRefreshView.FooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // For example, with totalPages 4 while on page 4, this makes 5, which is past the
                // end; it is stepped back to 4 and the toast is shown.
                pageNumber++;
                // pageNumber is advanced before the check, and stepped back when past the last
                // page, so it stays on the last page loaded.
                if (pageNumber > totalPages) {
                    pageNumber--;
                    pull_refresh_view.onHeaderRefreshComplete();
                    pull_refresh_view.onFooterRefreshComplete();
                    ToastUtil.showToast("没有更多数据了！");
                } else {
                    // loadOrders appends, so the rows of each further page are added below the
                    // existing ones.
                    loadOrders();
                }
            }
        });
        lv_order_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap toggles the row's flag and keeps selectedOrders in step with it.
                if (orderAdapter.getItem(position).getIscheck()) {
                    orderAdapter.getItem(position).setIscheck(false);
                    // List.remove(Object) removes the first element equal to this order.
                    selectedOrders.remove(orderAdapter.getItem(position));
                    if (allSelected) {
                        iv_select_all.setImageResource(R.drawable.select_edit_identity);
                        allSelected = false;
                    }
                } else {
                    orderAdapter.getItem(position).setIscheck(true);
                    selectedOrders.add(orderAdapter.getItem(position));
                    // When the number of selected rows equals the number of loaded rows, every
                    // loaded row is picked, so the select-all icon switches on. For example, with
                    // 15 rows loaded, tapping the 15th unpicked row switches it on.
                    if (selectedOrders.size() == orders.size()) {
                        iv_select_all.setImageResource(R.drawable.batch_add_checked);
                        allSelected = true;
                    }
                }
                refreshConfirmButton();
                orderAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * 刷新确认按钮的文字显示
     */
    private void refreshConfirmButton() {
        // The number shown counts the flags on the loaded rows, while the clickable state depends
        // on the size of selectedOrders; both are updated together on every selection change.
        tv_confirm.setText("打印(" + getCheckedCount() + ")");
        updateConfirmState();
    }

    /**
     * 计算选中的订单
     */
    private int getCheckedCount() {
        // Scans every loaded row, so the cost grows with the number of pages loaded.
        int count = 0;
        for (int i = 0; i < orders.size(); i++) {
            if (orders.get(i).getIscheck()) {
                count++;
            }
        }
        return count;
    }

    private void updateConfirmState() {
        // The button is clickable and green only while at least one order is selected.
        if (selectedOrders.size() > 0) {
            tv_confirm.setClickable(true);
            tv_confirm.setBackgroundResource(R.drawable.selector_base_green_qianse1);
        } else {
            tv_confirm.setClickable(false);
            tv_confirm.setBackgroundResource(R.drawable.shape_btn_gray1);
        }
    }

    private void loadOrders() {
        // A loading dialog is shown before the request for page pageNumber, which holds pageSize
        // rows.
        showProgressDialog("加载中...");
        Subscription subscription = new OrderApi().getOrders(pageSize, pageNumber, "5", "2", "1")
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Both pull indicators are stopped, whichever gesture started the load.
                        pull_refresh_view.onHeaderRefreshComplete();
                        pull_refresh_view.onFooterRefreshComplete();
                        // Only a footer load keeps rows; its failed page is asked for again next time.
                        if (!orders.isEmpty()) {
                            pageNumber--;
                        }
                    }
                })
                .subscribe(newSubscriber(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject obj) {
                        JSONArray array = obj.getJSONArray("list");
                        // The server's values replace the local paging state, so the next header
                        // or footer refresh works from what the server reports.
                        totalPages = obj.getInteger("total_page");
                        pageNumber = obj.getInteger("page_num");

                        // A missing or empty list shows the toast and leaves the existing rows
                        // untouched.
                        if (!CommonUtil.isEmpty(array) && array.size() > 0) {
                            for (int i = 0; i < array.size(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                Order order = new Order();
                                order.setId(object.getString("orderNumber"));
                                order.setDeliverNo(object.getString("waybillNo"));
                                order.setTime(object.getString("updateTime"));
                                order.setSenderPhone(object.getString("senderPhone"));
                                order.setSenderName(object.getString("senderName"));
                                String senderProvince = object.getString("senderProvince");
                                String senderCity = object.getString("senderCity");
                                String senderArea = object.getString("senderArea");
                                String senderAddress = object.getString("senderAddress");
                                order.setSenderProvince(senderProvince);
                                order.setSenderCity(senderCity);
                                order.setSenderCountry(senderArea);
                                order.setSenderDetailAddress(senderAddress);
                                // The full address is the four parts joined with no separator;
                                // with Java string concatenation a null part is appended as the
                                // text "null".
                                order.setSenderAddress(senderProvince + senderCity + senderArea + senderAddress);
                                order.setName(object.getString("receiveName"));
                                order.setPhone(object.getString("receivePhone"));
                                String receiveProvince = object.getString("receiveProvince");
                                String receiveCity = object.getString("receiveCity");
                                String receiveArea = object.getString("receiveArea");
                                String receiveAddress = object.getString("receiveAddress");
                                order.setReceiptProvince(receiveProvince);
                                order.setReceiptCity(receiveCity);
                                order.setReceiptCountry(receiveArea);
                                order.setReceiptDetailAddress(receiveAddress);
                                order.setAddress(receiveProvince + receiveCity + receiveArea + receiveAddress);
                                order.setOrder_type(object.getString("status"));

                                order.setIsPrint(object.getString("isPrint"));
                                order.setIsread(object.getInteger("isRead"));
                                order.setThirdPartyOrderId(object.getString("thirdPartyOrderId"));
                                order.setArticleInfo(object.getString("goodsType"));
                                order.setCharging_weight(object.getString("chargingWeight"));
                                order.setCollection_amount(object.getString("collectionAmount"));
                                order.setPs(object.getString("remark"));
                                order.setIsMonthly(object.getInteger("isMonthly"));
                                order.setFreight(object.getString("freight"));
                                // New rows start unpicked, even while select-all is on.
                                order.setIscheck(false);
                                // printNextOrder prints only orders whose value here is "1".
                                order.setIsPrintable(object.getString("isPrintable"));
                                order.setStatusText(object.getString("statusText"));

                                orders.add(order);
                            }
                        } else {
                            ToastUtil.showToast("没有更多数据了！");
                        }

                        // The indicators are stopped only after the new rows are handed to the
                        // adapter.
                        orderAdapter.notifyDataSetChanged();
                        pull_refresh_view.onHeaderRefreshComplete();
                        pull_refresh_view.onFooterRefreshComplete();
                    }
                }));
        mCompositeSubscription.add(subscription);
    }

    /**
     * 开始打印
     */
    private void startPrint() {
        // Bluetooth is looked up again here, in case the adapter was null when the field was set.
        if (CommonUtil.isEmpty(bluetoothAdapter)) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        // enable() only begins turning the radio on, so isEnabled can still be false straight
        // afterwards. In that case the system request screen is opened, and onActivityResult
        // continues the flow.
        bluetoothAdapter.enable();
        if (!bluetoothAdapter.isEnabled()) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, REQUEST_ENABLE_BLUETOOTH);
        } else {
            connectPrinter();
        }
    }

    private void connectPrinter() {
        // Covers three cases: a known device without a printer instance, an existing instance that
        // only needs to be connected or is ready, and no instance at all, where the saved address
        // or a fresh scan is used.
        showProgressDialog2("正在连接打印机\n请稍后...");
        if (!CommonUtil.isEmpty(bluetoothDevice) && CommonUtil.isEmpty(printer)) {
            // Here the activity and printHandler are passed to the factory, unlike the connection
            // branches below, which pass null.
            printer = PrinterFactory.getPrinter(bluetoothDevice, this, printHandler);
        }
        if (!CommonUtil.isEmpty(printer)) {// 打印机实例不为空
            if (!printer.isConnected()) {// 打印机未连接
                connectPrinterDevice();// 连接打印机
            } else {// 打印机已连接
                // The printer is already connected, so printing starts at once without a new
                // connection.
                printNextOrder();
            }
        } else {// 实例从未构建
            // The saved address belongs to the last printer that connectPrinterDevice connected
            // successfully.
            if (!TextUtils.isEmpty(AppPreferences.getConnectDevice())) {
                bluetoothDevice = bluetoothAdapter.getRemoteDevice(AppPreferences.getConnectDevice());
                KLog.i("tag", "上一次连接打印机信息:" + bluetoothDevice.getName() + "---" + bluetoothDevice.getAddress());
                String bluetoothDeviceName = bluetoothDevice.getName();
                // For ane only a device whose name starts with HDT3 is accepted.
                if ("ane".equals(companyCode)) {
                    if (bluetoothDevice != null && !TextUtils.isEmpty(bluetoothDevice.getName()) && bluetoothDevice.getName().startsWith("HDT3")) {
                        bluetoothAdapter.cancelDiscovery();
                        printer = PrinterFactory.getPrinter(bluetoothDevice, null, null);
                        connectPrinterDevice();// 连接打印机
                    } else {
                        // When the device is refused, the saved address and the device are
                        // cleared, so the next attempt goes to discovery.
                        dismissProgressDialog2();
                        ToastUtil.showToast("打印机连接失败，请重试！");
                        AppPreferences.saveConnectDevice("");
                        bluetoothDevice = null;
                    }
                } else if (!TextUtils.isEmpty(bluetoothDeviceName)
                        && (bluetoothDeviceName.startsWith("QR") || bluetoothDeviceName.startsWith("XT") || bluetoothDeviceName.startsWith("ZTO") || bluetoothDeviceName.startsWith("KDH6") || bluetoothDeviceName.startsWith("KM") || bluetoothDeviceName.startsWith("L3") || bluetoothDeviceName.startsWith("JLP") || bluetoothDeviceName.startsWith("HM") || bluetoothDeviceName.startsWith("BTP"))) {// 按照名称来识别打印机
                    // A recognised name prefix is handed on; connectPrinterByName applies the
                    // settings for that prefix and the company limits.
                    connectPrinterByName();
                } else {
                    // An unrecognised name clears the saved address and the device, so the next
                    // confirmation scans for printers instead.
                    dismissProgressDialog2();
                    ToastUtil.showToast("打印机连接失败，请重试！");
                    AppPreferences.saveConnectDevice("");
                    bluetoothDevice = null;
                }
            } else {
                // With no saved printer, a scan is started and its results arrive in
                // discoveryReceiver.
                startDiscovery();// 开始搜索打印机
            }
        }
    }

    private void startDiscovery() {
        // Discovery runs asynchronously, and the receiver is registered for both found devices and
        // the end of the scan.
        bluetoothAdapter.startDiscovery();
        // Register the BroadcastReceiver
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);// 用BroadcastReceiver来取得搜索结果
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(discoveryReceiver, filter); // 不要忘了之后解除绑定
    }

    private void connectPrinterByName() {
        // Picks the settings for the device's name prefix and then builds and connects a printer.
        // A name matching none of the prefixes does nothing, so a running scan simply goes on.
        if (bluetoothDevice != null && !TextUtils.isEmpty(bluetoothDevice.getName())) {
            if (bluetoothDevice.getName().startsWith("QR")) {
                // QR printers are polled every 1000 ms instead of the 3000 ms default.
                printDelay = 1000;
                bluetoothAdapter.cancelDiscovery();
                printer = PrinterFactory.getPrinter(bluetoothDevice, null, null);
                connectPrinterDevice();// 连接打印机
            } else if (bluetoothDevice.getName().startsWith("XT") || bluetoothDevice.getName().startsWith("ZTO") || bluetoothDevice.getName().startsWith("KDH6")) {
                bluetoothAdapter.cancelDiscovery();
                printer = PrinterFactory.getPrinter(bluetoothDevice, null, null);
                connectPrinterDevice();// 连接打印机
            } else if (bluetoothDevice.getName().startsWith("KM")) {
                bluetoothAdapter.cancelDiscovery();
                printer = PrinterFactory.getPrinter(bluetoothDevice, null, null);
                connectPrinterDevice();// 连接打印机
            } else if (bluetoothDevice.getName().startsWith("L3")) {
                // sto refuses this printer: the saved device is forgotten, the waiting dialog is
                // closed and the scan receiver is removed.
                if ("sto".equals(companyCode)) {
                    ToastUtil.showToast("申通暂不支持万印和打印机");
                    AppPreferences.saveConnectDevice("");
                    bluetoothDevice = null;
                    dismissProgressDialog2();
                    // unregisterReceiver throws if the receiver is not registered, for example
                    // when this path is reached from the saved-device branch without any scan, so
                    // that exception is swallowed.
                    try {
                        unregisterReceiver(discoveryReceiver);
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                } else {
                    printer = PrinterFactory.getPrinter(bluetoothDevice, this, printHandler);
                    connectPrinterDevice();// 连接打印机
                }
            } else if (bluetoothDevice.getName().startsWith("JLP")) {// 济强打印机
                bluetoothAdapter.cancelDiscovery();
                if ("sto".equals(companyCode)) {
                    ToastUtil.showToast("申通暂不支持济强打印机");
                    AppPreferences.saveConnectDevice("");
                    bluetoothDevice = null;
                    dismissProgressDialog2();
                    try {
                        unregisterReceiver(discoveryReceiver);
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                } else {
                    printer = PrinterFactory.getPrinter(bluetoothDevice, null, null);
                    connectPrinterDevice();// 连接打印机
                }
            } else if (bluetoothDevice.getName().startsWith("HM")) {// 汉印打印机
                // The 1000 ms delay is set before the zt check, so it changes even when the
                // printer is refused.
                printDelay = 1000;
                bluetoothAdapter.cancelDiscovery();
                if ("zt".equals(companyCode)) {
                    ToastUtil.showToast("中通暂不支持汉印打印机");
                    AppPreferences.saveConnectDevice("");
                    bluetoothDevice = null;
                    dismissProgressDialog2();
                    try {
                        unregisterReceiver(discoveryReceiver);
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                } else {
                    printer = PrinterFactory.getPrinter(bluetoothDevice, null, null);
                    connectPrinterDevice();// 连接打印机
                }
            } else if (bluetoothDevice.getName().startsWith("BTP")) {// 新北洋打印机
                // BTP printers are polled every 5000 ms; as with HM, zt refuses them.
                printDelay = 5000;
                bluetoothAdapter.cancelDiscovery();
                if ("zt".equals(companyCode)) {
                    ToastUtil.showToast("中通暂不支持新北洋打印机");
                    AppPreferences.saveConnectDevice("");
                    bluetoothDevice = null;
                    dismissProgressDialog2();
                    try {
                        unregisterReceiver(discoveryReceiver);
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                } else {
                    printer = PrinterFactory.getPrinter(bluetoothDevice, null, null);
                    connectPrinterDevice();// 连接打印机
                }
            }
        }
    }

    /**
     * 连接打印机设备
     */
    private void connectPrinterDevice() {
        // The callback re-checks the adapter, the device, the printer and the live connection
        // itself. When any of these fails, the instance is released and discarded and a new scan
        // begins.
        printer.connect(bluetoothDevice, new BluetoothPrinter.ConnectCallback() {
            @Override
            public void connectedCallback() {
                bluetoothAdapter.cancelDiscovery();// 停止搜索
                if (bluetoothAdapter.isEnabled() && !CommonUtil.isEmpty(bluetoothDevice) && !CommonUtil.isEmpty(printer) && printer.isConnected()) {
                    // Saving the address lets the next connectPrinter skip discovery and reconnect
                    // directly.
                    AppPreferences.saveConnectDevice(bluetoothDevice.getAddress());
                    printNextOrder();
                } else {
                    if (!CommonUtil.isEmpty(printer)) {
                        printer.disConnect();
                        printer.destroyInstance();
                    }
                    printer = null;
                    startDiscovery();
                }
            }
        });
    }

    /**
     * 打印下一笔订单
     */
    private void printNextOrder() {
        // Takes the order at printIndex and advances the index before anything else, so the
        // progress text and printStatusChecker both see a 1-based position.
        currentOrder = selectedOrders.get(printIndex);
        printIndex++;

        // An order that is not marked printable, or whose present number fails the company
        // pattern, counts as a failure and moves straight on without a network call. An empty
        // number passes the check.
        if (!"1".equals(currentOrder.getIsPrintable()) || !isValidWaybillNo(currentOrder.getDeliverNo())) {
            printFailCount++;
            checkPrintFinished();
            return;
        }
        // The notice preference is sent as "1" or "0".
        boolean hasNoticeAddressor = AppPreferences.getHasNoticeAddressor(context);
        if ("sto".equals(companyCode) || "zt".equals(companyCode) || "ane".equals(companyCode)) {// 申通、中通、安能
            // sto, ane and zt without self-input get the waybill number from uploadPrint with an
            // empty last argument; zt with self-input passes "1" and must first pass the stock
            // check.
            if (!("zt".equals(companyCode) && AppPreferences.getUseSelfInput(userId))) {// 上传打印记录并获取面单号
                showProgressDialog2("面单打印中，请稍后...\n正在打印第" + printIndex + "个订单");
                OrderApi orderApi = new OrderApi();
                JSONObject printObj = new JSONObject();
                // The printer's name and address are sent to the server as a JSON string.
                printObj.put("name", bluetoothDevice.getName());
                printObj.put("id", bluetoothDevice.getAddress());
                Subscription subscription = orderApi.uploadPrint(currentOrder.getId(), currentOrder.getDeliverNo(), hasNoticeAddressor ? "1" : "0",
                        "0", AppPreferences.getPrintPaperType(""), printObj.toJSONString(), "")
                        .doOnError(new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // A failed upload counts as a print failure and the batch goes on
                                // to the next order.
                                printFailCount++;
                                checkPrintFinished();
                            }
                        })
                        .subscribe(newSubscriber(new Action1<JSONObject>() {
                            @Override
                            public void call(JSONObject object) {
                                // The server's number replaces the order's number before the sheet
                                // is built and printed.
                                String deliverNo = object.getString("waybillNo");
                                currentOrder.setDeliverNo(deliverNo);

                                if ("1".equals(object.getString("printReward"))) {
                                    rewardOrders.add(currentOrder);
                                }
                                printMark = object.getString("mark");

                                // Each company has its own print call, and each one is followed by
                                // a status poll after printDelay.
                                if ("sto".equals(companyCode)) {
                                    currentOrder.setConcentratePackage(StringUtils.isEmpty(object.getString("concentratePackage")));
                                    printer.printStoContent(currentOrder.getEmpNo(), buildPrintInfos(currentOrder));
                                    printHandler.postDelayed(printStatusChecker, printDelay);
                                } else if ("zt".equals(companyCode)) {
                                    String siteName = object.getString("siteName");
                                    currentOrder.setZtShopName(StringUtils.isEmpty(siteName));
                                    printer.printZTContnet(buildPrintInfos(currentOrder));
                                    printHandler.postDelayed(printStatusChecker, printDelay);
                                } else if ("ane".equals(companyCode)) {
                                    currentOrder.setConcentratePackage(StringUtils.isEmpty(object.getString("concentratePackage")));
                                    String siteName = object.getString("siteName");
                                    currentOrder.setZtShopName(StringUtils.isEmpty(siteName));
                                    printer.printAneContent(buildPrintInfos(currentOrder));
                                    printHandler.postDelayed(printStatusChecker, printDelay);
                                }
                            }
                        }));
                mCompositeSubscription.add(subscription);
            } else {// 中通自行录入面单号
                // The stock must cover the whole selection, not just the orders left, and this is
                // tested again for every order. For example, with 10 unused numbers and 12 orders
                // selected, the dialog appears before even the first order prints.
                if (!CommonUtil.isEmpty(unusedWaybillCount) && Double.valueOf(unusedWaybillCount) >= selectedOrders.size()) {
                    showProgressDialog2("面单打印中，请稍后...\n正在打印第" + printIndex + "个订单");
                    OrderApi orderApi = new OrderApi();
                    JSONObject printObj = new JSONObject();
                    printObj.put("name", bluetoothDevice.getName());
                    printObj.put("id", bluetoothDevice.getAddress());
                    Subscription subscription = orderApi.uploadPrint(currentOrder.getId(), currentOrder.getDeliverNo(), hasNoticeAddressor ? "1" : "0",
                            "0", AppPreferences.getPrintPaperType(""), printObj.toJSONString(), "1")
                            .doOnError(new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    printFailCount++;
                                    checkPrintFinished();
                                }
                            })
                            .subscribe(newSubscriber(new Action1<JSONObject>() {
                                @Override
                                public void call(JSONObject object) {
                                    String deliverNo = object.getString("waybillNo");
                                    String siteName = object.getString("siteName");
                                    currentOrder.setZtShopName(StringUtils.isEmpty(siteName));
                                    currentOrder.setDeliverNo(deliverNo);
                                    printMark = object.getString("mark");

                                    printer.printZTContnet(buildPrintInfos(currentOrder));
                                    printHandler.postDelayed(printStatusChecker, printDelay);
                                }
                            }));
                    mCompositeSubscription.add(subscription);
                } else {
                    // No further order is tried after this dialog. onRestart resets the counters
                    // when the user comes back from entering numbers.
                    dismissProgressDialog2();
                    CommonDialog dialog = new CommonDialog(MoreOrderPrintActivity.this);
                    dialog.setTitleGray("温馨提示");
                    dialog.setTitleColor(R.color.title_bg);
                    dialog.setContentGray("电子面单号数量不足，请先录入电子面单号！");
                    dialog.setPositionButtonTextGray("立即录入");
                    dialog.setNegativeButtonTextGray("我再看看");
                    dialog.setPositionButtonClickListenerGray(new CommonDialog.OnPositionClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(MoreOrderPrintActivity.this, ElectronicSheetInputActivity.class);
                            startActivity(intent);
                        }
                    });
                    dialog.showDialogGray(tv_confirm.getRootView());
                }
            }
        } else {
            // Companies other than sto, zt and ane get a number from getSelfWaybill, behind the
            // same stock test.
            if (!CommonUtil.isEmpty(unusedWaybillCount) && Double.valueOf(unusedWaybillCount) >= selectedOrders.size()) {
                showProgressDialog2("面单打印中，请稍后...\n正在打印第" + printIndex + "个订单");
                Subscription subscription = new OrderApi().getSelfWaybill(currentOrder.getId(), hasNoticeAddressor ? "1" : "0")
                        .doOnError(new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                printFailCount++;
                                checkPrintFinished();
                            }
                        })
                        .subscribe(newSubscriber(new Action1<JSONObject>() {
                            @Override
                            public void call(JSONObject object) {
                                String waybillNo = object.getString("waybill");
                                currentOrder.setDeliverNo(waybillNo);
                                // The mark for the image is the receiver's province, city and area
                                // joined together.
                                printMark = currentOrder.getReceiptProvince() + currentOrder.getReceiptCity() + currentOrder.getReceiptCountry();

                                // These companies print through the same call as sto.
                                printer.printStoContent(currentOrder.getEmpNo(), buildPrintInfos(currentOrder));
                                printHandler.postDelayed(printStatusChecker, printDelay);
                            }
                        }));
                mCompositeSubscription.add(subscription);
            } else {
                dismissProgressDialog2();
                CommonDialog dialog = new CommonDialog(MoreOrderPrintActivity.this);
                dialog.setTitleGray("温馨提示");
                dialog.setTitleColor(R.color.title_bg);
                dialog.setContentGray("电子面单号数量不足，请先录入电子面单号！");
                dialog.setPositionButtonTextGray("立即录入");
                dialog.setNegativeButtonTextGray("我再看看");
                dialog.setPositionButtonClickListenerGray(new CommonDialog.OnPositionClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MoreOrderPrintActivity.this, ElectronicSheetInputActivity.class);
                        startActivity(intent);
                    }
                });
                dialog.showDialogGray(tv_confirm.getRootView());
            }
        }
    }

    /**
     * 构建打印机的数据
     */
    private PrintInfos buildPrintInfos(Order order) {
        // Copies the order's fields into the printer's data object. The printed mark field gets
        // the order's remark, and printMark is used only for the uploaded image.
        PrintInfos printInfos = new PrintInfos();
        printInfos.setId(order.getId());
        printInfos.setDeliverNo(order.getDeliverNo());

        printInfos.setBrand(order.getBrand());
        printInfos.setName(order.getName());
        printInfos.setPhone(order.getPhone());
        printInfos.setAddress(order.getAddress());

        printInfos.setSenderName(order.getSenderName());
        printInfos.setSenderPhone(order.getSenderPhone());
        printInfos.setSenderAddress(order.getSenderAddress());

        printInfos.setTime(order.getTime());
        printInfos.setArticleInfo(order.getArticleInfo());
        printInfos.setIsMonthly(order.getIsMonthly());
        printInfos.setFreight(order.getFreight());
        printInfos.setPrice(order.getPrice());

        printInfos.setCharacters(order.getCharacters());
        printInfos.setConsolidation_code(order.getConcentratePackageId());
        printInfos.setConcentratePackage(order.getConcentratePackage());
        printInfos.setCollection_amount(order.getCollection_amount());
        printInfos.setCharging_weight(order.getCharging_weight());
        printInfos.setZtShopName(order.getZtShopName());
        printInfos.setGoodsNum(order.getGoodsNum());
        printInfos.setMark(order.getPs());

        return printInfos;

    }

    Runnable printStatusChecker = new Runnable() {
        @Override
        public void run() {
            // Scheduled after printDelay whenever a sheet is sent. "OK" counts a success,
            // "Printing" polls again, and any other status shows a dialog and stops the batch,
            // with nothing rescheduled.
            if (printer != null) {
                if ("OK".equals(printer.getPrinterStatus())) {
                    // The guard keeps the index inside the selection. For example, with printIndex
                    // 3 the number of selectedOrders.get(2), the order just printed, is recorded.
                    if (printIndex > 0 && selectedOrders.size() > 0 && printIndex <= selectedOrders.size()) {
                        int index = printIndex - 1;
                        printedWaybillNos.add(selectedOrders.get(index).getDeliverNo());
                    }
                    printSuccessCount++;
                    // The upload starts before the next order, so uploads and prints overlap and
                    // uploads may finish in any order; copySheetCount counts them as they
                    // complete.
                    uploadCopySheet();
                    // 继续打印下一单
                    if (!printFinished) {
                        checkPrintFinished();
                    }
                } else if ("Printing".equals(printer.getPrinterStatus())) {
                    // The same runnable is posted again until the printer leaves the "Printing"
                    // state.
                    printHandler.postDelayed(this, printDelay);
                } else if ("NoPaper".equals(printer.getPrinterStatus())) {// 缺纸
                    // When paper is out, the batch stops here; the counters stay as they are and
                    // nothing resumes it automatically.
                    dismissProgressDialog2();
                    CommonUtil.showFailDialog(context, "打印机缺纸！", lv_order_list.getRootView());
                } else if ("CoverOpened".equals(printer.getPrinterStatus())) {// 舱盖打开
                    dismissProgressDialog2();
                    CommonUtil.showFailDialog(context, "打印机舱盖打开！", lv_order_list.getRootView());
                } else {// 打印机异常
                    dismissProgressDialog2();
                    CommonUtil.showFailDialog(context, "打印机异常:" + printer.getPrinterStatus(), lv_order_list.getRootView());
                }
            }
        }
    };

    /**
     * 上传订单打印面单到服务器
     */
    private void uploadCopySheet() {
        // Renders the sheet image with the layout for the company, using printMark, then sends it
        // together with the order number, the SMS setting and the printer identity.
        if (!CommonUtil.isEmpty(currentOrder)) {
            Bitmap bitmap = null;
            if ("sto".equals(companyCode)) {
                bitmap = PrintViewConverter.convertSTOViewPic(currentOrder, printMark);
            } else if ("zt".equals(companyCode)) {
                bitmap = PrintViewConverter.convertZTViewPic(currentOrder, printMark);
            } else if ("ane".equals(companyCode)) {
                bitmap = PrintViewConverter.convertAneViewPic(currentOrder, printMark);
            } else {
                bitmap = PrintViewConverter.convertDataToView(currentOrder, printMark);
            }

            JSONObject backObject = new JSONObject();
            backObject.put("apiUrl", Constants.apiUrl + "v1/Order/updatePrint");
            backObject.put("orderNumber", currentOrder.getId());
            String userid = AppPreferences.getLoginUser().getUserId();
            // The sender setting forms the tens digit and the receiver setting the units digit;
            // for example, sender 1 and receiver 0 give 10, and both 1 give 11.
            int sendMessage = AppPreferences.getPrintSmsStatusSender(userid) * 10 + AppPreferences.getPrintSmsStatusReceiver(userid);
            backObject.put("autoSend", sendMessage);
            JSONObject printObject = new JSONObject();
            printObject.put("name", bluetoothDevice.getName());
            printObject.put("id", bluetoothDevice.getAddress());
            backObject.put("printer", printObject);
            // The image is compressed at quality 100 and encoded as a string before it is sent.
            Subscription subscription = new OrderApi().saveCopySheet(CommonUtil.bitMapToString(CommonUtil.compressImage(bitmap, 100)), backObject.toJSONString())
                    .doOnError(new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A failed upload still counts, so that a lost upload cannot hold up
                            // the finish check.
                            copySheetCount++;
                            KLog.i("tag", "error======upload:" + copySheetCount + "，total:" + selectedOrders.size());
                            // For example, with 5 orders selected, one refused before printing and
                            // 4 uploads finished, 1 + 4 reaches 5 and the finish check runs.
                            if (printFailCount + copySheetCount >= selectedOrders.size() && !printFinished) {
                                checkPrintFinished();
                            }
                        }
                    })
                    .subscribe(newSubscriber(new Action1<JSONObject>() {
                        @Override
                        public void call(JSONObject object) {
                            copySheetCount++;
                            KLog.i("tag", "success=====upload:" + copySheetCount + "，total:" + selectedOrders.size());
                            if (printFailCount + copySheetCount >= selectedOrders.size() && !printFinished) {// 失败数与已上传数达到选中总数时，检查是否全部完成
                                checkPrintFinished();
                            }
                        }
                    }));
            mCompositeSubscription.add(subscription);
        }
    }

    private void checkPrintFinished() {
        // When more orders remain the next one is printed; otherwise the screen waits until the
        // uploads have caught up with the successful prints.
        if (printIndex < selectedOrders.size() || printFinished) {
            printNextOrder();
        } else {
            if (copySheetCount < printSuccessCount) {
                // Only the message changes here; the upload callbacks call this method again once
                // failures plus uploads reach the selection size. For example, with 3 orders
                // printed and 2 uploaded, this message shows, and the third upload gives 0 + 3 ≥
                // 3, so this method runs again and finishes.
                showProgressDialog2("打印完成，数据上传中\n请稍后...");
            } else {
                dismissProgressDialog2();
                // printFinished stops later upload callbacks from opening the result screen a
                // second time.
                printFinished = true;
                Intent intent = new Intent(context, PrintMoreResultActivity.class);
                intent.putExtra("total_num", selectedOrders.size());
                intent.putExtra("success_num", printSuccessCount);
                intent.putStringArrayListExtra("printed", printedWaybillNos);
                if (rewardOrders != null && rewardOrders.size() > 0) {
                    // The list is an ArrayList, so it can travel as a Serializable extra.
                    intent.putExtra("rewardOrders", (Serializable) rewardOrders);
                }
                startActivity(intent);
                // This screen closes so that returning from the result screen does not land back
                // in the batch.
                finish();
            }
        }
    }

    private void showProgressDialog2(String message) {
        // Created on first use; touching outside does not cancel it, but the back key does.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(true);
        }
        if (TextUtils.isEmpty(message)) {
            message = "加载中...";
        }
        progressDialog.setMessage(message);
        // When the dialog is already showing, only its text changes, which is how the progress
        // message updates between orders; nothing is shown once the activity is finishing.
        if (progressDialog != null && !progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }

    private void dismissProgressDialog2() {
        // Dismissed only while it is showing, so it is fine to call this when no dialog is open.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 校验打印快递单号
     *
     * @param waybillNo 快递单号
     */
    private boolean isValidWaybillNo(String waybillNo) {
        // An empty number counts as valid, so the order goes on to get a number from the server.
        if (CommonUtil.isEmpty(waybillNo)) {
            return true;
        }
        String reg = "";
        if ("sto".equals(companyCode)) {
            reg = AppPreferences.getSTOrderExpressNOreg();
            // The pattern saved in preferences wins; the built-in pattern is used only when none
            // is saved.
            if (TextUtils.isEmpty(reg)) {
                reg = "^(22[^79]\\w{9})|(118\\w{9,10})|((33|55|77)\\w{11})$";
            }
        } else if ("zt".equals(companyCode)) {
            reg = AppPreferences.getZTOrderExpressNOreg();
        }
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(waybillNo);
        // find() accepts a match anywhere in the number, not only one covering the whole string.
        return matcher.find();
    }

    private class BluetoothDiscoveryReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Found devices and the end of the scan are both handled here while discovery is
            // registered.
            if (action.equals(BluetoothDevice.ACTION_FOUND)) {// 发现设备
                // Get the BluetoothDevice object from the Intent
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                KLog.i("tag", "**************" + device.getBluetoothClass().getMajorDeviceClass() + "**********");
                // Only devices of the IMAGING major class are treated as printers and stored; the
                // "no printer found" toast shows when discovery ends with no printer instance.
                if (device.getBluetoothClass().getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING) {
                    // Each imaging device found replaces bluetoothDevice, even when it is not
                    // accepted afterwards.
                    bluetoothDevice = device;
                    if ("ane".equals(companyCode)) {
                        // For ane only HDT3 names are connected; other devices are ignored and the
                        // scan goes on.
                        if (bluetoothDevice != null && !TextUtils.isEmpty(bluetoothDevice.getName()) && bluetoothDevice.getName().startsWith("HDT3")) {
                            bluetoothAdapter.cancelDiscovery();
                            printer = PrinterFactory.getPrinter(bluetoothDevice, null, null);
                            connectPrinterDevice();// 连接打印机
                        }
                    } else {
                        // Other companies decide by name prefix in connectPrinterByName.
                        connectPrinterByName();
                    }
                }
            } else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {// 蓝牙搜索结束
                // At the end of the scan, the toast shows and the dialog closes only when there is
                // no device or no printer instance; a connection still in progress is left alone.
                if (CommonUtil.isEmpty(bluetoothDevice) || CommonUtil.isEmpty(printer)) {
                    ToastUtil.showToast("没有发现蓝牙打印机设备");
                    dismissProgressDialog2();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the Bluetooth enable request is handled here, and approval resumes at
        // connectPrinter.
        if (requestCode == REQUEST_ENABLE_BLUETOOTH && resultCode == RESULT_OK) {
            // Declining the request starts no connection attempt.
            connectPrinter();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The printer connection is closed and its instance released before the reference is
        // dropped.
        if (!CommonUtil.isEmpty(printer)) {
            printer.disConnect();
            printer.destroyInstance();
        }
        printer = null;
        // The receiver may never have been registered, or may already have been removed in
        // connectPrinterByName, so a failed unregister is swallowed.
        try {
            unregisterReceiver(discoveryReceiver); // 解除注册
        } catch (Exception e) {
            e.getStackTrace();
        }
    }
}
