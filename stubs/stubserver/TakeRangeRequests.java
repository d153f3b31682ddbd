// Stand-in for the app's server: the take-range requests of the map screens (the user's pickup
// points; each is recommended, type 0, or chosen, type 1).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class TakeRangeRequests implements StubServer.Registrar {

    @Override
    public void register(StubServer server) {
        // cm_take_range: the user's points and their average position, in Baidu and AMap coordinates
        server.sname("cm_take_range", request -> {
            JSONObject user = request.user();
            if (user == null) {
                return StubServer.reply(1011, "登录超时，请重新登录", null);
            }
            JSONArray result = new JSONArray();
            double[] sum = new double[4];
            String[] keys = {"lat", "lng", "amap_lat", "amap_lng"};
            for (Object o : request.server.db.getJSONArray("take_range")) {
                JSONObject point = (JSONObject) o;
                if (point.getString("user_id").equals(user.getString("user_id"))) {
                    result.add(point);
                    for (int i = 0; i < 4; i++) {
                        sum[i] += point.getDoubleValue(keys[i]);
                    }
                }
            }
            JSONObject data = new JSONObject().fluentPut("result", result);
            for (int i = 0; i < 4; i++) {
                data.put(i < 2 ? "avg_" + keys[i] : "amap_avg_" + keys[i].substring(5), result.isEmpty() ? 0 : sum[i] / result.size());
            }
            return StubServer.reply(0, "", data);
        });
        // cm_take_range_operate {id, type}: confirm makes a point the user's pickup point, cancel takes it back
        server.sname("cm_take_range_operate", request -> {
            JSONObject point = point(request, request.params.getString("id"));
            String type = request.params.getString("type");
            if (point == null) {
                return AccountRequests.operateRecommend(request);
            } else if (!"confirm".equals(type) && !"cancel".equals(type)) {
                return StubServer.reply(1, "操作类型错误", null);
            }
            point.put("type", "confirm".equals(type) ? 1 : 0);
            return StubServer.reply(0, "操作成功", null);
        });
        // cm_take_range_add {address}: a new pickup point at the address; the server locates it from its
        // table of known places (take_range_places)
        server.sname("cm_take_range_add", request -> {
            JSONObject user = request.user();
            String address = request.params.getString("address");
            if (user == null) {
                return StubServer.reply(1011, "登录超时，请重新登录", null);
            } else if (address == null || address.trim().isEmpty()) {
                return StubServer.reply(1, "请输入地址", null);
            }
            JSONObject place = request.server.find("take_range_places", "address", address);
            if (place == null) {
                return StubServer.reply(1, "无法定位该地址", null);
            }
            JSONArray points = request.server.db.getJSONArray("take_range");
            int id = 0;
            for (Object o : points) {
                id = Math.max(id, ((JSONObject) o).getIntValue("id"));
            }
            JSONObject point = (JSONObject) place.clone();
            point.put("id", String.valueOf(id + 1));
            point.put("user_id", user.getString("user_id"));
            point.put("type", 1);
            points.add(point);
            return StubServer.reply(0, "添加成功", new JSONObject().fluentPut("id", point.getString("id")));
        });
    }

    private static JSONObject point(StubServer.Request request, String id) {
        JSONObject user = request.user();
        JSONObject point = request.server.find("take_range", "id", id);
        return user == null || point == null || !point.getString("user_id").equals(user.getString("user_id")) ? null : point;
    }
}
