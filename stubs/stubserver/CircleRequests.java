// Stand-in for the app's server: the courier circle (posts and their likes) and the user's complaints.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class CircleRequests implements StubServer.Registrar {

    private static final int PAGE_SIZE = 10;

    @Override
    public void register(StubServer server) {
        // tucao_android_s {deal get|get_hot, get_my, get_cs, get_guanfang, time day|week|month, content, page}:
        // a page of posts, newest first (get_hot: most liked of the time span); data is "" past the last one
        server.sname("tucao_android_s", request -> {
            JSONObject user = request.user();
            if (user == null) {
                return StubServer.reply(1011, "登录超时，请重新登录", null);
            }
            JSONObject p = request.params;
            String keyword = p.getString("content");
            String time = p.getString("time");
            long since = System.currentTimeMillis() - 86400000L * ("day".equals(time) ? 1 : "week".equals(time) ? 7 : 30);
            String from = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(since);
            List<JSONObject> posts = new ArrayList<>();
            for (Object o : request.server.db.getJSONArray("tucao")) {
                JSONObject post = (JSONObject) o;
                if (("1".equals(p.getString("get_my")) && !post.getString("wduser_id").equals(user.getString("user_id")))
                        || ("1".equals(p.getString("get_cs")) && !"c".equals(post.getString("channel")))
                        || ("1".equals(p.getString("get_guanfang")) && !"1".equals(post.getString("guanfang")))
                        || (keyword != null && !post.getString("content").contains(keyword))
                        || ("get_hot".equals(p.getString("deal")) && post.getString("update_time").compareTo(from) < 0)) {
                    continue;
                }
                post = (JSONObject) post.clone();
                post.put("is_good", like(request, post.getString("id"), false) != null);
                posts.add(post);
            }
            posts.sort("get_hot".equals(p.getString("deal")) ? Comparator.comparingInt((JSONObject o) -> -o.getIntValue("good"))
                    : Comparator.comparing((JSONObject o) -> o.getString("update_time")).reversed());
            int start = (Math.max(p.getIntValue("page"), 1) - 1) * PAGE_SIZE;
            return StubServer.reply(0, "", start >= posts.size() ? ""
                    : new JSONArray(new ArrayList<>(posts.subList(start, Math.min(start + PAGE_SIZE, posts.size())))));
        });
        // tucao.pinglun {topic_id, deal good}: likes the post, or takes the user's like back
        server.sname("tucao.pinglun", request -> {
            JSONObject post = request.server.find("tucao", "id", request.params.getString("topic_id"));
            if (request.user() == null || post == null || !"good".equals(request.params.getString("deal"))) {
                return StubServer.old(fail("操作失败"));
            }
            JSONObject like = like(request, post.getString("id"), true);
            post.put("good", post.getIntValue("good") + (like == null ? -1 : 1));
            return StubServer.old(new JSONObject().fluentPut("status", "success").fluentPut("good", post.getString("good")));
        });
        // complain.list {page, size}: the user's complaints, newest first, with the number of pages
        server.sname("complain.list", request -> {
            List<JSONObject> complains = complains(request);
            complains.sort(Comparator.comparing((JSONObject o) -> o.getString("creatTime")).reversed());
            int size = Math.max(request.params.getIntValue("size"), 1);
            int start = (Math.max(request.params.getIntValue("page"), 1) - 1) * size;
            return StubServer.old(new JSONObject().fluentPut("status", "success")
                    .fluentPut("total_page", (complains.size() + size - 1) / size)
                    .fluentPut("result", complains.subList(Math.min(start, complains.size()), Math.min(start + size, complains.size()))));
        });
        // complain.get_info {complainId}
        server.sname("complain.get_info", request -> {
            for (JSONObject complain : complains(request)) {
                if (complain.getString("complainId").equals(request.params.getString("complainId"))) {
                    return StubServer.old(new JSONObject().fluentPut("status", "success").fluentPut("result", complain));
                }
            }
            return StubServer.old(fail("投诉不存在"));
        });
        // complain.delete {ids: "id,id"}: deletes those of the user's complaints
        server.sname("complain.delete", request -> {
            List<String> ids = Arrays.asList(String.valueOf(request.params.getString("ids")).split(","));
            List<JSONObject> gone = new ArrayList<>();
            for (JSONObject complain : complains(request)) {
                if (ids.contains(complain.getString("complainId"))) {
                    gone.add(complain);
                }
            }
            request.server.db.getJSONArray("complains").removeAll(gone);
            return StubServer.old(gone.isEmpty() ? fail("删除失败") : new JSONObject().fluentPut("status", "success"));
        });
    }

    private static JSONObject fail(String desc) {
        return new JSONObject().fluentPut("status", "fail").fluentPut("desc", desc);
    }

    /** The user's like of the post, or null; toggle adds or removes it first. */
    private static JSONObject like(StubServer.Request request, String topicId, boolean toggle) {
        JSONArray likes = request.server.db.getJSONArray("tucao_good");
        String userId = request.user().getString("user_id");
        for (Object o : likes) {
            JSONObject like = (JSONObject) o;
            if (like.getString("topic_id").equals(topicId) && like.getString("user_id").equals(userId)) {
                if (toggle) {
                    likes.remove(like);
                    return null;
                }
                return like;
            }
        }
        if (!toggle) {
            return null;
        }
        JSONObject like = new JSONObject().fluentPut("topic_id", topicId).fluentPut("user_id", userId);
        likes.add(like);
        return like;
    }

    private static List<JSONObject> complains(StubServer.Request request) {
        List<JSONObject> complains = new ArrayList<>();
        JSONObject user = request.user();
        for (Object o : request.server.db.getJSONArray("complains")) {
            JSONObject complain = (JSONObject) o;
            if (user != null && complain.getString("user_id").equals(user.getString("user_id"))) {
                complains.add(complain);
            }
        }
        return complains;
    }
}
