/*
 * Shows a courier's pickup-and-delivery points on a 2D map and lets the user mark, unmark or add
 * them. On start, the point list is requested from the server, and each point's JSON is stored in
 * coordinates, keyed by its LatLonPoint text. Each point is then reverse-geocoded, and the geocode
 * callback draws a marker whose "type,id" tag goes into markers. A marker click records the
 * selected type, id, marker and key in fields that the info window and the server-response handler
 * read later. The isRequesting flag allows only one operate or add request at a time.
 */
package com.allanor.skuaidi.gdmap.activity;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.allanor.skuaidi.R;
import com.allanor.skuaidi.base.activity.SkuaiDiBaseActivity;
import com.allanor.skuaidi.dialog.SkuaidiPopAboutCheckList;
import com.allanor.skuaidi.manager.SkuaidiSkinManager;
import com.allanor.skuaidi.manager.UMShareManager;
import com.allanor.skuaidi.service.NetWorkService;
import com.allanor.skuaidi.util.AMapUtil;
import com.allanor.skuaidi.util.IsGuid;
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
 * 取派范围地图页面
 */
public class GDOnlineContractingAreaActivity extends SkuaiDiBaseActivity implements LocationSource,
		AMapLocationListener, AMap.OnMapClickListener, AMap.OnMapLongClickListener, GeocodeSearch.OnGeocodeSearchListener, AMap.InfoWindowAdapter, AMap.OnMarkerClickListener, View.OnClickListener{

	private AMap aMap; // 地图
	private MapView mapView; // 地图视图

	private Context context;

	private LocationSource.OnLocationChangedListener mLocationChangedListener; // 定位监听
	private LocationManagerProxy mLocationManagerProxy; // 定位管理
	private Marker mGPSMarker, flagMarker; // 定位标记
	private GeocodeSearch mGeocodeSearch ;

	/**
	 * Set before an operate or add request is sent and cleared on success or on either failure
	 * callback; while true, taps on the info-window action do nothing.
	 */
	private boolean isRequesting = false;
	/**
	 * Holds TAKE_RANGE_CONFIRM, TAKE_RANGE_CANCEL or "cm_take_range_add" so onRequestSucess can
	 * tell which action a non-list response answers.
	 */
	private String requestMark = "";

	private LatLonPoint latLonPoint;

	/**
	 * Each value is "type,id" as written by addMarkersToMap; onMarkerClick splits it back into the
	 * type and id fields.
	 */
	private Map<Marker, String> markers = new HashMap<>();// 标记集合
	
	int index = 0;

	/**
	 * Type and id of the last clicked marker; render branches on type: 0 offers confirm, 1 offers
	 * cancel, any other value offers a custom add.
	 */
	int type = -1;
	String id = "";

	/**
	 * The key must be LatLonPoint.toString() of the same coordinates, because addMarkersToMap and
	 * onRequestSucess look entries up by the text of a point rebuilt from those coordinates.
	 */
	private Map<String, JSONObject> coordinates = new HashMap<>(); // 存储获取地址需要的数据集合
	
	private View more, back;

	private SkuaidiPopAboutCheckList aboutCheckList;

	/**
	 * Set when the point list has no average position and no location fix has arrived yet, so that
	 * later fixes move the camera instead.
	 */
	private boolean isTakeRangeRequested = false;
	
	private static final String TAKE_RANGE_CANCEL = "cancel";
	private static final String TAKE_RANGE_CONFIRM = "confirm";
	private static final String TAKE_RANGE_IGNORE = "ignore";
	private RelativeLayout GDOnlineMeng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gdmap_layout);
		context = this;
		mapView = (MapView) findViewById(R.id.map);
		// The MapView must get the activity's lifecycle calls, so the later overrides forward
		// onResume, onPause, onDestroy and onSaveInstanceState to it.
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		
		// 初始化地图控制器对象
		init();
		setListener();
		
		/**
		 * 新手引导
		 */
		addGuid();
	}

	/**
	 * 添加新手引导
	 */
	private void addGuid() {
		GDOnlineMeng = (RelativeLayout) findViewById(R.id.GDOnlineMeng);
		// The guide overlay is keyed by this class's name; it stays visible until tapped once, and
		// after that the stored flag hides it on later launches.
		if (IsGuid.activityIsGuided(this, getClass().getName())) {
			GDOnlineMeng.setVisibility(View.GONE);
		} else {
			GDOnlineMeng.setVisibility(View.VISIBLE);
			GDOnlineMeng.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GDOnlineMeng.setVisibility(View.GONE);
					IsGuid.setIsGuided(getApplicationContext(), GDOnlineContractingAreaActivity.this.getClass().getName());
				}
			});
		}
	}


	/**
	 * 初始化地图的对象
	 */
	private void init() {
		// The null guard keeps the listeners, the zoom and the GeocodeSearch from being set up
		// twice; the button lookups below run either way.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();

			aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
			mGeocodeSearch = new GeocodeSearch(this);
			mGeocodeSearch.setOnGeocodeSearchListener(this);
		}
		more = findViewById(R.id.iv_contracting_srea_more); //更多
		back = findViewById(R.id.iv_contracting_srea_back); //后退
	}

	/**
	 * 设置监听
	 */
	private void setListener() {
		more.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	/**
	 * 在地图中添加插图点击事件，infowindow的请求，地图的点击，长按事件
	 */
	private void setUpMap() {
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
		// Enabling the location layer makes the map call activate, which starts location updates
		// delivered to onLocationChanged(AMapLocation).
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		aMap.setInfoWindowAdapter(this);// 点击获取infowindow
		aMap.setOnMapLongClickListener(this);// 地图长按点击事件
		aMap.setOnMapClickListener(this);// 地图点击事件
		aMap.setOnMarkerClickListener(this);// 点击标记获取infowindow
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Runs on every onStart, so returning to the page reloads the whole point list, and
		// onRequestSucess clears and redraws all markers.
		requestHttp();

	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// Stops location updates while the page is hidden; deactivate also nulls the proxy so that
		// the next activate builds a new one.
		deactivate();// 停止定位
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	/**
	 * 获取取派点信息
	 */
	private void requestHttp() {
		JSONObject data = new JSONObject();
		try {
			data.put("sname", "cm_take_range");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The list response comes back through onRequestSucess with code "cm_take_range".
		httpInterfaceRequest(data, false, 1);
	}

	/**
	 * 取消/设为取派点操作
	 * 
	 * @param type
	 *            "confirm"：设为取派点；"cancel"：取消取派点
	 */
	private void takeRangeOperate(String id, String type) {
		JSONObject data = new JSONObject();
		try {
			data.put("sname", "cm_take_range_operate");
			data.put("id", id);
			// A type other than confirm or cancel leaves "type" out of the request.
			if (type.equals(TAKE_RANGE_CONFIRM)) {
				data.put("type", TAKE_RANGE_CONFIRM);
			} else if (type.equals(TAKE_RANGE_CANCEL)) {
				data.put("type", TAKE_RANGE_CANCEL);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		httpInterfaceRequest(data, false, 1);
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	/**
	 * 定位成功后回调函数
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Results are used only while the location source is active and the fix reports error code
		// 0.
		if (mLocationChangedListener != null && amapLocation != null) {
			if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
				locationLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
				// When the list had no average position, each fix moves the camera to the courier
				// while the flag stays true.
				if (isTakeRangeRequested) {
					moveCenterPoint(locationLatLng);
				}
				String desc = "";
				Bundle bundle = amapLocation.getExtras();
				if (bundle != null) {
					desc = bundle.getString("desc");
				}
				System.out.println("desc : " + desc);

				// 代表地址信息
				String address = amapLocation.getAddress();
				String province = amapLocation.getProvince();// 省信息
				String city = amapLocation.getCity();// 城市信息
				String cityCode = amapLocation.getCityCode();// 城市编码
				String district = amapLocation.getDistrict();// 城区信息
				String adCode = amapLocation.getAdCode();// 地区编码
				String street = amapLocation.getStreet();
				System.out.println("adress :" + address);
				System.out.println(" province : " + province + " city : " + city + " cityCode : " + cityCode
						+ " district : " + district + " adCode : " + adCode + " street : " + street);
			}
		}
	}

	/**
	 * 在地图上更新定位
	 * 
	 * @param latitude
	 *            纬度
	 * @param longitude
	 *            经度
	 */
	private void updateLocation(double latitude, double longitude) {
		// Does nothing while mGPSMarker is null.
		if (mGPSMarker != null) {
			mGPSMarker.setPosition(new LatLng(latitude, longitude));
		}
	}

	/**
	 * 开启定位功能
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
		mLocationChangedListener = onLocationChangedListener;
		if (mLocationManagerProxy == null) {
			// The proxy is created only once per activate/deactivate cycle; it asks the "lbs"
			// provider for updates every 60,000 ms or every 10 m of movement.
			mLocationManagerProxy = LocationManagerProxy.getInstance(this);
			// 参数依次为定位provider、时间间隔（毫秒）、距离间隔（米）、定位监听者
			mLocationManagerProxy.requestLocationData("lbs", 60 * 1000, 10,
					GDOnlineContractingAreaActivity.this);
		}
	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		mLocationChangedListener = null;
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destroy();
		}
		// Nulled so that the next activate recreates the proxy instead of reusing a destroyed one.
		mLocationManagerProxy = null;
	}

	@Override
	public void onMapClick(LatLng arg0) {
		// Only the marker last clicked is tracked, so only its info window is closed.
		if (flagMarker != null) {
			flagMarker.hideInfoWindow();	// 点击地图后，隐藏窗口
		}
	}

	/**
	 * 长按地图事件，在地图某个位置长按，会在此地方加入一个气泡
	 */
	@Override
	public void onMapLongClick(LatLng arg0) {
		updateLocation(arg0.latitude, arg0.longitude);
		latLonPoint = new LatLonPoint(arg0.latitude, arg0.longitude);

		/**
		 * 将需要存入的数据封装
		 */
		JSONObject object = new JSONObject();
		try {
			// Type 2 marks a point the user chose by long press; it has no server id yet, so
			// render offers "cm_take_range_add" for it.
			object.put("type", 2);
			object.put("id", "");
			object.put("amap_lat", arg0.latitude);
			object.put("amap_lng", arg0.longitude);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Stored before the reverse-geocode call so that onRegeocodeSearched can find this entry
		// by the query point's text.
		coordinates.put(latLonPoint.toString(), object);

		getAddress(latLonPoint);
	}

	/**
	 * 暂不使用此方法，使用下面的方法
	 */
	private void addMarkersToMap(String address, LatLonPoint latilongitude) {
	}

	/**
	 * Key into coordinates of the last clicked marker, set in onMarkerClick and read in
	 * onRequestSucess after an add or confirm succeeds.
	 */
	String flagLat = "";

	/**
	 * 这个方法是加入标记通过解析后的地址 设置为取派点和取消取派点
	 * 
	 * @param rg
	 * @param latilongitude
	 */
	private void addMarkersToMap(RegeocodeResult rg, LatLonPoint latilongitude) {
		// Called once per reverse-geocode result: the city becomes the marker title and the
		// formatted address its snippet, which the info window shows.
		LatLng latLng = new LatLng(latilongitude.getLatitude(), latilongitude.getLongitude());
		MarkerOptions markerOption = new MarkerOptions();
		markerOption.position(latLng);
		markerOption.title(rg.getRegeocodeAddress().getCity()).snippet(rg.getRegeocodeAddress().getFormatAddress());
		markerOption.draggable(true);

		// The entry must already exist under this point's text; requestHttp's loop, onMapLongClick
		// and onRequestSucess each store it before calling getAddress.
		JSONObject object = coordinates.get(latilongitude.toString());

		String id = object.optString("id");
		int type = object.optInt("type");

		// Only a blank address is filled from the geocoder, so an address already in the server
		// data is kept.
		if (TextUtils.isEmpty(object.optString("address"))) {
			try {
				object.put("address", rg.getRegeocodeAddress().getFormatAddress());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Types 0 and 2 get the skin's recommend icon; any other type, such as 1 after a confirm,
		// gets the tagged icon.
		if (type == 0 || type == 2) {
			markerOption.icon(BitmapDescriptorFactory.fromResource(SkuaidiSkinManager.getSkinResId("takerange_mark_recommend")));
		} else {
			markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.takerange_mark_tagged));
		}

		Marker marker = aMap.addMarker(markerOption);
		// For example, a point with type 1 and id "57" is stored as "1,57"; a long-pressed point
		// becomes "2,".
		markers.put(marker, type + "," + id);
	}

	/**
	 * 根据地址获取经纬度
	 * 
	 * @param address
	 */
	public void getLatlon(String address) {
		// Asynchronous; the result arrives in onGeocodeSearched.
		GeocodeQuery query = new GeocodeQuery(address, "010");// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，如果为空，就是全国范围内搜索
		mGeocodeSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
	}

	/**
	 * 根据经纬度获取到地址能够详细到门牌
	 */
	public void getAddress(LatLonPoint latlonPoint) {
		// Searches within 200 m of the point; the result arrives in onRegeocodeSearched, which
		// draws the marker.
		RegeocodeQuery query = new RegeocodeQuery(latlonPoint, 200, "autonavi");// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火星坐标系还是GPS原生坐标系
		mGeocodeSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
	}

	/**
	 * 地址信息， 转换为经纬度的数据方法
	 * 
	 * @param rCode
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// Only code 0 with at least one address is used; the camera moves to the first match at
		// zoom 14.
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null && result.getGeocodeAddressList().size() > 0) {
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						AMapUtil.convertToLatLng(address.getLatLonPoint()), 14));
				String addressName = "经纬度值:" + address.getLatLonPoint() + "\n位置描述:"
						+ address.getFormatAddress();
			}
		}
	}

	/**
	 * 逆地理编码解析获取地址
	 * 
	 * @param rCode
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Any failure code or empty address means no marker is drawn for that point.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				System.out.println(result.getRegeocodeQuery().getPoint());
				// The query's own point is passed on, so its text matches the key used when the
				// entry was stored.
				addMarkersToMap(result, result.getRegeocodeQuery().getPoint());
			}
		}
	}

	private LatLng locationLatLng;
	TextView tv;
	ImageView iv_right;
	TextView tv_right;
	View rightBody;

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		View view = LayoutInflater.from(this).inflate(R.layout.mark_popup_layout, null);
		// The selected marker's id travels on the view tag, and the confirm handler in render
		// reads it back from there.
		view.setTag(id);
		render(marker, view);

		return view;
	}

	/**
	 * Reuses the type field from onMarkerClick, so the map must deliver the click before asking
	 * for the window, which it does because onMarkerClick returns false.
	 */
	private void render(Marker marker, View view) {
		Resources r = getBaseContext().getResources();
		rightBody = view.findViewById(R.id.rl_right_body);
		tv = (TextView) view.findViewById(R.id.tv_marker_name);
		tv_right = (TextView) view.findViewById(R.id.tv_marker_right);
		iv_right = (ImageView) view.findViewById(R.id.iv_take_range_cancel_map);
		if (type == 0) {
			ColorStateList csl = r.getColorStateList(R.color.text_black);
			tv.setTextColor(csl);
			tv.setText(marker.getSnippet());
			iv_right.setImageResource(R.drawable.takerange_tag_map);
			tv_right.setText("设为取派点");

			tv_right.setTextColor(SkuaidiSkinManager.getTextColor("main_color"));

			rightBody.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Drops the tap while another operate or add request is still pending.
					if (isRequesting) {
						return;
					}

					UMShareManager.onEvent(context, "online_contracting_area","add_take_range", "设为取派点");
					isRequesting = true;

					takeRangeOperate(view.getTag().toString(), TAKE_RANGE_CONFIRM);

					requestMark = TAKE_RANGE_CONFIRM;
				}
			});
		} else if (type == 1) {
			SpannableStringBuilder style = new SpannableStringBuilder("我的取派点\n" + marker.getSnippet());
			// The first span covers the five characters of the "my point" label at indices 0 to 5;
			// index 5 is the newline. The second span starts at 6 and covers the snippet; for a
			// 10-character snippet it spans 6 to 16.
			style.setSpan(new ForegroundColorSpan(Color.rgb(246, 168, 105)), 0, 5,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			style.setSpan(new ForegroundColorSpan(Color.rgb(55, 55, 55)), 6, 6 + marker.getSnippet().length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			tv.setText(style);
			iv_right.setImageResource(R.drawable.takerange_cancle_map);
			tv_right.setText("取消取派点");
			ColorStateList csl = r.getColorStateList(R.color.text_gray);
			tv_right.setTextColor(csl);

			rightBody.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isRequesting) {
						return;
					}

					UMShareManager.onEvent(context, "online_contracting_area","cancel_take_range", "取消取派点");
					isRequesting = true;

					// Uses the id field set by the latest marker click.
					takeRangeOperate(id, TAKE_RANGE_CANCEL);
					requestMark = TAKE_RANGE_CANCEL;
				}
			});
		} else {
			tv.setText(marker.getSnippet());
			ColorStateList csl = r.getColorStateList(R.color.text_black);
			tv.setTextColor(csl);
			iv_right.setImageResource(R.drawable.takerange_tag_map);
			tv_right.setText("设为取派点");
			tv_right.setTextColor(SkuaidiSkinManager.getTextColor("main_color"));

			// The fallback branch covers type 2 and any type other than 0 or 1.
			rightBody.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isRequesting) {
						return;
					}

					JSONObject data = new JSONObject();

					try {
						UMShareManager.onEvent(context, "online_contracting_area","custom_add_take_range", "自定义取派点");
						data.put("sname", "cm_take_range_add");
						// Sends the text shown in the window, which for this branch is the
						// marker's geocoded snippet.
						data.put("address", tv.getText().toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}

					isRequesting = true;

					// The add request passes 2 as its last argument, while the list and operate
					// requests pass 1.
					httpInterfaceRequest(data, false, 2);

					requestMark = "cm_take_range_add";
				}
			});
		}
	}

	/**
	 * 移动中心点至指定点
	 * 
	 * @param citylatlon
	 *            经纬度
	 */
	private void moveCenterPoint(LatLng citylatlon) {
		aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(citylatlon, 14));
	}

	@Override
	protected void onRequestSucess(String code, String msg, JSONObject result, String act) {
		try {

			// The list response returns early, so isRequesting is not reset on this path.
			if (code.equals("cm_take_range")) {

				JSONObject data = result.getJSONObject("data");

				// If either average coordinate is nonzero, the camera goes there. Otherwise it
				// goes to the last fix, or, with no fix yet, the flag is set so a later fix moves
				// it.
				if (data.getDouble("amap_avg_lat") != 0 || data.getDouble("amap_avg_lng") != 0) {
					moveCenterPoint(new LatLng(data.getDouble("amap_avg_lat"), data.getDouble("amap_avg_lng")));
				} else {
					if (locationLatLng != null) {
						moveCenterPoint(locationLatLng);
					} else {
						isTakeRangeRequested = true;
					}
				}

				JSONArray array = data.getJSONArray("result");
				// Both the map and the marker tags are wiped before redrawing. Entries in
				// coordinates are overwritten per key, not cleared.
				aMap.clear();
				markers.clear();
				LatLonPoint latLonPoint;
				JSONObject obj = null;
				for (int i = 0; i < array.length(); i++) {
					obj = array.getJSONObject(i);
					latLonPoint = new LatLonPoint(obj.getDouble("amap_lat"), obj.getDouble("amap_lng"));
					System.out.println("latLonPoint : " + latLonPoint.toString());
					// Each entry keeps its server "type" and "id", which addMarkersToMap later
					// copies into the marker tag.
					coordinates.put(latLonPoint.toString(), obj);
					getAddress(latLonPoint);
				}
				return;
			}

			// After a confirm or add succeeds, the clicked point's entry becomes type 1. An add
			// also stores the new server id. The old marker is then removed and the point
			// reverse-geocoded again, so it is redrawn with the tagged icon.
			if (requestMark.equals(TAKE_RANGE_CONFIRM) || requestMark.equals("cm_take_range_add")) {
				coordinates.get(flagLat).remove("type");
				coordinates.get(flagLat).put("type", 1);
				if (requestMark.equals("cm_take_range_add")) {
					coordinates.get(flagLat).remove("id");
					coordinates.get(flagLat).put("id", result.optString("id"));
				}
				// Uses flagMarker and flagLat from the last marker click, so a click between
				// sending and answering changes which point is updated.
				flagMarker.remove();
				LatLonPoint latLonPoint = new LatLonPoint(coordinates.get(flagLat).getDouble("amap_lat"), coordinates
						.get(flagLat).getDouble("amap_lng"));
				getAddress(latLonPoint);
				aMap.invalidate();
			} else if (requestMark.equals(TAKE_RANGE_CANCEL)) {
				// A successful cancel only removes the marker; its coordinates entry keeps its old
				// values.
				flagMarker.remove();
				aMap.invalidate();
			}

			isRequesting = false;

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onRequestFail(String code, String msg, String act) {
		// Shows the server's message and unlocks the action buttons for another try.
		UtilToolkit.showToast(msg);
		isRequesting = false;
	}

	@Override
	protected void onRequestOldInterFaceFail(String code, String sname, String desc, JSONObject data) {
		if (!TextUtils.isEmpty(desc)) {
			UtilToolkit.showToast(desc);
		}

		// With the network up and code "7", the desc inside data is shown as well, after the outer
		// desc toast.
		if (NetWorkService.getNetWorkState()) {
			if(code.equals("7")){
				if (data != null) {
					try {
						UtilToolkit.showToast(data.optString("desc"));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}	
		}
		isRequesting = false;
	}

	@Override
	public boolean onMarkerClick(Marker arg0) {
		// For example, "1,57" gives type 1 and id "57". "2," gives type 2, and because split drops
		// trailing empty strings the array has one element, so id becomes "".
		String[] s = markers.get(arg0).split(",");
		type = Integer.parseInt(s[0]);
		if (s.length == 1) {
			id = "";
		} else
			id = s[1];

		flagMarker = arg0;

		// Rebuilt from the marker's position with the same toString used for the coordinates keys,
		// so it finds that marker's entry.
		flagLat = new LatLonPoint(arg0.getPosition().latitude, arg0.getPosition().longitude).toString();
		
		// Returning false lets the map go on with its default handling, which shows the info
		// window built by getInfoWindow.
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_contracting_srea_more) { //分享
			// A tap opens the one-item share menu, and a tap while it is showing closes it.
			if (aboutCheckList == null || !aboutCheckList.isShowing()) {
				List<String> mList = new ArrayList<String>();
				mList.add("分享我的地盘");
				aboutCheckList = new SkuaidiPopAboutCheckList(this, v, mList);
				aboutCheckList.setItemOnclickListener(new SkuaidiPopAboutCheckList.ItemOnclickListener() {

					@Override
					public void onClick(int position) {
						UMShareManager.onEvent(context, "online_contracting_area", "share", "地盘分享");
						// The shared link carries the logged-in user's phone number, and the same
						// text goes to all eight share targets.
						String targetUrl = "http://m.courier-share.example/wduser/serviceRange?cp="+ SkuaidiSpf.getLoginUser(context).getPhoneNumber();
						String pText = "我是一名快递小哥，快来看看我的取派范围地图，如需跑腿叫快递，随时呼我，我的地盘你做主呦！" + targetUrl;
						String title = "我的地盘";
						// 添加分享目标Map
						Map<String, String> shareMap = new HashMap<String, String>();
						shareMap.put("CIRCLE_WX", pText);
						shareMap.put("EMAIL", pText);
						shareMap.put("QQ", pText);
						shareMap.put("QQZONE", pText);
						shareMap.put("SINA", pText);
						shareMap.put("SMS", pText);
						shareMap.put("TENCENT", pText);
						shareMap.put("WX", pText);
						openShare(title, shareMap, targetUrl, -1);
					}
				});
				aboutCheckList.showPop();
			} else {
				if (aboutCheckList != null && aboutCheckList.isShowing()) {
					aboutCheckList.dismiss();
				}
			}
		} else if(v.getId() == R.id.iv_contracting_srea_back) { //后退
			// Closing the activity leads to onPause, which stops location updates.
			finish();
		}
	}

}
