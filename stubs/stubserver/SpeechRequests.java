// Stand-in for the app's server: the voice upload of the speech modules.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Base64;

public class SpeechRequests implements StubServer.Registrar {

    @Override
    public void register(StubServer server) {
        // voice.upload {voice_type, is_upload_voice, file_name, voice (base64)}: the logged-in user's
        // recording is stored in "voices"
        server.sname("voice.upload", request -> {
            JSONObject user = request.user();
            if (user == null) {
                return StubServer.reply(1, "请重新登录", null);
            }
            JSONObject voice = new JSONObject(true);
            voice.put("user_id", user.getString("user_id"));
            voice.put("voice_type", request.params.getString("voice_type"));
            voice.put("file_name", request.params.getString("file_name"));
            voice.put("size", Base64.getDecoder().decode(request.params.getString("voice")).length);
            request.server.db.getJSONArray("voices").add(voice);
            return StubServer.reply(0, "上传成功", null);
        });
    }
}
