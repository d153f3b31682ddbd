/*
 * Shows the express-circle post feed: a list of posts with an ad web page as its header, filter
 * tabs, pull-down refresh and pull-up paging. Rows are first read from the local database, then
 * refreshed from the network by one of two paths. getTuCaoData sends a full request through
 * HttpHelper. requestHttp sends a tab filter through the base activity and gets its reply in
 * onRequestSuccess. Both paths end with messages to the shared handler, which merges pages into
 * cirCaoInfos and rewrites the database cache. The fields page, postMark and lastTimeData are
 * shared by the tab callbacks and the refresh listeners, and they decide which path and page the
 * next request uses.
 */
package com.allanor.skuaidi.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.activity.adapter.CircleExpressAdapter;
import com.allanor.skuaidi.activity.view.GetSearchCircleKeyPop;
import com.allanor.skuaidi.activity.view.HorizontalScrollCheckBar;
import com.allanor.skuaidi.activity.view.PullToRefreshView;
import com.allanor.skuaidi.api.HttpHelper;
import com.allanor.skuaidi.api.JsonXmlParser;
import com.allanor.skuaidi.application.SKuaidiApplication;
import com.allanor.skuaidi.base.activity.SkuaiDiBaseActivity;
import com.allanor.skuaidi.db.SkuaidiDB;
import com.allanor.skuaidi.entry.CircleExpressTuCaoInfo;
import com.allanor.skuaidi.manager.SkuaidiSkinManager;
import com.allanor.skuaidi.manager.UMShareManager;
import com.allanor.skuaidi.service.NetWorkService;
import com.allanor.skuaidi.util.AdUrlBuildUtil;
import com.allanor.skuaidi.util.AllaNorStringUtilToolkit;
import com.allanor.skuaidi.util.SkuaidiSpf;
import com.allanor.skuaidi.util.UtilToolkit;
import com.allanor.skuaidi.util.Utility;
import com.allanor.skuaidi.webview.SkuaidiWebViewClient;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快递圈页面
 */
public class CircleExpressActivity extends SkuaiDiBaseActivity {
    private RelativeLayout add;
    /**
     * Preferences file "config"; it holds the ad header's stored response code and version and is
     * read in onCreate and addHeadAds.
     */
    private SharedPreferences sp;
    private ListView tucao_list;
    private CircleExpressAdapter mCircleExpressAdapter;
    /**
     * Backing list shared with the adapter. getControl creates it, but initCircleExpress replaces
     * it with the database rows, so the adapter and this field must be rebuilt together.
     */
    private List<CircleExpressTuCaoInfo> cirCaoInfos;
    private Context context;
    private SkuaidiDB db;
    /**
     * Time of the last back press that showed the exit toast; onKeyDown compares it against a 2000
     * ms window.
     */
    private long mExitTime;

    //分页
    private int page = 1;
    private PullToRefreshView pull;
    private RelativeLayout onLineCustomerServer;
    private PopupWindow popupWindow;
    private HorizontalScrollCheckBar checkBar;
    /**
     * Current list mode, stored in preferences as well. The values set here are "all", "customer",
     * "my" and "search"; only "search" changes how the refresh listeners build their request.
     */
    private String postMark = "all";
    /**
     * Intent extra "resource" naming the entry point; onKeyDown uses it to choose between going to
     * MainActivity and the double-press exit.
     */
    private String resource;
    private GetSearchCircleKeyPop getSearchCircleKeyPop;
    private FrameLayout rl_circle;
    /**
     * Ad header address, built once in onCreate and loaded into the header WebView by addHeadAds.
     */
    private String adUrl;
    /**
     * Keeps addHeadAds from attaching a second header when initCircleExpress runs again after a
     * failed request.
     */
    private boolean hasHeader = false;

    @SuppressLint("HandlerLeak")
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 601:
                    Utility.dismissProgressDialog(CircleExpressActivity.this);
                    pull.onFooterRefreshComplete();
                    pull.onHeaderRefreshComplete();
                    db = SkuaidiDB.getInstance(context);
                    // A first-page result replaces the cache and the list. If the result is empty,
                    // the list is cleared but the adapter is not notified.
                    if (page == 1) {//第一页准备重新加载
                        db.saveCircleExpress((List<CircleExpressTuCaoInfo>) msg.obj);
                        cirCaoInfos.clear();
                        cirCaoInfos.addAll((List<CircleExpressTuCaoInfo>) msg.obj);
                        if (cirCaoInfos.size() != 0) {
                            mCircleExpressAdapter.notifyData(cirCaoInfos);
                        }
                    } else {//添加后面几页
                        // Later pages are appended, and then the whole accumulated list is saved,
                        // not just the new page.
                        cirCaoInfos.addAll((List<CircleExpressTuCaoInfo>) msg.obj);
                        db.saveCircleExpress(cirCaoInfos);
                        mCircleExpressAdapter.notifyDataSetChanged();
                    }
                    break;
                case 609:
                    // msg.obj holds the tapped row position as text. The like count is toggled
                    // locally with no request sent. For example, good "5" with is_good false
                    // becomes "6" with is_good true, and tapping again returns it to "5".
                    int position = Integer.parseInt(msg.obj.toString());
                    int goodNum = Integer.parseInt(cirCaoInfos.get(position).getGood());
                    if (!cirCaoInfos.get(position).isIs_good()) {//没有赞过
                        goodNum = goodNum + 1;
                        cirCaoInfos.get(position).setIs_good(true);
                    } else {//赞过，再次点击
                        goodNum = goodNum - 1;
                        cirCaoInfos.get(position).setIs_good(false);
                    }
                    cirCaoInfos.get(position).setGood(String.valueOf(goodNum));
                    mCircleExpressAdapter.notifyDataSetChanged();
                    break;
                // Request failure: the list is rebuilt from the database cache through
                // initCircleExpress, and the server's message is shown as a toast.
                case 604:
                    pull.onFooterRefreshComplete();
                    pull.onHeaderRefreshComplete();
                    initCircleExpress();
                    String message = msg.obj.toString();
                    if (message != null && !message.equals(null)) {
                        UtilToolkit.showToast(message);
                    }
                    Utility.dismissProgressDialog(CircleExpressActivity.this);
                    break;
                // Parse failure: the list is emptied and paging restarts at 1.
                case 611:
                    pull.onFooterRefreshComplete();
                    pull.onHeaderRefreshComplete();
                    UtilToolkit.showToast("解析异常");
                    cirCaoInfos.clear();
                    mCircleExpressAdapter.notifyDataSetChanged();
                    page = 1;
                    Utility.dismissProgressDialog(CircleExpressActivity.this);
                    break;

                // Reached when a reply's data field is empty, whether on the first page or a later
                // one.
                case 613:
                    pull.onHeaderRefreshComplete();
                    pull.onFooterRefreshComplete();
                    UtilToolkit.showToast("没帖子了");
                    Utility.dismissProgressDialog(CircleExpressActivity.this);
                    break;
                case 602:
                    pull.onFooterRefreshComplete();
                    pull.onHeaderRefreshComplete();
                    UtilToolkit.showToast("已加载完全部数据");
                    break;
                // No break here, so 605 ends the refresh animations and then shares 610's dialog
                // dismissal.
                case 605:
                    pull.onFooterRefreshComplete();
                    pull.onHeaderRefreshComplete();
                case 610:
                    Utility.dismissProgressDialog(CircleExpressActivity.this);
                    break;

            }
        }
    };

    /**
     * JSON text of the last tab filter sent through requestHttp, without its page field. While it
     * is empty, refreshes use getTuCaoData; confirming a search clears it again.
     */
    String lastTimeData = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getControl has to run before initCircleExpress, because the latter uses tucao_list and
        // db, and before the handler can run, because every result case uses pull.
        setContentView(R.layout.circle_express);
        context = this;
        sp = getSharedPreferences("config", MODE_PRIVATE);
        resource = getIntent().getStringExtra("resource");
        //添加顶部的web
        db = SkuaidiDB.getInstance(context);
        adUrl = AdUrlBuildUtil.buildBBSUrl(context);
        String localVersion = sp.getString("circle_version", "");
        // Checks the ad URL against the stored "circle_version" under the key "circle". The stored
        // "circle_code" that addHeadAds reads is presumably updated here.
        SkuaidiSpf.getResponseCodeAndVersion(adUrl, localVersion, "circle");
        getControl();
        setListener();
        cirCaoInfos.clear();
        // getControl has just loaded postMark from preferences. Any saved mode other than "all" is
        // reset, so the screen always opens on the full feed.
        if (!postMark.equals("all") || AllaNorStringUtilToolkit.isEmpty(postMark)) {//原来不是全部
            SkuaidiSpf.setPostMark(context, "all");
            postMark = "all";
        }
        // The cached rows are shown first, then page 1 is fetched with no filter; the progress
        // dialog is dismissed by the handler's result case.
        initCircleExpress();
        getTuCaoData("", 1, "", "", "");
        Utility.showProgressDialog(this, "");
        page = 1;
    }

    /**
     * Called from onCreate and again on request failure. Each call builds a new adapter over the
     * current database rows and reattaches it, and the adapter gets the handler so like taps come
     * back as message 609.
     */
    private void initCircleExpress() {
        cirCaoInfos = db.getCircleExpressInfo();
        mCircleExpressAdapter = new CircleExpressAdapter(context, handler, cirCaoInfos, this, postMark);
        addHeadAds();
        tucao_list.setAdapter(mCircleExpressAdapter);
    }

    /**
     * 添加快递圈广告头
     */
    private void addHeadAds() {
        // A new header container is inflated on every call, but only the first one is attached to
        // the list, because of hasHeader.
        FrameLayout fl_container = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.top_ads_webview, null);
        int responseCode = sp.getInt("circle_code", 0);
        WebView adWebview = (WebView) fl_container.findViewById(R.id.ad_top_webview);
        ImageView adImg = (ImageView) fl_container.findViewById(R.id.ad_top_img);
        // The static image replaces the web page only on a first launch without network. In every
        // other case the web page is loaded and the first-launch flag is cleared.
        if (SkuaidiSpf.isFirst(context) == 1 && !Utility.isNetworkConnected()) {
            adImg.setVisibility(View.VISIBLE);
            adWebview.setVisibility(View.GONE);
        } else {
            adImg.setVisibility(View.GONE);
            adWebview.setVisibility(View.VISIBLE);
            adWebview.setWebViewClient(SkuaidiWebViewClient.getInstance(context,"circle"));
            adWebview.setVerticalScrollBarEnabled(false);
            adWebview.setHorizontalScrollBarEnabled(false);
            //当加载的时候判断有没有网络
            if (Utility.isNetworkConnected()) {
                if (responseCode == 304) {
                    adWebview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                } else if (responseCode == 200) {
                    adWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                } else {
                    adWebview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                }
            } else {
                adWebview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }
            adWebview.getSettings().setBuiltInZoomControls(false);
            adWebview.getSettings().setAppCacheEnabled(true);
            adWebview.getSettings().setLayoutAlgorithm(
                    WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            // JavaScript, DOM storage and the database are turned on so the ad page can run its
            // scripts and keep local data.
            adWebview.getSettings().setJavaScriptEnabled(true);
            adWebview.getSettings().setDomStorageEnabled(true);
            adWebview.getSettings().setDatabaseEnabled(true);
            adWebview.loadUrl(adUrl);
            SkuaidiSpf.setFirst(context, 0);
        }
        if (!hasHeader) {
            tucao_list.addHeaderView(fl_container);
            hasHeader = true;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        pull.onFooterRefreshComplete();
        pull.onHeaderRefreshComplete();
        // The mode may have changed in another screen, so it is re-read from preferences and the
        // list is refreshed from the current rows.
        postMark = SkuaidiSpf.getPostMark(context);
        if (cirCaoInfos.size() != 0) {
            mCircleExpressAdapter.notifyData(cirCaoInfos);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the one the post button uses. Result 612 returns the new reply count
        // under the extra "pinlunshu" and the row index under "position". An empty count leaves
        // the row as it is.
        if (requestCode == 1 && resultCode == 612) {
            String pinglunshu = data.getStringExtra("pinlunshu");
            int position = data.getIntExtra("position", -1);
            if (!pinglunshu.equals(""))
                cirCaoInfos.get(position).setHuifu(pinglunshu);
            pull.onFooterRefreshComplete();
            pull.onHeaderRefreshComplete();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Finds the views, wires the click targets and builds the three-tab filter bar. Each tab click
     * installs its own popup item listener, so the popup's choices always belong to the tab that
     * was tapped last.
     */
    private void getControl() {
        pull = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
        rl_circle = (FrameLayout) findViewById(R.id.rl_circle);
        onLineCustomerServer = (RelativeLayout) findViewById(R.id.onLineCustomerServer);
        add = (RelativeLayout) findViewById(R.id.add);
        tucao_list = (ListView) findViewById(R.id.tucao_list);
        onLineCustomerServer.setOnClickListener(new MyClickListener());
        add.setOnClickListener(new MyClickListener());
        cirCaoInfos = new ArrayList<CircleExpressTuCaoInfo>();
        checkBar = (HorizontalScrollCheckBar) findViewById(R.id.check_bar);
        List<String> items = new ArrayList<String>();
        items.add("热门帖子");
        items.add("最新帖子");
        items.add("我的帖子");
        checkBar.setItems(items, R.drawable.default_down);
        checkBar.setDefaultImage(R.drawable.default_down);
        checkBar.setPressedImage(SkuaidiSkinManager.getSkinResId("checked_up"));
        checkBar.addCheckMark(1);
        checkBar.addNullCheckMarkIcon(2);
        checkBar.setOnItemClickListener(new HorizontalScrollCheckBar.OnItemClickListener() {
            @Override
            public void onClick(View v, int index) {
                if (index == 0) {
                    // Hot tab: the first three choices send a time window through requestHttp; the
                    // fourth opens the search dialog, which goes through onClickListener.
                    List<String> titleList = new ArrayList<String>();
                    titleList.add("一天内");
                    titleList.add("一周内");
                    titleList.add("一月内");
                    titleList.add("搜索帖子");
                    checkBar.setCheckListPopItemTitles(titleList);
                    checkBar.setOnCheckListPopItemClickListener(new HorizontalScrollCheckBar.OnCheckListPopItemClickListener() {

                        @Override
                        public void onClick(int position) {
                            if (position == 0) {
                                requestHttp("day", false, false, false);
                            } else if (position == 1) {
                                requestHttp("week", false, false, false);
                            } else if (position == 2) {
                                requestHttp("month", false, false, false);
                            } else if (position == 3) {
                                getSearchCircleKeyPop = new GetSearchCircleKeyPop(context, onClickListener);
                                getSearchCircleKeyPop.showAtLocation(rl_circle, Gravity.CENTER,
                                        0, 0);
                            }
                        }
                    });
                } else if (index == 1) {
                    List<String> titleList = new ArrayList<String>();
                    titleList.add("最新帖子");
                    titleList.add("客户心声");
                    titleList.add("官方发布");
                    checkBar.setCheckListPopItemTitles(titleList);
                    checkBar.setOnCheckListPopItemClickListener(new HorizontalScrollCheckBar.OnCheckListPopItemClickListener() {

                        @Override
                        public void onClick(int position) {
                            if (position == 0) {
                                SkuaidiSpf.setPostMark(context, "all");
                                postMark = "all";
                                requestHttp("", false, false, false);
                            } else if (position == 1) {
                                SkuaidiSpf.setPostMark(context, "customer");
                                postMark = "customer";
                                requestHttp("", false, true, false);
                            } else if (position == 2) {
                                requestHttp("", false, false, true);
                            }
                        }
                    });
                } else if (index == 2) {
                    checkBar.notUseCheckListPop(index);
                    SkuaidiSpf.setPostMark(context, "my");
                    postMark = "my";
                    requestHttp("", true, false, false);
                }
            }
        });
        // Loads the saved mode last, after the tab listener is wired; onCreate then resets any
        // non-"all" value.
        postMark = SkuaidiSpf.getPostMark(context);
    }

    private void setListener() {
        // Pull-down waits 1000 ms, then reloads page 1. It uses getTuCaoData while no tab filter
        // has been stored, adding the search text when in search mode, and otherwise resends the
        // stored filter.
        pull.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                pull.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (!NetWorkService.getNetWorkState()) {
                            UtilToolkit.showToast("网络连接错误...");
                            pull.onFooterRefreshComplete();
                            pull.onHeaderRefreshComplete();
                        } else {
                            if (AllaNorStringUtilToolkit.isEmpty(lastTimeData)) {
                                if(postMark.equals("search")) {
                                    getTuCaoData("", 1,getSearchCircleKeyPop.getValue() , "", "");
                                }else {
                                    getTuCaoData("", 1, "", "", "");
                                }
                            } else {
                                // Once a tab filter exists, the stored filter JSON is sent again
                                // for page 1.
                                requestHttp(1);
                            }
                            // page is reset after the request is sent; the reply is handled later
                            // on the main thread, where page == 1 picks the replace branch.
                            page = 1;
                        }
                    }
                }, 1000);
            }

        });
        // Pull-up waits 1000 ms, then asks for the next page along the same path choice as
        // pull-down. For example, with page 2 shown, page becomes 3 before the request is built.
        pull.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (!NetWorkService.getNetWorkState()) {
                            UtilToolkit.showToast("网络连接错误...");
                            pull.onFooterRefreshComplete();
                            pull.onHeaderRefreshComplete();
                        } else {
                            page++;
                            if (AllaNorStringUtilToolkit.isEmpty(lastTimeData)) {
                                if(postMark.equals("search")) {
                                    getTuCaoData("", page,getSearchCircleKeyPop.getValue() , "", "");
                                }else {
                                    getTuCaoData("", page, "", "", "");
                                }
                            } else {
                                requestHttp(page);
                            }
                        }
                    }
                }, 1000);
            }
        });
    }

    /**
     * Builds a tab filter and sends it through the base activity's request helper. The result
     * arrives in onRequestSuccess or onRequestOldInterFaceFail.
     */
    private void requestHttp(String time, boolean isGetMy, boolean isGetCs, boolean isGetTheOfficial) {
        JSONObject data = new JSONObject();
        try {
            data.put("sname", "tucao_android_s");
            data.put("deal", "get");
            if (isGetMy) {
                data.put("get_my", 1);
            }
            if (isGetCs) {
                data.put("get_cs", 1);
            }
            if (isGetTheOfficial) {
                data.put("get_guanfang", 1);
            }
            // A non-empty time window turns the request into a hot-list query, overriding the deal
            // value "get" set above.
            if (!AllaNorStringUtilToolkit.isEmpty(time)) {
                data.put("deal", "get_hot");
                data.put("time", time);
            }
            // Paging restarts only when the filter itself changes. For example, going from "day"
            // to "week" on page 3 resets page to 1, while the same filter again keeps page 3. The
            // text is compared before "page" is added, so the stored filter never contains a page
            // number.
            if(!data.toString().equals(lastTimeData)) {
                page = 1;
            }
            lastTimeData = data.toString();
            data.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpInterfaceRequest(data, false, 1);
    }

    /**
     * Reuses the stored filter with a different page, for refreshes after a tab filter was chosen.
     * It relies on lastTimeData being valid JSON; the callers only reach it when lastTimeData is
     * not empty.
     */
    private void requestHttp(int page) {
        try {
            JSONObject data = new JSONObject(lastTimeData);
            data.put("page", page);
            httpInterfaceRequest(data, false, 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the feed request directly through HttpHelper with the login session id as a header.
     * get_my and get_cs are sent as strings, and empty means the filter is off. For example, the
     * "customer" popup choice passes get_cs "1".
     */
    private void getTuCaoData(String data_id, int page1, String content, String get_my, String get_cs) {
        JSONObject data = new JSONObject();
        try {
            data.put("sname", "tucao_android_s");
            data.put("pname", "androids");
            data.put("deal", "get");
            data.put("id", data_id);
            data.put("channel", "s");
            data.put("content", content);
            data.put("get_my", get_my);
            data.put("get_cs", get_cs);
            data.put("page", page1);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpHelper httpHelper = new HttpHelper(new HttpHelper.OnResultListener() {

            @Override
            public void onSuccess(String result, String tag) {
                Message msg = new Message();
                try {
                    JSONObject json = new JSONObject(result);
                    String code = json.getString("code");
                    String data = json.optString("data");
                    // On code "0" with data, the cached rows are deleted and the parser posts the
                    // rows to the handler. The message sent after that still has what 0, which
                    // matches no handler case. A non-zero code or bad JSON sends 605, which only
                    // ends the loading state.
                    if (code.equals("0")) {//获取图槽信息成功
                        if (!data.equals("")) {
                            db.deleteCircleExpressData();
                            JsonXmlParser.parseCircleExpressGetInfo(handler, result);
                        } else {//表示请求数据是否为空
                            msg.what = 613;
                        }
                    } else
                        msg.what = 605;
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = 605;
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFail(String result, JSONObject data, String tag) {

                Message msg = new Message();
                msg.what = 604;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }, handler);
        Map<String, String> head = new HashMap<>();
        head.put("session_id", SkuaidiSpf.getLoginUser().getSession_id());
        httpHelper.getPart(data, head);
    }
    /**
     * Back is always consumed. From the splash or circle entry points it opens MainActivity and
     * finishes. Otherwise two presses within 2000 ms exit the app: for example, presses at 0 ms
     * and 1500 ms exit, but a second press at 2500 ms only shows the toast again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//连续点两次back退出
            if ("splash".equals(resource) || "circle".equals(resource)) {
                // 启动MainActivity
                Intent intent = new Intent(context, MainActivity.class);
                startActivity(intent);
                finish();
            } else {
                if ("circle".equals(resource)) {
                    Intent intent = new Intent(context, MainActivity.class);
                    startActivity(intent);
                } else {
                    if (System.currentTimeMillis() - mExitTime > 2000) {
                        UtilToolkit.showToast("再按一次退出程序");
                        mExitTime = System.currentTimeMillis();
                    } else {
                        // 退出应用
                        finish();
                        SKuaidiApplication.getInstance().exit();
                    }
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles the help and post buttons set up in getControl. The post screen is started for a
     * result with request code 1, which onActivityResult checks.
     */
    class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent mIntent;
            switch (v.getId()) {
                case R.id.onLineCustomerServer:
                    mIntent = new Intent();
                    mIntent.putExtra("url", "http://m.parcelsupport.example/help/weixinbangzhu");
                    mIntent.putExtra("comeFrom", "circleExpress");
                    mIntent.setClass(context, MakeHelpActivity.class);
                    startActivity(mIntent);
                    break;
                case R.id.add:
                    UMShareManager.onEvent(context, "circleExpress_vomitSlot", "circleExpress", "快递圈:吐槽");
                    mIntent = new Intent();
                    mIntent.setClass(getApplicationContext(), CircleExpressPostMessageActivity.class);
                    CircleExpressActivity.this.startActivityForResult(mIntent, 1);
                    break;

            }
        }
    }

    /**
     * Handles the mode popup rows and the search dialog's buttons. Each mode choice stores the
     * mode, fetches page 1 through getTuCaoData and shows a progress dialog.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_all:
                    SkuaidiSpf.setPostMark(context, "all");
                    postMark = "all";
                    popupWindow.dismiss();
                    if (!NetWorkService.getNetWorkState()) {
                        UtilToolkit.showToast("无网络连接");
                        pull.onFooterRefreshComplete();
                        pull.onHeaderRefreshComplete();
                    } else {
                        getTuCaoData("", 1, "", "", "");
                        page = 1;
                    }
                    // The progress dialog is shown even when there is no network and no request
                    // was sent.
                    Utility.showProgressDialog(CircleExpressActivity.this, "");
                    break;
                case R.id.ll_thevoice_of_the_customer:
                    UMShareManager.onEvent(context, "circleExpress_customer", "circleExpress", "快递圈:客户心声");
                    SkuaidiSpf.setPostMark(context, "customer");
                    postMark = "customer";
                    popupWindow.dismiss();
                    if (!NetWorkService.getNetWorkState()) {
                        UtilToolkit.showToast("无网络连接");
                        pull.onFooterRefreshComplete();
                        pull.onHeaderRefreshComplete();
                    } else {
                        getTuCaoData("", 1, "", "", "1");
                        page = 1;
                    }
                    Utility.showProgressDialog(CircleExpressActivity.this, "");
                    break;
                case R.id.ll_my:
                    UMShareManager.onEvent(context, "circleExpress_myPost", "circleExpress", "快递圈:我的帖子");
                    SkuaidiSpf.setPostMark(context, "my");
                    postMark = "my";
                    popupWindow.dismiss();
                    if (!NetWorkService.getNetWorkState()) {
                        UtilToolkit.showToast("无网络连接");
                    } else {
                        getTuCaoData("", 1, "", "1", "");
                        page = 1;
                    }
                    Utility.showProgressDialog(CircleExpressActivity.this, "");
                    break;
                case R.id.ll_search:
                    UMShareManager.onEvent(context, "circleExpress_searchPost", "circleExpress", "快递圈:搜索帖子");
                    popupWindow.dismiss();
                    getSearchCircleKeyPop = new GetSearchCircleKeyPop(context, onClickListener);
                    getSearchCircleKeyPop.showAtLocation(rl_circle, Gravity.CENTER,
                            0, 0);
                    break;
                // btn_positive only closes the search dialog; btn_negative confirms the search.
                case R.id.btn_positive:
                    getSearchCircleKeyPop.dismiss();
                    break;
                case R.id.btn_negative:
                    UMShareManager.onEvent(context, "circleExpress_searchPost_ok", "circleExpress", "快递圈:确认搜索");
                    if(!NetWorkService.getNetWorkState()) {
                        UtilToolkit.showToast("无网络连接");
                    }else {
                        // An empty keyword shows a prompt and leaves the dialog open.
                        if (AllaNorStringUtilToolkit.isEmpty(getSearchCircleKeyPop.getValue())) {
                            UtilToolkit.showToast("请输入内容");
                        } else {
                            postMark = "search";
                            // Clearing the stored tab filter makes later pull refreshes use
                            // getTuCaoData with the search text, because postMark is now "search".
                            lastTimeData = "";
                            SkuaidiSpf.setPostMark(context, "search");
                            getTuCaoData("", 1, getSearchCircleKeyPop.getValue(), "", "");
                            page = 1;
                            getSearchCircleKeyPop.dismiss();
                            Utility.showProgressDialog(CircleExpressActivity.this, "");
                        }
                    }
                    break;
                default:
                    popupWindow.dismiss();
                    break;
            }
        }

    };

    @Override
    protected void onRequestSuccess(String resultCode, String message, String json, String tag) {
        JSONObject result = null;
        try {
            result = new JSONObject(json);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        if (result != null) {
            Message msg = new Message();
            String data = result.optString("data");
            if (!data.equals("")) {//获取图槽信息
                db.deleteCircleExpressData();
                JsonXmlParser.parseCircleExpressGetInfo2(handler, result);
            } else {//表示请求数据是否为空
                msg.what = 613;
            }
            handler.sendMessage(msg);
        }
    }

    @Override
    protected void onRequestFail(String resultCode, String json, String message, String tag, JSONObject result) {

    }

    @Override
    protected void onRequestOldInterFaceFail(String resultCode, String json, String message, JSONObject result) {
        if (!message.equals("")) {
            Message msg = new Message();
            msg.what = 604;
            msg.obj = message;
            handler.sendMessage(msg);
        }
        if (resultCode.equals("7")) {
            if (result != null) {
                try {
                    String desc = result.optString("desc");
                    UtilToolkit.showToast(desc);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
