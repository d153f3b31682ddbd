// Stand-in for the app's server: the scan-gun (巴枪) requests, on the stored scan-gun accounts and
// Honeywell scanning states of scan_gun.json.
package stubserver;

import com.alibaba.fastjson.JSONObject;

public class ScanGunRequests implements StubServer.Registrar {

    @Override
    public void register(StubServer server) {
        // Gun.scanAccessGet {authCmInfo{username, brand, cm_code}}: the scan types this account of the
        // logged-in courier may use
        server.sname("Gun.scanAccessGet", request -> {
            JSONObject user = request.user();
            if (user == null) {
                return StubServer.reply(1011, "登录超时，请重新登录", null);
            }
            JSONObject auth = request.params.getJSONObject("authCmInfo");
            JSONObject data = new JSONObject(true);
            for (Object o : request.server.db.getJSONArray("scan_gun_accounts")) {
                JSONObject account = (JSONObject) o;
                if (account.getString("user_id").equals(user.getString("user_id"))
                        && account.getString("cm_code").equals(auth.getString("cm_code"))
                        && account.getString("brand").equals(auth.getString("brand"))
                        && account.getString("cm_phone").equals(auth.getString("username"))) {
                    data.put("status", "success");
                    data.put("desc", "");
                    data.put("result", new JSONObject().fluentPut("retArr", account.getJSONObject("access")));
                    return StubServer.reply(0, "", data);
                }
            }
            data.put("status", "fail");
            data.put("desc", "巴枪账号未认证");
            return StubServer.reply(0, "", data);
        });
        // v1/Skuaidi/getHoneyWellState: the logged-in courier's Honeywell scanning state (0 when none)
        server.path("v1/Skuaidi/getHoneyWellState", request -> {
            JSONObject user = request.user();
            if (user == null) {
                return StubServer.reply(1011, "登录超时，请重新登录", null);
            }
            JSONObject state = request.server.find("honeywell_states", "user_id", user.getString("user_id"));
            return StubServer.reply(0, "", state != null ? state : new JSONObject().fluentPut("status", 0));
        });
    }
}
