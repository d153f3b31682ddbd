// Stand-in for the app's server: the courier's SMS to customers (sent records, counts, signing, sending).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DeliveryRequests implements StubServer.Registrar {

    /** What one SMS costs from the courier's wallet, in yuan. */
    static final BigDecimal PRICE = new BigDecimal("0.05");

    /** The courier's sent messages, newest first. */
    private static List<JSONObject> mine(StubServer.Request request) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : request.server.db.getJSONArray("deliveries")) {
            if (((JSONObject) o).getString("courier").equals(request.user().getString("phone"))) {
                list.add((JSONObject) o);
            }
        }
        list.sort((a, b) -> b.getString("last_update_time").compareTo(a.getString("last_update_time")));
        return list;
    }

    private static boolean has(JSONObject params, String key) {
        return params.getString(key) != null && !params.getString(key).isEmpty();
    }

    @Override
    public void register(StubServer server) {
        // delivery.list {status, order_number, user_phone, start_date, end_date, page_num, page_size}
        server.sname("delivery.list", request -> {
            if (request.user() == null) {
                return StubServer.reply(7, "请重新登录", new JSONObject().fluentPut("desc", "请重新登录"));
            }
            JSONObject p = request.params;
            String status = p.getString("status");
            JSONArray rows = new JSONArray();
            for (JSONObject d : mine(request)) {
                String day = d.getString("last_update_time").substring(0, 10);
                if ("notsigned".equals(status) ? !"0".equals(d.getString("signed"))
                        : "receive".equals(status) ? !d.getString("status").matches("receive|readed")
                        : has(p, "status") && !status.equals(d.getString("status"))) continue;
                if (has(p, "order_number") && !d.getString("express_number").contains(p.getString("order_number"))) continue;
                if (has(p, "user_phone") && !d.getString("user_phone").contains(p.getString("user_phone"))) continue;
                if (has(p, "start_date") && day.compareTo(p.getString("start_date")) < 0) continue;
                if (has(p, "end_date") && day.compareTo(p.getString("end_date")) > 0) continue;
                rows.add(d);
            }
            int size = p.getIntValue("page_size"), page = p.getIntValue("page_num");
            JSONObject data = new JSONObject();
            data.put("total_page", (rows.size() + size - 1) / size);
            data.put("deliveryList", rows.subList(Math.min((page - 1) * size, rows.size()), Math.min(page * size, rows.size())));
            return StubServer.reply(0, "", data);
        });
        // delivery.count: sent, replied and failed messages of the courier
        server.sname("delivery.count", request -> {
            if (request.user() == null) {
                return StubServer.old(new JSONObject().fluentPut("status", "fail").fluentPut("desc", "请重新登录"));
            }
            int reply = 0, fail = 0;
            List<JSONObject> list = mine(request);
            for (JSONObject d : list) {
                if ("return".equals(d.getString("status"))) reply++;
                if ("faild".equals(d.getString("status"))) fail++;
            }
            JSONObject result = new JSONObject().fluentPut("sent", list.size()).fluentPut("reply", reply).fluentPut("fail", fail);
            return StubServer.old(new JSONObject().fluentPut("status", "success").fluentPut("result", result));
        });
        // delivery.sign {inform_id}: the courier's record turns signed or back
        server.sname("delivery.sign", request -> {
            JSONObject d = request.user() == null ? null : request.server.find("deliveries", "inform_id", request.params.getString("inform_id"));
            if (d == null || !d.getString("courier").equals(request.user().getString("phone"))) {
                return StubServer.old(new JSONObject().fluentPut("status", "fail").fluentPut("desc", "没有这条记录"));
            }
            d.put("signed", "0".equals(d.getString("signed")) ? "1" : "0");
            return StubServer.old(new JSONObject().fluentPut("status", "success"));
        });
        // v1/Order/sendMsg {role, sms_tid, sms_content, batch_data, send_time, ivr_tid, sms_ivr_sync, brand, use_wallet}:
        // each number of batch_data is stored as a sent message, paid from the wallet
        server.path("v1/Order/sendMsg", request -> {
            JSONObject user = request.user();
            if (user == null) {
                return StubServer.reply(7, "请重新登录", null);
            }
            JSONArray batch = JSON.parseArray(request.params.getString("batch_data").trim());
            if (batch == null || batch.isEmpty() || !has(request.params, "sms_content")) {
                return StubServer.reply(1, "没有要发送的号码或内容", null);
            }
            JSONObject wallet = request.server.find("sms_wallets", "phone", user.getString("phone"));
            BigDecimal cost = PRICE.multiply(new BigDecimal(batch.size()));
            BigDecimal balance = new BigDecimal(wallet == null ? "0" : wallet.getString("balance"));
            if ("1".equals(request.params.getString("use_wallet")) && balance.compareTo(cost) < 0) {
                return StubServer.reply(10000, "余额不足，发送" + batch.size() + "条短信需" + cost + "元", new JSONObject().fluentPut("confirm", "recharge"));
            }
            if ("1".equals(request.params.getString("use_wallet"))) {
                wallet.put("balance", balance.subtract(cost).toPlainString());
            }
            JSONArray deliveries = request.server.db.getJSONArray("deliveries");
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            for (Object o : batch) {
                JSONObject item = (JSONObject) o;
                String id = String.valueOf(deliveries.size() + 1);
                JSONObject d = new JSONObject();
                d.put("courier", user.getString("phone"));
                d.put("inform_id", id);
                d.put("topic_id", id);
                d.put("express_number", item.getString("bh") != null ? item.getString("bh") : item.getString("dh"));
                d.put("dh", item.getString("dh"));
                d.put("user_phone", item.getString("user_phone"));
                d.put("content", request.params.getString("sms_content"));
                d.put("send_time", request.params.getString("send_time"));
                d.put("last_update_time", now);
                d.put("status", "send");
                d.put("tip", "0");
                d.put("signed", "0");
                deliveries.add(d);
            }
            return StubServer.reply(0, "发送成功", new JSONObject().fluentPut("count", batch.size()));
        });
    }
}
