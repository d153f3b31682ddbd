/*
 * Shows the courier's pickup-and-delivery points on a Baidu map and lets the user set, cancel or
 * add them through server requests. Each onStart sends cm_take_range, and its reply refills
 * coordinates. The handler then calls initOverlay, which appends one marker per parsed point to
 * markers, so list positions are read as pairs. A marker tap opens a popup whose button sends a
 * confirm, cancel or cm_take_range_add request and records markerIndex, flagMarker and
 * requestMark. onRequestSucess uses requestMark to update that point, its icon and the popup,
 * while isClick blocks other marker taps until a reply or failure arrives.
 */
package com.allanor.skuaidi.activity.baidumap.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.allanor.skuaidi.R;
import com.allanor.skuaidi.activity.base.baidumap.SkuaidiBaseMapActivity;
import com.allanor.skuaidi.application.SKuaidiApplication;
import com.allanor.skuaidi.dialog.SkuaidiPopAboutCheckList;
import com.allanor.skuaidi.manager.SkuaidiSkinManager;
import com.allanor.skuaidi.manager.UMShareManager;
import com.allanor.skuaidi.service.NetWorkService;
import com.allanor.skuaidi.util.SkuaidiSpf;
import com.allanor.skuaidi.util.UtilToolkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的地盘
 */
public class OnlineContractingAreaActivity extends SkuaidiBaseMapActivity implements View.OnClickListener, BaiduMap.OnMarkerClickListener{


	private static final String TAG = OnlineContractingAreaActivity.class.getSimpleName();
	private Context context;
	private MapView mMapView;
	// 百度地图控制器
	private BaiduMap mBaiduMap;
	// 定位相关
	private LocationClient mLocationClient = null;
	private Marker mMarker = null;
	private LocationClientOption option ;
	/**
	 * Average position from the cm_take_range reply, overwritten on each reload.
	 */
	double avg_lat; // 平均坐标
	double avg_lng;
	
	/**
	 * Point data from the server plus long-press additions; each object carries type, lat, lng and
	 * address, and an id for server points and for custom points once added; position i is read
	 * together with markers position i.
	 */
	private List<JSONObject> coordinates = new ArrayList<JSONObject>(); // 坐标数组
	/**
	 * Markers in the order they were drawn; onMarkerClick finds the tapped marker here by identity
	 * and uses its position to index coordinates.
	 */
	private List<Marker> markers = new ArrayList<Marker>(); // 标记数组

	private View more,back ;
	private SkuaidiPopAboutCheckList aboutCheckList;
	
	private static final String TAKE_RANGE_IGNORE = "ignore";   //普通标记点
	private static final String TAKE_RANGE_CONFIRM = "confirm"; //确认取派点
	private static final String TAKE_RANGE_CANCEL = "cancel";   //取消取派点
	/**
	 * Views of the popup built by the most recent marker tap; onRequestSucess rewrites them after
	 * a confirm or add succeeds, so they describe whichever popup was opened last.
	 */
	View v;
	TextView tv;
	TextView tv_right;
	ImageView iv_right;
	View rightBody;
	/**
	 * Marker whose popup button was pressed last; its icon is switched to the tagged one when a
	 * confirm or add succeeds.
	 */
	Marker flagMarker;  // 用来判断选中的点

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called before setContentView inflates the layout that holds the MapView, because the
		// Baidu map SDK must be initialized before a MapView is created.
		SDKInitializer.initialize(SKuaidiApplication.getInstance());
		setContentView(R.layout.online_contracting_srea_activity_layout);
		context = OnlineContractingAreaActivity.this;
		getView();
		setListener();
		// The map must be obtained before setLocationListener, which registers its listener on
		// mBaiduMap.
		mMapView = (MapView) this.findViewById(R.id.baidu_mapView);
		mBaiduMap = mMapView.getMap();
		setLocationListener();
	}




	/**
	 * 设置我的位置
	 */
	private void initMap(Double x,Double y,String addr,float rotate){
		// Places the location icon at (x, y), fits the camera to that single point and opens a
		// popup showing addr 50 pixels above it.
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		BitmapDescriptor bd_location = BitmapDescriptorFactory.fromResource(R.drawable.icon_marker_location); // 位置图标
		LatLng ll=new LatLng(x, y);
		// 构建Marker图标
		OverlayOptions oo = new MarkerOptions().icon(bd_location).position(ll);
		// 在地图上添加Marker，并显示
		mMarker =  (Marker) mBaiduMap.addOverlay(oo);
		
		builder.include(ll);

		LatLngBounds bounds = builder.build();
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(bounds);
		mBaiduMap.animateMapStatus(u);
		
		View v = LayoutInflater.from(this).inflate(R.layout.mark_popup_layout, null);
		TextView tv = (TextView) v.findViewById(R.id.tv_marker_name);
		tv.setText(addr);
		InfoWindow mInfoWindow = new InfoWindow(v, ll, -50);
		mBaiduMap.showInfoWindow(mInfoWindow);
	}


	/**
	 * 设置标记点
	 */
	private void initOverlay(){
		// Draws one marker per point in coordinates and animates the map to fit all of them; runs
		// from the handler after the point list is refilled.
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (int i = 0; i < coordinates.size(); i++) {
			JSONObject object = coordinates.get(i);
			try {
				LatLng ll=new LatLng(object.getDouble("lat"), object.getDouble("lng"));
				int type = object.getInt("type");
				BitmapDescriptor bd_location ;
				/** 
				 1   选中点
				 2   自定义点
				 0   推荐点*/
				if(type == 0){ // 推荐点
					bd_location = BitmapDescriptorFactory.fromResource(SkuaidiSkinManager.getSkinResId("takerange_mark_recommend")); // 位置图标
				}else{
					bd_location = BitmapDescriptorFactory.fromResource(R.drawable.takerange_mark_tagged); // 位置图标
				}
				
				// 构建Marker图标
				OverlayOptions oo = new MarkerOptions().icon(bd_location).position(ll);
				// 在地图上添加Marker，并显示
				if(mBaiduMap == null){
					mBaiduMap = mMapView.getMap();
				}
				Marker mMarker =  (Marker) mBaiduMap.addOverlay(oo);
				// Appended in loop order so markers mirrors coordinates; a point whose fields fail
				// to parse is skipped by the catch and gets no marker.
				markers.add(mMarker);
				builder.include(ll);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// The bounds cover every drawn point, so the camera zooms to show them all.
		LatLngBounds bounds = builder.build();
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(bounds);
		if(mBaiduMap == null){
			mBaiduMap = mMapView.getMap();
		}
		mBaiduMap.animateMapStatus(u);
		// Registered here so that taps reach onMarkerClick once markers exist.
		mBaiduMap.setOnMarkerClickListener(this);
	}
	int markerIndex = -1;
	
	/**
	 * 标记类型：0 普通标记 	1 取派点 	2 自定义标记 
	 * 标记操作：confirm :标记取派点  cancel:撤销取派点
	 * @param id
	 * @param type
	 */
	private void takeRangeOperate(String id,String type){
		// Builds a cm_take_range_operate request for point id; the type field is written only for
		// "confirm" or "cancel", and any other value sends the request without it. The reply
		// reaches onRequestSucess, which picks its branch from requestMark, not from sname.
		JSONObject data = new JSONObject();
		try {
			data.put("sname", "cm_take_range_operate");
			data.put("id", id);
			if(type.equals("confirm")){
				data.put("type", "confirm");
			}else if(type.equals("cancel")){
				data.put("type", "cancel");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httpInterfaceRequest(data, false, 1);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every onStart. The response replaces the points in coordinates.
		requestHttp();
	}

	/**
	 * Requests the full point list; only the sname is sent.
	 */
	private void requestHttp(){
		JSONObject data = new JSONObject();
		try {
			data.put("sname", "cm_take_range");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httpInterfaceRequest(data, false, 1);
	}


	/**
	 * 设置地图长按监听
	 */
	private void setLocationListener(){
		// 长按地图添加自定义标记点
		mBaiduMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {

			@Override
			public void onMapLongClick(final LatLng latLng) {
				// A new GeoCoder is created for each long press; the forward-geocode callback
				// reads the location and drops it.
				GeoCoder mSearch = GeoCoder.newInstance();
				mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
					public void onGetGeoCodeResult(GeoCodeResult result) {
						if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
							result.getLocation();
						}
					} 
					// On failure nothing is drawn; on success a recommend-style marker and a type
					// 2 point carrying the returned address are appended together, so both lists
					// grow by one.
					public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
						if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
						} else{
							BitmapDescriptor bd_location = BitmapDescriptorFactory.fromResource(SkuaidiSkinManager.getSkinResId("takerange_mark_recommend")); // 位置图标
							LatLngBounds.Builder builder = new LatLngBounds.Builder();
							// 构建Marker图标
							OverlayOptions oo = new MarkerOptions().icon(bd_location).position(latLng);
							// 在地图上添加Marker，并显示
							Marker mMarker =  (Marker) mBaiduMap.addOverlay(oo);  //显示出来
							markers.add(mMarker);     // 把marker加到集合里面去
							JSONObject object = new JSONObject();
							try {
								object.put("type",2); //类型 0:参考点  1标记点  2自定义点
								object.put("lat", latLng.latitude);
								object.put("lng", latLng.longitude);
								object.put("address", result.getAddress());
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							coordinates.add(object);  //改变位置坐标
							// The bounds hold only this one point, so the camera moves to the new
							// marker instead of fitting all points.
							builder.include(latLng);

							LatLngBounds bounds = builder.build();
							MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(bounds);
							mBaiduMap.animateMapStatus(u); // 设置缩放级别
							// Set again so taps work even if initOverlay has not yet run.
							mBaiduMap.setOnMarkerClickListener(OnlineContractingAreaActivity.this);	
						}

					}
				});
				mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng)); 
			}
		});
	}


	/** 用来标记
	 * "ignore"--普通标记点   "confirm"--确认取派点    "cancel"--取消取派点
	 * */
	String requestMark = "";
	/**
	 * Routes replies: cm_take_range replaces all point data, while any other sname is handled by
	 * the branch that matches requestMark. Example: after adding the custom point at index 3,
	 * requestMark is cm_take_range_add, so coordinates[3] gets type 1 and its id comes from
	 * data.id.
	 */
	@Override
	protected void onRequestSucess(String sname, String msg, JSONObject object, String act) {
		try{
			if (object == null) {
				return;
			}
			if (sname.equals("cm_take_range")) {
				JSONObject data = object.getJSONObject("data");
				avg_lng = data.getDouble("avg_lng");  // 平均经纬度
				avg_lat = data.getDouble("avg_lat");
				JSONArray array = data.getJSONArray("result");
				// Map overlays and both lists are cleared together before refilling, so positions
				// start over in step.
				mBaiduMap.clear();
				markers.clear();
				coordinates.clear();
				for (int i = 0; i < array.length(); i++) {
					coordinates.add(array.getJSONObject(i));
				}
				// Drawing goes through the handler instead of calling initOverlay here; this
				// branch returns before isClick is reset.
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
				return;
			} else if(requestMark.equals("confirm") || requestMark.equals("cm_take_range_add")){
					// Marks the point as confirmed (type 1) in place, so a later tap on it shows
					// the cancel popup.
					coordinates.get(markerIndex).remove("type");
					coordinates.get(markerIndex).put("type",1);
					if (requestMark.equals("cm_take_range_add")) {
						coordinates.get(markerIndex).put("id", object.getJSONObject("data").getString("id"));
					}
					Resources resource = getBaseContext().getResources();
					// The title "我的取派点" is five characters, the newline sits at index 5 and the
					// address starts at 6. Example: a 4-character address gives a 10-character
					// text, orange over 0..5 and dark gray over 6..10.
					SpannableStringBuilder style=new SpannableStringBuilder("我的取派点"+"\n"+coordinates.get(markerIndex).getString("address"));
					style.setSpan(new ForegroundColorSpan(Color.rgb(246, 168, 105)),0,5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);    // 改变字数的颜色
					style.setSpan(new ForegroundColorSpan(Color.rgb(55, 55, 55)),6,coordinates.get(markerIndex).getString("address").length()+6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);    // 改变字数的颜色
					tv.setText(style); 
					iv_right.setImageResource(R.drawable.takerange_cancle_map);
					tv_right.setText("取消取派点");
					ColorStateList csl = resource.getColorStateList(R.color.text_gray); 
					tv_right.setTextColor(csl);
					// flagMarker was set by the popup button, so the icon change lands on the
					// marker the user acted on.
					flagMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.takerange_mark_tagged));
					// Rebinds the open popup's button so the same popup can now cancel; it reads
					// id from coordinates, which for an added custom point was stored just above.
					rightBody.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							try {

								UMShareManager.onEvent(context, "online_contracting_area","cancel_take_range","取消取派点");
								isClick = true;
								takeRangeOperate(coordinates.get(markerIndex).getString("id"), TAKE_RANGE_CANCEL);
								requestMark = TAKE_RANGE_CANCEL;
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});

			}else if(requestMark.equals("cancel")){
				try{
					// Removes the marker from the map, then the entries at markerIndex from both
					// lists, so later positions stay paired; any exception is printed and the rest
					// is skipped.
					markers.get(markerIndex).remove();
					markers.remove(markerIndex);
					coordinates.remove(markerIndex);
					mBaiduMap.hideInfoWindow();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Unblocks marker taps after a reply other than the point list.
			isClick = false;

		}catch(JSONException e){
			e.printStackTrace();
		}
	}
	boolean isClick = false;

	@Override
	protected void onRequestFail(String sname, String result, String act) {
		// Any failure unblocks marker taps so the user can retry.
		isClick = false;
	}

	@Override
	protected void onRequestOldInterFaceFail(String code, String sname, String result, JSONObject errorjson) {
		// Shows the server's text if it is not empty; with a network connection and code 7, also
		// shows the desc field from errorjson.
		isClick = false;
		if (result != null && !result.equals(""))
			UtilToolkit.showToast(result);
		if(NetWorkService.getNetWorkState()){  // 连接网络时进行错误判断
			if(code.equals("7")){
				if (result != null) {
					try {
						UtilToolkit.showToast(errorjson.optString("desc"));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		}

	}

	/**
	 * Created on the activity's thread, so initOverlay runs there when message 1 arrives from the
	 * list reply.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				initOverlay();
			
				break;

			default:
				break;
			}
		}
	};


	@Override
	protected void onResume() {
		super.onResume();
		// MapView lifecycle calls follow the activity's own callbacks.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}


	private void getView(){
		more = findViewById(R.id.iv_contracting_srea_more);
		back = findViewById(R.id.iv_contracting_srea_back);
	}

	private void setListener(){
		more.setOnClickListener(this);
		back.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// The more button toggles the popup menu; its single entry shares a page link built from
		// the logged-in user's phone number.
		if (v.getId() == R.id.iv_contracting_srea_more) {
			if (aboutCheckList != null && aboutCheckList.isShowing()) {
				if (aboutCheckList != null && aboutCheckList.isShowing()) {
					aboutCheckList.dismiss();
				}
			} else {
				List<String> titleList = new ArrayList<String>();
				titleList.add("分享我的地盘");
				aboutCheckList = new SkuaidiPopAboutCheckList(this, v, titleList);
				aboutCheckList.setItemOnclickListener(new SkuaidiPopAboutCheckList.ItemOnclickListener() {

					@Override
					public void onClick(int position) {

						UMShareManager.onEvent(context, "online_contracting_area", "share", "地盘分享");
						String targetUrl = "http://m.courier.example/wduser/serviceRange?cp="+ SkuaidiSpf.getLoginUser(context).getPhoneNumber();
						String shareText = "我是一名快递小哥，"+"快来看看我的取派范围地图，如需跑腿叫快递，随时呼我，我的地盘你做主呦！"+targetUrl;
						String title = "我的地盘";
						Map<String, String> shareTexts = new HashMap<String, String>();
						// Every share channel key gets the same text, which already ends with the
						// link that is also passed as the target URL.
						shareTexts.put("CIRCLE_WX", shareText);
						shareTexts.put("EMAIL", shareText);
						shareTexts.put("QQ",shareText);
						shareTexts.put("QQZONE",shareText );
						shareTexts.put("SINA", shareText);
						shareTexts.put("SMS", shareText);
						shareTexts.put("TENCENT", shareText);
						shareTexts.put("WX", shareText);
						openShare(title, shareTexts, targetUrl, -1);
					}
				});
				aboutCheckList.showPop();
			}
		}
		// 返回
		else if (v.getId() == R.id.iv_contracting_srea_back) {
			finish();
		}
	}
	
	@SuppressLint("InflateParams")
	@Override
	public boolean onMarkerClick(final Marker marker) {
		/**如果现在地图框是打开状态 不能点第二个*/
		if(isClick){  
			return true;
		}
		// Identity search; the position found selects both the point data and markerIndex for the
		// later reply.
		for(int i = 0;i<markers.size();i++){
			if(marker == markers.get(i)){
				markerIndex = i;
				final JSONObject data = coordinates.get(i);
				// Each tap inflates a new popup and replaces the view fields, so earlier popups
				// are no longer updated by replies.
				v = LayoutInflater.from(context).inflate(R.layout.mark_popup_layout, null);
				rightBody = v.findViewById(R.id.rl_right_body);
				tv = (TextView) v.findViewById(R.id.tv_marker_name);
				tv_right = (TextView) v.findViewById(R.id.tv_marker_right);
				iv_right = (ImageView) v.findViewById(R.id.iv_take_range_cancel_map);
				Resources resource = getBaseContext().getResources();
				try {
					// Type 0 offers setting the point, type 1 offers cancelling, and any other
					// type (custom points are 2) offers adding by address.
					if(coordinates.get(i).getInt("type") == 0){  // 普通标记点
						tv.setText(data.getString("address"));
						ColorStateList csl = resource.getColorStateList(R.color.text_black); 
						tv.setTextColor(csl);
						iv_right.setImageResource(R.drawable.takerange_tag_map);
						tv_right.setText("设为取派点");
						tv_right.setTextColor(SkuaidiSkinManager.getTextColor("main_color"));
						rightBody.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								try {
									 flagMarker = marker;
									UMShareManager.onEvent(context, "online_contracting_area","add_take_range","设为取派点");
									isClick = true;
									// flagMarker and isClick are set before sending; requestMark
									// is set right after the call.
									takeRangeOperate(data.getString("id"), TAKE_RANGE_CONFIRM);
									requestMark = TAKE_RANGE_CONFIRM;
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					}else if(coordinates.get(i).getInt("type") ==1){  // 取派点
						SpannableStringBuilder style =new SpannableStringBuilder("我的取派点"+"\n"+data.getString("address"));
						style.setSpan(new ForegroundColorSpan(Color.rgb(246, 168, 105)),0,5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);    // 改变字数的颜色
						style.setSpan(new ForegroundColorSpan(Color.rgb(55, 55, 55)),6,data.getString("address").length()+6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);    // 改变字数的颜色
						tv.setText(style); 
						iv_right.setImageResource(R.drawable.takerange_cancle_map);
						tv_right.setText("取消取派点");
						ColorStateList csl = resource.getColorStateList(R.color.text_gray); 
						tv_right.setTextColor(csl);
						rightBody.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								try {
									flagMarker = marker;
									UMShareManager.onEvent(context, "online_contracting_area","cancel_take_range","取消取派点");
									isClick = true;
									takeRangeOperate(data.getString("id"), TAKE_RANGE_CANCEL);
									requestMark = TAKE_RANGE_CANCEL;
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					}else{
						tv.setText(data.getString("address"));
						ColorStateList csl = resource.getColorStateList(R.color.text_black); 
						tv.setTextColor(csl);
						iv_right.setImageResource(R.drawable.takerange_tag_map);
						tv_right.setText("设为取派点");
						tv_right.setTextColor(SkuaidiSkinManager.getTextColor("main_color"));
						//自定义点
						rightBody.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// A custom point has no id yet, so it is added by sending only the
								// address text shown in the popup; the reply supplies the id.
								JSONObject data = new JSONObject();
								try {
									UMShareManager.onEvent(context, "online_contracting_area","custom_add_take_range","自定义取派点");
									data.put("sname", "cm_take_range_add");

									data.put("address", tv.getText().toString()); // 自定义增加取派
								} catch (JSONException e) {
									e.printStackTrace();
								}
								isClick = true;
								flagMarker = marker;
								httpInterfaceRequest(data, false, 1);
								requestMark = "cm_take_range_add";

							}
						});
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				InfoWindow mInfoWindow = null;
				try {
					// The popup is anchored at the point's stored coordinates, 50 pixels above the
					// marker position.
					mInfoWindow = new InfoWindow(v, new LatLng(data.getDouble("lat"), data.getDouble("lng")), -50);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mBaiduMap.showInfoWindow(mInfoWindow);
				// Returning true consumes the tap; a marker not found in the list falls through
				// and is consumed too.
				return true;
			}
		}

		return true;
	}
	
	
}
