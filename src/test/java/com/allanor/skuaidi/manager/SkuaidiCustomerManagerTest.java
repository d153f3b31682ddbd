/*
 * Checks the customer manager singleton's in-memory list and the backup service's customer list,
 * which is read from the customer table. The manager keeps customers sorted by the pinyin of their
 * names, with names that start with a digit or symbol after all letters. It splits them by group
 * into banned and not-banned recorder lists (group 1 is banned), and it matches updates and
 * deletes by _index. The service's list refills from the table after being cleared and can be
 * searched by part of the phone number.
 */
package com.allanor.skuaidi.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.allanor.skuaidi.db.SkuaidiNewDB;
import com.allanor.skuaidi.entry.MyCustom;
import com.allanor.skuaidi.service.BackUpService;
import com.allanor.skuaidi.util.PinyinComparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SkuaidiCustomerManagerTest {

    /**
     * The id is k followed by the index, and _index is the key that updateData and deleteData
     * match on.
     */
    private static MyCustom custom(String name, String phone, int index, int group) {
        MyCustom custom = new MyCustom();
        custom.setId("k" + index);
        custom.setName(name);
        custom.setPhone(phone);
        custom.set_index(index);
        custom.setGroup(group);
        return custom;
    }

    private static String names(List<MyCustom> customs) {
        StringBuilder sb = new StringBuilder();
        for (MyCustom custom : customs) {
            sb.append(custom.getName()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void customersAreKeptSortedByPinyinAndChangedByTheirIndex() {
        SkuaidiCustomerManager manager = SkuaidiCustomerManager.getInstance();
        // Saving an empty list first drops any customers the singleton still holds.
        manager.saveCustomers(new ArrayList<MyCustom>());
        manager.updateData(Arrays.asList(custom("张三", "13900000041", 1, 0), custom("8号", "13900000042", 2, 0),
                custom("Amy", "13900000043", 3, 1), custom("李四", "13900000044", 4, 0), custom("#5", "13900000045", 5, 0)));
        // 8号 and #5 both come after the letters and compare as equal, and here they keep their
        // input order.
        assertEquals("Amy 李四 张三 8号 #5", names(manager.getCustomers()));
        assertEquals("Amy", names(manager.getBannedRecorderCustomers()));
        assertEquals("李四 张三 8号 #5", names(manager.getNotBannedRecorderCustomers()));
        assertEquals(0, new PinyinComparator<MyCustom>().compare(manager.getCustomers().get(3), manager.getCustomers().get(4)));

        // Updating the customer with _index 4 changes it in place without re-sorting, and addData
        // appends to the end, so 陈六 moves into pinyin order only after ListSort.
        manager.updateData(custom("李思", "13900000044", 4, 0));
        manager.addData(custom("陈六", "13900000046", 6, 0));
        assertEquals("Amy 李思 张三 8号 #5 陈六", names(manager.getCustomers()));
        manager.ListSort();
        assertEquals("Amy 陈六 李思 张三 8号 #5", names(manager.getCustomers()));
        manager.addData(custom("陈六二", "13900000047", 6, 0));
        manager.ListSort();
        // deleteData matches on _index alone, so a blank customer with index 6 removes both 陈六 and
        // 陈六二, which share that index.
        manager.deleteData(custom("", "", 6, 0));
        assertEquals("Amy 李思 张三 8号 #5", names(manager.getCustomers()));
        manager.clearList();
        assertTrue(manager.getCustomers().isEmpty());
    }

    @Test
    public void storedCustomersAreFoundByPartOfTheirPhone() {
        SkuaidiNewDB db = SkuaidiNewDB.getInstance();
        // The customer table is emptied first because the list read from it is checked by its
        // exact size.
        db.getWritableDatabase().delete("customer", null, null);
        db.insertCustomer(Arrays.asList(custom("王五", "13900000051", 1, 0), custom("赵六", "13700000052", 2, 0)));
        try {
            BackUpService.getMycusList().clear();
            assertEquals(2, BackUpService.getMycusList().size());
            assertEquals("赵六", names(BackUpService.getMycusListFuzzySearch("0000052")));
            // Search results carry the first letter of the name's pinyin, W for 王五.
            assertEquals("W", BackUpService.getMycusListFuzzySearch("0000051").get(0).getSortLetters());
            assertTrue(BackUpService.existCustomer("13900000051"));
            // existCustomer needs the full number, so a number one digit short is not found.
            assertFalse(BackUpService.existCustomer("1390000005"));
        } finally {
            // The table and the cached list are both emptied afterwards so that no later test sees
            // these customers.
            db.getWritableDatabase().delete("customer", null, null);
            BackUpService.getMycusList().clear();
        }
    }
}
