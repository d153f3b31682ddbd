package com.allanor.skuaidi.calllog;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.allanor.skuaidi.R;
import com.allanor.skuaidi.application.SKuaidiApplication;
import com.allanor.skuaidi.db.FinalDBHelper;
import com.allanor.skuaidi.db.SkuaidiNewDB;
import com.allanor.skuaidi.util.SkuaidiSpf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** The courier logged in on the server stand-in, stored rows and recordings, the network state. */
final class CallLogFixture {
    static final long DAY = 24 * 3600 * 1000L;

    static StubServer login() throws IOException {
        StubServer server = StubServer.start();
        login(server.login("13800000001"));
        return server;
    }

    static void login(String session) {
        SkuaidiSpf.saveLoginInfo(SKuaidiApplication.getInstance(), session, "13800000001", "", "sto", "", "", "王师傅", "1001", "123456", true);
    }

    /** Saves an entity whose fields are given as name, value pairs. */
    static <T> T save(Class<T> type, Object... fields) {
        T row = ReflectionHelpers.callConstructor(type);
        for (int i = 0; i < fields.length; i += 2) {
            ReflectionHelpers.setField(row, (String) fields[i], fields[i + 1]);
        }
        FinalDBHelper.getInstance().getFinalDB().save(row);
        return row;
    }

    static <T> List<T> rows(Class<T> type, String where) {
        return FinalDBHelper.getInstance().getFinalDB().findAllByWhere(type, where);
    }

    /** A recording file that the media player can play, at this path or under the app's files. */
    static String audio(String path) throws IOException {
        File file = path.startsWith("/") ? new File(path) : new File(SKuaidiApplication.getInstance().getFilesDir(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[64]);
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        return file.getPath();
    }

    /** type -1: no network. */
    static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) SKuaidiApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** SkuaidiNewDB keeps the database of the test that opened it first: the next test gets a new one. */
    static void freshLocalDatabase() {
        ReflectionHelpers.setStaticField(SkuaidiNewDB.class, "instance", null);
    }

    static JSONObject last(JSONArray table) {
        return table.getJSONObject(table.size() - 1);
    }

    /** Taps the positive button of the dialog on top. */
    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        shadowOf(getMainLooper()).idle();
    }
}
