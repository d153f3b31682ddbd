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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchPhoneSmsTest {

    private static String names(ListView lv) {
        ListAdapter adapter = lv.getAdapter();
        TreeSet<String> names = new TreeSet<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((MyCustom) adapter.getItem(i)).getName());
        }
        return String.join(" ", names);
    }

    @Test
    public void typedDigitsShowTheMatchingCustomersAndATapFillsTheNumber() {
        String[][] customers = {{"张三", "13912340001"}, {"李四", "13912345678"}, {"王五", "13600001111"}};
        for (int i = 0; i < customers.length; i++) {
            MyCustom custom = new MyCustom();
            custom.setId("c" + i);
            custom.setName(customers[i][0]);
            custom.setPhone(customers[i][1]);
            SkuaidiNewDB.getInstance().insertCustomer(custom);
        }
        SearchPhoneSms activity = Robolectric.buildActivity(SearchPhoneSms.class).setup().get();
        ListView lv = activity.findViewById(R.id.lv_show_phonenumber);
        EditText et = activity.findViewById(R.id.et_phone_number);
        assertEquals("张三 李四 王五", names(lv));
        et.setText("1391234");
        assertEquals("张三 李四", names(lv));
        et.setText("888");
        assertEquals("", names(lv));
        et.setText("139");
        int li = ((MyCustom) lv.getAdapter().getItem(0)).getName().equals("李四") ? 0 : 1;
        shadowOf(lv).performItemClick(li);
        shadowOf(getMainLooper()).idle();
        assertEquals("13912345678", et.getText().toString());
        assertEquals(13, et.getSelectionStart() + 2);
        assertEquals("李四", names(lv));
    }
}
