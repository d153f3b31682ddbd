/*
 * Drives the courier circle feed screen under Robolectric against a StubServer started for each
 * test with a logged-in user and an empty local circle cache. Helpers reach the posts through the
 * adapter wrapped behind the ad header, build rows from it, and run the main looper until the
 * shown contents match and the latest dialog is hidden. The tests cover cached posts shown before
 * the server answers, likes, row clicks, filter tabs and search, pull to refresh and load more,
 * the buttons and ad header, the back key, and failing feeds.
 */
package com.allanor.skuaidi.activity;

import static android.os.Looper.getMainLooper;
import static com.allanor.skuaidi.TestUtil.screenText;
import static com.allanor.skuaidi.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.allanor.skuaidi.R;
import com.allanor.skuaidi.TestUtil;
import com.allanor.skuaidi.activity.view.PullToRefreshView;
import com.allanor.skuaidi.db.SkuaidiDB;
import com.allanor.skuaidi.entry.CircleExpressTuCaoInfo;
import com.allanor.skuaidi.util.AdUrlBuildUtil;
import com.allanor.skuaidi.util.SkuaidiSpf;
import com.allanor.skuaidi.webview.SkuaidiWebViewClient;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The courier circle feed (CircleExpressActivity) and its post rows, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CircleExpressTest {

    private StubServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test. The login the server returns is saved as the session, and cached
     * circle posts are deleted, so only a test's own cache shows.
     */
    @Before
    public void login() throws Exception {
        server = StubServer.start();
        SkuaidiSpf.saveLoginInfo(app, server.login("13800000001"), "13800000001", "", "sto", "浦东网点", "201", "王师傅",
                "1001", "123456", true);
        SkuaidiDB.getInstance(app).deleteCircleExpressData();
    }

    private static ListAdapter posts(CircleExpressActivity activity) {
        // The ad header makes the list's adapter a HeaderViewListAdapter, so the posts sit in the
        // adapter it wraps.
        return ((HeaderViewListAdapter) ((ListView) activity.findViewById(R.id.tucao_list)).getAdapter()).getWrappedAdapter();
    }

    private static View row(CircleExpressActivity activity, int position) {
        // Builds a fresh row view for the position on each call, so a row taken before a change
        // does not show it; tests call row again after a like.
        return posts(activity).getView(position, null, activity.findViewById(R.id.tucao_list));
    }

    /** The content of each post shown, one a line. */
    private static String contents(CircleExpressActivity activity) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < posts(activity).getCount(); i++) {
            // Reads the items' contents rather than views, so no layout of the list is needed.
            sb.append(((CircleExpressTuCaoInfo) posts(activity).getItem(i)).getContent()).append('\n');
        }
        return sb.toString();
    }

    /** The circle tab of the main screen; with extras, the screen as its other starters open it. */
    private static CircleExpressActivity open(Intent intent) throws Exception {
        // With no extras, this opens the main screen on tab 1 through TestUtil.tab; with any
        // extras, it builds the screen alone with that intent.
        return intent.getExtras() == null ? TestUtil.tab(1) : Robolectric.buildActivity(CircleExpressActivity.class, intent).setup().get();
    }

    private static void waitForFeed(CircleExpressActivity activity, String contents) {
        // Waits both for the wanted contents and for the progress dialog to be gone, so that a
        // test does not act while a load is still showing.
        waitFor(() -> contents.equals(contents(activity)) && !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * The three posts of the first page, in list order, one a line, as contents returns them.
     */
    private static final String FEED = "今天派件下雨，大家注意安全\n快递小哥送件很准时，点赞\n快递圈新版上线，欢迎大家吐槽\n";

    @Test
    public void cachedPostsThenPageOneAndLikes() throws Exception {
        List<CircleExpressTuCaoInfo> cached = new ArrayList<>();
        cached.add(JSON.parseObject("{id:'9',content:'缓存的帖子',wduser_id:'1',good:'0',huifu:'0',message:'',update_time:''}",
                CircleExpressTuCaoInfo.class, Feature.SupportNonPublicField));
        SkuaidiDB.getInstance(app).saveCircleExpress(cached);
        CircleExpressActivity activity;
        // Holding the server's lock blocks its replies, so the first assertion sees the cached
        // post alone.
        synchronized (server) { // the server answers once the cached posts are shown
            activity = open(new Intent());
            assertEquals("缓存的帖子\n", contents(activity));
        }
        waitForFeed(activity, FEED);
        // The fetched page replaces the cache: three stored posts rather than four.
        assertEquals(3, SkuaidiDB.getInstance(app).getCircleExpressInfo().size());

        View row = row(activity, 0);
        // Shows name and station, date, content, the share label, then the reply count and the
        // like count, one a line.
        assertEquals("王师傅 浦东网点\n2025-12-10\n今天派件下雨，大家注意安全\n分享\n0\n2\n", screenText(row));
        assertEquals(2, ((GridView) row.findViewById(R.id.gridview)).getAdapter().getCount());
        // The first like raises post 102's count from 2 to 3, both on the screen and on the
        // server, and swaps the icon.
        row.findViewById(R.id.admire).performClick();
        waitFor(() -> "3".equals(((CircleExpressTuCaoInfo) posts(activity).getItem(0)).getGood()));
        assertEquals(3, server.find("tucao", "id", "102").getIntValue("good"));
        assertEquals(R.drawable.circle_express_dianzan_r,
                shadowOf(row(activity, 0).findViewById(R.id.admire).getBackground()).getCreatedFromResId());
        // A second click undoes the like: the count returns to 2, and the server keeps no
        // tucao_good link for post 102.
        row(activity, 0).findViewById(R.id.admire).performClick();
        waitFor(() -> "2".equals(((CircleExpressTuCaoInfo) posts(activity).getItem(0)).getGood()));
        assertEquals(2, server.find("tucao", "id", "102").getIntValue("good"));
        assertEquals(0, server.db.getJSONArray("tucao_good").stream().filter(l -> "102".equals(((JSONObject) l).getString("topic_id"))).count());
    }

    @Test
    public void postRowOpensDetailImagesAndShare() throws Exception {
        // The detail intent below still carries all despite this saved value.
        SkuaidiSpf.setPostMark(app, "customer"); // left from the last session
        CircleExpressActivity activity = open(new Intent());
        waitForFeed(activity, FEED);
        View row = row(activity, 0);
        row.findViewById(R.id.relativeLayout1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CircleExpressDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the clicked position and the whole list of three posts.
        assertEquals(0, detail.getIntExtra("position", -1));
        assertEquals("all", detail.getStringExtra("postMark"));
        assertEquals(3, ((List<?>) detail.getSerializableExtra("cirToCaoInfos")).size());
        GridView grid = row.findViewById(R.id.gridview);
        // Clicking the second image opens the pager at index 1 with the post's image URLs.
        grid.performItemClick(null, 1, 1);
        Intent pager = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals("http://img.courier.example/tucao/2.jpg", pager.getStringArrayListExtra("image_urls").get(1));
        assertEquals(1, pager.getIntExtra("image_index", -1));
        assertEquals(View.VISIBLE, row(activity, 2).findViewById(R.id.rl_forwarding).getVisibility());
        row(activity, 2).findViewById(R.id.rl_forwarding).performClick();
        // The share starts a chooser whose wrapped intent carries the content followed by the
        // post's detail link with the topic and user ids.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("快递圈新版上线，欢迎大家吐槽http://m.courier-circle.example/tucao/detail?topic_id=101&cm_id=1001",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Clicks the child at index in the first child of check_bar, then, when popItem is not
     * negative, that item of the popup the click opened.
     */
    private static void tab(CircleExpressActivity activity, int index, int popItem) {
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.check_bar)).getChildAt(0)).getChildAt(index).performClick();
        if (popItem >= 0) {
            ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(popItem).performClick();
        }
    }

    @Test
    public void filterTabsAndSearch() throws Exception {
        // Dated now, so it comes first in the full feed and is the only post that item 0 of tab
        // 0's popup keeps.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        server.db.getJSONArray("tucao").add(JSON.parseObject("{id:'104',wduser_id:'25041',channel:'s',content:'刚发的热帖',"
                + "imageurls:'',imageurlsbig:'',message:'',huifu:'0',good:'1',update_time:'" + now + "'}"));
        CircleExpressActivity activity = open(new Intent());
        waitForFeed(activity, "刚发的热帖\n" + FEED);
        // Tab 2 needs no popup; it narrows the feed to one post and saves the mark my.
        tab(activity, 2, -1);
        waitForFeed(activity, "今天派件下雨，大家注意安全\n");
        assertEquals("my", SkuaidiSpf.getPostMark(app));
        // Tab 1 opens a popup whose items pick further filters; item 1 saves the mark customer.
        tab(activity, 1, 1);
        waitForFeed(activity, "快递小哥送件很准时，点赞\n");
        assertEquals("customer", SkuaidiSpf.getPostMark(app));
        tab(activity, 1, 2);
        waitForFeed(activity, "快递圈新版上线，欢迎大家吐槽\n");
        tab(activity, 0, 0);
        waitForFeed(activity, "刚发的热帖\n");

        // Item 3 of tab 0's popup opens a search popup, and searching with an empty key only shows
        // a toast.
        tab(activity, 0, 3);
        View search = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        search.findViewById(R.id.btn_negative).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.et_search_key)).setText("下雨");
        search.findViewById(R.id.btn_negative).performClick();
        waitForFeed(activity, "今天派件下雨，大家注意安全\n");
        assertEquals("search", SkuaidiSpf.getPostMark(app));
        // Post 103 matches the search only after this server edit and a pull down that refreshes
        // the results.
        server.find("tucao", "id", "103").put("content", "下雨天送件很准时");
        pull(activity, 100, 400);
        waitForFeed(activity, "今天派件下雨，大家注意安全\n下雨天送件很准时\n");
    }

    /**
     * Scrolls to the end for a pull up (from > to) or to the top for a pull down, then sends a
     * down touch and an up touch at the two y values and lets one second of looper time pass.
     */
    private static void pull(CircleExpressActivity activity, int from, int to) {
        PullToRefreshView pull = activity.findViewById(R.id.pull_refresh_view);
        ListView list = activity.findViewById(R.id.tucao_list);
        list.setSelection(from > to ? list.getCount() - 1 : 0);
        shadowOf(getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        pull.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, from, 0));
        pull.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, to, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void pullUpLoadsTheNextPageAndPullDownThePageOneAgain() throws Exception {
        // With these ten, the server holds thirteen posts: the first page shows ten, and a pull up
        // brings the last three, oldest last.
        for (int i = 0; i < 10; i++) {
            server.db.getJSONArray("tucao").add(JSON.parseObject("{id:'3" + i + "',wduser_id:'25041',channel:'s',content:'旧帖" + i
                    + "',imageurls:'',imageurlsbig:'',message:'',huifu:'0',good:'0',update_time:'2025-11-0" + i + " 08:00:00'}"));
        }
        CircleExpressActivity activity = open(new Intent());
        waitFor(() -> posts(activity).getCount() == 10);
        server.find("tucao", "id", "102").put("content", "改过的帖子");
        tab(activity, 1, 0); // 最新帖子
        // The edit to post 102 shows only once the tab reloads from the server.
        waitFor(() -> "改过的帖子".equals(((CircleExpressTuCaoInfo) posts(activity).getItem(0)).getContent()));
        pull(activity, 400, 100);
        waitFor(() -> posts(activity).getCount() == 13);
        assertEquals("旧帖0", ((CircleExpressTuCaoInfo) posts(activity).getItem(12)).getContent());
        pull(activity, 400, 100);
        // A further pull up finds no more posts and only shows a toast.
        waitFor(() -> "没帖子了".equals(ShadowToast.getTextOfLatestToast()));
        pull(activity, 100, 400);
        // A pull down reloads page one, going back to ten posts with post 102 first.
        waitFor(() -> posts(activity).getCount() == 10);
        assertEquals("改过的帖子", ((CircleExpressTuCaoInfo) posts(activity).getItem(0)).getContent());
        // With no active network, a pull down shows the connection error toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pull(activity, 100, 400);
        assertEquals("网络连接错误...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void writePostHelpAdHeaderAndBack() throws Exception {
        CircleExpressActivity activity = open(new Intent());
        waitForFeed(activity, FEED);
        activity.findViewById(R.id.add).performClick();
        shadowOf(getMainLooper()).idle();
        Intent post = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CircleExpressPostMessageActivity.class.getName(), post.getComponent().getClassName());
        // Result code 612 with a reply count and a position updates that post's reply count in the
        // list.
        shadowOf(activity).receiveResult(post, 612, new Intent().putExtra("pinlunshu", "8").putExtra("position", 0));
        assertEquals("8", ((CircleExpressTuCaoInfo) posts(activity).getItem(0)).getHuifu());

        activity.findViewById(R.id.onLineCustomerServer).performClick();
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(MakeHelpActivity.class.getName(), help.getComponent().getClassName());
        // The help URL and the circleExpress source are checked as one joined string.
        assertEquals("http://m.parcelsupport.example/help/weixinbangzhu circleExpress", help.getStringExtra("url") + " " + help.getStringExtra("comeFrom"));

        WebView ad = activity.findViewById(R.id.ad_top_webview);
        assertEquals(AdUrlBuildUtil.buildBBSUrl(app), shadowOf(ad).getLastLoadedUrl());
        assertTrue(shadowOf(ad).getWebViewClient() instanceof SkuaidiWebViewClient);
        assertEquals(0, SkuaidiSpf.isFirst(app));

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back press only warns with a toast; the second one finishes the screen.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());

        // When opened with resource circle, back starts MainActivity instead.
        CircleExpressActivity fromCircle = open(new Intent().putExtra("resource", "circle"));
        fromCircle.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), shadowOf(fromCircle).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unreadableFeedStopsTheProgressAndEmptiesTheList() throws Exception {
        List<CircleExpressTuCaoInfo> cached = new ArrayList<>();
        cached.add(JSON.parseObject("{id:'9',content:'缓存的帖子',wduser_id:'1',good:'0',huifu:'0',message:'',update_time:''}",
                CircleExpressTuCaoInfo.class, Feature.SupportNonPublicField));
        SkuaidiDB.getInstance(app).saveCircleExpress(cached);
        // Overrides the tucao_android_s handler so that the feed reply cannot be read as posts.
        server.sname("tucao_android_s", request -> StubServer.reply(0, "", "维护中")); // data that is no list of posts
        CircleExpressActivity activity = open(new Intent());
        waitFor(() -> "解析异常".equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing());
        // The cached post is cleared as well, leaving only the header row in the list's count.
        assertEquals(1, ((ListView) activity.findViewById(R.id.tucao_list)).getCount()); // the ad header alone
    }

    @Test
    public void refusedFeedStopsTheProgressAndFirstOfflineLaunchShowsTheStaticAd() throws Exception {
        SkuaidiSpf.exitLogin(app); // no session: the server refuses the feed
        CircleExpressActivity activity = open(new Intent());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // A refused feed leaves the adapter empty and the progress dialog closed.
        assertEquals(0, posts(activity).getCount());

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // A first launch with no network shows the static ad image and hides the web view.
        SkuaidiSpf.setFirst(app, 1);
        CircleExpressActivity offline = open(new Intent());
        assertEquals(View.VISIBLE, offline.findViewById(R.id.ad_top_img).getVisibility());
        assertEquals(View.GONE, offline.findViewById(R.id.ad_top_webview).getVisibility());
    }
}
