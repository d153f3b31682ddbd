/*
 * Checks the phone-number search screen: customers are put in the local database, typed digits
 * filter the list, and tapping a row fills in the number. In these checks the filtering reacts to
 * setText without looper idling. Inserted ids use the "sps" prefix so the @After method can delete
 * them again.
 */
package com.allanor.skuaidi.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.db.SkuaidiNewDB;
import com.allanor.skuaidi.entry.MyCustom;

import java.util.TreeSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchPhoneSmsTest {
    /**
     * Each entry is a name and a phone number. The first two share the prefix 1771234 and the
     * third does not.
     */
    private static final String[][] CUSTOMERS = {{"赵一", "17712340001"}, {"钱二", "17712345678"}, {"孙三", "17600001111"}};

    /**
     * Names go into a TreeSet, so the result is sorted and ignores row order; an empty list gives
     * "".
     */
    private static String names(ListView lv) {
        ListAdapter adapter = lv.getAdapter();
        TreeSet<String> names = new TreeSet<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((MyCustom) adapter.getItem(i)).getName());
        }
        return String.join(" ", names);
    }

    /**
     * Deletes by the same "sps" + index ids used for insertion, so these rows do not remain for
     * other tests using the database.
     */
    @After
    public void removeCustomers() {
        for (int i = 0; i < CUSTOMERS.length; i++) {
            SkuaidiNewDB.getInstance().deleteCustomer("sps" + i);
        }
    }

    @Test
    public void typedDigitsShowTheMatchingCustomersAndATapFillsTheNumber() {
        for (int i = 0; i < CUSTOMERS.length; i++) {
            MyCustom custom = new MyCustom();
            custom.setId("sps" + i);
            custom.setName(CUSTOMERS[i][0]);
            custom.setPhone(CUSTOMERS[i][1]);
            SkuaidiNewDB.getInstance().insertCustomer(custom);
        }
        SearchPhoneSms activity = Robolectric.buildActivity(SearchPhoneSms.class).setup().get();
        ListView lv = activity.findViewById(R.id.lv_show_phonenumber);
        EditText et = activity.findViewById(R.id.et_phone_number);
        et.setText("1771234");
        // Only the two 177 numbers start with 1771234, so the 176 customer is filtered out.
        assertEquals("赵一 钱二", names(lv));
        et.setText("17788");
        assertEquals("", names(lv));
        et.setText("17712345");
        // Row 0 is the only match for 17712345. Idling the main looper runs the work the click
        // posted.
        shadowOf(lv).performItemClick(0);
        shadowOf(getMainLooper()).idle();
        assertEquals("17712345678", et.getText().toString());
        // The cursor ends up after the eleventh digit, at the end of the filled-in number.
        assertEquals(11, et.getSelectionStart());
        assertEquals("钱二", names(lv));
    }
}
