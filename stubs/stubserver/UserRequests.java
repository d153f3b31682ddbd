// Stand-in for the app's server: the user requests (login).
package stubserver;

import com.alibaba.fastjson.JSONObject;

public class UserRequests implements StubServer.Registrar {

    @Override
    public void register(StubServer server) {
        // wduser.login {wduname, wdupwd}: a known phone with its password gets a new session
        server.sname("wduser.login", request -> {
            JSONObject user = request.server.find("users", "phone", request.params.getString("wduname"));
            if (user == null || !user.getString("pwd").equals(request.params.getString("wdupwd"))) {
                return StubServer.reply(1, "手机号或密码错误", null);
            }
            JSONObject data = (JSONObject) user.clone();
            data.remove("pwd");
            data.remove("phone");
            data.put("session_id", request.server.login(user.getString("phone")));
            return StubServer.reply(0, "登录成功", data);
        });
    }
}
