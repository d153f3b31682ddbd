/*
 * Shows and edits a courier's pickup-and-delivery range text, plus a list of recommended ranges.
 * On create it binds views, reads the launch extras and asks KuaidiApi to read the saved text;
 * replies come back as Messages to the handler, which fills or resets the text box, or, after a
 * save, locks editing or sends the user to LoginActivity. Each onStart requests recommendations
 * through httpInterfaceRequest, and onRequestSuccess fills the shared coordinates list. The inner
 * adapter shows that list between a header row and a footer row that opens the map. The from and
 * regist extras decide whether leaving goes to LoginActivity or only finishes.
 */
package com.allanor.skuaidi.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.activity.picksendmapmanager.PickAndSendMapActivity;
import com.allanor.skuaidi.api.JsonXmlParser;
import com.allanor.skuaidi.api.KuaidiApi;
import com.allanor.skuaidi.base.activity.SkuaiDiBaseActivity;
import com.allanor.skuaidi.common.view.SkuaidiButton;
import com.allanor.skuaidi.dialog.SkuaidiPopAboutCheckList;
import com.allanor.skuaidi.manager.SkuaidiSkinManager;
import com.allanor.skuaidi.manager.UMShareManager;
import com.allanor.skuaidi.service.NetWorkService;
import com.allanor.skuaidi.util.SkuaidiSpf;
import com.allanor.skuaidi.util.UtilToolkit;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class PickupRangeActivity extends SkuaiDiBaseActivity{
	Context context;
	EditText et_content;
	TextView tv_num;
	/**
	 * Passed as the field name on every KuaidiApi.addpickup call, both reads and writes.
	 */
	String take_range = "take_range"; // 接口对应的一个参数
	private InputMethodManager im;

	private TextView tv_title_des;
	private ImageView bt_title_more;
	private ImageView iv_edit_icon,iv_title_back;
	private EditText et_pickup_des;
	private TextView tv_edit;
	private String from;
	private Button btn_confirm;
	private SkuaidiButton btn_jumpMap;
	int type;
	/**
	 * Set to "null" only when the user saves the literal text "null", so the read-back in case 103
	 * shows that text instead of the hint.
	 */
	String kong = "nu";
	/**
	 * Taken from the "regist" extra; when true, cancel and back open LoginActivity before
	 * finishing.
	 */
	boolean flagIsRun = false;
	private View body_bottom;
	/**
	 * 推荐范围
	 */
	private ListView lv_theRecommendedRange;
	private TheRecommendedRangeAdapter adapter;
	/**
	 * Recommended ranges from the last recommend reply; the adapter's middle rows map to these
	 * entries with an offset of one.
	 */
	private List<JSONObject> coordinates = new ArrayList<JSONObject>();
	private static final String TAKE_RANGE_CONFIRM="confirm";
	private static final String TAKE_RANGE_CANCEL="cancel";
	private static final String TAKE_RANGE_IGNORE="ignore";
	private SkuaidiPopAboutCheckList aboutCheckList;
	/**
	 * Receives the KuaidiApi replies on the main thread; msg.what picks the reply kind, and arg1
	 * and arg2 carry the outcome flags checked below.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Hands the raw reply text and arg1 to JsonXmlParser.parseRange, passing this same
			// handler along.
			case 101:
				JsonXmlParser.parseRange(handler,msg.obj.toString(), msg.arg1);
				break;
			// arg1 1 only shows a failure toast; arg1 2 empties the box so the hint shows.
			case 102:
				if (msg.arg1 == 1) {
					UtilToolkit.showToast("保存失败，请稍后重试！");
				}else if(msg.arg1 == 2) {
					et_content.setText("");
					et_content.setHint(getResources().getString(R.string.et_pickup));
				}
				break;
			case 103:
				if (msg.arg1 == 0) {
					UtilToolkit.showToast("保存失败，请稍后重试！");
				} else if (msg.arg1 == 1) {
					// arg2 1 is the branch taken after a successful save; arg2 2 fills the text
					// box with the text carried in msg.obj.
					if (msg.arg2 == 1) {
						UtilToolkit.showToast("保存成功！");
						// Users who came from profile editing or registration must log in again,
						// so the activity opens LoginActivity and closes.
						if((from!=null&&from.equals("modifyUserInfoActivity")) || (from!=null&&from.equals("registStep2Activity"))){
							UtilToolkit.showToast("数据已更新，需重新登录....");
							Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
							PickupRangeActivity.this.startActivity(intent);
							finish();
						}else{
							 // Otherwise the screen returns to read-only: the field loses
							 // focusability, its text is greyed, and the confirm button is
							 // disabled with the lock background.
							 et_pickup_des.setTextColor(context.getResources().getColor(R.color.text_sender_adress)); // input
							 et_pickup_des.setFocusable(false);
							 tv_edit.setTextColor(Color.rgb(116, 116, 116));
							 iv_edit_icon.setBackgroundResource(R.drawable.grzl_icon_bj);
							 et_content.setTextColor(Color.rgb(116, 116, 116));
							 btn_confirm.setClickable(false);
							 btn_confirm.setBackgroundResource(R.drawable.btn_lock_shape);
						}
						
					} else if (msg.arg2 == 2) {
						if (kong.equals("null")) {
							et_content.setText("null");
						} else {
							// Spaces are removed before the test, so a reply of " null " also
							// shows the hint rather than that text.
							if (msg.obj.toString().replace(" ", "").equals("null")) {
								et_content.setHint(getResources().getString(R.string.et_pickup));
							} else {
								et_content.setText(msg.obj.toString());
							}
						}
					}
				}
				break;
			// The same outcomes as case 102, except that they are read from arg2 instead of arg1.
			case 104:
				if (msg.arg2 == 1) {
					UtilToolkit.showToast("保存失败，请稍后重试！");
				} else if (msg.arg2 == 2) {
					et_content.setText("");
					et_content.setHint(getResources().getString(R.string.et_pickup));
				}
				break;
			case 500:
				UtilToolkit.showToast("网络连接错误,请稍后重试!");
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pickup_range);
		context = PickupRangeActivity.this;
		getControl();
		getData();
		setListener();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, not only the first, so the recommendations reload whenever the
		// screen becomes visible again.
		requestHttp();
	}

	private void requestHttp(){
		JSONObject data = new JSONObject();
		try {
			data.put("sname", "cm_take_range_recommend");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httpInterfaceRequest(data, false, 1);
	}
	
	private void getControl() {
        bt_title_more = (ImageView)findViewById(R.id.bt_title_more);
        iv_title_back = (ImageView)findViewById(R.id.iv_title_back);

        bt_title_more.setVisibility(View.VISIBLE);
		tv_title_des = (TextView)findViewById(R.id.tv_title_des);
		// et_content and et_pickup_des are bound to the same view id, so the two fields refer to
		// one EditText.
		et_content = (EditText)findViewById(R.id.et_pickup_des);
		tv_num = (TextView)findViewById(R.id.tv_pickup_num);
		tv_title_des.setText("我的取派范围");
		et_content.setSelection(et_content.length());
		// Shows the length over 200; for example, 15 characters show as "15/200".
		tv_num.setText(et_content.getText().toString().length()+"/"+200);
		iv_edit_icon=(ImageView)findViewById(R.id.iv_edit);
		et_pickup_des=(EditText)findViewById(R.id.et_pickup_des);
		tv_edit=(TextView)findViewById(R.id.tv_edit);
		
		lv_theRecommendedRange=(ListView)findViewById(R.id.lv_theRecommendedRange);
		
		adapter=new TheRecommendedRangeAdapter();
		lv_theRecommendedRange.setAdapter(adapter);
		btn_confirm=(Button)findViewById(R.id.btn_theRecommendedRange_confirm);
		btn_jumpMap=(SkuaidiButton)findViewById(R.id.btn_jump_map);
		
		
		
		// The field starts read-only; ll_edit makes it editable again.
		et_pickup_des.setFocusable(false);

	}


	/**
	 * The share button is hidden when the screen is opened from profile editing or registration.
	 * The read request sends empty content and reply mode 2.
	 */
	private void getData() {
		flagIsRun = getIntent().getBooleanExtra("regist", false);
		from=getIntent().getStringExtra("from");
		// The share menu is hidden for these two sources.
		if((from!=null&&from.equals("modifyUserInfoActivity"))){
			bt_title_more.setVisibility(View.GONE);
			}else if((from!=null&&from.equals("registStep2Activity"))){
				bt_title_more.setVisibility(View.GONE);
			}
		String type = "read";
		KuaidiApi.addpickup(context, handler, take_range, type , "",
				2);
	}
	private void setListener() {
		btn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				//友盟统计
                UMShareManager.onEvent(context,"pickup_range","confrim_pickup_range","提交取派范围");
				// Saves with mode 1. Blank or whitespace-only input only shows a toast and sends
				// nothing.
				String type = "write";
				if (et_content.getText().toString().trim().equals("")) {
					UtilToolkit.showToast("请输入取派范围");
				} else if(et_content.getText().toString().equals("null")) {
					kong = "null";
					KuaidiApi.addpickup(context, handler, take_range, type,
							et_content.getText().toString(), 1);
				}else{
					KuaidiApi.addpickup(context, handler, take_range, type,
							et_content.getText().toString(), 1);
				}
			}
		});
		
		// Opens the map screen, the same target as the footer row's button.
		btn_jumpMap.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//友盟统计
                UMShareManager.onEvent(context,"pickup_range","skip_online_contracting_area","地图跳转1");
				
				Intent intent=new Intent(context, PickAndSendMapActivity.class);
				context.startActivity(intent);
				
			}
		});

		et_content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				tv_num.setText(et_content.getText().toString().length() + "/"
						+ 200);
				
				// An empty box shows the pickup hint again.
				if (et_content.getText().toString().length()<1) {
					et_content.setHint(getResources().getString(R.string.et_pickup));
				}
			}
		});
		
		// When the field gains focus, the soft keyboard is shown for it.
		et_pickup_des.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View view, boolean hasfocus) {
				 if (hasfocus) {
					 im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					 im.showSoftInput(view,InputMethodManager.SHOW_IMPLICIT);
				 }
			}
		});

        bt_title_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap closes an open menu; otherwise a new one-item menu is built and
                // shown each time.
                if (aboutCheckList != null && aboutCheckList.isShowing()) {
                    if (aboutCheckList != null && aboutCheckList.isShowing()) {
                        aboutCheckList.dismiss();
                    }

                } else {
                    List<String> titleList = new ArrayList<>();
                    titleList.add("分享我的地盘");
                    aboutCheckList = new SkuaidiPopAboutCheckList(context, v, titleList);
                    aboutCheckList.setItemOnclickListener(new SkuaidiPopAboutCheckList.ItemOnclickListener() {
                        @Override
                        public void onClick(int position) {
                            switch (position) {
                                case 0: //分享我的地盘
                                    //友盟统计
                                    UMShareManager.onEvent(context, "pickup_range", "share", "分享地盘");

                                    // The share link ends with the logged-in user's id, and the
                                    // share text appends that link.
                                    String targetUrl = "http://m.courier-share.example/go?type=sinvite&uid="+ SkuaidiSpf.getLoginUser().getUserId();
                                    String shareText = "我是一名快递员，这是我的取派范围，寄送快递来找我哦！" + targetUrl;
                                    String title = "我的快递取派范围";

                                    // Every share channel key gets the same text.
                                    Map<String, String> shareTexts = new HashMap<>();
                                    shareTexts.put("WEIXIN_CIRCLE", shareText);
                                    shareTexts.put("EMAIL", shareText);
                                    shareTexts.put("QQ", shareText);
                                    shareTexts.put("QZONE", shareText);
                                    shareTexts.put("SINA", shareText);
                                    shareTexts.put("SMS", shareText);
                                    shareTexts.put("TENCENT", shareText);
                                    shareTexts.put("WEIXIN", shareText);
                                    openShare(title, shareTexts, targetUrl, R.drawable.share_range);
                                    break;
                            }
                        }
                    });
                    aboutCheckList.showPop();

                }
            }
        });

		
	}


	// 编辑
	public void ll_edit(View view) {
		// Switches to edit mode: skin colours, black text, a focused field with the caret at the
		// end, and an enabled confirm button. The recommendation list is hidden.
		tv_edit.setTextColor(SkuaidiSkinManager.getTextColor("main_color"));
		iv_edit_icon.setBackgroundResource(SkuaidiSkinManager.getSkinResId("icon_modify"));
		et_content.setTextColor(Color.rgb(0, 0, 0));
		et_pickup_des.setFocusableInTouchMode(true);
		et_pickup_des.requestFocus();
		et_content.setSelection(et_content.getText().toString().length());
		btn_confirm.setClickable(true);
		btn_confirm.setBackgroundResource(SkuaidiSkinManager.getSkinResId("big_button_selector"));
		lv_theRecommendedRange.setVisibility(View.GONE);
	}

	// 取消
	public void noadd(View view) {
		// Registration flows go on to LoginActivity; other flows only close the screen.
		if (flagIsRun) {
			startActivity(new Intent(context, LoginActivity.class));
			finish();
		} else {
			finish();
		}
	}

	// 确定保存
	public void yesadd(View view) {
		// Same save path as the confirm button, but a blank box shows a different toast.
		String type = "write";
		if (et_content.getText().toString().trim().equals("")) {
			UtilToolkit.showToast("未添加任何内容");
		} else if(et_content.getText().toString().equals("null")) {
			kong = "null";
			KuaidiApi.addpickup(context, handler, take_range, type,
					et_content.getText().toString(), 1);
		}else{

			KuaidiApi.addpickup(context, handler, take_range, type,
					et_content.getText().toString(), 1);
		}
	}

	// 返回
	public void back(View view) {
		// Leaving goes to LoginActivity when the screen came from profile editing or registration,
		// or when flagIsRun is set; otherwise the screen only closes.
		if((from!=null&&from.equals("modifyUserInfoActivity")) || (from!=null&&from.equals("registStep2Activity"))){
			startActivity(new Intent(context, LoginActivity.class));
			finish();
		}else{
			if (flagIsRun) {
				startActivity(new Intent(context, LoginActivity.class));
				finish();
			} else {
				finish();
			}
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back key uses the same exit rules as back().
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if ((from!=null&&from.equals("modifyUserInfoActivity"))||(from!=null&&from.equals("registStep2Activity"))) {
				startActivity(new Intent(context, LoginActivity.class));
				finish();
			} else {
				if (flagIsRun) {
					startActivity(new Intent(context, LoginActivity.class));
					finish();
				} else {
					finish();
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the onResume call so that time on this screen is counted.
		MobclickAgent.onPause(context); // 统计时长
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(context); // 统计时长
	}

	//-----------------------------负责数据加载的方法-----------------------------
	@Override
	protected void onRequestSuccess(String sname, String msg, String json, String act) {
        // If the JSON cannot be parsed, result stays null and the reply is ignored.
        JSONObject result  = null;
		try {
            result = new JSONObject(json);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
		try {
			if (result!=null) {
				// getJSONObject and getDouble throw when the key is missing, and the catch below
				// then skips the list and button updates.
				if (sname.equals("cm_take_range_recommend")) {
					coordinates.clear();
					JSONObject data = result.getJSONObject("data");
					data.getDouble("avg_lng");
					data.getDouble("avg_lat");
					JSONArray array = data.optJSONArray("result");
					// A missing or empty "result" array leaves coordinates empty.
					if (array != null && array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							coordinates.add(array.getJSONObject(i));
						}
					}

					// With recommendations, the list replaces the bottom confirm button. Without
					// them, the button is shown but not clickable until ll_edit enables it.
					if (coordinates.size() != 0) {
						btn_confirm.setVisibility(View.GONE);
						lv_theRecommendedRange.setVisibility(View.VISIBLE);
					} else {
						btn_confirm.setClickable(false);
						btn_confirm.setVisibility(View.VISIBLE);
						lv_theRecommendedRange.setVisibility(View.GONE);
					}
					adapter.notifyDataSetChanged();
				}else if (sname.equals("cm_take_range_operate")) {
					adapter.notifyDataSetChanged();
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	protected void onRequestFail(String code, String sname, String msg, String act, JSONObject result) {

	}
	@Override
	protected void onRequestOldInterFaceFail(String code, String sname, String msg, JSONObject obj) {
		// An empty msg shows no toast. Code "7" also shows the reply's desc text, but only while
		// the network is reachable.
		if (!msg.equals("")) {
			UtilToolkit.showToast(msg);
		}
		if (NetWorkService.getNetWorkState()) {
			if (code.equals("7") && obj != null) {
				try {
					String desc = obj.optString("desc");
					UtilToolkit.showToast(desc);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * 推荐范围适配器
	 * 
	 */
	private class TheRecommendedRangeAdapter extends BaseAdapter {

		/**
		 * 获取元素个数(多一个头一个尾)
		 */
		@Override
		public int getCount() {
			// Two extra rows: position 0 is the header and the last position is the map button.
			// With 3 ranges there are 5 rows; with none there are 2, so no middle row is drawn.
			return coordinates.size()+2;
		}

		/**
		 * 获得item
		 */
		@Override
		public JSONObject getItem(int arg0) {
			// Maps a row to its range; positions 1 to 3 read entries 0 to 2. Calling it with the
			// header or footer position goes out of range.
			return coordinates.get(arg0-1);
		}

		/**
		 * 获得id
		 */
		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		/**
		 * 赋值
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parentView) {
			
			ViewHolder holder;
			// Rows are recycled, so each branch below sets the visibility of all three child views
			// again.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.the_recommended_range_item, null);
				holder.tv_takeRange = (TextView) convertView.findViewById(R.id.tv_theRecommendedRange_item);
				holder.iv_takeRange_right = (ImageView) convertView.findViewById(R.id.iv_theRecommendedRange_item);
				holder.confirm = (Button) convertView.findViewById(R.id.btn_theRecommendedRange_item_confirm);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			/**
			 * 头
			 */
			if (position==0) {
				holder.tv_takeRange.setVisibility(View.VISIBLE);
				holder.tv_takeRange.setText("派送承包区推荐范围");
				holder.tv_takeRange.setTextColor(SkuaidiSkinManager.getTextColor("main_color"));
				holder.iv_takeRange_right.setVisibility(View.GONE);
				holder.confirm.setVisibility(View.GONE);
			/**
			 * 尾
			 */
			}else if(position==getCount()-1){
				holder.iv_takeRange_right.setVisibility(View.GONE);
				holder.tv_takeRange.setVisibility(View.GONE);
				holder.confirm.setVisibility(View.VISIBLE);
				holder.confirm.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						//友盟统计
                        UMShareManager.onEvent(context,"pickup_range","location_online_contracting_area","地图跳转2");
						
						Intent intent=new Intent(context, PickAndSendMapActivity.class);
						context.startActivity(intent);
					}
				});
			/**
			 * 中
			 */
			}else{
				if(coordinates.size()!=0){
					holder.confirm.setVisibility(View.GONE);
					holder.tv_takeRange.setVisibility(View.VISIBLE);
					try {
						holder.tv_takeRange.setText(getItem(position).getString("address"));
						ColorStateList color = getResources()
								.getColorStateList(R.color.text_black);
						holder.tv_takeRange.setTextColor(color);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					holder.iv_takeRange_right.setVisibility(View.VISIBLE);
					holder.iv_takeRange_right.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							//友盟统计
                            UMShareManager.onEvent(context,"pickup_range","cancel_recommendation_range","取消推荐");
							
							try {
								// Sends the ignore request for this range, then drops it locally.
								// position was captured when the row was bound, so position-1 is
								// the entry shown in this row.
								takeRangeOperate(getItem(position).getString("id"), TAKE_RANGE_IGNORE);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							coordinates.remove(position-1);
							notifyDataSetChanged();
						}
					});
				}
				
			}
			return convertView;
		}
	}

	/**
	 * 对应list的控件
	 */
	private class ViewHolder {
		/**
		 * 范围
		 */
		TextView tv_takeRange;
		/**
		 * 右标
		 */
		ImageView  iv_takeRange_right;
		/**
		 * 确认按钮
		 */
		Button confirm;
	}
	/**
	 * Sends a cm_take_range_operate request. A type matching none of the three constants leaves
	 * out the "type" key. In this activity it is only called with TAKE_RANGE_IGNORE.
	 */
	private void takeRangeOperate(String id,String type) {
		JSONObject data = new JSONObject();
		try {
			data.put("sname", "cm_take_range_operate");
			data.put("id", id);
			if(type.equals(TAKE_RANGE_CONFIRM)){
				data.put("type", TAKE_RANGE_CONFIRM);
			}else if(type.equals(TAKE_RANGE_CANCEL)){
				data.put("type", TAKE_RANGE_CANCEL);
			}else if(type.equals(TAKE_RANGE_IGNORE)){
				data.put("type", TAKE_RANGE_IGNORE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httpInterfaceRequest(data, false, 1);
	}
}
