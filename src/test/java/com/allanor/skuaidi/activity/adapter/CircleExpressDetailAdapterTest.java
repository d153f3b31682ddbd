/*
 * Builds a post-detail adapter from data parsed with fastjson and checks its rows. It checks the
 * header text, toggling a like, opening the image pager, the share intent, and the comment and
 * reply rows. A Handler on the main looper collects the "what" code of each message the adapter
 * posts. The post entry passed in is checked as the place the like count and the liked flag are
 * stored.
 */
package com.allanor.skuaidi.activity.adapter;

import static android.os.Looper.getMainLooper;
import static com.allanor.skuaidi.TestUtil.screenText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.allanor.skuaidi.R;
import com.allanor.skuaidi.activity.ImagePagerActivity;
import com.allanor.skuaidi.entry.CircleExpressTuCaoDetail;
import com.allanor.skuaidi.entry.CircleExpressTuCaoInfo;
import com.allanor.skuaidi.util.SkuaidiSpf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rows of a post's detail: the post itself, then its comments and replies. */
@RunWith(RobolectricTestRunner.class)
public class CircleExpressDetailAdapterTest {

    @Test
    public void postHeaderCommentsRepliesAndLike() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The saved user id 1001 is what the share link carries as cm_id.
        SkuaidiSpf.saveLoginInfo(activity, "s", "13800000001", "", "sto", "", "", "", "1001", "", true);
        // SupportNonPublicField lets fastjson fill the entries' non-public fields directly.
        List<CircleExpressTuCaoDetail> details = JSON.parseObject("[{message:'李师傅',content:'同感',update_time:'2025-12-10 19:00:00'},"
                + "{message:'王师傅',replay_shop:'李师傅',content:'谢谢',update_time:'2025-12-10 19:30:00'}]",
                new TypeReference<List<CircleExpressTuCaoDetail>>() {
                }, Feature.SupportNonPublicField);
        List<CircleExpressTuCaoInfo> posts = JSON.parseObject("[{id:'102',good:'5'}]", new TypeReference<List<CircleExpressTuCaoInfo>>() {
        }, Feature.SupportNonPublicField);
        List<Integer> messages = new ArrayList<>();
        // The adapter reports through this handler, and the test checks the message codes it
        // records.
        Handler handler = new Handler(getMainLooper(), msg -> messages.add(msg.what));
        CircleExpressDetailAdapter adapter = new CircleExpressDetailAdapter(activity, handler, new ArrayList<>(Arrays.asList("s1", "s2")),
                new ArrayList<>(Arrays.asList("b1", "b2")), "2025-12-10 18:30:00", details, "今天派件下雨，大家注意安全", "王师傅 浦东网点", "2",
                "5", "102", false, 0, activity, posts, "all");
        ListView list = new ListView(activity);
        // One header row plus one row per detail gives 1 + 2 = 3.
        assertEquals(3, adapter.getCount());

        View header = adapter.getView(0, null, list);
        assertEquals("王师傅 浦东网点\n2025-12-10\n今天派件下雨，大家注意安全\n分享\n2\n5\n", screenText(header));
        // Liking raises the count from 5 to 6, marks the post as liked and posts message 618.
        // Idling the looper delivers that message to the handler.
        header.findViewById(R.id.admire).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("6", ((TextView) header.findViewById(R.id.tv_admire_num)).getText().toString());
        assertTrue(posts.get(0).isIs_good());
        assertEquals("6 [618]", posts.get(0).getGood() + " " + messages);
        // Rebinding reads the count back from the post entry, so the 6 survives recycling.
        adapter.getView(0, header, list); // the header bound again, as after a scroll
        assertEquals("6", ((TextView) header.findViewById(R.id.tv_admire_num)).getText().toString());
        // A second click removes the like, so the count and the post entry return to 5 and not
        // liked.
        header.findViewById(R.id.admire).performClick();
        assertEquals("5 5 false", ((TextView) header.findViewById(R.id.tv_admire_num)).getText() + " " + posts.get(0).getGood() + " " + posts.get(0).isIs_good());

        ((GridView) header.findViewById(R.id.gridview)).performItemClick(null, 1, 1);
        // Grid position 1 opens the pager with the second URL list, b1 and b2, and starts at index
        // 1.
        Intent pager = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals("[b1, b2] 1", pager.getStringArrayListExtra("image_urls") + " " + pager.getIntExtra("image_index", -1));
        header.findViewById(R.id.rl_zhuanfa).performClick();
        // Sharing starts a chooser whose inner intent text is the post content followed by a link
        // with the topic and user ids.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("今天派件下雨，大家注意安全http://m.app.example/tucao/detail?topic_id=102&cm_id=1001", share.getStringExtra(Intent.EXTRA_TEXT));

        assertEquals("李师傅\n2025-12-10\n同感\n", screenText(adapter.getView(1, null, list)));
        View reply = adapter.getView(2, null, list);
        assertEquals("王师傅\n2025-12-10\n回复李师傅: 谢谢\n", screenText(reply));
        Spanned text = (Spanned) ((TextView) reply.findViewById(R.id.tv_replay_content)).getText();
        ForegroundColorSpan name = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        // In "回复李师傅: 谢谢", "回复" takes indices 0 and 1, so the colored name spans 2 up to 5.
        assertEquals("2 5", text.getSpanStart(name) + " " + text.getSpanEnd(name));
    }
}
