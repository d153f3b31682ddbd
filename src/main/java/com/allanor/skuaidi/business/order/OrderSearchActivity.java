/*
 * Search screen that finds orders by phone number or order number and shows them in a paged,
 * pull-to-refresh list. A search tap, the keyboard's search action, a restart and a header pull
 * clear the list and call searchOrders. A footer pull calls it without clearing, so the next page
 * is added to the end. searchOrders asks the server for page currentPage and appends the rows to
 * orders, which backs the adapter; currentPage and totalPages carry the paging position between
 * calls. A tap opens order detail and marks the order read, and a long press opens a dialog for
 * delete, reorder and reassignment, with the delete passing its pending state through
 * pendingDeletePosition.
 */
package com.allanor.skuaidi.business.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.allanor.skuaidi.R;
import com.allanor.skuaidi.activity.UpdateAddressorActivity;
import com.allanor.skuaidi.activity.view.MorePopup;
import com.allanor.skuaidi.activity.view.PullToRefreshView;
import com.allanor.skuaidi.analytics.Analytics;
import com.allanor.skuaidi.business.order.adapter.OrderAdapter;
import com.allanor.skuaidi.business.order.entry.Order;
import com.allanor.skuaidi.dialog.CommonDialog;
import com.allanor.skuaidi.dialog.OrderOperationDialog;
import com.allanor.skuaidi.retrofit.api.OrderApi;
import com.allanor.skuaidi.retrofit.base.RxRetrofitBaseActivity;
import com.allanor.skuaidi.util.CommonUtil;
import com.allanor.skuaidi.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 订单搜索页
 */
public class OrderSearchActivity extends RxRetrofitBaseActivity {


	/**
	 * Request code for the copy-order address screen; onActivityResult matches on it.
	 */
	private static final int REQUEST_CODE_UPDATE_ADDRESSOR = 13200;

	private OrderAdapter adapter;
	/**
	 * Rows shown by the adapter, which is given this list at creation; searches append to it and
	 * deletes remove from it in place, each followed by notifyDataSetChanged.
	 */
	private List<Order> orders = new ArrayList<>();
	/**
	 * Condition popup while it is open, null otherwise; toggleConditionPopup uses the null check
	 * to decide whether to open or close it.
	 */
	private MorePopup conditionPopup = null;
	/**
	 * Rows asked for per request.
	 */
	private int pageSize = 10;
	/**
	 * 1-based page last requested; the refresh listeners move it and the search error handler
	 * moves it back.
	 */
	private int currentPage = 1;
	/**
	 * Page count from the last successful response's total_page; the footer listener stops paging
	 * once currentPage reaches it.
	 */
	private int totalPages = 1;

	/**
	 * Built on the first long press and reused; its button visibility and listeners are set again
	 * for each row pressed.
	 */
	private OrderOperationDialog optionsDialog;
	private Context context;
	// 0: 按手机号搜索, 1: 按单号搜索
	private int searchType = 0;

	/**
	 * Row index waiting for a delete response, or -1 when none is pending. The delete callback
	 * removes the row of the deleted order number.
	 */
	private int pendingDeletePosition = -1;

	@BindView(R.id.select) RelativeLayout select;
	@BindView(R.id.selectConditions) TextView selectConditions;
	@BindView(R.id.etInputNo) EditText etInputNo;
	@BindView(R.id.ll_orders_list) LinearLayout ll_orders_list;
	@BindView(R.id.ll_no_data) TextView ll_no_data;
	@BindView(R.id.pull_refresh_view) PullToRefreshView pull_refresh_view;
	@BindView(R.id.lv_orders_list) ListView lv_orders_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_search);
		context = this;

		adapter = new OrderAdapter(context, orders);
		adapter.setEnableChoose(false);
		lv_orders_list.setAdapter(adapter);

		// A number-only keyboard suits the default phone search type; toggleConditionPopup sets
		// the input type again on each choice.
		etInputNo.setInputType(InputType.TYPE_CLASS_NUMBER);

		initListeners();
	}

	/**
	 * 页面重新进入时刷新订单数据源
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		// currentPage is not reset here, so only the page it points at is reloaded; after paging
		// to page 3, the list shows just page 3's rows.
		orders.clear();
		searchOrders();
	}

	@OnClick({R.id.back, R.id.select, R.id.tvSearch})
	public void onclick(View view) {
		switch (view.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.select:
				toggleConditionPopup();
				break;
			case R.id.tvSearch:
				// A new search starts from page 1 with an empty list, because searchOrders only
				// appends.
				this.orders.clear();
				currentPage = 1;
				searchOrders();
				break;
		}
	}

	private void initListeners() {
		etInputNo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returning false for other actions, or for an empty field, leaves the event to
				// the default handling.
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// 隐藏软键盘
					((InputMethodManager) v.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
						v.getApplicationWindowToken(), 0);
					// An empty field blocks a keyboard search, though the search button still
					// searches with an empty value.
					if (!TextUtils.isEmpty(etInputNo.getText().toString())) {
						currentPage = 1;
						orders.clear();
						searchOrders();
						handled = true;
					}
				}
				return handled;
			}
		});

		pull_refresh_view.setOnHeaderRefreshListener(new PullToRefreshView.HeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// Steps back one page but never below 1; from page 3 the list is rebuilt from page
				// 2's rows alone, and from page 1 page 1 is reloaded.
				if (currentPage > 1) {
					currentPage--;
				}
				// The list is cleared, so the reload replaces the rows instead of appending to them.
				orders.clear();
				searchOrders();
			}
		});

		pull_refresh_view.setOnFooterRefreshListener(new PullToRefreshView.FooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// With totalPages 3, pulls on pages 1 and 2 load pages 2 and 3; a pull on page 3
				// only ends both refresh animations and shows the no-more-data toast.
				if (currentPage < totalPages) {
					currentPage++;
					searchOrders();
				} else {
					pull_refresh_view.onHeaderRefreshComplete();
					pull_refresh_view.onFooterRefreshComplete();
					ToastUtil.showToast("没有更多数据了！");
				}
			}
		});

		lv_orders_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Order order = orders.get(position);
				Intent intent = new Intent(context, OrderInfoNewActivity.class);
				intent.putExtra("orderno", order.getId());
				intent.putExtra("FlagIsRun", false);
				intent.putExtra("Type", order.getType());
				startActivity(intent);
				// Only unread orders (isRead 0) are reported; the local flag is set first so a
				// second tap on the same row does not report again.
				if (order.getIsread() == 0) {
					order.setIsread(1);
					markAsRead(position, order.getId());
				}
			}
		});

		lv_orders_list.setOnItemLongClickListener(
			new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,
											   final int position, long id) {
					// Created once, and its fixed titles and cancel-on-outside-touch are set only
					// then.
					if (optionsDialog == null) {
						optionsDialog = new OrderOperationDialog(context);
						optionsDialog.setFirstButtonVisibility(false);
						optionsDialog.setSecondButtonTitle("再来一单");
						optionsDialog.setThirdButtonVisibility(false);
						optionsDialog.setCancelButtonTitle("取消");
						optionsDialog.setCanceledOnTouchOutside(true);
					}
					//判断是否可删除
					if (!TextUtils.isEmpty(orders.get(position).getIsDeletable()) && "1".equals(orders.get(position).getIsDeletable())) {
						optionsDialog.setFirstButtonTitle("删除");
						optionsDialog.setFirstButtonVisibility(true);
					} else {
						optionsDialog.setFirstButtonVisibility(false);
					}
					//判断是否可分配订单
					if (!TextUtils.isEmpty(orders.get(position).getIsReAllot()) && "1".equals(orders.get(position).getIsReAllot())) {
						optionsDialog.setThirdButtonTitle("分配订单");
						optionsDialog.setThirdButtonVisibility(true);
					} else {
						optionsDialog.setThirdButtonVisibility(false);
					}
					// Listeners are replaced on each long press so that they capture this row's
					// position.
					optionsDialog.setFirstButtonListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							optionsDialog.dismiss();
							CommonDialog dialog = new CommonDialog(context);
							dialog.setTitleGray("温馨提示");
							dialog.setTitleColor(R.color.title_bg);
							dialog.setContentGray("是否删除该订单？");
							dialog.setPositionButtonTextGray("确认");
							dialog.setNegativeButtonTextGray("取消");
							dialog.setPositionButtonClickListenerGray(new CommonDialog.OnPositionClickListener() {
								@Override
								public void onClick(View v) {
									// Stored before the request so the success callback knows
									// a delete is pending.
									pendingDeletePosition = position;
									deleteOrder(orders.get(position).getId());
								}
							});
							dialog.showDialogGray(lv_orders_list.getRootView());
						}
					});
					optionsDialog.setSecondButtonListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Analytics.onEvent(getApplicationContext(), "order_copy_one", "copy_order", "业务-订单-再来一单");
								// The reorder starts from this row's order number; the dialog is
								// dismissed after the request is started.
								copyOrder(orders.get(position).getId());
								optionsDialog.dismiss();
							}
						}
					);
					optionsDialog.setThirdButtonListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Analytics.onEvent(getApplicationContext(), "order_allot_others", "allot_order", "业务-订单-分配订单");
								optionsDialog.dismiss();
								Intent intent = new Intent(context, AllotOrderActivity.class);
								intent.putExtra("orderId", orders.get(position).getId());
								startActivity(intent);
							}
						});
					optionsDialog.show();
					return true;
				}
			}
		);
	}

	/**
	 * Requests page currentPage with pageSize rows, filtering by mobile when searchType is 0 and
	 * by order number when it is 1; the unused filter is sent as an empty string. Because rows are
	 * appended, callers clear orders first when they want a fresh list.
	 */
	private void searchOrders() {
		showProgressDialog("加载中...");

		String mobile = "", no = "";
		if (searchType == 0) {
			mobile = etInputNo.getText().toString();
		} else if (searchType == 1) {
			no = etInputNo.getText().toString();
		}

		Subscription subscription = new OrderApi()
			.getSearchOrders(pageSize, currentPage, "0", "2", mobile, no, "1")
			.doOnError(new Action1<Throwable>() {
				@Override
				public void call(Throwable throwable) {
					pull_refresh_view.onHeaderRefreshComplete();
					pull_refresh_view.onFooterRefreshComplete();
					// Only a footer load keeps rows; its failed page is asked for again next time.
					if (!orders.isEmpty()) {
						currentPage--;
					}
				}
			})
			.subscribe(newSubscriber(new Action1<JSONObject>() {
				@Override
				public void call(JSONObject jsonObject) {
					// total_page is read again on every success, so paging limits follow the
					// latest response.
					totalPages = jsonObject.getInteger("total_page");
					JSONArray list = jsonObject.getJSONArray("list");
					// A missing or empty list adds nothing, and the view then depends on rows
					// already held.
					if (list != null && list.size() > 0) {
						for (int i = 0; i < list.size(); i++) {
							JSONObject item = list.getJSONObject(i);
							Order order = new Order();
							order.setId(item.getString("orderNumber"));
							order.setTime(item.getString("updateTime"));
							order.setSenderPhone(item.getString("senderPhone"));
							order.setSenderName(item.getString("senderName"));
							order.setSenderProvince(item.getString("senderProvince"));
							order.setSenderCity(item.getString("senderCity"));
							order.setSenderCountry(item.getString("senderArea"));
							order.setSenderDetailAddress(item.getString("senderAddress"));
							order.setOrder_type(item.getString("status"));
							order.setIsPrint(item.getString("isPrint"));
							order.setIsread(item.getInteger("isRead"));
							order.setInform_sender_when_sign(item.getString("informStatus"));
							order.setThirdPartyOrderId(item.getString("thirdPartyOrderId"));
							order.setIsDeletable(item.getString("isDeletable"));
							order.setIsReAllot(item.getString("isReAllot"));
							order.setOrderCategory(item.getString("orderCategory"));
							order.setStatusText(item.getString("statusText"));
							orders.add(order);
						}
					}

					// With no rows at all, the list is hidden and the no-data view shown, for
					// example after a first-page search with no match.
					if (CommonUtil.isEmpty(orders) || orders.size() == 0) {
						ll_orders_list.setVisibility(View.GONE);
						ll_no_data.setVisibility(View.VISIBLE);
					} else {
						ll_orders_list.setVisibility(View.VISIBLE);
						ll_no_data.setVisibility(View.GONE);
						adapter.notifyDataSetChanged();
					}

					pull_refresh_view.onHeaderRefreshComplete();
					pull_refresh_view.onFooterRefreshComplete();
					dismissProgressDialog();
				}
			}));

		// Kept in the inherited composite subscription with the other requests started here.
		mCompositeSubscription.add(subscription);
	}

	private void toggleConditionPopup() {
		// Opens the condition popup when none is showing, and closes it when one is.
		if (conditionPopup == null) {
			List<String> options = new ArrayList<>();
			options.add("手机号");
			options.add("单号");

			conditionPopup = new MorePopup(context, options, 0.3F, false, 0);
			conditionPopup.setItemOnclickListener(new MorePopup.ItemClickListener() {
				@Override
				public void itemOnClick(int position) {
					switch (position) {
						case 0:
							selectConditions.setText("手机号");
							searchType = 0;
							etInputNo.setHint("请输入手机号/手机尾号");
							etInputNo.setText("");
							etInputNo.setInputType(InputType.TYPE_CLASS_NUMBER);
							// Phone search limits input to 20 characters; order-number search
							// below limits it to 15.
							etInputNo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
							break;
						case 1:
							selectConditions.setText("单号");
							searchType = 1;
							etInputNo.setHint("请输入单号/单号尾号");
							// Changing the condition clears the field, so a value typed for one
							// type is not sent as the other.
							etInputNo.setText("");
							etInputNo.setInputType(InputType.TYPE_CLASS_NUMBER);
							etInputNo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
							break;
						default:
							etInputNo.setHintTextColor(CommonUtil.getColor(context, R.color.gray_7));
							break;
					}
					// The popup is dropped after each choice, so the next tap on select builds a
					// fresh one.
					conditionPopup.dismissPop();
					conditionPopup = null;
				}
			});

			conditionPopup.setPopDismissClickListener(new MorePopup.DismissListener() {
				@Override
				public void onDismiss() {
					// Clearing the field on dismissal keeps the next tap from treating a closed
					// popup as still open.
					conditionPopup.dismissPop();
					conditionPopup = null;
				}
			});

			conditionPopup.showAsDropDown(select);
		} else {
			conditionPopup.dismissPop();
			conditionPopup = null;
		}
	}

	/**
	 * 复制订单并完善资料
	 *
	 * @param orderNum 订单号
	 */
	private void copyOrder(String orderNum) {
		showProgressDialog("加载中...");
		// Loads the full order detail and copies only its sender and receiver name, phone and
		// address into a new Order. That order is passed to the address screen in copyOrder mode,
		// with the result expected under the request code.
		Subscription subscription = new OrderApi().getOrderDetail(orderNum)
			.subscribe(newSubscriber(new Action1<JSONObject>() {
				@Override
				public void call(JSONObject jsonObject) {
					Order order = new Order();
					order.setSenderName(jsonObject.getString("senderName"));
					order.setSenderPhone(jsonObject.getString("senderPhone"));
					order.setSenderProvince(jsonObject.getString("senderProvince"));
					order.setSenderCity(jsonObject.getString("senderCity"));
					order.setSenderCountry(jsonObject.getString("senderArea"));
					order.setSenderDetailAddress(jsonObject.getString("senderAddress"));
					order.setName(jsonObject.getString("receiveName"));
					order.setPhone(jsonObject.getString("receivePhone"));
					order.setReceiptProvince(jsonObject.getString("receiveProvince"));
					order.setReceiptCity(jsonObject.getString("receiveCity"));
					order.setReceiptCountry(jsonObject.getString("receiveArea"));
					order.setReceiptDetailAddress(jsonObject.getString("receiveAddress"));
					Intent intent = new Intent(OrderSearchActivity.this, UpdateAddressorActivity.class);
					intent.putExtra("update", order);
					intent.putExtra("type", "copyOrder");
					startActivityForResult(intent, REQUEST_CODE_UPDATE_ADDRESSOR);
				}
			}));
		mCompositeSubscription.add(subscription);
	}

	/**
	 * 删除订单
	 *
	 * @param orderNo 订单ID
	 */
	private void deleteOrder(String orderNo) {
		// The success callback acts only while pendingDeletePosition is set by the confirm dialog.
		Subscription subscription = new OrderApi().delOrder(orderNo)
			.doOnError(new Action1<Throwable>() {
				@Override
				public void call(Throwable throwable) {
					// A failed delete clears the pending marker, so no later success callback acts
					// on it.
					pendingDeletePosition = -1;
				}
			})
			.subscribe(newSubscriber(new Action1<JSONObject>() {
				@Override
				public void call(JSONObject jsonObject) {
					// Removal is skipped when no position is pending. The row is found by its order
					// number, since a reload while the request was pending may have moved it.
					if (pendingDeletePosition > -1) {
						// Walks backwards so that removing a row does not shift the rows still to
						// be checked; every row with this order number is removed.
						for (int i = orders.size() - 1; i >= 0; i--) {
							if (orderNo.equals(orders.get(i).getId())) {
								orders.remove(i);
							}
						}
						adapter.notifyDataSetChanged();
						ToastUtil.showToast("删除订单成功");
						pendingDeletePosition = -1;
					}
				}
			}));

		mCompositeSubscription.add(subscription);
	}

	private void markAsRead(int position, String orderNo) {
		// Reports the order to the server as read; the response is ignored and position is not
		// used.
		Subscription subscription = new OrderApi().orderSynUnread("order_sync_im_unread", orderNo)
			.subscribe(newSubscriber(new Action1<JSONObject>() {
				@Override
				public void call(JSONObject jsonObject) {
				}
			}));

		mCompositeSubscription.add(subscription);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 224 from the copy-order screen closes this screen too; any other result
		// leaves it open.
		if (REQUEST_CODE_UPDATE_ADDRESSOR == requestCode && 224 == resultCode) {
			finish();
		}
	}

}
