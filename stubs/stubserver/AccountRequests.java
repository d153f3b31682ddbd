// Stand-in for the app's server: registration and password reset with SMS codes, the courier's
// profile, avatar, audit status, pickup range and its recommendations, funds account and unread
// counts (the Me tab).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Base64;
import java.util.Map;
import java.util.Random;

public class AccountRequests implements StubServer.Registrar {
    private final Random random = new Random();

    @Override
    public void register(StubServer server) {
        // user.get_check_code {mobile, forget}: sends a new 4-digit code (kept in check_codes); a new
        // number for registration, a known one for "forget"
        server.sname("user.get_check_code", request -> {
            String mobile = request.params.getString("mobile");
            boolean known = request.server.find("users", "phone", mobile) != null;
            if ("forget".equals(request.params.getString("forget")) != known) {
                return StubServer.old(known ? status("fail", "此账号已被注册").fluentPut("registered", "1") : status("fail", "该手机号未注册"));
            }
            sendCode(request.server, mobile);
            return StubServer.old(status("success", "验证码已发送"));
        });
        // user.check_code {mobile, check_code}: the user id the number has or will get
        server.sname("user.check_code", request -> {
            if (!codeMatches(request)) {
                return StubServer.old(status("fail", "验证码有误"));
            }
            JSONObject user = request.server.find("users", "phone", request.params.getString("mobile"));
            return StubServer.old(status("success", "").fluentPut("user_id", user != null ? user.getString("user_id") : nextUserId(request.server)));
        });
        // wduser.regist: with "forget" sets a known user's password, otherwise makes a new user the
        // login accepts and a session for it
        server.sname("wduser.regist", request -> {
            JSONObject p = request.params;
            JSONObject user = request.server.find("users", "phone", p.getString("mobile"));
            if (!codeMatches(request)) {
                return StubServer.old(status("fail", "验证码有误"));
            }
            if ("forget".equals(p.getString("forget"))) {
                user.put("pwd", p.getString("pwd"));
            } else if (user != null) {
                return StubServer.old(status("fail", "此账号已被注册"));
            } else {
                for (String field : new String[]{"pwd", "realname", "area", "brand", "branch"}) {
                    if (p.getString(field) == null || p.getString(field).isEmpty()) {
                        return StubServer.old(status("fail", "注册资料不完整"));
                    }
                }
                user = new JSONObject().fluentPut("phone", p.getString("mobile")).fluentPut("pwd", p.getString("pwd"))
                        .fluentPut("user_id", nextUserId(request.server));
                request.server.db.getJSONArray("users").add(profile(request.server, user, p));
            }
            request.server.db.getJSONArray("check_codes").remove(request.server.find("check_codes", "mobile", p.getString("mobile")));
            return StubServer.old(status("success", "").fluentPut("user_id", user.getString("user_id"))
                    .fluentPut("session_id", request.server.login(user.getString("phone"))));
        });
        // user.get_info {mobile}: the profile of the user with this number
        server.sname("user.get_info", request -> {
            JSONObject user = request.server.find("users", "phone", request.params.getString("mobile"));
            if (user == null) {
                return StubServer.old(status("fail", "用户不存在"));
            }
            JSONObject body = status("success", "");
            for (String field : new String[]{"realname", "area", "brand", "brand_name", "branch", "index_shop_id"}) {
                body.put(field, user.getString(field));
            }
            return StubServer.old(body);
        });
        // user.modify {type 1 send a code to mobile, 2 check it, 3 save the profile of user_id; a new
        // mobile needs its code}
        server.sname("user.modify", request -> {
            JSONObject p = request.params;
            String mobile = p.getString("mobile");
            JSONObject owner = request.server.find("users", "phone", mobile);
            JSONObject user = request.server.find("users", "user_id", p.getString("user_id"));
            if (user == null) {
                return StubServer.old(status("fail", "用户不存在"));
            }
            if (owner != null && owner != user) {
                return StubServer.old(status("fail", "该手机号已被注册"));
            }
            int type = p.getIntValue("type");
            if (type == 1) {
                sendCode(request.server, mobile);
            } else if ((type == 2 || owner == null) && !codeMatches(request)) {
                return StubServer.old(status("fail", "验证码有误"));
            } else if (type == 3) {
                for (Map.Entry<String, String> session : request.server.sessions.entrySet()) {
                    if (session.getValue().equals(user.getString("phone"))) {
                        session.setValue(mobile);
                    }
                }
                profile(request.server, user.fluentPut("phone", mobile), p);
            }
            return StubServer.old(status("success", ""));
        });
        // user.pickup {key, type read|write, content}: the logged-in user's pickup range
        server.sname("user.pickup", request -> {
            JSONObject user = request.user();
            if (user == null) {
                return StubServer.old(status("fail", "请先登录"));
            }
            String key = request.params.getString("key");
            JSONObject range = mine(request, "ranges", "key", key);
            if ("write".equals(request.params.getString("type"))) {
                if (range == null) {
                    range = new JSONObject().fluentPut("user_id", user.getString("user_id")).fluentPut("key", key);
                    request.server.db.getJSONArray("ranges").add(range);
                }
                range.put("content", request.params.getString("content"));
            }
            return StubServer.old(status("success", "").fluentPut("content", range == null ? "null" : range.getString("content")));
        });
        // user.upload_header {image}: the logged-in user's avatar (Base64 JPEG)
        server.sname("user.upload_header", request -> {
            JSONObject user = request.user();
            if (user == null) {
                return StubServer.old(status("fail", "请先登录"));
            }
            user.put("avatar", request.params.getString("image"));
            return StubServer.old(status("success", ""));
        });
        // GET touxiang/counterman_<user id>.jpg: the user's uploaded avatar
        server.file("touxiang/counterman_", name -> {
            JSONObject user = server.find("users", "user_id", name.replace(".jpg", ""));
            return user == null || user.getString("avatar") == null ? null : Base64.getMimeDecoder().decode(user.getString("avatar"));
        });
        // user.audit_status: {desc: {status: pass|apply|reject|...}} of the logged-in user
        server.sname("user.audit_status", request -> {
            JSONObject user = request.user();
            String status = user == null || user.getString("audit_status") == null ? "" : user.getString("audit_status");
            return StubServer.old(new JSONObject().fluentPut("desc", new JSONObject().fluentPut("status", status)));
        });
        // user/account, withdraw.account: the logged-in user's funds account; user/account answers a
        // courier who has none yet with an empty account record
        StubServer.Handler account = request -> {
            JSONObject record = mine(request, "accounts", null, null);
            if (record == null && "user/account".equals(request.params.getString("sname"))) {
                record = new JSONObject().fluentPut("avail_money", "").fluentPut("withdrawable_money", "").fluentPut("score", "");
            }
            return request.user() == null ? notLoggedIn() : StubServer.reply(0, "", record == null ? new JSONObject() : record);
        };
        server.sname("user/account", account);
        server.sname("withdraw.account", account);
        // withdraw.detail {page_num, page_count}: a page of the logged-in user's account records
        server.sname("withdraw.detail", request -> {
            if (request.user() == null) {
                return notLoggedIn();
            }
            JSONArray rows = mineAll(request, "account_details");
            int size = request.params.getIntValue("page_count");
            int from = Math.min(rows.size(), (request.params.getIntValue("page_num") - 1) * size);
            return StubServer.reply(0, "", new JSONObject().fluentPut("total_page", (rows.size() + size - 1) / size)
                    .fluentPut("total", rows.size()).fluentPut("list", rows.subList(from, Math.min(rows.size(), from + size))));
        });
        // noread_info.get_info: the logged-in user's unread counts
        server.sname("noread_info.get_info", request -> {
            JSONObject record = mine(request, "noread", null, null);
            return request.user() == null ? notLoggedIn() : StubServer.reply(0, "", record == null ? new JSONObject() : record);
        });
        // cm_take_range_recommend: the recommended ranges of the logged-in user and their centre
        server.sname("cm_take_range_recommend", request -> {
            if (request.user() == null) {
                return notLoggedIn();
            }
            JSONArray rows = mineAll(request, "range_recommends");
            double lng = 0, lat = 0;
            JSONArray result = new JSONArray();
            for (Object o : rows) {
                JSONObject row = (JSONObject) o;
                lng += row.getDoubleValue("lng") / rows.size();
                lat += row.getDoubleValue("lat") / rows.size();
                result.add(new JSONObject().fluentPut("id", row.getString("id")).fluentPut("address", row.getString("address")));
            }
            return StubServer.reply(0, "", new JSONObject().fluentPut("avg_lng", lng).fluentPut("avg_lat", lat).fluentPut("result", result));
        });
        // branch.list {brand, county_id}: the branches of a firm in a county
        server.sname("branch.list", request -> {
            JSONArray result = new JSONArray();
            for (Object o : request.server.db.getJSONArray("branches")) {
                JSONObject row = (JSONObject) o;
                if (row.getString("brand").equals(request.params.getString("brand")) && row.getString("county_id").equals(request.params.getString("county_id"))) {
                    result.add(row);
                }
            }
            return StubServer.reply(0, "", result);
        });
        // IDCard/getAllInfo {filename}: reads the next ID card a test put in idcard_reads
        server.sname("IDCard/getAllInfo", request -> {
            JSONArray reads = request.server.db.getJSONArray("idcard_reads");
            return reads.isEmpty() ? StubServer.reply(1, "识别失败，请重新拍摄", null) : StubServer.reply(0, "", reads.remove(0));
        });
    }

    private static JSONObject status(String status, String desc) {
        return new JSONObject().fluentPut("status", status).fluentPut("desc", desc);
    }

    private static JSONObject notLoggedIn() {
        return StubServer.reply(7, "", new JSONObject().fluentPut("desc", "登录超时，请重新登录"));
    }

    private void sendCode(StubServer server, String mobile) {
        JSONArray codes = server.db.getJSONArray("check_codes");
        codes.remove(server.find("check_codes", "mobile", mobile));
        codes.add(new JSONObject().fluentPut("mobile", mobile).fluentPut("code", String.format("%04d", random.nextInt(10000))));
    }

    private static boolean codeMatches(StubServer.Request request) {
        JSONObject code = request.server.find("check_codes", "mobile", request.params.getString("mobile"));
        return code != null && code.getString("code").equals(request.params.getString("check_code"));
    }

    private static String nextUserId(StubServer server) {
        int max = 0;
        for (Object o : server.db.getJSONArray("users")) {
            max = Math.max(max, ((JSONObject) o).getIntValue("user_id"));
        }
        return String.valueOf(max + 1);
    }

    /** Sets the profile fields the app sends; the firm's name comes from the brands table. */
    private static JSONObject profile(StubServer server, JSONObject user, JSONObject p) {
        JSONObject brand = server.find("brands", "code", p.getString("brand"));
        return user.fluentPut("realname", p.getString("realname")).fluentPut("area", p.getString("area"))
                .fluentPut("brand", p.getString("brand")).fluentPut("brand_name", brand == null ? "" : brand.getString("name"))
                .fluentPut("branch", p.getString("branch")).fluentPut("index_shop_id", p.getString("index_shop_id"));
    }

    /** The logged-in user's records of a table, in stored order. */
    private static JSONArray mineAll(StubServer.Request request, String table) {
        JSONArray rows = new JSONArray();
        JSONObject user = request.user();
        for (Object o : request.server.db.getJSONArray(table)) {
            if (user != null && user.getString("user_id").equals(((JSONObject) o).getString("user_id"))) {
                rows.add(o);
            }
        }
        return rows;
    }

    /** The logged-in user's first record of a table whose field has this value (any, when field is null). */
    private static JSONObject mine(StubServer.Request request, String table, String field, String value) {
        for (Object o : mineAll(request, table)) {
            if (field == null || value.equals(((JSONObject) o).getString(field))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** cm_take_range_operate {id, type} on a recommended range: "ignore" drops it (TakeRangeRequests hands these on) */
    static JSONObject operateRecommend(StubServer.Request request) {
        if (request.user() == null) {
            return notLoggedIn();
        }
        JSONObject row = mine(request, "range_recommends", "id", request.params.getString("id"));
        if (row == null) {
            return StubServer.reply(1, "推荐范围不存在", null);
        }
        if ("ignore".equals(request.params.getString("type"))) {
            request.server.db.getJSONArray("range_recommends").remove(row);
        }
        return StubServer.reply(0, "", null);
    }
}
