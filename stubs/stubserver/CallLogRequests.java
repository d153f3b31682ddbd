// Stand-in for the app's server: the call-log requests (orders and messages marked from a call,
// recordings backed up to the cloud, the internet-call log).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CallLogRequests implements StubServer.Registrar {

    private static JSONArray table(StubServer.Request request, String name) {
        JSONArray table = request.server.db.getJSONArray(name);
        if (table == null) {
            request.server.db.put(name, table = new JSONArray());
        }
        return table;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static StubServer.Handler loggedIn(StubServer.Handler handler) {
        return request -> request.user() == null ? StubServer.reply(1011, "登录超时，请重新登录", null) : handler.handle(request);
    }

    @Override
    public void register(StubServer server) {
        // order.take {user_name, note, user_mobile, user_address, voice_name}: a new order of the courier
        server.sname("order.take", loggedIn(request -> {
            JSONObject p = request.params;
            JSONArray orders = table(request, "orders");
            String number = String.format("TK%08d", orders.size() + 1);
            orders.add(new JSONObject(true).fluentPut("orderNumber", number).fluentPut("courier", request.user().getString("phone"))
                    .fluentPut("senderName", p.getString("user_name")).fluentPut("senderPhone", p.getString("user_mobile"))
                    .fluentPut("senderAddress", p.getString("user_address")).fluentPut("note", p.getString("note"))
                    .fluentPut("voiceName", p.getString("voice_name")).fluentPut("status", "1").fluentPut("updateTime", now()));
            return StubServer.reply(0, "揽件成功", new JSONObject().fluentPut("order_number", number));
        }));
        // liuyan.record_add {exp_no, user_phone, content, voice_length}: a recorded message for the customer
        server.sname("liuyan.record_add", loggedIn(request -> {
            JSONObject record = (JSONObject) request.params.clone();
            record.remove("sname");
            table(request, "liuyan").add(record.fluentPut("courier", request.user().getString("phone")).fluentPut("create_time", now()));
            return StubServer.reply(0, "留言成功", null);
        }));
        // sound.record.upload {data: "[{file, record_time, sound_len, type, phone, data}]"}: recordings kept by
        // file name; a name the courier already has is a duplicate
        server.sname("sound.record.upload", loggedIn(request -> {
            JSONArray records = table(request, "sound_records");
            String courier = request.user().getString("phone");
            JSONArray added = new JSONArray(), duplicates = new JSONArray();
            for (Object o : JSON.parseArray(request.params.getString("data"))) {
                JSONObject record = (JSONObject) o;
                boolean known = false;
                for (Object r : records) {
                    known |= courier.equals(((JSONObject) r).getString("courier")) && record.getString("file").equals(((JSONObject) r).getString("file"));
                }
                if (known) {
                    duplicates.add(record.getString("file"));
                } else {
                    records.add(record.fluentPut("courier", courier));
                    added.add(record.getString("file"));
                }
            }
            JSONObject retArr = new JSONObject().fluentPut("data", added).fluentPut("duplicateData", duplicates);
            return StubServer.reply(0, "上传成功", new JSONObject().fluentPut("retArr", retArr));
        }));
        // netcall/netcall_list {limit, page, called, starttime, endtime, callstatus}: the courier's internet calls,
        // newest first, one page
        server.sname("netcall/netcall_list", loggedIn(request -> {
            JSONObject p = request.params;
            String courier = request.user().getString("phone");
            List<JSONObject> calls = new ArrayList<>();
            for (Object o : table(request, "netcalls")) {
                JSONObject call = (JSONObject) o;
                String day = call.getString("create_time").substring(0, 10);
                if (!courier.equals(call.getString("courier"))
                        || !call.getString("called").contains(p.getString("called"))
                        || !p.getString("starttime").isEmpty() && day.compareTo(p.getString("starttime")) < 0
                        || !p.getString("endtime").isEmpty() && day.compareTo(p.getString("endtime")) > 0) {
                    continue;
                }
                calls.add(call);
            }
            calls.sort((a, b) -> b.getString("create_time").compareTo(a.getString("create_time")));
            int limit = p.getIntValue("limit"), page = p.getIntValue("page");
            List<JSONObject> list = calls.subList(Math.min((page - 1) * limit, calls.size()), Math.min(page * limit, calls.size()));
            return StubServer.reply(0, "", new JSONObject().fluentPut("list", list));
        }));
    }
}
