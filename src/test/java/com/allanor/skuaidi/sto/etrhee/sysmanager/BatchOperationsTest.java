/*
 * Exercises batch editing of scan rows. The setup is an EthreeInfoScanAdapter over three rows that
 * have no site, placed in a bare ListView, with ContextOfBatchOperations as the action a batch
 * button runs. batch checks rows by clicking their views and then runs the action for a scan type;
 * the tests answer the dialog it opens and read the rows back. DataManager.isComplete checks that
 * each row carries the value its scan type needs, toasting the first row that lacks it.
 */
package com.allanor.skuaidi.sto.etrhee.sysmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.activity.adapter.EthreeInfoScanAdapter;
import com.allanor.skuaidi.entry.NotifyInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BatchOperationsTest {

    private Activity activity;
    private ListView listView;
    private EthreeInfoScanAdapter adapter;
    private ImageView selectAll;
    private List<NotifyInfo> rows;
    /**
     * Records each call of the length callback given to ContextOfBatchOperations as text/max, so a
     * test can see what was cut and to which limit.
     */
    private final List<String> tooLong = new ArrayList<>();

    private static NotifyInfo info(String number, String site) {
        NotifyInfo info = new NotifyInfo();
        info.setExpress_number(number);
        info.setStation_name(site);
        return info;
    }

    @Before
    public void scanList() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Arrays.asList gives a fixed-size list, and the tests change its elements in place
        // through setters; the express numbers are what the toasts name.
        rows = Arrays.asList(info("3301000000001", null), info("3301000000002", null), info("3301000000003", null));
        adapter = new EthreeInfoScanAdapter(activity, rows);
        listView = new ListView(activity);
        listView.setAdapter(adapter);
        selectAll = new ImageView(activity);
    }

    /** The user taps rows to check them, then the batch button of the screen for this scan type. */
    private void batch(String scanType, List<NotifyInfo> sites, int... tapped) {
        for (int row : tapped) {
            // getView with no recycled view builds a row view, and clicking it is what checks that
            // row in the adapter.
            adapter.getView(row, null, listView).performClick();
        }
        // selectAll is set beforehand so a test can see the action clear it.
        selectAll.setSelected(true);
        // The same list is passed for both site arguments.
        new ContextOfBatchOperations(activity, adapter, scanType, selectAll, (edit, max) -> tooLong.add(edit.getText() + "/" + max),
                sites, sites, listView).doAction();
    }

    /**
     * Types into the latest dialog's edit field and confirms it, for the batch actions that ask
     * for text.
     */
    private void type(String text) {
        ShadowDialog.getLatestDialog().<EditText>findViewById(R.id.dialog_edit).setText(text);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
    }

    @Test
    public void sendScanChoosesTheNextSiteOfTheCheckedRowsAndChecksThemAllHaveOne() {
        List<NotifyInfo> sites = Arrays.asList(info(null, "杭州中转"), info(null, "上海浦东"));
        DataManager manager = new DataManager("扫发件");
        // Before any batch, the first row without a next site is the one toasted.
        assertFalse(manager.isComplete(listView, sites));
        assertEquals("3301000000001未选择下一站", ShadowToast.getTextOfLatestToast());

        batch("扫发件", sites, 0, 2);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("选择下一站", shadowOf(dialog).getTitle().toString());
        // Item 1 is the second entry of sites. Only rows 0 and 2, the checked ones, take it, and
        // afterwards the checks and select-all are cleared.
        shadowOf(dialog).clickOnItem(1);
        assertEquals(Arrays.asList("上海浦东", null, "上海浦东"), Arrays.asList(rows.get(0).getStation_name(),
                rows.get(1).getStation_name(), rows.get(2).getStation_name()));
        assertTrue(adapter.getCheckedInfos().isEmpty());
        assertFalse(selectAll.isSelected());

        assertFalse(manager.isComplete(listView, sites));
        assertEquals("3301000000002未选择下一站", ShadowToast.getTextOfLatestToast());
        // A site name missing from the list also fails, while a null site list skips that
        // membership check.
        rows.get(1).setStation_name("北京");
        assertFalse(manager.isComplete(listView, sites));
        assertEquals("3301000000002的下一站不在站点列表中", ShadowToast.getTextOfLatestToast());
        assertTrue(manager.isComplete(listView, null));

        // For 扫到件 the same list is offered as previous sites. Picking item 0 fills row 1, after
        // which every row has a listed site.
        batch("扫到件", sites, 1);
        assertEquals("选择上一站", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("杭州中转", rows.get(1).getStation_name());
        assertTrue(manager.isComplete(listView, sites));
    }

    @Test
    public void typedBatchValuesAreCutToTheirLengthAndCompleteTheProblemAndSignRows() {
        ShadowToast.reset();
        // With nothing checked, the action only toasts and opens no dialog.
        batch("问题件", null);
        assertEquals("请先选择单号", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(new DataManager("问题件").isComplete(listView, null));
        assertEquals("3301000000001未填写问题描述", ShadowToast.getTextOfLatestToast());

        batch("问题件", null, 0, 1, 2);
        // The text is longer than 50 characters. The callback therefore sees it cut to 50 with
        // limit 50, and each checked row stores the cut text.
        String text = "地址不详，电话无人接听，多次联系未果，收件人拒收，包裹外包装破损需要退回寄件人处理并重新安排派送时间，请尽快联系";
        type(text);
        assertEquals(Arrays.asList(text.substring(0, 50) + "/50"), tooLong);
        assertEquals(text.substring(0, 50), rows.get(2).getRemarks());
        assertTrue(new DataManager("问题件").isComplete(listView, null));
        // The remarks set by the 问题件 batch also satisfy 扫签收, and clearing row 1's remarks makes
        // 扫签收 fail.
        assertTrue(new DataManager("扫签收").isComplete(listView, null));

        rows.get(1).setRemarks("");
        assertFalse(new DataManager("扫签收").isComplete(listView, null));
        assertEquals("3301000000002未填写签收人", ShadowToast.getTextOfLatestToast());
        batch("扫签收", null, 1);
        // Blank input is not applied, and row 1 stays checked.
        type("  ");
        assertEquals(1, adapter.getCheckedInfos().size());
        // No row is tapped, but row 1 is still checked, so 扫派件 stores the typed name on it.
        batch("扫派件", null);
        type("张师傅");
        assertEquals("张师傅", rows.get(1).getRemarks());
        assertTrue(new DataManager("扫收件").isComplete(listView, null));
    }

    /**
     * Narrows the shadow to ShadowAlertDialog so getTitle and clickOnItem are available; the tests
     * call this helper because no static shadowOf is imported.
     */
    private static org.robolectric.shadows.ShadowAlertDialog shadowOf(AlertDialog dialog) {
        return org.robolectric.Shadows.shadowOf(dialog);
    }
}
