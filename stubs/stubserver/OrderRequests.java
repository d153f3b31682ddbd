// Stand-in for the app's server: the order requests (OrderApi, ReceiveOrderApi, the short link) on the
// stored orders of the logged-in courier, the contract-order pool, the waybill stock and real names.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class OrderRequests implements StubServer.Registrar {

    @Override
    public void register(StubServer server) {
        // getOrders: 0 all, 1 未完成, 2 已完成, 3 已打印, 4 已打回, 5 未打印的未完成订单 (batch print)
        order(server, O + "getOrders", (r, courier) -> {
            String status = r.params.getString("status");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject o : orders(r, courier)) {
                boolean printed = "1".equals(o.getString("isPrint"));
                if ("0".equals(status) || status.equals(o.getString("status")) || "3".equals(status) && printed
                        || "5".equals(status) && "1".equals(o.getString("status")) && !printed) {
                    rows.add(o);
                }
            }
            return page(rows, r.params);
        });
        // getSearchOrders: by the end of the sender's or receiver's phone, or of the waybill or order number
        order(server, O + "getSearchOrders", (r, courier) -> {
            String mobile = r.params.getString("mobile"), no = r.params.getString("order_no");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject o : orders(r, courier)) {
                if (!mobile.isEmpty() && (ends(o, "senderPhone", mobile) || ends(o, "receivePhone", mobile))
                        || !no.isEmpty() && (ends(o, "waybillNo", no) || ends(o, "orderNumber", no))) {
                    rows.add(o);
                }
            }
            return page(rows, r.params);
        });
        order(server, O + "getOrderDetail", (r, courier) -> {
            JSONObject o = find(r, courier);
            return o == null ? null : ((JSONObject) o.clone()).fluentPut("wayBillNo", o.get("waybillNo"));
        });
        order(server, O + "delOrder", (r, courier) -> {
            JSONObject o = find(r, courier);
            if (o == null || !"1".equals(o.getString("isDeletable"))) {
                throw new Refused("订单不可删除");
            }
            r.server.db.getJSONArray("orders").remove(o);
            return new JSONObject();
        });
        order(server, O + "orderSynUnread", (r, courier) -> {
            for (String no : r.params.getString("order_numbers").split(",")) {
                JSONObject o = r.server.find("orders", "orderNumber", no);
                if (o != null && courier.equals(o.getString("courier"))) {
                    o.put("isRead", 1);
                }
            }
            return new JSONObject();
        });
        // refuseOrder: an unfinished order with that third-party number goes back, with its reason
        order(server, O + "refuseOrder", (r, courier) -> {
            JSONArray result = new JSONArray();
            for (Object item : JSON.parseArray(r.params.getString("orders"))) {
                JSONObject refuse = (JSONObject) item;
                JSONObject o = r.server.find("orders", "orderNumber", refuse.getString("orderNo"));
                boolean ok = o != null && courier.equals(o.getString("courier")) && "1".equals(o.getString("status"))
                        && o.getString("thirdPartyOrderId").equals(refuse.getString("thirdOrderNo"));
                if (ok) {
                    o.fluentPut("status", "4").fluentPut("statusText", "已打回").put("refuseMsg", refuse.getString("refuseMsg"));
                }
                result.add(new JSONObject().fluentPut("status", ok).fluentPut("msg", ok ? "打回成功" : "订单不可打回"));
            }
            return result;
        });
        // submitMoreOrder: the order's fields from data[0] (the app's names for the phones differ);
        // without an order number a new unfinished order of the courier
        order(server, O + "submitMoreOrder", (r, courier) -> {
            JSONObject o = r.params.getString("order_no") == null ? newOrder(r, courier) : find(r, courier);
            JSONObject data = JSON.parseArray(r.params.getString("data")).getJSONObject(0);
            if (o == null || "1".equals(o.getString("withHoldStatus"))
                    && data.getDoubleValue("freight") > o.getDoubleValue("withHoldPrice") && !"applet".equals(o.getString("withHoldType"))) {
                throw new Refused(o == null ? "订单不存在" : o.getString("withHoldMsg"));
            }
            for (String key : data.keySet()) {
                o.put(key.replace("Mobile", "Phone"), data.get(key));
            }
            return new JSONObject();
        });
        // userIsRN: the real-name record of the sender of the (encrypted) order, data null when none
        server.path(O + "userIsRN", r -> {
            JSONObject o = r.server.find("orders", "orderNumber", decrypt(r.params.getString("order_no")));
            if (o == null) {
                return StubServer.reply(1, "订单不存在", null);
            }
            return StubServer.reply(0, "", r.server.find("realnames", "phone", o.getString("senderPhone")));
        });
        // getMark: the sorting mark and the package hub, from the receiver's region, kept on the order
        order(server, O + "getMark", (r, courier) -> {
            JSONObject o = find(r, courier);
            mark(o);
            return new JSONObject().fluentPut("mark", o.get("characters")).fluentPut("concentratePackage", o.get("concentratePackage"));
        });
        order(server, O + "getUsedWaybillNoCount", (r, courier) -> {
            int n = 0;
            for (Object w : r.server.db.getJSONArray("waybills")) {
                n += courier.equals(((JSONObject) w).getString("courier")) && !((JSONObject) w).getBooleanValue("used") ? 1 : 0;
            }
            return new JSONObject().fluentPut("notUsed", String.valueOf(n));
        });
        // uploadPrint: the order keeps its waybill or takes the next one of the stock, and is printed
        order(server, O + "uploadPrint", (r, courier) -> {
            JSONObject o = find(r, courier);
            if (o.getString("waybillNo").isEmpty()) {
                o.put("waybillNo", takeWaybill(r, courier));
            }
            mark(o);
            o.fluentPut("isPrint", "1").fluentPut("paperType", r.params.getString("paper_type")).put("printer", JSON.parseObject(r.params.getString("printer")));
            return new JSONObject().fluentPut("waybillNo", o.get("waybillNo")).fluentPut("printReward", o.getString("printReward"))
                    .fluentPut("mark", o.get("characters")).fluentPut("concentratePackage", o.get("concentratePackage"))
                    .fluentPut("siteName", r.user().getString("branch"));
        });
        order(server, O + "getSelfWaybill", (r, courier) -> {
            JSONObject o = find(r, courier);
            o.put("waybillNo", takeWaybill(r, courier));
            return new JSONObject().fluentPut("waybill", o.get("waybillNo"));
        });
        // saveCopySheet: the bottom sheet image becomes the order's certificate
        order(server, O + "saveCopySheet", (r, courier) -> {
            JSONObject o = r.server.find("orders", "orderNumber", JSON.parseObject(r.params.getString("data")).getString("orderNumber"));
            o.fluentPut("certificatePath", "sheet/" + o.getString("orderNumber") + ".png").put("copySheet", r.params.getString("image"));
            return new JSONObject();
        });
        // the contract-order pool: a courier takes an open order into his own orders
        order(server, O + "getorderinfodetail", (r, courier) -> r.server.find("pool", "orderNumber", r.params.getString("order_no")));
        order(server, O + "accpetOrder", (r, courier) -> {
            JSONObject o = r.server.find("pool", "orderNumber", r.params.getString("order_no"));
            if (o == null || o.getString("taker") != null) {
                throw new Refused(1308, "该订单已被其他快递员抢走");
            }
            o.put("taker", courier);
            r.server.db.getJSONArray("orders").add(0, ((JSONObject) o.clone()).fluentPut("courier", courier).fluentPut("status", "1")
                    .fluentPut("statusText", "未完成").fluentPut("isRead", 0).fluentPut("isMonthly", 0).fluentPut("waybillNo", ""));
            return new JSONObject().fluentPut("return", "success");
        });
        // updateStatus {phone, status}: the courier's order-taking switch
        server.path("v1/ReceiveOrder/updateStatus", r -> {
            JSONObject user = r.server.find("users", "phone", r.params.getString("phone"));
            if (user == null) {
                return StubServer.reply(1, "用户不存在", null);
            }
            user.put("receiveOrder", r.params.getString("status"));
            return StubServer.reply(0, "成功", new JSONObject().fluentPut("status", "1".equals(r.params.getString("status")) ? "已开启" : "已关闭"));
        });
        // shorturl {url: GBK-encoded long link}: a new short link on this server for it
        server.sname("shorturl", r -> {
            String url = URLDecoder.decode(r.params.getString("url"), Charset.forName("GBK"));
            JSONArray links = r.server.db.getJSONArray("short_urls");
            if (url.isEmpty()) {
                return StubServer.old(new JSONObject().fluentPut("status", "fail"));
            }
            links.add(url);
            return StubServer.old(new JSONObject().fluentPut("status", "success").fluentPut("result",
                    new JSONObject().fluentPut("short_url", r.server.url() + "/s/" + links.size())));
        });
    }

    private static final String O = "v1/Order/";

    interface OrderHandler {
        Object handle(StubServer.Request request, String courier);
    }

    static class Refused extends RuntimeException {
        final int code;

        Refused(String msg) {
            this(1, msg);
        }

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A request of a logged-in courier; data null means no such order. */
    private static void order(StubServer server, String path, OrderHandler handler) {
        server.path(path, r -> {
            JSONObject user = r.user();
            if (user == null) {
                return StubServer.reply(1011, "登录超时，请重新登录", null);
            }
            try {
                Object data = handler.handle(r, user.getString("phone"));
                return data == null ? StubServer.reply(1, "订单不存在", null) : StubServer.reply(0, "成功", data);
            } catch (Refused e) {
                return StubServer.reply(e.code, e.getMessage(), null);
            }
        });
    }

    private static List<JSONObject> orders(StubServer.Request r, String courier) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : r.server.db.getJSONArray("orders")) {
            if (courier.equals(((JSONObject) o).getString("courier"))) {
                rows.add((JSONObject) o);
            }
        }
        return rows;
    }

    private static JSONObject find(StubServer.Request r, String courier) {
        JSONObject o = r.server.find("orders", "orderNumber", r.params.getString("order_no"));
        return o != null && courier.equals(o.getString("courier")) ? o : null;
    }

    private static JSONObject newOrder(StubServer.Request r, String courier) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        JSONObject o = new JSONObject().fluentPut("orderNumber", String.valueOf(System.currentTimeMillis())).fluentPut("courier", courier)
                .fluentPut("waybillNo", "").fluentPut("createTime", now).fluentPut("updateTime", now).fluentPut("status", "1")
                .fluentPut("statusText", "未完成").fluentPut("isPrint", "0").fluentPut("isRead", 1).fluentPut("thirdPartyOrderId", "")
                .fluentPut("isDeletable", "1").fluentPut("isReAllot", "0").fluentPut("orderCategory", "手填订单").fluentPut("button", new JSONArray());
        r.server.db.getJSONArray("orders").add(0, o);
        return o;
    }

    private static boolean ends(JSONObject o, String field, String tail) {
        return o.getString(field) != null && o.getString(field).endsWith(tail);
    }

    private static JSONObject page(List<JSONObject> rows, JSONObject params) {
        int size = params.getIntValue("page_size"), num = params.getIntValue("page_num");
        JSONArray list = new JSONArray();
        for (int i = Math.max(0, (num - 1) * size); i < Math.min(rows.size(), num * size); i++) {
            list.add(rows.get(i));
        }
        return new JSONObject().fluentPut("list", list).fluentPut("total_page", (rows.size() + size - 1) / size).fluentPut("page_num", num);
    }

    private static void mark(JSONObject o) {
        if (o.getString("characters") == null) {
            o.fluentPut("characters", o.getString("receiveCity") + " " + o.getString("receiveArea"))
                    .put("concentratePackage", o.getString("receiveProvince") + "集包");
        }
    }

    private static String takeWaybill(StubServer.Request r, String courier) {
        for (Object w : r.server.db.getJSONArray("waybills")) {
            JSONObject waybill = (JSONObject) w;
            if (courier.equals(waybill.getString("courier")) && !waybill.getBooleanValue("used")) {
                waybill.put("used", true);
                return waybill.getString("no");
            }
        }
        throw new Refused("电子面单号不足");
    }

    /** The app's CryptoUtil.encrypt, undone. */
    private static String decrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("kuaidi#crypto@16".getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
