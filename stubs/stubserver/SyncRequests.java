// Stand-in for the app's server: order, order chat and customer sync, and the upload of orders taken
// offline, on the stored records of sync.json. Every record carries the user it belongs to and the
// time (ms) of its last change: a sync returns what changed after the time it is given, so what one
// sync sends, the next one returns.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;

public class SyncRequests implements StubServer.Registrar {

    private static final String OK = "调用成功";
    private static long last;

    /** A change time, later than any before it. */
    private static synchronized long tick() {
        last = Math.max(last + 1, System.currentTimeMillis());
        return last;
    }

    private static boolean changedAfter(JSONObject record, String time) {
        return time == null || time.isEmpty() || record.getLongValue("update_time") > Long.parseLong(time);
    }

    private static JSONArray mine(StubServer.Request request, String table) {
        JSONArray records = new JSONArray();
        for (Object o : request.server.db.getJSONArray(table)) {
            if (((JSONObject) o).getString("user_id").equals(request.user().getString("user_id"))) {
                records.add(o);
            }
        }
        return records;
    }

    private static JSONObject newOrder(StubServer.Request request) {
        JSONArray orders = request.server.db.getJSONArray("sync_orders");
        JSONObject order = new JSONObject(true).fluentPut("order_id", "D" + (900001 + orders.size()))
                .fluentPut("user_id", request.user().getString("user_id")).fluentPut("loc_order_id", "none");
        orders.add(order);
        return order;
    }

    @Override
    public void register(StubServer server) {
        // order_sync {last_sync_time, orders[]}: stores the orders sent, returns the courier's orders
        // changed since last_sync_time
        server.sname("order_sync", request -> {
            if (request.user() == null) {
                return StubServer.reply(1011, "登录超时，请重新登录", null);
            }
            for (Object o : request.params.getJSONArray("orders")) {
                JSONObject sent = (JSONObject) o;
                JSONObject order = request.server.find("sync_orders", "order_id", sent.getString("order_id"));
                if (order == null) {
                    order = newOrder(request);
                }
                order.put("loc_order_id", sent.getString("loc_order_id"));
                for (String key : Arrays.asList("customer_name", "inform_sender_when_sign", "phone_number",
                        "express_number", "create_time", "address", "ps", "isread")) {
                    order.put(key, sent.get(key));
                }
                order.put("update_time", tick());
            }
            JSONArray result = new JSONArray();
            for (Object o : mine(request, "sync_orders")) {
                if (changedAfter((JSONObject) o, request.params.getString("last_sync_time"))) {
                    result.add(o);
                }
            }
            return StubServer.reply(0, OK, new JSONObject().fluentPut("sync_time", String.valueOf(tick())).fluentPut("result", result));
        });
        // order_sync_im {last_sync_time}: the chat of the courier's orders changed since then, by order
        server.sname("order_sync_im", request -> {
            if (request.user() == null) {
                return StubServer.reply(1011, "登录超时，请重新登录", null);
            }
            JSONArray result = new JSONArray();
            for (Object o : mine(request, "sync_orders")) {
                String orderId = ((JSONObject) o).getString("order_id");
                JSONArray ims = new JSONArray();
                for (Object im : request.server.db.getJSONArray("sync_order_ims")) {
                    if (orderId.equals(((JSONObject) im).getString("order_id"))
                            && changedAfter((JSONObject) im, request.params.getString("last_sync_time"))) {
                        ims.add(im);
                    }
                }
                if (!ims.isEmpty()) {
                    result.add(new JSONObject(true).fluentPut("orderInfo", new JSONObject().fluentPut("order_id", orderId))
                            .fluentPut("orderImDetail", ims));
                }
            }
            return StubServer.reply(0, OK, new JSONObject().fluentPut("sync_time", String.valueOf(tick())).fluentPut("result", result));
        });
        // order_sync_im_unread {order_numbers "id,id"}: these orders were read on the phone
        server.sname("order_sync_im_unread", request -> {
            if (request.user() == null) {
                return StubServer.reply(1011, "登录超时，请重新登录", null);
            }
            for (String id : request.params.getString("order_numbers").split(",")) {
                JSONObject order = request.server.find("sync_orders", "order_id", id);
                if (order != null && !"1".equals(order.getString("isread"))) {
                    order.put("isread", 1);
                    order.put("update_time", tick());
                }
            }
            return StubServer.reply(0, OK, null);
        });
        // order.takes {orders[]{user_name,note,user_mobile,user_address,voice_name,loc_id}}: each order
        // with a phone number becomes a server order; 2100 when some could not
        server.sname("order.takes", request -> {
            if (request.user() == null) {
                return StubServer.reply(1011, "登录超时，请重新登录", null);
            }
            JSONArray data = new JSONArray();
            JSONArray sent = request.params.getJSONArray("orders");
            for (Object o : sent) {
                JSONObject take = (JSONObject) o;
                if (take.getString("user_mobile") == null || take.getString("user_mobile").isEmpty()) {
                    continue;
                }
                JSONObject order = newOrder(request).fluentPut("customer_name", take.getString("user_name"))
                        .fluentPut("phone_number", take.getString("user_mobile")).fluentPut("address", take.getString("user_address"))
                        .fluentPut("ps", take.getString("note")).fluentPut("isread", 0).fluentPut("update_time", tick());
                data.add(new JSONObject(true).fluentPut("loc_id", take.getString("loc_id")).fluentPut("order_number", order.getString("order_id")));
            }
            return data.size() == sent.size() ? StubServer.reply(0, OK, data) : StubServer.reply(2100, "部分订单上传失败", data);
        });
        // crm/syncAll {page_num, page}: one page of the courier's customers
        server.sname("crm/syncAll", request -> {
            if (request.user() == null) {
                return StubServer.reply(1011, "登录超时，请重新登录", null);
            }
            JSONArray customers = new JSONArray();
            for (Object o : mine(request, "sync_customers")) {
                if (!((JSONObject) o).containsKey("deleted")) {
                    customers.add(o);
                }
            }
            int size = request.params.getIntValue("page_num");
            int page = request.params.getIntValue("page");
            int from = Math.min((page - 1) * size, customers.size());
            return StubServer.reply(0, OK, new JSONObject(true).fluentPut("page_current", page)
                    .fluentPut("page_total", Math.max(1, (customers.size() + size - 1) / size))
                    .fluentPut("data", customers.subList(from, Math.min(from + size, customers.size()))));
        });
        // crm/syncIncr {del "id,id", change (JSON string [{id,name,tel,note,addresss}]), last_sync_time}:
        // applies the phone's changes, returns the deletions and changes since last_sync_time
        server.sname("crm/syncIncr", request -> {
            if (request.user() == null) {
                return StubServer.reply(1011, "登录超时，请重新登录", null);
            }
            if (request.params.containsKey("del")) {
                for (String id : request.params.getString("del").split(",")) {
                    JSONObject customer = request.server.find("sync_customers", "id", id);
                    if (customer != null) {
                        customer.put("deleted", true);
                        customer.put("update_time", tick());
                    }
                }
            }
            if (request.params.containsKey("change")) {
                for (Object o : JSON.parseArray(request.params.getString("change"))) {
                    JSONObject sent = (JSONObject) o;
                    JSONObject customer = request.server.find("sync_customers", "id", sent.getString("id"));
                    if (customer == null) {
                        customer = new JSONObject(true).fluentPut("id", sent.getString("id")).fluentPut("user_id", request.user().getString("user_id"));
                        request.server.db.getJSONArray("sync_customers").add(customer);
                    }
                    customer.fluentPut("name", sent.getString("name")).fluentPut("tel", sent.getString("tel"))
                            .fluentPut("note", sent.getString("note")).fluentPut("address", sent.getString("addresss"))
                            .fluentPut("update_time", tick());
                }
            }
            StringBuilder del = new StringBuilder();
            JSONArray change = new JSONArray();
            for (Object o : mine(request, "sync_customers")) {
                JSONObject customer = (JSONObject) o;
                if (changedAfter(customer, request.params.getString("last_sync_time"))) {
                    if (customer.containsKey("deleted")) {
                        del.append(del.length() == 0 ? "" : ",").append(customer.getString("id"));
                    } else {
                        change.add(customer);
                    }
                }
            }
            return StubServer.reply(0, OK, new JSONObject(true).fluentPut("last_sync_time", String.valueOf(tick()))
                    .fluentPut("del", del.toString()).fluentPut("change", change));
        });
    }
}
