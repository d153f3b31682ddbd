/*
 * Shows the user's network-call history in a pull-to-refresh list, first from a local FinalDb
 * cache and then from the server. When the view is created, up to 20 cached records from the last
 * 31 days for the logged-in user are read on an IO thread and shown, and the audio play service is
 * started. When that read finishes, page 1 is requested from the server. Each server reply is
 * parsed and passed to the handler, which acts on default_get_state: a refresh (0) or background
 * reload (2) replaces the list and rewrites the cache, while a load-more (1) appends. EventBus
 * events reset a row's play icon or show toasts, and onDestroy stops the service and releases
 * resources.
 */
package com.allanor.skuaidi.activity.calllog.fragment2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.allanor.skuaidi.R;
import com.allanor.skuaidi.activity.calllog.SKuaidiNetCallLogActivity;
import com.allanor.skuaidi.activity.calllog.adapter2.NetCallLogAdapter;
import com.allanor.skuaidi.activity.calllog.utils2.net.download.FileService;
import com.allanor.skuaidi.activity.model.SKuaidiNetCallInfo;
import com.allanor.skuaidi.api.HttpHelper;
import com.allanor.skuaidi.application.SKuaidiApplication;
import com.allanor.skuaidi.dialog.SkuaidiDialog;
import com.allanor.skuaidi.entry.MessageEvent;
import com.allanor.skuaidi.service.AudioOnLinePlayService;
import com.allanor.skuaidi.util.IsGuid;
import com.allanor.skuaidi.util.SkuaidiSpf;
import com.allanor.skuaidi.util.UtilToolkit;
import com.allanor.skuaidi.util.Utility;
import com.socks.library.KLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 描述:网络电话通话记录
 */
public class NetCallLogFragment extends Fragment {
    private final static String GET_NET_CALL_LOG = "netcall/netcall_list";
    private final static int Refresh_data = 0; // 下拉刷新数据
    private final static int Load_More_data = 1;// 加载更多数据
    private Context context;
    private PullToRefreshListView lv;
    private List<SKuaidiNetCallInfo> callLogslist = new ArrayList<SKuaidiNetCallInfo>();
    private NetCallLogAdapter adapter;
    /**
     * Mode of the next server reply: Refresh_data (0), Load_More_data (1) or 2 for a background
     * reload. The reply handler reads it when the response arrives.
     */
    private int default_get_state = 0;
    private static final int PageSize = 20;
    /**
     * Last server page requested. Load-more increments it before the request and steps it back
     * when that page is empty or fails.
     */
    private int default_page = 1;
    /**
     * Local cache of call records. It is read on start-up and rewritten or extended by the handler
     * after each successful server page.
     */
    FinalDb finalDb = SKuaidiApplication.getInstance().getFinalDbCache();
    /**
     * Applies a parsed server page to callLogslist and the cache. Message.what picks the branch,
     * and obj is the parsed List.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case Refresh_data:
                // State 2 is handled exactly like a pull-down refresh. It is the mode set by
                // notifyNetCallLogChange and after the local cache load.
                case 2:
                    // The list is cleared before the null check, so an empty reply also empties
                    // the displayed list.
                    callLogslist.clear();
                    List<SKuaidiNetCallInfo> newList = (List<SKuaidiNetCallInfo>) msg.obj;
                    callLogslist.addAll(newList);
                    if (newList != null && newList.size() > 0) {
                        adapter.updateData(2);
                        lv.onRefreshComplete();
                        if (msg.what == 2) {

                        }
                        // Deletes every cached row whose phone number is non-empty before the
                        // fresh page is saved, so the cache then holds only this page.
                        finalDb.deleteByWhere(SKuaidiNetCallInfo.class, "phoneNumber != ''");
                        for (int i = 0; i < callLogslist.size(); i++) {
                            finalDb.save(callLogslist.get(i));
                        }
                    } else {
                        adapter.updateData(2);
                        lv.onRefreshComplete();
                        // An empty refresh sends paging back to the first page.
                        default_page = 1;
                        UtilToolkit.showToast("没有通话记录");
                    }
                    break;
                case Load_More_data:
                    List<SKuaidiNetCallInfo> loadMoreList = (List<SKuaidiNetCallInfo>) msg.obj;
                    if (loadMoreList != null && loadMoreList.size() > 0) {
                        // Appends to the existing rows without clearing them. Only the new rows
                        // are saved to the cache, on top of what the last refresh stored.
                        callLogslist.addAll(loadMoreList);
                        adapter.updateData(3);
                        lv.onRefreshComplete();
                        for (int i = 0; i < loadMoreList.size(); i++) {
                            finalDb.save(loadMoreList.get(i));
                        }
                    } else {
                        adapter.updateData(3);
                        lv.onRefreshComplete();
                        // Steps the page back so the next pull-up asks for the same page again.
                        // For example, page 3 returning nothing sets default_page back to 2, and
                        // the next load-more requests 3.
                        default_page--;
                        UtilToolkit.showToast("没有更多记录");
                    }
                    break;
            }
        }
    };

    public static final NetCallLogFragment newInstance() {
        return new NetCallLogFragment();
    }

    /**
     * Parses the server's create_time strings into epoch milliseconds in parseCallLogs.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Reloads page 1 from the server in mode 2, which shows a progress dialog. It does not reset
     * default_page.
     */
    public void notifyNetCallLogChange() {
        default_get_state = 2;
        getServerCallLog(1, PageSize);
    }

    public PullToRefreshListView getLv() {
        return lv;
    }

    public void setLv(PullToRefreshListView lv) {
        this.lv = lv;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the application context rather than the activity, so this reference outlives the
        // activity. It is used for the guide-overlay flags.
        context = activity.getApplicationContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events arrive for the whole life of
        // the fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Returns the on-screen row view when pos is visible; otherwise it asks the adapter to build a
     * new, detached view. For example, with first visible position 5 and 4 children, positions 5
     * to 8 are visible, and pos 7 maps to child index 2.
     */
    public View getViewByPosition(int pos, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    @Subscribe
    public void onEvent(final MessageEvent event) {
        // Type 2 means playback of a row's recording ended, with event.position as its list index.
        // Type 238 carries a message to show.
        switch (event.type) {
            case 2:
                KLog.i("kb", "NetCallLogFragment 0X02:--->" + event.message + ";position:--->" + event.position);
                // Posted to the handler because EventBus may deliver on another thread, and views
                // must be touched on the handler's thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        View localView = null;
                        KLog.i("kb", "childCount:--->" + lv.getChildCount());
                        if (event.position >= 0) {
                            // Adds one to the position to account for the pull-to-refresh header
                            // at list position 0, the same offset that item clicks remove with
                            // position - 1.
                            localView = getViewByPosition(event.position + 1, lv.getRefreshableView());
                            if (localView != null) {
                                if (localView.findViewById(R.id.iv_play_netcall_audio) != null) {
                                    ((ImageView) (localView.findViewById(R.id.iv_play_netcall_audio))).setBackgroundResource(R.drawable.record_play_small);
                                    // Resets the adapter's stored play state so the row draws as
                                    // not playing when it is rebound.
                                    adapter.getPlayStateArray().put(event.position, "default");
                                    KLog.i("play background reset complete");
                                } else {
                                    KLog.i("kb", "findViewById(R.id.iv_play_netcall_audio) is null");
                                }
                            } else {
                                KLog.i("kb", "lv.getChildAt is null");
                            }
                        }
                    }
                });
                break;
            case 238:
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        UtilToolkit.showToast(event.message);
                    }
                });
                break;
            default:
                break;
        }
    }

    private View view;
    // 蒙板
    private RelativeLayout call_log_meng;

    /**
     * Shows the guide overlay only until it has been seen, keyed by this class name. A tap on the
     * overlay hides it and records it as guided.
     */
    private void addGuid() {
        if (IsGuid.activityIsGuided(context, this.getClass().getName())) {
            call_log_meng.setVisibility(View.GONE);
        } else {
            call_log_meng.setVisibility(View.VISIBLE);
            call_log_meng.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    call_log_meng.setVisibility(View.GONE);
                    IsGuid.setIsGuided(context, NetCallLogFragment.this.getClass().getName());
                }
            });
        }
    }

    /**
     * Lets callers dismiss the overlay from outside. It also records the guide as seen, and does
     * nothing if the view is not built yet or the overlay is already hidden.
     */
    public void hideMengBan() {
        if (call_log_meng != null && call_log_meng.getVisibility() == View.VISIBLE) {
            call_log_meng.setVisibility(View.GONE);
            IsGuid.setIsGuided(context, this.getClass().getName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_netcall_log, null);

        call_log_meng = (RelativeLayout) view.findViewById(R.id.call_log_meng);
        lv = (PullToRefreshListView) view.findViewById(R.id.call_logs);
        adapter = new NetCallLogAdapter(getActivity(), callLogslist);
        lv.setAdapter(adapter);
        // Layout shown in place of the list when the adapter holds no rows.
        lv.setEmptyView(inflater.inflate(R.layout.pull_fresh_empty_view, null));
        addListener();
        addGuid();
        // Must run last, after lv, adapter and call_log_meng are set, because its callbacks and
        // the follow-up server request use all three.
        getLocalCallLogs();
        return view;
    }

    private Subscriber mSubscriber;

    private void getLocalCallLogs() {
        // The observable emits one list and then completes. onCompleted or onError then starts the
        // first server request, so the server load always follows the cache load.
        mSubscriber = new Subscriber<List<SKuaidiNetCallInfo>>() {

            @Override
            public void onCompleted() {
                default_get_state = 2;
                getServerCallLog(1, PageSize);
            }

            @Override
            public void onError(Throwable e) {
                KLog.e("kb", e.getMessage());
                default_get_state = 2;
                getServerCallLog(1, PageSize);
            }

            @Override
            public void onNext(List<SKuaidiNetCallInfo> sKuaidiNetCallInfos) {
                KLog.i("kb", "Local CallLog size:--->" + sKuaidiNetCallInfos.size());
                // Appends the cached rows. A later server refresh clears them and replaces them
                // with the server page.
                callLogslist.addAll(sKuaidiNetCallInfos);
                adapter.notifyDataSetChanged();
                Intent intent = new Intent(getActivity(), AudioOnLinePlayService.class);
                getActivity().startService(intent);
                KLog.i("kb", "start AudioOnliePlayService ****");
            }

        };
        // The database query runs on the IO scheduler, and the results are delivered on the main
        // thread where the adapter is updated.
        Observable.create(new Observable.OnSubscribe<List<SKuaidiNetCallInfo>>() {
            @Override
            public void call(Subscriber<? super List<SKuaidiNetCallInfo>> subscriber) {
                subscriber.onNext(getCallLogs());
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void getServerCallLog(final int page, final int pageSize) {
        // Shows the progress dialog only for background reloads (state 2) and only when the guide
        // overlay is hidden. Pull gestures rely on the list's own loading header instead.
        // call_log_meng must already be set, so this needs onCreateView to have run.
        if (call_log_meng.getVisibility() != View.VISIBLE)
            if (default_get_state == 2)
                Utility.showProgressDialog(getActivity(), "");
        // The request is built and sent on a new thread. Results come back through the listener
        // below.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = new JSONObject();
                try {
                    data.put("pname", "androids");
                    data.put("sname", GET_NET_CALL_LOG);// 上行数据
                    // Page size and page number are sent as strings. Empty called, starttime and
                    // endtime values send no filter, and callstatus is sent as "0".
                    data.put("limit", "" + pageSize);
                    data.put("page", "" + page);
                    data.put("called", "");
                    data.put("starttime", "");
                    data.put("endtime", "");
                    data.put("callstatus", "0");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                HttpHelper httpHelper = new HttpHelper(new HttpHelper.OnResultListener() {
                    @Override
                    public void onSuccess(String result, String sname) {
                        Utility.dismissProgressDialog(getActivity()); // 关闭等待框
                        KLog.json("kb", result);
                        try {
                            JSONObject json = new JSONObject(result);
                            String code = json.getString("code");
                            String msg = json.getString("msg");
                            if (code.equals("0")) {
                                JSONObject jsonresult = json.optJSONObject("data");
                                if (GET_NET_CALL_LOG == sname) {
                                    // Branches on the mode at the moment the reply arrives, and
                                    // builds a message whose what matches that mode.
                                    switch (default_get_state) {
                                        case Refresh_data:
                                            Message refreshMessage = new Message();
                                            refreshMessage.what = Refresh_data;
                                            refreshMessage.obj = parseCallLogs(jsonresult);
                                            // handleMessage is called directly rather than queued,
                                            // so the list update runs on whatever thread delivers
                                            // onSuccess.
                                            handler.handleMessage(refreshMessage);
                                            break;
                                        case Load_More_data:
                                            Message loadMoreMessage = new Message();
                                            loadMoreMessage.what = Load_More_data;
                                            loadMoreMessage.obj = parseCallLogs(jsonresult);
                                            handler.handleMessage(loadMoreMessage);
                                            break;
                                        case 2:
                                            Message message = new Message();
                                            message.what = 2;
                                            message.obj = parseCallLogs(jsonresult);
                                            handler.handleMessage(message);
                                            break;
                                    }
                                }
                            } else {
                                // A non-zero code is reported through onFail with the server's msg
                                // text.
                                onFail(msg, json.optJSONObject("data"), "");
                            }
                        } catch (JSONException e) {
                            onFail("列表获取失败", null, "");
                        }
                    }

                    @Override
                    public void onFail(String result, JSONObject data, String code) {
                        Utility.dismissProgressDialog(getActivity()); // 关闭等待框
                        lv.onRefreshComplete();
                        // Steps the page back by one after a failed load-more, matching the
                        // increment made before its request.
                        if (default_get_state == Load_More_data)
                            default_page--;
                        // An HTML page in place of JSON is shown as a no-network message; any
                        // other failure text is shown as is.
                        UtilToolkit.showToast(result.contains("<!DOCTYPE html>") ? "网络无连接" : result);
                    }
                }, handler);
                httpHelper.getPartV3(data);
            }
        }).start();
    }

    private void addListener() {
        // BOTH enables pull-down (refresh) and pull-up (load more). The header or footer that is
        // showing tells onRefresh which was used.
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        // 设置上拉加载文本
        lv.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_load));
        lv.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
        lv.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (lv.isHeaderShown()) {
                    default_get_state = Refresh_data;
                    default_page = 1;
                    getServerCallLog(default_page, PageSize);
                } else if (lv.isFooterShown()) {
                    // 加载更多
                    default_get_state = Load_More_data;
                    // Pre-increment, so after page 1 the request is for page 2 and default_page
                    // already holds 2.
                    getServerCallLog(++default_page, PageSize);
                }
            }
        });

        if (lv != null) {
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View v, final int position, long arg3) {
                    final SkuaidiDialog skuaidiDialog = new SkuaidiDialog(getActivity());
                    skuaidiDialog.setTitle("提示");
                    // ListView positions include the pull-to-refresh header, so row data is at
                    // position - 1.
                    skuaidiDialog.setContent("拨打" + callLogslist.get(position - 1).getPhoneNumber() + "?");
                    skuaidiDialog.isUseEditText(false);
                    skuaidiDialog.setPositionButtonTitle("确定");
                    skuaidiDialog.setNegativeButtonTitle("取消");
                    skuaidiDialog.setPositionClickListener(new SkuaidiDialog.PositionButtonOnclickListener() {
                        @Override
                        public void onClick(View v) {
                            ((SKuaidiNetCallLogActivity) getActivity()).restartCall(callLogslist.get(position - 1).getCallerName(),
                                    callLogslist.get(position - 1).getPhoneNumber());
                        }
                    });
                    skuaidiDialog.showDialog();
                }
            });
        }
    }

    private List<SKuaidiNetCallInfo> getCallLogs() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -31);
        // Cutoff is 31 days before now in epoch milliseconds. The query keeps rows at or after it
        // for the logged-in user, newest first, limited to the first PageSize (20).
        List list = finalDb.findAllByWhere(SKuaidiNetCallInfo.class, "callDate >= " + calendar.getTimeInMillis() + " and userId = '" + SkuaidiSpf.getLoginUser().getUserId() + "'", " callDate DESC limit " + PageSize + " offset 0");
        // A null result becomes an empty list, so onNext always receives a list it can size and
        // add.
        return list == null ? new ArrayList<SKuaidiNetCallInfo>() : list;
    }

    /**
     * Maps each object in data.list to a call record. A missing or empty list gives an empty
     * result.
     */
    private List<SKuaidiNetCallInfo> parseCallLogs(JSONObject jsonStr) {
        List<SKuaidiNetCallInfo> newList = new ArrayList<SKuaidiNetCallInfo>();
        try {
            JSONArray list = jsonStr.optJSONArray("list");
            if (list != null && list.length() > 0) {
                for (int i = 0; i < list.length(); i++) {
                    SKuaidiNetCallInfo callInfo = new SKuaidiNetCallInfo();
                    JSONObject object = list.getJSONObject(i);
                    callInfo.setCallId(object.optString("nclid", ""));
                    callInfo.setPhoneNumber(object.optString("called", ""));
                    String timeStamp = object.optString("create_time", "");
                    // An empty create_time leaves callDate unset. A string the format cannot parse
                    // throws ParseException, which ends the loop and returns the records parsed so
                    // far.
                    if (!TextUtils.isEmpty(timeStamp))
                        callInfo.setCallDate(format.parse(timeStamp).getTime());
                    callInfo.setFee(Double.parseDouble(object.optString("fee", "0")));
                    // talkDuration comes in seconds and is stored in milliseconds; for example,
                    // "45" becomes 45000.
                    callInfo.setCallDuration(Long.parseLong(object.optString("talkDuration", "0")) * 1000);
                    callInfo.setDisNum(object.optString("disNum", ""));
                    callInfo.setRecordurl(object.optString("recordurl", ""));
                    // Status text "失败" maps to call state 5; any other status maps to 4.
                    callInfo.setCallState("失败".equals(object.optString("status", "")) ? 5 : 4);
                    // Tags each record with the logged-in user, so the userId filter in
                    // getCallLogs finds it later.
                    callInfo.setUserId(SkuaidiSpf.getLoginUser().getUserId());
                    callInfo.setCallerName(object.optString("called_name", ""));
                    newList.add(callInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newList;
    }

    @Override
    public void onDestroy() {
        KLog.i("kb", "NetCallLogFragment onDestroy");
        super.onDestroy();
        // Posts type 243 before unregistering, so subscribers elsewhere still receive the stop
        // request.
        MessageEvent event = new MessageEvent(243, "stop service");
        EventBus.getDefault().post(event);
        EventBus.getDefault().unregister(this);
        FileService.closeDB();
        // Cancels the cache-load subscriber if it has not finished, so its callbacks cannot run
        // after the fragment is destroyed.
        if (mSubscriber != null && !mSubscriber.isUnsubscribed())
            mSubscriber.unsubscribe();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
