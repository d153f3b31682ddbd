/*
 * Synchronises courier data between the local database and the server: orders, order chat records,
 * order read states, customers, and orders cached locally before they got a server number. Order
 * sync is a chain: synchroOrderData leads to synchroOrderDetailData, which leads to
 * synchroOrderListReaded. Each step starts the next whatever its own outcome, and the steps report
 * SYNC_FINISH to the caller's Handler. Customer sync goes through the inherited
 * httpInterfaceRequest, and its replies come back in onRequestSuccess. There, full sync pages
 * through crm/syncAll and then falls into the incremental crm/syncIncr, and completion is
 * announced as a "syncFinish" EventBus event. Static boolean flags are shared by all instances and
 * stop a new order sync or order upload from starting while one is running.
 */
package com.allanor.skuaidi.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.allanor.skuaidi.activity.model.CallRecordingMp3;
import com.allanor.skuaidi.application.SKuaidiApplication;
import com.allanor.skuaidi.db.SkuaidiNewDB;
import com.allanor.skuaidi.entry.ChangedCustomer;
import com.allanor.skuaidi.entry.MessageEvent;
import com.allanor.skuaidi.entry.MyCustom;
import com.allanor.skuaidi.entry.Order;
import com.allanor.skuaidi.entry.OrderIm;
import com.allanor.skuaidi.recorder.CallManager;
import com.allanor.skuaidi.util.PinyinComparator;
import com.allanor.skuaidi.util.SkuaidiSpf;
import com.allanor.skuaidi.util.UtilToolkit;
import com.allanor.skuaidi.util.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class SkuaidiNewApi extends HttpApi {

    /**
     * The what code used for every Handler message sent here, including the immediate reply when
     * an order sync is already running.
     */
    public static final int SYNC_FINISH = 199999;
    /**
     * One database instance shared by the static and instance methods, and by the background
     * threads they start.
     */
    private static SkuaidiNewDB newDB = SkuaidiNewDB.getInstance();

    private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Number of customers requested per crm/syncAll page.
     */
    private int PAGE_NUM = 300;
    /**
     * The next customer page to request. It is overwritten by the server's page_current and then
     * incremented. After a full run it stays above total_page, so synchroAllCacheCustomerData on
     * the same instance then sends nothing.
     */
    private int page = 1;
    /**
     * Zero until the first crm/syncAll reply, which is why synchroAllCacheCustomerData also lets
     * page 1 through.
     */
    private int total_page; // 数据总页数
    private PinyinComparator pinyinComparator;
    private List<MyCustom> list;//保存每次读取的客户
    /**
     * Collects every page of a full customer sync and is emptied at the start of
     * synchroCacheCustomerData.
     */
    private List<MyCustom> all; //保存客户从开始到当前位置的总和
    /**
     * Filled by synchroPartCacheCustomerData from the local pending-change tables and sent as the
     * change payload.
     */
    private List<MyCustom> addCustomes;//保存从客户增量表中查询出来的新增客户
    private List<MyCustom> modifyCustomes;//保存从客户增量表中查询出来的修改客户
    /**
     * Only the ids of these customers are sent, joined into the del field.
     */
    private List<MyCustom> delCustomes;//保存从客户增量表中查询出来的删除的客户
    // 标志消息是否正在同步,如果正在同步则不进行新的同步
    private static boolean isOrderSyncFinish = true;
    private static boolean isMessageSyncFinish = true;
    private static boolean isCustomerSyncFinish = true;
    /**
     * Set to false while uploadOrders waits for a reply, and back to true on every exit path of
     * that method and its callback.
     */
    private static boolean isUploadOrderFinish = true;

    /**
     * addCustomes, modifyCustomes and delCustomes stay null until synchroPartCacheCustomerData
     * runs.
     */
    public SkuaidiNewApi() {
        this.pinyinComparator = new PinyinComparator();
        this.list = new ArrayList<>();
        this.all = new ArrayList<>();
    }

    /**
     * 获取订单列表
     *
     * @param context
     * @param handler
     */
    public static void synchroOrderData(final Context context, final Handler handler) {
        // A sync already in progress is answered at once with SYNC_FINISH and no request, so
        // callers always get a reply.
        if(!isOrderSyncFinish) {
            Message message = new Message();
            message.what = SYNC_FINISH;
            handler.sendMessage(message);
        }else {
            // Set back to true only at the end of synchroOrderDetailData, so every path below must
            // go on to that method.
            isOrderSyncFinish = false;
            // Local orders not yet synced are uploaded together with the last sync time, so the
            // server can merge them and return only the changes since then.
            final List<Order> infos = SkuaidiNewDB.getInstance().selectAllSyncOrder();
            JSONObject data = new JSONObject();
            try {
                data.put("pname", "androids");
                data.put("sname", "order_sync");
                data.put("last_sync_time", SkuaidiSpf.getOrderListLastSyncDate());
                JSONArray array = new JSONArray();
                for (int i = 0; i < infos.size(); i++) {
                    JSONObject message = new JSONObject();
                    Order messageInfo = infos.get(i);
                    message.put("loc_order_id", messageInfo.getLoc_order_id()); //本地定义的单号
                    message.put("order_id", messageInfo.getId());//运单编号
                    message.put("customer_name", messageInfo.getName());
                    message.put("inform_sender_when_sign", messageInfo.getInform_sender_when_sign());
                    message.put("phone_number", messageInfo.getPhone());
                    message.put("express_number", messageInfo.getDeliverNo());
                    message.put("create_time", messageInfo.getTime());
                    message.put("address", messageInfo.getAddress());
                    message.put("ps", messageInfo.getPs());
                    message.put("isread", messageInfo.getIsread());
                    array.put(message);
                }
                data.put("orders", array);
            } catch (JSONException e) {
                // If a put fails, the request is still sent with whatever fields were already
                // added.
                e.printStackTrace();
            }

            // Every outcome, whether success, non-success code, parse error or failure, continues
            // to synchroOrderDetailData, which finishes the chain.
            HttpHelper httpHelper = new HttpHelper(new HttpHelper.OnResultListener() {

                @Override
                public void onSuccess(String result, String sname) {
                    try {
                        JSONObject json = new JSONObject(result);
                        String code = json.getString("code");
                        String msg = json.getString("msg");
                        // The reply counts as success only when code is the string "0" and msg is
                        // exactly the success text. Anything else skips straight to the chat step.
                        if (code.equals("0") && msg.equals("调用成功")) {
                            JSONObject object = json.getJSONObject("data");
                            JSONArray array = object.getJSONArray("result");
                            // The new sync_time is stored before the entries are parsed, so the
                            // next request asks only for changes after this point.
                            SkuaidiSpf.setOrderListLastSyncDate(object.getString("sync_time"));
                            final List<Order> orders = new ArrayList<Order>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                Order order = new Order();
                                order.setId(jsonObject.optString("order_id"));
                                // A loc_order_id of "none" is stored as 99999999. Any other value
                                // goes to Integer.parseInt, which throws NumberFormatException,
                                // not JSONException, when the value is not numeric.
                                if (jsonObject.optString("loc_order_id").equals("none")) {
                                    order.setLoc_order_id(99999999);
                                } else {
                                    order.setLoc_order_id(Integer.parseInt(jsonObject.optString("loc_order_id")));
                                }
                                order.setOrder_type(jsonObject.optString("order_type"));
                                order.setName(jsonObject.optString("customer_name"));
                                order.setPhone(jsonObject.optString("phone_number"));
                                order.setTime(jsonObject.optString("create_time"));
                                order.setDeliverNo(jsonObject.optString("express_number"));
                                order.setType(jsonObject.optString("type"));
                                order.setOrder_state_cname(jsonObject.optString("transportation_status"));
                                order.setAddress(jsonObject.optString("address"));
                                order.setInform_sender_when_sign(jsonObject.optString("inform_sender_when_sign"));
                                order.setPs(jsonObject.optString("ps"));
                                order.setIsread(jsonObject.optInt("isread"));
                                // Any positive isread counts as already uploaded. For example,
                                // isread 2 gives 1 and isread 0 gives 0, so synchroOrderListReaded
                                // later reports only orders read locally.
                                order.setIsReadStateUpload(jsonObject.optInt("isread") > 0 ? 1 : 0); //是否已经上传过已读状态
                                order.setReal_pay(jsonObject.optString("real_pay"));
                                orders.add(order);
                            }
                            // Database writes run off the calling thread. The chat step starts
                            // only after the orders are saved and their sync state changed, so it
                            // sees the updated order table.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    newDB.syncOrderList(orders);
                                    newDB.modifyOrderSyncState(); //修改同步状态
                                    synchroOrderDetailData(context, handler);
                                }
                            }).start();
                        } else {
                            synchroOrderDetailData(context, handler);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        synchroOrderDetailData(context, handler);
                    }
                }

                @Override
                public void onFail(String result, JSONObject data_fail, String code) {
                    synchroOrderDetailData(context, handler);
                }
            }, handler);
            // The session header needs a logged-in user from SkuaidiSpf, and the same is true in
            // the other order sync methods.
            Map<String, String> head = new HashMap<>();
            head.put("session_id", SkuaidiSpf.getLoginUser().getSession_id());
            httpHelper.getPart(data, head);
        }
    }

    /**
     * 获取订单列表的聊天记录
     *
     * @param context
     * @param handler
     */
    public static void synchroOrderDetailData(final Context context, final Handler handler) {
        // Asks only for chat records newer than the stored detail sync time.
        JSONObject data = new JSONObject();
        try {
            data.put("pname", "androids");
            data.put("sname", "order_sync_im");
            data.put("last_sync_time", SkuaidiSpf.getOrderDetailListLastSyncDate());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpHelper httpHelper = new HttpHelper(new HttpHelper.OnResultListener() {
            // Each listener owns one Message, and each of its paths sends it exactly once. An
            // Android Message cannot be sent twice.
            Message message = new Message();

            @Override
            public void onSuccess(String result, String sname) {
                try {
                    JSONObject json = new JSONObject(result);
                    String code = json.getString("code");
                    String msg = json.getString("msg");
                    if (code.equals("0") && msg.equals("调用成功")) {
                        JSONObject object = json.getJSONObject("data");
                        JSONArray array = object.getJSONArray("result");
                        // Stored before parsing, in the same way as the order list time.
                        SkuaidiSpf.setOrderDetailListLastSyncDate(object.getString("sync_time"));
                        final List<OrderIm> orderIms = new ArrayList<OrderIm>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject orderDetail = array.getJSONObject(i);
                            // Every record in an entry's orderImDetail array belongs to the
                            // order_id in that entry's orderInfo.
                            String order_id = orderDetail.getJSONObject("orderInfo").getString("order_id");
                            JSONArray detailList = orderDetail.getJSONArray("orderImDetail");
                            for (int j = 0; j < detailList.length(); j++) {
                                JSONObject im = detailList.getJSONObject(j);
                                OrderIm orderIm = new OrderIm();
                                orderIm.setOrder_id(order_id);
                                orderIm.setContent(im.getString("content"));
                                orderIm.setContentType(im.getInt("content_type"));
                                orderIm.setOiid(im.getString("oiid"));
                                orderIm.setSpeakId(im.getString("speaker_id"));
                                orderIm.setSpeakRole(im.getInt("speaker_role"));
                                orderIm.setSpeakTime(im.getString("speak_time"));
                                // Content type 1 is copied to the text field and type 3 to the
                                // voice field. Other types keep only the raw content.
                                if (orderIm.getContentType() == 1) {
                                    orderIm.setTxtContent(orderIm.getContent());
                                } else if (orderIm.getContentType() == 3) {
                                    orderIm.setVoiceContent(orderIm.getContent());
                                }
                                orderIm.setUserName(im.getString("user_name"));
                                // getInt and getString throw on a missing key, and the throw sends
                                // the whole batch to the catch block, so nothing from this reply
                                // is stored.
                                orderIm.setVoiceLength(im.getInt("voice_length"));
                                orderIms.add(orderIm);
                            }
                        }
                        // The insert runs on a new thread, and SYNC_FINISH is sent only after it
                        // completes, so a handler that reloads on that message sees the new
                        // records.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                newDB.insertOrderDetail(orderIms);
                                message.what = SYNC_FINISH;
                                handler.sendMessage(message);
                                //同步订单是否已读的状态
                                synchroOrderListReaded(context, handler);
                                // The flag is cleared after the read-state request is started, so
                                // a new order sync can overlap that last request.
                                isOrderSyncFinish = true;
                            }
                        }).start();
                    } else {
                        // On a non-success reply nothing is written, but the chain still finishes:
                        // it sends SYNC_FINISH, syncs read states and clears the flag.
                        message.what = SYNC_FINISH;
                        handler.sendMessage(message);
                        //同步订单是否已读的状态
                        synchroOrderListReaded(context, handler);
                        isOrderSyncFinish = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse error finishes the chain in the same way as a non-success reply.
                    message.what = SYNC_FINISH;
                    handler.sendMessage(message);
                    //同步订单是否已读的状态
                    synchroOrderListReaded(context, handler);
                    isOrderSyncFinish = true;
                }
            }

            @Override
            public void onFail(String result, JSONObject data_fail, String code) {
                // Network failure also finishes the chain, so isOrderSyncFinish cannot stay false
                // after a failed request.
                message.what = SYNC_FINISH;
                handler.sendMessage(message);
                isOrderSyncFinish = true;
                //同步订单是否已读的状态
                synchroOrderListReaded(context, handler);
            }
        }, handler);
        Map<String, String> head = new HashMap<>();
        head.put("session_id", SkuaidiSpf.getLoginUser().getSession_id());
        httpHelper.getPart(data, head);
    }

    /**
     * 同步快递员绑定的订单ID是否已读
     *
     * @param context
     * @param handler
     */
    public static void synchroOrderListReaded(final Context context, final Handler handler) {
        // The ids of locally read orders are gathered by the database into one string and sent as
        // order_numbers.
        String order_numbers = newDB.selectAllReadedOrderId();
        JSONObject data = new JSONObject();
        try {
            data.put("pname", "androids");
            data.put("sname", "order_sync_im_unread");
            data.put("order_numbers", order_numbers);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpHelper httpHelper = new HttpHelper(new HttpHelper.OnResultListener() {
            Message message = new Message();

            @Override
            public void onSuccess(String result, String sname) {
                try {
                    JSONObject json = new JSONObject(result);
                    // Here code is read as an int, so both 0 and "0" in the reply pass the check.
                    int code = json.getInt("code");
                    String msg = json.getString("msg");
                    json.optJSONObject("data");
                    if (code == 0 && msg.equals("调用成功")) {
                        //修改订单表中为已经上传过已读状态
                        newDB.modifyAllOrderIsReadStateUpload(); //所有数据都设置为上传过已读
                    }
                    // SYNC_FINISH is sent whatever the outcome. This is a second SYNC_FINISH to
                    // the same handler within one order sync chain.
                    message.what = SYNC_FINISH;
                    handler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    message.what = SYNC_FINISH;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onFail(String result, JSONObject data_fail, String code) {
                message.what = SYNC_FINISH;
                handler.sendMessage(message);
            }
        }, handler);
        Map<String, String> head = new HashMap<>();
        head.put("session_id", SkuaidiSpf.getLoginUser().getSession_id());
        httpHelper.getPart(data, head);
    }

    /**
     * 初始化客户表
     */
    public synchronized void synchroCacheCustomerData() {
        // Clears the pages from any earlier full sync before a new run starts.
        all.clear();

        // No stored sync time for the current user means nothing has been fetched yet, so every
        // customer is pulled page by page. Otherwise only changes are exchanged.
        if (Utility.isEmpty(SkuaidiSpf.getCustomerLastSyncTime(SkuaidiSpf.getLoginUser().getUserId()))) {// 第一次同步，只能同步所有的数据
            //如果日期为空就进入第一次的前置接口
            synchroAllCacheCustomerData();
        } else {
            synchroPartCacheCustomerData();
        }
    }

    /**
     * 增量同步客户数据(全量同步结束后会自动调用此方法)
     */
    public void synchroPartCacheCustomerData() {

        // Built from the local pending tables, sent as one crm/syncIncr request, and answered in
        // onRequestSuccess.
        List<MyCustom> changeCustomes = new ArrayList<>();
        //从缓存表中查出要同步的本地增量数据
        addCustomes = SkuaidiNewDB.getInstance().selectAllToSyncCustomer();
        modifyCustomes = SkuaidiNewDB.getInstance().selectAllModifyToSyncCustomer();
        delCustomes = SkuaidiNewDB.getInstance().selectAllDeletedToSyncCustomer();
        // 把删除的id用逗号连接到一起,放到一个字符串中
        StringBuffer del_ids = new StringBuffer();
        JSONObject data = new JSONObject();
        // Ids are joined without a trailing comma. For example, ids 5, 8 and 9 give "5,8,9", and
        // an empty list gives "".
        for (int i = 0; i < delCustomes.size(); i++) {
            if (i == delCustomes.size() - 1) {
                del_ids.append(delCustomes.get(i).getId());
            } else {
                del_ids.append(delCustomes.get(i).getId() + ",");
            }
        }
        //要上传的修改客户
        changeCustomes.addAll(addCustomes);
        // Added and modified customers go up in the same change array. The server tells them apart
        // by id.
        changeCustomes.addAll(modifyCustomes);
        List<ChangedCustomer> changes = new ArrayList<>();
        for (MyCustom cus : changeCustomes) {
            ChangedCustomer change = new ChangedCustomer();
            change.setId(cus.getId());
            change.setName(cus.getName());
            change.setTel(cus.getPhone());
            change.setNote(cus.getNote());
            change.setAddresss(cus.getAddress());
            changes.add(change);
        }
        Gson gson = new Gson();
        // An empty change list serialises to "[]", and that value is checked below so the change
        // field is left out.
        String sync = gson.toJson(changes);
        try {
            data.put("sname", "crm/syncIncr");
            // del is sent only when at least one deleted id exists. last_sync_time is always sent.
            if (del_ids.toString().trim().length() != 0) {
                data.put("del", del_ids.toString().trim());
            }
            if (!"[]".equals(sync)) {
                data.put("change", sync);
            }
            data.put("last_sync_time", SkuaidiSpf.getCustomerLastSyncTime(SkuaidiSpf.getLoginUser().getUserId()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is handled in onRequestSuccess under the sname crm/syncIncr.
        httpInterfaceRequest(data, false, 3);
    }

    /**
     * 分页全量同步所有客户
     */
    public void synchroAllCacheCustomerData() {
        // This load from the database is replaced, because onRequestSuccess clears list before
        // filling it with each page.
        list = newDB.selectAllCustomer();
        // The first page is always requested, and later pages only while page is at most
        // total_page.
        if (page == 1 || page <= total_page) {
            JSONObject data = new JSONObject();
            try {
                data.put("sname", "crm/syncAll");
                data.put("page_num", PAGE_NUM);
                data.put("page", page);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The reply arrives in onRequestSuccess under crm/syncAll. That handler either
            // requests the next page or moves on to incremental sync.
            httpInterfaceRequest(data, false, 3);
        }
    }

    /**
     * 上传没有获取到服务器端订单id的订单
     */
    public static void uploadOrders(final Context context, final Handler handler) {
        // A call made while an upload is still running does nothing.
        if (isUploadOrderFinish) {
            isUploadOrderFinish = false;
            final List<Order> orders = newDB.queryUploadOrderCache();
            // With nothing cached, the flag is reset and no request is made.
            if (orders.size() == 0) {
                isUploadOrderFinish = true;
                return;
            }
            JSONObject data = new JSONObject();
            JSONArray array = new JSONArray();
            for (int i = 0; i < orders.size(); i++) {
                JSONObject object = new JSONObject();
                try {
                    object.put("user_name", orders.get(i).getName());
                    object.put("note", orders.get(i).getPs());
                    object.put("user_mobile", orders.get(i).getPhone());
                    object.put("user_address", orders.get(i).getAddress());
                    object.put("voice_name", orders.get(i).getVoice_name());
                    // loc_id is the local order number, and the server returns it so that each new
                    // order_number can be matched back to its cached order.
                    object.put("loc_id", orders.get(i).getLoc_order_id());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                array.put(object);
            }
            try {
                data.put("sname", "order.takes");
                data.put("orders", array);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Matches returned order numbers to local cached orders by loc_id and moves any call
            // recording linked to the order over to its server number.
            HttpHelper httpHelper = new HttpHelper(new HttpHelper.OnResultListener() {
                @Override
                public void onSuccess(String result, String act) {
                    try {
                        JSONObject json = new JSONObject(result);
                        int code = json.optInt("code");
                        // Code 0 handles every returned pair and then empties the whole upload
                        // cache.
                        if (code == 0) {
                            JSONArray array = json.optJSONArray("data");
                            // A success reply without a data array returns early and leaves the
                            // cache intact for the next upload.
                            if (array == null) {
                                isUploadOrderFinish = true;
                                return;
                            }
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                int loc_id = Integer.parseInt(object.optString("loc_id"));
                                String order_number = object.optString("order_number");
                                // The voice name comes from the cached order with that loc_id, and
                                // it is looked up as the title of a saved recording.
                                String voice_name = newDB.queryUploadOrderCache(loc_id).getVoice_name();
                                if (!TextUtils.isEmpty(voice_name)) {
                                    // 单引号转义后再拼入查询条件
                                    List<CallRecordingMp3> record = SKuaidiApplication.getInstance().getFinalDbCache().findAllByWhere(CallRecordingMp3.class, "title = '" + voice_name.replace("'", "''") + "'");
                                    if (record != null && record.size() > 0) {
                                        CallRecordingMp3 mp3 = record.get(0);
                                        CallManager.getInstance().updateCallRecording(order_number, mp3); //更新语音文件名称到本地
                                    }
                                }
                            }
                            //每次同步，如果成功了，就把所有的数据移除
                            newDB.clearAllUploadOrderCache();
                        } else if (code == 2100) {
                            // For code 2100, each listed order is removed from the cache one by
                            // one, and orders not listed stay cached for the next upload.
                            JSONArray array = json.optJSONArray("data");
                            if (array == null) {
                                isUploadOrderFinish = true;
                                return;
                            }
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                int loc_id = Integer.parseInt(object.optString("loc_id"));
                                String order_number = object.optString("order_number");
                                String voice_name = newDB.queryUploadOrderCache(loc_id).getVoice_name();
                                if (!TextUtils.isEmpty(voice_name)) {
                                    // 单引号转义后再拼入查询条件
                                    List<CallRecordingMp3> record = SKuaidiApplication.getInstance().getFinalDbCache().findAllByWhere(CallRecordingMp3.class, "title = '" + voice_name.replace("'", "''") + "'");
                                    if (record != null && record.size() > 0) {
                                        CallRecordingMp3 mp3 = record.get(0);
                                        CallManager.getInstance().updateCallRecording(order_number, mp3); //更新语音文件名称到本地
                                    }
                                }
                                newDB.clearUploadOrderCache(loc_id);
                            }
                        }
                        // Reached for every code once the branches above have finished, including
                        // codes other than 0 and 2100, which change nothing.
                        isUploadOrderFinish = true;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        isUploadOrderFinish = true;
                    }
                }

                @Override
                public void onFail(String result, JSONObject data_fail, String code) {
                    isUploadOrderFinish = true;
                }
            }, handler);
            // Uses the V3 call with no session header, unlike the order sync requests.
            httpHelper.getPartV3(data);
        }
    }

    public static boolean getSyncMessageState() {
        return isMessageSyncFinish;
    }

    public static boolean getSyncCustomerState() {
        return isCustomerSyncFinish;
    }

    /**
     * True when no order sync chain is running, and false from its start until
     * synchroOrderDetailData finishes.
     */
    public static boolean getSyncOrderState() {
        return isOrderSyncFinish;
    }

    @Override
    protected void onRequestSuccess(final String sname, final String msg, final String result, final String act) {
        // Every reply is handled on a new thread, so database work never runs on the caller's
        // thread. Only crm/syncIncr and crm/syncAll replies with a non-empty result are handled.
        new Thread() {
            @Override
            public void run() {
                super.run();
                if ("crm/syncIncr".equals(sname) && !Utility.isEmpty(result)) {// 增量同步客户
                    try {
                        Log.i("iii", "crm/syncIncr:===" + result);
                        JSONObject json = new JSONObject(result);
                        // Stores the server's last_sync_time for the current user. This becomes
                        // the starting point of the next incremental sync.
                        SkuaidiSpf.setCustomerLastSyncTime(SkuaidiSpf.getLoginUser().getUserId(), json.optString("last_sync_time"));
                        // 如果有删除的客户，从本地客户表中删除
                        if (json.has("del")) {
                            String del = json.optString("del");
                            // When the server reports deletions, the cache of customers to add is
                            // emptied first. Then each id is deleted from the customer table if it
                            // exists.
                            newDB.emptyToAddTableCache(); // 清空要添加的缓存表数据
                            // An empty del string splits into one empty id, and isHaveCustomer is
                            // asked about it like any other id.
                            String[] dels = del.split(",");
                            for (int i = 0; i < dels.length; i++) {
                                boolean isHave = newDB.isHaveCustomer(dels[i]);
                                // 存放客户的总表中有要删除的数据的话，就删除这条数据
                                if (isHave) {
                                    newDB.deleteCustomer(dels[i]);
                                }
                            }
                        }
                        if (json.has("change")) {
                            JSONArray change = json.optJSONArray("change");
                            // Each changed customer is an upsert by id: an existing row is updated
                            // through modifyCustomerById with 0, and a missing one is inserted.
                            if (change != null && change.length() > 0) {// 根据批量同步客户返回的数据，动态更新
                                for (int i = 0; i < change.length(); i++) {
                                    String cus_id = change.optJSONObject(i).optString("id");
                                    String cus_ad = change.optJSONObject(i).optString("address");
                                    String cus_phone = change.optJSONObject(i).optString("tel");
                                    String cus_name = change.optJSONObject(i).optString("name");
                                    String cus_note = change.optJSONObject(i).optString("note");
                                    MyCustom cus = new MyCustom();
                                    cus.setId(cus_id);
                                    cus.setName(cus_name);
                                    cus.setPhone(cus_phone);
                                    cus.setAddress(cus_ad);
                                    cus.setNote(cus_note);
                                    boolean isHave = newDB.isHaveCustomer(cus_id);
                                    if (isHave) {// 更新客户
                                        newDB.modifyCustomerById(cus, 0);
                                    } else {// 增加客户
                                        newDB.insertCustomer(cus);
                                    }
                                }
                            }
                        }
                        // Sent only when the whole reply was processed. Any exception skips the
                        // event, while onRequestFail posts the same event on request failure.
                        MessageEvent event = new MessageEvent(0, "syncFinish");
                        EventBus.getDefault().post(event);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("crm/syncAll".equals(sname) && !Utility.isEmpty(result)) {// 全量同步客户
                    try {
                        JSONObject obj;
                        // list holds only the current page, while all keeps every page received so
                        // far.
                        list.clear();
                        obj = new JSONObject(result);
                        // The server's page numbers replace the local ones. parseInt throws
                        // NumberFormatException on an empty or non-numeric value.
                        page = Integer.parseInt(obj.optString("page_current"));
                        total_page = Integer.parseInt(obj.optString("page_total"));
                        JSONArray data = obj.optJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject custom;
                            custom = data.getJSONObject(i);
                            MyCustom myCustom = new MyCustom();
                            myCustom.setId(custom.getString("id"));
                            // Each customer records the page it came from.
                            myCustom.set_index(page);
                            myCustom.setName(custom.getString("name"));
                            myCustom.setPhone(custom.getString("tel"));
                            myCustom.setAddress(custom.getString("address"));
                            myCustom.setNote(custom.getString("note"));
                            // Each customer passes through singlefilledData before it is stored
                            // and collected.
                            list.add(UtilToolkit.singlefilledData(myCustom));
                        }
                        newDB.insertCustomer(list);
                        all.addAll(list);
                        // Worked example: page_current 2 and page_total 3 give page 3, which is at
                        // most 3, so page 3 is requested. After page 3, page is 4, which is above
                        // 3, so the full sync ends.
                        page++;
                        if (page > total_page) {
                            // The local clock in milliseconds becomes the first last sync time, so
                            // the next synchroCacheCustomerData takes the incremental path.
                            SkuaidiSpf.setCustomerLastSyncTime(SkuaidiSpf.getLoginUser().getUserId(), (System.currentTimeMillis() + ""));
                            // 如果第一次同步完了，就同步增量的客户
                            synchroPartCacheCustomerData();
                        } else {
                            //联网获取多页的数据
                            synchroAllCacheCustomerData();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Failures on the old interface are ignored, so no event is posted for them.
     */
    @Override
    protected void onRequestOldInterFaceFail(String code, String sname, String msg, JSONObject result) {

    }

    @Override
    protected void onRequestFail(String code, String sname, String result, String act, String data_fail) {
        // Shows the failure text and posts syncFinish, so screens waiting on a customer sync stop
        // waiting.
        Toast.makeText(SKuaidiApplication.getContext(), result, Toast.LENGTH_SHORT).show();
        MessageEvent event = new MessageEvent(0, "syncFinish");
        EventBus.getDefault().post(event);
    }

}
