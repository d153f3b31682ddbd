/*
 * Tests for two families of speech modules that report to JS through the context from
 * ReactHostTest.openReactScreen. The sms.phone classes are built directly around the iflytek
 * recognizer: the test fetches its registered listener and calls it with JSON results. The other
 * classes are fetched from the context and use the platform SpeechRecognizer, whose Robolectric
 * shadow is fed result bundles. Each test ends by comparing every event emitted during the test,
 * in order. The second test also starts UploadService against a StubServer and checks the stored
 * voice record.
 */
package com.allanor.skuaidi.react.modules;

import static android.os.Looper.getMainLooper;
import static com.allanor.skuaidi.TestUtil.waitFor;
import static com.allanor.skuaidi.react.ReactHostTest.events;
import static com.allanor.skuaidi.react.ReactHostTest.openReactScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;

import com.allanor.skuaidi.application.SKuaidiApplication;
import com.allanor.skuaidi.react.modules.speech.SpeechRecogUtils;
import com.allanor.skuaidi.react.modules.speech.SpeechRecognitionPhoneNoUtils;
import com.allanor.skuaidi.react.modules.speech.SpeechRecognitionUtils;
import com.allanor.skuaidi.react.modules.speech.baidu.service.UploadService;
import com.allanor.skuaidi.util.SkuaidiSpf;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SpeechModulesTest {

    /**
     * Builds a result in the recognizer's JSON shape holding one word. "ls" and the last flag mark
     * the final segment, and earlier segments are buffered until it arrives.
     */
    private static void hear(RecognizerListener listener, String text, boolean last) {
        listener.onResult(new RecognizerResult("{\"sn\":1,\"ls\":" + last + ",\"ws\":[{\"bg\":0,\"cw\":[{\"w\":\"" + text
                + "\",\"sc\":0}]}]}"), last);
    }

    /**
     * The module starts the recognizer through posted work, so the looper is idled before reading
     * the listener the module registered.
     */
    private static RecognizerListener iflytek() {
        shadowOf(getMainLooper()).idle();
        return com.iflytek.cloud.SpeechRecognizer.getRecognizer().getListener();
    }

    /**
     * Wraps the text as a single-entry results list and delivers it to the newest platform
     * recognizer, then idles so the module's handling has run.
     */
    private static void hear(String text) {
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Collections.singletonList(text)));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        shadowOf(getMainLooper()).idle();
    }

    /** The permission prompt is up; "去设置" opens the app's settings page. */
    private static void assertPermissionPrompt(ReactContext context) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("此功能需要开启语音权限", shadowOf(dialog).getMessage().toString());
        // The positive button opens the app details settings screen from the current activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent settings = shadowOf(context.getCurrentActivity()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    }

    @Test
    public void iflytekDictationSet() {
        ReactContext context = openReactScreen("sendMsg");
        ReactApplicationContext app = (ReactApplicationContext) context;
        com.allanor.skuaidi.react.modules.sms.phone.SpeechRecogUtils dictation = new com.allanor.skuaidi.react.modules.sms.phone.SpeechRecogUtils(app);
        // The endTime option is passed to the recognizer as its "vad_eos" parameter.
        dictation.startRecognition(ReadableMap.of("endTime", "4000"));
        RecognizerListener listener = iflytek();
        assertEquals("4000", com.iflytek.cloud.SpeechRecognizer.getRecognizer().getParameter("vad_eos"));
        hear(listener, "你好", false);
        hear(listener, "世界", true);
        // This volume callback produces the first event in the list checked at the end, which
        // carries the volume and the bytes.
        listener.onVolumeChanged(7, new byte[]{1, 2});
        Promise promise = new Promise();
        // Stopping joins the heard segments into one sentence and resolves it.
        dictation.stopRecognition(promise);
        assertEquals(Collections.singletonList("{\"sentence\":\"你好世界\"}"), promise.resolved);
        // a second dictation gets a new recognizer, not the destroyed one
        com.iflytek.cloud.SpeechRecognizer first = com.iflytek.cloud.SpeechRecognizer.getRecognizer();
        dictation.startRecognition(ReadableMap.of());
        RecognizerListener second = iflytek();
        assertNotSame(first, com.iflytek.cloud.SpeechRecognizer.getRecognizer());
        // Error 20001 shows the network toast. Error 20006 brings up the permission prompt.
        second.onError(new SpeechError(20001));
        assertEquals("网络连接错误，请稍候再试", ShadowToast.getTextOfLatestToast());
        second.onError(new SpeechError(20006));
        assertPermissionPrompt(context);

        new com.allanor.skuaidi.react.modules.sms.phone.SpeechRecognitionUtils(app).startRecognition();
        listener = iflytek();
        listener.onBeginOfSpeech();
        // The text is emitted unchanged in onSpeechRecognitionText. In the platform test below, a
        // spoken number comes out as digits instead.
        hear(listener, "取件码3号", true);

        com.allanor.skuaidi.react.modules.sms.phone.SpeechRecognitionPhoneNoUtils phone = new com.allanor.skuaidi.react.modules.sms.phone.SpeechRecognitionPhoneNoUtils(app);
        phone.startRecognition(ReadableMap.of());
        phone.startVoiceAnnouncements();
        listener = iflytek();
        // The first segment is not final and is held back. Once the final segment arrives, the two
        // combine into 13800138000, which is spoken aloud and emitted with id 1.
        hear(listener, "幺三八零零", false);
        hear(listener, "一三八零零零", true);
        shadowOf(getMainLooper()).idle();
        assertEquals("13800138000", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        assertEquals("SpeechRecognitionPhone_volume {\"volume\":7,\"data\":\"AQI=\"}\n"
                + "onBeginOfSpeech {\"beginOfSpeech\":\"yes\"}\n"
                + "onSpeechRecognitionText {\"text\":\"取件码3号\"}\n"
                + "SpeechRecognitionPhone_phone_no {\"id\":1,\"phoneNo\":\"13800138000\"}\n", events(context));
    }

    @Test
    public void baiduDictationSetAndVoiceUpload() throws Exception {
        // The stub server supplies the login session that UploadService later uses to store the
        // voice record.
        StubServer server = StubServer.start();
        SkuaidiSpf.saveLoginInfo(SKuaidiApplication.getInstance(), server.login("13800000001"), "13800000001", "",
                "sto", "", "", "王师傅", "1001", "123456", true);
        ReactContext context = openReactScreen("sendMsg");
        SpeechRecogUtils dictation = context.getNativeModule(SpeechRecogUtils.class);
        // isUploadVoice and voiceType are copied into the intent of the upload service that starts
        // on stop.
        dictation.startRecognition(ReadableMap.of("isUploadVoice", "1", "voiceType", "sms"));
        hear("您好");
        hear("快递到了");
        // The float RMS of 3.4 is emitted as volume 3, with no data field.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnRmsChanged(3.4f);
        Promise promise = new Promise();
        dictation.stopRecognition(promise);
        assertEquals(Collections.singletonList("{\"sentence\":\"您好快递到了\"}"), promise.resolved);
        Intent upload = shadowOf(SKuaidiApplication.getInstance()).getNextStartedService();
        assertEquals("sms 1", upload.getStringExtra("voiceType") + " " + upload.getStringExtra("isUploadVoice"));
        File recording = new File(SKuaidiApplication.getInstance().getFilesDir(), upload.getStringExtra("filename"));
        // 320 bytes are written so that the stored record's size can be checked exactly.
        Files.write(recording.toPath(), new byte[320]);
        Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);
        // The service deletes the recording once the upload succeeds, so the file disappearing
        // marks completion.
        waitFor(() -> !recording.exists());
        assertEquals("[{\"user_id\":\"1001\",\"voice_type\":\"sms\",\"file_name\":\"" + recording.getName() + "\",\"size\":320}]",
                server.db.getJSONArray("voices").toJSONString());

        context.getNativeModule(SpeechRecognitionUtils.class).startRecognition(ReadableMap.of());
        hear("二十三号货架");
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS);
        assertPermissionPrompt(context);

        SpeechRecognitionPhoneNoUtils phone = context.getNativeModule(SpeechRecognitionPhoneNoUtils.class);
        phone.startRecognition(ReadableMap.of("checkTelphone", true));
        phone.startVoiceAnnouncements();
        shadowOf(getMainLooper()).idle();
        // These six utterances produce events with ids 2, 3 and 5. "嗯" shows the no-speech toast.
        // The last 12-digit number is refused with the wrong-number toast, and the 12-digit number
        // starting 0571 is accepted.
        for (String said : Arrays.asList("幺三八零零", "一三八零零零", "一三九零零一三九零零零", "嗯", "零五七幺八八八八九九九九", "一三九零零一三九零零零零")) {
            hear(said);
        }
        assertTrue(ShadowToast.showedToast("未监听到语音内容，请开始说话"));
        assertEquals("错误的手机号：139001390000", ShadowToast.getTextOfLatestToast());
        // The refused number is not spoken, so the last spoken text is still the accepted
        // landline.
        assertEquals("057188889999", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        assertEquals("SpeechRecognitionPhone_volume {\"volume\":3}\n"
                + "onSpeechRecognitionText {\"text\":\"23\"}\n"
                + "SpeechRecognitionPhone_phone_no {\"id\":2,\"phoneNo\":\"13800138000\"}\n"
                + "SpeechRecognitionPhone_phone_no {\"id\":3,\"phoneNo\":\"13900139000\"}\n"
                + "SpeechRecognitionPhone_phone_no {\"id\":5,\"phoneNo\":\"057188889999\"}\n", events(context));
        phone.stopRecognition();
        shadowOf(getMainLooper()).idle();
        // Stopping, once the looper has idled, destroys the platform recognizer.
        assertTrue(shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).isDestroyed());
    }
}
