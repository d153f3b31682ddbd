/*
 * Runs two Robolectric checks: the fixed names TestListView shows and their order, and
 * VersionUtil's version reading and update test.
 */
package com.allanor.skuaidi.test;

import static com.allanor.skuaidi.TestUtil.screenText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;

import com.allanor.skuaidi.entry.MyCustom;
import com.allanor.skuaidi.util.VersionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestListViewTest {

    @Test
    public void showsTheFixedNamesInTheOrderWritten() {
        Activity activity = Robolectric.buildActivity(TestListView.class).setup().get();
        // screenText gathers the text under the content view. Only its start is compared, and the
        // full text serves as the failure message.
        String shown = screenText(activity.findViewById(android.R.id.content));
        assertTrue(shown, shown.startsWith("啊\n不\n发\n从\n的\n432\n呃\n"));
        // The list is the first child of the first child of the content view. getCount covers all
        // 17 items, whether or not all are laid out.
        ListView list = (ListView) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals(17, list.getCount());
        assertEquals("里面", ((MyCustom) list.getItemAtPosition(16)).getName());
    }

    @Test
    public void versionIsTheManifestsAndAnUpdateIsAnyOtherNonEmptyVersion() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // The version comes from the app manifest. An update is needed only when the other version
        // is non-empty and differs, so an older version counts as well.
        assertEquals("V4.9.1", VersionUtil.getCurrentVersion(activity));
        assertFalse(VersionUtil.isNeedUpdate(activity, "V4.9.1", "V4.9.1"));
        assertFalse(VersionUtil.isNeedUpdate(activity, "V4.9.1", ""));
        assertTrue(VersionUtil.isNeedUpdate(activity, "V4.9.1", "V4.8.0"));
    }
}
