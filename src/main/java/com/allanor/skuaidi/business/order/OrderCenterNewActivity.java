/*
 * Shows the logged-in user's orders in a paged list. Orders are fetched through OrderApi, rebuilt
 * into Order objects in orderList, and displayed by OrderAdapter. onStart, pull-to-refresh and the
 * status filter all reset to page 1 and call loadOrders(false), which clears the list first.
 * Pulling up calls loadOrders(true) to append the next page while currentPage is below totalPages.
 * A header row offers QR ordering, manual ordering and a help page, and a long press opens a
 * reused dialog whose buttons delete, reject, copy or reassign the pressed order. The user's
 * expressNo, read once in onCreate, decides which menu items, filter options, header rows and
 * dialog buttons appear.
 */
package com.allanor.skuaidi.business.order;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.allanor.skuaidi.R;
import com.allanor.skuaidi.activity.UpdateAddressorActivity;
import com.allanor.skuaidi.activity.view.PullToRefreshView;
import com.allanor.skuaidi.activity.view.StatusFilterPopup;
import com.allanor.skuaidi.activity.view.MorePopup;
import com.allanor.skuaidi.analytics.Analytics;
import com.allanor.skuaidi.business.order.adapter.OrderAdapter;
import com.allanor.skuaidi.business.order.entry.Order;
import com.allanor.skuaidi.dialog.CommonDialog;
import com.allanor.skuaidi.dialog.OrderOperationDialog;
import com.allanor.skuaidi.dialog.RejectReasonDialog;
import com.allanor.skuaidi.entry.UserInfo;
import com.allanor.skuaidi.personal.setting.ordersetting.OrderSettingActivity;
import com.allanor.skuaidi.retrofit.api.OrderApi;
import com.allanor.skuaidi.retrofit.base.RxRetrofitBaseActivity;
import com.allanor.skuaidi.util.AppPreferences;
import com.allanor.skuaidi.util.CommonUtil;
import com.allanor.skuaidi.util.Constants;
import com.allanor.skuaidi.util.ToastUtil;
import com.allanor.skuaidi.web.view.WebLoadView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 订单页面
 */
public class OrderCenterNewActivity extends RxRetrofitBaseActivity {

	@BindView(R.id.ll_order_center_title)
	View ll_order_center_title;
	@BindView(R.id.lv_order_center)
	ListView lv_order_center;
	@BindView(R.id.order_center_pull_refresh)
	PullToRefreshView order_center_pull_refresh;
	@BindView(R.id.rl_order_list_empty)
	RelativeLayout rl_order_list_empty;
	@BindView(R.id.tv_order_list_empty)
	TextView tv_order_list_empty;
	@BindView(R.id.tv_title_des)
    TextView tv_title_des;
	
	/**
	 * Status codes sent as the filter argument of getOrders, each matching one label of the filter
	 * popup; "4" can only be chosen when expressNo is "sto", since only then is its label added.
	 */
	private static final String STATUS_ALL = "0";
    private static final String STATUS_UNFINISHED = "1";
    private static final String STATUS_FINISHED = "2";
    private static final String STATUS_PRINTED = "3";
    private static final String STATUS_RETURNED = "4";

	private Context context;

    private View headerView;
    private Intent intent;
    private OrderAdapter orderAdapter;
    private StatusFilterPopup statusFilterPopup;
    private MorePopup morePopup;
    private OrderOperationDialog operationDialog;
	/**
	 * Passed to OrderAdapter in onCreate; every load and delete edits this same list in place and
	 * then calls notifyDataSetChanged on the adapter.
	 */
	private List<Order> orderList = new ArrayList<>();
	/**
	 * Read once in onCreate; its expressNo, phone number and user id feed the header, menus,
	 * dialogs and reject request, so a stored user changed later is not seen by this screen.
	 */
	private UserInfo loginUser;
    
  //分页
    private int pageSize = 20;
    /**
     * 1-based page to request; each successful load overwrites it and totalPages with the
     * response's page_num and total_page, and the footer listener advances it only while it is
     * below totalPages.
     */
    private int currentPage = 1;
	private int totalPages = 1;
	
	/**
	 * Filter code sent with every getOrders call; reloads from onStart and pull-to-refresh keep
	 * it, and only the filter popup changes it.
	 */
	private String statusFilter = STATUS_ALL;
	/**
	 * Row index saved when a delete is confirmed, with -1 meaning none pending; both the error and
	 * the success path of deleteOrder set it back to -1.
	 */
	private int pendingDeletePosition = -1;
    // 打回订单原因
    private int rejectReason = 1;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_center_new);
		// Holds the activity itself so the anonymous listeners below can pass it to intents,
		// dialogs and analytics.
		context = this;
		loginUser = AppPreferences.getLoginUser();
        tv_title_des.setText("订单");
        //初始化顶部分栏布局
        initHeaderView();
        orderAdapter = new OrderAdapter(context,orderList);
        orderAdapter.setEnableChoose(false);
        // initHeaderView has already added the header row by this point; on Android versions
        // before API 19, adding a header after setAdapter throws, so that order must be kept.
        lv_order_center.setAdapter(orderAdapter);
        initListeners();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paging is reset every time the activity becomes visible, so returning from the detail,
		// search, copy or settings screens reloads page 1 with the current filter.
		currentPage = 1;
        totalPages = 1;
        loadOrders(false);
	}
	
	 @OnClick({R.id.iv_title_back,R.id.rl_order_search,R.id.tv_more})
	    public void onClick(View v) {
	        switch (v.getId()) {
	            case R.id.iv_title_back:
	                finish();
	                break;
	            case R.id.rl_order_search: // 搜索
	                intent = new Intent(this, OrderSearchActivity.class);
	                startActivity(intent);
	            	break;
	            case R.id.tv_more :
	            	// A tap on the more button while the status filter is open only closes the
	            	// filter and does not open the menu.
	            	if (statusFilterPopup != null && statusFilterPopup.isShowing()){
	            		statusFilterPopup.dismissPop();
	            	}else{
	                
	            		// The menu is rebuilt from expressNo on each opening, since every close
	            		// clears morePopup; if a menu still exists, the else branch closes it and
	            		// returns, so the button toggles.
	            		if(morePopup == null){
			                List<String> menuItems = new ArrayList<String>();
			                menuItems.add("筛选");
			                final String expressNo = loginUser.getExpressNo();
			                if ("sto".equals(expressNo) || "zt".equals(expressNo) || "ane".equals(expressNo)) {
			                    //申通，中通，安能展示
			                    menuItems.add("批量打印");
			                }
			                menuItems.add("自动通知短信");
			                // Sheet entry is left out for "sto" and "ane"; for "sto" the items are
			                // 筛选, 批量打印, 自动通知短信 at positions 0 to 2.
			                if(!"sto".equals(expressNo) && !"ane".equals(expressNo))
			                	menuItems.add("面单录入");
			                
			                morePopup = new MorePopup(context,menuItems, 0.4f, true,4097);
			                
			                morePopup.setItemOnclickListener(new MorePopup.ItemClickListener() {
								@Override
								public void itemOnClick(int position) {
									// The popup is closed and dropped before acting, so the next
									// tap on the more button builds a fresh menu.
									if (morePopup != null && morePopup.isShowing()){
					            		morePopup.dismissPop();
					            		morePopup = null;
									}
										
									// Items are matched by indexOf on the built list, so a
									// left-out item gives -1 and never matches; with the "sto"
									// list above, position 2 opens the SMS settings and 面单录入
									// cannot be chosen.
									if(position == menuItems.indexOf("筛选")){
	                                    Analytics.onEvent(context,
	                                            "order_filter", "order_center_filter",
	                                            "订单_筛选");
										// The filter popup is anchored to the title bar rather
										// than to the tapped button.
										showStatusFilter(ll_order_center_title);
									}else if(position == menuItems.indexOf("批量打印")){
	                                    Analytics.onEvent(
	                                            getApplicationContext(),
	                                            "order_print_more", "print_more",
	                                            "订单_批量打印");
										intent = new Intent(context,MoreOrderPrintActivity.class);
					                    startActivity(intent);
									}else if(position == menuItems.indexOf("自动通知短信")){
										//自动通知短信
										intent = new Intent(context,OrderSettingActivity.class);
					                    startActivity(intent);
									}else if(position == menuItems.indexOf("面单录入")){
										//面单录入
										intent = new Intent(context,ElectronicSheetInputActivity.class);
					                    startActivity(intent);
									}
								}
							});
			                morePopup.setPopDismissClickListener(new MorePopup.DismissListener() {
								@Override
								public void onDismiss() {
									if(morePopup != null && morePopup.isShowing()){
										morePopup.dismissPop();
					            		morePopup = null;
									}
								}
							});
	            		}else{
	            			if(morePopup != null && morePopup.isShowing()){
	            				morePopup.dismissPop();
	        	            	morePopup = null;
	            			}
	    					return;
	            		}
	            		morePopup.showAsDropDown(v);
	            	}
	            	break;
	        }
	    }

	 
	 
	 
	 private void initHeaderView(){
        // Inflated without a parent and added as the list's first row, which shifts every order's
        // list position up by one relative to its orderList index.
        headerView = LayoutInflater.from(context).inflate(R.layout.layout_top_order_center, null);
        headerView.findViewById(R.id.rl_order_ewm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onEvent(context,"order_create","order_center_create_qrcode","订单_客户扫码下单");
                intent = new Intent(context, WebLoadView.class);
                ArrayList<String> parameters = new ArrayList<String>();
                // The QR page URL carries the user's phone number as a query parameter;
                // WebLoadView receives the URL and page title as a two-item string list under
                // "parameters".
                parameters.add(Constants.WEB_BASE_URL + "MyQrcode/display?phone="+loginUser.getPhoneNumber());
                parameters.add("我的二维码");
                intent.putStringArrayListExtra("parameters", parameters);
                startActivity(intent);
            }
        });

        // 手填订单
        headerView.findViewById(R.id.rl_order_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onEvent(context,"order_create","order_center_create_byself","订单_手填订单");
                intent = new Intent(context, UpdateAddressorActivity.class);
                startActivity(intent);

            }
        });

        //电子面单申请及使用
        String expressNo = loginUser.getExpressNo();
        // The help row is shown only for these eight expressNo values and hidden for any other,
        // including null.
        if ("sto".equals(expressNo) ||
                "zt".equals(expressNo) ||
                "ane".equals(expressNo) ||
                "yt".equals(expressNo) ||
                "yd".equals(expressNo) ||
                "qf".equals(expressNo) ||
                "ht".equals(expressNo) ||
                "tt".equals(expressNo)) {
            headerView.findViewById(R.id.rl_order_help).setVisibility(View.VISIBLE);
        } else{
            headerView.findViewById(R.id.rl_order_help).setVisibility(View.GONE);
        }

        // The listener is set even when the row is hidden; the URL passes expressNo as brand and
        // the phone number as mobile.
        headerView.findViewById(R.id.rl_order_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onEvent(context,"order_create","order_center_create_help","订单_打印帮助");
                Intent intent = new Intent(context, WebLoadView.class);
                ArrayList<String> parameters = new ArrayList<String>();
                parameters.add(Constants.WEB_BASE_URL + "help/ele_paper_exp?brand=" + loginUser.getExpressNo() + "&mobile=" + loginUser.getPhoneNumber());
                parameters.add("电子面单申请及使用");
                intent.putStringArrayListExtra("parameters", parameters);
                startActivity(intent);
            }
        });
        lv_order_center.addHeaderView(headerView);
	 }
	 
	/**
     * 状态筛选
     */
    private void showStatusFilter(View view){
    	// Labels are built on each call, with "已打回" added as a fifth entry only when expressNo is
    	// "sto".
    	final List<String> statusItems = new ArrayList<String>();
    	statusItems.add("全部");
    	statusItems.add("未完成");
    	statusItems.add("已完成");
    	statusItems.add("已打印");
    	String expressNo = loginUser.getExpressNo();
    	if("sto".equals(expressNo)){
    		statusItems.add("已打回");
    	}
        // A new popup is made each time, and both listeners dismiss it and clear the field, so the
        // more button's check sees it as gone once it closes.
        statusFilterPopup = new StatusFilterPopup(context, view, statusItems);
        statusFilterPopup.setLayoutDismissListener(new StatusFilterPopup.DismissListener() {
			@Override
			public void onDismiss() {
				statusFilterPopup.dismissPop();
				statusFilterPopup = null;
			}
		});
        statusFilterPopup.setItemOnclickListener(new StatusFilterPopup.ItemClickListener() {
			@Override
			public void itemOnClick(int position) {
				// The page is reset before the switch, so any choice reloads from page 1; the
				// switch matches label text, so these cases must equal the labels added above,
				// e.g. choosing "已完成" sets statusFilter to "2" and reloads.
				currentPage = 1;
				switch (statusItems.get(position)) {
					case "全部" :
						Analytics.onEvent(context,
								"order_center_all", "order_center",
								"订单：全部");
						statusFilter = STATUS_ALL;
						loadOrders(false);
						break;
					case "未完成" :
						Analytics.onEvent(context,
								"order_center_unfinished",
								"order_center", "订单：未完成");
						statusFilter = STATUS_UNFINISHED;
						loadOrders(false);
						break;
					case "已完成" :
						Analytics.onEvent(context,
								"order_center_finished",
								"order_center", "订单：已完成");
						statusFilter = STATUS_FINISHED;
						loadOrders(false);
						break;
					case "已打印" :
						statusFilter = STATUS_PRINTED;
						loadOrders(false);
						break;
					case "已打回" :
						statusFilter = STATUS_RETURNED;
						loadOrders(false);
						break;
				}
				statusFilterPopup.dismissPop();
				statusFilterPopup = null;
			}
		});
        statusFilterPopup.showPop();
    }
    
    /**
     * 添加监听事件
     */
    private void initListeners() {
    	// Both pull listeners feed loadOrders: pulling down reloads page 1 with the current filter
    	// and replaces the rows, while pulling up appends.
    	order_center_pull_refresh.setOnHeaderRefreshListener(new PullToRefreshView.HeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				currentPage = 1;
				loadOrders(false);
			}			
		});
    	order_center_pull_refresh.setOnFooterRefreshListener(new PullToRefreshView.FooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// Example: with currentPage 2 and totalPages 3, page 3 is requested and appended;
				// once page 3 of 3 is loaded, the footer stops and a toast says there is no more
				// data.
				if (currentPage < totalPages) {
					currentPage++;
					loadOrders(true);
				} else {
					order_center_pull_refresh.onFooterRefreshComplete();
					ToastUtil.showToast("没有更多数据了");
				}
			}
		});
    	lv_order_center.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Analytics.onEvent(context, "order_center_itemDetail", "order_center","订单_点击订单");
                // 有头部 position>0
                if (position > 0)
                {
                    Intent intent = new Intent(context, OrderInfoNewActivity.class);
                    // The header occupies list position 0, so tapping position 1 opens orderList
                    // index 0.
                    Order order = orderList.get(position-1);
					intent.putExtra("orderno", order.getId());
					intent.putExtra("resource", order.getOrderCategory());
					intent.putExtra("orderStatus", order.getStatusText());
                    // Whatever the detail screen returns, onStart reloads page 1 when this screen
                    // becomes visible again.
                    startActivityForResult(intent, 100);

                }
			}
		});
    	
    	lv_order_center.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            // This field is shared with the button listeners below; they are re-set on every long
            // press and read it when clicked, so they act on the most recently pressed row.
            int selectedPosition = 0;
            @Override	
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position - 1;
                // Long-pressing the header (position 0 gives -1) or any index outside orderList
                // consumes the event without opening the dialog.
                if (selectedPosition < 0 || selectedPosition >= orderList.size()) {
                	return true;
                	}
                // The dialog is built once and reused; the first and third buttons' titles and
                // visibility are set again below on every press, so they match the current order.
                if (operationDialog == null) {
                    operationDialog = new OrderOperationDialog(context);
                    operationDialog.setFirstButtonVisibility(false);
                    operationDialog.setSecondButtonTitle("再来一单");
                    operationDialog.setThirdButtonVisibility(false);
                    operationDialog.setCancelButtonTitle("取消");
                    operationDialog.setCanceledOnTouchOutside(true);
                } 
                // First-button rules: an order with isDeletable "1" gets 删除; otherwise a "sto"
                // user sees 打回订单 for an order whose stored status is "1" and whose third-party id
                // is set; otherwise the button is hidden.
                if (!TextUtils.isEmpty(orderList.get(selectedPosition).getIsDeletable())
                        && "1".equals(orderList.get(selectedPosition).getIsDeletable())) {
                	operationDialog.setFirstButtonTitle("删除");
                	operationDialog.setFirstButtonVisibility(true);
                }else{
                    // 申通订单才有打回订单
                    if ("sto".equals(loginUser.getExpressNo()) && "1".equals(orderList.get(selectedPosition).getOrder_type())
                            && !TextUtils.isEmpty(orderList.get(selectedPosition).getThirdPartyOrderId())) {
                    	operationDialog.setFirstButtonTitle("打回订单");
                    	operationDialog.setFirstButtonVisibility(true);
                    }else{
                    	operationDialog.setFirstButtonVisibility(false);
                    }
                }
                // The third button offers 分配订单 only when the order's isReAllot is "1".
                if (!TextUtils.isEmpty(orderList.get(selectedPosition).getIsReAllot())
                        && "1".equals(orderList.get(selectedPosition).getIsReAllot())) {
                	operationDialog.setThirdButtonTitle("分配订单");
                	operationDialog.setThirdButtonVisibility(true);
                } else{
                    operationDialog.setThirdButtonVisibility(false);
                }
                // Listeners are replaced on every press, so each always refers to the current
                // selectedPosition.
                operationDialog.setFirstButtonListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						operationDialog.dismiss();
						// The action is chosen by the button's current title, so the titles set
						// above and the strings compared here must stay identical.
						if ("删除".equals(operationDialog.getFirstButtonTitle())) {
							// Deleting needs a second confirmation; the cancel button only closes
							// this dialog.
							final CommonDialog dialog = new CommonDialog(context);
			        	   	dialog.setTitleGray("温馨提示");
			        	   	dialog.setTitleColor(R.color.title_bg);
			        	   	dialog.setContentGray("是否删除该订单？");
			        	   	dialog.setPositionButtonTextGray("确认");
			        	   	dialog.setNegativeButtonTextGray("取消");
			        	   	dialog.setPositionButtonClickListenerGray(new CommonDialog.OnPositionClickListener() {
								@Override
								public void onClick(View v) {
	                                if (orderList != null && orderList.size() > 0){
	                                	// The row index is stored before the request. The success
	                                	// callback in deleteOrder then removes that order's row.
	                                	pendingDeletePosition = selectedPosition;
	                                    deleteOrder(orderList.get(pendingDeletePosition).getId());
	                                }
								}
			        	   	});
			        	   	dialog.showDialogGray(lv_order_center.getRootView());
						}else if ("打回订单".equals(operationDialog.getFirstButtonTitle())) {
							showRejectDialog(orderList.get(selectedPosition));
                        }
					}
				});
                operationDialog.setSecondButtonListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                       // 再来一单
                        Analytics.onEvent(getApplicationContext(),"order_copy_one","copy_order","业务-订单-再来一单");
                        // Copying fetches the order's full detail before opening the form; see
                        // copyOrder.
                        copyOrder(orderList.get(selectedPosition).getId());
                        operationDialog.dismiss();
                    }
                });

                operationDialog.setThirdButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	Analytics.onEvent(getApplicationContext(),"order_allot_others","allot_order","业务-订单-分配订单");
                    	operationDialog.dismiss();
                    	Intent intent = new Intent(context,AllotOrderActivity.class);
                    	// The reassign screen receives only the order number, under "orderId".
                    	intent.putExtra("orderId", orderList.get(selectedPosition).getId());
                    	startActivity(intent);
                    }
                });
                operationDialog.show();
                return true;
            }
        });
	}
    /**
     * 获取订单列表
     */
    private void loadOrders(boolean loadMore){
    	// A progress dialog covers the load; the shown code dismisses it on the offline path and
    	// at the end of the success callback.
    	showProgressDialog("加载中...");
        // A fresh load empties the list first so page 1 replaces the old rows; loading more keeps
        // them and appends.
        if (!loadMore) {
        	orderList.clear();
            orderAdapter.notifyDataSetChanged();
        }
        // Both pull indicators are stopped at once rather than when the response arrives, leaving
        // the progress dialog as the only loading sign.
        order_center_pull_refresh.onHeaderRefreshComplete();
        order_center_pull_refresh.onFooterRefreshComplete();
        rl_order_list_empty.setVisibility(View.GONE);
        // When offline, the empty view shows the network message and no request is sent; on a
        // fresh load the list has already been cleared.
        if (!CommonUtil.isNetworkConnected()) {
        	tv_order_list_empty.setText("网络好像不太顺畅哦~");
        	rl_order_list_empty.setVisibility(View.VISIBLE);
        	dismissProgressDialog();
        	return;
		}
        OrderApi orderApi = new OrderApi();
        // The request uses page size 20, the current page and filter code plus two fixed values,
        // and its subscription is kept in the base class's mCompositeSubscription.
        Subscription subscription = orderApi.getOrders(pageSize, currentPage, statusFilter,"2","1").subscribe(newSubscriber(new Action1<JSONObject>() {
            @Override
            public void call(JSONObject result) {
            	JSONArray jsonArray = result.getJSONArray("list");
                // The response's paging values replace the local ones; e.g. total_page 3 with
                // page_num 1 lets two more footer pulls load pages 2 and 3.
                totalPages = result.getInteger("total_page");
                currentPage = result.getInteger("page_num");
                // A missing "list" adds nothing, and the empty view then depends on rows already
                // held from earlier pages.
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject retOrder = jsonArray.getJSONObject(i);
                        Order order = new Order();
                        order.setId(retOrder.getString("orderNumber"));
                        order.setTime(retOrder.getString("updateTime"));
                        order.setEachDayCount(retOrder.getString("eachDayCount"));
                        order.setSenderPhone(retOrder.getString("senderPhone"));
                        order.setSenderName(retOrder.getString("senderName"));
                        order.setSenderProvince(retOrder.getString("senderProvince"));
                        order.setSenderCity(retOrder.getString("senderCity"));
                        // Response keys ending in Area go into the country setters; the response's
                        // "status" is stored through setOrder_type, which the long-press dialog
                        // compares with "1".
                        order.setSenderCountry(retOrder.getString("senderArea"));
                        order.setSenderDetailAddress(retOrder.getString("senderAddress"));
                        order.setOrder_type(retOrder.getString("status"));
                        order.setIsPrint(retOrder.getString("isPrint"));
                        order.setIsread(retOrder.getInteger("isRead"));
                        order.setInform_sender_when_sign(retOrder.getString("informStatus"));
                        order.setThirdPartyOrderId(retOrder.getString("thirdPartyOrderId"));
                        order.setIsDeletable(retOrder.getString("isDeletable"));//删除标识
                        order.setIsReAllot(retOrder.getString("isReAllot"));//再分配
                        order.setOrderCategory(retOrder.getString("orderCategory"));
                        order.setStatusText(retOrder.getString("statusText"));
                        orderList.add(order);
                    }
                }
                // After a load-more, an empty page still leaves earlier rows, so the empty view
                // appears only when the whole list is empty.
                if (orderList != null && orderList.size() > 0) {
                	rl_order_list_empty.setVisibility(View.GONE);
                    orderAdapter.notifyDataSetChanged();
				} else {
					tv_order_list_empty.setText("暂无订单数据");
					rl_order_list_empty.setVisibility(View.VISIBLE);
				}
                dismissProgressDialog();
            }
        }));
        mCompositeSubscription.add(subscription);
    }
    
    /**
     * 删除订单
     */
    private void deleteOrder(String orderNo){
    	// No progress dialog is shown here; the row stays in the list until the server's success
    	// callback runs.
    	OrderApi orderApi = new OrderApi();
    	Subscription subscription = orderApi.delOrder(orderNo)
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Clearing the marker on error leaves the list untouched.
                        pendingDeletePosition = -1;
                    }
                })
                .subscribe(newSubscriber(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject result) {
                        // -1 means no delete is pending. The row is found by its order number, since
                        // a reload while the request was pending may have moved or dropped it.
                        if (pendingDeletePosition > -1){
                            // Walking backwards lets remove(i) drop every row with this order
                            // number without skipping the element that moves into index i.
                            for (int i = orderList.size() - 1; i >= 0; i--) {
                                if (orderNo.equals(orderList.get(i).getId())) {
                                    orderList.remove(i);
                                }
                            }
                            orderAdapter.notifyDataSetChanged();
                            ToastUtil.showToast("删除订单成功");
                            pendingDeletePosition =-1;
                        }
                    }
        }));
        mCompositeSubscription.add(subscription);
    }
    
    /**
     * Loads one order's detail and opens the manual order form prefilled with its sender and
     * receiver, marked with type "copyOrder".
     */
    private void copyOrder(String orderNo){
    	showProgressDialog("加载中...");
    	OrderApi orderApi = new OrderApi();
    	Subscription subscription = orderApi.getOrderDetail(orderNo).subscribe(newSubscriber(new Action1<JSONObject>() {
            @Override
            public void call(JSONObject result) {
            	Order order = new Order();
				// Only names, phones and addresses are copied; receive* keys go to the name, phone
				// and receipt setters, and the two area keys go to the country setters.
				order.setSenderName(result.getString("senderName"));
				order.setSenderPhone(result.getString("senderPhone"));
				order.setSenderProvince(result.getString("senderProvince"));
				order.setSenderCity(result.getString("senderCity"));
				order.setSenderCountry(result.getString("senderArea"));
				order.setSenderDetailAddress(result.getString("senderAddress"));
				order.setName(result.getString("receiveName"));
				order.setPhone(result.getString("receivePhone"));
				order.setReceiptProvince(result.getString("receiveProvince"));
				order.setReceiptCity(result.getString("receiveCity"));
				order.setReceiptCountry(result.getString("receiveArea"));
				order.setReceiptDetailAddress(result.getString("receiveAddress"));

				Intent intent = new Intent(context, UpdateAddressorActivity.class);
                // Putting an Order object into an intent extra requires Order to be Serializable
                // or Parcelable.
                intent.putExtra("update", order);
                intent.putExtra("type", "copyOrder");
                startActivity(intent);
            }
        }));
    	mCompositeSubscription.add(subscription);
    }
    
    @Override
	protected void onDestroy() {
    	// The filter popup is closed so it is not left open after the activity ends.
    	if (statusFilterPopup != null && statusFilterPopup.isShowing()){
    		statusFilterPopup.dismissPop();
    	}
        // Writes 0 through AppPreferences.saveRecordChooseItem each time this screen is destroyed.
        AppPreferences.saveRecordChooseItem(context, 0);
		super.onDestroy();
	}


    // 申通订单打回
    private void showRejectDialog(final Order order) {
        // Reset each time the dialog opens, so confirming without tapping a row sends reason 1.
        rejectReason = 1;
        RejectReasonDialog.AlertDialogBuilder builder = new RejectReasonDialog.AlertDialogBuilder();
        View contentView = View.inflate(context, R.layout.dialog_order_rejected_sto, null);

        // The four rows below act as one single-choice list: each click shows the checked icon on
        // its own row and the unchecked icon on the other three.
        final ImageView iv_out_range = (ImageView) contentView.findViewById(R.id.iv_out_range);
        final ImageView iv_change_time = (ImageView) contentView.findViewById(R.id.iv_change_time);
        final ImageView iv_cancel_order = (ImageView) contentView.findViewById(R.id.iv_cancel_order);
        final ImageView iv_other_reason = (ImageView) contentView.findViewById(R.id.iv_other_reason);

        RelativeLayout rl_out_range = (RelativeLayout) contentView.findViewById(R.id.rl_out_range);
        RelativeLayout rl_change_time = (RelativeLayout) contentView.findViewById(R.id.rl_change_time);
        RelativeLayout rl_cancel_order = (RelativeLayout) contentView.findViewById(R.id.rl_cancel_order);
        RelativeLayout rl_other_reason = (RelativeLayout) contentView.findViewById(R.id.rl_other_reason);

        builder.setTitle("选择打回原因");
        builder.setContentView(contentView);
        rl_out_range.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_out_range.setImageResource(R.drawable.batch_add_checked);
                iv_change_time.setImageResource(R.drawable.select_edit_identity);
                iv_cancel_order.setImageResource(R.drawable.select_edit_identity);
                iv_other_reason.setImageResource(R.drawable.select_edit_identity);

                // Each row sets its own code: out of range 1, change time 2, cancel 3, other 4.
                rejectReason = 1;
            }
        });

        rl_change_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_out_range.setImageResource(R.drawable.select_edit_identity);
                iv_change_time.setImageResource(R.drawable.batch_add_checked);
                iv_cancel_order.setImageResource(R.drawable.select_edit_identity);
                iv_other_reason.setImageResource(R.drawable.select_edit_identity);

                rejectReason = 2;
            }
        });

        rl_cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_out_range.setImageResource(R.drawable.select_edit_identity);
                iv_change_time.setImageResource(R.drawable.select_edit_identity);
                iv_cancel_order.setImageResource(R.drawable.batch_add_checked);
                iv_other_reason.setImageResource(R.drawable.select_edit_identity);

                rejectReason = 3;
            }
        });

        rl_other_reason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_out_range.setImageResource(R.drawable.select_edit_identity);
                iv_change_time.setImageResource(R.drawable.select_edit_identity);
                iv_cancel_order.setImageResource(R.drawable.select_edit_identity);
                iv_other_reason.setImageResource(R.drawable.batch_add_checked);

                rejectReason = 4;
            }
        });

        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The code is sent as a string; e.g. choosing the cancel row sends "3".
                rejectOrder(rejectReason+"", order);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create(this).show();
    }

    /**
     * 提交打回订单
     */
    private void rejectOrder(String rejectReason, Order order) {
        // Sends a one-element JSON array with the order number, third-party order number and
        // reason code, serialized to a string and sent with the user id and expressNo.
        showProgressDialog("上传数据...");
        OrderApi orderAPI = new OrderApi();
        final JSONArray ja = new JSONArray();
        JSONObject jo = new JSONObject();
        jo.put("orderNo", order.getId());
        jo.put("thirdOrderNo", order.getThirdPartyOrderId());
        jo.put("refuseMsg", rejectReason);
        ja.add(jo);
        Subscription subscription = orderAPI.refuseOrder(loginUser.getUserId(), loginUser.getExpressNo(), ja.toJSONString()).subscribe(newSubscriber(new Action1<JSONArray>() {
            @Override
            public void call(JSONArray retArray) {
                // Only the first result object is read: status true shows success, false shows its
                // "msg", and a null or empty array shows a failure toast; each branch dismisses
                // the progress dialog.
                if (!CommonUtil.isEmpty(retArray) && retArray.size() != 0) {
                    JSONObject retObject = retArray.getJSONObject(0);
                    if (retObject.getBoolean("status")) {
                        // 打回成功
                        dismissProgressDialog();
                        ToastUtil.showToast("打回成功！");
                    }else {
                        dismissProgressDialog();
                        ToastUtil.showToast(retObject.getString("msg"));
                    }
                } else {
                    dismissProgressDialog();
                    ToastUtil.showToast("打回失败！");
                }
            }
        }));
        mCompositeSubscription.add(subscription);
    }
}
